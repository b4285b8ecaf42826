/*
 * Records analytics events in a persistent queue. The static factories build an Event with a name,
 * positional values and the current Unix time, and saveEvent appends it as JSON to an array kept
 * under EVENT_QUEUE in shared preferences. Each factory only builds the object, so callers must
 * pass it to saveEvent to store it.
 */
package com.velvonex.base.statistics;

import com.google.gson.*;
import com.velvonex.base.utils.*;

public class EventTrackingUtil {
    private static final EventTrackingUtil instance = new EventTrackingUtil();
    private static final Gson GSON = new Gson();

    public static class Event {
        private final String name;
        private final Object[] values;
        /**
         * Set when the Event is constructed, in seconds, so an event saved later keeps its
         * creation time.
         */
        private final int time = TimeUtil.unixTime();

        Event(String name, Object... values) {
            this.name = name;
            this.values = values;
        }
    }

    public static EventTrackingUtil getInstance() {
        return instance;
    }

    /**
     * Read-modify-write of a single preference string. It is synchronized so that two concurrent
     * saves cannot both read the same array and lose one event; a stored "[]" becomes "[{...}]"
     * after the first save.
     */
    public synchronized void saveEvent(Event event) {
        JsonArray queue = JsonParser.parseString(SharedPreferencesHelper.getString("EVENT_QUEUE", "[]")).getAsJsonArray();
        queue.add(GSON.toJsonTree(event));
        SharedPreferencesHelper.save("EVENT_QUEUE", queue.toString());
    }

    public static Event permissionsSwitch(int isOpen) {
        return new Event("permissions_switch", isOpen);
    }

    public static Event requestPermission(String permission) {
        return new Event("request_permission", permission);
    }

    public static Event permissionRequestResult(String permission, int result) {
        return new Event("permission_request_result", permission, result);
    }

    public static Event permissionsClick() {
        return new Event("permissions_click");
    }

    /**
     * Values are kept in argument order, so loginTimes, type and way become values[0], values[1]
     * and values[2] in the stored JSON.
     */
    public static Event xcLoginChoose(int loginTimes, int type, int way) {
        return new Event("xc_login_choose", loginTimes, type, way);
    }

    public static Event onClickXcLoginButton(int button) {
        return new Event("xc_login_button_click", button);
    }

    public static Event xcShowLogin(int loginTimes) {
        return new Event("xc_show_login", loginTimes);
    }

    public static Event xcAgentLoginResult(int result) {
        return new Event("xc_agent_login_result", result);
    }
}

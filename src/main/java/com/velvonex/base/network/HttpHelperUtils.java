/*
 * Client for the SDK's backend: each public method names an endpoint path and the type expected in
 * data, and post does the shared work. A request sends form-encoded fields to the manifest's
 * server URL on a pooled background thread, parses the JSON reply into a ResponseResult with Gson,
 * and delivers it to the callback on the main thread. Failures are never thrown to the caller;
 * they arrive as a result with a fixed message and null data, so callbacks must check getData for
 * null.
 */
package com.velvonex.base.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvonex.base.bean.*;
import com.velvonex.base.utils.*;
import com.velvonex.base.widget.poplayer.PopLayerManager;

import java.lang.reflect.Type;
import java.net.*;
import java.util.*;

public class HttpHelperUtils {
    private static final Gson GSON = new Gson();

    public static void init(HttpCallBack<ConfigInfo> callBack) {
        post("init", ConfigInfo.class, callBack);
    }

    public static void autoLogin(String authorizeCode, HttpCallBack<User> callBack) {
        post("autoLogin", User.class, callBack, "authorizeCode", authorizeCode);
    }

    public static void quickAccount(HttpCallBack<User> callBack) {
        post("quickAccount", User.class, callBack);
    }

    public static void generateAccount(HttpCallBack<User> callBack) {
        post("generateAccount", User.class, callBack);
    }

    public static void accountRegister(String userName, String password, HttpCallBack<User> callBack) {
        post("accountRegister", User.class, callBack, "userName", userName, "password", password);
    }

    /**
     * Unlike the other calls, data is expected to be a plain string; userType is sent as its
     * decimal text, so 2 becomes "2".
     */
    public static void accountLogin(int userType, String userName, String phoneNumber, String password, HttpCallBack<String> callBack) {
        post("accountLogin", String.class, callBack, "userType", String.valueOf(userType),
                "userName", userName, "phoneNumber", phoneNumber, "password", password);
    }

    public static void oneKeyLogin(String token, HttpCallBack<User> callBack) {
        post("oneKeyLogin", User.class, callBack, "token", token);
    }

    public static void popLayer(String type, String extra, HttpCallBack<List<PopLayerManager.PopLayer>> callBack) {
        // TypeToken builds List<PopLayer> at runtime so that Gson can fill a generic list, which a
        // plain Class argument cannot express.
        post("popLayer", TypeToken.getParameterized(List.class, PopLayerManager.PopLayer.class).getType(),
                callBack, "type", type, "extra", extra);
    }

    public static <T> void floatMenu(Class<T> dataClass, HttpCallBack<T> callBack) {
        post("floatMenu", dataClass, callBack);
    }

    /**
     * fields alternates names and values: slots 0, 2, 4 hold names and each following slot holds
     * that name's value, so the array must have an even length.
     */
    private static <T> void post(String path, Type dataType, HttpCallBack<T> callBack, String... fields) {
        // The URL is read on the calling thread, before the task is queued.
        String url = MetaInfo.getServerUrl() + path;
        ThreadPoolUtil.execute(() -> {
            ResponseResult<T> result;
            int responseCode = 0;
            try {
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < fields.length; i += 2) {
                    // A pair whose value is null is left out entirely. Each kept pair is
                    // URL-encoded and prefixed with '&', so the value "a+b" for token gives the
                    // body "&token=a%2Bb".
                    if (fields[i + 1] != null) {
                        body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
                    }
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // setDoOutput makes HttpURLConnection send the body as a POST.
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
                responseCode = connection.getResponseCode();
                // The \A delimiter makes next() return the whole stream as a single token.
                String reply = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                result = GSON.fromJson(reply, TypeToken.getParameterized(ResponseResult.class, dataType).getType());
                // responseCode is transient, so Gson never fills it from the JSON; it is copied
                // from the connection after parsing.
                result.responseCode = responseCode;
            } catch (Exception e) {
                Log.d(path + " failed: " + e);
                // Any failure becomes a result with null data, including an error status
                // (getInputStream throws for codes of 400 and above) or an unparseable reply. A
                // socket timeout reports 408; otherwise the code is the status already read, or 0
                // if none was received.
                result = new ResponseResult<>("网络连接失败，请稍后重试", e instanceof SocketTimeoutException ? 408 : responseCode);
            }
            // Copied into an effectively final local because the lambda cannot capture the
            // reassigned result.
            ResponseResult<T> finalResult = result;
            ThreadPoolUtil.runOnUiThread(() -> callBack.onFinished(finalResult));
        });
    }
}

/*
 * Holds the configuration returned by the init request, grouped into four nested sections that
 * Gson fills from the response's data field. Only getters exist, so the fields are set by Gson's
 * reflection, not by callers. PluginApi.init stores each section separately in shared preferences
 * under its own class name, so each nested class can later be read back on its own through
 * SharedPreferencesHelper.getObject.
 */
package com.velvonex.base.bean;

public class ConfigInfo {
    private SwitchInfo switchInfo;
    private UrlInfo urlInfo;
    private InitParamInfo initParamInfo;
    private ContactInfo contactInfo;

    public SwitchInfo getSwitchInfo() {
        return switchInfo;
    }

    public UrlInfo getUrlInfo() {
        return urlInfo;
    }

    public InitParamInfo getInitParamInfo() {
        return initParamInfo;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    /**
     * Any flag the server omits stays false and any omitted code stays 0, because Gson leaves
     * absent fields at their Java defaults.
     */
    public static class SwitchInfo {
        private boolean permissionRequest;
        private boolean showOneKeyLogin;
        private boolean quickRegNeedSelect;
        private int registerWay;
        private int emulatorRegisterWay;

        public boolean isPermissionRequest() {
            return permissionRequest;
        }

        public boolean isShowOneKeyLogin() {
            return showOneKeyLogin;
        }

        public boolean isQuickRegNeedSelect() {
            return quickRegNeedSelect;
        }

        public int getRegisterWay() {
            return registerWay;
        }

        public int getEmulatorRegisterWay() {
            return emulatorRegisterWay;
        }
    }

    /**
     * Any URL absent from the reply stays null, so callers must handle a null string.
     */
    public static class UrlInfo {
        private String permissionRequestUrl;
        private String userProtocolUrl;
        private String privacyProtocolUrl;

        public String getPermissionRequestUrl() {
            return permissionRequestUrl;
        }

        public String getUserProtocolUrl() {
            return userProtocolUrl;
        }

        public String getPrivacyProtocolUrl() {
            return privacyProtocolUrl;
        }
    }

    public static class InitParamInfo {
        private int permissionRequestInterval;

        public int getPermissionRequestInterval() {
            return permissionRequestInterval;
        }
    }

    /**
     * Both values are plain strings passed through as received, or null when absent.
     */
    public static class ContactInfo {
        private String gameShortName;
        private String gongZhongHao;

        public String getGameShortName() {
            return gameShortName;
        }

        public String getGongZhongHao() {
            return gongZhongHao;
        }
    }
}

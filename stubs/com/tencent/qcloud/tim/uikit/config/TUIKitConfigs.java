// Stand-in for the app's customized TUIKit (tim.uikit) module: its configuration (the general part).
package com.tencent.qcloud.tim.uikit.config;

public class TUIKitConfigs {
    private static final TUIKitConfigs CONFIGS = new TUIKitConfigs();
    private final GeneralConfig generalConfig = new GeneralConfig();

    public static TUIKitConfigs getConfigs() {
        return CONFIGS;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    /** Who is logged in and how chats show. */
    public static class GeneralConfig {
        private int sdkAppId;
        private String userId;
        private String users_id;
        private String userSig;
        private String userFaceUrl;
        private boolean showRead;

        public int getSDKAppId() {
            return sdkAppId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUsers_id() {
            return users_id;
        }

        public void setUsers_id(String users_id) {
            this.users_id = users_id;
        }

        public void setUserSig(String userSig) {
            this.userSig = userSig;
        }

        public String getUserFaceUrl() {
            return userFaceUrl;
        }

        public void setShowRead(boolean showRead) {
            this.showRead = showRead;
        }

        /** Calls are served by the calling stand-in (com.tencent.liteav), so they are on. */
        public boolean isSupportAVCall() {
            return true;
        }
    }
}

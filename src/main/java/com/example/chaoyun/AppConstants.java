package com.example.chaoyun;

/**
 * Keys of outside services (WeChat, the network client); this build has none.
 */
public class AppConstants {
    public static final String WX_APP_ID = "";
    public static final String WX_APP_SECRET = "";
    public static final String APP_KEY = "";
}

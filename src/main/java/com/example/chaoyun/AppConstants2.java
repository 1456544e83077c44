package com.example.chaoyun;

import android.Manifest;

/**
 * Settings and constants. The server's address is a setting: the system property
 * "app.baseUrl", by default this machine.
 */
public class AppConstants2 {
    public static String baseUrl = System.getProperty("app.baseUrl", "http://127.0.0.1:8080/");
    /** Images with a server-relative src are loaded from the server. */
    public static String IMAGE_BASE_URL = baseUrl;
    /** The video service's domain, from the app configs. */
    public static String siyuDomain = "";
    /** Aliyun OSS credentials (STS) are handed out by the app's server. */
    public static String AUTH_SERVER_URL = baseUrl + "api/o_s_s_config/get_sts_token.html";
    public static String STS_SERVER_URL = AUTH_SERVER_URL;
    /** Links the web views open inside the app. */
    public static String SCHEME_URL = "kainuokongjian://";
    public static String SCHEME_PAGE_URL = "kainuokongjian://page";
    public static String SCHEME_MARK = "kainuokongjian_scheme";
    /** Keys of outside services; this build has none. */
    public static String LICENCE_URL = "";
    public static String LICENCE_KEY = "";
    public static String mapKey = "";
    public static String appKey = "";
    public static String NETWORK_CONFIG = "";
    public static String QQ_APP_ID = "";
    public static String QQ_APP_KEY = "";

    /** Waiting time before a refused permission is asked for again (48 hours). */
    public static final long CAMERA_PERMISSION_INTERVAL = 48 * 60 * 60 * 1000L;
    /** A checked link is trusted this long (10 minutes). */
    public static final long CHECK_URL_EXPIRE_TIME = 10 * 60 * 1000L;

    public static final String STORAGE_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String STORAGE_PERMISSIONS = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String MEDIA_STORAGE_PERMISSION = Manifest.permission.READ_MEDIA_VIDEO;
    public static final String MEDIA_PERMISSION = Manifest.permission.READ_MEDIA_IMAGES;
    public static final String IMAGE_PERMISSIONS = Manifest.permission.READ_MEDIA_IMAGES;
    public static final String PHOTO_PERMISSIONS = Manifest.permission.READ_MEDIA_IMAGES;
    public static final String SAVE_PERMISSION = Manifest.permission.READ_MEDIA_IMAGES;
    public static final String storagePermissionArg = Manifest.permission.READ_MEDIA_IMAGES;
    public static final String imageDownloadKey = Manifest.permission.READ_MEDIA_IMAGES;
    public static final String WALLET_PERMISSIONS = Manifest.permission.READ_MEDIA_IMAGES;
    public static final String REQUEST_PERMISSIONS = Manifest.permission.READ_MEDIA_IMAGES;
    public static final String REWARD_AD_PERMISSION = Manifest.permission.READ_PHONE_STATE;
    public static final String LOCATION_PERMISSIONS = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String MANAGE_STORAGE_PERMISSION = Manifest.permission.MANAGE_EXTERNAL_STORAGE;

    /** Difference between the server's clock and this one, in milliseconds. */
    public static long serverTimeOffset = 0;
    /** Main tabs: the order of tab types and of their icons, "0,1,2,3,4". */
    public static String tabModel = "0,1,2,3,4";
    public static String tabIconMode = "0,1,2,3,4";
    public static String homeLayoutType = "0";
    public static String SHOW_HEAD_V3 = "0";
    public static String QR_LAYOUT_MODE = "0";
    /** "1": going to the background shows the reminder notification. */
    public static String notificationSwitch = "1";
    public static String backgroundNotify = "0";
    /** Steps go up for a signed-in user who opted in on a web page (get_is_open_setp). */
    public static boolean stepEnabled = true;
    public static boolean needStepPermission = false;
}

package net;

/**
 * Shared state of the main screen: the home mode from the app config ("5" for the one-tab
 * mode), the last upload action, and the folder update packages go to.
 */
public class TabState {
    public static final String DOWNLOAD_DIR = "/Download/";

    public static String homeType = "";
    public static String action = "";
}

package recognition;

import com.example.chaoyun.BuildInfo;

/**
 * App-wide settings read by several screens: whether speech recognition is on for the chats,
 * the transfer names from the app config, and the prefix of the screens' intent actions.
 */
public class RecognitionState {
    /** Prefix of the implicit actions, e.g. APP_PACKAGE + ".LookLiveActivityV2.action.ENTER". */
    public static final String APP_PACKAGE = BuildInfo.APPLICATION_ID;

    public static boolean enabled;

    public static String tzName;
    public static String gwbTransferName;
    public static String jfTransferName;
    public static String ypMoneyTransferName;
}

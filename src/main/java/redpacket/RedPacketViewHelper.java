package redpacket;

import android.app.Activity;

/**
 * The main screen's red packet view helper; MainActivity only creates it for itself.
 */
public class RedPacketViewHelper {
    private final Activity activity;

    public RedPacketViewHelper(Activity activity) {
        this.activity = activity;
    }
}

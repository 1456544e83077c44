// Stand-in for the UnionPay payment plug-in (not served here): no payment is made; startPay answers that the pay
// plug-in is not there (-1), so nothing is paid.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return -1;
    }
}

// Stand-in for the pay-type library's (com.pay.paytypelibrary) cashier (not served here): no payment is made; the
// cashier answers with an error (not paid).
package com.pay.paytypelibrary.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayUtil {

    public static void CashierPaySingle(Activity activity, String orderId, final OnPayResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError("not paid");
            }
        });
    }
}

// Stand-in for the pay-type library's (com.pay.paytypelibrary) cashier result listener (not served here).
package com.pay.paytypelibrary.base;

public interface OnPayResultListener {
    void onError(String message);

    void onSuccess(OrderInfo orderInfo);
}

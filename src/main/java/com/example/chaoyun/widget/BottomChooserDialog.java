/*
 * Keeps one static listener set by show(); share() ignores its activity, data and platform
 * arguments and at once reports the cancel code to that listener on the caller's thread.
 */
package com.example.chaoyun.widget;

import android.app.Activity;

import com.example.chaoyun.module.webview.vo.ShareDataVo;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到第三方平台 (微信、朋友圈、QQ、QQ空间). show() 登记接收分享结果的页面,
 * share() 发起分享, 结果经 shareCallback(code) 交回该页面.
 * 本版本没有可用的分享 SDK, 每次分享都以"用户取消"结束.
 */
public class BottomChooserDialog {

    /**
     * 与微信分享结果码一致: 0 成功, -2 用户取消.
     */
    private static final int CODE_CANCEL = -2;

    public interface ChooserListener {
        void shareCallback(int code);
    }

    /**
     * Static, so it stays set after its page is gone until show() replaces it.
     */
    private static ChooserListener listener;

    public static void show(ChooserListener chooserListener) {
        listener = chooserListener;
    }

    public static void share(Activity activity, ShareDataVo shareDataVo, SHARE_MEDIA media) {
        if (listener != null) {
            listener.shareCallback(CODE_CANCEL);
        }
    }
}

/*
 * Listener for the red-packet rain dialog. When the dialog opens, it shows the stored link in the
 * in-app web view, titled with the name. With an empty link, opening does nothing.
 */
package com.example.chaoyun;

import android.app.Activity;
import android.text.TextUtils;

import com.example.chaoyun.module.me.dialog.BeginMinuteRedBaoDialog;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.util.List;

/**
 * Opening the red-packet rain dialog opens its page: the link, titled with the name.
 */
public class RedBaoListener implements BeginMinuteRedBaoDialog.OnRedBaoListener {
    private final Activity activity;
    private final String name;
    private final String link;

    public RedBaoListener(Activity activity, int currentItem, String name, List<String> tips, String pic, String link) {
        this.activity = activity;
        this.name = name;
        this.link = link;
    }

    @Override
    public void onOpen() {
        if (!TextUtils.isEmpty(link)) {
            WebParameterVo webParameterVo = new WebParameterVo();
            // The dialog's name becomes the page title, and the link becomes the address the web
            // view loads.
            webParameterVo.title = name;
            webParameterVo.loadUrl = link;
            activity.startActivity(WebViewActivity.getIntent(activity, webParameterVo, 2));
        }
    }
}

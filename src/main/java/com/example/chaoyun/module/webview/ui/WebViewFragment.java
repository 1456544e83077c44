package com.example.chaoyun.module.webview.ui;

import com.example.chaoyun.module.home.vo.HomeCustomVo;

/**
 * The web component of a custom home template: the page of WebViewFragment222, set up from the
 * component's content (its url, platform and margins) instead of a menu entry.
 */
public class WebViewFragment extends WebViewFragment222 {

    public static WebViewFragment newInstance(HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.content = content;
        return fragment;
    }
}

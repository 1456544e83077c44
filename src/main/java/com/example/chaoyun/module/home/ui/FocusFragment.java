/*
 * Reuses the SmallVideoChildFragment grid with the followed-users endpoint and the focus details
 * type. categoryId is sent with no request; it only travels to the details screen when a video
 * opens.
 */
package com.example.chaoyun.module.home.ui;

import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.videoplayer.activity.VideoDetailsActivityV2;

/**
 * The small videos of the people the user follows.
 */
public class FocusFragment extends SmallVideoChildFragment {

    public static FocusFragment newInstance(int category_id) {
        FocusFragment fragment = new FocusFragment();
        fragment.categoryId = category_id;
        return fragment;
    }

    @Override
    protected String getUrl() {
        return "api/video/get_attention_video_list.html";
    }

    @Override
    protected int getDetailsType() {
        return VideoDetailsActivityV2.TYPE_FOCUS;
    }

    /**
     * Empty on purpose: the list request carries only page, with no category_id.
     */
    @Override
    protected void putParams(ParamsBuilder params) {
    }
}

package com.example.chaoyun.module.home.ui;

import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.videoplayer.activity.VideoDetailsActivityV2;

/**
 * The small videos of the user's city. type is the tab it sits in (2 small videos, 3 the video
 * feed); both show the same list.
 */
public class CityFragment extends SmallVideoChildFragment {

    public static CityFragment newInstance(int type) {
        return new CityFragment();
    }

    @Override
    protected String getUrl() {
        return "api/video/get_city_video_list.html";
    }

    @Override
    protected int getDetailsType() {
        return VideoDetailsActivityV2.TYPE_CITY;
    }

    @Override
    protected void putParams(ParamsBuilder params) {
        params.put("city_code", WrapperApplication.getMmkv().decodeString("positioning_city_code", ""));
    }
}

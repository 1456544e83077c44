/*
 * Photo grid adapter for a new post. It is built on ApplyRefundAdapter with a maximum count and
 * adds a way to collect the server addresses of uploaded pictures.
 */
package com.example.chaoyun.module.me.ui.social.adapter;

import com.example.chaoyun.module.me.adapter.ApplyRefundAdapter;
import com.example.chaoyun.module.me.vo.TempPicVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布时的图片格子 (已上传的图片带 image_server_url)
 */
public class ReleaseSocialCircleAdapter extends ApplyRefundAdapter {

    public ReleaseSocialCircleAdapter(int maxCount) {
        super(maxCount);
    }

    /**
     * 已上传图片的地址
     */
    public List<String> getUrlPathNew() {
        // Keeps grid order and skips entries whose image_server_url is null.
        List<String> list = new ArrayList<>();
        for (TempPicVo item : getData()) {
            if (item.image_server_url != null) {
                list.add(item.image_server_url);
            }
        }
        return list;
    }
}

/*
 * One page of users: has_more_data is an integer flag, and each list entry holds user_id,
 * nick_name and header_image strings.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.util.List;

/**
 * 一页用户: 粉丝 (AnchorFansActivity) 或关注的人 (AnchorFocusActivity)
 */
public class FansListVo extends BaseVo {
    public int has_more_data;
    public List<ListBean> list;

    public static class ListBean {
        public String user_id;
        public String nick_name;
        public String header_image;
    }
}

/*
 * Holds one page of invited members together with the page size used.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.util.List;

/**
 * 邀请的成员 api/invite/get_inviter_list.html
 */
public class InviterListVo extends BaseVo {
    public int page_size;
    public List<ListBean> list;

    /**
     * Each ListBean is one member, with a numeric id, a user_id string, a nickname and a picture.
     */
    public static class ListBean {
        public int id;
        public String user_id;
        public String nick_name;
        public String header_image;
        /** 本地: 已是好友 */
        public boolean isAddFriend;
    }
}

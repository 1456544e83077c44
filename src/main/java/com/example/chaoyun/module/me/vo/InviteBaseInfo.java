/*
 * Holds invitation data in a nested DataBean: the code, counts kept as strings, int show_ fields
 * for the counts and the parent user, and the title, image, url and description used for sharing.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * 邀请信息 api/invite/get_invite_base_info.html
 */
public class InviteBaseInfo extends BaseVo {
    public DataBean data;

    public static class DataBean {
        public String invitation_code;
        public String invited_count;
        public String invite_max_count;
        public int show_invited_count;
        public int show_invite_max_count;
        public int show_parent_user;
        public ParentUserBean parent_user;
        public String share_title;
        public String share_image;
        public String share_url;
        public String share_description;

        /**
         * ParentUserBean carries only the parent user's picture and nickname.
         */
        public static class ParentUserBean {
            public String header_image;
            public String nick_name;
        }
    }
}

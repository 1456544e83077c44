/*
 * Wraps one GroupInfoDTO carrying group_id, group_name, show_page, face_url and member_num, all as
 * strings.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class GroupQrCodeInfoVo extends BaseVo {
    public GroupInfoDTO group_info;

    public static class GroupInfoDTO {
        public String group_id;
        public String group_name;
        public String show_page;
        public String face_url;
        public String member_num;
    }
}

/*
 * A list of ListBean entries, each with ids, a user's name and image, reason and create_time, next
 * to the ints has_more_data and next_cid.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.util.List;

public class ShengQingJiLuVo extends BaseVo {
    public int has_more_data;
    public int next_cid;
    public List<ListBean> list;

    public static class ListBean {
        public String id;
        public String group_id;
        public String user_id;
        public String nick_name;
        public String header_image;
        public String reason;
        public String create_time;
    }
}

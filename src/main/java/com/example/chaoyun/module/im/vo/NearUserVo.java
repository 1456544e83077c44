/*
 * Holds a list of ListBean users; distance is a String while gender and level_val are ints, so
 * sorting by distance needs parsing first, since "10" orders before "9" as text.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.util.List;

public class NearUserVo extends BaseVo {
    public List<ListBean> list;

    public static class ListBean {
        public String user_id;
        public String header_image;
        public String nick_name;
        public int gender;
        public String distance;
        public int level_val;
    }
}

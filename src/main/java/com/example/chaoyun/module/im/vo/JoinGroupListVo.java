/*
 * Holds a list of ListDTO rows; every field of a row, status and create_time included, is a
 * String, so callers must parse them before comparing numerically.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.util.List;

public class JoinGroupListVo extends BaseVo {
    public List<ListDTO> list;

    public static class ListDTO {
        public String create_time;
        public String status;
        public String f_header_image;
        public String f_nick_name;
        public String t_nick_name;
        public String join_reason;
    }
}

/*
 * The outer class holds no fields; ListDTO is a Serializable user entry with id, nickname,
 * header_image and gender strings.
 */
package com.example.chaoyun.module.me.vo;

import java.io.Serializable;

public class GetRankVo {

    public static class ListDTO implements Serializable {
        public String user_id;
        public String nick_name;
        public String header_image;
        public String gender;
    }
}

/*
 * Search response whose user_list holds Serializable UserListDTO entries, each giving a user's id,
 * nick name, avatar URL and app_number.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

public class SearchLiveListVo extends BaseVo {
    public List<UserListDTO> user_list;

    public static class UserListDTO implements Serializable {
        public String user_id;
        public String nick_name;
        public String header_image;
        public String app_number;
    }
}

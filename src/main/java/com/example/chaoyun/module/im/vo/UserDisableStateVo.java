/*
 * Wraps a DataBean of int states and disable_txt; DataBean is Serializable so this Serializable
 * object can be written out while data is set.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;

public class UserDisableStateVo extends BaseVo implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public int is_manager;
        public int add_friend_state;
        public int disable_state;
        public String disable_txt;
        public int fenjing_state;
    }
}

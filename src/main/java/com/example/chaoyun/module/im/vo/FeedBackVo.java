/*
 * Holds reason_list, each entry an id with its val; the entry type is Serializable on its own.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

public class FeedBackVo extends BaseVo {
    public List<ReasonListDTO> reason_list;

    public static class ReasonListDTO implements Serializable {
        public String id;
        public String val;
    }
}

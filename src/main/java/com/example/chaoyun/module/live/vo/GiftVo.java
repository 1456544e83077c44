/*
 * A gift list response; each entry keeps its price as a string and is Serializable, so it can go
 * into a Bundle.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

public class GiftVo extends BaseVo {
    public List<GiftListDTO> gift_list;

    public static class GiftListDTO implements Serializable {
        public String gid;
        public String gift_name;
        public String gift_image;
        public String gift_price;
    }
}

/*
 * The response body: a list of shops, each with its goods' title, image, link and price, all as
 * strings.
 */
package com.example.chaoyun.module.note.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * Showcase goods to link from a note, by shop.
 */
public class GetCloudProListVo extends BaseVo {
    public List<ListDTO> list;
    public static class ListDTO implements Serializable {
        public String shop_name;
        /**
         * NoteSelectedShopDialog skips a shop whose pro_list is null.
         */
        public List<ProListDTO> pro_list;
        public static class ProListDTO implements Serializable {
            public String pro_title;
            public String pro_img;
            public String pro_link;
            public String pro_price;
        }
    }
}

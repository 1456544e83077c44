/*
 * A product list response read by OfferDiscountsDialog, which shows product_name rows and picks by
 * pid; has_more and the next_* paging fields come as strings.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

public class LiveProductListVo extends BaseVo {
    public String has_more;
    public String next_id;
    public String next_pid;
    public List<ListDTO> list;

    public static class ListDTO implements Serializable {
        public String pid;
        public String product_name;
        public String product_picture;
        public String product_price;
        public String url;
    }
}

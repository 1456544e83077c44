/*
 * A response with a page title, live URL and live id.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class JyLookLiveVo extends BaseVo {
    public String page_title;
    public String live_url;
    public String live_id;
}

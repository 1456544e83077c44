package com.tencent.qcloud.tuikit.timcommon.vo;

import java.io.Serializable;

/** What a web view screen opens: address, title and the platform it belongs to. */
public class WebParameterVo implements Serializable {
    public String id;
    public String title;
    public String loadUrl;
    public String imgUrl;
    public String platform_num;
    public String platform_name;
    public String platform_picture;
    public String author_name;
    public int saas_id;
    public String jy_live_id;
    public int is_cps;
    public int is_open_gps;
    public boolean isJyLive;
    public boolean isJyZhuBo;
    public boolean isKuaiJiePay;
}

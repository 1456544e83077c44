// Stand-in for the app's customized TUIKit (tim.uikit) module: a co-host (lianmai) request in a live room.
package com.tencent.qcloud.tim.uikit.modules.vo;

public class LianMaiVo {
    public String method;
    public String send_user_id;
    public String send_nick_name;
    public String send_header_image;
    public String send_app_number;
}

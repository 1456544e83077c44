/*
 * Has the same header, tip and list fields as RedEnvelopeDetailVo, without qianbao_id and its int
 * flags, and reuses that class's SelfOpenInfo and OpenListBean types, which are Serializable so an
 * instance holding them can be serialized.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

public class GroupRedEnvelopeDetailsVo extends BaseVo implements Serializable {
    public String next_page;
    public String sid;
    public String top_user_header_image;
    public String top_user_nick_name;
    public String top_title;
    public String red_status_tip;
    public String amount_tip;
    public RedEnvelopeDetailVo.SelfOpenInfo self_open_info;
    public List<RedEnvelopeDetailVo.OpenListBean> open_list;
}

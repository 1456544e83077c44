/*
 * Detail of one red envelope: header strings, a SelfOpenInfo amount, int flags such as
 * click_enabled and show_confirm, and open_list of OpenListBean entries with nick name, amount and
 * open_time.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

public class RedEnvelopeDetailVo extends BaseVo implements Serializable {
    public String sid;
    public String next_page;
    public String qianbao_id;
    public String top_user_header_image;
    public String top_user_nick_name;
    public String top_title;
    public SelfOpenInfo self_open_info;
    public String red_status_tip;
    public int click_enabled;
    public int show_confirm;
    public String amount_tip;
    public int update_is_white;
    public List<OpenListBean> open_list;

    /**
     * The nested types implement Serializable because serializing this Serializable object throws
     * NotSerializableException for any non-null field whose type is not.
     */
    public static class SelfOpenInfo implements Serializable {
        public String amount;
    }

    public static class OpenListBean implements Serializable {
        public String header_image;
        public String nick_name;
        public String amount;
        public String open_time;
    }
}

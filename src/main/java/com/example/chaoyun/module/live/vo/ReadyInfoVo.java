/*
 * Serializable BaseVo of string fields for one live room: id, name, cover, push mode, live_pro
 * state and source, and look limit.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;

public class ReadyInfoVo extends BaseVo implements Serializable {
    public String live_id;
    public String room_name;
    public String cover_image;
    public String push_mode;
    public String live_pro_state;
    public String live_pro_source;
    public String look_limit;
}

/*
 * A response with s_user_id and t_user_id plus t_stream_id and t_play_url strings.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;

public class OtherVo extends BaseVo implements Serializable {
    public String s_user_id;
    public String t_user_id;
    public String t_stream_id;
    public String t_play_url;
}

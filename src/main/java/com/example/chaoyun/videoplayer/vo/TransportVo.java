package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * Whether a video may be reprinted, and where to.
 */
public class TransportVo extends BaseVo {
    public int is_transport;
    public String msg;
}

/*
 * Holds a single long timestamp on top of the BaseVo fields.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * 服务器时间 api/common/get_server_time.html
 */
public class GetServerVo extends BaseVo {
    public long timestamp;
}

/*
 * Plain holder of a token reply: token, cus_id_lock, appid and domain as strings, and expire_time
 * as a long.
 */
package com.example.chaoyun.module.MaterialLibrary.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * Access to the material library's server.
 */
public class GetTokenVo extends BaseVo {
    public String token;
    public String cus_id_lock;
    public String appid;
    public String domain;
    public long expire_time;
}

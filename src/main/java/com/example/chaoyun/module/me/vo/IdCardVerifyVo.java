/*
 * Holds a single request_id string on top of the BaseVo fields.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class IdCardVerifyVo extends BaseVo {
    public String request_id;
}

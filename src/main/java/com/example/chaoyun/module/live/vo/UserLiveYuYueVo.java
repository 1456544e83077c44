/*
 * Response holding only a tip string.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class UserLiveYuYueVo extends BaseVo {
    public String tip;
}

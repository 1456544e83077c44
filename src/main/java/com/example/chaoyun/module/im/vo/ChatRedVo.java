/*
 * Four string fields: money with its unit, plus bh_name and brief.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class ChatRedVo extends BaseVo {
    public String money;
    public String unit;
    public String bh_name;
    public String brief;
}

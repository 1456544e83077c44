package com.easyder.wrapper.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * A reward the server grants for watching (shown as a tip).
 */
public class VpRewardVo extends BaseVo {
    public int show_tip;
    public String brief;
    public String small;
    public String icon;
}

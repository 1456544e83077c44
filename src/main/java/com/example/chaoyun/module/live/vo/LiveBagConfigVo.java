/*
 * A response holding live_bag_open as an int; LuckyBagCreateDialog receives one in newInstance.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class LiveBagConfigVo extends BaseVo {
    public int live_bag_open;
}

/*
 * A bag check response that, unlike AnchorBagPopupVo, adds bag_type and holds my_status as a
 * string.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class CheckBagVo extends BaseVo {
    public String bag_id;
    public int bag_type;
    public int has_bag;
    public int status;
    public int remaining_time;
    public String my_status;
}

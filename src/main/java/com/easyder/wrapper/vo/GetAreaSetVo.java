package com.easyder.wrapper.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * Whether the app asks for the location at start (api/common/get_area_set.html): "0" = no.
 */
public class GetAreaSetVo extends BaseVo {
    public String state;
}

/*
 * A response with a description string and a list of image strings.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.util.List;

public class LiveDescInfoVo extends BaseVo {
    public String live_desc;
    public List<String> live_desc_img;
}

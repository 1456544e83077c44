/*
 * Wraps a list of PromoteVo entries as one BaseVo response.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.util.List;

public class PromoteBaseVo extends BaseVo {
    public List<PromoteVo> list;
}

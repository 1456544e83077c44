/*
 * A response carrying a single rid string.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class GetRid extends BaseVo {
    public String rid;
}

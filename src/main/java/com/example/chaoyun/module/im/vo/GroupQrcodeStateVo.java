/*
 * Carries a single int state and nothing else beyond BaseVo.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class GroupQrcodeStateVo extends BaseVo {
    public int state;
}

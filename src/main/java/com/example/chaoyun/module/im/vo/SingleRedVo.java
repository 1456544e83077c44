/*
 * Two int flags only: show_confirm and is_white.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class SingleRedVo extends BaseVo {
    public int show_confirm;
    public int is_white;
}

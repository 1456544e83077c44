/*
 * Holds two string flags, is_register and is_bind_card.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class WithdrawAccountVo extends BaseVo {
    /** "0" 未绑定用户信息 */
    public String is_register;
    /** "0" 未绑定银行卡 */
    public String is_bind_card;
}

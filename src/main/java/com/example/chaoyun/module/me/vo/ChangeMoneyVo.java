/*
 * Balance as a double plus nested integer switches; WithdrawalActivity reads only balance, for its
 * label and the withdraw-all button.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * 零钱 api/user_money/get_user_money_wallet_setting.html
 */
public class ChangeMoneyVo extends BaseVo {
    public double balance;
    public SettingBean setting;

    public static class SettingBean {
        public int wallet_switch;
        public int wallet_recharge_fun;
        public int wallet_withdraw_fun;
        public int wallet_qrcode_state;
    }
}

/*
 * Holds the bank card holder, phone, card number and bank name, and the ID card number with its
 * start and end dates, all as strings.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class UserBillingInfoVo extends BaseVo {
    public String bank_card_username;
    public String bank_card_userphone;
    public String id_card_no;
    public String id_card_no_start;
    public String id_card_no_end;
    /** 0 非长期 1 长期 */
    public String id_card_no_date_type;
    public String bank_card_no;
    public String bank_name;
}

/*
 * Local Serializable holder of identity and bank-card form input, plus year, month and sunPosition
 * picker indices for the start and end dates so the pickers can reopen where they were.
 */
package com.example.chaoyun.module.me.vo;

import java.io.Serializable;

/**
 * 提现绑卡填写的身份和银行卡信息 (本地)
 */
public class BillingIdCardVo implements Serializable {
    public String userName;
    public String userPhone;
    public String userIdCard;
    public String userIdCardTimeStart;
    public String userIdCardTimeEnd;
    /** 1 长期 0 非长期 */
    public int userIdCardTimeisChanQi;
    public String userBackNo;
    public String userBackName;
    public String userBackCode;
    public String adddata1;
    public int yearsPositionStart;
    public int monthPositionStart;
    public int sunPositionStart;
    public int yearsPositionEnd;
    public int monthPositionEnd;
    public int sunPositionEnd;
}

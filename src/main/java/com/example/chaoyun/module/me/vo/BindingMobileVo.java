/*
 * Local holder of a type, plus the selected country code and picker position for both the user
 * phone and the inviter phone.
 */
package com.example.chaoyun.module.me.vo;

/**
 * 注册页选择的区号 (本地)
 */
public class BindingMobileVo {
    public int type;
    public String userPhoneSelectedCountryCode;
    public int userPhoneWheelViewSelectedPosition;
    public String inviterPhoneSelectedCountryCode;
    public int inviterPhoneWheelViewSelectedPosition;

    /**
     * Only type is set here; the other fields start as null or 0.
     */
    public BindingMobileVo(int type) {
        this.type = type;
    }
}

/*
 * Wraps one UserInfoBean; the service charge rate comes twice, as the double
 * service_charge_rate_calc and the string service_charge_rate_view, beside the int
 * open_service_charge.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class QrTransferVo extends BaseVo {
    public UserInfoBean user_info;

    public static class UserInfoBean {
        public String symbol;
        public String header_image;
        public String nick_name;
        public String qianbao_name;
        public int open_service_charge;
        public double service_charge_rate_calc;
        public String service_charge_rate_view;
    }
}

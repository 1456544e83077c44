package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * The advertiser membership: name, expiry text and the plans on offer.
 */
public class VipInfoVo extends BaseVo {
    public String adver_name;
    public String vip_expire_time_txt;
    public List<SetMealDTO> set_meal;
    public static class SetMealDTO implements Serializable {
        public String set_meal_name;
        public String set_meal_price;
        public String set_meal_time;
        public float is_recommend;
    }
}

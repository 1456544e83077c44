package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.util.List;

/**
 * 可选的通证钱包
 */
public class WalletListVo extends BaseVo {
    public List<ListDTO> list;

    public static class ListDTO {
        public String qianbao_id;
        public String qianbao_name;
        public int open_service_charge;
        public double service_charge_rate_calc;
        public String service_charge_rate_view;
        public double hongbao_one_max;
        public double transfer_one_max;
    }
}

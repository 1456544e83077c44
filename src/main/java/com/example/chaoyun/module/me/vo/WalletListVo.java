/*
 * Lists selectable wallets in blockchain_list. Each has an id, name, service-charge switch, rate
 * as a number and as display text, and two single-use maxima.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.util.List;

/**
 * 可选的通证钱包 (api/v196.blockchain/bc_getuser_wallet.html)
 */
public class WalletListVo extends BaseVo {
    public List<ListDTO> blockchain_list;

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

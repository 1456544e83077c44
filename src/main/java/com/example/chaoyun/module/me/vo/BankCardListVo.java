/*
 * Response model holding a list of bank cards, each with id, bank name, card number, icon,
 * province and card type.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.io.Serializable;
import java.util.List;

public class BankCardListVo extends BaseVo {
    public List<DataBean> data;

    /**
     * Serializable, so a single card can be passed in an Intent extra.
     */
    public static class DataBean implements Serializable {
        public int id;
        public String bank_name;
        public String bank_card_no;
        public String icon;
        public String prov_name;
        /** 0 普通 1银卡 2金卡 3钻石卡 */
        public int card_type;
    }
}

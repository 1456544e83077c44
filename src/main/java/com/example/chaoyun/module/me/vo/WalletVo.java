/*
 * Lists wallets in blockchain_list. Each Serializable entry carries an id, name, unit, theme
 * colour and two double amounts, sys_wallet and origin_wallet.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * 区块链钱包 api/v196.blockchain/bc_getuser_wallet.html
 */
public class WalletVo extends BaseVo {
    public List<BlockchainListDTO> blockchain_list;

    public static class BlockchainListDTO implements Serializable {
        public String qianbao_id;
        public String qianbao_name;
        public String wallet_unit;
        public String theme_color;
        public double sys_wallet;
        public double origin_wallet;
    }
}

/*
 * Holds a configuration response on top of BaseVo as one ConfigDTO tree of nested groups; each
 * group is a plain holder with no logic.
 */
package com.tencent.qcloud.tuikit.timcommon.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.util.List;

/** Red envelope and transfer settings (api/v196.blockchain_red_envelope/get_config.html). */
public class RedEnvelopeVo extends BaseVo {
    /**
     * Null until assigned, as are every nested object and tz_wallet_list, so readers check each
     * level before use.
     */
    public ConfigDTO config;

    public static class ConfigDTO {
        /**
         * These switches are ints, whereas TransferConfig.transfer_state and VideoInput.open_state
         * are Strings, so the two kinds must be tested differently.
         */
        public int hb_state;
        public int transfer_state;
        public int join_confirm;
        public int im_video_open;
        public int im_voice_open;
        public LqConfig lq_config;
        public GwbConfig gwb_config;
        public YptlqConfig yptlq_config;
        public TzConfigDTO tz_config;
        public List<TzWalletListDTO> tz_wallet_list;
        /**
         * The three transfer fields share one TransferConfig shape, and each has its own name and
         * amount_limit.
         */
        public TransferConfig gouwubi_transfer;
        public TransferConfig jifen_transfer;
        public TransferConfig ypt_money_transfer;
        public VideoInput video_input;

        public static class LqConfig {
            public int open_hongbao;
            public double hongbao_one_max;
            /**
             * Limits are doubles and so carry binary floating-point rounding; for example, 0.1 is
             * not stored exactly.
             */
            public double transfer_one_max;
        }

        public static class GwbConfig {
            public String gwb_name;
            public int open_hongbao;
            public double hongbao_one_max;
        }

        public static class YptlqConfig {
            public String hb_name;
            public int open_hongbao;
            public double hongbao_one_max;
        }

        public static class TzConfigDTO {
            public String qianbao_id;
            public String qianbao_name;
            public String symbol;
            public int open_hongbao;
            public double hongbao_one_max;
            public double transfer_one_max;
            public int open_service_charge;
            /**
             * The charge rate is kept twice, as a double and separately as a String, and nothing
             * here keeps the two in step.
             */
            public double service_charge_rate_calc;
            public String service_charge_rate_view;
        }

        /**
         * Each entry pairs a qianbao_id with a theme_color string.
         */
        public static class TzWalletListDTO {
            public String qianbao_id;
            public String theme_color;
        }

        public static class TransferConfig {
            public String transfer_state;
            public String transfer_name;
            public double amount_limit;
        }

        public static class VideoInput {
            public String open_state;
            public int strlen;
            public String datastr;
        }
    }
}

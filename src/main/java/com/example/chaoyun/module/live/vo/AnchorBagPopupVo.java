/*
 * Lucky-bag state from the server: LuckyBagOngoingDialog takes a positive remaining_time as its
 * countdown seconds and a non-empty bag_id as the bag to join, and LuckyBagWinnersDialog lists the
 * winners.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

public class AnchorBagPopupVo extends BaseVo {
    public String bag_id;
    public int has_bag;
    public int status;
    public int remaining_time;
    public int my_status;
    public String my_win_amount;
    public List<WinnersBean> winners;

    public static class WinnersBean implements Serializable {
        public String user_id;
        public String nick_name;
        public String header_image;
        public String amount;
    }
}

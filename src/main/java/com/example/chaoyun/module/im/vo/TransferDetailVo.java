/*
 * Status and amount as strings, int show_ flags for qianbao_link, confirm_btn and return_tip, user
 * and time strings, an int icon and qianbao_name.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class TransferDetailVo extends BaseVo {
    public String status;
    public String amount;
    public int show_qianbao_link;
    public int show_confirm_btn;
    public int show_return_tip;
    public String user_id;
    public String create_time;
    public String update_time;
    public String update_time_label;
    public int icon;
    public String qianbao_name;
}

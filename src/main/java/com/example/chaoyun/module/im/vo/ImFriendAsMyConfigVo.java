/*
 * A list of DataDTO entries, one per user_id, each with int is_simi, xiaohui_mode and jiami_mode
 * values.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.util.List;

public class ImFriendAsMyConfigVo extends BaseVo {
    public List<DataDTO> data;

    public static class DataDTO {
        public String user_id;
        public int is_simi;
        public int xiaohui_mode;
        public int jiami_mode;
    }
}

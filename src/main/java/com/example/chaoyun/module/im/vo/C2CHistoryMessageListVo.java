/*
 * Holds a list of DataDTO entries, each pairing a user_id string with a long create_time.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.util.List;

public class C2CHistoryMessageListVo extends BaseVo {
    public List<DataDTO> data;

    public static class DataDTO {
        public String user_id;
        public long create_time;
    }
}

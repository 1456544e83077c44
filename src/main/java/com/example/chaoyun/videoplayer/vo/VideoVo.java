/*
 * Holds video categories in two lists, data and cate_list, both of DataBean, which VideoVoV2 also
 * reuses for its cate_list.
 */
package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * Video categories.
 */
public class VideoVo extends BaseVo {
    public List<DataBean> data;
    public List<DataBean> cate_list;
    public static class DataBean implements Serializable {
        public int category_id;
        public String cate_name;
        public int index;
        public boolean isExist;
    }
}

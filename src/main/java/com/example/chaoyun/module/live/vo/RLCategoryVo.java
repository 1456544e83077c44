/*
 * Category list response; each CateListDTO pairs a cate_id with its cate_name.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

public class RLCategoryVo extends BaseVo {
    public List<CateListDTO> cate_list;

    public static class CateListDTO implements Serializable {
        public String cate_id;
        public String cate_name;
    }
}

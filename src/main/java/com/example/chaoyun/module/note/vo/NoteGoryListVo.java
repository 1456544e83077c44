/*
 * The response body that lists categories by id and name. The two-argument constructor builds an
 * entry in code, and the empty one keeps default construction available.
 */
package com.example.chaoyun.module.note.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * Note categories.
 */
public class NoteGoryListVo extends BaseVo {
    public List<CateListDTO> cate_list;
    public static class CateListDTO implements Serializable {
        public int category_id;
        public String cate_name;
        
        public CateListDTO() {
        }
        
        public CateListDTO(int category_id, String cate_name) {
            this.category_id = category_id;
            this.cate_name = cate_name;
        }
    }
}

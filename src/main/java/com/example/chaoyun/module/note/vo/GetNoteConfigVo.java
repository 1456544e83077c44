/*
 * The response body of six int flags, which ReleaseNoteActivity hands on to both note editors.
 */
package com.example.chaoyun.module.note.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * Settings for notes.
 */
public class GetNoteConfigVo extends BaseVo {
    public int bj_submit_state;
    public int bj_open_state;
    public int bj_city_state;
    public int bj_pro_state;
    public int bj_recommend_cate_state;
    public int bj_cus_link_state;
}

package com.example.chaoyun.module.note.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The answer to a published note.
 */
public class ReleaseNoteVo extends BaseVo {
    public String desc;
}

/*
 * The response body for the note grid. NoteFindFragment binds cover_image, title and nick_name;
 * note_id arrives as a string.
 */
package com.example.chaoyun.module.note.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * A page of notes.
 */
public class NoteListVo extends BaseVo {
    public List<ListDTO> list;
    public static class ListDTO implements Serializable {
        public String note_id;
        public String title;
        public String cover_image;
        public String nick_name;
    }
}

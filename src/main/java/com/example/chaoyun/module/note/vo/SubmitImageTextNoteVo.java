/*
 * The form of a picture note, filled field by field and sent as one object. type starts at 1 here
 * and at 2 in SubmitVideoNoteVo.
 */
package com.example.chaoyun.module.note.vo;

import java.io.Serializable;

/**
 * A picture note being published.
 */
public class SubmitImageTextNoteVo implements Serializable {
    public int type = 1;
    public String title;
    public String contents;
    /**
     * 0 matches what SelectedNoteClassificationAdapter.getCategoryId returns when no category is
     * chosen.
     */
    public int category_id = 0;
    public String province_code;
    public String province_name;
    public String city_code;
    public String city_name;
    public double latitude;
    public double longitude;
    public int extend_mode;
    public int extend_type = 1;
    public int extend_icon = 1;
    public String extend_title;
    public String extend_url;
    public String external_id;
    /**
     * The pro_ fields mirror GetCloudProListVo's goods fields, so a chosen showcase item copies
     * across one to one.
     */
    public String pro_title;
    public String pro_img;
    public String pro_link;
    public String pro_price;
}

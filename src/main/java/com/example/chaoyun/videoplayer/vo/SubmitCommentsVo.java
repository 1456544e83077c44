package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The answer to a posted comment: the new count and an optional reward tip.
 */
public class SubmitCommentsVo extends BaseVo {
    public String reply_count;
    public int show_tip;
    public String icon;
    public String brief;
    public String small;
    public int parent_id;
    public CommentsVo.ListBean info;
}

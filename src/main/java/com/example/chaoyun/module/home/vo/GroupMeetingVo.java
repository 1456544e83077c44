package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * A created meeting room.
 */
public class GroupMeetingVo extends BaseVo {
    public String room_id;
}

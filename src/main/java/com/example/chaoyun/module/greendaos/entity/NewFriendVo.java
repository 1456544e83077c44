/*
 * Serializable friend-request record: user_id, addTime as a long, face, nickname, addWording, int
 * flags and isWithinThreeDays.
 */
package com.example.chaoyun.module.greendaos.entity;

import java.io.Serializable;

public class NewFriendVo implements Serializable {
    public String user_id;
    public long addTime;
    public String faceUrl;
    public String nickName;
    public String addWording;
    public int type;
    public int isAdd;
    public int isFriend;
    public boolean isWithinThreeDays;
}

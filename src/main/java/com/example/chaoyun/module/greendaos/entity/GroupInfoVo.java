/*
 * Serializable record of a group: groupId, groupName and groupUrlThis, all strings.
 */
package com.example.chaoyun.module.greendaos.entity;

import java.io.Serializable;

public class GroupInfoVo implements Serializable {
    public String groupId;
    public String groupName;
    public String groupUrlThis;
}

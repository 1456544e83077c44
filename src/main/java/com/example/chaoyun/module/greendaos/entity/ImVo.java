/*
 * Serializable per-chat record: group and user ids, a type, placedTop with placedTopTime,
 * saveBook, messageNoDisturb and platform_num.
 */
package com.example.chaoyun.module.greendaos.entity;

import java.io.Serializable;

public class ImVo implements Serializable {
    public String groupId;
    public String userId;
    public int type;
    public boolean placedTop;
    public long placedTopTime;
    public boolean saveBook;
    public int messageNoDisturb;
    public String platform_num;
}

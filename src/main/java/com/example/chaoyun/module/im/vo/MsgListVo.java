/*
 * Not a BaseVo: a user_id, an int msg_type and string content.
 */
package com.example.chaoyun.module.im.vo;

public class MsgListVo {
    public String user_id;
    public int msg_type;
    public String content;
}

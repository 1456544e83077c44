/*
 * Serializable, not a BaseVo: a type string, several id and name strings, a long timestamp and
 * rndstr.
 */
package com.example.chaoyun.module.im.vo;

import java.io.Serializable;

public class QrVo implements Serializable {
    public String type;
    public String app_label;
    public String chat_id;
    public String user_id;
    public String qianbao_id;
    public String qianbao_name;
    public String f_user_id;
    public String group_id;
    public long timestamp;
    public String rndstr;
}

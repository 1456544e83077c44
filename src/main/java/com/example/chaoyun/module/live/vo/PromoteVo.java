/*
 * One promotion entry: extend mode, external id, title, URL and icon.
 */
package com.example.chaoyun.module.live.vo;

import java.io.Serializable;

public class PromoteVo implements Serializable {
    public int extend_mode;
    public String external_id;
    public String extend_title;
    public String extend_url;
    public int extend_icon;
}

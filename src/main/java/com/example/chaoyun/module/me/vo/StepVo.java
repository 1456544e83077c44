/*
 * Groups user id, device id, date and step count, each kept as a string.
 */
package com.example.chaoyun.module.me.vo;

/**
 * 上传步数的内容 (加密后发送)
 */
public class StepVo {
    public String user_id;
    public String equipment_id;
    public String date_time;
    public String steps;
}

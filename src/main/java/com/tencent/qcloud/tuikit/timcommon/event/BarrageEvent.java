package com.tencent.qcloud.tuikit.timcommon.event;

/** Live room: someone entered (nikeName) or the barrage switched (status_barrage). */
public class BarrageEvent {
    public int status_barrage;
    public String nikeName;
}

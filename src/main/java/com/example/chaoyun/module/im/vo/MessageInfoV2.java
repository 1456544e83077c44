package com.example.chaoyun.module.im.vo;

/**
 * The parts of a video message to be sent: video file path or url, its type, length in seconds
 * and the snapshot path.
 */
public class MessageInfoV2 {
    public String dataurl;
    public String videoType;
    public int duration;
    public String datapath;
}

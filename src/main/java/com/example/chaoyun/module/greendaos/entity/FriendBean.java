/*
 * Serializable record of one friend: identifier, names, face url, gender and isYinsi as ints,
 * Location, appNo and the two head-letter strings.
 */
package com.example.chaoyun.module.greendaos.entity;

import java.io.Serializable;

public class FriendBean implements Serializable {
    public String identifier;
    public String nickName;
    public String noteName;
    public String faceUrl;
    public int gender;
    public String selfSignature;
    public String appNo;
    public String Location;
    public int isYinsi;
    public String headLetter;
    public String headLetterStr;
}

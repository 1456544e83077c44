/*
 * Holds one contact's or member's profile, flags and selection state for the list screens, and
 * orders entries by headLetter so that a sorted list groups them by letter with '#' entries at the
 * end.
 */
package com.tencent.qcloud.tuikit.timcommon.vo;

import java.io.Serializable;

/** A contact or group member as the lists show it; sorts by its head letter, '#' last. */
public class FriendVo implements Serializable, Comparable<FriendVo> {
    public String identifier;
    public String nickName;
    public String faceUrl;
    public String noteName;
    public String nameCard;
    public String selfSignature;
    public String Location;
    public String appNo;
    public int gender;
    public int role;
    public long JoinTime;
    public int isYinsi;
    public int is_simi;
    public int xiaohui_mode;
    public int jiami_mode;
    public char headLetter;
    public String headLetterStr;
    public boolean isSelected;
    public boolean isNoCanSelected;

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNickName() {
        return nickName;
    }

    @Override
    public int compareTo(FriendVo o) {
        // Equal letters compare as 0, so a stable sort such as Collections.sort keeps same-letter
        // entries in their input order.
        if (headLetter == o.headLetter) {
            return 0;
        }
        // '#' sorts after every other letter, even after characters below it such as digits; an
        // unset headLetter is the zero char and sorts before 'A'.
        if (headLetter == '#') {
            return 1;
        }
        if (o.headLetter == '#') {
            return -1;
        }
        return Character.compare(headLetter, o.headLetter);
    }
}

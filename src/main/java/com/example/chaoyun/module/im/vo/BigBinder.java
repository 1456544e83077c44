package com.example.chaoyun.module.im.vo;

import android.os.Binder;

import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

import java.util.List;

/**
 * Carries a large member list between screens in one process, through Bundle.putBinder, so the
 * list does not go through the parcel size limit.
 */
public class BigBinder extends Binder {
    public List<FriendVo> groupFriendVoListAll;

    public BigBinder(List<FriendVo> groupFriendVoListAll) {
        this.groupFriendVoListAll = groupFriendVoListAll;
    }
}

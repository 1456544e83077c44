package com.tencent.qcloud.tuikit.timcommon.event;

/** Asks the host screen for a permission the chat input needs (status: whether it was refused before). */
public interface PermissionApplyImi {
    void permissionStatus(boolean status);
}

package com.tencent.qcloud.tuikit.timcommon.vo;

/** Custom group message: a manager appointed (settingType 1) or removed (0). */
public class GroupMsgCustom {
    public int settingType;
    public String settingAdministratorUserId;
    public String settingAdministratorUserName;
    public String groupManagerUserId;
    public String groupManageUserName;
}

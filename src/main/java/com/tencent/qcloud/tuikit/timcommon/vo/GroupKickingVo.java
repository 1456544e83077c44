package com.tencent.qcloud.tuikit.timcommon.vo;

import java.util.List;

/** Custom group message: members removed by a manager ("server_delete_group_user"). */
public class GroupKickingVo {
    public String method;
    public String manage_name;
    public List<String> delete_user_list;
}

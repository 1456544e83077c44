/*
 * Holds a group's locally kept notices as a list of entries, each naming its notice, its group,
 * the owner and the content.
 */
package com.tencent.qcloud.tuikit.timcommon.vo;

import java.util.ArrayList;
import java.util.List;

/** Group notices kept locally per group (shown once, confirmed once). */
public class GroupNoticeVo {
    /**
     * Starts as an empty list, so callers can add to it or iterate it without a null check unless
     * the list is replaced.
     */
    public List<GrgoupGd> groupGgList = new ArrayList<>();

    public static class GrgoupGd {
        public String nid;
        public String groupId;
        public String thisGroupId;
        public String groupOwnerId;
        public int msg_type;
        public String msg_text;
        public String msg_pic_url;
        public String msg_video_name;
        public String isShow;
        public String isShowOk;
    }
}

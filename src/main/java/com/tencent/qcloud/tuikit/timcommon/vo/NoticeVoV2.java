/*
 * Response data on top of BaseVo that adds a header image, a notice count and a long timestamp.
 */
package com.tencent.qcloud.tuikit.timcommon.vo;

import com.easyder.wrapper.core.model.BaseVo;

/** Unread social-circle notices (api/social_circle/get_not_ready_notice_info.html). */
public class NoticeVoV2 extends BaseVo {
    public String header_image;
    public int notice_num;
    public long date_time;
}

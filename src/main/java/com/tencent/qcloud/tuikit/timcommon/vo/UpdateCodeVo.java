/*
 * Response data on top of BaseVo with an int version, its name, a brief, a download link, a long
 * size and two String flags.
 */
package com.tencent.qcloud.tuikit.timcommon.vo;

import com.easyder.wrapper.core.model.BaseVo;

/** App version info (api/common/get_app_version.html). */
public class UpdateCodeVo extends BaseVo {
    public String state;
    public int version;
    public String version_name;
    public String brief;
    public String down_url;
    public long size;
    public String is_qiangzi;
}

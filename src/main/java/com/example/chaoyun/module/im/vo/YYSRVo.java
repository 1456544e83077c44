/*
 * Three strings beyond BaseVo: appid, secretid and secretkey.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class YYSRVo extends BaseVo {
    public String appid;
    public String secretid;
    public String secretkey;
}

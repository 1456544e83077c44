/*
 * A response carrying the agreement content as a single string.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class LiveAgreementVo extends BaseVo {
    public String content;
}

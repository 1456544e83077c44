/*
 * Carries an im_id, its usersig and a tip string.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class TempUserVo extends BaseVo {
    public String im_id;
    public String usersig;
    public String tip;
}

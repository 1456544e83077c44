/*
 * Holds a single usersig string on top of the BaseVo fields.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class UserSigVo extends BaseVo {
    public String usersig;
}

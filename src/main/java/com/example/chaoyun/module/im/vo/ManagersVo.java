/*
 * Carries uids, a list of user id strings, beyond BaseVo.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.util.List;

public class ManagersVo extends BaseVo {
    public List<String> uids;
}

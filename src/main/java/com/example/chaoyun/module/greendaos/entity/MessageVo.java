/*
 * Wraps a list of MessageDataBean rows under the field data.
 */
package com.example.chaoyun.module.greendaos.entity;

import com.easyder.wrapper.core.model.BaseVo;
import java.util.List;

public class MessageVo extends BaseVo {
    public List<MessageDataBean> data;
}

package com.example.chaoyun.module.webview.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The answer to closing a live room.
 */
public class CloseJyLiveVo extends BaseVo {
}

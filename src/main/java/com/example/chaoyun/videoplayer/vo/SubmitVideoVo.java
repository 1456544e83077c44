package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The answer to a published video.
 */
public class SubmitVideoVo extends BaseVo {
}

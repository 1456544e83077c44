package com.example.chaoyun.module.MaterialLibrary.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The answer to counting a material's use.
 */
public class MaterialAddNumsVo extends BaseVo {
}

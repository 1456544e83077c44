package com.example.chaoyun.module.MaterialLibrary.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.util.List;

/**
 * A page of collected materials.
 */
public class MlCollectVo extends BaseVo {
    public int total;
    public List<MlListVo.ListDTO> list;
}

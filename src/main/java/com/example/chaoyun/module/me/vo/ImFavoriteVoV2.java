/*
 * Groups ImFavoriteVo.ListDTO entries under a month label. Each Month starts with an empty mutable
 * list that callers append to.
 */
package com.example.chaoyun.module.me.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 按月份分组的图片/视频收藏
 */
public class ImFavoriteVoV2 {

    public static class Month {
        public String month;
        public List<ImFavoriteVo.ListDTO> list = new ArrayList<>();

        public Month(String month) {
            this.month = month;
        }
    }
}

/*
 * Holds income paging data: next_id and has_more_data describe paging. Each ListDTO is a
 * create_date with its month total, both as strings.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.util.List;

/**
 * 直播收益 api/small_change/get_live_income.html
 */
public class MyIncomeVo extends BaseVo {
    public String util;
    public String balance_gift;
    public int has_more_data;
    public int next_id;
    public List<ListDTO> list;

    public static class ListDTO {
        public String create_date;
        public String month_total_inner;
    }
}

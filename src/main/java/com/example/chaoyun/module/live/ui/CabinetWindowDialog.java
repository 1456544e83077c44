/*
 * Read-only sheet listing the room's showcase products. Each time it starts, it posts
 * get_shop_list for liveId, and showContentView turns the reply into one "name  price" row per
 * product. Tapping a row does nothing.
 */
package com.example.chaoyun.module.live.ui;

import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;
import com.example.chaoyun.module.live.vo.LiveProductListVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's showcase as the host sees it.
 */
public class CabinetWindowDialog extends SheetDialog {
    private String liveId;
    private List<LiveProductListVo.ListDTO> products = new ArrayList<>();

    public static CabinetWindowDialog newInstance(String liveId) {
        CabinetWindowDialog dialog = new CabinetWindowDialog();
        dialog.liveId = liveId;
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_cabinet_window);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so reopening the sheet shows the current list rather than the
        // one from the last time.
        onRefresh();
    }

    /** Reloads the products of the room. */
    public void onRefresh() {
        // Without a presenter nothing is requested, and the rows stay as they were.
        if (presenter != null) {
            presenter.postData("api/v206.live_product/get_shop_list.html", new HeaderParams().getParams(),
                    new ParamsBuilder().put("live_id", liveId).put("next_id", "0").build(), LiveProductListVo.class);
        }
    }

    @Override
    protected void onRowClick(int position) {
    }

    @Override
    public <T extends BaseVo> void showContentView(String url, T data) {
        if (url.contains("get_shop_list")) {
            LiveProductListVo vo = (LiveProductListVo) data;
            // A missing list becomes empty, so the sheet shows no rows instead of failing in the
            // loop.
            products = vo.list != null ? vo.list : new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (LiveProductListVo.ListDTO product : products) {
                names.add(product.product_name + "  " + product.product_price);
            }
            rows.setNewInstance(names);
        }
    }
}

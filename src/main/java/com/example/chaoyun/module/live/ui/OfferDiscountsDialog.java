/*
 * Lets the host pick products from a list fetched when the sheet starts, toggling a pick on each
 * tap, and returns the picks to a GoodsDialog listener as one comma-joined string. Ids already
 * chosen arrive the same way and seed the picked list, so the loaded rows show a tick on those
 * products. The fetch goes through the sheet's presenter, and its result comes back in
 * showContentView.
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
 * Products the host offers at a discount in the room. Tapping a product picks or unpicks it; confirm hands the picked product ids, comma
 * separated, to the host screen.
 */
public class OfferDiscountsDialog extends SheetDialog {
    private GoodsDialog.OnGoodsListener listener;

    private String liveId;
    /**
     * Keeps picking order, with the ids passed in first and then taps in order. Ids not found
     * among the loaded products stay in the list and are sent back too.
     */
    private final List<String> picked = new ArrayList<>();
    private List<LiveProductListVo.ListDTO> products = new ArrayList<>();

    public static OfferDiscountsDialog newInstance(String liveId, String pidStr, GoodsDialog.OnGoodsListener listener) {
        OfferDiscountsDialog dialog = new OfferDiscountsDialog();
        dialog.liveId = liveId;
        dialog.listener = listener;
        if (pidStr != null && pidStr.length() > 0) {
            // "3,7" seeds [3, 7]; an empty or null string seeds nothing.
            for (String pid : pidStr.split(",")) {
                dialog.picked.add(pid);
            }
        }
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_select_goods);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the list is fetched again each time the sheet reappears.
        presenter.postData("api/v206.live_product/get_live_product_list.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("next_pid", "0").put("choice_pid", "-1").build(), LiveProductListVo.class);
    }

    @Override
    protected void onRowClick(int position) {
        String pid = products.get(position).pid;
        // remove reports whether the id was there, so one tap unpicks a picked product and picks
        // an unpicked one.
        if (!picked.remove(pid)) {
            picked.add(pid);
        }
        showRows();
    }

    @Override
    protected void onConfirm() {
        // With [3, 7] picked and 5 tapped, the listener gets "3,7,5"; with nothing picked it gets
        // an empty string.
        StringBuilder pids = new StringBuilder();
        for (String pid : picked) {
            if (pids.length() > 0) {
                pids.append(",");
            }
            pids.append(pid);
        }
        listener.spread(pids.toString());
    }

    private void showRows() {
        List<String> names = new ArrayList<>();
        for (LiveProductListVo.ListDTO product : products) {
            names.add((picked.contains(product.pid) ? "✓ " : "") + product.product_name);
        }
        rows.setNewInstance(names);
    }

    @Override
    public <T extends BaseVo> void showContentView(String url, T data) {
        if (url.contains("get_live_product_list")) {
            LiveProductListVo vo = (LiveProductListVo) data;
            // A missing list becomes empty, so the rows clear.
            products = vo.list != null ? vo.list : new ArrayList<>();
            showRows();
        }
    }
}

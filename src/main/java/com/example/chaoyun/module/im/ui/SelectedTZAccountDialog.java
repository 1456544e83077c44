/*
 * Posts the wallet request when the view is built and fills a one-column list from the reply in
 * showContentView. Each row shows a wallet name and is marked selected when its id equals the
 * qianbaoId given to newInstance. A row tap passes that wallet to the listener and closes the
 * sheet. The list stays empty until the reply arrives; the adapter exists by then because it is
 * created before the request is posted.
 */
package com.example.chaoyun.module.im.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.MvpDialogFragment;
import com.example.chaoyun.module.me.vo.WalletListVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

/**
 * Bottom sheet listing the user's token wallets; the one in use is marked. Picking one hands it,
 * with its limits and charges, to the screen and closes the sheet; cancel closes it.
 */
public class SelectedTZAccountDialog extends MvpDialogFragment {
    /**
     * listener and qianbaoId are plain fields set only by newInstance, not kept in the arguments
     * Bundle, so an instance the system recreates has both null: taps then only close the sheet
     * and no row is marked.
     */
    private OnSelectedListener listener;
    private String qianbaoId;
    private BaseQuickAdapter<WalletListVo.ListDTO, BaseViewHolder> adapter;

    /**
     * The two sub-interfaces add no methods, so a listener of any of the three types works with
     * newInstance.
     */
    public interface OnSelectedListener {
        void selectedTz(WalletListVo.ListDTO item);
    }

    public interface OnAccountSelectedListener extends OnSelectedListener {
    }

    public interface OnTzSelectedListener extends OnSelectedListener {
    }

    public static SelectedTZAccountDialog newInstance(OnSelectedListener listener, String qianbaoId) {
        SelectedTZAccountDialog dialog = new SelectedTZAccountDialog();
        dialog.listener = listener;
        dialog.qianbaoId = qianbaoId;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_imlive_list, container, false);
        ((TextView) view.findViewById(R.id.tv_imlive_dialog_title)).setText(R.string.s_selected_tz_account);
        RecyclerView recyclerView = view.findViewById(R.id.rv_imlive_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<WalletListVo.ListDTO, BaseViewHolder>(R.layout.item_imlive_text) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, WalletListVo.ListDTO item) {
                holder.setText(R.id.tv_imlive_item, item.qianbao_name);
                // The null check means a wallet without an id is never marked, and a null
                // qianbaoId marks no row, since equals(null) is false.
                holder.getView(R.id.tv_imlive_item).setSelected(item.qianbao_id != null && item.qianbao_id.equals(qianbaoId));
            }
        };
        // The adapter is read inside the lambda rather than the first parameter, so the wallet
        // comes from the same list that was shown.
        adapter.setOnItemClickListener((a, v, position) -> {
            if (listener != null) {
                listener.selectedTz(adapter.getItem(position));
            }
            // The sheet closes whether or not a listener was set.
            dismiss();
        });
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // Confirm is hidden because choosing happens by tapping a row.
        view.findViewById(R.id.tv_confirm).setVisibility(View.GONE);
        // Header parameters plus an empty body; the reply reaches showContentView with this URL.
        presenter.postData("api/v196.blockchain/bc_getuser_wallet.html", new HeaderParams().getParams(), new ParamsBuilder().build(), WalletListVo.class);
        return view;
    }

    @Override
    public <T extends BaseVo> void showContentView(String url, T data) {
        // Replies are told apart by a substring of their URL; any other reply is ignored.
        if (url.contains("bc_getuser_wallet")) {
            // setNewInstance replaces the whole list, so a second reply replaces the first, not
            // adds to it.
            adapter.setNewInstance(((WalletListVo) data).blockchain_list);
        }
    }
}

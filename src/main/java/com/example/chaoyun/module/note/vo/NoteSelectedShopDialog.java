/*
 * Builds one TextView per goods item across all shops into a single column, and marks the item
 * whose shop and goods indexes equal the positions it was given. A tap dismisses the dialog and
 * reports the goods with both indexes: through onCanleSelected when it was the marked item,
 * otherwise through onSelected. The dialog keeps no choice beyond the positions passed to
 * newInstance.
 */
package com.example.chaoyun.module.note.vo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.chaoyun.R;

/**
 * Picks the showcase goods a note links to: the goods of each shop, the chosen one marked.
 * Tapping the chosen goods again gives the choice up.
 */
public class NoteSelectedShopDialog extends DialogFragment {

    /**
     * Both calls carry the goods, its shop index and its index within that shop.
     */
    public interface NoteSelectedShopDialogInterface {
        void onSelected(GetCloudProListVo.ListDTO.ProListDTO proList, int selectedPosition, int sonSelectedPosition);

        void onCanleSelected(GetCloudProListVo.ListDTO.ProListDTO proList, int selectedPosition, int sonSelectedPosition);
    }

    /**
     * These fields are set only through newInstance and kept in fields rather than the arguments
     * Bundle.
     */
    private NoteSelectedShopDialogInterface listener;
    private GetCloudProListVo getCloudProListVo;
    /**
     * With sonSelectedPosition this names one goods item: 1 and 0 mark the first goods of the
     * second shop. Values that match no item mark nothing.
     */
    private int selectedPosition;
    private int sonSelectedPosition;

    public static NoteSelectedShopDialog newInstance(NoteSelectedShopDialogInterface listener, GetCloudProListVo getCloudProListVo, int selectedPosition, int sonSelectedPosition) {
        NoteSelectedShopDialog dialog = new NoteSelectedShopDialog();
        dialog.listener = listener;
        dialog.getCloudProListVo = getCloudProListVo;
        dialog.selectedPosition = selectedPosition;
        dialog.sonSelectedPosition = sonSelectedPosition;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_note_selected_shop, container, false);
        LinearLayout llGoods = view.findViewById(R.id.ll_goods);
        // A null response or list leaves the column empty, so only cancel shows.
        if (getCloudProListVo != null && getCloudProListVo.list != null) {
            for (int i = 0; i < getCloudProListVo.list.size(); i++) {
                GetCloudProListVo.ListDTO shop = getCloudProListVo.list.get(i);
                if (shop.pro_list == null) {
                    continue;
                }
                for (int j = 0; j < shop.pro_list.size(); j++) {
                    GetCloudProListVo.ListDTO.ProListDTO pro = shop.pro_list.get(j);
                    // It is inflated against ll_goods without attaching, so it gets that parent's
                    // layout params, and it is added at the end of the loop.
                    TextView tv = (TextView) inflater.inflate(R.layout.item_note_goods, llGoods, false);
                    tv.setText(pro.pro_title);
                    // Both indexes must match, so the same goods index in another shop stays
                    // unmarked.
                    boolean chosen = i == selectedPosition && j == sonSelectedPosition;
                    tv.setSelected(chosen);
                    // These are copied into effectively final locals for the click lambda.
                    int shopPosition = i;
                    int proPosition = j;
                    tv.setOnClickListener(v -> {
                        // The dialog is dismissed first and the listener is called after.
                        dismiss();
                        if (chosen) {
                            listener.onCanleSelected(pro, shopPosition, proPosition);
                        } else {
                            listener.onSelected(pro, shopPosition, proPosition);
                        }
                    });
                    llGoods.addView(tv);
                }
            }
        }
        // Cancel only closes the dialog; the listener hears nothing.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}

/*
 * Lists the winners of a lucky bag, one row per winner with nick name and amount. The list-taking
 * newInstance copies the winners into the sheet's own list, so later changes to the caller's list
 * are not seen. The boolean factory leaves the list empty, giving a title with no rows.
 */
package com.example.chaoyun.module.live.ui;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;
import com.example.chaoyun.module.live.vo.AnchorBagPopupVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The winners of the host's lucky bag, each with the amount won.
 */
public class LuckyBagWinnersDialog extends SheetDialog {
    private final List<AnchorBagPopupVo.WinnersBean> winners = new ArrayList<>();
    private boolean isWin;

    public static LuckyBagWinnersDialog newInstance(List<AnchorBagPopupVo.WinnersBean> winners) {
        LuckyBagWinnersDialog dialog = new LuckyBagWinnersDialog();
        if (winners != null) {
            dialog.winners.addAll(winners);
        }
        return dialog;
    }

    public static LuckyBagWinnersDialog newInstance(boolean isWin) {
        LuckyBagWinnersDialog dialog = new LuckyBagWinnersDialog();
        dialog.isWin = isWin;
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_lucky_bag_winners);
    }

    @Override
    protected List<String> getRows() {
        List<String> rows = new ArrayList<>();
        for (AnchorBagPopupVo.WinnersBean winner : winners) {
            // Two spaces separate name and amount, as in "nick  5.00"; a null field prints as
            // null.
            rows.add(winner.nick_name + "  " + winner.amount);
        }
        return rows;
    }
}

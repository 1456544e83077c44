/*
 * Gift sheet. On start it posts get_gift_list unless gifts are already loaded, and showContentView
 * turns the reply into "name  price" rows. A tap hands that gift to the listener's sendGift, and
 * confirm calls onRecharge. The balance string set from outside fills the title and, once the
 * message view exists, the message line.
 */
package com.example.chaoyun.module.live.ui;

import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;
import com.example.chaoyun.module.live.vo.GiftVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift sheet of a live room: the gifts with their prices and the gift balance. Tapping a gift
 * sends it through the room; confirm asks for a top-up.
 */
public class GiftDialog extends SheetDialog {
    private GiftDialogListener listener;
    private List<GiftVo.GiftListDTO> gifts = new ArrayList<>();
    /**
     * Starts empty so the title format has a value before any balance is set.
     */
    private String balanceGift = "";

    public interface GiftDialogListener {
        void openDialog(int dialogType);

        void onFocus(int focusType);

        void onInputComplete(String content);

        void openRechargeAgreement(String vipAgreement);

        void onCancel();

        void onRecharge();

        void rechargeSuccess();

        void sendGift(GiftVo.GiftListDTO giftListDTO);
    }

    public static GiftDialog newInstance(GiftDialogListener listener) {
        GiftDialog dialog = new GiftDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_gift_balance, balanceGift);
    }

    /** Reloads the gift list. */
    public void getData() {
        if (presenter != null) {
            presenter.postData("api/live/get_gift_list.html", new HeaderParams().getParams(), new ParamsBuilder().build(), GiftVo.class);
        }
    }

    public void setBalanceGift(String balanceGift) {
        this.balanceGift = balanceGift;
        // Before the view is built, message is null; the value is then only stored, and getTitle
        // reads it.
        if (message != null) {
            message.setText(getString(R.string.s_gift_balance, balanceGift));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only while the list is empty, so reopening keeps the gifts already shown; an empty
        // reply makes every start ask again.
        if (gifts.isEmpty()) {
            getData();
        }
    }

    @Override
    protected void onRowClick(int position) {
        // gifts and the rows are built in the same order, so the tapped position picks the
        // matching gift.
        listener.sendGift(gifts.get(position));
    }

    @Override
    protected void onConfirm() {
        listener.onRecharge();
    }

    @Override
    public <T extends BaseVo> void showContentView(String url, T data) {
        if (url.contains("get_gift_list")) {
            gifts = ((GiftVo) data).gift_list != null ? ((GiftVo) data).gift_list : new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (GiftVo.GiftListDTO gift : gifts) {
                names.add(gift.gift_name + "  " + gift.gift_price);
            }
            rows.setNewInstance(names);
        }
    }
}

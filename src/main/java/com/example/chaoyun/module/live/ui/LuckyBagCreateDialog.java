package com.example.chaoyun.module.live.ui;

import android.content.Context;
import android.widget.Toast;

import com.easyder.wrapper.base.presenter.ResponseCallback;
import com.easyder.wrapper.core.manager.RequestManager;

import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;
import com.example.chaoyun.module.live.vo.LiveBagConfigVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import network.ApiError;
import network.RequestBuilder2;

/**
 * The host puts a lucky bag in the room: the amount typed is posted, and once the server takes it
 * the host screen is told so it can show the bag.
 */
public class LuckyBagCreateDialog extends SheetDialog {
    private String liveId;
    private LiveBagConfigVo config;
    private OnBagCreatedListener listener;

    public interface OnBagCreatedListener {
        void onBagCreated();
    }

    public static LuckyBagCreateDialog newInstance(String liveId, LiveBagConfigVo config) {
        LuckyBagCreateDialog dialog = new LuckyBagCreateDialog();
        dialog.liveId = liveId;
        dialog.config = config;
        return dialog;
    }

    public void setOnBagCreatedListener(OnBagCreatedListener listener) {
        this.listener = listener;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_lucky_bag);
    }

    @Override
    protected String getInputHint() {
        return getString(R.string.s_lucky_bag_amount);
    }

    /**
     * The request outlives the sheet, which closes on confirm: the host screen hears of the new bag,
     * or the server's refusal is shown.
     */
    @Override
    protected void onConfirm() {
        final Context context = requireContext().getApplicationContext();
        final OnBagCreatedListener l = listener;
        RequestBuilder2 request = new RequestBuilder2(false, "apis/live/create_bag.html", BaseVo.class);
        request.setMethod(RequestBuilder2.POST);
        request.setHeaders(new HeaderParams().getParams());
        request.setParams(new ParamsBuilder().put("live_id", liveId).put("amount", input.getText().toString().trim()).build());
        RequestManager.getInstance().execute(request, new ResponseCallback() {
            @Override
            public void onSuccess(ApiError result) {
                if (l != null) {
                    l.onBagCreated();
                }
            }

            @Override
            public void onError(ApiError error) {
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

package com.example.chaoyun.module.live.ui;

import android.widget.Toast;

import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;
import com.example.chaoyun.module.live.vo.LiveBagConfigVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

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

    @Override
    protected void onConfirm() {
        presenter.postData("apis/live/create_bag.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("live_id", liveId).put("amount", input.getText().toString().trim()).build(), BaseVo.class);
    }

    @Override
    public <T extends BaseVo> void showContentView(String url, T data) {
        if (url.contains("create_bag") && listener != null) {
            listener.onBagCreated();
        }
    }
}

/*
 * Keeps one hidden TextView that shows the sender and gift for SHOW_MILLIS after each gift arrives
 * and then hides it; a newer gift restarts that timer.
 */
package com.example.chaoyun.module.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.chaoyun.R;
import com.example.chaoyun.module.live.vo.LiveCustomMessageVo;

/**
 * Shows a gift sent in the room for a few seconds. The room hands each gift message over through
 * onActivityResult with the "liveCustomMessageVo" extra.
 */
public class GiftShowFragment extends Fragment {
    private static final long SHOW_MILLIS = 3000;
    /**
     * A main-looper handler, so the delayed hide touches the view on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tvGift;

    public static GiftShowFragment newInstance() {
        return new GiftShowFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole view is this TextView, hidden until the first gift.
        tvGift = new TextView(inflater.getContext());
        tvGift.setVisibility(View.GONE);
        return tvGift;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent or extra yields null and the call returns.
        LiveCustomMessageVo vo = data == null ? null : (LiveCustomMessageVo) data.getSerializableExtra("liveCustomMessageVo");
        // tvGift is null before onCreateView, so results arriving earlier are dropped.
        if (vo == null || tvGift == null) {
            return;
        }
        tvGift.setText(getString(R.string.s_gift_sent, vo.nick_name, vo.gid));
        tvGift.setVisibility(View.VISIBLE);
        // Drops the pending hide, so a gift at 0 s followed by another at 2 s stays visible until
        // 5 s, not 3 s.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::clare, SHOW_MILLIS);
    }

    /** Hides the gift shown. */
    public void clare() {
        // Cancels any pending hide as well, so a later post cannot act on a view already cleared.
        handler.removeCallbacksAndMessages(null);
        if (tvGift != null) {
            tvGift.setVisibility(View.GONE);
        }
    }
}

package com.example.chaoyun.module.live;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.UserHelper;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.live.adapter.LookLiveAdapter;
import com.example.chaoyun.module.live.ui.CabinetWindowShoppingDialog;
import com.example.chaoyun.module.live.ui.GiftDialog;
import com.example.chaoyun.module.live.ui.LiveShareDialog;
import com.example.chaoyun.module.live.ui.LuckyBagOngoingDialog;
import com.example.chaoyun.module.live.ui.LuckyBagThanksDialog;
import com.example.chaoyun.module.live.ui.LuckyBagWinDialog;
import com.example.chaoyun.module.live.ui.LuckyBagWinnersGuanZhongDialog;
import com.example.chaoyun.module.live.vo.AnchorBagPopupVo;
import com.example.chaoyun.module.live.vo.CheckBagVo;
import com.example.chaoyun.module.live.vo.PlayInfoListVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.MyWebview;
import com.example.chaoyun.videoplayer.dialog.TaskCenterDialog;
import com.example.chaoyun.videoplayer.vo.SeeRewardVo;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.tencent.rtmp.ui.TXCloudVideoView;
import java.util.ArrayList;
import java.util.List;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import density.DensityUtils;

import helper.HelperCallback;

import resources.ColorResUtil;

/**
 * 观看直播页面
 */

public class LookLiveActivityV2 extends WrapperMvpActivity<CommonPresenter>
        implements NestedRefreshLayout.RefreshListener, GiftDialog.GiftDialogListener, AppConfig, LookLiveAdapter.LookLiveAdapterListener, CabinetWindowShoppingDialog.CabinetShoppingListener, UserHelper, ITUINotification {
    private LinearLayout ll_lian_mai_t_user;
    private WindowManager wm;
    private int height;
    protected MyWebview mWebView;
    private RelativeLayout linearLayout;
    private ImageView imageView;
    private TXCloudVideoView videoView;
    private LinearLayout llLookLive;
    private ViewGroup webViewContainer; // WebView容器

    @BindView(R.id.rl_look_live_sss)
    DrawerLayout rlLookLive;
    private RelativeLayout rl_look_live;
    private float mLastTx = 0;
    private float mLastTy = 0;
    private V2TXLivePlayer mLivePlayer;
    /**
     * -1 means no stream is playing.
     */
    private int mPlayingPosition = -1;
    private boolean mIsSmall = false;
    private LookLiveAdapter adapter;
    private int type;

    private int initialX;
    private int initialY;
    private float initialTouchX;
    private float initialTouchY;


    @BindView(R.id.look_gif)
    ImageView look_gif;

    private boolean gifIsPlay;

    private List<Integer> giftGid = new ArrayList<>();

    CheckBagVo checkBagVo;

    private TextView tv_fd_time;
    private int thisSharePosition;
    private BaseRecyclerHolder baseRecyclerHolder;

    private WebParameterVo webParameterVo;

    private void showHbDialog(SeeRewardVo seeRewardVo) {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.show_hb_dialog;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_hb_amount, seeRewardVo.amonut);
                helper.setText(R.id.tv_hb_unit, seeRewardVo.unit);
                helper.setText(R.id.tv_hb_str, seeRewardVo.brief);
                helper.setText(R.id.tv_hb_type, seeRewardVo.source);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_vp_i_know) {
                            dismiss();
                        }
                    }
                }, R.id.tv_vp_i_know);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // The red-packet dialog is 682 dp wide and centred.
                setDialogParams(dialog, DensityUtils.dp2px(682), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    private int mFdRemainingSeconds;
    private Handler mFdCountdownHandler;
    private Runnable mFdCountdownRunnable;


    /**
     * Shows a bottom-style dialog with at most one instance per tag. It does nothing if the
     * activity is finishing or destroyed, or if its state is already saved, because showing a
     * fragment after the state is saved throws IllegalStateException.
     */
    private void showLuckyBagDialogSafely(String tag, androidx.fragment.app.DialogFragment dialog) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }

        // Any fragment already under this tag is dismissed and removed first, so repeated bag
        // events replace the dialog instead of stacking copies.
        androidx.fragment.app.Fragment existingFragment = fragmentManager.findFragmentByTag(tag);
        if (existingFragment != null) {
            if (existingFragment instanceof androidx.fragment.app.DialogFragment) {
                ((androidx.fragment.app.DialogFragment) existingFragment).dismissAllowingStateLoss();
            }
            fragmentManager.beginTransaction()
                    .remove(existingFragment)
                    .commitAllowingStateLoss();
        }

        dialog.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);

        // The show is posted to the next message-loop turn, so the pending removal commit runs
        // before the new dialog is added.
        new android.os.Handler().post(new Runnable() {
            @Override
            public void run() {
                // The activity can finish or save its state between posting and running, so every
                // guard is checked again here.
                if (isFinishing() || isDestroyed() || fragmentManager.isStateSaved()) {
                    return;
                }

                // This catches a fragment added under the same tag after the first removal and
                // before this runnable ran.
                androidx.fragment.app.Fragment handlerFragment = fragmentManager.findFragmentByTag(tag);
                if (handlerFragment != null) {
                    fragmentManager.beginTransaction()
                            .remove(handlerFragment)
                            .commitAllowingStateLoss();
                }
                dialog.show(fragmentManager, tag);
            }
        });
    }


    private void showLuckyBagOngoingDialog(String bagId, AnchorBagPopupVo bagData) {
        // No ongoing-bag dialog is shown while normal live bags are disabled.
        if (!isNormalLiveBagEnabled()) {
            return;
        }
        // The ongoing dialog is given a fixed 1-second countdown, and its end triggers the same
        // draw check as the local countdown.
        int countdownSeconds = 1;
        LuckyBagOngoingDialog dialog = LuckyBagOngoingDialog.newInstance(bagId, bagData, countdownSeconds);
        dialog.setOnCountdownFinishedListener(new LuckyBagOngoingDialog.CountdownFinishedListener() {
            @Override
            public void onCountdownFinished() {
                LookLiveActivityV2.this.notifyBagDrawIfNeeded();
            }
        });
        dialog.setOnJoinBagSuccessListener(new LuckyBagOngoingDialog.JoinBagSuccessListener() {
            @Override
            public void onJoinBagSuccess(String bagId) {
                // The cached bag state is updated locally after a successful join, without
                // reloading it.
                if (checkBagVo != null) {
                    checkBagVo.my_status = "1";
                }
            }
        });
        showLuckyBagDialogSafely("LuckyBagOngoingDialog", dialog);
    }


    private void showLuckyBagThanksDialog(String bagId, String accountId) {
        LuckyBagThanksDialog dialog = LuckyBagThanksDialog.newInstance(bagId, accountId);
        showLuckyBagDialogSafely("LuckyBagThanksDialog", dialog);
    }


    private void showLuckyBagWinDialog(String accountId, String nickname, String headImg) {
        LuckyBagWinDialog dialog = LuckyBagWinDialog.newInstance(accountId, nickname, headImg);
        showLuckyBagDialogSafely("LuckyBagWinDialog", dialog);
    }


    private void showLuckyBagWinnersDialog(String bagId, String accountId) {
        LuckyBagWinnersGuanZhongDialog dialog = LuckyBagWinnersGuanZhongDialog.newInstance(bagId, accountId);
        showLuckyBagDialogSafely("LuckyBagWinnersDialog", dialog);
    }


    /**
     * Any earlier chain is stopped first; two chains would each decrement the shared counter,
     * making it count down twice per second.
     */
    private void startFdCountdown() {
        stopFdCountdown();
        // The no-argument Handler binds to the calling thread's looper, and the runnable updates
        // views, so this must be called on the main thread.
        mFdCountdownHandler = new Handler();
        mFdCountdownRunnable = new Runnable() {
            @Override
            public void run() {
                // The current value is shown first and then decremented. Starting from 3, it shows
                // 3, 2 and 1 one second apart, and "已结束" appears 3 seconds after start.
                if (mFdRemainingSeconds <= 0) {
                    if (checkBagVo != null) {
                        // At zero the cached bag is marked with status 2, the ticking stops, and
                        // the draw check runs once.
                        checkBagVo.status = 2;
                    }
                    tv_fd_time.setText("已结束");
                    stopFdCountdown();
                    notifyBagDrawIfNeeded();
                    return;
                }
                tv_fd_time.setText(formatCountdownTime(mFdRemainingSeconds));
                mFdRemainingSeconds--;
                mFdCountdownHandler.postDelayed(this, 1000);
            }
        };
        mFdCountdownHandler.post(mFdCountdownRunnable);
    }

    /**
     * This removes only pending ticks and is a no-op if the countdown never started.
     */
    private void stopFdCountdown() {
        if (mFdCountdownHandler != null && mFdCountdownRunnable != null) {
            mFdCountdownHandler.removeCallbacks(mFdCountdownRunnable);
        }
    }


    private void showPermissionDialog(String msg) {
        // The previous permission dialog is cancelled so only one is shown. The field is static
        // and is shared by all instances.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }

        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestSettingCanDrawOverlays();
                        mPermissionDialog.cancel();
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        // When overlay permission is declined, the page opens as a full WebView
                        // activity instead.
                        startWebViewActivity();

                    }
                }).create();
        // A dialog is not shown on a finishing activity, since its window token may already be
        // gone.
        if (!isFinishing()) {
            mPermissionDialog.show();
        }

    }

    private static AlertDialog mPermissionDialog;

    private void startWebView(String title, String loadUrl, String jy_live_id) {
        WebParameterVo vo = new WebParameterVo();
        vo.title = title;
        vo.loadUrl = loadUrl;
        vo.jy_live_id = jy_live_id;
        vo.isJyLive = true;
        vo.isJyZhuBo = false;
        startActivity(WebViewActivity.getIntent(mActivity, vo, 3));
    }

    private void startWebViewActivity() {
        // Without page parameters, only a network-error toast is shown.
        if (webParameterVo != null) {
            WebViewActivity.startIntent(mActivity, webParameterVo);
        } else {
            showToast(getString(R.string.s_wangluo_cuowu));
        }
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog(PlayInfoListVo.ListDTO data, int position) {
        // The position is recorded even when sharing is refused because the share URL is empty.
        thisSharePosition = position;
        if (TextUtils.isEmpty(data.share_url)) {
            showToast(getString(R.string.s_ban_on_sharing));
            return;
        }
        androidx.fragment.app.DialogFragment dialog = LiveShareDialog.newInstance(1, data, this);
        dialog.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "ShareDialog");
    }


    /**
     * 显示任务中心对话框
     */
    private void showTaskCenterDialog(int id) {
        androidx.fragment.app.DialogFragment dialog = TaskCenterDialog.newInstance(id);
        dialog.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "VideoDetailsActivityV2");
    }

    @Override
    public void gifPlayComplete() {
        gifIsPlay = false;
        look_gif.setBackground(null);
        // The head of giftGid is the gif that just finished. It is removed, and the next one plays
        // or the view is hidden when none remain. The size check avoids removing from an empty
        // list.
        if (giftGid.size() >= 1) {
            giftGid.remove(0);
            if (giftGid.size() == 0) {
                look_gif.setVisibility(View.GONE);
            } else {
                isGifPlay();
            }
        }
    }

    public void hideWindowManager() {
        // Emptying the floating container first detaches videoView. A view can have only one
        // parent, and addView throws if it still has one.
        linearLayout.removeAllViews();
        llLookLive.addView(videoView);
        if (wm != null) {
            wm.removeView(linearLayout);
            wm = null;
        }

    }


    // 将视频移入可拖动的悬浮窗
    private void showWindowManager() {
        // The inline container is emptied for the same reason before videoView moves into the
        // floating window.
        llLookLive.removeAllViews();
        linearLayout.addView(videoView);
        linearLayout.addView(imageView);
        wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // An application overlay window requires the draw-over-other-apps permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.width = DensityUtils.dp2px(230);
        layoutParams.height = DensityUtils.dp2pxHeight(380);
        layoutParams.dimAmount = 0.0f;
        // Horizontal offset example: with a 1080 px screen and a 690 px window, x = (1080 - 690) /
        // 2 - 15 = 180.
        layoutParams.x += (width - layoutParams.width) / 2 - 15;
        layoutParams.y += 100;
        // The window is not focusable, so key input goes to the windows behind it. It is not
        // touch-modal, so touches outside it pass through.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wm.addView(linearLayout, layoutParams);
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The start position is stored on down, and each move applies the total
                        // offset from it, so rounding does not accumulate. Down returns true so
                        // the move events that follow are delivered.
                        initialX = layoutParams.x;
                        initialY = layoutParams.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        layoutParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                        layoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                        wm.updateViewLayout(linearLayout, layoutParams);
                        return true;
                }
                return false;
            }
        });
    }

    // 小窗模式下跟随手指移动窗口
    public void huadong() {
        // Unlike the overlay drag, this applies per-event deltas and moves the activity's own
        // window only while mIsSmall is true.
        rlLookLive.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        new StringBuilder().append("down ").append(event);
                        mLastTx = event.getRawX();
                        mLastTy = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        new StringBuilder().append("move ").append(event);
                        final float tx = event.getRawX();
                        final float ty = event.getRawY();
                        final float dx = tx - mLastTx;
                        final float dy = ty - mLastTy;
                        mLastTx = tx;
                        mLastTy = ty;
                        new StringBuilder().append("  dx: ").append(dx).append(", dy: ").append(dy);
                        if (mIsSmall) {
                            final WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.x = (int) (lp.x + dx);
                            lp.y = (int) (lp.y + dy);
                            getWindow().setAttributes(lp);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        new StringBuilder().append("up ").append(event);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        new StringBuilder().append("cancel ").append(event);
                        return true;
                }
                return false;
            }
        });
    }


    //播放前先关闭前一个视频
    private void startLivePlayback(int position) {
        // Requests with no player, no adapter or an out-of-range position are ignored.
        if (mLivePlayer == null || adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        // Selecting the stream that is already playing does not restart it.
        if (position == mPlayingPosition) {
            return;
        }
        // The previous stream is stopped before the view checks, so it stops even when the new one
        // cannot be rendered.
        stopLivePlayback();
        if (videoView == null || llLookLive == null) {
            return;
        }
        mLivePlayer.setRenderView(videoView);
        mLivePlayer.startLivePlay(adapter.getFlv(position));
        mLivePlayer.resumeAudio();
        mLivePlayer.resumeVideo();
        // The position is recorded only after playback has been started.
        mPlayingPosition = position;

    }


    private void stopLivePlayback() {
        // The position is reset first, so a later start on the same position is not skipped as
        // already playing.
        mPlayingPosition = -1;
        // Co-host (lian mai) mode is ended only while its user bar is visible.
        if (ll_lian_mai_t_user != null && ll_lian_mai_t_user.getVisibility() == View.VISIBLE) {
            endLianMai();
        }
        if (mLivePlayer != null) {
            mLivePlayer.pauseAudio();
            mLivePlayer.pauseVideo();
            mLivePlayer.stopPlay();
        }
        //停止webview
        if (mWebView != null) {
            // The WebView is paused, the page is sent 'set_stop', and every HTML video element on
            // the page is paused before the container is emptied.
            mWebView.onPause();
            mWebView.evaluateJavascript("AppSdk.receive_app_data('set_stop')", null);
            mWebView.evaluateJavascript("(function(){var v=document.getElementsByTagName('video');for(var i=0;i<v.length;i++){v[i].pause();}})()", null);
        }
        stop2();
        if (webViewContainer != null) {
            webViewContainer.removeAllViews();
        }
    }

    /**
     * Restores the live view to full size with zero margins and hides the co-host views.
     * baseRecyclerHolder must already be set.
     */
    public void endLianMai() {
        baseRecyclerHolder.getView(R.id.iv_lian_mai_bc).setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        rl_look_live.setLayoutParams(params);
        ll_lian_mai_t_user.setVisibility(View.GONE);
    }


    @Override
    public int getViewLayout() {
        return R.layout.activity_look_live;
    }

    public View getEmptyView(RecyclerView recyclerView, String emptyMsg) {
        return getHelperView(recyclerView, R.layout.view_no_live, new HelperCallback() {
            @Override
            public void help(ViewHelper helper) {
                helper.getView(R.id.vp_ll_no_login).setBackgroundColor(ColorResUtil.getColor(R.color.textSuper));
                helper.setVisible(R.id.tv_back, true);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_back) {
                            finish();
                        }
                    }
                }, R.id.tv_back);
            }
        });
    }
}

/*
 * Runs the broadcaster's side of a live stream. It loads the room's ready info, lets the host
 * change the cover image and room name, and previews the camera through a TXLivePusher. When the
 * host asks to begin, it posts for a push URL and starts pushing. Successful server replies are
 * handled in showContentView, which branches on the request URL, so a name change chains
 * updateLiveInfo, then startLive, then setLiveDex. Group messages from the IM SDK reach
 * GroupMessageListener and are posted to the UI thread, where custom JSON payloads update likes,
 * gifts and the promoted link. A beauty and filter panel shares one seek bar, and
 * specialEffectsType, beautyType and filterType decide which level each bar change writes.
 */
package com.example.chaoyun.module.live;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.NetBroadcastReceiver;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.live.adapter.BarrageAdapter;
import com.example.chaoyun.module.live.adapter.BeautyAdapter;
import com.example.chaoyun.module.live.adapter.FilterAdapter;
import com.example.chaoyun.module.live.adapter.SpecialEffectsAdapter;
import com.example.chaoyun.module.live.ui.LianMaiDialog;
import com.example.chaoyun.module.live.ui.LiveShareDialog;
import com.example.chaoyun.module.live.ui.OnLineDialog;
import com.example.chaoyun.module.live.ui.PromoteDialog;
import com.example.chaoyun.module.live.vo.BeautyVo;
import com.example.chaoyun.module.live.vo.FilterVo;
import com.example.chaoyun.module.live.vo.LiveCustomMessageVo;
import com.example.chaoyun.module.live.vo.MessageVo;
import com.example.chaoyun.module.live.vo.PlayInfoListVo;
import com.example.chaoyun.module.live.vo.PromoteBaseVo;
import com.example.chaoyun.module.live.vo.PromoteVo;
import com.example.chaoyun.module.live.vo.ReadyInfoVo;
import com.example.chaoyun.module.live.vo.SpecialEffectsVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.widget.ChristmasView;
import com.example.chaoyun.widget.RoundBackgroundSpan;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.event.BarrageEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import shape.GradientBuilder;
import permission.PermissionRequester;

import codec.ByteDecoder;
import common.ColorResUtil;

import keyboard.SoftKeyboardWatcher;

import network.ApiError;

import density.DensityUtils;

import org.greenrobot.eventbus.Subscribe;

public class LiveActivity extends WrapperPickerActivity<CommonPresenter> implements SeekBar.OnSeekBarChangeListener, PromoteDialog.Callback, NetBroadcastReceiver.NetStateListener, LianMaiDialog.Callback, PermissionUtils.PermissionCallback {
    /**
     * Flipped on each ll_flip click and starts false, so the flash toggle shows a toast and
     * refuses until the camera has been switched once; whenever it flips back to false the flash
     * icon's selection is cleared.
     */
    public boolean cameraAfter;

    @BindView(R.id.iv_barrage)
    ImageView ivBarrage;

    @BindView(R.id.iv_common_arrow)
    ImageView ivCommonArrow;

    @BindView(R.id.iv_cover)
    ImageView ivCover;

    @BindView(R.id.iv_flash)
    ImageView ivFlash;

    @BindView(R.id.iv_live_like)
    ImageView ivLiveLike;

    @BindView(R.id.tv_live_share)
    ImageView ivLiveShare;

    @BindView(R.id.iv_live_sv_link)
    ImageView ivLiveSvLink;

    @BindView(R.id.iv_Pause)
    ImageView ivPause;

    @BindView(R.id.iv_sel_an)
    ImageView ivSelAn;

    @BindView(R.id.iv_sel_pay)
    ImageView ivSelPay;

    @BindView(R.id.live_barrage_RecyclerView)
    RecyclerView liveBarrageRecyclerView;

    @BindView(R.id.ll_attribute)
    LinearLayout llAttribute;

    @BindView(R.id.ll_barrage)
    LinearLayout llBarrage;

    @BindView(R.id.ll_flip)
    LinearLayout llFlip;

    @BindView(R.id.ll_left_corner)
    RelativeLayout llLeftCorner;

    @BindView(R.id.ll_live_bottom)
    LinearLayout llLiveBottom;

    @BindView(R.id.ll_live_cover)
    LinearLayout llLiveCover;

    @BindView(R.id.ll_live_in_live)
    LinearLayout llLiveInLive;

    @BindView(R.id.ll_live_link)
    LinearLayout llLiveLink;

    @BindView(R.id.ll_online)
    LinearLayout llOnline;

    @BindView(R.id.ll_show_gift)
    LinearLayout llShowGift;

    @BindView(R.id.ll_skin_care)
    LinearLayout llSkinCare;

    @BindView(R.id.ll_lianmai_loding)
    LinearLayout ll_lianmai_loding;

    @BindView(R.id.ll_ll_online)
    LinearLayout llllOnline;

    /**
     * One bar serves both the beauty and the filter settings. Its listener is attached only when
     * openBeauty first builds the panel, so onProgressChanged never runs before beautyVoList and
     * the filter arrays exist.
     */
    @BindView(R.id.beauty_seek_bar_third)
    SeekBar mSeekBarLevel;

    @BindView(R.id.pusher_tx_cloud_view)
    TXCloudVideoView pusherTxCloudView;

    @BindView(R.id.rl_live_prepare)
    RelativeLayout rlLivePrepare;

    @BindView(R.id.rv_beauty)
    RecyclerView rvBeauty;

    @BindView(R.id.rv_filter)
    RecyclerView rvFilter;

    @BindView(R.id.rv_special_effects)
    RecyclerView rvSpecialEffects;

    @BindView(R.id.tv_cover_name)
    EditText tvCoverName;

    @BindView(R.id.tv_exceptional)
    TextView tvEExceptional;

    @BindView(R.id.tv_live_comments)
    TextView tvLiveComments;

    @BindView(R.id.tv_live_in_live)
    TextView tvLiveInLive;

    @BindView(R.id.tv_live_lik_number)
    TextView tvLiveLikNumber;

    @BindView(R.id.tv_live_link_name)
    TextView tvLiveLinkName;

    @BindView(R.id.tv_online)
    TextView tvOnline;

    @BindView(R.id.tv_progress)
    TextView tvProgress;

    @BindView(R.id.tv_room_id)
    TextView tvRoomId;

    @BindView(R.id.tv_up_cover)
    TextView tvUpCover;

    @BindView(R.id.tv_top_text)
    TextView tv_top_text;
    /**
     * Built lazily by openBeauty, together with the special effects and filter adapters, the first
     * time the beauty panel is opened.
     */
    private BeautyAdapter beautyAdapter;

    @BindView(R.id.rl_live)
    RelativeLayout rlLive;
    /**
     * Kept so that a send_gift custom message can refresh the online list while that dialog is on
     * screen; it is replaced on each onlineDialog call.
     */
    private OnLineDialog onLineDialog;
    private FilterAdapter filterAdapter;
    private SpecialEffectsAdapter specialEffectsAdapter;

    /**
     * Filled in initView and handed to the pusher with setConfig before the camera preview starts.
     */
    public TXLivePushConfig mLivePushConfig;

    // 连麦申请
    @BindView(R.id.ll_lianmai)
    LinearLayout ll_lianmai;

    // 顶部消息
    @BindView(R.id.ll_tops)
    LinearLayout ll_tops;

    /**
     * Explanation dialog that is shown 480 ms after a permission request unless the permission
     * result has already come back; onRequestPermissionsResult dismisses it.
     */
    private WrapperDialog authoritysDialog;

    // 输入评论
    private WrapperDialog inputCommentDialog;

    private BarrageAdapter barrageAdapter;

    /**
     * TYPE_BEAUTY or TYPE_FILTER; it chooses which settings the shared seek bar and the reset
     * button act on. The default 0 means beauty until the second special effects tab is picked.
     */
    private int specialEffectsType;
    /**
     * Null until the get_open_live_ready_info reply arrives. The begin button and the custom
     * message handler read its room_name and live_id, so both rely on that reply having come
     * first.
     */
    private ReadyInfoVo readyInfoVo;
    /**
     * Null until the get_push_url reply arrives; onlineDialog reads open_gift from it, and the
     * share dialog is given it directly.
     */
    private PlayInfoListVo.ListDTO startLiveVo;
    private static final int TYPE_BEAUTY = 0;
    private static final int TYPE_FILTER = 1;

    private NetBroadcastReceiver netBroadcastReceiver;

    private WrapperDialog netWorkDialog;

    private LinearLayout ll_input_comments_et;
    /**
     * Last comment text taken from the input field, read by both the send button and the keyboard
     * action before sendMeg.
     */
    private String replyContent;
    /**
     * Word list handed to ByteDecoder.replaceKeywords for each outgoing comment.
     */
    public List<String> keywords;
    private GroupMessageListener v2TIMSimpleMsg;

    /**
     * Set only by joinGroup. Incoming text messages are matched against it, and sendMeg sends to
     * it, so comments need a joined group.
     */
    private String groupId;

    private TXLivePusher mLivePusher;

    private CameraManager mCameraManager;
    private String mCameraId;

    private TXBeautyManager txBeautyManager;

    /**
     * One BeautyVo per title in s_arr_beauty, indexed by beautyType. It is filled once in
     * openBeauty, and each entry uses only the level fields for its own index (smooth for 0,
     * natural for 1, pitu for 2, white for 3, ruddy for 4).
     */
    private List<BeautyVo> beautyVoList = new ArrayList<>();
    /**
     * Index into beautyVoList; for indexes 0 to 2 it is also passed to setBeautyStyle as the
     * style. It starts at 0, which initView also applies.
     */
    private int beautyType;

    /**
     * Per filter index: filterLevel holds the clamped 1 to 9 level (divided by 10 to get the
     * filter strength), and filterLevelShow holds the raw bar progress. Both arrays are sized to
     * s_arr_filter and start at 5 and 50.
     */
    private Integer[] filterLevel;
    private Integer[] filterLevelShow;
    /**
     * Index of the selected filter, set by the filter list. decodeFilterResource maps index 0 to
     * no bitmap.
     */
    private int filterType;

    /**
     * Viewer count shown in tvOnline. Barrage events move it up or down by one, and
     * getGroupFriendList overwrites it with the size of the member list.
     */
    private int onLineNum;

    //小雪花
    @BindView(R.id.christ_mas_view_live)
    ChristmasView christ_mas_view_live;

    Handler handler;

    /**
     * Kept so the update_extension_info reply can dismiss the promote sheet that started the
     * update.
     */
    private PromoteDialog promoteDialog;
    /**
     * Copied from readyInfoVo when the ready info arrives. It screens gift messages and is passed
     * to the connection and online dialogs.
     */
    private String live_id;
    private GiftShowFragment giftShowFragment;
    /**
     * These two constants are sent as update_field. showContentView compares updateLiveType
     * against them with ==, which matches because updateLiveInfo stores whichever constant
     * reference it was passed, so callers must pass these constants themselves.
     */
    private static final String TYPE_ROOM_NAME = "room_name";
    private static final String TYPE_COVER_IMAGE = "cover_image";
    /**
     * Remembers which field the last update_live_info request changed, so its reply either toasts
     * (cover) or goes on to startLive (room name).
     */
    private String updateLiveType;
    /**
     * Extension link settings built up by the promote callbacks. selLink sets mode 1 with
     * external_id, the fill-in dialog sets mode 2 with title and URL, and both set extend_icon.
     * updatePromoteLink and startLive both send these settings.
     */
    private PromoteVo promoteVo = new PromoteVo();

    /**
     * True while a permission request is pending. The delayed explanation dialog checks it, and
     * onRequestPermissionsResult clears it so a late show is skipped.
     */
    private boolean isshowauthoritys = true;//是否显示权限弹框

    private MMKV mmkv;
    /**
     * Last custom payload that was fully handled; an identical payload arriving right after it is
     * ignored.
     */
    private String customMessageStr = "";
    /**
     * Title and URL from the latest update_live_extension_info message.
     */
    private WebParameterVo webParameterVo = new WebParameterVo();

    /**
     * Only one settings prompt exists at a time; showPermissionDialog cancels the old one before
     * building a new one.
     */
    private AlertDialog mPermissionDialog;

    public static Intent getIntent(Context mContext) {
        return new Intent(mContext, LiveActivityV2.class);
    }

    /**
     * Pausing here stops both preview and push whenever the activity leaves the foreground. In the
     * shown code, resume() is called only from the pause toggle and from the pause dialog's resume
     * button.
     */
    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    /**
     * The picked image's compressed path is preferred and the real path is used when that is
     * empty. The image is shown in ivCover at once and uploaded as the new cover through
     * updateLiveInfo; its reply only shows a toast.
     */
    @Override
    public void obtainMediaResult(List<LocalMedia> localMedia) {
        for (int i = 0; i < localMedia.size(); i++) {
            LocalMedia media = localMedia.get(0);
            String picPath = media.getCompressPath();
            if (TextUtils.isEmpty(picPath)) {
                picPath = media.getRealPath();
            }

            File file = new File(picPath);
            ImageManager.loadImage(mActivity, ivCover, picPath);
            updateLiveInfo(TYPE_COVER_IMAGE, picPath);
        }
    }

    /**
     * The null checks let this run even if initView has not yet created the pusher or bound the
     * view.
     */
    private void pause() {
        if (pusherTxCloudView != null) {
            pusherTxCloudView.onPause();
        }
        if (mLivePusher != null) {
            mLivePusher.pausePusher();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Registered with the IM manager in initView and removed in onDestroy using the same instance.
     * Its callbacks post their view work to the UI thread with runOnUiThread.
     */
    public class GroupMessageListener extends V2TIMSimpleMsgListener {
        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String customData1 = ByteDecoder.decode(customData);
                    new StringBuilder().append("GroupCustom msgID=").append(msgID)
                            .append(" groupID=").append(groupID)
                            .append(" sender=").append(sender.toString())
                            .append(" text").append(customData1);

                    // Drops an exact repeat of the previous handled payload. Because
                    // customMessageStr is updated only at the end of run, payloads that returned
                    // early do not count as handled.
                    if (customMessageStr.equals(customData1)) return;

                    LiveCustomMessageVo liveCustomMessageVo = new Gson().fromJson(customData1, LiveCustomMessageVo.class);
                    if(!liveCustomMessageVo.live_id.equals(readyInfoVo.live_id)) return;

                    switch (liveCustomMessageVo.method) {
                        case "update_live_extension_info"://直播扩展展示
                            // The link bar is made visible only when URL, title and icon are all
                            // present, with icon 0 meaning absent. For example, icon 2 with a
                            // title and URL shows the bar with the cheche image, while icon 0
                            // hides it even if the other two are set. Icon values other than 0 to
                            // 3 leave the current image unchanged.
                            if (!TextUtils.isEmpty(liveCustomMessageVo.extend_url) && !TextUtils.isEmpty(liveCustomMessageVo.extend_title) && liveCustomMessageVo.extend_icon != 0) {
                                llLiveLink.setVisibility(View.VISIBLE);
                                tvLiveLinkName.setText(liveCustomMessageVo.extend_title);
                            }

                            switch (liveCustomMessageVo.extend_icon) {
                                case 0:
                                    llLiveLink.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    ivLiveSvLink.setImageResource(R.mipmap.links);
                                    break;
                                case 2:
                                    ivLiveSvLink.setImageResource(R.mipmap.cheche);
                                    break;
                                case 3:
                                    ivLiveSvLink.setImageResource(R.mipmap.dianpu);
                                    break;
                            }
                            // The title and URL are stored even when the bar stays hidden, and the
                            // bar label is updated again below in every case.
                            webParameterVo.title = liveCustomMessageVo.extend_title;
                            webParameterVo.loadUrl = liveCustomMessageVo.extend_url;
                            tvLiveLinkName.setText( liveCustomMessageVo.extend_title );
                            break;
                        case "update_agree_count"://点赞数更新
                            tvLiveLikNumber.setText(liveCustomMessageVo.agree_count);
                            break;

                        case "send_gift"://送礼物
                            // A gift is dropped only when both the message's live_id and this
                            // activity's live_id are non-empty and differ; if either is empty the
                            // gift is shown.
                            if (!TextUtils.isEmpty(liveCustomMessageVo.live_id) && (!TextUtils.isEmpty(live_id) && !liveCustomMessageVo.live_id.equals(live_id))) {
                                return;
                            }
                            // The gift display fragment receives the message through
                            // onActivityResult, with request and result code 0 and the VO under
                            // the extra key liveCustomMessageVo.
                            giftShowFragment.onActivityResult(0, 0, new Intent().putExtra("liveCustomMessageVo", liveCustomMessageVo));
                            // The tip counter text is rebuilt from the gift_count field of each
                            // accepted gift message.
                            tvEExceptional.setText(String.format(getString(R.string.s_exceptional), liveCustomMessageVo.gift_count));
                            // The online list is refreshed only if that dialog exists and is
                            // currently showing.
                            if (onLineDialog != null && onLineDialog.getDialog() != null && onLineDialog.getDialog().isShowing()) {
                                onLineDialog.onRefresh();
                            }

                            break;
                        default:
                            break;
                    }
                    // Recorded only after the message passed both live_id filters and was
                    // dispatched.
                    customMessageStr = customData1;
                }
            });

        }

        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            super.onRecvGroupTextMessage(msgID, groupID, sender, text);
            new StringBuilder().append("msgID=").append(msgID)
                    .append(" groupID=").append(groupID)
                    .append(" sender=").append(sender.toString())
                    .append(" text").append(text);

            // Only messages for the group set in joinGroup are shown; text arriving before
            // joinGroup is ignored.
            if (groupId != null && groupId.equals(groupID)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageVo messageVo = new MessageVo(groupID, sender.getUserID(), sender.getNickName(), text);
                        if (barrageAdapter != null) {
                            barrageAdapter.setNewInstanceChild(messageVo);
                            if (barrageAdapter.getData() != null && barrageAdapter.getData().size() != 0) {
                                liveBarrageRecyclerView.smoothScrollToPosition(barrageAdapter.getData().size() - 1);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_live;
    }

    @Override
    public boolean isUserTitle() {
        return false;
    }

    private void resume() {
        if (pusherTxCloudView != null) {
            pusherTxCloudView.onResume();
        }
        if (mLivePusher != null) {
            mLivePusher.resumePusher();
        }
    }

    /**
     * Setup order matters here. The pusher is configured before the preview starts, and the beauty
     * manager is taken from that pusher afterwards. The IM listener, keyboard watcher, gift
     * fragment and network receiver are then attached. The startup beauty values are 50 for level,
     * whiteness and ruddiness, with the bar at 50.
     */
    @Override
    public void initView(Bundle savedInstanceState, TitleView view, Intent intent) {
        mmkv = WrapperApplication.getMmkv();

        String topLabel = getString(R.string.s_zhiding);
        String prefix = "测试测试测试:";
        String content = "测试测试测试测试测";

        String agreement = String.format("%1$s%2$s", prefix, content);

        // The spans below assume topLabel is exactly 2 characters. Index 0 to 2 gets the rounded
        // theme-colour badge, 2 to 9 colours the 7-character prefix, and the rest is white.
        SpannableString spannableString = new SpannableString(topLabel + agreement);

        spannableString.setSpan(new RoundBackgroundSpan(Color.parseColor(AutoLayoutConfig.getThemeColor()), Color.parseColor("#FEFEFE")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7FE5FF")), 2, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 9, topLabel.length() + agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_top_text.setText(spannableString);
        // Keeps the display awake for as long as this window is shown, so the preview and push are
        // not cut off by the screen timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Lets the content draw under the status bar and uses light status bar icons over the
        // camera preview.
        ImmersionBar.with(LiveActivity.this).fitsSystemWindows(false).statusBarDarkFont(false).init();

        mLivePushConfig = new TXLivePushConfig();
        mLivePusher = new TXLivePusher(LiveActivity.this);
        mLivePusher.setMirror(false);
        mLivePushConfig.setEnableZoom(true);
        Bitmap bitmap = decodeResource((R.mipmap.bg_zhubolikai));

        mLivePushConfig.setPauseImg(bitmap);
        mLivePushConfig.setPauseImg(600, 5);
        // With both pause flags set, pausePusher in pause() pauses video and audio together, and
        // the bitmap set above is the configured pause image.
        mLivePushConfig.setPauseFlag(TXLiveConstants.PAUSE_FLAG_PAUSE_VIDEO | TXLiveConstants.PAUSE_FLAG_PAUSE_AUDIO);
        mLivePushConfig.setVideoEncodeGop(5);
        mLivePusher.setConfig(mLivePushConfig);
        // The camera preview starts right away so the host sees themselves while preparing;
        // pushing begins only in setLiveDex.
        mLivePusher.startCameraPreview(pusherTxCloudView);
        mLivePusher.setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int event, Bundle param) {
                // Each of these three push events is reported through postErrMsg with the event
                // code as content, and opens the blocking error dialog whose only button finishes
                // the activity.
                if (event == -1307 || event == -1313||event== -1301) {
                    postErrMsg(event);
                    showLiveLinkErrorDialog();
                }
                if (event == -1301) {
                    //摄像头打开失败，请尝试其他应用结束摄像头的占有
                    showToast(getString(R.string.s_camera_failed_turn_on));
                }
            }

            @Override
            public void onNetStatus(Bundle status) {

            }
        });


        // Each of these views must have a background drawable in the layout, because setBackground
        // changes that drawable's alpha directly.
        setBackground(llLiveCover);
        setBackground(tvUpCover);
        setBackground(llLiveLink);
        setBackground(llLiveInLive);
        setBackground(ivLiveShare);
        setBackground(ivLiveLike);
        setBackground(tvLiveComments);
        setBackground(llOnline);
        setBackground(tvRoomId);
        setBackground(ll_lianmai_loding);
        setBackground(ll_tops);

        barrageAdapter = new BarrageAdapter();
        // The barrage adapter is given the logged-in user id only when the IM manager exists and
        // reports a non-empty login user.
        if (WrapperApplication.getImManager() != null && !TextUtils.isEmpty(WrapperApplication.getImManager().getLoginUser()))

            barrageAdapter.setUserId(WrapperApplication.getImManager().getLoginUser());
        liveBarrageRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        liveBarrageRecyclerView.setAdapter(barrageAdapter);

        v2TIMSimpleMsg = new GroupMessageListener();
        // The same listener instance is removed in onDestroy, which stops callbacks after the
        // views are gone.
        WrapperApplication.getImManager().addSimpleMsgListener(v2TIMSimpleMsg);

        SoftKeyboardWatcher softKeyboardWatcher = new SoftKeyboardWatcher(rlLive);
        softKeyboardWatcher.addListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                if (null != inputCommentDialog) {
                    inputCommentDialog.dismiss();
                    params.setMargins(0, 0, 0, DensityUtils.scaleWidth(0));
                }

                if (null != ll_input_comments_et) {
                    ll_input_comments_et.setVisibility(View.GONE);
                    params.setMargins(0, 0, 0, DensityUtils.scaleWidth(100));
                }

            }
        });


        // The beauty manager belongs to the pusher, so it can only be taken after mLivePusher is
        // created.
        txBeautyManager = mLivePusher.getBeautyManager();
        txBeautyManager.setBeautyLevel(50);
        txBeautyManager.setBeautyStyle(beautyType);
        txBeautyManager.setWhitenessLevel(50);
        txBeautyManager.setRuddyLevel(50);
        mSeekBarLevel.setProgress(50);
        mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            // Takes the first id the camera service lists; if camera access fails, the exception
            // is printed and mCameraId stays null.
            String[] ids = mCameraManager.getCameraIdList();
            mCameraId = ids[0];
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        // The gift display fragment lives in ll_show_gift and receives gift messages from
        // GroupMessageListener. commitAllowingStateLoss keeps the commit from throwing if the
        // state was already saved.
        giftShowFragment = GiftShowFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.ll_show_gift, giftShowFragment);
        fragmentTransaction.commitAllowingStateLoss();

        // The receiver is registered through the application helper and unregistered in onDestroy;
        // each connectivity change calls netContent.
        netBroadcastReceiver = WrapperApplication.registerNetReceiver(mActivity);
        netBroadcastReceiver.setNetStateListener(this::netContent);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        getReadyInfo();
        postErrMsg(1000);
    }

    /**
     * groupId is stored before joining so incoming text messages and outgoing comments use it at
     * once. Both join callbacks are empty, so a failed join shows nothing.
     */
    final void joinGroup(String id) {
        groupId = id;
        WrapperApplication.getImManager().joinGroup(groupId, getString(R.string.s_is_me), new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * With isBeautyMeg true, the text is only added to the local barrage list with empty ids and
     * nothing is sent. Otherwise the text is passed through replaceKeywords, sent to groupId, and
     * added to the list only when the send succeeds. A failed send shows nothing.
     */
    final void sendMeg(String msg, boolean isBeautyMeg) {
        if (isBeautyMeg) {
            MessageVo messageVo = new MessageVo("", "", "", msg);
            if (barrageAdapter != null) {
                barrageAdapter.setNewInstanceChild(messageVo);
                if (barrageAdapter.getData() != null && barrageAdapter.getData().size() != 0) {
                    liveBarrageRecyclerView.smoothScrollToPosition(barrageAdapter.getData().size() - 1);
                }
            }
        } else {
            String filteredMsg = ByteDecoder.replaceKeywords(msg, keywords);
            final String finalMsg = filteredMsg;
            WrapperApplication.getImManager().sendGroupTextMessage(filteredMsg, groupId, 2, new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    // The list shows the filtered text that was actually sent, with the sender and
                    // nickname taken from the returned message.
                    MessageVo messageVo = new MessageVo(v2TIMMessage.getGroupID(), v2TIMMessage.getSender(), v2TIMMessage.getNickName(), finalMsg);
                    if (barrageAdapter != null) {
                        barrageAdapter.setNewInstanceChild(messageVo);
                        if (barrageAdapter.getData() != null && barrageAdapter.getData().size() != 0) {
                            liveBarrageRecyclerView.smoothScrollToPosition(barrageAdapter.getData().size() - 1);
                        }
                    }
                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        }

    }

    /**
     * Starts pushing to the URL from the get_push_url reply. A return of -5 shows the license
     * toast and leaves the preparation screen up. Any other value is treated as started: the tip
     * counter is shown when open_gift is 1, the preparation controls are hidden, and the countdown
     * dialog opens.
     */
    private void setLiveDex() {
        int re = mLivePusher.startPusher(startLiveVo.push_url);
        if (re == -5) {
            showToast("startRTMPPush: license 校验失败");
        } else {
            tvEExceptional.setVisibility(startLiveVo.open_gift == 1 ? View.VISIBLE : View.GONE);
            rlLivePrepare.setVisibility(View.GONE);
            ivSelAn.setVisibility(View.GONE);
            llAttribute.setVisibility(View.GONE);
            showCountdownDialog(startLiveVo);
        }
    }

    /**
     * Back never finishes directly; it always asks for confirmation through the close dialog.
     */
    @Override
    public void onBackPressedSupport() {
        showCloseDialog();
    }

    /**
     * The message listener is removed before the pusher is stopped, and only the network receiver
     * is null-checked, so initView must have run for this to complete.
     */
    @Override
    public void onDestroy() {
        WrapperApplication.getImManager().removeSimpleMsgListener(v2TIMSimpleMsg);
        mLivePusher.stopPusher();
        mLivePusher.stopCameraPreview(true);
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
        super.onDestroy();
    }


    /**
     * A view reaches its case only if its id appears both in the annotation and in the switch.
     */
    @OnClick({R.id.iv_cover, R.id.rl_iv_cover, R.id.tv_cover_name, R.id.tv_begin_live, R.id.iv_sel_pay, R.id.iv_common_arrow, R.id.ll_flip, R.id.iv_sel_an,
            R.id.ll_flash, R.id.ll_beauty, R.id.ll_lianmai, R.id.ll_promote, R.id.ll_barrage, R.id.iv_live_like, R.id.tv_live_comments, R.id.tv_live_share, R.id.tv_reset,
            R.id.iv_close, R.id.ll_online, R.id.ll_live_cover, R.id.ll_lianmai_loding})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cover:
            case R.id.rl_iv_cover:
                // Request code 69 is the one onRequestPermissionsResult matches. The outcome comes
                // back through this activity's PermissionCallback methods: havePermission opens
                // the picker, while applyPermission requests the permissions and shows the
                // explanation dialog.
                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 69, this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, AppConstants2.STORAGE_PERMISSION);
                break;
            case R.id.iv_sel_pay:
                // Selecting the toggle shows the pause dialog, pauses preview and push, and hides
                // the top controls. The pause dialog's resume button clears the selection and
                // restores them.
                ivSelPay.setSelected(!ivSelPay.isSelected());
                if (ivSelPay.isSelected()) {
                    showPause(false);
                    pause();
                    ivCommonArrow.setVisibility(View.INVISIBLE);
                    ivSelPay.setVisibility(View.INVISIBLE);
                } else {
                    resume();
                    ivCommonArrow.setVisibility(View.VISIBLE);
                    ivSelPay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_common_arrow:
                showCloseDialog();
                break;
            case R.id.ll_lianmai:
                // Opens the connection sheet and, on top of it, the application dialog; both of
                // that dialog's buttons only dismiss it.
                lianMaiDialog(0);
                showShowApply();
                break;
            case R.id.ll_lianmai_loding:
                lianMaiDialog(1);
                break;
            case R.id.iv_sel_an:
                ivSelAn.setSelected(!ivSelAn.isSelected());
                llAttribute.setVisibility(ivSelAn.isSelected() ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_live_share:
                showShareDialog();
                break;
            case R.id.ll_flip:
                // cameraAfter tracks the switch. Switching back to the initial camera clears the
                // flash icon's selected state, and the flash toggle below refuses while
                // cameraAfter is false.
                cameraAfter = !cameraAfter;
                mLivePusher.switchCamera();
                if (!cameraAfter) ivFlash.setSelected(false);
                break;
            case R.id.iv_close:
                llSkinCare.setVisibility(View.GONE);
                break;
            case R.id.tv_begin_live:
                // An unchanged name starts the live at once. A changed name is saved first, and
                // the update_live_info reply then calls startLive, because updateLiveType is
                // TYPE_ROOM_NAME. This needs readyInfoVo to be loaded.
                if (tvCoverName.getText().toString().equals(readyInfoVo.room_name)) {
                    startLive();
                } else {
                    updateLiveInfo(TYPE_ROOM_NAME, tvCoverName.getText().toString());
                }
                break;
            case R.id.ll_promote:
                promoteDialog();
                break;
            case R.id.ll_flash:
                if (!cameraAfter) {
                    showToast(getString(R.string.s_lamp_flash));
                    return;
                }
                ivFlash.setSelected(!ivFlash.isSelected());
                mLivePusher.turnOnFlashLight(ivFlash.isSelected());
                break;
            case R.id.tv_live_comments:
                openComments();
                break;
            case R.id.tv_reset:
                // Reset clears only the level shown for the current tab: the selected beauty type,
                // or the selected filter.
                if (specialEffectsType == TYPE_BEAUTY) {
                    beauty(true);
                } else if (specialEffectsType == TYPE_FILTER) {
                    filter(true);
                }
                break;
            case R.id.ll_online:
                onlineDialog();
                break;
            case R.id.ll_beauty:
                openBeauty();
                break;
            case R.id.ll_barrage:
                // A selected barrage icon means the comment list is hidden.
                ivBarrage.setSelected(!ivBarrage.isSelected());
                if (ivBarrage.isSelected()) {
                    liveBarrageRecyclerView.setVisibility(View.GONE);
                } else {
                    liveBarrageRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void showCountdownDialog(PlayInfoListVo.ListDTO startLiveVo) {
        new CountdownDialog(this, mActivity, startLiveVo).show();
    }

    /**
     * A reset zeroes both values for the selected filter, and the bar, label, filter bitmap and
     * strength (level divided by 10, so 5 gives 0.5) are then applied. setProgress notifies
     * onProgressChanged when the value changes, so a reset from 50 to 0 ends with filterLevel 1
     * and strength 0.1, because that method clamps 0 up to 1.
     */
    private void filter(boolean isReset) {
        if (isReset) {
            filterLevel[filterType] = 0;
            filterLevelShow[filterType] = 0;
        }
        tvProgress.setText(String.valueOf(filterLevelShow[filterType]));
        mSeekBarLevel.setProgress(filterLevelShow[filterType]);
        txBeautyManager.setFilter(decodeFilterResource());
        txBeautyManager.setFilterStrength(filterLevel[filterType] / (float) 10);
    }


    /**
     * filterType 1 to 17 each select one lookup bitmap. Index 0, or any other value, returns null,
     * which is then passed to setFilter.
     */
    private Bitmap decodeFilterResource() {
        int resId = 0;
        switch (filterType) {
            case 1:
                resId = R.mipmap.beauty_filter_biaozhun;
                break;
            case 2:
                resId = R.mipmap.beauty_filter_yinghong;
                break;
            case 3:
                resId = R.mipmap.beauty_filter_yunshang;
                break;
            case 4:
                resId = R.mipmap.beauty_filter_chunzhen;
                break;
            case 5:
                resId = R.mipmap.beauty_filter_bailan;
                break;
            case 6:
                resId = R.mipmap.beauty_filter_yuanqi;
                break;
            case 7:
                resId = R.mipmap.beauty_filter_chaotuo;
                break;
            case 8:
                resId = R.mipmap.beauty_filter_xiangfen;
                break;
            case 9:
                resId = R.mipmap.beauty_filter_white;
                break;
            case 10:
                resId = R.mipmap.beauty_filter_langman;
                break;
            case 11:
                resId = R.mipmap.beauty_filter_qingxin;
                break;
            case 12:
                resId = R.mipmap.beauty_filter_weimei;
                break;
            case 13:
                resId = R.mipmap.beauty_filter_fennen;
                break;
            case 14:
                resId = R.mipmap.beauty_filter_huaijiu;
                break;
            case 15:
                resId = R.mipmap.beauty_filter_landiao;
                break;
            case 16:
                resId = R.mipmap.beauty_filter_qingliang;
                break;
            case 17:
                resId = R.mipmap.beauty_filter_rixi;
                break;
        }
        if (resId != 0) {
            return decodeResource(resId);
        }
        return null;
    }

    /**
     * The resource's own density is read into a TypedValue and used as inTargetDensity, so the
     * bitmap keeps the pixel size of the density folder it came from instead of being scaled to
     * the screen.
     */
    private Bitmap decodeResource(int resId) {
        TypedValue value = new TypedValue();
        WrapperApplication.getInstance().getResources().getValue(resId, value, true);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(WrapperApplication.getInstance().getResources(), resId, opts);
    }

    /**
     * Shows and, on reset, zeroes the stored level of the selected beauty type. Types 0 to 2 also
     * apply their index as the beauty style, and a reset sets the beauty level to 0. Their stored
     * level is otherwise applied through onProgressChanged, which setProgress triggers only when
     * the bar value changes. Types 3 and 4 apply their stored whiteness or ruddy level directly.
     */
    private void beauty(boolean isReset) {
        BeautyVo beautyVo = beautyVoList.get(beautyType);
        switch (beautyType) {
            case 0:
                if (isReset) {
                    beautyVo.smoothLevelShow = 0;
                    beautyVo.smoothLevel = 0;
                    txBeautyManager.setBeautyLevel(0);
                }
                tvProgress.setText(String.valueOf(beautyVo.smoothLevelShow));
                mSeekBarLevel.setProgress(beautyVo.smoothLevelShow);
                txBeautyManager.setBeautyStyle(beautyType);
                break;
            case 1:
                if (isReset) {
                    beautyVo.naturalLevelShow = 0;
                    beautyVo.naturalLevel = 0;
                    txBeautyManager.setBeautyLevel(0);
                }
                tvProgress.setText(String.valueOf(beautyVo.naturalLevelShow));
                mSeekBarLevel.setProgress(beautyVo.naturalLevelShow);
                txBeautyManager.setBeautyStyle(beautyType);
                break;
            case 2:
                if (isReset) {
                    beautyVo.pituLevelShow = 0;
                    beautyVo.pituLevel = 0;
                    txBeautyManager.setBeautyLevel(0);
                }
                tvProgress.setText(String.valueOf(beautyVo.pituLevelShow));
                mSeekBarLevel.setProgress(beautyVo.pituLevelShow);
                txBeautyManager.setBeautyStyle(beautyType);
                break;
            case 3:
                if (isReset) {
                    beautyVo.whiteLevelShow = 0;
                    beautyVo.whiteLevel = 0;
                }
                tvProgress.setText(String.valueOf(beautyVo.whiteLevelShow));
                mSeekBarLevel.setProgress(beautyVo.whiteLevelShow);
                txBeautyManager.setWhitenessLevel(beautyVo.whiteLevel);
                break;
            case 4:
                if (isReset) {
                    beautyVo.ruddyLevelShow = 0;
                    beautyVo.ruddyLevel = 0;
                }
                tvProgress.setText(String.valueOf(beautyVo.ruddyLevelShow));
                mSeekBarLevel.setProgress(beautyVo.ruddyLevelShow);
                txBeautyManager.setRuddyLevel(beautyVo.ruddyLevel);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar progress is turned into a level from 1 to 9: 0 to 9 gives 1, for example 57
        // gives 5, and 100 gives 10, which is clamped to 9. The label shows the raw progress.
        int progerInt = progress / 10;
        if (progerInt == 0) {
            progerInt = 1;
        }
        if (progerInt == 10) {
            progerInt = 9;
        }
        tvProgress.setText(String.valueOf(progress));
        // Each beauty type writes the clamped level and the raw progress into its own fields of
        // its own BeautyVo. Types 0 to 2 all drive setBeautyLevel, while 3 and 4 drive whiteness
        // and ruddiness.
        if (specialEffectsType == TYPE_BEAUTY) {
            switch (beautyType) {
                case 0:
                    txBeautyManager.setBeautyLevel(progerInt);
                    beautyVoList.get(beautyType).smoothLevel = progerInt;
                    beautyVoList.get(beautyType).smoothLevelShow = progress;
                    break;
                case 1:
                    txBeautyManager.setBeautyLevel(progerInt);
                    beautyVoList.get(beautyType).naturalLevel = progerInt;
                    beautyVoList.get(beautyType).naturalLevelShow = progress;
                    break;
                case 2:
                    txBeautyManager.setBeautyLevel(progerInt);
                    beautyVoList.get(beautyType).pituLevel = progerInt;
                    beautyVoList.get(beautyType).pituLevelShow = progress;
                    break;
                case 3:
                    beautyVoList.get(beautyType).whiteLevel = progerInt;
                    beautyVoList.get(beautyType).whiteLevelShow = progress;
                    txBeautyManager.setWhitenessLevel(progerInt);
                    break;
                case 4:
                    beautyVoList.get(beautyType).ruddyLevel = progerInt;
                    beautyVoList.get(beautyType).ruddyLevelShow = progress;
                    txBeautyManager.setRuddyLevel(progerInt);
                    break;
            }
        } else if (specialEffectsType == TYPE_FILTER) {
            // Filter strength is the clamped level divided by 10, so progress 57 gives level 5 and
            // strength 0.5.
            filterLevelShow[filterType] = progress;
            filterLevel[filterType] = progerInt;
            txBeautyManager.setFilterStrength(filterLevel[filterType] / (float) 10);
        }
    }

    /**
     * Each call toggles the panel's visibility, but the three lists are built only once. The bar
     * listener is attached with the first list. The title arrays must not be longer than the icon
     * arrays next to them: 5 entries for beauty and 18 for filters.
     */
    private void openBeauty() {
        if (llSkinCare.getVisibility() == View.GONE) {
            llSkinCare.setVisibility(View.VISIBLE);
        } else {
            llSkinCare.setVisibility(View.GONE);
        }
        if (specialEffectsAdapter == null) {
            mSeekBarLevel.setOnSeekBarChangeListener(this);
            List<SpecialEffectsVo> specialEffectsVoList = new ArrayList<>();
            specialEffectsAdapter = new SpecialEffectsAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvSpecialEffects.setLayoutManager(linearLayoutManager);
            rvSpecialEffects.setAdapter(specialEffectsAdapter);
            String[] titles = ColorResUtil.getStringArray(R.array.s_arr_special_effects);
            for (int i = 0; i < titles.length; i++) {
                specialEffectsVoList.add(new SpecialEffectsVo(titles[i], i == 0 ? true : false));
            }
            specialEffectsAdapter.setNewInstance(specialEffectsVoList);
            specialEffectsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    // Only the first two tabs switch panes and specialEffectsType; any other index
                    // just moves the highlighted tab.
                    specialEffectsAdapter.setSel(i);
                    if (i == 0) {
                        specialEffectsType = TYPE_BEAUTY;
                        rvBeauty.setVisibility(View.VISIBLE);
                        rvFilter.setVisibility(View.GONE);
                    } else if (i == 1) {
                        specialEffectsType = TYPE_FILTER;
                        rvBeauty.setVisibility(View.GONE);
                        rvFilter.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        if (beautyAdapter == null) {
            beautyAdapter = new BeautyAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvBeauty.setLayoutManager(linearLayoutManager);
            rvBeauty.setAdapter(beautyAdapter);
            String[] titles = ColorResUtil.getStringArray(R.array.s_arr_beauty);
            Integer[] ints = {R.mipmap.beauty_icon_miab, R.mipmap.icon_meiyan, R.mipmap.icon_huazhuang, R.mipmap.beauty_icon_whitening, R.mipmap.beauty_icon_rosy};
            for (int i = 0; i < titles.length; i++) {
                beautyVoList.add(new BeautyVo(i, ints[i], titles[i], i == 0 ? true : false));
            }
            beautyAdapter.setNewInstance(beautyVoList);
            beautyAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    // Selecting a beauty item makes its index the current beautyType and replays
                    // its stored level without resetting it.
                    beautyAdapter.setSel(i);
                    beautyType = i;
                    beauty(false);
                }
            });
        }

        if (filterAdapter == null) {
            List<FilterVo> filterVoList = new ArrayList<>();
            filterAdapter = new FilterAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvFilter.setLayoutManager(linearLayoutManager);
            rvFilter.setAdapter(filterAdapter);
            String[] titles = ColorResUtil.getStringArray(R.array.s_arr_filter);
            Integer[] ints = {R.mipmap.lj01, R.mipmap.lj02, R.mipmap.lj03, R.mipmap.lj04, R.mipmap.lj05, R.mipmap.lj06, R.mipmap.lj07, R.mipmap.lj08, R.mipmap.lj09, R.mipmap.lj010, R.mipmap.lj011, R.mipmap.lj012, R.mipmap.lj013, R.mipmap.lj014, R.mipmap.lj015, R.mipmap.lj016, R.mipmap.lj017, R.mipmap.lj018};
            filterLevel = new Integer[titles.length];
            filterLevelShow = new Integer[titles.length];
            for (int i = 0; i < titles.length; i++) {
                filterVoList.add(new FilterVo(i, ints[i], titles[i], i == 0 ? true : false));
                // Each filter starts at level 5 (strength 0.5) with the bar at 50, matching the
                // progress mapping in onProgressChanged.
                filterLevel[i] = 5;
                filterLevelShow[i] = 50;
            }
            filterAdapter.setNewInstance(filterVoList);
            filterAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    // Selecting a filter replays that filter's own stored level, so each filter
                    // remembers its strength separately.
                    filterAdapter.setSel(i);
                    filterType = i;
                    filter(false);
                }
            });
        }
    }

    /**
     * The alpha is set on the view's existing background drawable, so a view without a background
     * would make this throw.
     */
    private void setBackground(View view) {
        view.getBackground().setAlpha(100); //0~255透明度值 ，0为完全透明，255为不透明

    }

    /**
     * Confirming stops the push and the camera preview before finishing, and tv_forget_passwords
     * only dismisses. Tapping outside also closes the dialog.
     */
    private void showCloseDialog() {
        WrapperDialog closeDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_failure;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_prompt_title, getString(R.string.s_warm_prompt));
                helper.setText(R.id.tv_prompt_name, getString(R.string.s_close_studio));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_forget_passwords:
                                dismiss();
                                break;
                            case R.id.tv_determine:
                                mLivePusher.stopPusher();
                                mLivePusher.stopCameraPreview(true);
                                finish();
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_forget_passwords, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        };
        closeDialog.show();
    }

    /**
     * A room name is sent as text. Any other type treats data as a file path and sends it as a
     * File under update_cover_image. updateLiveType is set first so the reply knows what was
     * changed.
     */
    private void updateLiveInfo(String type, String data) {
        updateLiveType = type;
        presenter.setNeedDialog(true);
        ArrayMap<String, Serializable> params = new ArrayMap<>();
        params.put("update_field", type);
        if (type.equals(TYPE_ROOM_NAME)) {
            params.put("update_room_name", data);
        } else {
            params.put("update_cover_image", new File(data));
        }
        presenter.postData("api/live/update_live_info.html", new HeaderParams().getParams(), params, BaseVo.class);
    }

    /**
     * Mode 1 sends external_id, mode 2 sends title and URL, and any other mode sends only the mode
     * and the icon. The reply dismisses promoteDialog.
     */
    private void updatePromoteLink() {
        presenter.setNeedDialog(true);
        ArrayMap<String, Serializable> params = new ArrayMap<>();
        params.put("extend_mode", promoteVo.extend_mode);
        if (promoteVo.extend_mode == 1) {
            params.put("external_id", promoteVo.external_id);
        } else if (promoteVo.extend_mode == 2) {
            params.put("extend_title", promoteVo.extend_title);
            params.put("extend_url", promoteVo.extend_url);
        }
        params.put("extend_icon", promoteVo.extend_icon);
        presenter.postData("api/live/update_extension_info.html", new HeaderParams().getParams(), params, PromoteBaseVo.class);
    }

    /**
     * The current extension link settings go along with the push URL request, so a link chosen
     * before going live is included. The reply goes to setLiveDex, and error 50005 on this URL is
     * handled in onError.
     */
    private void startLive() {
        presenter.setNeedDialog(true);
        ArrayMap<String, Serializable> params = new ArrayMap<>();
        params.put("extend_mode", promoteVo.extend_mode);
        if (promoteVo.extend_mode == 1) {
            params.put("external_id", promoteVo.external_id);
        } else if (promoteVo.extend_mode == 2) {
            params.put("extend_title", promoteVo.extend_title);
            params.put("extend_url", promoteVo.extend_url);
        }
        params.put("extend_icon", promoteVo.extend_icon);
        presenter.postData("api/v212.live/get_push_url.html", new HeaderParams().getParams(), params, PlayInfoListVo.ListDTO.class);
    }

    /**
     * Sends no body parameters; the reply fills readyInfoVo, live_id, the cover image and the room
     * name field.
     */
    private void getReadyInfo() {
        presenter.setNeedDialog(true);
        presenter.postData("api/live/get_open_live_ready_info.html", new HeaderParams().getParams(), null, ReadyInfoVo.class);
    }

    /**
     * shutOff true hides the resume button and uses the suspended text, leaving only the close
     * arrow. The dialog fills the screen and cannot be cancelled, so it goes away only through its
     * resume button. ivPause is shown here and hidden only by that button.
     */
    private void showPause(boolean shutOff) {
        ivPause.setVisibility(View.VISIBLE);
        WrapperDialog closeDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_pause;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setVisible(R.id.iv_pause_sel_pay, !shutOff);
                helper.setText(R.id.tv_live, shutOff ? getString(R.string.s_has_been_suspended) : getString(R.string.s_suspended));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_pause_sel_pay:
                                ivCommonArrow.setVisibility(View.VISIBLE);
                                ivSelPay.setVisibility(View.VISIBLE);
                                ivSelPay.setSelected(false);
                                ivPause.setVisibility(View.GONE);
                                resume();
                                dismiss();
                                break;
                            case R.id.iv_pause_common_arrow:
                                showCloseDialog();
                                break;
                        }
                    }
                }, R.id.iv_pause_common_arrow, R.id.iv_pause_sel_pay);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            }
        };
        closeDialog.show();
    }

    /**
     * Posts the given code to the error log endpoint, tagged live and sent with the app name.
     */
    private void postErrMsg(int content) {
        presenter.postData("https://errlog.example/api/message/post_errmsg.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("content", content).put("tag", "live")
                        .put("app_name", getString(R.string.app_name)).build(), BaseVo.class);
    }

    /**
     * Both the link and its name are required, and a toast names whichever is missing. Saving
     * switches the promotion to mode 2 and posts it; extend_icon was already set by custom().
     */
    private void showFillInLinkDialog() {
        WrapperDialog closeDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_fill_in_link_name_v2;
            }

            @Override
            public void help(ViewHelper helper) {
                EditText etInputLink = (EditText) helper.getView(R.id.et_input_link);
                EditText etInputLinkName = (EditText) helper.getView(R.id.et_input_link_name);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_close:
                                dismiss();
                                break;
                            case R.id.tv_save_link_name:
                                String inputLink = etInputLink.getText().toString();
                                if (TextUtils.isEmpty(inputLink)) {
                                    showToast(getString(R.string.s_linkss));
                                    return;
                                }
                                String inputLinkName = etInputLinkName.getText().toString();
                                if (TextUtils.isEmpty(inputLinkName)) {
                                    showToast(getString(R.string.s_name_link));
                                    return;
                                }
                                promoteVo.extend_mode = 2;
                                promoteVo.extend_title = inputLinkName;
                                promoteVo.extend_url = inputLink;
                                updatePromoteLink();
                                dismiss();
                                break;
                        }
                    }
                }, R.id.iv_close, R.id.tv_save_link_name);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleWidth(460), Gravity.CENTER);
            }
        };
        closeDialog.show();
    }

    /**
     * Both buttons only dismiss this dialog; no request is sent and no connection state changes.
     */
    private void showShowApply() {
        WrapperDialog infoDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_delete_address;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_common_title, "连麦申请");
                String hostName = "你猜";
                helper.setText(R.id.tv_common_des, Html.fromHtml(String.format("<font color='#333333'>主播：“</font><font color='%1$s'>%2$s</font><font color='#333333'>”申请连麦</font>", AutoLayoutConfig.getThemeColor(), hostName)));
                helper.setText(R.id.tv_confirm, getString(R.string.s_agree));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                            case R.id.tv_confirm:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_cancel, R.id.tv_confirm);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        };
        infoDialog.show();
    }

    /**
     * Cannot be cancelled and has its cancel button hidden, so the determine button, which
     * finishes the activity, is the only way out. Each matching push event opens another copy.
     */
    private void showLiveLinkErrorDialog() {
        WrapperDialog infoDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_being_kicked;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.dialog_prompt, getString(R.string.s_cant_live));
                helper.setVisible(R.id.tv_cancel, false);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_determine:
                                finish();
                                break;
                        }
                    }
                }, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, DensityUtils.scaleWidth(650), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        };
        infoDialog.show();
    }

    /**
     * Users who are not logged in or not verified are sent to the login screen instead. A new
     * dialog is built on each call. The keyboard is requested 200 ms after the field takes focus,
     * and the input row appears 100 ms after that.
     */
    private void openComments() {
        if (WrapperApplication.isLogin() && WrapperApplication.isVerified()) {
        } else {
            startActivity(LoginActivity.getIntent(mActivity));
            return;
        }
        inputCommentDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.view_input_live_comments;
            }

            @Override
            public void help(ViewHelper helper) {
                ll_input_comments_et = (LinearLayout) helper.getView(R.id.ll_input_comments_et);
                ll_input_comments_et.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper));
                EditText inputView = (EditText) helper.getView(R.id.et_input_comments);
                inputView.setFocusable(true);
                inputView.setFocusableInTouchMode(true);
                inputView.requestFocus();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_input_comments_et.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        InputMethodManager inputManager = (InputMethodManager) mActivity.
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(inputView, 0);
                        initSearch(inputView);
                    }
                }, 200);

                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_send_code:
                                // The send button reads the text, drops focus and hides the
                                // keyboard before sending. The dialog itself is dismissed by the
                                // keyboard watcher's close callback.
                                replyContent = inputView.getText().toString();
                                inputView.setFocusable(false);
                                inputView.setFocusableInTouchMode(false);
                                inputView.clearFocus();
                                InputMethodManager imm2 = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm2.hideSoftInputFromWindow(inputView.getWindowToken(), 0); //强制隐藏键盘
                                sendMeg(replyContent, false);
                                break;
                        }
                    }
                }, R.id.tv_send_code);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        };
        inputCommentDialog.show();
    }

    /**
     * Any editor action sends the current text, whatever actionId is, and returning true consumes
     * the action.
     */
    private void initSearch(EditText et_input_comments) {
        et_input_comments.setImeActionLabel(getString(R.string.f_search), EditorInfo.IME_ACTION_SEARCH);
        et_input_comments.setOnEditorActionListener(new TextView.OnEditorActionListener() {//事件处理
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                replyContent = et_input_comments.getText().toString();
                et_input_comments.setFocusable(false);
                et_input_comments.setFocusableInTouchMode(false);
                et_input_comments.clearFocus();
                InputMethodManager imm2 = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(et_input_comments.getWindowToken(), 0); //强制隐藏键盘
                sendMeg(replyContent, false);
                return true;
            }
        });
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        // Only error 50005 from the push URL request is handled here. It shows the shut-off pause
        // dialog, pauses preview and push, and hides both the preparation screen and the top
        // controls. All other errors get only the base handling.
        if (error != null && !TextUtils.isEmpty(error.getUrl()) && error.getUrl().contains("api/v212.live/get_push_url.html") && error.getCode() == 50005) {
            showPause(true);
            pause();
            ivCommonArrow.setVisibility(View.INVISIBLE);
            ivSelPay.setVisibility(View.INVISIBLE);
            rlLivePrepare.setVisibility(View.GONE);
            ivSelAn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContentView(String url, BaseVo data) {
        // The branches test the URL with contains, so each endpoint path must stay distinct from
        // the others for the right branch to run.
        if (url.contains("api/live/update_live_info.html")) {
            if (updateLiveType == TYPE_COVER_IMAGE) {
                showToast(getString(R.string.s_modify_success));
            } else if (updateLiveType == TYPE_ROOM_NAME) {
                startLive();
            }
        } else if (url.contains("api/live/get_open_live_ready_info.html")) {
            readyInfoVo = (ReadyInfoVo) data;
            live_id = readyInfoVo.live_id;
            ImageManager.loadImage(mActivity, ivCover, readyInfoVo.cover_image);
            tvCoverName.setText(readyInfoVo.room_name);
        } else if (url.contains("api/v212.live/get_push_url.html")) {
            startLiveVo = (PlayInfoListVo.ListDTO) data;
            setLiveDex();
        } else if (url.contains("api/live/update_extension_info.html")) {
            if (promoteDialog != null) {
                promoteDialog.dismiss();
            }
        }
    }

    @Override
    public void netContent(boolean state) {
        // The dialog work runs on the thread that delivered the callback, and any exception it
        // throws is caught and ignored.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
            if (state) {
                if (netWorkDialog != null) {
                    netWorkDialog.dismiss();
                }
            } else {
                netWorkDialog();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The loading dialog is built once and reused. It cannot be cancelled, so it stays up until
     * netContent reports the network is back.
     */
    private void netWorkDialog() {
        if (netWorkDialog == null) {
            netWorkDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_loading_v3;
                }

                @Override
                public void help(ViewHelper helper) {
                    helper.setBackground(R.id.loading_view_v3, new GradientBuilder(Color.parseColor("#FFFFFF")).setRadius(ColorResUtil.dpToPx(5), ColorResUtil.dpToPx(5)));

                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    setDialogParams(dialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                }
            };
        }
        netWorkDialog.show();
    }

    @Override
    public void aaa(String s, int i) {
        ll_lianmai_loding.setVisibility(View.VISIBLE);
    }

    @Override
    public void custom(int type) {
        // After a 300 ms delay, the chosen icon is stored and the link fill-in dialog opens; the
        // link is posted only when that dialog is saved.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                promoteVo.extend_icon = type;
                showFillInLinkDialog();
            }
        },300);

    }

    @Override
    public void selLink(String id, int type) {
        promoteVo.extend_mode = 1;
        promoteVo.external_id = id;
        promoteVo.extend_icon = type;
        updatePromoteLink();
    }

    private void promoteDialog() {
        // A new sheet is created on each call and kept in promoteDialog so the
        // update_extension_info reply can dismiss it.
        promoteDialog = PromoteDialog.newInstance(this);
        promoteDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        promoteDialog.show(getSupportFragmentManager(), "LiveActivity");
    }

    private void lianMaiDialog(int type) {
        LianMaiDialog lianMaiDialog = LianMaiDialog.newInstance(this, type,live_id);
        lianMaiDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        lianMaiDialog.show(getSupportFragmentManager(), "LiveActivity");

    }

    private void onlineDialog() {
        // Reads open_gift from startLiveVo, so the online list can only be opened after the push
        // URL reply has arrived.
        onLineDialog = OnLineDialog.newInstance(live_id, groupId, startLiveVo.open_gift,0);
        onLineDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        onLineDialog.show(getSupportFragmentManager(), "LiveActivity");
    }

    final void getGroupFriendList() {
        V2TIMManager mV2TimManager = WrapperApplication.getImManager();
        // The member count is the size of the list in the reply, and it replaces onLineNum. A
        // failed request leaves the count as it was.
        mV2TimManager.getGroupManager().getGroupMemberList(groupId, 0, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<V2TIMGroupMemberFullInfo> infoList = v2TIMGroupMemberInfoResult.getMemberInfoList();//成员列表
                onLineNum = infoList.size();
                tvOnline.setText(String.format(getString(R.string.s_on_line), String.valueOf(onLineNum)));
            }

            @Override
            public void onError(int code, String desc) {


            }

        });
    }

    @Subscribe
    public void onBarrageEvent(BarrageEvent barrageEvent) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (llLiveInLive.getVisibility() == View.GONE) {
                    llLiveInLive.setVisibility(View.VISIBLE);
                }
                getGroupFriendList();
                if (barrageEvent.status_barrage == 0) {
                    if (!TextUtils.isEmpty(barrageEvent.nikeName)) {
                        tvLiveInLive.setText(barrageEvent.nikeName);
                    } else {
                        tvLiveInLive.setText(getString(R.string.s_tourists));
                    }
                    onLineNum++;
                } else {
                    onLineNum--;
                }
                tvOnline.setText(String.format(getString(R.string.s_on_line), onLineNum));
            }
        });
    }

    @Override
    public void applyPermission(String[] permissions, int requestCode) {

        isshowauthoritys = true;
        // With app_verify 0, the request and explanation dialog always go ahead. Otherwise, a
        // stored CAMERA_STR flag younger than CAMERA_PERMISSION_INTERVAL replaces the request with
        // a toast; an older flag, or no flag, requests again.
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
            showAuthoritysDialog(getString(R.string.s_s1pydscunchu), getString(R.string.s_sq_pzvideozhibofengmian));
        } else {
            boolean hasWriteExternalStorage = mmkv.decodeBool("CAMERA_STR", false);
            long time = mmkv.decodeLong("CAMERA_STR_TIME", 0);

            if (hasWriteExternalStorage) {
                if (System.currentTimeMillis() - time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_s1pydscunchu), getString(R.string.s_sq_pzvideozhibofengmian));
                } else {
                    showToast(getString(R.string.s_open_camera_chunchu_permissions));
                }
            } else {
                new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_s1pydscunchu), getString(R.string.s_sq_pzvideozhibofengmian));
            }
        }

    }

    @Override
    public void havePermission(int requestCode) {
        showPictureSelector(4, false, true, false, false);
    }

    private void showAuthoritysDialog(String titles, String content) {
        // The dialog has no buttons and cannot be closed by touching outside. It is dismissed only
        // in onRequestPermissionsResult, and its delayed show is skipped once that result has
        // cleared isshowauthoritys.
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + titles);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + content + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (isshowauthoritys && authoritysDialog != null) authoritysDialog.show();
                    }
                },
                480);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clearing the flag and dismissing first stops the 480 ms delayed explanation dialog from
        // appearing after the answer.
        isshowauthoritys = false;
        if (authoritysDialog != null) authoritysDialog.dismiss();
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) return;
        // The cover picker opens only when every permission in request 69 is granted. Otherwise,
        // with app_verify 0 the settings prompt always appears. With other values the prompt
        // appears only if the last stored denial is older than CAMERA_PERMISSION_INTERVAL, and a
        // toast appears otherwise. Each denial in that branch records a flag and the current time.
        switch (requestCode) {
            case 69:
                boolean hasPermisson = true;
                // Any denied permission counts as a refusal.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        hasPermisson = false;
                        break;
                    }
                }
                if (hasPermisson) {
                    havePermission(69);
                } else {
                    String permissionInfo = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqxzhifo_fengmian);
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(permissionInfo);
                    } else {
                        long time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                        if (System.currentTimeMillis() - time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(permissionInfo);
                        } else {
                            showToast(getString(R.string.s_open_camera_chunchu_permissions));
                        }
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    }
                }
                break;
        }
    }

    private void showPermissionDialog(String permissionInfo) {
        // Any earlier dialog is cancelled before a new one is built.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }
        // The positive button opens this app's details page in system settings. Both buttons
        // cancel the dialog through the field rather than the callback's dialog argument.
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(permissionInfo)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        mPermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                }).create();
        // Not shown while the activity is finishing, since a dialog cannot be attached to a window
        // that is going away.
        if (!isFinishing()) mPermissionDialog.show();
    }

    private void showShareDialog() {
        // Hands startLiveVo to the share sheet, which is null if the live has not started yet.
        LiveShareDialog liveShareDialog = LiveShareDialog.newInstance(0, startLiveVo, null);
        liveShareDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        liveShareDialog.show(getSupportFragmentManager(), "ShareDialog");
    }

}

/*
 * Lets the user pick one or more chat groups and sends shared content to them through the Tencent
 * IM SDK. A caller builds the Intent with one of the getIntent factories, which store a content
 * payload and a sendType. initView reads every extra back and lists the groups held in
 * FriendListCache, with search filtering and a toggle between radio and multi-select modes. Each
 * row tap or select-all first asks the server for VIP permission and then for the group's
 * send-disable state, and only then selects the row or opens the confirm dialog. SendFriendDialog
 * calls back onSend, which dispatches on sendType to the send helpers. Each send callback goes
 * through sendStatus, which closes the screen once expectedSends() callbacks have arrived.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.MaterialLibrary.vo.MlShareVo;
import com.example.chaoyun.module.greendaos.entity.GroupInfoVo;
import com.example.chaoyun.module.im.adapter.GroupChatAdapter;
import com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2;
import com.example.chaoyun.module.im.vo.MessageInfoV2;
import com.example.chaoyun.module.im.vo.UserDisableStateVo;
import com.example.chaoyun.module.me.dialog.VipOpenDialog;
import com.example.chaoyun.module.me.vo.CheckVipPermissionVo;
import com.example.chaoyun.module.me.vo.ImFavoriteVo;
import com.example.chaoyun.module.me.vo.TextFavoriteListVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.videoplayer.vo.SyVideoVo;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageContainerBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.ConsultingVo;
import com.tencent.qcloud.tuikit.timcommon.vo.LiveVideoDetailVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;
import com.tencent.qcloud.tuikit.timcommon.vo.ShareFriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.SocialCircleShareVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig2;
import me.winds.widget.usage.TitleView;

import download.MediaDownloader;

import cache.FriendListCache;

import network.ApiError;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements SendFriendDialog.SendListener so the confirm dialog can call onSend or onCancel on
 * this activity. list and sendSuccess are shared by all the send helpers, and each new batch
 * resets sendSuccess before the dialog opens.
 */
public class PickGroupActivity extends WrapperStatusActivity<CommonPresenter> implements SendFriendDialog.SendListener {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Tapping it in onViewClicked makes it focusable again, and the IME action set up in
     * initSearch makes it unfocusable.
     */
    @BindView(R.id.et_search)
    EditText etSearch;
    private String path;
    private GroupChatAdapter adapter;
    /**
     * Payload for sendType 1. Its title labels the confirm dialog, and the whole object is
     * serialized with Gson into a custom message.
     */
    private ShareFriendVo shareFriendVo;
    /**
     * Selects both the dialog variant and the send path. It is 1 when the Intent has no "sendType"
     * extra.
     */
    private int sendType = 1;
    /**
     * Groups chosen for the current batch, taken from the adapter just before the dialog opens.
     * Each send helper loops over it, and expectedSends() multiplies by its size.
     */
    private List<GroupInfoVo> list = new ArrayList<>();
    /**
     * Payload for sendType 5: one custom message per item goes to each group, and the first item's
     * title labels the dialog.
     */
    private List<ConsultingVo> consultingVoList;
    /**
     * Payload for sendType 6, handled the same way as consultingVoList: one custom message per
     * item per group, with the first title shown in the dialog.
     */
    private List<ShareFriendVo> shareFriendVoList;
    /**
     * Favorites for sendType 7. Items whose type is "video" are sent as video messages and all
     * others as images, each after its media has been downloaded.
     */
    private List<ImFavoriteVo.ListDTO> ListDTO;
    /**
     * Shared by sendType 9 and 15, which both send it as a Gson custom message.
     */
    private VideoListVo.ListBean mainVideoBean;
    /**
     * Text favorites for sendType 10. Each item's contents goes out as a plain text message.
     */
    private List<TextFavoriteListVo.ListDTO> textFavoriteList;
    /**
     * Full group list from FriendListCache. The search filter always reads from here, so clearing
     * the keyword brings every group back.
     */
    private List<GroupInfoVo> friendVoList = new ArrayList<>();
    /**
     * Filtered rows handed to the adapter while searching. It is cleared and refilled in place on
     * each text change.
     */
    private List<GroupInfoVo> friendVoListSearch = new ArrayList<>();
    private String keyWord;
    /**
     * Used by sendType 12 and 14. sendCustomMsg writes its messageType before serializing, so the
     * two types share one object.
     */
    private LiveVideoDetailVo liveVideoDetailVo;
    /**
     * Payload for sendType 13, sent as a Gson custom message.
     */
    private SyVideoVo.ListDTO sy_mainVideoBean;
    /**
     * Payload for sendType 16, sent as a Gson custom message.
     */
    private SocialCircleShareVo socialCircleShareVo;
    /**
     * Payload for sendType 17, sent as a Gson custom message.
     */
    private MlShareVo mlShareVo;
    /**
     * Messages for the merged forward (sendType 8). They are read from a static list on the chat
     * screen, not from the Intent.
     */
    private List<MessageInfo> messageInfo;
    /**
     * Items for sendType 18, read from the "generalList" extra.
     */
    private List<VideoListVo.ListBean> noteList;

    /**
     * Carries only sendType. No payload extra is set, so each payload field read in initView comes
     * back null.
     */
    public static Intent getIntent(Context context, int sendType) {
        return new Intent(context, PickGroupActivity.class).putExtra("sendType", sendType);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a caller start this screen from a non-Activity Context. The
     * payload is stored under "shareDataVo".
     */
    public static Intent getIntent(Context context, ShareFriendVo shareFriendVo, int sendType) {
        return new Intent(context, PickGroupActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("shareDataVo", shareFriendVo).putExtra("sendType", sendType);
    }

    /**
     * The list is cast to Serializable for putExtra, so the caller must pass a serializable List
     * implementation such as ArrayList. initView reads it back under "consultingVoList".
     */
    public static Intent getIntent(Context context, List<ConsultingVo> consultingVoList, int sendType) {
        return new Intent(context, PickGroupActivity.class).putExtra("consultingVoList", (Serializable) consultingVoList).putExtra("sendType", sendType);
    }

    /**
     * Only the list, under "shareFriendVoList", and sendType go into the Intent.
     */
    public static Intent getIntent(Context context, List<ShareFriendVo> shareFriendVoList, int sendType, String title) {
        return new Intent(context, PickGroupActivity.class).putExtra("shareFriendVoList", (Serializable) shareFriendVoList).putExtra("sendType", sendType);
    }

    /**
     * Only the favorites list, under "ListDTO", and sendType go into the Intent. The list must be
     * serializable for the same reason as above.
     */
    public static Intent getIntent(Context context, List<ImFavoriteVo.ListDTO> ListDTO, int sendType, String title, String des) {
        return new Intent(context, PickGroupActivity.class).putExtra("ListDTO", (Serializable) ListDTO).putExtra("sendType", sendType);
    }

    /**
     * The bean goes under "mainVideoBean", which serves sendType 9 and 15.
     */
    public static Intent getIntent(Context context, VideoListVo.ListBean mainVideoBean, int sendType) {
        return new Intent(context, PickGroupActivity.class).putExtra("mainVideoBean", (Serializable) mainVideoBean).putExtra("sendType", sendType);
    }

    /**
     * Only the text favorites, under "textFavoriteList", and sendType go into the Intent.
     */
    public static Intent getIntent(Context context, List<TextFavoriteListVo.ListDTO> textFavoriteList, int sendType, String title, String des, String path) {
        return new Intent(context, PickGroupActivity.class).putExtra("textFavoriteList", (Serializable) textFavoriteList).putExtra("sendType", sendType);
    }

    /**
     * One extra key, "liveVideoDetailVo", serves both sendType 12 and 14.
     */
    public static Intent getIntent(Context context, LiveVideoDetailVo liveVideoDetailVo, int sendType) {
        return new Intent(context, PickGroupActivity.class).putExtra("liveVideoDetailVo", (Serializable) liveVideoDetailVo).putExtra("sendType", sendType);
    }

    /**
     * Stored under "sy_mainVideoBean", the same key initView reads.
     */
    public static Intent getIntent(Context context, SyVideoVo.ListDTO listDTO, int sendType) {
        return new Intent(context, PickGroupActivity.class).putExtra("sy_mainVideoBean", (Serializable) listDTO).putExtra("sendType", sendType);
    }

    /**
     * Stored under "socialCircleShareVo" for sendType 16.
     */
    public static Intent getIntent(Context context, SocialCircleShareVo socialCircleVo, int sendType) {
        return new Intent(context, PickGroupActivity.class).putExtra("socialCircleShareVo", (Serializable) socialCircleVo).putExtra("sendType", sendType);
    }

    /**
     * Stored under "mlShareVo" for sendType 17.
     */
    public static Intent getIntent(Context context, MlShareVo mlShareVo, int sendType) {
        return new Intent(context, PickGroupActivity.class).putExtra("mlShareVo", (Serializable) mlShareVo).putExtra("sendType", sendType);
    }

    /**
     * The generic list goes under "generalList". initView reads it back only when sendType is 18,
     * and then casts it to a list of VideoListVo.ListBean.
     */
    public static Intent getIntentGeneral(Context context, List<?> noteList, int sendType) {
        return new Intent(context, PickGroupActivity.class).putExtra("generalList", (Serializable) noteList).putExtra("sendType", sendType);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_pick_group;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_select_group_chat));
        // The right title button is the radio/multi-select toggle handled in onViewClicked.
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(getString(R.string.s_multi_select));
        path = getIntent().getStringExtra("path");
        shareFriendVo = (ShareFriendVo) getIntent().getSerializableExtra("shareDataVo");
        sendType = getIntent().getIntExtra("sendType", 1);
        consultingVoList = (List<ConsultingVo>) getIntent().getSerializableExtra("consultingVoList");
        shareFriendVoList = (List<ShareFriendVo>) getIntent().getSerializableExtra("shareFriendVoList");
        ListDTO = (List<ImFavoriteVo.ListDTO>) getIntent().getSerializableExtra("ListDTO");
        mainVideoBean = (VideoListVo.ListBean) getIntent().getSerializableExtra("mainVideoBean");
        textFavoriteList = (List<TextFavoriteListVo.ListDTO>) getIntent().getSerializableExtra("textFavoriteList");
        liveVideoDetailVo = (LiveVideoDetailVo) getIntent().getSerializableExtra("liveVideoDetailVo");
        sy_mainVideoBean = (SyVideoVo.ListDTO) getIntent().getSerializableExtra("sy_mainVideoBean");
        socialCircleShareVo = (SocialCircleShareVo) getIntent().getSerializableExtra("socialCircleShareVo");
        mlShareVo = (MlShareVo) getIntent().getSerializableExtra("mlShareVo");

        // For merged forwarding, getMode() returning 1 takes the list from TUIC2CChatActivityV2;
        // any other value takes it from ChatFragment.
        if (sendType == 8) {
            if (AutoLayoutConfig2.getMode() == 1) {
                messageInfo = TUIC2CChatActivityV2.messageInfoList;
            } else {
                messageInfo = ChatFragment.messageInfoList;
            }
        }
        // The generic list is read only for sendType 18, matching the only case that uses
        // noteList.
        if (sendType == 18) {
            noteList = (List<VideoListVo.ListBean>) getIntent().getSerializableExtra("generalList");
        }
        adapter = new GroupChatAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);

        // A row tap does not act directly. It records the row and starts the VIP check, and
        // showContentView continues once the server replies.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clearing isAll sends both server replies down the single-row path instead of the
                // select-all walk.
                isAll = false;
                // Qualified with PickGroupActivity.this because the listener's own position
                // parameter shadows the field.
                PickGroupActivity.this.position = position;
                checkVip();

            }
        });

        // Groups come from the local cache, not from a server request.
        friendVoList = FriendListCache.getFriendList();

        // With cached groups, the adapter shows them and avatars fetched from IM are then patched
        // in. With none, the adapter shows an empty view.
        if (friendVoList.size() != 0) {
            adapter.setNewInstance(friendVoList);
            adapter.notifyDataSetChanged();
            fillGroupFaceUrlFromIm(friendVoList);
        } else {
            adapter.setNewInstance(null);
            adapter.removeAllFooterView();
            adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.tianjiahaoyou_g, getString(R.string.s_go_join_group)));
        }

        initSearch();
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        if (error.getUrl().contains("api/v216.user_vip/check_vip_permission.html")) {
            error.getMessage();
        }
    }

    /**
     * 用 IM 中的群资料补全群头像
     *
     * @param list
     */
    private void fillGroupFaceUrlFromIm(List<GroupInfoVo> list) {
        // Updates the passed GroupInfoVo objects in place and then refreshes the adapter. A null
        // or empty list, or one with no non-blank groupId, makes no IM call.
        if (list == null || list.isEmpty()) {
            return;
        }
        List<String> groupIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).groupId)) {
                groupIds.add(list.get(i).groupId);
            }
        }
        if (groupIds.isEmpty()) {
            return;
        }
        WrapperApplication.getImManager();
        // One getGroupsInfo call covers all the ids.
        V2TIMManager.getGroupManager().getGroupsInfo(groupIds, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> result) {
                if (result == null || result.isEmpty()) {
                    return;
                }
                for (int j = 0; j < result.size(); j++) {
                    V2TIMGroupInfoResult imResult = result.get(j);
                    // Entries without group info are skipped, so a group missing from IM keeps its
                    // cached avatar.
                    if (imResult == null || imResult.getGroupInfo() == null) {
                        continue;
                    }
                    String imGroupId = imResult.getGroupInfo().getGroupID();
                    String imFaceUrl = imResult.getGroupInfo().getFaceUrl();
                    // Linear search for each result. It breaks on the first vo with that id, so if
                    // two cached rows share a groupId only the first gets the new URL.
                    for (int k = 0; k < list.size(); k++) {
                        GroupInfoVo vo = list.get(k);
                        if (imGroupId != null && imGroupId.equals(vo.groupId)) {
                            // A blank IM face URL never overwrites the cached one.
                            if (!TextUtils.isEmpty(imFaceUrl)) {
                                vo.groupUrlThis = imFaceUrl;
                            }
                            break;
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // Empty, so after a failed lookup the rows keep the avatar URLs they already had.
            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Butter Knife sends these four view ids here. tv_title_right comes from the
     * com.kainuokongjian.kainuokongjian R class and the rest from this app's R, so each case label
     * must name the same class as the annotation.
     */
    @OnClick({R.id.et_search, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, R.id.iv_all_selected, R.id.tv_selected_number})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.kainuokongjian.kainuokongjian.R.id.tv_title_right:
                // Entering multi-select shows llMultiSelect and clears the select-all icon.
                // Leaving it hides the bar and puts the adapter back into single-tap mode.
                if (type == TYPE_RADIO) {
                    type = TYPE_MULTI_SELECT;
                    tvTitleRight.setText(getString(R.string.s_cancel));
                    adapter.setOpenMultiSelect(true);
                    llMultiSelect.setVisibility(View.VISIBLE);
                    ivAllSelected.setSelected(false);
                } else {
                    tvTitleRight.setText(getString(R.string.s_multi_select));
                    type = TYPE_RADIO;
                    adapter.setOpenMultiSelect(false);
                    llMultiSelect.setVisibility(View.GONE);
                }
                break;
            // Select-all also goes through the VIP check. isAllPosition is reset to -1 so the
            // disable-state walk in setGroupSelectedStatus starts before the first group.
            case R.id.iv_all_selected:
                isAll = true;
                isAllPosition = -1;
                checkVip();
                break;
            // Restores the focusability that the search IME action turned off. The focus listener
            // then raises the keyboard.
            case R.id.et_search:
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                break;
            // Confirms a multi-selection: it takes the selected groups, resets the send counter
            // and opens the dialog variant for sendType. The loading view stays up until onCancel
            // or the final sendStatus stops it.
            case R.id.tv_selected_number:
                showLoadingView();
                // -1 is passed here, whereas a radio-mode tap in adapterOnClick passes its row
                // position.
                list = adapter.getSelectedPosition(-1);
                sendSuccess = 0;
                // Same dispatch as adapterOnClick. A sendType with no case here opens no dialog.
                switch (sendType) {
                    case 14://单个直播
                        showFriend(liveVideoDetailVo);
                        break;
                    case 1:
                        showFriend();
                        break;
                    case 8://合并转发
                        // The title is s_total_messages formatted with the number of messages
                        // being merged.
                        showFriend(String.format(getString(R.string.s_total_messages), messageInfo.size()));
                        break;
                    case 10://收藏多段文本一键转发
                        showFriend(textFavoriteList, "");
                        break;
                    case 7://收藏多段视频一键转发
                        showFriend(ListDTO);
                        break;
                    case 18:
                        // Only the first note labels the dialog, though onSend later sends every
                        // item in noteList.
                        showNoteFriend(noteList.get(0));
                        break;
                    case 9://视频
                        showFriend(mainVideoBean);
                        break;
                    case 13:
                        showSyFriend(sy_mainVideoBean);
                        break;
                    case 15://图文笔记
                        showNoteFriend(mainVideoBean);
                        break;
                    case 5:
                        // Only the first item's title labels the dialog; onSend sends them all.
                        showFriend(consultingVoList.get(0).title);
                        break;
                    case 6:
                        showFriend(shareFriendVoList.get(0).title);
                        break;
                    case 12://单个录播
                        showFriend(liveVideoDetailVo);
                        break;
                    case 16:
                        showSocialCircleFriend(socialCircleShareVo);
                        break;
                    case 17:
                        //素材分享
                        showMaterialLibrary(mlShareVo);
                        break;

                }
                break;
        }
    }

    private void showVipDialog(String vipName) {
        // Opened when the VIP check does not return 1. vipName comes from that reply.
        DialogFragment dialog = VipOpenDialog.newInstance(vipName);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    private void checkVip() {
        // Every row tap and every select-all starts here. The reply reaches showContentView, which
        // reads isAll and position, both set before this call, to decide what happens next.
        presenter.postData("api/v216.user_vip/check_vip_permission.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("flg", 2).build(), CheckVipPermissionVo.class);
    }

    private void showFriend() {
        // sendType 1 path. The dialog is titled with shareFriendVo.title, so that payload must be
        // present.
        DialogFragment dialog = SendFriendDialog.newInstancePickGroup(this, list, shareFriendVo.title, 2);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "HomeFragment");
    }

    private void showFriend(String title) {
        // Used by sendType 8, 5 and 6, which already have a title string ready.
        DialogFragment dialog = SendFriendDialog.newInstancePickGroup(this, list, title, 2);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "HomeFragment");
    }

    private void showFriend(VideoListVo.ListBean mainVideoBean) {
        // Used by sendType 9. It passes the whole video bean and sendType to the dialog instead of
        // a title.
        DialogFragment dialog = SendFriendDialog.newInstancePickGroup(this, list, mainVideoBean, 2, sendType);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    private void showFriend( List<TextFavoriteListVo.ListDTO> list, String path) {
        // The parameter named list shadows the field, so this.list supplies the chosen groups. The
        // dialog shows only the first favorite's contents, so textFavoriteList must not be empty.
        DialogFragment dialog = SendFriendDialog.newInstancePickGroup(this, this.list, list.get(0).contents, 2, sendType);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    private void showFriend(List<ImFavoriteVo.ListDTO> listDTO) {
        // Previews only the first favorite, so listDTO must hold at least one item.
        DialogFragment dialog = SendFriendDialog.newInstancePickGroup(this, list, listDTO.get(0), 2, sendType);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    private void showFriend(LiveVideoDetailVo liveVideoDetailVo) {
        // Shared by sendType 12 and 14 and uses the dialog's live-playback factory.
        DialogFragment dialog = SendFriendDialog.newInstanceLivePlaybackGroup(this, list, liveVideoDetailVo, 2, sendType);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    private void showNoteFriend(VideoListVo.ListBean listDTO) {
        // Used by sendType 15 with mainVideoBean and by sendType 18 with the first note.
        DialogFragment dialog = SendFriendDialog.newInstancePickGroup(this, list, listDTO, 2, sendType);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    private void showSyFriend(SyVideoVo.ListDTO sy_mainVideoBean) {
        // Used by sendType 13 with the bean read from "sy_mainVideoBean".
        DialogFragment dialog = SendFriendDialog.newInstancePickGroup(this, list, sy_mainVideoBean, 2, sendType);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    private void showSocialCircleFriend(SocialCircleShareVo shareVo) {
        // Used by sendType 16 through the dialog's social-circle factory.
        DialogFragment dialog = SendFriendDialog.newInstanceSocialCirclePickGroup(this, list, shareVo, 2, sendType);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    private void showMaterialLibrary(MlShareVo mlShareVo) {
        // Used by sendType 17 through the dialog's material-library factory.
        DialogFragment dialog = SendFriendDialog.newInstanceMaterialLibraryGroup(this, list, mlShareVo, 2, sendType);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    /**
     * Reset to 0 before each batch; compared with expectedSends() in sendStatus.
     */
    private int sendSuccess;

    /**
     * Called once per send callback, on success and on failure alike, so sendSuccess counts
     * finished sends rather than successful ones. The check is equality, so the finish branch runs
     * at most once until sendSuccess is reset: with 3 groups and one item, the third callback sets
     * result 23, posts ImEvent(17) and closes the screen.
     */
    public void sendStatus(String title) {
        sendSuccess++;
        // For example, sendType 8 with 4 messages sent to 3 groups finishes on the 12th callback.
        if (sendSuccess == expectedSends()) {
            setResult(23);

            // The toast shows the title passed by the last callback. If the last send failed, the
            // failure text is shown even when earlier sends succeeded.
            showToast(title, R.mipmap.chenggon);
            onStopLoading();
            // Posts ImEvent(17) on the default EventBus before finishing, so subscribers to
            // ImEvent hear that the batch ended.
            EventBus.getDefault().post(new ImEvent(17));
            finish();
        }
    }

    private int expectedSends() {
        // Counts the callbacks one batch produces: items per group times chosen groups. For
        // example, sendType 7 with 2 favorites and 3 groups gives 6, and types not listed send one
        // message per group. It reads the same payload fields that onSend and sendCustomMsg loop
        // over, so all three must change together.
        int perGroup = 1;
        if (sendType == 8) {
            perGroup = messageInfo.size();
        } else if (sendType == 7) {
            perGroup = ListDTO.size();
        } else if (sendType == 10) {
            perGroup = textFavoriteList.size();
        } else if (sendType == 5) {
            perGroup = consultingVoList.size();
        } else if (sendType == 6) {
            perGroup = shareFriendVoList.size();
        } else if (sendType == 18) {
            perGroup = noteList.size();
        }
        return perGroup * list.size();
    }

    @Override
    public void onCancel() {
        // The dialog was dismissed without sending. Only the loading view is stopped; list and
        // sendSuccess stay as they are until the next confirm resets them.
        onStopLoading();
    }

    @Override
    public void onSend() {
        // Dispatches on sendType. Each branch sends every payload item to every chosen group, and
        // the send helpers report each finished send to sendStatus.
        if (sendType == 8) {
            for (int i = 0; i < messageInfo.size(); i++) {
                // One forward copy is built per source message and that same object is sent to
                // each group. setSelf and setRead mark the copy as sent and read by this user.
                MessageInfo msg = MessageInfoUtil.buildForwardMessage(messageInfo.get(i).getTimMessage());
                msg.setSelf(true);
                msg.setRead(true);
                for (int j = 0; j < list.size(); j++) {
                    sendForwardMessage(list.get(j), msg);
                }

            }

        } else if (sendType == 7) {
            // Sending happens inside the download callbacks, not in this loop, so the order of
            // messages depends on when downloads finish.
            for (int i = 0; i < ListDTO.size(); i++) {

                // A video item needs two downloads, first the video and then its cover image,
                // before a video message can be built.
                if (ListDTO.get(i).type.equals("video")) {
                            // finalI copies the loop index because anonymous callbacks can only
                            // capture effectively final locals.
                            int finalI = i;

                            MediaDownloader.getInstance()
                                    .download(ListDTO.get(i).url, new MediaDownloader.DownloadCallback() {
                                        @Override
                                        public void onDownloadSuccess(String md5) {
                                            // The string delivered by the video download becomes
                                            // MessageInfoV2.dataurl, and the cover path delivered
                                            // next becomes datapath.
                                            MediaDownloader.getInstance()
                                                    .downloadImage(ListDTO.get(finalI).cover_image, new MediaDownloader.DownloadCallback() {
                                                        @Override
                                                        public void onDownloadSuccess(String path) {
                                                            // One video message goes to each chosen group, all
                                                            // built from the same file and cover, with the type
                                                            // fixed to mp4 and the item's video_time as
                                                            // duration.
                                                            for (int j = 0; j < list.size(); j++) {
                                                                MessageInfoV2 messageInfoV2=new MessageInfoV2();
                                                                messageInfoV2.dataurl=md5;
                                                                messageInfoV2.datapath=path;
                                                                messageInfoV2.videoType="mp4";
                                                                messageInfoV2.duration= ListDTO.get(finalI).video_time;
                                                                sendVideoMsgV2(list.get(j), messageInfoV2);

                                                            }
                                                        }

                                                        @Override
                                                        public void onDownloadFailed() {
                                                            // Switches to the UI thread and calls sendStatus
                                                            // once per group, so the batch count still grows by
                                                            // list.size() for this item. For example, with 3
                                                            // groups it grows by 3.
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    onStopLoading();
                                                                    for (int j = 0; j < list.size(); j++) {
                                                                        sendStatus(getString(R.string.s_send_failure));
                                                                    }
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onDownloading(int progress) {
                                                        }
                                                    });

                                        }

                                        @Override
                                        public void onDownloadFailed() {

                                            // The retry toast appears only when this is the only
                                            // favorite; with more items, no toast is shown.
                                            if (ListDTO.size() == 1) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showToast(getString(R.string.s_please_select_again));
                                                    }
                                                });
                                            }

                                            onStopLoading();
                                        }

                                        @Override
                                        public void onDownloading(int progress) {
                                        }
                                    });

                } else {
                    // Non-video items are downloaded as images, and the local path is sent to each
                    // group as an image message.
                    MediaDownloader.getInstance()
                            .downloadImage(ListDTO.get(i).url, new MediaDownloader.DownloadCallback() {
                                @Override
                                public void onDownloadSuccess(String path) {
                                    for (int j = 0; j < list.size(); j++) {
                                        sendImageMsg(list.get(j), path);

                                    }
                                }

                                @Override
                                public void onDownloadFailed() {
                                    if (ListDTO.size() == 1) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(getString(R.string.s_selection_contains));
                                            }
                                        });
                                    }

                                    onStopLoading();
                                }

                                @Override
                                public void onDownloading(int progress) {
                                }
                            });


                }
            }
        } else if (sendType == 10) {


            // Messages go out item by item, each to every group. For example, 2 texts and 3 groups
            // give 6 sends.
            for (int i = 0; i < textFavoriteList.size(); i++) {
                String contents = textFavoriteList.get(i).contents;
                for (int j = 0; j < list.size(); j++) {
                    sendTextMsg(list.get(j), contents);

                }

            }

        } else {

            // The remaining sendTypes send custom messages one group at a time, and
            // sendCustomMsg(GroupInfoVo) decides how many go to each group.
            for (int j = 0; j < list.size(); j++) {
                sendCustomMsg(list.get(j));

            }
        }
    }

    private void sendForwardMessage(GroupInfoVo vo, MessageInfo msg) {
        // userId stays null and groupId is set, so the SDK delivers the message to the group, not
        // to a single user.
        String userId = null;
        String groupId = vo.groupId;
        //构造消息的离线推送内容。
        OfflineMessageContainerBean containerBean = new OfflineMessageContainerBean();
        // The offline push payload carries the message's extra text, the sender id, this user's
        // nickname and the configured face URL.
        OfflineMessageBean entity = new OfflineMessageBean();
        entity.content = msg.getExtra().toString();
        entity.sender = msg.getFromUser();
        entity.nickname = WrapperApplication.getUserInfo().nick_name;
        entity.faceUrl = TUIKitConfigs.getConfigs().getGeneralConfig().getUserFaceUrl();
        containerBean.entity = entity;
        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();
        Gson gson = new Gson();
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        v2TIMOfflinePushInfo.setExt(gson.toJson(containerBean).getBytes());
        //设置android OPPO 推送通道 channel ID
        v2TIMOfflinePushInfo.setAndroidOPPOChannelID("tuikit");
        V2TIMMessage v2TIMMessage = msg.getTimMessage();
        // After groupId come priority 0 and onlineUserOnly false, then the push info. Success and
        // error both call sendStatus, so a failed send still lets the batch finish.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userId, groupId, 0, false, v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                sendStatus(getString(R.string.s_send_success_));
            }

            @Override
            public void onError(int i, String s) {
                sendStatus(getString(R.string.s_send_failure));
            }

            @Override
            public void onProgress(int i) {

            }
        });


    }

    public void sendImageMsg(GroupInfoVo vo, String path) {

        // Sends the downloaded local image at path to the group. On error it shows its own failure
        // toast as well as reporting to sendStatus.
        String userId = null;
        String groupId = vo.groupId;

        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(path);

        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userId, groupId, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {

                sendStatus(getString(R.string.s_send_success_));
            }

            @Override
            public void onError(int i, String s) {
                showToast(getString(R.string.s_send_failure));
                sendStatus(getString(R.string.s_send_failure));
            }

            @Override
            public void onProgress(int i) {
            }
        });
    }

    public void sendCustomMsg(GroupInfoVo vo) {
        // Chooses the payload by sendType and sends one custom message per item. The count per
        // group must match perGroup in expectedSends: sendType 5 with 3 items sends 3 per group.
        String userId = null;
        String groupId = vo.groupId;
        if (sendType == 1) {
            sendCustomMsg(userId, groupId, new Gson().toJson(shareFriendVo));
        } else if (sendType == 5) {
            for (int i = 0; i < consultingVoList.size(); i++) {
                sendCustomMsg(userId, groupId, new Gson().toJson(consultingVoList.get(i)));
            }
        } else if (sendType == 6) {
            for (int i = 0; i < shareFriendVoList.size(); i++) {
                sendCustomMsg(userId, groupId, new Gson().toJson(shareFriendVoList.get(i)));
            }

        } else if (sendType == 9) {
            sendCustomMsg(userId, groupId, new Gson().toJson(mainVideoBean));

        } else if (sendType == 12) {//单个录播
            // Writes messageType into the shared object before serializing, so the JSON for 12
            // carries shareLiveVideo and the JSON for 14 carries shareLive. The object keeps that
            // value afterwards.
            liveVideoDetailVo.messageType = "shareLiveVideo";
            sendCustomMsg(userId, groupId, new Gson().toJson(liveVideoDetailVo));
        } else if (sendType == 13) {
            sendCustomMsg(userId, groupId, new Gson().toJson(sy_mainVideoBean));

        } else if (sendType == 14) {//单个直播
            liveVideoDetailVo.messageType = "shareLive";
            sendCustomMsg(userId, groupId, new Gson().toJson(liveVideoDetailVo));
        } else if (sendType == 15) {//图文笔记
            sendCustomMsg(userId, groupId, new Gson().toJson(mainVideoBean));

        } else if (sendType == 18) {

            for (int i = 0; i < noteList.size(); i++) {
                sendCustomMsg(userId, groupId, new Gson().toJson(noteList.get(i)));
            }
        } else if (sendType == 16) {

            sendCustomMsg(userId, groupId, new Gson().toJson(socialCircleShareVo));
        } else if (sendType == 17) {//素材分享

            sendCustomMsg(userId, groupId, new Gson().toJson(mlShareVo));
        }

    }

    private void sendCustomMsg(String userId, String groupId, String data) {
        // Wraps the Gson JSON as the custom message's bytes and reports both outcomes to
        // sendStatus.
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(data.getBytes());
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userId, groupId, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                sendStatus(getString(R.string.s_send_success_));
            }

            @Override
            public void onError(int i, String s) {
                sendStatus(getString(R.string.s_send_failure));
            }

            @Override
            public void onProgress(int i) {
            }
        });
    }

    public void sendTextMsg(GroupInfoVo vo, String text) {
        // Sends one plain text message to the group. onSend calls it from the sendType 10 branch.
        String userId = null;
        String groupId = vo.groupId;
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(text);
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userId, groupId, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {

                sendStatus(getString(R.string.s_send_success_));
            }

            @Override
            public void onError(int i, String s) {
                sendStatus(getString(R.string.s_send_failure));
            }

            @Override
            public void onProgress(int i) {
            }
        });
    }

    public void sendVideoMsgV2(GroupInfoVo vo, MessageInfoV2 videoBean) {

        // createVideoMessage takes the video file (dataurl), its type, the duration and the cover
        // path (datapath), in that order.
        String userId = null;
        String groupId = vo.groupId;
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createVideoMessage(videoBean.dataurl, videoBean.videoType, videoBean.duration, videoBean.datapath);
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userId, groupId, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {

                sendStatus(getString(R.string.s_send_success_));

            }

            @Override
            public void onError(int i, String s) {
                sendStatus(getString(R.string.s_send_failure));
            }

            @Override
            public void onProgress(int i) {
            }
        });
    }

    /**
     * Index into userIdList of the group whose send-disable state is being checked during
     * select-all. -1 means the walk has not yet requested its first group.
     */
    private int isAllPosition = -1;

    /**
     * In TYPE_MULTI_SELECT a row tap only toggles that row and mirrors the select-all icon. In
     * radio mode the tapped group is sent at once.
     */
    private void adapterOnClick() {
        // Reached only from showContentView, after the VIP check and the tapped group's
        // disable-state check have both passed.
        if (type == TYPE_MULTI_SELECT) {
            // setSelected toggles the row, and its boolean result sets the select-all icon.
            ivAllSelected.setSelected(adapter.setSelected(position));
        } else {

            // In radio mode only the tapped row forms the batch. sendSuccess is reset before the
            // dialog opens so the new batch counts from zero.
            list = adapter.getSelectedPosition(position);
            sendSuccess = 0;
            showLoadingView();
            // Mirrors the dispatch in onViewClicked, so a change to one switch belongs in the
            // other too.
            switch (sendType) {
                case 14://单个直播
                    showFriend(liveVideoDetailVo);
                    break;
                case 1:
                    showFriend();
                    break;
                case 8://合并转发
                    showFriend(String.format(getString(R.string.s_total_messages), messageInfo.size()));
                    break;
                case 10://收藏多段文本一键转发
                    showFriend(textFavoriteList, "");
                    break;
                case 7://收藏多段视频一键转发
                    showFriend(ListDTO);
                    break;
                case 18:
                    showNoteFriend(noteList.get(0));
                    break;
                case 9://视频
                    showFriend(mainVideoBean);
                    break;
                case 13:
                    showSyFriend(sy_mainVideoBean);
                    break;
                case 15://图文笔记
                    showNoteFriend(mainVideoBean);
                    break;
                case 5:
                    showFriend(consultingVoList.get(0).title);
                    break;
                case 6:
                    showFriend(shareFriendVoList.get(0).title);
                    break;
                case 12://单个录播
                    showFriend(liveVideoDetailVo);
                    break;
                case 16:
                    showSocialCircleFriend(socialCircleShareVo);
                    break;
                case 17://素材分享
                    showMaterialLibrary(mlShareVo);
                    break;
            }
        }
    }

    @Override
    public void showContentView(String url, BaseVo vo) {

        // Both server replies arrive here and are told apart by URL. isAll, set before the
        // request, chooses between the select-all walk and the single-row path.
        if (url.contains("api/im/get_user_disable_send_msg_state.html")) {

            UserDisableStateVo userDisableStateVo = (UserDisableStateVo) vo;
            // During select-all, each reply moves the walk on to the next group.
            if (isAll) {
                setGroupSelectedStatus(userDisableStateVo);
            } else {
                // disable_state 1 blocks the tapped group with a toast; any other value lets it
                // proceed.
                if (userDisableStateVo.data.disable_state == 1) {
                    showToast(getString(R.string.s_nydqqqjj));
                } else {
                    adapterOnClick();
                }

            }
        } else if (url.contains("api/v216.user_vip/check_vip_permission.html")) {
            CheckVipPermissionVo checkVipPermissionVo = (CheckVipPermissionVo) vo;
            // A result of 1 lets the action go ahead. Any other value opens the VIP dialog named
            // by vip_name.
            if (checkVipPermissionVo.result == 1) {
                if (isAll) {
                    // Select-all toggles: the adapter gets the inverse of the icon's current
                    // state, then the icon flips. Only when it becomes selected are the groups
                    // checked one by one.
                    adapter.setMultiSelect(!ivAllSelected.isSelected());
                    ivAllSelected.setSelected(!ivAllSelected.isSelected());
                    if (ivAllSelected.isSelected()) {
                        // Takes a snapshot of the adapter's groups. setGroupSelectedStatus(null)
                        // starts the walk without unselecting anything, since no reply is pending
                        // yet.
                        userIdList = adapter.getGroupList();
                        setGroupSelectedStatus(null);

                    }
                } else {

                    // position was stored when the row was tapped, and the group id at that row is
                    // checked next.
                    getUserDisableState(adapter.getIsGroupId(position));
                }

            } else {
                //弹窗
                showVipDialog(checkVipPermissionVo.vip_name);
            }

        }

    }

    private void getUserDisableState(String groupId) {
        // Turns off the presenter's dialog flag, then posts the group id and the current user's
        // id. The reply comes back through showContentView.
        presenter.setNeedDialog(false);
        presenter.postData("api/im/get_user_disable_send_msg_state.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("group_id", groupId).put("user_id", WrapperApplication.getUserInfo().user_id)
                        .build(), UserDisableStateVo.class);
    }

    private void initSearch() {
        // Focus brings up the keyboard, text changes filter the cached groups, and the IME action
        // drops focus and hides the keyboard.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etSearch, 0);
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Editing the search cancels multi-select, so a selection made on the old result
                // set cannot carry over.
                if (type == TYPE_MULTI_SELECT) {
                    tvTitleRight.setText(getString(R.string.s_multi_select));
                    type = TYPE_RADIO;
                    adapter.setOpenMultiSelect(false);
                    llMultiSelect.setVisibility(View.GONE);
                    ivAllSelected.setSelected(false);

                }
                keyWord = etSearch.getText().toString();

                // With an empty cache no filtering happens, and the empty view set in initView
                // stays.
                if (friendVoList.size() != 0) {
                    friendVoListSearch.clear();
                    // Matching uses case-sensitive String.contains on groupName: the keyword ab
                    // matches xab1 but not AB.
                    if (TextUtils.isEmpty(keyWord)) {
                        friendVoListSearch.addAll(friendVoList);
                    } else {
                        for (int i = 0; i < friendVoList.size(); i++) {
                            GroupInfoVo vo = friendVoList.get(i);
                            if (vo.groupName.contains(keyWord)) {
                                friendVoListSearch.add(vo);
                            }
                        }
                    }
                    // With matches, the multi-select toggle is shown and the adapter highlights
                    // the keyword in the app theme color. With none, the toggle is hidden and the
                    // empty view returns.
                    if (friendVoListSearch.size() != 0) {
                        tvTitleRight.setVisibility(View.VISIBLE);


                        adapter.setKeyWord(keyWord, WrapperApplication.getConfigs().app_theme_color);
                        // The adapter's rows are now the filtered list, so later row positions and
                        // select-all refer to the filtered rows.
                        adapter.setNewInstance(friendVoListSearch);
                        adapter.notifyDataSetChanged();

                    } else {
                        tvTitleRight.setVisibility(View.GONE);
                        adapter.setNewInstance(null);
                        adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.tianjiahaoyou_g, getString(R.string.s_go_join_group)));
                    }
                }
            }
        });
        etSearch.setHint(getString(R.string.f_search));
        etSearch.setImeActionLabel(getString(R.string.f_search), EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Any editor action, not only search, drops focus and makes the field unfocusable
                // until it is tapped again. Returning true consumes the action.
                etSearch.setFocusable(false);
                etSearch.setFocusableInTouchMode(false);
                etSearch.clearFocus();


                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                return true;

            }
        });
    }

    /**
     * 逐个检查群的禁言状态，禁言的群取消选中
     */
    private void setGroupSelectedStatus(UserDisableStateVo vo) {
        //当前群处于禁言状态时取消选中
        if (isAllPosition != -1 && vo != null && vo.data.disable_state == 1) {
            // The reply belongs to userIdList at isAllPosition. That group is found in the
            // adapter's current data with indexOf and unselected.
            int index = adapter.getData().indexOf(userIdList.get(isAllPosition));
            adapter.setSelectedFalse(index);
        }
        //判断是否有下一个
        if (userIdList.size() != 0 && isAllPosition < userIdList.size() - 1) {
            // Trace with 3 groups: the first call moves -1 to 0 and requests group 0. Each reply
            // handles its group and requests the next, and the reply for group 2 skips this step.
            isAllPosition = isAllPosition + 1;
            getUserDisableState(userIdList.get(isAllPosition).groupId);
        }
        //全部判断完
        if (isAllPosition >= userIdList.size() - 1) {
            // With 3 groups this refresh runs once, on the reply for group 2. With one group it
            // runs when group 0 is requested and again on its reply, and with an empty list it
            // runs at once because -1 >= -1.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * type holds one of these two values.
     */
    private static final int TYPE_RADIO = 0;
    /**
     * In multi-select mode, row taps only toggle and tv_selected_number sends the batch. The mode
     * resets to radio whenever the search text changes.
     */
    private static final int TYPE_MULTI_SELECT = 1;
    private int type = TYPE_RADIO;
    /**
     * Its selected state is the select-all flag: showContentView reads and flips it, and row
     * toggles in multi-select update it.
     */
    @BindView(R.id.iv_all_selected)
    ImageView ivAllSelected;
    /**
     * Shown only while multi-select mode is on.
     */
    @BindView(R.id.ll_multi_select)
    LinearLayout llMultiSelect;
    /**
     * Set before each VIP check. True sends both server replies down the select-all walk; false
     * sends them down the single-row path.
     */
    private boolean isAll;
    /**
     * The multi-select toggle. It is hidden while a search has no matches.
     */
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_right)
    TextView tvTitleRight;
    /**
     * Adapter row of the last tap, kept until the VIP reply arrives.
     */
    private int position;
    /**
     * Groups walked by setGroupSelectedStatus, taken from adapter.getGroupList() when select-all
     * turns on.
     */
    private List<GroupInfoVo> userIdList;

}

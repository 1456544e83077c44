/*
 * Lets the user pick instant-messaging friends and send them one kind of shared content, where the
 * kind is chosen by the integer sendType. Callers build the launch Intent through the getIntent
 * overloads, and initView reads those extras back into the payload fields. getFriendList then
 * loads and sorts the friend list into the adapter. A tap in single mode, or the confirm button in
 * multi-select mode, fills the shared list of recipients, resets sendSuccess, shows a loading view
 * and opens a SendFriendDialog, which calls back onSend or onCancel. onSend fans the payload out
 * per recipient through the send helpers; each SDK callback reaches sendStatus, which closes the
 * screen with result 23 once the count matches expectedSends, and the group-picking path returns
 * the same result code through onActivityResult.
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
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.MaterialLibrary.vo.MlShareVo;
import com.example.chaoyun.module.im.adapter.BookAdapterV2;
import com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2;
import com.example.chaoyun.module.im.vo.MessageInfoV2;
import com.example.chaoyun.module.me.vo.ImFavoriteVo;
import com.example.chaoyun.module.me.vo.TextFavoriteListVo;
import com.example.chaoyun.videoplayer.vo.SyVideoVo;
import com.example.chaoyun.widget.HeadLetterUtil;
import com.example.chaoyun.widget.HintSideBar;
import com.example.chaoyun.widget.SideBar;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageContainerBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.ConsultingVo;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.LiveVideoDetailVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;
import com.tencent.qcloud.tuikit.timcommon.vo.ShareFriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.SocialCircleShareVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.winds.widget.autolayout.AutoLayoutConfig2;
import me.winds.widget.usage.TitleView;

import codec.ByteDecoder;
import download.MediaDownloader;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements SendFriendDialog.SendListener so the confirm dialog can call onSend and onCancel
 * here, and SideBar.OnChooseLetterChangedListener so the letter index bar can scroll the list.
 */
public class BookActivity extends WrapperMvpActivity<CommonPresenter> implements SendFriendDialog.SendListener, SideBar.OnChooseLetterChangedListener {
    /**
     * Letter index bar; initView registers this activity as its listener, so letter choices arrive
     * in onChooseLetter.
     */
    @BindView(R.id.hintSideBar)
    HintSideBar hintSideBar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Title-bar text that switches between the multi-select label and the cancel label as the
     * selection mode toggles; it comes from a different R class than the other bound views.
     */
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Select-all icon; its selected state is what the click handler negates to decide whether to
     * select or clear every row.
     */
    @BindView(R.id.iv_all_selected)
    ImageView ivAllSelected;
    /**
     * Bottom bar that is visible only while type is TYPE_MULTI_SELECT.
     */
    @BindView(R.id.ll_multi_select)
    LinearLayout llMultiSelect;

    /**
     * Every friend returned by the IM SDK, in sorted order; getFriendList appends to it, and the
     * search watcher filters from it without changing it.
     */
    private List<FriendVo> friendVoList = new ArrayList<>();
    /**
     * list holds the friends chosen for the current send, and sendStatus uses its size to work
     * out the expected callback count.
     */
    private List<FriendVo> friendVoListSearch = new ArrayList<>(), list = new ArrayList<>();

    /**
     * Shared between the click listener, the sidebar and the search watcher, which swap its data
     * between friendVoList, friendVoListSearch and null.
     */
    private BookAdapterV2 adapter;
    /**
     * This field and the ones through mlShareVo hold the payload read from intent extras in
     * initView; each sendType branch reads only its own field, and any field whose extra was not
     * supplied stays null.
     */
    private ShareFriendVo shareFriendVo;
    private List<ConsultingVo> consultingVoList;
    private List<ShareFriendVo> shareFriendVoList;
    private List<ImFavoriteVo.ListDTO> ListDTO;
    private VideoListVo.ListBean mainVideoBean;
    private List<TextFavoriteListVo.ListDTO> textFavoriteList;
    private LiveVideoDetailVo liveVideoDetailVo;
    private SyVideoVo.ListDTO sy_mainVideoBean;
    private SocialCircleShareVo socialCircleShareVo;
    private MlShareVo mlShareVo;

    // 要发送的内容类型
    private int sendType;

    /**
     * path is read from the "path" extra in initView; keyWord keeps the latest text typed into the
     * search box.
     */
    private String path, keyWord;
    /**
     * In TYPE_RADIO a row tap sends at once to that friend; in TYPE_MULTI_SELECT a tap only
     * toggles the row and sending waits for the confirm button.
     */
    private int type = TYPE_RADIO;
    private static final int TYPE_RADIO = 0, TYPE_MULTI_SELECT = 1;
    /**
     * Number of send callbacks received for the current send. It is reset before each dialog and
     * compared with expectedSends() in sendStatus.
     */
    private int sendSuccess;
    /**
     * Kept as a field so onChooseLetter can scroll with an offset, which RecyclerView itself does
     * not offer.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Notes to share; only filled when sendType is 18.
     */
    private List<VideoListVo.ListBean> noteList;
    /**
     * Chat messages to forward when sendType is 8, taken in initView from a static list held by
     * one of two chat screens.
     */
    private List<MessageInfo> messageInfo;

    /**
     * Carries only sendType, used for forwarding (type 8), whose messages are read from the chat
     * screens' static lists rather than from the Intent.
     */
    public static Intent getIntent(Context context, int sendType) {
        return new Intent(context, BookActivity.class)
                .putExtra("sendType", sendType);
    }

    /**
     * Material-library share; initView reads the "mlShareVo" extra back.
     */
    public static Intent getIntent(Context context, MlShareVo mlShareVo, int sendType) {
        return new Intent(context, BookActivity.class)
                .putExtra("mlShareVo", mlShareVo)
                .putExtra("sendType", sendType);
    }

    /**
     * Social-circle share; initView reads the "socialCircleShareVo" extra back.
     */
    public static Intent getIntent(Context context, SocialCircleShareVo socialCircleShareVo, int sendType) {
        return new Intent(context, BookActivity.class)
                .putExtra("socialCircleShareVo", socialCircleShareVo)
                .putExtra("sendType", sendType);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this overload be started from a Context that is not an Activity,
     * which Android otherwise rejects.
     */
    public static Intent getIntent(Context context, ShareFriendVo shareFriendVo, int sendType) {
        return new Intent(context, BookActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("shareDataVo", shareFriendVo)
                .putExtra("sendType", sendType);
    }

    /**
     * The cast to Serializable only succeeds when the passed list object is itself serializable,
     * such as an ArrayList; otherwise it throws ClassCastException before the Intent is built.
     */
    public static Intent getIntent(Context context, List<ConsultingVo> consultingVoList, int sendType) {
        return new Intent(context, BookActivity.class)
                .putExtra("consultingVoList", (Serializable) consultingVoList)
                .putExtra("sendType", sendType);
    }

    /**
     * Stores the list under "shareFriendVoList"; the send code reads it when sendType is 6, one
     * custom message per element.
     */
    public static Intent getIntent(Context context, List<ShareFriendVo> shareFriendVoList, int sendType,String extra) {
        return new Intent(context, BookActivity.class)
                .putExtra("shareFriendVoList", (Serializable) shareFriendVoList)
                .putExtra("sendType", sendType);
    }

    /**
     * Stores favorites under "ListDTO"; sendType 7 downloads each item's media before sending it.
     */
    public static Intent getIntent(Context context, List<ImFavoriteVo.ListDTO> ListDTO, int sendType, String CTM,String extra) {
        return new Intent(context, BookActivity.class)
                .putExtra("ListDTO", (Serializable) ListDTO)
                .putExtra("sendType", sendType);
    }

    /**
     * Stores text favorites under "textFavoriteList"; sendType 10 sends each entry's contents as a
     * plain text message.
     */
    public static Intent getIntent(Context context, List<TextFavoriteListVo.ListDTO> textFavoriteList, int sendType, String CTM, String contents, String extra) {
        return new Intent(context, BookActivity.class)
                .putExtra("textFavoriteList", (Serializable) textFavoriteList)
                .putExtra("sendType", sendType);
    }

    /**
     * Stores a video bean under "mainVideoBean", which sendTypes 9 and 15 read.
     */
    public static Intent getIntent(Context context, VideoListVo.ListBean mainVideoBean, int sendType) {
        return new Intent(context, BookActivity.class)
                .putExtra("mainVideoBean", mainVideoBean)
                .putExtra("sendType", sendType);
    }

    /**
     * Stores live data under "liveVideoDetailVo", which sendTypes 12 and 14 share; the messageType
     * field set before sending tells the two apart.
     */
    public static Intent getIntent(Context context, LiveVideoDetailVo liveVideoDetailVo, int sendType) {
        return new Intent(context, BookActivity.class)
                .putExtra("liveVideoDetailVo", liveVideoDetailVo)
                .putExtra("sendType", sendType);
    }

    /**
     * Stores a video entry under "sy_mainVideoBean", which sendType 13 reads.
     */
    public static Intent getIntent(Context context, SyVideoVo.ListDTO sy_mainVideoBean, int sendType) {
        return new Intent(context, BookActivity.class)
                .putExtra("sy_mainVideoBean", sy_mainVideoBean)
                .putExtra("sendType", sendType);
    }

    /**
     * Accepts a list of any element type under "generalList", but initView only reads it back for
     * sendType 18 and casts it to a list of VideoListVo.ListBean.
     */
    public static Intent getIntentGeneral(Context context, List<?> noteList, int sendType) {
        return new Intent(context, BookActivity.class)
                .putExtra("generalList", (Serializable) noteList)
                .putExtra("sendType", sendType);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_book;
    }

    /**
     * Reads every possible payload extra regardless of sendType, wires the sidebar, adapter and
     * row clicks, then sets up search; the friend list itself is loaded later by loadData.
     */
    @Override
    public void initView(Bundle savedInstanceState, TitleView mTitleView, Intent intent) {
        mTitleView.setTitle(getString(R.string.s_choose_friend));
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(getString(R.string.s_multi_select));
        path = getIntent().getStringExtra("path");
        shareFriendVo = (ShareFriendVo) getIntent().getSerializableExtra("shareDataVo");
        // An Intent without a "sendType" extra is treated as type 1, the single shareFriendVo
        // share.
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
        // For forwarding, AutoLayoutConfig2 mode 1 takes the messages from TUIC2CChatActivityV2
        // and any other mode takes them from ChatFragment, both through static fields.
        if (sendType == 8) {
            if (AutoLayoutConfig2.getMode() == 1) {
                messageInfo = TUIC2CChatActivityV2.messageInfoList;
            } else {
                messageInfo = ChatFragment.messageInfoList;
            }
        }
        // generalList is read only here, so for any other sendType noteList stays null.
        if (sendType == 18) {
            noteList = (List<VideoListVo.ListBean>) getIntent().getSerializableExtra("generalList");
        }
        hintSideBar.setOnChooseLetterChangedListener(this);
        // The row layout is picked by getViewLayoutStyle from the two item layouts passed in.
        adapter = new BookAdapterV2(getViewLayoutStyle(R.layout.item_book, R.layout.item_book_template_one));
        linearLayoutManager = new LinearLayoutManager(mActivity);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter1, @NonNull View view, int position) {
                // In multi-select mode the adapter toggles the tapped row, and the boolean it
                // returns becomes the select-all icon's state.
                if (type == TYPE_MULTI_SELECT) {
                    boolean selected = adapter.setSelected(position);
                    ivAllSelected.setSelected(selected);
                } else {
                    // Order matters: list must hold the recipients and sendSuccess must be zero
                    // before the dialog opens, because onSend and sendStatus both read them.
                    list = adapter.getSelectedPosition(position);
                    sendSuccess = 0;
                    // The loading view stays up until onCancel, a completed sendStatus, or a
                    // download failure in the favorites path calls onStopLoading.
                    showLoadingView();
                    // Chooses the dialog variant for the payload; types 5 and 6 preview the first
                    // element's title and type 8 previews a formatted message count, so those
                    // lists must not be empty here.
                    switch (sendType) {
                        case 7:
                            showFriend(ListDTO);
                            break;
                        case 9:
                            showFriend(mainVideoBean);
                            break;
                        case 10:
                            showFriend(textFavoriteList, "");
                            break;
                        case 5:
                            showFriend(consultingVoList.get(0).title);
                            break;
                        case 6:
                            showFriend(shareFriendVoList.get(0).title);
                            break;
                        case 1:
                            showFriend();
                            break;
                        case 8:
                            showFriend(String.format(getString(R.string.s_total_messages), messageInfo.size()));
                            break;
                        case 12:
                            showFriend(liveVideoDetailVo);
                            break;
                        case 13:
                            showSYFriend(sy_mainVideoBean);
                            break;
                        case 14:
                            showFriend(liveVideoDetailVo);
                            break;
                        case 15:
                            showNoteFriend(mainVideoBean);
                            break;
                        case 16:
                            showSocialCircleFriend(socialCircleShareVo);
                            break;
                        case 17:
                            showMaterialLibrary(mlShareVo);
                            break;
                        case 18:
                            // The first note serves as the preview even when several notes are
                            // shared.
                            showNoteFriend(noteList.get(0));
                        default:
                            break;
                    }
                }
            }
        });
        // Search wiring comes last, once adapter and views are ready, because the watcher uses
        // both.
        initSearch();
    }

    /**
     * Used for sendType 1; the preview title comes from shareFriendVo, so the "shareDataVo" extra
     * must have been supplied.
     */
    private void showFriend() {
        DialogFragment mBottomSheetDialogFragment = SendFriendDialog.newInstances(this, list, shareFriendVo.title,1);
        mBottomSheetDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        mBottomSheetDialogFragment.show(getSupportFragmentManager(), "HomeFragment");
    }

    /**
     * Text-preview dialog; the dialog receives this activity as its listener together with the
     * recipients in list.
     */
    private void showFriend(String CTM) {
        DialogFragment mBottomSheetDialogFragment = SendFriendDialog.newInstances(this, list, CTM,1);
        mBottomSheetDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        mBottomSheetDialogFragment.show(getSupportFragmentManager(), "HomeFragment");
    }

    /**
     * Preview built from a video bean, used for sendType 9; sendType is passed on so the dialog
     * can tell the variants apart.
     */
    private void showFriend(VideoListVo.ListBean mainVideoBean) {
        DialogFragment mBottomSheetDialogFragment = SendFriendDialog.newInstanceBook(this, list, mainVideoBean,1,sendType);
        mBottomSheetDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        mBottomSheetDialogFragment.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    /**
     * Only the first favorite is previewed, though onSend later sends every item in ListDTO.
     */
    private void showFriend(List<ImFavoriteVo.ListDTO> ListDTO) {

        DialogFragment mBottomSheetDialogFragment = SendFriendDialog.newInstanceBook(this, list, ListDTO.get(0), 1, sendType);
        mBottomSheetDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        mBottomSheetDialogFragment.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    /**
     * Previews the first text favorite's contents; onSend still sends every entry.
     */
    private void showFriend(List<TextFavoriteListVo.ListDTO> textFavoriteList, String CTM) {
        DialogFragment mBottomSheetDialogFragment = SendFriendDialog.newInstances(this, list, textFavoriteList.get(0).contents, 1, sendType);
        mBottomSheetDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        mBottomSheetDialogFragment.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    /**
     * Shared by sendTypes 12 and 14, which differ only in the messageType set at send time.
     */
    private void showFriend(LiveVideoDetailVo liveVO) {
        DialogFragment mBottomSheetDialogFragment = SendFriendDialog.newInstanceLivePlaybackFriend(this, list, liveVO, 1, sendType);
        mBottomSheetDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        mBottomSheetDialogFragment.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    /**
     * Preview for sendType 13 entries.
     */
    private void showSYFriend(SyVideoVo.ListDTO liveVO) {
        DialogFragment mBottomSheetDialogFragment = SendFriendDialog.newInstanceBook(this, list, liveVO, 1, sendType);
        mBottomSheetDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        mBottomSheetDialogFragment.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    /**
     * Note preview used by sendTypes 15 and 18.
     */
    private void showNoteFriend(VideoListVo.ListBean mainVideoBean) {
        DialogFragment mBottomSheetDialogFragment = SendFriendDialog.newInstanceBook(this, list, mainVideoBean, 1, sendType);
        mBottomSheetDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        mBottomSheetDialogFragment.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    /**
     * Social-circle preview for sendType 16.
     */
    private void showSocialCircleFriend(SocialCircleShareVo socialCircleShareVo) {
        DialogFragment mBottomSheetDialogFragment = SendFriendDialog.newInstanceSocialCircleBook(this, list, socialCircleShareVo, 1, sendType);
        mBottomSheetDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        mBottomSheetDialogFragment.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    /**
     * Material-library preview for sendType 17.
     */
    private void showMaterialLibrary(MlShareVo mlShareVo) {
        DialogFragment mBottomSheetDialogFragment = SendFriendDialog.newInstanceMaterialLibraryBook(this, list, mlShareVo, 1, sendType);
        mBottomSheetDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        mBottomSheetDialogFragment.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    /**
     * Asks the IM SDK for the friend list asynchronously; the callbacks, not this method, fill
     * friendVoList and the adapter.
     */
    public void getFriendList() {
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfoList) {
                // The raw friend count is stored under the "FRIEND_LIST" key before any
                // conversion.
                int size = v2TIMFriendInfoList.size();
                WrapperApplication.getMmkv().encode("FRIEND_LIST", size);
                for (V2TIMFriendInfo v2TIMFriendInfo : v2TIMFriendInfoList) {
                    V2TIMUserFullInfo userProfile = v2TIMFriendInfo.getUserProfile();
                    FriendVo friendVo = new FriendVo();
                    friendVo.identifier = v2TIMFriendInfo.getUserID();
                    friendVo.nickName = userProfile.getNickName();
                    friendVo.faceUrl = userProfile.getFaceUrl();
                    friendVo.gender = userProfile.getGender();
                    friendVo.selfSignature = userProfile.getSelfSignature();
                    // appNo and Location are optional custom profile fields held as byte arrays;
                    // each is decoded only when present, otherwise the FriendVo field keeps its
                    // default.
                    Map<String, byte[]> customInfo = userProfile.getCustomInfo();
                    if (customInfo.get("appNo") != null) {
                        friendVo.appNo = ByteDecoder.decode(customInfo.get("appNo"));
                    }
                    if (customInfo.get("Location") != null) {
                        friendVo.Location = ByteDecoder.decode(customInfo.get("Location"));
                    }
                    // The head letter is derived from the nickname and also stored as a String for
                    // the adapter.
                    friendVo.headLetter = HeadLetterUtil.getHeadLetter(friendVo.nickName);
                    friendVo.headLetterStr = String.valueOf(friendVo.headLetter);
                    friendVoList.add(friendVo);
                }
                // No friends means the adapter data is cleared and the same empty view as a failed
                // load is shown.
                if (friendVoList.size() == 0) {
                    adapter.setNewInstance(null);
                    adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.tianjiahaoyou, getString(R.string.s_add_some_friends)));
                } else {
                    // Collections.sort relies on FriendVo's natural ordering; the search results
                    // are sorted the same way.
                    Collections.sort(friendVoList);
                    adapter.setNewInstance(friendVoList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the empty view is shown and the error description is toasted.
                adapter.setNewInstance(null);
                adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.tianjiahaoyou, getString(R.string.s_add_some_friends)));
                showToast(desc);
            }
        });
    }

    /**
     * Starts the friend-list request; rows appear only after its callback runs.
     */
    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        getFriendList();
    }

    /**
     * Left empty because this screen does not use presenter responses.
     */
    @Override
    public void showContentView(String tag, BaseVo contentVo) {

    }

    /**
     * The group picker is started with request code 23; when it returns result code 23 this screen
     * passes 23 on to its own caller and closes, so both screens disappear after a group send.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 23) {
            setResult(23);
            finish();
        }
    }

    /**
     * Left empty; losing the letter choice needs no scroll.
     */
    @Override
    public void onNoChooseLetter() {

    }

    /**
     * Called when the send dialog is dismissed without sending; only the loading view is cleared,
     * and list and sendSuccess are replaced on the next selection.
     */
    @Override
    public void onCancel() {
        onStopLoading();
    }

    /**
     * Fans the payload out to every friend in list; each branch issues exactly as many sends as
     * expectedSends counts, so sendStatus knows when the last callback has arrived.
     */
    @Override
    public void onSend() {
        // Each message is rebuilt as a forward copy once and then sent to every friend; 2 messages
        // to 3 friends give 6 sends and 6 callbacks.
        if (sendType == 8) {
            for (int i = 0; i < messageInfo.size(); i++) {
                // The local messageInfo shadows the field, which is why the list is read through
                // this.messageInfo.
                MessageInfo messageInfo = MessageInfoUtil.buildForwardMessage(this.messageInfo.get(i).getTimMessage());
                messageInfo.setSelf(true);
                messageInfo.setRead(true);
                for (int j = 0; j < list.size(); j++) {
                    sendForwardMessage(list.get(j), messageInfo);
                }
            }
        } else if (sendType == 7) {
            for (int i = 0; i < ListDTO.size(); i++) {
                int finalI = i;
                // Only the exact type "video" takes the video path; any other value is treated as
                // an image, and a null type throws here.
                if (ListDTO.get(i).type.equals("video")) {
                    MediaDownloader.getInstance().download(ListDTO.get(i).url, new MediaDownloader.DownloadCallback() {
                        @Override
                        public void onDownloadSuccess(String md5) {
                            // The cover is fetched only after the video download succeeds; the
                            // string from the first download becomes the video path (dataurl) and
                            // the cover's becomes the snapshot path (datapath).
                            MediaDownloader.getInstance().downloadImage(ListDTO.get(finalI).cover_image, new MediaDownloader.DownloadCallback() {
                                @Override
                                public void onDownloadSuccess(String imgUrl) {
                                    for (int i = 0; i < list.size(); i++) {
                                        MessageInfoV2 videoBean = new MessageInfoV2();
                                        videoBean.dataurl = md5;
                                        videoBean.datapath = imgUrl;
                                        videoBean.videoType = "mp4";
                                        videoBean.duration = ListDTO.get(finalI).video_time;
                                        sendVideoMsgV2(list.get(i), videoBean);
                                    }
                                }

                                @Override
                                public void onDownloadFailed() {
                                    // The retry toast is shown only when a single favorite was
                                    // chosen; it is posted through runOnUiThread and skipped once
                                    // the activity is finishing.
                                    if (ListDTO.size() == 1) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!isFinishing()) {
                                                    showToast(getString(R.string.s_please_select_again));
                                                }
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

                        @Override
                        public void onDownloadFailed() {
                            if (ListDTO.size() == 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {
                                            showToast(getString(R.string.s_please_select_again));
                                        }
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
                    // Non-video items are downloaded as images, then sent as one image message per
                    // friend.
                    MediaDownloader.getInstance().downloadImage(ListDTO.get(i).url, new MediaDownloader.DownloadCallback() {
                        @Override
                        public void onDownloadSuccess(String imgUrl) {
                            for (int i = 0; i < list.size(); i++) {
                                sendImageMsg(list.get(i), imgUrl);
                            }
                        }

                        @Override
                        public void onDownloadFailed() {
                            if (ListDTO.size() == 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getString(R.string.s_please_re_select));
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
            // Every text goes to every friend: 3 texts to 2 friends give 6 text messages.
            for (int i = 0; i < textFavoriteList.size(); i++) {
                String text = textFavoriteList.get(i).contents;
                for (int j = 0; j < list.size(); j++) {
                    sendTextMsg(list.get(j), text);
                }
            }
        } else {
            // All other types go through sendCustomMsg once per friend, which itself sends one or
            // more custom messages.
            for (int i = 0; i < list.size(); i++) {
                sendCustomMsg(list.get(i));
            }
        }
    }

    /**
     * Serializes the payload for sendType with Gson and sends it as a custom message; types 5, 6
     * and 18 send one message per list element, the rest one message, and a sendType not listed
     * here sends nothing.
     */
    public void sendCustomMsg(FriendVo friendVo) {
        String id = friendVo.identifier;
        if (sendType == 1) {
            sendCustomMsg(id, null, new Gson().toJson(shareFriendVo));
        } else if (sendType == 5) {
            for (int i = 0; i < consultingVoList.size(); i++) {
                sendCustomMsg(id, null, new Gson().toJson(consultingVoList.get(i)));
            }
        } else if (sendType == 6) {
            for (int i = 0; i < shareFriendVoList.size(); i++) {
                sendCustomMsg(id, null, new Gson().toJson(shareFriendVoList.get(i)));
            }
        } else if (sendType == 9) {
            sendCustomMsg(id, null, new Gson().toJson(mainVideoBean));
        } else if (sendType == 12) {// 直播回放
            // Types 12 and 14 serialize the same LiveVideoDetailVo, so messageType is set on the
            // shared object before every serialization to mark playback versus live.
            liveVideoDetailVo.messageType = "shareLiveVideo";
            sendCustomMsg(id, null, new Gson().toJson(liveVideoDetailVo));
        } else if (sendType == 13) {
            sendCustomMsg(id, null, new Gson().toJson(sy_mainVideoBean));
        } else if (sendType == 14) {// 直播
            liveVideoDetailVo.messageType = "shareLive";
            sendCustomMsg(id, null, new Gson().toJson(liveVideoDetailVo));
        } else if (sendType == 15) {
            sendCustomMsg(id, null, new Gson().toJson(mainVideoBean));
        } else if (sendType == 18) {
            for (int i = 0; i < noteList.size(); i++) {
                sendCustomMsg(id, null, new Gson().toJson(noteList.get(i)));
            }
        } else if (sendType == 16) {// 社交圈分享
            sendCustomMsg(id, null, new Gson().toJson(socialCircleShareVo));
        } else if (sendType == 17) {// 素材库
            sendCustomMsg(id, null, new Gson().toJson(mlShareVo));
        }
    }

    /**
     * Wraps the JSON as a custom message from sendData.getBytes(), which uses the platform default
     * charset (UTF-8 on Android), and sends it to one user with a null group id and no offline
     * push info; success and failure both count toward sendStatus.
     */
    private void sendCustomMsg(String id, String groupId, String sendData) {
        final V2TIMMessage[] messageRepeat = {V2TIMManager .getMessageManager().createCustomMessage(sendData.getBytes())};
        V2TIMManager.getMessageManager().sendMessage(messageRepeat[0], id, groupId, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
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
     * ButterKnife routes clicks on all five bound views here and the switch dispatches by view id.
     */
    @OnClick({R.id.ll_pick_group, R.id.et_search, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, R.id.iv_all_selected, R.id.tv_selected_number})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The adapter receives the negation of the icon's current state and the icon is
            // flipped right after, so both end in the same state.
            case R.id.iv_all_selected:
                adapter.setMultiSelect(!ivAllSelected.isSelected());
                ivAllSelected.setSelected(!ivAllSelected.isSelected());
                break;
            // Hands the same payload and sendType to PickGroupActivity under request code 23;
            // onActivityResult handles the return.
            case R.id.ll_pick_group:
                switch (sendType) {
                    case 1:
                        startActivityForResult(PickGroupActivity.getIntent(mActivity, shareFriendVo, 1), 23);
                        break;
                    case 5:
                        startActivityForResult(PickGroupActivity.getIntent(mActivity, consultingVoList, 5), 23);
                        break;
                    case 6:
                        startActivityForResult(PickGroupActivity.getIntent(mActivity, shareFriendVoList, 6,""), 23);
                        break;
                    case 7:
                        startActivityForResult(PickGroupActivity.getIntent(mActivity, ListDTO, 7, "",""), 23);
                        break;
                    case 8://转发消息
                        startActivityForResult(PickGroupActivity.getIntent(mActivity, sendType), 23);
                        break;
                    case 10:
                        startActivityForResult(PickGroupActivity.getIntent(mActivity, textFavoriteList, 10, "","",""), 23);
                        break;
                    case 9:
                        // Types 9 and 13 start the picker from the application Context instead of
                        // the activity.
                        startActivityForResult(PickGroupActivity.getIntent(WrapperApplication.getContext(), mainVideoBean, 9), 23);
                        break;
                    case 15:
                        startActivityForResult(PickGroupActivity.getIntent(mActivity, mainVideoBean, 15), 23);
                        break;
                    case 18:
                        startActivityForResult(PickGroupActivity.getIntentGeneral(mActivity, noteList, 18), 23);
                        break;
                    case 12://直播回放
                        startActivityForResult(PickGroupActivity.getIntent(mActivity, liveVideoDetailVo, 12), 23);
                        break;
                    case 13:
                        startActivityForResult(PickGroupActivity.getIntent(WrapperApplication.getContext(), sy_mainVideoBean, 13), 23);
                        break;
                    case 14://直播
                        startActivityForResult(PickGroupActivity.getIntent(mActivity, liveVideoDetailVo, 14), 23);
                        break;
                    case 16://社交圈分享
                        startActivityForResult(PickGroupActivity.getIntent(mActivity, socialCircleShareVo, 16), 23);
                        break;
                    case 17://素材库
                        startActivityForResult(PickGroupActivity.getIntent(mActivity, mlShareVo, 17), 23);
                        break;
                    default:
                        break;
                }
                break;
            // Search was made non-focusable by the editor action handler, so a tap re-enables
            // focus here; gaining focus fires the listener that opens the keyboard.
            case R.id.et_search:
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                break;
            // Toggles between single and multi-select mode; entering it clears the select-all
            // icon, leaving it hides the bottom bar.
            case com.kainuokongjian.kainuokongjian.R.id.tv_title_right:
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
            // Confirm in multi-select mode: the adapter is asked for the selection with -1 in
            // place of a tapped position, then the same dialog dispatch as a single tap runs.
            case R.id.tv_selected_number:
                showLoadingView();
                list = adapter.getSelectedPosition(-1);
                sendSuccess = 0;
                switch (sendType) {
                    case 7:
                        showFriend(ListDTO);
                        break;
                    case 9:
                        showFriend(mainVideoBean);
                        break;
                    case 10:
                        showFriend(textFavoriteList, "");
                        break;
                    case 5:
                        showFriend(consultingVoList.get(0).title);
                        break;
                    case 6:
                        showFriend(shareFriendVoList.get(0).title);
                        break;
                    case 12:
                        showFriend(liveVideoDetailVo);
                        break;
                    case 13:
                        showSYFriend(sy_mainVideoBean);
                        break;
                    case 14:
                        showFriend(liveVideoDetailVo);
                        break;
                    case 1:
                        showFriend();
                        break;
                    case 8:
                        showFriend(String.format(getString(R.string.s_total_messages), messageInfo.size()));
                        break;
                    case 15:
                        showNoteFriend(mainVideoBean);
                        break;
                    case 18:
                        showNoteFriend(noteList.get(0));
                        break;
                    case 16:
                        showSocialCircleFriend(socialCircleShareVo);
                        break;
                    case 17:
                        showMaterialLibrary(mlShareVo);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    //转发聊天消息
    private void sendForwardMessage(FriendVo friendVo, MessageInfo info) {
        String id = friendVo.identifier;
        OfflineMessageContainerBean containerBean = new OfflineMessageContainerBean();
        OfflineMessageBean entity = new OfflineMessageBean();
        // Push content is the text form of info.getExtra(), so the forwarded message must carry an
        // extra.
        entity.content = info.getExtra().toString();
        entity.sender = info.getFromUser();
        entity.nickname = WrapperApplication.getUserInfo().nick_name;
        entity.faceUrl = TUIKitConfigs.getConfigs().getGeneralConfig().getUserFaceUrl();
        containerBean.entity = entity;

        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();
        // The container bean becomes JSON bytes in the push ext field, alongside the SDK's OPPO
        // channel id "tuikit".
        v2TIMOfflinePushInfo.setExt(new Gson().toJson(containerBean).getBytes());
        v2TIMOfflinePushInfo.setAndroidOPPOChannelID("tuikit");

        V2TIMMessage timMessage = info.getTimMessage();
        V2TIMManager.getMessageManager().sendMessage(timMessage, id, null, 0, false, v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                sendStatus(getString(R.string.s_send_success_));

            }

            @Override
            public void onError(int code, String desc) {
                sendStatus(getString(R.string.s_send_failure));
            }
        });
    }

    /**
     * Creates a plain text message from sendData and sends it to one friend; both outcomes count
     * toward sendStatus.
     */
    public void sendTextMsg(FriendVo friendVo, String sendData) {
        String id = friendVo.identifier;
        final V2TIMMessage[] messageRepeat = {V2TIMManager.getMessageManager().createTextMessage(sendData)};
        V2TIMManager.getMessageManager().sendMessage(messageRepeat[0], id, null, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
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
     * Builds a video message from the downloaded video path, its type, its duration and the cover
     * path, then sends it to one friend.
     */
    public void sendVideoMsgV2(FriendVo friendVo, MessageInfoV2 messageInfoV2) {
        String id = friendVo.identifier;
        final V2TIMMessage messageRepeat = V2TIMManager.getMessageManager().createVideoMessage(messageInfoV2.dataurl, messageInfoV2.videoType, messageInfoV2.duration, messageInfoV2.datapath);
        V2TIMManager.getMessageManager().sendMessage(messageRepeat, id, null, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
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
     * sendData is the image path returned by the download; a failure shows its own toast at once
     * and is still counted by sendStatus.
     */
    public void sendImageMsg(FriendVo friendVo, String sendData) {
        String id = friendVo.identifier;
        final V2TIMMessage messageRepeat = V2TIMManager.getMessageManager().createImageMessage(sendData);
        V2TIMManager.getMessageManager().sendMessage(messageRepeat, id, null, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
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

    /**
     * Counts finished sends, success and failure alike, since every send callback ends here. Once
     * the count equals the number of sends expected for the selected friends, the activity reports
     * result 23, shows the toast for whichever outcome came last, posts ImEvent(17) and closes.
     * With 3 friends and one item each, the third callback closes the screen.
     */
    public void sendStatus(String str) {
        sendSuccess++;
        // The equality check closes the screen once, on the callback that reaches the expected
        // count.
        if (sendSuccess == expectedSends()) {
            setResult(23);
            showToast(str, R.mipmap.chenggon);
            onStopLoading();
            // Subscribers of ImEvent receive code 17 before this screen finishes.
            EventBus.getDefault().post(new ImEvent(17));
            finish();
        }
    }

    /**
     * Sends per friend times the number of friends; for sendType 7 with 2 favorites and 3 friends
     * this gives 2 × 3 = 6, and types without a list count 1 per friend.
     */
    private int expectedSends() {
        int perFriend = 1;
        if (sendType == 8) {
            perFriend = messageInfo.size();
        } else if (sendType == 7) {
            perFriend = ListDTO.size();
        } else if (sendType == 10) {
            perFriend = textFavoriteList.size();
        } else if (sendType == 5) {
            perFriend = consultingVoList.size();
        } else if (sendType == 6) {
            perFriend = shareFriendVoList.size();
        } else if (sendType == 18) {
            perFriend = noteList.size();
        }
        return perFriend * list.size();
    }

    /**
     * Only the first character of the chosen letter is used, so s must not be empty; -1 from the
     * adapter means no friend starts with it and the list stays put.
     */
    @Override
    public void onChooseLetter(String s) {
        int position;
        if ((position = adapter.getFirstPositionByChar(s.charAt(0))) == -1) {
            return;
        }
        // An offset of 0 places the first matching row at the top of the list.
        linearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * 初始化搜索功能
     */

    private void initSearch() {
        // Gaining focus opens the soft keyboard, which is what the et_search click relies on.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etSearch, 0);
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit drops back to single mode first, hiding the bottom bar and clearing the
                // select-all icon before the list is replaced.
                if (type == TYPE_MULTI_SELECT) {
                    tvTitleRight.setText(getString(R.string.s_multi_select));
                    type = TYPE_RADIO;
                    adapter.setOpenMultiSelect(false);
                    llMultiSelect.setVisibility(View.GONE);
                    ivAllSelected.setSelected(false);
                }
                keyWord = etSearch.getText().toString();
                // Before the friend list has loaded there is nothing to filter, though keyWord is
                // still updated.
                if (friendVoList.size() == 0) return;
                friendVoListSearch.clear();
                // An empty keyword restores a full copy of friendVoList, so friendVoList itself is
                // never handed to the filtered path.
                if (TextUtils.isEmpty(keyWord)) {
                    friendVoListSearch.addAll(friendVoList);
                } else {
                    for (int i = 0; i < friendVoList.size(); i++) {
                        FriendVo item = friendVoList.get(i);
                        // Plain case-sensitive substring match on the nickname: "an" matches
                        // "Jane" but not "ANNA", and a friend with a null nickname would throw
                        // here.
                        if (item.nickName.contains(keyWord)) {
                            friendVoListSearch.add(item);
                        }
                    }
                }
                // No hits hides the multi-select toggle and shows the same empty view used for
                // having no friends.
                if (friendVoListSearch.size() == 0) {
                    tvTitleRight.setVisibility(View.GONE);
                    adapter.setNewInstance(null);
                    adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.tianjiahaoyou, getString(R.string.s_add_some_friends)));
                } else {
                    tvTitleRight.setVisibility(View.VISIBLE);
                    // The adapter receives the keyword and the app theme color before the data
                    // swap.
                    adapter.setKeyWord(keyWord,WrapperApplication.getConfigs().app_theme_color);
                    Collections.sort(friendVoListSearch);
                    // The adapter now holds friendVoListSearch itself, which the next edit clears
                    // and refills.
                    adapter.setNewInstance(friendVoListSearch);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Sets the hint and makes the keyboard's action button read as search.
        etSearch.setHint(getString(R.string.f_search));
        etSearch.setImeActionLabel(getString(R.string.f_search), EditorInfo.IME_ACTION_SEARCH);
        //点击搜索的时候隐藏软键盘
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action drops focusability and hides the keyboard; focus comes back
                // only through the et_search click handler, and returning true consumes the
                // action.
                etSearch.setFocusable(false);
                etSearch.setFocusableInTouchMode(false);
                etSearch.clearFocus();
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                return true;
            }
        });

    }
}

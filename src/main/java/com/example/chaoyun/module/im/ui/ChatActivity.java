/*
 * Hosts one chat screen, for a group or a one-to-one conversation, around a ChatFragment placed in
 * empty_view. The ChatInfo from the intent drives everything: loadData asks the server for
 * red-envelope config, showContentView then fetches a mutual config for one-to-one chats, and the
 * fragment is created only once those answers and, in some paths, an IM profile lookup have come
 * back. For groups, the member list is paged from the IM SDK into the static groupFriendVoList,
 * and the ids of members whose profile level is 1 are written to MMKV. Screens opened from the
 * title bar report back through onActivityResult by result code. EventBus events can close the
 * screen or flag the group.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.EnhanceConfigVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.ImMutualConfigVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.widget.HeadLetterUtil;
import com.example.chaoyun.widget.WindowHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImGroupEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import common.ColorResUtil;

import event.ChatGroupEvent;
import event.JoinConfirmEvent;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Server calls go through CommonPresenter.postData, and their parsed responses come back in
 * showContentView keyed by request URL.
 */
public class ChatActivity extends WrapperStatusActivity<CommonPresenter> {
    private ChatInfo chatInfo; //聊天信息
    /**
     * Set from the intent, then overwritten in initView from chatInfo.getType(), so the chat's own
     * type always wins.
     */
    private int type;
    /**
     * Stays null until a config or profile callback creates it, and is replaced each time one of
     * those paths runs again.
     */
    private ChatFragment mChatFragment;
    @BindView(R.id.empty_view)
    View empty_view;
    public static final int TYPE_CHAT_GROUP = 0;
    public static final int TYPE_CHAT_FRIEND = 1;
    @BindView(me.winds.widget.R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView tvTitleCenter;
    /**
     * Static, so it is shared by every ChatActivity instance; showContentView assigns it and
     * onJoInGroupEventEvent edits its join_confirm.
     */
    private static RedEnvelopeVo redEnvelopeVo;
    private MMKV mmkv;

    private EnhanceConfigVo enhanceConfigVo;
    /**
     * Starts from the intent extra (default 0), and in one-to-one chats is overwritten by the
     * friend's profile level in getFriendInfo(String).
     */
    private int thisUserIsYinSi;
    private int isYinsi;//判断是否可以开启隐身
    private int personal_letter;
    /**
     * Both modes stay 0 until the mutual-config response arrives, so a fragment created earlier,
     * such as in group chats, is built with 0.
     */
    private int xiaohui_mode;

    private int jiami_mode;

    @BindView(R.id.status_bar_view)
    View statusBarView;

    /**
     * Set from friend_is_simi in the mutual config; when it is 1 the result-code 24 branch masks
     * the title with "*".
     */
    private int is_simi;
    /**
     * Static and shared: cleared in initView, filled page by page in getGroupFriendVoList's
     * callback, and replaceable through setGroupFriendVoList.
     */
    public static List<FriendVo> groupFriendVoList = new ArrayList();
    /**
     * Collects member ids in the same order as groupFriendVoList, so the whole group's profiles
     * can be queried in one batch.
     */
    public List<String> userIdList = new ArrayList();
    /**
     * Becomes true only after the member-list call fails with code 10010, a result code 80, or an
     * event; while true the right title icon stays hidden.
     */
    private boolean isJsGroup = false;
    LinearLayout ll_title_top;

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    /**
     * When the MMKV flag isInPictureInPictureMode is set, the intent carries no flags; otherwise
     * it adds FLAG_ACTIVITY_NEW_TASK. The extra keys must match the ones initView reads.
     */
    public static Intent getIntent(Context context, ChatInfo chatInfo, int type, int isYinSi, int personal_letter) {
        boolean is_in_up = WrapperApplication.getMmkv().decodeBool("isInPictureInPictureMode");
        if (is_in_up) {
            return new Intent(context, ChatActivity.class)
                    .putExtra("chatInfo", chatInfo)
                    .putExtra("type", type).
                            putExtra("thisUserIsYinSi", isYinSi).
                            putExtra("personal_letter", personal_letter);

        }
        return new Intent(context, ChatActivity.class)
                .putExtra("chatInfo", chatInfo)
                .putExtra("type", type)
                .putExtra("thisUserIsYinSi", isYinSi)
                .putExtra("personal_letter", personal_letter)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Same as the overload above, minus the two privacy extras, which initView then reads as 0.
     */
    public static Intent getIntent(Context context, ChatInfo chatInfo, int type) {
        boolean is_in_up = WrapperApplication.getMmkv().decodeBool("isInPictureInPictureMode");
        if (is_in_up) {
            return new Intent(context, ChatActivity.class)
                    .putExtra("chatInfo", chatInfo)
                    .putExtra("type", type);

        }
        return new Intent(context, ChatActivity.class)
                .putExtra("chatInfo", chatInfo)
                .putExtra("type", type)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }


    @Override
    public void initView(Bundle savedInstanceState, TitleView mTitleView, Intent data) {
        super.initView(savedInstanceState, mTitleView, data);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);  //显示的软件盘输入类型
        setAutoFocus(false);
        // Registers this activity with TUIKit before any chat UI is built.
        TUIKit.setThisActivity(mActivity);
        // Clears members left in the static list by a previously opened chat.
        if (groupFriendVoList != null) {
            groupFriendVoList.clear();
        }
        mmkv = WrapperApplication.getMmkv();
        enhanceConfigVo = WrapperApplication.getEnhanceConfig();
        // Empties both privacy keys so ids saved for an earlier chat are not read for this one;
        // getFriendInfo and setIsSimiUserId fill them again.
        mmkv.encode("group_is_simi_id", "");
        mmkv.encode("group_is_simi", "");
        tvTitleCenter.setTextSize(DensityUtils.sp(28));
        // The title stays hidden until showContentView receives a config response and makes it
        // visible.
        tvTitleCenter.setVisibility(View.GONE);
        int oldStyle = AutoLayoutConfig.getTemplateType();
        // Templates 2 and 6 use a dark status-bar font, 3 and 4 a light font over a transparent
        // title row, and every other template binds statusBarView.
        switch (oldStyle) {
            case 2: //模板二
                ImmersionBar.with(this).statusBarDarkFont(true).init();
                ll_title_top = (LinearLayout) getRootView().findViewById(com.easyder.wrapper.R.id.ll_title_top);
                ll_title_top.setBackgroundColor(ColorResUtil.getColor(R.color.colorForecc));
                break;
            case 3://模板三
            case 4://模板四
                ImmersionBar.with(this).statusBarDarkFont(false).init();
                ll_title_top = (LinearLayout) getRootView().findViewById(com.easyder.wrapper.R.id.ll_title_top);
                ll_title_top.setBackgroundColor(ColorResUtil.getColor(R.color.colorTransparent));
                break;
            case 6://模板六
                ImmersionBar.with(this).statusBarDarkFont(true).init();
                break;
            default:
                ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(false).init();
                break;
        }


        WindowHelper.attach(this);
        // Has to come after mmkv and enhanceConfigVo are assigned, since the private initView
        // reads enhanceConfigVo.im_yinshen_open.
        initView();
    }


    @Override
    public boolean isShowBottomView() {
        return false;
    }

    @Override
    public int isTitleStyle() {
        // Maps the template to a title style: 2 or 6 give 2, 3 or 4 give 4, and any other value
        // gives 1.
        int oldStyle = AutoLayoutConfig.getTemplateType();
        switch (oldStyle) {
            case 2: //模板二
            case 6://模板六
                return 2;
            case 3:
            case 4:
                return 4;
            default:
                return 1;
        }
    }

    @Override
    public int getViewLayout() {
        /* 为每个模板设置界面布局 */
        return getViewLayoutStyle(
                R.layout.activity_chat,
                R.layout.activity_chat_template_one,
                R.layout.activity_chat_template_red,
                R.layout.activity_chat_template_black,
                R.layout.activity_chat_template_rote_red
        );

    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent data) {
        // Reads chatInfo, which the private initView assigns, so it depends on that having run
        // first.
        presenter.setNeedDialog(false);
        HeaderParams params = new HeaderParams();
        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .put("group_id", chatInfo.getType() == V2TIMConversation.V2TIM_GROUP ? chatInfo.getId() : "");
        presenter.postData("api/v196.blockchain_red_envelope/get_config.html", params.getParams(), paramsBuilder.build(), RedEnvelopeVo.class);
    }

    private void initView() {
        // This default is replaced two lines down, where the type is taken from chatInfo.
        type = getIntent().getIntExtra("type", TYPE_CHAT_GROUP);
        chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        thisUserIsYinSi = getIntent().getIntExtra("thisUserIsYinSi", 0);
        personal_letter = getIntent().getIntExtra("personal_letter", 0);
        // Server switch: when it is 1, a friend whose profile level is 1 has their name shown as
        // "*".
        isYinsi = enhanceConfigVo.im_yinshen_open;

        type = chatInfo.getType() == V2TIMConversation.V2TIM_GROUP ? TYPE_CHAT_GROUP : TYPE_CHAT_FRIEND;

        tvTitleCenter.setText(chatInfo.getChatName());

        int oldStyle = AutoLayoutConfig.getTemplateType();
        switch (oldStyle) {
            case 2: //模板二
            case 6://模板六
                ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.icon_more));
                break;
            default:
                ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.solid));
        }

        // Only true here when this instance already saw a 10010 error, for example when
        // onNewIntent re-runs this method.
        if (isJsGroup) {
            ivTitleRight.setVisibility(View.GONE);
        } else {
            ivTitleRight.setVisibility(View.VISIBLE);
        }
        //设置消息显示已读已收 /顯示消息状态  允许
        if (com.tencent.qcloud.tim.uikit.config.TUIKitConfigs.getConfigs() != null
                && com.tencent.qcloud.tim.uikit.config.TUIKitConfigs.getConfigs().getGeneralConfig() != null) {
            com.tencent.qcloud.tim.uikit.config.TUIKitConfigs.getConfigs().getGeneralConfig().setShowRead(true);
        }
        // A fragment exists only on re-entry through onNewIntent; it is pointed at the new chat,
        // and the title is masked when both privacy flags are 1.
        if (mChatFragment != null) {
            mChatFragment.setNewChatInfo(chatInfo, isYinsi, personal_letter);
            if (isYinsi == 1 && thisUserIsYinSi == 1) {
                tvTitleCenter.setText("*");
            }
        }
        // Groups empty both member lists before paging again from sequence 0, so a repeated call
        // does not append duplicates.
        if (type == TYPE_CHAT_GROUP) {
            if (groupFriendVoList != null) {
                groupFriendVoList.clear();
            }
            userIdList.clear();
            //获取群成员
            if (isYinsi == 1) {
                // Both branches start paging from 0; the else branch also builds a fragment if
                // none exists, which is not added to a container here.
                getGroupFriendList(0);
            } else {
                getGroupFriendList(0);
                if (mChatFragment == null) {
                    mChatFragment = ChatFragment.newInstance(chatInfo, isYinsi, xiaohui_mode, jiami_mode, personal_letter, isJsGroup);
                }
            }
        }

    }

    /**
     * 获取群组成员列表
     *
     * @param nextSeq
     */
    private void getGroupFriendList(long nextSeq) {
        WrapperApplication.getImManager();
        // Asks for all member roles, starting at nextSeq; 0 means the first page.
        V2TIMManager.getGroupManager().getGroupMemberList(chatInfo.getId(),
                V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult result) {
                        List<V2TIMGroupMemberFullInfo> memberFullInfoList = result.getMemberInfoList();
                        for (int i = 0; i < memberFullInfoList.size(); i++) {
                            V2TIMGroupMemberFullInfo memberFullInfo = memberFullInfoList.get(i);

                            FriendVo friendVo = new FriendVo();
                            friendVo.identifier = memberFullInfo.getUserID();
                            // Prefers the friend remark over the group nickname, so a member saved
                            // as "Boss" shows as "Boss" even with another nickname.
                            friendVo.nickName = !TextUtils.isEmpty(memberFullInfo.getFriendRemark()) ? memberFullInfo.getFriendRemark() : memberFullInfo.getNickName();
                            friendVo.faceUrl = memberFullInfo.getFaceUrl();
                            friendVo.role = memberFullInfo.getRole();
                            friendVo.JoinTime = memberFullInfo.getJoinTime();
                            // The head letter is derived from the name chosen above, remark
                            // included.
                            friendVo.headLetter = HeadLetterUtil.getHeadLetter(friendVo.nickName);
                            friendVo.headLetterStr = String.valueOf(friendVo.headLetter);
                            groupFriendVoList.add(friendVo);

                            userIdList.add(friendVo.identifier);
                        }
                        // A nonzero nextSeq means more pages, so the call repeats with it. When it
                        // reaches 0, the title shows the full count, for example "Team(25)" for 25
                        // members, the list goes to MessageInfoUtil, and all collected ids go to
                        // the batch profile lookup.
                        if (result.getNextSeq() != 0) {
                            getGroupFriendList(result.getNextSeq());
                        } else {
                            tvTitleCenter.setText(String.format("%1$s(%2$s)", chatInfo.getChatName(), groupFriendVoList.size()));
                            MessageInfoUtil.setGroupFriendVoList(groupFriendVoList);
                            getFriendInfo(userIdList);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // Code 10010 marks the chat with isJsGroup, hides the detail icon and
                        // tells an existing fragment. Other errors are ignored, and paging stops.
                        if (code == 10010) {
                            isJsGroup = true;
                            ivTitleRight.setVisibility(View.GONE);
                            if (mChatFragment != null) {
                                mChatFragment.setJsGroup(true);
                            }
                        }
                    }
                });
    }

    public static List<FriendVo> getGroupFriendVoList() {
        return groupFriendVoList;
    }

    private String getMIMEType(File file) {
        String fileName = file.getName();
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase(Locale.getDefault());
        if (!suffix.equals("m4a") && !suffix.equals("mp3") && !suffix.equals("mid") && !suffix.equals("xmf") && !suffix.equals("ogg") && !suffix.equals("wav") && !suffix.equals("mpga")) {
            if (!suffix.equals("3gp") && !suffix.equals("mp4") && !suffix.equals("mpg4") && !suffix.equals("mov")) {
                if (!suffix.equals("jpg") && !suffix.equals("gif") && !suffix.equals("png") && !suffix.equals("jpeg") && !suffix.equals("bmp")) {
                    if (!suffix.equals("txt") && !suffix.equals("log") && !suffix.equals("xml")) {
                        if (suffix.equals("pdf")) {
                            return "application/pdf";
                        } else if (suffix.equals("doc")) {
                            return "application/msword";
                        } else if (suffix.equals("docx")) {
                            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                        } else if (suffix.equals("xls")) {
                            return "application/vnd.ms-excel";
                        } else if (suffix.equals("xlsx")) {
                            return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                        } else if (suffix.equals("exe")) {
                            return "application/octet-stream";
                        } else if (suffix.equals("ppt")) {
                            return "application/vnd.ms-powerpoint";
                        } else if (suffix.equals("pptx")) {
                            return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                        } else if (suffix.equals("tar")) {
                            return "application/x-tar";
                        } else if (suffix.equals("tgz")) {
                            return "application/x-compressed";
                        } else if (suffix.equals("zip")) {
                            return "application/x-zip-compressed";
                        } else if (suffix.equals("apk")) {
                            return "application/vnd.android.package-archive";
                        } else {
                            return "*/*";
                        }
                    } else {
                        return "text/plain";
                    }
                } else {
                    return "image/*";
                }
            } else {
                return "video/*";
            }
        } else {
            return "audio/*";
        }
    }

    /**
     * One-to-one privacy lookup. Profile level 1 masks the title and stores the chat id under both
     * MMKV keys. On success the fragment is added only while logged in; on error it is added
     * without that check. An empty result adds no fragment.
     */
    private void getFriendInfo(String user_id) {
        V2TIMManager.getFriendshipManager().getFriendsInfo(Collections.singletonList(user_id), new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                if (v2TIMFriendInfoResults.size() != 0) {
                    V2TIMFriendInfo info = v2TIMFriendInfoResults.get(0).getFriendInfo();
                    V2TIMUserFullInfo userFullInfo = info.getUserProfile();
                    thisUserIsYinSi = userFullInfo.getLevel();

                    if (thisUserIsYinSi == 1) {
                        tvTitleCenter.setText("*");
                        mmkv.encode("group_is_simi_id", chatInfo.getId());
                        mmkv.encode("group_is_simi", chatInfo.getId());
                    }
                    // The fragment is built and committed inside runOnUiThread;
                    // commitAllowingStateLoss lets the commit go through even after the activity
                    // state is saved.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
                                mChatFragment = ChatFragment.newInstance(chatInfo, isYinsi, xiaohui_mode, jiami_mode, personal_letter, isJsGroup);
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.add(R.id.empty_view, mChatFragment);
                                transaction.commitAllowingStateLoss();
                            }
                        }
                    });

                }

            }

            @Override
            public void onError(int code, String desc) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mChatFragment = ChatFragment.newInstance(chatInfo, isYinsi, xiaohui_mode, jiami_mode, personal_letter, isJsGroup);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.empty_view, mChatFragment);
                        transaction.commitAllowingStateLoss();
                    }
                });
            }
        });
    }

    /**
     * Batch profile lookup for group members. Ids whose profile level is 1 are collected, and MMKV
     * is rewritten on each pass, so after the last pass it holds every matching id. Errors leave
     * the keys as initView cleared them.
     */
    private void getFriendInfo(List<String> list) {
        V2TIMManager.getFriendshipManager().
                getFriendsInfo(list, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                        if (v2TIMFriendInfoResults.size() != 0) {
                            List<String> isSimiList = new ArrayList();
                            for (int i = 0; i < v2TIMFriendInfoResults.size(); i++) {
                                V2TIMFriendInfo info = v2TIMFriendInfoResults.get(i).getFriendInfo();
                                V2TIMUserFullInfo userFullInfo = info.getUserProfile();

                                if (userFullInfo.getLevel() == 1) {
                                    isSimiList.add(userFullInfo.getUserID());
                                }
                                setIsSimiUserId(isSimiList);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
    }

    /**
     * Joins ids with commas, so ["u1","u2"] gives "u1,u2", and stores the group id beside them.
     * With an empty list, group_is_simi stays "" and group_is_simi_id is left unchanged.
     */
    private void setIsSimiUserId(List<String> isSimiList) {
        mmkv.encode("group_is_simi", "");
        StringBuffer stringBuffer = null;
        for (int i = 0; i < isSimiList.size(); i++) {
            if (stringBuffer == null) {
                stringBuffer = new StringBuffer();
                stringBuffer.append(isSimiList.get(i));
            } else {
                stringBuffer.append(",");
                stringBuffer.append(isSimiList.get(i));
            }
        }
        if (stringBuffer != null) {
            mmkv.encode("group_is_simi_id", chatInfo.getId());
            mmkv.encode("group_is_simi", stringBuffer.toString());

        }
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        super.showContentView(url, vo);
        if (url.contains("api/v196.blockchain_red_envelope/get_config.html")) {
            redEnvelopeVo = (RedEnvelopeVo) vo;
            WrapperApplication.setRedEnvelopeVo(redEnvelopeVo);
            if (chatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                getMutualConfig();
            } else {
                tvTitleCenter.setVisibility(View.VISIBLE);
                // The fragment is added only while the IM SDK reports a logged-in state; otherwise
                // the container stays empty.
                if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
                    mChatFragment = ChatFragment.newInstance(chatInfo, isYinsi, xiaohui_mode, jiami_mode, personal_letter, isJsGroup);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.empty_view, mChatFragment);
                    transaction.commitAllowingStateLoss();
                }
            }
        } else if (url.contains("api/v216.im/get_im_mutual_config.html")) {
            ImMutualConfigVo config = (ImMutualConfigVo) vo;
            // Stores the peer's privacy flag, this user's encryption mode and the friend's
            // time-interval mode. The last two also go to MMKV, where onDestroy resets
            // clear_start_time.
            is_simi = config.friend_is_simi;
            jiami_mode = config.self_jiami_mode;
            xiaohui_mode = config.friend_xiaohui_mode;
            mmkv.encode("time_interval", xiaohui_mode);
            mmkv.encode("clear_start_time", config.last_chat_time);
            tvTitleCenter.setVisibility(View.VISIBLE);
            if (chatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                // With the privacy switch on, the fragment is created in the getFriendInfo
                // callback, after the friend's level is known; otherwise it is added here right
                // away.
                if (enhanceConfigVo.im_yinshen_open == 1) {
                    getFriendInfo(chatInfo.getId());
                } else {
                    if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
                        mChatFragment = ChatFragment.newInstance(chatInfo, isYinsi, xiaohui_mode, jiami_mode, personal_letter, isJsGroup);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.empty_view, mChatFragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
            } else {
                if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
                    mChatFragment = ChatFragment.newInstance(chatInfo, isYinsi, xiaohui_mode, jiami_mode, personal_letter, isJsGroup);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.empty_view, mChatFragment);
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    private void getMutualConfig() {
        HeaderParams params = new HeaderParams();
        // Identifies the peer by the one-to-one chat id.
        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .put("to_user_id", chatInfo.getId());
        presenter.postData("api/v216.im/get_im_mutual_config.html", params.getParams(), paramsBuilder.build(), ImMutualConfigVo.class);
    }


    @Subscribe
    public void onShowHiddenRightImageEvent(ChatGroupEvent event) {
        if (event.key.equals("disabled_chat_group")) {
            ivTitleRight.setVisibility(View.GONE);
        } else {
            if (isJsGroup) {
                ivTitleRight.setVisibility(View.GONE);
            } else {
                ivTitleRight.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces the static list reference instead of copying it, and hands the same list to
     * MessageInfoUtil.
     */
    public static void setGroupFriendVoList(List<FriendVo> list) {
        groupFriendVoList = list;
        MessageInfoUtil.setGroupFriendVoList(list);
    }


    @OnClick({com.kainuokongjian.kainuokongjian.R.id.iv_title_left, R.id.iv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.kainuokongjian.kainuokongjian.R.id.iv_title_left:
                finish();
                break;
            case me.winds.widget.R.id.iv_title_right:
                if (type == TYPE_CHAT_GROUP) {

                    //群详情页
                    if (mChatFragment != null && mChatFragment.userDisableStateVo != null) {
                        startActivityForResult(ChatGroupDetailsActivity.getIntent(ChatActivity.this, chatInfo, groupFriendVoList.size(), mChatFragment.getAdd_friend_state(), mChatFragment.userDisableStateVo, redEnvelopeVo.config.join_confirm), 2);
                    }

                } else {
                    // 判断是否开启隐身模式
                    if (thisUserIsYinSi == 1 && enhanceConfigVo.im_yinshen_open == 1) {
                        // Passes 1 only when both the friend's level and the server switch are 1,
                        // and passes whether the fragment reports a friendship, or false when
                        // there is no fragment.
                        startActivityForResult(ChatDetailsActivity.getIntent(ChatActivity.this, chatInfo, 1, mChatFragment != null ? mChatFragment.isFriend() : false), 3);
                    } else {
                        startActivityForResult(ChatDetailsActivity.getIntent(ChatActivity.this, chatInfo, 0, mChatFragment != null ? mChatFragment.isFriend() : false), 3);

                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the value written from the mutual config so a later chat does not inherit it.
        mmkv.encode("clear_start_time", 0);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so initView reads the new chat's extras.
        setIntent(intent);
        initView();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The fragment's onResume is called directly when the activity restarts.
        if (mChatFragment != null) {
            mChatFragment.onResume();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Together with the next block, each result reaches an existing fragment exactly once:
        // request 188 with RESULT_OK is forwarded below, and every other result here.
        if (mChatFragment != null && !(requestCode == 188 && resultCode == RESULT_OK)) {
            mChatFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 188) {
            if (resultCode == RESULT_OK) {
                if (mChatFragment != null) {
                    mChatFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        //群设置页面
        if (resultCode == 2) {
            if (data != null) {
                String groupName = data.getStringExtra("groupName");
                String groupAnnouncement = data.getStringExtra("GroupAnnouncement");

                if (!TextUtils.isEmpty(groupName)) {
                    // Passes result 2 and its data back to this screen's caller; the second
                    // setText replaces the first with "Name(N)".
                    ChatActivity.this.setResult(2, data);
                    tvTitleCenter.setText(groupName);
                    tvTitleCenter.setText(String.format("%1$s(%2$s)", groupName, groupFriendVoList.size()));
                }

                if (!TextUtils.isEmpty(groupAnnouncement)) {
                    groupAnnouncement = getString(R.string.s_all_people);
                }


            }
        } else if (resultCode == 3) {
            // Code 3 reports 1 to the caller and closes; code 1 only reports 1.
            ChatActivity.this.setResult(1);
            finish();
        } else if (resultCode == 1) {
            ChatActivity.this.setResult(1);

        } else if (resultCode == 24) {
            //好友设置页面
            if (data != null) {
                String remark = data.getStringExtra("remark");
                // A missing extra resets the mode to 0; a privacy flag of 1 then overrides any
                // remark with "*".
                jiami_mode = data.getIntExtra("jiami_mode", 0);
                if (!TextUtils.isEmpty(remark)) {
                    tvTitleCenter.setText(remark);
                }

                //判断好友是否开启隐身
                if (is_simi == 1) {
                    tvTitleCenter.setText("*");
                }

                mChatFragment.setJiaMi_mode(jiami_mode);
            }
        } else if (resultCode == 0) {
            if (data != null) {
                // Forwards the two serializable lists from the extras to the fragment's setAtData.
                List<String> atMembersId = (List<String>) data.getSerializableExtra("atmsg");
                List<String> memberFullInfo = (List<String>) data.getSerializableExtra("atMembersId");

                mChatFragment.setAtData(atMembersId, memberFullInfo);
            }
        } else if (resultCode == 50) {
            if (data != null) {
                String showGroupTitleName = data.getStringExtra("showGroupTitleName");
                tvTitleCenter.setText(showGroupTitleName);
            }
        } else if (resultCode == 52) {
            if (data != null) {
                String showGroupTitleName = data.getStringExtra("showGroupTitleName");
                tvTitleCenter.setText(showGroupTitleName);
            }
        } else if (resultCode == 80) {
            if (data != null) {
                String type = data.getStringExtra("type");
                type.equals("js_group");
            }
            // Code 80 hides the detail icon and flags the fragment, whether or not data is
            // present.
            ivTitleRight.setVisibility(View.GONE);
            mChatFragment.setJsGroup(true);
        }
    }

    @Subscribe
    public void onImEvent(ImEvent event) {
        // ImEvent states 7 and 19 both close the chat; other states are ignored.
        switch (event.im_State) {
            case 7:
                finish();
                break;
            case 19:
                finish();
                break;
        }
    }

    @Subscribe
    public void onImGroupEvent(ImGroupEvent event) {
        switch (event.imGroup_state) {
            case 11:
                // Only acts when the event's group id matches this chat.
                if (event.groupID.equals(chatInfo.getId())) {
                    mChatFragment.setJsGroup(true);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the fragment once it exists.
        if (mChatFragment != null) {
            mChatFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Subscribe
    public void onJoInGroupEventEvent(JoinConfirmEvent event) {
        // Updates the shared config so the next group-details launch passes the new join_confirm
        // value.
        redEnvelopeVo.config.join_confirm = event.joinConfirm;
    }


}

/*
 * Drives one IM group's settings screen: name, announcement, avatar, the user's own group
 * nickname, a member grid, and switches for do-not-disturb, pinning, the blacklist flag
 * (imVo.saveBook) and read receipts. The data loads in a fixed chain: loadData calls
 * getGroupDetails, whose SDK result sets groupID and the owner id and then starts the get_managers
 * and get_group_ext_attr HTTP requests; only the get_managers response in showContentView calls
 * getGroupFriendList to build the grid. Switch state is read from FriendListCache and MMKV in
 * saveDataBase. Changes go back to the cache, the IM SDK or the server and are announced through
 * EventBus. setResult codes tell the launching screen what changed, and onActivityResult routes
 * results from child screens.
 */
package com.example.chaoyun.module.im.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperBinDingDialog;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.AppHelper;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.databinding.DialogPromptV3Binding;
import com.example.chaoyun.module.greendaos.entity.ImVo;
import com.example.chaoyun.module.im.adapter.ChatGroupDetailsAdapter;
import com.example.chaoyun.module.im.ui.groupnotice.ChatGroupDetailsNoticeActivity;
import com.example.chaoyun.module.im.vo.GroupExtAttrVo;
import com.example.chaoyun.module.im.vo.JsonDataReadReceiptVo;
import com.example.chaoyun.module.im.vo.ManagersVo;
import com.example.chaoyun.module.im.vo.TempImgVo;
import com.example.chaoyun.module.im.vo.UserAsGroupConfigVo;
import com.example.chaoyun.module.im.vo.UserDisableStateVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.util.ServerTimeHelper;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.SignBuilder;
import com.example.chaoyun.util.DateUtil;
import com.example.chaoyun.widget.HeadLetterUtil;
import com.example.chaoyun.widget.PromptDialog;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tuicore.TUIConfig;
import com.tencent.qcloud.tuikit.timcommon.bean.GroupProfileBean;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImGroupEvent;
import com.tencent.qcloud.tuikit.timcommon.util.ImageUtil;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageCustom;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupMemberBean;
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic;
import com.tencent.qcloud.tuikit.tuichat.interfaces.GroupProfileListener;
import com.tencent.qcloud.tuikit.tuichat.presenter.GroupProfilePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.winds.widget.autolayout.AutoConstraintLayout;
import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import helper.ClipboardHelper;

import event.JoinConfirmEvent;

import cache.FriendListCache;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import network.ApiError;

/**
 * Acts as AppHelper.ManagerView so setFriendList can hand in the friend list, and as
 * PermissionUtils.PermissionCallback so havePermission and applyPermission receive the outcome of
 * the avatar permission request. The picker base class supplies showPictureSelector and calls back
 * into obtainMediaResult.
 */
public class ChatGroupDetailsActivity extends WrapperPickerActivity<CommonPresenter> implements AppHelper.ManagerView, PermissionUtils.PermissionCallback {

    @BindView(R.id.cl_disturb_messages)
    AutoConstraintLayout clDisturbMessages;
    @BindView(R.id.iv_disturb_messages)
    ImageView ivDisturbMessages;
    @BindView(R.id.cl_top_chat)
    AutoConstraintLayout clTopChat;
    @BindView(R.id.iv_top_chat)
    ImageView ivTopChat;
    @BindView(R.id.cl_join_blacklist)
    AutoConstraintLayout clJoinBlacklist;
    @BindView(R.id.iv_join_blacklist)
    ImageView ivJoinBlacklist;
    @BindView(R.id.cl_im_msg_read_receipt)
    AutoConstraintLayout cl_im_msg_read_receipt;
    @BindView(R.id.iv_join_im_msg_read_receipt)
    ImageView iv_join_im_msg_read_receipt;
    @BindView(R.id.llRedReceipt)
    LinearLayout llRedReceipt;
    @BindView(R.id.iv_group_chat_avatar)
    ImageView ivGroupChatAvatar;
    @BindView(R.id.iv_group_chat_avatar_v2)
    ImageView ivGroupChatAvatarV2;
    @BindView(R.id.tv_group_chat_name)
    TextView tvGroupChatName;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.tv_group_announcement)
    TextView tvGroupAnnouncement;
    @BindView(R.id.tv_this_group_nike_name)
    TextView tv_this_group_nike_name;
    @BindView(R.id.tv_view_all_members)
    TextView tvViewAllMembers;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_group_chat_avatar)
    LinearLayout llGroupChatAvatar;
    @BindView(R.id.ll_group_administrator)
    LinearLayout llGroupAdministrator;
    @BindView(R.id.iv_fz)
    ImageView iv_fz;
    @BindView(R.id.ll_group_zl)
    LinearLayout ll_group_zl;
    @BindView(R.id.ll_group_tz)
    LinearLayout ll_group_tz;
    @BindView(R.id.ll_group_id)
    LinearLayout ll_group_id;
    @BindView(R.id.tv_group_id)
    TextView tv_group_id;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_complaints)//投诉
    LinearLayout llComplaints;
    @BindView(R.id.iv_asdfsdf)
    ImageView ivAsdfsdf;


    /**
     * Conversation passed in by getIntent. Its id is the group id for every SDK call, the
     * FriendListCache key and part of the MMKV read-receipt key read in saveDataBase.
     */
    private ChatInfo chatInfo;
    /**
     * Set right before getGroupConfig and passed to SelectedContactActivity. If the user is both
     * owner and listed manager, 2 wins because it is assigned after 1.
     */
    private int delType;//0 所有群成员 1群主  2群管理
    /**
     * Filled only through setFriendList. The avatar tap compares identifiers against it to compute
     * isFriend, and the view-all tap passes it to GroupMembersActivity.
     */
    private List<FriendVo> friendVoList;//好友列表
    /**
     * Member count from the launching screen. It is used for the first title and again after a
     * rename, whereas getGroupDetailsV2 takes a fresh count from the SDK.
     */
    private int groupMembers;
    /**
     * Title text built as "name(count)", e.g. "Team(8)". It is returned to the caller with result
     * 50 or 52.
     */
    private String showGroupTitleName;
    /**
     * Face URLs of at most the first 9 fetched members, in SDK order before sorting. They are
     * handed to QrGroupActivity.
     */
    private String[] friendUrl;

    private String groupName;
    private String groupType;
    private String etInputAnnouncementStr;
    /**
     * Starts empty. getGroupFriendList replaces it with the SDK name card or nickname, and the
     * group_nikeName extra returned with result 2 also replaces it.
     */
    private String thisGroupNikeName = "";


    /**
     * Holds getOwner() from the SDK group info and stays null until getGroupDetails succeeds.
     * Handlers that compare it with the user id therefore assume the group profile has loaded.
     */
    private String groupMinId;//群主id
    private boolean isOpenDisturbMessages = false;//是否开启免打扰
    private boolean isOpenTopChat = false;//是否开启置顶聊天
    private boolean isOpenJoinBlacklist = false;//是否开启加入黑名单
    private boolean isOpen_im_msg_read_receipt = false;//是否开启已读回执

    /**
     * Grid data: the displayed members sorted by join time, then the "-1" add tile and, for the
     * owner or a manager, the "-2" remove tile. transferGroupOwner also draws its candidates from
     * this list.
     */
    private List<FriendVo> groupFriendVoList = new ArrayList<>();
    /**
     * Same member objects in SDK order, without sorting and without the tiles.
     */
    private List<FriendVo> groupFriendVoListV1 = new ArrayList<>();

    /**
     * Created at field initialisation. setGroupProfilePresenter attaches its listener only when
     * AutoLayoutConfig2 mode is 1.
     */
    private GroupProfilePresenter groupProfilePresenter = new GroupProfilePresenter();

    /**
     * True when the logged-in user id equals the owner id set in getGroupDetails. It gates the
     * owner-only rows, the "-2" tile and editing rights.
     */
    private boolean isGroupAdministrator;
    /**
     * Taken from the SDK group info, so it is null until getGroupDetails succeeds. It is used for
     * HTTP params, copying, child screens and the MMKV read-receipt key.
     */
    private String groupID;
    /**
     * Only ever set to true, on a name or announcement tap by the owner or a manager. It then
     * stays true for the rest of this screen's life.
     */
    private boolean canModified;

    /**
     * Cached per-group settings row, loaded or created in saveDataBase 200 ms after initView. The
     * pin, blacklist and do-not-disturb handlers write into it and expect that delay to have
     * passed.
     */
    private ImVo imVo;


    /**
     * Server extension attributes such as invite_state, add_friend_state and all_disable_send_msg.
     * getGroup_ext_attr loads it, and onActivityResult patches it from result 2 extras.
     */
    private GroupExtAttrVo groupExtAttrVo;


    /**
     * Stores the permission denial record under CAMERA_STR and CAMERA_STR_TIME, read again by
     * applyPermission and onRequestPermissionsResult.
     */
    private MMKV mmkv;

    private ChatGroupDetailsAdapter adapter;
    /**
     * Distance the switch thumb travels: row width minus thumb width minus
     * DensityUtils.scaleWidth(7). All four switch methods recompute it before animating.
     */
    private int axialMotion;//提前计算选中Ui的动画 位移的数值
    /**
     * Set by a runnable posted in isSwitch, so it is 0 until that runnable has run.
     */
    private int selectLayoutWidth;//选中布局的总宽度
    /**
     * Set by a runnable posted in isSwitch, so it is 0 until that runnable has run.
     */
    private int selectBgWidth;//选中Ui的宽度

    /**
     * Both flags are set from the permission results. Together they pick the text of the
     * explanation dialog, the settings dialog and the toasts, and havePermission passes CAMERA to
     * the picker.
     */
    public boolean CAMERA = false;//拍照
    public boolean WRITE_EXTERNAL = false;//外部存储
    /**
     * Real path of the picked image, read by updateHead for the multipart upload.
     */
    private String path;//上传头像
    /**
     * Last avatar URL shown by showGroupChatAvatar, passed to QrGroupActivity.
     */
    private String faceUrlThis;


    /**
     * Built by showAuthoritysDialog and dismissed as soon as the permission result arrives.
     */
    private WrapperDialog authoritysDialog;//提示获取权限


    private AlertDialog mPermissionDialog;

    /**
     * Cleared by onRequestPermissionsResult so the delayed explanation dialog does not appear once
     * the system result is already in.
     */
    private boolean isshowauthoritys = true;//是否显示权限说明弹窗


    /**
     * Starts from the intent. JoinConfirmEvent or the get_config response can replace it before it
     * is passed to GroupManagementActivity and SelectedContactActivity.
     */
    private int join_confirm;//入群确认设置
    private int add_friend_state;
    /**
     * Current user's flags in data.is_manager and data.add_friend_state. When it is null,
     * isAddFriend and the avatar tap both let the user add friends.
     */
    private UserDisableStateVo userDisableStateVo;


    /**
     * Response of get_managers. Its uids list goes to SelectedContactActivity, so adding or
     * removing members depends on this response having arrived.
     */
    private ManagersVo managersVo;

    /**
     * True once the SDK login user appears in managersVo.uids, set in showContentView. Nothing in
     * this class sets it back to false.
     */
    private boolean thisLoginIsGroupManagerAdministrator;

    /**
     * Chosen by the grid tap before getGroupConfig. showContentView reads it when the get_config
     * response arrives to decide which SelectedContactActivity mode to open.
     */
    private int SelectedContactActivityType;//1 添加成员 2 删除成员


    /**
     * Packs the extras under the exact keys initView reads back. chatInfo and userDisableStateVo
     * travel as Serializable extras.
     */
    public static Intent getIntent(Context context, ChatInfo chatInfo,
                                   int groupMembers, int add_friend_state, UserDisableStateVo userDisableStateVo
    , int join_confirm) {
        return new Intent(context, ChatGroupDetailsActivity.class)
                .putExtra("chatInfo", chatInfo)
                .putExtra("groupMembers", groupMembers)
                .putExtra("add_friend_state", add_friend_state)
                .putExtra("userDisableStateVo", userDisableStateVo)
                .putExtra("join_confirm", join_confirm)
                ;
    }

    /**
     * Shown after a refused storage permission. The message depends on the CAMERA and
     * WRITE_EXTERNAL flags, and the positive button opens this app's system details page. If both
     * flags are true no branch matches and the message stays empty.
     */
    private void showPermissionDialog() {
        /**
         * 提示权限弹窗
         */
        String permissionText = "";
        if (!CAMERA && !WRITE_EXTERNAL) {
            permissionText = getString(R.string.s_this_app_setting) + getString(R.string.app_name)+getString(R.string.s_sqhqxjhccqx);
        } else if (!CAMERA) {
            permissionText = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_sqhqxjqx);
        } else if (!WRITE_EXTERNAL) {
            permissionText = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_sqhqcuqx);
        }

        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(permissionText)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        // A "package:" URI for this app makes ACTION_APPLICATION_DETAILS_SETTINGS
                        // open this app's own settings page.
                        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        mActivity.startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                }).create();
        // The dialog is not shown while the activity is finishing.
        if (!mActivity.isFinishing()) {
            mPermissionDialog.show();
        }
    }


    /**
     * Uploads the image at path as the multipart field "images" with save_to_formal set to "1".
     * The upload branch of showContentView then passes the returned img_url to setNotification as
     * the new group face.
     */
    private void updateHead() {
        /**
         * 更改头像接口
         */
        presenter.setNeedDialog(true);
        presenter.postData("api/user/upload_temp_img.html", new HeaderParams().getParams()
                , new ParamsBuilder().asMultipart().put("images", new File(path)).put("save_to_formal", "1").build()
                , TempImgVo.class);
    }


    /**
     * Empty URLs are ignored. Otherwise the placeholder avatar is hidden, the URL is loaded into
     * the second image view and kept in faceUrlThis for the QR screen.
     */
    private void showGroupChatAvatar(String img_url) {
        if (!TextUtils.isEmpty(img_url)) {
            if (ivGroupChatAvatar != null) {
                ivGroupChatAvatar.setVisibility(View.GONE);
            }
            if (ivGroupChatAvatarV2 != null) {
                ivGroupChatAvatarV2.setVisibility(View.VISIBLE);
                ivGroupChatAvatarV2.setBackground(null);
                ImageManager.loadImage(mActivity, ivGroupChatAvatarV2, img_url);
                faceUrlThis = img_url;
            }
        }
    }




    /**
     * Each branch does one of three things: toggles a switch, opens a child screen whose result
     * onActivityResult interprets, or starts a network action.
     */
    @OnClick({R.id.cl_disturb_messages, R.id.iv_disturb_messages, R.id.cl_top_chat, R.id.iv_top_chat
            , R.id.cl_join_blacklist, R.id.iv_join_blacklist,R.id.cl_im_msg_read_receipt,R.id.iv_join_im_msg_read_receipt, R.id.tv_clear_records, R.id.tv_delete,R.id.iv_fz
            , R.id.ll_this_group_nike_name,
            R.id.tv_view_all_members, R.id.ll_group_chat_avatar, R.id.ll_group_chat_name, R.id.ll_group_announcement,
            R.id.ll_group_administrator,R.id.ll_group_qr,R.id.ll_group_zl,R.id.ll_group_tz, R.id.ll_chat_background,R.id.ll_group_id
            ,R.id.ll_complaints})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_chat_background://更改群背景
                // Whatever the request code, a child result of 56 makes onActivityResult pass 56
                // on and finish this screen.
                startActivityForResult(GroupBackgroundActivity.getIntent(mActivity,groupID),56);
                break;
            case R.id.ll_group_id://复制群id
                ClipboardHelper.copy(groupID);
                break;
            case R.id.ll_group_zl://群助理
                startActivity(GroupAssistantActivity.getIntent(mActivity,groupID));
                break;
            case R.id.ll_group_tz://群通知
                startActivity(ChatGroupDetailsNoticeActivity.getIntent(mActivity,groupID,groupMinId));
                break;
            case R.id.iv_fz://复制群id
                ClipboardHelper.copy(groupID);
                break;
            // The do-not-disturb flag is not flipped here. setReceiveMessageOpt flips it only in
            // its SDK success callback.
            case R.id.iv_disturb_messages:
            case R.id.cl_disturb_messages://免打扰
                setReceiveMessageOpt();
                break;
            case R.id.iv_top_chat:
            case R.id.cl_top_chat://置顶聊天
                // Pinning updates the cache row and redraws the switch, then sets result 1 for the
                // caller and posts ImEvent(12). Last, it asks GroupProfilePresenter to pin the
                // conversation with the new value.
                isOpenTopChat = !isOpenTopChat;
                imVo.placedTop = isOpenTopChat;
                FriendListCache.update(imVo);
                isOpenTopChat();
                setResult(1);
                EventBus.getDefault().post(new ImEvent(12));

                pinConversation(isOpenTopChat);

                break;
            case R.id.iv_join_blacklist:
            case R.id.cl_join_blacklist://加入黑名单
                // The blacklist state is stored only in the local cache row and announced as
                // ImEvent(13). No SDK or HTTP call is made for it here.
                isOpenJoinBlacklist = !isOpenJoinBlacklist;
                imVo.saveBook = isOpenJoinBlacklist;
                FriendListCache.update(imVo);
                isOpenJoinBlacklist();
                setResult(1);
                EventBus.getDefault().post(new ImEvent(13));
                break;
            case R.id.iv_join_im_msg_read_receipt:
            case R.id.cl_im_msg_read_receipt://消息已读回执
                // The read-receipt flag goes to the chat config and to MMKV as 1 or 0 under
                // groupID plus user id, which saveDataBase reads back. The switch is redrawn and
                // the value is then posted to the server.
                isOpen_im_msg_read_receipt=!isOpen_im_msg_read_receipt;
                TUIChatConfigClassic.setMessageReadReceiptNeeded(isOpen_im_msg_read_receipt);
                WrapperApplication.getMmkv().encode( groupID+ WrapperApplication.getUserInfo().user_id,isOpen_im_msg_read_receipt?1:0);//保存到本地
                isOpenImMsgReadReceipt();
                setUserAsGroupConfig(isOpen_im_msg_read_receipt?"1":"0");
                break;
            case R.id.tv_clear_records://清空记录
                showClearRecords();
                break;
            case R.id.tv_delete://删除并退出
                buildAlertDialog();
                break;
            case R.id.ll_this_group_nike_name://更改群昵称
                // Request code 2. The nickname comes back in the group_nikeName extra with result
                // 2, and onActivityResult passes it to setNotification.
                startActivityForResult(SetGroupNicknamesActivity.getIntent(mActivity, thisGroupNikeName), 2);
                break;
            case R.id.tv_view_all_members://查看所有群成员
                // isAddFriend decides whether the member list screen offers adding friends.
                boolean bIsAddFriend = isAddFriend();
                startActivity(GroupMembersActivity.getIntent(mActivity, groupID, friendVoList, bIsAddFriend));
                break;
            case R.id.ll_group_chat_avatar://点击群头像
                // Request code 37 covers camera and storage. onRequestPermissionsResult handles
                // 37, and a storage grant leads to havePermission and the picker.
                PermissionUtils.requestPermissions(getPackageManager(), 37, this, Manifest.permission.CAMERA, AppConstants2.STORAGE_PERMISSION);
                break;
            case R.id.ll_group_chat_name://点击群名称
                groupName = tvGroupChatName.getText().toString();
                // Editing is allowed for the owner or a listed manager. Because canModified is
                // never reset, one permitted tap keeps it true for later taps.
                if (isGroupAdministrator || thisLoginIsGroupManagerAdministrator) {
                    canModified = true;
                }
                // Request code 2, so a result 2 carrying groupName is sent to setNotification.
                startActivityForResult(ModifyGroupChatNameActivity.getIntent(mActivity, groupName, canModified), 2);
                break;
            case R.id.ll_group_announcement://点击群公告
                etInputAnnouncementStr = tvGroupAnnouncement.getText().toString();
                if (isGroupAdministrator || thisLoginIsGroupManagerAdministrator) {
                    canModified = true;
                }
                // Request code 2. The announcement comes back in the "announcement" extra and is
                // applied by setNotification.
                startActivityForResult(GroupAnnouncementActivity.getIntent(mActivity, etInputAnnouncementStr, canModified), 2);
                break;
            case R.id.ll_group_administrator://群管理
                // Management is editable for the owner or a listed manager. The screen receives
                // the owner id, ext attributes and join_confirm, and returns through request code
                // 3.
                boolean bIsAdministrator = isGroupAdministrator || thisLoginIsGroupManagerAdministrator;
                startActivityForResult(GroupManagementActivity.getIntent(mActivity,
                        groupMinId,
                        groupID,
                        groupExtAttrVo, join_confirm, bIsAdministrator), 3);
                break;
            case R.id.ll_group_qr://群二维码
                // The QR screen receives the owner check and whether userDisableStateVo marks the
                // user as manager. That manager flag is false when userDisableStateVo is null.
                startActivity(QrGroupActivity.getIntent(mActivity, groupID, groupName, friendUrl,
                        faceUrlThis,groupMinId.equals(WrapperApplication.getUserInfo().user_id),userDisableStateVo != null && userDisableStateVo.data.is_manager==1));
                break;
            case R.id.ll_complaints://投诉
                startActivity(FeedBackActivityV2.getIntent(mActivity, chatInfo));
                break;
        }
    }

    @Override
    public int getViewLayout() {
        // Picks one of five layouts through the base class's getViewLayoutStyle.
        return getViewLayoutStyle(R.layout.activity_chat_group_details, R.layout.activity_chat_group_details_template_one
                , R.layout.activity_chat_group_details_template_red, R.layout.activity_chat_group_details_template_black
                , R.layout.activity_chat_group_details_template_rose_red);
    }

    @Override
    public int isTitleStyle() {
        // Maps the template type to a title style: 3 or 4 give 5, 2 or 6 give 2, anything else
        // gives 1. For example, template 6 passes both inner checks without returning and reaches
        // the final return 2.
        int titleStyle = me.winds.widget.autolayout.AutoLayoutConfig.getTemplateType();
        if (titleStyle != 2) {
            if (titleStyle == 3 || titleStyle == 4) {
                return 5;
            }
            if (titleStyle != 6) {
                return 1;
            }
        }
        return 2;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView mTitleView, Intent intent) {
        mmkv = WrapperApplication.getMmkv();
        // Registers this activity as the ManagerView through which setFriendList delivers
        // friendVoList.
        AppHelper.init(this);
        AppHelper.refresh();


        userDisableStateVo = (UserDisableStateVo) getIntent().getSerializableExtra("userDisableStateVo");
        chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        groupMembers = getIntent().getIntExtra("groupMembers", 0);
        // For example, chat name "Team" with groupMembers 8 gives "Team(8)". A missing
        // groupMembers extra shows as "(0)".
        showGroupTitleName = String.format("%1$s(%2$s)", chatInfo.getChatName(), groupMembers);

        add_friend_state = getIntent().getIntExtra("add_friend_state", 0);
        join_confirm = getIntent().getIntExtra("join_confirm", 0);


        tv_title_center.setText(showGroupTitleName);

        // Posts the width measurements that every switch animation uses to compute axialMotion.
        isSwitch();//获取选中动画的位移距离
        adapter = new ChatGroupDetailsAdapter();
        // Six member tiles per grid row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 6);
        mRecyclerView.setLayoutManager(gridLayoutManager);


        mRecyclerView.setAdapter(adapter);
        // Only the avatar image and the tile image of a grid item react to taps.
        adapter.addChildClickViewIds(R.id.iv_cgd_img, R.id.iv_cgd_add_group);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_cgd_add_group:
                        List<FriendVo> updateFriendVos = new ArrayList();
                        //待选择的列表
                        for (int i = 0; i < ChatGroupDetailsActivity.this.adapter.getData().size(); i++) {
                            FriendVo currentFriendVo = ChatGroupDetailsActivity.this.adapter.getItem(i);
                            if (currentFriendVo.identifier.equals("-1") || currentFriendVo.identifier.equals("-2")) {
                                continue;
                            }
                            /**
                             * 添加成员的时候 需要筛选
                             * 1. 排除自己 2 排除群主信息
                             */
                            if (WrapperApplication.getUserInfo().user_id.equals(groupMinId)) {
                                if (currentFriendVo.identifier.equals(groupMinId)) {
                                    continue;
                                }
                            } else {
                                if (WrapperApplication.getImManager().getLoginUser().equals(currentFriendVo.identifier)) {
                                    continue;
                                }
                            }

                            FriendVo updateFriendVoItem = new FriendVo();
                            updateFriendVoItem.identifier = currentFriendVo.identifier;
                            updateFriendVoItem.nickName = currentFriendVo.getNickName();
                            updateFriendVoItem.faceUrl = currentFriendVo.getFaceUrl();
                            updateFriendVoItem.headLetter = HeadLetterUtil.getHeadLetter(updateFriendVoItem.nickName);
                            updateFriendVoItem.headLetterStr = String.valueOf(updateFriendVoItem.headLetter);
                            updateFriendVoItem.isYinsi = currentFriendVo.isYinsi;
                            updateFriendVos.add(updateFriendVoItem);
                        }

                        // The tapped item's identifier picks the action: "-1" means add, while
                        // "-2" and any real member open removal.
                        FriendVo friendVo = ChatGroupDetailsActivity.this.adapter.getItem(position);
                        // Reset on each tap so delType reflects only the current role flags.
                        delType = 0;

                        // A non-owner may use the add tile only when userDisableStateVo marks them
                        // as manager or groupExtAttrVo.invite_state is 1. Otherwise a toast is
                        // shown and the tap ends.
                        if (friendVo.identifier.equals("-1")) {
                            /**
                             * 非群主时 需要是群管理员或者开启了邀请权限
                             * userDisableStateVo.data.is_manager 群管理员 1
                             */
                            if (!groupMinId.equals(WrapperApplication.getUserInfo().user_id)) {
                                if (userDisableStateVo.data.is_manager == 1 || groupExtAttrVo.invite_state == 1) {
                                    //可以邀请
                                } else {
                                    showToast(getString(R.string.s_gly_no_yaoqin));
                                    break;
                                }
                            }
                            // Owner gives 1 and manager gives 2. Since the manager check runs
                            // last, a user who is both ends with 2.
                            if (isGroupAdministrator) {
                                delType = 1;//群主
                            }
                            if (thisLoginIsGroupManagerAdministrator) {
                                delType = 2;//群管理员
                            }
                            SelectedContactActivityType = 1;//添加成员
                            // getGroupConfig fetches the group config. SelectedContactActivity
                            // opens only from showContentView once that response arrives.
                            getGroupConfig();
                        } else if (friendVo.identifier.equals("-2")) {
                            if (isGroupAdministrator) {
                                delType = 1;//群主
                            }
                            if (thisLoginIsGroupManagerAdministrator) {
                                delType = 2;//群管理员
                            }
                            SelectedContactActivityType = 2;//删除成员
                            getGroupConfig();
                        } else {
                            if (isGroupAdministrator) {
                                delType = 1;//群主
                            }
                            if (thisLoginIsGroupManagerAdministrator) {
                                delType = 2;//群管理员
                            }
                            SelectedContactActivityType = 2;//删除成员
                            getGroupConfig();
                        }
                        break;
                    case R.id.iv_cgd_img:
                        // isFriend becomes true when the tapped member's identifier appears in
                        // friendVoList. It is passed to AddFriendActivity.
                        boolean isFriend = false;
                        FriendVo friendVo1 = ChatGroupDetailsActivity.this.adapter.getItem(position);
                        for (int i = 0; i < friendVoList.size(); i++) {
                            if (friendVo1.identifier.equals(friendVoList.get(i).identifier)) {
                                isFriend = true;
                                ChatInfo chatInfo = new ChatInfo();
                                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                                chatInfo.setChatName(friendVo1.nickName);
                                chatInfo.setId(friendVo1.identifier);
                                break;
                            }
                        }

                        // With a non-null userDisableStateVo, a user who is not the owner, not a
                        // manager and whose add_friend_state is not 1 gets a toast. In every other
                        // case AddFriendActivity opens.
                        if (userDisableStateVo != null) {
                            //不是群主 不是群管理 且未开启加好友权限
                            if (!groupMinId.equals(WrapperApplication.getUserInfo().user_id)
                                    && userDisableStateVo.data.is_manager != 1
                                    && userDisableStateVo.data.add_friend_state != 1
                            ) {
                                showToast(getString(R.string.s_glyszbntjhy));
                                break;
                            }
                            // Request code 9. onActivityResult still handles results 1 and 2 for
                            // it but skips the 3, 56 and 80 branch.
                            startActivityForResult(AddFriendActivity.getIntent(mActivity, 0, friendVo1.identifier, isFriend, groupMinId, groupID), 9);
                        } else {
                            startActivityForResult(AddFriendActivity.getIntent(mActivity, 0, friendVo1.identifier, isFriend, groupMinId, groupID), 9);
                        }
                        break;
                }
            }
        });
        //初始化开关
        initCl();
        // After 200 ms saveDataBase loads the cached settings and animates only the switches that
        // are on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                saveDataBase();//初始化开关
            }
        }, 200);
        // In mode 1 the presenter loads the group profile and self info. Its listener then sets
        // do-not-disturb and pin 200 ms later, and saveDataBase skips the cached pin value.
        if (me.winds.widget.autolayout.AutoLayoutConfig2.getMode() == 1) {

            setGroupProfilePresenter(groupProfilePresenter);
            groupProfilePresenter.loadGroupProfile(chatInfo.getId());
            groupProfilePresenter.loadSelfInfo(chatInfo.getId());
        }

        // A server config value of "0" hides the read-receipt row.
        if (WrapperApplication.getConfigs().im_msg_read_receipt.equals("0")){
                llRedReceipt.setVisibility(View.GONE);
        }
    }

    @Override
    public void havePermission(int requestCode) {
        //选择图片
        ConfigsVo configsVo = WrapperApplication.getConfigs();
        // Opens the base-class picker with the current CAMERA flag. The last argument is true when
        // configs are missing or app_theme_icon_shape is 1.
        showPictureSelector(1, true, CAMERA, true, configsVo == null || configsVo.app_theme_icon_shape == 1);
    }

    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        // With app_verify 0 the system prompt is always requested. Otherwise a recorded denial
        // suppresses it for CAMERA_PERMISSION_INTERVAL milliseconds.
        if (WrapperApplication.getConfigs().app_verify == 0) {
            /**
             * 让弹框在 requestPermissions 之后弹出
             */
            new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
            showAuthoritysDialog();
        } else {
            // onRequestPermissionsResult writes this flag and time when storage is refused and
            // app_verify is not 0.
            boolean camera = mmkv.decodeBool("CAMERA_STR", false);
            long cameraTime = mmkv.decodeLong("CAMERA_STR_TIME", 0L);

            if (camera) {
                // For example, with a denial recorded at time T, a tap before T plus the interval
                // only shows a toast, and a tap after it shows the system prompt again.
                if ((System.currentTimeMillis() - cameraTime) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog();
                } else {
                    // Inside the interval no system prompt is shown. The user instead gets one
                    // toast chosen by both flags.
                    if (!CAMERA && !WRITE_EXTERNAL) {
                        showToast(getString(R.string.s_open_camera_chunchu_permissions));
                    } else if (!CAMERA) {
                        showToast(getString(R.string.s_plase_xiangji));
                    } else if (!WRITE_EXTERNAL) {
                        showToast(getString(R.string.s_store_permissions));
                    }
                }
            } else {
                // With no recorded denial the system prompt is always requested.
                new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog();

            }
        }
    }

    /**
     * Builds an explanation dialog whose texts depend on the CAMERA and WRITE_EXTERNAL flags. It
     * is shown 480 ms later only if isshowauthoritys is still true, that is, if the permission
     * result has not yet arrived.
     */
    private void showAuthoritysDialog() {
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                if (!CAMERA && !WRITE_EXTERNAL) {
                    helper.setText(R.id.tv_authority_title, getString(R.string.app_name)+getString(R.string.s_sqhqxjhccqx));
                    helper.setText(R.id.tv_authority_src, getString(R.string.s_xfyxgsctx));
                } else if (!CAMERA) {
                    helper.setText(R.id.tv_authority_title, getString(R.string.app_name)+getString(R.string.s_sqhqxjqx));
                    helper.setText(R.id.tv_authority_src, getString(R.string.s_xfyxgsctxss));
                } else if (!WRITE_EXTERNAL) {
                    helper.setText(R.id.tv_authority_title, getString(R.string.app_name)+getString(R.string.s_sqhqcuqx));
                    helper.setText(R.id.tv_authority_src, getString(R.string.s_xfyxgsctxsctx));
                }
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // The dialog cannot be closed by tapping outside and is placed at the top of the
                // screen.
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, -1, -1, Gravity.TOP);
            }
        };

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);
    }

    /**
     * Updates CAMERA and WRITE_EXTERNAL by asking PackageManager about each requested permission,
     * not by reading grantResults. A storage grant alone is enough to open the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**
         * 判断是否有权限
         */
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        if (grantResults != null) {
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                if (getPackageManager().checkPermission(permissions[i], getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        CAMERA = true;
                    } else if (permissions[i].equals(AppConstants2.STORAGE_PERMISSION)) {
                        WRITE_EXTERNAL = true;
                    }
                } else {
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        CAMERA = false;
                    } else if (permissions[i].equals(AppConstants2.STORAGE_PERMISSION)) {
                        WRITE_EXTERNAL = false;
                    }
                }
            }
        }

        switch (requestCode) {
            case 37:
                // 存储权限是否开通
                if (WRITE_EXTERNAL) {
                    mmkv.encode("CAMERA_STR", false);
                    mmkv.encode("CAMERA_STR_TIME", 0);

                    havePermission(37);
                } else {
                    // With app_verify 0 a refusal always leads to the settings dialog and no
                    // denial record is kept.
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog();
                    } else {
                        long cameraTime = mmkv.decodeLong("CAMERA_STR_TIME", 0L);
                        // Outside the interval the settings dialog appears, inside it a toast. In
                        // both cases the denial time is reset to now, which restarts the interval.
                        if ((System.currentTimeMillis() - cameraTime) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog();
                        } else {
                            if (!CAMERA && !WRITE_EXTERNAL) {
                                showToast(getString(R.string.s_open_camera_chunchu_permissions));
                            } else if (!CAMERA) {
                                showToast(getString(R.string.s_camera_permissions));
                            } else if (!WRITE_EXTERNAL) {
                                showToast(getString(R.string.s_store_permissions));
                            }
                        }
                        mmkv.encode("CAMERA_STR", true);
                        mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                    }

                }
                break;
        }

    }

    /**
     * 获取群组ID 和userID 添加群列表界面
     *
     * @param savedInstanceState
     * @param intent
     */
    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // Starts the loading chain: group details, then managers and ext attributes, then the
        // member grid.
        getGroupDetails();//获取群详情
    }

    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        // A null or empty pick leaves path and the avatar unchanged. Only the first item is used.
        if (result == null || result.size() == 0) {
            return;
        }
        path = result.get(0).getRealPath();
        updateHead();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2 carries edits from the name, announcement or nickname screens and from group
        // management. Result 1 means membership changed. Other codes apply only when the request
        // code is not 9.
        if (resultCode == 2) {
            if (data != null) {
                groupName = "";
                etInputAnnouncementStr = "";
                groupName = data.getStringExtra("groupName");
                etInputAnnouncementStr = data.getStringExtra("announcement");
                thisGroupNikeName = data.getStringExtra("group_nikeName");
                // setNotification runs when at least one of the three values is non-empty, and it
                // sends only the non-empty ones.
                if (!TextUtils.isEmpty(groupName) || !TextUtils.isEmpty(etInputAnnouncementStr)
                        || !TextUtils.isEmpty(thisGroupNikeName)) {
                    setNotification(groupName, etInputAnnouncementStr, thisGroupNikeName, null);
                }
                // The three attributes overwrite groupExtAttrVo on every result 2, and a missing
                // extra becomes 0. For example, a nickname-only result sets invite_state to 0.
                int allDisableSendMsg = data.getIntExtra("all_disable_send_msg", 0);
                int addFriendState = data.getIntExtra("add_friend_state", 0);
                int inviteState = data.getIntExtra("invite_state", 0);
                groupExtAttrVo.all_disable_send_msg = allDisableSendMsg;
                groupExtAttrVo.add_friend_state = addFriendState;
                groupExtAttrVo.invite_state = inviteState;
            }
        } else if (resultCode == 1) {
            // The title is refreshed from the SDK after 1 s, the grid is rebuilt at once, and
            // result 1 tells the caller membership changed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getGroupDetailsV2();
                }
            }, 1000);
            getGroupFriendList();
            setResult(1);
        } else if (requestCode != 9) {
            if (resultCode == 3) {
                finish();
            } else if (resultCode == 56) {
                setResult(56);
                finish();
            } else if (resultCode == 80) {
                // Result 80 is passed on with its data only when its type extra is "js_group".
                // This screen finishes either way.
                if (data != null && data.getStringExtra("type").equals("js_group")) {
                    setResult(80, data);
                }
                finish();
            }
        }
    }


    /**
     * 初始化免打扰与置顶聊天 和 加入黑名单的状况
     */
    private void initCl() {
        isOpenDisturbMessages();
        isOpenTopChat();
        isOpenJoinBlacklist();
        isOpenImMsgReadReceipt();
    }


    private void isSwitch() {
        // Both widths come from the do-not-disturb row, and all four switches reuse them. The
        // other rows are therefore assumed to match its size.
        clDisturbMessages.post(new Runnable() {
            @Override
            public void run() {
                selectLayoutWidth = clDisturbMessages.getWidth();
            }

        });
        ivDisturbMessages.post(new Runnable() {
            @Override
            public void run() {
                selectBgWidth = ivDisturbMessages.getWidth();
            }
        });

    }


    private void isOpenDisturbMessages() {
        // For example, a row width of 120 and a thumb width of 50, with scaleWidth(7) giving 7,
        // make axialMotion 63. Turning on animates translationX from 0 to 63 over 200 ms, and
        // turning off animates from 63 back to 0.
        axialMotion = selectLayoutWidth - selectBgWidth - DensityUtils.scaleWidth(7);
        ObjectAnimator.ofFloat(ivDisturbMessages, "translationX", isOpenDisturbMessages ? 0 : axialMotion, isOpenDisturbMessages ? axialMotion : 0).setDuration(200).start();
        // setOpen updates the row's own open state to match the flag.
        clDisturbMessages.setOpen(isOpenDisturbMessages);
    }

    private void isOpenTopChat() {
        // Same thumb animation as the do-not-disturb switch, driven by isOpenTopChat.
        axialMotion = selectLayoutWidth - selectBgWidth - DensityUtils.scaleWidth(7);
        ObjectAnimator.ofFloat(ivTopChat, "translationX", isOpenTopChat ? 0 : axialMotion, isOpenTopChat ? axialMotion : 0).setDuration(200).start();
        clTopChat.setOpen(isOpenTopChat);

    }

    private void isOpenJoinBlacklist() {
        // Same thumb animation, driven by isOpenJoinBlacklist.
        axialMotion = selectLayoutWidth - selectBgWidth - DensityUtils.scaleWidth(7);
        ObjectAnimator.ofFloat(ivJoinBlacklist, "translationX", isOpenJoinBlacklist ? 0 : axialMotion, isOpenJoinBlacklist ? axialMotion : 0).setDuration(200).start();
        clJoinBlacklist.setOpen(isOpenJoinBlacklist);
    }
    private void isOpenImMsgReadReceipt() {
        // Same thumb animation, driven by isOpen_im_msg_read_receipt.
        axialMotion = selectLayoutWidth - selectBgWidth - DensityUtils.scaleWidth(7);
        ObjectAnimator.ofFloat(iv_join_im_msg_read_receipt, "translationX", isOpen_im_msg_read_receipt ? 0 : axialMotion, isOpen_im_msg_read_receipt ? axialMotion : 0).setDuration(200).start();
        cl_im_msg_read_receipt.setOpen(isOpen_im_msg_read_receipt);
    }


    /**
     * Confirmation dialog for leaving. The owner first hands ownership to another member through
     * transferGroupOwner, and everyone else quits directly.
     */
    private void buildAlertDialog() {
        new PromptDialog(mActivity)
                .setHelperCallback(new WrapperDialog.HelperCallback() {
                    @Override
                    public void onHelp(Dialog dialog, ViewHelper helper) {
                        helper.setText(R.id.tv_dialog_title, getString(R.string.s_exit_group));
                        helper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 群主 先转让群主再退出
                                if (groupMinId.equals(WrapperApplication.getUserInfo().user_id)) {
                                    transferGroupOwner();//转移群主
                                } else {
                                    //非群主 退出
                                    quitGroup();
                                }
                            }
                        }, R.id.tv_commit);
                    }
                }).show();
    }


    /**
     * 获取群扩展属性
     */
    private void getGroup_ext_attr() {
        // Background request without a loading dialog. showContentView stores the result in
        // groupExtAttrVo.
        presenter.setNeedDialog(false);
        presenter.postData("api/im/get_group_ext_attr.html", new HeaderParams().getParams()
                , new ParamsBuilder().put("group_id", groupID).build()
                , GroupExtAttrVo.class);
    }

    /**
     * 查询群管理员
     */
    private void getData() {
        // Background request. Its response in showContentView sets the manager flag and then
        // builds the member grid.
        presenter.setNeedDialog(false);
        //获取群管理员
        presenter.postData("api/im/get_managers.html", new HeaderParams().getParams()
                , new ParamsBuilder().put("group_id", groupID).build()
                , ManagersVo.class);
    }


    /**
     * Returns false only when userDisableStateVo is non-null, the user is not the owner,
     * is_manager is not 1 and add_friend_state is not 1. For example, a plain member with
     * is_manager 0 and add_friend_state 0 gets false.
     */
    private boolean isAddFriend() {
        /**
         * 1.如果userDisableStateVo = null 直接添加好友
         * 2. 如果不为空
         * 2.1 自己是群主
         * 2.2 自己是管理员
         * 2.3 谁都不是 进行权限判断
         */
        boolean bIsAddFriend = true;
        if (userDisableStateVo != null) {
            if (groupMinId.equals(WrapperApplication.getUserInfo().user_id)) {
                bIsAddFriend = true;
            } else {
                if (userDisableStateVo.data.is_manager == 1) {
                    bIsAddFriend = true;
                } else if (userDisableStateVo.data.add_friend_state == 1) {
                    bIsAddFriend = true;
                } else {
                    bIsAddFriend = false;
                }
            }
        }
        return bIsAddFriend;
    }



    /**
     * 获取群成员资料
     */
    private void getFriendInfo(List<FriendVo> adapterData, List<String> ids, long nextSeq, boolean isfriend) {

        // Looks up friend profiles for the displayed member ids. When the user's im_yinshen_open
        // is 1, each member whose identifier matches a result gets that profile's level in
        // isYinsi. Success and error both end by putting the list into the grid, so a failed
        // lookup still shows the members.
        V2TIMManager.getFriendshipManager().getFriendsInfo(ids, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                if (v2TIMFriendInfoResults.size() != 0) {
                    for (int i = 0; i < adapterData.size(); i++) {
                        FriendVo adapterItem = adapterData.get(i);
                        for (int j = 0; j < v2TIMFriendInfoResults.size(); j++) {
                            V2TIMFriendInfoResult item = v2TIMFriendInfoResults.get(j);
                            V2TIMUserFullInfo timUserProfile = item.getFriendInfo().getUserProfile();
                            if (WrapperApplication.getUserInfo() != null) {
                                /**
                                 * 开启隐身时 记录好友的隐私等级
                                 */

                                if (WrapperApplication.getUserInfo().im_yinshen_open == 1) {
                                    if (adapterItem.identifier.equals(timUserProfile.getUserID())) {
                                        adapterItem.isYinsi = timUserProfile.getLevel();
                                    }
                                }
                            }
                        }
                    }
                }

                adapter.setNewInstance(adapterData);
                adapter.notifyDataSetChanged();
                // The view-all entry is hidden only when there is no further member page (nextSeq
                // at most 0) and isfriend is false.
                if (nextSeq <= 0 && !isfriend) {
                    tvViewAllMembers.setVisibility(View.GONE);
                } else {
                    tvViewAllMembers.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(int i, String s) {
                adapter.setNewInstance(adapterData);
                adapter.notifyDataSetChanged();

                if (nextSeq <= 0 && !isfriend) {
                    tvViewAllMembers.setVisibility(View.GONE);
                } else {
                    tvViewAllMembers.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * 按角色降序排列
     */
    public static class RoleComparator implements Comparator<FriendVo> {
        @Override
        public int compare(FriendVo w1, FriendVo w2) {
            // Arguments are swapped, so a higher role sorts first. For example, roles 200 and 300
            // order as 300 then 200.
            return Float.compare(w2.role, w1.role);
        }
    }

    public static class JoinTimeComparator implements Comparator<FriendVo> {

        @Override
        public int compare(FriendVo w1, FriendVo w2) {
            // Ascending order, so the member who joined earliest comes first.
            return Float.compare(w1.JoinTime, w2.JoinTime);
        }
    }


    /**
     * Makes two independent SDK calls: one fetches the user's own member info for the nickname
     * row, the other fetches the first member page to rebuild the grid. It runs after the
     * get_managers response and after a result 1, because the role flags must be set before the
     * tiles are added.
     */
    private void getGroupFriendList() {

        /**
         * 获取自己的群昵称
         */
        List<String> userId = new ArrayList<>();
        userId.add(WrapperApplication.getUserInfo().user_id);
        V2TIMManager.getGroupManager().getGroupMembersInfo(groupID, userId, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                if (v2TIMGroupMemberFullInfos == null || v2TIMGroupMemberFullInfos.size() == 0) {
                    return;
                }
                // A name card wins over the nickname. When both are empty the previous
                // thisGroupNikeName stays on screen.
                if (!TextUtils.isEmpty(v2TIMGroupMemberFullInfos.get(0).getNameCard())) {
                    thisGroupNikeName = v2TIMGroupMemberFullInfos.get(0).getNameCard();
                } else if (!TextUtils.isEmpty(v2TIMGroupMemberFullInfos.get(0).getNickName())) {
                    thisGroupNikeName = v2TIMGroupMemberFullInfos.get(0).getNickName();
                }
                tv_this_group_nike_name.setText(thisGroupNikeName);
            }

            @Override
            public void onError(int i, String s) {

            }
        });


        WrapperApplication.getImManager();
        // Filter 0 and nextSeq 0 ask for the first page of all members. getNextSeq of the result
        // is later passed to getFriendInfo for the view-all decision.
        V2TIMManager.getGroupManager().getGroupMemberList(chatInfo.getId(), 0, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                // Both lists are fields reused on every refresh, so they are emptied before new
                // members are added.
                groupFriendVoList.clear();//必须在list 取值前清空（此为对象）
                groupFriendVoListV1.clear();

                List<String> ids = new ArrayList<>();
                List<V2TIMGroupMemberFullInfo> groupMemberInfosList;
                // More than 13 members keeps only the first 12, while exactly 13 keeps all 13. For
                // example, 20 members show 12 and 13 members show 13.
                if (v2TIMGroupMemberInfoResult.getMemberInfoList().size() > 13) {
                    groupMemberInfosList = v2TIMGroupMemberInfoResult.getMemberInfoList().subList(0, 12);//仅取前12个成员
                } else {
                    groupMemberInfosList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                }
                for (int j = 0; j < groupMemberInfosList.size(); j++) {
                    V2TIMGroupMemberFullInfo timGroupMemberFullInfo = groupMemberInfosList.get(j);
                    FriendVo friendVo = new FriendVo();
                    friendVo.identifier = timGroupMemberFullInfo.getUserID();
                    // A friend remark, when present, replaces the nickname for display and for the
                    // head letter.
                    friendVo.nickName = !TextUtils.isEmpty(timGroupMemberFullInfo.getFriendRemark()) ?
                            timGroupMemberFullInfo.getFriendRemark() :
                            timGroupMemberFullInfo.getNickName();
                    friendVo.faceUrl = timGroupMemberFullInfo.getFaceUrl();
                    friendVo.role = timGroupMemberFullInfo.getRole();
                    // Join time is in seconds, which is why it is multiplied by 1000 before date
                    // formatting.
                    friendVo.JoinTime = timGroupMemberFullInfo.getJoinTime();//时间戳 秒


                    friendVo.headLetter = HeadLetterUtil.getHeadLetter(friendVo.nickName);
                    friendVo.headLetterStr = String.valueOf(friendVo.headLetter);
                    friendVo.nameCard = timGroupMemberFullInfo.getNameCard();

                    groupFriendVoList.add(friendVo);
                    groupFriendVoListV1.add(friendVo);
                    ids.add(friendVo.identifier);
                }
                // At most 9 URLs, taken in SDK order before sorting. For example, 12 members give
                // 9 URLs and 4 members give 4.
                friendUrl = new String[groupFriendVoList.size() > 9 ? 9 : groupFriendVoList.size()];
                for (int j = 0; j < friendUrl.length; j++) {
                    friendUrl[j] = groupFriendVoList.get(j).getFaceUrl();
                }

                Collections.sort(groupFriendVoList, new RoleComparator());//根据 role  对群成员排序
                // Collections.sort is stable, so the second sort decides the order: join time
                // first, with the role order kept only among members who joined at the same time.
                Collections.sort(groupFriendVoList, new JoinTimeComparator());//根据入群时间排序
                for (int i = 0; i < groupFriendVoList.size(); i++) {
                    FriendVo friendVo = groupFriendVoList.get(i);
                    String jointime = DateUtil.format(friendVo.JoinTime*1000L, "yyyy-MM-dd HH:mm:ss");
                    String str = "名称=" + friendVo.nickName + "jointime=" + friendVo.JoinTime+" 时间="+jointime;
                }

                // Every user gets the "-1" add tile after the members. Taps on it are checked for
                // invite rights in the grid handler.
                FriendVo friendVoAdd = new FriendVo();
                friendVoAdd.identifier = "-1";
                groupFriendVoList.add(friendVoAdd);//添加

                // The "-2" remove tile is added only for the owner or a listed manager, so both
                // flags must already be set here.
                if (isGroupAdministrator || thisLoginIsGroupManagerAdministrator) {
                    FriendVo friendVoDel = new FriendVo();
                    friendVoDel.identifier = "-2";
                    groupFriendVoList.add(friendVoDel);//减少

                }

                if (!isGroupAdministrator && !thisLoginIsGroupManagerAdministrator) {
                    // For example, 50 members plus the add tile make 51 items. Removing index 49
                    // drops the 50th member and leaves the add tile last.
                    if (groupFriendVoList.size() == 51) {
                        groupFriendVoList.remove(49);
                    }
                } else {
                    // For example, 49 members plus both tiles make 51 items. Index 48 is then the
                    // last member, and removing it leaves 50 items with the two tiles at the end.
                    if (groupFriendVoList.size() == 51) {
                        groupFriendVoList.remove(48);//先去掉添加
                    }
                    // For example, 50 members plus both tiles make 52 items. Removing index 49 and
                    // then index 48 drops the 50th and 49th members, leaving 48 members and the
                    // two tiles.
                    if (groupFriendVoList.size() == 52) {
                        groupFriendVoList.remove(49);//先去掉减少
                        groupFriendVoList.remove(48);//再同时去掉添加
                    }
                }
                // Passes the ids of the displayed members, the SDK's next page marker and isfriend
                // set to true.
                getFriendInfo(groupFriendVoList, ids, v2TIMGroupMemberInfoResult.getNextSeq(), true);

            }

            @Override
            public void onError(int code, String desc) {
                String str = "获取群成员失败" + code + desc;

            }
        });
    }

    /**
     * Refreshes only the title from a fresh SDK read, using the current name and member count. It
     * returns result 50 with the title so the caller can update its own header.
     */
    private void getGroupDetailsV2() {
        /**
         * 更新头部群名称 和人数
         */
        List<String> ids = new ArrayList<>();
        ids.add(chatInfo.getId());
        WrapperApplication.getImManager();
        V2TIMManager.getGroupManager().getGroupsInfo(ids, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                if (v2TIMGroupInfoResults.size() == 0) {
                    return;
                }
                V2TIMGroupInfoResult item = v2TIMGroupInfoResults.get(0);
                V2TIMGroupInfo groupInfoItem = item.getGroupInfo();
                showGroupTitleName = String.format("%1$s(%2$s)", groupInfoItem.getGroupName(), groupInfoItem.getMemberCount());
                tv_title_center.setText(showGroupTitleName);
                Intent intent = new Intent();
                intent.putExtra("showGroupTitleName", showGroupTitleName);
                setResult(50, intent);
            }

            @Override
            public void onError(int i, String s) {
                String str = "获取群资料失败" + i + s;
            }
        });
    }


    /**
     * 获取群详情
     */
    private void getGroupDetails() {
        // Reads the group profile. This fills groupID, the owner id, name, announcement and
        // avatar, sets the owner-only rows, then starts the manager and ext-attribute requests. An
        // empty result or an error stops the chain, and the member grid stays empty.
        List<String> ids = new ArrayList<>();
        ids.add(chatInfo.getId());
        WrapperApplication.getImManager();
        V2TIMManager.getGroupManager().getGroupsInfo(ids, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                if (v2TIMGroupInfoResults.size() == 0) {
                    return;
                }
                V2TIMGroupInfoResult item = v2TIMGroupInfoResults.get(0);
                V2TIMGroupInfo groupInfoItem = item.getGroupInfo();
                groupID = groupInfoItem.getGroupID();
                groupType = groupInfoItem.getGroupType();
                groupName = groupInfoItem.getGroupName();
                etInputAnnouncementStr = groupInfoItem.getNotification();

                if (!TextUtils.isEmpty(groupName)) {
                    tvGroupChatName.setText(groupName);
                }
                if (!TextUtils.isEmpty(groupInfoItem.getFaceUrl())) {
                    showGroupChatAvatar(groupInfoItem.getFaceUrl());
                }
                if (!TextUtils.isEmpty(etInputAnnouncementStr)) {
                    tvGroupAnnouncement.setText(groupInfoItem.getNotification());
                }
                groupMinId = groupInfoItem.getOwner();//群主id

                // Owner check used across the screen. It is the only source of
                // isGroupAdministrator.
                isGroupAdministrator = groupMinId.equals(WrapperApplication.getUserInfo().user_id);

                // These rows are visible only to the owner at first. The get_managers response can
                // later show the admin and assistant rows for managers too.
                llGroupAdministrator.setVisibility(isGroupAdministrator ? View.VISIBLE : View.GONE);
                ll_group_zl.setVisibility(isGroupAdministrator ? View.VISIBLE : View.GONE);
                ll_group_tz.setVisibility(isGroupAdministrator ? View.VISIBLE : View.GONE);
                ll_group_id.setVisibility(isGroupAdministrator ? View.VISIBLE : View.GONE);
                llGroupChatAvatar.setVisibility(isGroupAdministrator ? View.VISIBLE : View.GONE);
                tv_group_id.setText(groupID);//设置群id

                String s = "免打扰 receiveMessageOpt" + groupInfoItem.getRecvOpt();
                // A receive option of 2 turns the do-not-disturb switch on. Any other value leaves
                // the flag as it is.
                if (groupInfoItem.getRecvOpt() == 2) {
                    isOpenDisturbMessages = true;
                    isOpenDisturbMessages();
                }

                // The get_managers response continues the chain into getGroupFriendList.
                getData();//群管理员信息

                getGroup_ext_attr();

            }

            @Override
            public void onError(int i, String s) {
                String str = "获取群资料失败" + i + s;
            }
        });
    }



    /**
     * 切换免打扰 0 接收消息 2 接收但不提醒
     */
    private void setReceiveMessageOpt() {
        // Requests the opposite of the current state: on sends 0 and off sends 2. The flag flips
        // only on success, so after an error the switch, cache row and event stay unchanged.
        int receiveMessageOpt = isOpenDisturbMessages ? 0 : 2;
        String str = "设置免打扰 receiveMessageOpt" + receiveMessageOpt;
        V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(chatInfo.getId(), receiveMessageOpt, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                String str = "设置免打扰失败" + code + desc;

            }

            @Override
            public void onSuccess() {
                isOpenDisturbMessages = !isOpenDisturbMessages;
                isOpenDisturbMessages();
                // The cache stores 1 for on and 0 for off, and ImEvent(15) announces the change.
                imVo.messageNoDisturb = isOpenDisturbMessages ? 1 : 0;
                FriendListCache.update(imVo);
                EventBus.getDefault().post(new ImEvent(15));
            }
        });
    }

    /**
     * Sends only the non-empty values. Name, announcement and face go through one setGroupInfo
     * call, and the own nickname through a separate setGroupMemberInfo call. When all three group
     * fields are empty, no setGroupInfo call is made.
     */
    private void setNotification(String groupName, String etInputAnnouncementStr, String thisGroupNikeName, String faceUrl) {
        /**
         * 设置群资料
         */


        V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
        v2TIMGroupInfo.setGroupID(chatInfo.getId());

        boolean bSetGroupInfo = false;

        if (!TextUtils.isEmpty(etInputAnnouncementStr)) {
            v2TIMGroupInfo.setNotification(etInputAnnouncementStr);
            bSetGroupInfo = true;
        }
        if (!TextUtils.isEmpty(groupName)) {
            v2TIMGroupInfo.setGroupName(groupName);
            bSetGroupInfo = true;
        }
        if (!TextUtils.isEmpty(faceUrl)) {
            v2TIMGroupInfo.setFaceUrl(faceUrl);
            bSetGroupInfo = true;
        }

        if (bSetGroupInfo) {
            WrapperApplication.getImManager();
            V2TIMManager.getGroupManager().setGroupInfo(v2TIMGroupInfo, new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {

                    showToast(desc);
                }

                @Override
                public void onSuccess() {
                    Intent intent = new Intent();
                    // On success each changed part updates its own view and toast. The
                    // announcement and the name both set result 2 on the same intent, so the
                    // returned intent carries whichever keys applied.
                    if (!TextUtils.isEmpty(etInputAnnouncementStr)) {
                        tvGroupAnnouncement.setText(etInputAnnouncementStr);
                        showToast(getString(R.string.s_set_group_bulletin_successful));
                        intent.putExtra("GroupAnnouncement", etInputAnnouncementStr);
                        setResult(2, intent);
                    }
                    if (!TextUtils.isEmpty(groupName)) {
                        tvGroupChatName.setText(groupName);
                        showToast(getString(R.string.s_modified_group_ame_successfully));
                        intent.putExtra("groupName", groupName);
                        // The new title reuses groupMembers from the launch intent, not a fresh
                        // member count.
                        showGroupTitleName = String.format("%1$s(%2$s)", groupName, groupMembers);
                        tv_title_center.setText(showGroupTitleName);
                        setResult(2, intent);
                    }
                    if (!TextUtils.isEmpty(faceUrl)) {
                        showGroupChatAvatar(faceUrl);
                        // Clears the stored conversation avatar for the key "group_" plus the
                        // group id and deletes any cached file with that name under TUIConfig's
                        // image directory. It then posts ImEvent(30) with the group id and the new
                        // URL.
                        String conversationAvatarKey = "group_" + chatInfo.getId();
                        ImageUtil.setGroupConversationAvatar(conversationAvatarKey, "");
                        File conversationAvatarFile = new File(TUIConfig.getImageBaseDir() + conversationAvatarKey);
                        if (conversationAvatarFile.exists()) {
                            conversationAvatarFile.delete();
                        }
                        EventBus.getDefault().post(new ImEvent(30, chatInfo.getId(), faceUrl, true));
                    }
                }
            });
        }
        /**
         *  修改群成员的群昵称
         */
        if (!TextUtils.isEmpty(thisGroupNikeName)) {
            // The name card is set for the SDK login user. This runs independently of the group
            // info update and can succeed or fail on its own.
            V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
            info.setUserID(WrapperApplication.getImManager().getLoginUser());
            info.setNameCard(thisGroupNikeName);
            WrapperApplication.getImManager();
            V2TIMManager.getGroupManager().setGroupMemberInfo(chatInfo.getId(), info, new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onSuccess() {
                    tv_this_group_nike_name.setText(thisGroupNikeName);
                }
            });
        }

    }

    private void showClearRecords() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_clear_records;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_cancel://取消
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_clear_records, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, -1, -2, Gravity.BOTTOM);
            }
        }.show();
    }

    private void quitGroup() {
        // Leaves through the IM SDK. Error code 10009 gets its own toast. On success the screen
        // returns result 3, finishes, posts ImGroupEvent(groupID, 6) and removes the group from
        // the cache.
        WrapperApplication.getImManager().quitGroup(groupID, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (code == 10009) {
                    showToast(getString(R.string.s_disband_group));
                }
                String str = "退群失败" + code + desc;


            }

            @Override
            public void onSuccess() {
                showToast(getString(R.string.refund_success));
                setResult(3);
                finish();
                EventBus.getDefault().post(new ImGroupEvent(groupID, 6));
                FriendListCache.remove(chatInfo.getId());

            }
        });
    }

    /**
     * 通过接口删除群
     */
    private void quitGroup(String groupId) {
        // Deletes the group through the HTTP API. showContentView handles the response with the
        // same result 3, finish, event and cache removal as a successful SDK quit.
        presenter.postData("api/im/delete_group.html", new HeaderParams().getParams()
                , new ParamsBuilder().put("group_id", groupId).build()
                , BaseVo.class);
    }

    private void dismissGroup() {
        WrapperApplication.getImManager().dismissGroup(chatInfo.getId(), new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                showToast(getString(R.string.s_group_dissolved));
                setResult(3);
                finish();
            }
        });
    }

    /**
     * Hands ownership to the earliest-joined member among those loaded into groupFriendVoList,
     * announces the change with a custom group message, and then quits. With no other member it
     * deletes the group instead.
     */
    private void transferGroupOwner() {
        /**
         * 群主退群前 先把群主转让给其他群成员
         */
        List<FriendVo> userGroup = new ArrayList<>();
        userGroup.addAll(groupFriendVoList);
        // Walks backwards so removing an item does not shift the indices still to be visited. The
        // user's own entry and both tiles are dropped.
        for (int i = userGroup.size() - 1; i >= 0; i--) {
            FriendVo userGroupitem = userGroup.get(i);
            if (userGroupitem.identifier.equals(WrapperApplication.getUserInfo().user_id)) {
                userGroup.remove(i);
            } else if (userGroupitem.identifier.equals("-1") || userGroupitem.identifier.equals("-2")) {
                userGroup.remove(i);
            }
        }

        // Only the user was left in the loaded list, so the group is deleted through the HTTP API
        // instead of transferring ownership.
        if (userGroup.size() == 0) {
            //除自己外没有群成员 直接删除群
            quitGroup(chatInfo.getId());
            return;
        }

        String openId = userGroup.get(0).identifier;
        String nickname = userGroup.get(0).nickName;
        int ownerIndex = 0;
        // Keeps the smallest JoinTime. The strict comparison keeps the first one on ties. For
        // example, join times 100, 50 and 50 pick the second member.
        for (int i = 0; i < userGroup.size(); i++) {

            FriendVo userGroupitem = userGroup.get(i);
            if (i < userGroup.size()) {
                if (userGroupitem.JoinTime < userGroup.get(ownerIndex).JoinTime) {
                    ownerIndex = i;
                    openId = userGroupitem.identifier;
                    nickname = userGroupitem.nickName;
                }
            }
        }
        // Copied into a local that is never reassigned so the anonymous callback can read it.
        String newOwnerName = nickname;
        WrapperApplication.getImManager();
        V2TIMManager.getGroupManager().transferGroupOwner(chatInfo.getId(), openId, new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        //转让失败

                    }

                    @Override
                    public void onSuccess() {
                        //转让成功后发送群主变更消息 再退群
                        MessageCustom messageCustom = new MessageCustom();
                        messageCustom.version = TUIKitConstants.version;
                        messageCustom.businessID = "group_create";
                        messageCustom.opUser = WrapperApplication.getUserInfo().nick_name;
                        messageCustom.content = getString(R.string.s_group_owner) + "\"" + newOwnerName + "\"";
                        String customInfo = new Gson().toJson(messageCustom);

                        V2TIMMessage v2TIMMessage = MessageInfoUtil.buildGroupCustomMessage(customInfo);
                        // The message goes to groupID with default priority.
                        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, null,
                                groupID, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                                    @Override
                                    public void onProgress(int progress) {

                                    }

                                    @Override
                                    public void onError(int code, String desc) {
                                    }

                                    @Override
                                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                                        quitGroup();
                                    }
                                });

                    }
                }

        );
    }

    private void pinConversation(boolean isOpenMessageDestruction) {
        // Does nothing when no presenter is set. Otherwise the flag is passed on as the pin state
        // for this conversation.
        if (groupProfilePresenter == null) {
            return;
        }
        groupProfilePresenter.pinConversation(chatInfo.getId(), isOpenMessageDestruction);
    }

    @Override
    public void setFriendList(List<FriendVo> friendVoList) {
        // Called through AppHelper.ManagerView. The list is kept as given and read later by the
        // avatar and view-all taps.
        this.friendVoList = friendVoList;
    }

    /**
     * Loads the cached row for this group and animates only the switches that are on. If no row
     * exists it creates one with the blacklist on and pin off. Finally it restores the
     * read-receipt switch from MMKV.
     */
    private void saveDataBase() {
        /**
         * 从本地数据库取出当前会话的设置
         * true 开启    false 不开
         */
        imVo = FriendListCache.findGroupImVo(chatInfo.getId());
        if (imVo != null) {
            isOpenDisturbMessages = imVo.messageNoDisturb == 1;
            if (isOpenDisturbMessages) {
                isOpenDisturbMessages();
            }
            // When AutoLayoutConfig2.getMode() returns 1, the pin state comes from the presenter's
            // onConversationCheckResult instead of the cache.
            if (me.winds.widget.autolayout.AutoLayoutConfig2.getMode() != 1) {
                isOpenTopChat = imVo.placedTop;
                if (isOpenTopChat) {
                    isOpenTopChat();
                }
            }
            // The blacklist state always comes from the cache row, whatever the layout mode.
            isOpenJoinBlacklist = imVo.saveBook;
            if (isOpenJoinBlacklist) {
                isOpenJoinBlacklist();
            }
        }
        //直接将群信息储存到本地
        if (imVo == null) {
            // A new row starts with messageNoDisturb -1, pin off, saveBook true and type 2. It is
            // inserted at once so the toggle handlers have a row to update.
            imVo = new ImVo();
            imVo.messageNoDisturb = -1;
            imVo.placedTop = false;
            imVo.saveBook = true;
            imVo.type = 2;
            imVo.groupId = chatInfo.getId();
            FriendListCache.insertImVo(imVo);
            isOpenJoinBlacklist = true;
            isOpenJoinBlacklist();
        }

        // Reads the value written by the read-receipt toggle. A missing key gives 0 (off), 1 turns
        // the switch on, and any other value leaves it unchanged.
        int decodeBool = WrapperApplication.getMmkv().decodeInt(chatInfo.getId()+WrapperApplication.getUserInfo().user_id, 0);
        if (decodeBool==0){
            isOpen_im_msg_read_receipt =false;
            isOpenImMsgReadReceipt();

        }else if (decodeBool==1){
            isOpen_im_msg_read_receipt =true;
            isOpenImMsgReadReceipt();
        }
    }

    /**
     * Replaces the presenter and attaches a listener. Only the profile-loaded and
     * conversation-check callbacks act: after 200 ms each sets the do-not-disturb or pin switch.
     */
    public void setGroupProfilePresenter(GroupProfilePresenter presenter) {
        groupProfilePresenter = presenter;
        groupProfilePresenter.setGroupProfileListener(new GroupProfileListener() {
            @Override
            public void onGroupProfileLoaded(GroupProfileBean groupProfileBean) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The switch is on only for the not-notify receive option. Every other
                        // option sets it off and runs the off animation.
                        if (groupProfileBean.getRecvOpt() == V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE) {
                            isOpenDisturbMessages = true;
                            isOpenDisturbMessages();
                        } else {
                            isOpenDisturbMessages = false;
                            isOpenDisturbMessages();
                        }
                    }
                }, 200);

            }

            @Override
            public void onGroupProfileChanged(V2TIMGroupChangeInfo v2TIMGroupChangeInfo) {

            }

            @Override
            public void onSelfInfoLoaded(GroupMemberBean groupMemberBean) {

            }

            @Override
            public void onConversationCheckResult(boolean isChecked, boolean isError) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The pin flag takes the checked value, but the switch animation runs only
                        // when it is on.
                        isOpenTopChat = isChecked;
                        if (isOpenTopChat) {
                            isOpenTopChat();
                        }

                    }
                }, 200);

            }

            @Override
            public void onGroupMemberCountChanged(int i) {

            }
        });
    }


    /**
     * The group id is sent only for a group conversation, otherwise an empty string.
     * showContentView handles the response and opens SelectedContactActivity.
     */
    private void getGroupConfig() {
        /**
         * 获取群配置
         */
        presenter.postData("api/v196.blockchain_red_envelope/get_config.html", new HeaderParams().getParams()
                , new ParamsBuilder().put("group_id", chatInfo.getType() == V2TIMConversation.V2TIM_GROUP ? chatInfo.getId() : "").build()
                , RedEnvelopeVo.class);
    }

    /**
     * Fetches the server time first. The request then carries that time, a signature over
     * server_time and read_receipt_status, and json_data with the group id and status. If the time
     * request fails nothing is sent, while the local switch and MMKV have already changed.
     */
    private void setUserAsGroupConfig(String isOpen_im_msg_read_receipt) {
        //设置已读回执
        ServerTimeHelper.getServerTime(new ServerTimeHelper.Callback() {
            @Override
            public void onSuccess(ApiError apiError) {
                GetServerVo getServerVo = (GetServerVo) apiError.data;
                JsonDataReadReceiptVo jsonDataReadReceiptVo=new JsonDataReadReceiptVo();
                jsonDataReadReceiptVo.group_id =groupID;
                jsonDataReadReceiptVo.read_receipt_status =isOpen_im_msg_read_receipt;
                // The response is handled in showContentView, which shows showReadStatus when the
                // server reports read_receipt_status 1.
                presenter.postData("apis/im/set_user_as_group_config.html", new HeaderParams().getParams()
                        , new ParamsBuilder()
                                .put("app_version", "2490")
                                .put("stime", getServerVo.timestamp)
                                .put("stsign", new SignBuilder()
                                        .put("server_time", getServerVo.timestamp)
                                        .put("read_receipt_status", isOpen_im_msg_read_receipt)
                                        .sign())
                                .put("json_data", new Gson().toJson(jsonDataReadReceiptVo))
                                .build()
                        , UserAsGroupConfigVo.class);
            }

            @Override
            public void onError(ApiError apiError) {

            }
        });
    }


    private void showAcDialog(String msg) {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v2;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.dialog_prompt, msg);
                helper.setText(R.id.tv_determine, getString(R.string.s_i_know));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_determine://确定
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_determine);

            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), -2, Gravity.CENTER);
            }
        }.show();
    }


    @Override
    public void onBackPressedSupport() {
        // Returns result 52 with the title and finishes. initView always formats the title, so
        // after initView it is never empty and back finishes the screen.
        if (!TextUtils.isEmpty(showGroupTitleName)) {
            Intent intent = new Intent();
            intent.putExtra("showGroupTitleName", showGroupTitleName);
            setResult(52, intent);
            finish();
        }
    }

    /**
     * EventBus subscriber. A join-confirm change replaces join_confirm for later child screens.
     */
    @Subscribe
    public void onJoInGroupEventEvent(JoinConfirmEvent event) {
        join_confirm = event.joinConfirm;
    }



    @Override
    public void showContentView(String url, BaseVo data) {
        // Responses are routed by a substring match on the request URL. Each branch casts data to
        // the type that request was made with.
        if (url.contains("api/v196.blockchain_red_envelope/get_config.html")) {
            RedEnvelopeVo redEnvelopeVo = (RedEnvelopeVo) data;
            WrapperApplication.setRedEnvelopeVo(redEnvelopeVo);
            // The server config replaces join_confirm right before the member selection screen
            // opens.
            join_confirm = redEnvelopeVo.config.join_confirm;
            switch (SelectedContactActivityType) {
                case 1:
                    // Opens the selection screen in add mode (last argument 1) with request code
                    // 1. A result 1 then refreshes the title and the grid.
                    startActivityForResult(SelectedContactActivity.getIntent(mActivity, groupID, delType, join_confirm, managersVo.uids, 4, 1), 1);//添加群成员
                    break;
                case 2:
                    startActivityForResult(SelectedContactActivity.getIntent(mActivity, groupID, delType, join_confirm, managersVo.uids, 4, 2), 1);//删除群成员

                    break;
            }
        } else if (url.contains("api/im/get_group_ext_attr.html")) {
            groupExtAttrVo = (GroupExtAttrVo) data;
        } else if (url.contains("api/im/get_managers.html")) {
            managersVo = (ManagersVo) data;

            // If the login user is in the list, the manager flag is set and the admin and
            // assistant rows are shown. The notice, id and avatar rows still follow the owner
            // check.
            for (int i = 0; i < managersVo.uids.size(); i++) {
                if (managersVo.uids.get(i).equals(WrapperApplication.getImManager().getLoginUser())) {
                    thisLoginIsGroupManagerAdministrator = true;
                    llGroupAdministrator.setVisibility(View.VISIBLE);
                    ll_group_zl.setVisibility(thisLoginIsGroupManagerAdministrator ? View.VISIBLE : View.GONE);
                    ll_group_tz.setVisibility(isGroupAdministrator ? View.VISIBLE : View.GONE);
                    ll_group_id.setVisibility(isGroupAdministrator ? View.VISIBLE : View.GONE);
                    llGroupChatAvatar.setVisibility(isGroupAdministrator ? View.VISIBLE : View.GONE);
                    tv_group_id.setText(groupID);//设置群id
                }
            }
            // The grid is built only now, once manager status is known, so the remove tile matches
            // the user's role.
            getGroupFriendList();

        } else if (url.contains("api/im/delete_group.html")) {
            // Same follow-up as a successful SDK quit: toast, result 3, finish,
            // ImGroupEvent(groupID, 6) and cache removal.
            showToast(getString(R.string.refund_success));
            setResult(3);
            finish();
            EventBus.getDefault().post(new ImGroupEvent(groupID, 6));
            FriendListCache.remove(chatInfo.getId());
        } else if (url.contains("apis/im/set_user_as_group_config.html")) {
            UserAsGroupConfigVo userAsGroupConfigVo = (UserAsGroupConfigVo) data;
            // The prompt appears only when the server reports receipts as on.
            if (userAsGroupConfigVo.read_receipt_status==1){
                showReadStatus();
            }
        } else if (url.contains("api/user/upload_temp_img.html")) {
            //更新头像成功
            TempImgVo tempImgVo = (TempImgVo) data;
            String newFaceUrl = tempImgVo.img_url;
            // Only the face URL is passed, so setNotification updates the avatar alone.
            setNotification(null, null, null, newFaceUrl);
        }
    }

    /**
     * Prompt with a bound layout telling the user read receipts are on. Its confirm button only
     * dismisses it.
     */
    private void showReadStatus() {
        DialogPromptV3Binding binding=DialogPromptV3Binding.inflate(getLayoutInflater());
        new WrapperBinDingDialog(mActivity) {

            @Override
            public View getContentView() {
                return binding.getRoot();
            }

            @Override
            public void setDialogParams(Dialog mDialog) {                mDialog.setCanceledOnTouchOutside(false);
                setDialogParams(mDialog, DensityUtils.scaleWidth(620), -2, Gravity.CENTER);

            }

            @Override
            public void help(ViewHelper helper) {
                binding.tvPromptContent.setText(getString(R.string.s_open_xxhz));
                binding.tvDetermine.setOnClickListener(view -> onDetermineClick(binding, view));
            }

            private void onDetermineClick(DialogPromptV3Binding binding, View view) {
                if (view==binding.tvDetermine){
                    dismiss();
                }
            }
        }.show();
    }

}

/*
 * Shows the list of friend requests: cached entries from FriendListCache appear at once, then the
 * list is rebuilt when the IM SDK returns the current friend applications, each turned into a
 * NewFriendVo and flagged for whether it falls within three days. Tapping a row either runs a
 * server authentication check before opening a one-to-one chat (rows with isAdd 1), opens
 * AddFriendActivity (rows with type 1), or shows a toast. thisSelectedPosition, set on every tap,
 * lets onActivityResult and onImEvent later mark that same row as a friend. The contacts entry
 * runs a READ_CONTACTS request under code 17; when app_verify is non-zero, repeat requests after a
 * denial are held back by timestamps kept in MMKV.
 */
package com.example.chaoyun.module.im.ui;

import android.Manifest;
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
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.greendaos.entity.NewFriendVo;
import com.example.chaoyun.module.im.adapter.NewFriendAdapter;
import com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2;
import com.example.chaoyun.module.news.vo.MustAuthVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.DateUtil;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.R;
import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.autolayout.AutoLayoutConfig2;
import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import common.ColorResUtil;

import cache.FriendListCache;

import org.greenrobot.eventbus.Subscribe;

//新的朋友
public class NewFriendActivity extends WrapperMvpActivity<CommonPresenter> implements PermissionUtils.PermissionCallback {
    @BindView(com.example.chaoyun.R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;
    private NewFriendAdapter adapter;
    /**
     * Index of the last tapped row. onActivityResult and onImEvent read it to update that row, so
     * it must be set before AddFriendActivity or the chat opens.
     */
    private int thisSelectedPosition;
    /**
     * Raw applications from the latest successful SDK fetch. It stays null until the first
     * onSuccess and is used to map a row back to its V2TIMFriendApplication by user id.
     */
    private List<V2TIMFriendApplication> newFriend;
    /**
     * Backing list for the adapter. It is cleared, refilled or trimmed in place, and the adapter
     * is refreshed after each change.
     */
    private List<NewFriendVo> newFriendVoList = new ArrayList<>();
    private AlertDialog mPermissionDialog;
    private MMKV mmkv;
    private WrapperDialog authoritysDialog;


    /**
     * Controls the delayed show of authoritysDialog. It is set true when the dialog is scheduled
     * and false once a permission result arrives, so a result that lands within the 480 ms delay
     * keeps the dialog from appearing.
     */
    private boolean isshowauthoritys = true;


    public static Intent getIntent(Context context) {
        return new Intent(context, NewFriendActivity.class);
    }

    /**
     * With app_verify 0 this always requests and schedules the explanatory overlay. Otherwise,
     * after a recorded denial it requests again only once more than CAMERA_PERMISSION_INTERVAL ms
     * have passed since that denial; before that it only shows a toast.
     */
    @Override
    public void applyPermission(String[] permissionsArrays, int requestCode) {
        if (WrapperApplication.getConfigs().app_verify == 0) {
            PermissionRequester requester = new PermissionRequester();
            requester.requestPermissions(mActivity, permissionsArrays, requestCode);
            showAuthoritysDialog();
        } else {
            // Both keys are written in onRequestPermissionsResult on a denial when app_verify is
            // non-zero; until then they read as false and 0.
            boolean ifupload = mmkv.decodeBool("BOOK_PERMISSIONS_STR", false);
            long uploadtime = mmkv.decodeLong("BOOK_PERMISSIONS_STR_TIME", 0L);
            if (ifupload) {
                //判断时间
                if ((System.currentTimeMillis() - uploadtime) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    PermissionRequester requester = new PermissionRequester();
                    requester.requestPermissions(mActivity, permissionsArrays, requestCode);
                    showAuthoritysDialog();
                } else {
                    showToast(getString(com.example.chaoyun.R.string.s_address_book_permissions));
                }
            } else {
                PermissionRequester requester = new PermissionRequester();
                requester.requestPermissions(mActivity, permissionsArrays, requestCode);
                showAuthoritysDialog();
            }
        }

    }

    /**
     * getViewLayoutStyle chooses between the default and the template-one layout. The same helper
     * picks the row layout in initView.
     */
    @Override
    public int getViewLayout() {
        return super.getViewLayoutStyle(com.example.chaoyun.R.layout.activity_news_friend, com.example.chaoyun.R.layout.activity_news_friend_template_one);
    }

    /**
     * Runs only for request code 17. The is_upload_book flag in MMKV decides between
     * BookFriendActivity and BookAddFriendActivity.
     */
    @Override
    public void havePermission(int requestCode) {
        if (requestCode == 17) {
            if (mmkv.decodeBool("is_upload_book", false)) {
                startActivity(BookFriendActivity.getIntent(mActivity));
            } else {
                startActivity(BookAddFriendActivity.getIntent(mActivity));
            }
        }
    }

    /**
     * Order matters here: mmkv must be set before any permission callback reads it, and the cached
     * list is shown before getNewFriend starts the async SDK fetch that later rebuilds it.
     */
    @Override
    public void initView(Bundle savedInstanceState, TitleView mTitleView, Intent intent) {
        mmkv = WrapperApplication.getMmkv();
        mTitleView.setTitle(getString(com.example.chaoyun.R.string.s_new_friend));
        ivTitleRight.setVisibility(View.VISIBLE);
        // Template type 2 uses the _s variant of the add icon. isTitleStyle branches on the same
        // value.
        if (AutoLayoutConfig.getTemplateType() != 2) {
            ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(com.example.chaoyun.R.mipmap.searchbar_icon_tianjia));
        } else {
            ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(com.example.chaoyun.R.mipmap.searchbar_icon_tianjia_s));
        }
        adapter = new NewFriendAdapter(super.getViewLayoutStyle(com.example.chaoyun.R.layout.item_news_friend, com.example.chaoyun.R.layout.item_news_friend_template_one));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(com.example.chaoyun.R.id.tv_through_verification);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                //每次都更新这个点击位置
                thisSelectedPosition = position;
                NewFriendVo newFriendVo = NewFriendActivity.this.adapter.getItem(position);
                // An added row does not open the chat directly. chatInfo is stored here, and the
                // chat opens only when getMustAuth's response reaches showContentView.
                if (newFriendVo.isAdd == 1) {
                    chatInfo = new ChatInfo();
                    chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                    chatInfo.setChatName(newFriendVo.nickName);
                    chatInfo.setId(newFriendVo.user_id);
                    getMustAuth();
                } else {
                    if (newFriendVo.type == 1) {
                        // Request code 7. onActivityResult acts on result code 7 whatever the
                        // request code was. getThisV2TIMFriendApplication returns null if no
                        // fetched application matches this user_id.
                        startActivityForResult(AddFriendActivity.getIntent(mActivity, 1, NewFriendActivity.this.adapter.getItem(position).user_id, getThisV2TIMFriendApplication(position)), 7);
                    } else {
                        showToast(getString(com.example.chaoyun.R.string.s_waiting_verification));
                    }
                }
            }
        });
        // Cached entries are shown straight away. getNewFriend clears and refills this same list
        // on success.
        newFriendVoList.addAll(FriendListCache.getNewFriendList());
        adapter.setNewInstance(newFriendVoList);
        getNewFriend();
    }

    @Override
    public int isTitleStyle() {
        // Returns 2 for template type 2 and 1 for every other type.
        return AutoLayoutConfig.getTemplateType() != 2 ? 1 : 2;
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }


    /**
     * Chat target set in the row click and read in showContentView. It stays null until a row with
     * isAdd 1 is tapped.
     */
    private ChatInfo chatInfo;

    /**
     * Fetches friend applications asynchronously. On success the list is rebuilt: cached entries
     * first, then one NewFriendVo per SDK application in SDK order, before the adapter is
     * refreshed. onError leaves the current list unchanged.
     */
    private void getNewFriend() {
        WrapperApplication.getImManager();
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {

                newFriendVoList.clear();
                newFriendVoList.addAll(FriendListCache.getNewFriendList());
                newFriend = v2TIMFriendApplicationResult.getFriendApplicationList();
                for (int i = 0; i < newFriend.size(); i++) {
                    V2TIMFriendApplication addFriendApplication = newFriend.get(i);
                    NewFriendVo newFriendVo = new NewFriendVo();
                    newFriendVo.user_id = addFriendApplication.getUserID();
                    newFriendVo.addTime = addFriendApplication.getAddTime();
                    newFriendVo.faceUrl = addFriendApplication.getFaceUrl();
                    newFriendVo.nickName = addFriendApplication.getNickname();
                    newFriendVo.addWording = addFriendApplication.getAddWording();
                    newFriendVo.type = addFriendApplication.getType();
                    newFriendVoList.add(newFriendVo);
                }
                for (int i = 0; i < newFriendVoList.size(); i++) {
                    // The current time is turned into seconds before the comparison with addTime;
                    // for example, 1,700,000,000,123 ms becomes 1,700,000,000 s.
                    long systemCurrentTime = System.currentTimeMillis() / 1000;
                    newFriendVoList.get(i).isWithinThreeDays = DateUtil.isWithinThreeDays(systemCurrentTime, newFriendVoList.get(i).addTime);
                }
                NewFriendActivity.this.adapter.setNewInstance(newFriendVoList);
                NewFriendActivity.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String desc) {


            }
        });
    }

    /**
     * State 28 marks the row at thisSelectedPosition as friend and added, saves it to
     * FriendListCache and refetches. State 7 removes the first row whose user_id equals
     * event.groupId, which carries a user id in this case.
     */
    @Subscribe
    public void onImEvent(ImEvent event) {
        if (event.im_State == 28) {
            NewFriendVo newFriendVo = newFriendVoList.get(thisSelectedPosition);
            newFriendVo.isFriend = 1;
            newFriendVo.isAdd = 1;
            FriendListCache.updateNewFriend(newFriendVo);
            getNewFriend();
        } else if (event.im_State == 7) {
            String user_id = event.groupId;
            if (!TextUtils.isEmpty(user_id)) {
                for (int i = 0; i < newFriendVoList.size(); i++) {
                    if (newFriendVoList.get(i).user_id.equals(user_id)) {
                        newFriendVoList.remove(i);
                        break;
                    }
                }
            }
            // The adapter is refreshed even when user_id was empty or no row matched.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the must-auth response. State "0" shows a RealDialog instead of opening the chat.
     * Any other state opens the C2C chat with request code 2, but only when AutoLayoutConfig2 mode
     * is 1.
     */
    @Override
    public void showContentView(String api, BaseVo vo) {
        if (api.contains("api/user/check_sys_must_auth.html")) {
            MustAuthVo mustAuthVo = ((MustAuthVo) vo);
            if (mustAuthVo.state.equals("0")) {
                showRealDialog(getString(com.example.chaoyun.R.string.s_qxwcsmrz));
            } else {
                if (AutoLayoutConfig2.getMode() == 1) {
                    startActivityForResult(TUIC2CChatActivityV2.getIntent(mActivity, chatInfo, 1), 2);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This clears the flag before the delayed runnable checks it, so the overlay never appears
        // after the result is in.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        // A single denial takes the denial path and returns. havePermission always receives 17
        // whatever requestCode was.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog(mActivity);
                } else {
                    long uploadtime = mmkv.decodeLong("BOOK_PERMISSIONS_STR_TIME", 0L);
                    //判断时间
                    if ((System.currentTimeMillis() - uploadtime) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog(mActivity);
                    } else {
                        showToast(getString(com.example.chaoyun.R.string.s_address_book_permissions));
                    }
                    // The denial time is written on every denial, so the interval checked in
                    // applyPermission restarts from the latest denial.
                    mmkv.encode("BOOK_PERMISSIONS_STR", true);
                    mmkv.encode("BOOK_PERMISSIONS_STR_TIME", System.currentTimeMillis());
                }
                return;
            }
        }
        // 权限都获取到之后的动作
        havePermission(17);
    }

    /**
     * Posts with no body parameters. The result comes back through showContentView, matched by the
     * same API path.
     */
    private void getMustAuth() {
        presenter.postData("api/user/check_sys_must_auth.html", new HeaderParams().getParams(), new ParamsBuilder().build(), MustAuthVo.class);
    }

    /**
     * Returns the first fetched application whose user id equals the row's user_id, or null if
     * none matches. It needs newFriend to be set by an earlier successful fetch.
     */
    private V2TIMFriendApplication getThisV2TIMFriendApplication(int position) {
        for (int i = 0; i < newFriend.size(); i++) {
            if (newFriend.get(i).getUserID().equals(adapter.getItem(position).user_id)) {
                return newFriend.get(i);
            }
        }
        return null;
    }

    /**
     * Builds a full-screen, top-aligned overlay that cannot be dismissed by touching outside. It
     * is shown 480 ms later through a Handler on the current thread's looper, and only if
     * isshowauthoritys is still true then.
     */
    private void showAuthoritysDialog() {
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return com.example.chaoyun.R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                viewHelper.setText(com.example.chaoyun.R.id.tv_authority_title, NewFriendActivity.this.getString(com.example.chaoyun.R.string.app_name) + NewFriendActivity.this.getString(com.example.chaoyun.R.string.s_sqtxlqx));
                viewHelper.setText(com.example.chaoyun.R.id.tv_authority_src, NewFriendActivity.this.getString(com.example.chaoyun.R.string.s_yxh_txl_zhy));
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        };
        handler.postDelayed(runnable, 480);
    }

    /**
     * The positive button opens this app's system details settings page through a package: URI.
     * show is skipped once the activity is finishing.
     */
    private void showPermissionDialog(Context context) {
        String dialogMessage = getString(com.example.chaoyun.R.string.s_this_app_setting) + getString(com.example.chaoyun.R.string.app_name) + getString(com.example.chaoyun.R.string.s_yxh_txl_zhys);
        // The dialog is built once per activity instance. Its message and the context captured by
        // its buttons come from the first call and are reused by later calls.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage(dialogMessage)
                    .setPositiveButton(getString(com.example.chaoyun.R.string.s_settings), new DialogInterface.OnClickListener() {
                        @Override
                        //跳转到应用详情设置
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.cancel();
                            Uri packageURI = Uri.parse("package:" + context.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            context.startActivity(intent);
                        }
                    }).setNegativeButton(getString(com.example.chaoyun.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.cancel();
                        }
                    }).create();
        }
        if (mPermissionDialog != null && !isFinishing()) {
            mPermissionDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 7) {
            if (newFriendVoList != null && newFriendVoList.size() > thisSelectedPosition) {
                try {
                    NewFriendVo newFriendVo = newFriendVoList.get(thisSelectedPosition);
                    newFriendVo.isFriend = 1;
                    newFriendVo.isAdd = 1;
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
                setResult(7);
            }
        }
    }

    /**
     * Centred, wrap-content dialog that only shows the given message in tv_authority_title.
     * Touching outside does not close it.
     */
    private class RealDialog extends WrapperDialog {
        private final String dialogMessage;

        RealDialog(Context context, String message) {
            super(context);
            dialogMessage = message;
        }

        @Override
        public int getLayoutRes() {
            return com.example.chaoyun.R.layout.dialog_authority;
        }

        @Override
        public void help(ViewHelper viewHelper) {
            viewHelper.setText(com.example.chaoyun.R.id.tv_authority_title, dialogMessage);
        }

        @Override
        public void setDialogParams(Dialog dialog) {
            dialog.setCanceledOnTouchOutside(false);
            setDialogParams(dialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        }
    }

    private void showRealDialog(String dialogMessage) {
        new RealDialog(mActivity, dialogMessage).show();
    }

    @OnClick({R.id.iv_title_right, com.example.chaoyun.R.id.ll_search_new_friend, com.example.chaoyun.R.id.ll_add_mobile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.example.chaoyun.R.id.ll_search_new_friend:
            case R.id.iv_title_right:
                startActivity(SearchFriendActivity.getIntent(mActivity, 0));
                break;
            case com.example.chaoyun.R.id.ll_add_mobile:
                PermissionUtils.requestPermissions(getPackageManager(), 17, this, Manifest.permission.READ_CONTACTS);
                break;
        }
    }
}

/*
 * Shows the group a scanned QR code points to and lets the user join it. The QrVo taken from the
 * intent supplies four fields that are sent with both the info request and the join request. The
 * info reply is stored, and then the IM SDK's joined-group list decides the next step. If the user
 * is already a member and the page is not disabled, it goes straight to the must-auth check;
 * otherwise it renders the group card through setData. The join reply also builds a group ChatInfo
 * and runs the must-auth check. That check's reply either shows a dialog or opens the chat and
 * finishes.
 */
package com.example.chaoyun.module.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2;
import com.example.chaoyun.module.im.vo.GroupQrCodeInfoVo;
import com.example.chaoyun.module.im.vo.QrVo;
import com.example.chaoyun.module.news.vo.MustAuthVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig2;
import me.winds.widget.usage.TitleView;

public class QrGroupScanningCodeActivity extends WrapperMvpActivity<CommonPresenter> {


    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.tv_qr_no)
    TextView tv_qr_no;
    @BindView(R.id.iv_qgac)
    ImageView iv_qgac;
    @BindView(R.id.tv_group_name)
    TextView tv_group_name;
    @BindView(R.id.tv_group_number)
    TextView tv_group_number;
    @BindView(R.id.view_qgsc_line)
    View view_qgsc_line;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.ll_qgsc_top)
    LinearLayout ll_qgsc_top;
    @BindView(R.id.ll_qgsc_empty)
    LinearLayout ll_qgsc_empty;
    @BindView(R.id.tv_qr_group_close)
    TextView tv_qr_group_close;
    /**
     * Scanned code payload from the "qrVo" extra; every request reads its fields, so it must be
     * set before loadData runs or the join button is tapped.
     */
    private QrVo qrVo;
    /**
     * Reply of the info request; it is set before the joined-group check and read again when the
     * join reply arrives, to name and identify the chat.
     */
    GroupQrCodeInfoVo groupQrCodeInfoVo;

    /**
     * Group chat target built on both paths that lead to the must-auth check, and handed to the
     * chat screen once that check passes.
     */
    private ChatInfo chatInfo;

    @Override
    public int getViewLayout() {
        return R.layout.activity_qr_group_scanning_code;
    }


    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        qrVo = (QrVo) getIntent().getSerializableExtra("qrVo");
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins with the same four QR fields used for the info request; the reply is
                // handled by the join branch of showContentView.
                presenter.postData("api/im/join_group.html", new HeaderParams().getParams(), new ParamsBuilder().put("f_user_id", qrVo.f_user_id).put("group_id", qrVo.group_id).put("timestamp", qrVo.timestamp).put("rndstr", qrVo.rndstr).build(), BaseVo.class);
            }
        });
    }


    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        getData();
    }

    private void getData() {
        presenter.postData("api/im/get_group_qrcode_info.html", new HeaderParams().getParams(), new ParamsBuilder().put("f_user_id", qrVo.f_user_id).put("group_id", qrVo.group_id).put("timestamp", qrVo.timestamp).put("rndstr", qrVo.rndstr).build(), GroupQrCodeInfoVo.class);
    }


    /**
     * Dispatches each reply by checking whether the request url contains an endpoint path, so each
     * endpoint's reply reaches exactly one branch.
     */
    @Override
    public void showContentView(String url, BaseVo data) {
        if (url.contains("api/im/get_group_qrcode_info.html")) {
            groupQrCodeInfoVo = (GroupQrCodeInfoVo) data;
            getJoinedGroupList();
        } else if (url.contains("api/im/join_group.html")) {
            showToast(getString(R.string.s_join_success));
            chatInfo = new ChatInfo();
            chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
            // Reads the stored info reply, so handling the join reply depends on the info request
            // having completed first.
            chatInfo.setChatName(groupQrCodeInfoVo.group_info.group_name);
            chatInfo.setId(groupQrCodeInfoVo.group_info.group_id);
            getMustAuth();

        } else if (url.contains("api/user/check_sys_must_auth.html")) {


            // A state of "0" shows the dialog and keeps this screen open; any other value leaves
            // the screen, opening the chat first only when the layout mode is 1.
            if (((MustAuthVo) data).state.equals("0")) {
                showRealDialog(getString(R.string.s_qxwcsmrz));
            } else {
                if (AutoLayoutConfig2.getMode() == 1) {
                    startActivityForResult(TUIC2CChatActivityV2.getIntent(mActivity, chatInfo, 0), 2);
                }
                // Runs whether or not the chat was started, so in any other mode the screen simply
                // closes.
                finish();
            }
        }


    }


    /**
     * Builds the launch intent; the QrVo travels as a Serializable extra under the same "qrVo" key
     * that initView reads.
     */
    public static Intent getIntent(Context context, QrVo qrVo) {
        return new Intent(context, QrGroupScanningCodeActivity.class).putExtra("qrVo", qrVo);
    }


    private void getJoinedGroupList() {
        WrapperApplication.getInstance();
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfoList) {
                "获取群组成功".valueOf(v2TIMGroupInfoList.size());
                // Linear search by group ID; the first match decides the outcome and returns, so
                // the setData call after the loop runs only when no joined group matches.
                for (int i = 0; i < v2TIMGroupInfoList.size(); i++) {
                    if (qrVo.group_id.equals(v2TIMGroupInfoList.get(i).getGroupID())) {
                        // An existing member whose page is not disabled skips the card and goes
                        // straight to the auth check; a member facing a disabled page still sees
                        // the card.
                        if (!groupQrCodeInfoVo.group_info.show_page.equals("disable_page")) {//还存在并没有禁用
                            chatInfo = new ChatInfo();
                            chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                            chatInfo.setChatName(groupQrCodeInfoVo.group_info.group_name);
                            chatInfo.setId(groupQrCodeInfoVo.group_info.group_id);
                            getMustAuth();
                        } else {


                            setData();
                        }
                        return;
                    }
                }
                //不存在
                setData();

            }

            @Override
            public void onError(int code, String desc) {


                // On SDK failure the card is shown as if the user were not a member.
                setData();
            }
        });
    }

    /**
     * Posts with empty body params; the reply is handled by the auth branch of showContentView.
     */
    private void getMustAuth() {
        presenter.postData("api/user/check_sys_must_auth.html", new HeaderParams().getParams(), new ParamsBuilder().build(), MustAuthVo.class);
    }


    private void setData() {
        GroupQrCodeInfoVo.GroupInfoDTO groupInfo = groupQrCodeInfoVo.group_info;
        ImageManager.loadImage(mActivity, iv_qgac, groupInfo.face_url);
        tv_group_name.setText(groupInfo.group_name);
        tv_group_number.setText(String.format(getString(R.string.s_gong_ren), groupInfo.member_num));
        // Title shows the name followed by the count in parentheses; for example, group_name
        // "Team" with member_num 12 gives "Team(12)".
        tv_title_center.setText(String.format("%1$s(%2$s)", groupInfo.group_name, groupInfo.member_num));
        // Each case changes only view visibility; any other show_page value leaves the layout's
        // default visibility, with just the header fields filled.
        switch (groupInfo.show_page) {
            case "group_not_found":
                ll_qgsc_top.setVisibility(View.GONE);
                ll_qgsc_empty.setVisibility(View.VISIBLE);
                break;
            case "disable_page":
                tv_qr_no.setVisibility(View.GONE);
                view_qgsc_line.setVisibility(View.GONE);
                tv_save.setVisibility(View.GONE);
                tv_qr_group_close.setVisibility(View.VISIBLE);
                break;
            case "success_page":
                tv_save.setVisibility(View.VISIBLE);
                break;

        }

    }

    /**
     * Passes this activity both as the dialog's owner and as the stored mActivity reference.
     */
    private void showRealDialog(String tip) {
        Activity mActivity = this.mActivity;
        UnRealDialog unRealDialog = new UnRealDialog(QrGroupScanningCodeActivity.this, mActivity, tip);
        unRealDialog.show();
    }


}

/*
 * Shows one group's pending requests of a kind chosen by the "type" argument: join requests,
 * manager applications or manager exit requests. It lets the user approve or reject each one.
 * Lists are fetched page by page with a server cursor (next_cid), and every response comes back
 * through showContentView, which dispatches on the request URL. An approve or reject first fetches
 * the server time, then sends a signed audit request carrying that timestamp, then removes the
 * handled row. Row position, target id, decision and reason are kept in fields between these
 * asynchronous steps.
 */
package com.example.chaoyun.module.im.ui.groupnotice.groupmanager;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.adapter.PendingApprovalAdapter;
import com.example.chaoyun.module.im.vo.ShengQingJiLuVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.SignBuilder;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import event.StatusEvent;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles pull-to-refresh (onRefresh) and the adapter's load-more callback (onLoadMore) itself, so
 * all three entry points share one request path.
 */
public class PendingApprovalFragment extends WrapperStatusFragment<CommonPresenter> implements NestedRefreshLayout.RefreshListener, OnLoadMoreListener {


    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    /**
     * Arguments are stored in the bundle and read back in initView, so they survive fragment
     * recreation.
     */
    public static PendingApprovalFragment newInstance(String groupID, int type) {
        PendingApprovalFragment fragment = new PendingApprovalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("groupID",groupID);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Chooses which list endpoint is called, is passed to the adapter, and decides whether an
     * audit goes to the exit endpoint (3) or the apply endpoint (1 and 2).
     */
    private int type;//1,群管理员申请记录,2,入群申请记录,3,退出管理申请记录
    public static final int TYPE_MANAGER = 1;
    public static final int TYPE_JI_LU = 2;
    public static final int TYPE_TUICHU_GUANLI = 3;
    private String groupID;
    private PendingApprovalAdapter adapter;
    private ShengQingJiLuVo shengQingJiLuVo;
    /**
     * Only tells the first page from later ones: 1 replaces the list, anything higher appends; the
     * server position itself travels in next_cid.
     */
    private int page = 1;//页数
    /**
     * Copied from the last list response; only the value 1 lets onLoadMore request another page.
     */
    private int has_more_data;
    /**
     * Cursor sent with every list request; 0 asks for the first page, later values come from the
     * previous response.
     */
    private int next_cid;
    /**
     * Group id of the row last tapped, sent as audit_group_id once the server time arrives.
     */
    private String audit_group_id;
    /**
     * Index of the tapped row, removed from the adapter when the audit request succeeds.
     */
    private int delPosition;
    /**
     * Filled only by the reject dialog and sent as audit_reason by both audit calls, so an
     * approval sends whatever value it last held.
     */
    private String et_input_bhyyStr;
    /**
     * Also sent as audit_state and, in showContentView, picks the toast and the StatusEvent code.
     */
    public int timestampType;//1,通过,2,不通过

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_pending_approval;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        type = getArguments().getInt("type");
        groupID = getArguments().getString("groupID");
        mNestedRefreshLayout.setOnRefreshListener(this);
        adapter = new PendingApprovalAdapter(type);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(adapter);
        // Only these two child views are registered, so the switch below sees just reject and
        // agree clicks.
        adapter.addChildClickViewIds(R.id.tv_pa_reject,R.id.tv_pa_agree);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Position and group id are saved now because the dialog, time fetch and audit
                // request all finish later and read them from the fields.
                delPosition = i;
                audit_group_id = adapter.getItem(delPosition).group_id;
                switch (view.getId()){
                    case R.id.tv_pa_reject:
                        showshenHeBoHui();
                        break;
                    case R.id.tv_pa_agree:
                        showshenHeTongGuo();
                        break;
                }
            }
        });
    }

    /**
     * 入群记录
     */
    private void getData(){
        // List fetches run without a blocking dialog; the audit steps turn it back on.
        presenter.setNeedDialog(false);
        presenter.postData("api/v227.im_group_message/get_apply_un_audit_list.html", new HeaderParams().getParams(), new ParamsBuilder().put("next_cid",next_cid).put("group_id",groupID).build(), ShengQingJiLuVo.class);
    }

    /**
     * 群管理申请记录
     */
    private void getManagerData() {
        presenter.setNeedDialog(false);
        presenter.postData("api/v227.im_group_message/get_c_apply_un_audit_list.html", new HeaderParams().getParams(), new ParamsBuilder().put("next_cid",next_cid).put("group_id",groupID).build(),ShengQingJiLuVo.class);
    }

    /**
     * 退出管理申请记录
     */
    private void getExitManagerData(){
        presenter.setNeedDialog(false);
        presenter.postData("api/v227.im_group_message/get_c_exit_un_audit_list.html", new HeaderParams().getParams(), new ParamsBuilder().put("next_cid",next_cid).put("group_id",groupID).build(),ShengQingJiLuVo.class);
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        if(type ==TYPE_JI_LU){
            getData();
        }else if (type==TYPE_MANAGER){
            getManagerData();
        } else if (type==TYPE_TUICHU_GUANLI){
            getExitManagerData();
        }
    }

    @Override
    public void onLoadMore() {
        if(has_more_data==1){
            // Cursor is left as set by the last response, so this call continues from there, e.g.
            // next_cid 57 gives the rows after 57 with page 2 appending.
            page++;
            if(type ==TYPE_JI_LU){
                getData();
            }else if (type==TYPE_MANAGER){
                getManagerData();
            } else if (type==TYPE_TUICHU_GUANLI){
                getExitManagerData();
            }
        }else {
            // Stops further load-more callbacks once the server reported no more data.
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    public void onRefresh() {
        // Both must reset together: next_cid 0 makes the server start over and page 1 makes
        // setData replace rather than append.
        next_cid = 0;
        page = 1;
        if(type ==TYPE_JI_LU){
            getData();
        }else if (type==TYPE_MANAGER){
            getManagerData();
        } else if (type==TYPE_TUICHU_GUANLI){
            getExitManagerData();
        }
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        super.showContentView(url, vo);
        if (url.contains("api/v227.im_group_message/get_apply_un_audit_list.html")){
            shengQingJiLuVo = (ShengQingJiLuVo) vo;
            setData();
        }else if (url.contains("api/v227.im_group_message/get_c_apply_un_audit_list.html")){
            shengQingJiLuVo = (ShengQingJiLuVo) vo;
            setData();
        }else if(url.contains("api/v227.im_group_message/get_c_exit_un_audit_list.html")){
            shengQingJiLuVo = (ShengQingJiLuVo) vo;
            setData();
        }else if (url.contains("api/common/get_server_time.html")){
            GetServerVo serverVo = (GetServerVo) vo;
            // The time reply alone does not say which audit started it, so type picks the
            // endpoint; timestampType is read later inside the call.
            if (type==TYPE_TUICHU_GUANLI){
                setExitManager(serverVo.timestamp);
            }else {
                setGroupExamine(serverVo.timestamp);
            }
        }else if (url.contains("api/v227.im_group_message/auditing_apply.html")){
            // Apply audits report 1 for approved and 2 for rejected, exit audits report 5 and 6;
            // each is posted on the default EventBus.
            if (timestampType==1) {
                showToast(getString(com.kainuokongjian.kainuokongjian.R.string.accepted));
                EventBus.getDefault().post(new StatusEvent(1));
            }else  {
                showToast(getString(R.string.s_rejected));
                EventBus.getDefault().post(new StatusEvent(2));
            }
            adapter.removeAt(delPosition);
            // Removing the last row needs an explicit empty view, since no reload follows.
            if(adapter.getData().size()==0) {
                adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.qusy_dingd, getString(R.string.s_temporarily_data)));
            }
        }else if (url.contains("api/v227.im_group_message/auditing_exit.html")){
            if (timestampType==1) {
                showToast(getString(com.kainuokongjian.kainuokongjian.R.string.accepted));
                EventBus.getDefault().post(new StatusEvent(5));
            }else  {
                showToast(getString(R.string.s_rejected));
                EventBus.getDefault().post(new StatusEvent(6));
            }
            adapter.removeAt(delPosition);
            if(adapter.getData().size()==0) {
                adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.qusy_dingd, getString(R.string.s_temporarily_data)));
            }
        }
    }
    /**
     * 更具返回数据看是否有下一页数据
     */
    private void setData(){
        // Cursor and more flag are updated before the page check, so the next load-more uses this
        // response's values.
        has_more_data=shengQingJiLuVo.has_more_data;
        next_cid =shengQingJiLuVo.next_cid;
        if (page==1){
            mNestedRefreshLayout.refreshFinish();
            if (shengQingJiLuVo.list != null){
                // An empty first page still sets the empty view and installs the list, keeping
                // load-more enabled.
                if (shengQingJiLuVo.list.size() ==0){
                    adapter.setEmptyView(getEmptyView(mRecyclerView,R.mipmap.qusy_dingd,getString(R.string.s_temporarily_data)));
                }
                adapter.setNewInstance(shengQingJiLuVo.list);
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            }else {
                // A missing list is treated like an empty one: adapter cleared and empty view
                // shown.
                adapter.setNewInstance(null);
                adapter.setEmptyView(getEmptyView(mRecyclerView,R.mipmap.qusy_dingd,getString(R.string.s_temporarily_data)));
            }
        }else {
            adapter.addData(shengQingJiLuVo.list);
            // Ends the current load-more cycle so the adapter can fire the next one.
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    /**
     * 弹窗-拒绝
     */
    private void showshenHeBoHui() {
        new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_bohui;
            }

            @Override
            public void help(ViewHelper helper) {
                EditText et_input_bhyy = helper.getView(R.id.et_input_bhyy);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()){
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                            case R.id.tv_determine:
                                 et_input_bhyyStr = et_input_bhyy.getText().toString();
                                if (TextUtils.isEmpty(et_input_bhyyStr)){
                                    showToast(getString(R.string.s_input_bhyy));
                                }else {
                                    // Set before the request, because the later server-time and
                                    // audit handlers read it, not a parameter.
                                    timestampType=2;
                                    getTimesTamp();
                                    dismiss();
                                }
                                break;
                        }
                    }
                },R.id.tv_cancel,R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Dialog can only be closed by its two buttons, so a decision is either confirmed
                // or cancelled explicitly.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleWidth(455), Gravity.CENTER);
            }
        }.show();
    }

    /**
     * 弹窗-通过
     */
    private void showshenHeTongGuo() {
        new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v5;
            }

            @Override
            public void help(ViewHelper helper) {
                TextView tvPromptTitle = helper.getView(R.id.tv_prompt_title);
                TextView tvPromptContent = helper.getView(R.id.tv_prompt_content);
                tvPromptTitle.setText(getString(R.string.s_qrty));
                if (type==TYPE_TUICHU_GUANLI){
                    tvPromptContent.setText(getString(R.string.s_tyhqztccg));
                }else {
                    tvPromptContent.setText(getString(R.string.s_tyjrql));
                }
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                            case R.id.tv_determine:
                                // 1 marks approval; the request chain then runs as for rejection,
                                // e.g. agree on row 3 gives time T, audit_state 1, then row 3
                                // removed.
                                timestampType=1;
                                getTimesTamp();
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_cancel, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    //获取服务器当前时间戳
    private void getTimesTamp(){
        presenter.setNeedDialog(true);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }


    /**
     * 通过或拒绝入群申请
     */
    private void setGroupExamine(long timestamp){
        presenter.setNeedDialog(true);

        presenter.postData("api/v227.im_group_message/auditing_apply.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("rand_str",
                        new SignBuilder()
                                .put("user_id", WrapperApplication.getUserInfo().user_id)
                                .put("group_id",groupID)
                                .put("audit_group_id",audit_group_id)
                                .put("timestamp",timestamp)
                                .put("action","auditing_apply")
                                .put("audit_state",timestampType)
                                .sign()
                ).put("audit_reason",et_input_bhyyStr).build(),BaseVo.class);
    }

    /**
     * 通过或拒绝退出管理
     */
    private void setExitManager(long timestamp){
        presenter.setNeedDialog(true);
        presenter.postData("api/v227.im_group_message/auditing_exit.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("rand_str",
                        new SignBuilder()
                                .put("user_id", WrapperApplication.getUserInfo().user_id)
                                .put("group_id",groupID)
                                .put("audit_group_id",audit_group_id)
                                .put("timestamp",timestamp)
                                .put("action","auditing_apply")
                                .put("audit_state",timestampType)
                                .sign()
                ).put("audit_reason",et_input_bhyyStr).build(),BaseVo.class);
    }
}

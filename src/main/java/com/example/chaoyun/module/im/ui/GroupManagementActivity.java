/*
 * Hosts the pending-approval list for one group inside the shared container layout. The caller
 * builds the launch intent with getIntent. Of its extras, only "groupID" is read in this class,
 * and it goes to PendingApprovalFragment in manager mode. The title is fixed, and loadData makes
 * no request.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.ui.groupnotice.groupmanager.PendingApprovalFragment;
import com.example.chaoyun.module.im.vo.GroupExtAttrVo;

import me.winds.widget.usage.TitleView;

/**
 * Group management: the join applications waiting for approval.
 */
public class GroupManagementActivity extends WrapperMvpActivity<CommonPresenter> {

    /**
     * The keys written here are the ones read back from the intent, so renaming a key on only one
     * side makes the lookup return null.
     */
    public static Intent getIntent(Context context, String groupMinId, String groupID, GroupExtAttrVo groupExtAttrVo, int joinConfirm, boolean isAdministrator) {
        return new Intent(context, GroupManagementActivity.class)
                .putExtra("groupMinId", groupMinId)
                .putExtra("groupID", groupID)
                .putExtra("groupExtAttrVo", groupExtAttrVo)
                .putExtra("join_confirm", joinConfirm)
                .putExtra("isAdministrator", isAdministrator);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_container;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_group_management));
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the fragment it already holds, so adding again would stack a second copy in
        // fl_imlive_container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_imlive_container, PendingApprovalFragment.newInstance(intent.getStringExtra("groupID"), PendingApprovalFragment.TYPE_MANAGER))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Left empty: the activity makes no request of its own.
     */
    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}

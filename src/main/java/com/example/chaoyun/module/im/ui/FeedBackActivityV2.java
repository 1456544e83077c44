/*
 * Builds the report-reason list locally from string arrays, with no server call. initView picks
 * the title and array, wraps each string in a ReasonListDTO and shows them as plain text rows. A
 * tap starts ReportActivity with the chat and the chosen reason. Result code 3 from any child
 * closes this screen with code 3, which ChatDetailsActivity in turn passes up.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.FeedBackVo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.usage.TitleView;

/**
 * Reason picker of a report: the user reasons for a one-to-one chat (type 1), the group reasons
 * otherwise. A reason's id is its place in the list plus one. Picking one opens the report form;
 * when that form finishes with result 3 this screen closes as well.
 */
public class FeedBackActivityV2 extends WrapperMvpActivity<CommonPresenter> {
    private ChatInfo chatInfo;

    public static Intent getIntent(Context context, ChatInfo chatInfo) {
        return new Intent(context, FeedBackActivityV2.class).putExtra("chatInfo", chatInfo);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_simple;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // The extra must hold a ChatInfo; without one the next line throws.
        chatInfo = (ChatInfo) intent.getSerializableExtra("chatInfo");
        // The same type test picks both the title and the array below, so the two always match.
        titleView.setTitle(getString(chatInfo.getType() == 1 ? R.string.s_jbyhs : R.string.s_jbqls));
        String[] names = getResources().getStringArray(chatInfo.getType() == 1 ? R.array.s_complaints : R.array.s_complaintsv2);
        List<FeedBackVo.ReasonListDTO> reasons = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            FeedBackVo.ReasonListDTO reason = new FeedBackVo.ReasonListDTO();
            // Ids count from 1 in array order: the third string gets "3". Reordering the array
            // therefore changes which id a reason sends.
            reason.id = String.valueOf(i + 1);
            reason.val = names[i];
            reasons.add(reason);
        }
        // Built on the reasons list itself, so the rows show at once.
        BaseQuickAdapter<FeedBackVo.ReasonListDTO, BaseViewHolder> adapter = new BaseQuickAdapter<FeedBackVo.ReasonListDTO, BaseViewHolder>(R.layout.item_imlive_text, reasons) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, FeedBackVo.ReasonListDTO item) {
                holder.setText(R.id.tv_imlive_item, item.val);
            }
        };
        // position indexes reasons directly; both lists are the same list, and the adapter adds no
        // header.
        adapter.setOnItemClickListener((a, v, position) ->
                startActivityForResult(ReportActivity.getIntent(mActivity, chatInfo, reasons.get(position)), 1));
        RecyclerView recyclerView = findViewById(R.id.rv_imlive_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code qualifies; only result 3 is passed up.
        if (resultCode == 3) {
            setResult(3);
            finish();
        }
    }
}

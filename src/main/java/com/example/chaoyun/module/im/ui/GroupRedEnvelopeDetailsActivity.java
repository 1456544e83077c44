/*
 * Fetches and shows who opened a group red envelope. initView builds the list adapter and gives it
 * the "type" extra. loadData posts the envelope's "sid" to an endpoint chosen by that same type.
 * showContentView then fills the header and replaces the list when the matching response arrives.
 * The "qianbao_id" extra is written by getIntent but is not read in this class.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.adapter.SingleChatRedEnvelopeDetailsAdapter;
import com.example.chaoyun.module.im.vo.GroupRedEnvelopeDetailsVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import me.winds.widget.usage.TitleView;

/**
 * Details of a group red envelope: sender, greeting, what I got and who opened it. type is the
 * currency: 0 change, 1 token, 2 shopping coins, 3 token v196, 4 YPT change.
 */
public class GroupRedEnvelopeDetailsActivity extends WrapperMvpActivity<CommonPresenter> {
    /**
     * Indexed by the type extra: entry i is the endpoint prefix for type i, so the array order
     * must match the type numbers callers pass.
     */
    private static final String[] PATHS = {"api/red_envelope/", "api/blockchain_red_envelope/",
            "api/gouwubi_red_envelope/", "api/v196.blockchain_red_envelope/", "api/ypt_money_red_envelope/"};
    /**
     * Created in initView and refilled in showContentView.
     */
    private SingleChatRedEnvelopeDetailsAdapter adapter;

    public static Intent getIntent(Context context, String sid, String qianbao_id, int type) {
        return new Intent(context, GroupRedEnvelopeDetailsActivity.class)
                .putExtra("sid", sid)
                .putExtra("qianbao_id", qianbao_id)
                .putExtra("type", type);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_red_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_red_envelope_details));
        adapter = new SingleChatRedEnvelopeDetailsAdapter();
        // The same type value that picks the request path in loadData.
        adapter.setType(intent.getIntExtra("type", 0));
        RecyclerView recyclerView = findViewById(R.id.rv_imlive_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        int type = intent.getIntExtra("type", 0);
        // An out-of-range type falls back to index 0. Type 5 or -1 both post to
        // "api/red_envelope/get_group_red_envelope_click.html", while type 3 posts to
        // "api/v196.blockchain_red_envelope/get_group_red_envelope_click.html".
        String path = PATHS[type >= 0 && type < PATHS.length ? type : 0];
        presenter.postData(path + "get_group_red_envelope_click.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("sid", intent.getStringExtra("sid")).build(), GroupRedEnvelopeDetailsVo.class);
    }

    @Override
    public <T extends BaseVo> void showContentView(String url, T data) {
        // A contains check on the shared suffix, so a response from any of the five prefixes is
        // handled, and responses for other urls are ignored.
        if (url.contains("get_group_red_envelope_click.html")) {
            GroupRedEnvelopeDetailsVo vo = (GroupRedEnvelopeDetailsVo) data;
            ImageManager.loadImage(mActivity, (ImageView) findViewById(R.id.iv_imlive_red_head), vo.top_user_header_image);
            ((TextView) findViewById(R.id.tv_imlive_red_name)).setText(vo.top_user_nick_name);
            ((TextView) findViewById(R.id.tv_imlive_red_title)).setText(vo.top_title);
            ((TextView) findViewById(R.id.tv_imlive_red_amount)).setText(vo.self_open_info != null ? vo.self_open_info.amount : "");
            ((TextView) findViewById(R.id.tv_imlive_red_tip)).setText(vo.amount_tip);
            // Replaces the whole list with open_list on each response.
            adapter.setNewInstance(vo.open_list);
        }
    }
}

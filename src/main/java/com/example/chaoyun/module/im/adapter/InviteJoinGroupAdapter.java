/*
 * Renders a load-more list of group-join requests, each row showing a time, a status label, an
 * avatar, an inviter/invitee sentence and the stated reason. convert formats one row from a
 * JoinGroupListVo.ListDTO and hands the status label to setStatuss. setStatus lets the screen
 * change a row's status in place and have it bound again.
 */
package com.example.chaoyun.module.im.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.home.vo.TextData;
import com.example.chaoyun.module.im.vo.JoinGroupListVo;

public class InviteJoinGroupAdapter extends BaseQuickAdapter<JoinGroupListVo.ListDTO, BaseRecyclerHolder> implements LoadMoreModule {

    public InviteJoinGroupAdapter(int layoutResId) {
        super(layoutResId);

    }

    @Override
    public void convert(BaseRecyclerHolder holder, JoinGroupListVo.ListDTO item) {

        holder.setText(R.id.tv_ijg_time, item.create_time);
        // status must not be null: setStatuss switches on it and the check below calls equals on
        // it, and both throw NullPointerException on null.
        setStatuss((TextView) holder.getView(R.id.tv_ijg_status), item.status);
        // The fallback drawable is a random avatar from TextData, so it can differ each time the
        // same row is bound.
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_ijg_head), item.f_header_image, TextData.getImageHead());
        // The markup puts a grey quote first, then fills %1$s to %4$s in alternating blue and grey
        // with the escaped f_nick_name, a string resource, the escaped t_nick_name and a second
        // string resource.
        holder.setText(R.id.tv_ijg_name, Html.fromHtml(String.format("<font color='#999999'>\"</font><font color='#6A7FA6'>%1$s</font><font color='#999999'>%2$s</font><font color='#6A7FA6'>%3$s</font><font color='#999999'>%4$s</font>", escapeHtml(item.f_nick_name), getContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_yaoqing), escapeHtml(item.t_nick_name), getContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_jrql))));
        holder.setText(R.id.tv_ijg_name_yy, String.format(getContext().getString(R.string.s_sqyy), item.join_reason));
        // Status "0" is the only case that passes false to setGone for ll_reject.
        if (item.status.equals("0")) {
            holder.setGone(R.id.ll_reject, false);
        } else {
            holder.setGone(R.id.ll_reject, true);
        }


    }

    // Nick names are user input and must not be interpreted as markup
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Statuses "1" and "2" set the text and a grey colour. "0" sets the text only, and any other
     * value leaves the TextView unchanged.
     */
    private void setStatuss(TextView tv_ijg_status, String status) {
        switch (status) {
            case "0":
                tv_ijg_status.setText(getContext().getString(R.string.s_dqr));
                break;
            case "1":
                tv_ijg_status.setText(getContext().getString(R.string.s_ytg));
                tv_ijg_status.setTextColor(Color.parseColor("#999999"));
                break;
            case "2":
                tv_ijg_status.setText(getContext().getString(R.string.s_rejected));
                tv_ijg_status.setTextColor(Color.parseColor("#999999"));
                break;
        }
    }

    /**
     * s is an adapter position. notifyItemChanged makes the adapter run convert for that row
     * again, so the new status is displayed.
     */
    public void setStatus(int s, String s_ing) {
        getItem(s).status = s_ing;
        notifyItemChanged(s);
    }
}

/*
 * Holds typed references to the views of the activity_live_ac layout. The static inflate builds
 * the view tree without a parent, and the private constructor looks each view up by id once and
 * keeps it in a public final field. Callers use getRoot as the screen's content and then reach the
 * views through the fields instead of calling findViewById again. Nothing here changes the views;
 * the class only collects them.
 */
package com.example.chaoyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.chaoyun.R;
import com.joooonho.SelectableRoundedImageView;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * View binding of activity_live_ac, the event live screen.
 */
public final class ActivityLiveAcBinding {
    /**
     * The top-level view inflated from activity_live_ac; every other field is found beneath it,
     * and getRoot hands this same object back.
     */
    private final View rootView;
    public final RelativeLayout rlLookExplainProduct;
    public final RelativeLayout rlLikNumber;
    public final LinearLayout llLiveYuGao;
    public final LinearLayout llLiveJiesao;
    public final LinearLayout llActivityLookLive;
    /**
     * Declared as a ListView even though its name and id say recycler view, so a caller has to
     * give it a ListAdapter rather than a RecyclerView adapter.
     */
    public final ListView alBarrageRecyclerView;
    public final RelativeLayout RlShangPing;
    public final RelativeLayout RlMessageHD;
    public final RelativeLayout RlHuDongGongJu;
    /**
     * Typed as the library's MagicIndicator, so the layout must declare that class under
     * m_indicator or the assignment in the constructor fails.
     */
    public final MagicIndicator mIndicator;
    public final LinearLayout llItemTops;
    public final LinearLayout llActivityLookLiveV2;
    public final LinearLayout vpLink;
    public final TextView tvLiveStatusV2;
    public final TextView tvLiveStatus;
    public final TextView tvLikNumber;
    public final TextView tvJinyan;
    public final TextView tvInLive;
    public final TextView tvExplainProductPrice;
    public final TextView tvExplainProductName;
    public final TextView tvComments;
    /**
     * Typed only as View, so callers can size or show it but get no widget-specific methods from
     * this field.
     */
    public final View statusBarView;
    public final RelativeLayout rlTop;
    public final RelativeLayout rlLiveStatusV2;
    public final RelativeLayout rlLiveStatus;
    public final RelativeLayout rlLiveDet;
    public final NestedScrollView nScrollViewLiveJieSao;
    public final ImageView lookGif;
    public final LinearLayout llLiveJieSaoNull;
    public final ImageView ivQuanPingV2;
    public final ImageView ivQuanPing;
    /**
     * Typed as the joooonho library's SelectableRoundedImageView, so the layout must use that
     * class under iv_explain_product.
     */
    public final SelectableRoundedImageView ivExplainProduct;
    /**
     * aLmRecyclerView and mcRecyclerView are separate RecyclerViews; each needs its own adapter
     * and layout manager from the caller before it shows any items.
     */
    public final RecyclerView aLmRecyclerView;
    /**
     * The refresh layout from the me.winds widget library; its field name does not match its id
     * (a_lnested_refresh_layout), so match it to the XML by id.
     */
    public final NestedRefreshLayout aLNestedRefreshLayout;
    public final TextView vpTvLinkName;
    public final ImageView vpIvSvLink;
    public final RelativeLayout rlLookLiveSss;
    public final RecyclerView mcRecyclerView;
    public final LinearLayout llShowGiftItem;
    public final LinearLayout llLiveYuGaoV2;
    public final LinearLayout llInLive;
    public final LinearLayout llGiveLikeStars;
    public final ImageView ivTitleRight;
    public final ImageView ivTitleLeftv2;
    public final ImageView ivTitleLeft;
    public final ImageView ivOpenLw;
    public final ImageView ivCloseExplainProduct;
    public final ImageView ivBaiYuyue;
    public final TextView tvLookYuYue;
    public final TextView tvLookLiveTime;
    public final TextView tvLookLiveNumber;
    public final TextView tvTitleCenter;
    public final TextView tvLiveJieSao;
    public final TextView tvItemTopText;

    /**
     * findViewById searches the whole tree under rootView and returns null for an id that is
     * absent, so a field is null if the layout lacks that id; the result is cast to the field's
     * declared type, so a view of another class under that id throws ClassCastException here.
     */
    private ActivityLiveAcBinding(View rootView) {
        this.rootView = rootView;
        this.rlLookExplainProduct = rootView.findViewById(R.id.rl_look_explain_product);
        this.rlLikNumber = rootView.findViewById(R.id.rl_lik_number);
        this.llLiveYuGao = rootView.findViewById(R.id.ll_live_yu_gao);
        this.llLiveJiesao = rootView.findViewById(R.id.ll_live_jiesao);
        this.llActivityLookLive = rootView.findViewById(R.id.ll_activity_look_live);
        this.alBarrageRecyclerView = rootView.findViewById(R.id.al_barrage_recycler_view);
        this.RlShangPing = rootView.findViewById(R.id.rl_shang_ping);
        this.RlMessageHD = rootView.findViewById(R.id.rl_message_hd);
        this.RlHuDongGongJu = rootView.findViewById(R.id.rl_hu_dong_gong_ju);
        this.mIndicator = rootView.findViewById(R.id.m_indicator);
        this.llItemTops = rootView.findViewById(R.id.ll_item_tops);
        this.llActivityLookLiveV2 = rootView.findViewById(R.id.ll_activity_look_live_v2);
        this.vpLink = rootView.findViewById(R.id.vp_link);
        this.tvLiveStatusV2 = rootView.findViewById(R.id.tv_live_status_v2);
        this.tvLiveStatus = rootView.findViewById(R.id.tv_live_status);
        this.tvLikNumber = rootView.findViewById(R.id.tv_lik_number);
        this.tvJinyan = rootView.findViewById(R.id.tv_jinyan);
        this.tvInLive = rootView.findViewById(R.id.tv_in_live);
        this.tvExplainProductPrice = rootView.findViewById(R.id.tv_explain_product_price);
        this.tvExplainProductName = rootView.findViewById(R.id.tv_explain_product_name);
        this.tvComments = rootView.findViewById(R.id.tv_comments);
        this.statusBarView = rootView.findViewById(R.id.status_bar_view);
        this.rlTop = rootView.findViewById(R.id.rl_top);
        this.rlLiveStatusV2 = rootView.findViewById(R.id.rl_live_status_v2);
        this.rlLiveStatus = rootView.findViewById(R.id.rl_live_status);
        this.rlLiveDet = rootView.findViewById(R.id.rl_live_det);
        this.nScrollViewLiveJieSao = rootView.findViewById(R.id.n_scroll_view_live_jie_sao);
        this.lookGif = rootView.findViewById(R.id.look_gif);
        this.llLiveJieSaoNull = rootView.findViewById(R.id.ll_live_jie_sao_null);
        this.ivQuanPingV2 = rootView.findViewById(R.id.iv_quan_ping_v2);
        this.ivQuanPing = rootView.findViewById(R.id.iv_quan_ping);
        this.ivExplainProduct = rootView.findViewById(R.id.iv_explain_product);
        this.aLmRecyclerView = rootView.findViewById(R.id.a_lm_recycler_view);
        this.aLNestedRefreshLayout = rootView.findViewById(R.id.a_lnested_refresh_layout);
        this.vpTvLinkName = rootView.findViewById(R.id.vp_tv_link_name);
        this.vpIvSvLink = rootView.findViewById(R.id.vp_iv_sv_link);
        this.rlLookLiveSss = rootView.findViewById(R.id.rl_look_live_sss);
        this.mcRecyclerView = rootView.findViewById(R.id.mc_recycler_view);
        this.llShowGiftItem = rootView.findViewById(R.id.ll_show_gift_item);
        this.llLiveYuGaoV2 = rootView.findViewById(R.id.ll_live_yu_gao_v2);
        this.llInLive = rootView.findViewById(R.id.ll_in_live);
        this.llGiveLikeStars = rootView.findViewById(R.id.ll_give_like_stars);
        this.ivTitleRight = rootView.findViewById(R.id.iv_title_right);
        this.ivTitleLeftv2 = rootView.findViewById(R.id.iv_title_leftv2);
        this.ivTitleLeft = rootView.findViewById(R.id.iv_title_left);
        this.ivOpenLw = rootView.findViewById(R.id.iv_open_lw);
        this.ivCloseExplainProduct = rootView.findViewById(R.id.iv_close_explain_product);
        this.ivBaiYuyue = rootView.findViewById(R.id.iv_bai_yuyue);
        this.tvLookYuYue = rootView.findViewById(R.id.tv_look_yu_yue);
        this.tvLookLiveTime = rootView.findViewById(R.id.tv_look_live_time);
        this.tvLookLiveNumber = rootView.findViewById(R.id.tv_look_live_number);
        this.tvTitleCenter = rootView.findViewById(R.id.tv_title_center);
        this.tvLiveJieSao = rootView.findViewById(R.id.tv_live_jie_sao);
        this.tvItemTopText = rootView.findViewById(R.id.tv_item_top_text);
    }

    /**
     * Inflates with a null parent and attachToRoot false, so the root is attached nowhere and its
     * layout_ attributes have no parent to resolve against; the caller must add getRoot() to a
     * window or container itself. Each call builds a new, independent view tree.
     */
    public static ActivityLiveAcBinding inflate(LayoutInflater inflater) {
        return new ActivityLiveAcBinding(inflater.inflate(R.layout.activity_live_ac, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}

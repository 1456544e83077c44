/*
 * Shows the details of a one-to-one chat red envelope passed in by Intent and lets the receiver
 * confirm it with the server. initView fills the header, amount, wallet-specific labels and
 * colours and the list of openings from the RedEnvelopeDetailVo extra and the app-wide
 * RedEnvelopeVo config, with type choosing the wallet kind. Confirming is two chained requests:
 * the dialog first fetches server time, then showContentView signs that time with the sid and
 * posts it to the endpoint matching type. On back, resultRedStatus returns is_white and
 * show_confirm with result code 64.
 */
package com.example.chaoyun.module.im.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.adapter.SingleChatRedEnvelopeDetailsAdapter;
import com.example.chaoyun.module.im.vo.RedEnvelopeDetailVo;
import com.example.chaoyun.module.im.vo.SingleRedVo;
import com.example.chaoyun.module.me.ui.wallet.ChangeDetailsActivity;
import com.example.chaoyun.module.me.ui.wallet.HostingActivity;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.me.vo.WalletVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.SignBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.joooonho.SelectableRoundedImageView;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;

import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.autolayout.BaseLinearLayout;
import me.winds.widget.autolayout.BaseRelativeLayout;
import me.winds.widget.usage.TitleView;

import density.DensityUtils;

public class SingleChatRedEnvelopeDetailsActivity extends WrapperStatusActivity<CommonPresenter> {

    @BindView(R.id.iv_head)
    SelectableRoundedImageView ivHead;
    @BindView(R.id.tv_gred_user)
    TextView tvGredUser;
    @BindView(R.id.tv_gred_name)
    TextView tvGredName;
    @BindView(R.id.tv_regd_amount)
    TextView tvRegdAmount;
    @BindView(R.id.tv_rmb)
    TextView tvRmb;
    @BindView(R.id.tv_bi)
    TextView tvBi;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_view_collection_details)
    TextView tvViewCollectionDetails;
    @BindView(R.id.ll_collection_details)
    LinearLayout llCollectionDetails;
    @BindView(R.id.tv_receive_number)
    TextView tvReceiveNumber;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.iv_ping)
    ImageView ivPing;
    @BindView(R.id.rl_red_top)
    BaseRelativeLayout rl_red_top;
    private SingleChatRedEnvelopeDetailsAdapter adapter;
    /**
     * App-wide config read in initView; besides the direct getRedEnvelopeVo calls below, it
     * supplies the fallback-free YPT red envelope name.
     */
    private RedEnvelopeVo redEnvelopeVo;
    /**
     * Detail read from the Intent; for TYPE_THROUGH its self_open_info.amount is modified in place
     * by initView.
     */
    private RedEnvelopeDetailVo redEnvelopeDetailVo;
    // 0 零钱 1 通证 2 购物币
    public static final int TYPE_CHANGE = 0;
    public static final int TYPE_THROUGH = 1;
    public static final int TYPE_SHOPPING_CURRENCY = 2;
    /**
     * TYPE_THROUGH_196 takes its colours from the matching entry of tz_wallet_list; these
     * constants are matched in initView, onViewClicked and showContentView.
     */
    public static final int TYPE_THROUGH_196 = 3;
    public static final int TYPE_YPT_LQ_HB = 4;
    /**
     * Read from the Intent, defaulting to TYPE_CHANGE when the extra is missing.
     */
    private int type;
    @BindView(R.id.iv_top_img)
    ImageView ivTopImg;
    @BindView(R.id.ll_zhonjain)
    LinearLayout llzhonjian;

    @BindView(R.id.iv_tiao_zhuan)
    ImageView iv_tiao_zhuan;
    @BindView(R.id.ll_confirm_sing_red)
    BaseLinearLayout ll_confirm_sing_red;
    @BindView(R.id.status_bar_view)
    View statusBarView;
    /**
     * Stays empty unless a TYPE_THROUGH_196 wallet with a matching id is found; only then is the
     * status bar recoloured.
     */
    private String color = "";
    /**
     * Wallet id from the Intent, used only to look up the theme colour; startHosting matches on
     * redEnvelopeDetailVo.qianbao_id instead.
     */
    private String qianbao_id;
    /**
     * Response of the last confirm request, null until one arrives; resultRedStatus builds one
     * from the detail if it is still null.
     */
    private SingleRedVo singleRed;


    /**
     * The detail goes in as a Serializable extra, because initView reads it back with
     * getSerializableExtra; type should be one of the TYPE_ constants.
     */
    public static Intent getIntent(Context context, RedEnvelopeDetailVo redEnvelopeDetailVo, String qianbao_id, int type) {
        return new Intent(context, SingleChatRedEnvelopeDetailsActivity.class)
                .putExtra("redEnvelopeDetailVo", redEnvelopeDetailVo)
                .putExtra("qianbao_id", qianbao_id)
                .putExtra("type", type);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_single_chat_red_envelope_des;
    }

    @Override
    public boolean isUserTitle() {
        // The base title bar is not used; the back arrow iv_title_leftss is handled in
        // onViewClicked.
        return false;
    }


    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        redEnvelopeVo = WrapperApplication.getRedEnvelopeVo();
        redEnvelopeDetailVo = (RedEnvelopeDetailVo) getIntent().getSerializableExtra("redEnvelopeDetailVo");
        type = getIntent().getIntExtra("type", TYPE_CHANGE);
        qianbao_id = getIntent().getStringExtra("qianbao_id");
        ImageManager.loadImage(mActivity, ivHead, redEnvelopeDetailVo.top_user_header_image);
        tvGredUser.setText(redEnvelopeDetailVo.top_user_nick_name);
        tvGredName.setText(redEnvelopeDetailVo.top_title);
        // The amount block is shown only when the user has an open record with a non-empty amount;
        // otherwise the middle section llzhonjian is hidden.
        if (redEnvelopeDetailVo.self_open_info != null && !TextUtils.isEmpty(redEnvelopeDetailVo.self_open_info.amount)) {
            if (type == TYPE_THROUGH) {
                // Drops the first character of the amount, so a value such as "+1.00" is shown as
                // "1.00"; the stored field itself changes.
                redEnvelopeDetailVo.self_open_info.amount = redEnvelopeDetailVo.self_open_info.amount.substring(1);
            }
            tvRegdAmount.setText(redEnvelopeDetailVo.self_open_info.amount);
            // Label naming the wallet the amount went into, picked by type.
            switch (type) {
                case TYPE_CHANGE:
                    tvViewCollectionDetails.setText(getString(R.string.s_direct_transfer));
                    break;
                case TYPE_THROUGH:
                    tvViewCollectionDetails.setText(getString(R.string.s_in_the_pass_card, WrapperApplication.getConfigs().tz_name));
                    break;
                case TYPE_SHOPPING_CURRENCY:
                    tvViewCollectionDetails.setText(getString(R.string.s_direct_gwb));
                    break;
                case TYPE_THROUGH_196:
                    // The TYPE_THROUGH_196 label uses the same format string with an empty name.
                    String str = getString(R.string.s_in_the_pass_card,"");
                    tvViewCollectionDetails.setText(str);
                    break;
                case TYPE_YPT_LQ_HB:
                    // Uses the configured hb_name when set, else the string resource s_yptlqhbs.
                    tvViewCollectionDetails.setText(getString(R.string.s_in_the_pass_card, !TextUtils.isEmpty(redEnvelopeVo.config.yptlq_config.hb_name)?redEnvelopeVo.config.yptlq_config.hb_name:getString(com.kainuokongjian.kainuokongjian.R.string.s_yptlqhbs)));
                    break;
            }
        } else {
            llzhonjian.setVisibility(View.GONE);
        }

        // A non-empty red_status_tip replaces the wallet label set above and forces the details
        // row visible.
        if (!TextUtils.isEmpty(redEnvelopeDetailVo.red_status_tip)) {
            llCollectionDetails.setVisibility(View.VISIBLE);
            tvViewCollectionDetails.setText(redEnvelopeDetailVo.red_status_tip);
        }


        // The arrow only hints at a link; onViewClicked checks the same click_enabled flag, so
        // taps do nothing when it is not 1.
        if (redEnvelopeDetailVo.click_enabled == 1) {
            iv_tiao_zhuan.setVisibility(View.VISIBLE);
        }
        // Confirm button shown only when the server asks for it; showContentView hides it again
        // when a confirm response returns show_confirm 0.
        if (redEnvelopeDetailVo.show_confirm == 1) {
            ll_confirm_sing_red.setVisibility(View.VISIBLE);
        }
        tvReceiveNumber.setText(redEnvelopeDetailVo.amount_tip);
        adapter = new SingleChatRedEnvelopeDetailsAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        // The adapter gets the wallet type before the rows are supplied.
        adapter.setType(type);
        adapter.setNewInstance(redEnvelopeDetailVo.open_list);

        // Header styling per type: TYPE_THROUGH shows the token symbol and a fixed image, the
        // others tint the header image.
        if (type == TYPE_THROUGH) {
            tvRmb.setVisibility(View.GONE);
            tvBi.setVisibility(View.VISIBLE);
            tvBi.setText(WrapperApplication.getRedEnvelopeVo().config.tz_config.symbol);
            ivTopImg.setImageResource(R.mipmap.bg_qu);
        } else if (type == TYPE_SHOPPING_CURRENCY) {
            ivTopImg.setColorFilter(Color.parseColor(AutoLayoutConfig.getThemeColor()));
            tvRmb.setText(WrapperApplication.getRedEnvelopeVo().config.gwb_config.gwb_name);
        } else if (type == TYPE_THROUGH_196) {
            tvRmb.setVisibility(View.GONE);
            // First wallet whose qianbao_id equals the Intent's qianbao_id wins; if none matches,
            // color stays empty.
            List<RedEnvelopeVo.ConfigDTO.TzWalletListDTO> list = WrapperApplication.getRedEnvelopeVo().config.tz_wallet_list;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).qianbao_id.equals(qianbao_id)) {
                    color = list.get(i).theme_color;
                    break;
                }
            }
            // One colour, the wallet's or else the app theme colour, tints the header image, the
            // top bar and the confirm button.
            String topColor = TextUtils.isEmpty(color) ? AutoLayoutConfig.getThemeColor() : color;
            ivTopImg.setColorFilter(Color.parseColor(topColor));
            rl_red_top.setBackground_color(Color.parseColor(topColor));
            ll_confirm_sing_red.setBackground_color(Color.parseColor(topColor));
        } else {
            ivTopImg.setColorFilter(Color.parseColor(AutoLayoutConfig.getThemeColor()));
        }

        if (!TextUtils.isEmpty(color)) {
            statusBarView.setBackgroundColor(Color.parseColor(color));
        }

        // Status bar drawn behind statusBarView with light icons.
        ImmersionBar.with(this)
                .statusBarView(statusBarView)
                .statusBarDarkFont(false)
                .init();
    }

    @OnClick({R.id.iv_title_leftss, R.id.ll_collection_details, R.id.ll_confirm_sing_red, R.id.tv_view_collection_details})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_leftss:
                onBackPressedSupport();
                break;

            case R.id.ll_confirm_sing_red:
                showJDRedDialog();
                break;
            case R.id.tv_view_collection_details:
            case R.id.ll_collection_details:
                // TYPE_CHANGE opens the change details; the two pass-card types open the hosting
                // screen; other types do nothing.
                if (redEnvelopeDetailVo.click_enabled == 1) {
                    if (type == TYPE_CHANGE) {
                        startActivity(ChangeDetailsActivity.getIntent(mActivity));
                    } else if (type == TYPE_THROUGH || type == TYPE_THROUGH_196) {
                        // First tap loads the wallet and showContentView then calls startHosting;
                        // later taps reuse the cached walletVo.
                        if (walletVo == null) {
                            getWallet();
                        } else {
                            startHosting();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The result must be set before super finishes the activity, or the caller would not
        // receive it.
        resultRedStatus();
        super.onBackPressedSupport();
    }

    /**
     * Nothing is loaded on start; all data comes from the Intent and requests are made only on
     * user action.
     */
    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {

    }

    /**
     * Dispatches responses by URL substring; the wallet URL "v196.blockchain/" is distinct from
     * "v196.blockchain_red_envelope/", so the two branches do not overlap.
     */
    @Override
    public void showContentView(String url, BaseVo result) {
        super.showContentView(url, result);
        if (url.contains("api/v196.blockchain/bc_getuser_wallet.html")) {
            walletVo = (WalletVo) result;
            startHosting();
        }else if (url.contains("api/common/get_server_time.html")) {
            GetServerVo getServerVo = (GetServerVo) result;

            // Second step of the confirm chain: the server timestamp is passed to the endpoint for
            // this type; TYPE_THROUGH and TYPE_THROUGH_196 share confirmTZRed.
            switch (type) {
                case TYPE_CHANGE:
                    confirmSingleRed(getServerVo.timestamp);
                    break;
                case TYPE_THROUGH:
                    confirmTZRed(getServerVo.timestamp);
                    break;
                case TYPE_SHOPPING_CURRENCY:
                    confirmGWBRed(getServerVo.timestamp);
                    break;
                case TYPE_THROUGH_196:
                    confirmTZRed(getServerVo.timestamp);
                    break;
                case TYPE_YPT_LQ_HB:
                    conYPTLQRed(getServerVo.timestamp);
                    break;
                default:
                    showToast(getString(R.string.s_hblxyw));
                    break;
            }
        } else if (url.contains("api/red_envelope/confirm_single_red_envelope.html")) {
            // Kept for resultRedStatus; the button is hidden once the server reports no further
            // confirmation.
            singleRed = (SingleRedVo) result;
            if (singleRed.show_confirm == 0) {
                ll_confirm_sing_red.setVisibility(View.GONE);
            }
        } else if (url.contains("api/v196.blockchain_red_envelope/confirm_single_red_envelope.html")) {
            singleRed = (SingleRedVo) result;
            if (singleRed.show_confirm == 0) {
                ll_confirm_sing_red.setVisibility(View.GONE);
            }
        } else if (url.contains("api/gouwubi_red_envelope/confirm_single_red_envelope.html")) {
            singleRed = (SingleRedVo) result;
            if (singleRed.show_confirm == 0) {
                ll_confirm_sing_red.setVisibility(View.GONE);
            }
        } else if (url.contains("api/ypt_money_red_envelope/confirm_single_red_envelope.html")) {
            singleRed = (SingleRedVo) result;
            if (singleRed.show_confirm == 0) {
                ll_confirm_sing_red.setVisibility(View.GONE);
                // For YPT the collection details row and its text are also revealed after
                // confirming.
                llCollectionDetails.setVisibility(View.VISIBLE);
                tvViewCollectionDetails.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 确认零钱单个红包
     */
    private void confirmSingleRed(long timeStamp) {
        // The timestamp comes from the server-time response rather than the device clock, and
        // rand_str is a signature over the same sid and timestamp that are sent.
        presenter.setNeedDialog(true);
        presenter.postData("api/red_envelope/confirm_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder()
                        .put("sid", redEnvelopeDetailVo.sid)
                        .put("timestamp", timeStamp)
                        .put("rand_str",
                                new SignBuilder().start()
                                        .put("sid", redEnvelopeDetailVo.sid)
                                        .put("timestamp", timeStamp).sign()).build()
                , SingleRedVo.class);
    }

    /**
     * 确认通证单个红包
     */
    private void confirmTZRed(long timeStamp) {
        // Used by both TYPE_THROUGH and TYPE_THROUGH_196; posts the same signed sid and timestamp
        // to the blockchain endpoint.
        presenter.setNeedDialog(true);
        presenter.postData("api/v196.blockchain_red_envelope/confirm_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder()
                        .put("sid", redEnvelopeDetailVo.sid)
                        .put("timestamp", timeStamp)
                        .put("rand_str",
                                new SignBuilder().start()
                                        .put("sid", redEnvelopeDetailVo.sid)
                                        .put("timestamp", timeStamp).sign()).build()
                , SingleRedVo.class);
        presenter.setNeedDialog(true);
    }

    /**
     * Shopping currency variant with the same signed sid and timestamp body.
     */
    private void confirmGWBRed(long timeStamp) {
        presenter.setNeedDialog(true);
        presenter.postData("api/gouwubi_red_envelope/confirm_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder()
                        .put("sid", redEnvelopeDetailVo.sid)
                        .put("timestamp", timeStamp)
                        .put("rand_str",
                                new SignBuilder().start()
                                        .put("sid", redEnvelopeDetailVo.sid)
                                        .put("timestamp", timeStamp).sign()).build()
                , SingleRedVo.class);
    }


    /**
     * YPT variant; its response also reveals the collection details row.
     */
    private void conYPTLQRed(long timeStamp) {
        presenter.setNeedDialog(true);
        presenter.postData("api/ypt_money_red_envelope/confirm_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder()
                        .put("sid", redEnvelopeDetailVo.sid)
                        .put("timestamp", timeStamp)
                        .put("rand_str",
                                new SignBuilder().start()
                                        .put("sid", redEnvelopeDetailVo.sid)
                                        .put("timestamp", timeStamp).sign()).build()
                , SingleRedVo.class);
    }

    /**
     * 获取服务器时间戳
     */
    private void getTimesTamp() {
        // Sends no body; the GetServerVo reply reaches showContentView, which then calls the
        // confirm method for the type.
        presenter.setNeedDialog(true);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }



    /**
     * Cached wallet list, null until getWallet's response arrives.
     */
    WalletVo walletVo;

    /**
     * Unlike the confirm requests, this one does not set the loading dialog flag itself.
     */
    private void getWallet() {
        presenter.postData("api/v196.blockchain/bc_getuser_wallet.html", new HeaderParams().getParams(), new ParamsBuilder().build(), WalletVo.class);
    }

    private void startHosting() {
        // Opens HostingActivity with request code 1 for the entry matching the detail's
        // qianbao_id; if no entry matches, nothing opens.
        for (int i = 0; i < walletVo.blockchain_list.size(); i++) {
            if (walletVo.blockchain_list.get(i).qianbao_id.equals(redEnvelopeDetailVo.qianbao_id)) {
                startActivityForResult(HostingActivity.getIntent(mActivity, walletVo.blockchain_list.get(i)), 1);
                break;
            }
        }
    }

    /**
     * 确认提示弹窗，确定后先获取服务器时间再确认红包
     */
    private void showJDRedDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v5;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_prompt_title, SingleChatRedEnvelopeDetailsActivity.this.getString(R.string.s_ok_jd));
                helper.setText(R.id.tv_prompt_content, SingleChatRedEnvelopeDetailsActivity.this.getString(R.string.s_ok_jd_df));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_determine:
                                // Only starts the time request; the actual confirm is sent later
                                // from showContentView.
                                getTimesTamp();
                                dismiss();
                                break;
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_cancel, R.id.tv_determine);

            }

            @Override
            public void setDialogParams(Dialog dlg) {
                // Outside taps do not close the dialog; width is scaled from 620 and height -2 is
                // WRAP_CONTENT.
                dlg.setCanceledOnTouchOutside(false);
                setDialogParams(dlg, DensityUtils.scaleWidth(620), -2, Gravity.CENTER);
            }
        }.show();
    }

    private void resultRedStatus() {
        Intent intent = new Intent();
        // Without a confirm response the caller gets back the detail's update_is_white and
        // show_confirm, so its state matches what was shown.
        if (singleRed == null) {
            singleRed = new SingleRedVo();
            singleRed.is_white = redEnvelopeDetailVo.update_is_white;
            singleRed.show_confirm = redEnvelopeDetailVo.show_confirm;
        }
        intent.putExtra("is_white", singleRed.is_white);
        intent.putExtra("show_confirm", singleRed.show_confirm);
        mActivity.setResult(64, intent);
    }

}

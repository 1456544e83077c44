/*
 * Shows another user's profile page and lets the current user add them as a friend, accept their
 * friend request, open a one-to-one chat, follow them, dial their phone or open their social
 * circle. On load it sends three server requests: the IM enhance config, the user index info and
 * the follow config. Every reply comes back through showContentView, which dispatches on the
 * request URL and starts the next step. The config reply leads to the IM friend check and the IM
 * profile load. The index reply leads to the note config, and that reply builds the four content
 * tabs. Click handlers read the profile, config and tab state those replies leave in fields, so
 * most of them wait for the matching reply.
 */
package com.example.chaoyun.module.im.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.adapter.TabAdapter;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.EnhanceConfigVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.vo.TextData;
import com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2;
import com.example.chaoyun.module.im.vo.AttentionVo;
import com.example.chaoyun.module.me.ui.LivePlaybackFragment;
import com.example.chaoyun.module.me.ui.MeArticleFragment;
import com.example.chaoyun.module.me.ui.MeLikeFragmentV2;
import com.example.chaoyun.module.me.ui.OtherSocialCircleVideoFragment;
import com.example.chaoyun.module.me.ui.UserWorksFragment;
import com.example.chaoyun.module.me.ui.social.ui.PersonalSocialCircleActivity;
import com.example.chaoyun.module.me.vo.FocusUserVo;
import com.example.chaoyun.module.me.vo.UserIndexVo;
import com.example.chaoyun.module.news.vo.MustAuthVo;
import com.example.chaoyun.module.note.vo.GetNoteConfigVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.ImageCornerHelper;
import com.example.chaoyun.videoplayer.event.UserEvent;
import com.joooonho.SelectableRoundedImageView;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.autolayout.AutoLayoutConfig2;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.component.SolveViewPager;
import me.winds.widget.usage.TitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import common.ColorResUtil;
import codec.ByteDecoder;

import event.LikeCollectEvent;

import density.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The type passed in the intent picks which action the bottom button performs. The activity is
 * handed to each content tab as its callback, so a tab can end the pull-to-refresh spinner through
 * onRefreshSuccess.
 */
public class AddFriendActivity extends WrapperStatusActivity<CommonPresenter> implements NestedRefreshLayout.RefreshListener, com.example.chaoyun.module.im.ImCallback {
    /**
     * The four TYPE_ constants are the values of the "type" extra. They are compared in initView
     * and onViewClicked, and type can change while the page is open: accepting a request sets
     * TYPE_SEND_MESSAGE, and a failed friend check turns TYPE_SEND_MESSAGE into TYPE_ADD_BOOK.
     */
    public static final int TYPE_ADD_FRIEND = 0;//添加好友请求
    public static final int TYPE_ADD_FRIEND_V = 1;//通过验证;
    public static final int TYPE_SEND_MESSAGE = 2;//发送消息
    public static final int TYPE_ADD_BOOK = 3;//手机通讯录加好友验证消息

    /**
     * Builds an intent with an isYinsi flag. initView stores it in isYinsi, and the social circle
     * click forwards it unchanged to PersonalSocialCircleActivity.
     */
    public static Intent getIntent(Context context, int type, String userId, int isYinsi) {
        return new Intent(context, AddFriendActivity.class)
                .putExtra("type", type)
                .putExtra("user_id", userId)
                .putExtra("isYinsi",isYinsi);
    }

    /**
     * Builds an intent that also carries the group ids. They are forwarded to UserInfoActivity
     * when the title's right icon is clicked, and are null when another overload is used.
     */
    public static Intent getIntent(Context context, int type, String userId, boolean isFriend, String groupMinId, String groupId) {
        return new Intent(context, AddFriendActivity.class)
                .putExtra("type", type)
                .putExtra("user_id", userId)
                .putExtra("isFriend", isFriend)
                .putExtra("groupMinId",groupMinId)
                .putExtra("groupId",groupId);
    }

    /**
     * Builds an intent with an isFriend flag. When the flag is true, the bottom button is labelled
     * for sending a message and tapping it opens the chat instead of a friend request.
     */
    public static Intent getIntent(Context context, int type, String userId, boolean isFriend) {
        return new Intent(context, AddFriendActivity.class)
                .putExtra("type", type)
                .putExtra("user_id", userId)
                .putExtra("isFriend", isFriend);
    }

    public static Intent getIntent(Context context, int type, String userId) {
        return new Intent(context, AddFriendActivity.class)
                .putExtra("type", type)
                .putExtra("user_id", userId);
    }

    /**
     * Builds an intent that carries the pending friend application to accept. It is only read back
     * when type is TYPE_ADD_FRIEND_V, and ThroughVerification needs it to be non-null.
     */
    public static Intent getIntent(Context context, int type, String userId, V2TIMFriendApplication v2TIMFriendApplication) {
        return new Intent(context, AddFriendActivity.class)
                .putExtra("type", type)
                .putExtra("user_id", userId)
                .putExtra("v2TIMFriendApplication", v2TIMFriendApplication);
    }

    /**
     * The fourth argument only picks this overload and is not stored. The only extra added is
     * showAddBook=true. That flag adds a from parameter to the enhance config request and lets the
     * config's show_add_friend decide whether the bottom button is visible.
     */
    public static Intent getIntent(Context context, int type, String userId, String m) {
        return new Intent(context, AddFriendActivity.class)
                .putExtra("type", type)
                .putExtra("user_id", userId)
                .putExtra("showAddBook", true);
    }

    @BindView(me.winds.widget.R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView tvtitleCenter;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.s_view_pager)
    SolveViewPager mViewPager;
    @BindView(R.id.iv_head)
    SelectableRoundedImageView ivHead;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickName;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_app_num_)
    TextView tvAppNum;
    @BindView(R.id.ll_add_friend)
    LinearLayout llAddFriend;
    @BindView(R.id.ll_add_friend_validation)
    LinearLayout llAddFriendValidation;
    @BindView(R.id.et_input_validation_message)
    EditText etInputValidationMessage;
    @BindView(R.id.iv_delete_input_validation_message)
    ImageView ivDeleteInputValidationMessage;

    @BindView(R.id.tv_send_shixin)
    TextView tv_send_shixin;
    @BindView(R.id.ll_region_)
    LinearLayout ll_region_;
    @BindView(R.id.rl_guanzhu)
    TextView rl_guanzhu;
    @BindView(R.id.rl_yi_guanzhu)
    TextView rl_yi_guanzhu;

    @BindView(R.id.ll_social_circle)
    LinearLayout ll_social_circle;

    @BindView(R.id.tv_social_circle_name)//圈子名称
            TextView tv_social_circle_name;

    @BindView(R.id.tv_add_book)
    TextView tvAddBook;

    @BindView(R.id.ll_add_book)
    LinearLayout ll_add_book;

    @BindView(R.id.ll_phone_no)
    LinearLayout ll_phone_no;

    @BindView(R.id.bc_ll_phone_no)
    View bc_ll_phone_no;

    @BindView(R.id.bv_ll_social_circle)
    View bv_ll_social_circle;

    @BindView(R.id.view_sixing)
    View view_sixing;

    @BindView(R.id.tv_user_phone)
    TextView tv_user_phone;

    @BindView(R.id.tv_nickname_)
    TextView tvNickName;

    @BindView(R.id.tv_signature_)
    TextView tvSignature;

    @BindView(R.id.tv_region_)
    TextView tvRegion;

    @BindView(R.id.ll_friend_dec)
    LinearLayout ll_friend_dec;

    @BindView(R.id.tv_xx)
    TextView tv_xx;

    @BindView(R.id.ll_open_user_works)
    LinearLayout ll_open_user_works;

    /**
     * Only looked up in initView for templates 2 and 6, so it stays null for the other templates.
     */
    LinearLayout ll_afto_top;

    /**
     * The tab fragments, in the same order as titles. Index 0 is always the works tab, which
     * result codes 2 and 35 are forwarded to. The list stays null until the first note config
     * reply, and onRefresh checks for that.
     */
    private List<WrapperMvpFragment> list;
    private TabAdapter tabadapter;//适配器
    /**
     * Stays null until setData runs for the first time. setData uses that null check to tell the
     * first tab build apart from later refreshes of the titles only.
     */
    private String[] titles;
    private CommonNavigator titleNavigator;
    /**
     * Set from the index info reply. focus, initFragment, setData and setFocus all read it, so
     * they depend on getData having completed.
     */
    private UserIndexVo userIndexVo;
    private GetNoteConfigVo getNoteConfigVo;
    /**
     * Set from the enhance config reply. getUsersProfile runs only after this reply and reads it
     * directly. The social circle click also reads it.
     */
    private EnhanceConfigVo enhanceConfigVo;
    private String user_id;

    private boolean showAddBook = false;
    private boolean isFriend;
    /**
     * The IM profile of the viewed user. It stays null until getUsersProfile succeeds, so every
     * click that needs the user id checks it and shows an error toast while it is missing.
     */
    private V2TIMFriendInfo timUserProfile;
    private V2TIMFriendApplication v2TIMFriendApplication;

    /**
     * Set to 35 when a child screen returns result code 35. setData checks it and pushes a refresh
     * into the first tab. Nothing resets it afterwards, so every later setData does the same.
     */
    private int typeActivityResult;

    /**
     * Index of the visible tab, updated by the page change listener. onRefresh uses it to decide
     * which fragment handles pull-to-refresh.
     */
    private int viewPagerPosition;
    public int type;
    /**
     * Starts at 0 and becomes 1 once the direct message button opens a chat. It is passed to
     * UserInfoActivity on later clicks of the title's right icon.
     */
    public int personal_letter;

    /**
     * Copied from the IM profile's level. When the config's im_yinshen_open is 1, a value of 1
     * hides the avatar, social circle and phone rows and picks the 1 flag for UserInfoActivity.
     */
    public int thisUserYinSi; //此用户是否隐身

    public int isYinsi;//当前用户是否隐身

    /**
     * Snapshot of AutoLayoutConfig2.getMode() taken in initView. The direct message click compares
     * it with the current mode: if they match it opens the chat, otherwise it just closes this
     * page.
     */
    private int im_type = 0;
    /**
     * Friend remark read from the IM profile. When it is not empty it replaces the nickname in the
     * title area and is passed as the name to the social circle page.
     */
    private String remark; //备注名

    private String groupMinId;
    private String groupId;

    /**
     * Built by the click handlers just before getMustAuth. It must be set before the must-auth
     * reply arrives, because that reply opens the chat with this object.
     */
    private ChatInfo chatInfo;


    @Override
    public int getViewLayout() {
        // Hands the base class five layouts, one per visual template. The base class picks the one
        // for the active template, and all of them must contain every view bound above.
        return getViewLayoutStyle(R.layout.activity_add_friend_v3,
                R.layout.activity_add_friend_v3_template_one,
                R.layout.activity_add_friend_v3_template_red,
                R.layout.activity_add_friend_v3_template_black,
                R.layout.activity_add_friend_v3_template_roet_red);
    }

    @Override
    public int isTitleStyle() {
        // Maps the layout template to a title bar style: template 1 gives 1, templates 2 and 6
        // give 2, templates 3 and 4 give 5, and any other value falls back to 1.
        int MSTYPE = AutoLayoutConfig.getTemplateType();
        switch (MSTYPE) {
            case 1:
                return 1;
            case 2:
                //拟态玻璃
                return 2;
            case 3://红色炫酷
            case 4:
                return 5;
            case 6:
                //拟态玻璃
                return 2;
            default:
                return 1;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        // The user_id extra must be present, since it is compared with equals in this method and
        // in loadData. isFriend and showAddBook keep their field defaults (false) when their
        // extras are missing.
        type = getIntent().getIntExtra("type", TYPE_ADD_FRIEND);
        isYinsi = getIntent().getIntExtra("isYinsi",0);
        user_id = getIntent().getStringExtra("user_id");
        groupMinId = getIntent().getStringExtra("groupMinId");
        groupId = getIntent().getStringExtra("groupId");
        isFriend = getIntent().getBooleanExtra("isFriend", isFriend);
        showAddBook = getIntent().getBooleanExtra("showAddBook", showAddBook);

        im_type = AutoLayoutConfig2.getMode();

        ivTitleRight.setVisibility(!user_id.equals(WrapperApplication.getUserInfo().user_id) ? View.VISIBLE : View.VISIBLE);

        // The isFriend labels are set first. The type checks below run afterwards and can
        // overwrite the button text. For example, TYPE_ADD_BOOK with isFriend true ends up
        // labelled s_add_book.
        if (isFriend) {
            tvAddBook.setText(getString(R.string.send_message));
            tvtitleCenter.setText(getString(R.string.s_user_information));
        } else {
            tvtitleCenter.setText(getString(R.string.s_add_friends));
        }
        if (type == TYPE_ADD_FRIEND_V) {
            // Only the accept flow reads the application. The title's right icon is hidden here,
            // and is shown again once ThroughVerification succeeds.
            v2TIMFriendApplication = (V2TIMFriendApplication) getIntent().getSerializableExtra("v2TIMFriendApplication");
            tvAddBook.setText(getString(R.string.s_through_verification));
            ivTitleRight.setVisibility(View.GONE);
        } else if (type == TYPE_SEND_MESSAGE) {
            tvAddBook.setText(getString(R.string.send_message));
            tvtitleCenter.setText(getString(R.string.s_user_information));
        } else if (type == TYPE_ADD_BOOK) {
            tvAddBook.setText(getString(R.string.s_add_book));
        }

        ImageCornerHelper.setCornerRadius(ivHead, 4);
        // Shows the clear icon only while the validation field has text. Both branches hide it for
        // empty input, so clearing the field also removes the icon.
        etInputValidationMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString();
                if (!TextUtils.isEmpty(txt)) {
                    ivDeleteInputValidationMessage.setVisibility(txt.length() != 0 ? View.VISIBLE : View.GONE);
                } else {
                    ivDeleteInputValidationMessage.setVisibility(View.GONE);
                }
            }
        });
        // Prefills the request text as the s_i_am string, one space, then the current user's
        // nickname. sendValidation strips the leading characters of this prefix before storing the
        // rest.
        etInputValidationMessage.setText(String.format("%1$s %2$s", getString(R.string.s_i_am), WrapperApplication.getUserInfo().nick_name));
        mNestedRefreshLayout.setOnRefreshListener(this);

        // Templates 2 and 6 set the top container's background alpha to 150 on Android's 0–255
        // scale, so the background is partly see-through. They also use a different right icon.
        // Every other template uses the solid icon.
        int MSTYPE = AutoLayoutConfig.getTemplateType();
        switch (MSTYPE) {
            case 1:
                ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.solid));
                break;
            case 2:
                ll_afto_top = findViewById(R.id.ll_afto_top);
                ll_afto_top.getBackground().setAlpha(150);
                ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.icon_more));
                break;
            case 3:
                ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.solid));
                break;
            case 6:
                ll_afto_top = findViewById(R.id.ll_afto_top);
                ll_afto_top.getBackground().setAlpha(150);
                ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.icon_more));
                break;
            default:
                ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.solid));
                break;
        }
        // Hides the region row unless the app config sets show_user_addr to 1. The region text is
        // still filled in later, so only visibility depends on this.
        ll_region_.setVisibility(WrapperApplication.getConfigs().show_user_addr == 1 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // All three requests are sent together, and their replies can arrive in any order. The
        // follow config is not requested on your own profile, so the follow buttons stay in their
        // layout state there.
        getEnhanceConfig();
        getData();
        if (!WrapperApplication.getUserInfo().user_id.equals(user_id)) {
            getUserAttention();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code that UserInfoActivity or another child screen returns. 3
        // closes this page, 24 applies a new remark, 35 reloads the index data, and 2 is forwarded
        // to the first tab.
        if (resultCode == 3) {
            finish();
        } else if (resultCode == 24) {//更改备注
            // The old display name moves to the nickname row only when that row is still empty.
            // For example, if the title shows "Tom" with no remark and the remark "Boss" comes
            // back, the title becomes Boss and the nickname row shows Tom. A second change keeps
            // Tom there.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("remark"))) {
                String nickName = tvUserName.getText().toString();
                tvUserName.setText(data.getStringExtra("remark"));
                llNickName.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tvNickName.getText().toString())) {
                    tvNickName.setText(nickName);
                }
            }
        } else if (resultCode == 35) {
            typeActivityResult = 35;
            getData();
        } else if (resultCode == 2) {
            list.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The back key has two roles. From the profile panel it finishes with result 24 and the
        // current display name, so the caller can pick up a changed remark. From the validation
        // panel it only switches back to the profile panel and restores the title.
        if (llAddFriend.getVisibility() == View.VISIBLE) {
            setResult(24, new Intent().putExtra("remark", tvUserName.getText().toString()));
            finish();
        } else {
            tvtitleCenter.setText(getString(R.string.s_add_friends));
            llAddFriend.setVisibility(View.VISIBLE);
            llAddFriendValidation.setVisibility(View.GONE);
            return;
        }
    }

    //下拉刷新(重新获取视频帖子图文点赞等这里点赞已经处理不需要重新请求了)
    @Override
    public void onRefresh() {
        // Before the note config reply has built the tabs, the spinner is stopped straight away.
        if (list == null) {
            mNestedRefreshLayout.refreshFinish();
            return;
        }
        // Each fragment type gets its own refresh call, and the spinner is left running until
        // onRefreshSuccess. The likes tab instead stops the spinner at once and reloads the index
        // info, which rebuilds the tab titles and counts.
        if (list.get(viewPagerPosition) instanceof OtherSocialCircleVideoFragment) {
            ((OtherSocialCircleVideoFragment) list.get(viewPagerPosition)).onRefresh();
        } else if (list.get(viewPagerPosition) instanceof UserWorksFragment) {
            ((UserWorksFragment) list.get(viewPagerPosition)).onRefresh();
        } else if (list.get(viewPagerPosition) instanceof MeArticleFragment) {
            ((MeArticleFragment) list.get(viewPagerPosition)).onRefresh();
        } else if (list.get(viewPagerPosition) instanceof LivePlaybackFragment) {
            ((LivePlaybackFragment) list.get(viewPagerPosition)).onRefresh();
        } else if (list.get(viewPagerPosition) instanceof MeLikeFragmentV2) {
            mNestedRefreshLayout.refreshFinish();
            getData();
        }
    }

    @Override
    public void onRefreshSuccess() {
        mNestedRefreshLayout.refreshFinish();
    }

    /**
     * 点击事件处理
     */
    @OnClick({R.id.iv_title_right, R.id.tv_add_book, R.id.tv_add_book_validation, R.id.iv_delete_input_validation_message, R.id.ll_social_circle, R.id.rl_guanzhu, R.id.rl_yi_guanzhu, R.id.tv_send_shixin, R.id.ll_phone_no})
    public void onViewClicked(View view) {
        // Both follow buttons call the same toggle request, and the reply decides which of the two
        // buttons is shown.
        switch (view.getId()) {
            case R.id.rl_guanzhu: {
                focus();
            }
            break;
            case R.id.rl_yi_guanzhu: {
                focus();
            }
            break;
            case R.id.ll_phone_no: {
                // Dials whatever text the phone row currently shows. It is empty until
                // getUsersProfile finds a phone entry.
                showMakePhoneCall(tv_user_phone.getText().toString());
            }
            break;
            case R.id.tv_send_shixin: { //私信
                // Needs the IM profile for the chat id, and shows an error toast while it has not
                // loaded.
                if (null == timUserProfile) {
                    showToast(getString(R.string.s_dqyhxxhqsb));
                    return;
                }
                personal_letter = 1;
                chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                chatInfo.setId(timUserProfile.getUserID());
                chatInfo.setChatName(tvUserName.getText().toString());
                if (im_type == AutoLayoutConfig2.getMode()) {
                    startActivity(TUIC2CChatActivityV2.getIntent(mActivity, chatInfo, 1));
                } else {
                    finish();
                }
            }
            break;
            case me.winds.widget.R.id.iv_title_right: {
                // Hands UserInfoActivity the value 1 only when the config's im_yinshen_open is 1
                // and this user's level is 1. Every other case passes 0. Request code 3 brings the
                // result back to onActivityResult.
                if (enhanceConfigVo != null && enhanceConfigVo.im_yinshen_open == 1){   //全局隐身开关开启
                    if (thisUserYinSi == 1) { //当前用户是否隐身
                        startActivityForResult(UserInfoActivity.getIntent(mActivity, user_id, tvUserName.getText().toString(), 1,groupMinId,groupId,personal_letter), 3);
                    } else {
                        startActivityForResult(UserInfoActivity.getIntent(mActivity, user_id, tvUserName.getText().toString(), 0,groupMinId,groupId,personal_letter), 3);
                    }
                } else {
                    startActivityForResult(UserInfoActivity.getIntent(mActivity, user_id, tvUserName.getText().toString(), 0,groupMinId,groupId,personal_letter), 3);
                }
            }
            break;
            case R.id.iv_delete_input_validation_message: {
                etInputValidationMessage.setText("");
            }
            break;
            case R.id.ll_social_circle:
                String nickName;
                // The remark, when set, is used as the circle page's title name. Otherwise the
                // name currently shown is used.
                if (!TextUtils.isEmpty(remark)){  //如果有备注 则显示备注
                    nickName = remark;
                }else {
                    nickName = tvUserName.getText().toString();
                }
                if (null == timUserProfile) {
                    showToast(getString(R.string.s_dqyhxxhqsb));
                    return;
                }
                // Reads enhanceConfigVo.social_circle_name, so this click relies on the enhance
                // config reply having arrived.
                startActivity(PersonalSocialCircleActivity.getIntent(mActivity, timUserProfile.getUserID(), nickName, timUserProfile.getUserProfile().getFaceUrl(),isYinsi,enhanceConfigVo.social_circle_name));
                break;
            case R.id.tv_add_book: {
                // A friend, or a caller passing isFriend true, goes straight to the auth check and
                // then to chat. For anyone else the action follows type: two types open the
                // validation panel, TYPE_ADD_FRIEND_V accepts the pending request, and
                // TYPE_SEND_MESSAGE also goes through the auth check to chat.
                if (isFriend) {
                    if (null == timUserProfile) {
                        showToast(getString(R.string.s_dqyhxxhqsb));
                        return;
                    }
                    chatInfo = new ChatInfo();
                    chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                    chatInfo.setId(timUserProfile.getUserID());
                    chatInfo.setChatName(tvUserName.getText().toString());

                    getMustAuth();
                } else {
                    // Switches from the profile panel to the request form. onBackPressedSupport
                    // reverses this switch.
                    if (type == TYPE_ADD_FRIEND) {//添加好友请求
                        llAddFriend.setVisibility(View.GONE);
                        llAddFriendValidation.setVisibility(View.VISIBLE);
                        ll_add_book.setVisibility(View.GONE);
                        tvtitleCenter.setText(getString(R.string.s_verify_application));
                    } else if (type == TYPE_ADD_FRIEND_V) {//通过验证
                        ThroughVerification();
                    } else if (type == TYPE_ADD_BOOK) {//手机通讯录加好友验证
                        llAddFriend.setVisibility(View.GONE);
                        llAddFriendValidation.setVisibility(View.VISIBLE);
                        tvtitleCenter.setText(getString(R.string.s_verify_application));
                        ll_add_book.setVisibility(View.GONE);
                    } else {//发送消息
                        if (null == timUserProfile) {
                            showToast(getString(R.string.s_dqyhxxhqsb));
                            return;
                        }
                        chatInfo = new ChatInfo();
                        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                        chatInfo.setId(timUserProfile.getUserID());
                        chatInfo.setChatName(tvUserName.getText().toString());

                        getMustAuth();
                    }
                }
            }
            break;
            case R.id.tv_add_book_validation: {
                sendValidation();
            }
            break;
        }
    }


    /**
     * 关注或取消
     */
    private void focus() {
        // The same endpoint both follows and unfollows. The reply's is_attention_user value
        // decides the final state in setFocus. userIndexVo must already be loaded from getData.
        presenter.postData("api/user/attention_user.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("f_user_id", userIndexVo.user_id)
                .build(), FocusUserVo.class);
    }

    private void getUsersProfile() {
        List<String> userIds = new ArrayList<>();
        userIds.add(user_id);
        WrapperApplication.getImManager();
        // Loads the viewed user's friend info from the IM SDK. This also works for non-friends,
        // and the reply fills the profile header and decides the phone and privacy rows.
        V2TIMManager.getFriendshipManager().getFriendsInfo(userIds, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                // An empty or null result closes the page after a toast, because the rest of the
                // screen has no user to show.
                if (v2TIMFriendInfoResults == null || v2TIMFriendInfoResults.size() == 0) {
                    showToast(getString(R.string.s_user_does_not_exist));
                    onStopLoading();
                    finish();
                    return;
                }

                V2TIMFriendInfoResult result = v2TIMFriendInfoResults.get(0);
                // Reads the remark before replacing timUserProfile, and keeps it in the remark
                // field so later clicks can use it.
                String friendRemark = result.getFriendInfo().getFriendRemark();
                remark = friendRemark;
                if (!TextUtils.isEmpty(friendRemark)) {
                    onStopLoading();
                    tvUserName.setText(remark);
                    llNickName.setVisibility(View.VISIBLE);

                }
                timUserProfile = result.getFriendInfo();
                final V2TIMUserFullInfo user = timUserProfile.getUserProfile();
                ImageManager.loadImage(mActivity, ivHead, user.getFaceUrl(), TextData.getImageHead());
                if (TextUtils.isEmpty(remark)) {
                    tvUserName.setText(user.getNickName());
                } else {
                    tvNickName.setText(user.getNickName());
                }
                // Gender 0 hides the icon. The selected state marks value 2, so the layout can
                // draw a different icon for it.
                if (user.getGender() == 0) {//0：未知；1：男；2：女
                    ivSex.setVisibility(View.GONE);
                }
                ivSex.setSelected(user.getGender() == 2);
                // Profile extras are stored as byte arrays under custom keys. Each one is decoded
                // only if present, so a missing key leaves the view's previous text.
                Map<String, byte[]> map = user.getCustomInfo();
                if (map.get("appNo") != null) {
                    tvAppNum.setText(ByteDecoder.decode(map.get("appNo")));
                }

                if (map.get("Location") != null) {
                    tvRegion.setText(ByteDecoder.decode(map.get("Location")));
                }
                if (map.get("phone") != null) {
                    tv_user_phone.setText(ByteDecoder.decode(map.get("phone")));
                }

                // Stays empty when vPhoneM is missing. The phone rules below treat an empty value
                // the same as "0".
                String level = "";
                if (map.get("vPhoneM") != null) {
                    level = ByteDecoder.decode(map.get("vPhoneM"));
                }
                tvSignature.setText(user.getSelfSignature());
                thisUserYinSi = user.getLevel();
                // The global hidden switch comes from the enhance config. That reply always
                // arrives before this method runs, because getUsersProfile is only called from it.
                if (enhanceConfigVo.im_yinshen_open == 1){
                    if (thisUserYinSi == 1){         //当前用户隐身了
                        // A hidden user gets the default avatar in place of the face just loaded.
                        // Their circle, phone rows and the extra section are removed, and the hint
                        // text is shown.
                        ImageManager.loadImage(mActivity, ivHead, "", com.kainuokongjian.kainuokongjian.R.drawable.default_avatar_set_up);
                        //隐身的用户不显示朋友圈
                        ll_friend_dec.setVisibility(View.GONE);
                        //隐身的用户显示提示
                        tv_xx.setVisibility(View.VISIBLE);


                        ll_social_circle.setVisibility(View.GONE);
                        bv_ll_social_circle.setVisibility(View.GONE);

                        ll_phone_no.setVisibility(View.GONE);
                        bc_ll_phone_no.setVisibility(View.GONE);


                    }else {                     //当前用户未隐身
                        // The phone row is shown for an empty level or "0" and hidden for "1". For
                        // "2" it is hidden until a friend check returns result type 3 or 2. Any
                        // other level leaves the row as the config reply set it, which is visible
                        // in this branch.
                        if (enhanceConfigVo.im_view_phone_open == 1){    //查看对方的手机号  true 开启  false关闭

                            if (TextUtils.isEmpty(level)){
                                //表示没有设置可可以查看好友的手机号
                                ll_phone_no.setVisibility(View.VISIBLE);
                                bc_ll_phone_no.setVisibility(View.VISIBLE);
                            } else {
                                if (level.equals("0")){//表示可以查看好友的手机号
                                    ll_phone_no.setVisibility(View.VISIBLE);
                                    bc_ll_phone_no.setVisibility(View.VISIBLE);
                                }else if (level.equals("1")){//我们想看他的电话，他不看
                                    ll_phone_no.setVisibility(View.GONE);
                                    bc_ll_phone_no.setVisibility(View.GONE);
                                }else if (level.equals("2")){//他是好友才可以看
                                    ll_phone_no.setVisibility(View.GONE);
                                    bc_ll_phone_no.setVisibility(View.GONE);
                                    // The same userIds list is reused for the check. An empty
                                    // result or an error leaves the row hidden.
                                    V2TIMManager.getFriendshipManager().checkFriend(userIds, 2, new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
                                        @Override
                                        public void onSuccess(List<V2TIMFriendCheckResult> v2TIMFriendCheckResults) {
                                            if (v2TIMFriendCheckResults == null || v2TIMFriendCheckResults.size() == 0) {
                                                return;
                                            }
                                            V2TIMFriendCheckResult result = v2TIMFriendCheckResults.get(0);
                                            if (result.getResultType() == 3 || result.getResultType() == 2) {
                                                ll_phone_no.setVisibility(View.VISIBLE);
                                                bc_ll_phone_no.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        @Override
                                        public void onError(int code, String desc) {

                                        }
                                    });
                                }

                            }
                        }else {   //关闭
                            ll_phone_no.setVisibility(View.GONE);
                            bc_ll_phone_no.setVisibility(View.GONE);
                        }
                    }
                }else {//全局隐身开关关闭
                    // Applies the same phone rules as the visible-user branch above, because the
                    // hidden check is switched off here.
                    if (enhanceConfigVo.im_view_phone_open == 1){    //查看对方的手机号  true 开启  false关闭

                        if (TextUtils.isEmpty(level)){
                            //表示没有设置可可以查看好友的手机号
                            ll_phone_no.setVisibility(View.VISIBLE);
                            bc_ll_phone_no.setVisibility(View.VISIBLE);
                        } else {
                            if (level.equals("0")){//表示可以查看好友的手机号
                                ll_phone_no.setVisibility(View.VISIBLE);
                                bc_ll_phone_no.setVisibility(View.VISIBLE);
                            }else if (level.equals("1")){//我们想看他的电话，他不看
                                ll_phone_no.setVisibility(View.GONE);
                                bc_ll_phone_no.setVisibility(View.GONE);
                            }else if (level.equals("2")){//他是好友才可以看
                                ll_phone_no.setVisibility(View.GONE);
                                bc_ll_phone_no.setVisibility(View.GONE);
                                V2TIMManager.getFriendshipManager().checkFriend(userIds, 2, new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
                                    @Override
                                    public void onSuccess(List<V2TIMFriendCheckResult> v2TIMFriendCheckResults) {
                                        if (v2TIMFriendCheckResults == null || v2TIMFriendCheckResults.size() == 0) {
                                            return;
                                        }
                                        V2TIMFriendCheckResult result = v2TIMFriendCheckResults.get(0);
                                        if (result.getResultType() == 3 || result.getResultType() == 2) {
                                            ll_phone_no.setVisibility(View.VISIBLE);
                                            bc_ll_phone_no.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String desc) {

                                    }
                                });
                            }

                        }
                    }else {   //关闭
                        ll_phone_no.setVisibility(View.GONE);
                        bc_ll_phone_no.setVisibility(View.GONE);
                    }
                }
                onStopLoading();

            }

            @Override
            public void onError(int code, String desc) {
                onStopLoading();
                showToast(getString(R.string.s_dqyhxxhqsb));
            }
        });
    }

    private CommonNavigatorAdapter commonNavigatorAdapter() {

        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is rebuilt by setData before each new adapter is made, so the count
                // always matches the current title array.
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                //自己切换模板
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);

                // The indicator line is a fixed scaled width. Its colour follows the template:
                // templates 1 and unknown ones use the theme colour, templates 2 and 3 use
                // textBlue, and template 6 uses textRoseRed.
                indicator.setLineWidth(DensityUtils.scaleWidth(30));
                int MSTYPE = AutoLayoutConfig.getTemplateType();
                switch (MSTYPE) {
                    case 1:
                        indicator.setColors(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        break;
                    case 2:
                    case 3://红色炫酷
                        indicator.setColors(ColorResUtil.getColor(R.color.textBlue));
                        //拟态玻璃
                        break;
                    case 6:
                        indicator.setColors(ColorResUtil.getColor(com.kainuokongjian.kainuokongjian.R.color.textRoseRed));
                        //拟态玻璃
                        break;
                    default:
                        indicator.setColors(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        break;
                }
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title text and colour rules match the indicator. Normal titles use
                // textLesser, and the selected colour follows the same template switch.
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setPadding(20, 0, 20, 0);
                // Pixels, since the size is already scaled.
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp(30));
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.textLesser));
                int MSTYPE = AutoLayoutConfig.getTemplateType();
                switch (MSTYPE) {
                    case 1:
                        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        break;
                    case 2:
                    case 3://红色炫酷
                        colorTransitionPagerTitleView.setSelectedColor(ColorResUtil.getColor(R.color.textBlue));
                        //拟态玻璃
                        break;
                    case 6:
                        colorTransitionPagerTitleView.setSelectedColor(ColorResUtil.getColor(com.kainuokongjian.kainuokongjian.R.color.textRoseRed));
                        //拟态玻璃
                        break;
                    default:
                        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        break;
                }

                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager. ViewPagerHelper keeps the indicator in
                        // step with swipes.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        };
        return adapter;
    }

    private void init() {
        // The tab list is built here, so initFragment needs both userIndexVo and getNoteConfigVo
        // already loaded.
        tabadapter = new TabAdapter(getSupportFragmentManager(), initFragment());
        mViewPager.setAdapter(tabadapter);
        // The offscreen limit equals the tab count (4), so every tab fragment stays in memory and
        // keeps its state while switching tabs.
        mViewPager.setOffscreenPageLimit(titles.length);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stores the selected index for onRefresh. Only this callback is used; the scroll
                // callbacks are left empty.
                viewPagerPosition = i;

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private List<WrapperMvpFragment> initFragment() {
        list = new ArrayList<>();
        // zp_source "1" puts the social circle video list in the first tab, and any other value
        // uses the works list. The first tab's position matters because result codes are forwarded
        // to list.get(0).
        if (userIndexVo.zp_source.equals("1")) {
            list.add(OtherSocialCircleVideoFragment.newInstance(userIndexVo.user_id, this));
        } else {
            list.add(UserWorksFragment.newInstance(userIndexVo.user_id, this));
        }
        list.add(MeArticleFragment.newInstance(userIndexVo.user_id, this));
        list.add(LivePlaybackFragment.newInstance(userIndexVo.user_id, this));
        // The likes tab gets the note open state rather than this activity as its callback.
        // onRefresh handles it separately for that reason.
        list.add(MeLikeFragmentV2.newInstance(userIndexVo.user_id, getNoteConfigVo.bj_open_state));
        return list;
    }

    private void initTitleIndicator() {
        titleNavigator = new CommonNavigator(mActivity);
        // Adjust mode spreads the four titles across the indicator width instead of letting them
        // scroll.
        titleNavigator.setAdjustMode(true);
        titleNavigator.setAdapter(commonNavigatorAdapter());
        mIndicator.setNavigator(titleNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    /**
     * 判断是否关注
     */
    private void isFocus() {
        // Shows exactly one of the two follow buttons, based on is_attention after setFocus has
        // updated it.
        if (userIndexVo.is_attention == 1) {
            rl_guanzhu.setVisibility(View.GONE);
            rl_yi_guanzhu.setVisibility(View.VISIBLE);
        } else {
            rl_guanzhu.setVisibility(View.VISIBLE);
            rl_yi_guanzhu.setVisibility(View.GONE);
        }
    }


    /**
     * 通过验证
     */
    private void ThroughVerification() {
        // Without the application passed in the intent there is nothing to accept, so the user is
        // asked to retry.
        if (v2TIMFriendApplication == null) {
            showToast(getString(R.string.s_please_try_again_later));
            return;
        }
        WrapperApplication.getImManager();
        V2TIMManager.getFriendshipManager().acceptFriendApplication(v2TIMFriendApplication,
                V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                    @Override
                    public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                        // After accepting, the page switches to message mode and re-shows the
                        // title's right icon. It also sends an opening chat text to the new
                        // friend.
                        setResult(7);
                        type = TYPE_SEND_MESSAGE;
                        tvAddBook.setText(getString(R.string.send_message));
                        ivTitleRight.setVisibility(View.VISIBLE);
                        sendText();

                        //减去新朋友数量
                        List<String> userIds = new ArrayList<>();
                        // Removes this user from the stored ";"-separated list of new friend ids
                        // and saves the new count. For example, "a;b;c" with user b gives [a, c],
                        // a count of 2, and "a;c;" trimmed to "a;c". If this user was the only
                        // entry, an empty string and 0 are stored.
                        String friend_add = WrapperApplication.getMmkv().decodeString("friend_add", "");
                        if (!TextUtils.isEmpty(friend_add)) {
                            userIds.addAll(Arrays.asList(friend_add.split(";")));
                        }
                        if (userIds.size() != 0) {
                            // List.remove(Object) drops only the first matching id. A missing id
                            // leaves the list unchanged.
                            userIds.remove(user_id);
                        }
                        WrapperApplication.getMmkv().encode("new_friend_number", userIds.size());
                        //重新保存会员id
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < userIds.size(); i++) {
                            sb.append(userIds.get(i));
                            sb.append(";");
                        }
                        String joinedUserIds = sb.toString();
                        // Strips the trailing separator the loop adds. The length check keeps an
                        // empty join as "".
                        WrapperApplication.getMmkv().encode("friend_add", !TextUtils.isEmpty(joinedUserIds) && joinedUserIds.length() > 1 ? joinedUserIds.substring(0, joinedUserIds.length() - 1) : "");
                        // Tells IM listeners that the new-friend state changed, with event code
                        // 28.
                        EventBus.getDefault().post(new ImEvent(28));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        showToast(getString(R.string.s_please_try_again_later));
                    }
                });
    }

    /**
     * 获取用户详情
     */
    private void getData() {
        // Turns off the presenter's dialog flag before posting. This request also runs for
        // pull-to-refresh and event reloads, where a dialog would interrupt the page.
        presenter.setNeedDialog(false);
        presenter.postData("apis/user/get_user_index_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("app_version", "2470")
                .put("index_user_id", user_id)
                .build(), UserIndexVo.class);
    }

    /**
     * 获取笔记配置
     */
    private void getNoteConfig() {
        // The reply sets getNoteConfigVo and calls setData, so the tabs are only built after both
        // the index info and the note config have arrived.
        presenter.postData("api/v222.note/get_config.html", new HeaderParams().getParams(), new ParamsBuilder()
                .build(), GetNoteConfigVo.class);
    }

    /**
     * 检查实名认证状态
     */
    private void getMustAuth() {
        // showContentView picks up the reply. State "0" shows the real-name dialog, and any other
        // state may open chatInfo and then always closes this page.
        presenter.postData("api/user/check_sys_must_auth.html", new HeaderParams().getParams(), new ParamsBuilder()
                .build(), MustAuthVo.class);
    }

    private void getEnhanceConfig() {
        presenter.setNeedDialog(false);
        // The from parameter is only sent when showAddBook is true, because putIfNotBlank drops
        // the empty value.
        presenter.postData("apis/im/get_enhance_config.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("app_version", "2470")
                .putIfNotBlank("from", showAddBook ? "sjq" : "")
                .build(), EnhanceConfigVo.class);
    }

    /**
     * 获取是否能关注当前用户
     */
    private void getUserAttention() {
        presenter.setNeedDialog(false);
        // The reply decides whether a follow button is shown and which one. A show_attention_btn
        // other than "1" leaves both buttons as the layout set them.
        presenter.postData("api/im/get_user_info_attention_config.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("f_user_id", user_id)
                .build(), AttentionVo.class);
    }

    /**
     * 验证消息
     */
    private void sendValidation() {
        final String validationMessage = etInputValidationMessage.getText().toString();
        // An empty request text is refused with a toast before anything is sent to the IM SDK.
        if (TextUtils.isEmpty(validationMessage)) {
            showToast(getString(R.string.s_validation_message));
            return;
        }
        V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(user_id);
        application.setAddWording(validationMessage);
        WrapperApplication.getImManager();
        V2TIMManager.getFriendshipManager().addFriend(application,
                new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                    @Override
                    public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                        int resultCode = v2TIMFriendOperationResult.getResultCode();
                        // Result 0 and 30515 each show their own toast. Any other result code
                        // shows no extra toast, but still goes through the storing and finishing
                        // below.
                        if (resultCode == 0) {
                            showToast(getString(R.string.s_wait_verification));
                        } else if (resultCode == 30515) {
                            showToast(getString(R.string.s_friend_blacklist));
                        }
                        // Stores the request text with the greeting prefix removed. With the
                        // prefix and a space, the first three characters are dropped; with the
                        // prefix only, the first two are dropped; other text is stored whole.
                        if (validationMessage.startsWith(getString(R.string.s_i_am) + " ")) {
                            WrapperApplication.getMmkv().encode("this_add_friend_user_id", validationMessage.substring(3, validationMessage.length()));
                        } else if (validationMessage.startsWith(getString(R.string.s_i_am))) {
                            WrapperApplication.getMmkv().encode("this_add_friend_user_id", validationMessage.substring(2, validationMessage.length()));
                        } else {
                            WrapperApplication.getMmkv().encode("this_add_friend_user_id", validationMessage);
                        }
                        // Both calls set the activity result, and only the last one is delivered,
                        // so the caller receives 9.
                        setResult(7);
                        setResult(9);
                        showToast(getString(R.string.s_waiting_for_approval));
                        finish();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        showToast(getString(R.string.s_please_try_again_later));
                    }

                });

    }


    /**
     * 发送消息
     */
    private void sendText() {
        // Sends the s_start_chatting text as a one-to-one message to the viewed user. Success and
        // failure are both ignored, so accepting a request does not depend on this send.
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(getString(R.string.s_start_chatting));
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, user_id, null, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
            }

            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    @Subscribe
    public void onMemberEvent(UserEvent event) {
        // Any UserEvent reloads the index info, and setData then refreshes the tab titles and
        // counts.
        getData();
    }

    @Subscribe
    public void onTuiGuangLikeCollect(LikeCollectEvent event) {
        // Only like/collect events of type 1 cause a reload.
        if (event.type == 1) {
            getData();
        }

    }


    @Override
    public void showContentView(String url, BaseVo vo) {
        super.showContentView(url, vo);
        // Replies are matched by substring of the request URL, so each branch must test a path
        // that no other endpoint contains.
        if (url.contains("apis/im/get_enhance_config.html")) {
            enhanceConfigVo = (EnhanceConfigVo) vo;
            // Stores the config globally before using it, so other screens can read the same
            // values.
            WrapperApplication.setEnhanceConfig(enhanceConfigVo);
            if (enhanceConfigVo != null){
                tv_social_circle_name.setText(enhanceConfigVo.social_circle_name);
                //查看对方朋友圈  true 开启  false关闭
                ll_social_circle.setVisibility(enhanceConfigVo.social_circle_open == 1 ? View.VISIBLE : View.GONE);
                bv_ll_social_circle.setVisibility(enhanceConfigVo.social_circle_open == 1 ? View.VISIBLE : View.GONE);
                //查看对方的手机号  true 开启  false关闭
                ll_phone_no.setVisibility(enhanceConfigVo.im_view_phone_open == 1 ? View.VISIBLE : View.GONE);
                bc_ll_phone_no.setVisibility(enhanceConfigVo.im_view_phone_open == 1 ? View.VISIBLE : View.GONE);

                // user_info_show_zp "1" shows the tab indicator and works section. Otherwise the
                // spacer becomes INVISIBLE, keeping its space, while the indicator and works row
                // are removed.
                view_sixing.setVisibility(enhanceConfigVo.user_info_show_zp.equals("1") ? View.VISIBLE : View.INVISIBLE);
                mIndicator.setVisibility(enhanceConfigVo.user_info_show_zp.equals("1") ? View.VISIBLE : View.GONE);
                //作品对应数量是否显示 1 显示  0 不显示
                ll_open_user_works.setVisibility(enhanceConfigVo.user_info_show_zp.equals("1") ? View.VISIBLE : View.GONE);

                if (showAddBook) {
                    tvAddBook.setVisibility(enhanceConfigVo.show_add_friend.equals("1") ? View.VISIBLE : View.GONE);
                }
            }
            int im_yinshen_open = enhanceConfigVo.im_yinshen_open;

            // On your own profile the bottom button is always shown and no friend check is made.
            if (user_id.equals(WrapperApplication.getUserInfo().user_id)) {
                tvAddBook.setVisibility(View.VISIBLE);
            } else {
                List<String> userIds = new ArrayList<>();
                userIds.add(user_id);
                WrapperApplication.getImManager();
                // Friend check on the viewed user. Result type 3 keeps the bottom button and hides
                // the direct message button. Any other type shows the direct message button when
                // sixin_open_state is "1", and turns TYPE_SEND_MESSAGE into TYPE_ADD_BOOK with the
                // matching label.
                V2TIMManager.getFriendshipManager().checkFriend(userIds, 2, new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMFriendCheckResult> result) {
                        for (V2TIMFriendCheckResult result1 : result) {
                            if (result1.getResultType() == 3) {
                                tv_send_shixin.setVisibility(View.GONE);
                                tvAddBook.setVisibility(View.VISIBLE);
                            } else {
                                tv_send_shixin.setVisibility(enhanceConfigVo.sixin_open_state.equals("1") ? View.VISIBLE : View.GONE);
                                if (type == TYPE_SEND_MESSAGE) {
                                    type = TYPE_ADD_BOOK;
                                    tvAddBook.setText(getString(R.string.s_add_book));
                                }
                            }
                        }
                        // When neither button is visible, the whole action row and its spacer are
                        // removed, so the page has no empty bar.
                        if (tv_send_shixin.getVisibility() == View.GONE && tvAddBook.getVisibility() == View.GONE) {
                            ll_add_book.setVisibility(View.GONE);
                            view_sixing.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
            }

            int templateType = AutoLayoutConfig.getTemplateType();
            // Templates 2 and 3 always hide the spacer. This runs before the friend check reply,
            // and that reply can only hide it, never show it.
            if (templateType == 2 || templateType == 3) {
                view_sixing.setVisibility(View.GONE);
            }

            // The profile load is started here rather than in loadData because it reads
            // enhanceConfigVo.
            getUsersProfile();
        } else if (url.contains("apis/user/get_user_index_info.html")) {
            userIndexVo = (UserIndexVo) vo;
            // Index info alone is not enough to build the tabs. The note config is fetched next,
            // and its reply calls setData.
            getNoteConfig();

        } else if (url.contains("api/user/check_sys_must_auth.html")) {
            MustAuthVo mustAuthVo = (MustAuthVo) vo;
            // State "0" blocks the chat behind a real-name prompt. Otherwise the chat opens only
            // in mode 1, and this page closes in every non-"0" case.
            if (mustAuthVo.state.equals("0")) {
                showRealDialog(getString(R.string.s_qxwcsmrz));
            } else {
                if (AutoLayoutConfig2.getMode() == 1) {
                    startActivity(TUIC2CChatActivityV2.getIntent(mActivity, chatInfo, 1));
                }
                finish();
            }

        } else if (url.contains("api/im/get_user_info_attention_config.html")) {
            AttentionVo attentionVo = (AttentionVo) vo;
            // Only one button is made visible here. The other keeps its layout visibility until a
            // follow toggle calls isFocus.
            if (attentionVo.show_attention_btn.equals("1")) {//是否显示关注按钮
                if (attentionVo.attention_state.equals("1")) {
                    rl_yi_guanzhu.setVisibility(View.VISIBLE);
                } else {
                    rl_guanzhu.setVisibility(View.VISIBLE);
                }
            }

        } else if (url.contains("api/user/attention_user.html")) {
            // Updates the follow state from the toggle reply and switches the two buttons.
            setFocus((FocusUserVo) vo);
        } else if (url.contains("api/v222.note/get_config.html")) {
            getNoteConfigVo = (GetNoteConfigVo) vo;
            setData();
        }
    }

    private void setData() {
        // Each title is a format string filled with the matching count from the index info, in the
        // same order as the fragments in initFragment.
        if (titles == null) {
            titles = new String[]{
                    String.format(getString(R.string.s_works_s), userIndexVo.video_count),
                    String.format(getString(R.string.s_article_s), userIndexVo.news_count),
                    String.format(getString(R.string.s_zbnumb), userIndexVo.live_video_count),
                    String.format(getString(R.string.s_likes_), userIndexVo.like_count)
            };
            init();
            initTitleIndicator();
        } else {
            titles = new String[]{
                    String.format(getString(R.string.s_works_s), userIndexVo.video_count),
                    String.format(getString(R.string.s_article_s), userIndexVo.news_count),
                    String.format(getString(R.string.s_zbnumb), userIndexVo.live_video_count),
                    String.format(getString(R.string.s_likes_), userIndexVo.like_count)
            };
            titleNavigator.setAdapter(commonNavigatorAdapter());
            titleNavigator.getAdapter().notifyDataSetChanged();
            if (typeActivityResult == 35) {
                // Pushes a refresh into the first tab by calling its onActivityResult with request
                // 0 and result 1, then lets the tab reload its own list.
                list.get(0).onActivityResult(0, 1, null);
            }
        }
    }

    /**
     * 关注或取消按钮
     *
     * @param data FocusUserVo
     */
    private void setFocus(FocusUserVo data) {
        // Only 0 or 1 from the server changes the stored state. Any other value leaves
        // is_attention as it was before the event is posted.
        if (data.is_attention_user == 0) {
            userIndexVo.is_attention = 0;
        } else if (data.is_attention_user == 1) {
            userIndexVo.is_attention = 1;
        }
        // Broadcasts the new follow state with event code 0x01, so other screens can update.
        EventBus.getDefault().post(new UserEvent(0x01, userIndexVo.is_attention));
        isFocus();
    }

    /**
     * 跳转拨打电话界面
     *
     * @param phoneNumber 电话号码
     */
    private void showMakePhoneCall(String phoneNumber) {
        String phone = phoneNumber;
        // A number starting with country code 86 gets a leading plus. For example, "86123" becomes
        // "+86123", while "123" is used unchanged.
        if (phoneNumber.startsWith("86")) {
            phone = "+" + phoneNumber;
        }
        String finalPhone = phone;
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_make_phone_call;
            }

            @Override
            public void help(ViewHelper helper) {
                ((TextView) helper.getView(R.id.tv_make_phone_call)).setText(finalPhone);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                            case R.id.tv_make_phone_call:
                                // ACTION_DIAL opens the dialer with the number filled in and
                                // leaves placing the call to the user.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + finalPhone));
                                startActivity(intent);
                                break;
                        }

                    }
                }, R.id.tv_make_phone_call, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                // The dialog spans the full screen width at the bottom, and a touch outside it
                // dismisses it.
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }


    private void showRealDialog(String title) {
        // Shows the real-name prompt with the given title, passing this activity as well.
        new RealNameDialog(this, mActivity, title).show();
    }


}

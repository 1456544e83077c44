/*
 * Shows the user's saved favorites in five tabs (notes, articles, promotion links,
 * pictures/videos, chat text) and relays title-bar actions to the tab fragments. The relay works
 * by calling each fragment's onActivityResult with request 0 and an agreed result code: 19 toggles
 * edit mode, 2 carries a search keyword, and 101, 39 and 35 act on the visible tab. Fragments
 * report a chosen item back through the CollectShareListener methods, which store it with a
 * shareType. What happens next depends on pageType: a confirm dialog that calls onSend, a direct
 * send to every friend in friendList, or SendFriendActivity. Every IM send callback ends in
 * sendStatus, which finishes the screen and posts an ImEvent.
 */
package com.example.chaoyun.module.me.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.TabAdapter;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.ui.SendFriendActivity;
import com.example.chaoyun.module.im.vo.MessageInfoV2;
import com.example.chaoyun.module.me.dialog.ColletSendFriendDialog;
import com.example.chaoyun.module.me.vo.ImFavoriteVo;
import com.example.chaoyun.module.me.vo.TextFavoriteListVo;
import com.example.chaoyun.util.PrefsUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.ConsultingVo;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.ShareFriendVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.component.SolveViewPager;
import me.winds.widget.usage.TitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import common.ColorResUtil;
import download.MediaDownloader;

import callback.CollectShareListener;

import density.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectActivity extends WrapperMvpActivity<CommonPresenter> implements CollectShareListener, ColletSendFriendDialog.SendListener {

    /**
     * Intent for modes that need no chat or friends; initView falls back to TYPE_LOOK when the
     * "pageType" extra is missing.
     */
    public static Intent getIntent(Context context, int type) {
        return new Intent(context, CollectActivity.class)
                .putExtra("pageType", type);
    }

    /**
     * Use this for TYPE_SHARE_FRIEND: onSend reads mChatInfo.getType() and getId(), so the chat
     * info must be present in that mode.
     */
    public static Intent getIntent(Context context, ChatInfo mChatInfo, int type) {
        return new Intent(context, CollectActivity.class)
                .putExtra("mChatInfo", mChatInfo)
                .putExtra("pageType", type);
    }

    /**
     * Use this for TYPE_SHARE_MASS_MAILING: onSendV2 loops over friendList and sendStatus compares
     * its size, so the list must be present and non-empty.
     */
    public static Intent getIntent(Context context, List<FriendVo> friendVos, int type) {
        return new Intent(context, CollectActivity.class)
                .putExtra("friendList", (Serializable) friendVos)
                .putExtra("pageType", type);
    }

    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.s_view_pager)
    SolveViewPager mViewPager;
    /**
     * Shown only while a tab other than index 0 is selected (see onPageSelected); its click sends
     * code 39 to the visible fragment.
     */
    @BindView(R.id.ll_zhiding)
    LinearLayout ll_zhiding;
    @BindView(R.id.tv_title_left)
    TextView tvTitleLeft;
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.ll_edit_s)
    LinearLayout llEdit;
    @BindView(R.id.ll_search_group_chat)
    LinearLayout llSearchGroupChat;
    @BindView(R.id.ll_search_group_chat_v2)
    LinearLayout llSearchGroupChatV2;
    @BindView(R.id.et_input_search_group_chat)
    EditText etInputSearchGroupChat;
    @BindView(R.id.iv_del_input_search_group_chat)
    ImageView ivDelInputSearchGroupChat;

    /**
     * Last search text. It is broadcast to every fragment with result code 2, and "" clears the
     * filter.
     */
    private String keyWord;
    //0查看模式  1 分享给会话窗口
    private int pageType;
    private boolean isEditor, isSearch;
    /**
     * Tab fragments in display order. The index must match the ViewPager position and titles,
     * because the delete switch casts by index and some calls target fixed indexes 1 and 2.
     */
    private List<WrapperMvpFragment> list;

    //1 修改编辑模式 2搜索模式
    private int type = 1;
    /**
     * Five tab labels. Their count sets both the pager's offscreen limit and the indicator's tab
     * count, so it must stay equal to the fragment count.
     */
    private String[] titles;

    /**
     * Value of pageType for browsing and editing favorites.
     */
    public static final int TYPE_LOOK = 0;
    /**
     * Value of pageType for sharing one item into the chat in mChatInfo after a confirm dialog.
     */
    public static final int TYPE_SHARE_FRIEND = 1;
    /**
     * Value of pageType for sending the chosen item straight to every friend in friendList, with
     * no dialog.
     */
    public static final int TYPE_SHARE_MASS_MAILING = 2;

    ChatInfo mChatInfo;
    /**
     * Last article selection. This field and the four lists below hold what a fragment passed in,
     * but only element 0 of each is ever sent.
     */
    private List<ConsultingVo> consultingVoList;

    private List<ShareFriendVo> shareFriendVos;
    private List<ImFavoriteVo.ListDTO> listDTO;
    private List<TextFavoriteListVo.ListDTO> textFavoriteList;
    private List<VideoListVo.ListBean> noteListVo;
    private List<FriendVo> friendList;

    private TabAdapter tabadapter;
    //0-收藏，1-推广链接，2-图片视频，3-聊天内容，4-笔记
    private int shareType;
    /**
     * Index of the visible tab. Forward, pin, delete and onImEvent send their code only to the
     * fragment at this index.
     */
    private int thisShowViewPagePosition = 0;
    /**
     * Number of send callbacks (success or failure) received in mass-mailing mode. onSendV2 resets
     * it to 0, and sendStatus finishes once it reaches friendList.size().
     */
    private int massMailingNumber;

    /**
     * Needs titles and pageType to be set first, so initView calls it only after reading the
     * extras.
     */
    private void init() {
        tabadapter = new TabAdapter(getSupportFragmentManager(), initFragment());
        mViewPager.setAdapter(tabadapter);
        // With the limit equal to the tab count (5), all fragments stay attached, so the loops
        // that call every fragment reach live instances.
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: swiping to tab 0 (notes) hides ll_zhiding; tabs 1 to 4 show it.
                thisShowViewPagePosition = position;
                if (thisShowViewPagePosition != 0) {
                    ll_zhiding.setVisibility(View.VISIBLE);
                } else {
                    ll_zhiding.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Each fragment gets this activity as its CollectShareListener plus pageType, so a share from
     * any tab comes back to the onShare* methods here.
     */
    private List<WrapperMvpFragment> initFragment() {
        list = new ArrayList<>();
        list.add(NoteCollectFragment .newInstance(this, pageType));
        list.add(CollectFragment.newInstance(this, pageType));
        list.add(PromoteFragment .newInstance(this, pageType));
        list.add(PictureVideoFragment .newInstance(this, pageType));
        list.add(TextFragment.newInstance(this, pageType));
        return list;
    }

    /**
     * The search field opens the keyboard when it gains focus and broadcasts its text when the IME
     * action fires.
     */
    private void initSearch() {
        etInputSearchGroupChat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etInputSearchGroupChat, 0);
                }
            }
        });
        etInputSearchGroupChat.setHint(getString(R.string.f_search));
        etInputSearchGroupChat.setImeActionLabel(getString(R.string.f_search), EditorInfo.IME_ACTION_SEARCH);
        etInputSearchGroupChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is broadcast even when empty, which lets fragments drop a previous
                // filter.
                keyWord = etInputSearchGroupChat.getText().toString();
                if (!TextUtils.isEmpty(keyWord)) {
                }
                for (int i = 0; i < list.size(); i++) {
                    // Result code 2 with the "keyword" extra is the search channel; every fragment
                    // gets it, not only the visible one.
                    list.get(i).onActivityResult(0, 2, new Intent().putExtra("keyword", keyWord));
                }
                // Focus is switched off so the keyboard does not come back. Tapping the field
                // later turns focus back on in onViewClicked.
                etInputSearchGroupChat.setFocusable(false);
                etInputSearchGroupChat.setFocusableInTouchMode(false);
                etInputSearchGroupChat.clearFocus();
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etInputSearchGroupChat.getWindowToken(), 0);
                return true;
            }
        });
    }

    private void initTitleIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        if (((Integer) PrefsUtil.get("is_selected_position", 0)) == 2){
            commonNavigator.setAdjustMode(false);
        }else {
            commonNavigator.setAdjustMode(false);
        }

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Fixed-width underline of 30 design units, scaled by DensityUtils to the screen.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtils.scaleWidth(30));
                // Template type 2 uses the textBlue resource. Types 1 and the default parse the
                // theme color string, and Color.parseColor throws IllegalArgumentException if that
                // string is not a valid color.
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        indicator.setColors(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        break;
                    case 2:
                        indicator.setColors(ColorResUtil.getColor(R.color.textBlue));
                        break;
                    default:
                        indicator.setColors(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        break;
                }
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles[index]);
                // Horizontal padding of 20 raw pixels on each side, while the text size is scaled
                // through DensityUtils.sp.
                colorTransitionPagerTitleView.setPadding(20, 0, 20, 0);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp(30));
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.textMinor));
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        break;
                    case 2:
                        colorTransitionPagerTitleView.setSelectedColor(ColorResUtil.getColor(R.color.textBlue));
                        break;
                    default:
                        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        break;
                }
                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab label moves the pager. The binding below keeps the
                        // indicator in step when the user swipes.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);//绑定viewpager
    }

    /**
     * Share-to-chat confirm dialog for a title string (kind 0). This activity is passed as the
     * dialog's SendListener, so confirming lands in onSend.
     */
    private void showFriend(String string) {
        DialogFragment distanceTypeFragment = ColletSendFriendDialog.newInstance(this, mChatInfo, string, 0);
        distanceTypeFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        distanceTypeFragment.show(getSupportFragmentManager(), "CollectActivity");
    }

    /**
     * Same dialog, but given the whole picture/video item (kind 1).
     */
    private void showFriend(ImFavoriteVo.ListDTO string) {
        DialogFragment distanceTypeFragment = ColletSendFriendDialog.newInstance(this, mChatInfo, string, 1);
        distanceTypeFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        distanceTypeFragment.show(getSupportFragmentManager(), "CollectActivity");
    }

    /**
     * Same dialog, given only the text contents of the chat item (kind 2).
     */
    private void showFriend(TextFavoriteListVo.ListDTO string) {
        DialogFragment distanceTypeFragment = ColletSendFriendDialog.newInstance(this, mChatInfo, string.contents, 2);
        distanceTypeFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        distanceTypeFragment.show(getSupportFragmentManager(), "CollectActivity");
    }

    @Override
    public int getViewLayout() {
        return getViewLayoutStyle(R.layout.activity_collect, R.layout.activity_collect_template_one);
    }

    @Override
    public void initView(Bundle state, TitleView titleView, Intent intent) {
        // Extras are read first because init passes pageType into every fragment, and the share
        // paths rely on mChatInfo and friendList.
        pageType = getIntent().getIntExtra("pageType", TYPE_LOOK);
        mChatInfo = (ChatInfo) getIntent().getSerializableExtra("mChatInfo");
        friendList = (List<FriendVo>) getIntent().getSerializableExtra("friendList");

        // Order must match initFragment: notes, articles, promotions, pictures/videos, chats.
        titles = new String[]{getString(R.string.s_note), getString(R.string.s_article), getString(R.string.s_promote), getString(R.string.s_picture_video), getString(R.string.s_chats)};

        titleView.setTitle(getString(com.kainuokongjian.kainuokongjian.R.string.s_collection));
        // Only browsing mode offers the edit action on the right of the title bar; the share modes
        // leave it at its layout default.
        if (pageType == TYPE_LOOK) {
            tvTitleRight.setVisibility(View.VISIBLE);
            tvTitleRight.setText(getString(R.string.s_editor));
        }
        tvTitleLeft.setText(getString(R.string.s_cancel));
        // init must run before initTitleIndicator, because the indicator binds to the pager that
        // init sets up.
        init();
        initTitleIndicator();
        initSearch();
    }

    @Override
    public void loadData(Bundle state, Intent intent) {

    }

    @Override
    public int isTitleStyle() {
        // Template type 2 gets title style 3; any other template gets style 1.
        if (AutoLayoutConfig.getTemplateType() != 2) {
            return 1;

        } else {
            return 3;
        }
    }

    @Override
    public void showContentView(String s, BaseVo baseVo) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 23 is the result sendStatus sets and the request code used for SendFriendActivity.
        // Receiving it as a result leaves edit mode through onInit.
        if (resultCode == 23) {
            onInit();
        } else if (resultCode == 1) {
            if (list != null && list.size() != 0) {
                // Result 1 goes only to index 1, the CollectFragment (articles) tab; the size
                // check skips it when no fragments exist.
                list.get(1).onActivityResult(0, 1, null);
            }
        } else {
            if (list != null) {
                list.size();
            }
        }
    }


    @Override
    public void onInit() {
        // Simulates a tap on the left "cancel" text, so the tv_title_left branch of onViewClicked
        // resets the title bar and tells every fragment to leave edit mode.
        tvTitleLeft.performClick();
    }

    /**
     * Single click handler for the title bar, search bar and edit-mode action bar; each branch
     * either changes local UI state or forwards a result code to the fragments.
     */
    @OnClick({R.id.et_input_search_group_chat, R.id.ll_search_group_chat, R.id.tv_title_right, R.id.iv_del_input_search_group_chat, R.id.tv_title_left, R.id.iv_title_right, R.id.ll_zhuanfa, R.id.ll_zhiding, R.id.ll_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_input_search_group_chat:
                // Turns back on the focus that the search-submit handler switched off, so the
                // keyboard can open again.
                etInputSearchGroupChat.setFocusable(true);
                etInputSearchGroupChat.setFocusableInTouchMode(true);
                etInputSearchGroupChat.requestFocus();
                break;
            //搜索
            case me.winds.widget.R.id.iv_title_right:
                // Opens the separate search screen with request code 2.
                startActivityForResult(SearchCollectionActivity.getIntent(mActivity), 2);
                break;
            case R.id.ll_search_group_chat:
                // type 2 marks search mode, so the next tap on the right title text cancels the
                // search instead of entering edit mode.
                type = 2;
                isSearch = true;
                tvTitleRight.setText(getString(R.string.s_cancel));
                tvTitleRight.setVisibility(View.VISIBLE);
                llSearchGroupChat.setVisibility(View.GONE);
                llSearchGroupChatV2.setVisibility(View.VISIBLE);
                etInputSearchGroupChat.setFocusable(true);
                etInputSearchGroupChat.setFocusableInTouchMode(true);
                etInputSearchGroupChat.requestFocus();
                break;
            case R.id.iv_del_input_search_group_chat:
                // Clearing the text also broadcasts an empty keyword right away, so every tab goes
                // back to its unfiltered list.
                etInputSearchGroupChat.setText("");
                keyWord = "";
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).onActivityResult(0, 2, new Intent().putExtra("keyword", keyWord));
                }
                etInputSearchGroupChat.setFocusable(true);
                etInputSearchGroupChat.setFocusableInTouchMode(true);
                etInputSearchGroupChat.requestFocus();
                break;
            case com.kainuokongjian.kainuokongjian.R.id.tv_title_left:
                // Leaves edit mode: hides the action bar, restores the back icon and shows the
                // right title text again.
                llEdit.setVisibility(View.GONE);
                ivTitleLeft.setVisibility(View.VISIBLE);
                tvTitleLeft.setVisibility(View.GONE);
                tvTitleRight.setVisibility(View.VISIBLE);
                if (isEditor) {
                    if (!isSearch)
                        tvTitleRight.setText(getString(R.string.s_editor));
                    isEditor = false;
                }
                isSearch = false;
                // Result 19 with "editor" false tells every fragment to end selection mode.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).onActivityResult(0, 19, new Intent().putExtra("editor", false));
                }
                break;
            case com.kainuokongjian.kainuokongjian.R.id.tv_title_right:
                // In mode 1 this enters edit mode; in mode 2 it cancels the search and returns to
                // mode 1.
                if (type == 1) {
                    llEdit.setVisibility(View.VISIBLE);
                    ivTitleLeft.setVisibility(View.GONE);
                    tvTitleLeft.setVisibility(View.VISIBLE);
                    tvTitleRight.setVisibility(View.GONE);
                    for (int i = 0; i < list.size(); i++) {
                        // Result 19 with "editor" true switches every fragment into selection
                        // mode.
                        list.get(i).onActivityResult(0, 19, new Intent().putExtra("editor", true));
                    }
                } else if (type == 2) {
                    isSearch = true;
                    type = 1;
                    // When sharing into a chat, the right text stays hidden after the search
                    // closes, because share mode has no edit action.
                    if (pageType == TYPE_SHARE_FRIEND) {
                        tvTitleRight.setVisibility(View.GONE);
                    }
                    tvTitleRight.setText(getString(R.string.s_editor));
                    if (isEditor) {
                        tvTitleRight.setVisibility(View.GONE);
                        isEditor = false;
                    }
                    etInputSearchGroupChat.setText("");
                    llSearchGroupChat.setVisibility(View.VISIBLE);
                    llSearchGroupChatV2.setVisibility(View.GONE);
                    etInputSearchGroupChat.setFocusable(false);
                    etInputSearchGroupChat.setFocusableInTouchMode(false);
                    etInputSearchGroupChat.clearFocus();
                    // Fragments are only asked to reload when a filter was actually applied; an
                    // empty keyword means the lists are already unfiltered.
                    if (!TextUtils.isEmpty(keyWord)) {
                        keyWord = "";
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).onActivityResult(0, 2, new Intent().putExtra("keyword", keyWord));
                        }
                    }
                }
                break;
            case R.id.ll_zhuanfa:
                // Forward (101) goes only to the visible tab; the size check keeps the index
                // inside the list.
                if (list != null && list.size() > thisShowViewPagePosition) {
                    list.get(thisShowViewPagePosition).onActivityResult(0, 101, null);
                }
                break;
            case R.id.ll_zhiding:
                if (list != null && list.size() > thisShowViewPagePosition) {
                    list.get(thisShowViewPagePosition).onActivityResult(0, 39, null);
                }
                break;
            case R.id.ll_delete:
                // Before confirming a delete, the visible tab is asked how many items are
                // selected.
                String selectHint = "";
                int number = 0;
                // Example: on tab 3 the count comes from PictureVideoFragment. If it is 0, the
                // picture/video hint is shown and the dialog does not open.
                switch (thisShowViewPagePosition) {
                    //笔记
                    case 0:
                        number = ((NoteCollectFragment) list.get(thisShowViewPagePosition)).getSelectedNumber();
                        selectHint=getString(R.string.s_select_note);
                        break;
                    //收藏
                    case 1:
                        number = ((CollectFragment) list.get(thisShowViewPagePosition)).getSelectedNumber();
                        selectHint=getString(R.string.s_select_article);
                        break;
                    //推广链接
                    case 2:
                        number = ((PromoteFragment) list.get(thisShowViewPagePosition)).getSelectedNumber();
                        selectHint=getString(R.string.s_select_promotion_link);
                        break;
                    //图片视频
                    case 3:
                        number = ((PictureVideoFragment) list.get(thisShowViewPagePosition)).getSelectedNumber();
                        selectHint=getString(R.string.s_selec_picture_video);
                        break;
                    //聊天内容
                    case 4:
                        number = ((TextFragment) list.get(thisShowViewPagePosition)).getSelectedNumber();
                        selectHint=getString(R.string.s_select_chat_content);
                        break;
                }
                if (number == 0) {
                    showToast(selectHint);
                } else {
                    showDelete();
                }
                break;
        }
    }

    /**
     * Bottom confirm dialog. Pressing delete sends result 35 to the tab that is visible at the
     * time of the press.
     */
    private void showDelete() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_delete;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                            case R.id.tv_delete:
                                if (CollectActivity.this.list != null && CollectActivity.this.list.size() > thisShowViewPagePosition) {
                                    CollectActivity.this.list.get(thisShowViewPagePosition).onActivityResult(0, 35, null);
                                }
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_delete, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Tapping outside the dialog closes it, the same as cancel; it fills the screen
                // width and sits at the bottom.
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go only to index 2, the PromoteFragment tab; the size check needs at
        // least three fragments.
        if (list != null && list.size() >= 3) {
            list.get(2).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Called when the share dialog is confirmed. It sends only the first stored item of the
     * current shareType to mChatInfo. Chat type 1 passes the id as the receiver user; any other
     * type passes it as the group id.
     */
    @Override
    public void onSend() {
        showLoadingView();
        //0-收藏，1-推广链接，2-图片视频，3-聊天内容，4-笔记
        if (shareType == 0) {
            if (consultingVoList != null && consultingVoList.size() != 0) {
                String cardBusinessCardVo = new Gson().toJson(consultingVoList.get(0));
                // Articles are sent only in TYPE_SHARE_FRIEND mode; the other share types below do
                // not check pageType.
                if (pageType == TYPE_SHARE_FRIEND) {
                    if (mChatInfo.getType() == 1) {
                        sendCustomMsg(mChatInfo.getId(),null,cardBusinessCardVo);
                    } else {
                        sendCustomMsg(null, mChatInfo.getId(),cardBusinessCardVo);
                    }
                }
                // Each matched branch returns so the later shareType checks are skipped.
                return;
            }
        }
        if (shareType == 1) {
            if (shareFriendVos != null && shareFriendVos.size() != 0) {
                String cardBusinessCardVo = new Gson().toJson(shareFriendVos.get(0));
                if (mChatInfo.getType() == 1) {
                    sendCustomMsg(mChatInfo.getId(),null, cardBusinessCardVo);
                } else {
                    sendCustomMsg(null, mChatInfo.getId(), cardBusinessCardVo);
                }
                return;
            }
        }
        if (shareType == 2) {
            if (listDTO != null && listDTO.size() != 0) {
                ImFavoriteVo.ListDTO coll = listDTO.get(0);
                if (coll.type.equals("video")) {
                    // Video items go through VideoDownloadListener, which is given this activity
                    // and the item.
                    MediaDownloader.getInstance().download(coll.url, new VideoDownloadListener(this, coll));
                } else {
                    // Images are downloaded first because the IM image message is built from a
                    // local file path.
                    MediaDownloader.getInstance().downloadImage(coll.url, new MediaDownloader.DownloadCallback() {
                        @Override
                        public void onDownloadSuccess(final String path) {
                            if (mChatInfo.getType() == 1) {
                                sendImageMsg(mChatInfo.getId(),null, path);
                            } else {
                                sendImageMsg(null, mChatInfo.getId(), path);
                            }
                        }

                        @Override
                        public void onDownloading(int progress) {
                        }

                        @Override
                        public void onDownloadFailed() {
                            // The toast goes through runOnUiThread, so it runs on the main thread
                            // whatever thread calls this callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(getString(R.string.s_current_image));
                                }
                            });
                            onStopLoading();
                        }
                    });
                }
                return;
            }
        }
        if (shareType == 3) {
            if (textFavoriteList != null && textFavoriteList.size() != 0) {
                if (mChatInfo.getType() == 1) {
                    sendTextMsg(mChatInfo.getId(),null, textFavoriteList.get(0).contents);
                } else {
                    sendTextMsg(null, mChatInfo.getId(), textFavoriteList.get(0).contents);
                }
                return;
            }
        }
        if (shareType == 4) {
            if (noteListVo != null && noteListVo.size() != 0) {
                String cardBusinessCardVo = new Gson().toJson(noteListVo.get(0));
                if (mChatInfo.getType() == 1) {
                    sendCustomMsg(mChatInfo.getId(),null, cardBusinessCardVo);
                } else {
                    sendCustomMsg(null, mChatInfo.getId(), cardBusinessCardVo);
                }
                return;
            }
        }
    }

    @Override
    public void onShareNote(List<VideoListVo.ListBean> listBeans) {
        // Every onShare* method records the selection and its shareType before dispatching. onSend
        // and onSendV2 read those fields, so the order matters.
        shareType = 4;
        noteListVo = listBeans;
        if (pageType == TYPE_SHARE_FRIEND) {
            showFriend(listBeans.get(0).title);
        } else if (pageType == TYPE_SHARE_MASS_MAILING) {
            onSendV2();
        } else {
            // In browsing mode, sharing opens the friend picker with request 23; its result comes
            // back to onActivityResult.
            startActivityForResult(SendFriendActivity.getIntentGeneral(mActivity, listBeans, 18), 23);
        }
    }

    @Override
    public void onShareCollect(List<ConsultingVo> collectVo) {
        shareType = 0;
        consultingVoList = collectVo;
        if (pageType == TYPE_SHARE_FRIEND) {
            showFriend(collectVo.get(0).title);
        } else if (pageType == TYPE_SHARE_MASS_MAILING) {
            onSendV2();
        } else {
            startActivityForResult(SendFriendActivity.getIntentGeneral(mActivity, collectVo, 18), 23);
        }
    }

    @Override
    public void onSharePromote(List<ShareFriendVo> collectVo) {
        shareFriendVos = collectVo;
        shareType = 1;
        //分享会话
        if (pageType == TYPE_SHARE_FRIEND) {
            showFriend(collectVo.get(0).title);
        } else if (pageType == TYPE_SHARE_MASS_MAILING) {
            onSendV2();
        } else {
            // Promotion links open the picker through a different getIntent overload, with type 6.
            startActivityForResult(SendFriendActivity.getIntent(mActivity, collectVo, 6, ""), 23);
        }
    }

    @Override
    public void onSharePictureVideo(List<ImFavoriteVo.ListDTO> collectVo) {
        listDTO = collectVo;
        shareType = 2;
        //分享会话
        if (pageType == TYPE_SHARE_FRIEND) {
            showFriend(collectVo.get(0));
        } else if (pageType == TYPE_SHARE_MASS_MAILING) {
            onSendV2();
        } else {
            // Pictures and videos use type 7 with two empty string arguments.
            startActivityForResult(SendFriendActivity.getIntent(mActivity, collectVo, 7, "", ""), 23);
        }
    }

    @Override
    public void onShareText(List<TextFavoriteListVo.ListDTO> collectVo) {
        textFavoriteList = collectVo;
        shareType = 3;
        //分享会话
        if (pageType == TYPE_SHARE_FRIEND) {
            showFriend(collectVo.get(0));
        } else if (pageType == TYPE_SHARE_MASS_MAILING) {
            onSendV2();
        } else {
            // Chat text uses type 10 with three empty string arguments.
            startActivityForResult(SendFriendActivity.getIntent(mActivity, collectVo, 10, "", "", ""), 23);
        }
    }

    /**
     * Mass-mailing send. It resets the callback counter, then sends the first stored item once to
     * each friend as a one-to-one message, with the group id always null.
     */
    private void onSendV2() {
        //0-收藏，1-推广链接，2-图片视频，3-聊天内容，4-笔记
        massMailingNumber = 0;
        if (shareType == 0) {
            String cardBusinessCardVo;
            if (consultingVoList != null && consultingVoList.size() != 0) {
                cardBusinessCardVo = new Gson().toJson(consultingVoList.get(0));
                // One send per friend. Each callback raises massMailingNumber by one through
                // sendStatus.
                for (int i = 0; i < friendList.size(); i++) {
                    sendCustomMsg(friendList.get(i).identifier, null,cardBusinessCardVo);
                }
                return;
            }
        }

        if (shareType == 1) {
            String cardBusinessCardVo;
            if (shareFriendVos != null && shareFriendVos.size() != 0) {
                cardBusinessCardVo = new Gson().toJson(shareFriendVos.get(0));
                for (int i = 0; i < friendList.size(); i++) {
                    sendCustomMsg(friendList.get(i).identifier,null, cardBusinessCardVo);
                }
                return;
            }
        }
        if (shareType == 2) {
            if (listDTO != null && listDTO.size() != 0) {
                ImFavoriteVo.ListDTO coll = listDTO.get(0);
                if (coll.type.equals("video")) {
                    // Videos need two downloads in a row, the video file and then its cover image,
                    // before any message is built.
                    MediaDownloader.getInstance().download(coll.url, new MediaDownloader.DownloadCallback() {
                        @Override
                        public void onDownloadSuccess(final String mMd5) {
                            MediaDownloader.getInstance().downloadImage(coll.cover_image, new MediaDownloader.DownloadCallback() {
                                @Override
                                public void onDownloadSuccess(final String picturePath) {

                                    MessageInfoV2 messageInfo = new MessageInfoV2();
                                    // The video's downloaded path goes into dataurl and the
                                    // cover's path into datapath, which sendVideoMsg passes to
                                    // createVideoMessage.
                                    messageInfo.dataurl = mMd5;
                                    messageInfo.datapath = picturePath;
                                    // The format is fixed to "mp4" whatever the source file is;
                                    // duration comes from the item's video_time.
                                    messageInfo.videoType = "mp4";
                                    messageInfo.duration = coll.video_time;
                                    // The same MessageInfoV2 is reused for every friend;
                                    // sendVideoMsg creates a new IM message for each call.
                                    for (int i = 0; i < friendList.size(); i++) {
                                        sendVideoMsg(friendList.get(i).identifier,null, messageInfo);
                                    }
                                }

                                @Override
                                public void onDownloading(int progress) {
                                }

                                @Override
                                public void onDownloadFailed() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(getString(R.string.s_current_image));
                                        }
                                    });
                                    onStopLoading();
                                }
                            });
                        }

                        @Override
                        public void onDownloading(int progress) {
                        }

                        @Override
                        public void onDownloadFailed() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If the video itself fails to download, no cover download is
                                    // attempted and nothing is sent.
                                    showToast(getString(R.string.s_current_video));
                                }
                            });
                            onStopLoading();
                        }
                    });
                } else {
                    MediaDownloader.getInstance().downloadImage(coll.url, new MediaDownloader.DownloadCallback() {
                        @Override
                        public void onDownloadSuccess(final String picturePath) {
                            // One downloaded image file is shared by all the sends.
                            for (int i = 0; i < friendList.size(); i++) {
                                sendImageMsg(friendList.get(i).identifier,null, picturePath);
                            }
                        }

                        @Override
                        public void onDownloading(int progress) {
                        }

                        @Override
                        public void onDownloadFailed() {
                            showToast(getString(R.string.s_current_image));
                            onStopLoading();
                        }
                    });
                }
                return;
            }

        }

        if (shareType == 3) {
            if (textFavoriteList != null && textFavoriteList.size() != 0) {
                for (int i = 0; i < friendList.size(); i++) {
                    // Text needs no download and is sent to each friend directly.
                    sendTextMsg(friendList.get(i).identifier,null, textFavoriteList.get(0).contents);
                }
                return;
            }
        }
        if (shareType == 4) {
            String cardBusinessCardVo = "";
            if (noteListVo != null && noteListVo.size() != 0) {
                // Notes are sent as a custom message holding the note serialized to JSON.
                cardBusinessCardVo = new Gson().toJson(noteListVo.get(0));
                for (int i = 0; i < friendList.size(); i++) {
                    sendCustomMsg(friendList.get(i).identifier, null,cardBusinessCardVo);
                }
            }
        }
    }

    /**
     * Sends a plain text message with priority 0, not limited to online users, and with no
     * offline-push info. Success and failure both go to sendStatus with state 2.
     */
    public void sendTextMsg(String id,String groupId, String content) {
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(content);
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, id, groupId, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String desc) {
                sendStatus(getString(R.string.s_send_failure), null, 2);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                sendStatus(getString(R.string.s_send_success_), v2TIMMessage, 2);
            }
        });
    }
    private void sendCustomMsg(String id,String groupId, String content) {
        // The JSON text is sent as the custom message's byte payload using the platform's default
        // charset, which is UTF-8 on Android.
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(content.getBytes());
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, id, groupId, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String desc) {
                // Custom messages report state 130 on both success and failure; only the text and
                // the message object differ.
                sendStatus(getString(R.string.s_send_failure), null, 130);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                sendStatus(getString(R.string.s_send_success_), v2TIMMessage, 130);
            }
        });
    }


    /**
     * Builds an image message from a local file path; state 32 is passed on in both outcomes.
     */
    public void sendImageMsg(String id,String groupId, String path) {
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(path);
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, id, groupId, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String desc) {
                sendStatus(getString(R.string.s_send_failure), null, 32);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                sendStatus(getString(R.string.s_send_success_), v2TIMMessage, 32);
            }
        });
    }

    /**
     * Shared end point for every send callback. In share-to-chat mode the first callback finishes
     * the screen; in mass mode only the callback that brings the count up to friendList.size()
     * does. Example: with 3 friends, the third callback finishes, and its outcome decides which
     * text the toast shows.
     */
    public void sendStatus(String s, V2TIMMessage v2TIMMessage, int mState) {
        if (pageType == TYPE_SHARE_FRIEND) {
            if (!isFinishing()) {
                // Result 23 tells the caller a send completed, matching the code this activity
                // itself reacts to in onActivityResult.
                setResult(23);
                showToast(s, R.mipmap.chenggon);
                onStopLoading();
                finish();
                // onInit runs after finish() and resets the title bar and the fragments' edit
                // mode.
                onInit();
            }
            // Posted even when the activity is already finishing, so ImEvent subscribers with
            // state 17 still hear about the sent message.
            EventBus.getDefault().post(new ImEvent(17, v2TIMMessage, mState));
        } else if (pageType == TYPE_SHARE_MASS_MAILING) {
            massMailingNumber += 1;
            // finish only once every recipient has been answered
            if (massMailingNumber >= friendList.size()) {
                if (!isFinishing()) {
                    setResult(23);
                    showToast(s, R.mipmap.chenggon);
                    onStopLoading();
                    finish();
                    onInit();
                }
                EventBus.getDefault().post(new ImEvent(17, v2TIMMessage, mState));
            }
        }
    }

    /**
     * Builds a video message from the downloaded video path, the fixed type, the duration and the
     * cover path; state 64 is passed on in both outcomes.
     */
    public void sendVideoMsg(String id,String groupId, MessageInfoV2 messageInfo) {
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createVideoMessage(messageInfo.dataurl, messageInfo.videoType, messageInfo.duration, messageInfo.datapath);
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, id, groupId, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String desc) {
                sendStatus(getString(R.string.s_send_failure), null, 64);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                sendStatus(getString(R.string.s_send_success_), v2TIMMessage, 64);
            }
        });
    }

    /**
     * Receives ImEvent through EventBus when this object is registered. State 17 is the value
     * sendStatus posts, and it makes the visible tab handle result 102.
     */
    @Subscribe
    public void onImEvent(ImEvent event) {
        if (event.im_State == 17) {
            if (list != null && list.size() > thisShowViewPagePosition) {
                list.get(thisShowViewPagePosition).onActivityResult(0, 102, null);
            }
        }
    }
}

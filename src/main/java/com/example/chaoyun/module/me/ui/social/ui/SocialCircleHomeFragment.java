/*
 * Hosts the social circle home screen: a two-tab pager of SocialCircleFragment pages under a
 * themed title indicator, an unread-notice bar and a publish button. Every server reply arrives in
 * showContentView, which picks a branch by URL. Publishing is a chain of requests (real-name
 * check, disabled-state check, daily limit), and only the last step opens the release type sheet.
 * Activity and permission results with known codes are passed to both child pages held in list.
 * The notice bar is filled from the server on load and refreshed from SjqNoticeEvent posts.
 */
package com.example.chaoyun.module.me.ui.social.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.dialog.VipOpenDialog;
import com.example.chaoyun.module.me.vo.CheckVipPermissionVo;
import com.example.chaoyun.module.me.vo.DayMaxLimitVo;
import com.example.chaoyun.module.me.vo.DisableVo;
import com.example.chaoyun.module.news.vo.MustAuthVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.tencent.qcloud.tuikit.timcommon.vo.NoticeVoV2;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.autolayout.BaseView;
import me.winds.widget.component.SolveViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import common.ColorResUtil;

import event.SjqNoticeEvent;

import network.ApiError;

import density.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import org.greenrobot.eventbus.Subscribe;

public class SocialCircleHomeFragment extends WrapperMvpFragment<CommonPresenter> {
    /**
     * Values for the type argument. TYPE_MAIN hides the back arrow in initView, and TYPE_ME is
     * used when the argument is missing.
     */
    public static final int TYPE_ME = 1;
    public static final int TYPE_MAIN = 2;
    @BindView(R.id.status_bar_view)
    BaseView statusBarView;
    @BindView(R.id.iv_social_title_left)
    ImageView iv_social_title_left;
    @BindView(R.id.iv_notice_head)
    ImageView iv_notice_head;
    @BindView(R.id.tv_social_title_center)
    TextView tv_social_title_center;
    @BindView(R.id.tv_notice_number)
    TextView tv_notice_number;
    @BindView(R.id.ll_notice)
    LinearLayout ll_notice;
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.s_view_pager)
    SolveViewPager mViewPager;
    /**
     * Tab titles. Their count (2) sets both the pager's offscreen limit and the indicator's page
     * count, so they are built in initView before init runs.
     */
    private String[] titles;
    private int type;
    /**
     * Both child pages, kept so activity and permission results can be forwarded to them. It is
     * null until initFragment runs.
     */
    private List<WrapperMvpFragment> list;
    private String social_circle_name;
    /**
     * Last disable_state from the server. A value of 1 means publishing stops at the disabled
     * notice dialog.
     */
    private int disable_state;
    private int thisShowViewPagePosition;
    private TabAdapter tabadapter;

    /**
     * Name and type travel in the arguments so they survive re-creation of the fragment. initView
     * reads them back.
     */
    public static SocialCircleHomeFragment newInstance(String social_circle_name,int type) {
        SocialCircleHomeFragment fragment = new SocialCircleHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("social_circle_name",social_circle_name);
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return getViewLayoutStyle(R.layout.activity_social_circle,R.layout.activity_social_circle_template_one,R.layout.activity_social_circle_template_red,R.layout.activity_social_circle_template_black, R.layout.activity_social_circle_template_rote_red);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // In TYPE_MAIN the left arrow is hidden, because that arrow finishes the host activity in
        // onViewClicked.
        type = getArguments().getInt("type",TYPE_ME);
        if (type == TYPE_MAIN){
            iv_social_title_left.setVisibility(View.GONE);
        }
        social_circle_name = getArguments().getString("social_circle_name");
        tv_social_title_center.setText(social_circle_name);
        // The titles must exist before init and initTitleIndicator, because both size themselves
        // from titles.length.
        titles = new String[]{getString(R.string.s_square),getString(R.string.s_chum)};
        init();
        initTitleIndicator();
    }
    private void init() {
        tabadapter = new TabAdapter(getChildFragmentManager(), initFragment());
        mViewPager.setAdapter(tabadapter);
        // A limit equal to the page count (2) keeps both pages alive, so neither is rebuilt when
        // switching tabs.
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                thisShowViewPagePosition = position;
                // The second tab needs a login. Without one, the login screen opens and the pager
                // snaps back to the first tab. Title clicks also go through setCurrentItem, so
                // they hit the same check.
                if (position == 1 && !WrapperApplication.isLogin()){
                    startActivity(LoginActivity.getIntent(_mActivity));
                    mViewPager.setCurrentItem(0);
                }
            }
        });

    }

    /**
     * The two pages show the same circle and differ only in the second argument: 1 for the first
     * tab, 2 for the second.
     */
    private List<WrapperMvpFragment> initFragment() {
        list = new ArrayList<>();
        list.add(SocialCircleFragment.newInstance(social_circle_name,1));
        list.add(SocialCircleFragment.newInstance(social_circle_name,2));
        return list;
    }

    private void initTitleIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(_mActivity);
        // Adjust mode spreads the two titles across the full indicator width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtils.scaleWidth(30));
                // Indicator colour depends on the template. Template 1 and any unlisted value
                // (such as 5) parse the theme colour string, 2 and 3 use blue, 4 uses colorFore
                // and 6 uses rose red.
                switch (AutoLayoutConfig.getTemplateType()){
                    case 1:
                        indicator.setColors(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        break;
                    case 2:
                    case 3:
                        indicator.setColors(ColorResUtil.getColor(R.color.textBlue));
                        break;
                    case 4:
                        indicator.setColors(ColorResUtil.getColor(R.color.colorFore));
                        break;
                    case 6:
                        indicator.setColors(ColorResUtil.getColor(com.kainuokongjian.kainuokongjian.R.color.textRoseRed));
                        break;
                    default:
                        indicator.setColors(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                }

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setPadding(20, 0, 20, 0);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.scaleWidth(30));
                // Same template switch as the indicator, plus an unselected colour. Templates 2
                // and 3 share the selected blue but differ in their normal colour.
                switch (AutoLayoutConfig.getTemplateType()){
                    case 1:
                        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.textLesser));
                        break;
                    case 2:
                        colorTransitionPagerTitleView.setSelectedColor(ColorResUtil.getColor(R.color.textBlue));
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.textSuper));
                        break;
                    case 3:
                        colorTransitionPagerTitleView.setSelectedColor(ColorResUtil.getColor(R.color.textBlue));
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.textE5));
                        break;
                    case 4:
                        colorTransitionPagerTitleView.setSelectedColor(ColorResUtil.getColor(R.color.colorFore));
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.colorBack));
                        break;
                    case 6:
                        colorTransitionPagerTitleView.setSelectedColor(ColorResUtil.getColor(com.kainuokongjian.kainuokongjian.R.color.textRoseRed));
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.textMain));
                        break;
                    default:
                        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.textLesser));
                }

                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Changing the pager item also moves the indicator, through the binding
                        // made below, and runs the login check in onPageSelected.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

        });
        mIndicator.setNavigator(commonNavigator);
        // Binding after setNavigator lets the indicator follow the pager's scrolling and
        // selection.
        ViewPagerHelper.bind(mIndicator, mViewPager);

    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // Only the unread-notice count is fetched on load. The publish checks wait until the
        // button is tapped.
        getScReadyNotice();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes: 70 is forwarded to both pages, 35 hides the notice bar and is also
        // forwarded, and 41 only hides the bar. Other codes are ignored here.
        if (resultCode == 70) {
            // Guards against a result arriving before initFragment has built the page list.
            if (list == null || list.size() == 0){
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                list.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }else if (resultCode == 35){
            ll_notice.setVisibility(View.GONE);
            if (list == null || list.size() == 0){
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                list.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }else if (resultCode == 41){
            ll_notice.setVisibility(View.GONE);

        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The immersive status bar is set up against statusBarView each time the fragment becomes
        // visible.
        setImmerSionBar(statusBarView);
    }

    @OnClick({R.id.iv_social_title_left, R.id.iv_social_title_right, R.id.ll_notice })
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_social_title_left:
                getActivity().finish();
                break;
            case R.id.iv_social_title_right:
                  // Publishing starts with the real-name check. Without a login, the user goes to
                  // the login screen and nothing is requested.
                  if (WrapperApplication.isLogin()){
                      getMustAuth();
                  }else {
                      startActivity(LoginActivity.getIntent(_mActivity));
                  }
                break;
            case R.id.ll_notice:
                // Started with request code 70. The result code the notice screen returns then
                // decides in onActivityResult whether the bar hides.
                startActivityForResult(SocialCircleNoticeActivity.setIntent(_mActivity),70);
                break;
        }
    }
    private void getMustAuth() {
        // First step of the publish chain, answered under check_sys_must_auth in showContentView.
        // This call leaves the presenter's dialog flag as it was last set.
        this.presenter.postData("api/user/check_sys_must_auth.html",new HeaderParams().getParams(), new ParamsBuilder().build(), MustAuthVo.class);
    }
    private void getDisableSocialCircleState() {
        // Turns the presenter's dialog flag on for this request, while getScReadyNotice turns it
        // off. The flag keeps its last value for later calls.
        presenter.setNeedDialog(true);
        this.presenter.postData("api/social_circle/get_disable_social_circle_state.html",new HeaderParams().getParams(), new ParamsBuilder().withDefaults().build(), DisableVo.class);
    }
    private void getScReadyNotice() {
        presenter.setNeedDialog(false);
        this.presenter.postData("api/social_circle/get_not_ready_notice_info.html",new HeaderParams().getParams(), new ParamsBuilder().build(), NoticeVoV2.class);
    }

    private void getDayLimit(){
        // Sends null instead of built parameters. If the request fails, onError still opens the
        // release sheet with a compression value of "0".
        presenter.postData("api/v182.social_circle/get_user_day_max_limit.html",new HeaderParams().getParams(),null,DayMaxLimitVo.class);

    }

    /**
     * 显示APP停用提示弹窗
     */
    private void showAppDisableDialog(){
        new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_app_disable;
            }

            @Override
            public void help(ViewHelper helper) {
                TextView tvDisableTitle = (TextView) helper.getView(R.id.tv_disable_title);
                // The format string receives the circle name twice, once for each of its two
                // placeholders.
                tvDisableTitle.setText(String.format(getString(R.string.s_sjqjy), social_circle_name, social_circle_name));
                tvDisableTitle.setTextColor(_mActivity.getColor(R.color.textMain));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.tv_i_know){
                            dismiss();
                        }
                    }
                },R.id.tv_i_know);

            }
            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                // Width is 620 scaled by DensityUtils.scaleWidth; height wraps the content.
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();

    }

    @Subscribe
    public void onNoticeEvent(final SjqNoticeEvent event) {
        // EventBus may call this on the posting thread, so the view updates are moved onto the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A count of 0 hides the bar, but the text and avatar are still updated.
                ll_notice.setVisibility(event.count >0? View.VISIBLE: View.GONE);
                tv_notice_number.setText(String.format(getString(R.string.s_weidu), String.valueOf(event.count)));
                ImageManager.loadImage(_mActivity,iv_notice_head,event.headerImage);
            }
        });
    }
    private void showRealDialog(String content){
        new RealNameAuthDialog(SocialCircleHomeFragment.this,_mActivity,content).show();
    }
    private void showReleaseType(String mVideoCompression) {
        // Template 2 gets its own sheet with different view ids and a fixed height. Every other
        // template uses the default sheet with wrapped height.
        if (AutoLayoutConfig.getTemplateType() != 2){
            new WrapperDialog(_mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_release_type;
                }
                @Override
                public void help(ViewHelper helper) {
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()){
                                case R.id.tv_issued_by:
                                    // Choices 1 and 2 are passed to ReleaseSocialCircleActivity
                                    // with the daily-limit reply's compression value. The activity
                                    // is started with request code 70, and a result code of 70
                                    // from it is forwarded to both pages.
                                    startActivityForResult(ReleaseSocialCircleActivity.getIntent(_mActivity,mVideoCompression,1,false),70);
                                    break;
                                case R.id.tv_released_video:
                                    startActivityForResult(ReleaseSocialCircleActivity.getIntent(_mActivity,mVideoCompression,2,false),70);
                                    break;
                            }
                            // Every listed id, cancel included, ends here, so any tap closes the
                            // sheet.
                            dismiss();
                        }
                    },R.id.tv_issued_by,R.id.tv_released_video,R.id.tv_cancel);
                }
                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(true);
                    setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                }
            }.show();
        }else {
            // The same two release choices, but on the template 2 layout with ll_ and iv_cancel
            // ids.
            new WrapperDialog(_mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_release_type_template_one;
                }
                @Override
                public void help(ViewHelper helper) {
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()){
                                case R.id.ll_issued_by:
                                    startActivityForResult(ReleaseSocialCircleActivity.getIntent(_mActivity,mVideoCompression,1,false),70);
                                    break;
                                case R.id.ll_released_video:
                                    startActivityForResult(ReleaseSocialCircleActivity.getIntent(_mActivity,mVideoCompression,2,false),70);
                                    break;
                            }
                            dismiss();
                        }
                    },R.id.iv_cancel,R.id.ll_issued_by,R.id.ll_released_video);
                }
                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(true);
                    // Fixed height of 930 scaled by DensityUtils.scaleWidth, instead of wrapping the
                    // content.
                    setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.scaleWidth(930), Gravity.BOTTOM);
                }
            }.show();
        }
    }

    @Override
    public void showContentView(String url, BaseVo response) {
        // Replies are matched by URL substring. The chain runs must_auth, then disable state, then
        // day limit, then the release sheet, and each step can stop it.
        if (url.contains("api/social_circle/get_disable_social_circle_state.html")){
            DisableVo disableVo = (DisableVo) response;
            disable_state = disableVo.disable_state;
            // A state of 1 ends the chain at the disabled notice. Any other value moves on to the
            // daily-limit request.
            if (disable_state == 1){
                showAppDisableDialog();
            }else {
                getDayLimit();
            }
        }else  if (url.contains("api/social_circle/get_not_ready_notice_info.html")){
            NoticeVoV2 noticeVo = (NoticeVoV2) response;
            // The unread count and timestamp are cached in MMKV under unread_number and last_time
            // before the bar is updated.
            WrapperApplication.getMmkv().encode("unread_number",noticeVo.notice_num);
            WrapperApplication.getMmkv().encode("last_time",noticeVo.date_time);
            ll_notice.setVisibility(noticeVo.notice_num >0? View.VISIBLE: View.GONE);
            ImageManager.loadImage(_mActivity,iv_notice_head,noticeVo.header_image);
            tv_notice_number.setText(String.format(getString(R.string.s_weidu), String.valueOf(noticeVo.notice_num)));
        }
        else if (url.contains("api/v182.social_circle/get_user_day_max_limit.html")){
            DayMaxLimitVo mDayMaxLimitVo = (DayMaxLimitVo) response;
            // An is_submit of 0 means publishing is blocked for the day, and only the server's tip
            // is shown.
            if (mDayMaxLimitVo.is_submit == 0){
                showToast(mDayMaxLimitVo.tip);
            }else {
                showReleaseType(mDayMaxLimitVo.video_compression);
            }
        }else if (url.contains("api/v216.user_vip/check_vip_permission.html")){
            CheckVipPermissionVo mCheckVipPermissionVo = (CheckVipPermissionVo) response;
            // A VIP result of 1 continues into the disable-state check. Any other value opens the
            // VIP dialog for vip_name.
            if (mCheckVipPermissionVo.result == 1){
                getDisableSocialCircleState();
            }else {
                showVipDialog(mCheckVipPermissionVo.vip_name);
            }
        }else if (url.contains("api/user/check_sys_must_auth.html")){
            MustAuthVo mustAuthVo = (MustAuthVo) response;
            // A state of "0" stops at the real-name dialog. Any other value moves on to the
            // disable-state check.
            if (mustAuthVo.state.equals("0")){
                showRealDialog(getString(R.string.s_qxwcsmrz));
            }else {
                getDisableSocialCircleState();
            }
        }
    }
    //权限弹框
    private void showVipDialog(String vip_name) {
        // Shown as a bottom-styled dialog through the child fragment manager, tagged with this
        // class name.
        DialogFragment dialog = VipOpenDialog.newInstance(vip_name);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getChildFragmentManager(), "SocialCircleHomeFragment");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int denied= 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == -1) {
                denied=1;
                break;
            }
        }
        // Codes 33 and 40 belong to the child pages (33 is the image save request), so the results
        // are passed to both of them. Other codes stop here.
        if (requestCode == 33 || requestCode == 40) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        }
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        // A failed day-limit request does not block publishing: the release sheet opens with a
        // compression value of "0".
        if (error.getUrl().contains("api/v182.social_circle/get_user_day_max_limit.html")){
            showReleaseType("0");
        }
    }
}

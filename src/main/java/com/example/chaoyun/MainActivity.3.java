package com.example.chaoyun;
import android.content.Context;
import androidx.multidex.MultiDex;

import butterknife.BindView;

import com.alipay.face.api.ZIMFacade;
import com.easyder.wrapper.base.adapter.TabAdapter;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.PlatformBaseVo;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.MaterialLibrary.ui.MaterialLibraryActivityFragment;
import com.example.chaoyun.module.found.FoundFragmentV2;
import com.example.chaoyun.module.found.FoundFragmentV2TemplateOne;
import com.example.chaoyun.module.home.HomeFragment;
import com.example.chaoyun.module.home.HomeFragmentCustom;
import com.example.chaoyun.module.home.HomeFragmentV1;
import com.example.chaoyun.module.home.HomeFragmentV2;
import com.example.chaoyun.module.home.HomeFragmentV3;
import com.example.chaoyun.module.home.HomeFragmentV4SY;
import com.example.chaoyun.module.home.ui.SelLiveOrVideoDialogV2;
import com.example.chaoyun.module.home.vo.ZZGZVo;
import com.example.chaoyun.module.im.ImFragment;
import com.example.chaoyun.module.im.ui.QrGroupScanningCodeActivity;
import com.example.chaoyun.module.im.vo.QrVo;
import com.example.chaoyun.module.me.MeFragment;
import com.example.chaoyun.module.me.ui.social.ui.SocialCircleHomeFragment;
import com.example.chaoyun.module.me.vo.TabVo;
import com.example.chaoyun.module.me.vo.UserInfoIdVo;
import com.example.chaoyun.module.news.MessageFragmentV3_New_Im;
import com.example.chaoyun.module.note.HomeNotefragment;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.module.webview.ui.WebViewFragment222;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.RsaDataCrypto;
import com.example.chaoyun.videoplayer.util.VideoPlayerInit;
import com.example.chaoyun.widget.WidgetManager;
import com.google.gson.Gson;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.tencent.live2.V2TXLivePremier;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.tencent.rtmp.TXLiveBase;
import com.umeng.commonsdk.utils.UMUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.cluster.tabbar.NormalTabItem;
import me.winds.widget.cluster.tabbar.TabBar;
import me.winds.widget.component.ScrollableViewPager;

import net.TabState;
import net.NetworkClient;
import event.ScrollToTopEvent;

import push.PushSetup;

public class MainActivity extends WrapperMvpActivity<CommonPresenter> implements
        UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, PermissionUtils.PermissionCallback, ITUINotification {

    @BindView(R.id.mTabBar)
    TabBar mTabBar;
    @BindView(R.id.mViewPager)
    ScrollableViewPager mViewPager;

    private List<TabVo> tabVoList = new ArrayList<>();
    private List<WrapperMvpFragment> list;
    /**
     * Updated by onTabShown to the index most recently shown.
     */
    private int thisSHowTabPosition;
    private List<TabVo> tabBarList;
    private String social_circle_name;
    private TabAdapter adapter;
    private ConfigsVo configsVo;
    /**
     * Timestamp of the latest reselect, in milliseconds.
     */
    private long erTime;
    /**
     * Timestamp of the first tap in a pending double tap, or 0 after one has fired.
     */
    private long ScTime;
    private SelLiveOrVideoDialogV2 fragment;
    private int type;
    private QrVo qrVo;
    private MMKV mmkv;

    /**
     * Does nothing when logged out or when there is no presenter. The flag controls whether the
     * request shows a loading dialog.
     */
    private void getWhetherRealName(boolean bool) {
        if (!WrapperApplication.isLoggedIn()) return;
        if (this.presenter != null) {
            ((CommonPresenter) this.presenter).setNeedDialog(bool);
            ((CommonPresenter) this.presenter).
                    postData("api/user/get_user_info", new HeaderParams().getParams(), new ParamsBuilder().build(), UserInfoIdVo.class);
        }

    }

    private void getZiZhiYuGuiZhe() {
        // This request runs without a loading dialog.
        presenter.setNeedDialog(false);
        ((CommonPresenter) presenter).postData("api/v228.common/get_zzgz_info.html",
                new HeaderParams().getParams(), new ParamsBuilder().build(),
                ZZGZVo.class);
    }

    public static boolean hasNavigationBar(Context context) {
        // getIdentifier returns 0 when the resource is unknown. This checks only that the platform
        // defines a navigation bar height, not that a bar is shown.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0;
    }

    /**
     * A link containing "type=2" carries an encrypted JSON payload; any other value is parsed as
     * plain JSON. Any exception from decrypting, parsing or reading null fields falls through to
     * the catch block. loadUrl must not be null, because the catch block reads it as well.
     */
    private void identifyQr(String loadUrl) {
        try {
            if (loadUrl.contains("type=2")) {
                // The offset 8 is the length of "rsadata=", so everything after that marker up to
                // the end of the string is taken as the ciphertext. For "…&rsadata=XYZ" the result
                // is "XYZ", which means rsadata must be the last parameter.
                String rsadata = loadUrl.substring(loadUrl.indexOf("rsadata=") + 8);
                rsadata = RsaDataCrypto.decrypt(rsadata, RsaDataCrypto.loadKey(RsaDataCrypto.KEY));
                qrVo = new Gson().fromJson(rsadata, QrVo.class);
            } else {
                qrVo = new Gson().fromJson(loadUrl, QrVo.class);
            }
            if (qrVo == null) return;
            // Type "1" adds a group friend, "2" opens the group scan page, "3" and "4" query the
            // code status, and anything else is rejected as invalid.
            switch (qrVo.type) {
                case "1":
                    // A group friend is added only when the code comes from the same app label as
                    // the current config. A null app_label throws and ends up in the catch path.
                    if (qrVo.app_label.equals(configsVo.app_label)) {
                        //添加群好友
                        getFriendList(qrVo.chat_id);
                    } else
                        showToast(getString(R.string.s_user_added_has));
                    break;
                case "2":
                    startActivity(QrGroupScanningCodeActivity.getIntent(mActivity, qrVo));
                    break;
                case "3":
                case "4":
                    getQrCodeStatus();
                    break;
                default:
                    showToast(getString(R.string.s_invalid_qr_code));
                    break;
            }
        } catch (Exception e) {
            // Text that is not a readable code is handled only if it is an https link. When the
            // "is_webveiw_qr" flag is set, the link is just stored under "is_webveiw_qr_str" and
            // no page opens. Otherwise it opens in a web view with an empty title, and any other
            // text gets the unsupported toast.
            if (loadUrl.startsWith("https://")) {
                if (WrapperApplication.getMmkv().decodeBool("is_webveiw_qr")) {
                    WrapperApplication.getMmkv().encode("is_webveiw_qr_str", loadUrl);
                    return;
                }
                WebParameterVo webParameterVo = new WebParameterVo();
                webParameterVo.title = "";
                webParameterVo.loadUrl = loadUrl;
                startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 3));
                return;
            }
            showToast(getString(R.string.s_not_supported_yet));
        }
    }

    private void initPushSDK() {
        // In the main process push setup runs on a new background thread. Other processes run it
        // on the calling thread.
        if (UMUtils.isMainProgress(this)) {
            // 主进程中在子线程初始化推送
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushSetup.initUmengPush(MainActivity.this.getApplicationContext());
                }
            }).start();
        } else {
            PushSetup.initUmengPush(getApplicationContext());
        }

    }


    /**
     * 通过反射初始化直播组件
     */
    private void initSceneManager() {
        // The class is looked up by name, so if it or its init method is absent, only an error is
        // logged. init must be static, because it is invoked with a null receiver.
        try {
            Class<?> aClass = Class.forName("com.example.chaoyun.scenes.OooO");
            Method init = aClass.getMethod("init",
                    WrapperApplication.class,
                    String.class,
                    String.class
            );
            init.invoke(null, WrapperApplication.getInstance(), AppConstants2.LICENCE_URL, AppConstants2.LICENCE_KEY);
        } catch (ClassNotFoundException | NoSuchMethodException
                | IllegalAccessException | InvocationTargetException e) {
            TUIKitLog.e("TAG", "initTUIKitLive error: " + e.getMessage());
        }

    }

    private void initTab() {
        setInvalidClick(true);
        tabVoList.clear();
        // Menus are turned into tabs only while tabBarList is still null. tabVoList is cleared
        // above on every call and is refilled only inside this block.
        if (tabBarList == null) {
            tabBarList = new ArrayList<>();
            // homeType is reset before the menus are scanned, so it reads "5" only if this config
            // contains a type "6" menu.
            TabState.homeType = "";
            for (int i = 0; i < configsVo.menus.size(); i++) {
                ConfigsVo.MenusDataBean menusDataBean = this.configsVo.menus.get(i);
                String type = menusDataBean.type;
                switch (type) {
                    case "1":
                        // The first TabVo argument becomes the tab item id used in setup and in
                        // the first-tab checks below. Several menu types share an id, for example
                        // 0 for types 2, 3, 4 and 17.
                        tabBarList.add(new TabVo(12, 1, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected,
                                HomeFragmentCustom.newInstance(menusDataBean.tmp_id)));
                        break;
                    case "2": // 原首页
                        tabBarList.add(new TabVo(0, 2, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected,
                                HomeFragmentV1.newInstance()));
                        break;
                    case "3": // 双首页
                        tabBarList.add(new TabVo(0, 3, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected,
                                HomeFragmentV2.newInstance()));
                        break;
                    case "4": // 模板双首页
                        tabBarList.add(new TabVo(0, 4, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected,
                                HomeFragmentV3.newInstance(menusDataBean.cus_cate_list)));
                        break;
                    case "5": // 首页
                        tabBarList.add(new TabVo(11, 5, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected,
                                HomeFragment.newInstance()));
                        break;
                    case "6":
                        TabState.homeType = "5";
                        tabBarList.add(new TabVo(6, 6, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected,
                                HomeFragmentV4SY.newInstance(menusDataBean, i)));
                        break;
                    case "7":  // 我的
                        tabBarList.add(new TabVo(5, 7, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, MeFragment.newInstance()));
                        break;
                    case "8":  // WEB页面
                        tabBarList.add(new TabVo(7, 8, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, WebViewFragment222.newInstance(menusDataBean)));
                        break;
                    case "9": /* 消息 */
                        tabBarList.add(new TabVo(1, 9, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, ImFragment.newInstance()));
                        break;
                    case "10": // 圈子
                        // 部分主题样式使用模板一的发现页
                        int appthenmetype = AutoLayoutConfig.getThemeType();
                        // Theme types 2, 3, 4 and 6 use the template-one found page. All other
                        // themes use the standard one.
                        if (appthenmetype == 2 || appthenmetype == 3 || appthenmetype == 4 || appthenmetype == 6)
                            tabBarList.add(new TabVo(2, 10, getIcon(menusDataBean.icon),
                                    menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, FoundFragmentV2TemplateOne.newInstance(0)));
                        else
                            tabBarList.add(new TabVo(2, 10, getIcon(menusDataBean.icon),
                                    menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, FoundFragmentV2.newInstance(0)));
                        break;
                    case "11": // 通讯录
                        tabBarList.add(new TabVo(3, 11, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, MessageFragmentV3_New_Im.newInstance(menusDataBean.show_book)));
                        break;
                    case "12": //社交圈
                        tabBarList.add(new TabVo(8, 12, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, SocialCircleHomeFragment.newInstance(menusDataBean.title, 2)));
                        break;
                    case "13":
                        // The social circle name comes from the user profile when logged in.
                        // Otherwise the menu title is used.
                        if (WrapperApplication.isLoggedIn()) {
                            social_circle_name = WrapperApplication.getUserInfo().social_circle_name;
                        } else {
                            social_circle_name = menusDataBean.title;
                        }
                        tabBarList.add(new TabVo(9, 13, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, MeFragment.newInstance()));

                        break;
                    case "14":
                        tabBarList.add(new TabVo(10, 14, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, MeFragment.newInstance()));
                        break;
                    case "15":
                        tabBarList.add(new TabVo(4, 15, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, MeFragment.newInstance()));
                        break;
                    case "16":
                        tabBarList.add(new TabVo(13, 16, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, MeFragment.newInstance()));
                        break;
                    case "17":  // 随记
                        tabBarList.add(new TabVo(0, 17, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, HomeNotefragment.newInstance()));
                        break;
                    case "18":  // 素材文库
                        tabBarList.add(new TabVo(18, 18, getIcon(menusDataBean.icon),
                                menusDataBean.title, menusDataBean.cus_icon_unselect, menusDataBean.cus_icon_selected, MaterialLibraryActivityFragment.newInstance()));
                        break;

                }
            }
            tabVoList.addAll(tabBarList);
        }
        if (tabVoList != null && tabVoList.size() != 0) {
            if (tabVoList.get(0).id == 0) {
                // These two flags record whether the first tab has id 0 or id 6, so other screens
                // can read them. Both are written only when at least one tab exists.
                mmkv.encode("is_main_activity_tab_item_one_is_home", true);
            } else {
                mmkv.encode("is_main_activity_tab_item_one_is_home", false);
            }
            if (tabVoList.get(0).id == 6) {
                mmkv.encode("is_main_activity_tab_item_one_is_home_v6", true);
            } else {
                mmkv.encode("is_main_activity_tab_item_one_is_home_v6", false);
            }
        }

        list = new ArrayList<>();
        for (int i = 0, len = tabVoList.size(); i < len; i++) {
            TabVo tabVo = tabVoList.get(i);
            list.add(tabVo.fragment);
            mTabBar.addItem(new NormalTabItem(mActivity)
                    .setup(tabVo.id, tabVo.img, tabVo.name, tabVo.cus_icon_unselect, tabVo.cus_icon_selected));
        }

        adapter = new TabAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(adapter);
        // The limit is set to the tab count, so no tab fragment is destroyed when the user swipes
        // between tabs.
        mViewPager.setOffscreenPageLimit(list.size());
        currentItem();
        showZZGZTextView(0);
        showRedBaoYu(0);
        mTabBar.setOnTabSelectedListener(new TabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index, int prevIndex) {
                // Selection events that arrive before the adapter is attached are ignored.
                if (mViewPager == null || mViewPager.getAdapter() == null) {
                    return;
                }
                onTabClick(index, prevIndex);
            }

            @Override
            public void onTabReselected(int index) {
                // Reselecting a web tab sends its visible hint again.
                if (getTaber(index) == 7) {
                    if (tabVoList.get(index).fragment instanceof WebViewFragment222) {
                        ((WebViewFragment222) tabVoList.get(index).fragment).setUserVisibleHint(true);
                    }
                }
                setInvalidClick(false);
                if (getTaberItem(index) == 3) {
                    //双击滚动置顶
                    erTime = System.currentTimeMillis();
                    // Two reselects of the tab within 500 ms count as a double tap. Example: taps
                    // at 1000 and 1400 give 400, which is at most 500, so the event is posted.
                    // ScTime is then reset to 0, so a third tap at 1700 starts a new pair instead
                    // of firing again.
                    if (erTime - ScTime <= 500) {
                        ScTime = 0;
                        oOo0o.OooO_2.OooO0o().OooOOOO(new ScrollToTopEvent());
                    } else {
                        ScTime = erTime;
                    }
                }
            }

            @Override
            public void onTabShown(int index) {
                thisSHowTabPosition = index;
            }

            @Override
            public boolean onInterceptTabSelect(int index, int prevIndex) {
                setInvalidClick(true);
                switch (getTaber(index)) {
                    case 9: //社交圈
                        if (WrapperApplication.isLoggedIn()) {
                            getDisableSocialCircleState();
                        } else {
                            startActivity(LoginActivity.getIntent(mActivity));
                        }
                        return true;
                    case 10:
                        if (WrapperApplication.isLoggedIn()) {
                            showSelectedLiveOrVideoDialog();
                        } else {
                            startActivity(LoginActivity.getIntent(mActivity));
                        }
                        return true;
                    case 1:  //群组消息
                        if (configsVo.im_open_status == 0) {
                            showToast(getString(R.string.s_im_not));
                            return true;
                        }
                        if (!WrapperApplication.isLoggedIn()) {
                            startActivity(LoginActivity.getIntent(mActivity));
                            return true;
                        }
                        break;
                    case 2:
                        // With no platform the tab is blocked with a toast. With exactly one, its
                        // page opens directly instead of the tab. With more than one, the tab
                        // opens normally.
                        if (configsVo.platform_count == 0) {
                            showToast(getString(R.string.s_was_not_found));
                            return true;
                        } else if (configsVo.platform_count == 1) {
                            PlatformBaseVo platformBaseVo = configsVo.platform_data;
                            WebParameterVo webParameterVo = new WebParameterVo();
                            webParameterVo.platform_num = platformBaseVo.platform_num;
                            webParameterVo.id = platformBaseVo.platform_num;
                            webParameterVo.title = platformBaseVo.platform_name;
                            webParameterVo.loadUrl = platformBaseVo.platform_web_url;
                            webParameterVo.imgUrl = platformBaseVo.platform_picture;
                            startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 2));
                            return true;
                        }
                        break;
                    // This tab is always intercepted. If there is no type "7" menu, tapping it
                    // does nothing.
                    case 5: //我的
                        ConfigsVo.MenusDataBean data = getMenusBean("7");
                        if (data != null) {
                            WebParameterVo webParameterVo = new WebParameterVo();
                            webParameterVo.id = data.platform_num;
                            webParameterVo.platform_num = data.platform_num;
                            webParameterVo.title = data.platform_name;
                            webParameterVo.platform_name = data.platform_name;
                            webParameterVo.loadUrl = data.platform_web_url;
                            webParameterVo.imgUrl = data.platform_picture;
                            webParameterVo.platform_picture = data.platform_picture;
                            startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 2));
                        }
                        return true;
                    case 7:
                        ConfigsVo.MenusDataBean menusbeanzhongjianxuanxiangka = getMenusBean("8");
                        // A web tab whose target is "blank" opens its URL in a separate activity.
                        // Any other target shows the page inside the tab.
                        if (menusbeanzhongjianxuanxiangka != null && menusbeanzhongjianxuanxiangka.target.equals("blank")) {
                            WebParameterVo webParameterVo = new WebParameterVo();
                            webParameterVo.loadUrl = menusbeanzhongjianxuanxiangka.web_url;
                            startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 2));
                            return true;
                        }
                        break;
                    case 3: //通讯录
                        if (!WrapperApplication.isLoggedIn()) {
                            startActivity(LoginActivity.getIntent(mActivity));
                            return true;
                        }
                        break;
                    case 0:
                    case 6:
                        setInvalidClick(false);
                        break;
                    case 18:
                        if (!WrapperApplication.isLoggedIn()) {
                            startActivity(LoginActivity.getIntent(mActivity));
                            return true;
                        }
                        break;

                }
                showZZGZTextView(index);
                showRedBaoYu(index);
                return false;
            }
        });
    }

    /**
     * preInitSdk runs before initSdk. Both live licence entry points get the same URL and key.
     */
    private void initThirdParty() {
        WrapperApplication.preInitSdk();
        WrapperApplication.initSdk();
        MultiDex.install(WrapperApplication.getInstance());
        /*网络框架*/
        NetworkClient.getInstance()
                .with(WrapperApplication.getInstance())
                .setBaseUrl(AppConstants.BASE_URL)
                .setWechatUrl("https://api.weixin.qq.com/")
                .setLogUrl("https://log.sample.example/")
                .setAppKey(AppConstants.APP_KEY)
                .applyDefaults()
                .build()
                .start(AppConstants2.NETWORK_CONFIG, false, false);
        /*腾讯直播 License*/
        TXLiveBase.getInstance().setLicence(this, AppConstants2.LICENCE_URL, AppConstants2.LICENCE_KEY);
        V2TXLivePremier.setLicence(this, AppConstants2.LICENCE_URL, AppConstants2.LICENCE_KEY);
        V2TXLivePremier.setObserver(new V2TXLivePremier.V2TXLivePremierObserver() {
            @Override
            public void onLicenceLoaded(int result, String reason) {
                super.onLicenceLoaded(result, reason);
                new StringBuilder().append("onLicenceLoaded: result:").append(result).append(", reason:").append(reason);
            }
        });
        /*音视屏播放*/
        VideoPlayerInit.init();
        initSceneManager();
        /*推送*/
        PushSetup.initAccs(this);
        initPushSDK();
        PushSetup.initUmengPush(getApplicationContext());
        WidgetManager.getInstance().init(WrapperApplication.getInstance());
        /**
         * zim 实例初始化
         */
        ZIMFacade.install(WrapperApplication.getInstance());
        //设置语言包环境变量
        setLanguage(configsVo.app_default_lang);
    }

}

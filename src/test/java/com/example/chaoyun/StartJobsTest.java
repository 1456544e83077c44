/*
 * Robolectric tests that drive the app's real screens against a local AppServer, which is started
 * fresh before each test and stopped after it, with AppConstants2.baseUrl pointed at it in
 * between. Assertions read the server's recorded request paths and its Store, and on() swaps in a
 * route's reply for one test. Application-wide statics such as WrapperApplication's user, configs
 * and MMKV values, the IM client and the TUICore event table outlive a test, so tests that depend
 * on them reset them first or restore them afterwards. Waiting goes through Screens.waitFor, which
 * idles the main looper while the server replies on other threads.
 */
package com.example.chaoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.easyder.wrapper.base.adapter.TabAdapter;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.module.home.HomeFragment;
import com.example.chaoyun.module.home.ui.GroupMeetingActivity;
import com.example.chaoyun.module.im.ImFragment;
import com.example.chaoyun.module.me.MeFragmentTheme;
import com.example.chaoyun.module.me.ui.RegisterActivity;
import com.example.chaoyun.module.news.MessageFragmentV3_New_Im;
import com.tencent.cloud.tuikit.roomkit.ZhbZiDingYIStaticType;
import com.tencent.imsdk.v2.LocalIMServer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;
import event.CityChangedEvent;
import mainevents.FloatingAdEvent;
import org.greenrobot.eventbus.EventBus;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.example.chaoyun.module.im.ui.ChangeTransferActivity;
import com.example.chaoyun.module.im.ui.ChatActivity;
import server.MoneyModule;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;
import me.winds.widget.cluster.tabbar.TabBar;
import com.example.chaoyun.module.webview.ui.WebViewFragment222;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import server.AppServer;
import server.Store;

/** First launch, start-up requests, sign-in, registration, the main screen's tabs, update check and download, kicked out
 *  by a second sign-in, background reminder, steps, the meeting's TUIKit login, push. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Replaced before every test; its requests list and store are what the assertions inspect.
     */
    private AppServer server;
    /**
     * The single Robolectric application, used for system-service shadows, intents and resource
     * strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks are re-enabled before any screen exists, and the base URL is set before any activity
     * is built, so the requests those screens make land on this test's server.
     */
    @Before
    public void startServer() throws Exception {
        Screens.enableClicks();
        server = AppServer.start();
        AppConstants2.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        // Stopping the server first means a request still in flight fails instead of reaching the
        // next test's server.
        server.stop();
        V2TIMManager.getInstance().logout(null);                 // the IM client is static: the next start signs in again
    }

    /**
     * setup() runs create, start, resume and visible. Advancing the clock then leaves the
     * agreement dialog as the latest dialog for the caller.
     */
    private SplashActivityV2 launchToAgreement() {
        SplashActivityV2 splash = Robolectric.buildActivity(SplashActivityV2.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);       // the splash page's delay
        return splash;
    }

    /** Ticks the agreement and agrees: the start-up requests run; the screen the splash opens next. */
    private static Intent agree(SplashActivityV2 splash) throws InterruptedException {
        // This only works right after launchToAgreement, when the latest dialog is still the
        // agreement. Ticking comes before agreeing because an untick'd agree only shows a toast.
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.ll_agreements).performClick();
        agreement.findViewById(R.id.tv_agree).performClick();
        // A one-slot array lets the lambda store the intent. getNextStartedActivity removes it
        // from the queue, so it has to be kept from the same poll that found it.
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Parses the bundled configs.json with Gson and installs it as the app-wide configs. Tests
     * that change fields on the shared configs call this again to restore them.
     */
    private void configs() {
        WrapperApplication.setConfigs(new com.google.gson.Gson().fromJson(new java.io.InputStreamReader(
                getClass().getResourceAsStream("/server/configs.json"), java.nio.charset.StandardCharsets.UTF_8), ConfigsVo.class));
    }

    /**
     * Used for every click after the first on a screen, since the idle lets the next one through.
     */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();                           // lets ButterKnife take the next click
    }

    /**
     * Sets the text in one step, without key events.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The dialog fragment a screen shows under the tag, once shown. */
    private static View dialog(FragmentActivity screen, String tag) throws InterruptedException {
        // Times out after 10 s if the screen never adds a fragment under this tag.
        Screens.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        // The extra idle lets the fragment build and show its dialog, so getDialog() is not null
        // below.
        ShadowLooper.idleMainLooper();
        // The decor view lets findViewById reach every view the dialog shows.
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    @Test
    public void agreementNeedsTheTickThenStartsUpIntoMainActivity() throws Exception {
        SplashActivityV2 splash = launchToAgreement();
        // Agreeing without ticking the agreement first must be refused with a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        assertEquals(splash.getString(R.string.s_please_agreement), ShadowToast.getTextOfLatestToast());
        // No request has been sent before the user agrees.
        assertTrue(server.requests.isEmpty());
        assertEquals(MainActivity.class.getName(), agree(splash).getComponent().getClassName());
        // Both start-up requests reached the server, and the configs reply was parsed and
        // installed with its menus.
        assertTrue(server.requests.contains("api/common/get_area_set.html"));
        assertTrue(server.requests.contains("api/v209.common/get_app_configs.html"));
        assertNotNull(WrapperApplication.getConfigs().menus);
    }

    @Test
    public void disagreeClosesTheApp() {
        SplashActivityV2 splash = launchToAgreement();
        // Declining closes the splash screen instead of going on.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_disagree_exit).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailingConfigsRequestShowsTheNetworkDialogThatClosesTheApp() throws Exception {
        // Only the configs route fails, with HTTP 500; the area-set request still succeeds.
        server.on("api/v209.common/get_app_configs.html", r -> { throw new AppServer.Failure(500, "down"); });
        SplashActivityV2 splash = launchToAgreement();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.ll_agreements).performClick();
        agreement.findViewById(R.id.tv_agree).performClick();
        // This compares dialog identity, so any dialog shown after the agreement ends the wait.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != agreement);
        // The only button of the network dialog closes the app.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_determine).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aRegisteredUserSignsInAndAWrongPasswordIsRefused() throws Exception {
        // The account is stored under country code "86".
        server.store.register("86", "13800000000", "secret1");
        WrapperApplication.setUserInfo(null);                    // signed out (other tests share the statics)
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.getIntent(
                org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) login.findViewById(R.id.et_input_phone_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_input_code_or_pwd)).setText("wrong");
        // performClick works here because this is the first click on the new screen. The second
        // click comes after waitFor has idled the looper.
        login.findViewById(R.id.tv_login).performClick();
        // The toast text comes from the server's refusal, so this also waits for the reply.
        Screens.waitFor(() -> "wrong phone number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!WrapperApplication.isLogin());
        ((EditText) login.findViewById(R.id.et_input_code_or_pwd)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        // A successful sign-in finishes the login screen.
        Screens.waitFor(login::isFinishing);
        assertTrue(WrapperApplication.isLogin());
    }

    @Test
    public void registerFromLoginWithCountryCodeAndSmsCodeAWrongCodeIsRefused() throws Exception {
        configs();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_register));
        // Robolectric records the for-result start without running it, so the recorded intent is
        // used to build the register screen by hand.
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        click(register.findViewById(R.id.ll_area_code));                 // the server's country codes in a wheel
        // The country-code wheel is a dialog fragment shown under this tag.
        View wheel = dialog(register, "PersonalInformationActivity");
        ((NumberPicker) wheel.findViewById(R.id.np_first)).setValue(1);
        // Picking index 1 in the first wheel selects the second served code, which shows as
        // "+852".
        click(wheel.findViewById(R.id.tv_confirm));
        assertEquals("+852", ((TextView) register.findViewById(R.id.tv_phone_title)).getText().toString());
        // Ticks the registration agreement before the code is requested.
        click(register.findViewById(R.id.ll_agreement));
        type(register, R.id.et_input_phone, "61234567");
        click(register.findViewById(R.id.tv_get_code));
        // A code appears in the store once the SMS request has reached the server.
        Screens.waitFor(() -> server.store.smsCode("852", "61234567") != null);
        // This code is taken to differ from the one the store issued, so saving must fail.
        type(register, R.id.et_input_code, "12345");
        type(register, R.id.et_input_pwd, "abc123");
        type(register, R.id.et_reenter_password, "abc123");
        click(register.findViewById(R.id.tv_save));
        Screens.waitFor(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // The refused attempt created no account.
        assertTrue(server.store.userByPhone("852", "61234567") == null);
        // The code the server actually issued.
        type(register, R.id.et_input_code, server.store.smsCode("852", "61234567"));
        click(register.findViewById(R.id.tv_save));
        Screens.waitFor(register::isFinishing);
        // The new account signs in with the password chosen above.
        assertNotNull(server.store.login("852", "61234567", "abc123"));
        // Hands the register screen's result back under request code 16. The login screen then
        // fills in the registered phone, as the next line checks.
        shadowOf(login).receiveResult(toRegister, 16, shadowOf(register).getResultIntent());
        assertEquals("61234567", ((EditText) login.findViewById(R.id.et_input_phone_account)).getText().toString());
    }

    @Test
    public void aNewAccountPicksAvatarNicknameAndRegion() throws Exception {
        // Registered with an empty nickname, so the profile step has to ask for one.
        Store.User u = Accounts.register(server, "13900000001", "");
        Accounts.signIn(server, u);
        // Opened with 1 on the signed-in account, the register screen shows the avatar list first.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, RegisterActivity.getIntent(app, 1)).setup().get();
        RecyclerView avatars = register.findViewById(R.id.rl_def_head);
        // The adapter is set once the default avatars have been fetched.
        Screens.waitFor(() -> avatars.getAdapter() != null);
        // Robolectric lays nothing out on its own, so an explicit 1080×1920 measure and layout
        // makes the RecyclerView create its children.
        avatars.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        avatars.layout(0, 0, 1080, 1920);
        // Child index 1 is the second avatar, hence "2.png" below.
        click(avatars.getChildAt(1));
        click(register.findViewById(R.id.tv_selected_head));
        // The details section shows once the chosen avatar has been saved.
        Screens.waitFor(() -> register.findViewById(R.id.rl_wanzheng_xingxi).getVisibility() == View.VISIBLE);
        // The server stored the avatar as a URL under its own base URL.
        assertEquals(server.baseUrl() + "static/avatar/2.png", u.header_image);
        click(register.findViewById(R.id.tv_register_zhuche));
        // Saving without a nickname is refused with a toast.
        assertEquals(register.getString(R.string.s_please_enter_nickname), ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_input_nike, "Ada");
        click(register.findViewById(R.id.et_input_diqu));
        // The region form is a dialog fragment shown under this tag.
        View area = dialog(register, "AddEditorAddressActivity");
        int[] fields = {R.id.et_province, R.id.et_city, R.id.et_district, R.id.et_street};
        String[] region = {"Guangdong", "Shenzhen", "Nanshan", "Keyuan Road"};
        // Fills province, city, district and street in that order.
        for (int i = 0; i < 4; i++) ((EditText) area.findViewById(fields[i])).setText(region[i]);
        click(area.findViewById(R.id.tv_confirm));
        click(register.findViewById(R.id.tv_register_zhuche));
        Screens.waitFor(register::isFinishing);
        // The store's user record now holds the nickname and the region parts.
        assertEquals("Ada", u.nick_name);
        assertEquals("Shenzhen", u.city);
        assertEquals("Keyuan Road", u.street);
    }

    @Test
    public void theMainScreenShowsTheServedMenusAsTabsAndContactsSendsASignedOutUserToLogin() throws Exception {
        // Signed out, so a tab that needs an account must send the user to login.
        WrapperApplication.setUserInfo(null);
        // The main screen is built from the exact intent the splash started, extras included.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, agree(launchToAgreement())).setup().get();
        ShadowLooper.idleMainLooper();
        // The menus the start-up request just installed.
        List<ConfigsVo.MenusDataBean> menus = WrapperApplication.getConfigs().menus;
        Map<String, Class<?>> fragmentFor = Map.of("5", HomeFragment.class, "9", ImFragment.class,
                "11", MessageFragmentV3_New_Im.class, "15", MeFragmentTheme.class, "8", WebViewFragment222.class);  // MeFragment.newInstance() is MeFragmentTheme's
        TabBar tabs = main.findViewById(R.id.mTabBar);
        TabAdapter pages = (TabAdapter) ((ViewPager) main.findViewById(R.id.mViewPager)).getAdapter();
        // One tab for each served menu.
        assertEquals(menus.size(), tabs.getCount());
        int contacts = -1;
        // Each tab must show its menu's title and hold the fragment class its type maps to. The
        // index of type "9" is kept for the click below, which relies on the served menus
        // containing it.
        for (int i = 0; i < menus.size(); i++) {
            assertEquals(menus.get(i).title, ((TextView) tabs.getItem(i).findViewById(R.id.tv_txt)).getText().toString());
            assertEquals(fragmentFor.get(menus.get(i).type), pages.getItem(i).getClass());
            if (menus.get(i).type.equals("9")) contacts = i;
        }
        // Drains the activities started during start-up, so the next poll sees only what the tab
        // click starts.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        tabs.getItem(contacts).performClick();
        // The contacts tab sent the signed-out user to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A located city the user answers while no home tab is shown (the served menus have none, nor has the older
     *  screen in shop mode 4 without verification): her answer is kept. */
    @Test
    public void aLocatedCityIsKeptWhenNoHomeTabIsShown() throws Exception {
        configs();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The city change raises a question dialog on the main screen.
        EventBus.getDefault().post(new CityChangedEvent("Shenzhen", "440300"));
        // After cancelling, the stored located city is still the posted "Shenzhen".
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertEquals("Shenzhen", WrapperApplication.getMmkv().decodeString("positioning_city"));
        // Shop mode 4 switches the shared configs to the older main screen. The finally block
        // reloads them even if building that screen throws.
        WrapperApplication.getConfigs().shop_mode = 4;
        try {
            Robolectric.buildActivity(MainActivityOld.class).create().start().postCreate(null).resume();   // not laid out: no page made
        } finally {
            configs();
        }
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().post(new CityChangedEvent("Foshan", "440600"));
        // Confirming on the older screen stores the newly posted city.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals("Foshan", WrapperApplication.getMmkv().decodeString("positioning_city"));
    }

    /** A closed main screen no longer hears of finished meetings, so it is let go. */
    @Test
    @SuppressWarnings("unchecked")
    public void aClosedMainScreenStopsListeningForFinishedMeetings() throws Exception {
        configs();
        // TUICore keeps its listeners in a static map read by reflection, keyed as "key/subkey".
        java.lang.reflect.Field events = com.tencent.qcloud.tuicore.TUICore.class.getDeclaredField("EVENTS");
        events.setAccessible(true);
        Map<String, List<?>> receivers = (Map<String, List<?>>) events.get(null);
        // A copy, because the live list changes as screens register and unregister.
        List<?> before = List.copyOf(receivers.getOrDefault("KEY_CONFERENCE/KEY_CONFERENCE_FINISHED", List.of()));
        // The full lifecycle up to destroy, so whatever the main screen registered must be gone
        // afterwards.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // The listener list is back to what it held before the main screen opened.
        assertEquals(before, receivers.get("KEY_CONFERENCE/KEY_CONFERENCE_FINISHED"));
    }

    /** The floating image slides aside while a page scrolls and comes back once the scrolling stops, each time. */
    @Test
    public void theFloatingImageComesBackEachTimeScrollingStops() throws Exception {
        configs();
        ConfigsVo.MenusDataBean first = WrapperApplication.getConfigs().menus.get(0);
        // Turns on the fixed floating picture for the first menu, with an image the server hosts.
        first.show_page_fixed = "1";
        first.page_fixed_pic = server.baseUrl() + "static/avatar/1.png";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);         // the image follows scrolling 5 s after the start
        ImageView image = main.findViewById(R.id.iv_xf_tp);
        // The floating image shows once the start-up delay has passed.
        assertEquals(View.VISIBLE, image.getVisibility());
        // Two rounds, to show the image comes back on a second scroll too, not just the first.
        for (int round = 0; round < 2; round++) {
            EventBus.getDefault().post(new FloatingAdEvent());
            // 300 ms into scrolling, the image is at half opacity.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            assertEquals(0.5f, image.getAlpha(), 0);
            // Each poll advances the main clock another 300 ms until the image is fully opaque and
            // back in place.
            Screens.waitFor(() -> {
                ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
                return image.getAlpha() == 1 && image.getTranslationX() == 0;
            });
        }
        configs();                                               // the served menus again for the tests after
    }

    /**
     * Sets the store's latest release, opens the main screen, waits for the update offer under its
     * "RewardDialog" tag and checks the version it shows. The forced flag decides whether the
     * offer can be dismissed.
     */
    private VerificationUpdateDialog updateOffered(boolean forced) throws Exception {
        configs();
        // The test relies on this version code being newer than the app's own.
        server.store.latestVersion = 254005;
        server.store.latestVersionName = "2.5.4.5";
        server.store.forcedUpdate = forced;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("RewardDialog") != null);
        ShadowLooper.idleMainLooper();
        VerificationUpdateDialog update = (VerificationUpdateDialog) main.getSupportFragmentManager().findFragmentByTag("RewardDialog");
        // The offer shows the version name with a "V" in front.
        assertEquals("V2.5.4.5", ((TextView) update.getDialog().findViewById(R.id.tv_version_name)).getText().toString());
        return update;
    }

    @Test
    public void aNewerVersionIsOfferedAndCanBeDeclined() throws Exception {
        VerificationUpdateDialog update = updateOffered(false);
        click(update.getDialog().findViewById(R.id.tv_cancel));
        // Either the dialog is gone or it is no longer showing.
        assertTrue(update.getDialog() == null || !update.getDialog().isShowing());
    }

    @Test
    public void anAcceptedUpdateDownloadsThePackageAndOffersToInstallIt() throws Exception {
        VerificationUpdateDialog update = updateOffered(false);
        // Grants the right to request package installs, so accepting goes straight to downloading.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");        // all-files access (the app asks for it first)
        click(update.getDialog().findViewById(R.id.tv_confirm));
        Intent install = null;
        // Other activities started on the way are consumed and skipped, until the installer's VIEW
        // intent turns up.
        while (install == null || !Intent.ACTION_VIEW.equals(install.getAction())) {
            Screens.waitFor(() -> shadowOf(update.getActivity()).peekNextStartedActivity() != null);
            install = shadowOf(update.getActivity()).getNextStartedActivity();
        }
        // The intent asks to open the file as an Android package.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is saved in the app's external Downloads folder and named after the version
        // code. The served package is read as a zip, and its first entry has to name version
        // 2.5.4.5.
        ZipInputStream apk = new ZipInputStream(new FileInputStream(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "254005.apk")));
        apk.getNextEntry();
        assertTrue(new String(apk.readAllBytes(), StandardCharsets.UTF_8).contains("versionName=2.5.4.5"));
    }

    @Test
    public void aDownloadStillRunningWhenTheUpdateOfferClosesEndsQuietly() throws Exception {
        VerificationUpdateDialog update = updateOffered(false);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // Holds back the server's reply until the offer has been closed.
        java.util.concurrent.CountDownLatch closed = new java.util.concurrent.CountDownLatch(1);
        byte[] apk = {1, 2, 3};
        // This reply replaces the default download route for this test only, with a three-byte
        // package.
        server.on("mobile/user/downapp.html", r -> {
            try {
                closed.await();                                                  // the package comes once the offer has closed
            } catch (InterruptedException e) {
                // If the wait is interrupted, the request fails with HTTP 500 instead of hanging.
                throw new AppServer.Failure(500, "stopped");
            }
            return new AppServer.Bytes("application/vnd.android.package-archive", apk);
        });
        // A concurrent list, because the handler runs on whichever thread crashes.
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));  // the download reports on a thread of its own
        try {
            // Accepting the offer starts the download.
            click(update.getDialog().findViewById(R.id.tv_confirm));
            // At this point the request is blocked in the route above.
            Screens.waitFor(() -> server.requests.contains("mobile/user/downapp.html"));
            // The offer closes while the download is still waiting for its bytes.
            update.dismiss();
            ShadowLooper.idleMainLooper();
            closed.countDown();
            File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "254005.apk");
            // All three bytes were written, so the download finished after the offer had closed.
            Screens.waitFor(() -> file.length() == apk.length);
            // Waits another half second while the looper runs, so any callbacks the download posts
            // after finishing get to run.
            long end = System.currentTimeMillis() + 500;
            Screens.waitFor(() -> System.currentTimeMillis() > end);            // its progress and completion reports
        } finally {
            // Releasing again is harmless on an open latch and makes sure a timed-out wait never
            // leaves the server thread blocked.
            closed.countDown();
            // Restores the handler other tests expect.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The late download crashed no thread.
        assertEquals(List.of(), crashes);
    }

    @Test
    public void anOfferedUpdateIsStillOfferedWhenTheScreenIsRecreated() throws Exception {
        configs();
        server.store.latestVersion = 254005;
        server.store.latestVersionName = "2.5.4.5";
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The update offer is shown before the screen is recreated.
        Screens.waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("RewardDialog") != null);
        ShadowLooper.idleMainLooper();
        main.recreate();                                                         // turned, or restored after the process ended
        ShadowLooper.idleMainLooper();
        // Looked up again on the new activity, whose fragment manager restored the offer under the
        // same tag.
        DialogFragment update = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("RewardDialog");
        assertEquals("V2.5.4.5", ((TextView) update.getDialog().findViewById(R.id.tv_version_name)).getText().toString());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() throws Exception {
        VerificationUpdateDialog update = updateOffered(true);
        // A forced update hides its cancel button.
        assertEquals(View.INVISIBLE, update.getDialog().findViewById(R.id.tv_cancel).getVisibility());
        // Back must not dismiss a forced offer either.
        update.getDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(update.getDialog().isShowing());
    }

    @Test
    public void aFreshInstallAsksForTheLocationBeforeAnyConfigsArrive() {
        // Clears the shared configs that earlier tests left behind.
        WrapperApplication.setConfigs(null);                     // a new install: no configs fetched yet
        SplashActivityV2 splash = launchToAgreement();
        splash.applyPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 36);   // area set "1", location not granted
        // The permission request went out with the code passed in, without waiting for any
        // configs.
        assertEquals(36, shadowOf(splash).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aSignedInStartLogsIntoTuiSoAMeetingWithAPasswordCreatesItsRoom() throws Exception {
        // The start-up runs with this account already signed in.
        Accounts.signIn(server, Accounts.register(server, "13900000005", "Mia"));
        agree(launchToAgreement());                              // the start signs into the IM and TUIKit
        // The start-up stored this flag once the TUIKit login succeeded.
        assertTrue(WrapperApplication.getMmkv().decodeBool("TUI_LOGIN_SUCCESS"));
        GroupMeetingActivity meeting = Robolectric.buildActivity(GroupMeetingActivity.class, GroupMeetingActivity.getIntent(app, 1)).setup().get();
        // The screen has loaded once the cover name has text.
        Screens.waitFor(() -> ((TextView) meeting.findViewById(R.id.tv_group_meeting_cover_name)).getText().length() > 0);
        click(meeting.findViewById(R.id.ll_group_meeting_user_type_name));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_smzb).performClick();
        // A six-digit password for the meeting.
        type(meeting, R.id.et_set_pwd, "123456");
        click(meeting.findViewById(R.id.tv_group_meeting_ok));
        // The meeting's room id is set, and the local IM server knows a group under it.
        Screens.waitFor(() -> ZhbZiDingYIStaticType.room_id != null && LocalIMServer.getGroupInfo(ZhbZiDingYIStaticType.room_id) != null);
    }

    @Test
    public void aChatClearedBeforeAFullPageOfNewerMessagesIsReportedClearedAtTheStart() throws Exception {
        Store.User mia = Accounts.register(server, "13900000006", "Mia");
        Store.User eve = Accounts.register(server, "13900000007", "Eve");
        Accounts.signIn(server, mia);
        for (int i = 0; i < 20; i++) {                           // a full page, none as old as the clear
            LocalIMServer.messageManagerOf(eve.user_id).sendMessage(LocalIMServer.messageManagerOf(eve.user_id)
                    .createTextMessage("hi " + i), mia.user_id, null, 0, false, null, null);
        }
        // Reports a clear of Eve's chat at time 1, which is earlier than every one of the twenty
        // messages.
        server.on("api/im/get_clear_send_msg_list.html", r -> List.of(Map.of("user_id", eve.user_id, "create_time", 1)));
        agree(launchToAgreement());
        // The app acknowledges the clear through this request once it has worked it out at
        // start-up.
        Screens.waitFor(() -> server.requests.contains("api/im/receive_clear_msg.html"));
    }

    @Test
    public void aSecondSignInElsewhereSignsTheUserOutIntoTheKickedDialogThatLeadsToLogin() throws Exception {
        Store.User u = Accounts.register(server, "13900000002", "Kim");
        Accounts.signIn(server, u);
        // Signs the IM client in as the user with an empty signature.
        V2TIMManager.getInstance().login(u.user_id, "", null);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Signs the same user in elsewhere, which kicks this client out.
        LocalIMServer.signInElsewhere(u.user_id);
        ShadowLooper.idleMainLooper();
        // The kick also signed the user out of the app.
        assertTrue(!WrapperApplication.isLogin());
        Intent next;
        // Skips started activities until the main screen is restarted with a type extra of 3.
        while ((next = shadowOf(first).getNextStartedActivity()).getIntExtra("type", 0) != 3) { }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // The kicked dialog is the shown dialog that has a tv_determine button.
        Dialog kicked = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_determine) != null).findFirst().get();
        assertTrue(kicked.isShowing());
        kicked.findViewById(R.id.tv_determine).performClick();
        // Confirming the kicked dialog opens login for a result.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void goingToTheBackgroundShowsTheReminder() {
        configs();
        // Pausing and stopping the only screen sends the app to the background.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        // The first notification posted is the reminder.
        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.s_use_with_caution), reminder.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void anOptedInUsersStepsReachTheServer() throws Exception {
        Store.User u = Accounts.register(server, "13900000004", "Sam");
        Accounts.signIn(server, u);
        WrapperApplication.getMmkv().encode("get_is_open_setp", true);   // the opt-in a web page gave (sendEquipmentSteps)
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // The step counter has to exist before the main screen is built, since the sensor lookup
        // happens while it starts up.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        Robolectric.buildActivity(MainActivity.class).setup();   // the manifest's ACTIVITY_RECOGNITION is granted
        // Waits until something has registered a listener for the counter.
        Screens.waitFor(() -> !shadowOf(sensors).getListeners().isEmpty());
        // A counter reading of 4321 steps.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{4321}).build());
        // The reading reached the server and is stored on the user as text.
        Screens.waitFor(() -> "4321".equals(u.steps));
    }

    @Test
    public void aNotificationTapBringsTheAppToTheFrontAndPushRegistersWithoutError() throws Exception {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // With no task and a cached process, the receiver has to start the app from scratch.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;   // in the background, no task open
        shadowOf((ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        app.sendBroadcast(new Intent(app, NotificationBroadcastReceiver.class));
        ShadowLooper.idleMainLooper();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivityV2.class.getName(), launch.getComponent().getClassName());
        // The start has to open a new task, because it is made from a broadcast rather than an
        // activity.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        push.PushSetup.initAccs(app);
        push.PushSetup.initUmengPush(app);
        ShadowLooper.idleMainLooper();
        // Push registration leaves no device token behind.
        assertEquals("", WrapperApplication.getMmkv().decodeString("deviceToken", ""));  // the stand-in has no push channel
    }

    /** Signed out, the main screen open, she signs in: the tabs not yet shown took the sign-in (friends and the new-friend
     *  count, the payment password, the TUIKit login, the enhance config the older chat reads, the Me page). */
    @Test
    public void signingInWithTheMainScreenOpenReachesTheTabsNotYetShown() throws Exception {
        configs();
        // Clears the IM state earlier tests left behind.
        LocalIMServer.reset();
        WrapperApplication.setUserInfo(null);
        // Cleared so that the wait below can only pass after a fresh TUIKit login.
        WrapperApplication.getMmkv().encode("TUI_LOGIN_SUCCESS", false);
        Store.User ann = Accounts.register(server, "13900000007", "Ann");
        // A payment password and 50 in change, for the transfer below.
        MoneyModule.of(server).setPaymentPwd(ann.user_id, "123456");
        MoneyModule.of(server).add(ann.user_id, MoneyModule.CHANGE, new java.math.BigDecimal("50"));
        String[] others = new String[3];
        V2TIMUserFullInfo anyone = new V2TIMUserFullInfo();
        // An allow type of 0 is set on each of the three other users' own profiles.
        anyone.setAllowType(0);
        for (int i = 0; i < 3; i++) {
            others[i] = Accounts.register(server, "1390000001" + i, "F" + i).user_id;
            LocalIMServer.setUserProfile(others[i], "F" + i, "");
            LocalIMServer.as(others[i]).setSelfInfo(anyone, null);
        }
        // Ann is friends with the first two only. The third sends her a request later.
        LocalIMServer.friendshipManagerOf(ann.user_id).addFriend(new V2TIMFriendAddApplication(others[0]), null);
        LocalIMServer.friendshipManagerOf(ann.user_id).addFriend(new V2TIMFriendAddApplication(others[1]), null);
        // The main screen is built while signed out, so its tabs start without an account.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_input_phone_account, ann.phone);
        type(login, R.id.et_input_code_or_pwd, "secret1");
        click(login.findViewById(R.id.tv_login));
        // Waits for the login to finish and for every piece of sign-in state the tabs need.
        Screens.waitFor(() -> login.isFinishing() && WrapperApplication.getEnhanceConfig() != null
                && WrapperApplication.getUserInfo().was_set_payment_pwd == 1 && WrapperApplication.getMmkv().decodeBool("TUI_LOGIN_SUCCESS"));
        LocalIMServer.friendshipManagerOf(others[2]).addFriend(new V2TIMFriendAddApplication(ann.user_id), null);   // a request before Contacts shows
        ChatInfo bob = new ChatInfo();
        bob.setId(others[0]);
        // Opens the chat with the first friend before starting a transfer to him.
        Robolectric.buildActivity(ChatActivity.class, ChatActivity.getIntent(app, bob, 1)).setup();
        ChangeTransferActivity send = Robolectric.buildActivity(ChangeTransferActivity.class,
                ChangeTransferActivity.getIntent(app, bob.getId(), "", "Bob", 0)).setup().get();
        // The wallet settings request was sent. The extra 300 ms below gives its reply time to
        // arrive.
        Screens.waitFor(() -> server.requests.contains("api/user_money/get_user_money_wallet_setting.html"));
        long replied = System.currentTimeMillis() + 300;
        Screens.waitFor(() -> System.currentTimeMillis() > replied);
        type(send, R.id.et_input_transfer_amount, "20");
        send.findViewById(R.id.tv_transfer).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etPassword)).setText("123456");   // not "set a password"
        // Typing the six digits at once triggers the send, which the clock advance lets fire.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);   // the dialog sends 200 ms after the sixth digit
        // The 20 sent leaves 50 − 20 = 30 in change.
        Screens.waitFor(() -> MoneyModule.of(server).balance(ann.user_id, MoneyModule.CHANGE).intValue() == 30);

        TabBar tabs = main.findViewById(R.id.mTabBar);                  // Home, Contacts, Messages, Me, Discover
        TabAdapter pages = (TabAdapter) ((ViewPager) main.findViewById(R.id.mViewPager)).getAdapter();
        // Contacts is opened only now, after the sign-in.
        click(tabs.getItem(1));                                  // Contacts: her two friends, the request counted
        RecyclerView book = pages.getItem(1).getView().findViewById(R.id.mRecyclerView);
        // The list holds her two friends.
        Screens.waitFor(() -> book.getAdapter() != null && ((BaseQuickAdapter<?, ?>) book.getAdapter()).getData().size() == 2);
        // The header counts the one request from the third user.
        TextView count = ((BaseQuickAdapter<?, ?>) book.getAdapter()).getHeaderLayout().findViewById(R.id.tv_new_friend_number);
        assertEquals("1", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
        click(tabs.getItem(2));                                  // Messages: signed in, no IM sign-in bar
        // The Messages page hides its IM sign-in bar because she is signed in.
        assertEquals(View.GONE, pages.getItem(2).getView().findViewById(R.id.ll_login_im).getVisibility());
        click(tabs.getItem(3));                                  // Me: her name
        // The Me page shows her nickname once it has loaded.
        Screens.waitFor(() -> "Ann".equals(((TextView) pages.getItem(3).getView().findViewById(R.id.tv_user_name)).getText().toString()));
    }
}

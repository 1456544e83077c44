/*
 * Drives the app's web-view screens end to end under Robolectric against a local test server
 * started for each test. Each test opens a page in WebViewActivity or in the main screen's H5 tab,
 * then plays the browser's part itself. It fetches the served HTML over HTTP and feeds the title,
 * the finished load, link taps and bridge calls back into the screen's clients and script
 * interface. Setup points the app at the server and loads configs from a test resource; teardown
 * destroys every screen started through start and stops the server. Assertions read back started
 * intents, toasts, dialogs, evaluated script, reloads and files written to shared storage.
 */
package com.example.chaoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import androidx.recyclerview.widget.RecyclerView;
import com.example.chaoyun.module.found.ui.SearchRecommendedActivity;
import com.example.chaoyun.module.live.LookLiveActivityV2;
import com.example.chaoyun.module.map.MapActivity;
import com.example.chaoyun.module.me.ui.ComplaintsActivity;
import com.example.chaoyun.module.me.ui.UserHomeActivity;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.util.RsaDataCrypto;
import java.io.File;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import android.view.KeyEvent;
import me.winds.widget.cluster.tabbar.TabBar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.google.gson.Gson;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import server.AppServer;
import server.MoneyModule;
import server.WebModule;

/** Web view: a server page in WebViewActivity, the black-URL check, the H5 tab, the JS bridge, outer app schemes. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * A new server per test; its baseUrl feeds both the app's constants and the page URLs, and its
     * requests log lets tests check which API paths the app called.
     */
    private AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        Screens.enableClicks();
        server = AppServer.start();
        // Set before any screen is built, so the screens a test starts send their requests to this
        // test's server.
        AppConstants2.baseUrl = server.baseUrl();
        // Configs are parsed from a bundled JSON resource on every setup, so the in-place edits
        // h5Tab makes to the menu entries start from a fresh object in each test.
        WrapperApplication.setConfigs(new Gson().fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/server/configs.json"), StandardCharsets.UTF_8), ConfigsVo.class));
    }

    @After
    public void stopServer() {
        // Controllers are torn down in start order; the refresh test has already paused and
        // stopped the first one and still passes it through here.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();   // off the event bus before the next test
        }
        // Member state is held statically by WrapperApplication, so a sign-in from one test would
        // otherwise still be there in the next.
        WrapperApplication.setMember(null);
        server.stop();
    }

    /**
     * Every controller passed to start. JUnit builds a new instance for each test, so the list
     * begins empty each time.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Records the controller before setup, which drives create, start and resume, and then returns
     * the live activity.
     */
    private <T extends Activity> T start(ActivityController<T> controller) {
        screens.add(controller);
        return controller.setup().get();
    }

    /**
     * With a base URL ending in a slash, page("p1001") gives base + "mobile/platform/p1001.html";
     * the base is joined with no separator of its own.
     */
    private String page(String num) {
        return server.baseUrl() + "mobile/platform/" + num + ".html";
    }

    /** Opens the page the way the app's screens do, and waits until the web view loads it. */
    private WebViewActivity open(String url, int type) throws Exception {
        // platform_num is fixed to p1001 whatever URL is passed; type goes straight into
        // getIntent, and the tests pass 2 or 3.
        WebParameterVo vo = new WebParameterVo();
        vo.title = "Page";
        vo.loadUrl = url;
        vo.platform_num = "p1001";
        WebViewActivity activity = start(Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.getIntent(app, vo, type)));
        // The condition first needs a WebView under the container, then the exact URL as the last
        // one loaded; if a different string were loaded, the wait would never end.
        Screens.waitFor(() -> webView(activity) != null && url.equals(shadowOf(webView(activity)).getLastLoadedUrl()));
        return activity;
    }

    /**
     * Looks only under layout_container and returns null when no WebView is there, which the
     * black-list test relies on.
     */
    static WebView webView(Activity activity) {
        return find(activity.findViewById(R.id.layout_container));
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the subtree
     * has none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What the browser does with the page it loads: fetches it and tells the screen its title and that it finished. */
    private static void browse(WebView webView) throws Exception {
        // Robolectric's WebView fetches nothing, so the page is downloaded with OkHttp, then the
        // title and the finish are reported by hand, in the order a browser would.
        ShadowWebView shadow = shadowOf(webView);
        String url = shadow.getLastLoadedUrl();
        String html;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            html = response.body().string();
        }
        // The non-greedy group takes the first title element; "<title>Noodle House</title>" gives
        // "Noodle House", the text the first test expects as the screen's title.
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        assertTrue(title.find());
        shadow.getWebChromeClient().onReceivedTitle(webView, title.group(1));
        shadow.getWebViewClient().onPageFinished(webView, url);
    }

    /** The user taps the page's link for the event: the page calls the app through its script bridge, easyder_app.test(json). */
    private static void tap(WebView webView, String event) throws Exception {
        // Refetches whatever URL was loaded last, so a tap after a navigation reads the current
        // page's links.
        String html;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(webView).getLastLoadedUrl()).build()).execute()) {
            html = response.body().string();
        }
        // The event name goes into the regex unquoted, so it must use plain word characters. A
        // fragment such as app("x", {"a":1}); return false;' yields {"a":1}. The non-greedy group
        // stops at the first "); return false;'".
        Matcher link = Pattern.compile("app\\(\"" + event + "\", (.*?)\\); return false;'").matcher(html);
        // A missing link fails the test, with the event name as the message.
        assertTrue(event, link.find());
        call(webView, event, link.group(1));
    }

    /** The page calls the app through its script bridge: easyder_app.test(json). */
    private static void call(WebView webView, String event, String value) throws Exception {
        // Fetches the object the screen registered under "easyder_app" and calls its test(String)
        // by reflection; an exception thrown inside arrives wrapped in InvocationTargetException.
        Object bridge = shadowOf(webView).getJavascriptInterface("easyder_app");
        assertNotNull(bridge);
        // Built by concatenation: value goes in raw and must itself be JSON, and event is not
        // escaped. Event "x" with value {"a":1} gives
        // {"event":"x","callback":"cb","value":{"a":1}}.
        bridge.getClass().getMethod("test", String.class).invoke(bridge, "{\"event\":\"" + event + "\",\"callback\":\"cb\",\"value\":" + value + "}");
    }

    @Test
    public void opensAServerPageWithItsTitleBackAndClose() throws Exception {
        WebViewActivity activity = open(page("p1001"), 2);
        WebView webView = webView(activity);
        // The title label stays unset until browse delivers onReceivedTitle.
        browse(webView);
        assertEquals("Noodle House", ((TextView) activity.findViewById(R.id.tv_title_center)).getText().toString());
        // back walks the page history first
        shadowOf(webView).setCanGoBack(true);
        // With history forced on, the key must be consumed: onKeyDown returns true, goBack runs
        // exactly once and the screen stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The close icon finishes the screen even though the page still has history to go back
        // through.
        View close = activity.findViewById(me.winds.widget.R.id.iv_title_right_1);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesAUrlOnTheBlackList() throws Exception {
        // The black-listed URL is never served; the screen must ask the server's check endpoint,
        // then show the ll_is_black panel instead of adding a web view.
        String url = "https://" + WebModule.BLACK_HOSTS[0] + "/prize.html";
        WebParameterVo vo = new WebParameterVo();
        vo.loadUrl = url;
        WebViewActivity activity = start(Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.getIntent(app, vo, 3)));
        Screens.waitFor(() -> activity.findViewById(R.id.ll_is_black).getVisibility() == View.VISIBLE);
        assertNull(webView(activity));
        // The requests log holds paths with no leading slash.
        assertTrue(server.requests.contains("api/v198.common/check_url_is_black.html"));
    }
    @Test
    public void refusesALinkFromAPageToADomainOnTheBlackList() throws Exception {
        WebViewActivity activity = open(page("p1001"), 3);
        WebView webView = webView(activity);
        // A synthetic main-frame request stands in for a link the page follows; the return value
        // is ignored and only the black-list panel is awaited.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request("https://" + WebModule.BLACK_HOSTS[0] + "/prize.html"));
        Screens.waitFor(() -> activity.findViewById(R.id.ll_is_black).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPageWithAnUntrustedCertificateIsNotOpened() throws Exception {
        WebViewActivity activity = open(page("p1001"), 3);
        WebView webView = webView(activity);
        List<String> answers = new ArrayList<>();
        // Records which answer the screen's client gives instead of acting on it.
        android.webkit.SslErrorHandler handler = new android.webkit.SslErrorHandler() {
            @Override public void proceed() { answers.add("proceed"); }
            @Override public void cancel() { answers.add("cancel"); }
        };
        String url = "https://pages.example.org/";
        // The error carries a null certificate and SSL_UNTRUSTED as its only error.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler,
                new android.net.http.SslError(android.net.http.SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, url));
        // Runs anything the client posted to the main thread, so an answer given later still lands
        // in the list; exactly one cancel and no proceed are expected.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("cancel"), answers);
    }

    @Test
    public void bridgeOpensTheScreensAPageAsksFor() throws Exception {
        WebViewActivity activity = open(page("p1001"), 3);
        WebView webView = webView(activity);
        tap(webView, "openMap");
        // Each getNextStartedActivity call pops an intent, so the checks must follow the taps in
        // the same order.
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // Compared with a tolerance of 1e-9; a missing extra reads as the default 0 and fails.
        assertEquals(39.91, map.getDoubleExtra("latitude", 0), 1e-9);
        tap(webView, "openQrCode");
        // The scanner is launched for a result, so it is read from the for-result queue, not the
        // plain one.
        assertEquals(ScanActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        tap(webView, "toLogin");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(webView, "toUserIndex");
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("10001", user.getStringExtra("user_id"));
        tap(webView, "goToLive");
        assertEquals(LookLiveActivityV2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // openWebPage must start a new WebViewActivity on the server's H5 tab page, carried in the
        // serializable "webParameterVo" extra.
        String more = server.baseUrl() + WebModule.H5_TAB_PAGE;
        tap(webView, "openWebPage");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(more, ((WebParameterVo) next.getSerializableExtra("webParameterVo")).loadUrl);
        // The subscriber is registered only around the tap. The assert right after it relies on
        // RefreshPageEvent being delivered during the bridge call, and unregistering keeps it off
        // the bus in later tests.
        PreviousPage previous = new PreviousPage();
        org.greenrobot.eventbus.EventBus.getDefault().register(previous);
        tap(webView, "refreshPreviousPage");
        org.greenrobot.eventbus.EventBus.getDefault().unregister(previous);
        assertTrue(previous.refreshed);
        tap(webView, "closeWebView");
        // closeWebView must set result code 88 before finishing.
        assertEquals(88, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshPreviousPageReloadsThePageUnderIt() throws Exception {
        WebViewActivity under = open(page("p1001"), 3);
        WebViewActivity top = open(page("p1001"), 3);
        screens.get(0).pause().stop();                           // covered by the top page
        tap(webView(top), "refreshPreviousPage");
        // Only the covered screen reloads: 1 reload under, 0 on the page that sent the event.
        assertEquals(1, shadowOf(webView(under)).getReloadInvocations());
        assertEquals(0, shadowOf(webView(top)).getReloadInvocations());
    }

    @Test
    public void bridgeAddsAFavoriteGivesTheAuthCodeAndSealsAParam() throws Exception {
        Accounts.signIn(server, Accounts.register(server, "13800000031", "Ann"));
        WebViewActivity activity = open(page("p1001"), 3);
        WebView webView = webView(activity);
        // The same event twice toggles: the first tap adds the favorite and the second cancels it,
        // each with its own toast.
        tap(webView, "addFavorite");
        Screens.waitFor(() -> activity.getString(R.string.s_collection_success).equals(ShadowToast.getTextOfLatestToast()));
        tap(webView, "addFavorite");
        Screens.waitFor(() -> activity.getString(R.string.s_has_been_cancelled).equals(ShadowToast.getTextOfLatestToast()));
        // the first code for a platform waits for the user to allow it; the next one goes to the page at once
        tap(webView, "getAuthCode");
        // Each poll moves the main looper's clock on by 100 ms, so the delayed dialog appears
        // after a few polls; it is recognised by its allow button.
        Screens.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);   // the dialog comes up after half a second
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_auth_allow) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_auth_allow).performClick();
        // The code sits in a JSON string inside the evaluated script, so its quotes show up
        // escaped; the pattern matches code\":\" followed by eight digits and captures those
        // digits.
        Pattern code = Pattern.compile("code\\\\\":\\\\\"(\\d{8})");
        Screens.waitFor(() -> js(webView).contains("\"auth\"") && code.matcher(js(webView)).find());
        String first = js(webView);
        tap(webView, "getAuthCode");
        // Waits until a new script has been evaluated that also carries a code; the two codes must
        // then differ.
        Screens.waitFor(() -> !js(webView).equals(first) && code.matcher(js(webView)).find());
        Matcher a = code.matcher(first), b = code.matcher(js(webView));
        assertTrue(a.find() && b.find());
        assertFalse(a.group(1).equals(b.group(1)));
        // Captures the sign value from a {"sign":"..."} object in the script sent back to the
        // page.
        Pattern sealed = Pattern.compile("\\{\"sign\":\"([^\"]+)\"\\}");
        tap(webView, "getRsaEncryptParam");
        Screens.waitFor(() -> js(webView).contains("sealed"));
        Matcher m = sealed.matcher(js(webView));
        assertTrue(m.find());
        // Decrypting with the key from RsaDataCrypto must give back order=1, showing that the
        // value was encrypted under the matching key.
        assertEquals("order=1", RsaDataCrypto.decrypt(m.group(1), RsaDataCrypto.getPrivateKey(RsaDataCrypto.PRIVATE_KEY)));
    }

    @Test
    public void authCodeNeedsALoginFirst() throws Exception {
        // With no member the bridge must open login for a result, and no auth-code request may
        // reach the server.
        WrapperApplication.setMember(null);
        WebViewActivity activity = open(page("p1001"), 3);
        tap(webView(activity), "getAuthCode");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(server.requests.contains("api/auth/get_auth_code.html"));
    }

    @Test
    public void aPageOpenWhileTheUserSignsInComesBackSignedIn() throws Exception {
        var ann = Accounts.register(server, "13800000051", "Ann");
        // Clears the user info only; the page is opened signed out while the account already
        // exists on the server.
        WrapperApplication.setUserInfo(null);
        WebViewActivity activity = open(page("p1001"), 3);
        LoginActivity login = start(Robolectric.buildActivity(LoginActivity.class, LoginActivity.getIntent(app)));
        ((EditText) login.findViewById(R.id.et_input_phone_account)).setText(ann.phone);
        ((EditText) login.findViewById(R.id.et_input_code_or_pwd)).setText(ann.pwd);
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(login::isFinishing);
        // After a sign-in on another screen, the open page must finish and start a fresh
        // WebViewActivity in its place.
        assertTrue(activity.isFinishing());
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bridgeSharesThePage() throws Exception {
        WebViewActivity activity = open(page("p1001"), 3);
        WebView webView = webView(activity);
        // setShare must show the share icon in the title bar.
        tap(webView, "setShare");
        View share = activity.findViewById(me.winds.widget.R.id.iv_title_right);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        ShadowLooper.idleMainLooper();
        // The idle before this lets the fragment transaction commit, so the dialog can be found by
        // its tag.
        ShareDialog dialog = (ShareDialog) activity.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        ViewGroup targets = dialog.getView().findViewById(R.id.ll_share_targets);
        // Five share targets must be listed.
        assertEquals(5, targets.getChildCount());
        targets.getChildAt(1).performClick();   // WeChat
        // no share SDK here: the share ends cancelled (-2) and the page is told so
        Screens.waitFor(() -> js(webView).contains("\"shared\",{status:-2}"));
        // the system share copies the text and offers the picture
        NoteJobsTest.grant(android.Manifest.permission.READ_MEDIA_IMAGES);
        // Needs the image permission granted above; the page URL must land on the clipboard and a
        // dialog with a save-image button must show.
        tap(webView, "systemShare");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(page("p1001"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_img));
    }

    @Test
    public void bridgeSavesImagesAVideoAndAFile() throws Exception {
        NoteJobsTest.grant(android.Manifest.permission.READ_MEDIA_IMAGES);
        WebViewActivity activity = open(page("p1001"), 3);
        WebView webView = webView(activity);
        String files = server.baseUrl() + "mobile/files/";
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Counts entries already in the public Pictures folder, since other tests may have saved
        // there.
        int before = count(pictures);
        tap(webView, "saveImage");
        Screens.waitFor(() -> count(pictures) == before + 1);
        tap(webView, "saveImageList");
        // saveImageList adds two files to the one saveImage added, so three in all.
        Screens.waitFor(() -> count(pictures) == before + 3);
        tap(webView, "saveVideo");
        String videoSaved = activity.getString(R.string.s_shiping_baocun_zai);
        Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(videoSaved));
        // The toast text is the saved-at prefix followed by the file path; the rest after the
        // prefix is read back and must equal the served clip's text.
        assertEquals("a short clip", read(String.valueOf(ShadowToast.getTextOfLatestToast()).substring(videoSaved.length())));
        tap(webView, "downloadFile");
        String fileSaved = activity.getString(R.string.s_wenjian_baocun_zai);
        Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(fileSaved));
        // Taken the same way as the video path, from the toast text after its prefix.
        String path = String.valueOf(ShadowToast.getTextOfLatestToast()).substring(fileSaved.length());
        assertTrue(path.endsWith("guide.txt"));
        assertEquals("How to use the platform pages.\n", read(path));
    }

    @Test
    public void bridgePaymentsEndUnpaidAndAdsFindNoAd() throws Exception {
        WebViewActivity activity = open(page("p1001"), 3);
        WebView webView = webView(activity);
        // With no payment SDK the payment ends unpaid and the page is sent to this "?paid" back
        // URL.
        String back = page("p1001") + "?paid";
        tap(webView, "openAlipayAppPay");
        Screens.waitFor(() -> back.equals(shadowOf(webView).getLastLoadedUrl()));
        assertEquals(activity.getString(R.string.s_pay_for_failure), ShadowToast.getTextOfLatestToast());
        // The screen must not report result code 1 after a failed payment.
        assertFalse(shadowOf(activity).getResultCode() == 1);
        // The ad event finds no third-party ad and only shows a toast.
        tap(webView, "openJuheAd");
        assertEquals(activity.getString(R.string.s_meiyou_disanfang_guanggao), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensAnOuterAppSchemeTheServerLists() throws Exception {
        WebViewActivity activity = open(page("p1001"), 3);
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // the app is not installed: the user is told which app to install
        assertTrue(client.shouldOverrideUrlLoading(webView, request("alipays://platformapi/startapp")));
        // The toast is the install prompt string followed by the app's name, and nothing is
        // started.
        assertEquals(activity.getString(R.string.s_qin_xian_anzhuan) + "AlipayAPP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // once it is, the link opens it
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp"));
        // Registers a resolver for exactly this VIEW intent, so the package manager now reports an
        // app that can open the scheme.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.eg.android.AlipayGphone";
        info.activityInfo.name = "AlipayEntry";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, info);
        assertTrue(client.shouldOverrideUrlLoading(webView, request("alipays://platformapi/startapp")));
        // The started intent carries the scheme URL unchanged as its data.
        assertEquals("alipays://platformapi/startapp", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** The served H5 tab (menu type 8, the last menu), opening the server's page in the tab or (target blank) in its own screen. */
    private void h5Tab(String target) {
        // Takes the last menu entry and checks it is the H5 type "8". target and web_url are
        // changed in place on the shared configs, so this must run before MainActivity is built. A
        // second call in the same test would prefix the base URL twice.
        ConfigsVo.MenusDataBean h5 = WrapperApplication.getConfigs().menus.get(WrapperApplication.getConfigs().menus.size() - 1);
        assertEquals("8", h5.type);
        h5.target = target;
        h5.web_url = server.baseUrl() + h5.web_url;   // as the configs endpoint serves it
    }

    private static TabBar tabBar(View view) {
        // The same depth-first search as find, for the first TabBar in the view tree.
        if (view instanceof TabBar) return (TabBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TabBar found = tabBar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aUserSignsInBeforeOpeningTheH5TabThenItShowsItsPageAndItsRulesLabel() throws Exception {
        h5Tab("self");
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        // Lets the main screen finish its posted setup before the login screen is started on top.
        ShadowLooper.idleMainLooper();
        server.store.register("86", "13800000000", "secret1");
        LoginActivity login = start(Robolectric.buildActivity(LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_input_phone_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_input_code_or_pwd)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(login::isFinishing);
        ShadowLooper.idleMainLooper();
        TabBar tabs = tabBar(main.getWindow().getDecorView());
        TextView rules = main.findViewById(R.id.tv_zzyuguize);   // the Rules label: on the H5 tab (show_zzgz "1"), not Home
        assertFalse(rules.getVisibility() == View.VISIBLE);
        tabs.getItem(tabs.getCount() - 1).performClick();
        // The label is shown one character per line.
        Screens.waitFor(() -> rules.getVisibility() == View.VISIBLE && "R\nu\nl\ne\ns".equals(rules.getText().toString()));
        String url = server.baseUrl() + WebModule.H5_TAB_PAGE;
        Screens.waitFor(() -> webView(main) != null && url.equals(shadowOf(webView(main)).getLastLoadedUrl()));
        browse(webView(main));
        // In the tab the title goes to tv_webview_title, not to the WebViewActivity title bar.
        assertEquals("Discover", ((TextView) main.findViewById(R.id.tv_webview_title)).getText().toString());
        tap(webView(main), "openMap");
        assertEquals(MapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A signed-in user opens the served H5 tab and waits until its page loads. */
    private MainActivity openH5Tab() throws Exception {
        // Signs in before MainActivity is built; h5Tab is not called, so the configs from the
        // resource file are used unchanged.
        Accounts.signIn(server, Accounts.register(server, "13800000044", "Ann"));   // the served configs: the H5 tab opens in itself
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        ShadowLooper.idleMainLooper();
        TabBar tabs = tabBar(main.getWindow().getDecorView());
        // The H5 tab is the last tab item.
        tabs.getItem(tabs.getCount() - 1).performClick();
        String url = server.baseUrl() + WebModule.H5_TAB_PAGE;
        Screens.waitFor(() -> webView(main) != null && url.equals(shadowOf(webView(main)).getLastLoadedUrl()));
        return main;
    }

    @Test
    public void theH5TabSavesEveryListedPicture() throws Exception {
        MainActivity main = openH5Tab();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        int before = count(pictures);
        tap(webView(main), "saveImageList");
        // Two pictures, the same number saveImageList added in WebViewActivity; no permission is
        // granted first.
        Screens.waitFor(() -> count(pictures) == before + 2);
    }

    @Test
    public void theH5TabSavesAVideoWithStorageAllowedAndLocationNot() throws Exception {
        NoteJobsTest.grant(android.Manifest.permission.READ_MEDIA_IMAGES);   // only storage: location is not granted
        MainActivity main = openH5Tab();
        // The tab's bridge must save the video just as WebViewActivity does.
        tap(webView(main), "saveVideo");
        String videoSaved = main.getString(R.string.s_shiping_baocun_zai);
        Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(videoSaved));
        assertEquals("a short clip", read(String.valueOf(ShadowToast.getTextOfLatestToast()).substring(videoSaved.length())));
    }

    @Test
    public void aBlankTargetOpensTheH5PageInWebViewActivity() throws Exception {
        // No sign-in here: with a blank target the tab click starts a screen instead of loading a
        // page.
        h5Tab("blank");
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        ShadowLooper.idleMainLooper();
        TabBar tabs = tabBar(main.getWindow().getDecorView());
        tabs.getItem(tabs.getCount() - 1).performClick();
        // The tab must start WebViewActivity with the H5 page URL rather than load it in the main
        // screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.baseUrl() + WebModule.H5_TAB_PAGE, ((WebParameterVo) next.getSerializableExtra("webParameterVo")).loadUrl);
    }

    @Test
    public void theComplaintNoticeLinkOpensTheServedNotice() throws Exception {
        ComplaintsActivity complaints = start(Robolectric.buildActivity(ComplaintsActivity.class,
                ComplaintsActivity.getIntent(app, new WebParameterVo(), 1)));
        complaints.findViewById(R.id.tv_jbxzxz).performClick();   // baseUrl + "/mobile/...": a "//" path
        // The intent started by the link is fed straight into a new WebViewActivity.
        WebViewActivity notice = start(Robolectric.buildActivity(WebViewActivity.class, shadowOf(complaints).getNextStartedActivity()));
        // Waits for any URL rather than an exact one, because the notice URL is built with a
        // double slash.
        Screens.waitFor(() -> webView(notice) != null && shadowOf(webView(notice)).getLastLoadedUrl() != null);
        browse(webView(notice));
        assertEquals("Reporting notice", ((TextView) notice.findViewById(R.id.tv_title_center)).getText().toString());
    }

    @Test
    public void aSearchedPlatformThatAsksForLocationOpensItsPageWithLocation() throws Exception {
        SearchRecommendedActivity search = start(Robolectric.buildActivity(SearchRecommendedActivity.class));
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        // An empty search must list three platforms.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Lays the list out so that view holders exist to click.
        NoteJobsTest.layOut(list);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();   // Dumpling Bar asks for location
        WebParameterVo page = (WebParameterVo) shadowOf(search).getNextStartedActivity().getSerializableExtra("webParameterVo");
        assertEquals("Dumpling Bar", page.title);
        // The intent must carry the item's title and is_open_gps 1.
        assertEquals(1, page.is_open_gps);
    }

    /** The page the user came from: refreshes on RefreshPageEvent. */
    public static class PreviousPage {
        /**
         * Set by the subscriber during a post and read by the test after the tap.
         */
        boolean refreshed;

        /**
         * EventBus needs subscriber methods to be public, and it finds them by this annotation.
         */
        @org.greenrobot.eventbus.Subscribe
        public void onRefresh(event.RefreshPageEvent e) {
            refreshed = true;
        }
    }

    @Test
    public void aNewsPageRedEnvelopeOpensForItsShareAndItsDetailsShow() throws Exception {
        var bob = Accounts.register(server, "13800000041", "Bob");
        server.store.login("86", bob.phone, bob.pwd);
        // The payment password and the balance of 5 let Bob fund the envelope when the article is
        // posted.
        MoneyModule.of(server).setPaymentPwd(bob.user_id, "123456");
        MoneyModule.of(server).add(bob.user_id, MoneyModule.CHANGE, new java.math.BigDecimal("5"));
        // One envelope of 2 with a one-second reading time; the password is the one set above.
        okhttp3.FormBody news = new okhttp3.FormBody.Builder().add("title", "Red day").add("category_id", "1").add("contents", "<p>Read me.</p>")
                .add("has_hb", "1").add("hb_money", "2").add("hb_num", "1").add("hb_time_len", "1").add("hb_remark", "Thanks for reading")
                .add("pay_password", "123456").build();   // the fourth article
        // Sent straight to the API, with Bob's id and sign as headers, rather than through the
        // app's screens.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "api/v181.news/submit_news.html").post(news)
                .header("userid", bob.user_id).header("usersign", bob.user_sign).build()).execute().close();
        var ann = Accounts.register(server, "13800000042", "Ann");
        Accounts.signIn(server, ann);
        WebViewActivity activity = open(server.baseUrl() + "mobile/news/detail.html?news_id=4", 3);
        tap(webView(activity), "setNewsAdverHb");
        Thread.sleep(1500);   // read for the envelope's second
        activity.findViewById(R.id.rl_web_reward).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_con_open_red) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_con_open_red).performClick();
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Activity details = start(Robolectric.buildActivity(com.example.chaoyun.module.webview.ui.ConsultingRedEnvelopeDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()));
        // A single envelope holding all of hb_money 2 shows as "2.00".
        assertEquals("2.00", ((TextView) details.findViewById(R.id.tv_red_amount)).getText().toString());
        assertEquals("Thanks for reading", ((TextView) details.findViewById(R.id.tv_red_brief)).getText().toString());
        // compareTo ignores scale, so a balance of 2.00 matches 2.
        assertEquals(0, new java.math.BigDecimal("2").compareTo(MoneyModule.of(server).balance(ann.user_id, MoneyModule.CHANGE)));
    }

    @Test
    public void aPageAsksForTheRealNameCheckThenLearnsItPassed() throws Exception {
        var ann = Accounts.register(server, "13800000043", "Ann");
        Accounts.signIn(server, ann);
        WebViewActivity activity = open(page("p1001"), 3);
        String done = page("p1001") + "?verified";
        // The value is JSON built by concatenation, with the callback link in quotes.
        call(webView(activity), "startRealNameAuth", "{\"callback_link\":\"" + done + "\"}");
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(com.example.chaoyun.module.me.ui.RealActivityV2.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        ann.auth_status = 1;   // the check passed
        call(webView(activity), "startRealNameAuth", "{\"callback_link\":\"" + done + "\"}");
        // Once auth_status is 1, the same call must load the callback link instead of opening the
        // check screen.
        Screens.waitFor(() -> done.equals(shadowOf(webView(activity)).getLastLoadedUrl()));
        assertEquals(activity.getString(R.string.s_dqzhyrz), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A minimal main-frame GET with a user gesture, no redirect and no headers, enough for the
     * clients' URL checks.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    private static String js(WebView webView) {
        // Idling first lets script evaluations posted to the main thread run; String.valueOf turns
        // a null result into "null", so contains checks don't throw.
        ShadowLooper.idleMainLooper();
        return String.valueOf(shadowOf(webView).getLastEvaluatedJavascript());
    }

    private static int count(File dir) {
        // listFiles gives null for a missing or unreadable folder, which counts as 0; every entry
        // is counted, folders too.
        File[] files = dir.listFiles();
        return files == null ? 0 : files.length;
    }

    private static String read(String path) throws java.io.IOException {
        // Reads the whole file and decodes it as UTF-8.
        return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}

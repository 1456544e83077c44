/*
 * Robolectric tests that drive the app's Me tab, profile editors, QR card, font size, feedback,
 * complaint, social circle and favourites screens against a local AppServer started fresh for each
 * test. setUp starts the server, points AppConstants2.baseUrl at it, and registers and signs in
 * Alice, so it must run before any screen is built. Each test builds real activities or fragments,
 * clicks their views, and waits for the request paths the server records. It then checks what the
 * screen shows, what the server's modules stored, or what the in-process IM server delivered.
 * tearDown idles the main looper before stopping the server.
 */
package com.example.chaoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.example.chaoyun.module.me.MeFragment;
import com.example.chaoyun.module.me.ui.CollectActivity;
import com.example.chaoyun.module.me.ui.CollectFragment;
import com.example.chaoyun.module.me.ui.ComplaintsActivity;
import com.example.chaoyun.module.me.ui.NoteCollectFragment;
import com.example.chaoyun.module.me.ui.PromoteFragment;
import com.example.chaoyun.module.me.ui.TextFragment;
import com.example.chaoyun.module.me.ui.ComplaintsSubmitActivity;
import com.example.chaoyun.module.me.ui.EditorAppNoActivity;
import com.example.chaoyun.module.me.ui.EditorNicknameActivity;
import com.example.chaoyun.module.me.ui.FeedBackActivity;
import com.example.chaoyun.module.me.ui.FontSizeActivity;
import com.example.chaoyun.module.me.ui.PersonalInformationActivity;
import com.example.chaoyun.module.me.ui.QrMeActivity;
import com.example.chaoyun.module.me.ui.SignatureActivity;
import com.example.chaoyun.module.me.ui.social.ui.ReleaseSocialCircleActivity;
import com.example.chaoyun.module.me.ui.social.ui.SocialCircleActivity;
import com.example.chaoyun.module.me.ui.social.ui.SocialCircleNoticeActivity;
import com.example.chaoyun.module.me.ui.social.ui.SocialCircleNoticeDetailsActivity;
import com.example.chaoyun.module.me.ui.social.adapter.SocialCircleAdapter;
import com.example.chaoyun.module.me.ui.wallet.WalletActivityV2;
import com.example.chaoyun.module.me.ui.wallet.InvitationActivity;
import com.example.chaoyun.module.me.ui.VipActivity;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.module.massmailing.ui.MassAssistantActivity;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import androidx.recyclerview.widget.RecyclerView;
import com.luck.picture.lib.entity.LocalMedia;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import server.AppServer;
import server.MeModule;
import server.ChatModule;
import server.NoteModule;
import server.VideoModule;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import com.tencent.imsdk.v2.LocalIMServer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import java.util.ArrayList;
import java.util.List;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.Store;

/** Me and social circle: the Me tab, profile edits, my QR, font size, feedback, complaints, the social circle. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /**
     * Started in setUp and stopped in tearDown, so no test sees another's data. Its requests list
     * and its modules (MeModule, NoteModule, ChatModule, VideoModule) are what the assertions
     * read.
     */
    private AppServer server;
    /**
     * The signed-in user. Tests read its fields after server-side actions and expect them to
     * change, as the avatar wait does with header_image, or to stay put, as the empty-nickname
     * test does with nick_name.
     */
    private Store.User alice;

    @Before
    public void setUp() throws Exception {
        // Runs first, before the server starts and before any activity is built in the test.
        Screens.enableClicks();
        server = AppServer.start();
        // Set before any screen is built, because the tests expect the screens' requests to appear
        // in this server's request log.
        AppConstants2.baseUrl = server.baseUrl();
        // The phone number and the nickname "Alice" are what later tests compare against the
        // screens; app_number and user_id come from the registration.
        alice = Accounts.register(server, "13800000001", "Alice");
        Accounts.signIn(server, alice);
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();   // lets ButterKnife take clicks again in the next test
        // Stopped after the looper is idled, so nothing queued by the test is left for the next
        // one.
        server.stop();
    }

    /**
     * Waits until the server has recorded a request for the path, then 300 ms of wall time more so
     * the response can reach the views. Paths are given relative with no leading slash, as in
     * "api/user/get_user_info.html", and must match server.requests entries exactly.
     */
    private void loaded(String path) throws InterruptedException {
        Screens.waitFor(() -> server.requests.contains(path));
        // The deadline is fixed once, so the second wait below spins until 300 ms have passed
        // rather than re-reading the clock into a new target.
        long end = System.currentTimeMillis() + 300;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Casts the found view to TextView, so an id that is missing from the layout or that is not a
     * TextView fails the test with an exception rather than an assertion.
     */
    private static String text(AppCompatActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theMeTabShowsTheUserAndItsEntriesOpenTheirScreens() throws Exception {
        // A bare AppCompatActivity hosts MeFragment on its own, so the test sees only the
        // fragment's views under android.R.id.content.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        androidx.fragment.app.Fragment me = MeFragment.newInstance();
        // commitNow adds the fragment synchronously, so its views exist before setUserVisibleHint
        // and the lookups that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        me.setUserVisibleHint(true);                                                // the tab is the one shown
        loaded("api/user/get_user_info.html");
        assertEquals("Alice", text(host, R.id.tv_user_name));
        // The account number shown is the one the server gave Alice at registration, not a value
        // set by the test.
        assertEquals(alice.app_number, text(host, R.id.tv_user_id_no));

        // Each assertOpens consumes exactly one started intent, so the entries are checked one
        // after another without leftovers from the previous click.
        assertOpens(host, R.id.ll_wallet, WalletActivityV2.class);
        assertOpens(host, R.id.ll_personalIn_formation, PersonalInformationActivity.class);
        assertOpens(host, R.id.ll_invitation, InvitationActivity.class);
        assertOpens(host, R.id.tv_vip_click, VipActivity.class);
        assertOpens(host, R.id.ll_social_circle, SocialCircleActivity.class);
        assertOpens(host, R.id.iv_me_qr, QrMeActivity.class);
        assertOpens(host, R.id.ll_dingdan, WebViewActivity.class);                 // my orders, in the web view
        ShadowLooper.idleMainLooper();
        // The mass assistant screen is not expected at once after the click, unlike the other
        // entries, so the next started activity is polled below.
        host.findViewById(R.id.ll_mass_assistant).performClick();                  // after the VIP permission check
        // A one-element array holds the intent, because the lambda passed to waitFor can only
        // capture an effectively final variable.
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(MassAssistantActivity.class.getName(), next[0].getComponent().getClassName());
        // Under Robolectric a RecyclerView has no view holders until it is measured and laid out.
        // measure(0, 0) passes UNSPECIFIED specs, and layout gives it a 1000 by 1000 box.
        RecyclerView customerMenu = host.findViewById(R.id.rl_v1_ady);
        customerMenu.measure(0, 0);
        customerMenu.layout(0, 0, 1000, 1000);
        // The first customer-menu row is tapped, and the web view is expected to start straight
        // away, without polling.
        customerMenu.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void theGridStyleMeTabShowsItsEntriesOnTheDefaultTemplate() throws Exception {
        // The style is changed before the fragment is built, and the layout template is refreshed,
        // so the grid variant of the tab is the one inflated.
        WrapperApplication.getConfigs().user_center_style = "1";                    // entries as a grid, template 0
        me.winds.widget.autolayout.AutoLayoutConfig.refreshTemplate();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        androidx.fragment.app.Fragment me = MeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        me.setUserVisibleHint(true);
        loaded("api/user/get_user_info.html");
        // Only checks that the grid has at least one entry, not which entries it holds.
        assertTrue(((RecyclerView) host.findViewById(R.id.rl_v2_bottom)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void theOrderBadgesShowTheShopsOrderCounts() throws Exception {
        // Two "pend_pay" orders and one "pend_eva" order, so the to-pay badge should read "2", the
        // to-review badge "1", and the to-ship badge, with no orders, should be hidden.
        NoteModule.of(server).shopOrders.put(alice.user_id, new java.util.ArrayList<>(java.util.Arrays.asList("pend_pay", "pend_pay", "pend_eva")));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        androidx.fragment.app.Fragment me = MeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        me.setUserVisibleHint(true);
        // The counts arrive by request, so the test waits on the first badge and then checks the
        // others at once.
        Screens.waitFor(() -> "2".equals(text(host, R.id.tv_me_dfk)));
        assertEquals("1", text(host, R.id.tv_me_dpj));
        assertEquals(View.GONE, host.findViewById(R.id.tv_me_dfh).getVisibility());
    }

    @Test
    public void theAllianceOrderBadgesShowItsOrderCounts() throws Exception {
        // Two "to_use" orders and one "complete" order, expected to show as "2" on the first
        // alliance badge and "1" on the second.
        MeModule.of(server).yylmOrders.put(alice.user_id, new java.util.ArrayList<>(java.util.Arrays.asList("to_use", "to_use", "complete")));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        androidx.fragment.app.Fragment me = MeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        me.setUserVisibleHint(true);
        Screens.waitFor(() -> "2".equals(text(host, R.id.tv_me_dsh_v2)));
        assertEquals("1", text(host, R.id.tv_me_shz_v2));
        // With alliance orders present, the order header reads "Alliance orders".
        assertEquals("Alliance orders", text(host, R.id.tv_me_order_v2));
    }

    /**
     * Compares class names, and turns a missing intent into null, so a click that opened nothing
     * fails with an assertion showing null rather than a NullPointerException.
     */
    private static void assertOpens(AppCompatActivity host, int entry, Class<?> screen) {
        // As tearDown does, the main looper is idled before each click, so consecutive clicks
        // within one test are each taken.
        ShadowLooper.idleMainLooper();
        host.findViewById(entry).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void theProfileEditsAreSavedAndShown() throws Exception {
        PersonalInformationActivity profile = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        // The profile must have loaded the user first, so the nickname editor below is opened with
        // the current value.
        loaded("api/user/get_user_info.html");
        profile.findViewById(R.id.ll_nickname).performClick();
        // The intent the profile screen started is replayed into a real EditorNicknameActivity,
        // which therefore shows "Alice" prefilled.
        Intent nicknameIntent = shadowOf(profile).getNextStartedActivity();
        EditorNicknameActivity nickname = Robolectric.buildActivity(EditorNicknameActivity.class, nicknameIntent).setup().get();
        assertEquals("Alice", ((EditText) nickname.findViewById(R.id.et_input_nickname)).getText().toString());
        ((EditText) nickname.findViewById(R.id.et_input_nickname)).setText("Alicia");
        nickname.findViewById(R.id.tv_save).performClick();
        // Saving is done when the editor finishes, which happens only after the save goes through.
        Screens.waitFor(nickname::isFinishing);

        // The app-number editor is built from its own intent factory with Alice's current number,
        // not through a click on the profile.
        EditorAppNoActivity appNo = Robolectric.buildActivity(EditorAppNoActivity.class,
                EditorAppNoActivity.getIntent(profile, alice.app_number)).setup().get();
        ((EditText) appNo.findViewById(R.id.et_input_app_no)).setText("alice2026");
        appNo.findViewById(R.id.tv_save).performClick();
        Screens.waitFor(appNo::isFinishing);

        // An 8 by 8 JPEG written to the app's files directory stands as the chosen photo, so the
        // upload has a real file to send.
        java.io.File photo = new java.io.File(profile.getFilesDir(), "me.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia picked = new LocalMedia();
        // The avatar flow reads the compressed path of the picked media.
        picked.setCompressPath(photo.getPath());
        profile.obtainMediaResult(java.util.Collections.singletonList(picked));   // the picture picker's (cropped, compressed) photo
        // Waits until the server's record ends with "/me.jpg" and the app's cached member shows
        // the same URL, so both the upload and the local update are proven.
        Screens.waitFor(() -> alice.header_image.endsWith("/me.jpg") && alice.header_image.equals(WrapperApplication.getMemberVo().header_image));

        // Calls the screen's wheel callback directly with the female label and index 2, which is
        // expected to send the gender edit.
        profile.selectedItem(profile.getString(R.string.s_female), 2);          // the gender wheel's choice
        loaded("api/user/edit_gender.html");
        // The region picker gives four parts, the last one empty, and the display text; the screen
        // is expected to show "Guangdong Shenzhen".
        profile.selectedArea(new String[]{"Guangdong", "Shenzhen", "Nanshan", ""}, "Guangdong Shenzhen");   // the region picker's choice
        loaded("api/user/edit_local_addr.html");

        // A new profile screen reads everything back from the server, so the checks below prove
        // the edits were stored, not just shown.
        PersonalInformationActivity again = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        Screens.waitFor(() -> "Alicia".equals(text(again, R.id.tv_nickname)));
        assertEquals("alice2026", text(again, R.id.tv_app_id));
        assertEquals(again.getString(R.string.s_female), text(again, R.id.tv_sex));
        assertEquals("Guangdong Shenzhen", text(again, R.id.tv_region));
    }

    @Test
    public void aRefusedAvatarPermissionNamesTheSettingToAllow() throws Exception {
        PersonalInformationActivity profile = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        loaded("api/user/get_user_info.html");
        // The two permissions the avatar click is expected to request, in the order they are later
        // reported denied.
        String[] asked = {android.Manifest.permission.CAMERA, AppConstants2.WRITE_EXTERNAL_PERMISSION};
        // The package info is Robolectric's live copy, so emptying its requested permissions and
        // flags makes neither permission count as granted.
        android.content.pm.PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        app.requestedPermissions = new String[0];                          // neither allowed
        app.requestedPermissionsFlags = new int[0];
        profile.findViewById(R.id.ll_head).performClick();                  // asks for the camera and storage
        // The denial is delivered straight to the screen's handler with request code 37, since no
        // system dialog runs in the test.
        profile.onRequestPermissionsResult(37, asked,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_DENIED});
        android.app.AlertDialog settings = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The expected message is three strings joined: the setting prefix, the app name, then the
        // permission text.
        assertEquals(profile.getString(R.string.s_this_app_setting) + profile.getString(R.string.app_name) + profile.getString(R.string.s_qxzpzxqtpsc),
                shadowOf(settings).getMessage().toString());
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        EditorNicknameActivity nickname = Robolectric.buildActivity(EditorNicknameActivity.class,
                EditorNicknameActivity.getIntent(RuntimeEnvironment.getApplication(), "Alice")).setup().get();
        ((EditText) nickname.findViewById(R.id.et_input_nickname)).setText("");
        nickname.findViewById(R.id.tv_save).performClick();
        // An empty nickname gives the please-enter toast, keeps the editor open and leaves the
        // stored nickname as "Alice".
        assertEquals(nickname.getString(R.string.s_please_enter_nickname), ShadowToast.getTextOfLatestToast());
        assertFalse(nickname.isFinishing());
        assertEquals("Alice", alice.nick_name);
    }

    @Test
    public void myQrCardCarriesMyId() throws Exception {
        QrMeActivity qr = Robolectric.buildActivity(QrMeActivity.class, QrMeActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        loaded("api/user/get_user_info.html");
        assertEquals("Alice", text(qr, R.id.et_input_mgc_name));
        // Decodes the picture in the QR view back to text; the card is expected to hold JSON with
        // Alice's user_id under "chat_id".
        String content = Screens.qrText(qr.findViewById(R.id.iv_qr));
        // The decoded content is the assertion message, so a failure shows what the code held.
        assertTrue(content, content.contains("\"chat_id\":\"" + alice.user_id + "\""));
    }

    @Test
    public void theChosenFontSizeIsKeptAndUsed() {
        FontSizeActivity font = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        // One tap on the size control moves from standard to large, and the title-bar button saves
        // and closes.
        font.findViewById(R.id.iv_set_font_size).performClick();   // standard -> large
        font.findViewById(R.id.tv_title_right).performClick();
        assertTrue(font.isFinishing());
        SignatureActivity next = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        // A screen built afterwards must use the saved scale: large is expected as a fontScale of
        // 1.25, compared within 0.001.
        assertEquals(1.25f, next.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void feedbackIsSent() throws Exception {
        // The feedback type selects the plain feedback form of this screen.
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                FeedBackActivity.getIntent(RuntimeEnvironment.getApplication(), FeedBackActivity.TYPE_FEED_BACK)).setup().get();
        ((EditText) feedback.findViewById(R.id.et_input_feed_back)).setText("the app is fine");
        feedback.findViewById(R.id.tv_feed_commit).performClick();
        Screens.waitFor(feedback::isFinishing);
        // The server keeps submissions in order; the first one's "content" field must be exactly
        // the typed text.
        assertEquals("the app is fine", MeModule.of(server).feedback.get(0).get("content"));
    }

    @Test
    public void aComplaintIsSentWithItsReason() throws Exception {
        WebParameterVo page = new WebParameterVo();
        // The id of the page complained about; it must reach the server unchanged as "42".
        page.id = "42";
        ComplaintsActivity reasons = Robolectric.buildActivity(ComplaintsActivity.class,
                ComplaintsActivity.getIntent(RuntimeEnvironment.getApplication(), page, 1)).setup().get();
        RecyclerView list = reasons.findViewById(R.id.mRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The second reason row (position 1) is tapped, and the server is expected to record
        // category "2" for it.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent submitIntent = shadowOf(reasons).getNextStartedActivity();
        ComplaintsSubmitActivity submit = Robolectric.buildActivity(ComplaintsSubmitActivity.class, submitIntent).setup().get();
        // Submitting with an empty description is refused with the s_description toast, and
        // nothing is sent.
        submit.findViewById(R.id.tv_submit_complaint).performClick();
        assertEquals(submit.getString(R.string.s_description), ShadowToast.getTextOfLatestToast());
        // Idled between the two submit taps so the second click is taken.
        ShadowLooper.idleMainLooper();
        ((EditText) submit.findViewById(R.id.et_input_complaints)).setText("spam");
        submit.findViewById(R.id.tv_submit_complaint).performClick();
        Screens.waitFor(submit::isFinishing);
        assertEquals("2", MeModule.of(server).complaints.get(0).get("category"));
        assertEquals("42", MeModule.of(server).complaints.get(0).get("id"));
    }

    @Test
    public void theSocialCircleShowsTheUnreadNoticesAndLetsMePublish() throws Exception {
        // Three unread notices waiting for Alice, expected to show in the circle's notice bar.
        MeModule.of(server).notices.put(alice.user_id, 3);
        SocialCircleActivity circle = Robolectric.buildActivity(SocialCircleActivity.class,
                SocialCircleActivity.getIntent(RuntimeEnvironment.getApplication(), "Circle")).setup().get();
        loaded("api/social_circle/get_not_ready_notice_info.html");
        assertEquals(View.VISIBLE, circle.findViewById(R.id.ll_notice).getVisibility());
        // Checks with contains, since the number may sit inside longer text.
        assertTrue(text(circle, R.id.tv_notice_number).contains("3"));

        // Publishing first asks the server for Alice's daily limit, then shows a dialog to choose
        // what to post.
        circle.findViewById(R.id.iv_social_title_right).performClick();   // publish: the checks, then the choice of what to post
        loaded("api/v182.social_circle/get_user_day_max_limit.html");
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Publishes from a release screen opened with the default arguments "0", 1 and false.
     */
    private void publish(String text) throws Exception {
        publish(text, ReleaseSocialCircleActivity.getIntent(RuntimeEnvironment.getApplication(), "0", 1, false));
    }

    /** Publishes a post with the text and one picture through the release screen (the picker's choice given to it). */
    private void publish(String text, android.content.Intent intent) throws Exception {
        // An 8 by 8 JPEG in the files directory, so the picture upload has a real file.
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "circle.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        ReleaseSocialCircleActivity release = Robolectric.buildActivity(ReleaseSocialCircleActivity.class, intent).setup().get();
        ((EditText) release.findViewById(R.id.et_sc_content)).setText(text);
        LocalMedia picked = new LocalMedia();
        // The release screen reads the real path of the picked media, unlike the avatar flow,
        // which reads the compressed path.
        picked.setRealPath(photo.getPath());
        release.obtainMediaResult(java.util.Collections.singletonList(picked));
        release.findViewById(R.id.tv_sc_release).performClick();          // uploads the picture, then publishes
        Screens.waitFor(release::isFinishing);
        // A successful publish finishes the screen with result code 70, the code that is later
        // handed back to the circle.
        assertEquals(70, shadowOf(release).getResultCode());
    }

    @Test
    public void aPostWithAPictureShowsInTheCircleAndThePictureSaves() throws Exception {
        SocialCircleActivity circle = Robolectric.buildActivity(SocialCircleActivity.class,
                SocialCircleActivity.getIntent(RuntimeEnvironment.getApplication(), "Circle")).setup().get();
        circle.findViewById(R.id.iv_social_title_right).performClick();   // publish from the circle, then back to it
        loaded("api/v182.social_circle/get_user_day_max_limit.html");
        // Choosing the text-and-picture post starts the release screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_issued_by).performClick();
        // The exact intent the circle started is used for the publish, so the result can be
        // matched back to its request.
        android.content.Intent asked = shadowOf(circle).getNextStartedActivityForResult().intent;
        publish("hello circle", asked);
        // Handing back code 70 to the circle is what triggers the reload that makes the new post
        // appear.
        shadowOf(circle).receiveResult(asked, 70, null);                  // both pages reload, the one never shown too
        // The path to the list runs: the circle's container fragment, its view pager, then page 0
        // of the pager's adapter.
        androidx.fragment.app.Fragment home = circle.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        androidx.viewpager.widget.ViewPager pager = home.getView().findViewById(R.id.s_view_pager);
        androidx.fragment.app.Fragment everyone = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = everyone.getView().findViewById(R.id.mRecyclerView);
        // Waits for exactly one post in the adapter's data, since the reload is asynchronous.
        Screens.waitFor(() -> ((SocialCircleAdapter) list.getAdapter()).getData().size() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Alice", ((TextView) row.findViewById(R.id.tv_sc_name)).getText().toString());
        assertEquals("hello circle", ((TextView) row.findViewById(R.id.tv_sc_content)).getText().toString());
        ((android.view.ViewGroup) row.findViewById(R.id.ll_sc_images)).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_img).performClick();   // asks for the photos permission
        // The permission is granted on the activity, then the grant is delivered by hand to the
        // fragment with request code 33, since no system prompt runs.
        shadowOf(circle).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        home.onRequestPermissionsResult(33, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Screens.waitFor(() -> circle.getString(R.string.s_save_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFollowerIsToldOfANewPostAndOpensIt() throws Exception {
        // Bob follows Alice before she posts, so her post is expected to leave him one unread
        // notice.
        Store.User bob = Accounts.register(server, "13800000002", "Bob");
        server.store.followsOf(bob.user_id).add(alice.user_id);
        publish("for my followers");
        // Signing in as Bob makes the notice screens below act as him.
        Accounts.signIn(server, bob);
        assertEquals(Integer.valueOf(1), MeModule.of(server).notices.get(bob.user_id));
        SocialCircleNoticeActivity notices = Robolectric.buildActivity(SocialCircleNoticeActivity.class,
                SocialCircleNoticeActivity.setIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = notices.findViewById(R.id.mRecyclerView);
        Screens.waitFor(() -> ((SocialCircleAdapter) list.getAdapter()).getData().size() == 1);
        // After the notice list loads, Bob's unread entry is removed, not set to zero, so the map
        // gives null.
        assertNull(MeModule.of(server).notices.get(bob.user_id));                  // read: the unread count is cleared
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Built from the intent the notice row started, so the details screen opens the tapped
        // post.
        SocialCircleNoticeDetailsActivity details = Robolectric.buildActivity(SocialCircleNoticeDetailsActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        Screens.waitFor(() -> "for my followers".equals(text(details, R.id.tv_sc_content)));
        assertEquals("Alice", text(details, R.id.tv_sc_name));
        ((android.view.ViewGroup) details.findViewById(R.id.ll_sc_images)).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_img).performClick();
        shadowOf(details).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        details.onRequestPermissionsResult(33, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // Saving from the details screen follows the same grant-then-deliver steps as the circle,
        // with request code 33.
        Screens.waitFor(() -> details.getString(R.string.s_save_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Posts as Alice what the app posts when it favourites something. */
    private void post(String path, String... params) throws Exception {
        // Builds a form from name and value pairs: ("type", "3", "contents", "See you at noon")
        // gives two fields. An odd count throws ArrayIndexOutOfBoundsException at the last name.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        // Sends the userid and usersign headers, so the server treats the call as Alice's. The
        // response is closed without checking its status, so a refused call shows up only in later
        // assertions.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path).header("userid", alice.user_id)
                .header("usersign", alice.user_sign).post(form.build()).build()).execute().close();
    }

    /** The rows of the favourites page of this class, and the titles they show. */
    private static RecyclerView rows(CollectActivity collect, Class<?> page) {
        // Takes the first fragment of the given class; with none, get() throws
        // NoSuchElementException.
        RecyclerView list = collect.getSupportFragmentManager().getFragments().stream().filter(page::isInstance)
                .findFirst().get().getView().findViewById(R.id.mRecyclerView);
        // Exact 1080 by 1920 specs lay out the list's children, so they can be read and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Reads only the laid-out children, and skips rows without a tv_title view, so it gives the
     * titles on screen, not the whole adapter.
     */
    private static List<String> titles(CollectActivity collect, Class<?> page) {
        RecyclerView list = rows(collect, page);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /**
     * Opens the favourites screen for a chat (null when browsing) and a mode, then moves the pager
     * to the given page.
     */
    private CollectActivity favourites(ChatInfo chat, int pageType, int page) {
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class,
                CollectActivity.getIntent(RuntimeEnvironment.getApplication(), chat, pageType)).setup().get();
        ((ViewPager) collect.findViewById(R.id.s_view_pager)).setCurrentItem(page);
        return collect;
    }

    @Test
    public void eachKindOfFavouriteShowsOnItsPageAndOneDeletedInEditModeGoes() throws Exception {
        VideoModule.Video clip = new VideoModule.Video();
        clip.user_id = alice.user_id;
        clip.title = "Sunset ride";
        clip.video_url = "clip.mp4";
        // Adds a video to the server, then favourites it by the vid the server gave it.
        post("api/v206.video/add_collect.html", "vid", String.valueOf(VideoModule.of(server).add(clip).vid));
        post("api/news/news_favorite.html", "news_id", "1");
        // A link favourite whose title "Book Corner" should appear on the links page.
        post("api/outer_favorite/add_one.html", "title", "Book Corner", "url", server.baseUrl() + "mobile/platform/p1002.html");
        // Type "3" with contents is the text favourite expected on the text page.
        post("api/v180.user_favorite/im_favorite.html", "type", "3", "contents", "See you at noon");
        CollectActivity collect = favourites(null, CollectActivity.TYPE_LOOK, 0);
        // Each entry is a pager index, the page's fragment class and the one title it must show.
        // Index 3 is not checked.
        Object[][] pages = {{0, NoteCollectFragment.class, "Sunset ride"}, {1, CollectFragment.class, "Welcome to the news"}, {2, PromoteFragment.class, "Book Corner"}, {4, TextFragment.class, "See you at noon"}};
        for (Object[] page : pages) {
            ((ViewPager) collect.findViewById(R.id.s_view_pager)).setCurrentItem((Integer) page[0]);
            // titles must equal a one-element list, so an extra or missing row on a page fails the
            // wait.
            Screens.waitFor(() -> titles(collect, (Class<?>) page[1]).equals(List.of(page[2])));
        }
        // Edit mode lets a row tap select it instead of acting on it.
        collect.findViewById(R.id.tv_title_right).performClick();                  // edit
        ShadowLooper.idleMainLooper();
        rows(collect, TextFragment.class).getChildAt(0).performClick();
        collect.findViewById(R.id.ll_delete).performClick();
        // Deleting asks for confirmation in a dialog; only its delete button removes the
        // favourite.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        Screens.waitFor(() -> titles(collect, TextFragment.class).isEmpty());
        // The server's favourites list must be empty, proving the text favourite was deleted there
        // as well as on screen.
        assertTrue(ChatModule.of(server).favorites.isEmpty());
    }

    @Test
    public void aShareConfirmationOpenOnATurnCloses() throws Exception {
        post("api/v180.user_favorite/im_favorite.html", "type", "3", "contents", "See you at noon");
        // Bob's chat, with id "u2" and type 1, is the target of the share.
        ChatInfo bob = new ChatInfo();
        bob.setId("u2");
        bob.setType(1);
        // The controller is kept so the activity can be recreated below.
        org.robolectric.android.controller.ActivityController<CollectActivity> screen = Robolectric.buildActivity(CollectActivity.class,
                CollectActivity.getIntent(RuntimeEnvironment.getApplication(), bob, CollectActivity.TYPE_SHARE_FRIEND)).setup();
        ((ViewPager) screen.get().findViewById(R.id.s_view_pager)).setCurrentItem(4);
        Screens.waitFor(() -> titles(screen.get(), TextFragment.class).size() == 1);
        // In share mode, tapping a row opens a confirmation dialog fragment tagged
        // "CollectActivity".
        rows(screen.get(), TextFragment.class).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        screen.recreate();   // turned while the confirmation shows: the tapped favourite goes with the old screen
        ShadowLooper.idleMainLooper();
        // After recreation the restored screen must have no such dialog.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("CollectActivity"));   // not an empty one that sends nothing
    }

    @Test
    public void aFavouriteTextTappedInShareModeIsSentIntoTheChat() throws Exception {
        // Resets the in-process IM server, then logs Alice in and waits until she is the login
        // user, so messages go out as her.
        LocalIMServer.reset();
        V2TIMManager.getInstance().login(alice.user_id, server.store.usersig(alice), null);
        Screens.waitFor(() -> alice.user_id.equals(V2TIMManager.getInstance().getLoginUser()));
        post("api/v180.user_favorite/im_favorite.html", "type", "3", "contents", "See you at noon");
        ChatInfo bob = new ChatInfo();
        bob.setId("u2");
        bob.setType(1);
        // Opened on the text page, index 4, in share-to-friend mode for Bob's chat.
        CollectActivity collect = favourites(bob, CollectActivity.TYPE_SHARE_FRIEND, 4);   // as the chat's "+" opens it
        Screens.waitFor(() -> titles(collect, TextFragment.class).size() == 1);
        rows(collect, TextFragment.class).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) collect.getSupportFragmentManager().findFragmentByTag("CollectActivity")).getView().findViewById(R.id.tv_confirm).performClick();
        List<V2TIMMessage> bobGot = new ArrayList<>();
        // Polls Bob's history with Alice on each check. The list is cleared before each fill, so
        // repeated polls do not pile up copies; exactly one message, with the favourite's text,
        // must arrive.
        Screens.waitFor(() -> {
            LocalIMServer.messageManagerOf("u2").getC2CHistoryMessageList(alice.user_id, 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> messages) {
                    bobGot.clear();
                    bobGot.addAll(messages);
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
            return bobGot.size() == 1 && "See you at noon".equals(bobGot.get(0).getTextElem().getText());
        });
    }

    @Test
    public void aFavouriteNoteSentFromTheMassAssistantReachesTheChosenFriend() throws Exception {
        LocalIMServer.reset();
        V2TIMManager.getInstance().login(alice.user_id, server.store.usersig(alice), null);
        Screens.waitFor(() -> alice.user_id.equals(V2TIMManager.getInstance().getLoginUser()));
        VideoModule.Video clip = new VideoModule.Video();
        clip.user_id = alice.user_id;
        clip.title = "Sunset ride";
        clip.video_url = "clip.mp4";
        // The video favourite, added as in the favourites test, is the one sent in the mass
        // mailing.
        post("api/v206.video/add_collect.html", "vid", String.valueOf(VideoModule.of(server).add(clip).vid));
        FriendVo bob = new FriendVo();
        bob.identifier = "u2";
        // Mass-mailing mode gets a friend list instead of a chat; Bob, with identifier "u2", is
        // the only friend chosen.
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, CollectActivity.getIntent(RuntimeEnvironment.getApplication(),
                new ArrayList<>(List.of(bob)), CollectActivity.TYPE_SHARE_MASS_MAILING)).setup().get();   // no chat: friends only
        Screens.waitFor(() -> titles(collect, NoteCollectFragment.class).size() == 1);
        // No confirmation is clicked here: tapping the note row is expected to send it and close
        // the screen.
        rows(collect, NoteCollectFragment.class).getChildAt(0).performClick();
        Screens.waitFor(collect::isFinishing);
        List<V2TIMMessage> bobGot = new ArrayList<>();
        // The history is fetched once, after the screen closes. The callback fills the list, and
        // the wait below checks it.
        LocalIMServer.messageManagerOf("u2").getC2CHistoryMessageList(alice.user_id, 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                bobGot.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        // The note arrives as a custom message; its data bytes, decoded with the platform charset,
        // must contain the video's title.
        Screens.waitFor(() -> bobGot.size() == 1 && new String(bobGot.get(0).getCustomElem().getData()).contains("Sunset ride"));
    }
}

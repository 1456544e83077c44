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
import com.example.chaoyun.module.me.ui.ComplaintsActivity;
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
import server.NoteModule;
import server.Store;

/** Me and social circle (#12): the Me tab, profile edits, my QR, font size, feedback, complaints, the social circle. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    private AppServer server;
    private Store.User alice;

    @Before
    public void setUp() throws Exception {
        Screens.enableClicks();
        server = AppServer.start();
        AppConstants2.baseUrl = server.baseUrl();
        alice = Accounts.register(server, "13800000001", "Alice");
        Accounts.signIn(server, alice);
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();   // lets ButterKnife take clicks again in the next test
        server.stop();
    }

    private void loaded(String path) throws InterruptedException {
        Screens.waitFor(() -> server.requests.contains(path));
        long end = System.currentTimeMillis() + 300;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static String text(AppCompatActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theMeTabShowsTheUserAndItsEntriesOpenTheirScreens() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        androidx.fragment.app.Fragment me = MeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        me.setUserVisibleHint(true);                                                // the tab is the one shown
        loaded("api/user/get_user_info.html");
        assertEquals("Alice", text(host, R.id.tv_user_name));
        assertEquals(alice.app_number, text(host, R.id.tv_user_id_no));

        assertOpens(host, R.id.ll_wallet, WalletActivityV2.class);
        assertOpens(host, R.id.ll_personalIn_formation, PersonalInformationActivity.class);
        assertOpens(host, R.id.ll_invitation, InvitationActivity.class);
        assertOpens(host, R.id.tv_vip_click, VipActivity.class);
        assertOpens(host, R.id.ll_social_circle, SocialCircleActivity.class);
        assertOpens(host, R.id.iv_me_qr, QrMeActivity.class);
        assertOpens(host, R.id.ll_dingdan, WebViewActivity.class);                 // my orders, in the web view
        ShadowLooper.idleMainLooper();
        host.findViewById(R.id.ll_mass_assistant).performClick();                  // after the VIP permission check
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(MassAssistantActivity.class.getName(), next[0].getComponent().getClassName());
        RecyclerView customerMenu = host.findViewById(R.id.rl_v1_ady);
        customerMenu.measure(0, 0);
        customerMenu.layout(0, 0, 1000, 1000);
        customerMenu.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void theOrderBadgesShowTheShopsOrderCounts() throws Exception {
        NoteModule.of(server).shopOrders.put(alice.user_id, new java.util.ArrayList<>(java.util.Arrays.asList("pend_pay", "pend_pay", "pend_eva")));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        androidx.fragment.app.Fragment me = MeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        me.setUserVisibleHint(true);
        Screens.waitFor(() -> "2".equals(text(host, R.id.tv_me_dfk)));
        assertEquals("1", text(host, R.id.tv_me_dpj));
        assertEquals(View.GONE, host.findViewById(R.id.tv_me_dfh).getVisibility());
    }

    private static void assertOpens(AppCompatActivity host, int entry, Class<?> screen) {
        ShadowLooper.idleMainLooper();
        host.findViewById(entry).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void theProfileEditsAreSavedAndShown() throws Exception {
        PersonalInformationActivity profile = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        loaded("api/user/get_user_info.html");
        profile.findViewById(R.id.ll_nickname).performClick();
        Intent nicknameIntent = shadowOf(profile).getNextStartedActivity();
        EditorNicknameActivity nickname = Robolectric.buildActivity(EditorNicknameActivity.class, nicknameIntent).setup().get();
        assertEquals("Alice", ((EditText) nickname.findViewById(R.id.et_input_nickname)).getText().toString());
        ((EditText) nickname.findViewById(R.id.et_input_nickname)).setText("Alicia");
        nickname.findViewById(R.id.tv_save).performClick();
        Screens.waitFor(nickname::isFinishing);

        EditorAppNoActivity appNo = Robolectric.buildActivity(EditorAppNoActivity.class,
                EditorAppNoActivity.getIntent(profile, alice.app_number)).setup().get();
        ((EditText) appNo.findViewById(R.id.et_input_app_no)).setText("alice2026");
        appNo.findViewById(R.id.tv_save).performClick();
        Screens.waitFor(appNo::isFinishing);

        java.io.File photo = new java.io.File(profile.getFilesDir(), "me.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setCompressPath(photo.getPath());
        profile.obtainMediaResult(java.util.Collections.singletonList(picked));   // the picture picker's (cropped, compressed) photo
        Screens.waitFor(() -> alice.header_image.endsWith("/me.jpg") && alice.header_image.equals(WrapperApplication.getMemberVo().header_image));

        profile.selectedItem(profile.getString(R.string.s_female), 2);          // the gender wheel's choice
        loaded("api/user/edit_gender.html");
        profile.selectedArea(new String[]{"Guangdong", "Shenzhen", "Nanshan", ""}, "Guangdong Shenzhen");   // the region picker's choice
        loaded("api/user/edit_local_addr.html");

        PersonalInformationActivity again = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        Screens.waitFor(() -> "Alicia".equals(text(again, R.id.tv_nickname)));
        assertEquals("alice2026", text(again, R.id.tv_app_id));
        assertEquals(again.getString(R.string.s_female), text(again, R.id.tv_sex));
        assertEquals("Guangdong Shenzhen", text(again, R.id.tv_region));
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        EditorNicknameActivity nickname = Robolectric.buildActivity(EditorNicknameActivity.class,
                EditorNicknameActivity.getIntent(RuntimeEnvironment.getApplication(), "Alice")).setup().get();
        ((EditText) nickname.findViewById(R.id.et_input_nickname)).setText("");
        nickname.findViewById(R.id.tv_save).performClick();
        assertEquals(nickname.getString(R.string.s_please_enter_nickname), ShadowToast.getTextOfLatestToast());
        assertFalse(nickname.isFinishing());
        assertEquals("Alice", alice.nick_name);
    }

    @Test
    public void myQrCardCarriesMyId() throws Exception {
        QrMeActivity qr = Robolectric.buildActivity(QrMeActivity.class, QrMeActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        loaded("api/user/get_user_info.html");
        assertEquals("Alice", text(qr, R.id.et_input_mgc_name));
        String content = Screens.qrText(qr.findViewById(R.id.iv_qr));
        assertTrue(content, content.contains("\"chat_id\":\"" + alice.user_id + "\""));
    }

    @Test
    public void theChosenFontSizeIsKeptAndUsed() {
        FontSizeActivity font = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        font.findViewById(R.id.iv_set_font_size).performClick();   // standard -> large
        font.findViewById(R.id.tv_title_right).performClick();
        assertTrue(font.isFinishing());
        SignatureActivity next = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        assertEquals(1.25f, next.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void feedbackIsSent() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                FeedBackActivity.getIntent(RuntimeEnvironment.getApplication(), FeedBackActivity.TYPE_FEED_BACK)).setup().get();
        ((EditText) feedback.findViewById(R.id.et_input_feed_back)).setText("the app is fine");
        feedback.findViewById(R.id.tv_feed_commit).performClick();
        Screens.waitFor(feedback::isFinishing);
        assertEquals("the app is fine", MeModule.of(server).feedback.get(0).get("content"));
    }

    @Test
    public void aComplaintIsSentWithItsReason() throws Exception {
        WebParameterVo page = new WebParameterVo();
        page.id = "42";
        ComplaintsActivity reasons = Robolectric.buildActivity(ComplaintsActivity.class,
                ComplaintsActivity.getIntent(RuntimeEnvironment.getApplication(), page, 1)).setup().get();
        RecyclerView list = reasons.findViewById(R.id.mRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent submitIntent = shadowOf(reasons).getNextStartedActivity();
        ComplaintsSubmitActivity submit = Robolectric.buildActivity(ComplaintsSubmitActivity.class, submitIntent).setup().get();
        submit.findViewById(R.id.tv_submit_complaint).performClick();
        assertEquals(submit.getString(R.string.s_description), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        ((EditText) submit.findViewById(R.id.et_input_complaints)).setText("spam");
        submit.findViewById(R.id.tv_submit_complaint).performClick();
        Screens.waitFor(submit::isFinishing);
        assertEquals("2", MeModule.of(server).complaints.get(0).get("category"));
        assertEquals("42", MeModule.of(server).complaints.get(0).get("id"));
    }

    @Test
    public void theSocialCircleShowsTheUnreadNoticesAndLetsMePublish() throws Exception {
        MeModule.of(server).notices.put(alice.user_id, 3);
        SocialCircleActivity circle = Robolectric.buildActivity(SocialCircleActivity.class,
                SocialCircleActivity.getIntent(RuntimeEnvironment.getApplication(), "Circle")).setup().get();
        loaded("api/social_circle/get_not_ready_notice_info.html");
        assertEquals(View.VISIBLE, circle.findViewById(R.id.ll_notice).getVisibility());
        assertTrue(text(circle, R.id.tv_notice_number).contains("3"));

        circle.findViewById(R.id.iv_social_title_right).performClick();   // publish: the checks, then the choice of what to post
        loaded("api/v182.social_circle/get_user_day_max_limit.html");
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Publishes a post with the text and one picture through the release screen (the picker's choice given to it). */
    private void publish(String text) throws Exception {
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "circle.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        ReleaseSocialCircleActivity release = Robolectric.buildActivity(ReleaseSocialCircleActivity.class,
                ReleaseSocialCircleActivity.getIntent(RuntimeEnvironment.getApplication(), "0", 1, false)).setup().get();
        ((EditText) release.findViewById(R.id.et_sc_content)).setText(text);
        LocalMedia picked = new LocalMedia();
        picked.setRealPath(photo.getPath());
        release.obtainMediaResult(java.util.Collections.singletonList(picked));
        release.findViewById(R.id.tv_sc_release).performClick();          // uploads the picture, then publishes
        Screens.waitFor(release::isFinishing);
        assertEquals(70, shadowOf(release).getResultCode());
    }

    @Test
    public void aPostWithAPictureShowsInTheCircleAndThePictureSaves() throws Exception {
        publish("hello circle");
        SocialCircleActivity circle = Robolectric.buildActivity(SocialCircleActivity.class,
                SocialCircleActivity.getIntent(RuntimeEnvironment.getApplication(), "Circle")).setup().get();
        androidx.fragment.app.Fragment home = circle.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        androidx.viewpager.widget.ViewPager pager = home.getView().findViewById(R.id.s_view_pager);
        androidx.fragment.app.Fragment everyone = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        Screens.waitFor(() -> everyone.getView() != null);
        RecyclerView list = everyone.getView().findViewById(R.id.mRecyclerView);
        Screens.waitFor(() -> ((SocialCircleAdapter) list.getAdapter()).getData().size() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Alice", ((TextView) row.findViewById(R.id.tv_sc_name)).getText().toString());
        assertEquals("hello circle", ((TextView) row.findViewById(R.id.tv_sc_content)).getText().toString());
        ((android.view.ViewGroup) row.findViewById(R.id.ll_sc_images)).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_img).performClick();   // asks for the photos permission
        shadowOf(circle).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        home.onRequestPermissionsResult(33, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Screens.waitFor(() -> circle.getString(R.string.s_save_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFollowerIsToldOfANewPostAndOpensIt() throws Exception {
        Store.User bob = Accounts.register(server, "13800000002", "Bob");
        server.store.followsOf(bob.user_id).add(alice.user_id);
        publish("for my followers");
        Accounts.signIn(server, bob);
        assertEquals(Integer.valueOf(1), MeModule.of(server).notices.get(bob.user_id));
        SocialCircleNoticeActivity notices = Robolectric.buildActivity(SocialCircleNoticeActivity.class,
                SocialCircleNoticeActivity.setIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = notices.findViewById(R.id.mRecyclerView);
        Screens.waitFor(() -> ((SocialCircleAdapter) list.getAdapter()).getData().size() == 1);
        assertNull(MeModule.of(server).notices.get(bob.user_id));                  // read: the unread count is cleared
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        SocialCircleNoticeDetailsActivity details = Robolectric.buildActivity(SocialCircleNoticeDetailsActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        Screens.waitFor(() -> "for my followers".equals(text(details, R.id.tv_sc_content)));
        assertEquals("Alice", text(details, R.id.tv_sc_name));
        ((android.view.ViewGroup) details.findViewById(R.id.ll_sc_images)).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_img).performClick();
        shadowOf(details).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        details.onRequestPermissionsResult(33, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Screens.waitFor(() -> details.getString(R.string.s_save_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}

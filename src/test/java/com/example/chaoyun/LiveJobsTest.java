/*
 * Robolectric tests of the live features: the host agreement, hosting a room from LiveActivityV2,
 * watching one in LookLiveActivityV2, co-hosting between two hosts, event and education lives, and
 * voice rooms. Before each test, setUp starts a fresh AppServer, resets LocalIMServer, and
 * registers and signs in the app's own user (me). Other users exist only on the server. They act
 * through call, which posts forms carrying their userid and usersign headers, or through
 * LocalIMServer.as for IM messages. Tests drive screens with clicks, synthetic touches (tap) and
 * fragment tags, then use Screens.waitFor to poll until the server, IM history or a view shows the
 * expected result.
 */
package com.example.chaoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import java.util.ArrayList;
import java.util.List;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.module.home.ui.EducationLiveActivity;
import com.example.chaoyun.module.home.ui.GroupMeetingActivity;
import com.example.chaoyun.module.live.ActivityLiveActivity;
import com.example.chaoyun.module.live.LiveActivityV2;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.tencent.cloud.tuikit.roomkit.ConferenceMainActivity;
import com.example.chaoyun.module.live.LookLiveActivity;
import com.example.chaoyun.module.live.LookLiveActivityV2;
import com.example.chaoyun.module.live.ui.AnchorAgreementActivity;
import com.example.chaoyun.module.live.ui.LiveFinishActivity;
import com.example.chaoyun.module.live.vo.LiveCustomMessageVo;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.LocalIMServer;
import com.tencent.imsdk.v2.V2TIMManager;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import server.AppServer;
import server.MoneyModule;
import server.Store;

/** Live: the host agreement, hosting a room, watching one, education live and meetings. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    /**
     * A new server per test; its store and its request log (server.requests) are what the
     * assertions read.
     */
    private AppServer server;
    /**
     * The user the app is signed in as; calls made as me act with the same session the app uses.
     */
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppConstants2.baseUrl = server.baseUrl();
        LocalIMServer.reset();
        // The configs come from a test resource and are set directly, so they are in place before
        // any screen is built.
        ConfigsVo configs = new Gson().fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/server/configs.json"), StandardCharsets.UTF_8), ConfigsVo.class);
        WrapperApplication.setConfigs(configs);
        // Phone 13800000001 is me; the other users take 13800000002 and 13800000003, so
        // registrations in one test never share a number.
        me = signIn("13800000001", "Host");
        Application app = RuntimeEnvironment.getApplication();
        // Camera, microphone and media permissions are granted up front so the host screens do not
        // stop at permission prompts. A camera with id 0 is added so CameraManager lists one.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();   // lets ButterKnife's click debounce reset before the next test
        server.stop();
        // The screens of this test stay open; they must take no events (co-host messages) of the next test.
        for (android.app.Activity a : new ArrayList<>(WrapperApplication.activityStack)) ImJobsTest.unsubscribe(a);
    }

    /** Registers a user on the server and signs the app in as that user (profile, session, IM). */
    private Store.User signIn(String phone, String nick) {
        // The store issues the user_sign at registration and login. The app side is then set by
        // hand: the member carries the same id and sign, the user info has auth_status 1, and IM
        // is logged in as the same id.
        Store.User u = server.store.register("86", phone, "pw123456");
        u.nick_name = nick;
        server.store.login("86", phone, "pw123456");
        MemberVo member = new MemberVo();
        member.user_id = u.user_id;
        member.user_sign = u.user_sign;
        WrapperApplication.setMember(member);
        UserInfoVo info = new UserInfoVo();
        info.user_id = u.user_id;
        info.nick_name = nick;
        info.auth_status = 1;
        WrapperApplication.setUserInfo(info);
        V2TIMManager.getInstance().login(u.user_id, "sig", null);
        return u;
    }

    /** Calls the server as the given user (the other side of a job). */
    private JsonObject call(Store.User u, String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // kv is read as key/value pairs, and a trailing key without a value is dropped; e.g.
        // ("page", "1", "x") posts only page=1.
        for (int i = 0; i + 1 < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build())
                .header("userid", u.user_id).header("usersign", u.user_sign).build();
        // Each call builds its own client with a 5-second overall timeout. The response is closed
        // by try-with-resources after its body is read. A body that is not a JSON object throws.
        try (Response response = new OkHttpClient.Builder().callTimeout(Duration.ofSeconds(5)).build().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static void idleSeconds(int seconds) {
        // Advances the main looper's clock by the given seconds, running any timers that fall due
        // in that span (countdowns, delayed posts).
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void acceptingTheHostAgreementOpensTheHostScreen() throws Exception {
        AnchorAgreementActivity activity = Robolectric.buildActivity(AnchorAgreementActivity.class).setup().get();
        // Waits until the agreement request has reached the server before tapping agree.
        Screens.waitFor(() -> server.requests.contains("api/live/get_live_agreement.html"));
        activity.findViewById(R.id.tv_agree).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivityV2.class.getName(), next.getComponent().getClassName());
        // Agreeing both starts LiveActivityV2 and finishes the agreement screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAcceptedAgreementIsRecordedForTheNextStart() throws Exception {
        // A freshly registered user reads 0 here.
        assertEquals(0, call(me, "api/user/get_user_info.html").getAsJsonObject("data").get("live_agreement").getAsInt());
        AnchorAgreementActivity activity = Robolectric.buildActivity(AnchorAgreementActivity.class).setup().get();
        activity.findViewById(R.id.tv_agree).performClick();
        // The host screen is built from the intent the agreement started. The test then waits
        // until the store's user carries the flag and reads it back through the API.
        Robolectric.buildActivity(LiveActivityV2.class, shadowOf(activity).getNextStartedActivity()).setup();
        Screens.waitFor(() -> me.live_agreement == 1);
        assertEquals(1, call(me, "api/user/get_user_info.html").getAsJsonObject("data").get("live_agreement").getAsInt());
    }

    /** The sheet dialog shown under the tag: its input gets the text, then confirm. */
    private static void confirmSheet(FragmentActivity activity, String tag, String text) throws Exception {
        // Pending transactions run first, so a sheet shown with show() is attached and
        // findFragmentByTag finds it. A null text leaves the input as it stands, which is how a
        // sheet is confirmed with its current value.
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        View view = sheet.requireView();
        if (text != null) ((EditText) view.findViewById(R.id.et_imlive_dialog)).setText(text);
        view.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Finds a view by its resource name inside the latest popup window, resolving the id at run
     * time under the app's package name.
     */
    private View popup(String text) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(
                RuntimeEnvironment.getApplication().getResources().getIdentifier(text, "id", "com.kainuokongjian.kainuokongjian"));
    }

    @Test
    public void hostingARoom() throws Exception {
        LiveActivityV2 activity = Robolectric.buildActivity(LiveActivityV2.class).setup().get();
        EditText name = activity.findViewById(R.id.tv_cover_name);
        // Waits until the screen has put a name in the field, so the name set next is not replaced
        // by that first fill.
        Screens.waitFor(() -> name.getText().length() > 0);
        name.setText("Evening talk");
        // goods for the showcase, picked before starting
        activity.findViewById(R.id.ll_promote).performClick();
        popup("tv_promote_showcase").performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The goods sheet is tagged with the host screen's class name, LiveActivityV2.
        DialogFragment goods = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LiveActivityV2");
        RecyclerView rows = goods.requireView().findViewById(R.id.rv_imlive_dialog);
        Screens.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        BaseQuickAdapter<?, ?> goodsList = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // The server lists three goods. Row 1 (the second) is picked by calling the adapter's
        // click listener, as a row tap would.
        goodsList.getOnItemClickListener().onItemClick(goodsList, rows, 1);
        goods.requireView().findViewById(R.id.tv_confirm).performClick();
        // start: the countdown ends in the push and the room's chat
        activity.findViewById(R.id.tv_begin_live).performClick();
        // The start countdown runs on the main looper, so each wait step advances it one second.
        // The lucky bag config request is taken as the sign that start-up has finished.
        Screens.waitFor(() -> { idleSeconds(1); return server.requests.contains("apis/live/get_bag_config.html"); });
        assertTrue(!activity.findViewById(R.id.tv_cover_name).isShown() && !activity.findViewById(R.id.tv_begin_live).isShown());
        // The first entry of the play list is this room, since me is the only host live in this
        // test.
        JsonObject room = call(me, "apis/live/get_play_list.html", "page", "1").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("Evening talk", room.get("room_name").getAsString());
        String liveId = room.get("live_id").getAsString();
        // a viewer's danmaku and gift reach the host
        Store.User viewer = otherUser("13800000002", "Ben");
        // The room's IM group id is live_ plus the live id. The viewer joins before sending. The
        // gift goes through the HTTP API, not IM.
        LocalIMServer.as(viewer.user_id).joinGroup("live_" + liveId, "", null);
        LocalIMServer.as(viewer.user_id).sendGroupTextMessage("hi there", "live_" + liveId, 2, null);
        call(viewer, "api/live/send_gift.html", "live_id", liveId, "gid", "2", "qty", "1");
        RecyclerView barrage = activity.findViewById(R.id.live_barrage_RecyclerView);
        TextView gifts = activity.findViewById(R.id.tv_exceptional);
        // Done once the danmaku list has a row and the gift total shows 5.
        Screens.waitFor(() -> barrage.getAdapter().getItemCount() > 0 && gifts.getText().toString().contains("5"));
        // the showcase lists the picked product
        activity.findViewById(R.id.iv_show_window).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        RecyclerView showcase = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LiveActivityV2"))
                .requireView().findViewById(R.id.rv_imlive_dialog);
        Screens.waitFor(() -> showcase.getAdapter().getItemCount() == 1);
        // Only the product picked before starting is in the showcase, and its single row's text
        // begins with Silk scarf.
        assertTrue(((BaseQuickAdapter<?, ?>) showcase.getAdapter()).getItem(0).toString().startsWith("Silk scarf"));
        // a lucky bag
        activity.findViewById(R.id.ll_promote).performClick();
        popup("tv_promote_bag").performClick();
        // The lucky bag sheet is confirmed with the amount 10; the bag's entry on the host screen
        // turns visible once it is created.
        confirmSheet(activity, "LuckyBagCreateDialog", "10");
        Screens.waitFor(() -> activity.findViewById(R.id.rl_fd).getVisibility() == View.VISIBLE);
        // a trailer, shown to viewers
        activity.findViewById(R.id.ll_promote).performClick();
        popup("tv_promote_trailer").performClick();
        // The trailer sheet is tagged LiveActivity, not LiveActivityV2.
        confirmSheet(activity, "LiveActivity", "Tomorrow: tea tasting");
        Screens.waitFor(() -> activity.getString(R.string.s_create_trailer_done).equals(ShadowToast.getTextOfLatestToast()));
        // The trailer title is read back from the server as me.
        assertEquals("Tomorrow: tea tasting", call0(me, "api/v198.live/user_get_yugao_info.html", "live_id", liveId).get("title").getAsString());
        // end
        activity.findViewById(R.id.iv_common_arrow).performClick();
        // The end-live confirmation is found among the shown dialogs by its tv_determine button.
        shownDialogWith(R.id.tv_determine).findViewById(R.id.tv_determine).performClick();
        assertEquals(LiveFinishActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // After the room ends, the play list has no entries.
        assertEquals(0, call(me, "apis/live/get_play_list.html").getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void aReopenedViewingLimitKeepsTheRoomsPassword() throws Exception {
        LiveActivityV2 activity = Robolectric.buildActivity(LiveActivityV2.class).setup().get();
        EditText name = activity.findViewById(R.id.tv_cover_name);
        Screens.waitFor(() -> name.getText().length() > 0);
        activity.findViewById(R.id.ll_quanxian).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        RecyclerView rows = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LiveActivity"))
                .requireView().findViewById(R.id.rv_imlive_dialog);
        BaseQuickAdapter<?, ?> modes = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // Row 2 of the viewing-limit sheet is the password mode; the password 246810 is entered
        // and confirmed next.
        modes.getOnItemClickListener().onItemClick(modes, rows, 2);
        confirmSheet(activity, "LiveActivity", "246810");
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.ll_quanxian).performClick();
        confirmSheet(activity, "LiveActivity", null);   // reopened and confirmed as it stands
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tv_begin_live).performClick();
        Screens.waitFor(() -> { idleSeconds(1); return server.requests.contains("apis/live/get_bag_config.html"); });
        // look_limit_mode 2 is the password mode, the same value hostedRoom sends for a password
        // room.
        assertEquals(2, call(me, "apis/live/get_play_list.html").getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("look_limit_mode").getAsInt());
    }

    private static android.app.Dialog shownDialogWith(int id) {
        // Returns the first dialog that is still showing and contains the id; dismissed dialogs
        // are skipped.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        throw new AssertionError("no dialog shown");
    }

    /**
     * Unwraps data and turns any exception into an AssertionError, so it can be used inside
     * waitFor lambdas.
     */
    private JsonObject call0(Store.User u, String path, String... kv) {
        try {
            return call(u, path, kv).getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Another user, signed in on the server only (the other side of a job). */
    private Store.User otherUser(String phone, String nick) {
        // Unlike signIn, this leaves the app's member, user info and IM login untouched.
        Store.User u = server.store.register("86", phone, "pw123456");
        u.nick_name = nick;
        server.store.login("86", phone, "pw123456");
        return u;
    }

    /** Another user's room, live now over RTC (push_mode 1, which co-hosting needs); pwd makes it a password room. */
    private String hostedRoom(Store.User host, String pwd) throws Exception {
        // A null pwd gives an open room (mode 0); otherwise mode 2 with look_pwd set. push_mode 1
        // and show_type 0 are the same in both.
        String json = pwd == null ? "{\"look_limit_mode\":0,\"push_mode\":\"1\",\"show_type\":\"0\"}"
                : "{\"look_limit_mode\":2,\"look_pwd\":\"" + pwd + "\",\"push_mode\":\"1\",\"show_type\":\"0\"}";
        // The room is started on the server directly as that host, with no host screen, and its
        // new live_id is returned.
        return call(host, "apis/live/get_start_live_info.html", "live_mode", "cloudLive", "json_data", json)
                .getAsJsonObject("data").get("live_id").getAsString();
    }

    private static View page(LookLiveActivityV2 activity, int id) {
        RecyclerView pages = activity.findViewById(R.id.mRecyclerView);
        // The room's detail is the first child of the paged RecyclerView, and ids are looked up
        // within it, so at least one page must be laid out.
        return pages.getChildAt(0).findViewById(id);
    }

    @Test
    public void watchingARoom() throws Exception {
        Store.User host = otherUser("13800000002", "Anna");
        String liveId = hostedRoom(host, null);
        LookLiveActivityV2 activity = enterRoom(liveId);
        // danmaku, read by the host in the room's chat
        tap(activity, page(activity, R.id.tv_comments));   // by its place on the screen: it has a size and is not covered
        android.app.Dialog comment = shownDialogWith(R.id.et_imlive_comment);
        ((EditText) comment.findViewById(R.id.et_imlive_comment)).setText("hello Anna");
        comment.findViewById(R.id.tv_imlive_comment_send).performClick();
        List<String> heard = new ArrayList<>();
        // History is asked again on every poll. heard keeps what every attempt added, so the wait
        // ends once any reply held the text.
        Screens.waitFor(() -> {
            LocalIMServer.messageManagerOf(host.user_id).getGroupHistoryMessageList("live_" + liveId, 20, null,
                    new V2TIMValueCallback<List<V2TIMMessage>>() {
                        @Override
                        public void onSuccess(List<V2TIMMessage> list) {
                            for (V2TIMMessage m : list) if (m.getTextElem() != null) heard.add(m.getTextElem().getText());
                        }

                        @Override
                        public void onError(int code, String desc) {
                        }
                    });
            return heard.contains("hello Anna");
        });
        // a gift: 5 of the 100 coins
        TextView balance = sendGift(activity, 1);
        Screens.waitFor(() -> balance.getText().toString().contains("95"));
        // a like and a follow
        page(activity, R.id.rl_lik_number).performClick();
        tap(activity, page(activity, R.id.tv_focus_on));
        Screens.waitFor(() -> page(activity, R.id.tv_focus_on).getVisibility() == View.GONE);
        // The like and follow are read back as me: agree_count "1" and is_attention 1.
        JsonObject seen = call0(me, "api/v212.live/get_live_detail_info.html", "live_id", liveId);
        assertEquals("1", seen.get("agree_count").getAsString());
        assertEquals(1, seen.get("is_attention").getAsInt());
    }

    /** Enters the room from the home live entry; returns once its detail is shown. */
    private LookLiveActivityV2 enterRoom(String liveId) throws Exception {
        LookLiveActivityV2 activity = Robolectric.buildActivity(LookLiveActivityV2.class,
                LookLiveActivity.getIntent(RuntimeEnvironment.getApplication(), Integer.parseInt(liveId), 1)).setup().get();
        RecyclerView pages = activity.findViewById(R.id.mRecyclerView);
        // Entering counts this viewer, so the audience line reads 1 once the room's page is bound.
        Screens.waitFor(() -> pages.getChildCount() > 0 && "1".equals(((TextView) page(activity, R.id.tv_audience)).getText().toString()));
        return activity;
    }

    /** Opens the gift sheet and taps the gift at this row; returns the sheet's balance line. */
    private static TextView sendGift(LookLiveActivityV2 activity, int row) throws Exception {
        // The gift sheet is tagged LookLiveActivity. The wait requires more items than the row
        // index before that row's click listener is called.
        tap(activity, page(activity, R.id.tv_countdown));
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment gifts = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LookLiveActivity");
        RecyclerView rows = gifts.requireView().findViewById(R.id.rv_imlive_dialog);
        Screens.waitFor(() -> rows.getAdapter().getItemCount() > row);
        BaseQuickAdapter<?, ?> giftList = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        giftList.getOnItemClickListener().onItemClick(giftList, rows, row);
        return gifts.requireView().findViewById(R.id.tv_imlive_dialog_message);
    }

    /** A finger's tap at the middle of the view, through the window: a view drawn 0×0 or covered does not get it. */
    private static void tap(android.app.Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates; e.g. a view at (100, 400) sized 200×80 is tapped at
        // (200, 440).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // DOWN and UP share one timestamp. Dispatching through the activity lets the view
        // hierarchy's own hit testing choose the view that gets the touch.
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();   // the click is posted
    }

    @Test
    public void aViewerClaimsTheLiveWatchTimeRewardOnce() throws Exception {
        WrapperApplication.getMmkv().encode("THIS_LOOK_live_TIME", 60000L);   // the first tier's minute already watched
        LookLiveActivityV2 activity = enterRoom(hostedRoom(otherUser("13800000002", "Anna"), null));
        Screens.waitFor(() -> activity.findViewById(R.id.rl_reward_pro_live).getVisibility() == View.VISIBLE);
        tap(activity, activity.findViewById(R.id.rl_reward_pro_live));
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_hb_amount) != null);
        // The first tier pays 0.10, shown in the dialog and added to the CHANGE balance. compareTo
        // is used because BigDecimal.equals would fail on scale, e.g. 0.1 against 0.10.
        assertEquals("0.10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hb_amount)).getText().toString());
        assertEquals(0, new java.math.BigDecimal("0.10").compareTo(MoneyModule.of(server).balance(me.user_id, MoneyModule.CHANGE)));
        tap(activity, activity.findViewById(R.id.rl_reward_pro_live));   // the tier is taken, the next not reached: the task centre
        Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("VideoDetailsActivityV2") != null);
        // Exactly one reward request was made and the balance is unchanged, so the second tap
        // claimed nothing.
        assertEquals(1, server.requests.stream().filter("api/v160.live/post_see_reward.html"::equals).count());
        assertEquals(0, new java.math.BigDecimal("0.10").compareTo(MoneyModule.of(server).balance(me.user_id, MoneyModule.CHANGE)));
    }

    @Test
    public void aViewersRoomStaysUpWhenTheHostStartsCoHostingAndItsEntryOpensThePartner() throws Exception {
        Store.User anna = otherUser("13800000002", "Anna");
        Store.User ben = otherUser("13800000003", "Ben");
        String liveId = hostedRoom(anna, null);
        LookLiveActivityV2 activity = enterRoom(liveId);
        // what Anna's host screen tells her room when she co-hosts with Ben (LiveActivityV2.sendGroupLianMaiCustomMsg)
        LiveCustomMessageVo start = new LiveCustomMessageVo();
        start.f_user_id = anna.user_id;
        start.t_user_id = ben.user_id;
        start.t_nick_name = "Ben";
        start.method = "live_play_start_pk";
        // Sent as Anna into her room's group as UTF-8 JSON custom data; the viewer's page reacts
        // by showing the partner's entry.
        LocalIMServer.as(anna.user_id).sendGroupCustomMessage(new Gson().toJson(start).getBytes(StandardCharsets.UTF_8), "live_" + liveId, 2, null);
        Screens.waitFor(() -> page(activity, R.id.ll_lian_mai_t_user).isShown());
        assertEquals("Ben", ((TextView) page(activity, R.id.tv_lian_mai_name)).getText().toString());
        tap(activity, page(activity, R.id.ll_lian_mai_t_user));
        activity.getSupportFragmentManager().executePendingTransactions();
        View card = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LookLiveActivity")).requireView();
        // The card's title holds the partner's user id, which ties it to Ben.
        assertEquals(ben.user_id, ((TextView) card.findViewById(R.id.tv_imlive_dialog_title)).getText().toString());
    }

    @Test
    public void theTaskCentreFromALiveRoomListsTheLiveTiers() throws Exception {
        LookLiveActivityV2 activity = enterRoom(hostedRoom(otherUser("13800000002", "Anna"), null));
        Screens.waitFor(() -> activity.findViewById(R.id.rl_reward_pro_live).getVisibility() == View.VISIBLE);
        tap(activity, activity.findViewById(R.id.rl_reward_pro_live));   // no tier reached yet: the task centre
        Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("VideoDetailsActivityV2") != null);
        android.widget.LinearLayout tasks = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("VideoDetailsActivityV2")).requireView().findViewById(R.id.ll_tasks);
        // Eight rows are expected; the assertion below checks the last four, a heading and tiers
        // at 60, 180 and 300 seconds.
        Screens.waitFor(() -> tasks.getChildCount() == 8);
        // One more idle lets layout run, so each row's top is set before the tops are compared.
        ShadowLooper.idleMainLooper();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < tasks.getChildCount(); i++) {
            lines.add(((TextView) tasks.getChildAt(i)).getText().toString());
            assertTrue(i == 0 || tasks.getChildAt(i).getTop() > tasks.getChildAt(i - 1).getTop());   // one line a tier
        }
        assertEquals(List.of("Watching live rooms", "Watch 60 s: to do", "Watch 180 s: to do", "Watch 300 s: to do"), lines.subList(4, 8));
    }

    @Test
    public void aViewerJoinsTheHostsLuckyBag() throws Exception {
        Store.User host = otherUser("13800000002", "Anna");
        String liveId = hostedRoom(host, null);
        // The bag exists before the viewer enters, so its entry can show as soon as the room is
        // bound.
        call(host, "apis/live/create_bag.html", "live_id", liveId, "amount", "10");
        LookLiveActivityV2 activity = enterRoom(liveId);
        Screens.waitFor(() -> page(activity, R.id.rl_fd).getVisibility() == View.VISIBLE);
        page(activity, R.id.rl_fd).performClick();
        Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LuckyBagOngoingDialog") != null);
        confirmSheet(activity, "LuckyBagOngoingDialog", null);
        // Joined once the server reports my_status 1 for me in this room.
        Screens.waitFor(() -> call0(me, "apis/live/check_audience_bag.html", "json_data", "{\"live_rid\":\"" + liveId + "\"}")
                .get("my_status").getAsInt() == 1);
    }

    @Test
    public void aGiftBeyondTheBalanceIsRefused() throws Exception {
        LookLiveActivityV2 activity = enterRoom(hostedRoom(otherUser("13800000002", "Anna"), null));
        // Row 7 is more than the new user's coins and is refused with a toast. Row 0 then goes
        // through and leaves 99.
        sendGift(activity, 7);
        Screens.waitFor(() -> "not enough balance, please recharge".equals(ShadowToast.getTextOfLatestToast()));
        TextView balance = sendGift(activity, 0);
        Screens.waitFor(() -> balance.getText().toString().contains("99"));
    }

    @Test
    public void aViewerWhoAllowedTheOverlaySeesTheLiveFloatOverTheRoomsLinkAgainOnComingBackToIt() throws Exception {
        Store.User host = otherUser("13800000002", "Anna");
        String liveId = hostedRoom(host, null);
        call(host, "api/live/update_extension_info.html", "extend_mode", "2", "extend_icon", "1",
                "extend_title", "Shop", "extend_url", server.baseUrl() + "mobile/platform/p1001.html");
        // With the overlay permission granted, the app may add a TYPE_APPLICATION_OVERLAY window.
        ShadowSettings.setCanDrawOverlays(true);
        LookLiveActivityV2 activity = enterRoom(liveId);
        Screens.waitFor(() -> page(activity, R.id.vp_ll_link).isShown());
        tap(activity, page(activity, R.id.vp_ll_link));
        // The web page is built from the intent the link tap started; overlays are counted on the
        // room activity's window manager.
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals(1, overlays(activity));
        web.pause().stop();   // the viewer leaves the page for a moment: the float goes with it
        assertEquals(0, overlays(activity));
        web.restart().resume();
        assertEquals(1, overlays(activity));
    }

    /** Windows the app shows over other apps (the floating live video). */
    private static int overlays(android.app.Activity activity) {
        int n = 0;
        // Counts views held by the shadow window manager whose layout params type is
        // TYPE_APPLICATION_OVERLAY; other windows are not counted.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type
                    == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) n++;
        }
        return n;
    }

    @Test
    public void aWrongRoomPasswordCanBeRetriedInTheSamePrompt() throws Exception {
        String liveId = hostedRoom(otherUser("13800000002", "Anna"), "246810");
        LookLiveActivityV2 activity = Robolectric.buildActivity(LookLiveActivityV2.class,
                LookLiveActivity.getIntent(RuntimeEnvironment.getApplication(), Integer.parseInt(liveId), 1)).setup().get();
        Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LookLivePwdDialog") != null);
        // A wrong password first: the toast must appear and the room's IM group must not be
        // joined.
        confirmSheet(activity, "LookLivePwdDialog", "111111");
        Screens.waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        List<String> joined = new ArrayList<>();
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> groups) {
                for (V2TIMGroupInfo g : groups) joined.add(g.getGroupID());
                // done marks that the callback ran; without it, an empty group list would look the
                // same as no reply yet.
                joined.add("done");
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        Screens.waitFor(() -> joined.contains("done"));
        assertTrue(!joined.contains("live_" + liveId));
        // The same prompt then takes the right password. The audience line reaching 1 and the
        // prompt's fragment being gone show the room was entered.
        confirmSheet(activity, "LookLivePwdDialog", "246810");
        Screens.waitFor(() -> "1".equals(((TextView) page(activity, R.id.tv_audience)).getText().toString()));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("LookLivePwdDialog") == null);
    }

    /**
     * The co-host message endpoint. The other host calls it with t_user_id and a pk_method: send,
     * cancel, refuse, start or close.
     */
    private static final String PK = "api/v197.live/zb_pk_customer_msg.html";

    /** The signed-in host's room, live from the host screen. */
    private LiveActivityV2 goLive() throws Exception {
        WrapperApplication.initSdk();
        LiveActivityV2 activity = Robolectric.buildActivity(LiveActivityV2.class).setup().get();
        EditText name = activity.findViewById(R.id.tv_cover_name);
        Screens.waitFor(() -> name.getText().length() > 0);
        activity.findViewById(R.id.tv_begin_live).performClick();
        // As in hostingARoom, the countdown is advanced a second per poll until the lucky bag
        // config request shows start-up has finished.
        Screens.waitFor(() -> { idleSeconds(1); return server.requests.contains("apis/live/get_bag_config.html"); });
        return activity;
    }

    /** Opens the co-host sheet, picks the one host live there and confirms. */
    private static void askToCoHost(LiveActivityV2 activity) throws Exception {
        // The co-host sheet (tag LiveActivity) must list exactly one host, the partner whose room
        // hostedRoom started.
        activity.findViewById(R.id.ll_lianmai).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LiveActivity")).requireView();
        RecyclerView rows = sheet.findViewById(R.id.rv_imlive_dialog);
        Screens.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        BaseQuickAdapter<?, ?> hosts = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        hosts.getOnItemClickListener().onItemClick(hosts, rows, 0);
        sheet.findViewById(R.id.tv_confirm).performClick();
    }

    /** Waits until the user's IM holds this co-host message (times over) from the other host, or in the room (live_…). */
    private static void heard(Store.User to, String peer, String method, int times) throws Exception {
        // count is an array so the callback can write it from inside the lambda. Each poll
        // replaces it with the matches among the last 50 messages, so times can wait for repeated
        // sends.
        long[] count = {0};
        Screens.waitFor(() -> {
            V2TIMValueCallback<List<V2TIMMessage>> got = new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> list) {
                    count[0] = list.stream().filter(m -> m.getCustomElem() != null && new String(m.getCustomElem().getData(),
                            StandardCharsets.UTF_8).contains("\"" + method + "\"")).count();
                }

                @Override
                public void onError(int code, String desc) {
                }
            };
            // Group history for live_ ids, C2C history with that peer otherwise.
            if (peer.startsWith("live_")) LocalIMServer.messageManagerOf(to.user_id).getGroupHistoryMessageList(peer, 50, null, got);
            else LocalIMServer.messageManagerOf(to.user_id).getC2CHistoryMessageList(peer, 50, null, got);
            return count[0] >= times;
        });
    }

    /** The host screen shows the partner's stream beside its own (named), or its own alone (null). */
    private static boolean coHosting(LiveActivityV2 activity, String partner) {
        // rl_look_live_b visible means a second stream is on; for a named partner, the name label
        // must match as well.
        boolean on = activity.findViewById(R.id.rl_look_live_b).getVisibility() == View.VISIBLE;
        return partner == null ? !on : on && partner.equals(((TextView) activity.findViewById(R.id.tv_lian_mai_name_live)).getText().toString());
    }

    @Test
    public void aHostAsksAnotherHostToCoHost() throws Exception {
        Store.User anna = otherUser("13800000002", "Anna");
        hostedRoom(anna, null);
        LiveActivityV2 activity = goLive();
        askToCoHost(activity);
        // Anna's C2C history with me holds the request; her refusal comes back to the host as the
        // refused toast.
        heard(anna, me.user_id, "live_send_pk", 1);
        call(anna, PK, "t_user_id", me.user_id, "pk_method", "live_refuse_pk");
        Screens.waitFor(() -> activity.getString(R.string.s_duifang_ju_jue).equals(ShadowToast.getTextOfLatestToast()));
        // asked again and withdrawn from the sheet
        askToCoHost(activity);
        // Tapping the waiting indicator opens a sheet whose confirm withdraws the request.
        activity.findViewById(R.id.ll_lianmai_loding).performClick();
        confirmSheet(activity, "LiveActivity", null);
        heard(anna, me.user_id, "live_cancel_pk", 1);
        // asked again, Anna agrees: her stream plays beside the host's; she ends it
        askToCoHost(activity);
        // After the third request, Anna starts co-hosting and then closes it; the host screen
        // follows both.
        call(anna, PK, "t_user_id", me.user_id, "pk_method", "live_start_pk");
        Screens.waitFor(() -> coHosting(activity, "Anna"));
        call(anna, PK, "t_user_id", me.user_id, "pk_method", "live_close_pk");
        Screens.waitFor(() -> coHosting(activity, null));
    }

    /** The co-host request on screen ("连麦申请"), or null. */
    private static android.app.Dialog request() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.findViewById(R.id.tv_common_title);
            // Matched on the dialog being shown and on its title text.
            if (d.isShowing() && title != null && "连麦申请".contentEquals(title.getText())) return d;
        }
        return null;
    }

    @Test
    public void aHostAnswersAnotherHostsCoHostRequests() throws Exception {
        Store.User anna = otherUser("13800000002", "Anna");
        hostedRoom(anna, null);
        String mine = hostedRoom(me, null);   // over RTC, so a request can be agreed
        LiveActivityV2 activity = goLive();
        call(anna, PK, "t_user_id", me.user_id, "pk_method", "live_send_pk");
        Screens.waitFor(() -> request() != null);
        // Cancel on the request dialog refuses it, and Anna's history then holds live_refuse_pk.
        request().findViewById(R.id.tv_cancel).performClick();
        heard(anna, me.user_id, "live_refuse_pk", 1);
        // asked again and withdrawn by Anna
        call(anna, PK, "t_user_id", me.user_id, "pk_method", "live_send_pk");
        Screens.waitFor(() -> request() != null);
        call(anna, PK, "t_user_id", me.user_id, "pk_method", "live_cancel_pk");
        // Anna's withdrawal takes the request dialog off screen without the host touching it.
        Screens.waitFor(() -> request() == null);
        // asked again and agreed: Anna hears it and her stream plays here; the host ends it from the sheet
        call(anna, PK, "t_user_id", me.user_id, "pk_method", "live_send_pk");
        Screens.waitFor(() -> request() != null);
        request().findViewById(R.id.tv_confirm).performClick();
        heard(anna, me.user_id, "live_start_pk", 1);
        heard(me, "live_" + mine, "live_play_start_pk", 2);   // the room hears of it once each time the partner plays
        assertTrue(coHosting(activity, "Anna"));
        activity.findViewById(R.id.ll_lianmai).performClick();
        // Confirming the co-host sheet while co-hosting ends it; Anna hears live_close_pk and the
        // screen shows its own stream alone.
        confirmSheet(activity, "LiveActivity", null);
        heard(anna, me.user_id, "live_close_pk", 1);
        assertTrue(coHosting(activity, null));
    }

    @Test
    public void anEventLiveIsHostedAndWatchedWithItsTrailer() throws Exception {
        // the host starts an event live with its description
        GroupMeetingActivity setup = Robolectric.buildActivity(GroupMeetingActivity.class,
                GroupMeetingActivity.getIntent(RuntimeEnvironment.getApplication(), 3)).setup().get();
        // GroupMeetingActivity.getIntent with 3 starts an event live (2, in the voice room test
        // below, starts a voice room).
        Screens.waitFor(() -> ((TextView) setup.findViewById(R.id.tv_group_meeting_cover_name)).getText().length() > 0);
        ((EditText) setup.findViewById(R.id.et_input_al_des)).setText("Spring fair: stalls open at ten");
        setup.findViewById(R.id.tv_group_meeting_ok).performClick();
        // peek waits without consuming the started intent, which getNextStartedActivity then
        // reads.
        Screens.waitFor(() -> shadowOf(setup).peekNextStartedActivity() != null);
        Intent hostScreen = shadowOf(setup).getNextStartedActivity();
        assertEquals(LiveActivityV2.class.getName(), hostScreen.getComponent().getClassName());
        // The trailer is created as me while me is still the host, before the app signs in as the
        // viewer.
        call(me, "api/v198.live/create_yugao.html", "title", "Autumn fair");
        // a viewer opens it from the live list and subscribes to the trailer
        String liveId = call(me, "apis/live/get_play_list.html").getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("live_id").getAsString();
        // Signing in as Ben replaces the app's member, user info and IM login, so signedInUser()
        // is Ben from here on.
        signIn("13800000003", "Ben");
        LookLiveActivityV2 list = Robolectric.buildActivity(LookLiveActivityV2.class,
                LookLiveActivity.getIntent(RuntimeEnvironment.getApplication(), Integer.parseInt(liveId), 1)).setup().get();
        Screens.waitFor(() -> ((RecyclerView) list.findViewById(R.id.mRecyclerView)).getChildCount() > 0);
        tap(list, page(list, R.id.tv_join_activity_live));
        Intent watch = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityLiveActivity.class.getName(), watch.getComponent().getClassName());
        ActivityLiveActivity event = Robolectric.buildActivity(ActivityLiveActivity.class, watch).setup().get();
        Screens.waitFor(() -> event.findViewById(R.id.ll_live_yu_gao).getVisibility() == View.VISIBLE);
        tap(event, event.findViewById(R.id.tv_look_yu_yue));
        Screens.waitFor(() -> event.findViewById(R.id.ll_live_yu_gao).getVisibility() == View.GONE);
        // After subscribing, the trailer info for the signed-in viewer has show 0.
        assertEquals(0, call0(signedInUser(), "api/v198.live/user_get_yugao_info.html", "live_id", liveId).get("show").getAsInt());
    }

    private Store.User signedInUser() {
        // Looks up whoever the app is signed in as now by the member's user id.
        return server.store.userById(WrapperApplication.getMemberVo().user_id);
    }

    @Test
    public void educationLiveOpensItsPageInTheWebView() throws Exception {
        EducationLiveActivity activity = Robolectric.buildActivity(EducationLiveActivity.class).setup().get();
        Screens.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_education_cover_name)).getText().length() > 0);
        activity.findViewById(R.id.tv_authority_ok).performClick();
        // Confirming finishes the education screen and starts the web view.
        Screens.waitFor(activity::isFinishing);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The education room is listed with type 1; the voice room below is listed with type 3.
        assertEquals(1, call(me, "apis/live/get_play_list.html").getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("type").getAsInt());
    }

    @Test
    public void aVoiceRoomStartsInTheRoomKit() throws Exception {
        GroupMeetingActivity activity = Robolectric.buildActivity(GroupMeetingActivity.class,
                GroupMeetingActivity.getIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
        Screens.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_group_meeting_cover_name)).getText().length() > 0);
        activity.findViewById(R.id.tv_group_meeting_ok).performClick();
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // A voice room opens the room kit's ConferenceMainActivity rather than a host screen.
        assertEquals(ConferenceMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, call(me, "apis/live/get_play_list.html").getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("type").getAsInt());
    }
}

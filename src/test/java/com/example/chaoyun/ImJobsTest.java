/*
 * These Robolectric tests drive the app's contact, friend-request, profile, nearby, conversation,
 * book and notification screens against an in-process AppServer and the local LocalIMServer, then
 * check the UI, the server's recorded requests and the IM state. Each test starts from setUp,
 * which resets the IM backend, starts a new server, points the app at it, loads configs.json and
 * signs in a new account, "Me". tearDown stops both and takes every open screen and fragment off
 * EventBus. Helpers create users, make friends through the IM request flow, poll IM callbacks with
 * Screens.waitFor, and find or tap views after forcing a layout.
 */
package com.example.chaoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.module.im.ImActivity;
import com.example.chaoyun.module.im.ui.AddFriendActivity;
import com.example.chaoyun.module.im.ui.NearFriendActivity;
import com.example.chaoyun.module.im.ui.NewFriendActivity;
import com.example.chaoyun.module.massmailing.ui.MassAssistantActivity;
import com.example.chaoyun.module.massmailing.ui.MassMailingActivity;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.example.chaoyun.module.news.MessageFragmentV3_New_Im;
import com.easyder.wrapper.vo.ConfigsVo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragment;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.LocalIMServer;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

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
import server.ChatModule;
import server.ImModule;
import server.Store;

/** Contacts, friend requests, profiles, people nearby, conversations, the book, notifications. */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {
    /**
     * Started anew in each setUp; tests read server.requests to see which endpoints the app called
     * and use server.on to set an endpoint's answer.
     */
    AppServer server;
    /**
     * The signed-in account, phone 13800000001; every other user in these tests is registered with
     * a different phone.
     */
    Store.User me;

    @Before
    public void setUp() throws Exception {
        // The IM backend is reset before the server starts, so friends, requests, messages and
        // profiles from an earlier test are gone before anything is built.
        LocalIMServer.reset();
        server = AppServer.start();
        // Set before any screen is built, so every app request made during the test reaches this
        // server.
        AppConstants2.baseUrl = server.baseUrl();
        // configs.json is read as UTF-8 from the resources beside AppServer, and
        // try-with-resources closes the reader once Gson has parsed it.
        try (InputStreamReader in = new InputStreamReader(AppServer.class.getResourceAsStream("configs.json"), StandardCharsets.UTF_8)) {
            WrapperApplication.setConfigs(new Gson().fromJson(in, ConfigsVo.class));
        }
        // The account is registered first, and signIn then logs in with the same phone and
        // password.
        me = user("13800000001", "Me");
        signIn(me);
    }

    @After
    public void tearDown() {
        // Pending main-looper tasks run here, before the server stops.
        ShadowLooper.idleMainLooper();
        server.stop();
        LocalIMServer.reset();
        // The screens of this test stay open; they must take no events of the next test.
        for (Activity a : new ArrayList<>(WrapperApplication.activityStack)) {
            unsubscribe(a);
            if (a instanceof androidx.fragment.app.FragmentActivity) {
                // Fragments subscribe to EventBus separately from their host activity, so each
                // fragment of a FragmentActivity is unregistered as well.
                for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                    unsubscribe(f);
                }
            }
        }
    }

    /**
     * Checking isRegistered first means this does nothing for an object that never subscribed.
     */
    static void unsubscribe(Object o) {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(o)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(o);
        }
    }

    /** A registered account with its IM profile. */
    Store.User user(String phone, String nick) {
        // Every account gets country code 86 and the password "secret1", the pair that signIn
        // later passes to the store's login.
        Store.User u = server.store.register("86", phone, "secret1");
        u.nick_name = nick;
        // Also sets the nick on the IM side, so screens that read IM profiles show it.
        LocalIMServer.setUserProfile(u.user_id, nick, "");
        return u;
    }

    /** Signs in the way LoginActivity does: the member, the profile, the IM login. */
    void signIn(Store.User u) {
        // Logs in on the server side first; the member built next takes its fields from the
        // Store.User.
        server.store.login("86", u.phone, "secret1");
        MemberVo member = new MemberVo();
        member.user_id = u.user_id;
        member.user_sign = u.user_sign;
        member.nick_name = u.nick_name;
        member.phone = u.phone;
        WrapperApplication.setMember(member);
        // UserInfoVo is produced by writing the member to JSON and reading it back, so only fields
        // whose JSON names match are carried over and the rest keep their defaults.
        WrapperApplication.setUserInfo(new Gson().fromJson(new Gson().toJson(member), UserInfoVo.class));
        // IM login uses the user id and the usersig the store gives for this user; with a null
        // callback the result is not awaited.
        V2TIMManager.getInstance().login(u.user_id, server.store.usersig(u), null);
    }

    /** Another user asks me to be friends and I accept, through the IM. */
    void befriend(Store.User other) throws Exception {
        // The other user's own friendship manager sends the request addressed to me, so it shows
        // up in my application list.
        LocalIMServer.friendshipManagerOf(other.user_id).addFriend(new V2TIMFriendAddApplication(me.user_id), null);
        V2TIMFriendApplication[] request = new V2TIMFriendApplication[1];
        // Takes the first application in my list. The single-element array lets the lambda store
        // the result, and callback turns an IM error into an AssertionError.
        V2TIMManager.getFriendshipManager().getFriendApplicationList(callback(r -> request[0] = r.getFriendApplicationList().get(0)));
        // Polls until the callback has stored the request, since the list arrives asynchronously.
        Screens.waitFor(() -> request[0] != null);
        // AGREE_AND_ADD accepts and adds back, which is what makes each side appear in the other's
        // friend list.
        V2TIMManager.getFriendshipManager().acceptFriendApplication(request[0], V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD, null);
    }

    /**
     * Wraps a Consumer as an IM value callback: success passes the value on, and an error throws
     * an AssertionError carrying the code and description wherever the callback runs.
     */
    static <T> V2TIMValueCallback<T> callback(java.util.function.Consumer<T> onSuccess) {
        return new V2TIMValueCallback<T>() {
            @Override
            public void onSuccess(T t) {
                onSuccess.accept(t);
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(code + " " + desc);
            }
        };
    }

    /**
     * A null argument reads the signed-in user's friends through V2TIMManager; any other id reads
     * that user's list through LocalIMServer. The ids come back in the order the callback delivers
     * them, after waitFor sees the done flag.
     */
    List<String> friendIds(String of) throws Exception {
        List<String> ids = new ArrayList<>();
        boolean[] done = new boolean[1];
        (of == null ? V2TIMManager.getFriendshipManager() : LocalIMServer.friendshipManagerOf(of)).getFriendList(callback(list -> {
            for (V2TIMFriendInfo f : list) {
                ids.add(f.getUserID());
            }
            done[0] = true;
        }));
        Screens.waitFor(() -> done[0]);
        return ids;
    }

    /**
     * Collects the friend applications pending for the given user, waiting on a flag set by the
     * callback, so an empty list means the backend answered with none.
     */
    List<V2TIMFriendApplication> requestsTo(String userId) throws Exception {
        List<V2TIMFriendApplication> list = new ArrayList<>();
        boolean[] done = new boolean[1];
        LocalIMServer.friendshipManagerOf(userId).getFriendApplicationList(callback((V2TIMFriendApplicationResult r) -> {
            list.addAll(r.getFriendApplicationList());
            done[0] = true;
        }));
        Screens.waitFor(() -> done[0]);
        return list;
    }

    /** Lays the list out and clicks the row at the adapter position. */
    static void clickRow(RecyclerView list, int position) {
        // Forces an exact 1080 by 4000 measure and layout. Without a layout pass the RecyclerView
        // has no bound holders, and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A row outside the laid-out area, or past the end of the data, also ends up here as a
        // null holder.
        assertNotNull("no row " + position, holder);
        holder.itemView.performClick();
    }

    /** A tap; ButterKnife takes one tap per frame, so the frame is let run. */
    static void click(View view) {
        // performClick returns false when the view has no click listener, so tapping a control
        // that does nothing fails the test here.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    static Intent nextStarted() {
        // Each call removes one intent from the application's queue of started activities, so
        // successive calls walk through the screens in the order they were started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void contactsListFriendsFromAToZ() throws Exception {
        // The friends are added in the opposite order to the one expected on screen, so the order
        // shown comes from the screen's own sorting, not from insertion.
        befriend(user("13800000002", "zoe"));
        befriend(user("13800000003", "Adam"));
        ImActivity activity = Robolectric.buildActivity(ImActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Waits until the adapter holds exactly both friends before the order is read.
        Screens.waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        List<?> friends = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals("Adam", ((FriendVo) friends.get(0)).nickName);
        assertEquals("zoe", ((FriendVo) friends.get(1)).nickName);
        // the letter bar sits beside the list: the list has a height and draws its rows
        Screens.waitFor(() -> list.getHeight() > 0 && list.getChildCount() > 0);
    }

    @Test
    public void signingInToTheImAgainClearsAChatPastAFullPageOfNewerMessages() throws Exception {
        Store.User eve = user("13800000002", "Eve");
        // Sends twenty text messages, "hi 0" through "hi 19", from Eve to me before any screen
        // opens.
        for (int i = 0; i < 20; i++) {
            LocalIMServer.messageManagerOf(eve.user_id).sendMessage(
                    LocalIMServer.messageManagerOf(eve.user_id).createTextMessage("hi " + i), me.user_id, null, 0, false, null, null);
        }
        // the server asks to clear what Eve sent before time 0: none of the 20, so each page matches nothing
        server.on("api/im/get_clear_send_msg_list.html", r -> List.of(java.util.Map.of("user_id", eve.user_id, "create_time", 0)));
        // The contacts screen is opened only after the server's answer is set, so the clear list
        // it fetches is the one above.
        ImActivity contacts = Robolectric.buildActivity(ImActivity.class).setup().get();
        // Tapping tv_cx_login signs in to the IM again, which starts the clearing run.
        click(contacts.findViewById(R.id.tv_cx_login));
        // Passes only once the app reports receive_clear_msg, meaning it finished going through
        // Eve's messages even though none of them matched.
        Screens.waitFor(() -> server.requests.contains("api/im/receive_clear_msg.html"));
    }

    @Test
    public void aFriendRequestIsCountedOnTheNewFriendEntryAndAccepted() throws Exception {
        // The app's SDK setup runs before the screen is built and before Bob's request is sent.
        WrapperApplication.initSdk();
        ImActivity contacts = Robolectric.buildActivity(ImActivity.class).setup().get();
        RecyclerView book = contacts.findViewById(R.id.mRecyclerView);
        // Waiting for the adapter ensures the header holding the new-friend entry exists before
        // the request arrives.
        Screens.waitFor(() -> book.getAdapter() != null);
        Store.User bob = user("13800000002", "Bob");
        V2TIMFriendAddApplication request = new V2TIMFriendAddApplication(me.user_id);
        request.setAddWording("I am Bob");
        // Sent while the screen is already open, so the count must update live, not only when the
        // screen loads.
        LocalIMServer.friendshipManagerOf(bob.user_id).addFriend(request, null);
        // The new-friend entry and its counter sit in the adapter's header layout, not in a data
        // row.
        View entries = ((BaseQuickAdapter<?, ?>) book.getAdapter()).getHeaderLayout();
        android.widget.TextView count = entries.findViewById(R.id.tv_new_friend_number);
        Screens.waitFor(() -> "1".equals(count.getText().toString()) && count.getVisibility() == View.VISIBLE);
        View newFriend = entries.findViewById(R.id.ll_new_friend);
        // Checks that the entry has a real size after layout, not just that it exists.
        Screens.waitFor(() -> newFriend.getWidth() > 0 && newFriend.getHeight() > 0); // a user can see and tap it
        click(newFriend);

        // Built from the intent that the tap on the entry started.
        NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class, nextStarted()).setup().get();
        RecyclerView list = requests.findViewById(R.id.mRecyclerView);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Row 0 is Bob's request, the only one; tapping it should open his profile.
        clickRow(list, 0);
        Intent profile = nextStarted();
        assertEquals(AddFriendActivity.class.getName(), profile.getComponent().getClassName());

        AddFriendActivity accept = Robolectric.buildActivity(AddFriendActivity.class, profile).setup().get();
        // On this profile tv_add_book accepts the request; its label turning into the send_message
        // string shows the friendship is in place.
        click(accept.findViewById(R.id.tv_add_book));
        Screens.waitFor(() -> accept.getString(R.string.send_message).equals(((android.widget.TextView) accept.findViewById(R.id.tv_add_book)).getText().toString()));
        assertTrue(friendIds(null).contains(bob.user_id));
        // Both directions are checked, because an accept that did not add back would leave Bob's
        // list without me.
        assertTrue(friendIds(bob.user_id).contains(me.user_id));
        // The default of -1 separates a missing key from a stored 0, so this proves the counter
        // was written back to zero.
        assertEquals(0, WrapperApplication.getMmkv().decodeInt("new_friend_number", -1));
    }

    @Test
    public void aStrangerFoundBySearchGetsTheFriendRequestWithItsGreeting() throws Exception {
        Store.User carol = user("13800000002", "Carol");
        Activity search = Robolectric.buildActivity(com.example.chaoyun.module.im.ui.SearchFriendActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_imlive_input)).setText(carol.user_id);
        // byWord finds the search control by its shown label, so the test taps what a user would
        // see.
        click(byWord(search, search.getString(R.string.f_search)));
        AddFriendActivity profile = Robolectric.buildActivity(AddFriendActivity.class, nextStarted()).setup().get();
        EditText greeting = profile.findViewById(R.id.et_input_validation_message);
        assertFalse(greeting.isShown()); // the request box shows only after Add
        // Tapping Add shows the greeting box; the greeting is typed only afterwards.
        click(byWord(profile, profile.getString(R.string.s_add_contact)));
        greeting.setText("Hello Carol, it's me");
        click(byWord(profile, profile.getString(R.string.s_send)));
        // The profile finishing is taken as the sign that the request went out.
        Screens.waitFor(profile::isFinishing);
        List<V2TIMFriendApplication> requests = requestsTo(carol.user_id);
        // Exactly one request must reach Carol, from me, carrying the typed greeting word for
        // word.
        assertEquals(1, requests.size());
        assertEquals(me.user_id, requests.get(0).getUserID());
        assertEquals("Hello Carol, it's me", requests.get(0).getAddWording());
    }

    @Test
    public void aReportIsSubmittedWithItsWordedButton() throws Exception {
        // The report targets a chat with a newly registered user.
        com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo chat = new com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo();
        chat.setId(user("13800000002", "Rude").user_id);
        chat.setType(1);
        com.example.chaoyun.module.im.vo.FeedBackVo.ReasonListDTO reason = new com.example.chaoyun.module.im.vo.FeedBackVo.ReasonListDTO();
        reason.id = "3";
        Activity report = Robolectric.buildActivity(com.example.chaoyun.module.im.ui.ReportActivity.class,
                com.example.chaoyun.module.im.ui.ReportActivity.getIntent(RuntimeEnvironment.getApplication(), chat, reason)).setup().get();
        // This opens the message picker for a result.
        click(report.findViewById(R.id.ll_chat_zj));
        // Hands the result straight back to the report screen, routed by the picker's own intent,
        // with the picked messages in the msg_list extra as if the user had chosen them.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, 1122, new Intent().putExtra("msg_list", "[rude words]"));
        click(byWord(report, report.getString(R.string.r3_words_submit)));
        // peekNextStartedActivity leaves the intent queued, so polling repeatedly does not lose
        // it.
        Screens.waitFor(() -> {
            Intent next = shadowOf(report).peekNextStartedActivity();
            return next != null && com.example.chaoyun.module.im.ui.ReportSuccessActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The first complaint stored by the server must carry the picked messages unchanged.
        assertEquals("[rude words]", ChatModule.of(server).complaints.get(0).msg_list);
    }

    /** The shown control that carries the word, once it is laid out with a size. */
    static View byWord(Activity activity, String word) throws Exception {
        View[] found = new View[1];
        // The assignment inside the condition keeps the match, and waitFor retries until the
        // control is both present and laid out.
        Screens.waitFor(() -> (found[0] = withWord(activity.getWindow().getDecorView(), word)) != null);
        return found[0];
    }

    /**
     * Depth-first search from v; returns the first TextView, buttons included, whose text equals
     * word exactly, that is shown and has a width above zero. contentEquals compares the
     * characters, so styled text matches too. For a view that is not a ViewGroup the loop ends at
     * once and null comes back.
     */
    static View withWord(View v, String word) {
        if (v instanceof android.widget.TextView && word.contentEquals(((android.widget.TextView) v).getText()) && v.isShown() && v.getWidth() > 0) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = withWord(((android.view.ViewGroup) v).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anEmptyGreetingIsNotSent() throws Exception {
        Store.User carol = user("13800000002", "Carol");
        AddFriendActivity profile = Robolectric.buildActivity(AddFriendActivity.class,
                AddFriendActivity.getIntent(RuntimeEnvironment.getApplication(), AddFriendActivity.TYPE_ADD_FRIEND, carol.user_id)).setup().get();
        // The first tap on tv_add_book shows the greeting box, which is then emptied.
        click(profile.findViewById(R.id.tv_add_book));
        ((EditText) profile.findViewById(R.id.et_input_validation_message)).setText("");
        click(profile.findViewById(R.id.tv_add_book_validation));
        // An empty greeting must raise the validation toast and leave the screen open.
        assertEquals(profile.getString(R.string.s_validation_message), ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
        // No request may reach Carol; requestsTo waits for the backend's answer, so an empty list
        // here is an actual result.
        assertTrue(requestsTo(carol.user_id).isEmpty());
    }

    @Test
    public void peopleNearbyAreListedAndMyLocationCanBeCleared() throws Exception {
        Store.User dan = user("13800000002", "Dan");
        Store.User far = user("13800000003", "Far");
        ImModule im = ImModule.of(server);
        // The module's lock is held while both locations are put into its map.
        synchronized (im) {
            // Dan sits about 0.0006 degrees of latitude and 0.0003 of longitude from my stored
            // position, well under a kilometre; Far is almost nine degrees of latitude away,
            // hundreds of kilometres.
            imLocations(im).put(dan.user_id, new double[]{31.2310, 121.4740});
            imLocations(im).put(far.user_id, new double[]{39.9042, 116.4074});
        }
        // My own position is stored in MMKV under latitude and longitude before the screen opens.
        WrapperApplication.getMmkv().encode("latitude", 31.2304);
        WrapperApplication.getMmkv().encode("longitude", 121.4737);

        NearFriendActivity nearby = Robolectric.buildActivity(NearFriendActivity.class).setup().get();
        RecyclerView list = nearby.findViewById(R.id.mRecyclerView);
        // Only one of the two users is expected in the list: Dan.
        Screens.waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        // The app must both report my location and fetch the people near me.
        Screens.waitFor(() -> server.requests.contains("api/location/user_report_location"));
        assertTrue(server.requests.contains("api/location/get_near_user"));

        // The title's right icon opens a menu dialog, which is captured as the latest dialog.
        click(nearby.findViewById(R.id.iv_title_right));
        Dialog menu = ShadowDialog.getLatestDialog();
        click(menu.findViewById(R.id.tv_clear_information));
        // Lets 300 ms pass on the main looper so the confirmation dialog, which comes after the
        // menu, gets shown.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation must be a new dialog, not the menu still on top, and it must be
        // showing.
        assertTrue(confirm != menu && confirm.isShowing());
        // The confirmation's button uses the same id as the menu's entry, but here it belongs to
        // the new dialog.
        click(confirm.findViewById(R.id.tv_clear_information));
        Screens.waitFor(() -> server.requests.contains("api/location/user_clear_location"));
        // After the clear request, my entry must be gone from the server's location map.
        Screens.waitFor(() -> !imLocations(im).containsKey(me.user_id));
    }

    @Test
    public void peopleNearbyWithoutALocationExplainsTheLocationRequest() throws Exception {
        GroupJobsTest.allowed();                                              // the location not allowed yet
        NearFriendActivity nearby = Robolectric.buildActivity(NearFriendActivity.class).setup().get();   // and none known
        ShadowLooper.idleMainLooper(480, java.util.concurrent.TimeUnit.MILLISECONDS);   // the explanation follows the system prompt
        Dialog explanation = ShadowDialog.getLatestDialog();
        // The title is the app name followed directly by the s_sqdw string.
        assertEquals(nearby.getString(R.string.app_name) + nearby.getString(R.string.s_sqdw),
                ((android.widget.TextView) explanation.findViewById(R.id.tv_authority_title)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    static java.util.Map<String, double[]> imLocations(ImModule im) {
        try {
            java.lang.reflect.Field f = ImModule.class.getDeclaredField("locations");
            f.setAccessible(true);
            return (java.util.Map<String, double[]>) f.get(im);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void conversationsShowTheLastMessageAndUnreadCountAndOpenTheChat() throws Exception {
        Store.User eve = user("13800000002", "Eve");
        // Eve must be a friend first; her one message then leaves me one unread.
        befriend(eve);
        LocalIMServer.messageManagerOf(eve.user_id).sendMessage(
                LocalIMServer.messageManagerOf(eve.user_id).createTextMessage("see you at 8"), me.user_id, null, 0, false, null, null);
        // A plain AppCompatActivity hosts the tab, and commitNow adds it at once, without waiting
        // for the main looper.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MessageFragmentV3_New_Im tab = MessageFragmentV3_New_Im.newInstance("1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The conversation list lives in a TUIConversationFragment found through the host's
        // fragment manager; waitFor keeps polling while it is still absent.
        Screens.waitFor(() -> conversations(tab) != null && conversations(tab).getAdapter().getItemCount() == 1);
        RecyclerView list = conversations(tab);
        // Measured and laid out at 1080 by 2000 so that row 0 has a holder to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The name carries the unread count in brackets: one message from Eve gives "Eve (1)".
        assertTrue(texts(row).contains("Eve (1)"));
        assertTrue(texts(row).contains("see you at 8"));
        row.performClick();
        Intent chat = nextStarted();
        // Tapping the row must start the chat with Eve's id in the chatId extra.
        assertEquals(eve.user_id, chat.getStringExtra("chatId"));
    }

    @Test
    public void aMessageInTheBackgroundGivesANotificationThatOpensTheChat() throws Exception {
        Store.User eve = user("13800000002", "Eve");
        befriend(eve);
        // A new NotificationHelper replaces the shared instance so that nothing is left from an
        // earlier test.
        NotificationHelper.INSTANCE = new NotificationHelper();
        WrapperApplication.initSdk();
        android.app.ActivityManager.RunningAppProcessInfo app = new android.app.ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        // The app's only listed process is marked cached, so the app finds itself in the
        // background when the message arrives.
        app.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(app));

        LocalIMServer.messageManagerOf(eve.user_id).sendMessage(
                LocalIMServer.messageManagerOf(eve.user_id).createTextMessage("are you there?"), me.user_id, null, 0, false, null, null);
        android.app.NotificationManager notifications = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Waits for the notification, which comes asynchronously after Eve's message.
        Screens.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        android.app.Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Eve", n.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertTrue(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).contains("are you there?"));
        // Reads the intent saved in the notification's PendingIntent, which is what a tap would
        // launch.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Object chat = tap.getSerializableExtra("chatInfo");
        // getId is called through reflection, so the check holds whichever class the chatInfo
        // extra belongs to.
        assertEquals(eve.user_id, chat.getClass().getMethod("getId").invoke(chat));
    }

    @Test
    public void aLinkIsSentToAFriendPickedInTheBook() throws Exception {
        befriend(user("13800000002", "Bob"));
        Store.User cat = user("13800000003", "Cat");
        // Two friends are in the book, so the test must pick Cat and not just the only row.
        befriend(cat);
        com.tencent.qcloud.tuikit.timcommon.vo.ShareFriendVo link = new com.tencent.qcloud.tuikit.timcommon.vo.ShareFriendVo();
        link.messageType = "shareNews";
        link.title = "Spring sale";
        link.url = "https://example.org/sale";
        com.example.chaoyun.module.im.ui.BookActivity book = Robolectric.buildActivity(com.example.chaoyun.module.im.ui.BookActivity.class,
                com.example.chaoyun.module.im.ui.BookActivity.getIntent(RuntimeEnvironment.getApplication(), link, 1)).setup().get();
        RecyclerView list = book.findViewById(R.id.mRecyclerView);
        Screens.waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        List<?> friends = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // The order of the two rows is not checked here, so Cat's index is looked up from the
        // data.
        int catRow = "Cat".equals(((FriendVo) friends.get(0)).nickName) ? 0 : 1;
        // Adapter positions count header rows first: with one header and Cat second in the data,
        // the row clicked is position 2.
        clickRow(list, catRow + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount());
        ShadowLooper.idleMainLooper();
        // The confirmation is a DialogFragment found under the tag "HomeFragment".
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment) book.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        click(confirm.requireView().findViewById(R.id.tv_send));
        com.tencent.imsdk.v2.V2TIMConversationResult[] theirs = new com.tencent.imsdk.v2.V2TIMConversationResult[1];
        // Each round asks again for Cat's conversations and runs the main looper so the callback
        // can deliver; it passes once at least one conversation exists.
        Screens.waitFor(() -> {
            LocalIMServer.conversationManagerOf(cat.user_id).getConversationList(0, 10, callback(r -> theirs[0] = r));
            ShadowLooper.idleMainLooper();
            return theirs[0] != null && !theirs[0].getConversationList().isEmpty();
        });
        com.tencent.imsdk.v2.V2TIMMessage got = theirs[0].getConversationList().get(0).getLastMessage();
        assertEquals(me.user_id, got.getSender());
        // The link goes as a custom element whose UTF-8 payload must contain the title.
        assertTrue(new String(got.getCustomElem().getData(), StandardCharsets.UTF_8).contains("Spring sale"));
    }

    @Test
    public void aRemarkIsSetOnAFriendsProfile() throws Exception {
        Store.User eve = user("13800000002", "Eve");
        befriend(eve);
        AddFriendActivity profile = Robolectric.buildActivity(AddFriendActivity.class,
                AddFriendActivity.getIntent(RuntimeEnvironment.getApplication(), AddFriendActivity.TYPE_SEND_MESSAGE, eve.user_id, true)).setup().get();
        // Waits for the enhance-config request, which uses the "apis/" path, before reading the
        // name.
        Screens.waitFor(() -> server.requests.contains("apis/im/get_enhance_config.html"));
        Screens.waitFor(() -> "Eve".equals(((android.widget.TextView) profile.findViewById(R.id.tv_user_name)).getText().toString()));
        click(profile.findViewById(R.id.iv_title_right));
        // Keeps the intent that was started for a result, so the result can later be routed back
        // to the request it answers.
        Intent open = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity settings = Robolectric.buildActivity(com.example.chaoyun.module.im.ui.UserInfoActivity.class, open).setup().get();
        ((EditText) settings.findViewById(R.id.et_imlive_input)).setText("Evie");
        click(settings.findViewById(R.id.tv_imlive_save));
        Screens.waitFor(settings::isFinishing);
        // Activities built separately by Robolectric do not pass results to each other, so the
        // settings screen's result code and data are handed to the profile by hand.
        shadowOf(profile).receiveResult(open, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals("Evie", ((android.widget.TextView) profile.findViewById(R.id.tv_user_name)).getText().toString());
        boolean[] checked = new boolean[1];
        V2TIMManager.getFriendshipManager().getFriendList(callback(list -> {
            // Eve is my only friend, so index 0 is her, and her remark must now be the new one.
            assertEquals("Evie", list.get(0).getFriendRemark());
            checked[0] = true;
        }));
        Screens.waitFor(() -> checked[0]);
    }

    @Test
    public void massMailingToOneTappedFriend() throws Exception {
        befriend(user("13800000002", "Zoe"));
        MassAssistantActivity assistant = Robolectric.buildActivity(MassAssistantActivity.class).setup().get();
        RecyclerView friends = assistant.findViewById(R.id.mRecyclerView);
        // Waits until Zoe, the only friend, is listed.
        Screens.waitFor(() -> ((BaseQuickAdapter<?, ?>) friends.getAdapter()).getData().size() == 1);
        click(assistant.findViewById(R.id.tv_title_right));   // multi-select off: a tap mails that friend
        clickRow(friends, 0);
        // The mailing screen is built from the intent the assistant started when the row was
        // tapped.
        Activity mailing = Robolectric.buildActivity(MassMailingActivity.class, shadowOf(assistant).getNextStartedActivity()).setup().get();
        assertEquals("Zoe", ((android.widget.TextView) mailing.findViewById(R.id.tv_user_name)).getText().toString());
    }

    static RecyclerView conversations(MessageFragmentV3_New_Im tab) {
        // Searches the host activity's fragment manager, not the tab's child manager, and returns
        // null until the conversation fragment is added.
        for (androidx.fragment.app.Fragment f : tab.requireActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof TUIConversationFragment) {
                return ((TUIConversationFragment) f).getRecyclerView();
            }
        }
        return null;
    }

    /**
     * Collects the text of every TextView under v, depth-first in child order, so a test can look
     * for a string anywhere in a row.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}

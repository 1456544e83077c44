/*
 * Runs the chat screens under Robolectric against a local AppServer and the in-process
 * LocalIMServer, while other IM users such as u2 and u3 message the signed-in user. Each test gets
 * a fresh server and a reset IM state from the @Before step, which signs in without the login
 * screen by copying the stored user into WrapperApplication and loading the configs the screens
 * read; @After stops the server. Tests drive screens through clicks and popup-menu listeners, then
 * check what arrived through a peer's message history or what the server's modules recorded.
 * Helpers find views by type, lay list rows out, type and send text, and feed files back from the
 * system chooser.
 */
package com.example.chaoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.example.chaoyun.module.im.ui.AddFriendActivity;
import com.example.chaoyun.module.im.ui.AtActivity;
import com.example.chaoyun.module.im.ui.ChatActivity;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewActivity;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.example.chaoyun.module.map.MapActivity;
import com.example.chaoyun.module.map.SelectedMapActivity;
import com.example.chaoyun.module.me.adapter.PictureVideoAdapter;
import com.example.chaoyun.module.me.ui.CollectActivity;
import com.example.chaoyun.module.me.ui.PictureVideoFragment;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import server.ChatModule;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import com.example.chaoyun.module.greendaos.entity.MessageDataBean;
import com.example.chaoyun.module.im.vo.FeedBackVo;
import androidx.fragment.app.DialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import cache.FriendListCache;
import com.example.chaoyun.module.greendaos.entity.GroupInfoVo;
import com.example.chaoyun.module.im.ui.ChatActivityV2;
import com.example.chaoyun.module.im.ui.PickGroupActivity;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;
import com.example.chaoyun.module.im.ui.ReportActivity;
import com.example.chaoyun.module.im.ui.ReportSuccessActivity;
import com.example.chaoyun.module.im.ui.SendFriendActivity;
import com.example.chaoyun.module.massmailing.ui.MassAssistantActivity;
import com.example.chaoyun.module.massmailing.ui.MassMailingActivity;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import org.robolectric.shadows.ShadowToast;
import android.widget.EditText;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.EnhanceConfigVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.LocalIMServer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageRecyclerView;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.AppServer;
import server.Store;
import server.MoneyModule;

/** The chat part's jobs: 1:1 and group chat, message actions, forwarding, favorites, mass mailing, report, location. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * A new server for each test, started in signIn and stopped in stopServer.
     */
    private AppServer server;
    /**
     * The signed-in user; its user_id is the peer id that the other users' histories are read
     * against.
     */
    private Store.User me;

    @Before
    public void signIn() throws Exception {
        server = AppServer.start();
        // Both the app's base URL and the tencent.lbs.url system property are pointed at the local
        // server, so app requests and the map search are answered by it.
        AppConstants2.baseUrl = server.baseUrl();
        System.setProperty("tencent.lbs.url", server.baseUrl());
        // Clears IM users, groups and messages left by an earlier test before profiles and groups
        // are set up again.
        LocalIMServer.reset();
        server.store.register("86", "13800000001", "secret1");
        // Registering and then logging in through the store gives the user the id and sign that
        // later request headers and the IM usersig use.
        me = server.store.login("86", "13800000001", "secret1");
        me.nick_name = "Me";
        // Round-tripping the store user through Gson copies its matching fields into the app's
        // MemberVo and UserInfoVo, the same objects the login flow would keep.
        MemberVo member = new Gson().fromJson(new Gson().toJson(me), MemberVo.class);
        WrapperApplication.setMember(member);
        WrapperApplication.setUserInfo(new Gson().fromJson(new Gson().toJson(me), UserInfoVo.class));
        // The configs, red envelope rules and enhance config are the server's own replies, fetched
        // by data() with this user's headers, so the screens read what the server would send.
        WrapperApplication.setConfigs(new Gson().fromJson(data("api/v209.common/get_app_configs.html"), ConfigsVo.class));
        WrapperApplication.setRedEnvelopeVo(new Gson().fromJson(data("api/v196.blockchain_red_envelope/get_config.html"), RedEnvelopeVo.class));
        WrapperApplication.setEnhanceConfig(new Gson().fromJson(data("apis/im/get_enhance_config.html"), EnhanceConfigVo.class));
        // IM profiles give this user and u2 display names; u2's profile name is what the send
        // confirmation later shows.
        LocalIMServer.setUserProfile(me.user_id, "Me", "");
        LocalIMServer.setUserProfile("u2", "Bob", "");
        // The IM login uses the store's usersig for this user, and set-up goes on only once
        // getLoginUser reports that id.
        V2TIMManager.getInstance().login(me.user_id, server.store.usersig(me), null);
        Screens.waitFor(() -> me.user_id.equals(V2TIMManager.getInstance().getLoginUser()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The reply's data of a server path, as the app's start would have fetched it. */
    private JsonObject data(String path) throws Exception {
        // Sends a GET to the path with this user's headers and returns only the data object of the
        // reply; an HTTP error status surfaces as an IOException from getInputStream.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("userid", me.user_id);
        c.setRequestProperty("usersign", me.user_sign);
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /**
     * Depth-first search in layout order: the root is tested first, then each child subtree from
     * left to right, so the first match wins; null when nothing in the tree matches.
     */
    private static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Reads the latest 20 one-to-one messages between a user's message manager and the given peer,
     * and waits for either callback. An error still ends the wait but leaves the list empty, so
     * callers see no messages rather than an exception. The tests read index 0 as the newest
     * message.
     */
    private static List<V2TIMMessage> history(V2TIMMessageManager manager, String with) throws Exception {
        List<V2TIMMessage> got = new ArrayList<>();
        // A one-element array so the anonymous callback can set the flag the wait polls.
        boolean[] done = {false};
        manager.getC2CHistoryMessageList(with, 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                got.addAll(messages);
                done[0] = true;
            }

            @Override
            public void onError(int code, String desc) {
                done[0] = true;
            }
        });
        Screens.waitFor(() -> done[0]);
        return got;
    }

    /** A tap, then the main looper runs (the bound click handlers take one tap per frame). */
    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs what the click posted before the test inspects the result.
        ShadowLooper.idleMainLooper();
    }

    /** The chat view's input and send button, once the chat page is shown. */
    private static void type(View root, String text) throws Exception {
        // The chat view appears only once the screen has finished setting up, so the helper waits
        // for it before searching inside it.
        Screens.waitFor(() -> find(root, ChatView.class, c -> true) != null);
        View chat = find(root, ChatView.class, c -> true);
        find(chat, EditText.class, e -> true).setText(text);
        // The send button is found by its label, the platform's OK string, inside the chat view
        // only.
        click(find(chat, Button.class, b -> b.getText().toString().equals(chat.getContext().getString(android.R.string.ok))));
    }

    /** The messages the chat view lists. */
    private static List<TUIMessageBean> shown(View root) {
        MessageRecyclerView list = find(root, MessageRecyclerView.class, r -> true);   // there once the chat's settings came
        // Before the list exists an empty list is returned, so size waits keep polling instead of
        // failing.
        return list == null ? new ArrayList<>() : ((MessageAdapter) list.getAdapter()).getDataSource();
    }

    /**
     * A chat target whose name is its id; these tests pass type 1 for one-to-one chats and 2 for
     * groups.
     */
    private static ChatInfo chatWith(String id, int type) {
        ChatInfo info = new ChatInfo();
        info.setId(id);
        info.setChatName(id);
        info.setType(type);
        return info;
    }

    @Test
    public void oneToOneChatSendsAndReceivesText() throws Exception {
        // Opens the newer one-to-one chat screen with u2 through its own intent factory and runs
        // it to the resumed state with setup().
        Intent intent = TUIC2CChatActivityV2.getIntent(WrapperApplication.getContext(), chatWith("u2", 1), 1);
        TUIC2CChatActivityV2 activity = Robolectric.buildActivity(TUIC2CChatActivityV2.class, intent).setup().get();
        // The text ends with a surrogate-pair emoji, which must arrive unchanged in u2's history.
        type(activity.getWindow().getDecorView(), "hello \uD83D\uDE00");
        List<V2TIMMessage> bobs = history(LocalIMServer.messageManagerOf("u2"), me.user_id);
        assertEquals("hello \uD83D\uDE00", bobs.get(0).getTextElem().getText());

        // A reply from u2 must show as the second row, after the text just sent.
        send("u2", me.user_id, "hi back");
        Screens.waitFor(() -> {
            List<TUIMessageBean> shown = shown(activity.getWindow().getDecorView());
            return shown.size() == 2 && "hi back".equals(shown.get(1).getV2TIMMessage().getTextElem().getText());
        });

        choose(activity, 7, picture());   // then a picture and a file from the device's chooser ("+")
        // Index 0 is the newest message, so it is the picture just sent.
        assertTrue(history(LocalIMServer.messageManagerOf("u2"), me.user_id).get(0).getImageElem() != null);
        File notes = new File(WrapperApplication.getContext().getFilesDir(), "notes.txt");
        // Writes a small text file so the chooser has a real file to return; its name must come
        // through as the file message's name.
        java.nio.file.Files.write(notes.toPath(), "agenda".getBytes(StandardCharsets.UTF_8));
        choose(activity, 8, notes);
        assertEquals("notes.txt", history(LocalIMServer.messageManagerOf("u2"), me.user_id).get(0).getFileElem().getFileName());

        click(find(activity.getWindow().getDecorView(), Button.class, b -> "Voice".contentEquals(b.getText())));   // the recorder hands back a second
        File clip = new File(WrapperApplication.getContext().getFilesDir(), "clip.mp4");
        // A few bytes written to a .mp4 file give the chooser a video to return.
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        choose(activity, 7, clip);
        List<V2TIMMessage> got = history(LocalIMServer.messageManagerOf("u2"), me.user_id);
        // The voice message was sent before the video, so it sits at index 1 and the video at 0;
        // its duration is one second.
        assertEquals(1, got.get(1).getSoundElem().getDuration());
        assertTrue(got.get(0).getVideoElem() != null);
        List<TUIMessageBean> shown = shown(activity.getWindow().getDecorView());
        // On screen the rows run from oldest to newest, so the last two are the voice message and
        // then the video.
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, shown.get(shown.size() - 2).getV2TIMMessage().getElemType());
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO, shown.get(shown.size() - 1).getV2TIMMessage().getElemType());
    }

    @Test
    public void tappingAMessageOpensWhatItHolds() throws Exception {
        V2TIMMessageManager bob = LocalIMServer.messageManagerOf("u2");
        // u2 sends three messages before the chat opens: an image, a custom share card and a
        // video, which become rows 0, 1 and 2.
        bob.sendMessage(bob.createImageMessage(picture().getPath()), me.user_id, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        // The custom payload is JSON with a messageType of sharePlatform, a title and a url that
        // the chat must open in its web screen.
        String link = "{\"messageType\":\"sharePlatform\",\"title\":\"Shop\",\"url\":\"https://shop.example/a\"}";
        bob.sendMessage(bob.createCustomMessage(link.getBytes(StandardCharsets.UTF_8)), me.user_id, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        // A three-second mp4 message at that path, with no snapshot.
        bob.sendMessage(bob.createVideoMessage("/sdcard/clip.mp4", "mp4", 3, null), me.user_id, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        TUIC2CChatActivityV2 chat = Robolectric.buildActivity(TUIC2CChatActivityV2.class,
                TUIC2CChatActivityV2.getIntent(WrapperApplication.getContext(), chatWith("u2", 1), 1)).setup().get();
        View root = chat.getWindow().getDecorView();
        // All three rows must be listed before the rows are laid out and tapped.
        Screens.waitFor(() -> shown(root).size() == 3);
        MessageRecyclerView list = find(root, MessageRecyclerView.class, r -> true);
        while (shadowOf(chat).getNextStartedActivity() != null) ;
        // The empty loop above drained every activity already started, so each
        // getNextStartedActivity below sees only what that tap opened.
        click(row(list, 0));
        assertEquals(PhotoViewActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        click(row(list, 1));
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web screen receives the card's address inside the serialized WebParameterVo extra.
        assertEquals("https://shop.example/a", ((WebParameterVo) web.getSerializableExtra("webParameterVo")).loadUrl);
        click(row(list, 2));
        Intent video = shadowOf(chat).getNextStartedActivity();
        // The video screen is started by an implicit action ending in
        // .VideoViewActivityV2.action.ENTER, not by a class name.
        assertTrue(video.getAction().endsWith(".VideoViewActivityV2.action.ENTER"));
        // The extra is a Uri parsed from the raw path, with no file scheme added.
        assertEquals(Uri.parse("/sdcard/clip.mp4"), video.getParcelableExtra("camera_video_path"));
        click(((ViewGroup) row(list, 0)).getChildAt(0));   // the sender, not a friend yet: his profile
        // The profile intent is peeked on each poll, which leaves it in the queue, until the
        // add-friend screen appears.
        Screens.waitFor(() -> {
            Intent next = shadowOf(chat).peekNextStartedActivity();
            return next != null && AddFriendActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** "+", then the entry (7 photo or video, 8 file), and the device's chooser hands back the file. */
    private static void choose(TUIC2CChatActivityV2 chat, int entry, File file) {
        // Taps the "+" button, fires the popup item with the given id straight through its
        // listener, checks that a GET_CONTENT chooser was started for a result, and answers it
        // with RESULT_OK and the file's Uri.
        click(find(chat.getWindow().getDecorView(), Button.class, b -> "+".contentEquals(b.getText())));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(entry));
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(chat).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Runs the work the result posted, so the message is sent before the caller reads history.
        ShadowLooper.idleMainLooper();
    }

    private static File picture() throws Exception {
        // Writes a blank 4 by 4 PNG into the app's files folder, replacing any earlier one, and
        // returns that file.
        File picture = new File(WrapperApplication.getContext().getFilesDir(), "cat.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    @Test
    public void groupChatSendsToTheMembersAndShowsTheirs() throws Exception {
        // Creates group g1 with this user as owner and u2 as a member, so a group send reaches
        // u2's group history.
        LocalIMServer.createGroup("g1", "Public", "Team", me.user_id);
        LocalIMServer.addGroupMember("g1", "u2");
        // The same newer chat screen opened on the group target.
        Intent intent = TUIC2CChatActivityV2.getIntent(WrapperApplication.getContext(), chatWith("g1", 2), 0);
        TUIC2CChatActivityV2 activity = Robolectric.buildActivity(TUIC2CChatActivityV2.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        type(root, "hello team");
        List<V2TIMMessage> got = new ArrayList<>();
        // Unlike history(), this callback sets nothing on error, so the wait below ends only once
        // a message arrives.
        LocalIMServer.messageManagerOf("u2").getGroupHistoryMessageList("g1", 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                got.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        Screens.waitFor(() -> !got.isEmpty());
        assertEquals("hello team", got.get(0).getTextElem().getText());

        // A group message sent as u2 must show as the second row of the open chat.
        LocalIMServer.as("u2").sendGroupTextMessage("hi all", "g1", V2TIMMessage.V2TIM_PRIORITY_DEFAULT, null);
        Screens.waitFor(() -> shown(root).size() == 2 && "hi all".equals(shown(root).get(1).getV2TIMMessage().getTextElem().getText()));
    }

    @Test
    public void mentioningEveryMemberSendsTheAtAllMarker() throws Exception {
        LocalIMServer.createGroup("g1", "Public", "Team", me.user_id);
        LocalIMServer.addGroupMember("g1", "u2");
        LocalIMServer.addGroupMember("g1", "u3");
        // Opens the older chat screen on the group, where the input reacts to "@".
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getIntent(WrapperApplication.getContext(), chatWith("g1", 2), ChatActivity.TYPE_CHAT_GROUP)).setup().get();
        Screens.waitFor(() -> find(chat.getWindow().getDecorView(), InputLayout.class, i -> true) != null);
        // The input is the EditText inside the chat's InputLayout, found only after the layout
        // exists.
        EditText input = find(find(chat.getWindow().getDecorView(), InputLayout.class, i -> true), EditText.class, e -> true);
        input.setText("@");   // typing "@" in the group chat opens the member picker
        // The member picker is started for a result and carries the group id.
        Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("g1", intent.getStringExtra("group_id"));
        AtActivity activity = Robolectric.buildActivity(AtActivity.class, intent).setup().get();
        // The member list is a fragment in fl_hint_side_bar, so the test waits until it is
        // attached.
        Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_hint_side_bar) != null);
        click(activity.findViewById(R.id.iv_all_selected));
        assertTrue(activity.findViewById(R.id.iv_all_selected).isSelected());
        click(activity.findViewById(R.id.tv_selected_number));
        Intent result = shadowOf(activity).getResultIntent();
        // Choosing everyone returns the single at-all marker rather than each member's id.
        assertEquals(List.of("__kImSDK_MesssageAtALL__"), result.getSerializableExtra("atMembersId"));
        assertTrue(activity.isFinishing());
        // Feeding the picker's result back puts "@", the all-people string and a space into the
        // input.
        shadowOf(chat).receiveResult(intent, 0, result);
        assertEquals("@" + chat.getString(R.string.s_all_people) + " ", input.getText().toString());
    }

    @Test
    public void theMentionPickerListsMembersPastTheFirstPage() throws Exception {
        LocalIMServer.createGroup("g1", "Public", "Team", me.user_id);
        // Each of the 120 members gets a profile name before joining g1.
        for (int i = 0; i < 120; i++) {
            LocalIMServer.setUserProfile("m" + i, "Member " + i, "");
            LocalIMServer.addGroupMember("g1", "m" + i);
        }
        // The picker is started directly with the group id, as the chat would start it.
        AtActivity activity = Robolectric.buildActivity(AtActivity.class,
                new Intent(WrapperApplication.getContext(), AtActivity.class).putExtra("group_id", "g1")).setup().get();
        Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_hint_side_bar) != null
                && activity.getSupportFragmentManager().findFragmentById(R.id.fl_hint_side_bar).getView() != null);
        // The fragment's root view is the member RecyclerView itself.
        RecyclerView members = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.fl_hint_side_bar).getView();
        assertEquals(120, members.getAdapter().getItemCount());   // everyone but me, over two pages of the member list
    }

    @Test
    public void aCollectedChatImageIsListedAndSentIntoAChat() throws Exception {
        File picture = picture();
        V2TIMMessageManager bob = LocalIMServer.messageManagerOf("u2");
        bob.sendMessage(bob.createImageMessage(picture.getPath()), me.user_id, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        Intent intent = TUIC2CChatActivityV2.getIntent(WrapperApplication.getContext(), chatWith("u2", 1), 1);
        TUIC2CChatActivityV2 activity = Robolectric.buildActivity(TUIC2CChatActivityV2.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        Screens.waitFor(() -> shown(root).size() == 1);
        // A long press on the only row opens the message's popup menu.
        row(find(root, MessageRecyclerView.class, r -> true), 0).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 of that menu saves the image to the favorites, which the server's ChatModule
        // records.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        Screens.waitFor(() -> ChatModule.of(server).favorites.size() == 1);
        // An image favorite is stored with the type img.
        assertEquals("img", ChatModule.of(server).favorites.get(0).type);

        // The app's package info is edited in place so the collect screen finds the permission
        // both requested and granted.
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        app.requestedPermissions = new String[]{android.Manifest.permission.READ_MEDIA_IMAGES};   // the storage permission, granted
        app.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class,
                CollectActivity.getIntent(WrapperApplication.getContext(), chatWith("u2", 1), 1)).setup().get();
        ((ViewPager) collect.findViewById(R.id.s_view_pager)).setCurrentItem(3);   // the pictures and videos page
        // The pictures page is found by its adapter type among the screen's lists.
        RecyclerView pictures = find(collect.getWindow().getDecorView(), RecyclerView.class, r -> r.getAdapter() instanceof PictureVideoAdapter);
        Screens.waitFor(() -> ((PictureVideoAdapter) pictures.getAdapter()).getData().size() == 1);
        // Tapping the first picture of the row asks to send it to the chat the screen was opened
        // for, through a confirmation dialog tagged CollectActivity.
        click(((ViewGroup) row(pictures, 0).findViewById(R.id.ll_pictures)).getChildAt(0));
        DialogFragment confirm = (DialogFragment) collect.getSupportFragmentManager().findFragmentByTag("CollectActivity");
        // Confirming sends the picture to u2.
        click(confirm.getView().findViewById(R.id.tv_confirm));
        Screens.waitFor(() -> {
            try {
                // history() declares Exception, so the lambda rethrows anything as an
                // AssertionError.
                List<V2TIMMessage> withBob = history(LocalIMServer.messageManagerOf("u2"), me.user_id);
                // Two messages with u2: the received image and, newest at index 0, the image this
                // user sent back.
                return withBob.size() == 2 && withBob.get(0).getImageElem() != null && me.user_id.equals(withBob.get(0).getSender());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void pickingAPlaceSendsItsLocationIntoTheChat() throws Exception {
        SelectedMapActivity activity = Robolectric.buildActivity(SelectedMapActivity.class,
                SelectedMapActivity.getIntent(WrapperApplication.getContext(), chatWith("u2", 1))).setup().get();
        EditText search = activity.findViewById(R.id.et_input_search_map);
        search.setText("Park");
        // The search action sends the query to the place search that the tencent.lbs.url property
        // pointed at the local server.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView places = activity.findViewById(R.id.rv_map);
        // The local server's search for the query gives exactly one place.
        Screens.waitFor(() -> places.getAdapter().getItemCount() == 1);
        // Sending the only place posts a custom location message to u2 and closes the picker.
        activity.findViewById(R.id.tv_map_send).performClick();
        Screens.waitFor(activity::isFinishing);
        List<V2TIMMessage> bobs = history(LocalIMServer.messageManagerOf("u2"), me.user_id);
        // The location goes as the custom element's data, read back as UTF-8 text.
        String sent = new String(bobs.get(0).getCustomElem().getData(), StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("map_location") && sent.contains("Riverside Park"));

        // A new chat screen lists the location message as its only row.
        TUIC2CChatActivityV2 chat = Robolectric.buildActivity(TUIC2CChatActivityV2.class,
                TUIC2CChatActivityV2.getIntent(WrapperApplication.getContext(), chatWith("u2", 1), 1)).setup().get();
        View root = chat.getWindow().getDecorView();
        Screens.waitFor(() -> shown(root).size() == 1);
        row(find(root, MessageRecyclerView.class, r -> true), 0).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        // Tapping the row starts the map screen with the place name in the name extra.
        assertEquals("Riverside Park", open.getStringExtra("name"));
        // The map screen is built from that same intent and must not close at once.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, open).setup().get();
        assertTrue(!map.isFinishing());
    }

    /** Lays a list out on a phone-sized screen so its rows exist, and returns the row at position. */
    private static View row(RecyclerView list, int position) {
        // Measures exactly 1080 by 1920 px and lays the list out at that size; a RecyclerView
        // creates child views only for positions that fit, so the position is an index among
        // laid-out rows, and one past them gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    /**
     * Sends a text from one IM user to another through the sender's own message manager: no group,
     * default priority, not online-only, no push info and no callback.
     */
    private static void send(String from, String to, String text) {
        V2TIMMessageManager m = LocalIMServer.messageManagerOf(from);
        m.sendMessage(m.createTextMessage(text), to, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
    }

    @Test
    public void aForwardedMessageReachesTheChosenChat() throws Exception {
        // u3 writes first so a chat with u3 exists for the forward picker to list.
        send("u3", me.user_id, "hey");
        V2TIMMessageManager bob = LocalIMServer.messageManagerOf("u2");
        // u2 then sends a voice message and a text, the two rows of the chat opened below.
        bob.sendMessage(bob.createSoundMessage("voice.amr", 1), me.user_id, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        send("u2", me.user_id, "forward me");
        TUIC2CChatActivityV2 chat = Robolectric.buildActivity(TUIC2CChatActivityV2.class,
                TUIC2CChatActivityV2.getIntent(WrapperApplication.getContext(), chatWith("u2", 1), 1)).setup().get();
        View root = chat.getWindow().getDecorView();
        Screens.waitFor(() -> shown(root).size() == 2);
        for (int i = 0; i < 2; i++) {   // the voice note first: "can't forward"; then the text goes without that dialog
            row(find(root, MessageRecyclerView.class, r -> true), i).performLongClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // Item 2 of the row menu is the forward entry.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
            assertEquals(i == 0, ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            if (i == 0) ShadowDialog.getLatestDialog().dismiss();
        }

        // The text's forward started the chat picker, which is built from that intent.
        SendFriendActivity pick = Robolectric.buildActivity(SendFriendActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        RecyclerView chats = pick.findViewById(R.id.mRecyclerView);
        // The picker lists two chats, with u2 and with u3.
        Screens.waitFor(() -> chats.getAdapter().getItemCount() == 2);
        List<?> rows = ((BaseQuickAdapter<?, ?>) chats.getAdapter()).getData();
        // The row for u3 is found by the sender id of its last message, whichever position it
        // takes.
        int toBob3 = "u3".equals(((MessageDataBean) rows.get(0)).LastMessage.getUserID()) ? 0 : 1;
        row(chats, toBob3).performClick();
        ShadowLooper.idleMainLooper();
        // Picking a chat opens a confirmation fragment tagged SendFriendActivity, whose tv_send
        // sends.
        DialogFragment confirm = (DialogFragment) pick.getSupportFragmentManager().findFragmentByTag("SendFriendActivity");
        click(confirm.getView().findViewById(R.id.tv_send));
        Screens.waitFor(() -> {
            try {
                List<V2TIMMessage> got = history(LocalIMServer.messageManagerOf("u3"), me.user_id);
                // u3's history then holds its own greeting and the forwarded text, the newest at
                // index 0.
                return got.size() == 2 && "forward me".equals(got.get(0).getTextElem().getText());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aPictureIsSharedToSeveralChatsPickedTogether() throws Exception {
        send("u2", me.user_id, "hi");
        send("u3", me.user_id, "hi");
        Intent share = new Intent(WrapperApplication.getContext(), SendFriendActivity.class)   // as the group QR code's share opens it
                .putExtra("path", picture().getPath()).putExtra("sendType", SendFriendActivity.TYPE_SEND_PICTURE);
        // The picker opens in picture mode with the picture's path, so a send posts that image.
        SendFriendActivity pick = Robolectric.buildActivity(SendFriendActivity.class, share).setup().get();
        RecyclerView chats = pick.findViewById(R.id.mRecyclerView);
        Screens.waitFor(() -> chats.getAdapter().getItemCount() == 2);
        // The right title text is tapped before the rows so both can be picked together;
        // tv_selected_number then opens one confirmation for the set.
        click(pick.findViewById(R.id.tv_title_right));
        click(row(chats, 0));
        click(row(chats, 1));
        click(pick.findViewById(R.id.tv_selected_number));
        DialogFragment confirm = (DialogFragment) pick.getSupportFragmentManager().findFragmentByTag("SendFriendActivity");
        click(confirm.getView().findViewById(R.id.tv_send));
        // Sending to every picked chat closes the picker.
        Screens.waitFor(pick::isFinishing);
        // Each friend's newest message from this user must be the image.
        for (String friend : List.of("u2", "u3")) {
            assertTrue(history(LocalIMServer.messageManagerOf(friend), me.user_id).get(0).getImageElem() != null);
        }
    }

    @Test
    public void aConfirmationOpenOnATurnClosesAndPickingAgainSends() throws Exception {
        send("u2", me.user_id, "hi");
        Intent share = new Intent(WrapperApplication.getContext(), SendFriendActivity.class)
                .putExtra("path", picture().getPath()).putExtra("sendType", SendFriendActivity.TYPE_SEND_PICTURE);
        // The controller is kept so the screen can be recreated like a rotation.
        org.robolectric.android.controller.ActivityController<SendFriendActivity> screen = Robolectric.buildActivity(SendFriendActivity.class, share).setup();
        Screens.waitFor(() -> ((RecyclerView) screen.get().findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 1);
        // Picking the only chat opens its confirmation.
        click(row(screen.get().findViewById(R.id.mRecyclerView), 0));
        screen.recreate();   // turned while the confirmation shows: the pick goes with the old screen
        ShadowLooper.idleMainLooper();
        // The rebuilt screen must hold no confirmation fragment and must load its list again
        // before a new pick.
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("SendFriendActivity") == null);
        Screens.waitFor(() -> ((RecyclerView) screen.get().findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 1);
        click(row(screen.get().findViewById(R.id.mRecyclerView), 0));
        DialogFragment confirm = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("SendFriendActivity");
        // The new confirmation names u2 by the profile name set in signIn.
        assertEquals("Bob", ((TextView) confirm.getView().findViewById(R.id.tv_send_friend_to)).getText().toString());
        click(confirm.getView().findViewById(R.id.tv_send));
        Screens.waitFor(screen.get()::isFinishing);
        // The send closed the screen and u2 receives the image.
        assertTrue(history(LocalIMServer.messageManagerOf("u2"), me.user_id).get(0).getImageElem() != null);
    }

    @Test
    public void massMailingSendsOneTextToEveryPickedFriend() throws Exception {
        for (String friend : List.of("u2", "u3")) {
            // u2 and u3 each send this user a friend request, and the loop below accepts both with
            // agree-and-add so both become friends.
            LocalIMServer.friendshipManagerOf(friend).addFriend(new V2TIMFriendAddApplication(me.user_id), null);
        }
        List<V2TIMFriendApplication> requests = new ArrayList<>();
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult r) {
                requests.addAll(r.getFriendApplicationList());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        // Both requests must have arrived before they are accepted.
        Screens.waitFor(() -> requests.size() == 2);
        for (V2TIMFriendApplication request : requests) {
            V2TIMManager.getFriendshipManager().acceptFriendApplication(request, V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD, null);
        }
        // Runs what the accepts posted before the assistant screen loads its friend list.
        ShadowLooper.idleMainLooper();

        MassAssistantActivity assistant = Robolectric.buildActivity(MassAssistantActivity.class).setup().get();
        RecyclerView friends = assistant.findViewById(R.id.mRecyclerView);
        // The assistant lists both new friends.
        Screens.waitFor(() -> friends.getAdapter().getItemCount() == 2);
        click(assistant.findViewById(R.id.tv_selected_number));   // nobody picked yet: refused
        assertEquals(assistant.getString(R.string.s_please_select_user), ShadowToast.getTextOfLatestToast());
        // The refusal starts no screen.
        assertEquals(null, shadowOf(assistant).getNextStartedActivity());
        click(row(friends, 0));   // the screen opens in multi-select: each friend picked by a tap
        click(row(friends, 1));
        // The counter shows the s_complete format filled with 2.
        assertEquals(String.format(assistant.getString(R.string.s_complete), "2"), ((TextView) assistant.findViewById(R.id.tv_selected_number)).getText().toString());
        click(assistant.findViewById(R.id.tv_selected_number));
        // The mass mailing screen is built from the intent the assistant started.
        MassMailingActivity mailing = Robolectric.buildActivity(MassMailingActivity.class, shadowOf(assistant).getNextStartedActivity()).setup().get();
        InputLayout input = find(mailing.getWindow().getDecorView(), InputLayout.class, i -> true);
        // sendMsg on the input layout sends the text straight away, without typing into the field.
        input.sendMsg("meeting at 5");
        // The screen closes once the text has gone to every picked friend.
        Screens.waitFor(mailing::isFinishing);
        for (String friend : List.of("u2", "u3")) {
            assertEquals("meeting at 5", history(LocalIMServer.messageManagerOf(friend), me.user_id).get(0).getTextElem().getText());
        }
    }

    @Test
    public void aReportCarriesThePickedMessages() throws Exception {
        send("u2", me.user_id, "rude words");
        // Report reason 3, Abuse, passed straight into the screen.
        FeedBackVo.ReasonListDTO reason = new FeedBackVo.ReasonListDTO();
        reason.id = "3";
        reason.val = "Abuse";
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                ReportActivity.getIntent(WrapperApplication.getContext(), chatWith("u2", 1), reason)).setup().get();
        // Committing before any message is picked is refused with the s_select_chat_content toast.
        click(report.findViewById(R.id.tv_report_commit));
        assertEquals(report.getString(R.string.s_select_chat_content), ShadowToast.getTextOfLatestToast());

        // ll_chat_zj starts the chat screen as a message picker for a result.
        click(report.findViewById(R.id.ll_chat_zj));
        Intent pickIntent = shadowOf(report).getNextStartedActivityForResult().intent;
        ChatActivityV2 picker = Robolectric.buildActivity(ChatActivityV2.class, pickIntent).setup().get();
        View root = picker.getWindow().getDecorView();
        // Only visible check boxes count, so the wait ends once the picker shows its selection
        // boxes.
        Screens.waitFor(() -> find(root, CheckBox.class, c -> c.getVisibility() == View.VISIBLE) != null);
        find(root, CheckBox.class, c -> c.getVisibility() == View.VISIBLE).setChecked(true);
        // tv_sel_complaint hands the checked messages back and closes the picker.
        click(picker.findViewById(R.id.tv_sel_complaint));
        assertTrue(picker.isFinishing());
        // The picker's result intent goes back to the report screen with the result code 1122.
        shadowOf(report).receiveResult(pickIntent, 1122, shadowOf(picker).getResultIntent());

        click(report.findViewById(R.id.tv_report_commit));
        // The commit posts one complaint, which the server's ChatModule records.
        Screens.waitFor(() -> ChatModule.of(server).complaints.size() == 1);
        ChatModule.Complaint sent = ChatModule.of(server).complaints.get(0);
        assertEquals("u2", sent.to_id);
        assertTrue(sent.msg_list, sent.msg_list.contains("rude words"));
        // A successful report goes on to the success screen, peeked until it is started.
        Screens.waitFor(() -> {
            Intent next = shadowOf(report).peekNextStartedActivity();
            return next != null && ReportSuccessActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void aMessageIsForwardedToAGroup() throws Exception {
        LocalIMServer.createGroup("g1", "Public", "Team", me.user_id);
        LocalIMServer.addGroupMember("g1", "u3");
        GroupInfoVo team = new GroupInfoVo();
        team.groupId = "g1";
        team.groupName = "Team";
        // The group list is read from FriendListCache, so it is cleared and given only g1.
        FriendListCache.clearAll();
        FriendListCache.saveGroup(team);   // the contacts' groups, as the IM tab keeps them
        send("u2", me.user_id, "pass it on");
        // The message is read from this user's own history with u2, the way a chat selection would
        // hold it.
        List<V2TIMMessage> fromBob = history(V2TIMManager.getMessageManager(), "u2");
        MessageInfo picked = new MessageInfo();
        picked.setTimMessage(fromBob.get(0));
        // messageInfoList is static and outlives each test, so it is cleared before the one picked
        // message is added.
        TUIC2CChatActivityV2.messageInfoList.clear();
        TUIC2CChatActivityV2.messageInfoList.add(picked);   // what the chat's forward action leaves

        // The group picker opens in forward mode.
        PickGroupActivity pick = Robolectric.buildActivity(PickGroupActivity.class,
                PickGroupActivity.getIntent(WrapperApplication.getContext(), SendFriendActivity.TYPE_SEND_FORWARD_MESSAGE)).setup().get();
        RecyclerView groups = pick.findViewById(R.id.mRecyclerView);
        // Tapping g1 opens a confirmation fragment tagged HomeFragment.
        click(row(groups, 0));
        Screens.waitFor(() -> pick.getSupportFragmentManager().findFragmentByTag("HomeFragment") != null);
        click(((DialogFragment) pick.getSupportFragmentManager().findFragmentByTag("HomeFragment")).getView().findViewById(R.id.tv_send));
        List<V2TIMMessage> got = new ArrayList<>();
        // The group history is asked again on each poll, replacing earlier results, until u3 sees
        // a message.
        Screens.waitFor(() -> {
            LocalIMServer.messageManagerOf("u3").getGroupHistoryMessageList("g1", 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> messages) {
                    got.clear();
                    got.addAll(messages);
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
            return !got.isEmpty();
        });
        assertEquals("pass it on", got.get(0).getTextElem().getText());
    }

    @Test
    public void aChatRedEnvelopeWaitingInTheChatOpensIntoTheChange() throws Exception {
        // Queues one chat red envelope of 0.50 in the Change balance for this user on the server.
        ChatModule.of(server).chatReds.put(me.user_id, new ArrayList<>(List.<String[]>of(new String[]{"0.50", "yuan", "Change", "For chatting"})));
        android.app.Activity chat = Robolectric.buildActivity(com.example.chaoyun.module.im.ui.ChatActivity.class,
                com.example.chaoyun.module.im.ui.ChatActivity.getIntent(WrapperApplication.getContext(), chatWith("u2", 1), 1)).setup().get();
        // The banner rl_chat_red must be visible with the count 1.
        Screens.waitFor(() -> chat.findViewById(R.id.rl_chat_red) != null && chat.findViewById(R.id.rl_chat_red).getVisibility() == View.VISIBLE
                && "1".equals(((android.widget.TextView) chat.findViewById(R.id.tv_chat_red_number)).getText().toString()));
        // Opening it must hide the banner, show the amount in a dialog and credit it on the
        // server.
        click(chat.findViewById(R.id.rl_chat_red));
        Screens.waitFor(() -> chat.findViewById(R.id.rl_chat_red).getVisibility() == View.GONE);
        assertEquals("0.50", ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_chat_red_je)).getText().toString());
        // The balance starts from nothing in this test, so it reads exactly 0.50 after the one
        // envelope.
        assertEquals("0.50", MoneyModule.of(server).balance(me.user_id, MoneyModule.CHANGE).toPlainString());
    }

    @Test
    public void aTransferShowsAtOnceInTheSendersOpenOlderChat() throws Exception {
        // Funds this user with 50 in the GWB account and sets the payment password that the dialog
        // will ask for.
        MoneyModule.of(server).add(me.user_id, MoneyModule.GWB, new java.math.BigDecimal("50"));
        MoneyModule.of(server).setPaymentPwd(me.user_id, "123456");
        WrapperApplication.getUserInfo().was_set_payment_pwd = 1;   // as get_user_info.html now tells
        // The older chat is opened first so the transfer message can be seen arriving in it while
        // the transfer screen runs.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getIntent(WrapperApplication.getContext(), chatWith("u2", 1), 1)).setup().get();
        com.example.chaoyun.module.im.ui.ChangeTransferActivity send = Robolectric.buildActivity(com.example.chaoyun.module.im.ui.ChangeTransferActivity.class,
                com.example.chaoyun.module.im.ui.ChangeTransferActivity.getIntent(WrapperApplication.getContext(), "u2", "", "Bob", 2)).setup().get();
        ((EditText) send.findViewById(R.id.et_input_transfer_amount)).setText("20");
        // Tapping transfer with 20 entered opens the password dialog.
        send.findViewById(R.id.tv_transfer).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etPassword)).setText("123456");
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);   // sent 200 ms after the sixth digit
        // The transfer screen closes once the payment is sent.
        Screens.waitFor(send::isFinishing);
        // The chat's MessageLayout is a RecyclerView, searched below for the transfer's text.
        RecyclerView sent = find(chat.getWindow().getDecorView(), com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout.class, l -> true);
        Screens.waitFor(() -> find(sent, TextView.class, t -> (chat.getString(R.string.s_sszz, "Coupons") + "20.00").contentEquals(t.getText())) != null);   // at once, in words
    }

    @Test
    public void privateLettersToAStrangerStopAtTheLimit() throws Exception {
        android.app.Activity chat = Robolectric.buildActivity(com.example.chaoyun.module.im.ui.ChatActivity.class,
                com.example.chaoyun.module.im.ui.ChatActivity.getIntent(WrapperApplication.getContext(), chatWith("u2", 1), 1)).setup().get();
        View root = chat.getWindow().getDecorView();
        // The wait covers both the input layout and the server having served get_sixin_msg_config,
        // the limit the screen counts down from.
        Screens.waitFor(() -> find(root, InputLayout.class, i -> true) != null && server.requests.contains("api/im/get_sixin_msg_config.html"));
        // The sleep gives that reply time to be posted to the main thread, which the idle then
        // runs.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();   // the screen has the starting count before the first message
        // Three sends move the tip from two left, to one left, to waiting for a reply.
        for (String tip : List.of("You can send 2 more", "You can send 1 more", "Wait for a reply")) {
            find(root, InputLayout.class, i -> true).sendMsg("hello");
            Screens.waitFor(() -> find(root, android.widget.TextView.class, t -> t.getText().toString().startsWith(tip)) != null);
        }
        find(root, InputLayout.class, i -> true).sendMsg("are you there?");
        // The fourth send is held back, so u2's history has only three messages.
        assertEquals(3, history(LocalIMServer.messageManagerOf("u2"), me.user_id).size());
    }

    /** The older chat's "+", then its entry of that word; the sheet that opens. */
    private static android.app.Dialog plus(ChatActivity chat, int entry) throws Exception {
        // Waits for the older chat's "+" button, taps it, fires every popup item whose title
        // equals the given string, idles the looper and returns the latest dialog as the sheet
        // that opened.
        View root = chat.getWindow().getDecorView();
        Screens.waitFor(() -> find(root, Button.class, b -> "+".contentEquals(b.getText())) != null);
        click(find(root, Button.class, b -> "+".contentEquals(b.getText())));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (chat.getString(entry).contentEquals(menu.getMenu().getItem(i).getTitle())) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            }
        }
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theOlderChatsPlusSheetOpensTheRedEnvelopeScreen() throws Exception {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getIntent(WrapperApplication.getContext(), chatWith("u2", 1), 1)).setup().get();
        View sheet = plus(chat, R.string.s_red_envelope).getWindow().getDecorView();
        // In the red envelope sheet the s_lq_red_bao entry starts the single-chat red envelope
        // screen.
        click(find(sheet, TextView.class, t -> chat.getString(R.string.s_lq_red_bao).contentEquals(t.getText())));
        assertEquals(com.example.chaoyun.module.im.ui.SingleChatRedEnvelopeActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoPickedMessagesAreDeletedInTheOlderChat() throws Exception {
        // u2 sends three texts, which become the chat's three rows.
        for (String text : List.of("one", "two", "three")) send("u2", me.user_id, text);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getIntent(WrapperApplication.getContext(), chatWith("u2", 1), 1)).setup().get();
        View root = chat.getWindow().getDecorView();
        // The message list is told apart from other lists by its adapter holding exactly three
        // rows.
        Screens.waitFor(() -> find(root, RecyclerView.class, r -> r.getAdapter() != null && r.getAdapter().getItemCount() == 3) != null);
        RecyclerView list = find(root, RecyclerView.class, r -> r.getAdapter() != null && r.getAdapter().getItemCount() == 3);
        row(list, 0).performLongClick();   // the row's menu: Select
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Selection mode gives each row a check box; the first two rows are ticked next.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(4));
        ShadowLooper.idleMainLooper();
        click(find((ViewGroup) row(list, 0), CheckBox.class, c -> true));
        click(find((ViewGroup) row(list, 1), CheckBox.class, c -> true));
        // The delete label's parent is the tappable view, and the dialog's homevideo_delete text
        // confirms.
        click((View) find(root, TextView.class, t -> chat.getString(R.string.imjobs_delete).contentEquals(t.getText())).getParent());
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, t -> chat.getString(R.string.homevideo_delete).contentEquals(t.getText())));
        // The list drops to one row once both deletions are done.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The deletions also reach this user's own IM history with u2, where only the third text
        // remains.
        List<V2TIMMessage> left = history(V2TIMManager.getMessageManager(), "u2");
        assertEquals(1, left.size());
        assertEquals("three", left.get(0).getTextElem().getText());
    }
}

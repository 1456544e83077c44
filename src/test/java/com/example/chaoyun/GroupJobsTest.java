/*
 * Exercises the group features of the IM screens end to end under Robolectric. Each test builds
 * screens against the local app server and the in-process LocalIMServer, drives them with clicks,
 * then checks the group state held by GroupModule, ChatModule or LocalIMServer. Setup borrows
 * ImJobsTest for the server, the signed-in user and the befriended Bob and Cat, and tearDown
 * releases them. Helpers chain screens: open() builds whatever the last screen started, and
 * returnResult() hands a finished screen's result back to its caller. scan() and routed() push a
 * QR image through ScanActivity to see where the main screen sends it.
 */
package com.example.chaoyun;

import static com.example.chaoyun.ImJobsTest.click;
import static com.example.chaoyun.ImJobsTest.clickRow;
import static com.example.chaoyun.ImJobsTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.chaoyun.module.im.ImActivity;
import com.example.chaoyun.module.im.ui.ChatActivity;
import com.example.chaoyun.module.im.ui.ChatGroupDetailsActivity;
import com.example.chaoyun.module.im.ui.GroupBackgroundActivity;
import com.example.chaoyun.module.im.ui.GroupChatActivity;
import com.example.chaoyun.module.im.ui.GroupManagementActivity;
import com.example.chaoyun.module.im.ui.GroupManagerActivity;
import com.example.chaoyun.module.im.ui.GroupMembersActivity;
import com.example.chaoyun.module.im.ui.QrGroupActivity;
import com.example.chaoyun.module.im.ui.QrGroupScanningCodeActivity;
import com.example.chaoyun.module.im.ui.SelectedContactActivity;
import com.example.chaoyun.module.im.ui.SelectedGroupMemberActivity;
import com.example.chaoyun.module.im.ui.groupnotice.GroupNoticeDetailsActivity;
import com.example.chaoyun.module.im.ui.groupnotice.SentImageMsgActivity;
import com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2;
import com.example.chaoyun.module.im.vo.QrVo;
import com.example.chaoyun.module.im.vo.UserDisableStateVo;
import com.example.chaoyun.util.RsaDataCrypto;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.LocalIMServer;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.ChatModule;
import server.GroupModule;
import server.Store;

/** Creating groups, their details, members, managers, QR codes, applications, notices, scanning. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    /**
     * This test reuses ImJobsTest's server, sign-in and user helpers, so setUp and tearDown must
     * call through to it.
     */
    final ImJobsTest im = new ImJobsTest();
    Store.User me;
    Store.User bob;
    Store.User cat;
    /**
     * Fixed group id shared by every test; myGroup, details and group() all refer to it.
     */
    static final String GROUP = "@TGS#team";

    @Before
    public void setUp() throws Exception {
        // Must run first: it starts the server and signs in the user that me is copied from.
        im.setUp();
        me = im.me;
        bob = im.user("13800000002", "Bob");
        cat = im.user("13800000003", "Cat");
        // Befriending both makes them the two contacts that the contact list and the pickers are
        // expected to show.
        im.befriend(bob);
        im.befriend(cat);
    }

    @After
    public void tearDown() {
        im.tearDown();
    }

    /** A group I own with Bob in it. */
    void myGroup() {
        // Created straight in the local IM server with me as owner; no app request is involved, so
        // the screens find an existing group.
        LocalIMServer.createGroup(GROUP, "Work", "Team", me.user_id);
        LocalIMServer.addGroupMember(GROUP, bob.user_id);
    }

    /**
     * Builds the group details screen for GROUP and waits until it has asked for the manager list.
     * Idling the main looper then applies that reply to the views before the caller clicks
     * anything.
     */
    ChatGroupDetailsActivity details() throws Exception {
        ChatInfo chat = new ChatInfo();
        chat.setType(V2TIMConversation.V2TIM_GROUP);
        chat.setId(GROUP);
        chat.setChatName("Team");
        UserDisableStateVo state = new UserDisableStateVo();
        state.data = new UserDisableStateVo.DataBean();
        ChatGroupDetailsActivity details = Robolectric.buildActivity(ChatGroupDetailsActivity.class,
                ChatGroupDetailsActivity.getIntent(RuntimeEnvironment.getApplication(), chat, 2, 1, state, 0)).setup().get();
        Screens.waitFor(() -> im.server.requests.contains("api/im/get_managers.html"));
        ShadowLooper.idleMainLooper();
        return details;
    }

    /** Starts the screen the activity opened and hands its result back to the activity. */
    static <T extends Activity> T open(Class<T> screen) {
        // Takes the next intent the current screen started and fails if there is none or it
        // targets another class. Only then is the screen built with that intent's extras.
        Intent intent = nextStarted();
        assertNotNull("nothing opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Waits for from to finish, then delivers its result code and data to to. If to started from
     * for a result, that request is matched; otherwise an empty intent is used. Idling afterwards
     * lets the work done in onActivityResult run.
     */
    static void returnResult(Activity from, Activity to) throws Exception {
        Screens.waitFor(from::isFinishing);
        Intent started = shadowOf(to).peekNextStartedActivityForResult() == null ? new Intent()
                : shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Whom the chat screen the intent opens talks to. */
    static String chatWith(Intent chat) {
        // The chat intent carries either a serialized chatInfo object or only a chatId string. The
        // id is read by reflection, so the extra's concrete class need not be known here.
        Object info = chat.getSerializableExtra("chatInfo");
        try {
            return info == null ? chat.getStringExtra("chatId") : (String) info.getClass().getMethod("getId").invoke(info);
        } catch (ReflectiveOperationException e) {
            // A missing getId is turned into a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    static V2TIMGroupInfo group() {
        // Reads the group's current state straight from the local IM server; the dissolve test
        // waits for this to be null.
        return LocalIMServer.getGroupInfo(GROUP);
    }

    /**
     * Returns the list inside the first fragment whose root view is a RecyclerView, or null until
     * that fragment exists. This is why callers test for null inside their waits.
     */
    static RecyclerView pickerList(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() instanceof RecyclerView) {
                return (RecyclerView) f.getView();
            }
        }
        return null;
    }

    @Test
    public void aGroupIsCreatedFromPickedContacts() throws Exception {
        ImActivity contacts = Robolectric.buildActivity(ImActivity.class).setup().get();
        RecyclerView book = contacts.findViewById(R.id.mRecyclerView);
        // Both befriended users must be listed before the contacts tab counts as loaded.
        Screens.waitFor(() -> book.getAdapter() != null && ((BaseQuickAdapter<?, ?>) book.getAdapter()).getData().size() == 2);
        // Waits until the contacts tab stops sending requests before the next screen starts its
        // own.
        settle();

        GroupChatActivity groups = Robolectric.buildActivity(GroupChatActivity.class).setup().get();
        // Tapping the action starts the contact picker through an intent, which open() then
        // builds.
        click(groups.findViewById(R.id.tv_imlive_action));
        SelectedContactActivity picker = open(SelectedContactActivity.class);
        Screens.waitFor(() -> pickerList(picker) != null && pickerList(picker).getAdapter().getItemCount() == 2);
        // Both friends are picked; tv_selected_number confirms the selection and closes the
        // picker.
        clickRow(pickerList(picker), 0);
        clickRow(pickerList(picker), 1);
        click(picker.findViewById(R.id.tv_selected_number));
        Screens.waitFor(picker::isFinishing);

        // A one-element array lets the callback lambda hand the list out; the generic array
        // creation is unchecked.
        List<V2TIMGroupInfo>[] mine = new List[1];
        com.tencent.imsdk.v2.V2TIMManager.getGroupManager().getJoinedGroupList(ImJobsTest.callback(list -> mine[0] = list));
        Screens.waitFor(() -> mine[0] != null);
        assertEquals(1, mine[0].size());
        V2TIMGroupInfo created = LocalIMServer.getGroupInfo(mine[0].get(0).getGroupID());
        // The name is built from the two picked nicknames. The count of 3 is the two picks plus
        // the creator, who is the owner.
        assertEquals("Bob、Cat", created.getGroupName());
        assertEquals(3, created.getMemberCount());
        assertEquals(me.user_id, created.getOwner());
    }

    @Test
    public void theOwnerRenamesTheGroupAndSetsItsAnnouncement() throws Exception {
        myGroup();
        ChatGroupDetailsActivity details = details();
        // The rename screen is opened from the details screen, saved, and its result handed back.
        // The new name is then polled from the IM server because the save completes later.
        click(details.findViewById(R.id.ll_group_chat_name));
        Activity rename = open(com.example.chaoyun.module.im.ui.ModifyGroupChatNameActivity.class);
        ((EditText) rename.findViewById(R.id.et_imlive_input)).setText("Weekend");
        click(rename.findViewById(R.id.tv_imlive_save));
        returnResult(rename, details);
        Screens.waitFor(() -> "Weekend".equals(group().getGroupName()));

        // The announcement goes through the same open, save, return path and is stored as the
        // group's notification.
        click(details.findViewById(R.id.ll_group_announcement));
        Activity announcement = open(com.example.chaoyun.module.im.ui.GroupAnnouncementActivity.class);
        ((EditText) announcement.findViewById(R.id.et_input_announcement)).setText("Meet at 8");
        click(announcement.findViewById(R.id.tv_title_right));
        returnResult(announcement, details);
        Screens.waitFor(() -> "Meet at 8".equals(group().getNotification()));
    }

    @Test
    public void allowingTheCameraAndStorageOpensTheAlbumForTheGroupAvatar() throws Exception {
        myGroup();
        ChatGroupDetailsActivity details = details();
        // The pair of permissions the avatar button asks for.
        String[] asked = {android.Manifest.permission.CAMERA, AppConstants2.STORAGE_PERMISSION};
        // Nothing is allowed at the tap, so the screen has to ask instead of going straight to the
        // album.
        allowed();
        click(details.findViewById(R.id.ll_group_chat_avatar));              // asks for the camera and storage
        // The package manager is made to agree with the grant results passed next, so a re-check
        // of either finds both allowed.
        allowed(asked);
        // Delivers the answer as the system would after its permission dialog.
        details.onRequestPermissionsResult(37, asked, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED,
                android.content.pm.PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null);   // no settings dialog
        assertNotNull(shadowOf(details).getNextStartedActivity());             // the album
    }

    @Test
    public void theOwnerLeavingHandsTheGroupToAMember() throws Exception {
        myGroup();
        ChatGroupDetailsActivity details = details();
        // tv_delete is the leave action; tv_commit confirms it in the dialog that appears.
        click(details.findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        Screens.waitFor(details::isFinishing);
        // Bob is the only other member, so ownership passes to him. My role reads 0, the value the
        // other tests treat as not a member.
        assertEquals(bob.user_id, group().getOwner());
        assertEquals(0, LocalIMServer.getMemberRole(GROUP, me.user_id));
    }

    @Test
    public void theOwnerLeavingHandsTheGroupToTheEarliestJoiner() throws Exception {
        myGroup();
        // Cat joins after Bob, so Bob remains the earliest joiner apart from me.
        LocalIMServer.addGroupMember(GROUP, cat.user_id);
        ChatGroupDetailsActivity details = details();
        RecyclerView grid = details.findViewById(R.id.mRecyclerView);
        // Waiting for the whole grid makes sure the member list has loaded before the leave is
        // tapped.
        Screens.waitFor(() -> grid.getAdapter().getItemCount() >= 4);   // the three of us and the add tile
        click(details.findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        Screens.waitFor(details::isFinishing);
        assertEquals(bob.user_id, group().getOwner());
    }

    @Test
    public void theLastMemberLeavingDissolvesTheGroup() throws Exception {
        LocalIMServer.createGroup(GROUP, "Work", "Team", me.user_id);
        ChatGroupDetailsActivity details = details();
        click(details.findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        Screens.waitFor(() -> group() == null);
    }

    @Test
    public void aChatBackgroundIsSavedForTheGroup() throws Exception {
        GroupBackgroundActivity background = Robolectric.buildActivity(GroupBackgroundActivity.class,
                GroupBackgroundActivity.getIntent(RuntimeEnvironment.getApplication(), GROUP)).setup().get();
        RecyclerView list = background.findViewById(R.id.rl_group_bg);
        // Row 2 of the preset backgrounds is picked; the saved JSON records that index as
        // mipmap_id.
        clickRow(list, 2);
        click(background.findViewById(R.id.tv_save));
        assertTrue(background.isFinishing());
        // The choice is stored in MMKV under this_sel_group_bg as a JSON string, so the check
        // looks for the group id and index by substring.
        String saved = WrapperApplication.getMmkv().decodeString("this_sel_group_bg", "");
        assertTrue(saved, saved.contains("\"group_id\":\"" + GROUP + "\"") && saved.contains("\"mipmap_id\":2"));
    }

    /** The user has allowed these permissions, and no others (what the package manager reports for the app). */
    static void allowed(String... permissions) {
        // Rewrites the app's PackageInfo so requestedPermissions lists exactly the given
        // permissions, each flagged as granted. Called with no arguments, it leaves nothing
        // granted.
        android.content.pm.PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        app.requestedPermissions = permissions;
        app.requestedPermissionsFlags = new int[permissions.length];
        Arrays.fill(app.requestedPermissionsFlags, android.content.pm.PackageInfo.REQUESTED_PERMISSION_GRANTED);
    }

    @Test
    public void allowingTheCameraAndStorageOpensTheAlbumForAGroupBackground() throws Exception {
        GroupBackgroundActivity background = Robolectric.buildActivity(GroupBackgroundActivity.class,
                GroupBackgroundActivity.getIntent(RuntimeEnvironment.getApplication(), GROUP)).setup().get();
        String[] asked = {android.Manifest.permission.CAMERA, AppConstants2.STORAGE_PERMISSION};
        allowed();
        click(background.findViewById(R.id.tv_xian_ce));                     // asks for the camera and storage
        allowed(asked);
        background.onRequestPermissionsResult(37, asked, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED,
                android.content.pm.PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null);   // no settings dialog
        assertNotNull(shadowOf(background).getNextStartedActivity());          // the album
    }

    @Test
    public void membersAreBrowsedAndOneOpens() throws Exception {
        myGroup();
        Store.User dan = im.user("13800000004", "Dan");
        LocalIMServer.addGroupMember(GROUP, dan.user_id);
        ChatGroupDetailsActivity details = details();
        // Opens the full member list from the details screen.
        click(details.findViewById(R.id.tv_view_all_members));
        GroupMembersActivity members = open(GroupMembersActivity.class);
        RecyclerView list = members.findViewById(R.id.mRecyclerView);
        // At least three rows: me, Bob and Dan.
        Screens.waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= 3);
        List<?> shown = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Dan's row is located by his identifier instead of assuming a position in the list.
        int danRow = 0;
        while (!dan.user_id.equals(((com.tencent.qcloud.tuikit.timcommon.vo.FriendVo) shown.get(danRow)).identifier)) {
            danRow++;
        }
        // The row is selected first, then its avatar is tapped, which opens AddFriendActivity with
        // Dan's id.
        clickRow(list, danRow);
        click(list.findViewHolderForAdapterPosition(danRow).itemView.findViewById(R.id.iv_cgd_img));
        Intent profile = nextStarted();
        assertEquals(com.example.chaoyun.module.im.ui.AddFriendActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(dan.user_id, profile.getStringExtra("user_id"));
    }

    /** Lets the requests a screen makes on its own finish (the contacts tab loads its list several times). */
    void settle() throws Exception {
        // Each round drains the main looper 15 times with 20 ms pauses, about 300 ms in all.
        // Rounds repeat until one passes with no new request in the server's log, so a screen that
        // keeps requesting keeps the loop running.
        int seen;
        do {
            seen = im.server.requests.size();
            for (int i = 0; i < 15; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } while (seen != im.server.requests.size());
    }

    @Test
    public void friendsAreInvitedAndMembersRemoved() throws Exception {
        myGroup();
        ImActivity contacts = Robolectric.buildActivity(ImActivity.class).setup().get();
        RecyclerView book = contacts.findViewById(R.id.mRecyclerView);
        Screens.waitFor(() -> book.getAdapter() != null && ((BaseQuickAdapter<?, ?>) book.getAdapter()).getData().size() == 2);
        settle();
        // The picker is built directly from its intent, with me in the excluded list. The wait
        // expects one row: Cat, the only friend not yet in the group.
        SelectedContactActivity invite = Robolectric.buildActivity(SelectedContactActivity.class, SelectedContactActivity.getIntent(
                RuntimeEnvironment.getApplication(), GROUP, 1, 0, new java.util.ArrayList<>(Arrays.asList(me.user_id)), 4, 1)).setup().get();
        Screens.waitFor(() -> pickerList(invite) != null && pickerList(invite).getAdapter().getItemCount() == 1);
        clickRow(pickerList(invite), 0);
        click(invite.findViewById(R.id.tv_selected_number));
        // A non-zero role means Cat has joined.
        Screens.waitFor(() -> LocalIMServer.getMemberRole(GROUP, cat.user_id) != 0);

        // This picker, built with different arguments, lists the two members other than me.
        // Removing row 0 takes the group from 3 members to 2.
        SelectedContactActivity remove = Robolectric.buildActivity(SelectedContactActivity.class, SelectedContactActivity.getIntent(
                RuntimeEnvironment.getApplication(), GROUP, 2, 0, new java.util.ArrayList<>(Arrays.asList(me.user_id)), 4, 2)).setup().get();
        Screens.waitFor(() -> pickerList(remove) != null && pickerList(remove).getAdapter().getItemCount() == 2);
        clickRow(pickerList(remove), 0);
        click(remove.findViewById(R.id.tv_selected_number));
        Screens.waitFor(remove::isFinishing);
        assertEquals(2, group().getMemberCount());
    }

    @Test
    public void theOwnerAppointsAndRemovesAManager() throws Exception {
        myGroup();
        // With no managers yet, the grid shows a single tile whose add button opens the member
        // picker.
        GroupManagerActivity managers = Robolectric.buildActivity(GroupManagerActivity.class,
                GroupManagerActivity.getIntent(RuntimeEnvironment.getApplication(), me.user_id, GROUP)).setup().get();
        RecyclerView tiles = managers.findViewById(R.id.mRecyclerView);
        Screens.waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 1);
        clickRow(tiles, 0);
        click(tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_cgd_add_group));
        SelectedGroupMemberActivity pick = open(SelectedGroupMemberActivity.class);
        // Bob is the only member who can be picked, so one row.
        Screens.waitFor(() -> pickerList(pick) != null && pickerList(pick).getAdapter().getItemCount() == 1);
        clickRow(pickerList(pick), 0);
        click(pick.findViewById(R.id.tv_selected_number));
        // The pick goes back to the manager screen, which then appoints Bob.
        returnResult(pick, managers);
        Screens.waitFor(() -> LocalIMServer.getMemberRole(GROUP, bob.user_id) == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN);
        // The app server's record must hold exactly Bob, matching the admin role seen in the IM
        // server.
        assertEquals(Arrays.asList(bob.user_id), GroupModule.of(im.server).group(GROUP).managers.stream().collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void theGroupQrCodeIsOpenedAndAFriendJoinsWithIt() throws Exception {
        myGroup();
        QrGroupActivity qr = Robolectric.buildActivity(QrGroupActivity.class, QrGroupActivity.getIntent(RuntimeEnvironment.getApplication(),
                GROUP, "Team", new String[0], "", true, false)).setup().get();
        Screens.waitFor(() -> qr.findViewById(R.id.ll_qr).getVisibility() == View.GONE);   // the closed state has arrived
        // Tapping the knob while the code is closed asks the server to open it; qrcode_state
        // becomes 1.
        click(qr.findViewById(R.id.iv_graphic));
        Screens.waitFor(() -> GroupModule.of(im.server).group(GROUP).qrcode_state == 1);
        View knob = qr.findViewById(R.id.iv_graphic);                // the switch's knob slides open and stays in its track
        Screens.waitFor(() -> {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);   // the 200 ms slide
            return knob.getTranslationX() > 0;
        });
        // The knob's right edge plus its slide offset must stay within the parent's width, so it
        // never passes the end of its track.
        assertTrue(knob.getRight() + knob.getTranslationX() <= ((View) knob.getParent()).getWidth());

        Bitmap[] shown = new Bitmap[1];
        Screens.waitFor(() -> {                              // the screen draws the code once the reply is in
            try {
                // Any exception while the image is missing, not a bitmap, or unreadable counts as
                // not ready yet, and the wait tries again.
                shown[0] = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
                // The shown code must decode to the download link carrying rsadata, the same form
                // that routed() builds for encrypted group codes.
                return Screens.qrText(shown[0]).startsWith(AppConstants2.baseUrl + "mobile/user/downapp.html?type=2&rsadata=");
            } catch (Exception e) {
                return false;
            }
        });
        // This bitmap is reused below as the picture Cat picks from the album.
        Bitmap code = shown[0];

        // Cat signs in, and the main screen is built so that it can route what the scan reads.
        im.signIn(cat);
        Robolectric.buildActivity(MainActivity.class).setup();
        scan(code);
        QrGroupScanningCodeActivity join = open(QrGroupScanningCodeActivity.class);
        Screens.waitFor(() -> ((TextView) join.findViewById(R.id.tv_group_name)).length() > 0);   // the group's card has arrived
        click(join.findViewById(R.id.tv_save));
        // Cat's non-zero role shows she joined through the scanned code.
        Screens.waitFor(() -> LocalIMServer.getMemberRole(GROUP, cat.user_id) != 0);
    }

    @Test
    public void theGroupQrCodeSwitchTakesATapBeforeItsStateHasArrived() throws Exception {
        myGroup();
        // The state request's handler blocks on this latch for up to 10 s, so the tap below lands
        // before the screen knows the state.
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        im.server.on("api/im/get_group_qrcode_state.html", r -> {   // a slow reply to the state request
            try {
                answer.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Replies with the state as it stands when the latch is released.
            return java.util.Map.of("state", GroupModule.of(im.server).group(GROUP).qrcode_state);
        });
        QrGroupActivity qr = Robolectric.buildActivity(QrGroupActivity.class, QrGroupActivity.getIntent(RuntimeEnvironment.getApplication(),
                GROUP, "Team", new String[0], "", true, false)).setup().get();
        try {
            click(qr.findViewById(R.id.iv_graphic));                // the switch shows closed: the tap opens the code
        } finally {
            answer.countDown();
        }
        // The tap made before the state arrived still opened the code.
        Screens.waitFor(() -> GroupModule.of(im.server).group(GROUP).qrcode_state == 1);
    }

    @Test
    public void aMemberSeesTheGroupQrCodeIsClosed() throws Exception {
        myGroup();
        im.signIn(bob);
        QrGroupActivity qr = Robolectric.buildActivity(QrGroupActivity.class, QrGroupActivity.getIntent(RuntimeEnvironment.getApplication(),
                GROUP, "Team", new String[0], "", false, false)).setup().get();
        // As a plain member, Bob sees the closed notice once the state arrives.
        Screens.waitFor(() -> qr.findViewById(R.id.tv_close_qr).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aClosedGroupQrCodeAdmitsNoOne() throws Exception {
        myGroup();
        // A type 2 code for GROUP is built by hand, with the time in seconds, as if scanned. The
        // group's code was never opened here.
        QrVo qrVo = new QrVo();
        qrVo.type = "2";
        qrVo.f_user_id = me.user_id;
        qrVo.group_id = GROUP;
        qrVo.timestamp = System.currentTimeMillis() / 1000;
        im.signIn(cat);
        QrGroupScanningCodeActivity join = Robolectric.buildActivity(QrGroupScanningCodeActivity.class,
                QrGroupScanningCodeActivity.getIntent(RuntimeEnvironment.getApplication(), qrVo)).setup().get();
        Screens.waitFor(() -> "the group's QR code is closed".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        click(join.findViewById(R.id.tv_save));
        // Join is still sent on the tap. settle then lets any follow-up finish before checking
        // that Cat never joined.
        Screens.waitFor(() -> im.server.requests.contains("api/im/join_group.html"));
        settle();
        assertEquals(0, LocalIMServer.getMemberRole(GROUP, cat.user_id));
    }

    /** Picks the picture from the album in the scan screen; the main screen routes what it reads. */
    static void scan(Bitmap image) throws Exception {
        // Drains intents already started, so the next one read is what this scan caused.
        while (nextStarted() != null) { }
        // The bitmap is written as a PNG file because the album result hands over file paths, not
        // bitmaps.
        File file = File.createTempFile("code", ".png", RuntimeEnvironment.getApplication().getFilesDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        // Feeds the file as if it had been picked in the album; the scan screen reads it and
        // finishes.
        scan.obtainMediaResult(Arrays.asList(media));
        Screens.waitFor(scan::isFinishing);
    }

    /**
     * Encodes the text with ZXing into a 300×300 matrix and paints each cell black or white pixel
     * by pixel, giving a picture the scan can decode.
     */
    static Bitmap qrImage(String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text,
                com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        Bitmap image = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return image;
    }

    /** Where the main screen goes for the code read from the album. */
    Intent routed(QrVo code, boolean encrypted) throws Exception {
        // Plain codes carry the JSON itself. Encrypted codes wrap it in the download link,
        // RSA-encrypted with the app's public key as rsadata.
        String json = new Gson().toJson(code);
        return routed(!encrypted ? json : AppConstants2.baseUrl + "mobile/user/downapp.html?type=2&rsadata="
                + RsaDataCrypto.encrypt(RsaDataCrypto.getPublicKey(RsaDataCrypto.PUBLIC_KEY), json));
    }

    Intent routed(String text) throws Exception {
        scan(qrImage(text));
        Intent[] next = new Intent[1];   // the main screen's own permission requests (no component) are passed over
        // The assignment inside the condition keeps the last intent read, so it can be returned
        // once it names a component.
        Screens.waitFor(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null);
        return next[0];
    }

    @Test
    public void theMainScreenRoutesEachKindOfCodeFromTheAlbum() throws Exception {
        myGroup();
        Store.User dan = im.user("13800000004", "Dan");
        Robolectric.buildActivity(MainActivity.class).setup();
        QrVo friend = new QrVo();
        friend.type = "1";
        friend.chat_id = dan.user_id;
        friend.app_label = WrapperApplication.getConfigs().app_label;
        // A type 1 code names Dan in chat_id and opens his profile.
        Intent profile = routed(friend, false);
        assertEquals(com.example.chaoyun.module.im.ui.AddFriendActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(dan.user_id, profile.getStringExtra("user_id"));

        QrVo group = new QrVo();
        group.type = "2";
        group.f_user_id = me.user_id;
        group.group_id = GROUP;
        // Group codes are given in the encrypted form that the group QR screen shows.
        assertEquals(QrGroupScanningCodeActivity.class.getName(), routed(group, true).getComponent().getClassName());

        QrVo change = new QrVo();
        change.type = "3";
        change.user_id = bob.user_id;
        change.chat_id = "1";
        assertEquals(com.example.chaoyun.module.me.ui.wallet.CollectionActivity.class.getName(), routed(change, false).getComponent().getClassName());

        QrVo transfer = new QrVo();
        transfer.type = "4";
        transfer.user_id = bob.user_id;
        transfer.chat_id = "1";
        // The transfer code also names which wallet to pay from.
        transfer.qianbao_id = server.MoneyModule.TZ_WALLET;
        assertEquals(com.example.chaoyun.module.me.ui.wallet.QrTransferActivity.class.getName(), routed(transfer, false).getComponent().getClassName());

        // A plain web URL goes to the web view, which receives it unchanged.
        Intent web = routed("https://example.org/pay?id=7");
        assertEquals(com.example.chaoyun.module.webview.ui.WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/pay?id=7", ((com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo) web.getSerializableExtra("webParameterVo")).loadUrl);
    }

    @Test
    public void aManagerApprovesAJoinApplication() throws Exception {
        myGroup();
        Store.User dan = im.user("13800000004", "Dan");
        // Dan's pending application is put straight into the server's group store before the
        // management screen loads it.
        GroupModule.of(im.server).apply(GROUP, dan.user_id, bob.user_id, "my friend", false);
        GroupManagementActivity management = Robolectric.buildActivity(GroupManagementActivity.class,
                GroupManagementActivity.getIntent(RuntimeEnvironment.getApplication(), me.user_id, GROUP, null, 1, true)).setup().get();
        RecyclerView list = management.findViewById(R.id.mRecyclerView);
        Screens.waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        clickRow(list, 0);
        // Clicked directly and then idled, so the confirm dialog exists before tv_determine is
        // tapped.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pa_agree).performClick();
        ShadowLooper.idleMainLooper();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_determine));
        Screens.waitFor(() -> LocalIMServer.getMemberRole(GROUP, dan.user_id) != 0);
        // Approving adds Dan to the group and empties the pending list.
        assertTrue(GroupModule.of(im.server).group(GROUP).applications.isEmpty());
    }

    @Test
    public void aRejectionNeedsAReasonAndAdmitsNoOne() throws Exception {
        myGroup();
        Store.User dan = im.user("13800000004", "Dan");
        GroupModule.of(im.server).apply(GROUP, dan.user_id, bob.user_id, "my friend", false);
        GroupManagementActivity management = Robolectric.buildActivity(GroupManagementActivity.class,
                GroupManagementActivity.getIntent(RuntimeEnvironment.getApplication(), me.user_id, GROUP, null, 1, true)).setup().get();
        RecyclerView list = management.findViewById(R.id.mRecyclerView);
        Screens.waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        clickRow(list, 0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pa_reject).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog reject = ShadowDialog.getLatestDialog();
        click(reject.findViewById(R.id.tv_determine));
        // Confirming with no reason is refused: the dialog stays open.
        assertTrue(reject.isShowing());
        ((EditText) reject.findViewById(R.id.et_input_bhyy)).setText("not now");
        click(reject.findViewById(R.id.tv_determine));
        Screens.waitFor(() -> GroupModule.of(im.server).group(GROUP).applications.isEmpty());
        settle();
        // The application is gone, but Dan never became a member.
        assertEquals(0, LocalIMServer.getMemberRole(GROUP, dan.user_id));
    }

    @Test
    public void aNoticeWithAPictureIsPosted() throws Exception {
        myGroup();
        postPictureNotice();
        List<GroupModule.Notice> notices = GroupModule.of(im.server).group(GROUP).notices;
        assertEquals(1, notices.size());
        // The picture notice is stored with msg_type "2" and the uploaded picture's png URL.
        assertEquals("2", notices.get(0).msg_type);
        assertTrue(notices.get(0).msg_pic_url.endsWith(".png"));
    }

    @Test
    public void theNoticePictureButtonNamesTheSettingWhenRefusedAndOpensTheAlbumWhenAllowed() throws Exception {
        myGroup();
        SentImageMsgActivity notice = Robolectric.buildActivity(SentImageMsgActivity.class,
                SentImageMsgActivity.getIntent(RuntimeEnvironment.getApplication(), GROUP)).setup().get();
        String[] asked = {android.Manifest.permission.CAMERA, AppConstants2.WRITE_EXTERNAL_PERMISSION};
        android.content.pm.PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        app.requestedPermissions = new String[0];                          // neither allowed yet
        app.requestedPermissionsFlags = new int[0];
        click(notice.findViewById(R.id.iv_send_img));                       // asks for the camera and storage
        // Both are refused, so the screen shows a dialog that names the setting to change, built
        // from three strings in order.
        notice.onRequestPermissionsResult(0x25, asked, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED,
                android.content.pm.PackageManager.PERMISSION_DENIED});
        android.app.AlertDialog settings = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(notice.getString(R.string.s_this_app_setting) + notice.getString(R.string.app_name) + notice.getString(R.string.s_qxzpzxqtpsc),
                shadowOf(settings).getMessage().toString());
        settings.dismiss();

        app.requestedPermissions = asked;                                   // both allowed this time
        app.requestedPermissionsFlags = new int[]{android.content.pm.PackageInfo.REQUESTED_PERMISSION_GRANTED,
                android.content.pm.PackageInfo.REQUESTED_PERMISSION_GRANTED};
        notice.onRequestPermissionsResult(0x25, asked, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED,
                android.content.pm.PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        // The same dialog object is still the latest, so the grant did not open a second one.
        assertTrue(settings == org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());   // no second settings dialog
        assertNotNull(shadowOf(notice).getNextStartedActivity());            // the album
    }

    /**
     * Writes a 20×20 PNG, hands it to the notice screen as the album pick, and sends it. The
     * screen finishing marks the post as done.
     */
    void postPictureNotice() throws Exception {
        SentImageMsgActivity notice = Robolectric.buildActivity(SentImageMsgActivity.class,
                SentImageMsgActivity.getIntent(RuntimeEnvironment.getApplication(), GROUP)).setup().get();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notice.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setRealPath(picture.getPath());
        notice.obtainMediaResult(Arrays.asList(media));
        click(notice.findViewById(R.id.tv_s_img_s));
        Screens.waitFor(notice::isFinishing);
    }

    /** Bob, the owner, posts picture notices in his group while my phone is online; then I sign in to the app. */
    ChatInfo bobsPictureNotices(int count) throws Exception {
        LocalIMServer.createGroup(GROUP, "Work", "Team", bob.user_id);
        LocalIMServer.addGroupMember(GROUP, me.user_id);
        WrapperApplication.initSdk();
        im.signIn(bob);
        V2TIMManager.getInstance().login(me.user_id, im.server.store.usersig(me), null);   // my phone stays online
        for (int i = 0; i < count; i++) {
            // Each post is made with Bob signed in, so he is the author.
            postPictureNotice();
        }
        // The app then signs in as me, so screens built after this act for me.
        Accounts.signIn(im.server, me);
        ChatInfo group = new ChatInfo();
        group.setId(GROUP);
        group.setType(V2TIMConversation.V2TIM_GROUP);
        return group;
    }

    /** The chat's notice bar (while shown) and the notices' rows in the messages, once that many read a notice's one line. */
    static List<View> noticeLines(Activity chat, int count) throws Exception {
        // The single line a notice reads: the group-notice label in brackets followed by the
        // picture label.
        String shown = "【" + chat.getString(R.string.s_qungg) + "】" + chat.getString(R.string.s_picture);
        ArrayList<View> found = new ArrayList<>();
        Screens.waitFor(() -> {
            found.clear();
            chat.getWindow().getDecorView().findViewsWithText(found, shown, View.FIND_VIEWS_WITH_TEXT);
            // Keeps polling until exactly count views carry that line and every one of them is
            // shown.
            return found.size() == count && found.stream().allMatch(View::isShown);
        });
        return found;
    }

    @Test
    public void aMemberSeesBobsNoticeInTheGroupChatAndMarksItDone() throws Exception {
        TUIC2CChatActivityV2 chat = Robolectric.buildActivity(TUIC2CChatActivityV2.class,
                TUIC2CChatActivityV2.getIntent(RuntimeEnvironment.getApplication(), bobsPictureNotices(1), 0)).setup().get();
        // Two: the notice bar and the notice's row in the messages.
        List<View> found = noticeLines(chat, 2);
        GroupModule.Notice notice = GroupModule.of(im.server).group(GROUP).notices.get(0);
        click(found.get(0));
        Intent details = nextStarted();
        assertEquals(GroupNoticeDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen is opened for this exact notice id.
        assertEquals(notice.id, details.getStringExtra("nid"));
        ImageView picture = Robolectric.buildActivity(GroupNoticeDetailsActivity.class, details).setup().get().findViewById(R.id.iv_send_img);
        Screens.waitFor(() -> picture.isShown() && picture.getDrawable() != null);
        // The long press on the bar marks the notice done; the bar then hides.
        assertTrue(found.get(0).performLongClick());   // done
        Screens.waitFor(() -> notice.completed.contains(me.user_id));
        assertFalse(found.get(0).isShown());
    }

    @Test
    public void aMemberMarksBobsNoticeDoneInTheOlderGroupChat() throws Exception {
        WrapperApplication.setEnhanceConfig(new com.easyder.wrapper.vo.EnhanceConfigVo());   // as the Messages tab fetched it
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getIntent(RuntimeEnvironment.getApplication(), bobsPictureNotices(1), ChatActivity.TYPE_CHAT_GROUP)).setup().get();
        List<View> found = noticeLines(chat, 2);
        ArrayList<View> done = new ArrayList<>();
        // In this chat screen the notice is marked done through the button with the s_wan_cheng
        // text.
        chat.getWindow().getDecorView().findViewsWithText(done, chat.getString(R.string.s_wan_cheng), View.FIND_VIEWS_WITH_TEXT);
        click(done.get(0));
        GroupModule.Notice notice = GroupModule.of(im.server).group(GROUP).notices.get(0);
        Screens.waitFor(() -> notice.completed.contains(me.user_id) && !found.get(0).isShown());
    }

    @Test
    public void aNoticeMarkedDoneStaysDoneAndTheOtherIsOfferedNext() throws Exception {
        ChatInfo group = bobsPictureNotices(2);
        List<GroupModule.Notice> notices = GroupModule.of(im.server).group(GROUP).notices;
        for (int shown = 1; shown >= 0; shown--) {   // the later notice, then on reopening the other
            TUIC2CChatActivityV2 chat = Robolectric.buildActivity(TUIC2CChatActivityV2.class,
                    TUIC2CChatActivityV2.getIntent(RuntimeEnvironment.getApplication(), group, 0)).setup().get();
            // Three: the bar and the rows of both notices.
            assertTrue(noticeLines(chat, 3).get(0).performLongClick());   // done
            // The first pass marks the later notice (index 1) done; on reopening, the bar offers
            // and marks the earlier one (index 0).
            GroupModule.Notice done = notices.get(shown);
            Screens.waitFor(() -> done.completed.contains(me.user_id));
        }
        TUIC2CChatActivityV2 chat = Robolectric.buildActivity(TUIC2CChatActivityV2.class,
                TUIC2CChatActivityV2.getIntent(RuntimeEnvironment.getApplication(), group, 0)).setup().get();
        // With both done, only the two rows remain. Comparing again after settle shows that no bar
        // turns up later.
        List<View> rows = noticeLines(chat, 2);   // the two rows in the messages
        settle();
        assertEquals(rows, noticeLines(chat, 2));   // and no notice bar
    }

    @Test
    public void aTransferSentInAChatReadsAsOneLineInTheMessagesTab() throws Exception {
        // The server wallet holds 50 and has a payment password, and the local user is flagged as
        // having one set.
        server.MoneyModule.of(im.server).add(me.user_id, server.MoneyModule.GWB, new java.math.BigDecimal("50"));
        server.MoneyModule.of(im.server).setPaymentPwd(me.user_id, "123456");
        WrapperApplication.getUserInfo().was_set_payment_pwd = 1;
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);   // the main screen asks for the wallet settings 5 s in
        Screens.waitFor(() -> WrapperApplication.getRedEnvelopeVo() != null);
        com.example.chaoyun.module.im.ui.ChangeTransferActivity send = Robolectric.buildActivity(com.example.chaoyun.module.im.ui.ChangeTransferActivity.class,
                com.example.chaoyun.module.im.ui.ChangeTransferActivity.getIntent(RuntimeEnvironment.getApplication(), bob.user_id, "", "Bob", 2)).setup().get();
        ((EditText) send.findViewById(R.id.et_input_transfer_amount)).setText("20");
        click(send.findViewById(R.id.tv_transfer));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etPassword)).setText("123456");
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);   // sent 200 ms after the sixth digit
        Screens.waitFor(send::isFinishing);

        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // The Messages tab is hosted alone in a bare activity so its conversation list can be
        // inspected.
        com.example.chaoyun.module.news.MessageFragmentV3_New_Im tab = com.example.chaoyun.module.news.MessageFragmentV3_New_Im.newInstance("1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Expected summary: s_sszz filled with the wallet name, then the amount with two decimals,
        // so 20 reads 20.00.
        String line = host.getString(R.string.s_sszz, "Coupons") + "20.00";
        Screens.waitFor(() -> {
            RecyclerView list = ImJobsTest.conversations(tab);
            if (list == null) {
                return false;
            }
            // The list is measured and laid out at 1080×2000 by hand so its rows are bound and
            // their texts can be read.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 2000);
            return ImJobsTest.texts(list).contains(line);
        });
    }

    @Test
    public void readReceiptsAreTurnedOnForTheGroup() throws Exception {
        myGroup();
        ChatGroupDetailsActivity details = details();
        // Turning the switch on shows a prompt; the wait covers the dialog and its text view both
        // existing.
        click(details.findViewById(R.id.cl_im_msg_read_receipt));
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_content) != null);
        assertEquals(details.getString(R.string.s_open_xxhz),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_content)).getText().toString());
        // The server records the setting as 1 under the key user id, slash, group id.
        assertEquals(Integer.valueOf(1), ChatModule.of(im.server).readReceipts.get(me.user_id + "/" + GROUP));
    }
}

/*
 * Drives the app's money screens under Robolectric against an in-process app server and a local IM
 * server, then checks the results through the server's money module: balances, orders, bank card
 * records and the custom messages left in chat history. Each test starts from the state setUp
 * builds: a fresh server, a reset IM server, two registered users, and Alice funded with 100 in
 * change, a payment password of 123456 and a signed-in session. Tests act by typing into views and
 * clicking. The helpers wait for the server to record a request path (loaded), fill the password
 * dialog (typePassword), read IM history (lastCustomMessage), open chat screens that tearDown must
 * close (chat), and tap list rows after forcing a layout (openFromTheChat, clickItem). Most waits
 * poll through Screens.waitFor, and several also sleep a fixed wall-clock time so that a reply can
 * be handled after its request is seen.
 */
package com.example.chaoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.chaoyun.module.im.ui.ChangeTransferActivity;
import com.example.chaoyun.module.im.ui.GroupRedEnvelopeActivity;
import com.example.chaoyun.module.im.ui.GroupRedEnvelopeDetailsActivity;
import com.example.chaoyun.module.im.ui.SingleChatRedEnvelopeActivity;
import com.example.chaoyun.module.im.ui.SingleChatRedEnvelopeDetailsActivity;
import com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2;
import com.example.chaoyun.module.home.ui.AdvertiserMemberActivity;
import com.example.chaoyun.module.im.vo.QrVo;
import com.example.chaoyun.module.me.ui.QrCollectionActivity;
import com.example.chaoyun.module.me.ui.RealActivity;
import com.example.chaoyun.module.me.ui.VipActivity;
import com.example.chaoyun.module.me.ui.wallet.BillingBackSenCodeActivity;
import com.example.chaoyun.module.me.ui.wallet.CollectionActivity;
import com.example.chaoyun.module.me.ui.wallet.BillingBankCardWithdrawalActivity;
import com.example.chaoyun.module.me.ui.wallet.InvitationActivity;
import com.example.chaoyun.module.me.ui.wallet.InvitationPosterActivityV2;
import com.example.chaoyun.module.me.ui.wallet.MyIncomeActivity;
import com.example.chaoyun.module.me.ui.wallet.PayTypeActivityV2;
import com.example.chaoyun.module.me.ui.wallet.QrTransferActivity;
import com.example.chaoyun.module.me.ui.wallet.RechargeActivity;
import com.example.chaoyun.module.me.ui.wallet.WalletActivityV2;
import com.example.chaoyun.module.me.ui.wallet.WithdrawalActivity;
import com.example.chaoyun.module.me.vo.WalletVo;
import com.google.gson.Gson;
import com.example.chaoyun.module.im.ui.TransferDetailsActivity;
import com.tencent.imsdk.v2.LocalIMServer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageRecyclerView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import server.AppServer;
import server.MoneyModule;
import server.Store;

/** Money: red envelopes, transfers and their rules, through the screens and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
    /**
     * Started anew in every setUp and stopped in tearDown; its base URL is what the app sends
     * requests to, and its requests list is what loaded polls.
     */
    private AppServer server;
    /**
     * Money view over this test's server, used both to seed balances and passwords and to read
     * balances, orders and card records back for the assertions.
     */
    private MoneyModule.Money money;
    private Store.User alice;
    private Store.User bob;
    /**
     * Controllers of every chat screen opened through chat(); tearDown walks this list so that no
     * chat screen outlives its test.
     */
    private final List<ActivityController<TUIC2CChatActivityV2>> chats = new java.util.ArrayList<>();

    /**
     * The order matters: the server must be running before its base URL is handed to the app, and
     * both users must be registered and Alice funded before she signs in. The password 123456 set
     * here is the one most tests type into the dialog.
     */
    @Before
    public void setUp() throws Exception {
        Screens.enableClicks();
        server = AppServer.start();
        AppConstants2.baseUrl = server.baseUrl();
        // Clears the IM side as well, so that groups, logins and messages from an earlier test do
        // not appear in this one's chat history.
        LocalIMServer.reset();
        money = MoneyModule.of(server);
        alice = Accounts.register(server, "13800000001", "Alice");
        bob = Accounts.register(server, "13800000002", "Bob");
        // Alice's change balance starts at exactly 100, the base for every expected change balance
        // below (for example 100 - 8.88 = 91.12).
        money.add(alice.user_id, MoneyModule.CHANGE, new BigDecimal("100"));
        money.setPaymentPwd(alice.user_id, "123456");
        Accounts.signIn(server, alice);
        me.winds.widget.autolayout.AutoLayoutConfig.refreshTemplate();   // the served template, whatever a test before set
    }

    /**
     * Each chat screen is taken through pause, stop and destroy before the server stops, which
     * keeps it from reacting to chat events in the next test.
     */
    @After
    public void tearDown() {
        for (ActivityController<TUIC2CChatActivityV2> chat : chats) {
            chat.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();   // lets ButterKnife take clicks again in the next test
        // Stopped last, so the looper work run by the idling above still finds the server up.
        server.stop();
    }

    /** Waits for the screen's request and lets its reply be handled. */
    private void loaded(String path) throws InterruptedException {
        // Matches the path exactly as the server records it, with no leading slash, so the string
        // passed must match that recorded form.
        Screens.waitFor(() -> server.requests.contains(path));
        // The request being seen does not mean its reply has been handled, so a further 300 ms of
        // wall-clock time is waited out; the helper returns no earlier than 300 ms after the
        // request shows up.
        long end = System.currentTimeMillis() + 300;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Types the six-digit payment password into the password dialog the screen shows. */
    private static void typePassword(String pwd) {
        // Takes whichever dialog was shown most recently, so it must be called right after the
        // click that opens the password dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest toast is the failure message, so if the screen refused with a toast instead
        // of opening the dialog, the failure names the reason.
        assertNotNull(ShadowToast.getTextOfLatestToast(), dialog);
        ((EditText) dialog.findViewById(R.id.etPassword)).setText(pwd);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);   // the dialog sends 200 ms after the sixth digit
    }

    /**
     * Returns the UTF-8 text of the custom element in the owner's one-to-one history with the
     * peer, fetching at most 10 messages.
     */
    private static String lastCustomMessage(String owner, String peer) throws Exception {
        // A one-element array lets the anonymous callback store a result that the waiting lambda
        // below can read.
        String[] data = new String[1];
        LocalIMServer.messageManagerOf(owner).getC2CHistoryMessageList(peer, 10, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                // Every message with a custom element overwrites the slot, so the one kept is the
                // last such message in the order the list comes back.
                for (V2TIMMessage m : list) {
                    if (m.getCustomElem() != null) {
                        data[0] = new String(m.getCustomElem().getData(), StandardCharsets.UTF_8);
                    }
                }
            }

            // Errors are ignored, which leaves the slot null; the wait below then sees no result.
            @Override
            public void onError(int code, String desc) {
            }
        });
        // Blocks until the callback has stored a message text.
        Screens.waitFor(() -> data[0] != null);
        return data[0];
    }

    @Test
    public void aRedEnvelopeSentInAOneToOneChatIsOpenedThereForTheAmountSent() throws Exception {
        SingleChatRedEnvelopeActivity activity = Robolectric.buildActivity(SingleChatRedEnvelopeActivity.class,
                SingleChatRedEnvelopeActivity.getIntent(RuntimeEnvironment.getApplication(), bob.user_id, SingleChatRedEnvelopeActivity.TYPE_CHANGE)).setup().get();
        // Waits for the wallet settings before typing, so the screen has them when the send button
        // is pressed.
        loaded("api/user_money/get_user_money_wallet_setting.html");
        ((EditText) activity.findViewById(R.id.et_input_amount)).setText("8.88");
        ((EditText) activity.findViewById(R.id.et_input_des)).setText("happy new year");
        // Opens the password dialog rather than sending at once; the payment goes out only after
        // typePassword.
        activity.findViewById(R.id.tv_input_red_baoc).performClick();
        typePassword("123456");
        // The send screen finishing is the signal that the server accepted the payment.
        Screens.waitFor(activity::isFinishing);
        // BigDecimal.equals compares scale too, so the expected value carries four decimals: 100 -
        // 8.88 gives 91.1200.
        assertEquals(new BigDecimal("91.1200"), money.balance(alice.user_id, MoneyModule.CHANGE));
        // Read from Bob's side of the history, which shows the message was delivered to the
        // receiver and not only stored for the sender.
        String message = lastCustomMessage(bob.user_id, alice.user_id);
        assertTrue(message, message.contains("\"method\":\"send_single_small_change_red_envelope\""));

        // Bob opens it from the chat and sees what he got
        Accounts.signIn(server, bob);
        // Logs Bob into the IM server as well as the app, so the chat screen loads his history
        // with Alice.
        V2TIMManager.getInstance().login(bob.user_id, server.store.usersig(bob), null);
        ChatInfo withAlice = new ChatInfo();
        withAlice.setId(alice.user_id);
        withAlice.setChatName("Alice");
        withAlice.setType(1);
        // The chat must hold exactly the one red envelope message, because openFromTheChat waits
        // for a count of one.
        TUIC2CChatActivityV2 chat = chat(withAlice, 1);
        SingleChatRedEnvelopeDetailsActivity opened = Robolectric.buildActivity(SingleChatRedEnvelopeDetailsActivity.class, openFromTheChat(chat)).setup().get();
        assertEquals("8.88", ((TextView) opened.findViewById(R.id.tv_regd_amount)).getText().toString());
        assertEquals("happy new year", ((TextView) opened.findViewById(R.id.tv_gred_name)).getText().toString());
        // Bob started with no change, so his balance after opening equals the amount sent.
        assertEquals(new BigDecimal("8.88"), money.balance(bob.user_id, MoneyModule.CHANGE));
    }

    /**
     * Depth-first search from root that returns the first view of the given class, checking the
     * root itself before its children in child order, or null when none matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aWrongPaymentPasswordIsRefusedAndNothingIsPaid() throws Exception {
        SingleChatRedEnvelopeActivity activity = Robolectric.buildActivity(SingleChatRedEnvelopeActivity.class,
                SingleChatRedEnvelopeActivity.getIntent(RuntimeEnvironment.getApplication(), bob.user_id, SingleChatRedEnvelopeActivity.TYPE_CHANGE)).setup().get();
        loaded("api/user_money/get_user_money_wallet_setting.html");
        ((EditText) activity.findViewById(R.id.et_input_amount)).setText("5");
        activity.findViewById(R.id.tv_input_red_baoc).performClick();
        // Captured before typing, so the wait below can tell when a new dialog replaces the
        // password dialog.
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        typePassword("654321");
        // Waits both for the server to receive the create request and for a new dialog, so the
        // assertions run only after the refusal has come back.
        Screens.waitFor(() -> server.requests.contains("api/red_envelope/create_small_change_red_envelop.html")
                && ShadowDialog.getLatestDialog() != passwordDialog);
        assertFalse(activity.isFinishing());
        // Still exactly the seeded 100, scale 0, which shows no amount was taken.
        assertEquals(new BigDecimal("100"), money.balance(alice.user_id, MoneyModule.CHANGE));
    }

    @Test
    public void aGroupRedEnvelopeTakesTheTotalAndIsSharedOutAndAnAmountOverTheBalanceIsRefused() throws Exception {
        // The group must exist with both members before the envelope is sent and before Bob opens
        // the group chat.
        LocalIMServer.createGroup("g1", "Public", "Friends", alice.user_id);
        LocalIMServer.addGroupMember("g1", bob.user_id);
        GroupRedEnvelopeActivity activity = Robolectric.buildActivity(GroupRedEnvelopeActivity.class,
                GroupRedEnvelopeActivity.getIntent(RuntimeEnvironment.getApplication(), "g1", 2, 0)).setup().get();
        loaded("api/user_money/get_user_money_wallet_setting.html");
        ((EditText) activity.findViewById(R.id.et_input_red_number)).setText("3");
        ((EditText) activity.findViewById(R.id.et_input_red_amount)).setText("150");
        activity.findViewById(R.id.tv_input_red_baoc).performClick();
        // The refusal comes as a toast on the click, before any password dialog, because 150
        // exceeds the balance of 100.
        assertEquals(activity.getString(R.string.s_change_balance), ShadowToast.getTextOfLatestToast());

        // Idling between the two clicks lets the button take a second click.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.et_input_red_amount)).setText("30");
        activity.findViewById(R.id.tv_input_red_baoc).performClick();
        typePassword("123456");
        Screens.waitFor(activity::isFinishing);
        // The total is taken once: 100 - 30 = 70.0000, not 30 per share.
        assertEquals(new BigDecimal("70.0000"), money.balance(alice.user_id, MoneyModule.CHANGE));

        // Bob takes one of the three shares in the group chat and sees who got what
        Accounts.signIn(server, bob);
        V2TIMManager.getInstance().login(bob.user_id, server.store.usersig(bob), null);
        ChatInfo group = new ChatInfo();
        group.setId("g1");
        group.setChatName("Friends");
        // Type 2 marks the chat info as a group, where the one-to-one test used 1.
        group.setType(2);
        TUIC2CChatActivityV2 chat = chat(group, 0);
        Intent details = openFromTheChat(chat);
        // Opening a group envelope must lead to the group details screen, not the one-to-one one.
        assertEquals(GroupRedEnvelopeDetailsActivity.class.getName(), details.getComponent().getClassName());
        GroupRedEnvelopeDetailsActivity list = Robolectric.buildActivity(GroupRedEnvelopeDetailsActivity.class, details).setup().get();
        loaded("api/red_envelope/get_group_red_envelope_click.html");
        String got = ((TextView) list.findViewById(R.id.tv_imlive_red_amount)).getText().toString();
        // compareTo ignores scale, so the displayed share text and Bob's stored balance match
        // whatever number of decimals either uses.
        assertEquals(0, new BigDecimal(got).compareTo(money.balance(bob.user_id, MoneyModule.CHANGE)));
        // Only Bob has taken a share so far, so the list of takers has one row even though three
        // shares were made.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_imlive_list)).getAdapter().getItemCount());
    }

    @Test
    public void anOrdinaryGroupRedEnvelopeOverTheBalanceInAllIsRefused() throws Exception {
        GroupRedEnvelopeActivity activity = Robolectric.buildActivity(GroupRedEnvelopeActivity.class,
                GroupRedEnvelopeActivity.getIntent(RuntimeEnvironment.getApplication(), "g1", 2, 0)).setup().get();
        loaded("api/user_money/get_user_money_wallet_setting.html");
        activity.findViewById(R.id.tv_ordinary_hongbao).performClick();   // the same amount in each of three: 120 of 100
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.et_input_red_number)).setText("3");
        ((EditText) activity.findViewById(R.id.et_input_red_amount)).setText("40");
        activity.findViewById(R.id.tv_input_red_baoc).performClick();
        assertEquals(activity.getString(R.string.s_change_balance), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShoppingCurrencyGroupRedEnvelopeIsPaidBeforeTheRedEnvelopeRulesArrive() throws Exception {
        money.add(alice.user_id, MoneyModule.GWB, new BigDecimal("50"));
        WrapperApplication.setRedEnvelopeVo(null);   // the chat's request for them not answered yet
        GroupRedEnvelopeActivity activity = Robolectric.buildActivity(GroupRedEnvelopeActivity.class, GroupRedEnvelopeActivity.getIntent(
                RuntimeEnvironment.getApplication(), "g1", 2, GroupRedEnvelopeActivity.TYPE_SHOPPING_CURRENCY)).setup().get();
        ((EditText) activity.findViewById(R.id.et_input_red_number)).setText("2");
        ((EditText) activity.findViewById(R.id.et_input_red_amount)).setText("10");
        activity.findViewById(R.id.tv_input_red_baoc).performClick();
        typePassword("123456");
        Screens.waitFor(activity::isFinishing);
        // Alice was given 50 in shopping currency; a total of 10 over 2 shares leaves 40, compared
        // without regard to scale.
        assertEquals(0, new BigDecimal("40").compareTo(money.balance(alice.user_id, MoneyModule.GWB)));
    }

    @Test
    public void aTokenRedEnvelopeInAOneToOneChatOpensBeforeTheRedEnvelopeRulesArrive() {
        WrapperApplication.setRedEnvelopeVo(null);   // the chat's request for them not answered yet
        SingleChatRedEnvelopeActivity activity = Robolectric.buildActivity(SingleChatRedEnvelopeActivity.class, SingleChatRedEnvelopeActivity.getIntent(
                RuntimeEnvironment.getApplication(), bob.user_id, SingleChatRedEnvelopeActivity.TYPE_THROUGH)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_payment_account).getVisibility());   // the wallet to pay from is picked there
    }

    /** Opens the chat screen; it is closed after the test, so that it takes no chat events of the next one. */
    private TUIC2CChatActivityV2 chat(ChatInfo with, int type) {
        // setup() takes the screen through create, start and resume, so it is live and loading
        // history when returned.
        ActivityController<TUIC2CChatActivityV2> controller = Robolectric.buildActivity(TUIC2CChatActivityV2.class,
                TUIC2CChatActivityV2.getIntent(RuntimeEnvironment.getApplication(), with, type)).setup();
        // Registered before returning so tearDown destroys it even if the test fails afterwards.
        chats.add(controller);
        return controller.get();
    }

    /** Taps the chat's one red envelope message, opens it in the dialog and returns the details screen it starts. */
    private Intent openFromTheChat(TUIC2CChatActivityV2 chat) throws Exception {
        // The message list lives somewhere inside the chat layout, so it is found by class from
        // the decor view once the screen has built it.
        Screens.waitFor(() -> find(chat.getWindow().getDecorView(), MessageRecyclerView.class) != null);
        RecyclerView list = find(chat.getWindow().getDecorView(), MessageRecyclerView.class);
        // Exactly one item is required, so the first child tapped below is the red envelope
        // message.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        long end = System.currentTimeMillis() + 500;                               // the chat's own requests about the message
        Screens.waitFor(() -> System.currentTimeMillis() > end);
        // Under Robolectric the list has no size until measured and laid out, and a RecyclerView
        // creates no child views before layout, so getChildAt(0) would be null without these two
        // steps.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_red) != null);
        // The open button lives in the dialog the tap showed; clicking it is what claims the
        // envelope.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_red).performClick();
        Intent[] details = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment inside the wait
        // keeps the one intent this call takes.
        Screens.waitFor(() -> (details[0] = shadowOf(chat).getNextStartedActivity()) != null);
        return details[0];
    }

    @Test
    public void aTransferIsHeldUntilTheReceiverAcceptsIt() throws Exception {
        WrapperApplication.getConfigs().app_theme_type = 2;   // template one, with its own password dialog
        me.winds.widget.autolayout.AutoLayoutConfig.refreshTemplate();
        // Built after the template switch, so it uses that template's password dialog.
        ChangeTransferActivity send = Robolectric.buildActivity(ChangeTransferActivity.class,
                ChangeTransferActivity.getIntent(RuntimeEnvironment.getApplication(), bob.user_id, "", "Bob", 0)).setup().get();
        loaded("api/user_money/get_user_money_wallet_setting.html");
        ((EditText) send.findViewById(R.id.et_input_transfer_amount)).setText("20");
        send.findViewById(R.id.tv_transfer).performClick();
        typePassword("123456");
        Screens.waitFor(send::isFinishing);
        // 100 - 20 = 80.0000 is taken from Alice as soon as the transfer is sent.
        assertEquals(new BigDecimal("80.0000"), money.balance(alice.user_id, MoneyModule.CHANGE));
        String message = lastCustomMessage(bob.user_id, alice.user_id);
        assertTrue(message, message.contains("send_small_change_transfer_accounts"));
        // Replaces the whole text with the first capture group: a message holding "sid":"t7"
        // yields t7. The dot does not match line breaks, so this relies on the message being on
        // one line.
        String tid = message.replaceAll(".*\"sid\":\"([^\"]+)\".*", "$1");
        // BigDecimal.ZERO equals only a zero of scale 0, and Bob received nothing before
        // accepting.
        assertEquals(BigDecimal.ZERO, money.balance(bob.user_id, MoneyModule.CHANGE));

        Accounts.signIn(server, bob);
        // Bob must be signed in before the details screen is built, so its requests go out as the
        // receiver.
        TransferDetailsActivity details = Robolectric.buildActivity(TransferDetailsActivity.class,
                TransferDetailsActivity.getIntent(RuntimeEnvironment.getApplication(), 0, tid, "", false, "Alice")).setup().get();
        Screens.waitFor(() -> details.findViewById(R.id.tv_td_ok).isShown());
        details.findViewById(R.id.tv_td_ok).performClick();
        // Polling the balance rather than the screen shows that the accept request reached the
        // server.
        Screens.waitFor(() -> money.balance(bob.user_id, MoneyModule.CHANGE).signum() > 0);
        assertEquals(new BigDecimal("20.0000"), money.balance(bob.user_id, MoneyModule.CHANGE));
        // The accept button hiding afterwards shows the screen took in the new state of the
        // transfer.
        Screens.waitFor(() -> !details.findViewById(R.id.tv_td_ok).isShown());
    }

    @Test
    public void aTokenTransferFromTheWalletPickedInThePickerKeepsToThatWalletsLimit() throws Exception {
        money.add(alice.user_id, "tz:" + MoneyModule.TZ_WALLET, new BigDecimal("10"));
        ChangeTransferActivity send = Robolectric.buildActivity(ChangeTransferActivity.class, ChangeTransferActivity.getIntent(
                RuntimeEnvironment.getApplication(), bob.user_id, "", "Bob", ChangeTransferActivity.TYPE_THROUGH)).setup().get();
        // The payment wallet list must have loaded before the payment account row is tapped.
        loaded("api/v196.blockchain/bc_getuser_wallet.html");
        send.findViewById(R.id.ll_payment_account).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);           // the picker opens 200 ms later
        // The picker is found by its fragment tag, and its list lives in the fragment's dialog,
        // not in the activity's views.
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) send.getSupportFragmentManager().findFragmentByTag("SelectedTZAccountDialog");
        RecyclerView wallets = picker.getDialog().findViewById(R.id.rv_imlive_dialog);
        // Alice holds one token wallet, so the picker should list one row.
        Screens.waitFor(() -> wallets.getAdapter().getItemCount() == 1);
        clickItem(wallets, 0);
        // The label shows the screen now pays from the picked wallet.
        assertEquals("Token wallet", ((TextView) send.findViewById(R.id.tv_payment_account)).getText().toString());

        ((EditText) send.findViewById(R.id.et_input_transfer_amount)).setText("60000");
        send.findViewById(R.id.tv_transfer).performClick();
        // 60000 is over the wallet's limit; the toast fills the limit into the string resource as
        // 50000.0, with no sending and no dialog.
        assertEquals(String.format(send.getString(R.string.s_max_zhuanz), "50000.0"), ShadowToast.getTextOfLatestToast());
        // Lets the button take the next click after the refusal.
        ShadowLooper.idleMainLooper();
        ((EditText) send.findViewById(R.id.et_input_transfer_amount)).setText("3.5");
        send.findViewById(R.id.tv_transfer).performClick();
        typePassword("123456");
        Screens.waitFor(send::isFinishing);
        // 10 - 3.5 = 6.5000 leaves the token wallet that was picked.
        assertEquals(new BigDecimal("6.5000"), money.balance(alice.user_id, "tz:" + MoneyModule.TZ_WALLET));
    }

    @Test
    public void aCouponsTransferShowsAtOnceInTheSendersChatAndIsReturnedFromTheReceiversChat() throws Exception {
        money.add(alice.user_id, MoneyModule.GWB, new BigDecimal("50"));
        // Alice's chat with Bob is opened before the transfer is sent, so the test can see it
        // arrive there without reopening.
        V2TIMManager.getInstance().login(alice.user_id, server.store.usersig(alice), null);
        ChatInfo withBob = new ChatInfo();
        withBob.setId(bob.user_id);
        withBob.setType(1);
        TUIC2CChatActivityV2 aliceChat = chat(withBob, 1);
        ChangeTransferActivity send = Robolectric.buildActivity(ChangeTransferActivity.class, ChangeTransferActivity.getIntent(
                RuntimeEnvironment.getApplication(), bob.user_id, "", "Bob", ChangeTransferActivity.TYPE_SHOPPING_COUPONS)).setup().get();
        ((EditText) send.findViewById(R.id.et_input_transfer_amount)).setText("20");
        send.findViewById(R.id.tv_transfer).performClick();
        typePassword("123456");
        Screens.waitFor(send::isFinishing);
        RecyclerView sent = find(aliceChat.getWindow().getDecorView(), MessageRecyclerView.class);
        Screens.waitFor(() -> sent.getAdapter().getItemCount() == 1);   // at once, in the sender's open chat

        Accounts.signIn(server, bob);
        V2TIMManager.getInstance().login(bob.user_id, server.store.usersig(bob), null);
        ChatInfo withAlice = new ChatInfo();
        withAlice.setId(alice.user_id);
        withAlice.setType(1);
        TUIC2CChatActivityV2 bobChat = chat(withAlice, 1);
        RecyclerView got = find(bobChat.getWindow().getDecorView(), MessageRecyclerView.class);
        Screens.waitFor(() -> got.getAdapter().getItemCount() == 1);
        // clickItem forces a layout first, so row 0 has a view holder to click.
        clickItem(got, 0);
        Intent[] tapped = new Intent[1];
        Screens.waitFor(() -> (tapped[0] = shadowOf(bobChat).getNextStartedActivity()) != null);
        // The details screen is built from the very intent the chat started, so it gets whatever
        // extras the chat put in.
        TransferDetailsActivity details = Robolectric.buildActivity(TransferDetailsActivity.class, tapped[0]).setup().get();
        Screens.waitFor(() -> details.findViewById(R.id.tv_tuihuan).isShown());
        // Return button; it asks for confirmation in a dialog, and tv_commit on that dialog
        // confirms.
        details.findViewById(R.id.tv_tuihuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        // The title changing to "returned" is the sign that the server has handled the return.
        Screens.waitFor(() -> "returned".equals(((TextView) details.findViewById(R.id.tv_td_title)).getText().toString()));
        // 50 - 20 + 20 = 50.0000, so the whole amount came back to the sender.
        assertEquals(new BigDecimal("50.0000"), money.balance(alice.user_id, MoneyModule.GWB));
    }

    /** Pays on the payment screen with its first method (Alipay): the payment service's stand-in answers cancelled. */
    private void payOnThePaymentScreen(Intent payIntent) throws Exception {
        // Fails fast when the previous screen started anything other than the payment screen.
        assertEquals(PayTypeActivityV2.class.getName(), payIntent.getComponent().getClassName());
        PayTypeActivityV2 pay = Robolectric.buildActivity(PayTypeActivityV2.class, payIntent).setup().get();
        // The payment method list must have loaded before pressing pay, or there is no method to
        // pay with.
        loaded("apis/payment/get_payment_list.html");
        pay.findViewById(R.id.tv_save).performClick();
        Screens.waitFor(() -> pay.getString(R.string.s_pay_for_failure).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast the screen stays open, so the caller can go on to check that its
        // order is still unpaid.
        assertFalse(pay.isFinishing());
    }

    private static void clickItem(RecyclerView list, int position) {
        // Measuring and laying out at 1080 by 1920 creates view holders for the rows that fit.
        // findViewHolderForAdapterPosition returns null for a row with no holder, so the position
        // must be among the laid-out rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void theWalletShowsTheBalancesAndATopUpEndsUnpaid() throws Exception {
        money.add(alice.user_id, "tz:" + MoneyModule.TZ_WALLET, new BigDecimal("3.5"));
        WalletActivityV2 wallet = Robolectric.buildActivity(WalletActivityV2.class, WalletActivityV2.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        loaded("api/v196.blockchain/bc_getuser_wallet.html");
        assertEquals("100", ((TextView) wallet.findViewById(R.id.tv_wallet_money)).getText().toString());
        // The adapter holds a header row plus one row per token wallet, so subtracting one leaves
        // Alice's single token wallet.
        assertEquals(1, ((RecyclerView) wallet.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() - 1);   // the token wallet under the header

        wallet.findViewById(R.id.tv_top_up).performClick();
        // The recharge screen is built from the intent the wallet's top-up button started.
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        ((EditText) recharge.findViewById(R.id.et_inpu_recharge_money)).setText("50");
        recharge.findViewById(R.id.tv_save).performClick();
        payOnThePaymentScreen(shadowOf(recharge).getNextStartedActivity());
        // Still the seeded 100 because the payment did not go through.
        assertEquals(new BigDecimal("100"), money.balance(alice.user_id, MoneyModule.CHANGE));
        // The first order is the one this top-up created: its kind is recharge and it stays
        // unpaid.
        assertEquals("recharge", money.orders().get(0).get("kind"));
        assertEquals(false, money.orders().get(0).get("paid"));
    }

    @Test
    public void aTopUpByWeChatFastPayOpensThePaymentServicesPage() throws Exception {
        // Replaces the payment list reply with a single WeChat fast pay entry, so that method is
        // the one tv_save pays with.
        server.on("apis/payment/get_payment_list.html", r -> java.util.Map.of("data", List.of(java.util.Map.of(
                "name", "WeChat fast pay", "icon", "", "pay_type", PayTypeActivityV2.FASTPAY_WX))));
        String page = server.baseUrl() + "mobile/fastpay/order.html";                 // the payment service's page for the order
        // The order reply carries an order id and a web URL; the test checks that this URL is what
        // the app opens.
        server.on("api/paymentv2/pay_order.html", r -> java.util.Map.of("oid", "fp1", "weburl", page));
        PayTypeActivityV2 pay = Robolectric.buildActivity(PayTypeActivityV2.class, PayTypeActivityV2.getIntent(
                RuntimeEnvironment.getApplication(), 50, PayTypeActivityV2.PAY_SCENARIO_SMALL_CHANGE)).setup().get();
        loaded("apis/payment/get_payment_list.html");
        pay.findViewById(R.id.tv_save).performClick();
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
        // The started screen receives the page inside a WebParameterVo extra named webParameterVo.
        assertEquals(page, ((com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo) next[0].getSerializableExtra("webParameterVo")).loadUrl);
    }

    @Test
    public void buyingVipReachesPaymentAndEndsUnpaid() throws Exception {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, VipActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        loaded("api/v216.user_vip/get_vip_page_info.html");
        // Picks the plan at adapter position 1, the second one; the order below must carry that
        // plan's price.
        clickItem(vip.findViewById(R.id.rl_vip_money), 1);
        vip.findViewById(R.id.tv_vip_clicks).performClick();
        assertEquals(vip.getString(R.string.s_ldbty), ShadowToast.getTextOfLatestToast());   // the agreement must be ticked
        // Idling after each click lets the next click be taken.
        ShadowLooper.idleMainLooper();
        vip.findViewById(R.id.iv_vip_t_agreement).performClick();
        ShadowLooper.idleMainLooper();
        vip.findViewById(R.id.tv_vip_clicks).performClick();
        payOnThePaymentScreen(shadowOf(vip).getNextStartedActivity());
        assertEquals("vip", money.orders().get(0).get("kind"));
        // The order records its amount as the string 80.00, not as a number.
        assertEquals("80.00", money.orders().get(0).get("amount"));
    }

    @Test
    public void becomingAnAdvertiserMemberReachesPaymentAndEndsUnpaid() throws Exception {
        AdvertiserMemberActivity adver = Robolectric.buildActivity(AdvertiserMemberActivity.class,
                AdvertiserMemberActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The payment list request is expected before the membership info request; each wait
        // starts only after the one before it ends.
        loaded("apis/payment/get_payment_list.html");
        loaded("api/v180.adver/get_user_vip_info.html");
        adver.findViewById(R.id.tv_ad_pay).performClick();
        Screens.waitFor(() -> adver.getString(R.string.s_pay_for_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("adver", money.orders().get(0).get("kind"));
        assertEquals(false, money.orders().get(0).get("paid"));
    }

    @Test
    public void paidRealNameReachesPaymentAndEndsUnpaid() throws Exception {
        alice.auth_status = 2;   // real-name check open, its fee not paid
        RealActivity real = Robolectric.buildActivity(RealActivity.class, RealActivity.getIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
        // This path has no .html suffix, matching the form in which the server records it.
        loaded("api/user_auth/get_auth_pay_info");
        // The agreement must be ticked before the pay button goes on.
        real.findViewById(R.id.ll_agreement_s).performClick();
        ShadowLooper.idleMainLooper();
        real.findViewById(R.id.tv_start_pay).performClick();
        payOnThePaymentScreen(shadowOf(real).getNextStartedActivity());
        assertEquals("9.90", money.orders().get(0).get("amount"));
        // Status 2 is unchanged because the fee was never paid.
        assertEquals(2, alice.auth_status);
    }

    @Test
    public void invitationsShowMyCodeAndInviteesAndThePosterSaves() throws Exception {
        Store.User carol = Accounts.register(server, "13800000003", "Carol");
        // Set on the stored user after registration, which ties Carol to Alice as her inviter.
        carol.invite_phone = alice.phone;
        InvitationActivity invitation = Robolectric.buildActivity(InvitationActivity.class, InvitationActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        loaded("api/invite/get_inviter_list.html");
        assertEquals(alice.phone, ((TextView) invitation.findViewById(R.id.tv_invitation_code)).getText().toString());
        // Carol is the only invitee, so the count shows 1.
        assertEquals("1", ((TextView) invitation.findViewById(R.id.tv_invite_number)).getText().toString());
        RecyclerView list = invitation.findViewById(R.id.mRecyclerView);
        Screens.waitFor(() -> list.getAdapter().getItemCount() >= 1);

        InvitationPosterActivityV2 poster = Robolectric.buildActivity(InvitationPosterActivityV2.class,
                InvitationPosterActivityV2.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        loaded("api/invite/get_invite_base_info.html");
        // The poster is shown in a dialog; the code and the QR are read from that dialog, not from
        // the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(alice.phone, ((TextView) dialog.findViewById(R.id.tv_invitation_code)).getText().toString());
        // The QR image is read back to its text, so the test checks the encoded link and not only
        // the visible code.
        String url = Screens.qrText(dialog.findViewById(R.id.iv_poster));
        assertTrue(url, url.endsWith("invite_phone=" + alice.phone));
        dialog.findViewById(R.id.tv_save).performClick();                  // asks for the photos permission
        shadowOf(poster).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        // After the permission is granted, the screen's result callback is called directly with
        // that grant, which lets the save go ahead.
        poster.onRequestPermissionsResult(33, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(poster.getString(R.string.s_save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payingByTheCollectQrMovesTheTokensAtOnce() throws Exception {
        // Names the token wallet that the collect screen takes as its argument.
        WalletVo.BlockchainListDTO tokens = new WalletVo.BlockchainListDTO();
        tokens.qianbao_id = MoneyModule.TZ_WALLET;
        tokens.qianbao_name = "Token wallet";
        tokens.theme_color = "#3A7BD5";
        QrCollectionActivity collect = Robolectric.buildActivity(QrCollectionActivity.class,
                QrCollectionActivity.getIntent(RuntimeEnvironment.getApplication(), QrCollectionActivity.TYPE_TZ, tokens)).setup().get();
        // The QR holds JSON that parses into a QrVo; this parsed value is what the paying screen
        // receives.
        QrVo scanned = new Gson().fromJson(Screens.qrText(collect.findViewById(R.id.iv_qr)), QrVo.class);
        assertEquals(alice.user_id, scanned.user_id);

        money.add(bob.user_id, "tz:" + MoneyModule.TZ_WALLET, new BigDecimal("10"));
        // Bob gets his own password, so the 654321 typed below is his and not Alice's.
        money.setPaymentPwd(bob.user_id, "654321");
        Accounts.signIn(server, bob);
        QrTransferActivity pay = Robolectric.buildActivity(QrTransferActivity.class, QrTransferActivity.getIntent(RuntimeEnvironment.getApplication(), scanned)).setup().get();
        loaded("api/v196.blockchain_transfer_accounts/get_transition_user_info.html");
        assertEquals("Alice", ((TextView) pay.findViewById(R.id.et_input_mgc_name)).getText().toString());
        ((EditText) pay.findViewById(R.id.et_input_transfer_amounts)).setText("2.5");
        pay.findViewById(R.id.tv_transfers).performClick();
        // The pay click first fetches the server time, and the password dialog is looked for only
        // after that request.
        loaded("api/common/get_server_time.html");
        typePassword("654321");
        // Polled until Alice's token balance is above zero, which marks the server-side transfer
        // as done.
        Screens.waitFor(() -> money.balance(alice.user_id, "tz:" + MoneyModule.TZ_WALLET).signum() > 0);
        assertEquals(new BigDecimal("2.5000"), money.balance(alice.user_id, "tz:" + MoneyModule.TZ_WALLET));
        // 10 - 2.5 = 7.5000 for Bob and 0 + 2.5 = 2.5000 for Alice.
        assertEquals(new BigDecimal("7.5000"), money.balance(bob.user_id, "tz:" + MoneyModule.TZ_WALLET));
    }

    @Test
    public void payingByTheChangeCollectQrMovesTheChangeAtOnce() throws Exception {
        QrCollectionActivity collect = Robolectric.buildActivity(QrCollectionActivity.class,
                QrCollectionActivity.getIntent(RuntimeEnvironment.getApplication(), QrCollectionActivity.TYPE_CHANGE)).setup().get();
        QrVo scanned = new Gson().fromJson(Screens.qrText(collect.findViewById(R.id.iv_qr)), QrVo.class);
        assertEquals(alice.user_id, scanned.user_id);

        money.add(bob.user_id, MoneyModule.CHANGE, new BigDecimal("10"));
        money.setPaymentPwd(bob.user_id, "654321");
        Accounts.signIn(server, bob);
        CollectionActivity pay = Robolectric.buildActivity(CollectionActivity.class, CollectionActivity.getIntent(RuntimeEnvironment.getApplication(), scanned)).setup().get();
        ((EditText) pay.findViewById(R.id.et_input_transfer_amounts)).setText("2.5");
        pay.findViewById(R.id.tv_transfers).performClick();
        loaded("api/common/get_server_time.html");
        typePassword("654321");
        Screens.waitFor(pay::isFinishing);
        // 100 + 2.5 = 102.5000 for Alice and 10 - 2.5 = 7.5000 for Bob.
        assertEquals(new BigDecimal("102.5000"), money.balance(alice.user_id, MoneyModule.CHANGE));
        assertEquals(new BigDecimal("7.5000"), money.balance(bob.user_id, MoneyModule.CHANGE));
    }

    @Test
    public void aLoneDecimalPointInTheCollectAmountIsNoAmount() throws Exception {
        QrVo scanned = new QrVo();
        scanned.user_id = bob.user_id;
        CollectionActivity pay = Robolectric.buildActivity(CollectionActivity.class, CollectionActivity.getIntent(RuntimeEnvironment.getApplication(), scanned)).setup().get();
        ((EditText) pay.findViewById(R.id.et_input_transfer_amounts)).setText(".");
        pay.findViewById(R.id.tv_transfers).performClick();
        // The toast on the click itself shows the amount was refused before any dialog or request.
        assertEquals(pay.getString(R.string.s_p_input_transfer_amount), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLiveIncomeListLoads() throws Exception {
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class, MyIncomeActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        loaded("api/small_change/get_live_income.html");
        assertEquals("0.00", ((TextView) income.findViewById(R.id.tv_remaining)).getText().toString());
    }

    @Test
    public void bindingABankCardRegistersTheAccountAndAsksForTheSmsCode() throws Exception {
        BillingBankCardWithdrawalActivity bind = Robolectric.buildActivity(BillingBankCardWithdrawalActivity.class,
                BillingBankCardWithdrawalActivity.getIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        // The screen's register request must be answered before the form is filled and submitted.
        loaded("api/user_bankcard_fast_pay/get_user_register_withdraw_account.html");
        ((EditText) bind.findViewById(R.id.et_input_user_names)).setText("Alice Li");
        ((EditText) bind.findViewById(R.id.et_input_user_phone)).setText(alice.phone);
        ((EditText) bind.findViewById(R.id.et_input_user_id_card)).setText("110101199001011234");
        bind.selectedItem(1, "2020", "01", "01", 0, 0, 0);      // the ID card's validity, from the date wheel
        bind.selectedItem(2, "2040", "01", "01", 20, 0, 0);
        ((EditText) bind.findViewById(R.id.et_input_user_back_card_no)).setText("6222020200112233445");
        bind.isExplanation("ICBC", "Industrial and Commercial Bank of China");   // the bank list's choice
        bind.findViewById(R.id.tv_bind_width).performClick();
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(bind).getNextStartedActivity()) != null);
        assertEquals(BillingBackSenCodeActivity.class.getName(), next[0].getComponent().getClassName());
        // The card and holder are stored before the SMS code is confirmed; only the bound flag
        // waits for the code.
        assertEquals("6222020200112233445", money.card(alice.user_id).get("bank_card_no"));
        assertEquals("Alice Li", money.card(alice.user_id).get("user_name"));

        BillingBackSenCodeActivity code = Robolectric.buildActivity(BillingBackSenCodeActivity.class, next[0]).setup().get();
        ((EditText) code.findViewById(R.id.et_sms_input_code)).setText(server.store.smsCode(alice.country_code, alice.phone));
        code.findViewById(R.id.tv_sms_confirm).performClick();
        Screens.waitFor(code::isFinishing);
        // Result code 1 is what the code screen sets when it finishes after a confirmation.
        assertEquals(1, shadowOf(code).getResultCode());
        // Confirming the SMS code marks the card as bound.
        assertEquals(true, money.card(alice.user_id).get("bound"));
    }

    @Test
    public void withdrawingFromTheWalletTakesTheAmountFromTheChange() throws Exception {
        // The card is bound through the money module directly, so the withdrawal screen finds it
        // bound without going through the binding screens.
        money.bindCard(alice.user_id, "ICBC", "6222020200112233445");
        WalletActivityV2 wallet = Robolectric.buildActivity(WalletActivityV2.class, WalletActivityV2.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        loaded("api/v196.blockchain/bc_getuser_wallet.html");
        wallet.findViewById(R.id.tv_withdrawal).performClick();
        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        loaded("api/user_bankcard_fast_pay/get_user_bind_df_card_info.html");
        // The account line joins the bank name and the card number with a space.
        assertEquals("ICBC 6222020200112233445", ((TextView) withdrawal.findViewById(R.id.tv_withdrawal_account)).getText().toString());
        ((EditText) withdrawal.findViewById(R.id.et_withdrawal_money)).setText("30");
        withdrawal.findViewById(R.id.tv_withdrawal_submit).performClick();
        typePassword("123456");
        Screens.waitFor(withdrawal::isFinishing);
        // The withdrawal screen finishes with result code 1 once the server accepts the
        // withdrawal.
        assertEquals(1, shadowOf(withdrawal).getResultCode());
        // 100 - 30 = 70.0000 is taken from the change balance.
        assertEquals(new BigDecimal("70.0000"), money.balance(alice.user_id, MoneyModule.CHANGE));
    }
}

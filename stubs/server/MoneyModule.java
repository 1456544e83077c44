/*
 * Stand-in for the app server's money endpoints (part of the AppServer stand-in): each user's balances in
 * the currencies the app names (change, tokens per wallet, shopping coins, points, YPT) and the payment
 * password; red envelopes (sending takes the amount from the sender, opening gives the opener a share
 * until the count runs out, details list who got what); transfers (held until accepted or returned);
 * the wallet, top-up and payment (a billing service: orders are made, payment answers unpaid), bank card
 * and withdrawal, collect QR and QR transfer, live income, invitations, VIP, advertiser membership and
 * paid real-name. Red envelope and transfer messages go to the chat through the IM stand-in, sent as
 * the payer, as the real server does through the IM's REST API.
 */
package server;

import com.example.chaoyun.util.RsaDataCrypto;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.v2.LocalIMServer;
import com.tencent.imsdk.v2.V2TIMMessageManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MoneyModule {

    /** Error code the app reads as a wrong payment password. */
    static final int WRONG_PWD = 30004;

    public static final String CHANGE = "change";
    public static final String GWB = "gwb";
    public static final String JIFEN = "jifen";
    public static final String YPT = "ypt";
    /** Token wallets are "tz:" + qianbao_id; the server offers one. */
    public static final String TZ_WALLET = "1";

    /** A sent red envelope. */
    static class Envelope {
        String sid;
        String currency;
        String stem;      // method name part: small_change, gouwubi, block_chain(_196), yptlq
        String from;
        boolean group;
        String target;
        String title;
        BigDecimal total;
        int count;
        List<BigDecimal> shares = new ArrayList<>();
        Map<String, BigDecimal> opened = new LinkedHashMap<>();
        Map<String, Long> openTime = new LinkedHashMap<>();
        boolean confirmed;
    }

    /** A transfer, held until the receiver accepts it or returns it. */
    static class Transfer {
        String tid;
        String currency;
        String stem;
        String from;
        String to;
        String title;
        BigDecimal amount;
        int state;        // 0 waiting, 1 accepted, 2 returned
        long time = System.currentTimeMillis();
        long updated;
    }

    /** The money state of one server. */
    public static class Money {
        final Map<String, Map<String, BigDecimal>> balances = new LinkedHashMap<>();
        final Map<String, String> paymentPwd = new LinkedHashMap<>();
        final Map<String, Envelope> envelopes = new LinkedHashMap<>();
        final Map<String, Transfer> transfers = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> cards = new LinkedHashMap<>();
        final List<Map<String, Object>> orders = new ArrayList<>();
        final SecureRandom random = new SecureRandom();
        int next = 1;

        public synchronized BigDecimal balance(String userId, String currency) {
            Map<String, BigDecimal> b = balances.get(userId);
            BigDecimal v = b == null ? null : b.get(currency);
            return v == null ? BigDecimal.ZERO : v;
        }

        /** Credits (or with a negative amount debits) the user's balance. */
        public synchronized void add(String userId, String currency, BigDecimal amount) {
            balances.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(currency, balance(userId, currency).add(amount));
        }

        /** Sets the user's payment password (what the user did in the password screens). */
        public synchronized void setPaymentPwd(String userId, String pwd) {
            paymentPwd.put(userId, pwd);
        }

        public synchronized boolean hasPaymentPwd(String userId) {
            return paymentPwd.containsKey(userId);
        }

        /** The orders made; none gets paid, as the payment services' stand-ins answer cancelled. */
        public synchronized List<Map<String, Object>> orders() {
            return new ArrayList<>(orders);
        }

        /** The user's withdrawal account and bank card, or null. */
        public synchronized Map<String, Object> card(String userId) {
            return cards.get(userId);
        }

        /** Gives the user a confirmed withdrawal card (what the user did in the card screens). */
        public synchronized void bindCard(String userId, String bankName, String bankCardNo) {
            Map<String, Object> card = cards.computeIfAbsent(userId, k -> new LinkedHashMap<>());
            card.put("bank_name", bankName);
            card.put("bank_card_no", bankCardNo);
            card.put("bound", true);
        }

        synchronized String nextId(String prefix) {
            return prefix + System.currentTimeMillis() + (next++);
        }

        /** Checks the password and the balance, then takes the amount. */
        synchronized void pay(String userId, String currency, BigDecimal amount, String pwd) throws AppServer.Failure {
            String set = paymentPwd.get(userId);
            if (set == null) {
                throw new AppServer.Failure(400, "please set a payment password first");
            }
            if (!set.equals(pwd)) {
                throw new AppServer.Failure(WRONG_PWD, "wrong payment password");
            }
            if (amount.signum() <= 0) {
                throw new AppServer.Failure(400, "the amount must be more than 0");
            }
            if (balance(userId, currency).compareTo(amount) < 0) {
                throw new AppServer.Failure(400, "insufficient balance");
            }
            add(userId, currency, amount.negate());
        }
    }

    private static final Map<Store, Money> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    /** The money state of the server (created with it). */
    public static Money of(AppServer server) {
        return STATES.computeIfAbsent(server.store, k -> new Money());
    }

    public static void register(AppServer server) {
        Store store = server.store;
        Money money = of(server);

        // Balances
        server.on("api/user_money/get_user_money_wallet_setting.html", r -> {
            Store.User u = store.signedIn(r);
            Map<String, Object> setting = StartModule.map("wallet_switch", 1, "wallet_recharge_fun", 1);
            setting.put("wallet_withdraw_fun", 1);
            setting.put("wallet_qrcode_state", 1);
            return StartModule.map("balance", money.balance(u.user_id, CHANGE), "setting", setting);
        });
        server.on("api/v196.blockchain/bc_getuser_wallet.html", r -> {
            Store.User u = store.signedIn(r);
            Map<String, Object> w = StartModule.map("qianbao_id", TZ_WALLET, "qianbao_name", "Token wallet");
            w.put("wallet_unit", "TZ");
            w.put("theme_color", "#3A7BD5");
            w.put("sys_wallet", money.balance(u.user_id, "tz:" + TZ_WALLET));
            w.put("origin_wallet", 0);
            w.put("hongbao_one_max", 200);     // the limits and charges the pages read of a picked wallet, as tz_config's
            w.put("transfer_one_max", 50000);
            w.put("open_service_charge", 0);
            List<Object> list = new ArrayList<>();
            list.add(w);
            return StartModule.map("blockchain_list", list);
        });
        server.on("api/v196.blockchain/bc_open_wallet.html", r -> {
            store.signedIn(r);
            return null;
        });

        // Red envelopes: one family of endpoints per currency
        String[][] families = {
                {"api/red_envelope/", CHANGE, "send_%s_small_change_red_envelope", "create_small_change_red_envelop.html"},
                {"api/gouwubi_red_envelope/", GWB, "send_%s_gouwubi_red_envelope", "create_gouwubi_red_envelop.html"},
                {"api/v196.blockchain_red_envelope/", "tz", "send_%s_block_chain_red_envelope_196", "create_block_chain_red_envelop.html"},
                {"api/blockchain_red_envelope/", "tz", "send_%s_block_chain_red_envelope", null},
                {"api/ypt_money_red_envelope/", YPT, "send_%s_yptlq_red_envelope", "create_red_envelop.html"},
        };
        for (String[] f : families) {
            String prefix = f[0];
            if (f[3] != null) {
                server.on(prefix + f[3], r -> createEnvelope(money, f[1], f[2], fields(r), store.signedIn(r)));
            }
            server.on(prefix + "get_single_red_envelope_state.html", r -> {
                store.signedIn(r);
                Envelope e = envelope(money, r.param("sid"));
                return StartModule.map("show_confirm", e.confirmed || e.opened.isEmpty() ? 0 : 1, "is_white", e.confirmed ? 1 : 0);
            });
            server.on(prefix + "get_single_red_envelope_detail.html", r -> singleDetail(store, money, store.signedIn(r), envelope(money, r.param("sid"))));
            server.on(prefix + "get_group_red_envelope_click.html", r -> groupDetail(store, money, store.signedIn(r), envelope(money, r.param("sid"))));
            server.on(prefix + "open_single_red_envelope.html", r -> open(store, money, store.signedIn(r), envelope(money, r.param("sid"))));
            server.on(prefix + "open_group_red_envelope.html", r -> open(store, money, store.signedIn(r), envelope(money, r.param("sid"))));
            server.on(prefix + "confirm_single_red_envelope.html", r -> {
                Store.User u = store.signedIn(r);
                Envelope e = envelope(money, fields(r).get("sid"));
                if (!u.user_id.equals(e.from) && !e.opened.containsKey(u.user_id)) {
                    throw new AppServer.Failure(400, "this red envelope is not yours");
                }
                e.confirmed = true;
                return StartModule.map("show_confirm", 0, "is_white", 1);
            });
        }

        // Transfers: create, details, accept, return
        String[][] transfers = {
                {"api/transfer_accounts/", CHANGE, "%s_small_change_transfer_accounts", "create_small_change.html", "get_transfer_detail.html", "confirm_small_change.html", "return_small_change.html"},
                {"api/v196.blockchain_transfer_accounts/", "tz", "%s_block_chain_transfer_accounts_196", "create_transfer_accounts.html", "get_transfer_detail.html", "confirm_transfer_accounts.html", "return_transfer_accounts.html"},
                {"api/blockchain_transfer_accounts/", "tz", "%s_block_chain_transfer_accounts", null, "get_transfer_detail.html", "confirm_transfer_accounts.html", "return_transfer_accounts.html"},
                {"api/v227.gouwubi_transfer_account/", GWB, "%s_gouwubi_transfer_accounts", "create_transfer_accounts.html", "get_transfer_detail.html", "confirm_transfer_accounts.html", "return_transfer_accounts.html"},
                {"api/v227.jifen_transfer_account/", JIFEN, "%s_jifen_transfer_accounts", "create_transfer_accounts.html", "get_transfer_detail.html", "confirm_transfer_accounts.html", "return_transfer_accounts.html"},
                {"api/ypt_money_transfer_account/", YPT, "%s_ypt_money_transfer_accounts", "create_transfer_accounts.html", "get_transfer_detail.html", "confirm_transfer_accounts.html", "return_transfer_accounts.html"},
        };
        for (String[] t : transfers) {
            if (t[3] != null) {
                server.on(t[0] + t[3], r -> createTransfer(money, t[1], t[2], fields(r), store.signedIn(r)));
            }
            server.on(t[0] + t[4], r -> transferDetail(store, store.signedIn(r), transfer(money, r.param("tid"))));
            server.on(t[0] + t[5], r -> settle(money, store.signedIn(r), transfer(money, fields(r).get("tid")), true));
            server.on(t[0] + t[6], r -> settle(money, store.signedIn(r), transfer(money, fields(r).get("tid")), false));
        }
        registerPayments(server, store, money);
    }

    /**
     * The rest of the wallet: payment (orders kept; Alipay and WeChat Pay are outside services whose
     * stand-ins answer cancelled, so every order stays unpaid), VIP, advertiser membership, paid
     * real-name, invitations, live income, QR transfer and the withdrawal account with its bank card.
     */
    static void registerPayments(AppServer server, Store store, Money money) {
        server.on("apis/payment/get_payment_list.html", r -> {
            List<Object> list = new ArrayList<>();
            list.add(StartModule.map("name", "Alipay", "icon", "", "pay_type", "alipay"));
            list.add(StartModule.map("name", "WeChat Pay", "icon", "", "pay_type", "weipay"));
            return StartModule.map("data", list);
        });
        server.on("api/orders_v2/create_virtual_recharge_order.html", r ->
                newOrder(money, store.signedIn(r), "virtual", r.param("smid"), BigDecimal.ZERO));
        server.on("api/v216.user_vip/create_order.html", r -> {
            Store.User u = store.signedIn(r);
            for (Object[] p : VIP_PACKAGES) {
                if (p[0].equals(r.param("tid"))) {
                    return newOrder(money, u, "vip", r.param("tid"), new BigDecimal(p[2].toString()));
                }
            }
            throw new AppServer.Failure(400, "please choose a package");
        });
        server.on("api/v180.adver/create_order.html", r -> {
            Store.User u = store.signedIn(r);
            int i = r.intParam("set_meal_time", -1);
            if (i < 0 || i >= ADVER_MEALS.length) {
                throw new AppServer.Failure(400, "please choose a package");
            }
            return newOrder(money, u, "adver", String.valueOf(i), new BigDecimal(ADVER_MEALS[i][1]));
        });
        server.on("api/paymentv2/pay_order.html", r -> {
            Store.User u = store.signedIn(r);
            Map<String, Object> order;
            synchronized (money) {
                order = findOrder(money, u, r.param("batchcode"));
            }
            if (order == null && ("1".equals(r.param("scene")) || "2".equals(r.param("scene")))) {   // a top-up or real-name fee is ordered as it is paid
                order = newOrder(money, u, "1".equals(r.param("scene")) ? "recharge" : "real_name", "", amount(r.param("money")));
            }
            if (order == null) {
                throw new AppServer.Failure(400, "no such order");
            }
            switch (r.param("pay_type")) {
                case "alipay":
                    // The string carries only the batchcode and the amount, while the Alipay SDK
                    // pays from a signed order string that also holds the app id, the method and a
                    // sign, so Alipay cannot start a payment from it.
                    return StartModule.map("pre_pay_data", "batchcode=" + order.get("batchcode") + "&total_amount=" + order.get("amount"));
                case "weipay":
                    // appid, partnerid and sign stay empty and prepayid is the order's own
                    // batchcode, while WeChat Pay needs a prepay id issued by its own order call
                    // and a request signed with the merchant key, so the WeChat SDK does not pay
                    // this request.
                    Map<String, Object> pre = StartModule.map("appid", "", "partnerid", "", "prepayid", order.get("batchcode"));
                    pre.put("packagex", "Sign=WXPay");
                    pre.put("noncestr", String.valueOf(order.get("batchcode")));
                    pre.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    pre.put("sign", "");
                    return StartModule.map("pre_pay_data", pre);
                default:
                    throw new AppServer.Failure(400, "this payment method is not available");
            }
        });
        server.on("api/paymentv2/get_pay_status_214.html", r -> {
            store.signedIn(r);
            throw new AppServer.Failure(400, "the order has not been paid");
        });
        server.on("api/payment/pay_submit", r -> {
            store.signedIn(r);
            throw new AppServer.Failure(400, "this payment method is not available");
        });
        server.on("api/paymentv2/get_block_chain_total_money.html", r -> {
            store.signedIn(r);
            return StartModule.map("pay_yunbi", amount(r.param("money")));
        });
        AppServer.Endpoint cards = r -> {
            Store.User u = store.signedIn(r);
            List<Object> list = new ArrayList<>();
            synchronized (money) {
                Map<String, Object> card = money.cards.get(u.user_id);
                if (card != null && Boolean.TRUE.equals(card.get("bound"))) {
                    Map<String, Object> row = StartModule.map("id", 1, "bank_name", card.get("bank_name"));
                    row.put("bank_card_no", card.get("bank_card_no"));
                    row.put("icon", "");
                    row.put("prov_name", "");
                    row.put("card_type", 1);
                    list.add(row);
                }
            }
            return StartModule.map("data", list);
        };
        server.on("api/user_bankcard/get_user_bankcard_list", cards);
        server.on("api/user_bankcard/get_user_sign_bankcard_list", cards);

        // VIP, advertiser membership, paid real-name
        server.on("api/v216.user_vip/get_vip_page_info.html", r -> {
            store.signedIn(r);
            Map<String, Object> m = StartModule.map("vip_name", "VIP", "user_vip_tip", "Open VIP for more features");
            m.put("user_vip_status", 0);
            m.put("show_agreement", 1);
            m.put("agreement_url", StartModule.baseUrl(r) + "mobile/aboutus/vip_agreement.html");
            List<Object> rights = new ArrayList<>();
            String[] names = {"Create groups", "Join groups", "Social circle square", "Publish videos"};
            for (int i = 0; i < names.length; i++) {
                rights.add(StartModule.map("name", names[i], "icon", String.valueOf(i + 1)));
            }
            m.put("permission_list", rights);
            List<Object> packages = new ArrayList<>();
            for (Object[] p : VIP_PACKAGES) {
                packages.add(StartModule.map("tid", p[0], "name", p[1], "price", p[2]));
            }
            m.put("tc_list", packages);
            return m;
        });
        server.on("mobile/aboutus/vip_agreement.html", r -> StartModule.page("VIP agreement",
                "VIP rights last for the package bought and are not refunded once used."));
        server.on("api/v180.adver/get_user_vip_info.html", r -> {
            store.signedIn(r);
            List<Object> meals = new ArrayList<>();
            for (String[] m : ADVER_MEALS) {
                Map<String, Object> row = StartModule.map("set_meal_name", m[0], "set_meal_price", m[1]);
                row.put("set_meal_time", m[2]);
                row.put("is_recommend", 0);
                meals.add(row);
            }
            return StartModule.map("adver_name", "Advertiser member", "vip_expire_time_txt", "Not a member yet", "set_meal", meals);
        });
        server.on("mobile/user/adver_agreement.html", r -> StartModule.page("Advertiser membership agreement",
                "Advertiser members may publish ads in the app for the time bought."));
        server.on("api/user_auth/get_auth_pay_info", r -> {
            store.signedIn(r);
            return StartModule.map("pay_money", REAL_NAME_FEE, "show_agreement", "1");
        });
        server.on("mobile/aboutus/user_auth_agreement.html", r -> StartModule.page("Real-name agreement",
                "The real-name check compares your name and ID number with the public register; the fee pays for the check."));

        // Invitations: the invitation code is the inviter's phone, given at registration as invite_phone
        server.on("api/invite/get_invite_base_info.html", r -> {
            Store.User u = store.signedIn(r);
            int invited = invitees(store, u).size();
            Map<String, Object> d = StartModule.map("invitation_code", u.phone, "invited_count", String.valueOf(invited));
            d.put("invite_max_count", String.valueOf(Math.max(0, INVITE_MAX - invited)));
            d.put("show_invited_count", 1);
            d.put("show_invite_max_count", 1);
            Store.User parent = u.invite_phone.isEmpty() ? null : store.userByPhone(u.country_code, u.invite_phone);
            d.put("show_parent_user", parent == null ? 0 : 1);
            if (parent != null) {
                d.put("parent_user", StartModule.map("header_image", parent.header_image, "nick_name", parent.nick_name));
            }
            d.put("share_title", "Join me");
            d.put("share_image", "");
            d.put("share_url", StartModule.baseUrl(r) + "mobile/user/register.html?invite_phone=" + u.phone);
            d.put("share_description", "Register with my invitation code " + u.phone);
            return StartModule.map("data", d);
        });
        server.on("api/invite/get_inviter_list.html", r -> {
            Store.User u = store.signedIn(r);
            List<Object> list = new ArrayList<>();
            int after = r.intParam("next_id", 0);
            for (Store.User v : invitees(store, u)) {
                int id = Integer.parseInt(v.user_id);
                if (id > after && list.size() < 20) {
                    Map<String, Object> row = StartModule.map("id", id, "user_id", v.user_id);
                    row.put("nick_name", v.nick_name);
                    row.put("header_image", v.header_image);
                    list.add(row);
                }
            }
            return StartModule.map("page_size", 20, "list", list);
        });
        server.on("mobile/user/register.html", r -> StartModule.page("Register",
                "Install the app and register with the invitation code " + r.param("invite_phone") + "."));

        // Live income: gifts received in live rooms (none are kept by this stand-in)
        server.on("api/small_change/get_live_income.html", r -> {
            store.signedIn(r);
            Map<String, Object> m = StartModule.map("util", "", "balance_gift", "0.00", "has_more_data", 0);
            m.put("next_id", 0);
            m.put("list", new ArrayList<>());
            return m;
        });

        // QR transfer: the payer scans the payee's collect QR (user_id, qianbao_id) and pays at once
        server.on("api/v196.blockchain_transfer_accounts/get_transition_user_info.html", r -> {
            store.signedIn(r);
            Store.User payee = store.userById(r.param("user_id"));
            if (payee == null) {
                throw new AppServer.Failure(400, "no such user");
            }
            Map<String, Object> info = StartModule.map("symbol", "TZ", "header_image", payee.header_image);
            info.put("nick_name", payee.nick_name);
            info.put("qianbao_name", "Token wallet");
            info.put("open_service_charge", 0);
            info.put("service_charge_rate_calc", 0);
            info.put("service_charge_rate_view", "0%");
            return StartModule.map("user_info", info);
        });
        server.on("api/v196.blockchain_transfer_accounts/create_qrcode_transition.html", r -> {
            Store.User u = store.signedIn(r);
            Map<String, String> f = fields(r);
            Store.User payee = store.userById(f.getOrDefault("to_user_id", ""));
            if (payee == null || payee == u) {
                throw new AppServer.Failure(400, "no receiver");
            }
            String currency = currency("tz", f);
            BigDecimal amount = amount(f.getOrDefault("money", ""));
            synchronized (money) {
                money.pay(u.user_id, currency, amount, f.get("pay_pwd"));
                money.add(payee.user_id, currency, amount);
            }
            return null;
        });
        // The same from the change balance, paying a scanned change collect QR (wrong password: 30004)
        server.on("api/user_money/create_qrcode_transition.html", r -> {
            Store.User u = store.signedIn(r);
            Map<String, String> f = fields(r);
            Store.User payee = store.userById(f.getOrDefault("to_user_id", ""));
            if (payee == null || payee == u) {
                throw new AppServer.Failure(400, "no receiver");
            }
            BigDecimal amount = amount(f.getOrDefault("money", ""));
            synchronized (money) {
                money.pay(u.user_id, CHANGE, amount, f.get("pay_pwd"));
                money.add(payee.user_id, CHANGE, amount);
            }
            return null;
        });

        // Withdrawal account: registration (identity) and the bank card, confirmed by an SMS code
        server.on("api/user_bankcard_fast_pay/get_user_register_withdraw_account.html", r -> {
            Store.User u = store.signedIn(r);
            synchronized (money) {
                Map<String, Object> card = money.cards.get(u.user_id);
                return StartModule.map("is_register", card == null ? "0" : "1",
                        "is_bind_card", card != null && Boolean.TRUE.equals(card.get("bound")) ? "1" : "0");
            }
        });
        server.on("api/user_bankcard_fast_pay/create_df_account.html", r -> {
            Store.User u = store.signedIn(r);
            Map<String, String> f = fields(r);
            if (f.getOrDefault("user_name", "").isEmpty() || f.getOrDefault("id_card_no", "").length() < 15
                    || f.getOrDefault("phone", "").isEmpty()) {
                throw new AppServer.Failure(400, "the name, phone or ID number is not valid");
            }
            Map<String, Object> card = new LinkedHashMap<>(f);
            card.put("bound", false);
            synchronized (money) {
                money.cards.put(u.user_id, card);
            }
            return null;
        });
        server.on("api/user_bankcard_fast_pay/user_bind_df_bankcard.html", r -> {
            Store.User u = store.signedIn(r);
            Map<String, String> f = fields(r);
            synchronized (money) {
                Map<String, Object> card = money.cards.get(u.user_id);
                if (card == null) {
                    throw new AppServer.Failure(400, "please register the withdrawal account first");
                }
                if (f.getOrDefault("bank_card_no", "").length() < 12 || f.getOrDefault("bank", "").isEmpty()) {
                    throw new AppServer.Failure(400, "the bank card is not valid");
                }
                card.put("bank_card_no", f.get("bank_card_no"));
                card.put("bank_name", f.get("bank_name"));
                card.put("bank", f.get("bank"));
                store.newSmsCode(u.country_code, String.valueOf(card.get("phone")));   // the code that confirms the card
                return StartModule.map("adddata1", "df" + u.user_id, "phone", card.get("phone"));
            }
        });
        server.on("api/user_bankcard_fast_pay/get_user_bind_df_card_info.html", r -> {
            Store.User u = store.signedIn(r);
            synchronized (money) {
                Map<String, Object> card = money.cards.get(u.user_id);
                if (card == null) {
                    throw new AppServer.Failure(400, "no withdrawal account");
                }
                Map<String, Object> m = StartModule.map("bank_card_username", card.get("user_name"), "bank_card_userphone", card.get("phone"));
                for (String k : new String[]{"id_card_no", "id_card_no_start", "id_card_no_end", "id_card_no_date_type", "bank_card_no", "bank_name"}) {
                    m.put(k, card.get(k));
                }
                return m;
            }
        });
        server.on("api/user_bankcard_fast_pay/user_un_df_bind_bankcard.html", r -> {
            Store.User u = store.signedIn(r);
            synchronized (money) {
                Map<String, Object> card = money.cards.get(u.user_id);
                if (card == null || !Boolean.TRUE.equals(card.get("bound"))) {
                    throw new AppServer.Failure(400, "no bank card is bound");
                }
                card.put("bound", false);
                card.remove("bank_card_no");
            }
            return null;
        });
        // The stand-in's own name (the code names none): the SMS code sent by user_bind_df_bankcard confirms the card
        server.on("api/user_bankcard_fast_pay/user_bind_df_bankcard_confirm.html", r -> {
            Store.User u = store.signedIn(r);
            synchronized (money) {
                Map<String, Object> card = money.cards.get(u.user_id);
                if (card == null || !card.containsKey("bank_card_no")) {
                    throw new AppServer.Failure(400, "please bind a bank card first");
                }
                if (!store.checkSmsCode(u.country_code, String.valueOf(card.get("phone")), r.param("code"))) {
                    throw new AppServer.Failure(400, "wrong verification code");
                }
                card.put("bound", true);
            }
            return null;
        });
        // The stand-in's own name (the code names none): a withdrawal from the change to the bound card
        server.on("api/user_bankcard_fast_pay/user_withdraw.html", r -> {
            Store.User u = store.signedIn(r);
            synchronized (money) {
                Map<String, Object> card = money.cards.get(u.user_id);
                if (card == null || !Boolean.TRUE.equals(card.get("bound"))) {
                    throw new AppServer.Failure(400, "please bind a withdrawal bank card first");
                }
                money.pay(u.user_id, CHANGE, amount(r.param("amount")), r.param("payment_pwd"));
            }
            return null;
        });
    }

    static final Object[][] VIP_PACKAGES = {{"1", "1 month", 30}, {"2", "3 months", 80}, {"3", "12 months", 298}};
    static final String[][] ADVER_MEALS = {{"1 month", "99", "1"}, {"12 months", "999", "12"}};
    static final double REAL_NAME_FEE = 9.9;
    static final int INVITE_MAX = 100;

    static List<Store.User> invitees(Store store, Store.User u) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User v : store.users()) {
            if (u.phone.equals(v.invite_phone)) {
                list.add(v);
            }
        }
        return list;
    }

    /** A new order of the user, unpaid. */
    static Map<String, Object> newOrder(Money money, Store.User u, String kind, String item, BigDecimal amount) {
        synchronized (money) {
            Map<String, Object> o = StartModule.map("batchcode", money.nextId("dd"), "is_finish", 0);
            o.put("user_id", u.user_id);
            o.put("kind", kind);
            o.put("item", item);
            o.put("amount", money(amount));
            o.put("paid", false);
            money.orders.add(o);
            return o;
        }
    }

    static Map<String, Object> findOrder(Money money, Store.User u, String batchcode) {
        for (Map<String, Object> o : money.orders) {
            if (o.get("batchcode").equals(batchcode) && o.get("user_id").equals(u.user_id)) {
                return o;
            }
        }
        return null;
    }

    /** The request's fields, with those sealed in rand_str (SignBuilder) read back. */
    static Map<String, String> fields(AppServer.Request r) {
        Map<String, String> all = new LinkedHashMap<>(r.params);
        String sealed = r.param("rand_str");
        if (!sealed.isEmpty()) {
            String json = RsaDataCrypto.decrypt(sealed, RsaDataCrypto.getPrivateKey(RsaDataCrypto.PRIVATE_KEY));
            Map<String, Object> m = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
            for (Map.Entry<String, Object> e : m.entrySet()) {
                Object v = e.getValue();
                all.put(e.getKey(), v instanceof Double && (Double) v == Math.rint((Double) v) && !e.getKey().equals("amount")
                        ? String.valueOf(((Double) v).longValue()) : String.valueOf(v));
            }
        }
        return all;
    }

    static BigDecimal amount(String s) throws AppServer.Failure {
        try {
            return new BigDecimal(s.trim()).setScale(4, RoundingMode.DOWN);
        } catch (RuntimeException e) {
            throw new AppServer.Failure(400, "please enter the amount");
        }
    }

    static String currency(String base, Map<String, String> f) {
        return base.equals("tz") ? "tz:" + (f.getOrDefault("qianbao_id", "").isEmpty() ? TZ_WALLET : f.get("qianbao_id")) : base;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.DOWN).toPlainString();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Sends a custom message (the app's {"method":..,"sid":..} payload) from one user to a user or a group. */
    static void sendCustom(String from, String toUser, String toGroup, Map<String, Object> payload) {
        V2TIMMessageManager m = LocalIMServer.messageManagerOf(from);
        byte[] data = new Gson().toJson(payload).getBytes(StandardCharsets.UTF_8);
        m.sendMessage(m.createCustomMessage(data), toGroup == null ? toUser : null, toGroup, 0, false, null, null);
    }

    // ---- red envelopes ----

    /** target_type 1: one user (target_id), 2: a group; amount_rule 1: the amount is split at random, 2: each gets the amount. */
    static Object createEnvelope(Money money, String base, String method, Map<String, String> f, Store.User u) throws AppServer.Failure {
        boolean group = "2".equals(f.get("target_type"));
        String target = f.getOrDefault("target_id", "");
        if (target.isEmpty()) {
            throw new AppServer.Failure(400, "no receiver");
        }
        int count = 1;
        try {
            count = group ? Integer.parseInt(f.getOrDefault("envelope_qty", "1")) : 1;
        } catch (NumberFormatException ignored) {
        }
        if (count < 1) {
            throw new AppServer.Failure(400, "please enter the number of red envelopes");
        }
        BigDecimal amount = amount(f.getOrDefault("amount", ""));
        boolean each = group && "2".equals(f.get("amount_rule"));
        BigDecimal total = each ? amount.multiply(BigDecimal.valueOf(count)) : amount;
        long cents = total.movePointRight(2).longValue();
        if (cents < count) {
            throw new AppServer.Failure(400, "each red envelope needs at least 0.01");
        }
        Envelope e = new Envelope();
        synchronized (money) {
            money.pay(u.user_id, currency(base, f), total, f.get("payment_pwd"));
            e.sid = money.nextId("hb");
            e.currency = currency(base, f);
            e.stem = method;
            e.from = u.user_id;
            e.group = group;
            e.target = target;
            e.title = f.getOrDefault("title", "");
            e.total = total;
            e.count = count;
            if (each) {
                for (int i = 0; i < count; i++) {
                    e.shares.add(amount);
                }
            } else {
                // every share gets a cent, the rest is dealt out at random
                long[] c = new long[count];
                long rest = cents - count;
                for (int i = 0; i < count; i++) {
                    long give = i == count - 1 ? rest : (long) (money.random.nextDouble() * rest * 2 / (count - i));
                    give = Math.min(give, rest);
                    c[i] = 1 + give;
                    rest -= give;
                }
                for (long v : c) {
                    e.shares.add(BigDecimal.valueOf(v, 2));
                }
            }
            money.envelopes.put(e.sid, e);
        }
        Map<String, Object> payload = StartModule.map("method", String.format(method, group ? "group" : "single"), "sid", e.sid);
        payload.put("title", e.title);
        payload.put("brief", "[Red envelope]");
        payload.put("send_user_id", u.user_id);
        sendCustom(u.user_id, group ? null : target, group ? target : null, payload);
        return StartModule.map("sid", e.sid);
    }

    static Envelope envelope(Money money, String sid) throws AppServer.Failure {
        synchronized (money) {
            Envelope e = money.envelopes.get(sid);
            if (e == null) {
                throw new AppServer.Failure(400, "no such red envelope");
            }
            return e;
        }
    }

    static Object open(Store store, Money money, Store.User u, Envelope e) throws AppServer.Failure {
        synchronized (money) {
            if (!e.group && u.user_id.equals(e.from)) {
                throw new AppServer.Failure(400, "the receiver opens this red envelope");
            }
            if (e.opened.containsKey(u.user_id)) {
                throw new AppServer.Failure(400, "you have opened this red envelope");
            }
            if (e.shares.isEmpty()) {
                throw new AppServer.Failure(400, "all red envelopes have been taken");
            }
            BigDecimal share = e.shares.remove(0);
            e.opened.put(u.user_id, share);
            e.openTime.put(u.user_id, System.currentTimeMillis());
            money.add(u.user_id, e.currency, share);
            return null;
        }
    }

    static List<Map<String, Object>> openList(Store store, Envelope e) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> o : e.opened.entrySet()) {
            Store.User who = store.userById(o.getKey());
            Map<String, Object> row = StartModule.map("header_image", who == null ? "" : who.header_image, "nick_name", who == null ? o.getKey() : who.nick_name);
            row.put("amount", money(o.getValue()));
            row.put("open_time", time(e.openTime.get(o.getKey())));
            list.add(row);
        }
        return list;
    }

    static Map<String, Object> detailCommon(Store store, Store.User me, Envelope e) {
        Store.User from = store.userById(e.from);
        Map<String, Object> d = StartModule.map("sid", e.sid, "qianbao_id", e.currency.startsWith("tz:") ? e.currency.substring(3) : "");
        d.put("top_user_header_image", from == null ? "" : from.header_image);
        d.put("top_user_nick_name", from == null ? "" : from.nick_name);
        d.put("top_title", e.title);
        BigDecimal mine = e.opened.get(me.user_id);
        if (mine != null) {
            d.put("self_open_info", StartModule.map("amount", money(mine)));
        }
        BigDecimal taken = BigDecimal.ZERO;
        for (BigDecimal v : e.opened.values()) {
            taken = taken.add(v);
        }
        d.put("amount_tip", e.opened.size() + "/" + e.count + " opened, " + money(taken) + "/" + money(e.total));
        d.put("open_list", openList(store, e));
        return d;
    }

    static Object singleDetail(Store store, Money money, Store.User me, Envelope e) {
        synchronized (money) {
            Map<String, Object> d = detailCommon(store, me, e);
            boolean mine = me.user_id.equals(e.from);
            boolean open = !mine && !e.shares.isEmpty() && !e.opened.containsKey(me.user_id);
            d.put("next_page", open ? "open_red_envelope" : "detail_page");
            d.put("red_status_tip", e.opened.isEmpty() ? (mine ? "waiting to be opened" : "") : "");
            d.put("click_enabled", e.opened.containsKey(me.user_id) ? 1 : 0);
            d.put("show_confirm", !e.opened.isEmpty() && !e.confirmed && mine ? 1 : 0);
            d.put("update_is_white", e.confirmed ? 1 : 0);
            return d;
        }
    }

    static Object groupDetail(Store store, Money money, Store.User me, Envelope e) {
        synchronized (money) {
            Map<String, Object> d = detailCommon(store, me, e);
            boolean canOpen = !e.shares.isEmpty() && !e.opened.containsKey(me.user_id);
            d.put("next_page", canOpen ? "fixed_info" : "detail_info");
            d.put("red_status_tip", e.shares.isEmpty() ? "all red envelopes have been taken" : "");
            return d;
        }
    }

    // ---- transfers ----

    static Object createTransfer(Money money, String base, String method, Map<String, String> f, Store.User u) throws AppServer.Failure {
        String to = f.getOrDefault("to_user_id", "");
        if (to.isEmpty() || to.equals(u.user_id)) {
            throw new AppServer.Failure(400, "no receiver");
        }
        BigDecimal amount = amount(f.getOrDefault("amount", ""));
        Transfer t = new Transfer();
        synchronized (money) {
            money.pay(u.user_id, currency(base, f), amount, f.get("payment_pwd"));
            t.tid = money.nextId("zz");
            t.currency = currency(base, f);
            t.stem = method;
            t.from = u.user_id;
            t.to = to;
            t.title = f.getOrDefault("title", "");
            t.amount = amount;
            money.transfers.put(t.tid, t);
        }
        sendCustom(u.user_id, to, null, transferPayload(t, "send", u.user_id));
        return StartModule.map("tid", t.tid);
    }

    static Map<String, Object> transferPayload(Transfer t, String what, String by) {
        Map<String, Object> payload = StartModule.map("method", String.format(t.stem, what), "sid", t.tid);
        payload.put("title", t.title);
        payload.put("brief", money(t.amount));
        payload.put("send_user_id", by);
        return payload;
    }

    static Transfer transfer(Money money, String tid) throws AppServer.Failure {
        synchronized (money) {
            Transfer t = money.transfers.get(tid);
            if (t == null) {
                throw new AppServer.Failure(400, "no such transfer");
            }
            return t;
        }
    }

    /** user_id is the payer; the receiver gets the accept button while the transfer waits. */
    static Object transferDetail(Store store, Store.User me, Transfer t) throws AppServer.Failure {
        boolean receiver = me.user_id.equals(t.to);
        if (!receiver && !me.user_id.equals(t.from)) {
            throw new AppServer.Failure(400, "this transfer is not yours");
        }
        Map<String, Object> d = StartModule.map("status", t.state == 0 ? (receiver ? "waiting for you to accept" : "waiting for the friend to accept")
                : t.state == 1 ? "accepted" : "returned", "amount", money(t.amount));
        d.put("show_qianbao_link", t.state == 1 && receiver ? 1 : 0);
        d.put("show_confirm_btn", t.state == 0 && receiver ? 1 : 0);
        d.put("show_return_tip", t.state == 0 ? 1 : 0);
        d.put("user_id", t.from);
        d.put("create_time", time(t.time));
        d.put("update_time", t.state == 0 ? "" : time(t.updated));
        d.put("update_time_label", t.state == 1 ? "accepted" : "returned");
        d.put("icon", t.state);
        d.put("qianbao_name", t.currency.startsWith("tz:") ? "Token wallet" : t.currency);
        return d;
    }

    /** The receiver accepts (the amount is theirs) or returns it (back to the payer), once. */
    static Object settle(Money money, Store.User me, Transfer t, boolean accept) throws AppServer.Failure {
        synchronized (money) {
            if (!me.user_id.equals(t.to)) {
                throw new AppServer.Failure(400, "only the receiver can do this");
            }
            if (t.state != 0) {
                throw new AppServer.Failure(400, t.state == 1 ? "this transfer has been accepted" : "this transfer has been returned");
            }
            t.state = accept ? 1 : 2;
            t.updated = System.currentTimeMillis();
            money.add(accept ? t.to : t.from, t.currency, t.amount);
        }
        sendCustom(me.user_id, t.from, null, transferPayload(t, accept ? "confirm" : "return", me.user_id));
        return null;
    }
}

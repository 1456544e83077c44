/*
 * Stand-in for the app server's live endpoints (part of the AppServer stand-in): the host agreement, a host's
 * room (ready info, name and cover, start, promotion link, showcase, lucky bag, trailer, co-hosting with another
 * host), the rooms viewers browse and enter (play list, detail with the password check, likes, gifts, follows,
 * trailer subscription, lucky bag, watch-time reward), the education live and the meeting/voice rooms. A started
 * room gets its IM group (the danmaku chat) in the IM stand-in; the stream itself is the push/play stand-ins'
 * business.
 */
package server;

import com.example.chaoyun.util.RsaDataCrypto;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.LocalIMServer;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveModule {

    /** One live room: a host's room, kept between lives; its state while live. */
    static class Room {
        int liveId;
        String hostId;
        String roomName;
        String coverImage = "";
        String pushMode = "0";
        /** live_mode of the last start: cloudLive (camera live), multiVideo (meeting), multiAudio (voice room). */
        String liveMode = "cloudLive";
        /** show_type of a camera live: "0" plain, "1" an event live with its description and pictures. */
        String showType = "0";
        /** 0 not started, 1 live, 3 ended. */
        volatile int status;
        int lookLimitMode;
        String lookPwd = "";
        String liveDesc = "";
        List<String> liveDescImg = new ArrayList<>();
        int agreeCount;
        int giftTotal;
        String extendTitle = "";
        String extendUrl = "";
        int extendIcon;
        String externalId = "";
        final Set<String> viewers = new LinkedHashSet<>();
        /** The products the host picked for the showcase. */
        final List<String> pids = new ArrayList<>();
        Bag bag;
        Trailer trailer;

        String roomId() {
            return "live_" + liveId;
        }
    }

    /** A lucky bag the host put in the room: its amount is shared by the viewers who joined when it is drawn. */
    static class Bag {
        String bagId;
        String amount;
        long endsAt;
        boolean drawn;
        final List<String> joined = new ArrayList<>();
        final Map<String, String> winners = new LinkedHashMap<>();
    }

    /** The host's next live, announced in the room; viewers subscribe to it. */
    static class Trailer {
        String lyid;
        String title;
        String datetime;
        final Set<String> subscribers = new LinkedHashSet<>();
    }

    /** The live watch-time reward's tiers (the server's setting): seconds of watching each, and what each pays. */
    static final int[] SEE_REWARD_SECONDS = {60, 180, 300};
    static final String[] SEE_REWARD_AMOUNTS = {"0.10", "0.30", "0.50"};

    /** How long a lucky bag runs before it is drawn, in seconds. */
    static final int BAG_SECONDS = 60;

    static final String[][] GIFTS = {
            {"1", "Rose", "1"}, {"2", "Heart", "5"}, {"3", "Cake", "10"}, {"4", "Crown", "50"},
            {"5", "Rocket", "100"}, {"6", "Car", "200"}, {"7", "Castle", "500"}, {"8", "Star", "1000"}};

    /** The shop's products a host can show: pid, name, price. */
    static final String[][] PRODUCTS = {
            {"501", "Tea set", "88.00"}, {"502", "Silk scarf", "129.00"}, {"503", "Desk lamp", "59.90"}};

    private final Store store;
    private final Map<String, Room> roomsByHost = new LinkedHashMap<>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    /** Each user's gift balance (coins), starting at INITIAL_GIFT_BALANCE. */
    private final Map<String, Integer> giftBalance = new LinkedHashMap<>();
    /** The live watch-time reward tiers each user has claimed. */
    private final Map<String, Set<Integer>> seeRewardsClaimed = new LinkedHashMap<>();
    static final int INITIAL_GIFT_BALANCE = 100;
    private int nextLiveId = 1001;
    private int nextId = 1;

    private synchronized int newId() {
        return nextId++;
    }

    private LiveModule(Store store) {
        this.store = store;
    }

    private static final Map<AppServer, LiveModule> MODULES = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The live watch-time reward's tiers as get_reward lists them: each tier's seconds and whether u has claimed it. */
    static List<Map<String, Object>> seeRewardTiers(AppServer server, Store.User u) {
        LiveModule m = MODULES.get(server);
        List<Map<String, Object>> tiers = new ArrayList<>();
        synchronized (m.seeRewardsClaimed) {
            Set<Integer> claimed = m.seeRewardsClaimed.getOrDefault(u == null ? "" : u.user_id, new LinkedHashSet<>());
            for (int i = 0; i < SEE_REWARD_SECONDS.length; i++) {
                tiers.add(StartModule.map("total_time", SEE_REWARD_SECONDS[i], "time", SEE_REWARD_SECONDS[i] * 1000, "is_finished", claimed.contains(i) ? 1 : 0));
            }
        }
        return tiers;
    }

    public static void register(AppServer server) {
        LiveModule m = new LiveModule(server.store);
        MODULES.put(server, m);
        m.registerAll(server);
    }

    private void registerAll(AppServer server) {
        server.on("api/live/get_live_agreement.html", r -> StartModule.map("content",
                "<h3>Host agreement</h3><p>Hosts keep their lives lawful and respectful, own the rights to what they show,"
                        + " and accept that gifts and lucky bags are settled by the platform.</p>"));
        server.on("api/common/get_filter_keywords.html", r -> StartModule.map("keywords", new ArrayList<>()));

        // The host's room: a real-name verified user may open one
        server.on("api/v197.live/get_user_open_live_authority.html", r ->
                StartModule.map("state", store.signedIn(r).auth_status == 1 ? 1 : 0));
        // the host screens are reached past the host agreement (or once it is on record): opening one records it
        server.on("api/live/get_open_live_ready_info.html", r -> readyInfo(room(agreed(store.signedIn(r)))));
        server.on("api/v225.j_y_live/get_open_live_ready_info.html", r -> {
            Room room = room(agreed(store.signedIn(r)));
            return StartModule.map("room_name", room.roomName, "cover_image", room.coverImage);
        });
        server.on("api/live/update_live_info.html", r -> {
            Room room = room(store.signedIn(r));
            String field = r.param("update_field");
            if ("room_name".equals(field)) {
                if (r.param("update_room_name").trim().isEmpty()) {
                    throw new AppServer.Failure(400, "please enter the room name");
                }
                room.roomName = r.param("update_room_name").trim();
            } else if ("cover_image".equals(field)) {
                room.coverImage = StartModule.baseUrl(r) + "uploads/" + r.param("update_cover_image");
            } else {
                throw new AppServer.Failure(400, "unknown field");
            }
            return null;
        });
        server.on("api/user/upload_temp_img.html", r -> {
            store.signedIn(r);
            return StartModule.map("img_url", StartModule.baseUrl(r) + "uploads/" + r.param("images"));
        });
        server.on("api/live/update_extension_info.html", r -> {
            Room room = room(store.signedIn(r));
            int mode = r.intParam("extend_mode", 0);
            room.extendIcon = r.intParam("extend_icon", 0);
            if (mode == 1) {
                room.externalId = r.param("external_id");
            } else if (mode == 2) {
                room.extendTitle = r.param("extend_title");
                room.extendUrl = r.param("extend_url");
            }
            return null;
        });
        server.on("apis/live/get_start_live_info.html", r -> startLive(r));
        server.on("api/v212.live/get_push_url.html", r -> startLive(r));
        server.on("apis/live/post_multi_live_info.html", r -> {
            Room room = room(store.signedIn(r));
            return StartModule.map("timestamp", System.currentTimeMillis() / 1000, "room_id", room.roomId());
        });
        server.on("api/v197.live/set_zb_pk_live_state.html", r -> {
            store.signedIn(r);
            return null;
        });
        // Co-host (PK) between two hosts: the hosts live now to pick from, the request and its answers delivered to
        // the other host (the IM's REST call: a C2C custom message in the sender's name, as LianMaiVo reads it), and
        // the partner's stream
        server.on("api/v197.live/search_live_list.html", r -> {
            Store.User u = store.signedIn(r);
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (this) {
                for (Room room : rooms.values()) {
                    Store.User host = store.userById(room.hostId);
                    if (room.status == 1 && typeOf(room) == 0 && host != null && !host.user_id.equals(u.user_id)) {
                        Map<String, Object> m = StartModule.map("user_id", host.user_id, "nick_name", host.nick_name);
                        m.put("header_image", host.header_image);
                        m.put("app_number", host.app_number);
                        list.add(m);
                    }
                }
            }
            return StartModule.map("user_list", list);
        });
        server.on("api/v197.live/zb_pk_customer_msg.html", r -> {
            Store.User u = store.signedIn(r);
            if (store.userById(r.param("t_user_id")) == null || !r.param("pk_method").matches("live_(send|start|cancel|refuse|close)_pk")) {
                throw new AppServer.Failure(400, "no such host");
            }
            Map<String, Object> m = StartModule.map("method", r.param("pk_method"), "send_user_id", u.user_id);
            m.put("send_nick_name", u.nick_name);
            m.put("send_header_image", u.header_image);
            m.put("send_app_number", u.app_number);
            MoneyModule.sendCustom(u.user_id, r.param("t_user_id"), null, m);
            return null;
        });
        server.on("api/v197.live/get_zb_pk_info.html", r -> {
            Store.User u = store.signedIn(r);
            Room room;
            synchronized (this) {
                room = roomsByHost.get(r.param("to_user_id"));
            }
            if (room == null || room.status != 1) {
                throw new AppServer.Failure(400, "this host is not live now");
            }
            Map<String, Object> m = StartModule.map("s_user_id", u.user_id, "t_user_id", room.hostId);
            m.put("t_stream_id", room.roomId());
            m.put("t_play_url", "rtmp://play.live.local/live/" + room.roomId());
            return m;
        });
        server.on("api/live/get_live_room_rid.html", r -> {
            Room room = live(r.param("live_id"));
            return StartModule.map("rid", room.status == 1 ? String.valueOf(room.liveId) : "");
        });
        // Showcase: the shop's products; a room shows those its host picked before starting (live_pid_str)
        server.on("api/v206.live_product/get_live_product_list.html", r -> {
            store.signedIn(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] p : PRODUCTS) list.add(product(p, r));
            return StartModule.map("has_more", "0", "next_pid", "0", "list", list);
        });
        server.on("api/v206.live_product/get_shop_list.html", r -> {
            Room room = live(r.param("live_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] p : PRODUCTS) {
                if (room.pids.contains(p[0])) list.add(product(p, r));
            }
            return StartModule.map("has_more", "0", "next_id", "0", "list", list);
        });

        // Trailer
        server.on("api/v198.live/create_yugao.html", r -> {
            Store.User u = store.signedIn(r);
            Room room = room(u);
            if (r.param("title").trim().isEmpty()) {
                throw new AppServer.Failure(400, "please enter the trailer title");
            }
            Trailer t = new Trailer();
            t.lyid = String.valueOf(newId());
            t.title = r.param("title").trim();
            // The host's sheet asks for the title only; without a time given, the trailer is for the same hour tomorrow.
            t.datetime = !r.param("datetime").isEmpty() ? r.param("datetime")
                    : new SimpleDateFormat("yyyy-MM-dd HH:00").format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
            room.trailer = t;
            return null;
        });
        server.on("api/v198.live/user_get_yugao_info.html", r -> {
            Store.User u = store.signedIn(r);
            Room room = live(r.param("live_id"));
            Trailer t = room.trailer;
            if (t == null) {
                return StartModule.map("show", 0);
            }
            Map<String, Object> m = StartModule.map("lyid", t.lyid, "lrid", String.valueOf(room.liveId));
            m.put("title", t.title);
            m.put("datetime", t.datetime);
            m.put("show", t.subscribers.contains(u.user_id) ? 0 : 1);
            return m;
        });
        server.on("api/v198.live/user_subscribe_yugao.html", r -> {
            Store.User u = store.signedIn(r);
            JsonObject sealed = sealed(r.param("rand_str"));
            if (!"user_subscribe_yugao".equals(text(sealed, "action")) || !r.param("lyid").equals(text(sealed, "lyid"))
                    || !r.param("lrid").equals(text(sealed, "lrid"))) {
                throw new AppServer.Failure(400, "bad signature");
            }
            Room room = live(r.param("lrid"));
            if (room.trailer == null || !room.trailer.lyid.equals(r.param("lyid"))) {
                throw new AppServer.Failure(400, "this trailer no longer exists");
            }
            if (!room.trailer.subscribers.add(u.user_id)) {
                throw new AppServer.Failure(400, "you have already subscribed");
            }
            return StartModule.map("tip", "Subscribed: you will be told when \"" + room.trailer.title + "\" starts");
        });

        // Watching
        server.on("apis/live/get_play_list.html", r -> {
            store.signedIn(r);
            return playList(r, r.intParam("live_id", 0), r.intParam("page", 1));
        });
        // A chat's live cards: which of the rooms (rid, comma separated) are live now ("1") or not ("0")
        server.on("api/live/get_live_status.html", r -> {
            Map<String, String> live = new LinkedHashMap<>();
            for (String rid : r.param("rid").split(",")) {
                if (rid.trim().isEmpty()) continue;
                Room room;
                synchronized (this) {
                    room = rooms.get(parseId(rid.trim()));
                }
                live.put(rid.trim(), room != null && room.status == 1 ? "1" : "0");
            }
            return StartModule.map("elementMap", live);
        });
        server.on("api/v212.live/get_live_detail_info.html", r -> detail(store.signedIn(r), live(r.param("live_id")), r));
        server.on("apis/live/get_live_desc_info.html", r -> {
            Room room = live(r.param("live_id"));
            return StartModule.map("live_desc", room.liveDesc, "live_desc_img", room.liveDescImg);
        });
        server.on("apis/live/get_join_live_room_info.html", r -> {
            store.signedIn(r);
            checkPwd(live(r.param("live_id")), r.param("look_pwd"));
            return null;
        });
        server.on("apis/live/notice_multi_live_room_id_not_exist.html", r -> {
            for (Room room : rooms.values()) {
                if (room.roomId().equals(r.param("room_num"))) {
                    room.status = 3;
                }
            }
            return null;
        });
        server.on("api/v160.live/agree_live_room.html", r -> {
            Room room = live(r.param("live_id"));
            Store.User u = store.signedIn(r);
            int count;
            synchronized (room) {
                count = ++room.agreeCount;
            }
            notifyRoom(room, u, StartModule.map("method", "update_agree_count", "live_id", String.valueOf(room.liveId),
                    "agree_count", String.valueOf(count)));
            return StartModule.map("show_tip", 0);
        });
        server.on("api/live/get_gift_list.html", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] g : GIFTS) {
                Map<String, Object> gift = StartModule.map("gid", g[0], "gift_name", g[1]);
                gift.put("gift_image", StartModule.baseUrl(r) + "static/gift/" + g[0] + ".png");
                gift.put("gift_price", g[2]);
                list.add(gift);
            }
            return StartModule.map("gift_list", list);
        });
        server.on("api/live/send_gift.html", r -> {
            Store.User u = store.signedIn(r);
            Room room = live(r.param("live_id"));
            String[] gift = null;
            for (String[] g : GIFTS) {
                if (g[0].equals(r.param("gid"))) gift = g;
            }
            if (gift == null) {
                throw new AppServer.Failure(400, "no such gift");
            }
            int cost = Integer.parseInt(gift[2]) * Math.max(1, r.intParam("qty", 1));
            synchronized (giftBalance) {
                int balance = giftBalance.getOrDefault(u.user_id, INITIAL_GIFT_BALANCE);
                if (balance < cost) {
                    throw new AppServer.Failure(400, "not enough balance, please recharge");
                }
                giftBalance.put(u.user_id, balance - cost);
                room.giftTotal += cost;
                Map<String, Object> msg = StartModule.map("method", "send_gift", "live_id", String.valueOf(room.liveId));
                msg.put("user_id", u.user_id);
                msg.put("nick_name", u.nick_name);
                msg.put("gid", Integer.parseInt(gift[0]));
                msg.put("gift_count", String.valueOf(room.giftTotal));
                notifyRoom(room, u, msg);
                return StartModule.map("balance_gift", String.valueOf(balance - cost));
            }
        });
        server.on("api/im/get_temp_user.html", r -> {
            throw new AppServer.Failure(400, "please log in to watch");
        });
        server.on("api/v160.live/reply_live.html", r -> StartModule.map("show_tip", 0));
        // The watch-time reward of the live rooms: the first unclaimed tier of that length, paid into the change once
        server.on("api/v160.live/post_see_reward.html", r -> {
            Store.User u = store.signedIn(r);
            live(r.param("live_id"));
            synchronized (seeRewardsClaimed) {
                Set<Integer> claimed = seeRewardsClaimed.computeIfAbsent(u.user_id, k -> new LinkedHashSet<>());
                for (int i = 0; i < SEE_REWARD_SECONDS.length; i++) {
                    if (String.valueOf(SEE_REWARD_SECONDS[i]).equals(r.param("seconds")) && claimed.add(i)) {
                        MoneyModule.of(server).add(u.user_id, MoneyModule.CHANGE, new BigDecimal(SEE_REWARD_AMOUNTS[i]));
                        return StartModule.map("amonut", SEE_REWARD_AMOUNTS[i], "unit", "yuan", "brief", "Live watch-time reward", "source", "live");
                    }
                }
            }
            throw new AppServer.Failure(400, "this reward has been received");
        });
        server.on("api/v160.live/share_live_room.html", r -> StartModule.map("show_tip", 0));

        // Lucky bag
        server.on("apis/live/get_bag_config.html", r -> StartModule.map("live_bag_open", 1));
        server.on("apis/live/create_bag.html", r -> {
            Room room = room(store.signedIn(r));
            if (room.status != 1) {
                throw new AppServer.Failure(400, "start the live first");
            }
            double amount;
            try {
                amount = Double.parseDouble(r.param("amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                throw new AppServer.Failure(400, "please enter the amount");
            }
            synchronized (room) {
                if (room.bag != null && !drawIfDue(room.bag)) {
                    throw new AppServer.Failure(400, "a lucky bag is already in progress");
                }
                Bag bag = new Bag();
                bag.bagId = String.valueOf(newId());
                bag.amount = String.format("%.2f", amount);
                bag.endsAt = System.currentTimeMillis() + BAG_SECONDS * 1000L;
                room.bag = bag;
                return StartModule.map("bag_id", bag.bagId);
            }
        });
        server.on("apis/live/check_bag.html", r -> {
            store.signedIn(r);
            return bagState(live(json(r, "live_id")), null);
        });
        server.on("apis/live/check_audience_bag.html", r -> bagState(liveOf(r), store.signedIn(r).user_id));
        server.on("apis/live/get_anchor_bag_popup.html", r -> {
            store.signedIn(r);
            return bagState(live(json(r, "live_id")), null);
        });
        server.on("apis/live/get_audience_bag_popup.html", r -> bagState(liveOf(r), store.signedIn(r).user_id));
        server.on("apis/live/join_bag.html", r -> {
            Store.User u = store.signedIn(r);
            for (Room room : rooms.values()) {
                synchronized (room) {
                    Bag bag = room.bag;
                    if (bag != null && bag.bagId.equals(r.param("bag_id"))) {
                        if (drawIfDue(bag)) {
                            throw new AppServer.Failure(400, "this lucky bag has ended");
                        }
                        if (u.user_id.equals(room.hostId)) {
                            throw new AppServer.Failure(400, "the host can't join the lucky bag");
                        }
                        if (!bag.joined.contains(u.user_id)) {
                            bag.joined.add(u.user_id);
                        }
                        return null;
                    }
                }
            }
            throw new AppServer.Failure(400, "no such lucky bag");
        });
        server.on("apis/live/notify_bag_draw.html", r -> {
            store.signedIn(r);
            return null;
        });

        // Education live: the live is a web page
        server.on("api/v225.j_y_live/get_live_url.html", r -> {
            Store.User u = store.signedIn(r);
            Room room = room(u);
            setLimit(room, r.intParam("look_limit_mode", 0), r.param("look_pwd"));
            room.liveMode = "jyLive";
            room.status = 1;
            return StartModule.map("live_url", StartModule.baseUrl(r) + "mobile/jy_live/room.html?live_id=" + room.liveId,
                    "live_id", String.valueOf(room.liveId));
        });
        server.on("api/v225.j_y_live/get_look_url.html", r -> {
            Room room = live(r.param("live_id"));
            checkPwd(room, r.param("look_pwd"));
            return StartModule.map("page_title", room.roomName,
                    "live_url", StartModule.baseUrl(r) + "mobile/jy_live/room.html?live_id=" + room.liveId,
                    "live_id", String.valueOf(room.liveId));
        });
        server.on("api/v225.j_y_live/close_live.html", r -> {
            Store.User u = store.signedIn(r);
            JsonObject sealed = sealed(r.param("rand_str"));
            Room room = live(text(sealed, "live_id"));
            if (!"close_live".equals(text(sealed, "action")) || !u.user_id.equals(room.hostId)) {
                throw new AppServer.Failure(400, "this live is not yours");
            }
            room.status = 3;
            return null;
        });
        server.on("mobile/jy_live/room.html", r -> {
            Room room = live(r.param("live_id"));
            return StartModule.page(room.roomName, room.status == 1 ? "The class is live." : "The class has ended.");
        });
    }

    // ---- rooms ----

    /** The user's own room, made on first use with a name from the profile. */
    private static Store.User agreed(Store.User u) {
        u.live_agreement = 1;
        return u;
    }

    private synchronized Room room(Store.User u) {
        Room room = roomsByHost.get(u.user_id);
        if (room == null) {
            room = new Room();
            room.liveId = nextLiveId++;
            room.hostId = u.user_id;
            room.roomName = (u.nick_name == null || u.nick_name.isEmpty() ? u.phone : u.nick_name) + "'s live room";
            roomsByHost.put(u.user_id, room);
            rooms.put(room.liveId, room);
        }
        return room;
    }

    private synchronized Room live(String liveId) throws AppServer.Failure {
        Room room = null;
        try {
            room = rooms.get(Integer.parseInt(liveId.trim()));
        } catch (NumberFormatException e) {
            // no such room
        }
        if (room == null) {
            throw new AppServer.Failure(400, "this live room doesn't exist");
        }
        return room;
    }

    /** A value the app sealed with SignBuilder (RsaDataCrypto), read back. */
    private static JsonObject sealed(String value) throws AppServer.Failure {
        try {
            return JsonParser.parseString(RsaDataCrypto.decrypt(value, RsaDataCrypto.getPrivateKey(RsaDataCrypto.PRIVATE_KEY)))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            throw new AppServer.Failure(400, "bad signature");
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Room liveOf(AppServer.Request r) throws AppServer.Failure {
        String rid = json(r, "live_rid");
        return live(rid.isEmpty() ? json(r, "live_id") : rid);
    }

    private static String json(AppServer.Request r, String key) {
        String data = r.param("json_data");
        if (data.isEmpty()) {
            return r.param(key);
        }
        JsonObject o = JsonParser.parseString(data).getAsJsonObject();
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, Object> product(String[] p, AppServer.Request r) {
        Map<String, Object> m = StartModule.map("pid", p[0], "product_name", p[1]);
        m.put("product_price", p[2]);
        m.put("product_picture", StartModule.baseUrl(r) + "static/product/" + p[0] + ".png");
        m.put("url", StartModule.baseUrl(r) + "mobile/product/detail.html?pid=" + p[0]);
        return m;
    }

    private static Map<String, Object> readyInfo(Room room) {
        Map<String, Object> m = StartModule.map("live_id", String.valueOf(room.liveId), "room_name", room.roomName);
        m.put("cover_image", room.coverImage);
        m.put("push_mode", room.pushMode);
        m.put("live_pro_state", "1");
        m.put("live_pro_source", "0");
        m.put("look_limit", String.valueOf(room.lookLimitMode));
        return m;
    }

    private static void setLimit(Room room, int mode, String pwd) throws AppServer.Failure {
        if (mode == 2 && (pwd == null || pwd.isEmpty())) {
            throw new AppServer.Failure(400, "please enter the password");
        }
        room.lookLimitMode = mode;
        room.lookPwd = mode == 2 ? pwd : "";
    }

    private static void checkPwd(Room room, String pwd) throws AppServer.Failure {
        if (room.lookLimitMode == 2 && !room.lookPwd.equals(pwd)) {
            throw new AppServer.Failure(40002, "wrong password");
        }
    }

    /** Starts the user's room: camera live (json_data with the live parameters) or a meeting/voice room. */
    private Object startLive(AppServer.Request r) throws AppServer.Failure {
        Store.User u = store.signedIn(r);
        if (!r.param("stsign").isEmpty() && !r.param("stime").equals(text(sealed(r.param("stsign")), "server_time"))) {
            throw new AppServer.Failure(400, "bad signature");
        }
        Room room = room(u);
        String mode = r.param("live_mode");
        if (!r.param("json_data").isEmpty()) {
            Map<?, ?> p = new Gson().fromJson(r.param("json_data"), Map.class);
            int limit = p.get("look_limit_mode") instanceof Number ? ((Number) p.get("look_limit_mode")).intValue() : 0;
            setLimit(room, limit, p.get("look_pwd") == null ? "" : String.valueOf(p.get("look_pwd")));
            room.liveDesc = p.get("live_desc") == null ? "" : String.valueOf(p.get("live_desc"));
            room.liveDescImg = new ArrayList<>();
            if (p.get("live_desc_img") instanceof List) {
                for (Object o : (List<?>) p.get("live_desc_img")) room.liveDescImg.add(String.valueOf(o));
            }
            if (p.get("push_mode") != null) room.pushMode = String.valueOf(p.get("push_mode"));
            room.showType = p.get("show_type") == null ? "0" : String.valueOf(p.get("show_type"));
            room.pids.clear();
            for (String pid : String.valueOf(p.get("live_pid_str") == null ? "" : p.get("live_pid_str")).split(",")) {
                if (!pid.trim().isEmpty()) room.pids.add(pid.trim());
            }
        } else {
            setLimit(room, r.intParam("look_limit_mode", 0), r.param("look_pwd"));
            room.showType = "0";
        }
        room.liveMode = mode.isEmpty() ? "cloudLive" : mode;
        room.status = 1;
        room.agreeCount = 0;
        room.viewers.clear();
        room.bag = null;
        LocalIMServer.createGroup(room.roomId(), "AVChatRoom", room.roomName, u.user_id);
        Map<String, Object> m = item(room, r);
        String pushUrl = "rtmp://push.live.local/live/" + room.roomId() + "?session=" + (newId());
        final Room live = room;
        LiveStreams.whenStopped(pushUrl, () -> live.status = 3);   // the host's stream ended: so has the live
        m.put("push_url", pushUrl);
        return m;
    }

    /** A room as the play list and the start reply give it (PlayInfoListVo.ListDTO). */
    private Map<String, Object> item(Room room, AppServer.Request r) {
        Store.User host = store.userById(room.hostId);
        Map<String, Object> m = StartModule.map("rid", String.valueOf(room.liveId), "live_id", String.valueOf(room.liveId));
        m.put("user_id", room.hostId);
        m.put("room_id", room.roomId());
        m.put("room_name", room.roomName);
        m.put("type", typeOf(room));
        m.put("nick_name", host == null ? "" : host.nick_name);
        m.put("header_image", host == null ? "" : host.header_image);
        m.put("cover_image", room.coverImage);
        m.put("play_url", "rtmp://play.live.local/live/" + room.roomId());
        m.put("h5_url", StartModule.baseUrl(r) + "mobile/jy_live/room.html?live_id=" + room.liveId);
        m.put("look_limit_mode", room.lookLimitMode);
        m.put("pwd", "");
        m.put("status", room.status);
        m.put("agree_count", String.valueOf(room.agreeCount));
        m.put("open_gift", 1);
        m.put("is_meet_permissions", 1);
        m.put("live_pro_state", "1");
        m.put("share_title", room.roomName);
        m.put("share_image", room.coverImage);
        m.put("timestamp", System.currentTimeMillis() / 1000);
        return m;
    }

    /** 0 camera live, 1 education live, 2 meeting, 3 voice room, 4 event live. */
    private static int typeOf(Room room) {
        switch (room.liveMode) {
            case "jyLive":
                return 1;
            case "multiVideo":
                return 2;
            case "multiAudio":
                return 3;
            default:
                return "1".equals(room.showType) ? 4 : 0;
        }
    }

    /** The rooms that are live, newest first; the room asked for (live_id) comes first. */
    private synchronized Map<String, Object> playList(AppServer.Request r, int liveId, int page) {
        List<Room> live = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.status == 1) live.add(0, room);
        }
        Room wanted = rooms.get(liveId);
        if (wanted != null && live.remove(wanted)) {
            live.add(0, wanted);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        if (page <= 1) {
            for (Room room : live) {
                list.add(item(room, r));
            }
        }
        Map<String, Object> m = StartModule.map("max_rid", String.valueOf(nextLiveId - 1), "has_more_data", 0);
        m.put("welcome_info", "Welcome to the live room. Be kind in the chat.");
        m.put("list", list);
        return m;
    }

    /** What a viewer (or the host) sees of a room; a password room needs its password. */
    private Map<String, Object> detail(Store.User u, Room room, AppServer.Request r) throws AppServer.Failure {
        boolean host = u.user_id.equals(room.hostId);
        if (!host) {
            checkPwd(room, r.param("look_pwd"));
        }
        synchronized (room) {
            if (!host && room.status == 1) room.viewers.add(u.user_id);
        }
        Map<String, Object> m = StartModule.map("status", room.status, "is_attention", isFollowing(u.user_id, room.hostId) ? 1 : 0);
        m.put("agree_count", String.valueOf(room.agreeCount));
        m.put("open_gift", 1);
        m.put("paihangban", new ArrayList<>());
        m.put("is_jinyan", 0);
        m.put("is_lahei", 0);
        m.put("is_meet_permissions", 1);
        m.put("live_pro_state", "1");
        m.put("live_pro_source", "0");
        m.put("users_total_mode", 0);
        m.put("live_user_count", String.valueOf(room.viewers.size()));
        m.put("pk_state", 0);
        m.put("extend_icon", room.extendIcon);
        m.put("extend_title", room.extendTitle);
        m.put("extend_url", room.extendUrl);
        m.put("share_title", room.roomName);
        m.put("share_image", room.coverImage);
        m.put("share_url", StartModule.baseUrl(r) + "mobile/jy_live/room.html?live_id=" + room.liveId);
        m.put("jianjie_product_info", StartModule.map("product_pid", "0", "product_name", "", "product_picture", "",
                "product_price", "", "product_url", ""));
        m.put("set_top_caht_info", StartModule.map("nick_name", "", "msg_content", "", "expire_time", 0));
        return m;
    }

    /** Tells the room what happened (the IM's REST call: a custom group message in the user's name). */
    private static void notifyRoom(Room room, Store.User from, Map<String, Object> message) {
        message.put("businessID", "live_room_notice");   // the rooms read every custom message's businessID
        if (room.status == 1) {
            LocalIMServer.as(from.user_id).sendGroupCustomMessage(new Gson().toJson(message).getBytes(StandardCharsets.UTF_8),
                    room.roomId(), 1, null);
        }
    }

    /** Follows are the Store's (api/user/attention_user.html is served by the video module). */
    private boolean isFollowing(String follower, String followed) {
        synchronized (store.follows) {
            return store.followsOf(follower).contains(followed);
        }
    }

    /** Draws the bag when its time is up: the amount is split evenly among those who joined. True when drawn. */
    private boolean drawIfDue(Bag bag) {
        if (!bag.drawn && System.currentTimeMillis() >= bag.endsAt) {
            bag.drawn = true;
            if (!bag.joined.isEmpty()) {
                long cents = Math.round(Double.parseDouble(bag.amount) * 100);
                long each = cents / bag.joined.size();
                for (int i = 0; i < bag.joined.size(); i++) {
                    long share = i == 0 ? cents - each * (bag.joined.size() - 1) : each;
                    bag.winners.put(bag.joined.get(i), String.format("%d.%02d", share / 100, share % 100));
                }
            }
        }
        return bag.drawn;
    }

    /** The room's bag as CheckBagVo / AnchorBagPopupVo read it; userId null for the host. */
    private Map<String, Object> bagState(Room room, String userId) {
        synchronized (room) {
            Bag bag = room.bag;
            if (bag == null) {
                return StartModule.map("has_bag", 0, "status", 0);
            }
            boolean drawn = drawIfDue(bag);
            Map<String, Object> m = StartModule.map("bag_id", bag.bagId, "has_bag", 1);
            m.put("bag_type", 0);
            m.put("status", drawn ? 2 : 1);
            m.put("remaining_time", (int) Math.max(0, (bag.endsAt - System.currentTimeMillis()) / 1000));
            int myStatus = userId == null ? 0 : bag.winners.containsKey(userId) ? 2 : bag.joined.contains(userId) ? 1 : 0;
            m.put("my_status", myStatus);
            m.put("my_win_amount", userId != null && bag.winners.containsKey(userId) ? bag.winners.get(userId) : "0");
            List<Map<String, Object>> winners = new ArrayList<>();
            for (Map.Entry<String, String> e : bag.winners.entrySet()) {
                Store.User w = store.userById(e.getKey());
                Map<String, Object> wm = StartModule.map("user_id", e.getKey(), "nick_name", w == null ? "" : w.nick_name);
                wm.put("header_image", w == null ? "" : w.header_image);
                wm.put("amount", e.getValue());
                winners.add(wm);
            }
            m.put("winners", winners);
            return m;
        }
    }
}

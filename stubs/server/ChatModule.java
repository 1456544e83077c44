/*
 * Stand-in for the app server's chat endpoints (part of the AppServer stand-in): the chat settings between two
 * users (kept by ImModule), a user's read receipts and send state in a group, favorites of chat pictures, videos and texts,
 * chat reports, and the map web service's place search (ws/place/v1/search, explore, suggestion) that
 * SelectedMapActivity asks for. Also the chat red envelopes the platform gave a user (opened into the change) and the
 * limit on private messages to someone who is not a friend until that one answers.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import com.google.gson.Gson;

import static server.StartModule.map;

public class ChatModule {

    /** One favorite picture, video or text. */
    public static class Favorite {
        public int fid;
        public String owner;
        public String type;
        public String url;
        public String cover_image;
        public String contents;
        public int video_time;
        public String month;
        public boolean top;
    }

    /** One chat report. */
    public static class Complaint {
        public String from;
        public String to_id;
        public String type;
        public String reason_id;
        public String content;
        public String msg_list;
        public int pictures;
    }

    /** One place of the map search. */
    public static class Place {
        public final String id;
        public final String title;
        public final String address;
        public final String category;
        public final double lat;
        public final double lng;

        public Place(String id, String title, String address, String category, double lat, double lng) {
            this.id = id;
            this.title = title;
            this.address = address;
            this.category = category;
            this.lat = lat;
            this.lng = lng;
        }
    }

    static final int PAGE_SIZE = 20;

    public final List<Favorite> favorites = new ArrayList<>();
    public final List<Complaint> complaints = new ArrayList<>();
    /** user id + "/" + group id -> 1 when the user sees read receipts in that group. */
    public final Map<String, Integer> readReceipts = new java.util.HashMap<>();
    /** user id -> the chat red envelopes the platform gave the user, waiting in the chat to be opened: money, unit,
     *  currency name, note; opening one credits its money to the user's change (MoneyModule). */
    public final Map<String, List<String[]>> chatReds = new java.util.HashMap<>();
    /** How many messages a user may send to someone who is not a friend before that one answers. */
    public volatile int sixinLimit = 3;
    /** sender id + "/" + receiver id -> private messages sent to a non-friend */
    public final Map<String, Integer> sixinSent = new java.util.HashMap<>();
    /** Places the map search knows. */
    public final List<Place> places = new ArrayList<>();
    private int nextFid = 1;

    private static final Map<AppServer, ChatModule> STATES = new WeakHashMap<>();

    /** The chat state of a running server. */
    public static synchronized ChatModule of(AppServer server) {
        return STATES.get(server);
    }

    public static void register(AppServer server) {
        ChatModule chat = new ChatModule();
        synchronized (ChatModule.class) {
            STATES.put(server, chat);
        }
        Store store = server.store;
        chat.places.add(new Place("p1", "Central Library", "1 Library Road", "Culture", 39.9087, 116.3975));
        chat.places.add(new Place("p2", "City Hospital", "12 Health Street", "Medical", 39.9120, 116.4010));
        chat.places.add(new Place("p3", "Riverside Park", "88 River Avenue", "Park", 39.9050, 116.3920));

        server.on("api/v216.im/get_im_mutual_config.html", r -> {
            Store.User me = store.signedIn(r);
            ImModule im = ImModule.of(server);
            ImModule.FriendConfig c = im.friendConfig(me.user_id, r.param("to_user_id"));
            Map<String, Object> m = map("friend_is_simi", c.is_simi, "self_jiami_mode", c.jiami_mode);
            m.put("friend_xiaohui_mode", c.xiaohui_mode);
            m.put("last_chat_time", System.currentTimeMillis() / 1000);
            return m;
        });
        // Whether the user sees read receipts in a group (1) or not (0, the default).
        server.on("apis/im/get_user_as_group_config.html", r -> {
            Store.User me = store.signedIn(r);
            synchronized (chat) {
                return map("read_receipt_status", chat.readReceipts.getOrDefault(me.user_id + "/" + r.param("group_id"), 0));
            }
        });
        // The user turns read receipts in a group on or off; the status is signed with the server time (stsign).
        server.on("apis/im/set_user_as_group_config.html", r -> {
            Store.User me = store.signedIn(r);
            com.google.gson.JsonObject signed = GroupModule.sealed(r.param("stsign"));
            com.google.gson.JsonObject data = new Gson().fromJson(r.param("json_data"), com.google.gson.JsonObject.class);
            String groupId = GroupModule.of(server).existing(GroupModule.text(data, "group_id"));
            if (!GroupModule.text(signed, "read_receipt_status").equals(GroupModule.text(data, "read_receipt_status"))
                    || !GroupModule.text(signed, "server_time").equals(r.param("stime"))) {
                throw new AppServer.Failure(400, "bad signature");
            }
            int status = "1".equals(GroupModule.text(data, "read_receipt_status")) ? 1 : 0;
            synchronized (chat) {
                chat.readReceipts.put(me.user_id + "/" + groupId, status);
            }
            return map("read_receipt_status", status);
        });
        // The chat red envelopes waiting for the user, and opening the first of them.
        server.on("api/chat_red_package/get_red_data.html", r -> {
            Store.User me = store.signedIn(r);
            synchronized (chat) {
                return map("count", String.valueOf(chat.chatReds.getOrDefault(me.user_id, List.of()).size()));
            }
        });
        server.on("api/chat_red_package/open_chat_red.html", r -> {
            Store.User me = store.signedIn(r);
            com.google.gson.JsonObject signed = GroupModule.sealed(r.param("rand_str"));
            if (!me.user_id.equals(GroupModule.text(signed, "user_id")) || !"open_chat_red".equals(GroupModule.text(signed, "action"))) {
                throw new AppServer.Failure(400, "bad signature");
            }
            String[] red;
            synchronized (chat) {
                List<String[]> mine = chat.chatReds.getOrDefault(me.user_id, new ArrayList<>());
                if (mine.isEmpty()) throw new AppServer.Failure(400, "no red envelope to open");
                red = mine.remove(0);
            }
            MoneyModule.of(server).add(me.user_id, MoneyModule.CHANGE, new java.math.BigDecimal(red[0]));
            Map<String, Object> m = map("money", red[0], "unit", red[1], "bh_name", red[2]);
            m.put("brief", red[3]);
            return m;
        });
        // Private messages to someone who is not a friend: sixinLimit of them until that one answers.
        server.on("api/im/get_sixin_msg_config.html", r -> chat.sixinStatus(store.signedIn(r).user_id, r.param("to_user_id")));
        server.on("api/im/post_sixin_msg_statistics.html", r -> {
            Store.User me = store.signedIn(r);
            String to = r.param("to_user_id");
            if (!com.tencent.qcloud.tim.uikit.utils.MD5Utils.getMD5String(me.user_id + "superapp" + to).equals(r.param("str"))) {
                throw new AppServer.Failure(400, "bad checksum");
            }
            synchronized (chat) {
                chat.sixinSent.merge(me.user_id + "/" + to, 1, Integer::sum);
            }
            return chat.sixinStatus(me.user_id, to);
        });
        // A group's managers are kept by GroupModule; nobody is muted here.
        server.on("api/im/get_user_disable_send_msg_state.html", r -> {
            Store.User me = store.signedIn(r);
            boolean manager = GroupModule.of(server).group(r.param("group_id")).managers.contains(me.user_id);
            Map<String, Object> d = map("is_manager", manager ? 1 : 0, "add_friend_state", 1);
            d.put("disable_state", 0);
            d.put("disable_txt", "");
            d.put("fenjing_state", 0);
            return map("data", d);
        });

        // Favorites (chat pictures, videos and texts)
        server.on("api/v180.user_favorite/im_favorite.html", r -> {
            Store.User me = store.signedIn(r);
            String type = r.param("type");
            if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
                throw new AppServer.Failure(400, "unknown favorite type");
            }
            if (!type.equals("3") && r.param("url").isEmpty()) {
                throw new AppServer.Failure(400, "nothing to collect");
            }
            Favorite f = new Favorite();
            synchronized (chat) {
                f.fid = chat.nextFid++;
                f.owner = me.user_id;
                f.type = type.equals("2") ? "video" : type.equals("1") ? "img" : "text";
                f.url = r.param("url");
                f.cover_image = r.param("cover_image").isEmpty() ? f.url : r.param("cover_image");
                f.contents = r.param("contents");
                f.video_time = r.intParam("video_time", 0);
                f.month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
                chat.favorites.add(f);
            }
            return null;
        });
        server.on("api/v180.user_favorite/get_im_favorite_list.html", r -> {
            Store.User me = store.signedIn(r);
            int page = Math.max(1, r.intParam("page", 1));
            List<Favorite> mine = new ArrayList<>();
            synchronized (chat) {
                for (int i = chat.favorites.size() - 1; i >= 0; i--) {
                    Favorite f = chat.favorites.get(i);
                    if (f.owner.equals(me.user_id)) {
                        if (f.top) {
                            mine.add(0, f);
                        } else {
                            mine.add(f);
                        }
                    }
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                Favorite f = mine.get(i);
                Map<String, Object> m = map("fid", String.valueOf(f.fid), "type", f.type, "url", f.url);
                m.put("cover_image", f.cover_image);
                m.put("contents", f.contents);
                m.put("video_time", f.video_time);
                m.put("month", f.month);
                list.add(m);
            }
            return map("max_id", chat.nextFid - 1, "has_more", mine.size() > page * PAGE_SIZE ? 1 : 0, "list", list);
        });
        server.on("api/v180.user_favorite/remove_im_favorite.html", r -> {
            Store.User me = store.signedIn(r);
            List<String> ids = List.of(r.param("id").split(","));
            synchronized (chat) {
                chat.favorites.removeIf(f -> f.owner.equals(me.user_id) && ids.contains(String.valueOf(f.fid)));
            }
            return null;
        });
        server.on("api/v180.user_favorite/set_favorite_top.html", r -> {
            Store.User me = store.signedIn(r);
            List<String> ids = List.of(r.param("id").split(","));
            synchronized (chat) {
                for (Favorite f : chat.favorites) {
                    if (f.owner.equals(me.user_id) && ids.contains(String.valueOf(f.fid))) {
                        f.top = true;
                    }
                }
            }
            return null;
        });

        // Reports
        server.on("api/common/submit_chat_complaint.html", r -> {
            Store.User me = store.signedIn(r);
            if (r.param("to_id").isEmpty() || r.param("reason_id").isEmpty()) {
                throw new AppServer.Failure(400, "please choose whom to report and why");
            }
            if (r.param("msg_list").isEmpty()) {
                throw new AppServer.Failure(400, "please choose the chat messages");
            }
            Complaint c = new Complaint();
            c.from = me.user_id;
            c.to_id = r.param("to_id");
            c.type = r.param("type");
            c.reason_id = r.param("reason_id");
            c.content = r.param("content");
            c.msg_list = r.param("msg_list");
            for (String key : r.params.keySet()) {
                if (key.startsWith("pictures[")) {
                    c.pictures++;
                }
            }
            synchronized (chat) {
                chat.complaints.add(c);
            }
            return null;
        });

        // The map web service's place search (tencent.lbs.url points here)
        server.on("ws/place/v1/search", r -> chat.searchPlaces(r, r.param("keyword")));
        server.on("ws/place/v1/explore", r -> chat.searchPlaces(r, ""));
        server.on("ws/place/v1/suggestion/", r -> chat.searchPlaces(r, r.param("keyword")));
    }

    /** Whether the sender may write to the receiver (is_send_msg "1") and the tip telling how many messages are left;
     *  no tip once the receiver has answered. */
    synchronized Map<String, Object> sixinStatus(String from, String to) {
        int left = sixinLimit - sixinSent.getOrDefault(from + "/" + to, 0);
        if (sixinSent.getOrDefault(to + "/" + from, 0) > 0) return map("is_send_msg", "1", "send_msg_count_tip", "");
        return map("is_send_msg", left > 0 ? "1" : "0", "send_msg_count_tip", left > 0
                ? "You can send " + left + " more messages before they reply" : "Wait for a reply before sending more");
    }

    /** The places whose title, address or category holds the keyword (all for none), nearest first. */
    Object searchPlaces(AppServer.Request r, String keyword) throws AppServer.Failure {
        double[] center = center(r);
        List<Map<String, Object>> data = new ArrayList<>();
        List<Place> found = new ArrayList<>();
        for (Place p : places) {
            if (keyword.isEmpty() || p.title.contains(keyword) || p.address.contains(keyword) || p.category.contains(keyword)) {
                found.add(p);
            }
        }
        found.sort((a, b) -> Double.compare(distance(center, a), distance(center, b)));
        for (Place p : found) {
            Map<String, Object> m = map("id", p.id, "title", p.title, "address", p.address);
            m.put("category", p.category);
            m.put("type", 0);
            m.put("location", map("lat", p.lat, "lng", p.lng));
            m.put("ad_info", map("adcode", "110101", "province", "Beijing", "city", "Beijing", "district", "Dongcheng"));
            m.put("_distance", Math.round(distance(center, p)));
            data.add(m);
        }
        // The map web service's own reply (status 0), not the app server's {code, msg, data}: sent as it is.
        return new AppServer.Page(new Gson().toJson(map("status", 0, "message", "query ok", "count", data.size(), "data", data)));
    }

    /** The search's centre: boundary=nearby(lat,lng,radius), or location=lat,lng, or the first place. */
    private double[] center(AppServer.Request r) throws AppServer.Failure {
        String at = r.param("boundary");
        if (at.startsWith("nearby(")) {
            at = at.substring(7, at.length() - 1);
        } else if (!r.param("location").isEmpty()) {
            at = r.param("location");
        } else {
            return new double[]{places.get(0).lat, places.get(0).lng};
        }
        String[] parts = at.split(",");
        try {
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            throw new AppServer.Failure(348, "invalid location");
        }
    }

    /** Metres between the centre and the place (equirectangular, fine for a city). */
    private static double distance(double[] c, Place p) {
        double x = Math.toRadians(p.lng - c[1]) * Math.cos(Math.toRadians((p.lat + c[0]) / 2));
        double y = Math.toRadians(p.lat - c[0]);
        return Math.sqrt(x * x + y * y) * 6371000;
    }
}

/*
 * Stand-in for the app server's IM-side endpoints (part of the AppServer stand-in): the IM feature switches
 * (enhance config), each friend's settings as seen by me (private friend, burn-after-reading, encryption),
 * the platform message records, the real-name and VIP checks the IM screens make, whether a profile shows
 * the follow button, and people nearby (report, list by distance, clear). State is kept in memory.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImModule {

    /** A user's settings for one friend (ImFriendAsMyConfigVo.DataDTO). */
    public static class FriendConfig {
        public int is_simi;
        public int xiaohui_mode;
        public int jiami_mode;
    }

    /** A record of a platform (official account) message (MessageDataBean). */
    public static class PlatformMessage {
        public String id;
        public String platform_num;
        public String platform_name;
        public String platform_picture = "";
        public String title;
        public String create_time;
        public long time;
        public int is_system_platform;
        public int isNewMeg = 1;
        public String saas_id = "";
    }

    /** Whether users must pass the real-name check before chatting (check_sys_must_auth). */
    public volatile boolean mustAuth;
    /** The IM switches the enhance config reports (1 = on). */
    public volatile int yinshenOpen;
    public volatile int simiOpen;

    final Store store;
    /** user id -> friend id -> settings */
    final Map<String, Map<String, FriendConfig>> friendConfigs = new LinkedHashMap<>();
    /** user id -> platform messages not yet fetched */
    final Map<String, List<PlatformMessage>> platformInbox = new LinkedHashMap<>();
    /** user id -> reported [lat, lng] */
    final Map<String, double[]> locations = new LinkedHashMap<>();
    private int nextMessageId = 1;

    private static final Map<AppServer, ImModule> MODULES = new java.util.WeakHashMap<>();

    ImModule(Store store) {
        this.store = store;
    }

    /** The module serving a server (tests set its state). */
    public static synchronized ImModule of(AppServer server) {
        return MODULES.get(server);
    }

    public static void register(AppServer server) {
        ImModule m = new ImModule(server.store);
        synchronized (ImModule.class) {
            MODULES.put(server, m);
        }
        Store store = server.store;

        server.on("apis/im/get_enhance_config.html", r -> {
            store.signedIn(r);
            Map<String, Object> c = StartModule.map("im_yinshen_open", m.yinshenOpen, "im_view_phone_open", 1);
            c.put("im_simi_open", m.simiOpen);
            c.put("social_circle_open", 1);
            c.put("social_circle_name", "Moments");
            c.put("user_info_show_zp", "1");
            c.put("sixin_open_state", "1");
            c.put("show_add_friend", "1");
            c.put("audit_2_text", "");
            return c;
        });
        server.on("api/v216.im/get_im_my_as_friends_config_list.html", r -> {
            Store.User u = store.signedIn(r);
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (m) {
                for (String id : r.param("to_user_id").split(",")) {
                    if (id.isEmpty()) {
                        continue;
                    }
                    FriendConfig fc = m.friendConfig(u.user_id, id);
                    Map<String, Object> d = StartModule.map("user_id", id, "is_simi", fc.is_simi);
                    d.put("xiaohui_mode", fc.xiaohui_mode);
                    d.put("jiami_mode", fc.jiami_mode);
                    list.add(d);
                }
            }
            return list;
        });
        // New platform messages since the last fetch; a fetch takes them out of the inbox.
        server.on("api/message/get_new_message_record.html", r -> {
            Store.User u = store.signedIn(r);
            synchronized (m) {
                List<PlatformMessage> inbox = m.platformInbox.remove(u.user_id);
                return inbox == null ? new ArrayList<>() : inbox;
            }
        });
        server.on("api/user/check_sys_must_auth.html", r -> {
            Store.User u = store.signedIn(r);
            return StartModule.map("state", !m.mustAuth || u.auth_status == 1 ? "1" : "0");
        });
        server.on("api/v216.user_vip/check_vip_permission.html", r -> {
            store.signedIn(r);
            return StartModule.map("result", 1, "vip_name", "");
        });
        server.on("api/im/get_user_info_attention_config.html", r -> {
            Store.User u = store.signedIn(r);
            String other = r.param("f_user_id");
            return StartModule.map("show_attention_btn", other.equals(u.user_id) ? "0" : "1", "attention_state", "0");
        });

        // A user's profile page: whose it is and the counts of their works (kept by other parts; none here).
        server.on("apis/user/get_user_index_info.html", r -> {
            store.signedIn(r);
            Store.User other = store.userById(r.param("index_user_id"));
            if (other == null) {
                throw new AppServer.Failure(404, "no such user");
            }
            Map<String, Object> d = StartModule.map("user_id", other.user_id, "is_attention", 0);
            d.put("zp_source", "1");
            d.put("video_count", "0");
            d.put("news_count", "0");
            d.put("live_video_count", "0");
            d.put("like_count", "0");
            return d;
        });

        // People nearby
        server.on("api/location/user_report_location", r -> {
            Store.User u = store.signedIn(r);
            double[] at = m.coordinates(r);
            synchronized (m) {
                m.locations.put(u.user_id, at);
            }
            return null;
        });
        server.on("api/location/user_clear_location", r -> {
            Store.User u = store.signedIn(r);
            synchronized (m) {
                m.locations.remove(u.user_id);
            }
            return null;
        });
        server.on("api/location/get_near_user", r -> {
            Store.User u = store.signedIn(r);
            double[] at = m.coordinates(r);
            List<Object[]> near = new ArrayList<>();
            synchronized (m) {
                for (Map.Entry<String, double[]> e : m.locations.entrySet()) {
                    Store.User other = store.userById(e.getKey());
                    if (other == null || other.user_id.equals(u.user_id)) {
                        continue;
                    }
                    double km = distanceKm(at, e.getValue());
                    if (km <= NEAR_KM) {
                        near.add(new Object[]{other, km});
                    }
                }
            }
            near.sort((a, b) -> Double.compare((Double) a[1], (Double) b[1]));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] n : near) {
                Store.User other = (Store.User) n[0];
                Map<String, Object> d = StartModule.map("user_id", other.user_id, "header_image", other.header_image);
                d.put("nick_name", other.nick_name);
                d.put("gender", 0);
                d.put("distance", String.format(java.util.Locale.ROOT, "%.2fkm", (Double) n[1]));
                d.put("level_val", 0);
                list.add(d);
            }
            return StartModule.map("list", list);
        });
    }

    /** How far "nearby" reaches. */
    static final double NEAR_KM = 50;

    private double[] coordinates(AppServer.Request r) throws AppServer.Failure {
        try {
            return new double[]{Double.parseDouble(r.param("lat")), Double.parseDouble(r.param("lng"))};
        } catch (NumberFormatException e) {
            throw new AppServer.Failure(400, "location unknown");
        }
    }

    static double distanceKm(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]), lat2 = Math.toRadians(b[0]);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    synchronized FriendConfig friendConfig(String userId, String friendId) {
        return friendConfigs.computeIfAbsent(userId, k -> new LinkedHashMap<>()).computeIfAbsent(friendId, k -> new FriendConfig());
    }

    /** A platform sends the user a message; the conversation list fetches it as new. */
    public synchronized PlatformMessage sendPlatformMessage(String userId, String platformNum, String platformName, String title) {
        PlatformMessage p = new PlatformMessage();
        p.id = String.valueOf(nextMessageId++);
        p.platform_num = platformNum;
        p.platform_name = platformName;
        p.title = title;
        p.time = System.currentTimeMillis() / 1000;
        p.create_time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT).format(new java.util.Date(p.time * 1000));
        platformInbox.computeIfAbsent(userId, k -> new ArrayList<>()).add(p);
        return p;
    }
}

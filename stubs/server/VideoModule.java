/*
 * Stand-in for the app server's short-video endpoints (part of the AppServer stand-in): publishing a video
 * (with an optional red envelope paid from the MoneyModule wallet), the feeds (recommended, following, city,
 * category, a user's works, likes and collection), likes, collects, follows (the Store's), comments, views,
 * the watch-time reward, a video's red envelope, the anchor centre, and the private-domain video service
 * (siyu_video/api/index.php?m=..&a=..: creator pages and the "SY" feed). State is kept in memory.
 */
package server;

import com.example.chaoyun.util.RsaDataCrypto;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class VideoModule {

    static final int PAGE_SIZE = 10;

    /** One published video. */
    public static class Video {
        public int vid;
        public String user_id;
        public String title;
        public String cover_image = "";
        public String video_url;
        public int category_id;
        public String province_code = "";
        public String city_code = "";
        public int video_width;
        public int video_height;
        public int extend_mode;
        public int extend_icon;
        public String extend_title = "";
        public String extend_url = "";
        public String external_id = "";
        public long created;
        public int views;
        public int shares;
        public final Set<String> agrees = new LinkedHashSet<>();
        public final Set<String> collects = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
        /** The red envelope: type, wanted watch time, message, the shares still to open, who opened what. */
        public boolean hasHb;
        public int hb_type;
        public int hb_time_len;
        public String hb_remark = "";
        public double hb_money;
        public final List<Double> hbShares = new ArrayList<>();
        public final Map<String, Double> hbOpened = new LinkedHashMap<>();
    }

    /** A comment; parent_id 0 is a first-level comment. */
    public static class Comment {
        public int cid;
        int parent_id;
        String user_id;
        String at_user_id;
        public String content;
        long time;
    }

    private static final Map<AppServer, VideoModule> MODULES = new WeakHashMap<>();

    private final Store store;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    public final List<Video> videos = new ArrayList<>();
    /** The wallet: red envelopes are paid from the small change and rewards paid into it. */
    private final MoneyModule.Money money;
    /** The watch-time reward's tiers (the server's setting): seconds of watching each, and what each pays. */
    public int[] rewardSeconds = {30, 60, 120};
    public String[] rewardAmounts = {"0.10", "0.20", "0.50"};
    /** Watch-time reward tiers a user has claimed. */
    public final Map<String, Set<Integer>> rewardsClaimed = new LinkedHashMap<>();
    private int nextVid = 1;
    private int nextCid = 1;

    private VideoModule(Store store, MoneyModule.Money money) {
        this.store = store;
        this.money = money;
    }

    /** The video state of a running server. */
    public static synchronized VideoModule of(AppServer server) {
        return MODULES.get(server);
    }

    public static void register(AppServer server) {
        VideoModule m = new VideoModule(server.store, MoneyModule.of(server));
        synchronized (VideoModule.class) {
            MODULES.put(server, m);
        }
        server.on("api/common/get_video_effective_config.html", r -> StartModule.map(
                "effective_view_reward_state", 1, "effective_video_second_long", 5, "effective_video_view_rate", 0.5));
        server.on("api/common/check_text_verify.html", r -> StartModule.map("verify_contents", r.param("contents")));
        server.on("api/o_s_s_config/get_oss_config.html", r -> {
            m.store.signedIn(r);
            // type 1: the COS client, which reads region_name and bucket_name; the two other fields go as they come
            Map<String, Object> c = StartModule.map("type", 1, "ababcde", "", "dbdbdbd", "");
            c.put("region_name", "local");
            c.put("bucket_name", "videos");
            c.put("maxsize", 200L * 1024 * 1024);
            c.put("max_time_length", 300);
            return c;
        });
        server.on("api/o_s_s_config/submit_video.html", r -> m.submit(m.store.signedIn(r), r));
        server.on("api/v181.video/submit_video.html", r -> m.submit(m.store.signedIn(r), r));

        // feeds
        server.on("api/video/get_recommend_video_list.html", r -> m.page(m.viewer(r), r, m.videos));
        server.on("api/video/get_attention_video_list.html", r -> {
            Store.User u = m.store.signedIn(r);
            Set<String> followed = m.followsOf(u.user_id);
            List<Video> list = new ArrayList<>();
            for (Video v : m.snapshot()) {
                if (followed.contains(v.user_id)) list.add(v);
            }
            return m.page(u, r, list);
        });
        server.on("api/video/get_city_video_list.html", r -> {
            String city = r.param("city_code").isEmpty() ? r.headers.getOrDefault("citycode", "") : r.param("city_code");
            List<Video> list = new ArrayList<>();
            for (Video v : m.snapshot()) {
                if (!city.isEmpty() && city.equals(v.city_code)) list.add(v);
            }
            return m.page(m.viewer(r), r, list);
        });
        server.on("api/video/get_category_video_list.html", r -> {
            int category = r.intParam("category_id", 0);
            String keyword = r.param("keyword");
            List<Video> list = new ArrayList<>();
            for (Video v : m.snapshot()) {
                if ((category == 0 || v.category_id == category) && (keyword.isEmpty() || v.title.contains(keyword))) list.add(v);
            }
            return m.page(m.viewer(r), r, list);
        });
        server.on("api/video/get_user_submit_video_play_list.html", r -> {
            String user = r.param("index_user_id");
            List<Video> list = new ArrayList<>();
            for (Video v : m.snapshot()) {
                if (v.user_id.equals(user)) list.add(v);
            }
            return m.page(m.viewer(r), r, list);
        });
        server.on("api/video/get_user_like_video_play_list.html", r -> {
            String user = r.param("index_user_id");
            List<Video> list = new ArrayList<>();
            for (Video v : m.snapshot()) {
                if (v.agrees.contains(user)) list.add(v);
            }
            return m.page(m.viewer(r), r, list);
        });
        server.on("api/v206.user/get_video_colect_play_list.html", r -> {
            Store.User u = m.store.signedIn(r);
            List<Video> list = new ArrayList<>();
            for (Video v : m.snapshot()) {
                if (v.collects.contains(u.user_id)) list.add(v);
            }
            return m.page(u, r, list);
        });
        server.on("api/video/batch_delete_video.html", r -> {
            Store.User u = m.store.signedIn(r);
            synchronized (m) {
                for (String vid : r.param("vids").split(",")) {
                    Video v = m.video(vid);
                    if (v != null && v.user_id.equals(u.user_id)) m.videos.remove(v);
                }
            }
            return null;
        });

        // acting on a video
        server.on("api/v160.video/agree_video.html", r -> {
            Store.User u = m.store.signedIn(r);
            Video v = m.require(r.param("vid"));
            synchronized (m) {
                if (!v.agrees.remove(u.user_id)) v.agrees.add(u.user_id);
                Map<String, Object> d = StartModule.map("agree_count", String.valueOf(v.agrees.size()),
                        "is_agree", v.agrees.contains(u.user_id) ? 1 : 0);
                d.put("show_tip", 0);
                return d;
            }
        });
        server.on("api/v206.video/add_collect.html", r -> m.collect(m.store.signedIn(r), r.param("vid"), true));
        server.on("api/v206.video/cancel_collect.html", r -> m.collect(m.store.signedIn(r), r.param("vid"), false));
        server.on("api/user/attention_user.html", r -> {
            Store.User u = m.store.signedIn(r);
            String other = r.param("f_user_id");
            if (other.isEmpty() || other.equals(u.user_id)) {
                throw new AppServer.Failure(400, "you cannot follow yourself");
            }
            synchronized (m.store.follows) {
                Set<String> mine = m.followsOf(u.user_id);
                boolean follow = r.params.containsKey("status") ? "1".equals(r.param("status")) : !mine.contains(other);
                if (follow) mine.add(other); else mine.remove(other);
                return StartModule.map("is_attention_user", follow ? 1 : 0);
            }
        });
        // the stand-in's own names (the code names no path for these lists): a user's fans and the users they follow
        server.on("api/user/get_fans_list.html", r -> m.users(r, m.fansOf(r.param("user_id"))));
        server.on("api/user/get_attention_list.html", r -> {
            synchronized (m.store.follows) {
                return m.users(r, new ArrayList<>(m.followsOf(r.param("user_id"))));
            }
        });
        server.on("api/video/get_video_comment_list.html", r -> m.comments(m.require(r.param("vid")), r.intParam("next_cid", 0)));
        server.on("api/v207.video/comment_video.html", r -> {
            Store.User u = m.store.signedIn(r);
            Video v = m.require(r.param("vid"));
            String content = r.param("reply_content").trim();
            if (content.isEmpty()) {
                throw new AppServer.Failure(400, "please enter a comment");
            }
            synchronized (m) {
                Comment c = new Comment();
                c.cid = m.nextCid++;
                c.parent_id = r.intParam("parent_id", 0);
                c.user_id = u.user_id;
                c.at_user_id = r.param("at_user_id");
                c.content = content;
                c.time = System.currentTimeMillis();
                v.comments.add(c);
                Map<String, Object> d = StartModule.map("reply_count", String.valueOf(v.comments.size()), "show_tip", 0);
                d.put("parent_id", c.parent_id);
                d.put("info", m.commentJson(c, v));
                return d;
            }
        });
        server.on("api/v199.video/submit_video_view_count.html", r -> {
            Map<String, Object> signed = m.unsign(r.param("rand_str"));
            Video v = m.require(r.param("vid"));
            if (!String.valueOf(v.vid).equals(String.valueOf(signed.get("vid")).replaceFirst("\\.0$", ""))) {
                throw new AppServer.Failure(400, "bad signature");
            }
            synchronized (m) {
                v.views++;
            }
            return null;
        });

        // the watch-time reward
        server.on("api/v217.video/get_reward.html", r -> {
            Store.User u = m.viewer(r);
            Set<Integer> claimed = u == null ? new LinkedHashSet<>() : m.claimedBy(u.user_id);
            List<Map<String, Object>> tiers = new ArrayList<>();
            for (int i = 0; i < m.rewardSeconds.length; i++) {   // total_time: the tier's own length in seconds
                tiers.add(StartModule.map("total_time", m.rewardSeconds[i], "time", m.rewardSeconds[i] * 1000, "is_finished", claimed.contains(i) ? 1 : 0));
            }
            Map<String, Object> d = StartModule.map("see_reward_open", 1, "see_reward_wuxianzhi", 0, "see_reward_auto_send", 0);
            d.put("see_reward_list", tiers);
            d.put("live_agree_reward_open", 1);
            d.put("live_see_reward_list", LiveModule.seeRewardTiers(server, u));
            return d;
        });
        server.on("api/v217.video/post_see_reward.html", r -> {
            Store.User u = m.store.signedIn(r);
            Map<String, Object> signed = m.unsign(r.param("rand_str"));
            long seconds = Math.round(((Number) signed.get("seconds")).doubleValue());
            long timestamp = Math.round(((Number) signed.get("timestamp")).doubleValue());
            if (Math.abs(System.currentTimeMillis() / 1000 - timestamp) > 300) {
                throw new AppServer.Failure(400, "the request has expired");
            }
            synchronized (m) {
                Set<Integer> claimed = m.claimedBy(u.user_id);
                for (int i = 0; i < m.rewardSeconds.length; i++) {   // the first unclaimed tier of that length
                    if (m.rewardSeconds[i] == seconds && !claimed.contains(i)) {
                        claimed.add(i);
                        m.money.add(u.user_id, MoneyModule.CHANGE, new BigDecimal(m.rewardAmounts[i]));
                        return StartModule.map("amonut", m.rewardAmounts[i], "unit", "yuan", "brief", "Watch-time reward", "source", "video");
                    }
                }
            }
            throw new AppServer.Failure(400, "this reward has been received");
        });

        // a video's red envelope
        server.on("api/v180.video/get_adver_redpackage_info.html", r -> {
            Store.User u = m.store.signedIn(r);
            Video v = m.require(r.param("vid"));
            Store.User owner = m.store.userById(v.user_id);
            synchronized (m) {
                String next;
                Double got = v.hbOpened.get(u.user_id);
                if (v.user_id.equals(u.user_id)) next = "detail_info";
                else if (got != null) next = "already_open";
                else if (!v.hasHb || v.hbShares.isEmpty()) next = "no_hb";
                else next = "open_hb";
                Map<String, Object> d = StartModule.map("next_page", next, "header_image", owner == null ? "" : owner.header_image,
                        "nick_name", owner == null ? "" : owner.nick_name);
                d.put("brief", v.hb_remark);
                d.put("hb_type", v.hb_type);
                d.put("money", got == null ? "0.00" : String.format("%.2f", got));
                return d;
            }
        });
        server.on("api/v180.video/open_adver_redpackage.html", r -> {
            Store.User u = m.store.signedIn(r);
            Video v = m.require(r.param("vid"));
            synchronized (m) {
                if (v.user_id.equals(u.user_id)) throw new AppServer.Failure(400, "this is your own red envelope");
                if (v.hbOpened.containsKey(u.user_id)) throw new AppServer.Failure(400, "you have opened this red envelope");
                if (!v.hasHb || v.hbShares.isEmpty()) throw new AppServer.Failure(400, "the red envelope is empty");
                if (r.intParam("time_len", 0) < v.hb_time_len) throw new AppServer.Failure(400, "please watch the video longer");
                double share = v.hbShares.remove(0);
                v.hbOpened.put(u.user_id, share);
                m.money.add(u.user_id, MoneyModule.CHANGE, BigDecimal.valueOf(share));
            }
            return null;
        });

        // the anchor centre
        server.on("api/zbrl/get_liver_center.html", r -> m.liverCenter(m.store.signedIn(r), r.param("type")));

        // the private-domain video service
        server.on("api/siyu/get_siyu_user_info.html", r -> StartModule.map("user_id", m.store.signedIn(r).user_id));
        server.on("siyu_video/api/index.php", r -> new AppServer.Page(m.gson.toJson(m.siyu(r))));
    }

    /** Adds a published video (newest first) and gives it its id. */
    public synchronized Video add(Video v) {
        v.vid = nextVid++;
        if (v.created == 0) v.created = System.currentTimeMillis();
        videos.add(0, v);
        return v;
    }

    // ---- publishing

    /** hb_mode 1: hb_money is split at random; otherwise each of the hb_num envelopes holds hb_money. */
    private static double hbTotal(AppServer.Request r) throws AppServer.Failure {
        double money;
        try {
            money = Double.parseDouble(r.param("hb_money"));
        } catch (NumberFormatException e) {
            throw new AppServer.Failure(400, "please enter the amount");
        }
        int num = r.intParam("hb_num", 0);
        if (money <= 0 || num <= 0) throw new AppServer.Failure(400, "please enter the amount and the number");
        return round2(r.intParam("hb_mode", 1) == 1 ? money : money * num);
    }

    private Object submit(Store.User u, AppServer.Request r) throws AppServer.Failure {
        String title = r.param("description").trim();
        if (title.isEmpty()) throw new AppServer.Failure(400, "please enter the video title");
        if (r.param("video_name").isEmpty()) throw new AppServer.Failure(400, "please choose a video");
        if (r.intParam("category_id", -1) < 1) {
            throw new AppServer.Failure(400, "please choose the video category");
        }
        Video v = new Video();
        v.user_id = u.user_id;
        v.title = title;
        v.video_url = r.param("video_name");
        v.category_id = r.intParam("category_id", 0);
        v.province_code = r.param("province_code");
        v.city_code = r.param("city_code");
        v.video_width = r.intParam("video_width", 0);
        v.video_height = r.intParam("video_height", 0);
        v.extend_mode = r.intParam("extend_mode", 0);
        v.extend_icon = r.intParam("extend_icon", 1);
        v.extend_title = r.param("extend_title");
        v.extend_url = r.param("extend_url");
        v.external_id = r.param("external_id");
        if (!r.param("cover_image").isEmpty()) v.cover_image = StartModule.baseUrl(r) + "uploads/" + r.param("cover_image");   // the uploaded cover, by its file name
        v.created = System.currentTimeMillis();
        synchronized (this) {
            if (r.intParam("has_hb", 0) == 1) {
                double total = hbTotal(r);
                int num = r.intParam("hb_num", 0);
                List<Double> shares = split(total, num, r.intParam("hb_mode", 1) == 1);
                money.pay(u.user_id, MoneyModule.CHANGE, BigDecimal.valueOf(total), r.param("pay_password"));
                v.hasHb = true;
                v.hb_type = r.intParam("hb_type", 1);
                v.hb_time_len = r.intParam("hb_time_len", 0);
                v.hb_remark = r.param("hb_remark");
                v.hb_money = total;
                v.hbShares.addAll(shares);
            }
            add(v);
        }
        return String.valueOf(v.vid);
    }

    /** Splits total into num shares of at least 0.01 each, at random or equally. */
    private List<Double> split(double total, int num, boolean randomly) throws AppServer.Failure {
        long cents = Math.round(total * 100);
        if (cents < num) throw new AppServer.Failure(400, "each red envelope must hold at least 0.01");
        List<Double> shares = new ArrayList<>();
        long left = cents;
        for (int i = num; i > 0; i--) {
            long c = !randomly ? left / i : i == 1 ? left : 1 + (long) (random.nextDouble() * Math.min(left - i, 2 * left / i));
            shares.add(c / 100.0);
            left -= c;
        }
        return shares;
    }

    // ---- feeds

    private synchronized List<Video> snapshot() {
        return new ArrayList<>(videos);
    }

    private synchronized Video video(String vid) {
        for (Video v : videos) {
            if (String.valueOf(v.vid).equals(vid)) return v;
        }
        return null;
    }

    private Video require(String vid) throws AppServer.Failure {
        Video v = video(vid);
        if (v == null) throw new AppServer.Failure(404, "the video has been deleted");
        return v;
    }

    /** The signed-in user a request names, or null for a visitor. */
    private Store.User viewer(AppServer.Request r) {
        return store.session(r.headers.get("userid"), r.headers.get("usersign"));
    }

    private Set<String> followsOf(String userId) {
        return store.followsOf(userId);
    }

    private List<String> fansOf(String userId) {
        List<String> fans = new ArrayList<>();
        synchronized (store.follows) {
            for (Map.Entry<String, Set<String>> f : store.follows.entrySet()) {
                if (f.getValue().contains(userId)) fans.add(f.getKey());
            }
        }
        return fans;
    }

    /** One page of users (the paging of the feeds): user_id, nick_name, header_image. */
    private Object users(AppServer.Request r, List<String> ids) {
        int page = Math.max(1, r.intParam("page", 1));
        int start = Math.min(ids.size(), (page - 1) * PAGE_SIZE);
        int end = Math.min(ids.size(), start + PAGE_SIZE);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids.subList(start, end)) {
            Store.User u = store.userById(id);
            list.add(StartModule.map("user_id", id, "nick_name", u == null ? "" : u.nick_name, "header_image", u == null ? "" : u.header_image));
        }
        return StartModule.map("list", list, "has_more_data", end < ids.size() ? 1 : 0);
    }

    private synchronized Set<Integer> claimedBy(String userId) {
        return rewardsClaimed.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    /** One page of the list (newest first); max_vid pins the list to what was there when page 1 was read. */
    private Object page(Store.User viewer, AppServer.Request r, List<Video> list) {
        int page = Math.max(1, r.intParam("page", 1));
        int maxVid = r.intParam("max_vid", 0);
        List<Video> from = new ArrayList<>();
        for (Video v : list) {
            if (maxVid == 0 || page == 1 || v.vid <= maxVid) from.add(v);
        }
        int start = Math.min(from.size(), (page - 1) * PAGE_SIZE);
        int end = Math.min(from.size(), start + PAGE_SIZE);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Video v : from.subList(start, end)) {
            items.add(item(viewer, v));
        }
        Map<String, Object> d = StartModule.map("list", items, "has_more_data", end < from.size() ? 1 : 0,
                "max_vid", from.isEmpty() ? 0 : from.get(0).vid);
        return d;
    }

    private synchronized Map<String, Object> item(Store.User viewer, Video v) {
        String me = viewer == null ? "" : viewer.user_id;
        Store.User owner = store.userById(v.user_id);
        Map<String, Object> m = StartModule.map("vid", v.vid, "user_id", v.user_id, "title", v.title);
        m.put("description", v.title);
        m.put("cover_image", v.cover_image);
        m.put("video_url", v.video_url);
        m.put("video_width", v.video_width);
        m.put("video_height", v.video_height);
        m.put("nick_name", owner == null ? "" : owner.nick_name);
        m.put("header_image", owner == null ? "" : owner.header_image);
        m.put("agree_count", String.valueOf(v.agrees.size()));
        m.put("reply_count", String.valueOf(v.comments.size()));
        m.put("collect_count", String.valueOf(v.collects.size()));
        m.put("share_count", v.shares);
        m.put("is_agree", v.agrees.contains(me) ? 1 : 0);
        m.put("is_collect", v.collects.contains(me) ? "1" : "0");
        m.put("is_attention_user", followsOf(me).contains(v.user_id) ? 1 : 0);
        m.put("share_url", "");
        m.put("share_title", v.title);
        m.put("extend_title", v.extend_title);
        m.put("extend_url", v.extend_url);
        m.put("extend_icon", String.valueOf(v.extend_icon));
        m.put("show_ad", 0);
        m.put("show_play_ad", 0);
        m.put("adver_hb_amount", v.hasHb ? v.hb_money : 0);
        m.put("hb_time_len", v.hb_time_len);
        m.put("is_open_adver_hb", v.hbOpened.containsKey(me) ? 1 : 0);
        return m;
    }

    private Object collect(Store.User u, String vid, boolean add) throws AppServer.Failure {
        Video v = require(vid);
        synchronized (this) {
            if (add) v.collects.add(u.user_id); else v.collects.remove(u.user_id);
            return StartModule.map("is_collect", v.collects.contains(u.user_id) ? "1" : "0",
                    "collect_count", String.valueOf(v.collects.size()));
        }
    }

    /** First-level comments after next_cid, each with its replies. */
    private synchronized Object comments(Video v, int nextCid) {
        List<Map<String, Object>> list = new ArrayList<>();
        boolean more = false;
        for (Comment c : v.comments) {
            if (c.parent_id != 0 || (nextCid != 0 && c.cid <= nextCid)) continue;
            if (list.size() == PAGE_SIZE) {
                more = true;
                break;
            }
            Map<String, Object> m = commentJson(c, v);
            List<Map<String, Object>> children = new ArrayList<>();
            for (Comment child : v.comments) {
                if (child.parent_id == c.cid) children.add(commentJson(child, v));
            }
            m.put("childrens", children);
            list.add(m);
        }
        Map<String, Object> d = StartModule.map("list", list, "has_more_data", more ? 1 : 0, "reply_count", String.valueOf(v.comments.size()));
        return d;
    }

    private Map<String, Object> commentJson(Comment c, Video v) {
        Store.User user = store.userById(c.user_id);
        Store.User at = c.at_user_id == null || c.at_user_id.isEmpty() ? null : store.userById(c.at_user_id);
        Map<String, Object> m = StartModule.map("cid", c.cid, "open_reply", 1, "user_id", c.user_id);
        m.put("nick_name", user == null ? "" : user.nick_name);
        m.put("header_image", user == null ? "" : user.header_image);
        m.put("at_nick_name", at == null ? "" : at.nick_name);
        m.put("content", c.content);
        m.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.time)));
        return m;
    }

    /** The fields the app sealed with SignBuilder (RsaDataCrypto's public key). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> unsign(String value) throws AppServer.Failure {
        try {
            String json = RsaDataCrypto.decrypt(value, RsaDataCrypto.getPrivateKey(RsaDataCrypto.PRIVATE_KEY));
            return gson.fromJson(json, Map.class);
        } catch (RuntimeException e) {
            throw new AppServer.Failure(400, "bad signature");
        }
    }

    private static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    // ---- the anchor centre

    /** The period is "today", "yesterda" (yesterday) or "month" (the last 30 days); the red envelopes received count as profit. */
    private synchronized Object liverCenter(Store.User u, String type) {
        long day = 24L * 3600 * 1000;
        long today = System.currentTimeMillis() / day * day;
        long from = "yesterda".equals(type) ? today - day : "month".equals(type) ? today - 29 * day : today;
        long to = "yesterda".equals(type) ? today : Long.MAX_VALUE;
        int works = 0;
        double received = 0;
        for (Video v : videos) {
            boolean in = v.created >= from && v.created < to;
            if (in && v.user_id.equals(u.user_id)) works++;
            Double got = v.hbOpened.get(u.user_id);
            if (in && got != null) received += got;
        }
        Map<String, Object> d = StartModule.map("account_money", MoneyModule.money(money.balance(u.user_id, MoneyModule.CHANGE)),
                "expire_date", "", "total_order", String.valueOf(works));
        d.put("estimate_profit", String.format("%.2f", received));
        d.put("settle_profit", String.format("%.2f", received));
        return d;
    }

    // ---- the private-domain video service: replies are the whole body (the app reads them raw)

    private Object siyu(AppServer.Request r) {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Object data = siyuAction(r.param("m") + "/" + r.param("a"), r);
            if (data instanceof Map) {
                reply.putAll((Map<String, Object>) data);
            }
            reply.put("code", AppServer.SUCCESS);
        } catch (AppServer.Failure f) {
            reply.put("code", f.code);
            reply.put("msg", f.getMessage());
        }
        return reply;
    }

    @SuppressWarnings("unchecked")
    private Object siyuAction(String action, AppServer.Request r) throws AppServer.Failure {
        Store.User u = store.session(r.param("user_id"), r.param("user_sign"));
        String me = u == null ? "" : u.user_id;
        switch (action) {
            case "anchor/anchor_onoff":
                return StartModule.map("isopen", "0");
            case "anchor/anchor_info": {
                String id = r.param("anchor_id").isEmpty() ? me : r.param("anchor_id");
                Store.User a = store.userById(id);
                if (a == null) throw new AppServer.Failure(404, "no such creator");
                return anchorInfo(a, me);
            }
            case "video/plat_user_change": {
                if (u == null) throw new AppServer.Failure(401, "please log in");
                synchronized (store) {
                    if (!r.param("weixin_name").isEmpty()) u.nick_name = r.param("weixin_name");
                    if (!r.param("headimgurl").isEmpty()) u.header_image = r.param("headimgurl");
                }
                return anchorInfo(u, me);
            }
            case "video/upImg": {
                String name = r.param("img");
                if (name.isEmpty()) throw new AppServer.Failure(400, "please choose an image");
                String url = "siyu_video/upload/" + System.currentTimeMillis() + "_" + name;
                return StartModule.map("up_url", url, "show_url", url);
            }
            case "video/attention": {
                if (u == null) throw new AppServer.Failure(401, "please log in");
                String other = r.param("attention_user");
                if (other.isEmpty() || other.equals(me)) throw new AppServer.Failure(400, "you cannot follow yourself");
                synchronized (store.follows) {
                    if ("1".equals(r.param("status"))) followsOf(me).add(other); else followsOf(me).remove(other);
                    return StartModule.map("status", followsOf(me).contains(other) ? "1" : "0");
                }
            }
            case "video/complete_order_tip":
                return StartModule.map("is_show", 0, "tip", "");
            case "video/video_list":
                return syVideoList(r, me);
            case "video/play_video": {
                Video v = require(r.param("video_id"));
                synchronized (this) {
                    v.views++;
                }
                return null;
            }
            case "video/like":
            case "video/collect": {
                if (u == null) throw new AppServer.Failure(401, "please log in");
                Video v = require(r.param("video_id"));
                Set<String> set = action.equals("video/like") ? v.agrees : v.collects;
                synchronized (this) {
                    if ("1".equals(r.param("status"))) set.add(me); else set.remove(me);
                    return StartModule.map("status", set.contains(me) ? "1" : "0");
                }
            }
            case "video/share": {
                Video v = require(r.param("video_id"));
                synchronized (this) {
                    v.shares++;
                }
                return null;
            }
            case "video/is_transport":
                return StartModule.map("is_transport", 0);
            case "video/comment_list": {
                Video v = require(r.param("video_id"));
                int page = Math.max(1, r.intParam("page", 1));
                int parent = r.intParam("comment_id", 0);
                List<Map<String, Object>> all = new ArrayList<>();
                synchronized (this) {
                    for (Comment c : v.comments) {
                        if (c.parent_id == parent) all.add(syComment(c));
                    }
                }
                int start = Math.min(all.size(), (page - 1) * PAGE_SIZE);
                int end = Math.min(all.size(), start + PAGE_SIZE);
                Map<String, Object> d = StartModule.map("total_page", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE, "thisPage", page,
                        "comment_total", all.size());
                d.put("list", new ArrayList<>(all.subList(start, end)));
                return d;
            }
            case "video/submit_comment": {
                if (u == null) throw new AppServer.Failure(401, "please log in");
                Video v = require(r.param("video_id"));
                String content = r.param("comment").trim();
                if (content.isEmpty()) throw new AppServer.Failure(400, "please enter a comment");
                synchronized (this) {
                    Comment c = new Comment();
                    c.cid = nextCid++;
                    c.parent_id = r.intParam("comment_id", 0);
                    c.user_id = me;
                    c.content = content;
                    c.time = System.currentTimeMillis();
                    v.comments.add(c);
                    return syComment(c);
                }
            }
            default:
                throw new AppServer.Failure(404, "no such action: " + action);
        }
    }

    private synchronized Map<String, Object> anchorInfo(Store.User a, String me) {
        int likes = 0;
        int fans = 0;
        for (Video v : videos) {
            if (v.user_id.equals(a.user_id)) likes += v.agrees.size();
        }
        synchronized (store.follows) {
            for (Set<String> f : store.follows.values()) {
                if (f.contains(a.user_id)) fans++;
            }
        }
        Map<String, Object> d = StartModule.map("user_id", a.user_id, "user_name", a.nick_name, "user_img", a.header_image);
        d.put("level_id", "-1");
        d.put("level_name", "");
        d.put("isshow_score", "0");
        d.put("anchor_score", "0");
        d.put("mcn_name", "");
        d.put("dianzan_num", String.valueOf(likes));
        d.put("fans_num", String.valueOf(fans));
        d.put("attention_num", String.valueOf(followsOf(a.user_id).size()));
        d.put("status", "1");
        d.put("is_attention", followsOf(me).contains(a.user_id) ? "1" : "0");
        d.put("is_achor", "0");
        return d;
    }

    private Object syVideoList(AppServer.Request r, String me) {
        String creator = r.param("creator_id");
        String title = r.param("video_title");
        String only = r.param("video_id");
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (this) {
            for (Video v : videos) {
                boolean keep = (only.isEmpty() || only.equals(String.valueOf(v.vid)))
                        && (title.isEmpty() || v.title.contains(title))
                        && (!"1".equals(r.param("is_attention")) || followsOf(me).contains(v.user_id))
                        && (!"1".equals(r.param("is_collect")) || v.collects.contains(me))
                        && (!"1".equals(r.param("is_like")) || v.agrees.contains(creator.isEmpty() ? me : creator))
                        && ("1".equals(r.param("is_like")) || creator.isEmpty() || v.user_id.equals(creator));
                if (keep) all.add(syVideo(v, me));
            }
        }
        int page = Math.max(1, r.intParam("page", 1));
        int start = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int end = Math.min(all.size(), start + PAGE_SIZE);
        Map<String, Object> d = StartModule.map("total_page", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        d.put("list", new ArrayList<>(all.subList(start, end)));
        return d;
    }

    private Map<String, Object> syVideo(Video v, String me) {
        Store.User owner = store.userById(v.user_id);
        Map<String, Object> m = StartModule.map("video_id", String.valueOf(v.vid), "creator_id", v.user_id, "video_url", v.video_url);
        m.put("cover_image", v.cover_image);
        m.put("video_width", v.video_width);
        m.put("video_height", v.video_height);
        m.put("type", "1");
        m.put("isout", "1");   // "1" on the shelf, "0" taken off; the stand-in takes no video off
        m.put("pro_url", v.extend_url);
        m.put("is_like", v.agrees.contains(me) ? "1" : "0");
        m.put("is_collect", v.collects.contains(me) ? "1" : "0");
        m.put("is_attention", followsOf(me).contains(v.user_id) ? "1" : "0");
        m.put("dianzan_num", String.valueOf(v.agrees.size()));
        m.put("collect_num", String.valueOf(v.collects.size()));
        m.put("commit_num", String.valueOf(v.comments.size()));
        m.put("share_num", String.valueOf(v.shares));
        m.put("title", v.title);
        m.put("user_name", owner == null ? "" : owner.nick_name);
        m.put("user_img", owner == null ? "" : owner.header_image);
        return m;
    }

    private Map<String, Object> syComment(Comment c) {
        Store.User user = store.userById(c.user_id);
        Map<String, Object> m = StartModule.map("comment_id", String.valueOf(c.cid), "user_name", user == null ? "" : user.nick_name,
                "user_img", user == null ? "" : user.header_image);
        m.put("content", c.content);
        m.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.time)));
        return m;
    }
}

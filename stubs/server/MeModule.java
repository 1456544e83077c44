/*
 * Stand-in for the app server's "Me" endpoints (part of the AppServer stand-in): the signed-in user's
 * profile (with the balances and the payment-password flag from MoneyModule), the profile edits
 * (gender, app number, signature, WeChat info; avatar, nickname and region are in StartModule),
 * feedback and complaints (kept with their pictures' names), the Me page's menu, orders block and home
 * config, and the social circle: its checks, posts (text and pictures, or a video), the feed of everyone's or of
 * the people I follow, and the notices with their unread-notice bar (the real-name and VIP checks are ImModule's).
 * Also the alliance (YYLM) orders block, the reporting notice page, the extended real-name status a web page asks
 * for, and counting a social-circle video's plays.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MeModule {

    /** What the Me part keeps per server: the profile fields Store does not hold, feedback and complaints. */
    public static class Profiles {
        final Map<String, Integer> gender = new LinkedHashMap<>();
        final Map<String, String> autograph = new LinkedHashMap<>();
        public final List<Map<String, String>> feedback = new ArrayList<>();
        public final List<Map<String, String>> complaints = new ArrayList<>();
        /** Unread social-circle notices per user. */
        public final Map<String, Integer> notices = new LinkedHashMap<>();
        /** Social-circle posts, oldest first. */
        public final List<Post> posts = new ArrayList<>();
        /** Each user's notices: the scids of the posts they were told about, oldest first. */
        public final Map<String, List<Integer>> noticePosts = new LinkedHashMap<>();
        /** Each user's orders on the alliance (YYLM) platform, by state: to_pay, to_receive, to_use, to_finish, complete. */
        public final Map<String, List<String>> yylmOrders = new LinkedHashMap<>();
    }

    /** A social-circle post: type 1 text and pictures, type 2 a video; the files are the upload's URLs. */
    public static class Post {
        public int scid;
        public String user_id;
        public int type;
        public String content;
        public final List<String> images = new ArrayList<>();
        public String video_url = "";
        public long time;
        /** how often its video was played */
        public int views_count;
    }

    static final int PAGE_SIZE = 20;

    private static final Map<Store, Profiles> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    public static Profiles of(AppServer server) {
        return STATES.computeIfAbsent(server.store, k -> new Profiles());
    }

    public static void register(AppServer server) {
        Store store = server.store;
        Profiles p = of(server);
        MoneyModule.Money money = MoneyModule.of(server);

        AppServer.Endpoint userInfo = r -> userInfo(p, money, store.signedIn(r));
        server.on("api/user/get_user_info.html", userInfo);
        server.on("api/user/get_user_info", userInfo);
        server.on("api/user/edit_gender.html", r -> {
            Store.User u = store.signedIn(r);
            int g = r.intParam("gender", -1);
            if (g < 0 || g > 2) {
                throw new AppServer.Failure(400, "please choose a gender");
            }
            synchronized (p) {
                p.gender.put(u.user_id, g);
            }
            return null;
        });
        server.on("api/user/edit_app_number.html", r -> {
            Store.User u = store.signedIn(r);
            String no = r.param("app_number").trim();
            if (no.length() < 6) {
                throw new AppServer.Failure(400, "the app number needs at least 6 characters");
            }
            synchronized (store) {
                for (Store.User other : store.users()) {
                    if (other != u && no.equals(other.app_number)) {
                        throw new AppServer.Failure(400, "this app number is taken");
                    }
                }
                u.app_number = no;
            }
            return null;
        });
        server.on("api/user/edit_autograph.html", r -> {
            Store.User u = store.signedIn(r);
            synchronized (p) {
                p.autograph.put(u.user_id, r.param("autograph"));
            }
            return null;
        });
        server.on("api/user/set_info_from_wechat.html", r -> {
            Store.User u = store.signedIn(r);
            if (r.param("nick_name").isEmpty()) {
                throw new AppServer.Failure(400, "no WeChat nickname");
            }
            u.nick_name = r.param("nick_name");
            u.header_image = r.param("header_image");
            return null;
        });

        // Feedback and complaints: the text, the pictures (file names) and who sent them
        server.on("api/common/submit_feedback.html", r -> {
            Store.User u = store.signedIn(r);
            if (r.param("content").isEmpty()) {
                throw new AppServer.Failure(400, "please enter your feedback");
            }
            synchronized (p) {
                p.feedback.add(withUser(u, r.params));
            }
            return null;
        });
        server.on("api/common/complaint.html", r -> {
            Store.User u = store.signedIn(r);
            if (r.param("content").isEmpty() || r.param("category").isEmpty()) {
                throw new AppServer.Failure(400, "please choose a reason and describe it");
            }
            synchronized (p) {
                p.complaints.add(withUser(u, r.params));
            }
            return null;
        });

        // The Me page
        server.on("api/common/get_customer_menu.html", r -> {
            List<Object> list = new ArrayList<>();
            Map<String, Object> m = StartModule.map("customer_menu_title", "Customer service", "customer_menu_picture", "");
            m.put("web_url", StartModule.baseUrl(r) + "mobile/aboutus/customer_service.html");
            m.put("platform_num", "");
            list.add(m);
            return StartModule.map("list", list);
        });
        server.on("mobile/aboutus/customer_service.html", r -> StartModule.page("Customer service",
                "Write to us through Feedback in Settings; we answer within a working day."));
        // The shop's orders: the order block's token (the shop platform's API is NoteModule's wsy_pub/third_api)
        server.on("api/v229.shop_util/get_shop_order_api_data.html", r -> orderBlock(store, r, "My orders", "shop", "Shop", "mobile/shop/orders.html"));
        server.on("mobile/shop/orders.html", r -> StartModule.page("My orders", "You have no orders yet."));
        // The alliance (YYLM) orders block: its token, and the page of the user's orders (the counts are answered
        // by wsy_pub/third_api, act 10036_order_num, from yylmOrderNumbers)
        server.on("api/v230.yylm_util/get_yylm_order_api_data.html", r -> orderBlock(store, r, "Alliance orders", "yylm", "Alliance",
                "mobile/yylm/orders.html?user_id=" + store.signedIn(r).user_id));
        server.on("mobile/yylm/orders.html", r -> {
            Map<String, Object> counts = yylmCounts(p, r.param("user_id"));
            return StartModule.page("Alliance orders", counts.values().stream().allMatch("0"::equals) ? "You have no orders yet."
                    : "To pay " + counts.get("to_pay") + ", to receive " + counts.get("to_receive") + ", to use " + counts.get("to_use")
                    + ", to finish " + counts.get("to_finish") + ", completed " + counts.get("complete"));
        });
        // The reporting notice FeedBackActivity and ComplaintsActivity open
        server.on("mobile/aboutus/complaint_reporting.html", r -> StartModule.page("Reporting notice",
                "Choose what is wrong and describe it; each report is read by a person and answered within three working days."));
        // The extended real-name check a web page asks for: 1 passed, 2 refused (the user may try again), 0 not yet
        server.on("api/v200.user_auth/get_user_extend_auto_info.html", r -> {
            Store.User u = store.signedIn(r);
            return StartModule.map("status", u.auth_status == 1 ? 1 : u.auth_status == 2 || u.auth_status == 3 ? 2 : 0);
        });
        server.on("apis/user/get_user_home_config.html", r -> {
            Map<String, Object> m = StartModule.map("background_status", 0, "background_type", 0);
            m.put("customer_icon_status", "0");
            m.put("order_icon_status", "0");
            m.put("yylm_order_icon_status", "0");
            return m;
        });
        server.on("apis/user/get_ypt_user_info.html", r -> {
            store.signedIn(r);
            Map<String, Object> m = StartModule.map("ypt_id", "", "show_salas_icon_status", "0");
            m.put("show_parent_status", "0");
            m.put("salas_icon_url", "");
            m.put("parent_nick_name", "");
            m.put("parent_app_number", "");
            return m;
        });

        // Social circle
        // A post's video is played: signed with the server time; the play is counted.
        server.on("api/v243.social_circle/play_social_circle_video.html", r -> {
            store.signedIn(r);
            com.google.gson.JsonObject signed = GroupModule.sealed(r.param("rand_str"));
            if (!"play_video".equals(GroupModule.text(signed, "action"))
                    || Math.abs(System.currentTimeMillis() / 1000 - signed.get("timestamp").getAsLong()) > 300) {
                throw new AppServer.Failure(400, "the request has expired");
            }
            synchronized (p) {
                for (Post post : p.posts) {
                    if (String.valueOf(post.scid).equals(GroupModule.text(signed, "scid")) && post.type == 2) {
                        return StartModule.map("views_count", ++post.views_count);
                    }
                }
            }
            throw new AppServer.Failure(404, "no such video");
        });
        server.on("api/social_circle/get_disable_social_circle_state.html", r -> {
            store.signedIn(r);
            return StartModule.map("disable_state", 0);
        });
        server.on("api/v182.social_circle/get_user_day_max_limit.html", r -> {
            store.signedIn(r);
            return StartModule.map("is_submit", 1, "tip", "", "video_compression", "1");
        });
        server.on("api/social_circle/get_not_ready_notice_info.html", r -> {
            Store.User u = store.signedIn(r);
            int n;
            synchronized (p) {
                n = p.notices.getOrDefault(u.user_id, 0);
            }
            return StartModule.map("header_image", u.header_image, "notice_num", n, "date_time", System.currentTimeMillis() / 1000);
        });
        // The stand-in's own name (no path in the code names it): publish a post. The stand-in's own rule for
        // notices: everyone who follows the author is told of the new post.
        server.on("api/social_circle/submit_social_circle.html", r -> {
            Store.User u = store.signedIn(r);
            Post post = new Post();
            post.user_id = u.user_id;
            post.type = r.intParam("type", 1);
            post.content = r.param("content").trim();
            for (int i = 0; !r.param("images[" + i + "]").isEmpty(); i++) {
                post.images.add(r.param("images[" + i + "]"));
            }
            post.video_url = r.param("video_url");
            if (post.type == 2 ? post.video_url.isEmpty() : post.content.isEmpty() && post.images.isEmpty()) {
                throw new AppServer.Failure(400, post.type == 2 ? "please choose a video" : "please write something or add pictures");
            }
            post.time = System.currentTimeMillis();
            List<String> followers = new ArrayList<>();
            for (Store.User other : store.users()) {
                synchronized (store.follows) {
                    if (other != u && store.followsOf(other.user_id).contains(u.user_id)) {
                        followers.add(other.user_id);
                    }
                }
            }
            synchronized (p) {
                post.scid = p.posts.size() + 1;
                p.posts.add(post);
                for (String id : followers) {
                    p.notices.merge(id, 1, Integer::sum);
                    p.noticePosts.computeIfAbsent(id, k -> new ArrayList<>()).add(post.scid);
                }
            }
            return StartModule.map("scid", String.valueOf(post.scid));
        });
        // The stand-in's own name: the feed, newest first; type 1 everyone's posts, type 2 mine and those of the
        // people I follow (none for a guest).
        server.on("api/social_circle/get_social_circle_list.html", r -> {
            Store.User u = store.session(r.headers.get("userid"), r.headers.get("usersign"));
            boolean friends = r.intParam("type", 1) == 2;
            List<Post> list = new ArrayList<>();
            synchronized (p) {
                for (int i = p.posts.size() - 1; i >= 0; i--) {
                    Post post = p.posts.get(i);
                    if (!friends || u != null && (post.user_id.equals(u.user_id) || follows(store, u, post.user_id))) {
                        list.add(post);
                    }
                }
            }
            return postPage(store, r, list);
        });
        // The stand-in's own name: one post.
        server.on("api/social_circle/get_social_circle_info.html", r -> {
            int scid = r.intParam("scid", 0);
            synchronized (p) {
                if (scid < 1 || scid > p.posts.size()) {
                    throw new AppServer.Failure(404, "this post is gone");
                }
                return post(store, p.posts.get(scid - 1));
            }
        });
        // The stand-in's own name: my notices (the posts I was told about), newest first; reading them clears
        // the unread count.
        server.on("api/social_circle/get_notice_list.html", r -> {
            Store.User u = store.signedIn(r);
            List<Post> list = new ArrayList<>();
            synchronized (p) {
                p.notices.remove(u.user_id);
                List<Integer> mine = p.noticePosts.getOrDefault(u.user_id, new ArrayList<>());
                for (int i = mine.size() - 1; i >= 0; i--) {
                    list.add(p.posts.get(mine.get(i) - 1));
                }
            }
            return postPage(store, r, list);
        });
    }

    private static boolean follows(Store store, Store.User u, String userId) {
        synchronized (store.follows) {
            return store.followsOf(u.user_id).contains(userId);
        }
    }

    private static Map<String, Object> postPage(Store store, AppServer.Request r, List<Post> all) {
        int page = Math.max(1, r.intParam("page", 1));
        int start = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int end = Math.min(all.size(), start + PAGE_SIZE);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Post post : all.subList(start, end)) {
            list.add(post(store, post));
        }
        return StartModule.map("list", list, "has_more_data", end < all.size() ? 1 : 0);
    }

    /** The fields SocialCircleVo reads. */
    private static Map<String, Object> post(Store store, Post post) {
        Store.User author = store.userById(post.user_id);
        Map<String, Object> m = StartModule.map("scid", String.valueOf(post.scid), "user_id", post.user_id, "type", post.type);
        m.put("nick_name", author == null ? "" : author.nick_name);
        m.put("header_image", author == null ? "" : author.header_image);
        m.put("content", post.content);
        m.put("images", new ArrayList<>(post.images));
        m.put("detail_video_url", post.video_url);
        m.put("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(post.time)));
        return m;
    }

    private static Map<String, String> withUser(Store.User u, Map<String, String> params) {
        Map<String, String> m = new LinkedHashMap<>(params);
        m.put("user_id", u.user_id);
        return m;
    }

    /** The user's alliance order counts by state (the third_api's 10036_order_num answer, OrderNumberV2Vo). */
    static Object yylmOrderNumbers(AppServer server, AppServer.Request r) throws AppServer.Failure {
        if (!server.store.isToken(r.param("access_token"))) throw new AppServer.Failure(40100, "token expired");
        Store.User u = server.store.userByPhone(r.param("country_code").replace("+", ""), r.param("phone"));
        if (u == null) throw new AppServer.Failure(40004, "no such customer");
        return StartModule.map("total", yylmCounts(of(server), u.user_id));
    }

    static Map<String, Object> yylmCounts(Profiles p, String userId) {
        Map<String, Object> counts = new LinkedHashMap<>();
        synchronized (p) {
            for (String state : new String[]{"to_pay", "to_receive", "to_use", "to_finish", "complete"}) {
                counts.put(state, String.valueOf(Collections.frequency(p.yylmOrders.getOrDefault(userId, List.of()), state)));
            }
        }
        return counts;
    }

    /** The fields UserInfoVo reads. */
    static Map<String, Object> userInfo(Profiles p, MoneyModule.Money money, Store.User u) {
        Map<String, Object> m = StartModule.member(u);
        synchronized (p) {
            m.put("gender", p.gender.getOrDefault(u.user_id, 0));
            m.put("autograph", p.autograph.getOrDefault(u.user_id, ""));
        }
        m.put("country_code", u.country_code);
        m.put("province", u.province);
        m.put("city", u.city);
        m.put("auth_status", u.auth_status);
        m.put("balance", MoneyModule.money(money.balance(u.user_id, MoneyModule.CHANGE)));
        m.put("was_set_payment_pwd", money.hasPaymentPwd(u.user_id) ? 1 : 0);
        m.put("collection_count", "0");
        m.put("ypt_id", "");
        m.put("parent_nick_name", "");
        m.put("parent_app_number", "");
        m.put("salas_icon_url", "");
        m.put("social_circle_name", "Social circle");
        m.put("social_circle_open", 1);
        m.put("user_vip_tip", "Open VIP for more features");
        m.put("user_vip_status", 0);
        m.put("user_vip_open_status", 1);
        m.put("adver_status", 0);
        m.put("order_show_state", "1");
        m.put("yylm_order_show_state", "1");
        m.put("show_live_rangli", "0");
        m.put("show_zuopin_menu", 0);
        m.put("im_qunfa_open", 1);
        m.put("im_yinshen_open", 0);
        m.put("live_agreement", u.live_agreement);
        m.put("is_saas", 0);
        m.put("show_salas_icon_status", 0);
        m.put("show_parent_status", 0);
        return m;
    }

    /** An order block of the Me tab: a token for the platform's page of the signed-in user's orders. */
    static Map<String, Object> orderBlock(Store store, AppServer.Request r, String title, String num, String name, String page)
            throws AppServer.Failure {
        Store.User u = store.signedIn(r);
        String base = StartModule.baseUrl(r);
        Map<String, Object> m = StartModule.map("token", store.newToken(u.user_id), "token_expire_time", 0);
        m.put("cus_lock", u.user_id);
        m.put("apid", "app");
        m.put("domain", base.substring(0, base.length() - 1));
        m.put("tab_title", title);
        m.put("platform_num", num);
        m.put("platform_name", name);
        m.put("platform_picture", "");
        m.put("url", base + page);
        m.put("is_cps", 0);
        return m;
    }
}

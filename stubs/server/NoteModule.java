/*
 * Stand-in for the app server's notes, found and material-library endpoints (part of the AppServer stand-in):
 * the note settings, categories and shop goods, the follow / find / city note lists, publishing a picture or
 * video note; the platforms near a position by category, a platform's page and following it; the token of
 * the shop's material library and that library's own API (browse, search, collect, count shares and
 * downloads), which the token's domain points back at this server.
 */
package server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class NoteModule {

    /** One published note. */
    public static class Note {
        String note_id;
        int type;
        String title;
        String contents;
        int category_id;
        String city_code;
        String author_id;
        String nick_name;
        String cover_image = "";
        String pro_title = "";
        public String extend_url = "";
    }

    /** One platform (shop) of the found tab: number, name, category, city, latitude, longitude. */
    static final Object[][] PLATFORMS = {
            {"p1001", "Noodle House", "1", "110100", 39.91, 116.41},
            {"p1002", "Book Corner", "2", "110100", 39.92, 116.39},
            {"p1003", "Dumpling Bar", "1", "310100", 31.23, 121.48},
    };

    /** One material of the shop's library. */
    static class Material {
        String id;
        String type = "1";
        String content;
        int cate_id;
        int share_num;
        int download_num;
        final Set<String> collectors = new HashSet<>();
    }

    static final Map<Integer, String> NOTE_CATEGORIES = new LinkedHashMap<>();

    static {
        NOTE_CATEGORIES.put(1, "Travel");
        NOTE_CATEGORIES.put(2, "Food");
    }

    public final List<Note> notes = new ArrayList<>();
    final Map<String, Set<String>> platformFollowers = new HashMap<>();
    final List<Material> materials = new ArrayList<>();
    final Map<String, String> libraryTokens = new HashMap<>();
    /** The shop's orders of each user (user id to the orders' states: pend_pay, pend_delivery, pend_collect, pend_eva, return). */
    public final Map<String, List<String>> shopOrders = new HashMap<>();
    private int nextNoteId = 1;

    private static final Map<AppServer, NoteModule> STATES = new java.util.WeakHashMap<>();

    /** The notes' and shop's state of a running server. */
    public static synchronized NoteModule of(AppServer server) {
        return STATES.get(server);
    }

    NoteModule() {
        addNote(1, "Spring in the park", "Flowers everywhere.", 1, "110100", "20001", "Lily");
        addNote(1, "Best noodles", "A bowl worth the queue.", 2, "310100", "20002", "Tom");
        Material m = new Material();
        m.id = "m1";
        m.content = "New season arrivals";
        m.cate_id = 0;
        materials.add(m);
        Material m2 = new Material();
        m2.id = "m2";
        m2.content = "Weekend sale";
        m2.cate_id = 0;
        materials.add(m2);
    }

    synchronized Note addNote(int type, String title, String contents, int category, String cityCode, String authorId, String nickName) {
        Note n = new Note();
        n.note_id = String.valueOf(nextNoteId++);
        n.type = type;
        n.title = title;
        n.contents = contents;
        n.category_id = category;
        n.city_code = cityCode == null ? "" : cityCode;
        n.author_id = authorId;
        n.nick_name = nickName;
        notes.add(0, n);
        return n;
    }

    public static void register(AppServer server) {
        NoteModule note = new NoteModule();
        synchronized (NoteModule.class) {
            STATES.put(server, note);
        }
        Store store = server.store;

        // --- notes ---
        server.on("api/v222.note/get_config.html", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bj_submit_state", 1);
            m.put("bj_open_state", 1);
            m.put("bj_city_state", 1);
            m.put("bj_pro_state", 1);
            m.put("bj_recommend_cate_state", 1);
            m.put("bj_cus_link_state", 1);
            return m;
        });
        server.on("api/v222.note/get_category_list.html", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Integer, String> e : NOTE_CATEGORIES.entrySet()) {
                list.add(HomeModule.map("category_id", e.getKey(), "cate_name", e.getValue()));
            }
            return HomeModule.map("cate_list", list);
        });
        server.on("api/v222.note/get_cloud_pro_list.html", r -> {
            store.signedIn(r);
            Map<String, Object> pro = HomeModule.map("pro_title", "Walking shoes", "pro_img", "", "pro_price", "199.00");
            pro.put("pro_link", server.baseUrl() + "mobile/goods/1.html");
            return HomeModule.map("list", List.of(HomeModule.map("shop_name", "My shop", "pro_list", List.of(pro))));
        });
        // type 0: notes of the authors the user follows; 1: every note; 2: the notes of the user's city
        server.on("api/v222.note/get_note_list.html", r -> {
            int type = r.intParam("type", 1);
            String keyword = r.param("keyword");
            Set<String> followed = Set.of();
            if (type == 0) {
                Store.User u = store.signedIn(r);
                synchronized (store.follows) {
                    followed = new HashSet<>(store.followsOf(u.user_id));
                }
            }
            String city = r.headers.getOrDefault("citycode", "");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (note) {
                for (Note n : note.notes) {
                    if (type == 0 && !followed.contains(n.author_id)) continue;
                    if (type == 2 && !n.city_code.equals(city)) continue;
                    if (!keyword.isEmpty() && !n.title.contains(keyword)) continue;
                    Map<String, Object> m = HomeModule.map("note_id", n.note_id, "title", n.title, "nick_name", n.nick_name);
                    m.put("cover_image", n.cover_image);
                    list.add(m);
                }
            }
            return HomeModule.map("list", list);
        });
        server.on("api/v222.note/submit_note.html", r -> {
            Store.User u = store.signedIn(r);
            int type = r.intParam("type", 1);
            String title = r.param("title").trim();
            if (title.isEmpty()) throw new AppServer.Failure(40001, "please enter a title");
            if (!NOTE_CATEGORIES.containsKey(r.intParam("category_id", -1))) throw new AppServer.Failure(40002, "please choose a category");
            if (r.param("city_code").isEmpty()) throw new AppServer.Failure(40007, "please choose a city");
            String cover = type == 2 ? r.param("cover_image") : r.param("image_list[0]");
            if (cover.isEmpty()) throw new AppServer.Failure(40008, type == 2 ? "please upload the video" : "please add a picture");
            if (type == 2 && r.param("video_url").isEmpty()) throw new AppServer.Failure(40008, "please upload the video");
            Map<String, Object> link = null;
            if ("1".equals(r.param("extend_mode")) && "1".equals(r.param("extend_type"))) {   // a link from the user's favourites
                link = WebModule.of(server).favorite(u.user_id, r.param("external_id"));
                if (link == null) throw new AppServer.Failure(40009, "please choose a link");
            }
            Note n = note.addNote(type, title, r.param("contents"), r.intParam("category_id", -1), r.param("city_code"),
                    u.user_id, u.nick_name.isEmpty() ? u.phone : u.nick_name);
            n.cover_image = cover;
            n.pro_title = r.param("pro_title");
            n.extend_url = link == null ? r.param("extend_url") : (String) link.get("url");
            return HomeModule.map("desc", "");
        });

        // --- found: platforms near the user ---
        server.on("api/v182.platform/nearby_platform.html", r -> {
            String tid = r.param("tid");
            String city = r.param("city_code");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] p : PLATFORMS) {
                if (!city.isEmpty() && !p[3].equals(city)) continue;
                if (!tid.isEmpty() && !tid.equals("0") && !tid.equals("-1") && !p[2].equals(tid)) continue;
                Map<String, Object> m = HomeModule.map("platform_num", p[0], "platform_name", p[1], "platform_picture", "");
                m.put("web_url", server.baseUrl() + "mobile/platform/" + p[0] + ".html");
                m.put("is_open_gps", p[0].equals("p1003") ? 1 : 0);   // the Dumpling Bar page asks for location
                m.put("is_cps", 0);
                list.add(m);
            }
            return HomeModule.map("banner_list", new ArrayList<>(), "list", list);
        });
        server.on("api/message/get_platform_base_info.html", r -> {
            Object[] p = platform(r.param("platform_num"));
            Store.User u = store.session(r.headers.get("userid"), r.headers.get("usersign"));
            Map<String, Object> m = HomeModule.map("id", p[0], "platform_num", p[0], "platform_name", p[1]);
            m.put("platform_picture", "");
            m.put("web_url", server.baseUrl() + "mobile/platform/" + p[0] + ".html");
            m.put("platform_web_url", m.get("web_url"));
            synchronized (note) {
                m.put("is_like", u != null && note.platformFollowers.getOrDefault((String) p[0], Set.of()).contains(u.user_id) ? 1 : 0);
            }
            m.put("is_system_platform", 0);
            return m;
        });
        server.on("api/message/get_platform_info.html", r -> {
            Object[] p = platform(r.param("platform_num"));
            Map<String, Object> m = HomeModule.map("platform_name", p[1], "platform_num", p[0], "description", "A place near you.");
            m.put("enterprise_name", p[1] + " Ltd.");
            m.put("contact_phone_area_code", "86");
            m.put("contact_phone", "01000000000");
            m.put("picture_list", new ArrayList<>());
            return m;
        });
        server.on("api/message/like_platform.html", r -> {
            Store.User u = store.signedIn(r);
            Object[] p = platform(r.param("platform_num"));
            synchronized (note) {
                Set<String> followers = note.platformFollowers.computeIfAbsent((String) p[0], k -> new HashSet<>());
                if (!followers.remove(u.user_id)) followers.add(u.user_id);
            }
            return null;
        });

        // --- the material library: its token, then the library's own API at the token's domain ---
        server.on("api/common/get_ypt_signtk.html", r -> {
            store.signedIn(r);
            String token = UUID.randomUUID().toString().replace("-", "");
            synchronized (note) {
                note.libraryTokens.put(token, r.headers.get("userid"));
            }
            Map<String, Object> t = HomeModule.map("token", token, "cus_id_lock", "c1", "appid", "sucaiku");
            t.put("domain", server.baseUrl().replaceFirst("/$", ""));
            t.put("expire_time", System.currentTimeMillis() / 1000 + 3600);
            String padding = UUID.randomUUID().toString().substring(0, 8);
            return HomeModule.map("str", padding + new Gson().toJson(t), "strlen", padding.length());
        });
        // the library's API answers with its own JSON, not the app server's {code, msg, data}
        server.on("wsy_pub/third_api/index.php", r -> new AppServer.Page(new Gson().toJson(
                "10003_get_order_num".equals(r.param("act")) ? note.orderNumbers(store, r)
                        : "10036_order_num".equals(r.param("act")) ? MeModule.yylmOrderNumbers(server, r) : note.libraryCall(r))));
    }

    /** The shop's order counts by state, for the user the phone names; the token is the order block's (MeModule). */
    synchronized Object orderNumbers(Store store, AppServer.Request r) throws AppServer.Failure {
        if (!store.isToken(r.param("access_token"))) throw new AppServer.Failure(40100, "token expired");
        Store.User u = store.userByPhone(r.param("country_code").replace("+", ""), r.param("phone"));
        if (u == null) throw new AppServer.Failure(40004, "no such customer");
        Map<String, Object> counts = new LinkedHashMap<>();
        for (String state : new String[]{"pend_pay", "pend_delivery", "pend_collect", "pend_eva", "return"}) {
            int n = 0;
            for (String s : shopOrders.getOrDefault(u.user_id, new ArrayList<>())) {
                if (s.equals(state)) n++;
            }
            counts.put(state, String.valueOf(n));
        }
        return counts;
    }

    /** One call of the library's API, as the user its access token names. */
    Object libraryCall(AppServer.Request r) throws AppServer.Failure {
        String user;
        synchronized (this) {
            user = libraryTokens.get(r.param("access_token"));
        }
        if (user == null) throw new AppServer.Failure(40100, "token expired");
        switch (r.param("act")) {
            case "10288_material_material":
                return materialList(user, r.param("search_name"), false);
            case "10288_material_my_collect_app":
                return materialList(user, "", true);
            case "10288_material_detail":
                return materialJson(material(r.param("material_id")), user);
            case "10288_material_add_nums": {
                Material m = material(r.param("material_id"));
                synchronized (this) {
                    switch (r.param("op")) {
                        case "add_collect": m.collectors.add(user); break;
                        case "cancel_collect": m.collectors.remove(user); break;
                        case "share": m.share_num++; break;
                        case "download": m.download_num++; break;
                        default: throw new AppServer.Failure(40001, "unknown op");
                    }
                    return HomeModule.map("share_num", m.share_num, "download_num", m.download_num);
                }
            }
            default:
                throw new AppServer.Failure(40001, "unknown act");
        }
    }

    static Object[] platform(String num) throws AppServer.Failure {
        for (Object[] p : PLATFORMS) {
            if (p[0].equals(num)) return p;
        }
        throw new AppServer.Failure(40004, "no such platform");
    }

    synchronized Material material(String id) throws AppServer.Failure {
        for (Material m : materials) {
            if (m.id.equals(id)) return m;
        }
        throw new AppServer.Failure(40004, "no such material");
    }

    synchronized Map<String, Object> materialList(String user, String search, boolean collected) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Material m : materials) {
            if (collected && !m.collectors.contains(user)) continue;
            if (!search.isEmpty() && !m.content.contains(search)) continue;
            list.add(materialJson(m, user));
        }
        return HomeModule.map("total", list.size(), "list", list);
    }

    /** is_collect: "1" collected by the user, "2" not. */
    synchronized Map<String, Object> materialJson(Material m, String user) {
        Map<String, Object> j = HomeModule.map("id", m.id, "material_id", m.id, "type", m.type);
        j.put("content", m.content);
        j.put("image_arr", new ArrayList<>());
        j.put("video_url", "");
        j.put("video_img", "");
        j.put("pro_url", "");
        j.put("pro_img", "");
        j.put("pro_title", "");
        j.put("material_detail_url", "");
        j.put("is_collect", m.collectors.contains(user) ? "1" : "2");
        j.put("creator_user_name", "Shop");
        j.put("creator_user_img", "");
        j.put("create_time", "2026-01-01");
        j.put("share_num", m.share_num);
        j.put("download_num", m.download_num);
        return j;
    }
}

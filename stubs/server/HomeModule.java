/*
 * Stand-in for the app server's home and news endpoints (part of the AppServer stand-in): news channels, the
 * news of a channel (recommended, city, keyword search), an article with its comments, likes and favorites, the
 * user's favourite articles,
 * the weather at a position, the custom home template, the small-video channels, the publish
 * settings, the red envelope's payment details and publishing news. Publishing
 * refuses a title or text holding a word of the blocked-word list; a red envelope is paid with the payment
 * password from the sender's money (MoneyModule); the news then shows in its channel, its city channel and in searches.
 * The news pages the web view opens, and an article's ad red envelope: each reader opens it once, for a share credited
 * to the reader's money.
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@SuppressWarnings("unchecked")
public class HomeModule {

    /** One published article. */
    static class News {
        String news_id;
        int category_id;
        String title;
        String contents;
        String author_id;
        String author_name;
        String city_code;
        String create_time;
        String img = "";
        int views_count;
        final Set<String> agrees = new HashSet<>();
        final Set<String> favorites = new HashSet<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
        double hb_money;
        int hb_num;
        int hb_mode;
        /** The ad red envelope: its currency (0 the token wallet), the reading time it wants, its note, who opened what. */
        int hb_type = 1;
        int hb_time_len;
        String hb_remark = "";
        final Map<String, Double> hbOpened = new LinkedHashMap<>();
    }

    /** Cities the weather, the city wheel and the city channel know: code, name, latitude, longitude, temperature, province. */
    static final Object[][] CITIES = {
            {"110100", "北京市", 39.90, 116.40, "3℃", "北京"},
            {"310100", "上海市", 31.23, 121.47, "9℃", "上海"},
            {"440100", "广州市", 23.13, 113.26, "18℃", "广东省"},
            {"440300", "深圳市", 22.54, 114.06, "20℃", "广东省"},
    };

    /** Words a published title or text may not hold. */
    public final List<String> blockedWords = new ArrayList<>(Arrays.asList("赌博", "gambling"));
    final Map<Integer, String> newsCategories = new LinkedHashMap<>();
    final Map<Integer, String> videoCategories = new LinkedHashMap<>();
    final List<News> news = new ArrayList<>();
    private int nextNewsId = 1;
    private int nextCid = 1;

    HomeModule() {
        newsCategories.put(1, "Headlines");
        newsCategories.put(2, "Technology");
        newsCategories.put(3, "Sports");
        videoCategories.put(1, "Funny");
        videoCategories.put(2, "Travel");
        addNews(1, "Welcome to the news", "<p>The first article.</p>", "0", "Editor", "110100");
        addNews(2, "A new phone is out", "<p>Technology news.</p>", "0", "Editor", "310100");
        addNews(3, "The match tonight", "<p>Sports news.</p>", "0", "Editor", "110100");
    }

    synchronized News addNews(int category, String title, String contents, String authorId, String authorName, String cityCode) {
        News n = new News();
        n.news_id = String.valueOf(nextNewsId++);
        n.category_id = category;
        n.title = title;
        n.contents = contents;
        n.author_id = authorId;
        n.author_name = authorName;
        n.city_code = cityCode == null ? "" : cityCode;
        n.create_time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        news.add(0, n);
        return n;
    }

    synchronized News news(String id) throws AppServer.Failure {
        for (News n : news) {
            if (n.news_id.equals(id)) return n;
        }
        throw new AppServer.Failure(40004, "no such news");
    }

    public static void register(AppServer server) {
        HomeModule home = new HomeModule();
        Store store = server.store;

        // --- channels and news lists ---
        server.on("api/news/get_category_list_194.html", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cate_list", home.categories(home.newsCategories));
            m.put("cate_news_city_show", 1);
            m.put("cate_news_tuijian_show", 1);
            return m;
        });
        server.on("api/news/get_category_list.html", r -> home.categories(home.newsCategories));
        server.on("api/news/get_news_list.html", r -> map("list", home.newsList(r)));

        // --- an article ---
        server.on("api/news/get_news_detail.html", r -> {
            News n = home.news(r.param("news_id"));
            Store.User u = store.session(r.headers.get("userid"), r.headers.get("usersign"));
            String uid = u == null ? "" : u.user_id;
            synchronized (home) {
                n.views_count++;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("title", n.title);
                m.put("contents", n.contents);
                m.put("create_time", n.create_time);
                m.put("author_name", n.author_name);
                m.put("views_count", n.views_count);
                m.put("reply_count", n.comments.size());
                m.put("is_favorite", n.favorites.contains(uid) ? 1 : 0);
                m.put("is_agree", n.agrees.contains(uid) ? 1 : 0);
                return m;
            }
        });
        server.on("api/news/get_news_comment_list.html", r -> {
            News n = home.news(r.param("news_id"));
            String after = r.param("next_cid");
            List<Map<String, Object>> page = new ArrayList<>();
            synchronized (home) {
                boolean started = after.isEmpty();
                for (Map<String, Object> c : n.comments) {
                    if (started && page.size() < 10) page.add(c);
                    if (c.get("cid").equals(after)) started = true;
                }
            }
            return page;
        });
        server.on("api/news/news_favorite.html", r -> {
            News n = home.news(r.param("news_id"));
            String uid = store.signedIn(r).user_id;
            synchronized (home) {
                if (!n.favorites.remove(uid)) n.favorites.add(uid);
            }
            return null;
        });
        // The user's favourite articles (the favourites screen's articles page; the stand-in's own name).
        server.on("api/news/get_favorite_list.html", r -> {
            String uid = store.signedIn(r).user_id;
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (home) {
                for (News n : home.news) {
                    if (!n.favorites.contains(uid)) continue;
                    Map<String, Object> m = map("news_id", n.news_id, "title", n.title, "author_name", n.author_name);
                    m.put("img", n.img);
                    list.add(m);
                }
            }
            return map("list", list);
        });
        server.on("api/news/news_agree.html", r -> {
            News n = home.news(r.param("news_id"));
            String uid = store.signedIn(r).user_id;
            synchronized (home) {
                if (!n.agrees.remove(uid)) n.agrees.add(uid);
            }
            return null;
        });
        server.on("api/news/news_comment.html", r -> {
            News n = home.news(r.param("news_id"));
            Store.User u = store.signedIn(r);
            String content = r.param("content").trim();
            if (content.isEmpty()) throw new AppServer.Failure(40001, "please enter a comment");
            home.checkBlocked(content);
            synchronized (home) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("cid", String.valueOf(home.nextCid++));
                c.put("nick_name", u.nick_name);
                c.put("header_image", u.header_image);
                c.put("content", content);
                c.put("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                n.comments.add(0, c);
            }
            return null;
        });

        // --- the home header and the custom template ---
        server.on("api/common/get_weather_info.html", r -> {
            Object[] city = nearestCity(r.param("lat"), r.param("lng"));
            return map("city_name", city[1], "temperature", city[4]);
        });
        server.on("api/common/get_city_list.html", r -> {   // provinces with their cities
            Map<String, Map<String, Object>> provinces = new LinkedHashMap<>();
            for (Object[] c : CITIES) {
                String code = ((String) c[0]).substring(0, 2) + "0000";
                Map<String, Object> p = provinces.computeIfAbsent(code, k -> map("adcode", k, "city_name", c[5], "childrens", new ArrayList<>()));
                ((List<Object>) p.get("childrens")).add(map("adcode", c[0], "city_name", c[1]));
            }
            return map("list", new ArrayList<>(provinces.values()));
        });
        server.on("api/v197.common/get_home_template.html", r -> homeTemplate(server.baseUrl()));
        server.on("api/v161.platform/get_cps_token.html", r -> map("token", UUID.randomUUID().toString().replace("-", "")));

        // --- small-video channels (the videos themselves are VideoModule's) ---
        server.on("api/video/get_category_list_194.html", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cate_list", home.categories(home.videoCategories));
            m.put("cate_video_follow_show", 1);
            m.put("cate_video_city_show", 1);
            m.put("cate_video_tuijian_show", 1);
            m.put("cate_video_maoyan_show", 0);
            return m;
        });
        server.on("api/video/get_category_list.html", r -> home.categories(home.videoCategories));

        // --- publishing ---
        server.on("api/v181.news/get_submit_news_config.html", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("open_submit", 1);
            m.put("open_link", 1);
            m.put("show_lq_hb", 1);
            m.put("show_tz_hb", 1);
            m.put("open_adver_hb", 1);
            m.put("is_open_block_chain", 0);
            return m;
        });
        server.on("api/v181.video/get_post_config.html", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("open_submit_video", 1);
            m.put("open_adver_hb", 0);
            m.put("show_lq_hb", 1);
            m.put("show_tz_hb", 1);
            m.put("is_open_block_chain", 0);
            m.put("open_video_link", 1);
            m.put("video_compression", 0);
            return m;
        });
        server.on("api/v181.news/get_red_pay_info.html", r -> {
            store.signedIn(r);
            double total = redEnvelopeTotal(r);
            return map("total", total, "recharge_amount", 0, "recharge_rate", "0%");
        });
        server.on("api/v181.news/submit_news.html", r -> {
            Store.User u = store.signedIn(r);
            String title = r.param("title").trim();
            if (title.isEmpty()) throw new AppServer.Failure(40001, "please enter a title");
            int category = r.intParam("category_id", -1);
            if (!home.newsCategories.containsKey(category)) throw new AppServer.Failure(40002, "please choose a category");
            home.checkBlocked(title);
            home.checkBlocked(r.param("contents"));
            if (r.intParam("has_hb", 0) == 1) {
                if (redEnvelopeTotal(r) <= 0 || r.intParam("hb_num", 0) <= 0) {
                    throw new AppServer.Failure(40005, "please set the red envelope");
                }
                // paid from the change (type 1) or the token wallet (type 0), with the payment password
                MoneyModule.of(server).pay(u.user_id, r.intParam("hb_type", 1) == 0 ? "tz:" + MoneyModule.TZ_WALLET : MoneyModule.CHANGE,
                        java.math.BigDecimal.valueOf(redEnvelopeTotal(r)), r.param("pay_password"));
            }
            News n = home.addNews(category, title, r.param("contents"), u.user_id,
                    u.nick_name.isEmpty() ? u.phone : u.nick_name, r.param("city_code"));
            if (r.intParam("has_hb", 0) == 1) {
                n.hb_money = redEnvelopeTotal(r);
                n.hb_num = r.intParam("hb_num", 0);
                n.hb_mode = r.intParam("hb_mode", 1);
                n.hb_type = r.intParam("hb_type", 1);
                n.hb_time_len = r.intParam("hb_time_len", 0);
                n.hb_remark = r.param("hb_remark");
            }
            return map("desc", "");
        });

        // --- the news pages the web view opens, and an article's ad red envelope: each reader opens it once, after
        // reading the time it asks for, for a share of it credited to the reader's money in its currency ---
        server.on("mobile/news/index.html", r -> {
            StringBuilder html = new StringBuilder();
            synchronized (home) {
                for (News n : home.news) {
                    html.append("<p><a href=\"").append(StartModule.baseUrl(r)).append("mobile/news/detail.html?news_id=")
                            .append(n.news_id).append("\">").append(n.title).append("</a></p>");
                }
            }
            return StartModule.page("News", html.toString());
        });
        server.on("mobile/news/detail.html", r -> {
            News n = home.news(r.param("news_id"));
            String hb = n.hb_num == 0 ? "" : "<p><a href=\"#\" onclick='app(\"setNewsAdverHb\", {\"news_id\":\"" + n.news_id
                    + "\",\"time_len\":" + n.hb_time_len + ",\"user_id\":\"" + n.author_id + "\"}); return false;'>Red envelope</a></p>";
            return StartModule.page(n.title, "<script>function app(event, value) { easyder_app.test(JSON.stringify("
                    + "{event: event, callback: 'cb', value: value})); }</script>" + n.contents + hb);
        });
        server.on("api/v180.news/get_adver_redpackage_info.html", r -> {
            Store.User u = store.signedIn(r);
            News n = home.news(r.param("news_id"));
            Store.User author = store.userById(n.author_id);
            synchronized (home) {
                Double got = n.hbOpened.get(u.user_id);
                String next = n.author_id.equals(u.user_id) ? "adverinfo" : got != null ? "detail_info"
                        : n.hbOpened.size() >= n.hb_num ? "no_hb" : "open_hb";
                Map<String, Object> d = map("next_page", next, "header_image", author == null ? "" : author.header_image,
                        "nick_name", n.author_name);
                d.put("brief", n.hb_remark);
                d.put("hb_type", n.hb_type);
                d.put("money", String.format(java.util.Locale.ROOT, "%.2f", got == null ? 0 : got));
                return d;
            }
        });
        server.on("api/v180.news/open_adver_redpackage.html", r -> {
            Store.User u = store.signedIn(r);
            News n = home.news(r.param("news_id"));
            double share;
            synchronized (home) {
                int left = n.hb_num - n.hbOpened.size();
                if (n.author_id.equals(u.user_id)) throw new AppServer.Failure(400, "this is your own red envelope");
                if (n.hbOpened.containsKey(u.user_id)) throw new AppServer.Failure(400, "you have opened this red envelope");
                if (left <= 0) throw new AppServer.Failure(400, "the red envelope is empty");
                if (r.intParam("time_len", 0) < n.hb_time_len) throw new AppServer.Failure(400, "please read the article longer");
                long cents = Math.round(n.hb_money * 100);
                for (double d : n.hbOpened.values()) cents -= Math.round(d * 100);
                long c = left == 1 ? cents : n.hb_mode == 2 ? cents / left   // mode 2: equal envelopes; else at random, 0.01 at least
                        : 1 + (long) (java.util.concurrent.ThreadLocalRandom.current().nextDouble() * Math.min(cents - left, 2 * cents / left));
                share = c / 100.0;
                n.hbOpened.put(u.user_id, share);
            }
            MoneyModule.of(server).add(u.user_id, n.hb_type == 0 ? "tz:" + MoneyModule.TZ_WALLET : MoneyModule.CHANGE,
                    java.math.BigDecimal.valueOf(share));
            return null;
        });
    }

    /** What the sender pays: each envelope's amount times the count (mode 2), else the amount itself. */
    static double redEnvelopeTotal(AppServer.Request r) {
        double money;
        try {
            money = Double.parseDouble(r.param("hb_money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        return r.intParam("hb_mode", 1) == 2 ? money * r.intParam("hb_num", 0) : money;
    }

    void checkBlocked(String text) throws AppServer.Failure {
        for (String word : blockedWords) {
            if (text.contains(word)) throw new AppServer.Failure(40003, "the text holds a blocked word: " + word);
        }
    }

    synchronized List<Map<String, Object>> categories(Map<Integer, String> from) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, String> e : from.entrySet()) {
            list.add(map("category_id", e.getKey(), "cate_name", e.getValue()));
        }
        return list;
    }

    /** -1 recommended (every channel), -2 the city channel (city_code, else the user's city), else one channel; keyword in the title: by
     *  keyword_mode, 0 every word of it, 1 any word, 2 the exact phrase. */
    synchronized List<Map<String, Object>> newsList(AppServer.Request r) {
        int category = r.intParam("category_id", -1);
        String keyword = r.param("keyword");
        int mode = r.intParam("keyword_mode", 0);
        List<String> words = Arrays.asList(keyword.trim().split("\\s+"));
        String city = r.param("city_code").isEmpty() ? r.headers.getOrDefault("citycode", "") : r.param("city_code");
        List<Map<String, Object>> list = new ArrayList<>();
        for (News n : news) {
            if (category == -2 ? !n.city_code.equals(city) : category > 0 && n.category_id != category) continue;
            if (!keyword.isEmpty() && !(mode == 2 ? n.title.contains(keyword)
                    : mode == 1 ? words.stream().anyMatch(n.title::contains) : words.stream().allMatch(n.title::contains))) continue;
            Map<String, Object> m = map("news_id", n.news_id, "title", n.title, "author_name", n.author_name);
            m.put("create_time", n.create_time);
            m.put("img", n.img);
            list.add(m);
        }
        return list;
    }

    static Object[] nearestCity(String lat, String lng) {
        double la, ln;
        try {
            la = Double.parseDouble(lat);
            ln = Double.parseDouble(lng);
        } catch (NumberFormatException e) {
            return CITIES[0];
        }
        Object[] best = CITIES[0];
        double bestD = Double.MAX_VALUE;
        for (Object[] c : CITIES) {
            double d = Math.pow((double) c[2] - la, 2) + Math.pow((double) c[3] - ln, 2);
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        return best;
    }

    /** The custom home: a search bar (13), a banner (1) and a navigation block (3) linking to the news page. */
    static Map<String, Object> homeTemplate(String baseUrl) {
        List<Map<String, Object>> components = new ArrayList<>();
        components.add(map("type", 13, "content", map("title", "")));
        Map<String, Object> entry = map("title", "News", "image", "", "link_type", 2);
        entry.put("link_src", baseUrl + "mobile/news/index.html");
        components.add(map("type", 1, "content", map("title", "Banner", "dataset", List.of(entry))));
        components.add(map("type", 3, "content", map("title", "Channels", "dataset", List.of(entry))));
        return map("page_config", map("page_bg_color", "#FFFFFF", "page_component", components));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}

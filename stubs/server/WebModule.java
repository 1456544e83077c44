/*
 * Stand-in for the app server's web-view endpoints (part of the AppServer stand-in): the mobile/ pages the web
 * view opens (a platform's page, the H5 tab's page) whose links call the app's script bridge (easyder_app), the
 * files those pages offer (an image, a video, a document), the black-URL check, the outer apps a page may open
 * by scheme, the sign-in code a platform page asks for, adding a page to the favourites and listing them (the
 * links a note or post can promote), and the reward-video ad a page names by id (a published video).
 */
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class WebModule {

    /** Hosts the app refuses to open (the black-URL list); a sub-domain of a listed host is refused too. */
    public static final String[] BLACK_HOSTS = {"phishing.example.com", "fake-bank.example.net"};

    /** Outer apps a page may open: app name and the android scheme its links start with. */
    static final String[][] OUTER_APPS = {
            {"Alipay", "alipays://"},
            {"WeChat", "weixin://"},
            {"Taobao", "taobao://"},
    };

    /** The H5 tab's page (a menu of type 8 names it as its web_url). */
    public static final String H5_TAB_PAGE = "mobile/web/h5.html";

    private final SecureRandom random = new SecureRandom();
    /** user id -> platforms the user has already let have a sign-in code (no confirmation asked again) */
    final Map<String, Set<String>> authorized = new HashMap<>();
    /** sign-in code -> "user id/platform number" it was given for */
    final Map<String, String> authCodes = new HashMap<>();
    /** user id -> favourite pages by url, each {id, title, url} */
    final Map<String, Map<String, Map<String, Object>>> favorites = new HashMap<>();
    private int nextFid = 1;

    private static final Map<AppServer, WebModule> STATES = new java.util.WeakHashMap<>();

    /** The web state of a running server. */
    public static synchronized WebModule of(AppServer server) {
        return STATES.get(server);
    }

    /** The user's favourite page with this id, or null. */
    synchronized Map<String, Object> favorite(String userId, String fid) {
        for (Map<String, Object> f : favorites.getOrDefault(userId, new HashMap<>()).values()) {
            if (f.get("id").equals(fid)) return f;
        }
        return null;
    }

    public static void register(AppServer server) {
        WebModule web = new WebModule();
        synchronized (WebModule.class) {
            STATES.put(server, web);
        }
        Store store = server.store;

        server.on("api/v198.common/check_url_is_black.html", r -> StartModule.map("result", isBlack(r.param("url")) ? 0 : 1));

        server.on("api/v161.platform/get_outer_app_scheme.html", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] app : OUTER_APPS) {
                list.add(StartModule.map("app_name", app[0], "android_scheme", app[1]));
            }
            return list;
        });

        // A one-time code for the platform's page to sign the user in with; the first time a user asks for a
        // platform the app asks the user to allow it (show_confirm 1).
        server.on("api/auth/get_auth_code.html", r -> {
            Store.User u = store.signedIn(r);
            Object[] platform = NoteModule.platform(r.param("platform_num"));
            synchronized (web) {
                Set<String> allowed = web.authorized.computeIfAbsent(u.user_id, k -> new LinkedHashSet<>());
                String code;
                do {
                    code = String.format("%08d", web.random.nextInt(100000000));
                } while (web.authCodes.containsKey(code));
                web.authCodes.put(code, u.user_id + "/" + platform[0]);
                Map<String, Object> m = StartModule.map("code", code, "show_confirm", allowed.add((String) platform[0]) ? 1 : 0);
                m.put("platform_name", platform[1]);
                m.put("platform_picture", "");
                return m;
            }
        });

        // Adds the page to the user's favourites, or takes it out when it is there already.
        server.on("api/outer_favorite/add_one.html", r -> {
            Store.User u = store.signedIn(r);
            String url = r.param("url");
            if (url.isEmpty()) {
                throw new AppServer.Failure(400, "no page to add");
            }
            synchronized (web) {
                Map<String, Map<String, Object>> mine = web.favorites.computeIfAbsent(u.user_id, k -> new java.util.LinkedHashMap<>());
                boolean added = mine.remove(url) == null;
                if (added) {
                    mine.put(url, StartModule.map("id", String.valueOf(web.nextFid++), "title", r.param("title"), "url", url));
                }
                return StartModule.map("is_favorite", added ? 1 : 0);
            }
        });
        // The user's favourite pages whose title or url holds the keyword (all with none).
        server.on("api/outer_favorite/get_list.html", r -> {
            Store.User u = store.signedIn(r);
            String keyword = r.param("keyword");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (web) {
                for (Map<String, Object> f : web.favorites.getOrDefault(u.user_id, new HashMap<>()).values()) {
                    if (((String) f.get("title")).contains(keyword) || ((String) f.get("url")).contains(keyword)) list.add(f);
                }
            }
            return StartModule.map("list", list);
        });

        // A customer's reward-video ad a page names by id: a published video (VideoModule), watched for its red
        // envelope's time, with its outside link shown over it.
        server.on("api/common/get_video_link_by_ad_id.html", r -> {
            VideoModule videos = VideoModule.of(server);
            synchronized (videos) {
                for (VideoModule.Video v : videos.videos) {
                    if (!String.valueOf(v.vid).equals(r.param("ad_id"))) continue;
                    Map<String, Object> m = StartModule.map("ad_link", v.video_url, "ad_time", v.hb_time_len, "ad_out_open", v.extend_url.isEmpty() ? 0 : 1);
                    m.put("ad_out_title", v.extend_title);
                    m.put("ad_out_picture", v.cover_image);
                    m.put("ad_out_link", v.extend_url);
                    m.put("url", v.video_url);
                    m.put("time", System.currentTimeMillis() / 1000);
                    return m;
                }
            }
            throw new AppServer.Failure(404, "no such ad");
        });

        // The pages and the files they offer.
        for (Object[] p : NoteModule.PLATFORMS) {
            server.on("mobile/platform/" + p[0] + ".html", r -> platformPage(StartModule.baseUrl(r), "mobile/platform/" + p[0] + ".html", (String) p[0], (String) p[1]));
        }
        server.on(H5_TAB_PAGE, r -> platformPage(StartModule.baseUrl(r), H5_TAB_PAGE, "", "Discover"));
        server.on("mobile/files/picture.png", r -> new AppServer.Bytes("image/png", PICTURE));
        server.on("mobile/files/picture2.png", r -> new AppServer.Bytes("image/png", PICTURE));
        server.on("mobile/files/clip.mp4", r -> new AppServer.Bytes("video/mp4", "a short clip".getBytes(StandardCharsets.UTF_8)));
        server.on("mobile/files/guide.txt", r -> new AppServer.Bytes("text/plain; charset=utf-8",
                "How to use the platform pages.\n".getBytes(StandardCharsets.UTF_8)));
    }

    static boolean isBlack(String url) {
        String host;
        try {
            host = URI.create(url.trim()).getHost();
        } catch (IllegalArgumentException e) {
            host = null;
        }
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        for (String black : BLACK_HOSTS) {
            if (host.equals(black) || host.endsWith("." + black)) {
                return true;
            }
        }
        return false;
    }

    /** A 64x64 picture (PNG) the pages offer to save and share. */
    static final byte[] PICTURE = picture();

    private static byte[] picture() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x2E7D32));
        g.fillRect(0, 0, 64, 64);
        g.setColor(new Color(0xFFEB3B));
        g.fillOval(16, 16, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * A platform's page: its links call the app through the script bridge, easyder_app.test(json) with
     * {"event", "callback", "value"}; the app answers by calling AppSdk[callback](callback_name, data), which the
     * page shows.
     */
    static AppServer.Page platformPage(String base, String path, String platformNum, String name) {
        String files = base + "mobile/files/";
        String self = base + path;
        String[][] calls = {
                {"Share", "setShare", "{\"url\":\"" + self + "\",\"title\":\"" + name
                        + "\",\"description\":\"\",\"album\":\"" + files + "picture.png\",\"show_btns\":[\"friend\",\"weixin\",\"weixin_pyq\",\"qq\",\"qzone\"],"
                        + "\"weixin_callback\":\"shared\",\"weixin_pyq_callback\":\"shared\",\"qq_callback\":\"shared\",\"qzone_callback\":\"shared\"}"},
                {"Share with other apps", "systemShare", "{\"text_data\":\"" + self + "\",\"file_url\":\"" + files + "picture.png\"}"},
                {"Save the picture", "saveImage", "{\"img_url\":\"" + files + "picture.png\"}"},
                {"Save all pictures", "saveImageList", "{\"img_list_url\":\"[\\\"" + files + "picture.png\\\",\\\"" + files + "picture2.png\\\"]\"}"},
                {"Save the video", "saveVideo", "{\"video_url\":\"" + files + "clip.mp4\"}"},
                {"Download the guide", "downloadFile", "{\"file_url\":\"" + files + "guide.txt\",\"file_name\":\"guide\",\"file_type\":\"txt\"}"},
                {"Where we are", "openMap", "{\"latitude\":39.91,\"longitude\":116.41,\"scale\":16,\"name\":\"" + name + "\",\"address\":\"1 Main Street\"}"},
                {"Scan a code", "openQrCode", "{\"callback_name\":\"scanned\"}"},
                {"Log in", "toLogin", "{}"},
                {"Our host", "toUserIndex", "{\"user_id\":\"10001\"}"},
                {"Live now", "goToLive", "{\"user_id\":\"\"}"},
                {"Add to favourites", "addFavorite", "{\"titles\":\"" + name + "\",\"link\":\"" + self + "\"}"},
                {"Sign in here", "getAuthCode", "{\"platform_num\":\"" + platformNum + "\",\"callback_name\":\"auth\"}"},
                {"Seal my order", "getRsaEncryptParam", "{\"str\":\"order=1\",\"callback_name\":\"sealed\"}"},
                {"More", "openWebPage", "{\"url\":\"" + base + H5_TAB_PAGE + "\"}"},
                {"Refresh the page before", "refreshPreviousPage", "{}"},
                {"Pay with Alipay", "openAlipayAppPay", "{\"pre_pay_data\":\"order=1\",\"cb_url\":\"" + self + "?paid\"}"},
                {"Watch an ad", "openJuheAd", "{\"type\":\"2\",\"adid\":\"\",\"callback_name\":\"ad\"}"},
                {"Close", "closeWebView", "{}"},
        };
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(name)
                .append("</title><script>\n")
                .append("window.AppSdk = {cb: function (name, data) { document.getElementById('out').textContent = name + ': '"
                        + " + (typeof data === 'string' ? data : JSON.stringify(data)); }};\n")
                .append("function app(event, value) { easyder_app.test(JSON.stringify({event: event, callback: 'cb', value: value})); }\n")
                .append("</script></head><body><h1>").append(name).append("</h1>\n");
        for (String[] call : calls) {
            html.append("<p><a href=\"#\" onclick='app(\"").append(call[1]).append("\", ").append(call[2].replace("'", "&#39;"))
                    .append("); return false;'>").append(call[0]).append("</a></p>\n");
        }
        html.append("<p><a href=\"alipays://platformapi/startapp\">Open Alipay</a></p>\n");
        html.append("<pre id=\"out\"></pre></body></html>");
        return new AppServer.Page(html.toString());
    }
}

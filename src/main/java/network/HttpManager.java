/*
 * Keeps the cookies OkHttp receives in memory, grouped by host, behind one shared jar reached
 * through getInstance. Responses feed the jar through saveFromResponse, requests read back their
 * host's list through loadForRequest, and the store can also be read directly to hand those
 * cookies to something else.
 */
package network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookies the app's HTTP calls have received, by host, so a web page can be given them.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    private final MemoryCookieJar cookieJar = new MemoryCookieJar();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public MemoryCookieJar getCookieJar() {
        return cookieJar;
    }

    public static class CookieStore {
        private final Map<String, List<Cookie>> byHost = new HashMap<>();

        /**
         * Synchronized with getCookie, so the map and its lists are never read while being
         * changed. For each incoming cookie, any stored cookie of the same name for that host is
         * removed before it is added, so a name holds at most one value per host.
         */
        public synchronized void add(HttpUrl url, List<Cookie> cookies) {
            List<Cookie> list = byHost.get(url.host());
            if (list == null) {
                list = new ArrayList<>();
                byHost.put(url.host(), list);
            }
            for (Cookie c : cookies) {
                // Walking backwards keeps the indexes of entries not yet visited valid while
                // removing.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).name().equals(c.name())) {
                        list.remove(i);
                    }
                }
                list.add(c);
            }
        }

        public synchronized List<Cookie> getCookie(HttpUrl url) {
            List<Cookie> list = url == null ? null : byHost.get(url.host());
            // Returns a copy, empty for a null url or an unknown host, so callers never hold the
            // live list.
            return list == null ? new ArrayList<Cookie>() : new ArrayList<>(list);
        }
    }

    public static class MemoryCookieJar implements CookieJar {
        private final CookieStore store = new CookieStore();

        public CookieStore getCookieStore() {
            return store;
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            store.add(url, cookies);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            return store.getCookie(url);
        }
    }
}

/*
 * Stand-in for the app server's data (part of the AppServer stand-in): accounts, SMS codes, sessions and
 * request tokens, kept in memory. Codes and passwords are checked for real: a wrong SMS code is refused,
 * a registered user can log in with the password given at registration.
 */
package server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Store {

    /** One account. */
    public static class User {
        public String user_id;
        public String country_code;
        public String phone;
        public String pwd;
        public String user_sign;
        public String nick_name = "";
        public String header_image = "";
        public String app_number;
        public String user_name = "";
        public String idcard = "";
        public int auth_status;
        public String invite_phone = "";
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
        public String um_token = "";
        /** The step count the app last posted. */
        public String steps = "";
        public String usersig;
        /** 1 once the user has accepted the host agreement (by opening a live room past it). */
        public int live_agreement;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, String> idcardRequests = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private int nextUserId = 10001;

    /** Who follows whom: follower id to the ids followed (the video, creator and live pages share it). */
    public final Map<String, java.util.Set<String>> follows = new LinkedHashMap<>();

    /** The ids the user follows (a live set: callers synchronize on the store's follows to change it). */
    public java.util.Set<String> followsOf(String userId) {
        synchronized (follows) {
            return follows.computeIfAbsent(userId == null ? "" : userId, k -> new java.util.LinkedHashSet<>());
        }
    }

    /** Whether the app asks for the location at start ("0" = no), as api/common/get_area_set.html tells it. */
    public volatile String areaSet = "0";

    /** The newest app version the server offers (api/common/get_app_version.html; the app is 254004, "2.5.4.4")
     *  and whether updating to it is forced. */
    public volatile int latestVersion = 254004;
    public volatile String latestVersionName = "2.5.4.4";
    public volatile boolean forcedUpdate;

    private static String key(String countryCode, String phone) {
        return (countryCode == null || countryCode.isEmpty() ? "86" : countryCode) + "-" + phone;
    }

    /** Makes and keeps a new 6-digit SMS code for the phone; a later one replaces it. */
    public synchronized String newSmsCode(String countryCode, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(key(countryCode, phone), code);
        return code;
    }

    /** The SMS code last sent to the phone (what the user would read on the phone), or null. */
    public synchronized String smsCode(String countryCode, String phone) {
        return smsCodes.get(key(countryCode, phone));
    }

    public synchronized boolean checkSmsCode(String countryCode, String phone, String code) {
        String sent = smsCodes.get(key(countryCode, phone));
        return sent != null && sent.equals(code);
    }

    /** Remembers a passed real-name check for the phone; its request id is sent with the registration. */
    public synchronized String newIdcardRequest(String phone, String idcard) {
        String id = UUID.randomUUID().toString().replace("-", "");
        idcardRequests.put(id, phone + "/" + idcard);
        return id;
    }

    public synchronized boolean checkIdcardRequest(String requestId, String phone, String idcard) {
        return (phone + "/" + idcard).equals(idcardRequests.get(requestId));
    }

    public synchronized User userByPhone(String countryCode, String phone) {
        for (User u : usersById.values()) {
            if (u.phone.equals(phone) && key(u.country_code, u.phone).equals(key(countryCode, phone))) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userById(String userId) {
        return usersById.get(userId);
    }

    /** Every account, in the order they registered. */
    public synchronized java.util.List<User> users() {
        return new java.util.ArrayList<>(usersById.values());
    }

    /** Creates the account; the SMS code is used up. */
    public synchronized User register(String countryCode, String phone, String pwd) {
        User u = new User();
        u.user_id = String.valueOf(nextUserId++);
        u.country_code = countryCode == null || countryCode.isEmpty() ? "86" : countryCode;
        u.phone = phone;
        u.pwd = pwd;
        u.app_number = "8" + u.user_id;
        usersById.put(u.user_id, u);
        smsCodes.remove(key(countryCode, phone));
        return u;
    }

    /** The user when the phone and password match, with a new session signature; else null. */
    public synchronized User login(String countryCode, String phone, String pwd) {
        User u = userByPhone(countryCode, phone);
        if (u == null || !u.pwd.equals(pwd)) {
            return null;
        }
        u.user_sign = UUID.randomUUID().toString().replace("-", "");
        return u;
    }

    /** The signed-in user a request names by id and session signature, or null. */
    public synchronized User session(String userId, String userSign) {
        User u = usersById.get(userId);
        return u != null && u.user_sign != null && u.user_sign.equals(userSign) ? u : null;
    }

    /** The user the request's userid/usersign headers sign in, or a refusal (401) when they sign in no one. */
    public User signedIn(AppServer.Request request) throws AppServer.Failure {
        User u = session(request.headers.get("userid"), request.headers.get("usersign"));
        if (u == null) {
            throw new AppServer.Failure(401, "please log in");
        }
        return u;
    }

    /** The IM signature of the user, made once. */
    public synchronized String usersig(User u) {
        if (u.usersig == null) {
            u.usersig = UUID.randomUUID().toString().replace("-", "");
        }
        return u.usersig;
    }

    /** A new request token for a device; the app sends it back as header "token". */
    public synchronized String newToken(String device) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, device == null ? "" : device);
        return token;
    }

    public synchronized boolean isToken(String token) {
        return token != null && tokens.containsKey(token);
    }
}

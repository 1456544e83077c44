/*
 * Stand-in for the app server's group endpoints (part of the AppServer stand-in): what the server keeps of
 * each IM group (its managers, extra settings, whether its QR code is open, join and exit applications
 * waiting for approval, group notices) and what it does in the IM through the IM's REST API, here the
 * in-process IM (LocalIMServer): set and remove managers, remove members, dissolve, add a member who joins
 * by QR code or whose application is approved. Signed fields (rand_str) are read back with RsaDataCrypto.
 * A new notice goes into the group as the author's custom message (send_group_notice); members mark it done;
 * the owner or a manager recalls a message in the group.
 */
package server;

import com.example.chaoyun.util.RsaDataCrypto;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.LocalIMServer;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class GroupModule {

    /** An application to join (or to leave) a group, waiting for the owner or a manager. */
    public static class Application {
        public String id;
        public String group_id;
        public String user_id;
        /** who invited the user (join by invitation), or the user themself */
        public String f_user_id;
        public String reason = "";
        public boolean exit;
        public String create_time;
    }

    /** A group notice (text, a picture or a video). */
    public static class Notice {
        public String id;
        public String group_id;
        public String user_id;
        public String msg_type;
        public String msg_text;
        public String msg_pic_url;
        public String msg_video_name;
        public long time;
        /** the members who have marked it done */
        public final Set<String> completed = new LinkedHashSet<>();
    }

    /** What the server keeps of one group. */
    public static class GroupRecord {
        public final Set<String> managers = new LinkedHashSet<>();
        public int all_disable_send_msg;
        public int add_friend_state = 1;
        public int invite_state;
        public int qrcode_state;
        public final List<Application> applications = new ArrayList<>();
        public final List<Notice> notices = new ArrayList<>();
    }

    final Store store;
    final Map<String, GroupRecord> groups = new LinkedHashMap<>();
    private int nextId = 1;

    private static final Map<AppServer, GroupModule> MODULES = new java.util.WeakHashMap<>();

    GroupModule(Store store) {
        this.store = store;
    }

    public static synchronized GroupModule of(AppServer server) {
        return MODULES.get(server);
    }

    public synchronized GroupRecord group(String groupId) {
        return groups.computeIfAbsent(groupId, k -> new GroupRecord());
    }

    public static void register(AppServer server) {
        GroupModule m = new GroupModule(server.store);
        synchronized (GroupModule.class) {
            MODULES.put(server, m);
        }
        Store store = server.store;

        server.on("api/im/get_group_ext_attr.html", r -> {
            store.signedIn(r);
            GroupRecord g = m.group(m.existing(r.param("group_id")));
            Map<String, Object> d = StartModule.map("all_disable_send_msg", g.all_disable_send_msg, "add_friend_state", g.add_friend_state);
            d.put("invite_state", g.invite_state);
            return d;
        });
        server.on("api/im/get_managers.html", r -> {
            store.signedIn(r);
            GroupRecord g = m.group(m.existing(r.param("group_id")));
            synchronized (m) {
                return StartModule.map("uids", new ArrayList<>(g.managers));
            }
        });
        server.on("api/im/set_manager.html", r -> m.setManagers(store.signedIn(r), r.param("group_id"), r.param("uid"), true));
        server.on("api/im/remove_manager.html", r -> m.setManagers(store.signedIn(r), r.param("group_id"), r.param("uid"), false));
        // The owner dissolves the group: the server dissolves it in the IM and forgets it.
        server.on("api/im/delete_group.html", r -> {
            Store.User u = store.signedIn(r);
            String groupId = m.existing(r.param("group_id"));
            if (!u.user_id.equals(LocalIMServer.getGroupInfo(groupId).getOwner())) {
                throw new AppServer.Failure(403, "only the owner can dissolve the group");
            }
            LocalIMServer.as(u.user_id).dismissGroup(groupId, null);
            synchronized (m) {
                m.groups.remove(groupId);
            }
            return null;
        });
        // The owner or a manager removes members.
        server.on("api/im/delete_group_users.html", r -> {
            Store.User u = store.signedIn(r);
            String groupId = m.existing(r.param("group_id"));
            m.requireManager(u, groupId);
            List<String> ids = split(r.param("delete_user_id"));
            if (ids.isEmpty()) {
                throw new AppServer.Failure(400, "please pick the members to remove");
            }
            LocalIMServer.groupManagerOf(u.user_id).kickGroupMember(groupId, ids, "", null);
            synchronized (m) {
                m.group(groupId).managers.removeAll(ids);
            }
            return null;
        });
        // An invitation that needs approval: it waits in the group's applications.
        server.on("api/v216.im/add_user_join_group.html", r -> {
            Store.User u = store.signedIn(r);
            JsonObject sealed = sealed(r.param("rand_str"));
            String groupId = m.existing(text(sealed, "group_id"));
            if (LocalIMServer.getMemberRole(groupId, u.user_id) == 0) {
                throw new AppServer.Failure(403, "you are not in this group");
            }
            List<String> uids = split(text(sealed, "uids"));
            if (uids.isEmpty()) {
                throw new AppServer.Failure(400, "please pick the friends to invite");
            }
            for (String id : uids) {
                m.apply(groupId, id, u.user_id, r.param("reason"), false);
            }
            return null;
        });

        // The group QR code: open or closed; joining through it.
        server.on("api/im/get_group_qrcode_state.html", r -> {
            store.signedIn(r);
            return StartModule.map("state", m.group(m.existing(r.param("group_id"))).qrcode_state);
        });
        server.on("api/im/set_group_qrcode_state.html", r -> {
            Store.User u = store.signedIn(r);
            String groupId = m.existing(r.param("group_id"));
            m.requireManager(u, groupId);
            m.group(groupId).qrcode_state = "1".equals(r.param("state")) ? 1 : 0;
            return null;
        });
        server.on("api/im/upload_group_face.html", r -> {
            Store.User u = store.signedIn(r);
            String groupId = m.existing(r.param("group_id"));
            m.requireManager(u, groupId);
            return null;
        });
        server.on("api/im/get_group_qrcode_info.html", r -> {
            store.signedIn(r);
            String groupId = m.openQr(r.param("group_id"));
            V2TIMGroupInfo info = LocalIMServer.getGroupInfo(groupId);
            Map<String, Object> g = StartModule.map("group_id", groupId, "group_name", info.getGroupName());
            g.put("show_page", "1");
            g.put("face_url", info.getFaceUrl() == null ? "" : info.getFaceUrl());
            g.put("member_num", String.valueOf(info.getMemberCount()));
            return StartModule.map("group_info", g);
        });
        server.on("api/im/join_group.html", r -> {
            Store.User u = store.signedIn(r);
            String groupId = m.openQr(r.param("group_id"));
            if (LocalIMServer.getMemberRole(r.param("group_id"), r.param("f_user_id")) == 0) {
                throw new AppServer.Failure(400, "this QR code is no longer valid");
            }
            if (LocalIMServer.getMemberRole(groupId, u.user_id) != 0) {
                throw new AppServer.Failure(400, "you are already in this group");
            }
            LocalIMServer.addGroupMember(groupId, u.user_id);
            return null;
        });

        // A scanned collect or transfer code: whether paying by it is open (the collect code always; a transfer code
        // only for a wallet the server has)
        server.on("api/user_money/get_qrcode_state.html", r -> {
            store.signedIn(r);
            return StartModule.map("lq_qrcode_open", 1);
        });
        server.on("api/v196.blockchain_transfer_accounts/get_qrcode_state.html", r -> {
            store.signedIn(r);
            return StartModule.map("qrcode_open", MoneyModule.TZ_WALLET.equals(r.param("qianbao_id")) ? 1 : 0);
        });

        // Applications waiting for approval
        server.on("api/v227.im_group_message/get_apply_un_audit_list.html", r -> m.applications(store.signedIn(r), r, false));
        server.on("api/v227.im_group_message/get_c_apply_un_audit_list.html", r -> m.applications(store.signedIn(r), r, false));
        server.on("api/v227.im_group_message/get_c_exit_un_audit_list.html", r -> m.applications(store.signedIn(r), r, true));
        server.on("api/v227.im_group_message/auditing_apply.html", r -> m.audit(store.signedIn(r), sealed(r.param("rand_str"))));
        server.on("api/v227.im_group_message/auditing_exit.html", r -> m.audit(store.signedIn(r), sealed(r.param("rand_str"))));

        // Group notices
        server.on("api/v227.im_group_message/create_group_notice.html", r -> {
            Store.User u = store.signedIn(r);
            JsonObject sealed = sealed(r.param("rand_str"));
            String groupId = m.existing(text(sealed, "group_id"));
            m.requireManager(u, groupId);
            Notice n = new Notice();
            n.group_id = groupId;
            n.user_id = u.user_id;
            n.msg_type = text(sealed, "msg_type");
            n.msg_text = r.param("msg_text");
            n.msg_pic_url = text(sealed, "msg_pic_url");
            n.msg_video_name = text(sealed, "msg_video_name");
            if (n.msg_text.isEmpty() && n.msg_pic_url.isEmpty() && n.msg_video_name.isEmpty()) {
                throw new AppServer.Failure(400, "the notice is empty");
            }
            n.time = System.currentTimeMillis() / 1000;
            synchronized (m) {
                n.id = String.valueOf(m.nextId++);
                m.group(groupId).notices.add(n);
            }
            // The members' chats learn of it from a custom message the author sends into the group.
            MoneyModule.sendCustom(u.user_id, null, groupId, StartModule.map("method", "send_group_notice", "nid", n.id,
                    "msg_group_id", n.id, "group_id", groupId, "msg_type", n.msg_type, "msg_text", n.msg_text,
                    "msg_pic_url", n.msg_pic_url, "msg_video_name", n.msg_video_name));
            return null;
        });
        // A member marks a notice done (signed, with the server time it was sent at).
        server.on("api/v227.im_group_message/complete_notice.html", r -> {
            Store.User u = store.signedIn(r);
            JsonObject sealed = sealed(r.param("rand_str"));
            String groupId = m.existing(text(sealed, "group_id"));
            if (LocalIMServer.getMemberRole(groupId, u.user_id) == 0) {
                throw new AppServer.Failure(403, "you are not in this group");
            }
            if (Math.abs(System.currentTimeMillis() / 1000 - sealed.get("timestamp").getAsLong()) > 300) {
                throw new AppServer.Failure(400, "the request has expired");
            }
            synchronized (m) {
                for (Notice n : m.group(groupId).notices) {
                    if (n.id.equals(text(sealed, "nid"))) {
                        n.completed.add(u.user_id);
                        return null;
                    }
                }
            }
            throw new AppServer.Failure(404, "no such notice");
        });
        // The owner or a manager recalls a message in the group (the IM's REST recall, by the message's seq).
        server.on("api/v216.im/return_group_msg.html", r -> {
            Store.User u = store.signedIn(r);
            JsonObject sealed = sealed(r.param("rand_str"));
            String groupId = m.existing(text(sealed, "group_id"));
            m.requireManager(u, groupId);
            if (!LocalIMServer.recallGroupMessage(groupId, sealed.get("msgid").getAsLong())) {
                throw new AppServer.Failure(404, "no such message");
            }
            return null;
        });
    }

    /** The group, when the IM has it. */
    String existing(String groupId) throws AppServer.Failure {
        if (groupId.isEmpty() || LocalIMServer.getGroupInfo(groupId) == null) {
            throw new AppServer.Failure(404, "no such group");
        }
        return groupId;
    }

    /** The group, when its QR code is open. */
    String openQr(String groupId) throws AppServer.Failure {
        existing(groupId);
        if (group(groupId).qrcode_state != 1) {
            throw new AppServer.Failure(400, "the group's QR code is closed");
        }
        return groupId;
    }

    void requireManager(Store.User u, String groupId) throws AppServer.Failure {
        int role = LocalIMServer.getMemberRole(groupId, u.user_id);
        if (role != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER && role != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
            throw new AppServer.Failure(403, "only the owner or a manager can do this");
        }
    }

    /** The owner appoints or removes managers; the IM gets the same roles. */
    Object setManagers(Store.User u, String groupId, String uids, boolean manager) throws AppServer.Failure {
        existing(groupId);
        if (LocalIMServer.getMemberRole(groupId, u.user_id) != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
            throw new AppServer.Failure(403, "only the owner can set managers");
        }
        List<String> ids = split(uids);
        for (String id : ids) {
            if (LocalIMServer.getMemberRole(groupId, id) == 0 || id.equals(u.user_id)) {
                throw new AppServer.Failure(400, "user " + id + " is not a member");
            }
        }
        synchronized (this) {
            GroupRecord g = group(groupId);
            for (String id : ids) {
                if (manager) {
                    g.managers.add(id);
                } else {
                    g.managers.remove(id);
                }
                LocalIMServer.setGroupMemberRole(groupId, id, manager ? V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN
                        : V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
            }
        }
        return null;
    }

    /** Someone asks to join (or leave) a group. */
    public synchronized Application apply(String groupId, String userId, String invitedBy, String reason, boolean exit) {
        Application a = new Application();
        a.id = String.valueOf(nextId++);
        a.group_id = groupId;
        a.user_id = userId;
        a.f_user_id = invitedBy;
        a.reason = reason == null ? "" : reason;
        a.exit = exit;
        a.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
        group(groupId).applications.add(a);
        return a;
    }

    static final int PAGE = 20;

    Object applications(Store.User u, AppServer.Request r, boolean exit) throws AppServer.Failure {
        String groupId = existing(r.param("group_id"));
        requireManager(u, groupId);
        int from = r.intParam("next_cid", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        int next = 0;
        boolean more = false;
        synchronized (this) {
            for (Application a : group(groupId).applications) {
                if (a.exit != exit || Integer.parseInt(a.id) <= from) {
                    continue;
                }
                if (list.size() == PAGE) {
                    more = true;
                    break;
                }
                Store.User who = store.userById(a.user_id);
                Map<String, Object> d = StartModule.map("id", a.id, "group_id", a.id);   // the screen sends a row's group_id back as audit_group_id
                d.put("user_id", a.user_id);
                d.put("nick_name", who == null ? a.user_id : who.nick_name);
                d.put("header_image", who == null ? "" : who.header_image);
                d.put("reason", a.reason);
                d.put("create_time", a.create_time);
                list.add(d);
                next = Integer.parseInt(a.id);
            }
        }
        Map<String, Object> page = StartModule.map("has_more_data", more ? 1 : 0, "next_cid", next);
        page.put("list", list);
        return page;
    }

    /** Approves (audit_state 1) or rejects an application; an approved join adds the member in the IM. */
    Object audit(Store.User u, JsonObject sealed) throws AppServer.Failure {
        String groupId = existing(text(sealed, "group_id"));
        requireManager(u, groupId);
        String id = text(sealed, "audit_group_id");
        Application found = null;
        synchronized (this) {
            for (Application a : group(groupId).applications) {
                if (a.id.equals(id)) {
                    found = a;
                }
            }
            if (found == null) {
                throw new AppServer.Failure(404, "this application was already handled");
            }
            group(groupId).applications.remove(found);
        }
        if ("1".equals(text(sealed, "audit_state"))) {
            if (found.exit) {
                LocalIMServer.groupManagerOf(u.user_id).kickGroupMember(groupId, Arrays.asList(found.user_id), "", null);
            } else {
                LocalIMServer.addGroupMember(groupId, found.user_id);
            }
        }
        return null;
    }

    static JsonObject sealed(String value) throws AppServer.Failure {
        try {
            String json = RsaDataCrypto.decrypt(value, RsaDataCrypto.getPrivateKey(RsaDataCrypto.PRIVATE_KEY));
            return new Gson().fromJson(json, JsonObject.class);
        } catch (RuntimeException e) {
            throw new AppServer.Failure(400, "bad signature");
        }
    }

    static String text(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static List<String> split(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }
}

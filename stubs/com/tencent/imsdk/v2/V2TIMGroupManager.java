// Stand-in for the Tencent IM SDK group manager: groups, their profiles and members in the in-process IM
// (LocalIMServer), for its acting user.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    static final int PAGE = 100;

    final String actor;

    V2TIMGroupManager(String actor) {
        this.actor = actor;
    }

    private String me(V2TIMValueCallback<?> callback) {
        String me = V2TIMManager.who(actor);
        if (me == null) {
            LocalIMServer.fail(callback, LocalIMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        }
        return me;
    }

    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        String me = me(callback);
        if (me == null) {
            return;
        }
        String groupID;
        synchronized (LocalIMServer.LOCK) {
            groupID = info.groupID != null && !info.groupID.isEmpty() ? info.groupID : LocalIMServer.nextId("@TGS#");
            if (LocalIMServer.groups.containsKey(groupID)) {
                LocalIMServer.fail(callback, 10021, "group " + groupID + " exists");
                return;
            }
            LocalIMServer.Group g = LocalIMServer.newGroup(groupID, info.groupType, info.groupName);
            g.info.notification = info.notification;
            g.info.introduction = info.introduction;
            g.info.faceUrl = info.faceUrl;
            g.info.owner = me;
            LocalIMServer.addMember(g, me).role = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
            if (memberList != null) {
                for (V2TIMCreateGroupMemberInfo m : memberList) {
                    LocalIMServer.addMember(g, m.userID).role = m.role;
                }
            }
        }
        LocalIMServer.ok(callback, groupID);
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        String me = me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMGroupInfo> list = new ArrayList<>();
        synchronized (LocalIMServer.LOCK) {
            for (LocalIMServer.Group g : LocalIMServer.groups.values()) {
                if (g.members.containsKey(me)) {
                    list.add(LocalIMServer.groupInfo(g, me));
                }
            }
        }
        LocalIMServer.ok(callback, list);
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        String me = me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMGroupInfoResult> list = new ArrayList<>();
        synchronized (LocalIMServer.LOCK) {
            for (String id : groupIDList) {
                V2TIMGroupInfoResult r = new V2TIMGroupInfoResult();
                LocalIMServer.Group g = LocalIMServer.groups.get(id);
                if (g == null) {
                    r.resultCode = LocalIMServer.ERR_GROUP_NOT_FOUND;
                    r.groupInfo = new V2TIMGroupInfo();
                    r.groupInfo.groupID = id;
                } else {
                    r.groupInfo = LocalIMServer.groupInfo(g, me);
                }
                list.add(r);
            }
        }
        LocalIMServer.ok(callback, list);
    }

    /** Changes the fields of info that are set (name, notification, introduction, face). */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        // Neither a logged-in user nor the caller's role is checked here, while the SDK fails
        // without login and its service refuses members who lack the right to edit the group.
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.Group g = LocalIMServer.groups.get(info.groupID);
            if (g == null) {
                LocalIMServer.fail(callback, LocalIMServer.ERR_GROUP_NOT_FOUND, "no group " + info.groupID);
                return;
            }
            if (info.groupName != null) {
                g.info.groupName = info.groupName;
            }
            if (info.introduction != null) {
                g.info.introduction = info.introduction;
            }
            if (info.notification != null) {
                g.info.notification = info.notification;
            }
            if (info.faceUrl != null) {
                g.info.faceUrl = info.faceUrl;
            }
        }
        LocalIMServer.ok(callback);
    }

    /** One page (100) of members from nextSeq on; the result's next seq is 0 on the last page. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        String me = me(callback);
        if (me == null) {
            return;
        }
        V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult();
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.Group g = LocalIMServer.groups.get(groupID);
            if (g == null) {
                LocalIMServer.fail(callback, LocalIMServer.ERR_GROUP_NOT_FOUND, "no group " + groupID);
                return;
            }
            List<String> ids = new ArrayList<>();
            for (LocalIMServer.Member m : g.members.values()) {
                boolean owner = m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
                boolean admin = m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
                if (filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL
                        || (filter & V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER) != 0 && owner
                        || (filter & V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN) != 0 && admin
                        || (filter & V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON) != 0 && !owner && !admin) {
                    ids.add(m.userID);
                }
            }
            int from = (int) Math.min(nextSeq, ids.size());
            int to = Math.min(from + PAGE, ids.size());
            for (String id : ids.subList(from, to)) {
                result.memberInfoList.add(LocalIMServer.memberInfo(groupID, id, me));
            }
            result.nextSeq = to < ids.size() ? to : 0;
        }
        LocalIMServer.ok(callback, result);
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        String me = me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.Group g = LocalIMServer.groups.get(groupID);
            if (g == null) {
                LocalIMServer.fail(callback, LocalIMServer.ERR_GROUP_NOT_FOUND, "no group " + groupID);
                return;
            }
            for (String id : memberList) {
                if (g.members.containsKey(id)) {
                    list.add(LocalIMServer.memberInfo(groupID, id, me));
                }
            }
        }
        LocalIMServer.ok(callback, list);
    }

    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        // No login or role check here either, so anyone may set any member's name card, while the
        // SDK needs login and its service limits who may change others' cards.
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.Group g = LocalIMServer.groups.get(groupID);
            LocalIMServer.Member m = g == null ? null : g.members.get(info.userID);
            if (m == null) {
                LocalIMServer.fail(callback, LocalIMServer.ERR_NOT_GROUP_MEMBER, info.userID + " is not in " + groupID);
                return;
            }
            if (info.nameCard != null) {
                m.nameCard = info.nameCard;
            }
        }
        LocalIMServer.ok(callback);
    }

    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        String me = me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.Group g = LocalIMServer.groups.get(groupID);
            if (g == null || !g.members.containsKey(me)) {
                LocalIMServer.fail(callback, g == null ? LocalIMServer.ERR_GROUP_NOT_FOUND : LocalIMServer.ERR_NOT_GROUP_MEMBER,
                        "cannot invite into " + groupID);
                return;
            }
            for (String id : userList) {
                V2TIMGroupMemberOperationResult r = new V2TIMGroupMemberOperationResult();
                r.memberID = id;
                // Every listed user is reported as added here, even one already in the group,
                // while the SDK reports a per-user outcome that can be a failure.
                r.result = V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC;
                LocalIMServer.addMember(g, id);
                results.add(r);
            }
        }
        LocalIMServer.ok(callback, results);
    }

    /** Owner and admins remove members (not the owner). */
    public void kickGroupMember(String groupID, List<String> memberList, String reason,
                                V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        String me = me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.Group g = LocalIMServer.groups.get(groupID);
            LocalIMServer.Member self = g == null ? null : g.members.get(me);
            if (self == null || self.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER) {
                LocalIMServer.fail(callback, LocalIMServer.ERR_NO_PERMISSION, "no right to remove members of " + groupID);
                return;
            }
            for (String id : memberList) {
                V2TIMGroupMemberOperationResult r = new V2TIMGroupMemberOperationResult();
                r.memberID = id;
                LocalIMServer.Member m = g.members.get(id);
                // An admin may remove another admin here, while in the SDK an admin can remove
                // ordinary members only.
                if (m != null && m.role != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                    g.members.remove(id);
                    r.result = V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC;
                }
                results.add(r);
            }
        }
        LocalIMServer.ok(callback, results);
    }

    public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
        String me = V2TIMManager.who(actor);
        synchronized (LocalIMServer.LOCK) {
            LocalIMServer.Group g = LocalIMServer.groups.get(groupID);
            if (g == null || me == null || !me.equals(g.info.owner) || !g.members.containsKey(userID)) {
                LocalIMServer.fail(callback, LocalIMServer.ERR_NO_PERMISSION, "cannot hand " + groupID + " to " + userID);
                return;
            }
            g.members.get(me).role = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
            g.members.get(userID).role = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
            g.info.owner = userID;
        }
        LocalIMServer.ok(callback);
    }
}

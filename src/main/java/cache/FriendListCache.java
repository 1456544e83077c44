/*
 * Keeps the IM lists in static collections for the running app: friends, groups, group member
 * avatar urls, per-conversation settings, new-friend requests and message list rows. Every method
 * is synchronized on the class, so callers on any thread see one consistent state. Saving a group,
 * a setting, a new friend or a message row replaces the entry with the same key, so repeated saves
 * do not pile up. Getters return fresh ArrayList copies holding the stored objects themselves, so
 * changing a returned element changes the cache. Nothing is written to disk, and clearAll empties
 * every collection.
 */
package cache;

import android.text.TextUtils;

import com.example.chaoyun.module.greendaos.entity.FriendBean;
import com.example.chaoyun.module.greendaos.entity.GroupInfoVo;
import com.example.chaoyun.module.greendaos.entity.ImVo;
import com.example.chaoyun.module.greendaos.entity.MessageDataBean;
import com.example.chaoyun.module.greendaos.entity.NewFriendVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The local copy of the IM lists, kept for the running app: friends, groups with their member
 * avatars, per-conversation settings (ImVo), new-friend requests and the message list rows.
 */
public class FriendListCache {
    /**
     * Shared by the whole app and guarded only by the class lock that the synchronized methods
     * take.
     */
    private static final List<FriendBean> friends = new ArrayList<>();
    private static final List<GroupInfoVo> groups = new ArrayList<>();
    /**
     * Keyed by group id; each value is a private copy of the list given to saveGroupFaceUrls.
     */
    private static final Map<String, List<String>> groupFaceUrls = new HashMap<>();
    /**
     * Can hold several entries for one conversation, because insertImVo appends without looking;
     * the find methods return the first match.
     */
    private static final List<ImVo> imVos = new ArrayList<>();
    private static final List<NewFriendVo> newFriends = new ArrayList<>();
    private static final List<MessageDataBean> messages = new ArrayList<>();

    // ---- friends

    public static synchronized void clear() {
        // Empties only the friends list; groups, settings, new friends and message rows stay until
        // clearAll.
        friends.clear();
    }

    /**
     * Replaces the whole friend list; a null list leaves it empty.
     */
    public static synchronized void saveFriends(List<FriendBean> list) {
        friends.clear();
        if (list != null) {
            friends.addAll(list);
        }
    }

    public static synchronized void updateNickname(String userId, String nickName) {
        // Updates every friend with a matching identifier, not just the first; TextUtils.equals
        // treats two nulls as equal, so a null userId matches friends whose identifier is null.
        for (FriendBean f : friends) {
            if (TextUtils.equals(f.identifier, userId)) {
                f.nickName = nickName;
            }
        }
    }

    public static synchronized void updateAvatar(String userId, String faceUrl) {
        for (FriendBean f : friends) {
            if (TextUtils.equals(f.identifier, userId)) {
                f.faceUrl = faceUrl;
            }
        }
    }

    // ---- groups

    public static synchronized boolean containsGroup(String groupId) {
        for (GroupInfoVo g : groups) {
            if (TextUtils.equals(g.groupId, groupId)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the group, or replaces the stored one with the same id. */
    public static synchronized void saveGroup(GroupInfoVo group) {
        for (int i = 0; i < groups.size(); i++) {
            // The group must not be null, since its groupId is read here; when the id is already
            // stored, the old object is replaced at the same index.
            if (TextUtils.equals(groups.get(i).groupId, group.groupId)) {
                groups.set(i, group);
                return;
            }
        }
        groups.add(group);
    }

    /** The groups saved so far. */
    public static synchronized List<GroupInfoVo> getFriendList() {
        return new ArrayList<>(groups);
    }

    public static synchronized void saveGroupFaceUrls(String groupId, List<String> faceUrls) {
        // Stores a copy, so later changes to the caller's list do not reach the cache; faceUrls
        // must not be null.
        groupFaceUrls.put(groupId, new ArrayList<>(faceUrls));
    }

    public static synchronized List<String> getGroupFaceUrls(String groupId) {
        List<String> urls = groupFaceUrls.get(groupId);
        // An unknown group gives an empty list, never null.
        return urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
    }

    // ---- conversation settings

    public static synchronized List<ImVo> getImVoList() {
        return new ArrayList<>(imVos);
    }

    public static synchronized ImVo findGroupImVo(String groupId) {
        for (ImVo vo : imVos) {
            // A null or empty groupId never matches, even an entry whose groupId is also empty, so
            // the method returns null.
            if (!TextUtils.isEmpty(groupId) && TextUtils.equals(vo.groupId, groupId)) {
                return vo;
            }
        }
        return null;
    }

    public static synchronized ImVo findUserImVo(String userId) {
        for (ImVo vo : imVos) {
            if (!TextUtils.isEmpty(userId) && TextUtils.equals(vo.userId, userId)) {
                return vo;
            }
        }
        return null;
    }

    public static synchronized ImVo findPlatformImVo(String platformNum) {
        for (ImVo vo : imVos) {
            if (!TextUtils.isEmpty(platformNum) && TextUtils.equals(vo.platform_num, platformNum)) {
                return vo;
            }
        }
        return null;
    }

    public static synchronized void insertImVo(ImVo imVo) {
        // Appends even when an entry for the same conversation exists; update replaces instead.
        imVos.add(imVo);
    }

    /** Stores the changed settings in place of the entry for the same conversation. */
    public static synchronized void update(ImVo imVo) {
        for (int i = 0; i < imVos.size(); i++) {
            ImVo vo = imVos.get(i);
            // Matches the same object, or an entry with the same type, groupId, userId and
            // platform_num, where two nulls count as equal; for example, two entries with the same
            // groupId but different types do not match, so the new one is appended.
            if (vo == imVo || (vo.type == imVo.type && TextUtils.equals(vo.groupId, imVo.groupId)
                    && TextUtils.equals(vo.userId, imVo.userId) && TextUtils.equals(vo.platform_num, imVo.platform_num))) {
                imVos.set(i, imVo);
                return;
            }
        }
        imVos.add(imVo);
    }

    /** Drops the settings of a group conversation. */
    public static synchronized void remove(String groupId) {
        Iterator<ImVo> it = imVos.iterator();
        while (it.hasNext()) {
            // Removes every entry with that groupId; a null groupId removes every entry whose
            // groupId is null.
            if (TextUtils.equals(it.next().groupId, groupId)) {
                it.remove();
            }
        }
    }

    // ---- new friends

    public static synchronized List<NewFriendVo> getNewFriendList() {
        return new ArrayList<>(newFriends);
    }

    public static synchronized void updateNewFriend(NewFriendVo newFriendVo) {
        for (int i = 0; i < newFriends.size(); i++) {
            // New-friend requests are keyed by user_id; a repeated request replaces the stored one
            // at its position.
            if (TextUtils.equals(newFriends.get(i).user_id, newFriendVo.user_id)) {
                newFriends.set(i, newFriendVo);
                return;
            }
        }
        newFriends.add(newFriendVo);
    }

    // ---- message list rows

    public static synchronized List<MessageDataBean> getMessageDataBeans() {
        return new ArrayList<>(messages);
    }

    /** Adds the row, or replaces the stored one with the same id. */
    public static synchronized void saveMessageDataBean(MessageDataBean bean) {
        for (int i = 0; i < messages.size(); i++) {
            // Message rows are keyed by id; the row keeps its place in the list when it is
            // replaced.
            if (TextUtils.equals(messages.get(i).id, bean.id)) {
                messages.set(i, bean);
                return;
            }
        }
        messages.add(bean);
    }

    public static synchronized void saveMessageDataBeans(List<MessageDataBean> beans) {
        if (beans != null) {
            for (MessageDataBean bean : beans) {
                // Saves in list order, so when a batch holds the same id twice the later row wins;
                // the nested synchronized call reuses the lock already held.
                saveMessageDataBean(bean);
            }
        }
    }

    public static synchronized void setPlatformNewMessage(String platformNum, int isNewMeg) {
        for (MessageDataBean bean : messages) {
            if (TextUtils.equals(bean.platform_num, platformNum)) {
                // Sets the flag on every row of that platform number.
                bean.isNewMeg = isNewMeg;
            }
        }
    }

    public static synchronized void deleteMessage(String id) {
        Iterator<MessageDataBean> it = messages.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().id, id)) {
                it.remove();
            }
        }
    }

    /** Drops the rows older than the given time. */
    public static synchronized void deleteByTime(long time) {
        Iterator<MessageDataBean> it = messages.iterator();
        while (it.hasNext()) {
            // Strictly less than: deleteByTime(1000) drops a row at 999 and keeps one at 1000.
            if (it.next().time < time) {
                it.remove();
            }
        }
    }

    public static synchronized void clearAll() {
        friends.clear();
        groups.clear();
        groupFaceUrls.clear();
        imVos.clear();
        newFriends.clear();
        messages.clear();
    }
}

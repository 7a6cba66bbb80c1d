// Stands in for the Tencent IM cloud: one process-wide in-memory store of users, groups, friends,
// conversations and text messages. Watchers hear of every change on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class IMService {
    public interface Watcher {
        void onChanged();
    }

    public static final int ERR_INVALID = 1;
    public static final int ERR_NOT_LOGGED_IN = 2;

    private static String loginUser;
    private static final Set<String> users = new LinkedHashSet<>();
    private static final Map<String, Set<String>> groups = new HashMap<>();
    private static final Set<String> dismissed = new HashSet<>();
    private static final Map<String, Set<String>> friends = new HashMap<>();
    private static final Map<String, List<TIMMessage>> messages = new HashMap<>();
    private static final Map<String, Integer> unread = new HashMap<>();
    private static final List<Watcher> watchers = new CopyOnWriteArrayList<>();

    private IMService() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void watch(Watcher w) {
        if (!watchers.contains(w)) watchers.add(w);
    }

    public static void unwatch(Watcher w) {
        watchers.remove(w);
    }

    /**
     * Tells every watcher, on the main thread, that the state changed. With none there is no one to tell (a
     * watcher reads the state when it starts watching), as in the backend replacement run as its own
     * process, which makes and dismisses match groups here without Android's main thread.
     */
    public static void changed() {
        if (watchers.isEmpty()) return;
        post(() -> {
            for (Watcher w : watchers) w.onChanged();
        });
    }

    static synchronized void login(String user) {
        loginUser = user;
        users.add(user);
        changed();
    }

    static synchronized void logout() {
        loginUser = null;
        changed();
    }

    public static synchronized String loginUser() {
        return loginUser;
    }

    /** Adds the user to the group, making the group when it is new; a dismissed group takes no one. */
    public static synchronized void joinGroup(String group, String user) {
        if (dismissed.contains(group)) return;
        Set<String> members = groups.get(group);
        if (members == null) groups.put(group, members = new LinkedHashSet<>());
        if (members.add(user)) changed();
    }

    /** Ends the group: it leaves its members' conversation lists and takes no more messages. */
    public static synchronized void dismissGroup(String group) {
        dismissed.add(group);
        if (groups.remove(group) != null) changed();
    }

    static synchronized void addFriend(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
        changed();
    }

    private static Set<String> friendsOf(String user) {
        Set<String> set = friends.get(user);
        if (set == null) friends.put(user, set = new LinkedHashSet<>());
        return set;
    }

    public static synchronized List<String> friends() {
        return loginUser == null ? new ArrayList<>() : new ArrayList<>(friendsOf(loginUser));
    }

    private static String key(TIMConversationType type, String peer, String user) {
        if (type == TIMConversationType.Group) return "group\n" + peer;
        return user.compareTo(peer) < 0 ? "c2c\n" + user + "\n" + peer : "c2c\n" + peer + "\n" + user;
    }

    /** Sends a text from the logged-in user; null when nobody is logged in or the group is dismissed. */
    public static synchronized TIMMessage send(TIMConversationType type, String peer, String text) {
        if (loginUser == null || peer == null || type == TIMConversationType.Group && dismissed.contains(peer)) return null;
        String key = key(type, peer, loginUser);
        TIMMessage msg = new TIMMessage(loginUser, text);
        List<TIMMessage> list = messages.get(key);
        if (list == null) messages.put(key, list = new ArrayList<>());
        list.add(msg);
        Set<String> to = new LinkedHashSet<>();
        if (type == TIMConversationType.Group) {
            joinGroup(peer, loginUser);
            to.addAll(groups.get(peer));
        } else {
            to.add(peer);
        }
        to.remove(loginUser);
        for (String u : to) {
            Integer n = unread.get(u + "\n" + key);
            unread.put(u + "\n" + key, n == null ? 1 : n + 1);
        }
        changed();
        return msg;
    }

    /** The messages of one conversation of the logged-in user, oldest first. */
    public static synchronized List<TIMMessage> messages(TIMConversationType type, String peer) {
        if (loginUser == null || peer == null) return new ArrayList<>();
        List<TIMMessage> list = messages.get(key(type, peer, loginUser));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static synchronized void markRead(TIMConversationType type, String peer) {
        if (loginUser != null && peer != null && unread.remove(loginUser + "\n" + key(type, peer, loginUser)) != null) {
            changed();
        }
    }

    /** The logged-in user's conversations: C2C ones with messages and every group joined, newest first. */
    public static synchronized List<TIMConversation> conversations() {
        List<TIMConversation> list = new ArrayList<>();
        if (loginUser == null) return list;
        for (Map.Entry<String, List<TIMMessage>> e : messages.entrySet()) {
            String[] parts = e.getKey().split("\n");
            if (parts[0].equals("c2c") && (parts[1].equals(loginUser) || parts[2].equals(loginUser))) {
                String peer = parts[1].equals(loginUser) ? parts[2] : parts[1];
                list.add(conversation(TIMConversationType.C2C, peer));
            }
        }
        for (Map.Entry<String, Set<String>> e : groups.entrySet()) {
            if (e.getValue().contains(loginUser)) list.add(conversation(TIMConversationType.Group, e.getKey()));
        }
        Collections.sort(list, (a, b) -> Long.compare(time(b), time(a)));
        return list;
    }

    private static TIMConversation conversation(TIMConversationType type, String peer) {
        String key = key(type, peer, loginUser);
        List<TIMMessage> list = messages.get(key);
        Integer n = unread.get(loginUser + "\n" + key);
        return new TIMConversation(type, peer, list == null ? null : list.get(list.size() - 1), n == null ? 0 : n);
    }

    private static long time(TIMConversation c) {
        return c.getLastMsg() == null ? 0 : c.getLastMsg().timestamp();
    }
}

// Stands in for TUIKit's ConversationManagerKit: the logged-in user's conversations from the in-process
// IM, merged with the ones the app adds by hand (kept per user, matched by id); top ones first.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.IMService;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    private final Map<String, Map<String, ConversationInfo>> added = new HashMap<>();
    private final Map<String, Set<String>> tops = new HashMap<>();

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    private <T> T mine(Map<String, T> map, T empty) {
        String user = IMService.loginUser();
        if (!map.containsKey(user)) map.put(user, empty);
        return map.get(user);
    }

    public void addConversation(ConversationInfo info) {
        if (info == null || IMService.loginUser() == null) return;
        mine(added, new LinkedHashMap<>()).put(info.getId(), info);
        IMService.changed();
    }

    public void setConversationTop(String id, boolean top) {
        if (IMService.loginUser() == null) return;
        Set<String> set = mine(tops, new HashSet<>());
        if (top) set.add(id);
        else set.remove(id);
        ConversationInfo info = mine(added, new LinkedHashMap<>()).get(id);
        if (info != null) info.setTop(top);
        IMService.changed();
    }

    public void loadConversation(IUIKitCallBack callback) {
        if (IMService.loginUser() == null) {
            IMService.post(() -> callback.onError("ConversationManagerKit", IMService.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        ConversationProvider provider = new ConversationProvider(list());
        IMService.post(() -> callback.onSuccess(provider));
    }

    List<ConversationInfo> list() {
        List<ConversationInfo> list = new ArrayList<>();
        if (IMService.loginUser() == null) return list;
        Map<String, ConversationInfo> own = mine(added, new LinkedHashMap<>());
        Set<String> top = mine(tops, new HashSet<>());
        list.addAll(own.values());
        for (TIMConversation c : IMService.conversations()) {
            ConversationInfo info = own.get(c.getPeer());
            if (info == null) {
                info = new ConversationInfo();
                boolean group = c.getType() == TIMConversationType.Group;
                info.setId(c.getPeer());
                info.setConversationId((group ? "group_" : "c2c_") + c.getPeer());
                info.setTitle(c.getPeer());
                info.setGroup(group);
                info.setTop(top.contains(c.getPeer()));
                list.add(info);
            }
            if (c.getLastMsg() != null) {
                info.setLastMessage(MessageInfo.from(c.getLastMsg()));
                info.setLastMessageTime(c.getLastMsg().timestamp());
            }
            info.setUnRead(c.getUnreadMessageNum());
        }
        // stable: top rows keep the order they were added in, the others go newest first
        list.sort((a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : a.isTop() ? 0 : Long.compare(b.getLastMessageTime(), a.getLastMessageTime()));
        return list;
    }
}

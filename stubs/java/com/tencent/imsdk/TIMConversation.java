// Stands in for Tencent IM's TIMConversation: a snapshot of one conversation of the logged-in user.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final TIMMessage lastMsg;
    private final int unread;

    TIMConversation(TIMConversationType type, String peer, TIMMessage lastMsg, int unread) {
        this.type = type;
        this.peer = peer;
        this.lastMsg = lastMsg;
        this.unread = unread;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** The other user's id (C2C) or the group id. */
    public String getPeer() {
        return peer;
    }

    public TIMMessage getLastMsg() {
        return lastMsg;
    }

    public int getUnreadMessageNum() {
        return unread;
    }
}

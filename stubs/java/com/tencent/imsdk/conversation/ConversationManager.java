// Stands in for Tencent IM's ConversationManager: the logged-in user's conversations in the in-process IM.
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.IMService;
import com.tencent.imsdk.TIMConversation;

import java.util.List;

public class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    public List<TIMConversation> getConversationList() {
        return IMService.conversations();
    }
}

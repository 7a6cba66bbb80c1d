/*
 * Shows the instant-messaging conversation list and pins two local entries, a "系统消息" entry and a
 * support entry, to its top. initDefaultContacts builds the entries that the conversation manager
 * does not already hold and sets the row click handling. reloadLastSystemMessage copies the last
 * system message, its time and the read time from the activity's spf() store into the system
 * entry. EventBus events rebuild the list after login, refresh the system entry after a push, or
 * log out and log back in. systemMsg is the state these paths share; it stays null unless this
 * fragment created the system entry.
 */
package com.raltazo.activity.message

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.raltazo.R
import com.raltazo.activity.base.BaseFragment
import com.raltazo.entity.event.EventCode
import com.raltazo.utils.kotlin.spf
import com.raltazo.utils.kotlin.toast
import com.raltazo.utils.tim.GenerateTestUserSig
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.conversation.ConversationManager
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import kotlinx.android.synthetic.main.fg_messages.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Icon for the pinned system entry built in initDefaultContacts.
 */
internal const val SYSTEM_MSG_AVATAR_URL = "http://static.example/static/image/im_system.png"
/**
 * Icon for the pinned support entry built in initDefaultContacts.
 */
internal const val SUPPORT_AVATAR_URL = "http://static.example/static/image/im_service.png"

class MessagesFragment : BaseFragment() {

    /**
     * This is set only when initDefaultContacts has to create the system entry. If the entry
     * already existed, it stays null and reloadLastSystemMessage does nothing.
     */
    var systemMsg: ConversationInfo? = null

    override fun initViews(savedInstanceState: Bundle?) {
        registerEvent()
    }

    override fun initData() {
        initDefaultContacts()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every return to the screen, so an unread count cleared by opening
        // SystemMsgActivity shows up here.
        reloadLastSystemMessage()
    }

    fun reloadLastSystemMessage() {
        if (systemMsg == null) {
            return
        }
        val lastMessage = activity?.spf()?.lstSysMsg

        // With no stored text there is nothing to show, so the entry keeps its current last
        // message.
        if (lastMessage.isNullOrBlank()) {
            return
        }

        val messageInfo = MessageInfo()
        val container = TIMTextElem()
        container.text = activity?.spf()?.lstSysMsg
        messageInfo.element = container
        messageInfo.setExtra(activity?.spf()?.lstSysMsg)
        messageInfo.setMsgTime(activity?.spf()?.lstSysMsgTimeStamp!!)
        systemMsg?.lastMessage = messageInfo

        // The entry shows 1 unread unless the read time is strictly later. For example, read at
        // 1700 and message at 1650 gives 0, while equal times give 1.
        if (activity?.spf()?.lstReadSysMsgTimeStamp!! > activity?.spf()?.lstSysMsgTimeStamp!!)
            systemMsg?.unRead = 0
        else systemMsg?.unRead = 1

        if (systemMsg?.id == "系统消息") {
            // Only adapter row 0 is redrawn, so the change shows only while the pinned system
            // entry sits in that row.
            conversation_layout.conversationList.adapter?.notifyItemChanged(0)
        }
    }

    /**
     * 初始化默认会话
     */
    private fun initDefaultContacts() {
        // The layout must be initialised before its titleBar and conversationList are touched.
        conversation_layout.initDefault()
        conversation_layout.titleBar.visibility = View.GONE
        // Nothing is added unless a support id is stored, because that id becomes the support
        // entry's id.
        activity?.spf()?.timSupportID?.also { timName ->
            var hasSystemConversation = false
            var hasSupportConversation = false
            // Scans the conversations the SDK already knows, so an entry whose peer matches one of
            // the two reserved ids is not added twice.
            val conversationList = ConversationManager.getInstance().conversationList
            for (conversationInfo in conversationList) {
                if (conversationInfo.peer.toString() == "系统消息") {
                    hasSystemConversation = true
                }
                if (conversationInfo.peer.toString() == "support_conversation") {
                    hasSupportConversation = true
                }
            }
            if (!hasSystemConversation) {
                systemMsg = getConversation(
                    title = "系统消息",
                    id = "系统消息",
                    conId = "sysmsg_conversation",
                    avatar = SYSTEM_MSG_AVATAR_URL
                )
                ConversationManagerKit.getInstance().addConversation(systemMsg)
                ConversationManagerKit.getInstance().setConversationTop(systemMsg!!.id, true)
            }
            if (!hasSupportConversation) {
                val conversation = getConversation(
                    title = "客服",
                    id = timName,
                    conId = "support_conversation",
                    avatar = SUPPORT_AVATAR_URL
                )
                ConversationManagerKit.getInstance().addConversation(conversation)
                ConversationManagerKit.getInstance().setConversationTop(conversation.id, true)

                // This handler is installed inside the branch that creates the support entry.
                // Clicks on the system id open SystemMsgActivity, and all other clicks open the
                // chat screen.
                conversation_layout.conversationList.setOnItemClickListener(object :
                    ConversationListLayout.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int, conversationInfo: ConversationInfo) {
                        if (conversationInfo.id == "系统消息") {
                            // Stores the read time in seconds. reloadLastSystemMessage compares it
                            // with lstSysMsgTimeStamp to decide the unread count.
                            activity?.spf()?.lstReadSysMsgTimeStamp = System.currentTimeMillis() / 1000
                            systemMsg?.unRead = 0
                            activity?.also {
                                it.startActivity(Intent(activity, SystemMsgActivity::class.java))
                            }
                        } else {
                            startChatActivity(conversationInfo)
                        }

                    }
                })
            }
        }
    }

    /**
     * Builds a local, pinned conversation with a placeholder text last message, 0 unread and the
     * current time in seconds. It does not involve the SDK.
     */
    private fun getConversation(title: String, id: String, conId: String, avatar: String): ConversationInfo {
        val conversationInfo = ConversationInfo()
        conversationInfo.iconUrlList = listOf(avatar)
        conversationInfo.id = id
        conversationInfo.conversationId = conId
        conversationInfo.type = 1
        conversationInfo.title = title
        val lastMessage = MessageInfo()
        lastMessage.msgType = 0
        val container = TIMTextElem()
        container.text = "content system"
        lastMessage.element = container
        conversationInfo.lastMessage = lastMessage
        conversationInfo.unRead = 0
        conversationInfo.lastMessageTime = System.currentTimeMillis() / 1000
        conversationInfo.isTop = true
        return conversationInfo
    }

    override fun getLayoutResId(): Int = R.layout.fg_messages

    private fun startChatActivity(conversationInfo: ConversationInfo) {
        val chatInfo = ChatInfo()
        // Group entries open a group chat, and every other entry opens a one-to-one (C2C) chat.
        chatInfo.type = if (conversationInfo.isGroup) TIMConversationType.Group else TIMConversationType.C2C
        chatInfo.id = conversationInfo.id
        chatInfo.chatName = conversationInfo.title
        val intent = Intent(activity, MessagesChatActivity::class.java)
        // The chat screen receives the ChatInfo under the "chatInfo" key.
        intent.putExtra("chatInfo", chatInfo)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Runs on the main thread, so it can touch views and call initDefaultContacts directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventCode) {

        if (event.type == "CODE_LOGIN_RESULT") {
            initDefaultContacts()
        } else if (event.type == "CODE_PUSH_RECEIVED") {
            reloadLastSystemMessage()
        }

        if (event.type == "CODE_LOGOUT_SUPPORT") {
            // Tears down the UI kit before the SDK logout. Only a successful logout leads to a new
            // login.
            TUIKit.unInit()
            TIMManager.getInstance().logout(object : TIMCallBack {
                override fun onError(code: Int, desc: String) {
                    // The error toast is posted through runOnUiThread so that it runs on the main
                    // thread.
                    activity?.runOnUiThread {
                        this@MessagesFragment.toast("IM 登出失败, errCode = $code, errInfo = $desc")
                    }
                }

                override fun onSuccess() {
                    val timID = activity?.spf()?.timID
                    // Logs back in with the stored timID and a signature generated from it. On
                    // success, the system entry is refreshed from the stored values.
                    TUIKit.login(timID, GenerateTestUserSig.genTestUserSig(timID), object : IUIKitCallBack {
                        override fun onSuccess(data: Any?) {
                            reloadLastSystemMessage()
                        }

                        override fun onError(module: String, errCode: Int, errMsg: String?) {
                        }
                    })
                }
            })
        }
    }

}

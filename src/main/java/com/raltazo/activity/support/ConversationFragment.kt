/*
 * Shows one category of the user's instant-messaging conversations in a vertical list and opens a
 * chat screen when a row is tapped. initViews builds the adapter and asks ConversationManagerKit
 * for all conversations. It copies either the one-to-one or the group ones into conversationList,
 * then hands them to the adapter. onEvent runs on the main thread and later drops a dismissed
 * group from that same list and rebinds it, so conversationList and the adapter must stay in step.
 */
package com.raltazo.activity.support

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListAdapter
import com.raltazo.activity.base.BaseFragment
import com.raltazo.activity.message.MessagesChatActivity
import com.raltazo.entity.event.EventCode
import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import java.io.Serializable
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConversationFragment : BaseFragment() {

    /**
     * Filtered conversations for this fragment's category; the load callback fills it and onEvent
     * shrinks it, and both rebind the adapter from it.
     */
    var conversationList: MutableList<ConversationInfo> = mutableListOf()
    /**
     * Assigned in initViews; onEvent uses it, so events must not reach this fragment before
     * initViews has run.
     */
    lateinit var conversationAdapter: AbsBaseListAdapter<ConversationInfo>

    override fun getLayoutResId(): Int = R.layout.fg_support_conversation

    override fun initViews(savedInstanceState: Bundle?) {
        // 0 shows single-user conversations, anything else shows group conversations
        val mode = arguments?.getInt("BUNDLE_KEY_SUPPORT_CATEGORY")
        val rvConversation = requireView().findViewById<RecyclerView>(R.id.rv_support_conversation)
        rvConversation.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        conversationAdapter = AbsBaseListAdapter<ConversationInfo>(R.layout.conversation_adapter)
        // Binds one row: the last-message text, time and unread badge are set only when the
        // conversation has a last message, and the icon only when it has an icon URL list.
        conversationAdapter.setOnBind { helper: BaseViewHolder, data: ConversationInfo, _: Int ->
            val icon = helper.getView<ConversationIconView>(R.id.conversation_icon)
            val title = helper.getView<TextView>(R.id.conversation_title)
            val lastMessage = helper.getView<TextView>(R.id.conversation_last_msg)
            val lastTime = helper.getView<TextView>(R.id.conversation_time)
            val unreadCount = helper.getView<UnreadCountTextView>(R.id.conversation_unread)
            data.lastMessage?.run {
                extra?.run {
                    // extra is rendered as HTML, so markup in it shows as formatted text.
                    lastMessage.text = Html.fromHtml(extra.toString())
                }
                // msgTime is treated as seconds and scaled to milliseconds for Date, e.g.
                // 1,600,000,000 becomes 1,600,000,000,000.
                lastTime.text = DateTimeUtil.getTimeFormatText(Date(msgTime * 1000))
                // The badge is shown for any positive unread count and removed from layout at
                // zero.
                unreadCount.visibility = if (data.unRead > 0) View.VISIBLE else View.GONE
            }
            data.iconUrlList?.run {
                icon.setConversation(data)
            }
            title.text = data.title
        }
        conversationAdapter.setOnItemClickListener { _: View, data: ConversationInfo, _: Int ->
            startChatActivity(data, mode!!)
        }

        rvConversation.adapter = conversationAdapter

        if (mode != null) {
            ConversationManagerKit.getInstance().loadConversation(object : IUIKitCallBack {
                override fun onSuccess(data: Any?) {
                    // The success payload is cast to ConversationProvider; a payload of another
                    // type throws ClassCastException.
                    val conversationProvider: ConversationProvider = data as ConversationProvider
                    val sourceList = conversationProvider.getDataSource()
                    for (i in sourceList.indices) {
                        val conversationInfo = conversationProvider.dataSource[i]
                        // Keeps only one kind of conversation: with mode 0 a source list [C2C A,
                        // group B, C2C C] yields [A, C], and with any other mode it yields [B].
                        if (mode == 0) {
                            if (conversationInfo.isGroup) continue
                            conversationList.add(conversationInfo)
                        } else {
                            if (!conversationInfo.isGroup) continue
                            conversationList.add(conversationInfo)
                        }
                    }
                    conversationAdapter.addData(conversationList)
                    conversationAdapter.notifyDataSetChanged()
                }

                override fun onError(module: String?, errCode: Int, errMsg: String?) {
                    // On failure only a long toast is shown, and conversationList stays empty.
                    ToastUtil.toastLongMessage("加载消息失败")
                }
            })
        }
        registerEvent()
    }

    override fun initData() {
    }

    /**
     * Builds a ChatInfo whose type follows the conversation's group flag and passes it to
     * MessagesChatActivity, along with the category mode as USR_ROLE.
     */
    private fun startChatActivity(conversationInfo: ConversationInfo, mode: Int) {
        val chatInfo = ChatInfo()
        chatInfo.type = if (conversationInfo.isGroup) TIMConversationType.Group else TIMConversationType.C2C
        chatInfo.id = conversationInfo.id
        chatInfo.chatName = conversationInfo.title
        val intent = Intent(activity, MessagesChatActivity::class.java)
        intent.putExtra("chatInfo", chatInfo as Serializable)
        intent.putExtra("USR_ROLE", mode)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventCode: EventCode) {
        when (eventCode.type) {
            "CODE_GROUP_DISMISS" -> {
                var removePos = -1
                // Scans the whole list; if several entries share the id, the last one's position
                // wins and only that entry is removed.
                for ((pos, value) in conversationList.withIndex()) {
                    if (value.id == eventCode.extParams) {
                        removePos = pos
                    }
                }
                // An id that is not in the list leaves both the list and the adapter untouched.
                if (removePos != -1) {
                    conversationList.removeAt(removePos)
                    conversationAdapter.setNewData(conversationList)
                    conversationAdapter.notifyDataSetChanged()
                }
            }
        }
    }

}

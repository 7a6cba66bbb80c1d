/*
 * Runs a chat screen on the Tencent IM UI kit's ChatLayout: onCreate styles the message list,
 * reads a ChatInfo and a role from the intent extras, and asks the server for group details when
 * the conversation is a group. A successful reply fills the notice header above the chat with
 * either a sport panel or a team panel, each with a horizontal row of member avatars and links to
 * other screens. The activity stays registered with EventBus from onCreate to onDestroy and closes
 * itself when a group-dismiss event arrives.
 */
package com.raltazo.activity.message

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltazo.R
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.activity.team.TeamDetailActivity
import com.raltazo.activity.user.OtherHomeActivity
import com.raltazo.adapter.message.GroupInfoMembersAdapter
import com.raltazo.adapter.message.OverlapsDecoration
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.team.GroupChatInfoBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.goActivity
import com.raltazo.utils.kotlin.load
import com.raltazo.utils.kotlin.toast
import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.component.NoticeLayout
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聊天界面
 **/
class MessagesChatActivity : Activity() {
    /**
     * Assigned only when the intent has extras; loadNoticeUI reads it, but that path is reached
     * only through getGroupChatInfo, which is also called only inside the extras branch.
     */
    private lateinit var mChatInfo: ChatInfo
    /**
     * Stays 0 when there are no extras or no "USR_ROLE" key, because Bundle.getInt defaults to 0;
     * 0 selects the capture-upload screen in loadNoticeUI.
     */
    private var mUserRole = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_message_chat)
        // The views are set up before registering, because registering with EventBus delivers any
        // matching sticky event at once and onEvent may call finish().
        initLogic()
        EventBus.getDefault().register(this)
    }

    private fun initLogic() {
        val chatLayout = findViewById<ChatLayout>(R.id.chat_layout)
        // initDefault runs before the message layout is restyled, so the colour and bubble
        // drawables set below are applied after the kit's defaults.
        chatLayout.initDefault()
        chatLayout.messageLayout.run {
            setBackgroundColor(resources.getColor(R.color.black))
            setLeftBubble(
                resources.getDrawable(
                    R.drawable.bg_conversation_bubble_left,
                    context.theme
                )
            )
            setRightBubble(
                resources.getDrawable(
                    R.drawable.bg_conversation_bubble_right,
                    context.theme
                )
            )
            // Long clicks are ignored; tapping a sender's avatar opens that user's profile.
            setOnItemClickListener(object : MessageLayout.OnItemClickListener {
                override fun onMessageLongClick(
                    view: View?,
                    position: Int,
                    messageInfo: MessageInfo?
                ) {
                }

                override fun onUserIconClick(view: View?, position: Int, messageInfo: MessageInfo?) {
                    goActivity(this@MessagesChatActivity, OtherHomeActivity::class.java, Bundle().apply {
                        // The sender id is passed under "KEY_INTENT"; the !! throws if the kit
                        // passes a null MessageInfo.
                        putString(
                            "KEY_INTENT",
                            messageInfo!!.fromUser
                        )
                    })
                }
            })
        }
        val bundle = intent.extras
        if (bundle != null) {

            // The cast throws if "chatInfo" is missing, so callers must always supply it whenever
            // they pass extras.
            mChatInfo = bundle.getSerializable("chatInfo") as ChatInfo
            chatLayout.setChatInfo(mChatInfo)
            // The right-hand title and icon are hidden here; loadNoticeUI shows the icon again
            // only for a group that has a sport.
            chatLayout.titleBar.rightTitle.visibility = View.GONE
            chatLayout.titleBar.rightGroup.setOnClickListener {

            }
            chatLayout.titleBar.rightIcon.visibility = View.GONE

            // Reads the type back from the layout after setChatInfo; a one-to-one chat makes no
            // request and gets no notice header.
            if (chatLayout.chatInfo.type == TIMConversationType.Group) {
                getGroupChatInfo(mChatInfo.id)
            }
            mUserRole = bundle.getInt("USR_ROLE")
        }
    }

    /**
     * A sport takes precedence over a team; if the bean has neither, nothing in the header is
     * filled.
     */
    private fun loadNoticeUI(noticeLayout: NoticeLayout, bean: GroupChatInfoBean) {
        if (bean.sport != null) {
            findViewById<ChatLayout>(R.id.chat_layout).titleBar.run {
                rightIcon.visibility = View.VISIBLE
                rightIcon.setImageResource(R.mipmap.ic_group_chat_ext)
                rightIcon.setOnClickListener {
                    goActivity(this@MessagesChatActivity, AnnouncementsActivity::class.java, Bundle().apply {
                        // The announcements screen is keyed by the sport id, not the chat room id.
                        putString("BUNDLE_KEY_MEMBER_ID", bean.sport.id.toString())
                    })
                }
            }

            noticeLayout.run {
                // Inside run the receiver is noticeLayout, so these lookups search the notice
                // layout rather than the activity.
                findViewById<View>(R.id.rl_race_info).apply {
                    visibility = View.VISIBLE
                }

                val avatar = findViewById<ImageView>(R.id.iv_group_header_avatar)
                val title = findViewById<TextView>(R.id.tv_group_header_title)
                val subtitle = findViewById<TextView>(R.id.tv_group_header_subtitle)
                val limitation = findViewById<TextView>(R.id.tv_group_header_limitation)
                val captures = findViewById<TextView>(R.id.tv_upload_captures)
                val arrow = findViewById<TextView>(R.id.tv_race_group_header_members)
                val memberList = findViewById<RecyclerView>(R.id.rv_race_header_member_list)
                memberList.layoutManager = LinearLayoutManager(this@MessagesChatActivity, LinearLayoutManager.HORIZONTAL, false)
                var decoration = OverlapsDecoration()
                memberList.addItemDecoration(decoration)
                var adapter = GroupInfoMembersAdapter(R.layout.it_group_chat_members_tiny)
                // Each member entry is reduced to its user object before it reaches the adapter.
                val list = bean.member.map { it.user }
                adapter.addData(list)
                adapter.notifyDataSetChanged()
                memberList.adapter = adapter
                val sport = bean.sport
                load(avatar, sport.logo)
                title.text = sport.name
                subtitle.text = sport.sport_in
                // For example, a limit of 8 shows "限定8人", and on the next step a count of 12 shows
                // "查看全部12位成员".
                limitation.text = "限定${sport.limit}人"

                arrow.text = "查看全部${bean.count}位成员"
                // Role 0 opens the upload screen keyed by sport id; any other role relabels the
                // button and opens the uploaded images keyed by chat room id.
                if (mUserRole == 0) {
                    captures.setOnClickListener {
                        goActivity(this@MessagesChatActivity, UploadGameCapturesActivity::class.java,
                            Bundle().apply {
                                putString("BUNDLE_KEY_MEMBER_ID", sport.id.toString())
                            })
                    }
                } else {
                    captures.text = "游戏结果截图"
                    captures.setOnClickListener {
                        goActivity(this@MessagesChatActivity, UploadedImagesActivity::class.java,
                            Bundle().apply {
                                putString("BUNDLE_KEY_CHAT_ROOM_ID", mChatInfo.id.toString())
                            })
                    }
                }
                arrow.setOnClickListener {
                    goActivity(this@MessagesChatActivity, GroupMembersListActivity::class.java, Bundle().apply {
                        putString("BUNDLE_KEY_MEMBER_ID", sport.id.toString())
                        // Member type "2" marks a sport group; the team branch passes "1".
                        putString("BUNDLE_KEY_MEMBER_TYPE", "2")
                    })
                }
            }
        } else if (bean.team != null) {
            // Unlike the sport branch, views here are looked up explicitly on noticeLayout, since
            // this branch has no run block.
            noticeLayout.findViewById<View>(R.id.ll_squad_info).apply {
                visibility = View.VISIBLE
            }

            val members = noticeLayout.findViewById<TextView>(R.id.tv_group_header_members)
            val home = noticeLayout.findViewById<TextView>(R.id.tv_group_header_squad_home)
            val memberList = noticeLayout.findViewById<RecyclerView>(R.id.rv_group_header_member_list)
            val avatar = noticeLayout.findViewById<ImageView>(R.id.iv_group_header_squad_avatar)
            val team = bean.team
            members.text = "查看全部${bean.count}位成员"
            home.setOnClickListener {
                goActivity(this@MessagesChatActivity, TeamDetailActivity::class.java, Bundle().apply {
                    // Both the team home link and the member list are keyed by the team id.
                    putString("KEY_INTENT", team.id.toString())
                })
            }
            members.setOnClickListener {
                goActivity(this@MessagesChatActivity, GroupMembersListActivity::class.java, Bundle().apply {
                    putString("BUNDLE_KEY_MEMBER_ID", team.id.toString())
                    putString("BUNDLE_KEY_MEMBER_TYPE", "1")
                })
            }
            memberList.layoutManager =
                LinearLayoutManager(this@MessagesChatActivity, LinearLayoutManager.HORIZONTAL, false)
            var decoration = OverlapsDecoration()
            memberList.addItemDecoration(decoration)
            var adapter = GroupInfoMembersAdapter(R.layout.it_group_chat_members_tiny)
            val list = bean.member.map { it.user }
            adapter.addData(list)
            adapter.notifyDataSetChanged()
            memberList.adapter = adapter
            load(avatar, team.logo)
        }
    }

    private fun initNoticeLayout(bean: GroupChatInfoBean) {
        val chatLayout = findViewById<ChatLayout>(R.id.chat_layout)
        val noticeLayout = chatLayout.noticeLayout
        // The header is forced visible before it is filled, so it shows even if the kit would
        // otherwise hide it.
        noticeLayout.alwaysShow(true)
        loadNoticeUI(noticeLayout, bean)
    }

    private fun getGroupChatInfo(id: String) {
        // The room id from mChatInfo is sent as "chat_room_id"; on failure only a toast appears
        // and the header stays empty.
        RetrofitHelper.getInstance().getGroupInfo(hashMapOf("chat_room_id" to id))
            .subscribe(object : BaseSubscriber<GroupChatInfoBean>() {
                override fun error(errormsg: String) {
                    toast(this@MessagesChatActivity, errormsg)
                }

                override fun success(result: BaseResult<GroupChatInfoBean>) {
                    // result.data is handed straight to the header setup, which reads its sport,
                    // team, member and count fields.
                    initNoticeLayout(result.data)
                }
            })
    }

    /**
     * Being sticky, a dismiss event posted before this screen opened still closes it on
     * registration; events of any other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(eventCode: EventCode) {
        if (eventCode.type == "CODE_GROUP_DISMISS") {
            finish()
        }
    }

    override fun onDestroy() {
        // Unregisters the receiver registered in onCreate, so no event reaches this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}

/*
 * Shows a user's home page. On init it reads an optional UserDetailsInfoBean from the launching
 * Intent, then requests home info through RetrofitHelper. On success it fills the profile header,
 * an optional squad card, a stack of legion cards and a game list. Each game row has two binding
 * slots: zone "1" for the wechat field and zone "2" for the qq field, and each bind or edit tap
 * opens BindingActivity with the game id, name and zone. Two sticky EventBus subscribers either
 * repeat the request or replace the stored user bean, which is the state shared with the edit
 * button.
 */
package com.raltazo.activity.user

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListAdapter
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.team.LegionInfo
import com.raltazo.entity.user.Game
import com.raltazo.entity.user.UserDetailsInfoBean
import com.raltazo.entity.user.UserHomeInfoBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.goActivity
import com.raltazo.utils.kotlin.load
import com.raltazo.utils.kotlin.toast

import kotlinx.android.synthetic.main.ac_user_home.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements View.OnClickListener itself so initViews can register the activity as the click
 * handler of the edit text view.
 */
class UserHomeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Forwarded to ProfileActivity on edit; stays null when the Intent has no extras or no entry
     * under the key, and is overwritten by any UserDetailsInfoBean event.
     */
    var userInfoBean: UserDetailsInfoBean? = null

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("个人主页")
        registerEvent()
        intent.extras?.let {
            // The cast targets a nullable type, so a missing entry yields null instead of
            // throwing.
            userInfoBean = it.getSerializable("BUNDLE_KEY_USER_INF") as UserDetailsInfoBean?
        }
        // Hidden here while keeping its space; fillUI later sets the same icon to GONE.
        iv_mine_avatar_edit.visibility = View.INVISIBLE
        tv_user_inf_edit.visibility = View.VISIBLE
        tv_user_inf_edit.setOnClickListener(this)
    }

    override fun initData() {
        getUserInf()
    }

    /**
     * Only the edit text view is handled; the current userInfoBean, possibly null, is passed under
     * the same key initViews reads.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_user_inf_edit -> {
                val bundle = Bundle()
                bundle.putSerializable("BUNDLE_KEY_USER_INF", userInfoBean)
                goActivity(this, ProfileActivity::class.java, bundle)
            }
        }
    }

    /**
     * Sends an empty parameter map and is also re-run from onEvent, so every call ends in fillUI
     * on success or a toast of the error message on failure.
     */
    private fun getUserInf() {
        RetrofitHelper.getInstance().getUserHomeInfo(HashMap()).subscribe(object :
            BaseSubscriber<UserHomeInfoBean>() {

            override fun success(result: BaseResult<UserHomeInfoBean>) {
                fillUI(result.data)
            }

            override fun error(errormsg: String) {
                toast(this@UserHomeActivity, errormsg)
            }
        })
    }

    /**
     * Rebuilds the screen from one response: legion cards are cleared first and a fresh adapter is
     * created on every call, so a reload replaces rows rather than appending to them.
     */
    private fun fillUI(result: UserHomeInfoBean) {
        iv_mine_avatar.load(result.user.avatar)
        tv_mine_username.text = result.user.name
        // The code is appended to the literal with no separator, e.g. code 1024 shows as ID1024.
        tv_mine_user_id.text = "ID" + result.user.code
        iv_mine_avatar_edit.visibility = View.GONE
        val squad = result.team
        // The squad block is shown only when the response carries a team; otherwise the whole
        // block is hidden.
        if (squad != null) {
            cl_squad_shit.visibility = View.VISIBLE
            iv_squad_ranks_image.load(squad.logo)
            // A member_count of 12 is shown as 12人.
            tv_squad_members.text = "${squad.member_count}人"
            tv_squad_name.text = squad.name
            tv_squad_desc.text = squad.sign
        } else {
            cl_squad_shit.visibility = View.GONE
        }
        refreshLegionView(result.legions)

        rv_user_home_rank.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val adapter = AbsBaseListAdapter<Game>(R.layout.it_user_inf_ranks)
        // Runs once per row. Both branches below set the visibility of every slot view explicitly,
        // so a row reused for another game never keeps stale visibility.
        adapter.setOnBind { vh, data, _ ->
            vh.getView<ImageView>(R.id.iv_user_inf_ranks_image).load(data.logo)
            vh.getView<TextView>(R.id.tv_user_inf_ranks_game).text = data.name
            vh.getView<TextView>(R.id.tv_user_inf_times_played).text = data.play_count.toString()
            vh.getView<TextView>(R.id.tv_mine_bonus).text = data.win_count.toString()
            val wx = data.wechat
            // No wechat binding: show the bind button and hide the nickname, label and edit icon.
            // The button opens BindingActivity with zone "1".
            if (wx == null) {
                val wxGame = vh.getView<TextView>(R.id.tv_bind_wechat_shit)
                // Only a game whose name equals this literal gets the button text replaced; other
                // games keep the text from the layout.
                if ("英雄联盟" == data.name) {
                    wxGame.text = "绑定游戏账号"
                }
                wxGame.visibility = View.VISIBLE
                wxGame.setOnClickListener {
                    val bundle = Bundle().apply {
                        putString("BUNDLE_KEY_GAME_ID", data.id.toString())
                        putString("BUNDLE_KEY_GAME_NAME", data.name)
                        putString("BUNDLE_KEY_GAME_ZONE", "1")
                    }
                    goActivity(this, BindingActivity::class.java, bundle)
                }

                vh.getView<TextView>(R.id.tv_wechat_shit).visibility = View.GONE
                vh.getView<TextView>(R.id.tv_wechat_shit_lbl).visibility = View.GONE
                vh.getView<ImageView>(R.id.image_wechat_edit).visibility = View.GONE
            } else {
                vh.getView<ImageView>(R.id.image_wechat_edit).visibility = View.VISIBLE
                vh.getView<ImageView>(R.id.image_wechat_edit)
                    .setOnClickListener {
                        val bundle = Bundle().apply {
                            putString("BUNDLE_KEY_GAME_ID", data.id.toString())
                            putString("BUNDLE_KEY_GAME_NAME", data.name)
                            putString("BUNDLE_KEY_GAME_ZONE", "1")
                        }
                        goActivity(this, BindingActivity::class.java, bundle)
                    }
                vh.getView<TextView>(R.id.tv_wechat_shit)
                    .setOnClickListener {
                        val bundle = Bundle().apply {
                            putString("BUNDLE_KEY_GAME_ID", data.id.toString())
                            putString("BUNDLE_KEY_GAME_NAME", data.name)
                            putString("BUNDLE_KEY_GAME_ZONE", "1")
                        }
                        goActivity(this, BindingActivity::class.java, bundle)
                    }
                vh.getView<TextView>(R.id.tv_bind_wechat_shit).visibility = View.GONE
                vh.getView<TextView>(R.id.tv_wechat_shit).visibility = View.VISIBLE
                vh.getView<TextView>(R.id.tv_wechat_shit).text = wx.game_nick
                vh.getView<TextView>(R.id.tv_wechat_shit_lbl).visibility = View.VISIBLE
            }

            // Mirrors the wechat slot, using the qq field and zone "2" for every listener.
            val qq = data.qq
            if (qq == null) {
                val qqGame = vh.getView<TextView>(R.id.tv_bind_qq_shit)
                if ("英雄联盟" == data.name) {
                    qqGame.text = "绑定所在区"
                }
                qqGame.visibility = View.VISIBLE
                qqGame.setOnClickListener {
                    val bundle = Bundle().apply {
                        putString("BUNDLE_KEY_GAME_ID", data.id.toString())
                        putString("BUNDLE_KEY_GAME_NAME", data.name)
                        putString("BUNDLE_KEY_GAME_ZONE", "2")
                    }
                    goActivity(this, BindingActivity::class.java, bundle)
                }

                vh.getView<TextView>(R.id.tv_qq_shit).visibility = View.GONE
                vh.getView<TextView>(R.id.tv_qq_shit_lbl).visibility = View.GONE
                vh.getView<ImageView>(R.id.image_qq_edit).visibility = View.GONE
            } else {
                vh.getView<ImageView>(R.id.image_qq_edit).visibility = View.VISIBLE
                vh.getView<ImageView>(R.id.image_qq_edit).setOnClickListener {
                    val bundle = Bundle().apply {
                        putString("BUNDLE_KEY_GAME_ID", data.id.toString())
                        putString("BUNDLE_KEY_GAME_NAME", data.name)
                        putString("BUNDLE_KEY_GAME_ZONE", "2")
                    }
                    goActivity(this, BindingActivity::class.java, bundle)
                }
                vh.getView<TextView>(R.id.tv_bind_qq_shit).visibility = View.GONE
                vh.getView<TextView>(R.id.tv_qq_shit).visibility = View.VISIBLE
                vh.getView<TextView>(R.id.tv_qq_shit).text = qq.game_nick
                vh.getView<TextView>(R.id.tv_qq_shit).setOnClickListener {
                    val bundle = Bundle().apply {
                        putString("BUNDLE_KEY_GAME_ID", data.id.toString())
                        putString("BUNDLE_KEY_GAME_NAME", data.name)
                        putString("BUNDLE_KEY_GAME_ZONE", "2")
                    }
                    goActivity(this, BindingActivity::class.java, bundle)
                }
                vh.getView<TextView>(R.id.tv_qq_shit_lbl).visibility = View.VISIBLE
            }
        }
        // The adapter is attached before the data is added, so the list draws from the new adapter
        // only.
        rv_user_home_rank.adapter = adapter
        // Since the adapter was just created, only this response's games are listed.
        adapter.addData(result.games)
    }

    /**
     * Builds the same bundle as the wechat-slot listeners in fillUI, with zone "1", and opens
     * BindingActivity.
     */
    fun bindWx(data: Game) {
        val bundle = Bundle().apply {
            putString("BUNDLE_KEY_GAME_ID", data.id.toString())
            putString("BUNDLE_KEY_GAME_NAME", data.name)
            putString("BUNDLE_KEY_GAME_ZONE", "1")
        }
        goActivity(this, BindingActivity::class.java, bundle)
    }

    /**
     * Same bundle as bindWx except for zone "2", which matches the qq-slot listeners.
     */
    fun bindQq(data: Game) {
        val bundle = Bundle().apply {
            putString("BUNDLE_KEY_GAME_ID", data.id.toString())
            putString("BUNDLE_KEY_GAME_NAME", data.name)
            putString("BUNDLE_KEY_GAME_ZONE", "2")
        }
        goActivity(this, BindingActivity::class.java, bundle)
    }

    /**
     * Clearing first keeps a reload from duplicating cards. A null or empty list leaves the
     * container empty. Each card is full width with a 20-pixel top margin.
     */
    private fun refreshLegionView(list: MutableList<LegionInfo>?) {

        frame_legion.removeAllViews()
        if (list == null || list.size <= 0) return
        for (legionInfo in list) {
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.topMargin = 20
            frame_legion.addView(getLegionView(legionInfo), lp)
        }
    }

    private fun getLegionView(legionInfo: LegionInfo): View {

        // Inflated without a parent, so the card's layout params come from the addView call in
        // refreshLegionView.
        val v = layoutInflater.inflate(R.layout.adapter_legion, null)
        v.findViewById<ImageView>(R.id.image_head).load(legionInfo.logo, true)
        // Precondition: each legion must carry a level and a member_count, because both are
        // dereferenced with !! in this method.
        v.findViewById<ImageView>(R.id.image_legion_level).load(legionInfo.level!!.logo, false, false)
        v.findViewById<TextView>(R.id.text_level_name).text = legionInfo.level?.name
        v.findViewById<TextView>(R.id.text_name).text = legionInfo.name
        v.findViewById<TextView>(R.id.text_number).text = "${legionInfo.member_count!!}人"
        v.findViewById<TextView>(R.id.text_introduction).text = legionInfo.sign
        return v
    }

    override fun getLayoutResId() = R.layout.ac_user_home

    /**
     * 接收EventBus发送过来的信息
     *
     * @param event - 用来传递的信息实体类
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: EventCode) {
        // Only the type string CODE_RELOAD_USER_HOME triggers a new request; other types are
        // ignored. Because the subscriber is sticky, a matching event posted before registration
        // is still delivered.
        when (event.type) {
            "CODE_RELOAD_USER_HOME" -> {
                getUserInf()
            }
        }
    }

    /**
     * Updates only the stored bean and the name view; the avatar and other fields keep their
     * loaded values, and the next edit tap forwards this bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: UserDetailsInfoBean) {
        this.userInfoBean = event
        tv_mine_username.text = event.name
    }
}

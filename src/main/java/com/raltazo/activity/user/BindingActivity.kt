/*
 * Binds a game account. Game name, zone and id are read from the launching intent and shown, and
 * the button sends the typed nickname with that zone and id to the server through RetrofitHelper.
 * On success the screen closes and posts an EventCode "CODE_RELOAD_USER_HOME" on EventBus; on
 * failure it toasts the error message.
 */
package com.raltazo.activity.user

import android.os.Bundle
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.toast
import com.raltazo.utils.kotlin.txt
import kotlinx.android.synthetic.main.ac_bind_account.*
import org.greenrobot.eventbus.EventBus

/**
 * Description: 游戏绑定页面
 */
const val BUNDLE_KEY_GAME_NAME = "BUNDLE_KEY_GAME_NAME"
const val BUNDLE_KEY_GAME_ZONE = "BUNDLE_KEY_GAME_ZONE"
const val BUNDLE_KEY_GAME_ID = "BUNDLE_KEY_GAME_ID"

class BindingActivity: BaseActivity() {

    var gameName = ""
    var gameZone = ""
    var gameID = ""

    override fun initData() {
    }

    override fun getLayoutResId() = R.layout.ac_bind_account

    override fun initViews(savedInstanceState: Bundle?) {
        // All three extras are required: if any one is missing, the !! throws a
        // NullPointerException while the views are being set up.
        gameName = intent?.getStringExtra(BUNDLE_KEY_GAME_NAME)!!
        gameZone = intent?.getStringExtra(BUNDLE_KEY_GAME_ZONE)!!
        gameID = intent?.getStringExtra(BUNDLE_KEY_GAME_ID)!!
        tv_bind_game.text = gameName
        // Zone "2" shows the QQ label; any other zone value shows the WeChat label.
        tv_bind_server.text = if(gameZone == "2") "QQ" else "微信"

        // An empty nickname only shows a prompt toast, and no request is sent.
        btn_bind.setOnClickListener { if(txt(et_bind_name).isEmpty()) toast("请输入正确的游戏昵称")
            else bind(gameID, gameZone, txt(et_bind_name)) }
    }

    private fun bind(gameId: String, zone: String, nickname: String) {
        RetrofitHelper.getInstance().bindGameAccount(hashMapOf(
            "game_id" to gameId,
            "zone" to zone,
            "game_nick" to nickname
        )).subscribe(object: BaseSubscriber<String>() {
            override fun error(errormsg: String) { toast(errormsg) }
            override fun success(result: BaseResult<String>) {
                toast("绑定成功")
                finish()
                EventBus.getDefault().post(EventCode("CODE_RELOAD_USER_HOME"))
            }
        })
    }
}

/*
 * Drives the login screen, where a phone number with an SMS code, WeChat authorization or QQ
 * authorization each ends in a server login. The returned LoginInfo either sends the user to a
 * follow-up screen (binding or profile completion), handed over as a sticky EventBus event, or
 * goes through initUser. initUser stores the user, logs into the IM kit, then routes by the shared
 * companion type before finishing. The agreement flag gates all three login paths, and the area
 * code picked from the server-loaded list goes with both the SMS request and the phone login.
 */
package com.raltazo.activity.user

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.event.TabEvent
import com.raltazo.entity.user.AreaInfo
import com.raltazo.entity.user.LoginInfo
import com.raltazo.net.CallBack
import com.raltazo.net.ICallBack
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.Pref
import com.raltazo.utils.UserUtil
import com.raltazo.utils.kotlin.TencentIMUtils
import com.raltazo.utils.kotlin.toast
import com.raltazo.utils.tim.GenerateTestUserSig
import com.raltazo.views.PopWheel
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Handles its own view clicks; onClick dispatches them by view id.
 */
class LoginActivity : BaseActivity(), View.OnClickListener {
    companion object {
        const val LOGIN_TYPE_TAB = 0
        const val LOGIN_TYPE_IN = 1
        const val LOGIN_TYPE_STAY = 2

        const val SECOND = 60

        /**
         * Lives in the companion, so every instance shares it. initViews overwrites it from the
         * TYPE extra, and initUser reads it after IM login to decide where to go.
         */
        var type = LOGIN_TYPE_STAY
    }

    // 微信api
    private var api: IWXAPI? = null

    // QQ
    private var mTencent: Tencent? = null
    /**
     * Kept as a field because onActivityResult must hand this same listener to
     * Tencent.onActivityResultData. It stays null until loginQQ runs.
     */
    var loginListener: IUiListener? = null

    /**
     * Screen opened after a successful login. It is set only when type is LOGIN_TYPE_IN, and
     * initUser dereferences it with !! in that case.
     */
    var clz: Class<out Activity>? = null

    // 倒计时
    private var timer: Timer? = null
    var task: TimerTask? = null
    /**
     * Remaining seconds of the SMS countdown; sendMsgCode sets it and each tick decrements it on
     * the UI thread.
     */
    var time = 0

    // 同意协议
    private var isAgreement = true

    // 国际区号列表
    private var areaList: List<AreaInfo>? = null

    // 国家码，默认中国，由用户选择修改
    private var c_code = "86"

    override fun getLayoutResId(): Int {
        return R.layout.activity_login
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // LOGIN_TYPE_TAB applies when the caller passes no TYPE extra.
        type = intent.getIntExtra("TYPE", LOGIN_TYPE_TAB)
        if (type == LOGIN_TYPE_IN) {
            // LOGIN_TYPE_IN callers must also pass TYPE_CLASS, because this cast to a non-null
            // Class throws on a missing extra.
            clz = intent.getSerializableExtra("TYPE_CLASS") as Class<out Activity>
        }

        // Pre-fills the mobile number saved from an earlier login, if there is one.
        if (!TextUtils.isEmpty(UserUtil.getMobile(this))) {
            edit_mobile.setText(UserUtil.getMobile(this))
        }

        // The agreement counts as accepted when nothing has been stored under AGREEMENT.
        isAgreement = Pref.getBoolean("AGREEMENT", mContext, true)
        refreshAgreement(isAgreement)
        // The span offsets below index this 19-character string: 0..6 is the leading 已阅读并同意
        // phrase, 6..12 is 《用户协议》 with its brackets, 12 is the joining 和, and 13..19 is 《隐私政策》.
        // Any edit to the text means moving every offset.
        val text = "已阅读并同意《用户协议》和《隐私政策》"
        val style = SpannableString(text)
        val color = ForegroundColorSpan(ColorUtils.getColor(R.color.BL5C))
        val agreementSpan: ClickableSpan =
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Tapping the leading phrase toggles acceptance, and only the accepted state
                    // is written back to Pref here.
                    isAgreement = !isAgreement
                    if (isAgreement) {
                        Pref.saveBoolean("AGREEMENT", isAgreement, mContext)
                    }
                    refreshAgreement(isAgreement)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
        // The leading phrase gets a click span but no colour span, so it keeps the default text
        // colour.
        style.setSpan(agreementSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        val userSpan: ClickableSpan =
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // 跳转到用户协议
                    ActivityUtils.startActivity(
                        Intent(
                            mContext,
                            AgreementActivity::class.java
                        )
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
        style.setSpan(userSpan, 6, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        style.setSpan(color, 6, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        val color2 = ForegroundColorSpan(ColorUtils.getColor(R.color.BL5C))
        val priSpan: ClickableSpan =
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(mContext, AgreementActivity::class.java)
                    intent.putExtra("KEY_INTENT", "PRIVACY")
                    ActivityUtils.startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
        style.setSpan(priSpan, 13, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        style.setSpan(color2, 13, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        text_agreement.movementMethod = LinkMovementMethod.getInstance()
        text_agreement.text = style
    }

    override fun initData() {
        // Starts loading the area list right away, so the picker usually has data by the time
        // text_area is tapped.
        getArea()
        text_skip.setOnClickListener(this)
        bt_login.setOnClickListener(this)
        text_code.setOnClickListener(this)
        text_wx.setOnClickListener(this)
        text_qq.setOnClickListener(this)
        text_area.setOnClickListener(this)
    }

    /**
     * Swaps the left compound drawable between the checked and unchecked icons; it is called at
     * startup, on each toggle and from onNewIntent.
     */
    fun refreshAgreement(flag: Boolean) {
        text_agreement.setCompoundDrawablesWithIntrinsicBounds(
            getDrawable(
                if (flag) R.mipmap.login_agreement else R.mipmap.login_agreement_none
            ), null, null, null
        )
    }

    fun loginQQ() {
        if (!isAgreement) {
            ToastUtils.showShort("请阅读并同意协议")
            return
        }
        // A fresh listener is built for each attempt, and only onComplete acts: it reads openid
        // and access_token from the JSONObject Tencent returns and passes them to the server-login
        // overload.
        loginListener = object : IUiListener {
            override fun onError(e: UiError) {
            }

            override fun onComplete(response: Any) {
                val jsonObject = response as JSONObject
                val openID = jsonObject.getString("openid")
                val token = jsonObject.getString("access_token")
                loginQQ(openID, token)
            }

            override fun onCancel() {
            }
        }
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext(),"com.raltazo.game.fileprovider");
        // A still-valid session is logged out first, so login starts from a fresh authorization.
        mTencent?.run {
            if (this.isSessionValid) {
                this.logout(this@LoginActivity)
            }
            // The result comes back through onActivityResult, which forwards it to loginListener.
            this.login(this@LoginActivity, "all", loginListener)
        }
    }

    fun loginQQ(
        openID: String,
        token: String
    ) {
        // The server's LoginInfo decides the next screen: a non-null info goes to BindWxActivity,
        // and anything else completes through initUser.
        val callback = object : CallBack<Any>() {
            override fun onSuccess(data: BaseResult<Any>) {
                val loginInfo = data.data as LoginInfo
                if (loginInfo.info != null) {
                    // 没有绑定 跳转到绑定微信界面
                    val intent = Intent(mContext, BindWxActivity::class.java)
                    // Posted sticky before BindWxActivity starts, so the event is still there when
                    // that activity subscribes after creation.
                    EventBus.getDefault().postSticky(loginInfo)
                    ActivityUtils.startActivity(intent)
                    finish()
                } else {
                    initUser(loginInfo)
                }
            }

            override fun onFail(errorMsg: String?) {}
        }
        val body = com.alibaba.fastjson.JSONObject()
        body["openid"] = openID
        body["access_token"] = token
        // A failure lands in the empty onFail, which leaves the user on this screen with no
        // message.
        RetrofitHelper.getInstance().loginQQ(callback, body)
    }

    fun loginWx() {
        if (!isAgreement) {
            ToastUtils.showShort("请阅读并同意协议")
            return
        }
        // The WeChat API object is created once and reused on later taps.
        if (null == api) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        }
        if (!api!!.isWXAppInstalled) {
            toast(this, "您还没有安装微信")
            return
        }
        // Only sends the authorization request and returns. The server login happens in
        // loginWx(code), which onNewIntent calls with the KEY_CODE extra.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "none"
        api!!.sendReq(req)
    }

    /**
     * Exchanges a WeChat authorization code with the server. It handles the result the same way as
     * the QQ overload, including the sticky hand-off to BindWxActivity.
     */
    fun loginWx(code: String) {
        val callback = object : CallBack<Any>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(data: BaseResult<Any>) {
                val loginInfo = data.data as LoginInfo
                if (loginInfo.info != null) {
                    // 没有绑定 跳转到绑定微信界面
                    val intent = Intent(mContext, BindWxActivity::class.java)
                    EventBus.getDefault().postSticky(loginInfo)
                    ActivityUtils.startActivity(intent)
                    finish()
                } else {
                    initUser(loginInfo)
                }
            }

            override fun onFail(errorMsg: String?) {}
        }
        val body = com.alibaba.fastjson.JSONObject()
        body["code"] = code
        RetrofitHelper.getInstance().loginWx(callback, body)
    }

    /**
     * 初始化用户信息，跳转到相应界面
     */
    private fun initUser(loginInfo: LoginInfo) {
        UserUtil.saveUserInfo(mContext, loginInfo)
        // The user id as a string is both the IM user id and the input for the signature.
        val uid = loginInfo.user.id.toString()
        // User info is saved before IM login, so it persists even if the IM login fails. Routing
        // and finish happen only in onSuccess.
        TUIKit.login(
            uid,
            GenerateTestUserSig.genTestUserSig(uid),
            object : IUIKitCallBack {
                override fun onSuccess(data: Any?) {
                    TencentIMUtils.enterGroupChat(loginInfo.notify_room,loginInfo.im_service_id)
                    // 根据登录来源决定登录后的去向
                    when (type) {
                        // LOGIN_TYPE_TAB posts a switch to tab 1 and LOGIN_TYPE_IN opens clz.
                        // LOGIN_TYPE_STAY matches no branch and falls through to the broadcast and
                        // finish.
                        LOGIN_TYPE_TAB -> {
                            EventBus.getDefault().post(TabEvent(1))
                        }
                        LOGIN_TYPE_IN -> {
                            ActivityUtils.startActivity(clz!!)
                        }
                    }
                    // Posted for every login type, so any subscriber learns the login has
                    // completed.
                    EventBus.getDefault().post(EventCode("CODE_LOGIN_RESULT"))
                    finish()
                }

                @SuppressLint("SetTextI18n")
                override fun onError(module: String, errCode: Int, errInfo: String?) {
                    // runOnUiThread keeps the toast on the main thread whatever thread calls back.
                    // The activity is not finished, so the user stays on the login screen.
                    runOnUiThread { toast(this@LoginActivity, "IM 登录失败, errCode = $errCode, errInfo = $errInfo") }
                }
            })
    }

    private fun getSmsCode() {
        val mobile = edit_mobile.text.toString()
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("手机号不能为空")
            return
        }
        // The countdown starts before the request is sent and whatever its outcome. Its first tick
        // makes text_code unclickable for the next 60 seconds.
        sendMsgCode(SECOND, text_code)
        val callBack: ICallBack = object : ICallBack() {
            override fun onSuccess(data: String) {
                // 返回成功
                ToastUtils.showLong("验证码已发送，请查收")
            }

            override fun onFail(errorMsg: String) {}
        }
        val body = com.alibaba.fastjson.JSONObject()
        body["mobile"] = mobile
        body["c_code"] = c_code // 接口协调国际区号的网络请求
        RetrofitHelper.getInstance().sendSms(callBack, body)
    }

    /**
     * 开始获取验证码按钮的倒计时
     *
     * @return 任务
     */
    @SuppressLint("SetTextI18n")
    private fun sendMsgCode(second: Int, view: TextView): TimerTask? {
        // The Timer is created once and reused; each call schedules a new task on it.
        if (timer == null) {
            timer = Timer()
        }
        // A new task replaces the field, so onDestroy cancels only the latest one.
        task = object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    // Worked example with second = 60: the first tick, at delay 0, shows 60秒, and
                    // each later tick shows one less. The 61st tick, 60 seconds on, finds time at
                    // 0, makes the view clickable, shows 重新发送 and cancels the task.
                    if (time <= 0) {
                        view.isClickable = true
                        view.text = "重新发送"
                        task?.cancel()
                    } else {
                        view.isClickable = false
                        view.text = "${time}秒"
                    }
                    // The decrement also runs on that final tick, leaving time at -1; the next
                    // sendMsgCode resets it.
                    time--
                }
            }
        }
        // Set after the task is built but before scheduling, so the first tick reads the full
        // count.
        time = second

        // The first run is immediate, then one every 1000 ms.
        timer?.schedule(task, 0, 1000)
        return task
    }

    private fun login() {
        val mobile = edit_mobile.text.toString()
        val code = edit_code.text.toString()

        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("手机号不能为空")
            return
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("验证码不能为空")
            return
        }

        if (!isAgreement) {
            ToastUtils.showShort("请阅读并同意协议")
            return
        }

        val callback = object : CallBack<Any>() {
            override fun onSuccess(data: BaseResult<Any>) {
                val loginInfo = data.data as LoginInfo
                // A phone login with an empty name or avatar goes to InformationActivity with
                // LoginInfo posted sticky. A complete profile finishes through initUser.
                if (TextUtils.isEmpty(loginInfo.user.name) || TextUtils.isEmpty(loginInfo.user.avatar)) {
                    // 跳转到信息补全界面
                    val intent = Intent(mContext, InformationActivity::class.java)
                    EventBus.getDefault().postSticky(loginInfo)
                    ActivityUtils.startActivity(intent)
                    finish()
                } else {
                    initUser(loginInfo)
                }
            }

            override fun onFail(errorMsg: String) {
            }

        }
        val body = com.alibaba.fastjson.JSONObject()
        body["mobile"] = mobile
        body["code"] = code
        body["c_code"] = c_code // 接口协调国际区号的网络请求
        RetrofitHelper.getInstance().login(callback, body)
    }

    /**
     * 显示国家/区号选择框
     */
    private fun showArea() {
        // A null list means getArea has not succeeded yet. The request is sent again, and the user
        // must tap again after it arrives.
        if (areaList == null) {
            ToastUtils.showLong("区域列表获取失败，请重试！")
            getArea()
            return
        }
        initPopWheel()
    }

    /**
     * 初始化选择框
     */
    private fun initPopWheel() {
        // The picked code updates both the label and c_code, which later sendSms and login
        // requests carry.
        val wheel =
            PopWheel(mContext, PopWheel.ResultHandler { s: String ->
                c_code = s
                text_area.text = "+$c_code"
            }, areaList)
        // 设置不可循环滚动
        wheel.setIsLoop(false)
        // 设置默认选中的区号
        wheel.setDefaultPosition(c_code)
        // 显示选择器
        wheel.show()
    }

    /**
     * 获取地区列表
     */
    private fun getArea() {
        val callback: CallBack<Any> = object : CallBack<Any>() {
            override fun onSuccess(data: BaseResult<Any>) {
                // The cast to the area list is unchecked. A null data leaves areaList null, which
                // showArea treats as not loaded.
                areaList = data.data as List<AreaInfo>?
            }

            override fun onFail(errorMsg: String) {}
        }
        RetrofitHelper.getInstance().getArea(callback)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent with a non-empty KEY_CODE goes to loginWx(code). Any other new intent
        // reloads the agreement state from Pref and redraws the icon.
        intent?.run {
            val code = this.getStringExtra("KEY_CODE")
            if (!TextUtils.isEmpty(code)) {
                loginWx(code)
            } else {
                isAgreement = Pref.getBoolean("AGREEMENT", mContext, true)
                refreshAgreement(isAgreement)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels both the timer and the pending task, so no further tick posts updates to this
        // activity's views.
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        if (task != null) {
            task?.cancel()
            task = null
        }
    }

    override fun onClick(v: View?) {
        // A null view is ignored, and ids not listed below do nothing.
        v?.run {
            when (this.id) {
                R.id.text_skip -> {
                    finish()
                }
                R.id.bt_login -> {
                    login()
                }
                R.id.text_code -> {
                    getSmsCode()
                }
                R.id.text_wx -> {
                    loginWx()
                }
                R.id.text_qq -> {
                    loginQQ()
                }
                R.id.text_area -> {
                    showArea()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards the result to Tencent, which passes a pending QQ authorization on to
        // loginListener's onComplete, onError or onCancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
        super.onActivityResult(requestCode, resultCode, data)
    }
}

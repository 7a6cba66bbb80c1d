/*
 * Shows the signed-in user's profile panel and routes taps on its entries to the matching screens.
 * initData starts a profile request, and pull-to-refresh or certain EventBus events repeat it.
 * getUserInf sends the request, and on success fillUI writes the returned data into the views.
 * fillUI then stores the data in userInfoBean and attaches click listeners. onClick reads
 * userInfoBean to build the extras it passes on. Most entries therefore do nothing until the first
 * successful load.
 */
package com.raltazo.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.raltazo.R
import com.raltazo.activity.base.BaseFragment
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.activity.mall.MallActivity
import com.raltazo.activity.mall.PoolActivity
import com.raltazo.activity.member.MemberActivity
import com.raltazo.activity.mine.LegionListActivity
import com.raltazo.activity.support.SupportActivity
import com.raltazo.activity.team.TeamDetailActivity
import com.raltazo.activity.user.SettingsActivity
import com.raltazo.activity.user.SignUpRecordsListActivity
import com.raltazo.activity.user.UserHomeActivity
import com.raltazo.activity.user.UserRewardsActivity
import com.raltazo.activity.wallet.MarketingActivity
import com.raltazo.activity.wallet.PropertyFlowActivity
import com.raltazo.activity.wallet.WalletActivity
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.user.UserDetailsInfoBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.convertIfTooLarge
import com.raltazo.utils.kotlin.goActivity
import com.raltazo.utils.kotlin.load
import com.raltazo.utils.kotlin.spf
import com.raltazo.utils.kotlin.toDoubleString
import com.raltazo.utils.kotlin.toast
import com.raltazo.utils.tim.GenerateTestUserSig
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFragment : BaseFragment(), View.OnClickListener {
    /**
     * Last profile that loaded successfully. It stays null until fillUI first runs, and onClick
     * passes it to several screens as a Serializable extra.
     */
    var userInfoBean: UserDetailsInfoBean? = null

    override fun initViews(savedInstanceState: Bundle?) {
        // Called first, before any listener is attached or any request is made.
        registerEvent()

        requireView().findViewById<TextView>(R.id.tv_mine_support).run {
            // The support entry starts hidden. fillUI shows it and gives it a click listener only
            // when the stored role equals 2.
            visibility = View.GONE
        }

        // Settings is the only entry wired here, so it works before profile data arrives. The
        // other entries are wired in fillUI.
        requireView().findViewById<TextView>(R.id.tv_mine_settings).setOnClickListener(this@MyFragment)

        requireView().findViewById<SmartRefreshLayout>(R.id.frame_refresh).setOnRefreshListener {
            // Pull-to-refresh reloads the whole profile. Both callbacks in getUserInf end the
            // refresh animation.
            getUserInf()
        }

        // The panel has a single page, so load-more is turned off.
        requireView().findViewById<SmartRefreshLayout>(R.id.frame_refresh).setEnableLoadMore(false)

    }

    override fun initData() {
        getUserInf()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventCode) {
        // Only these four event types trigger a reload. Any other EventCode is ignored.
        // ThreadMode.MAIN delivers the event on the main thread.
        if (event.type == "CODE_LOGIN_RESULT"
            || event.type == "CODE_CREATE"
            || event.type == "LEGION_LEVEL"
            || event.type == "CODE_BALANCE_UPDATE"
        ) {
            getUserInf()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fg_user_panel
    }


    override fun onClick(v: View?) {
        // The bundle is built on every click, even for destinations launched without it. If no
        // load has succeeded yet, it holds a null user.
        val bundle = Bundle()
        bundle.putSerializable("BUNDLE_KEY_USER_INF", userInfoBean)
        when (v?.id) {
            com.raltazo.game.R.id.cp_simple_user_inf, com.raltazo.game.R.id.iv_mine_avatar -> activity?.goActivity(UserHomeActivity::class.java, bundle)
            com.raltazo.game.R.id.image_member -> activity?.goActivity(MemberActivity::class.java, bundle)
            com.raltazo.game.R.id.iv_pool -> activity?.goActivity(PoolActivity::class.java, bundle)
            com.raltazo.game.R.id.tv_mine_sign_up_records -> activity?.goActivity(SignUpRecordsListActivity::class.java)
            com.raltazo.game.R.id.tv_mine_my_clan -> activity?.goActivity(LegionListActivity::class.java)
            com.raltazo.game.R.id.tv_mine_my_squad -> {
                // A missing team_id and a team_id of 0 both count as having no team, so the user
                // gets a toast instead of the team screen.
                if (userInfoBean?.team_id == null || userInfoBean?.team_id == 0)
                    toast( "你尚未加入战队")
                else
                    activity?.goActivity(TeamDetailActivity::class.java, Bundle().apply {
                        // The team id is passed as text. For example, team_id 15 becomes "15"
                        // under KEY_INTENT.
                        putString("KEY_INTENT", "${userInfoBean?.team_id}")
                    })
            }
            com.raltazo.game.R.id.tv_mine_settings -> activity?.goActivity(SettingsActivity::class.java)
            com.raltazo.game.R.id.tv_mine_wallet -> activity?.goActivity(WalletActivity::class.java)
            com.raltazo.game.R.id.ll_mine_property_section -> activity?.goActivity(PropertyFlowActivity::class.java, bundle)
            com.raltazo.game.R.id.tv_mine_marketing_center -> activity?.goActivity(MarketingActivity::class.java, bundle)
            com.raltazo.game.R.id.tv_mine_account_binding -> activity?.goActivity(UserHomeActivity::class.java, bundle)
            com.raltazo.game.R.id.tv_mine_rewards -> activity?.goActivity(UserRewardsActivity::class.java)
            com.raltazo.game.R.id.tv_mine_mall -> activity?.goActivity(MallActivity::class.java, bundle)
            com.raltazo.game.R.id.tv_mine_support -> {

                // The support chat needs a different IM identity. The kit is uninitialised and the
                // current IM user logged out before logging in again.
                TUIKit.unInit()

                TIMManager.getInstance().logout(object : TIMCallBack {
                    override fun onError(code: Int, desc: String?) {
                        // IM callbacks may arrive off the main thread, so the toast is posted to
                        // the UI thread.
                        activity?.runOnUiThread {
                            this@MyFragment.toast("IM 登出失败, errCode = $code, errInfo = $desc")
                        }
                    }

                    override fun onSuccess() {
                        // The support ID stored in preferences is used both as the login user and
                        // as the input to the signature generator. If the activity is gone, it is
                        // null.
                        val timSupportID = activity?.spf()?.getTimSupportID()
                        // 登录
                        TUIKit.login(
                            timSupportID,
                            GenerateTestUserSig.genTestUserSig(timSupportID),
                            object : IUIKitCallBack {
                                override fun onSuccess(data: Any?) {
                                    // The support screen opens only if the fragment is still
                                    // attached when login finishes.
                                    activity?.let {
                                        it.goActivity(SupportActivity::class.java)
                            }
                                }

                                override fun onError(module: String?, code: Int, desc: String?) {
                                    activity?.runOnUiThread {
                                        this@MyFragment.toast("IM 登录失败, errCode = $code, errInfo = $desc")
                                    }
                                }
                            }
                        )
                    }

                })

            }
        }
    }

    /**
     * Fetches the user profile and wires the results into the view. Each call opens a new
     * subscription, so overlapping refreshes each update the UI when they finish.
     */
    private fun getUserInf() {
        RetrofitHelper.getInstance().userInfo.subscribe(object :
            BaseSubscriber<UserDetailsInfoBean>() {
            override fun success(result: BaseResult<UserDetailsInfoBean>) {
                // The response can arrive after the view has been destroyed. requireView would
                // throw then, so the handler returns without doing anything.
                view ?: return
                requireView().findViewById<SmartRefreshLayout>(R.id.frame_refresh).finishRefresh()
                fillUI(result)
            }

            override fun error(errormsg: String) {
                // Uses safe calls instead of requireView, so an error arriving after the view is
                // gone only shows the toast.
                view?.findViewById<SmartRefreshLayout>(R.id.frame_refresh)?.finishRefresh()
                this@MyFragment.toast(errormsg)
            }
        })

    }

    @SuppressLint("SetTextI18n")
    private fun fillUI(result: BaseResult<UserDetailsInfoBean>) {
        requireView().findViewById<ImageView>(R.id.iv_mine_avatar).load(result.data.avatar)
        requireView().findViewById<TextView>(R.id.tv_mine_username).text = result.data.name
        requireView().findViewById<TextView>(R.id.tv_mine_user_id).text = "ID: " + result.data.code
        requireView().findViewById<TextView>(R.id.text_count_join).text =
            result.data.play_count

        requireView().findViewById<TextView>(R.id.text_count_win).text = result.data.win_count

        // Only is_vip == 1 shows the member icon. Any other value shows the non-member icon.
        if (result.data.is_vip == 1) {
            requireView().findViewById<ImageView>(R.id.image_member).setImageResource(R.mipmap.mine_member)
        } else {
            requireView().findViewById<ImageView>(R.id.image_member).setImageResource(R.mipmap.mine_unmember)
        }

        // The frozen text appears only for a positive amount. For example, integral_cold 0 or less
        // hides it with INVISIBLE, which keeps its layout space so the nearby views do not shift.
        if (result.data.integral_cold > 0){
            requireView().findViewById<TextView>(R.id.text_integral_cold).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.text_integral_cold).text = "(${result.data.integral_cold.toString().convertIfTooLarge()}冻结)"
        }else{
            requireView().findViewById<TextView>(R.id.text_integral_cold).visibility = View.INVISIBLE
        }

        activity?.spf()?.run {
            // Role 2 is the only value that reveals the support entry and attaches its listener.
            // Other roles leave it in whatever state it already has.
            if (getRole() == 2) {
                requireView().findViewById<TextView>(R.id.tv_mine_support).apply {
                    setOnClickListener(this@MyFragment)
                    visibility = View.VISIBLE
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tv_mine_bonus).text = result.data.balance.toDoubleString().convertIfTooLarge()
        requireView().findViewById<TextView>(R.id.tv_mine_credits).text = result.data.integral.toDoubleString().convertIfTooLarge()
        requireView().findViewById<TextView>(R.id.tv_mine_coins).text = result.data.gold.toDoubleString().convertIfTooLarge()
        requireView().findViewById<TextView>(R.id.tv_mine_diamond).text = result.data.diamond.toDoubleString().convertIfTooLarge()

        // The data is stored before the listeners are attached, so the first tap on any entry
        // already sees this profile. Later reloads replace it.
        userInfoBean = result.data
        // These listeners are attached again on every successful load. Setting the same listener
        // again simply replaces the previous one.
        requireView().findViewById<TextView>(R.id.tv_mine_my_squad).setOnClickListener(this@MyFragment)
        requireView().findViewById<ImageView>(R.id.iv_mine_avatar).setOnClickListener(this@MyFragment)
        requireView().findViewById<ImageView>(R.id.image_member).setOnClickListener(this@MyFragment)
        requireView().findViewById<TextView>(R.id.tv_mine_my_clan).setOnClickListener(this@MyFragment)
        requireView().findViewById<TextView>(R.id.tv_mine_wallet).setOnClickListener(this@MyFragment)
        requireView().findViewById<LinearLayout>(R.id.ll_mine_property_section)
            .setOnClickListener(this@MyFragment)
        requireView().findViewById<TextView>(R.id.tv_mine_marketing_center)
            .setOnClickListener(this@MyFragment)
        requireView().findViewById<TextView>(R.id.tv_mine_account_binding).setOnClickListener(this@MyFragment)
        requireView().findViewById<TextView>(R.id.tv_mine_rewards).setOnClickListener(this@MyFragment)
        requireView().findViewById<TextView>(R.id.tv_mine_mall).setOnClickListener(this@MyFragment)
        requireView().findViewById<ImageView>(R.id.iv_pool).setOnClickListener(this@MyFragment)
        requireView().findViewById<TextView>(R.id.tv_mine_sign_up_records).setOnClickListener(this@MyFragment)
        requireView().findViewById<View>(R.id.cp_simple_user_inf).setOnClickListener(this@MyFragment)

    }

}

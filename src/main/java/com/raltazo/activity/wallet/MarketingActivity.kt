/*
 * Runs the referral center screen. It reads the user details passed in the launch intent, fills
 * the header from them, and sends four text-view clicks to the invited list, the income details
 * screen, the QR code screen or the share dialog from WXShareUtil. When the views are set up it
 * also sends the money-gain request and shows any error message as a toast.
 */
package com.raltazo.activity.wallet

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.activity.user.QRCodeActivity
import com.raltazo.entity.BaseResult
import com.raltazo.entity.user.UserDetailsInfoBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.WXShareUtil
import com.raltazo.utils.kotlin.goActivity
import com.raltazo.utils.kotlin.load
import com.raltazo.utils.kotlin.toast

class MarketingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set from the intent extras in initViews and left null when there are no extras or no such
     * key; it is passed on unchanged to the QR code screen.
     */
    var userInfoBean: UserDetailsInfoBean? = null

    override fun getLayoutResId(): Int {
        return R.layout.ac_marketings
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("推荐中心")
        intent.extras?.run {
            // The cast to a nullable type gives null for a missing key instead of throwing, and
            // the header views then keep their layout defaults.
            userInfoBean = getSerializable("BUNDLE_KEY_USER_INF") as UserDetailsInfoBean?
            userInfoBean?.run {
                load(findViewById<ImageView>(R.id.iv_marketing_user_avatar), avatar)
                findViewById<TextView>(R.id.tv_marketing_username).text = name
                findViewById<TextView>(R.id.tv_marketing_user_id).text = "ID: $code"
                findViewById<TextView>(R.id.tv_marketing_balance).text = "赏金收益 $balance_income"
                findViewById<TextView>(R.id.tv_marketing_credit).text = "积分收益 $integral_income"
            }
        }
        findViewById<TextView>(R.id.tv_marketing_invited).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_marketing_gains).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_marketing_qrcode).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_marketing_invite).setOnClickListener(this)

        // This runs at the end of initViews, so the request starts once the click listeners are in
        // place.
        getMoneyGain()
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Clicks are matched by view id; ids that match no branch do nothing.
            com.raltazo.game.R.id.tv_marketing_invited -> goActivity(this, InvitedListActivity::class.java)
            com.raltazo.game.R.id.tv_marketing_gains -> goActivity(this, PropertyGainsActivity::class.java)
            com.raltazo.game.R.id.tv_marketing_qrcode -> {
                val bundle = Bundle()
                // If userInfoBean is null, the bundle stores null under this key.
                bundle.putSerializable("BUNDLE_KEY_USER_INF", userInfoBean)
                goActivity(this, QRCodeActivity::class.java, bundle)
            }
            com.raltazo.game.R.id.tv_marketing_invite -> WXShareUtil.showShareDialog(mContext, "推荐中心")
        }
    }

    /**
     * The request is sent with an empty parameter map, and an error message goes straight to a
     * toast.
     */
    private fun getMoneyGain() {
        RetrofitHelper.getInstance().getMoneyGain(HashMap())
            .subscribe(object : BaseSubscriber<String>() {
                override fun success(result: BaseResult<String>) {

                }

                override fun error(e: String) {
                    toast(this@MarketingActivity, e)
                }
            })
    }

}

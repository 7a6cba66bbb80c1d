/*
 * Lets the user submit a credit top-up request made of a recharge address, their own address and
 * attached images, and also opens a support chat. initViews starts two independent
 * getApplicationInfo requests with type "score": title "recharge" fills the recharge address, and
 * title "rule" fills the description. The images are handled by one ImagesUploadUtil, which is
 * initialised in initViews, read when submitting and fed picker results in onActivityResult.
 * Submitting checks both addresses, posts a JSON body and closes the screen only when the server
 * reports success.
 */
package com.raltazo.activity.wallet

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.activity.message.MessagesChatActivity
import com.raltazo.entity.BaseResult
import com.raltazo.entity.misc.ApplicationBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.goActivity
import com.raltazo.utils.kotlin.spf
import com.raltazo.utils.kotlin.toast
import com.raltazo.utils.kotlin.txt
import com.raltazo.utils.kotlin.ImagesUploadUtil
import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

import java.io.Serializable

class TopUpWithCreditActivity : BaseActivity() {

    /**
     * The same instance is used by initViews (init), submitCreditRedeem (imageList) and
     * onActivityResult (onResult), so those images travel with the request.
     */
    private val imagesUploadUtil = ImagesUploadUtil()

    override fun getLayoutResId(): Int = R.layout.ac_credit_redeem
    override fun initData() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("积分充值")
        // The two requests are not chained, and their responses can arrive in either order. Each
        // one fills only its own views.
        getTopUpAddress()
        getTopUpDescription()
        setupRightImageButton(R.mipmap.ic_credit_redeem_history,{
            goActivity(RedeemHistoryActivity::class.java)
        })
        with(imagesUploadUtil) {
            init(this@TopUpWithCreditActivity, findViewById(R.id.rv_credit_redeem))
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // The recharge address is read from the field that getTopUpAddress fills. Before that
            // response arrives, or if it fails, the field holds whatever the layout shows.
            submitCreditRedeem(txt(findViewById<TextView>(R.id.et_redeem_address)), txt(findViewById<EditText>(R.id.et_redeem_user_address)))
        }
        findViewById<ImageView>(R.id.iv_go_support).setOnClickListener {
            // The chat opens only when a support ID is stored. If there is none, the tap does
            // nothing.
            spf(this@TopUpWithCreditActivity).getTimSupportID()?.let {
                val chatInfo = ChatInfo().apply {
                    this.type = TIMConversationType.C2C;
                    this.id = it;
                    this.chatName = "客服";
                }

                val intent = Intent(this, MessagesChatActivity::class.java)

                // The cast picks the putExtra overload that takes a Serializable, stored under the
                // key "chatInfo".
                intent.putExtra("chatInfo", chatInfo as Serializable)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
    }

    private fun getTopUpAddress() {
        val param = HashMap<String, String>()
        param["type"] = "score"
        param["title"] = "recharge"
        RetrofitHelper.getInstance().getApplicationInfo(param).subscribe(object : BaseSubscriber<ApplicationBean>(){
            override fun success(result: BaseResult<ApplicationBean>) {
                // The address field and the copy label both copy the same fetched value. The label
                // becomes visible only after this success, so copying is not offered before an
                // address exists.
                findViewById<TextView>(R.id.et_redeem_address).text = result.data.value
                findViewById<TextView>(R.id.et_redeem_address).setOnClickListener {
                    clipData(result.data.value)
                }
                findViewById<TextView>(R.id.tv_credit_redeem_copy).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_credit_redeem_copy).setOnClickListener {
                    clipData(result.data.value)
                }
            }

            override fun error(errormsg: String) {
                toast(this@TopUpWithCreditActivity,errormsg)
            }

        })
    }

    /**
     * Copies plain text labelled "Label" to the system clipboard and confirms with a toast.
     */
    fun clipData(text: CharSequence) {
        val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("Label", text)
        clipboard.setPrimaryClip(clip)
        toast(this,"已复制到剪贴板")
    }

    private fun getTopUpDescription() {
        val param = HashMap<String, String>()
        param["type"] = "score"
        param["title"] = "rule"
        RetrofitHelper.getInstance().getApplicationInfo(param).subscribe(object : BaseSubscriber<ApplicationBean>(){
            override fun success(result: BaseResult<ApplicationBean>) {
                // Html.fromHtml parses the rule value, so its markup is rendered instead of shown
                // as raw text.
                findViewById<TextView>(R.id.tv_top_up_description).text = Html.fromHtml(result.data.value)
            }

            override fun error(errormsg: String) {
                toast(this@TopUpWithCreditActivity,errormsg)
            }
        })
    }

    private fun submitCreditRedeem(content: String, myAddress: String) {
        // The checks run in order, so only the first empty field is reported. The request is not
        // sent until both fields are non-empty.
        if (content.isEmpty()){
            toast(this,"请输入正确的充值地址")
        } else if (myAddress.isEmpty()){
            toast(this,"请输入正确的个人地址")
        } else {
            val param = JSONObject()
            // Only the URL of each image in the helper's list is sent, as the "images" array.
            param["images"] = imagesUploadUtil.imageList().map { it.url }
            param["recharge_address"] = content
            param["private_address"] = myAddress
            RetrofitHelper.getInstance().submitCreditRedeem(param).subscribe(object : BaseSubscriber<Any>(){
                override fun success(result: BaseResult<Any>) {
                    toast(this@TopUpWithCreditActivity,"提交成功")
                    // The screen closes only after success. On error it stays open with the input
                    // kept, so the user can retry.
                    finish()
                }

                override fun error(e: String) {
                    toast(this@TopUpWithCreditActivity,e)
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every activity result goes to the helper before super, whatever its request code.
        imagesUploadUtil.onResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}

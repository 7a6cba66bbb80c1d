/*
 * Sends an invite link to WeChat or QQ through each vendor's SDK. showShareDialog is the entry
 * point: it opens a ShareDialog, maps the chosen type to a target, and builds the same invite URL
 * from the current user's id for every choice. shareWeb wraps the link in a WeChat webpage message
 * for a chat or the timeline. shareQQ fills a Bundle with title, summary and target URL, then
 * sends it to QQ or Qzone. isWeixinAvilible only reports whether WeChat is installed.
 */
package com.raltazo.utils.kotlin

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle

import com.blankj.utilcode.util.ImageUtils
import com.raltazo.R
import com.raltazo.dialog.ShareDialog
import com.raltazo.utils.UserUtil
import com.tencent.connect.share.QQShare
import com.tencent.connect.share.QzoneShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent

object WXShareUtil {

    /**
     * isQQ picks shareToQQ, which takes a single image URL, or shareToQzone, which takes its
     * images as a list.
     */
    fun shareQQ(context: Activity?, webUrl: String?, title: String?, content: String?, bitmap: Bitmap?, isQQ: Boolean = true) {
        val params = Bundle()
        if (isQQ) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
        }
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title)
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content)
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, webUrl)
        val mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context?.application)
        // If createInstance returns null, nothing is shared and the caller gets no sign of it.
        if (mTencent != null) {
            if (isQQ) {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "https://app.example/img/logo.png");
                mTencent.shareToQQ(context, params, null)
            } else {
                val images = ArrayList<String>()
                images.add("https://app.example/img/logo.png");
                params.putStringArrayList(QzoneShare.SHARE_TO_QZONE_KEY_IMAGE_URL, images)
                mTencent.shareToQzone(context, params, null)
            }
        }
    }

    fun shareWeb(context: Activity?, webUrl: String?, title: String?, content: String?, bitmap: Bitmap?, isSession: Boolean = true) {
        val iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        // Returns early with a toast when WeChat is missing, so no request is built; a null
        // context skips the toast as well.
        if (!iwxapi.isWXAppInstalled) {
            context?.toast("您还没有安装微信")
            return
        }
        val webpage = WXWebpageObject()
        webpage.webpageUrl = webUrl
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = content
        msg.setThumbImage(bitmap)
        val req = SendMessageToWX.Req()
        // The SDK hands transaction back in its response, so a response handler can tell this
        // request apart from others.
        req.transaction = "webpage"
        req.message = msg
        // isSession true sends to a single chat; false posts to the timeline.
        if (isSession) {
            req.scene = SendMessageToWX.Req.WXSceneSession
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline
        }
        iwxapi.sendReq(req)

    }

    fun showShareDialog(context: Activity, title: String?) {
        object : ShareDialog(context) {
            override fun share(type: Int) {
                // Type mapping: 0 is a WeChat chat, 1 the WeChat timeline, 2 QQ, and any other
                // value Qzone. For example, type 3 fails both type < 2 and type == 2, so shareQQ
                // runs with isQQ false.
                if (type < 2) {
                    shareWeb(context, "http://app.example/share/index?invite_id=${UserUtil.getUserId(context)}", title,
                            "打比赛，赢赏金，来欧力给！快来邀请好友作战吧！", ImageUtils.getBitmap(R.mipmap.ic_launcher), type == 0)
                } else {
                    shareQQ(context, "http://app.example/share/index?invite_id=${UserUtil.getUserId(context)}", title,
                            "打比赛，赢赏金，来欧力给！快来邀请好友作战吧！", ImageUtils.getBitmap(R.mipmap.ic_launcher), type == 2)
                }
            }
        }.show()
    }

    fun isWeixinAvilible(context: Context): Boolean {
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
        if (api.isWXAppInstalled) {
            return true
        } else {
            return false
        }
    }


}

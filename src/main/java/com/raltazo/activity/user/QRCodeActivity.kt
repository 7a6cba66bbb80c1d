/*
 * Builds a shareable poster page: user details from the launching intent fill the avatar, name and
 * ID, and a server request supplies the QR code image. A long press on the poster shows a
 * save/cancel bar. Saving renders the root layout to a bitmap, writes it as a PNG file, adds it to
 * the media store and asks the media scanner to index it. All of this wiring happens only when the
 * intent carries extras.
 */
package com.raltazo.activity.user

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.misc.QRCodeBean
import com.raltazo.entity.user.UserDetailsInfoBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.FileUtil
import com.raltazo.utils.kotlin.load
import com.raltazo.utils.kotlin.toast
import com.raltazo.utils.kotlin.WXShareUtil

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class QRCodeActivity : BaseActivity() {

    /**
     * Filled from the "BUNDLE_KEY_USER_INF" extra and null when that extra is absent, in which
     * case the avatar, name and ID views keep their layout defaults.
     */
    var userInfoBean: UserDetailsInfoBean? = null

    override fun getLayoutResId() = R.layout.ac_qrcode_sharing

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("推荐海报")

        // The share button, QR request and every listener are set up only inside this block, so an
        // intent without extras leaves a page with just its title and static layout.
        intent.extras?.let { bundle ->
            userInfoBean = bundle.getSerializable("BUNDLE_KEY_USER_INF") as UserDetailsInfoBean?
            setupRightImageButton(R.mipmap.icon_share, View.OnClickListener {
                WXShareUtil.showShareDialog(mContext, "推荐海报")
            })

            // The request runs asynchronously and only touches iv_qr_code when it succeeds, so the
            // header views below are filled before the QR image arrives.
            getQRCode()

            userInfoBean?.let {
                findViewById<ImageView>(R.id.iv_fucking_avatar)
                    .load(it.avatar)

                findViewById<TextView>(R.id.iv_my_fucking_name).text = it.name
                findViewById<TextView>(R.id.iv_my_fucking_id).text = "ID: ${it.code}"
            }

            // Returning true consumes the long press, so no ordinary click is dispatched after the
            // action bar appears.
            findViewById<ConstraintLayout>(R.id.cl_root).setOnLongClickListener {
                findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
                true
            }
            findViewById<Button>(R.id.btn_save).setOnClickListener {

                findViewById<ConstraintLayout>(R.id.cl_root).apply {
                    // Enabling the drawing cache is what lets drawingCache on the next step return
                    // a bitmap of what the root layout currently draws.
                    isDrawingCacheEnabled = true
                }

                val bitmap: Bitmap = findViewById<ConstraintLayout>(R.id.cl_root).drawingCache
                // 获取图片并保存

                saveBitMap2File(bitmap)

                // The bar is hidden after every save attempt, because saveBitMap2File reports
                // failures only through the log and never returns a result.
                findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
            }
            findViewById<Button>(R.id.btn_cancel).setOnClickListener {
                findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
            }
        }
    }

    override fun initData() {

    }

    private fun saveBitMap2File(bitmap: Bitmap) {
        // The pattern has day, month, year, hour and minute but no seconds, so two saves within
        // the same minute produce the same name.
        val picName = "海报_${SimpleDateFormat("ddMMyyyy_HHmm").format(Date())} .png"
        val posterFile: File? = FileUtil.getOutputMediaFile(application, picName)

        if (posterFile == null) {
            // A null file ends the save silently for the user: no toast, insert or broadcast
            // follows.
            Log.d(TAG, "Error creating media file, check storage permissions: ")
            return
        }

        // Write failures are logged, and nothing is registered or announced.
        try {
            val fos = FileOutputStream(posterFile)
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
            fos.close()
        } catch (e: FileNotFoundException) {
            Log.d(TAG, "File not found: ${e.message}")
            return
        } catch (e: IOException) {
            Log.d(TAG, "Error accessing file: ${e.message}")
            return
        }

        //保存图片后发送广播通知更新数据库
        try {
            // insertImage adds the saved file to the media store under the title picName; a
            // FileNotFoundException here is only printed, and the toast and broadcast below still
            // run.
            MediaStore.Images.Media.insertImage(
                application.contentResolver,
                posterFile.absolutePath, picName, null
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        toast("海报已生成并保存至：" + posterFile.path)

        // The scan broadcast points at the written file itself, so the media scanner can index it
        // at its storage path.
        application.sendBroadcast(
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(posterFile))
        )
    }


    private fun getQRCode() {
        RetrofitHelper.getInstance().getQRCode()
            .subscribe(object : BaseSubscriber<QRCodeBean>() {
                override fun success(result: BaseResult<QRCodeBean>) {
                    findViewById<ImageView>(R.id.iv_qr_code)
                        .load(result.data.qrcode_url, false)
                }

                override fun error(errormsg: String) {
                    toast(errormsg)
                }
            })
    }

}

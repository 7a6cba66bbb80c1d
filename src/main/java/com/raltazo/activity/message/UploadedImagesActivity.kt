/*
 * Pages through the uploads of one chat room using the list base class, and lets the user dismiss
 * that chat room. configPage reads the room id from the intent and wires the dismiss button. Each
 * list request comes from getWorkerObservable with the base class's pageInf, and extraParams
 * supplies the room id. A dismissal that returns errorcode "0" posts a CODE_GROUP_DISMISS event
 * carrying the room id over EventBus and closes the page.
 */
package com.raltazo.activity.message

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListActivity
import com.raltazo.activity.base.AbsBaseListAdapter
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.team.UploadedImagesBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.load
import com.raltazo.utils.kotlin.toast
import org.greenrobot.eventbus.EventBus
import rx.Observable

/**
 * Lists the screenshots uploaded for chatRoomId. Each row shows the uploader and a horizontal
 * strip of that upload's images.
 */
class UploadedImagesActivity : AbsBaseListActivity<UploadedImagesBean>() {
    // Chat room of the page, shared by the list request and the dismiss action
    private var chatRoomId = ""

    override fun customLayout(): Int? = R.layout.ac_support_uploaded_images

    /**
     * A successful reply whose errorcode is not "0" is dropped without any message: no toast, no
     * event, and the page stays open.
     */
    private fun dismissGroupChat(crid: String) {
        val params = hashMapOf(
                "chat_room_id" to crid
        )

        RetrofitHelper.getInstance().dismissGroupChat(params).subscribe(object : BaseSubscriber<Any>() {
            override fun success(result: BaseResult<Any>) {
                if (result.errorcode == "0") {
                    toast("解散成功")
                    // Posted to the default EventBus before finish(), with crid attached as its
                    // extra parameter.
                    EventBus.getDefault().post(EventCode("CODE_GROUP_DISMISS").apply { setExtParams(crid) })
                    finish()
                }
            }

            override fun error(errormsg: String) {
                toast(errormsg)
            }
        })
    }

    override fun configPage(savedInstanceState: Bundle?) {
        setTitle("已上传截图")
        intent.extras?.let {
            // The value set here is also what extraParams() reads. Without extras it stays empty,
            // and the dismiss button gets no listener.
            chatRoomId = it.getString("BUNDLE_KEY_CHAT_ROOM_ID")!!
            findViewById<Button>(R.id.btn_dismiss).setOnClickListener {
                dismissGroupChat(chatRoomId)
            }
        }
    }

    override fun onItemClick(data: UploadedImagesBean, view: View) {}

    /**
     * Each bind builds a fresh horizontal layout manager and adapter for the row's images, so a
     * recycled view holder shows the new row's images rather than those of the row it held before.
     */
    override fun onBind(vh: BaseViewHolder, data: UploadedImagesBean) {
        vh.getView<RecyclerView>(R.id.rv_images).apply {
            layoutManager = LinearLayoutManager(this@UploadedImagesActivity, LinearLayoutManager.HORIZONTAL, false)

            adapter = AbsBaseListAdapter<String>(R.layout.it_uploaded_images_item).apply {
                setOnBind { rvh, it, _ ->
                    rvh.getView<ImageView>(R.id.iv_image_picker).load(it, false)
                }

                addData(data.images)
                notifyDataSetChanged()
            }
        }

        vh.getView<ImageView>(R.id.iv_uploaded_images).load(data.user.avatar)

        vh.getView<TextView>(R.id.tv_uploaded_images_user_name).text = data.user.name
        // Keeps only the text before the first space of updated_at, so a value like "day time"
        // shows as "day"; a value with no space is shown whole.
        vh.getView<TextView>(R.id.tv_uploaded_images_date).text = data.updated_at.substringBefore(" ")
    }


    override fun listLayoutId(): Int = R.layout.it_uploaded_images

    override fun extraParams(): HashMap<String, String> = hashMapOf("chat_room_id" to chatRoomId)

    override fun getWorkerObservable(): Observable<BaseResult<List<UploadedImagesBean>>> = RetrofitHelper.getInstance().getUploadedImages(this@UploadedImagesActivity.pageInf)
}

package com.raltazo.utils.kotlin

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltazo.R
import com.raltazo.adapter.team.AdapterImagePublic
import com.raltazo.config.Constants
import com.raltazo.entity.BaseResult
import com.raltazo.entity.ImageInfo
import com.raltazo.net.CallBack
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.LUbanUtil
import com.raltazo.utils.MatisseUtil
import com.zhihu.matisse.Matisse
import java.io.File

/**
 * A grid of images to send with a form: the last cell adds images (picker request 101), each
 * picked image is compressed and uploaded, and its cell can be deleted. The screen passes its
 * onActivityResult here.
 */
class ImagesUploadUtil {

    /** An uploaded image: its path on the server. */
    class Image(val url: String)

    private var activity: Activity? = null
    // The empty last entry is the add cell, as AdapterImagePublic wants.
    private val images = mutableListOf(ImageInfo(""))
    private val adapter = AdapterImagePublic()

    fun init(activity: Activity, recyclerView: RecyclerView) {
        this.activity = activity
        recyclerView.layoutManager = GridLayoutManager(activity, 3)
        recyclerView.adapter = adapter
        adapter.setNewData(images)
        adapter.setOnItemClickListener { _, _, position ->
            if (position == images.size - 1) MatisseUtil.selectPic(activity, Constants.IMAGE_COUNT, Constants.IMAGES_PICKER_CODE)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.image_picker_delete) {
                images.removeAt(position)
                adapter.notifyItemRemoved(position)
            }
        }
    }

    fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val context = activity ?: return
        if (requestCode != Constants.IMAGES_PICKER_CODE || resultCode != Activity.RESULT_OK) return
        val paths = Matisse.obtainPathResult(data)
        // Compression reads and writes files, so it runs off the main thread.
        Thread { upload(LUbanUtil.getFileList(paths, context)) }.start()
    }

    private fun upload(files: List<File>) {
        RetrofitHelper.getInstance().uploadFiles(object : CallBack<List<ImageInfo>>() {
            override fun onSuccess(result: BaseResult<List<ImageInfo>>) {
                images.addAll(images.size - 1, result.data ?: return)
                adapter.notifyDataSetChanged()
            }

            override fun onFail(msg: String?) {}
        }, files)
    }

    /** The uploaded images, in grid order. */
    fun imageList(): List<Image> = images.mapNotNull { it.url }.filter { it.isNotEmpty() }.map { Image(it) }
}

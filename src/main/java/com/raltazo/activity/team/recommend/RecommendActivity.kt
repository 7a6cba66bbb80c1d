/*
 * Lets the user apply for a recommendation slot. On start it loads the list of dates and a rules
 * text; once a date is picked it fetches the positions open on that date. The date and position
 * pickers share one inflated dialog view, and each time it opens the title and the RecyclerView
 * adapter are replaced. The chosen date and position id are held in fields, checked before the
 * apply request, and cleared together with the shown labels after it succeeds. Changing the date
 * clears the position id and the loaded position list, so a position from the previous date is not
 * submitted.
 */
package com.raltazo.activity.team.recommend

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.adapter.recommend.AdapterDate
import com.raltazo.adapter.recommend.AdapterPart
import com.raltazo.entity.BaseResult
import com.raltazo.entity.misc.ApplicationBean
import com.raltazo.entity.team.RecommendInfo
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.goActivity
import com.raltazo.utils.kotlin.load
import com.raltazo.utils.kotlin.toast

class RecommendActivity : BaseActivity() {

    private var partAdapter: AdapterPart? = null//位置adapter
    /**
     * Null until the first answer for the chosen date arrives, and emptied after a date change or
     * a successful apply; in every one of these states choosePart refuses to open.
     */
    private var partList: MutableList<RecommendInfo>? = null//位置list

    private var dateAdapter: AdapterDate? = null//日期adapter
    /**
     * Filled once from initData; while it is still null, chooseTime shows a toast instead of the
     * picker.
     */
    private var dateList: List<String>? = null//日期list

    /**
     * Null and the empty string both count as unselected, because every guard below uses
     * isNullOrEmpty.
     */
    private var date: String? = null//选择的日期
    private var partId: String? = null//选择的位置

    /**
     * Inflated on the first open of either picker; later opens reuse it, so both pickers depend on
     * the same title and recycler_view ids.
     */
    private var dialogView: View? = null//选择弹窗的view, 日期与位置共用

    override fun getLayoutResId(): Int {
        return R.layout.activity_team_recommend
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val titleTextView = findViewById<TextView>(R.id.text_title)
        titleTextView.text = "我要上推荐"

        setupRightTextView("申请记录", View.OnClickListener {
            goActivity(RecommendRecordActivity::class.java)
        })

        val headImageView = findViewById<ImageView>(R.id.image_head)
        // The head image and the name come from intent extras set by the caller; a missing extra
        // gives null.
        headImageView.load(intent.getStringExtra("KEY_INTENT"))

        val nameTextView = findViewById<TextView>(R.id.text_name)
        nameTextView.text = intent.getStringExtra("KEY_CODE")

    }

    override fun initData() {
        // getDate only fills dateList; nothing is drawn until the time picker opens.
        getDate()
        getDesc()
    }


    /**
     * Butter Knife routes clicks on the three bound views to this method.
     */
    @OnClick(R.id.text_time, R.id.text_part, R.id.bt_confirm)
    fun OnClick(view: View) {
        when (view.id) {

            com.raltazo.game.R.id.text_time -> {
                chooseTime()
            }

            com.raltazo.game.R.id.text_part -> {
                choosePart()
            }

            com.raltazo.game.R.id.bt_confirm -> {
                applyRecommend()
            }
        }
    }

    /**
     * define 获取日期列表
     */
    private fun getDate() {
        RetrofitHelper.getInstance()
            .dateList
            .subscribe(object : BaseSubscriber<List<String>>() {
                override fun success(result: BaseResult<List<String>>) {
                    dateList = result.data
                }

                override fun error(e: String) {
                    // A failed request leaves dateList null, so chooseTime keeps refusing with its
                    // toast.
                    toast(this@RecommendActivity, e)
                }
            })
    }

    /**
     * define 根据日期获取该日期可以上推荐的位置列表
     *
     * @param date 日期
     */
    private fun getPartList(date: String) {
        RetrofitHelper.getInstance()
            .getPartList(hashMapOf("date" to date))
            .subscribe(object : BaseSubscriber<List<RecommendInfo>>() {
                override fun success(result: BaseResult<List<RecommendInfo>>) {
                    // Kept mutable so it can be cleared when the date changes or after a
                    // successful application. A null result leaves partList null, which choosePart
                    // reports as a load failure. The answer for a date no longer chosen is dropped.
                    if (date == this@RecommendActivity.date) partList = result.data as MutableList<RecommendInfo>?
                }

                override fun error(e: String) {
                    // On failure partList keeps its null or emptied state, so choosePart reports
                    // that the list did not load.
                    toast(this@RecommendActivity, e)
                }
            })
    }

    /**
     * define 获取说明文档
     */
    private fun getDesc() {
        RetrofitHelper.getInstance()
            .getApplicationInfo(hashMapOf("type" to "recommendedRules"))
            .subscribe(object : BaseSubscriber<ApplicationBean>() {
                override fun success(result: BaseResult<ApplicationBean>) {
                    val descTextView = findViewById<TextView>(R.id.text_tip)
                    // The rules value is rendered as HTML into styled text.
                    descTextView.text = Html.fromHtml(result.data.value)
                }

                override fun error(errormsg: String) {
                    toast(this@RecommendActivity, errormsg)
                }
            })
    }

    /**
     * define 申请上推荐
     */
    private fun applyRecommend() {
        // Both checks reject null and also the empty strings left by a date change or a previous
        // success, so the !! below cannot fail.
        if (date.isNullOrEmpty()) {
            toast(this, "请选择日期")
            return
        }

        if (partId.isNullOrEmpty()) {
            toast(this, "请选择位置")
            return
        }

        RetrofitHelper.getInstance()
            .applyRecommend(hashMapOf("date" to date!!, "id" to partId!!))
            .subscribe(object : BaseSubscriber<Any>() {
                override fun success(result: BaseResult<Any>) {
                    toast(this@RecommendActivity, "申请成功")

                    //重置列表与已选数据
                    partList?.clear()
                    // Empty strings are stored instead of null; the isNullOrEmpty guards still
                    // treat them as unselected, so the next application starts again from picking
                    // a date.
                    date = ""
                    partId = ""

                    findViewById<TextView>(R.id.text_time).text = ""
                    findViewById<TextView>(R.id.text_part).text = ""
                    findViewById<TextView>(R.id.text_integral).text = ""
                }

                override fun error(errormsg: String) {
                    toast(this@RecommendActivity, errormsg)
                }
            })
    }

    /**
     * define 选择日期
     */
    private fun chooseTime() {
        // Only null is rejected; an empty list still opens the picker with no rows.
        if (dateList == null) {
            toast(this, "日期列表获取失败, 请稍候再试")
            return
        }

        // The first call inflates the shared view, hides its confirm frame because a tap on a row
        // selects directly, and builds the dialog; later calls only show it again.
        if (null == dialogView) {
            dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_game_select, null)
            dialogView!!.findViewById<View>(R.id.frame_confirm)?.visibility = View.GONE
            createDialog(dialogView)
        } else {
            showDialog()
        }

        dialogView?.apply {
            findViewById<TextView>(R.id.text_dialog_title).text = "请选择时间"

            val recyclerView = findViewById<RecyclerView>(com.raltazo.game.R.id.recycler_view)
            // The listener is attached only once; it reads the tapped row from the adapter, so it
            // always sees the list most recently passed to setNewData.
            if (dateAdapter == null) {
                dateAdapter = AdapterDate()
                dateAdapter!!.onItemClickListener =
                    BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                        val date = adapter.getItem(position) as String
                        // The field is set before getPartList is called because the response
                        // handler compares its date with this field. If the user picks A and then
                        // B, the late answer for A is dropped since A is not B.
                        this@RecommendActivity.date = date
                        partId = ""//再次选择刷新位置信息, 清空id
                        this@RecommendActivity.findViewById<TextView>(R.id.text_time).text = date
                        this@RecommendActivity.findViewById<TextView>(R.id.text_part).text = ""
                        this@RecommendActivity.findViewById<TextView>(R.id.text_integral).text = ""

                        //根据日期获取注该日期下可选位置
                        partList?.clear()
                        getPartList(date)

                        hideDialog()
                    }
            }
            recyclerView.adapter = dateAdapter
            // The adapter is assigned again on every open because the position picker may have
            // swapped its own adapter into the shared RecyclerView.
            dateAdapter!!.setNewData(dateList)
        }
    }

    /**
     * define 选择位置
     */
    private fun choosePart() {

        // Positions are loaded per date, so a date has to be chosen first.
        if (date.isNullOrEmpty()) {
            toast(this, "请先选择日期")
            return
        }

        // Covers a request that is still pending or has failed (null), a list emptied by a date
        // change or an apply, and an empty answer from the server.
        if (null == partList || partList!!.size == 0) {
            toast(this, "位置列表获取失败, 请稍候再试")
            return
        }

        if (null == dialogView) {
            dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_game_select, null)
            dialogView!!.findViewById<View>(R.id.frame_confirm)?.visibility = View.GONE
            createDialog(dialogView)
        } else {
            showDialog()
        }

        dialogView?.apply {
            findViewById<TextView>(R.id.text_dialog_title).text = "请选择位置"

            val recyclerView = findViewById<RecyclerView>(com.raltazo.game.R.id.recycler_view)
            if (partAdapter == null) {
                partAdapter = AdapterPart()
                partAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                        val info = adapter.getItem(position) as RecommendInfo

                        // Only rows with choose set to true are accepted; any other row leaves
                        // partId unchanged and keeps the dialog open.
                        if (info.choose!!) {
                            partId = info.id
                            // sort is shown as a rank, so sort 3 gives "第3名"; with pay_type 3 and
                            // price 100 the cost line reads "所需积分: 100".
                            this@RecommendActivity.findViewById<TextView>(R.id.text_part).text = "第${info.sort}名"
                            this@RecommendActivity.findViewById<TextView>(R.id.text_integral).text = "所需${getPayText(info.pay_type)}: ${info.price}"

                            hideDialog()
                        } else {
                            toast(this@RecommendActivity, "当前位置不可选")
                        }
                    }
                })
            }
            recyclerView.adapter = partAdapter

            partAdapter!!.setNewData(partList)
        }
    }

    /**
     * define 根据type返回支付方式
     * @param type 1.余额   2.钻石   3.积分   4.金币
     */
    private fun getPayText(type: Int?): String {
        // Null or any code outside 1 to 4 gives an empty string, so the cost label then reads "所需:
        // " followed by the price.
        return when (type) {
            1 -> "余额"
            2 -> "钻石"
            3 -> "积分"
            4 -> "金币"
            else -> ""
        }
    }

}

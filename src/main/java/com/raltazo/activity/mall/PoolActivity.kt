/*
 * Shows the prize pool center: pool and personal reward figures, the user's adopted dolls in a
 * two-column grid, and a list of doll sale records. Both adapters are built in initViews. Every
 * load goes through initData to getPoolIndex, whose success callback feeds fillUI, whether the
 * load is the first one, a pull-to-refresh or a "CODE_MALL" event. fillUI appends an empty
 * PrizePool as a trailing add tile, so the click and bind logic treat the last position specially,
 * and tapping that tile opens MallActivity.
 */
package com.raltazo.activity.mall

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListAdapter
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.mall.PoolInfo
import com.raltazo.entity.mall.PrizePool
import com.raltazo.entity.mall.RecordInfo
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.goActivity
import com.raltazo.utils.kotlin.load
import com.raltazo.utils.kotlin.toast

import kotlinx.android.synthetic.main.activity_pool.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PoolActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_pool

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("奖金池中心")
        // The right-hand title button opens PoolRuleActivity, which fetches and shows the rule
        // text.
        setupRightImageButton(R.mipmap.pool_rule, View.OnClickListener { goActivity(PoolRuleActivity::class.java) })
        recycler_view.layoutManager = layoutManager()
        mAdapter = AbsBaseListAdapter<PrizePool>(R.layout.item_poll_doll)
        mAdapter?.run {

            // the last item is the "add" placeholder that opens the mall
            setOnItemClickListener { _, _, position ->
                if (position == itemCount - 1){
                    startMall()
                }
            }

            setOnBind { viewHolder, item, position ->
                item.run {
                    // Only the first three positions are shown, and later rows are set GONE rather
                    // than removed. With three dolls the list holds four items, so the add tile at
                    // position 3 is hidden.
                    if (position > 2){
                        viewHolder.itemView.visibility = View.GONE
                    }else{
                        viewHolder.itemView.visibility = View.VISIBLE
                        // This is the same last-position test as the click listener: the trailing
                        // empty PrizePool gets the add image and blank texts instead of doll info.
                        if (position == itemCount - 1){
                            viewHolder.getView<ImageView>(R.id.iv_doll).setImageResource(R.mipmap.pool_add)
                            viewHolder.setText(R.id.tv_name, "")
                                .setText(R.id.tv_time, "")
                                .setText(R.id.tv_desc, "")
                        }else{
                            viewHolder.getView<ImageView>(R.id.iv_doll).load(info?.image)
                            // The adoption date keeps the first ten characters of created_at. A
                            // source of 1 shows as a mall purchase, and any other value shows as a
                            // gift.
                            viewHolder.setText(R.id.tv_name, info?.name)
                                .setText(R.id.tv_time, "领养日期:${created_at?.substring(0,10)}")
                                .setText(R.id.tv_desc, "来源：${if (source==1) "商城购买" else "赠送"}")
                        }
                    }
                }
            }
        }

        recycler_view.adapter = mAdapter
        recordAdapter = AbsBaseListAdapter<RecordInfo>(R.layout.item_poll_doll_record)
        recordAdapter?.run {
            setOnBind { viewHolder, item, _ ->
                item.run {
                    // A source of 1 shows as a mall purchase and anything else as a legion
                    // expansion achievement. Each space in created_at becomes a line break, so a
                    // value with one space splits over two lines.
                    viewHolder
                        .setText(R.id.tv_name, "${user?.name}")
                        .setText(R.id.tv_mobile, "${user?.mobile}")
                        .setText(R.id.tv_way, if (source==1) "商城购买" else "军团扩张成就")
                        .setText(R.id.tv_time, created_at?.replace(" ","\n"))
                }
            }
        }

        recycler_view_record.adapter = recordAdapter
        // The record list starts empty until fillUI replaces it with doll_progress.list.
        recordAdapter?.setNewData(mutableList)

        // Subscribes this activity to the event bus so onStickyEvent receives EventCode posts.
        registerEvent()

        // Pull-to-refresh reloads everything, and getPoolIndex ends the refresh on both success
        // and error.
        frame_refresh.setOnRefreshListener { initData() }
    }

    override fun initData() {
        getPoolIndex()
    }

    private fun getPoolIndex() {
        // Asks for page 0 with 50 entries per page.
        RetrofitHelper.getInstance()
            .getPoolIndex(hashMapOf("page" to "0","per_page" to "50"))
            .subscribe(object : BaseSubscriber<PoolInfo>() {
                override fun success(result: BaseResult<PoolInfo>) {
                    fillUI(result.data)
                    frame_refresh.finishRefresh()
                }

                override fun error(errormsg: String) {
                    frame_refresh.finishRefresh()
                    toast(errormsg)
                }
            })
    }

    /**
     * Fills the header numbers from the nullable sections of PoolInfo. A missing section prints as
     * "null", because Kotlin string templates render null that way.
     */
    fun fillUI(data: PoolInfo) {
        tv_reward.text = "${data.pool?.quantity}"
        tv_reward_total.text = "${data.pool?.amount}"
        tv_yesterday.text = "${data.user_pool?.yesterday}"
        tv_total.text = "${data.user_pool?.amount}"
        // The tip counts the remaining slots out of three, so with two dolls it reads one more.
        // user_doll must be non-null here, otherwise !! throws before either list is updated.
        tv_tip.text = "您最多还可再增养${3-data.user_doll!!.size}只玩偶"
        tv_son.text = "${data.progress?.my}"
        tv_grandson.text = "${data.progress?.child}"
        tv_doll_count.text = "${data.doll_progress?.sell}"
        tv_doll_total.text = "${data.doll_progress?.amount}"
        // The placeholder must be appended before setNewData below so that it becomes the last
        // position. This also changes data.user_doll itself.
        data.user_doll.add(PrizePool())
        // The record list is replaced only when doll_progress and its list are both present;
        // otherwise the previous records stay.
        data.doll_progress?.list?.run {
            recordAdapter?.setNewData(this)
        }
        mAdapter?.setNewData(data.user_doll)
    }

    private var mAdapter: AbsBaseListAdapter<PrizePool>? = null

    /**
     * Returns a two-column grid, which fits the declared type because GridLayoutManager extends
     * LinearLayoutManager.
     */
    fun layoutManager(): LinearLayoutManager {
        return GridLayoutManager(mContext,2)
    }

    private var recordAdapter: AbsBaseListAdapter<RecordInfo>? = null
    private var mutableList: MutableList<RecordInfo> = ArrayList()

    internal fun startMall() {
        ActivityUtils.startActivity(Intent(mContext, MallActivity::class.java))
    }

    /**
     * Runs on the main thread so initData can touch views. Only "CODE_MALL" events trigger a
     * reload, and others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStickyEvent(event: EventCode) {
        if (event.type == "CODE_MALL") {
           initData()
        }
    }


}

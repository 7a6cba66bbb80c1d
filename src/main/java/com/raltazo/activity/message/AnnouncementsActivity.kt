/*
 * Lists the announcements for one sport id, with a top-right button to publish a new one. The id
 * comes from the launching intent in configPage and is sent with each page request through
 * extraParams. A sticky EventBus event reloads the list after a publish.
 */
package com.raltazo.activity.message

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListActivity
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.team.AnnouncementListBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.goActivity
import com.raltazo.utils.kotlin.load
import com.raltazo.utils.kotlin.timeToYMD
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable

class AnnouncementsActivity : AbsBaseListActivity<AnnouncementListBean>() {
    /**
     * This stays empty when the intent carries no extras, and an empty sport_id is then sent.
     */
    var sportId = ""

    override fun configPage(savedInstanceState: Bundle?) {
        setTitle("公告")
        registerEvent()
        val extras = this.intent.extras
        if (extras != null)
            // If extras exist but this key is missing, the !! throws a NullPointerException and
            // the screen fails to open.
            sportId = extras.getString("BUNDLE_KEY_MEMBER_ID")!!
        setupRightImageButton(
            R.mipmap.ic_publish_announcement,
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    val bundle = Bundle()
                    // The publish screen receives the same sport id under the same key, so both
                    // screens refer to one id.
                    bundle.putString("BUNDLE_KEY_MEMBER_ID", sportId)
                    goActivity(this@AnnouncementsActivity, PublishAnnouncementActivity::class.java, bundle)
                }
            }
        )
    }

    override fun extraParams(): HashMap<String, String> {
        // These pairs go with each page request, next to the paging info from getPageInf.
        return hashMapOf("sport_id" to sportId)
    }

    override fun onBind(vh: BaseViewHolder, data: AnnouncementListBean) {
        val ivImage = vh.getView<ImageView>(R.id.iv_announcement_image)
        ivImage.load(data.user.avatar)

        val tvSubject = vh.getView<TextView>(R.id.tv_announcement_subject)
        tvSubject.text = "发布人" + data.user.name

        val tvContent = vh.getView<TextView>(R.id.tv_announcement_content)
        tvContent.text = data.content

        val tvDate = vh.getView<TextView>(R.id.tv_announcement_date)
        // add_time is shown as a year-month-day string through the timeToYMD extension.
        tvDate.text = data.add_time.timeToYMD()
    }

    override fun getWorkerObservable(): Observable<BaseResult<List<AnnouncementListBean>>> {
        return RetrofitHelper.getInstance().getAnnouncementList(getPageInf())
    }

    /**
     * Because the subscription is sticky, an event posted before this screen registers is still
     * delivered once registration happens, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onStickyEvent(event: EventCode) {
        // Only this event type triggers a reload. Any other EventCode is ignored.
        if (event.type == "CODE_RELOAD_ANNOUNCEMENT") {
            reload()
        }
    }

    override fun listLayoutId(): Int {
        return R.layout.it_announcement
    }

    override fun onItemClick(data: AnnouncementListBean, view: View) {
    }
}

/*
 * Shows the settings screen as a column of text entries that all share this activity as their
 * click listener. onClick picks the action by view id: most entries open another screen, the
 * update entry only shows a toast, and the agreement and privacy entries both open
 * AgreementActivity with different extras. Logout shows a toast, posts a TabEvent(0) on the
 * default EventBus and closes this screen.
 */
package com.raltazo.activity.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.settings.AboutUsActivity
import com.raltazo.activity.settings.FeedbackActivity
import com.raltazo.activity.settings.GuideActivity
import com.raltazo.activity.settings.IllegalReportActivity
import com.raltazo.entity.event.TabEvent
import com.raltazo.utils.kotlin.goActivity
import com.raltazo.utils.kotlin.toast

import org.greenrobot.eventbus.EventBus

class SettingsActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutResId() = R.layout.ac_settings

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle(R.string.settings)
        // Registering the activity itself for every entry routes all taps through the single
        // onClick dispatcher below.
        findViewById<TextView>(R.id.tv_settings_about_us).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_settings_feedback).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_settings_guide).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_settings_logout).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_settings_illegal_report).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_settings_update).setOnClickListener(this)
        findViewById<TextView>(R.id.text_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.text_privacy).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_settings_update).apply {
            // The label appends the installed version name from AppUtils, so a version of 1.2
            // would read "版本更新 (1.2)".
            text = "版本更新" + " (" + AppUtils.getAppVersionName() + ")"
        }
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        // A null view or an id matching no branch falls through the when and does nothing.
        when (v?.id) {
            com.raltazo.game.R.id.tv_settings_about_us -> {
                goActivity(AboutUsActivity::class.java)
            }
            com.raltazo.game.R.id.tv_settings_feedback -> {
                goActivity(FeedbackActivity::class.java)
            }
            com.raltazo.game.R.id.tv_settings_guide -> {
                goActivity(GuideActivity::class.java)
            }
            com.raltazo.game.R.id.tv_settings_logout -> {
                // Logout here consists only of this toast, the event post and finish; any listener
                // for TabEvent(0) on the default bus reacts once the event is posted.
                toast(R.string.log_out)
                EventBus.getDefault().post(TabEvent(0))
                finish()
            }
            com.raltazo.game.R.id.tv_settings_illegal_report -> {
                goActivity(IllegalReportActivity::class.java)
            }
            com.raltazo.game.R.id.tv_settings_update -> {
                // No version check is made; tapping the entry only shows the app_update string.
                toast(R.string.app_update)
            }
            com.raltazo.game.R.id.text_agreement -> {
                // Both legal entries put "TYPE", and only the privacy entry adds KEY_INTENT
                // "PRIVACY", so that extra is the only thing that tells the two launches apart.
                val intent = Intent(mContext, AgreementActivity::class.java)
                intent.putExtra("TYPE", "TYPE")
                ActivityUtils.startActivity(intent)
            }
            com.raltazo.game.R.id.text_privacy -> {
                val intent = Intent(mContext, AgreementActivity::class.java)
                intent.putExtra("KEY_INTENT", "PRIVACY")
                intent.putExtra("TYPE", "TYPE")
                ActivityUtils.startActivity(intent)
            }
        }
    }

}

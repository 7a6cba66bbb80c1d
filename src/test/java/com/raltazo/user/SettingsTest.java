/*
 * Covers what the settings screen does for the logged-in user: logout, the forced logout when the
 * server refuses a session, the text pages loaded from the server, and sending feedback and an
 * illegal-use report with a picture. mine selects the Mine tab and returns its fragment view once
 * the name is loaded. page taps an entry, waits for its content and returns the title and content
 * joined by a colon. addPicture lays out an image grid, taps its last cell, picks a picture and
 * waits until the grid holds two items.
 */
package com.raltazo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.AppTestCase;
import com.raltazo.R;
import com.raltazo.activity.MainActivity;
import com.raltazo.activity.settings.FeedbackActivity;
import com.raltazo.activity.settings.IllegalReportActivity;
import com.raltazo.activity.user.AgreementActivity;
import com.raltazo.activity.user.LoginActivity;
import com.raltazo.activity.user.SettingsActivity;
import com.raltazo.utils.UserUtil;
import com.raltazo.utils.kotlin.SPFUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends AppTestCase {

    private static View mine(MainActivity main) {
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("mine");
        // A logged-in user is let onto Mine instead of being sent back to Home.
        assertEquals("mine", tabs.getCurrentTabTag());
        waitFor("the Mine tab", () -> {
            Fragment panel = main.getSupportFragmentManager().findFragmentByTag("mine");
            return panel != null && ((TextView) panel.requireView().findViewById(R.id.tv_mine_username)).length() > 0;
        });
        return main.getSupportFragmentManager().findFragmentByTag("mine").requireView();
    }

    @Test
    public void logoutAndARefusedLoginClearTheUserAndReturnToTheHomeTab() {
        grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        login("13800060003");
        MainActivity main = start(new Intent(app, MainActivity.class));
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals("U13800060003", ((TextView) mine(main).findViewById(R.id.tv_mine_username)).getText().toString());

        tap(main.findViewById(R.id.tv_mine_settings));
        SettingsActivity settings = startNext();
        tap(settings.findViewById(R.id.tv_settings_logout));
        // Logout toasts, finishes settings and clears the login but keeps the mobile, which then
        // prefills the login page.
        assertEquals("退出登录", lastToast());
        assertTrue(settings.isFinishing());
        assertFalse(UserUtil.hasLogin(app));
        assertEquals("13800060003", UserUtil.getMobile(app));
        // The tabs fall back to Home; choosing Mine again stays on Home and opens the login page
        // instead.
        assertEquals("home", tabs.getCurrentTabTag());
        tabs.setCurrentTabByTag("mine");
        assertEquals("home", tabs.getCurrentTabTag());
        LoginActivity gate = startNext();
        assertEquals("13800060003", ((TextView) gate.findViewById(R.id.edit_mobile)).getText().toString());

        // The server no longer knows the stored session: its "401" logs the user out alike.
        login("13800060003");
        View panel = mine(main);
        // commit writes before returning, so the token is replaced before the refresh below
        // starts.
        app.getSharedPreferences(SPFUtil.FILE, Context.MODE_PRIVATE).edit()
                .putString(SPFUtil.KEY_ACCESS_TOKEN, "ended").commit();
        pullToRefresh(panel.findViewById(R.id.frame_refresh));
        // The refusal clears the login with the please-log-in toast and sends the tabs back to
        // Home, as a logout does.
        waitFor("the server's refusal", () -> !UserUtil.hasLogin(app));
        assertEquals("请先登录", lastToast());
        assertEquals("home", tabs.getCurrentTabTag());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens a settings entry and waits for the text its screen loads from config/info. */
    private static String page(SettingsActivity settings, int entry, int content) {
        tap(settings.findViewById(entry));
        android.app.Activity screen = startNext();
        // Polls for non-empty content, since the text arrives from the server after the screen
        // starts.
        waitFor("the page's text", () -> ((TextView) screen.findViewById(content)).length() > 0);
        return text(screen, com.raltazo.game.R.id.text_title) + ":" + text(screen, content);
    }

    /** Adds one picture through the form's image grid (ImagesUploadUtil) and waits for its upload. */
    private static void addPicture(android.app.Activity form, RecyclerView grid) {
        // The grid is measured and laid out at 480 by 800 so its holders exist; the last holder is
        // tapped, and the upload counts as done when the adapter reaches two items.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        tap(grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView);
        pickPicture(form);
        waitFor("the upload", () -> grid.getAdapter().getItemCount() == 2);
    }

    @Test
    public void settingsEntriesShowTheServersTextsAndSendFeedbackAndReports() {
        Application app = RuntimeEnvironment.getApplication();
        login("13800060006");
        SettingsActivity settings = start(new Intent(app, SettingsActivity.class));
        // Each result begins with the page title, a colon and the start of its content, as page
        // joins them.
        assertTrue(page(settings, R.id.tv_settings_about_us, R.id.tv_content).startsWith("关于我们:关于我们"));
        assertTrue(page(settings, R.id.tv_settings_guide, R.id.tv_content).startsWith("新手指引:新手引导"));
        assertTrue(page(settings, R.id.text_agreement, R.id.text_content).startsWith("用户协议:用户协议"));
        tap(settings.findViewById(R.id.text_privacy));
        AgreementActivity privacy = startNext();
        waitFor("the privacy policy", () -> text(privacy, R.id.text_content).contains("不会向第三方出售"));
        assertEquals("隐私政策", text(privacy, R.id.text_title));
        // Opened from settings, the privacy page hides its confirm button, unlike the copy reached
        // from login.
        assertEquals(View.GONE, privacy.findViewById(R.id.bt_confirm).getVisibility());

        tap(settings.findViewById(R.id.tv_settings_feedback));
        FeedbackActivity feedback = startNext();
        addPicture(feedback, feedback.findViewById(R.id.rv_feedback_images));
        // A picture without a description is refused with the enter-content toast, and the form
        // stays open.
        tap(feedback.findViewById(R.id.btn_feedback_submit));
        waitFor("the server's answer", () -> "请输入内容".equals(lastToast()));
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.et_feedback_desc)).setText("报名后群聊没有消息");
        ((EditText) feedback.findViewById(R.id.et_feedback_contact)).setText("13800060006");
        // With a description and contact filled, submit finishes the form with a success toast.
        tap(feedback.findViewById(R.id.btn_feedback_submit));
        waitFor("the feedback", feedback::isFinishing);
        assertEquals("反馈提交成功", lastToast());

        tap(settings.findViewById(R.id.tv_settings_illegal_report));
        IllegalReportActivity report = startNext();
        ((EditText) report.findViewById(R.id.et_report_user)).setText("U13800060003");
        ((EditText) report.findViewById(R.id.et_report_desc)).setText("比赛中使用外挂");
        addPicture(report, report.findViewById(R.id.rv_report_image));
        // The report needs a reported user, a description and a picture before its submit finishes
        // the screen.
        tap(report.findViewById(R.id.btn_report_submit));
        waitFor("the report", report::isFinishing);
        assertEquals("举报成功", lastToast());
    }
}

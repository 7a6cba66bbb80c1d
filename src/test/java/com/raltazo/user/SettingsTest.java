package com.raltazo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raltazo.AppTestCase;
import com.raltazo.R;
import com.raltazo.activity.MainActivity;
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
        assertEquals("mine", tabs.getCurrentTabTag());
        waitFor("the Mine tab", () -> {
            Fragment panel = main.getSupportFragmentManager().findFragmentByTag("mine");
            return panel != null && ((TextView) panel.requireView().findViewById(R.id.tv_mine_username)).length() > 0;
        });
        return main.getSupportFragmentManager().findFragmentByTag("mine").requireView();
    }

    /** Drags the pull-to-refresh layout down, as a finger does. */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 60; y <= 620; y += 40)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 620, 0));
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
        assertEquals("退出登录", lastToast());
        assertTrue(settings.isFinishing());
        assertFalse(UserUtil.hasLogin(app));
        assertEquals("13800060003", UserUtil.getMobile(app));
        assertEquals("home", tabs.getCurrentTabTag());
        tabs.setCurrentTabByTag("mine");
        assertEquals("home", tabs.getCurrentTabTag());
        LoginActivity gate = startNext();
        assertEquals("13800060003", ((TextView) gate.findViewById(R.id.edit_mobile)).getText().toString());

        // The server no longer knows the stored session: its "401" logs the user out alike.
        login("13800060003");
        View panel = mine(main);
        app.getSharedPreferences(SPFUtil.FILE, Context.MODE_PRIVATE).edit()
                .putString(SPFUtil.KEY_ACCESS_TOKEN, "ended").commit();
        pull(panel.findViewById(R.id.frame_refresh));
        waitFor("the server's refusal", () -> !UserUtil.hasLogin(app));
        assertEquals("请先登录", lastToast());
        assertEquals("home", tabs.getCurrentTabTag());
    }
}

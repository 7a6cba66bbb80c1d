/*
 * Checks three viewer screens: the picture watcher opened from a team's pictures, the share dialog
 * on a match's details, and the web screen with its title and back handling. The web case drives
 * Robolectric's ShadowWebView, feeding it a title and history entries in place of real page loads.
 */
package com.raltazo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.R;
import com.raltazo.activity.WebActivity;
import com.raltazo.activity.home.GameDetailActivity;
import com.raltazo.activity.team.TeamDetailActivity;
import com.raltazo.activity.watcher.WatcherActivity;
import com.raltazo.views.watcher.ImageWatcher;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class ViewersTest extends HomeCase {

    @Test
    public void watcherOpensOnTheTappedPicturePagesAndCloses() {
        // The team screen takes its id through KEY_INTENT and shows two pictures for team 1.
        TeamDetailActivity team = start(new Intent(app(), TeamDetailActivity.class).putExtra("KEY_INTENT", "1"));
        RecyclerView pictures = team.findViewById(com.raltazo.game.R.id.recycler_view);
        waitFor("the team's pictures", () -> pictures.getChildCount() == 2);
        // Tapping the second picture opens the watcher on page index 1, so the counter reads 2/2.
        pictures.getChildAt(1).performClick();
        WatcherActivity a = startNext();
        ImageWatcher watcher = a.findViewById(R.id.image_watcher);
        waitFor("the watcher", () -> watcher.getVisibility() == View.VISIBLE);
        androidx.viewpager.widget.ViewPager pages = (androidx.viewpager.widget.ViewPager) watcher.getChildAt(0);
        TextView index = (TextView) watcher.getChildAt(1);
        assertEquals(1, pages.getCurrentItem());
        assertEquals("2/2", index.getText().toString());
        // setCurrentItem updates the counter at once, giving 1/2 for index 0.
        pages.setCurrentItem(0);
        assertEquals("1/2", index.getText().toString());
        // A single back both hides the watcher and finishes the activity.
        a.onBackPressed();
        assertEquals(View.GONE, watcher.getVisibility());
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareChoicesEndInTheAppsOwnPaths() {
        login("13800070011");
        GameDetailActivity a = start(intent(GameDetailActivity.class, "3", "1"));
        View share = a.findViewById(com.raltazo.game.R.id.image_right);
        waitFor("the share button", () -> share.getVisibility() == View.VISIBLE);
        share.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // This share choice needs an app that is not installed here, so it ends in a toast and the
        // dialog closes.
        d.findViewById(R.id.text_wx).performClick();
        waitForToast("您还没有安装微信");
        assertFalse(d.isShowing());
    }

    @Test
    public void webActivityShowsThePageAndItsTitleAndBackGoesBack() {
        // With KEY_TITLE set to true, the title bar is shown and takes the title the chrome client
        // receives.
        WebActivity a = start(new Intent(app(), WebActivity.class)
                .putExtra("KEY_URL", "http://app.example/help").putExtra("KEY_TITLE", true));
        WebView web = a.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://app.example/help", shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onReceivedTitle(web, "帮助中心");
        assertEquals("帮助中心", text(a, com.raltazo.game.R.id.text_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.frame_title).getVisibility());

        // Two history entries let the back button step the page back once instead of finishing the
        // screen.
        shadow.pushEntryToHistory("http://app.example/help");
        shadow.pushEntryToHistory("http://app.example/help/2");
        a.findViewById(R.id.image_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(a.isFinishing());
        // After that step, the key back finishes the screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}

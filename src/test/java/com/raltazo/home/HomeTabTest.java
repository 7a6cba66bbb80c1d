/*
 * Drives the home tab's two match pages, one for matches open to sign-up and one for reservable
 * ones, against the server's seeded matches. The tests read each page's rows through its adapter
 * and tap the banner, game strip, filter popup and rows. They follow where the taps lead through
 * the intents the app asks for. One test grows the server's match list past a page to exercise
 * paging after a failed load and the reuse of rows. Another checks that the pages still filter and
 * refresh after the activity is recreated.
 */
package com.raltazo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.raltazo.AppTestCase;
import com.raltazo.R;
import com.raltazo.activity.MainActivity;
import com.raltazo.activity.home.GameDetailActivity;
import com.raltazo.activity.home.GameReserveActivity;
import com.raltazo.entity.home.MatchInfo;
import com.raltazo.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeTabTest extends HomeCase {

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object m : data(list)) out.add(((MatchInfo) m).getName());
        return out;
    }

    /**
     * Sends a down, five evenly spaced moves ten milliseconds apart and an up, all at x 100; from
     * 200 to 800 the moves land at 320, 440, 560, 680 and 800.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void homeTabListsFiltersAndOpensTheServersMatches() {
        login("13800070006");
        MainActivity main = start(new Intent(app(), MainActivity.class));
        // The home fragment is the first one in the activity's manager. Its child manager holds
        // the pages in order: index 0 for sign-up, index 1 for reservable matches.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        List<Fragment> pages = home.getChildFragmentManager().getFragments();
        RecyclerView signing = pages.get(0).getView().findViewById(com.raltazo.game.R.id.recycler_view);
        RecyclerView reservable = pages.get(1).getView().findViewById(com.raltazo.game.R.id.recycler_view);
        // Each page loads on its own, so one wait covers both lists.
        waitFor("both lists", () -> data(signing).size() == 3 && data(reservable).size() == 3);
        assertEquals(List.of("王者荣耀周末单人赛", "和平精英战队联赛", "和平精英单人挑战"), names(signing));
        assertEquals(List.of("英雄联盟新春杯", "王者荣耀战队挑战赛", "英雄联盟周末杯"), names(reservable));
        // Adapter data can arrive before any row is laid out, so the row checks wait for a child
        // view.
        waitFor("the rows", () -> signing.getChildCount() > 0);
        View row = signing.getChildAt(0);
        assertEquals("门票：王者荣耀单人赛门票/通用赛事门票", text(row, R.id.text_ticket));
        assertEquals("奖励：500赏金", text(row, com.raltazo.game.R.id.text_rewards));

        // the banner: a signing-up match opens its details, a reservable one ("2") the reserve screen
        ViewPager banner = (ViewPager) ((ViewGroup) home.getView().findViewById(R.id.banner_view)).getChildAt(0);
        // The banner's pager is the first child of the banner view, and it needs its adapter and
        // at least two page views before pages 0 and 1 can be clicked.
        waitFor("the banner", () -> banner.getAdapter() != null && banner.getChildCount() >= 2);
        assertEquals(3, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        Intent detail = nextIntent();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("KEY_INTENT"));
        assertEquals("1", detail.getStringExtra("TYPE"));
        banner.getChildAt(1).performClick();
        Intent reserve = nextIntent();
        assertEquals(GameReserveActivity.class.getName(), reserve.getComponent().getClassName());
        assertEquals("3", reserve.getStringExtra("KEY_INTENT"));

        // the game strip filters both pages
        RecyclerView games = home.getView().findViewById(com.raltazo.game.R.id.recycler_view);
        // Row 1 of the game strip picks one game; the sign-up page keeps two of its matches and
        // the reservable page has none.
        clickRow(games, 1);
        waitFor("the game's matches", () -> data(signing).size() == 2 && data(reservable).isEmpty());
        assertEquals(List.of("和平精英战队联赛", "和平精英单人挑战"), names(signing));

        // the popup narrows the shown page to personal matches
        home.getView().findViewById(R.id.text_all).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.text_tab2).performClick();
        assertEquals("个人赛", text(home.getView(), R.id.text_all));
        // The same page's list is looked up again. It keeps the game already picked, so the
        // personal filter leaves one match.
        RecyclerView personal = pages.get(0).getView().findViewById(com.raltazo.game.R.id.recycler_view);
        waitFor("personal matches", () -> names(personal).equals(List.of("和平精英单人挑战")));
        // Choosing an entry also closes the popup.
        assertTrue(!popup.isShowing());

        // pull to refresh reloads the page and the spinner stops when it is back
        View refresh = home.getView().findViewById(com.raltazo.game.R.id.frame_refresh);
        // The pull header is the refresh frame's first child and stays visible while the reload
        // runs.
        TextView header = (TextView) ((ViewGroup) refresh).getChildAt(0);
        drag(refresh, 200, 800);
        waitFor("the refresh to end", () -> header.getVisibility() != View.VISIBLE);
        // The reload keeps both the game and the personal filter.
        assertEquals(List.of("和平精英单人挑战"), names(personal));

        // a logged-in tap on a row opens that match
        clickRow(personal, 0);
        Intent opened = nextIntent();
        assertEquals(GameDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("KEY_INTENT"));
        assertEquals("1", opened.getStringExtra("TYPE"));
    }

    /**
     * Looks the page up afresh on each call, so after a recreate it finds the new fragments'
     * lists.
     */
    private static RecyclerView page(HomeFragment home, int index) {
        return home.getChildFragmentManager().getFragments().get(index).getView().findViewById(com.raltazo.game.R.id.recycler_view);
    }

    /** Drags the list a step at a time (rows leave and are reused as they go) until it can go no further. */
    private static void scrollToEnd(RecyclerView list, int direction) {
        // Each poll scrolls 300 pixels in the given direction (1 down, -1 up) and succeeds once
        // the list cannot move further that way.
        waitFor("the list's end", () -> {
            list.scrollBy(0, direction * 300);
            return !list.canScrollVertically(direction);
        });
    }

    /** The backend replacement's matches: a test adds its own to have more than a page, and takes them out. */
    @SuppressWarnings("unchecked")
    private static List<Object> sports() throws Exception {
        // AppTestCase keeps the server in a private static field, so it is read with a null
        // receiver before its seed's sports list is reached.
        Field server = AppTestCase.class.getDeclaredField("server");
        server.setAccessible(true);
        return (List<Object>) field(field(server.get(null), "seed"), "sports");
    }

    @Test
    public void aFailedPageIsAskedAgainAndReusedRowsDropTheLabelsOfTheirLastMatch() throws Exception {
        login("13800240001");
        List<Object> added = new ArrayList<>();
        // Ten extra matches of game 1, type 1 and status 1, with ids 241 to 250, take the sign-up
        // list past its first page.
        for (int i = 1; i <= 10; i++)
            added.add(new Gson().fromJson("{id: " + (240 + i) + ", game_id: 1, type: 1, zone: 1, status: 1, name: '加赛" + i + "'}",
                    Class.forName("stubserver.Matches$Sport")));
        sports().addAll(added);
        try {
            MainActivity main = start(new Intent(app(), MainActivity.class));
            HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
            RecyclerView signing = page(home, 0);
            // The first page holds ten of the thirteen matches: three seeded and ten added.
            waitFor("the first page", () -> data(signing).size() == 10);

            // the next page fails; the next scroll asks for it again and shows it
            offline(true);
            scrollToEnd(signing, 1);
            waitForToast("网络连接失败");
            offline(false);
            // Going back up and then down again reaches the end anew, which asks again for the
            // page that failed.
            scrollToEnd(signing, -1);
            scrollToEnd(signing, 1);
            waitFor("the rest of the matches", () -> data(signing).size() == 13);
            // The tenth added match comes last, at position 12, and the ninth sits at 11.
            assertEquals("加赛10", ((MatchInfo) data(signing).get(12)).getName());

            // a row that showed tickets and an award, reused for a match with neither
            scrollToEnd(signing, -1);
            // Back at the top, holder 0 is bound to a match that shows an award.
            RecyclerView.ViewHolder first = signing.findViewHolderForAdapterPosition(0);
            assertEquals("奖励：500赏金", text(first.itemView, com.raltazo.game.R.id.text_rewards));
            ((MatchInfo) data(signing).get(11)).setTickets(null);
            ((RecyclerView.Adapter<RecyclerView.ViewHolder>) signing.getAdapter()).onBindViewHolder(first, 11);
            // Binding holder 0 straight to position 11, whose tickets were just removed, must
            // clear the ticket and award texts left from position 0.
            assertEquals("加赛9", text(first.itemView, com.raltazo.game.R.id.text_name));
            assertEquals("", text(first.itemView, R.id.text_ticket));
            assertEquals("", text(first.itemView, com.raltazo.game.R.id.text_rewards));
        } finally {
            // Once awaitQuiet returns, the added matches are taken out of the server's list
            // whether or not the test passed, so later tests see only the seeded ones.
            awaitQuiet();
            sports().removeAll(added);
        }
    }

    @Test
    public void afterARecreateTheShownPagesFilterAndRefresh() {
        login("13800240002");
        // A controller is used so the same activity can be recreated; setup takes it through
        // create, start and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        waitFor("the list", () -> data(page((HomeFragment) main.get().getSupportFragmentManager().getFragments().get(0), 0)).size() == 3);
        // Recreating replaces the activity and its fragments, so everything below is looked up
        // again from main.get().
        main.recreate();
        HomeFragment home = (HomeFragment) main.get().getSupportFragmentManager().getFragments().get(0);
        RecyclerView signing = page(home, 0);
        waitFor("the restored list", () -> data(signing).size() == 3);

        home.getView().findViewById(R.id.text_all).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.text_tab2).performClick();
        // No game is picked after the recreate, so the personal filter leaves two of the three
        // matches.
        waitFor("personal matches", () -> names(signing).equals(List.of("王者荣耀周末单人赛", "和平精英单人挑战")));

        View refresh = home.getView().findViewById(com.raltazo.game.R.id.frame_refresh);
        TextView header = (TextView) ((ViewGroup) refresh).getChildAt(0);
        // The refresh must also end on the recreated fragment.
        drag(refresh, 200, 800);
        waitFor("the refresh to end", () -> header.getVisibility() != View.VISIBLE);
    }
}

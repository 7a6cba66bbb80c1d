/*
 * Checks the Mine tab after a login made with the shared login helper: the server's user data it
 * shows, the screen each entry opens, and paged and reward lists, including while the network is
 * off. mineTab opens MainActivity on the Mine tab and polls until the fragment's user name is
 * filled. row scrolls a RecyclerView and polls until a holder exists for a position, and text
 * reads a TextView by id. Each offline(true) is followed by offline(false) within the same test,
 * and toasts are read through lastToast after each step.
 */
package com.raltazo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.AppTestCase;
import com.raltazo.R;
import com.raltazo.activity.MainActivity;
import com.raltazo.activity.home.WelfareActivity;
import com.raltazo.activity.mall.MallActivity;
import com.raltazo.activity.mall.PoolActivity;
import com.raltazo.activity.member.MemberActivity;
import com.raltazo.activity.mine.LegionListActivity;
import com.raltazo.activity.user.SettingsActivity;
import com.raltazo.activity.user.SignUpRecordsListActivity;
import com.raltazo.activity.user.UserHomeActivity;
import com.raltazo.activity.user.UserRewardsActivity;
import com.raltazo.activity.wallet.MarketingActivity;
import com.raltazo.activity.wallet.PropertyFlowActivity;
import com.raltazo.activity.wallet.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends AppTestCase {

    @Test
    public void mineTabShowsTheServersUserAndEachEntryOpensItsScreen() throws Exception {
        grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        // login returns the new user's id as a string; the panel then shows U followed by the
        // mobile, zero counts and zero balances.
        String id = login("13800060005");
        View p = mineTab(app);
        assertEquals("U13800060005", text(p, R.id.tv_mine_username));
        // The shown ID is the numeric id plus 100000: id 7 reads "ID: 100007".
        assertEquals("ID: " + (100000 + Integer.parseInt(id)), text(p, R.id.tv_mine_user_id));
        assertEquals("0", text(p, R.id.text_count_join));
        assertEquals("0", text(p, R.id.text_count_win));
        for (int money : new int[]{R.id.tv_mine_bonus, R.id.tv_mine_credits, R.id.tv_mine_coins, R.id.tv_mine_diamond})
            assertEquals("0.00", text(p, money));
        assertEquals(View.GONE, p.findViewById(R.id.tv_mine_support).getVisibility());

        // Each pair maps a clickable view on the panel to the activity it must start; the user
        // info card and the account binding entry both lead to UserHomeActivity.
        Object[][] entries = {
                {R.id.cp_simple_user_inf, UserHomeActivity.class}, {R.id.image_member, MemberActivity.class},
                {R.id.iv_pool, PoolActivity.class}, {R.id.tv_mine_sign_up_records, SignUpRecordsListActivity.class},
                {R.id.tv_mine_my_clan, LegionListActivity.class}, {R.id.tv_mine_settings, SettingsActivity.class},
                {R.id.tv_mine_wallet, WalletActivity.class}, {R.id.ll_mine_property_section, PropertyFlowActivity.class},
                {R.id.tv_mine_marketing_center, MarketingActivity.class}, {R.id.tv_mine_rewards, UserRewardsActivity.class},
                {R.id.tv_mine_mall, MallActivity.class}, {R.id.tv_mine_account_binding, UserHomeActivity.class}};
        for (Object[] entry : entries) {
            tap(p.findViewById((Integer) entry[0]));
            // Peeking leaves each intent in the queue; each check compares the newest intent with
            // the entry just tapped.
            Intent next = shadowOf(app).peekNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
        }
        // The account binding entry was tapped last, and the UserHomeActivity it requested is the
        // one started here.
        UserHomeActivity binding = startNext();
        TextView name = binding.findViewById(R.id.tv_mine_username);
        waitFor("the home page", () -> name.length() > 0);
        assertEquals("U13800060005", name.getText().toString());

        // Clears the queued intents, so the null check below sees only what the squad tap starts.
        shadowOf(app).clearNextStartedActivities();
        tap(p.findViewById(R.id.tv_mine_my_squad));
        // A user in no squad gets a toast and no new screen.
        assertEquals("你尚未加入战队", lastToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With no network, the app is left before the Mine tab's user info fails.
        offline(true);
        // The tab is selected and its fragment transaction run at once; the activity is then torn
        // down, and awaitQuiet lets the failing request settle before the network returns.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabHost) left.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("mine");
        left.get().getSupportFragmentManager().executePendingTransactions();
        left.pause().stop().destroy();
        awaitQuiet();
        offline(false);
    }

    @Test
    public void signUpRecordsPageByTenAndRewardsListWhatTheUserGot() throws Exception {
        grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        login("13800060020");
        View p = mineTab(app);
        tap(p.findViewById(R.id.tv_mine_sign_up_records));
        SignUpRecordsListActivity records = startNext();
        RecyclerView list = records.findViewById(R.id.rv_base_list);
        // The first page holds exactly ten rows, the newest first.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("报名记录", ((TextView) records.findViewById(com.raltazo.game.R.id.text_title)).getText().toString());
        View first = row(list, 0);
        assertEquals("王者荣耀往期赛第11期", text(first, R.id.tv_sign_up_subject));
        assertEquals("2026-11-11 12:00:00", text(first, R.id.tv_sign_up_date_time));
        assertEquals("进行中", text(first, R.id.tv_sign_up_status));
        // A load-more that fails with no network ends, and the retry asks for the same page.
        offline(true);
        // Scrolling far past the end asks for the next page.
        list.scrollBy(0, 100000);
        waitFor("the failure", () -> "网络连接失败".equals(lastToast()));
        offline(false);
        // Scrolling back a little and then down again triggers load-more anew; the second page
        // adds one row, the oldest entry, for eleven in all.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 11);
        assertEquals("王者荣耀往期赛第1期", text(row(list, 10), R.id.tv_sign_up_subject));
        assertEquals("已结束", text(row(list, 10), R.id.tv_sign_up_status));
        // A refresh that fails keeps the rows shown, and the next load-more asks for none of them again.
        list.scrollBy(0, -100000);
        // Without the reset, lastToast would still hold the earlier failure and the poll below
        // would pass at once.
        ShadowToast.reset();
        offline(true);
        pullToRefresh(records.findViewById(R.id.rv_base_list_srl));
        waitFor("the failed refresh", () -> "网络连接失败".equals(lastToast()));
        offline(false);
        list.scrollBy(0, 100000);
        awaitQuiet();
        // Eleven means the load-more after the failed refresh appended no duplicate of page two.
        assertEquals(11, list.getAdapter().getItemCount());

        tap(p.findViewById(R.id.tv_mine_rewards));
        RecyclerView none = ((UserRewardsActivity) startNext()).findViewById(R.id.rv_base_list);
        // With nothing claimed, the rewards list holds one row whose view type is not 0, the empty
        // view; a real reward row is type 0.
        waitFor("the empty view", () -> none.getAdapter().getItemCount() == 1 && none.getAdapter().getItemViewType(0) != 0);
        WelfareActivity welfare = start(new Intent(app, WelfareActivity.class));
        RecyclerView claims = welfare.findViewById(R.id.rv_base_list);
        waitFor("the welfare list", () -> claims.getAdapter().getItemCount() == 6);
        // Claims row 4 of the six welfare rows; the rewards page then lists that single ticket.
        row(claims, 4).performClick();
        waitFor("the claim", () -> "领取成功".equals(lastToast()));
        tap(p.findViewById(R.id.tv_mine_rewards));
        RecyclerView rewards = ((UserRewardsActivity) startNext()).findViewById(R.id.rv_base_list);
        waitFor("the reward", () -> rewards.getAdapter().getItemCount() == 1 && rewards.getAdapter().getItemViewType(0) == 0);
        View got = row(rewards, 0);
        assertEquals("王者荣耀单人赛门票 *1 张", text(got, R.id.tv_rewards_item_changes));
        assertEquals("王者荣耀单人赛门票", text(got, R.id.tv_rewards_item_card_name));
        // Compared with today's date from the JVM clock, so the reward must be dated the day the
        // test runs.
        assertEquals(java.time.LocalDate.now().toString(), text(got, R.id.tv_rewards_date_time));
    }

    /**
     * The one-element array lets the polling lambda hand out the panel view it found; a missing
     * fragment or view counts as not ready.
     */
    private static View mineTab(Application app) {
        MainActivity main = start(new Intent(app, MainActivity.class));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("mine");
        View[] panel = new View[1];
        waitFor("the Mine tab", () -> {
            Fragment mine = main.getSupportFragmentManager().findFragmentByTag("mine");
            panel[0] = mine == null ? null : mine.getView();
            return panel[0] != null && ((TextView) panel[0].findViewById(R.id.tv_mine_username)).length() > 0;
        });
        return panel[0];
    }

    /**
     * The holder is bound only after the scroll is laid out, so the poll repeats until it exists.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Assumes the id names a TextView inside parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

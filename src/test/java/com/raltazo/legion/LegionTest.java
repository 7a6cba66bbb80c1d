/*
 * Robolectric tests drive the legion screens through their views: searching for and creating a
 * legion, applying to join and reviewing applications, editing, upgrading with integral, listing
 * created and joined legions, and booking a recommendation slot for a team. Each test switches
 * users with login and moves between screens by tapping and then taking the next started activity.
 * Because the screens load asynchronously, each test waits on view state. The private helpers at
 * the end chain the common flows; createLegion, for instance, runs fillLegion and then the search
 * screen to learn the new legion's id.
 */
package com.raltazo.legion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.material.tabs.TabLayout;

import com.raltazo.AppTestCase;
import com.raltazo.R;
import com.raltazo.activity.MainActivity;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.activity.team.ApplyDetailActivity;
import com.raltazo.activity.team.LegionDetailActivity;
import com.raltazo.activity.team.LegionSearchActivity;
import com.raltazo.activity.team.TeamApplyActivity;
import com.raltazo.activity.team.TeamCreateActivity;
import com.raltazo.fragment.team.TeamLegionFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

public class LegionTest extends AppTestCase {
    /**
     * The application builds every Intent, and its shadow gives the queue of started activities
     * that lastStarted drains and the latest popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void searchFindsNothingThenCreatesTheLegionFromTheEmptyView() {
        // The empty view's confirm button opens the create screen, which checks the name before
        // the game: confirming with nothing typed asks for the name, and only once a name is typed
        // does the missing game show.
        login("13800090001", "团长九");
        LegionSearchActivity search = start(new Intent(app, LegionSearchActivity.class));
        search(search, "九号军团");
        waitFor("the empty view", () -> search.findViewById(R.id.frame_empty).getVisibility() == View.VISIBLE);
        tap(search, com.raltazo.game.R.id.bt_confirm);
        BaseActivity create = startNext();
        assertEquals("建立军团", text(create, com.raltazo.game.R.id.text_title));
        tap(create, com.raltazo.game.R.id.bt_confirm);
        assertEquals("请输入军团名称", lastToast());
        type(create, R.id.edit_name, "九号军团");
        tap(create, com.raltazo.game.R.id.bt_confirm);
        assertEquals("请选择擅长游戏", lastToast());
        // fillLegion finishes the create screen, which uncovers the search screen still open below
        // it, so the same search runs again there.
        fillLegion(create, "九号军团");

        search(search, "九号军团");
        RecyclerView found = search.findViewById(com.raltazo.game.R.id.recycler_view);
        // Exactly one row shows the new legion is found by its full name; waiting for VISIBLE
        // covers the list replacing the empty view.
        waitFor("the legion in the search", () -> found.getVisibility() == View.VISIBLE && found.getChildCount() == 1);
        assertEquals("九号军团", text(found.getChildAt(0), com.raltazo.game.R.id.text_name));
    }

    @Test
    public void detailsApplyReviewAndEdit() {
        // The captain creates the legion, two other users apply, and the captain refuses one and
        // accepts the other before renaming the legion.
        login("13800090011", "九团长");
        String id = createLegion("九团审核");
        login("13800090012", "九申请甲");
        LegionDetailActivity detail = detail(id);
        assertEquals("九团审核", text(detail, com.raltazo.game.R.id.text_name));
        assertEquals("青铜军团", text(detail, com.raltazo.game.R.id.text_level_name));
        assertEquals("队长：九团长", text(detail, R.id.text_captain));
        assertTrue(text(detail, R.id.text_game).startsWith("擅长游戏："));
        // An applicant does not see the edit entry; the owner does, which the test checks later.
        assertEquals(View.GONE, detail.findViewById(R.id.text_edit).getVisibility());
        apply(detail);
        // After applying, the confirm button of the details screen, still open, changes its text
        // to 已申请, so the state is read without reopening the screen.
        waitFor("the applied state", () -> "已申请".equals(text(detail, com.raltazo.game.R.id.bt_confirm)));
        login("13800090013", "九申请乙");
        apply(detail(id));

        login("13800090011", "九团长");
        // With TYPE 1 the screen lists the join applications sent to the captain's legion, as its
        // title shows.
        Activity list = start(new Intent(app, TeamApplyActivity.class).putExtra("TYPE", 1));
        assertEquals("入团申请", text(list, com.raltazo.game.R.id.text_title));
        RecyclerView rows = list.findViewById(R.id.rv_base_list);
        waitFor("two applications", () -> rows.getChildCount() == 2);
        // review finds each row by the applicant's name, so the order of the rows does not matter;
        // one refusal and one acceptance leave one new member.
        review(rows, "九申请乙", R.id.bt_refuse, "已拒绝");
        review(rows, "九申请甲", com.raltazo.game.R.id.bt_confirm, "已同意");

        LegionDetailActivity mine = detail(id);
        // Two members are the captain plus the one accepted applicant; a new legion counts only
        // its creator, as the 1人 card in the next test shows.
        assertEquals("军团人员 (2个)", text(mine, R.id.text_team_number));
        waitFor("the owner's edit button", () -> mine.findViewById(R.id.text_edit).getVisibility() == View.VISIBLE);
        tap(mine, R.id.text_edit);
        BaseActivity modify = startNext();
        assertEquals("编辑军团", text(modify, com.raltazo.game.R.id.text_title));
        assertEquals("九团审核", text(modify, R.id.edit_name));
        type(modify, R.id.edit_name, "九团改名");
        tap(modify, com.raltazo.game.R.id.bt_confirm);
        // Saving finishes the edit screen; the details screen opened earlier must then reload the
        // new name, and a freshly opened details screen shows the server kept it.
        waitFor("the edit to be saved", modify::isFinishing);
        waitFor("the details to reload", () -> "九团改名".equals(text(mine, com.raltazo.game.R.id.text_name)));
        assertEquals("九团改名", text(detail(id), com.raltazo.game.R.id.text_name));
    }

    @Test
    public void legionPageAndMyLegionsShowTheCreatedAndTheJoinedLegion() {
        // The owner creates 九团之家 and accepts the member, so the member has joined one legion
        // before creating a second.
        login("13800090021", "九团主");
        String joined = createLegion("九团之家");
        login("13800090022", "九团员");
        apply(detail(joined));
        login("13800090021", "九团主");
        Activity list = start(new Intent(app, TeamApplyActivity.class).putExtra("TYPE", 1));
        RecyclerView rows = list.findViewById(R.id.rv_base_list);
        waitFor("the application", () -> rows.getChildCount() == 1);
        review(rows, "九团员", com.raltazo.game.R.id.bt_confirm, "已同意");

        login("13800090022", "九团员");
        MainActivity main = start(new Intent(app, MainActivity.class));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("team");
        // The Team fragment exists only once the tab switch is processed; the legion page is the
        // second tab of its TabLayout.
        waitFor("the Team tab", () -> teamTab(main) != null);
        ((TabLayout) teamTab(main).findViewById(R.id.tab_list)).getTabAt(1).select();
        // legionPage finds the TeamLegionFragment among the Team fragment's children; its list
        // holds the joined and created cards and the legion rows.
        RecyclerView legions = legionPage(main).findViewById(com.raltazo.game.R.id.recycler_view);
        waitFor("the joined card", () -> legions.findViewById(R.id.frame_join) != null
                && "九团之家".equals(text(legions.findViewById(R.id.frame_join), com.raltazo.game.R.id.text_name)));
        // The member owns no legion yet, so the created card stays hidden.
        assertEquals(View.GONE, legions.findViewById(R.id.frame_create).getVisibility());
        // The seeded legion 苍穹军团 is used below to try joining a third legion.
        waitFor("the seeded legion in the list", () -> row(legions, "苍穹军团") != null);
        // The right image opens a popup whose first entry opens the create screen with TYPE 1, the
        // same extra createLegion passes.
        teamTab(main).findViewById(R.id.image_right).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text_tab1).performClick();
        BaseActivity create = startNext();
        assertEquals(1, create.getIntent().getIntExtra("TYPE", 0));
        fillLegion(create, "九团自建");
        // The legion page reloads after the create screen finishes; a new legion counts only its
        // creator, hence 1人.
        waitFor("the created card", () -> legions.findViewById(R.id.frame_create).getVisibility() == View.VISIBLE
                && "九团自建".equals(text(legions.findViewById(R.id.frame_create), com.raltazo.game.R.id.text_name)));
        assertEquals("1人", text(legions.findViewById(R.id.frame_create), R.id.text_number));
        legions.findViewById(R.id.frame_join).performClick();
        // lastStarted drains the queue and returns the intent the joined card fired; its
        // KEY_INTENT is the id that createLegion returned.
        assertEquals(joined, lastStarted().getStringExtra("KEY_INTENT"));
        row(legions, "苍穹军团").performClick();
        // With one created and one joined legion, confirming on a third legion's details is
        // refused with 您已拥有两个军团 and starts nothing, as the null from lastStarted shows.
        tap(startNext(), com.raltazo.game.R.id.bt_confirm);
        waitFor("the rule's message", () -> "您已拥有两个军团".equals(lastToast()));
        assertEquals(null, lastStarted());

        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("mine");
        // The Mine tab's clan entry can be used only once it has a click listener, which is set
        // after the user info loads.
        waitFor("the Mine tab's user info", () -> main.findViewById(com.raltazo.game.R.id.tv_mine_my_clan) != null
                && main.findViewById(com.raltazo.game.R.id.tv_mine_my_clan).hasOnClickListeners());
        main.findViewById(com.raltazo.game.R.id.tv_mine_my_clan).performClick();
        Activity mine = startNext();
        assertEquals("我的军团", text(mine, com.raltazo.game.R.id.text_title));
        waitFor("both cards", () -> "九团自建".equals(text(mine.findViewById(R.id.frame_create), com.raltazo.game.R.id.text_name))
                && "九团之家".equals(text(mine.findViewById(R.id.frame_join), com.raltazo.game.R.id.text_name)));
        // The 我的军团 screen stays open below each details screen, so both cards are tapped from it
        // in turn.
        tap(mine, R.id.frame_join);
        LegionDetailActivity home = startNext();
        waitFor("the joined legion", () -> "九团之家".equals(text(home, com.raltazo.game.R.id.text_name)));
        tap(mine, R.id.frame_create);
        LegionDetailActivity own = startNext();
        waitFor("the own legion", () -> "九团自建".equals(text(own, com.raltazo.game.R.id.text_name)));
    }

    @Test
    public void upgradeIsPaidInIntegralAndTooLittleShowsTheServersMessage() {
        // The phone 13900000001 owns the seeded legion 1, which starts at 白银军团, so its details
        // show the level button.
        login("13900000001", "青龙");
        LegionDetailActivity detail = detail("1");
        waitFor("the owner's level button", () -> detail.findViewById(R.id.text_level).getVisibility() == View.VISIBLE);
        tap(detail, R.id.text_level);
        BaseActivity level = startNext();
        assertEquals("苍穹军团", text(level, com.raltazo.game.R.id.text_name));
        // Level row 3 costs more integral than the owner holds: the server's 积分不足 toast shows, and
        // a fresh details screen still reads 白银军团.
        upgrade(level, 3, 0);
        waitFor("the server's message", () -> "积分不足".equals(lastToast()));
        assertEquals("白银军团", text(detail("1"), com.raltazo.game.R.id.text_level_name));
        // Level row 1 with term row 1 succeeds; the expected text is 有效期至 plus the date six months
        // from today in LocalDate's ISO yyyy-MM-dd form.
        upgrade(level, 1, 1);
        String expiry = "有效期至" + LocalDate.now().plusMonths(6);
        waitFor("the new expiry", () -> expiry.equals(text(level, com.raltazo.game.R.id.text_time)));
        assertEquals("升级成功", lastToast());
        // the seed legion is 白银 already: only the re-opened level screen shows that the details reloaded
        waitFor("the details to reload", () -> {
            // Each check taps the level button and starts a new level screen, so the loop ends
            // once a freshly opened screen shows the new expiry.
            tap(detail, R.id.text_level);
            return expiry.equals(text(startNext(), com.raltazo.game.R.id.text_time));
        });
    }

    @Test
    public void recommendMyTeamTakesTheSlotAndShowsInTheRecord() {
        // The owner's team is booked two days ahead at position 2 for 200 integral; the same slot
        // then cannot be chosen again, and the record lists the booking.
        login("13900000001", "青龙");
        MainActivity main = start(new Intent(app, MainActivity.class));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("team");
        waitFor("the Team tab", () -> teamTab(main) != null);
        Intent[] opened = new Intent[1];
        waitFor("my team", () -> {
            // Each check taps the float image and drains the started queue; since lastStarted
            // removes the intent, it is kept in opened and started directly instead of through
            // startNext.
            tap(teamTab(main).findViewById(R.id.image_float));
            return (opened[0] = lastStarted()) != null;
        });
        BaseActivity slots = start(opened[0]);
        assertEquals("青龙战队", text(slots, R.id.text_name));
        // Confirming without a date, and choosing a position before a date, each show a prompt, so
        // the date has to come first.
        tap(slots, R.id.bt_confirm);
        assertEquals("请选择日期", lastToast());
        tap(slots, R.id.text_part);
        assertEquals("请先选择日期", lastToast());
        // Date row 2 is today plus two days in ISO form; position row 1 is the second place, shown
        // as 第2名 with a cost of 200 integral.
        choose(slots, R.id.text_time, 2);
        String date = text(slots, R.id.text_time);
        assertEquals(LocalDate.now().plusDays(2).toString(), date);
        tap(slots, R.id.bt_confirm);
        assertEquals("请选择位置", lastToast());
        choose(slots, R.id.text_part, 1);
        assertEquals("第2名", text(slots, R.id.text_part));
        assertEquals("所需积分: 200", text(slots, R.id.text_integral));
        tap(slots, R.id.bt_confirm);
        waitFor("the application", () -> "申请成功".equals(lastToast()));
        // A successful booking clears the chosen position.
        assertEquals("", text(slots, R.id.text_part));

        // Choosing the same date and position again is refused, since that slot is now taken.
        choose(slots, R.id.text_time, 2);
        choose(slots, R.id.text_part, 1);
        assertEquals("当前位置不可选", lastToast());
        tap(slots, R.id.text_right);
        Activity record = startNext();
        assertEquals("申请记录", text(record, R.id.text_title));
        RecyclerView rows = record.findViewById(R.id.rv_base_list);
        waitFor("the record", () -> rows.getChildCount() > 0);
        View first = rows.getChildAt(0);
        // The first record row is expected to carry the booked date, position 2, 200 integral and
        // the applicant's nickname.
        assertEquals("上推荐位时间：" + date, text(first, R.id.text_time_recommend));
        assertEquals("位置：2", text(first, R.id.text_part));
        assertEquals("所需积分：200积分", text(first, R.id.text_integral));
        assertEquals("申请人：青龙", text(first, R.id.text_name));
    }

    // ---- helpers ----

    /** Creates a legion (TeamCreateActivity TYPE 1) and finds it by name; returns its id. */
    private String createLegion(String name) {
        Intent create = new Intent(app, TeamCreateActivity.class).putExtra("TYPE", 1);
        fillLegion(start(create), name);
        LegionSearchActivity search = start(new Intent(app, LegionSearchActivity.class));
        search(search, name);
        RecyclerView found = search.findViewById(com.raltazo.game.R.id.recycler_view);
        // The search must return exactly one result, so each legion name must be unique in the
        // test data.
        waitFor("the new legion", () -> found.getVisibility() == View.VISIBLE && found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        // Clicking the row queues the details intent; its KEY_INTENT extra is the legion id, which
        // is read without starting the details screen.
        return lastStarted().getStringExtra("KEY_INTENT");
    }

    /**
     * Fills the create form in the order the screen checks it (name, game, introduction, two
     * screenshots), then confirms and waits for the screen to finish with 创建成功.
     */
    private void fillLegion(BaseActivity create, String name) {
        type(create, R.id.edit_name, name);
        // Each check taps the game field again until the activity's dialog shows, since the game
        // list can arrive late.
        waitFor("the game dialog", () -> {
            tap(create, R.id.frame_game);
            return create.dialog != null && create.dialog.isShowing();
        });
        RecyclerView games = create.dialog.findViewById(com.raltazo.game.R.id.recycler_view);
        waitFor("the games", () -> games.getChildCount() > 0);
        // The first game is picked and the dialog confirmed.
        games.getChildAt(0).performClick();
        create.dialog.findViewById(R.id.text_confirm).performClick();
        type(create, R.id.edit_sign, name + "的介绍");
        // The image picker gives the first picture; the first cell of the screenshot list then
        // adds a second.
        tap(create.findViewById(R.id.image_picker));
        pickPicture(create);
        RecyclerView shots = create.findViewById(com.raltazo.game.R.id.recycler_view);
        tap(shots.getChildAt(0));
        pickPicture(create);
        // The visible delete icon and two adapter items show that both uploads are in the list
        // before confirming.
        waitFor("the uploads", () -> create.findViewById(R.id.image_picker_delete).getVisibility() == View.VISIBLE
                && shots.getAdapter().getItemCount() == 2);
        tap(create, com.raltazo.game.R.id.bt_confirm);
        waitFor("the legion to be created", create::isFinishing);
        assertEquals("创建成功", lastToast());
    }

    private LegionDetailActivity detail(String id) {
        LegionDetailActivity d = start(new Intent(app, LegionDetailActivity.class).putExtra("KEY_INTENT", id));
        // The member count text is filled only once the legion has loaded, so a non-empty value
        // marks the details as ready.
        waitFor("the legion", () -> !text(d, R.id.text_team_number).isEmpty());
        return d;
    }

    /** Applies from the details with the first game and position and one screenshot. */
    private void apply(LegionDetailActivity detail) {
        // The details screen's confirm button opens the application form.
        tap(detail, com.raltazo.game.R.id.bt_confirm);
        BaseActivity form = startNext();
        assertEquals("入团申请", text(form, com.raltazo.game.R.id.text_title));
        choose(form, R.id.frame_game);
        choose(form, R.id.frame_game_part);
        // Tapping the first cell of the screenshot list opens the picker for one screenshot.
        tap(((RecyclerView) form.findViewById(com.raltazo.game.R.id.recycler_view)).getChildAt(0));
        pickPicture(form);
        // Two adapter items after one pick mark the screenshot as added.
        waitFor("the screenshot", () -> ((RecyclerView) form.findViewById(com.raltazo.game.R.id.recycler_view)).getAdapter().getItemCount() == 2);
        tap(form, com.raltazo.game.R.id.bt_confirm);
        waitFor("the application to be sent", form::isFinishing);
        assertEquals("提交成功", lastToast());
    }

    /** Picks a level and a term in the upgrade dialog and confirms. */
    private static void upgrade(BaseActivity level, int levelRow, int termRow) {
        // Each check taps confirm and reads the dialog's term list, which is ready once it has
        // more than termRow rows; termRow 1 needs two.
        waitFor("the levels", () -> {
            tap(level, com.raltazo.game.R.id.bt_confirm);
            RecyclerView terms = level.dialog.findViewById(R.id.recycler_view_limit);
            return terms.getChildCount() > termRow;
        });
        ((RecyclerView) level.dialog.findViewById(com.raltazo.game.R.id.recycler_view)).getChildAt(levelRow).performClick();
        ((RecyclerView) level.dialog.findViewById(R.id.recycler_view_limit)).getChildAt(termRow).performClick();
        // The dialog's confirm sends the chosen level and term.
        level.dialog.findViewById(R.id.text_confirm).performClick();
    }

    /**
     * Only children that are laid out are scanned, so a row scrolled off screen is not found and
     * callers wait until it shows; null means no match.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(com.raltazo.game.R.id.text_name);
            if (t != null && name.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private static View teamTab(MainActivity main) {
        // This is null until the main screen has added the fragment tagged team, so callers can
        // wait on it.
        Fragment team = main.getSupportFragmentManager().findFragmentByTag("team");
        return team == null ? null : team.getView();
    }

    private static View legionPage(MainActivity main) {
        // The legion page is a child fragment of the Team fragment; if it is not found, the test
        // fails with an AssertionError.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("team").getChildFragmentManager().getFragments())
            if (f instanceof TeamLegionFragment) return f.getView();
        throw new AssertionError("no legion page");
    }

    @After
    public void finishScreens() {
        // Finishing every activity after each test keeps screens from one test out of the next.
        ActivityUtils.finishAllActivities();
    }

    private static void choose(BaseActivity form, int field) {
        // The first row is the default choice.
        choose(form, field, 0);
    }

    /** Opens a picker of the form and takes a row. */
    private static void choose(BaseActivity form, int field, int row) {
        // Each check taps the field again until a dialog of the form shows.
        waitFor("the choices", () -> {
            tap(form, field);
            return form.dialog != null && form.dialog.isShowing();
        });
        RecyclerView rows = form.dialog.findViewById(com.raltazo.game.R.id.recycler_view);
        // The wanted row must be laid out; row 2 needs three children.
        waitFor("the rows", () -> rows.getChildCount() > row);
        tap(rows.getChildAt(row));
    }

    /** Opens the applicant's row, decides with the button, and sees the list's badge. */
    private void review(RecyclerView rows, String applicant, int button, String badge) {
        // Finds the applicant's row by its name; if two rows match, the later one is used.
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++)
            if (applicant.equals(text(rows.getChildAt(i), com.raltazo.game.R.id.text_name))) row = rows.getChildAt(i);
        row.performClick();
        ApplyDetailActivity d = startNext();
        waitFor("the application", () -> applicant.equals(text(d, com.raltazo.game.R.id.text_name)));
        tap(d, button);
        // The decision first shows as the text of the application screen's confirm button, then as
        // the tip of the applicant's row in the list behind it.
        waitFor("the decision", () -> badge.equals(text(d, com.raltazo.game.R.id.bt_confirm)));
        waitFor("the list to reload", () -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                View r = rows.getChildAt(i);
                if (applicant.equals(text(r, com.raltazo.game.R.id.text_name))) return badge.equals(text(r, com.raltazo.game.R.id.text_tip));
            }
            return false;
        });
    }

    private void search(Activity a, String keyword) {
        // IME_ACTION_SEARCH runs the keyword field's editor action, as the keyboard's search key
        // would.
        type(a, R.id.text_keyword, keyword);
        ((TextView) a.findViewById(R.id.text_keyword)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }

    private Intent lastStarted() {
        // Drains every queued started intent and returns the earliest one that has a component,
        // skipping any without one; the queue is left empty, so a second call right after returns
        // null.
        Intent last = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (last == null && i.getComponent() != null) last = i;
        return last;
    }

    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}

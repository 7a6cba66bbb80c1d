/*
 * Robolectric tests that drive the team tab and its search, create, edit, apply and review screens
 * as a user would, against the server at Constants.BASE_URL, and check the texts shown and the
 * activities started. Each test logs in through helpers inherited from AppTestCase, opens a fresh
 * MainActivity, switches its TabHost to the "team" tab and finds views by their visible text
 * rather than by position. Network answers arrive asynchronously, so every check on loaded data
 * polls with waitFor. Started activities are taken in order from the shadow Application's queue by
 * next() or startNext(), so each expected start must be consumed before the next one is read.
 * Network failure is simulated with offline(...) or, for the countdown, by a local HttpServer the
 * app's requests are sent to.
 */
package com.raltazo.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.AppTestCase;
import com.raltazo.R;
import com.raltazo.activity.MainActivity;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.activity.team.ApplyDetailActivity;
import com.raltazo.activity.team.ApplyEditActivity;
import com.raltazo.activity.team.ApplyMyActivity;
import com.raltazo.activity.team.ModifyActivity;
import com.raltazo.activity.team.TeamApplyActivity;
import com.raltazo.activity.team.TeamCreateActivity;
import com.raltazo.activity.team.TeamDetailActivity;
import com.raltazo.activity.team.TeamSearchActivity;
import com.raltazo.activity.user.LoginActivity;
import com.raltazo.activity.user.OtherHomeActivity;
import com.raltazo.activity.watcher.WatcherActivity;
import com.raltazo.adapter.team.AdapterTeam;
import com.raltazo.config.Constants;
import com.raltazo.entity.team.LegionInfo;
import com.raltazo.entity.team.TeamInfo;
import com.raltazo.fragment.TeamFragment;
import com.raltazo.fragment.team.TeamChildFragment;
import com.raltazo.utils.kotlin.SPFUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

public class TeamTest extends AppTestCase {
    /**
     * Decoded once and written by pickTwo into cache files that are handed back to the app as
     * picked images.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /**
     * One owner creates a team and sees it in the header and the paged list; a second user's
     * token, captured first, creates another team over raw HTTP to check that a pull and further
     * paging pick it up.
     */
    @Test
    public void aTeamCreatedFromTheTeamTabShowsInMyHeaderAndTheList() throws IOException {
        // The second user logs in first so its token can be read from SPFUtil; reading it after
        // the owner's login would capture the owner's token instead.
        login("13800080011", "队员0011");
        String other = new SPFUtil(app()).getToken();
        login("13800080001", "队员0001");
        TeamFragment main = teamTab();
        RecyclerView teams = teamList(main);
        // The first page: ten teams (page is an item offset) under the header with the countdown.
        View[] mine = new View[1];
        // 11 items are ten teams plus the header row; the array lets the lambda hand the header
        // view out, and the header must be GONE because this user owns no team yet.
        waitFor("the teams and the countdown", () -> row(teams, "青龙战队") != null && teams.getAdapter().getItemCount() == 11
                && (mine[0] = myTeam(teams)) != null && teams.findViewById(R.id.frame_count_down).isShown()
                && mine[0].getVisibility() == View.GONE);
        View header = mine[0];

        // With opens false, menu returns the toast the entry shows instead of expecting a started
        // activity.
        assertEquals("您暂无战队", menu(main, R.id.text_tab2, false));
        menu(main, R.id.text_tab1, true);
        TeamCreateActivity create = startNext();
        // The form checks the name before the game, so an empty form reports the missing name
        // first.
        click(create, R.id.bt_confirm);
        assertEquals("请输入战队名称", lastToast());
        text(create, R.id.edit_name, "八号战队");
        click(create, R.id.bt_confirm);
        assertEquals("请选择擅长游戏", lastToast());
        fillTeam(create);

        waitFor("my team in the header", () -> header.isShown()
                && "八号战队".equals(((TextView) header.findViewById(R.id.text_name)).getText().toString()));
        assertEquals("1", ((TextView) header.findViewById(R.id.text_number)).getText().toString());
        awaitQuiet(); // the create's reload of the first page answers before the list is paged on
        // Scrolling to the last row asks for the next page, where the new team appears.
        waitFor("the next page with the team", () -> atEnd(teams, "八号战队") != null);
        List<TeamInfo> all = ((AdapterTeam) teams.getAdapter()).getData();
        // Equal counts mean no team id appears twice after the reload and the paging that followed
        // it.
        assertEquals(all.size(), all.stream().map(TeamInfo::getId).distinct().count());

        // Another user creates a team meanwhile; the pull reloads the first page and paging on shows it.
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.BASE_URL + "team/create").openConnection();
        c.setRequestProperty("Authorization", other);
        c.setDoOutput(true);
        c.getOutputStream().write(("name=" + URLEncoder.encode("他人战队", "UTF-8") + "&logo=seed/x.png").getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"errorcode\":\"0\""));
        TextView pulling = pull(main, teams);
        // The indicator hiding and the count falling back to 11 show the pull replaced the list
        // with a fresh first page.
        waitFor("the first page again", () -> pulling.getVisibility() != View.VISIBLE && teams.getAdapter().getItemCount() == 11);
        waitFor("the other user's team", () -> atEnd(teams, "他人战队") != null);

        // The owner's "+" popup now opens the incoming applications; on the legion page it opens legion screens.
        menu(main, R.id.text_tab2, true);
        // Now that the user owns a team, the second popup entry opens the incoming applications
        // instead of showing a toast.
        assertEquals(TeamApplyActivity.class.getName(), next().getComponent().getClassName());
        ((com.google.android.material.tabs.TabLayout) main.getView().findViewById(R.id.tab_list)).getTabAt(1).select();
        menu(main, R.id.text_tab1, true);
        Intent legion = next();
        assertEquals(TeamCreateActivity.class.getName(), legion.getComponent().getClassName());
        // On the second tab the create entry starts the same create screen with TYPE 1 rather than
        // the default 0.
        assertEquals(1, legion.getIntExtra("TYPE", 0));
    }

    /**
     * Without a login, switching to the team tab starts LoginActivity; after logging in the same
     * MainActivity's team tab must load its list.
     */
    @Test
    public void loggingInFromTheTeamTabsGateLeavesAWorkingTeamTab() {
        MainActivity main = start(new Intent(app(), MainActivity.class));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("team");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        login("13800160001");
        // Advances the main looper's clock by two seconds so work posted with a delay after the
        // login runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView teams = teamList(teamTab(main));
        waitFor("the teams", () -> row(teams, "青龙战队") != null);
    }

    /**
     * Search by keyword leads to a team's details, whose members and screenshots open other
     * screens; a keyword with no match shows the empty view whose button opens team creation.
     */
    @Test
    public void searchOpensATeamsDetailsOrOffersToCreateOne() {
        login("13800080002", "队员0002");
        TeamFragment main = teamTab();
        teamList(main);
        tap(main.getView().findViewById(R.id.text_keyword));
        TeamSearchActivity search = startNext();
        RecyclerView found = search(search, "青龙");
        waitFor("the result", () -> row(found, "青龙战队") != null);
        assertEquals(1, found.getAdapter().getItemCount());
        row(found, "青龙战队").performClick();
        TeamDetailActivity detail = startNext();
        waitFor("the details", () -> "申请加入战队".equals(shown(detail, R.id.bt_confirm)));
        assertEquals("青龙战队", shown(detail, R.id.text_name));
        assertEquals("队长：青龙", shown(detail, R.id.text_captain));
        assertEquals("擅长游戏：王者荣耀、和平精英", shown(detail, R.id.text_game));
        assertEquals("钻石段位以上，每晚可训练", shown(detail, R.id.text_require));
        // The edit link stays hidden because this user does not own the team.
        assertEquals(View.GONE, detail.findViewById(R.id.text_edit).getVisibility());
        RecyclerView members = detail.findViewById(R.id.recycler_view_member);
        waitFor("the members", () -> row(members, "白虎") != null);
        row(members, "白虎").performClick();
        Intent other = next();
        assertEquals(OtherHomeActivity.class.getName(), other.getComponent().getClassName());
        // The member screen receives its extra as a String, while the screenshot viewer below
        // receives an int index.
        assertEquals("3", other.getStringExtra("KEY_INTENT"));
        RecyclerView pictures = detail.findViewById(R.id.recycler_view);
        waitFor("the screenshots", () -> pictures.getChildCount() == 2);
        pictures.getChildAt(1).performClick();
        Intent watcher = next();
        assertEquals(WatcherActivity.class.getName(), watcher.getComponent().getClassName());
        // Index 1 matches the second screenshot, the child that was tapped.
        assertEquals(1, watcher.getIntExtra("KEY_INTENT", -1));

        // The same search screen is reused after the details screen was opened from it.
        search(search, "没有这个战队");
        waitFor("the empty view", () -> search.findViewById(R.id.frame_empty).isShown());
        click(search, R.id.bt_confirm);
        assertEquals(TeamCreateActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * An applicant fills and sends an application, the owner agrees to it, and the applicant then
     * sees the passed badge, joins the member count and leaves the team.
     */
    @Test
    public void anAgreedApplicantBecomesAMemberAndCanLeave() {
        login("13800080003", "队员0003");
        createTeam("申请战队");
        login("13800080004", "队员0004");
        TeamDetailActivity detail = openFromSearch("申请战队");
        ApplyEditActivity apply = openApplication(detail);
        text(apply, R.id.edit_qq, "80004");
        pickIn(apply, R.id.frame_game, "王者荣耀");
        pickIn(apply, R.id.frame_game_part, "打野");
        pickIn(apply, R.id.frame_game_level, "王者");
        // Another game drops the position and rank chosen for the old one.
        pickIn(apply, R.id.frame_game, "和平精英");
        // Both labels are concatenated so one assertion proves both were cleared.
        assertEquals("", shown(apply, R.id.text_part) + shown(apply, R.id.text_level));
        click(apply, R.id.bt_confirm);
        // After the game and position, the form next requires a screenshot.
        assertEquals("请选择擅长位置", lastToast());
        pickIn(apply, R.id.frame_game_part, "狙击手");
        click(apply, R.id.bt_confirm);
        assertEquals("请上传截图", lastToast());
        sendApplication(apply);
        waitFor("the applied state", () -> "已申请".equals(shown(detail, R.id.bt_confirm)));
        // The apply button is disabled once the application is pending.
        assertTrue(!detail.findViewById(R.id.bt_confirm).isEnabled());

        login("13800080003", "队员0003");
        TeamFragment main = teamTab();
        // Waiting for the header makes sure the owner's team has loaded; before that the second
        // popup entry would show the no-team toast instead of opening the list.
        shownTeam(teamList(main));
        menu(main, R.id.text_tab2, true);
        TeamApplyActivity list = startNext();
        RecyclerView applications = list.findViewById(R.id.rv_base_list);
        waitFor("the application", () -> row(applications, "擅长游戏:和平精英") != null);
        row(applications, "擅长游戏:和平精英").performClick();
        ApplyDetailActivity review = startNext();
        waitFor("the application's details", () -> "狙击手".equals(shown(review, R.id.text_part)));
        assertEquals("和平精英", shown(review, R.id.text_game));
        // No rank was picked for the second game, so the review shows an empty rank.
        assertEquals("", shown(review, R.id.text_level));
        assertEquals("QQ：80004", shown(review, R.id.text_qq));
        assertEquals("同意加入", shown(review, R.id.bt_confirm));
        click(review, R.id.bt_confirm);
        waitFor("the agreement", () -> "已同意".equals(shown(review, R.id.bt_confirm)));
        // Returning from the review reloads the list, whose row then shows the agreed state.
        waitFor("the list to reload", () -> row(applications, "已同意") != null);

        login("13800080004", "队员0004");
        TeamFragment mine = teamTab();
        menu(mine, R.id.text_tab3, true);
        ApplyMyActivity my = startNext();
        RecyclerView sent = my.findViewById(R.id.rv_base_list);
        waitFor("my application", () -> row(sent, "申请战队") != null);
        ImageView badge = row(sent, "申请战队").findViewById(R.id.image_state);
        // The badge is compared by the resource id the drawable was created from.
        assertEquals(R.mipmap.team_apply_pass, shadowOf(badge.getDrawable()).getCreatedFromResId());
        RecyclerView teams = teamList(mine);
        shownTeam(teams).performClick();
        TeamDetailActivity joined = startNext();
        waitFor("the member state", () -> "退出战队".equals(shown(joined, R.id.bt_confirm)));
        // Two members: the owner and the agreed applicant; leaving drops the count to one.
        assertEquals("战队人员(2人)", shown(joined, R.id.text_team_number));
        click(joined, R.id.bt_confirm);
        dialog(joined).findViewById(R.id.text_confirm).performClick();
        waitFor("the left state", () -> "申请加入战队".equals(shown(joined, R.id.bt_confirm)));
        assertEquals("战队人员(1人)", shown(joined, R.id.text_team_number));
    }

    /**
     * Two users apply to one team; the owner refuses the first, agrees to the second from a screen
     * opened without its status extra, and later removes that member, and the refused user sees
     * the refused badge.
     */
    @Test
    public void theOwnerRefusesOneApplicantAndRemovesAnotherMember() {
        login("13800080005", "队员0005");
        createTeam("管理战队");
        login("13800080006", "队员0006");
        applyTo("管理战队");
        login("13800080007", "队员0007");
        applyTo("管理战队");

        login("13800080005", "队员0005");
        TeamFragment main = teamTab();
        RecyclerView teams = teamList(main);
        shownTeam(teams);
        menu(main, R.id.text_tab2, true);
        TeamApplyActivity list = startNext();
        RecyclerView applications = list.findViewById(R.id.rv_base_list);
        waitFor("two applications", () -> row(applications, "队员0006") != null && row(applications, "队员0007") != null);
        row(applications, "队员0006").performClick();
        ApplyDetailActivity refused = startNext();
        // Waits until both the refuse button and the loaded QQ line are shown, so the tap hits a
        // screen that has its data.
        waitFor("the application", () -> "拒绝加入".equals(shown(refused, R.id.bt_refuse)) && refused.findViewById(R.id.bt_refuse).isShown()
                && shown(refused, R.id.text_qq).startsWith("QQ："));
        click(refused, R.id.bt_refuse);
        waitFor("the refusal", () -> "已拒绝".equals(shown(refused, R.id.bt_confirm)));
        row(applications, "队员0007").performClick();
        // Opened without its status extra, the screen shows the buttons of the status the server answers.
        Intent withoutStatus = next();
        withoutStatus.removeExtra("STATUS");
        ApplyDetailActivity agreed = start(withoutStatus);
        waitFor("the application", () -> "同意加入".equals(shown(agreed, R.id.bt_confirm)) && agreed.findViewById(R.id.bt_confirm).isShown()
                && shown(agreed, R.id.text_qq).startsWith("QQ："));
        click(agreed, R.id.bt_confirm);
        // Each row is checked on its own, so the two states cannot be satisfied by the wrong
        // applicant.
        waitFor("the list to reload", () -> has(row(applications, "队员0006"), "已拒绝") && has(row(applications, "队员0007"), "已同意"));

        shownTeam(teams).performClick();
        TeamDetailActivity detail = startNext();
        waitFor("the owner's state", () -> "踢出队员".equals(shown(detail, R.id.bt_confirm)) && "战队人员(2人)".equals(shown(detail, R.id.text_team_number)));
        // the picker lists the members loaded so far
        waitFor("the members", () -> row(detail.findViewById(R.id.recycler_view_member), "队员0007") != null);
        click(detail, R.id.bt_confirm);
        // The removal picker lists members by name; picking one and confirming the dialog removes
        // that member.
        choose(detail, "队员0007");
        dialog(detail).findViewById(R.id.text_confirm).performClick();
        waitFor("the member to go", () -> "战队人员(1人)".equals(shown(detail, R.id.text_team_number)));

        login("13800080006", "队员0006");
        TeamFragment mine = teamTab();
        teamList(mine);
        menu(mine, R.id.text_tab3, true);
        ApplyMyActivity my = startNext();
        RecyclerView sent = my.findViewById(R.id.rv_base_list);
        waitFor("my application", () -> row(sent, "管理战队") != null);
        ImageView badge = row(sent, "管理战队").findViewById(R.id.image_state);
        assertEquals(R.mipmap.team_apply_refuse, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    /**
     * With a leftover sticky LegionInfo on the EventBus, the owner opens the team editor, which
     * must still be filled from the team after a recreate, and the saved edits must show in the
     * details.
     */
    @Test
    public void theOwnerEditsTheTeamAfterALegionEditLeftItsLegionBehind() {
        login("13800080008", "队员0008");
        createTeam("编辑战队");
        // LegionDetailActivity posts its legion sticky for a legion edit; nothing removed it before this.
        EventBus.getDefault().postSticky(new LegionInfo());
        TeamFragment main = teamTab();
        RecyclerView teams = teamList(main);
        shownTeam(teams).performClick();
        TeamDetailActivity detail = startNext();
        waitFor("the edit link", () -> detail.findViewById(R.id.text_edit).isShown());
        click(detail, R.id.text_edit);
        // Android re-creates the editor (e.g. a rotation): the team's sticky fills the new one again.
        ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class, next()).setup().recreate().get();
        assertEquals("编辑战队", shown(modify, R.id.edit_name));
        assertEquals("王者荣耀", shown(modify, R.id.text_game));
        // Three items is the count the create form reached after two screenshots were added.
        assertEquals(3, ((RecyclerView) modify.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        text(modify, R.id.edit_name, "");
        click(modify, R.id.bt_confirm);
        assertEquals("请输入战队名称", lastToast());
        text(modify, R.id.edit_name, "改名战队");
        text(modify, R.id.edit_sign, "新的介绍");
        // Checking the recruit box lets the requirement field below be filled and saved.
        click(modify, R.id.check_recruit);
        text(modify, R.id.edit_recruit, "会打野");
        click(modify, R.id.bt_confirm);
        // The editor finishes only after a successful save, and the details screen then reloads
        // with the new values.
        waitFor("the edit to close", modify::isFinishing);
        waitFor("the details to reload", () -> "改名战队".equals(shown(detail, R.id.text_name)));
        assertEquals("新的介绍", shown(detail, R.id.text_introduction));
        assertEquals("会打野", shown(detail, R.id.text_require));
    }

    /**
     * A page that failed offline is requested again when the list is scrolled back down, and a
     * pull made while offline still hides its indicator.
     */
    @Test
    public void aPageOfTeamsThatFailedOnTheNetworkIsAskedForAgainAndAFailedPullEnds() throws Exception {
        login("13800260001");
        TeamFragment main = teamTab();
        RecyclerView teams = teamList(main);
        waitFor("the first page", () -> row(teams, "青龙战队") != null && teams.getAdapter().getItemCount() == 11);
        failNextPage(teams);
        // Scrolled up and down again, the list asks again for the page that failed.
        waitFor("the next page", () -> {
            scrollUpAndDown(teams);
            return teams.getAdapter().getItemCount() > 11;
        });
        // The list's ids must equal the server's first twenty in order, so the retried page added
        // no gaps or duplicates.
        assertEquals(serverIds("team/list?page=0&per_page=20"), ids(teams));
        offline(true);
        TextView pulling = pull(main, teams);
        waitFor("the failed pull to end", () -> pulling.getVisibility() != View.VISIBLE);
    }

    /**
     * The same retry for search results, which have no header row, so a full first page is ten
     * items.
     */
    @Test
    public void aPageOfFoundTeamsThatFailedOnTheNetworkIsAskedForAgain() throws Exception {
        login("13800260002");
        TeamFragment main = teamTab();
        teamList(main);
        tap(main.getView().findViewById(R.id.text_keyword));
        TeamSearchActivity search = startNext();
        RecyclerView found = search(search, "战队");
        waitFor("the first page", () -> found.getAdapter().getItemCount() == 10);
        failNextPage(found);
        waitFor("the next page", () -> {
            scrollUpAndDown(found);
            return found.getAdapter().getItemCount() > 10;
        });
        // The keyword is URL-encoded as the app's own search request would carry it.
        assertEquals(serverIds("team/list?page=0&per_page=20&search=" + URLEncoder.encode("战队", "UTF-8")), ids(found));
    }

    /**
     * The countdown hides when a pull's answer reports it stopped, and shows again when a later
     * pull finds it running.
     */
    @Test
    public void theCountdownShowsAgainWhenItRunsAgain() throws Exception {
        login("13800260003");
        TeamFragment main = teamTab();
        RecyclerView teams = teamList(main);
        waitFor("the countdown", () -> countdown(teams) != null && countdown(teams).isShown());
        // A pull while the server's countdown does not run hides it; the next pull, with it running, shows it again.
        HttpServer ended = answering("{\"status\":0}");
        TextView pulling = pull(main, teams);
        waitFor("the countdown to hide", () -> pulling.getVisibility() != View.VISIBLE
                && countdown(teams) != null && countdown(teams).getVisibility() == View.GONE);
        // The local server is stopped and the network restored before the second pull, so that
        // pull reaches the real server again.
        ended.stop(0);
        offline(false);
        pull(main, teams);
        waitFor("the countdown again", () -> countdown(teams) != null && countdown(teams).isShown());
    }

    /**
     * After MainActivity is recreated, the restored team tab shows its page again and a pull on it
     * still completes.
     */
    @Test
    public void afterARecreateTheTeamTabsShownPagesRefresh() {
        login("13800260004");
        // The controller is kept so the same activity can be recreated and read again with get().
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        waitFor("the first page", () -> row(teamList(teamTab(main.get())), "青龙战队") != null);
        main.recreate();
        TeamFragment team = teamTab(main.get());
        RecyclerView teams = teamList(team);
        waitFor("the restored page", () -> row(teams, "青龙战队") != null);
        TextView pulling = pull(team, teams);
        waitFor("the pull to end", () -> pulling.getVisibility() != View.VISIBLE);
    }

    // ---- helpers: the app's own screens as a person uses them ----

    /** Scrolls a list to its end while the network is down, and sees the app's message; the network then works again. */
    private static void failNextPage(RecyclerView list) throws Exception {
        // The toast queue is cleared so the wait sees only the message of this failed request; the
        // row atEnd returns is not needed, only its scroll.
        offline(true);
        ShadowToast.reset();
        atEnd(list, "");
        waitFor("the failure", () -> "网络连接失败".equals(lastToast()));
        offline(false);
    }

    /** Scrolls a list up to its top and down to its end again, as a person does: the last row is bound anew. */
    private static void scrollUpAndDown(RecyclerView list) {
        // Each direction is bounded to fifty 200-pixel steps, so a list that keeps reporting it
        // can scroll cannot loop forever; idle then lets the bindings run.
        for (int i = 0; i < 50 && list.canScrollVertically(-1); i++) list.scrollBy(0, -200);
        for (int i = 0; i < 50 && list.canScrollVertically(1); i++) list.scrollBy(0, 200);
        idle();
    }

    /** The ids of the teams the server lists at this address. */
    private static List<String> serverIds(String path) throws IOException {
        // The request is sent without an Authorization header; the ids are read from the "data"
        // array of the JSON reply, in the server's order.
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.BASE_URL + path).openConnection();
        JSONArray rows = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
        return rows.stream().map(r -> ((JSONObject) r).getString("id")).collect(Collectors.toList());
    }

    private static List<String> ids(RecyclerView list) {
        // Ids come from the adapter's data, in list order, so the header row is not among them.
        return ((AdapterTeam) list.getAdapter()).getData().stream().map(TeamInfo::getId).collect(Collectors.toList());
    }

    /** The countdown in the team list's header, scrolled into view. */
    private static View countdown(RecyclerView teams) {
        // myTeam scrolls to the top first; with no header attached there is no countdown to
        // return, so the result is null.
        return myTeam(teams) == null ? null : teams.findViewById(R.id.frame_count_down);
    }

    /** Makes the app's next requests reach a server of the test: this countdown, and no rows for the rest. */
    private static HttpServer answering(String countdown) throws Exception {
        // Port 0 makes the system pick a free port on the loopback address.
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", x -> {
            // Only a path ending in config/getTeamCountdown gets the given data; every other
            // request gets "[]", so lists load empty.
            String data = x.getRequestURI().getPath().endsWith("config/getTeamCountdown") ? countdown : "[]";
            byte[] body = ("{\"errorcode\":\"0\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            // The body length is sent up front, so the reply is not chunked.
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        s.start();
        // The system property http.proxyPort is pointed at this server's port, and newRetrofit is
        // called after it so requests made from here on use it.
        System.setProperty("http.proxyPort", String.valueOf(s.getAddress().getPort()));
        newRetrofit();
        return s;
    }

    /** Creates a team from the team tab's "+" popup. */
    private static void createTeam(String name) {
        // teamList waits for the page before the popup is used, so the popup opens on a loaded
        // tab.
        TeamFragment main = teamTab();
        teamList(main);
        menu(main, R.id.text_tab1, true);
        TeamCreateActivity create = startNext();
        text(create, R.id.edit_name, name);
        fillTeam(create);
    }

    /** Finds a team with the team tab's search box and opens it. */
    private static TeamDetailActivity openFromSearch(String name) {
        // Waiting for the apply label confirms the logged-in user is not yet in the team, which
        // the callers rely on.
        TeamFragment main = teamTab();
        teamList(main);
        tap(main.getView().findViewById(R.id.text_keyword));
        TeamSearchActivity search = startNext();
        RecyclerView found = search(search, name);
        waitFor(name + " in the results", () -> row(found, name) != null);
        row(found, name).performClick();
        TeamDetailActivity detail = startNext();
        waitFor("the details", () -> "申请加入战队".equals(shown(detail, R.id.bt_confirm)));
        return detail;
    }

    /** Applies to a team from the team tab's list with a game, a position and a screenshot. */
    private static void applyTo(String name) {
        TeamDetailActivity detail = openFromSearch(name);
        ApplyEditActivity apply = openApplication(detail);
        pickIn(apply, R.id.frame_game, "王者荣耀");
        pickIn(apply, R.id.frame_game_part, "中路");
        sendApplication(apply);
    }

    /** Opens the application form from a team's details; its game list arrives from the server. */
    private static ApplyEditActivity openApplication(TeamDetailActivity detail) {
        click(detail, R.id.bt_confirm);
        ApplyEditActivity apply = startNext();
        // The game list is private to the form; reading it by reflection shows when the server's
        // games have arrived, since picking a game before that would find no rows.
        waitFor("the game list", () -> field(apply, "gameList") != null);
        return apply;
    }

    /** Adds a screenshot to the application and sends it. */
    private static void sendApplication(ApplyEditActivity apply) {
        RecyclerView images = apply.findViewById(R.id.recycler_view);
        // The last child of the screenshot list is the tile that opens the picker.
        images.getChildAt(images.getChildCount() - 1).performClick();
        pickPicture(apply);
        // Two items means one picked screenshot plus the add tile.
        waitFor("the screenshot", () -> images.getAdapter().getItemCount() == 2);
        click(apply, R.id.bt_confirm);
        waitFor("the application to close", apply::isFinishing);
    }

    /**
     * The search action is sent as the keyboard would send it; the list is returned at once, so
     * callers must wait for its rows.
     */
    private static RecyclerView search(TeamSearchActivity search, String keyword) {
        EditText box = search.findViewById(R.id.text_keyword);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search.findViewById(R.id.recycler_view);
    }

    /** Opens one of the form's picker dialogs and picks a row. */
    private static void pickIn(Activity a, int field, String text) {
        click(a, field);
        choose(a, text);
    }

    /** Opens the team tab of a new MainActivity. */
    private static TeamFragment teamTab() {
        // Each call starts a new MainActivity, so state from an earlier login's screens is not
        // reused.
        return teamTab(start(new Intent(app(), MainActivity.class)));
    }

    private static TeamFragment teamTab(MainActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("team");
        // An array lets the lambda hand out the fragment; the last TeamFragment that has a view
        // wins.
        TeamFragment[] team = new TeamFragment[1];
        waitFor("the team tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof TeamFragment && f.getView() != null) team[0] = (TeamFragment) f;
            return team[0] != null;
        });
        return team[0];
    }

    /** The team page's list (my team in its header). */
    private static RecyclerView teamList(TeamFragment team) {
        // The child fragment is searched on every poll, since its view exists only once the child
        // manager has created it.
        Fragment[] child = new Fragment[1];
        waitFor("the team page", () -> {
            for (Fragment c : team.getChildFragmentManager().getFragments())
                if (c instanceof TeamChildFragment && c.getView() != null) child[0] = c;
            return child[0] != null;
        });
        return child[0].getView().findViewById(R.id.recycler_view);
    }

    /** The list's header with my team, scrolled back into view as a person does (the first row takes the focus here). */
    private static View myTeam(RecyclerView teams) {
        // scrollToPosition alone only requests a layout; idle runs it, and findViewById is null
        // when the header row is not attached.
        teams.scrollToPosition(0);
        idle();
        return teams.findViewById(R.id.frame_my);
    }

    /** Waits for my team to show in the list's header, read once a pass (a reload may rebind it between two reads). */
    private static View shownTeam(RecyclerView teams) {
        View[] my = new View[1];
        // The header is read once per poll and kept, so the returned view is the one that was
        // checked as shown.
        waitFor("my team", () -> (my[0] = myTeam(teams)) != null && my[0].isShown());
        return my[0];
    }

    /** Taps "+" on the team tab and an entry of its popup; returns the toast it shows, if expected. */
    private static String menu(TeamFragment team, int entry, boolean opens) {
        // The toast queue is cleared first, so the returned toast belongs to this entry.
        ShadowToast.reset();
        tap(team.getView().findViewById(R.id.image_right));
        // The popup's entry is found in the latest popup window the shadow Application recorded.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        idle();
        // peek leaves the started activity in the queue, so a following next() or startNext()
        // still reads it.
        if (opens) assertNotNull(shadowOf(app()).peekNextStartedActivity());
        return lastToast();
    }

    /** Fills the create form (game from the server's list, intro, badge, two screenshots) and sends it. */
    private static void fillTeam(Activity form) {
        // The game picker confirms through the dialog's confirm view after a row is tapped.
        waitFor("the game list", () -> field(form, "gameList") != null);
        click(form, R.id.frame_game);
        choose(form, "王者荣耀");
        dialog(form).findViewById(R.id.text_confirm).performClick();
        text(form, R.id.edit_sign, "周末开黑");
        // The badge image is picked first; its delete icon showing proves the picture was taken.
        click(form, R.id.image_picker);
        pickPicture(form);
        waitFor("the badge", () -> form.findViewById(R.id.image_picker_delete).isShown());
        RecyclerView images = form.findViewById(R.id.recycler_view);
        images.getChildAt(images.getChildCount() - 1).performClick();
        pickTwo(form);
        // Three items means two screenshots plus the add tile.
        waitFor("the screenshots", () -> images.getAdapter().getItemCount() == 3);
        click(form, R.id.bt_confirm);
        waitFor("the form to close", form::isFinishing);
    }

    /** Scrolls the list to its end as a person does (the last row asks for the next page); the row showing text. */
    private static View atEnd(RecyclerView list, String text) {
        // The adapter's last position is scrolled to and the layout run, which binds the last row
        // and lets the list ask for its next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        return row(list, text);
    }

    /**
     * Pulls the team page down as a person does: drags until the page and its list are at their tops (the first
     * row takes the focus here and scrolls them), then once more. Returns the refresh indicator.
     */
    private static TextView pull(TeamFragment team, RecyclerView list) {
        // Up to nine drags first bring the page and the list to their tops; only then does one
        // more drag pull the refresh, and the refresh view's first child is the indicator
        // returned.
        ViewGroup refresh = team.getView().findViewById(R.id.frame_refresh);
        View page = team.getView().findViewById(R.id.nested_scroll);
        for (int i = 0; i < 9 && (page.canScrollVertically(-1) || list.canScrollVertically(-1)); i++) drag(refresh);
        drag(refresh);
        return (TextView) refresh.getChildAt(0);
    }

    private static void drag(View v) {
        // One drag goes down at y 200, moves five times by 120 pixels every 10 ms (the fifth at
        // 200 + 5 × 120 = 800) and lifts at y 800 after 60 ms, a 600-pixel pull.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 1; i <= 5; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 200 + 120 * i, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 800, 0));
        idle();
    }

    private static Dialog dialog(Activity a) {
        // Every screen used here is a BaseActivity whose open dialog is kept in this field.
        return ((BaseActivity) a).dialog;
    }

    /** Taps the row of the open picker dialog that shows the text. */
    private static void choose(Activity a, String text) {
        // Rows load into the dialog asynchronously, so the row is waited for before it is tapped.
        RecyclerView list = dialog(a).findViewById(R.id.recycler_view);
        waitFor(text + " in the dialog", () -> row(list, text) != null);
        row(list, text).performClick();
        idle();
    }

    /** Answers the image picker the activity just opened with two pictures at once. */
    private static void pickTwo(Activity a) {
        // The shadow activity yields the request to answer; the same start is then taken off the
        // application's queue so a later next() does not return the picker's intent.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(app()).getNextStartedActivity();
        // The files go in the activity's cache directory; an IOException fails the test as an
        // AssertionError.
        File[] f = {new File(a.getCacheDir(), "pick0.png"), new File(a.getCacheDir(), "pick1.png")};
        try {
            for (File x : f) Files.write(x.toPath(), PNG);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Both pictures go in one ClipData with RESULT_OK, as a multi-select picker returns them.
        ClipData clip = new ClipData("", new String[]{"image/png"}, new ClipData.Item(Uri.fromFile(f[0])));
        clip.addItem(new ClipData.Item(Uri.fromFile(f[1])));
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void idle() {
        // Runs the tasks due on the main looper without advancing its clock, unlike idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        tap(a.findViewById(id));
    }

    private static void text(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row of a list that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only attached children are searched, so rows scrolled off screen are not found; the
        // scroll helpers bring them into view first.
        for (int i = 0; i < list.getChildCount(); i++) if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    /**
     * Searches the view tree depth-first for a TextView whose whole text equals the given text; a
     * partial match does not count, and a null view has none.
     */
    private static boolean has(View v, String text) {
        if (v == null) return false;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Only fields declared on the object's own runtime class are found, not inherited ones; a
     * missing field fails the test as an AssertionError.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}



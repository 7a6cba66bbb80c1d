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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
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
import com.raltazo.activity.user.OtherHomeActivity;
import com.raltazo.activity.watcher.WatcherActivity;
import com.raltazo.entity.team.LegionInfo;
import com.raltazo.activity.user.InformationActivity;
import com.raltazo.activity.user.LoginActivity;
import com.raltazo.fragment.TeamFragment;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.fragment.team.TeamChildFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;

public class TeamTest extends AppTestCase {
    /** utilcodex and the app's HTTP client (its header interceptor) keep the JVM's first application. */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        Utils.init(app());
        Field helper = RetrofitHelper.class.getDeclaredField("retrofitHelper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Test
    public void aTeamCreatedFromTheTeamTabShowsInMyHeaderAndTheList() {
        loginThroughApp("13800080001");
        TeamFragment main = teamTab();
        RecyclerView teams = teamList(main);
        waitFor("the teams and the countdown", () -> row(teams, "青龙战队") != null
                && teams.findViewById(R.id.frame_count_down) != null && teams.findViewById(R.id.frame_count_down).isShown()
                && teams.findViewById(R.id.frame_my).getVisibility() == View.GONE);
        View header = teams.findViewById(R.id.frame_my);

        assertEquals("您暂无战队", menu(main, R.id.text_tab2, false));
        menu(main, R.id.text_tab1, true);
        TeamCreateActivity create = startNext();
        click(create, R.id.bt_confirm);
        assertEquals("请输入战队名称", toast());
        text(create, R.id.edit_name, "八号战队");
        click(create, R.id.bt_confirm);
        assertEquals("请选择擅长游戏", toast());
        fillTeam(create);

        waitFor("my team in the header", () -> header.isShown()
                && "八号战队".equals(((TextView) header.findViewById(R.id.text_name)).getText().toString()));
        assertEquals("1", ((TextView) header.findViewById(R.id.text_number)).getText().toString());
        waitFor("the team in the list", () -> row(teams, "八号战队") != null);

        // The owner's "+" popup now opens the incoming applications; on the legion page it opens legion screens.
        menu(main, R.id.text_tab2, true);
        assertEquals("com.raltazo.activity.team.TeamApplyActivity", next().getComponent().getClassName());
        ((com.google.android.material.tabs.TabLayout) main.getView().findViewById(R.id.tab_list)).getTabAt(1).select();
        menu(main, R.id.text_tab1, true);
        Intent legion = next();
        assertEquals(TeamCreateActivity.class.getName(), legion.getComponent().getClassName());
        assertEquals(1, legion.getIntExtra("TYPE", 0));
    }

    @Test
    public void searchOpensATeamsDetailsOrOffersToCreateOne() {
        loginThroughApp("13800080002");
        TeamFragment main = teamTab();
        teamList(main);
        tap(main.getView(), R.id.text_keyword);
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
        assertEquals(View.GONE, detail.findViewById(R.id.text_edit).getVisibility());
        RecyclerView members = detail.findViewById(R.id.recycler_view_member);
        waitFor("the members", () -> row(members, "白虎") != null);
        row(members, "白虎").performClick();
        Intent other = next();
        assertEquals(OtherHomeActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("3", other.getStringExtra("KEY_INTENT"));
        RecyclerView pictures = detail.findViewById(R.id.recycler_view);
        waitFor("the screenshots", () -> pictures.getChildCount() == 2);
        pictures.getChildAt(1).performClick();
        Intent watcher = next();
        assertEquals(WatcherActivity.class.getName(), watcher.getComponent().getClassName());
        assertEquals(1, watcher.getIntExtra("KEY_INTENT", -1));

        search(search, "没有这个战队");
        waitFor("the empty view", () -> search.findViewById(R.id.frame_empty).isShown());
        click(search, R.id.bt_confirm);
        assertEquals(TeamCreateActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void anAgreedApplicantBecomesAMemberAndCanLeave() {
        loginThroughApp("13800080003");
        createTeam("申请战队");
        loginThroughApp("13800080004");
        TeamDetailActivity detail = openFromSearch("申请战队");
        ApplyEditActivity apply = openApplication(detail);
        text(apply, R.id.edit_qq, "80004");
        pickIn(apply, R.id.frame_game, "王者荣耀");
        pickIn(apply, R.id.frame_game_part, "打野");
        pickIn(apply, R.id.frame_game_level, "王者");
        // Another game drops the position and rank chosen for the old one.
        pickIn(apply, R.id.frame_game, "和平精英");
        assertEquals("", shown(apply, R.id.text_part) + shown(apply, R.id.text_level));
        click(apply, R.id.bt_confirm);
        assertEquals("请选择擅长位置", toast());
        pickIn(apply, R.id.frame_game_part, "狙击手");
        click(apply, R.id.bt_confirm);
        assertEquals("请上传截图", toast());
        sendApplication(apply);
        waitFor("the applied state", () -> "已申请".equals(shown(detail, R.id.bt_confirm)));
        assertTrue(!detail.findViewById(R.id.bt_confirm).isEnabled());

        loginThroughApp("13800080003");
        TeamFragment main = teamTab();
        waitFor("my team", () -> teamList(main).findViewById(R.id.frame_my).isShown());
        menu(main, R.id.text_tab2, true);
        TeamApplyActivity list = startNext();
        RecyclerView applications = list.findViewById(R.id.rv_base_list);
        waitFor("the application", () -> row(applications, "擅长游戏:和平精英") != null);
        row(applications, "擅长游戏:和平精英").performClick();
        ApplyDetailActivity review = startNext();
        waitFor("the application's details", () -> "狙击手".equals(shown(review, R.id.text_part)));
        assertEquals("和平精英", shown(review, R.id.text_game));
        assertEquals("", shown(review, R.id.text_level));
        assertEquals("QQ：80004", shown(review, R.id.text_qq));
        assertEquals("同意加入", shown(review, R.id.bt_confirm));
        click(review, R.id.bt_confirm);
        waitFor("the agreement", () -> "已同意".equals(shown(review, R.id.bt_confirm)));
        waitFor("the list to reload", () -> row(applications, "已同意") != null);

        loginThroughApp("13800080004");
        TeamFragment mine = teamTab();
        menu(mine, R.id.text_tab3, true);
        ApplyMyActivity my = startNext();
        RecyclerView sent = my.findViewById(R.id.rv_base_list);
        waitFor("my application", () -> row(sent, "申请战队") != null);
        ImageView badge = row(sent, "申请战队").findViewById(R.id.image_state);
        assertEquals(R.mipmap.team_apply_pass, shadowOf(badge.getDrawable()).getCreatedFromResId());
        RecyclerView teams = teamList(mine);
        waitFor("my team", () -> teams.findViewById(R.id.frame_my).isShown());
        teams.findViewById(R.id.frame_my).performClick();
        TeamDetailActivity joined = startNext();
        waitFor("the member state", () -> "退出战队".equals(shown(joined, R.id.bt_confirm)));
        assertEquals("战队人员(2人)", shown(joined, R.id.text_team_number));
        click(joined, R.id.bt_confirm);
        dialog(joined).findViewById(R.id.text_confirm).performClick();
        waitFor("the left state", () -> "申请加入战队".equals(shown(joined, R.id.bt_confirm)));
        assertEquals("战队人员(1人)", shown(joined, R.id.text_team_number));
    }

    @Test
    public void theOwnerRefusesOneApplicantAndRemovesAnotherMember() {
        loginThroughApp("13800080005");
        createTeam("管理战队");
        loginThroughApp("13800080006");
        applyTo("管理战队");
        loginThroughApp("13800080007");
        applyTo("管理战队");

        loginThroughApp("13800080005");
        TeamFragment main = teamTab();
        RecyclerView teams = teamList(main);
        waitFor("my team", () -> teams.findViewById(R.id.frame_my).isShown());
        menu(main, R.id.text_tab2, true);
        TeamApplyActivity list = startNext();
        RecyclerView applications = list.findViewById(R.id.rv_base_list);
        waitFor("two applications", () -> row(applications, "队员0006") != null && row(applications, "队员0007") != null);
        row(applications, "队员0006").performClick();
        ApplyDetailActivity refused = startNext();
        waitFor("the application", () -> "拒绝加入".equals(shown(refused, R.id.bt_refuse)) && refused.findViewById(R.id.bt_refuse).isShown());
        click(refused, R.id.bt_refuse);
        waitFor("the refusal", () -> "已拒绝".equals(shown(refused, R.id.bt_confirm)));
        row(applications, "队员0007").performClick();
        ApplyDetailActivity agreed = startNext();
        waitFor("the application", () -> "同意加入".equals(shown(agreed, R.id.bt_confirm)));
        click(agreed, R.id.bt_confirm);
        waitFor("the list to reload", () -> has(row(applications, "队员0006"), "已拒绝") && has(row(applications, "队员0007"), "已同意"));

        teams.findViewById(R.id.frame_my).performClick();
        TeamDetailActivity detail = startNext();
        waitFor("the owner's state", () -> "踢出队员".equals(shown(detail, R.id.bt_confirm)) && "战队人员(2人)".equals(shown(detail, R.id.text_team_number)));
        click(detail, R.id.bt_confirm);
        choose(detail, "队员0007");
        dialog(detail).findViewById(R.id.text_confirm).performClick();
        waitFor("the member to go", () -> "战队人员(1人)".equals(shown(detail, R.id.text_team_number)));

        loginThroughApp("13800080006");
        TeamFragment mine = teamTab();
        teamList(mine);
        menu(mine, R.id.text_tab3, true);
        ApplyMyActivity my = startNext();
        RecyclerView sent = my.findViewById(R.id.rv_base_list);
        waitFor("my application", () -> row(sent, "管理战队") != null);
        ImageView badge = row(sent, "管理战队").findViewById(R.id.image_state);
        assertEquals(R.mipmap.team_apply_refuse, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theOwnerEditsTheTeamAfterALegionEditLeftItsLegionBehind() {
        loginThroughApp("13800080008");
        createTeam("编辑战队");
        // LegionDetailActivity posts its legion sticky for a legion edit; nothing removed it before this.
        EventBus.getDefault().postSticky(new LegionInfo());
        TeamFragment main = teamTab();
        RecyclerView teams = teamList(main);
        waitFor("my team", () -> teams.findViewById(R.id.frame_my).isShown());
        teams.findViewById(R.id.frame_my).performClick();
        TeamDetailActivity detail = startNext();
        waitFor("the edit link", () -> detail.findViewById(R.id.text_edit).isShown());
        click(detail, R.id.text_edit);
        ModifyActivity modify = startNext();
        assertEquals("编辑战队", shown(modify, R.id.edit_name));
        assertEquals("王者荣耀", shown(modify, R.id.text_game));
        assertEquals(3, ((RecyclerView) modify.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        text(modify, R.id.edit_name, "");
        click(modify, R.id.bt_confirm);
        assertEquals("请输入战队名称", toast());
        text(modify, R.id.edit_name, "改名战队");
        text(modify, R.id.edit_sign, "新的介绍");
        click(modify, R.id.check_recruit);
        text(modify, R.id.edit_recruit, "会打野");
        click(modify, R.id.bt_confirm);
        waitFor("the edit to close", modify::isFinishing);
        waitFor("the details to reload", () -> "改名战队".equals(shown(detail, R.id.text_name)));
        assertEquals("新的介绍", shown(detail, R.id.text_introduction));
        assertEquals("会打野", shown(detail, R.id.text_require));
    }

    // ---- helpers: the app's own screens as a person uses them ----

    /** Logs in through LoginActivity with the SMS code; a new user completes InformationActivity. */
    private static void loginThroughApp(String mobile) {
        LoginActivity login = start(new Intent(app(), LoginActivity.class));
        text(login, R.id.edit_mobile, mobile);
        ShadowToast.reset();
        click(login, R.id.text_code);
        waitFor("the SMS code", () -> "验证码已发送，请查收".equals(toast()));
        text(login, R.id.edit_code, smsCode(mobile));
        click(login, R.id.bt_login);
        waitFor("the login", login::isFinishing);
        ((java.util.Timer) field(login, "timer")).cancel(); // its countdown would post into the next test
        Intent next = shadowOf(app()).peekNextStartedActivity();
        if (next == null || !InformationActivity.class.getName().equals(next.getComponent().getClassName())) return;
        InformationActivity info = startNext();
        click(info, R.id.image_head);
        pick(info, 1);
        waitFor("the avatar", () -> field(info, "avatar") != null && !"".equals(field(info, "avatar")));
        text(info, R.id.edit_nickname, "队员" + mobile.substring(7));
        click(info, R.id.bt_confirm);
        waitFor("the profile", info::isFinishing);
    }

    /** Creates a team from the team tab's "+" popup. */
    private static void createTeam(String name) {
        TeamFragment main = teamTab();
        teamList(main);
        menu(main, R.id.text_tab1, true);
        TeamCreateActivity create = startNext();
        text(create, R.id.edit_name, name);
        fillTeam(create);
    }

    /** Finds a team with the team tab's search box and opens it. */
    private static TeamDetailActivity openFromSearch(String name) {
        TeamFragment main = teamTab();
        teamList(main);
        tap(main.getView(), R.id.text_keyword);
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
        waitFor("the game list", () -> field(apply, "gameList") != null);
        return apply;
    }

    /** Adds a screenshot to the application and sends it. */
    private static void sendApplication(ApplyEditActivity apply) {
        RecyclerView images = apply.findViewById(R.id.recycler_view);
        images.getChildAt(images.getChildCount() - 1).performClick();
        pick(apply, 1);
        waitFor("the screenshot", () -> images.getAdapter().getItemCount() == 2);
        click(apply, R.id.bt_confirm);
        waitFor("the application to close", apply::isFinishing);
    }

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
        MainActivity main = start(new Intent(app(), MainActivity.class));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("team");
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
        Fragment[] child = new Fragment[1];
        waitFor("the team page", () -> {
            for (Fragment c : team.getChildFragmentManager().getFragments())
                if (c instanceof TeamChildFragment && c.getView() != null) child[0] = c;
            return child[0] != null;
        });
        return child[0].getView().findViewById(R.id.recycler_view);
    }

    /** Taps "+" on the team tab and an entry of its popup; returns the toast it shows, if expected. */
    private static String menu(TeamFragment team, int entry, boolean opens) {
        ShadowToast.reset();
        tap(team.getView(), R.id.image_right);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        idle();
        if (opens) assertNotNull(shadowOf(app()).peekNextStartedActivity());
        return toast();
    }

    /** Fills the create form (game, intro, badge, two screenshots) and sends it. */
    private static void fillTeam(Activity form) {
        click(form, R.id.frame_game);
        choose(form, "王者荣耀");
        dialog(form).findViewById(R.id.text_confirm).performClick();
        text(form, R.id.edit_sign, "周末开黑");
        click(form, R.id.image_picker);
        pick(form, 1);
        waitFor("the badge", () -> form.findViewById(R.id.image_picker_delete).isShown());
        RecyclerView images = form.findViewById(R.id.recycler_view);
        images.getChildAt(images.getChildCount() - 1).performClick();
        pick(form, 2);
        waitFor("the screenshots", () -> images.getAdapter().getItemCount() == 3);
        click(form, R.id.bt_confirm);
        waitFor("the form to close", form::isFinishing);
    }

    private static Dialog dialog(Activity a) {
        return ((BaseActivity) a).dialog;
    }

    /** Taps the row of the open picker dialog that shows the text. */
    private static void choose(Activity a, String text) {
        RecyclerView list = dialog(a).findViewById(R.id.recycler_view);
        waitFor(text + " in the dialog", () -> row(list, text) != null);
        row(list, text).performClick();
        idle();
    }

    /** Answers the image picker the activity just opened with count pictures. */
    private static void pick(Activity a, int count) {
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(app()).getNextStartedActivity();
        ClipData clip = null;
        try {
            for (int i = 0; i < count; i++) {
                File f = new File(a.getCacheDir(), "pick" + i + ".png");
                Files.write(f.toPath(), PNG);
                ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
                if (clip == null) clip = new ClipData("", new String[]{"image/png"}, item);
                else clip.addItem(item);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static void text(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast (ToastUtils puts it into the toast's message view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        TextView m = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return m != null ? m.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The row of a list that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    private static boolean has(View v, String text) {
        if (v == null) return false;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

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



/*
 * Tests the personal home page: binding a game account from it, a team appearing once one exists,
 * the read-only view another user gets with copy on tap, and saving edited profile fields.
 * firstGame measures and lays out the game list at 480 by 1600 on every call and returns the first
 * row or null, so tests poll it until the list has loaded. The first test creates the team with a
 * direct HTTP request using the stored token, then expects the home page reload after the binding
 * to show it along with the bound nickname.
 */
package com.raltazo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.AppTestCase;
import com.raltazo.R;
import com.raltazo.activity.MainActivity;
import com.raltazo.activity.user.BindingActivity;
import com.raltazo.activity.user.OtherHomeActivity;
import com.raltazo.activity.user.ProfileActivity;
import com.raltazo.activity.user.UserHomeActivity;
import com.raltazo.config.Constants;
import com.raltazo.utils.kotlin.SPFUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class UserHomeTest extends AppTestCase {

    /** The first game row of a home page, laid out as on screen. */
    private static View firstGame(android.app.Activity home) {
        RecyclerView games = home.findViewById(R.id.rv_user_home_rank);
        games.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        games.layout(0, 0, 480, 1600);
        // Null until the adapter has bound position 0.
        RecyclerView.ViewHolder row = games.findViewHolderForAdapterPosition(0);
        return row == null ? null : row.itemView;
    }

    @Test
    public void aBoundGameAccountShowsOnTheReloadedHomePageAndOthersCopyIt() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        String owner = login("13800060007");
        UserHomeActivity home = start(new Intent(app, UserHomeActivity.class));
        waitFor("the games", () -> firstGame(home) != null);
        View row = firstGame(home);
        // Before binding, the first game's WeChat account line is hidden, and so is the squad
        // block.
        assertEquals(View.GONE, row.findViewById(R.id.tv_wechat_shit).getVisibility());
        String game = ((TextView) row.findViewById(R.id.tv_user_inf_ranks_game)).getText().toString();
        assertEquals(View.GONE, home.findViewById(R.id.cl_squad_shit).getVisibility());
        // Meanwhile the user creates a team, as the Team tab sends it.
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.BASE_URL + "team/create").openConnection();
        c.setRequestProperty("Authorization", new SPFUtil(app).getToken());
        c.setDoOutput(true);
        // Only the team name is URL-encoded; the whole body is then sent as UTF-8 bytes.
        c.getOutputStream().write(("name=" + URLEncoder.encode("主页战队", "UTF-8") + "&logo=seed/x.png").getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"errorcode\":\"0\""));

        // The first game's bind link opens the binding form for that game, with 微信 preset as the
        // server.
        tap(row.findViewById(R.id.tv_bind_wechat_shit));
        BindingActivity bind = startNext();
        assertEquals(game, ((TextView) bind.findViewById(R.id.tv_bind_game)).getText().toString());
        assertEquals("微信", ((TextView) bind.findViewById(R.id.tv_bind_server)).getText().toString());
        tap(bind.findViewById(R.id.btn_bind));
        // An empty game nickname is refused and the form stays open.
        assertEquals("请输入正确的游戏昵称", lastToast());
        assertFalse(bind.isFinishing());
        ((EditText) bind.findViewById(R.id.et_bind_name)).setText("六号玩家");
        tap(bind.findViewById(R.id.btn_bind));
        waitFor("the binding", bind::isFinishing);
        assertEquals("绑定成功", lastToast());

        // Polls until the reloaded page shows the bound nickname; the squad block and the team
        // created above appear with it.
        waitFor("the reloaded home page", () -> {
            View bound = firstGame(home);
            return bound != null && "六号玩家".equals(((TextView) bound.findViewById(R.id.tv_wechat_shit)).getText().toString());
        });
        assertEquals(View.VISIBLE, firstGame(home).findViewById(R.id.tv_wechat_shit).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cl_squad_shit).getVisibility());
        assertEquals("主页战队", ((TextView) home.findViewById(R.id.tv_squad_name)).getText().toString());

        // Another user opens this home page from a member list: read-only, a bound nickname copies.
        login("13800060009");
        // owner is the first user's id, passed as the extra that picks whose page to show.
        OtherHomeActivity other = start(new Intent(app, OtherHomeActivity.class).putExtra("KEY_INTENT", owner));
        waitFor("the other home page", () -> firstGame(other) != null);
        assertEquals("U13800060007", ((TextView) other.findViewById(R.id.tv_mine_username)).getText().toString());
        assertEquals(View.GONE, other.findViewById(R.id.tv_user_inf_edit).getVisibility());
        View shown = firstGame(other);
        // The other user sees no bind link and no edit entry; tapping the unbound QQ slot, which
        // reads 未绑定, copies nothing.
        assertEquals(View.GONE, shown.findViewById(R.id.tv_bind_wechat_shit).getVisibility());
        assertEquals("未绑定", ((TextView) shown.findViewById(R.id.tv_qq_shit)).getText().toString());
        tap(shown.findViewById(R.id.tv_qq_shit));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());
        tap(shown.findViewById(R.id.tv_wechat_shit));
        // Tapping the bound WeChat nickname copies it to the clipboard and toasts.
        assertEquals("六号玩家", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", lastToast());
    }

    @Test
    public void editingTheProfileSavesItAndTheHomePageShowsIt() {
        grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        login("13800060008");
        MainActivity main = start(new Intent(app, MainActivity.class));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("mine");
        waitFor("the Mine tab", () -> {
            Fragment mine = main.getSupportFragmentManager().findFragmentByTag("mine");
            return mine != null && ((TextView) mine.requireView().findViewById(R.id.tv_mine_username)).length() > 0;
        });
        tap(main.findViewById(R.id.cp_simple_user_inf));
        UserHomeActivity home = startNext();
        TextView name = home.findViewById(R.id.tv_mine_username);
        waitFor("the home page", () -> name.length() > 0);
        tap(home.findViewById(R.id.tv_user_inf_edit));
        ProfileActivity profile = startNext();
        assertEquals("U13800060008", ((EditText) profile.findViewById(R.id.et_profile_nickname)).getText().toString());

        ((EditText) profile.findViewById(R.id.et_profile_nickname)).setText("六号");
        tap(profile.findViewById(R.id.text_right));
        // A nickname alone is refused for the empty occupation.
        assertEquals("职业不能为空", lastToast());
        ((EditText) profile.findViewById(R.id.et_profile_major)).setText("学生");
        TextView games = profile.findViewById(R.id.tv_profile_game);
        // Taps inside the poll until the game list dialog shows; item 0 is then clicked, the
        // dialog dismissed, and the field holds that item's text.
        waitFor("the game list", () -> {
            tap(games);
            return ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog;
        });
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowDialog.getLatestDialog().dismiss();
        String game = games.getText().toString();
        assertEquals(list.getAdapter().getItem(0).toString(), game);
        tap(profile.findViewById(R.id.tv_select_location));
        // Confirming the location dialog as opened fills the field with the region asserted below.
        tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("福建省 厦门市 思明区", ((TextView) profile.findViewById(R.id.tv_select_location)).getText().toString());
        tap(profile.findViewById(R.id.text_right));
        waitFor("the saved profile", profile::isFinishing);
        assertEquals("保存成功", lastToast());
        // The home page that opened the editor shows the new name once the save finishes, and a
        // newly started home page loads it from the server too.
        assertEquals("六号", name.getText().toString());

        UserHomeActivity reloaded = start(new Intent(app, UserHomeActivity.class));
        TextView saved = reloaded.findViewById(R.id.tv_mine_username);
        waitFor("the reloaded home page", () -> saved.length() > 0);
        assertEquals("六号", saved.getText().toString());
    }
}

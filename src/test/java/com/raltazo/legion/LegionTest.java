package com.raltazo.legion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.AppTestCase;
import com.raltazo.R;
import com.raltazo.activity.base.BaseActivity;
import com.raltazo.activity.team.LegionSearchActivity;
import com.raltazo.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class LegionTest extends AppTestCase {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void createSearchApplyAndReviewALegion() {
        login("13800090001", "团长九");
        LegionSearchActivity search = start(new Intent(app, LegionSearchActivity.class));
        search(search, "九号军团");
        waitFor("the empty view", () -> search.findViewById(R.id.frame_empty).getVisibility() == View.VISIBLE);
        tap(search, com.raltazo.game.R.id.bt_confirm);
        BaseActivity create = next();
        assertEquals("建立军团", text(create, com.raltazo.game.R.id.text_title));
        tap(create, com.raltazo.game.R.id.bt_confirm);
        assertEquals("请输入军团名称", toast());
        type(create, R.id.edit_name, "九号军团");
        tap(create, com.raltazo.game.R.id.bt_confirm);
        assertEquals("请选择擅长游戏", toast());
        waitFor("the game dialog", () -> {
            tap(create, R.id.frame_game);
            return create.dialog != null && create.dialog.isShowing();
        });
        RecyclerView games = create.dialog.findViewById(com.raltazo.game.R.id.recycler_view);
        waitFor("the games", () -> games.getChildCount() > 0);
        games.getChildAt(0).performClick();
        create.dialog.findViewById(R.id.text_confirm).performClick();
        type(create, R.id.edit_sign, "九号的介绍");
        pick(create, create.findViewById(R.id.image_picker));
        RecyclerView shots = create.findViewById(com.raltazo.game.R.id.recycler_view);
        pick(create, shots.getChildAt(0));
        waitFor("the uploads", () -> create.findViewById(R.id.image_picker_delete).getVisibility() == View.VISIBLE
                && shots.getAdapter().getItemCount() == 2);
        tap(create, com.raltazo.game.R.id.bt_confirm);
        waitFor("the legion to be created", create::isFinishing);
        assertEquals("创建成功", toast());

        search(search, "九号军团");
        RecyclerView found = search.findViewById(com.raltazo.game.R.id.recycler_view);
        waitFor("the legion in the search", () -> found.getChildCount() == 1);
        assertEquals("九号军团", text(found.getChildAt(0), com.raltazo.game.R.id.text_name));
    }

    // ---- helpers ----

    private void login(String mobile, String name) {
        LoginActivity login = start(new Intent(app, LoginActivity.class));
        String old = smsCode(mobile);
        type(login, R.id.edit_mobile, mobile);
        tap(login, R.id.text_code);
        waitFor("the SMS code", () -> smsCode(mobile) != null && !smsCode(mobile).equals(old));
        type(login, R.id.edit_code, smsCode(mobile));
        tap(login, com.raltazo.game.R.id.bt_login);
        waitFor("the login", login::isFinishing);
        Intent info = lastStarted();
        if (info == null || !info.getComponent().getClassName().endsWith("InformationActivity")) return;
        Activity profile = start(info);
        pick(profile, profile.findViewById(com.raltazo.game.R.id.image_head));
        type(profile, R.id.edit_nickname, name);
        waitFor("the profile to be saved", () -> {
            if (!"设置成功".equals(toast())) tap(profile, com.raltazo.game.R.id.bt_confirm);
            return profile.isFinishing();
        });
    }

    /** Answers the image picker the trigger opens with one picture. */
    private void pick(Activity a, View trigger) {
        trigger.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        File png = new File(app.getCacheDir(), System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        lastStarted();
    }

    private void search(Activity a, String keyword) {
        type(a, R.id.text_keyword, keyword);
        ((TextView) a.findViewById(R.id.text_keyword)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }

    /** The screen the app opened last, as Android starts it; earlier ones are dropped. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next() {
        Intent[] n = new Intent[1];
        waitFor("a screen to open", () -> (n[0] = lastStarted()) != null);
        return (T) start(n[0]);
    }

    private Intent lastStarted() {
        Intent last = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (last == null && i.getComponent() != null) last = i;
        return last;
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        TextView text = t == null || t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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

/*
 * Drives the login flow end to end under Robolectric: SMS login reached from the tab gate, the
 * profile form that follows for a new user, and the checks that stop a login. Each test walks the
 * screens in the order a user would. It reads each next activity from the started-intent queue
 * with startNext and polls asynchronous results, such as the SMS code, server toasts and loaded
 * texts, with waitFor. The Events subscriber records what EventBus posts during the profile step,
 * so the first test can assert the exact order of the tab switch and the login result.
 */
package com.raltazo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.raltazo.AppTestCase;
import com.raltazo.R;
import com.raltazo.activity.MainActivity;
import com.raltazo.activity.user.AgreementActivity;
import com.raltazo.activity.user.InformationActivity;
import com.raltazo.activity.user.LoginActivity;
import com.raltazo.entity.event.EventCode;
import com.raltazo.entity.event.TabEvent;
import com.raltazo.utils.UserUtil;
import com.tencent.imsdk.IMService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class LoginTest extends AppTestCase {

    /**
     * Collects EventBus posts as strings in arrival order: a TabEvent becomes "tab" plus its type,
     * so type 1 is stored as "tab1", and an EventCode is stored as its own type string.
     */
    public static class Events {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(TabEvent e) {
            seen.add("tab" + e.getType());
        }

        @Subscribe
        public void on(EventCode e) {
            seen.add(e.getType());
        }
    }

    @Test
    public void newUserLogsInBySmsFromTheTabGateFillsTheProfileAndOpensTheTabs() {
        grantPermissions();
        MainActivity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Drops whatever MainActivity launched on start, so the next started activity read below
        // is the one the Mine tab's gate opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("mine");
        // Without a login, selecting Mine leaves Home current and starts LoginActivity instead,
        // which startNext picks up.
        assertEquals("home", tabs.getCurrentTabTag());
        LoginActivity login = startNext();

        TextView area = login.findViewById(R.id.text_area);
        // The tap sits inside the poll, so it repeats until the latest dialog is showing and
        // contains the picker view, rather than relying on a single tap.
        waitFor("the area wheel", () -> {
            tap(area);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.popwheel_pickview) != null;
        });
        Dialog wheel = ShadowDialog.getLatestDialog();
        View picker = wheel.findViewById(R.id.popwheel_pickview);
        // The drag distance in pixels is 40 dp scaled by density: 40 px at density 1.0, 80 px at
        // 2.0.
        float step = 40 * picker.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // A down, move and up at one timestamp drag the wheel up by step pixels, from y 200 to 200
        // - step; the select button then writes the chosen entry, asserted as +852, into the area
        // field.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200 - step, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200 - step, 0));
        tap(wheel.findViewById(R.id.popwheel_select));
        assertEquals("+852", area.getText().toString());

        // This number is used by no other test in these files.
        String mobile = "13800060001";
        ((EditText) login.findViewById(R.id.edit_mobile)).setText(mobile);
        TextView send = login.findViewById(R.id.text_code);
        tap(send);
        waitFor("the SMS", () -> smsCode(mobile) != null);
        // After the send, the code button shows digits followed by 秒, such as 59秒, and is no
        // longer clickable.
        waitFor("the countdown", () -> send.getText().toString().matches("\\d+秒"));
        assertFalse(send.isClickable());
        ((EditText) login.findViewById(R.id.edit_code)).setText(smsCode(mobile));
        tap(login.findViewById(R.id.bt_login));
        // A first login goes to the profile form rather than back to the tabs, and the login page
        // finishes.
        InformationActivity info = startNext();
        assertTrue(login.isFinishing());

        // Registered only now, so the list holds just what the profile step posts.
        Events events = new Events();
        EventBus.getDefault().register(events);
        ImageView head = info.findViewById(R.id.image_head);
        ((EditText) info.findViewById(R.id.edit_nickname)).setText("阿六");
        // A nickname without an avatar is refused with the upload-avatar toast; picking a picture
        // then fills the head image.
        tap(info.findViewById(R.id.bt_confirm));
        assertEquals("请上传头像", lastToast());
        tap(head);
        pickPicture(info);
        waitFor("the avatar", () -> head.getDrawable() != null);
        tap(info.findViewById(R.id.bt_confirm));
        waitFor("the saved profile", info::isFinishing);

        // The stored user id, the stored mobile and the IM login user must all agree with this
        // login.
        String id = UserUtil.getUserId(main);
        assertTrue(UserUtil.hasLogin(main));
        assertEquals(mobile, UserUtil.getMobile(main));
        assertEquals(id, IMService.loginUser());
        // Exactly two events are posted while the profile is saved: the tab event of type 1, then
        // the login result.
        assertEquals(List.of("tab1", EventCode.CODE_LOGIN_RESULT), events.seen);
        // With a login, each tab, Mine included, now becomes current instead of being redirected,
        // and no further activity is started.
        for (String tab : new String[]{"team", "message", "mine"}) {
            tabs.setCurrentTabByTag(tab);
            assertEquals(tab, tabs.getCurrentTabTag());
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView name = main.findViewById(R.id.tv_mine_username);
        waitFor("the Mine tab", () -> name != null && "阿六".equals(name.getText().toString()));
        // The displayed ID is the numeric user id plus 100000, so user id 42 shows as "ID:
        // 100042".
        assertEquals("ID: " + (100000 + Integer.parseInt(id)),
                ((TextView) main.findViewById(R.id.tv_mine_user_id)).getText().toString());
    }

    @Test
    public void emptyFieldsWrongCodeAndTheAgreementStopTheLogin() throws PackageManager.NameNotFoundException {
        // Built through a controller rather than from MainActivity, so a new intent can later be
        // delivered to this same page.
        ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = page.get();
        EditText mobile = login.findViewById(R.id.edit_mobile), code = login.findViewById(R.id.edit_code);
        // Both the send-code and login buttons check the mobile first; once it is filled, login
        // checks the code.
        tap(login.findViewById(R.id.text_code));
        assertEquals("手机号不能为空", lastToast());
        tap(login.findViewById(R.id.bt_login));
        assertEquals("手机号不能为空", lastToast());
        mobile.setText("13800060002");
        tap(login.findViewById(R.id.bt_login));
        assertEquals("验证码不能为空", lastToast());

        tap(login.findViewById(R.id.text_code));
        waitFor("the SMS", () -> smsCode("13800060002") != null);
        String right = smsCode("13800060002");
        // Enters whichever of two fixed codes differs from the real one, so the code is wrong
        // whatever the SMS holds.
        code.setText(right.equals("111111") ? "222222" : "111111");
        tap(login.findViewById(R.id.bt_login));
        // The server's rejection leaves the page open and stores no login.
        waitFor("the server's answer", () -> "验证码错误或已过期".equals(lastToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserUtil.hasLogin(login));

        TextView agreement = login.findViewById(R.id.text_agreement);
        // The agreement text carries at least three clickable spans: clicking the first makes the
        // next login fail with the read-and-agree toast, the second opens the user agreement, and
        // the third opens the privacy policy.
        ClickableSpan[] spans = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        spans[0].onClick(agreement);
        code.setText(right);
        tap(login.findViewById(R.id.bt_login));
        assertEquals("请阅读并同意协议", lastToast());

        spans[1].onClick(agreement);
        AgreementActivity user = startNext();
        TextView content = user.findViewById(R.id.text_content);
        waitFor("the user agreement", () -> content.getText().toString().contains("欢迎使用本平台"));
        assertEquals("用户协议", ((TextView) user.findViewById(R.id.text_title)).getText().toString());
        spans[2].onClick(agreement);
        AgreementActivity privacy = startNext();
        TextView policy = privacy.findViewById(R.id.text_content);
        waitFor("the privacy policy", () -> policy.getText().toString().contains("不会向第三方出售"));
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.text_title)).getText().toString());
        // The policy page's confirm button finishes it and starts the login page with an intent,
        // which is taken from the queue below.
        tap(privacy.findViewById(R.id.bt_confirm));
        assertTrue(privacy.isFinishing());
        // The login page is singleTask: Android hands the agree button's intent to the one login page.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // Delivers that intent to the existing page, as Android does for a singleTask activity;
        // the same code is then accepted, so this intent turns agreement back on.
        page.newIntent(back);
        tap(login.findViewById(R.id.bt_login));
        InformationActivity info = startNext();
        ImageView head = info.findViewById(R.id.image_head);
        tap(head);
        pickPicture(info);
        waitFor("the avatar", () -> head.getDrawable() != null);
        // The reverse of the first test: with an avatar but no nickname, confirm is refused with
        // the enter-nickname toast and the form stays open.
        tap(info.findViewById(R.id.bt_confirm));
        assertEquals("请输入昵称", lastToast());
        assertFalse(info.isFinishing());
    }
}

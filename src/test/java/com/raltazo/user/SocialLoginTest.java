/*
 * Tests WeChat login: the refusal when WeChat is not installed, and the two outcomes of a WeChat
 * code, phone binding for a first-time code and a direct login for a known one. answerFromWechat
 * sets up a LoginActivity and then delivers the code as a new intent with the single-top and
 * clear-top flags. The second test binds a number with a real SMS code, clears the stored user,
 * then sends the same code again to show it maps to the same account.
 */
package com.raltazo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.raltazo.AppTestCase;
import com.raltazo.R;
import com.raltazo.activity.user.BindWxActivity;
import com.raltazo.activity.user.LoginActivity;
import com.raltazo.activity.user.UserHomeActivity;
import com.raltazo.utils.UserUtil;
import com.tencent.imsdk.IMService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SocialLoginTest extends AppTestCase {

    /** WeChat's answer as WXEntryActivity hands it to LoginActivity. */
    private static LoginActivity answerFromWechat(String code) {
        Application app = RuntimeEnvironment.getApplication();
        // Set up before the intent is delivered, so the code arrives through onNewIntent rather
        // than onCreate.
        ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class).setup();
        page.newIntent(new Intent(app, LoginActivity.class).putExtra("KEY_CODE", code)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        return page.get();
    }

    @Test
    public void wechatWithoutItsAppStaysOnTheLoginPage() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = start(new Intent(app, LoginActivity.class));
        tap(login.findViewById(R.id.text_wx));
        assertEquals("您还没有安装微信", lastToast());
        assertFalse(login.isFinishing());
        // Without WeChat, a toast is shown and no screen starts.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(UserUtil.hasLogin(app));
    }

    @Test
    public void aFirstWechatAnswerBindsAPhoneNumberAndTheNextLogsStraightIn() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = answerFromWechat("wxcode06a1");
        // An unknown code leads to the phone binding screen, and the login page finishes.
        BindWxActivity bind = startNext();
        assertTrue(login.isFinishing());
        // Back is refused with a bind-your-phone toast, and the screen stays open.
        bind.onBackPressed();
        assertEquals("请绑定手机号码", lastToast());
        assertFalse(bind.isFinishing());
        tap(bind.findViewById(R.id.bt_confirm));
        assertEquals("手机号不能为空", lastToast());

        String mobile = "13800060004";
        ((EditText) bind.findViewById(R.id.edit_mobile)).setText(mobile);
        tap(bind.findViewById(R.id.text_code));
        waitFor("the SMS", () -> smsCode(mobile) != null);
        ((EditText) bind.findViewById(R.id.edit_code)).setText(smsCode(mobile));
        tap(bind.findViewById(R.id.bt_confirm));
        waitFor("the binding", bind::isFinishing);
        String id = UserUtil.getUserId(app);
        assertTrue(UserUtil.hasLogin(app));
        assertEquals(mobile, UserUtil.getMobile(app));
        assertEquals(id, IMService.loginUser());

        // After the stored user is cleared, the same code logs in directly with no binding screen
        // and gives the same user id.
        UserUtil.clearUserInfo(app);
        LoginActivity again = answerFromWechat("wxcode06a1");
        waitFor("the login", again::isFinishing);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(id, UserUtil.getUserId(app));
        UserHomeActivity home = start(new Intent(app, UserHomeActivity.class));
        TextView name = home.findViewById(R.id.tv_mine_username);
        waitFor("the home page", () -> name.length() > 0);
        // The home page shows the nickname taken from this WeChat account, 微信用户06a1 for this code.
        assertEquals("微信用户06a1", name.getText().toString());
    }
}

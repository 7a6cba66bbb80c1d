package com.raltazo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;


import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.raltazo.activity.user.InformationActivity;
import com.raltazo.activity.user.LoginActivity;
import com.raltazo.net.RetrofitHelper;
import com.raltazo.utils.UserUtil;

import stubserver.ApiServer;

/**
 * Base of the app's tests: the backend replacement runs once per JVM on a free loopback port, and the
 * JVM's proxy properties send every http:// request of the app to it, as the README's start does.
 * Its log (System.out) is kept so that a test can read an SMS code as a person reads the message.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static ApiServer server;
    private static final StringBuffer serverLog = new StringBuffer();

    @Before
    public void startBackend() throws Exception {
        synchronized (AppTestCase.class) {
            if (server == null) {
                PrintStream out = System.out;
                System.setOut(new PrintStream(new OutputStream() {
                    @Override public void write(int b) { out.write(b); serverLog.append((char) b); }
                    @Override public void write(byte[] b, int off, int len) {
                        out.write(b, off, len);
                        serverLog.append(new String(b, off, len));
                    }
                }, true));
                server = ApiServer.start(0);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // EventBus keeps its subscribers in a static instance: start each test with a new one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // utilcodex keeps the first test's Application (and its activities) in a static field.
        Utils.init(RuntimeEnvironment.getApplication());
        // RetrofitHelper keeps the Application it was made with, to read the stored token.
        newRetrofit();
        // ButterKnife ignores clicks until a runnable on the main looper runs; a test may end before it.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** A new RetrofitHelper, with a new client and so no open connection, at the next request. */
    protected static void newRetrofit() throws ReflectiveOperationException {
        Field retrofit = RetrofitHelper.class.getDeclaredField("retrofitHelper");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
    }

    /** Makes the app's requests fail as with no network (true: refused at a closed port), or work again. */
    protected static void offline(boolean off) throws Exception {
        int port = server.port();
        if (off) {
            try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = closed.getLocalPort();
            }
        }
        System.setProperty("http.proxyPort", String.valueOf(port));
        newRetrofit();
    }

    /** An answer that came after the test would lay out its screens in the next test's set-up. */
    @After
    public void letLateAnswersArrive() {
        awaitQuiet();
    }

    /** Runs the main looper until it has been quiet for a moment: the requests still running have answered. */
    protected static void awaitQuiet() {
        long quiet = System.currentTimeMillis(), end = quiet + 5000;
        while (System.currentTimeMillis() - quiet < 300 && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = System.currentTimeMillis();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Grants what SplashActivity asks for, as a person does at the first start. */
    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    /** Starts the activity an intent names, as Android would, and brings it to the resumed state. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start another activity and starts it. */
    protected static <T extends Activity> T startNext() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /** Runs the main looper until the condition holds; background requests finish meanwhile. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The last SMS code the server sent to this number, as its log shows it. */
    protected static String smsCode(String mobile) {
        Matcher m = Pattern.compile("\\[SMS] \\+\\d+ " + mobile + " code=(\\d{6})").matcher(serverLog);
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Taps a view and lets the main looper run what the tap posted (ButterKnife takes one tap per frame). */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the pull-to-refresh layout down, as a finger does. */
    protected static void pullToRefresh(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 60; y <= 620; y += 40)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 620, 0));
    }

    /** The text of the last toast (ToastUtils or Toast.makeText), or null. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView text = view == null ? null : view.findViewById(android.R.id.message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Answers the image picker the activity opened (Matisse) with a new picture. */
    protected static void pickPicture(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        File file = new File(activity.getCacheDir(), "pick" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Logs in the user of this mobile (+86) through LoginActivity as a person does, with the code from the
     * server's log; a new user then picks an avatar and takes the nickname "U" + mobile in
     * InformationActivity. Returns the user's id.
     */
    protected static String login(String mobile) {
        return login(mobile, "U" + mobile);
    }

    /** As login(mobile), a new user taking this nickname. */
    protected static String login(String mobile, String nickname) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = page.get();
        ((EditText) login.findViewById(R.id.edit_mobile)).setText(mobile);
        int from = serverLog.length();
        tap(login.findViewById(R.id.text_code));
        waitFor("the SMS code", () -> serverLog.indexOf("[SMS] +86 " + mobile + " code=", from) >= 0);
        ((EditText) login.findViewById(R.id.edit_code)).setText(smsCode(mobile));
        tap(login.findViewById(R.id.bt_login));
        waitFor("the login", login::isFinishing);
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (!next.getComponent().getClassName().equals(InformationActivity.class.getName())) continue;
            ActivityController<InformationActivity> infoPage = Robolectric.buildActivity(InformationActivity.class, next).setup();
            InformationActivity info = infoPage.get();
            ImageView head = info.findViewById(R.id.image_head);
            tap(head);
            pickPicture(info);
            waitFor("the avatar", () -> head.getDrawable() != null);
            ((EditText) info.findViewById(R.id.edit_nickname)).setText(nickname);
            tap(info.findViewById(R.id.bt_confirm));
            waitFor("the profile", info::isFinishing);
            infoPage.destroy();
        }
        page.destroy();
        return UserUtil.getUserId(app);
    }
}

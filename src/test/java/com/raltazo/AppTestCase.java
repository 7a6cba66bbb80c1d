package com.raltazo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import com.blankj.utilcode.util.Utils;
import com.raltazo.net.RetrofitHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        // Each test has a new Application: utilcodex (top activity, toasts) and the network client (its
        // stored token) must follow it, as they would in a new process.
        Utils.init(RuntimeEnvironment.getApplication());
        Field client = RetrofitHelper.class.getDeclaredField("retrofitHelper");
        client.setAccessible(true);
        client.set(null, null);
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
}

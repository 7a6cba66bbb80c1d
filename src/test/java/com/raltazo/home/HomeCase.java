package com.raltazo.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.blankj.utilcode.util.Utils;
import com.raltazo.AppTestCase;
import com.raltazo.R;
import com.raltazo.activity.user.LoginActivity;
import com.raltazo.net.RetrofitHelper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Issue 7's tests: log in through LoginActivity, read lists and toasts as shown. */
abstract class HomeCase extends AppTestCase {
    @Before
    public void utilcodeApp() {
        // utilcodex keeps the first test's Application (and its activities) in a static field.
        Utils.init(app());
        seen = 0;
        // RetrofitHelper's interceptor keeps the Application (and so the login) it was made with.
        try {
            java.lang.reflect.Field helper = RetrofitHelper.class.getDeclaredField("retrofitHelper");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Application app() { return RuntimeEnvironment.getApplication(); }

    static Intent intent(Class<? extends Activity> type, String id, String matchType) {
        return new Intent(app(), type).putExtra("KEY_INTENT", id).putExtra("TYPE", matchType);
    }

    /** Logs in with an SMS code from the server's log, as LoginActivity is used from the login gate. */
    static void signIn(String mobile) {
        LoginActivity a = start(new Intent(app(), LoginActivity.class));
        ((EditText) a.findViewById(R.id.edit_mobile)).setText(mobile);
        String old = smsCode(mobile);
        a.findViewById(R.id.text_code).performClick();
        waitFor("the SMS code", () -> smsCode(mobile) != null && !smsCode(mobile).equals(old));
        ((EditText) a.findViewById(R.id.edit_code)).setText(smsCode(mobile));
        a.findViewById(R.id.bt_login).performClick();
        waitFor("the login", a::isFinishing);
    }

    /** The next activity the app asked for, without starting it. */
    static Intent nextIntent() {
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /** The text of the latest toast, whether set as its text or shown in its own view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : text(t);
    }

    private static String text(Toast t) {
        String s = (String) field(shadowOf(t), "text");
        return s != null && !s.isEmpty() ? s : firstText(t.getView());
    }

    private static int seen;

    /** Waits for a toast with this text among those shown since the last one waited for. */
    static void waitForToast(String text) {
        List<Toast> shown = shadowOf(app()).getShownToasts();
        if (seen > shown.size()) seen = 0;
        List<String> texts = new ArrayList<>();
        try {
            waitFor("toast " + text, () -> {
                texts.clear();
                for (int i = seen; i < shown.size(); i++) texts.add(text(shown.get(i)));
                return texts.contains(text);
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + texts);
        }
        seen = shown.size();
    }

    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = firstText(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        return null;
    }

    /** A screen's field, to wait until a reply it asked for has come back. */
    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> data(RecyclerView list) {
        return list.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** Lays the list out and clicks its row at position, as a tap does. */
    static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}

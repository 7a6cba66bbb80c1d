/*
 * Shared helpers for the home tests: intents carrying a match id and type, the next activity the
 * app asks for, texts read from views and toasts, private fields reached by reflection, and row
 * clicks once the row is laid out. Toast checks keep a static cursor into the application's shown
 * toasts. The cursor is reset before each test, so each wait looks only at toasts shown after the
 * last matched one.
 */
package com.raltazo.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltazo.AppTestCase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Issue 7's tests: log in through LoginActivity, read lists and toasts as shown. */
abstract class HomeCase extends AppTestCase {
    @Before
    public void noToastSeen() {
        seen = 0;
    }

    static Application app() { return RuntimeEnvironment.getApplication(); }

    static Intent intent(Class<? extends Activity> type, String id, String matchType) {
        return new Intent(app(), type).putExtra("KEY_INTENT", id).putExtra("TYPE", matchType);
    }

    /** The next activity the app asked for, without starting it. */
    static Intent nextIntent() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity is handed out once; the array lets the lambda pass it back.
        waitFor("an activity to start", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private static String text(Toast t) {
        // A plain toast keeps its text in its shadow's text field; a toast built from a custom
        // view has none there, so the first TextView found depth-first in its view is used.
        String s = (String) field(shadowOf(t), "text");
        return s != null && !s.isEmpty() ? s : firstText(t.getView());
    }

    private static int seen;

    /** Waits for a toast with this text among those shown since the last one waited for. */
    static void waitForToast(String text) {
        List<Toast> shown = shadowOf(app()).getShownToasts();
        // A cursor past the end means the shown list was emptied since, so the scan starts again
        // from the first toast.
        if (seen > shown.size()) seen = 0;
        // The texts live outside the lambda so that, if waitFor gives up with an AssertionError,
        // its message can list what was shown since the cursor.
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
        // Every toast shown so far is marked seen, including any that came after the matching one.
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
            // getDeclaredField looks only at the object's own class, not its superclasses, and any
            // reflection failure fails the test as an assertion.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> data(RecyclerView list) {
        // With no adapter yet, a fresh empty list is returned, so size checks inside waits stay
        // false instead of throwing.
        return list.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** Lays the list out and clicks its row at position, as a tap does. */
    static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling only asks for a layout; the holder for the position exists once that layout
        // has run.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}

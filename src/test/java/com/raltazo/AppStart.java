package com.raltazo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under Robolectric, its host here: not a test (surefire leaves it out of `mvn test`).
 * Run it with `mvn -B test -Dtest=AppStart`. It starts the backend replacement, launches the launcher
 * intent, follows every activity the app starts, lets the main looper and the background requests
 * settle, then prints each activity with its visible texts and saves a screenshot of each as
 * target/start-<Activity>.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        grantPermissions();
        Context context = RuntimeEnvironment.getApplication();
        List<Activity> shown = new ArrayList<>();
        shown.add(start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())));
        long settle = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < settle) {
            Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                shown.add(start(next));
                settle = System.currentTimeMillis() + 6000;
            }
            waitFor("the app to settle", () -> true);
            Thread.sleep(50);
        }
        for (Activity activity : shown) {
            System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : " (shown)"));
            List<String> texts = new ArrayList<>();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("   " + String.join(" | ", texts));
            if (!activity.isFinishing()) save(activity);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        TabHost tabs = root.findViewById(android.R.id.tabhost);
        if (tabs != null) {
            // Robolectric's TabHost adds each tab's indicator over the whole host; Android puts them
            // in the TabWidget: move them there for the picture.
            while (tabs.getChildCount() > 1) {
                View indicator = tabs.getChildAt(1);
                tabs.removeViewAt(1);
                tabs.getTabWidget().addView(indicator, new android.widget.LinearLayout.LayoutParams(0, -1, 1));
            }
        }
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File file = new File("target/start-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getAbsolutePath());
    }
}

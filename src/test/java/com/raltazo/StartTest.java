/*
 * Starts the app the way the launcher does. It grants permissions first and resolves the launcher
 * intent through the package manager. It then checks that the splash screen hands over to the main
 * screen, which opens on its home tab and fills its game strip from the server.
 */
package com.raltazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.activity.MainActivity;
import com.raltazo.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestCase {

    @Test
    public void launcherIntentOpensTheHomeTabWithTheServersGames() {
        grantPermissions();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        start(launch);
        MainActivity main = startNext();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals("home", tabs.getCurrentTabTag());
        RecyclerView games = main.findViewById(com.raltazo.game.R.id.recycler_view);
        // The adapter can be set before any rows arrive, so the wait needs both a non-null adapter
        // and at least one item.
        waitFor("the game strip", () -> games.getAdapter() != null && games.getAdapter().getItemCount() > 0);
        assertTrue(games.getAdapter().getItemCount() >= 3);
    }
}

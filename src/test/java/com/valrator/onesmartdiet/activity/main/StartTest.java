/*
 * Checks a launch after a fresh install with a user already set: the launcher lands on the main
 * screen with its title and navigation bars shown, and the database it creates already fills both
 * city tables.
 */
package com.valrator.onesmartdiet.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.common.Singleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void newInstall() {
        Launcher.newInstall();
    }

    @Test
    public void launcherOpensMainWithItsBarsAndCreatesTheDatabase() {
        ((App) RuntimeEnvironment.getApplication()).setUser("Ann20250101000000"); // not the first run
        Activity screen = Launcher.start();

        assertTrue(screen instanceof MainActivity);
        assertTrue(screen.findViewById(R.id.title_layout).isShown());
        assertTrue(screen.findViewById(R.id.nav_setting).isShown());
        // Both city tables must hold the same 33 rows.
        assertEquals(33, count(screen, "CITY"));
        assertEquals(33, count(screen, "CITY_EN"));
    }

    /**
     * Counts rows through the same database instance the app gets from Singleton, using the screen
     * as its context.
     */
    private static int count(Activity screen, String table) {
        Cursor c = Singleton.getDB(screen).rawSelect("SELECT COUNT(*) FROM " + table);
        c.moveToFirst();
        return c.getInt(0);
    }
}

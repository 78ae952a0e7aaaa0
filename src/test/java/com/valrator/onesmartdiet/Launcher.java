package com.valrator.onesmartdiet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import osd.OsdServer;

// Runs the app as its users do: from the launcher, screen after screen.
public final class Launcher {

    // the server stand-in is up before the app first reads osd.base (Constants reads URL.BASE as it loads), unless one is given
    static {
        try {
            // A given osd.base points the app at another server, and no local one starts.
            if (System.getProperty("osd.base") == null) OsdServer.forTests();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // the app's statics outlive a Robolectric test: a new install starts without them; tasks run as they are started;
    // the tests read English, the locale that Settings, Language saves for it (a new install is Korean)
    public static void newInstall() {
        // Runs each AsyncTask inline on the thread that starts it, so its results are there when
        // execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Singleton.mContext = null;
        Singleton.mDB = null;
        Singleton.mMap = null;
        Singleton.mClient = null;
        Constants.EDIT_CHK = false;
        app().setLocale("en");
    }

    public static Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // The first launcher activity of the app's own package.
        main.setClassName(app, found.get(0).activityInfo.name);
        // Lands past screens that start another as they open.
        return follow(open(main));
    }

    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the screen through create, start and resume, so its views exist.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // opens each screen that the current one starts, until one stays
    public static Activity follow(Activity current) {
        Intent next;
        // Each started intent is taken off the queue once, so the loop ends when no screen starts
        // another.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            current = open(next);
        }
        return current;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views that are not visible are skipped with all their children; texts come depth-first
        // in child order.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // clicks a view of the screen and lands on the screen it opens, if any
    public static Activity click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idled so work posted by the click runs before the next screen is looked for.
        idle();
        return follow(screen);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void popup(int button) {
        // Only the most recently shown dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    // a row as the screens write it: columns "A,B,C" and their values
    public static void insert(String table, String columns, String... values) {
        DatabaseAccess db = Singleton.getDB(app()).open();
        Map<String, String> row = new HashMap<>();
        String[] names = columns.split(",");
        // Names are split on commas without trimming; fewer values than names throws.
        for (int i = 0; i < names.length; i++) row.put(names[i], values[i]);
        db.setTable(table);
        db.insert(row);
    }

    public static String value(String sql) {
        Cursor c = Singleton.getDB(app()).rawSelect(sql);
        // null when the query returns no rows.
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }
}

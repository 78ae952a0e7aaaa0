package com.valrator.onesmartdiet.activity.users;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;

import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

// Helpers of the user screens' tests: rows put in as the screens write them, background tasks run in line
final class Users {

    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    static final String ANN = "Ann20250101000000", BOB = "Bob20250102000000";

    // the last user given is the current one
    static void newInstall(String... users) {
        Launcher.newInstall();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (String id : users) add(id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // clicks a view of the screen and lands on the screen it opens, if any
    static Activity click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
        return Launcher.follow(screen);
    }

    static void popup(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    static void insert(String table, String columns, String... values) {
        DatabaseAccess db = Singleton.getDB(app()).open();
        Map<String, String> row = new HashMap<>();
        String[] names = columns.split(",");
        for (int i = 0; i < names.length; i++) row.put(names[i], values[i]);
        db.setTable(table);
        db.insert(row);
    }

    // a male user, 170 cm, 60 kg, registered at the date in his id, made the current one
    private static void add(String id) {
        insert("USER", "USER_ID,NAME,GENDER,BODY_TY,BIRTH,HEIGHT_CM,HEIGHT_FT,WEIGHT_KG,WEIGHT_LB,RACE,IMAGE,DATE",
                id, id.substring(0, 3), "1", "", "1990", "170", "5.7", "60", "132.3", "", "", id.substring(3));
        app().setUser(id);
    }

    static String value(String sql) {
        Cursor c = Singleton.getDB(app()).rawSelect(sql);
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    // what the camera or the gallery hands back: a 40 px wide JPEG
    static void jpeg(OutputStream out) throws Exception {
        try (OutputStream o = out) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }
}

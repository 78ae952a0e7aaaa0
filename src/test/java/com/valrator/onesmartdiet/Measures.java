package com.valrator.onesmartdiet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.util.Utils;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

// Users and measurements as the app keeps them (text columns), and the screens the nav reaches
public final class Measures {
    /**
     * Column order of the values that user() passes.
     */
    private static final String[] USER = {"USER_ID", "NAME", "GENDER", "BODY_TY", "BIRTH"};
    private static final String[] MEASURE = {"USER_ID", "HEIGHT_CM", "HEIGHT_FT", "WEIGHT_KG", "WEIGHT_LB", "FAT_VOL",
            "FAT_PER", "MUSCLE", "BMI", "BMR", "DATE"};

    // a new install that has been started once (the database exists)
    public static App install() {
        Launcher.newInstall();
        Launcher.start();
        return (App) RuntimeEnvironment.getApplication();
    }

    // 29 years old (30 counted the Korean way)
    public static void user(String id, String name, String gender, String bodyTy) {
        // Only the birth year is stored.
        insert("USER", USER, id, name, gender, bodyTy, "" + (Utils.getYear() - 29));
    }

    // values in TD_MEASURE order
    public static void measure(String... values) {
        insert("MEASURE", MEASURE, values);
    }

    private static void insert(String table, String[] columns, String... values) {
        Map<String, String> row = new HashMap<>();
        // Walks the values: trailing columns without a value are left out of the row.
        for (int i = 0; i < values.length; i++) row.put(columns[i], values[i]);
        Singleton.getDB(RuntimeEnvironment.getApplication()).insert(table, row);
    }

    // from the launcher through the nav entry; the screen's loading task has run
    public static Activity nav(int navId) {
        Activity main = Launcher.start();
        main.findViewById(navId).performClick();
        return next(main);
    }

    public static Activity next(Activity current) {
        Activity next = Launcher.follow(current);
        // Idled so results the screen posts while loading are applied.
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }
}

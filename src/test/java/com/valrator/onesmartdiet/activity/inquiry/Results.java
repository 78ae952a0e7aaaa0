package com.valrator.onesmartdiet.activity.inquiry;

import static com.valrator.onesmartdiet.Launcher.*;

import android.app.Activity;
import android.database.Cursor;

import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.util.Utils;


// Test data written as the measure screen writes it, and the way to the results
final class Results {
    // a name with an apostrophe: user ids are name + date
    static final String USER = "O'Neil20250101090000";

    /**
     * The app's one database, the one the screens use.
     */
    static DatabaseAccess db() {
        return Singleton.getDB(app());
    }

    // a new install with a current man of 175 cm born in 1990; tasks run as they are started
    static void user() {
        Launcher.newInstall();
        db().open();
        db().execSQL("INSERT INTO USER (USER_ID, NAME, GENDER, BIRTH, HEIGHT_CM) VALUES ('O''Neil20250101090000', 'O''Neil', '1', '1990', '175')");
        app().setUser(USER);
    }

    // a measurement `days` ago, its BMR by Katch-McArdle as the measure screen stores it; returns its DATE
    static String measure(int days, float kg, float fatPer) {
        String date = Utils.getPrevDate(Utils.getDate(), days);
        // Values in MEASURE's column order, with no names. At 70 kg and 20 %: fat 14.0 kg, BMI 70
        // / 3.0625 ≈ 22.9, BMR 370 + 21.6 × 56 ≈ 1580.
        db().execSQL("INSERT INTO MEASURE VALUES ('O''Neil20250101090000', '175', '5.9', '" + kg + "', '" + Utils.kgToLbConverter(kg)
                + "', '" + kg * fatPer / 100 + "', '" + fatPer + "', '32.0', '" + kg / 3.0625f + "', '"
                + Math.round(370 + 21.6f * kg * (1 - fatPer / 100)) + "', '" + date + "', 'N')");
        return date;
    }

    static int count(String table) {
        // The argument is pasted after FROM, so a WHERE clause can follow the table name.
        Cursor c = db().rawSelect("SELECT COUNT(*) FROM " + table);
        c.moveToFirst();
        return c.getInt(0);
    }

    // from the launcher through the nav's results entry
    static Activity overview() {
        Activity main = Launcher.start();
        main.findViewById(R.id.nav_results).performClick();
        return Launcher.follow(main);
    }

}

/*
 * Copies each day's step count from the band tied to the app's ones id into the ACTIVITY table for
 * the app's step user, keeping one row per user and day, then stores the band's battery level in
 * the app and disconnects. Nothing happens when either id is unset or the band doesn't connect.
 */
package com.valrator.onesmartdiet.util;

import android.content.Context;
import android.database.Cursor;

import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;

import java.util.HashMap;
import java.util.Map;

import ones.band.OnesBand;

// Step sync: copies the paired band's daily steps into ACTIVITY for the step user, one row a day, and keeps its battery
public class StepSync {

    public static void sync(Context context) {
        App app = (App) context.getApplicationContext();
        String stepper = app.getStepper();
        if (app.getOnesId() == null || stepper == null) return;

        OnesBand band = OnesBand.connect(app.getOnesId());
        if (band == null) return;

        DatabaseAccess db = Singleton.getDB(context);
        db.open();
        Map<String, String> row = new HashMap<>();
        for (Map.Entry<String, Integer> day : band.getSteps().entrySet()) {
            String date = day.getKey() + "000000";
            // Single quotes in the user id are doubled so it stays inside its quoted literal, and
            // the same condition picks both the row to check and the row to update.
            String where = "USER_ID = '" + stepper.replace("'", "''") + "' AND DATE = '" + date + "'";
            row.clear();
            row.put("STEP", String.valueOf(day.getValue()));

            Cursor cursor = db.select("ACTIVITY", where);
            if (cursor.getCount() == 0) {
                row.put("USER_ID", stepper);
                row.put("DATE", date);
                db.insert("ACTIVITY", row);
            } else {
                db.update("ACTIVITY", where, row);
            }
            cursor.close();
        }

        app.setBattery(String.valueOf(band.getBattery()));
        band.disconnect();
    }
}

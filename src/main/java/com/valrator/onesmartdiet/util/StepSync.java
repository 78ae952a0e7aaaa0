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
        App mApp = (App) context.getApplicationContext();
        String stepper = mApp.getStepper();
        if (mApp.getOnesId() == null || stepper == null) return;

        OnesBand band = OnesBand.connect(mApp.getOnesId());
        if (band == null) return;

        DatabaseAccess mDB = Singleton.getDB(context);
        mDB.open();
        Map<String, String> row = new HashMap<>();
        for (Map.Entry<String, Integer> day : band.getSteps().entrySet()) {
            String date = day.getKey() + "000000";
            String where = "USER_ID = '" + stepper.replace("'", "''") + "' AND DATE = '" + date + "'";
            row.clear();
            row.put("STEP", String.valueOf(day.getValue()));

            Cursor mCursor = mDB.select("ACTIVITY", where);
            if (mCursor.getCount() == 0) {
                row.put("USER_ID", stepper);
                row.put("DATE", date);
                mDB.insert("ACTIVITY", row);
            } else {
                mDB.update("ACTIVITY", where, row);
            }
            mCursor.close();
        }

        mApp.setBattery(String.valueOf(band.getBattery()));
        band.disconnect();
    }
}

package com.valrator.onesmartdiet.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valrator.onesmartdiet.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// An update of the app opens the database an older version left
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void aVersionOneDatabaseGetsTheCitiesOfANewInstall() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(Constants.DATABASE_NAME), null);
        for (String table : new String[] {Constants.TD_USER, Constants.TD_MEASURE, Constants.TD_ACTIVITY,
                Constants.TD_GAME_WALK, Constants.TD_CITY, Constants.TD_CITY_EN}) {
            old.execSQL(table);
        }
        old.execSQL("INSERT INTO CITY VALUES ('CT_LD', 'London', null, '6.4')"); // version 1: no Atlanta yet
        old.setVersion(1);
        old.close();

        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        fresh.execSQL(Constants.TD_CITY);
        fresh.execSQL(Constants.TD_CITY_EN);
        new DatabaseScript(fresh).generate();

        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        assertEquals(Constants.DATABASE_VERSION, db.getVersion());
        for (String sql : new String[] {"SELECT COUNT(*) FROM CITY", "SELECT COUNT(*) FROM CITY_EN",
                "SELECT COUNT(*) FROM CITY WHERE CITY_ID = 'CT_AT'", "SELECT COUNT(*) FROM CITY WHERE DISTANCE = '6.4'"}) {
            assertEquals(sql, count(fresh, sql), count(db, sql));
        }
        db.close();
    }

    private static int count(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }
}

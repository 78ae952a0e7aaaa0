/*
 * Opens the app's SQLite database through SQLiteOpenHelper. The first time, it creates every table
 * and seeds rows; an older file is migrated step by step. onCreate runs the CREATE statements from
 * Constants and then the DatabaseScript inserts, while onUpgrade falls through its switch from the
 * stored version onward.
 */
package com.valrator.onesmartdiet.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.valrator.onesmartdiet.common.Constants;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {
    private final String TAG = "DatabaseHelper";
    /**
     * Built once when the class loads, from the external storage root plus the database name; the
     * helper itself opens the database by that name alone in the app's default location.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Constants.DATABASE_NAME;

    public DatabaseHelper(Context context) {
        // Raising Constants.DATABASE_VERSION above the version stored in the file is what makes
        // the framework call onUpgrade on the next open.
        super(context, Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Database 생성 및 create tables
        db.execSQL(Constants.TD_USER);
        db.execSQL(Constants.TD_MEASURE);
        db.execSQL(Constants.TD_ACTIVITY);
        db.execSQL(Constants.TD_GAME_WALK);
        db.execSQL(Constants.TD_CITY);
        db.execSQL(Constants.TD_CITY_EN);

        // Script 로 데이터 삽입
        // executes sql queries
        DatabaseScript script = new DatabaseScript(db);
        // Must stay after the CREATE statements, since the generated inserts need the tables to
        // exist.
        script.generate();
    }

    /*
     * oldVersion < newVersion 으로
     * 업데이트 메소드가 호출
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version "
                + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        /*
         * oldVersion != newVersion 이면서 dropTable 하지 않을 때
         * 성공( 데이터가 보존 됨 )
         */
        /*
         * DATABASE_VERSION 파일 수정과 동시에
         * 기존에 있던 데이터 처리
         * (no break: an old version runs its step and every later one)
         */
        switch (oldVersion) {
            // A stored version outside 1–5 matches no case, so nothing is migrated; starting from
            // 3, for example, cases 3, 4 and 5 run in turn.
            case 1:
                // 6.4km 데이터 수정
                Log.w(TAG, " oldVersion : " + oldVersion + " newVersion : " + newVersion);

                // Only rows whose DISTANCE is still '6.4' are rewritten, so the same update
                // repeated in later cases affects only rows still holding that value.
                db.execSQL("UPDATE CITY SET DISTANCE = " + DatabaseScript.LD_DIS + " WHERE DISTANCE = '6.4'");
                db.execSQL("UPDATE CITY_EN SET DISTANCE = " + DatabaseScript.LD_DIS + " WHERE DISTANCE = '6.4'");
            case 2:
                // 6.4km 데이터 수정
                Log.w(TAG, " oldVersion : " + oldVersion + " newVersion : " + newVersion);

                db.execSQL("UPDATE CITY SET DISTANCE = " + DatabaseScript.LD_DIS + " WHERE DISTANCE = '6.4'");
                db.execSQL("UPDATE CITY_EN SET DISTANCE = " + DatabaseScript.LD_DIS + " WHERE DISTANCE = '6.4'");

                DatabaseScript scriptV2 = new DatabaseScript(db);
                scriptV2.generateV2();
            case 3:
                Log.w(TAG, " oldVersion : " + oldVersion + " newVersion : " + newVersion);
                db.execSQL("UPDATE CITY SET DISTANCE = " + DatabaseScript.LD_DIS + " WHERE DISTANCE = '6.4'");
                db.execSQL("UPDATE CITY_EN SET DISTANCE = " + DatabaseScript.LD_DIS + " WHERE DISTANCE = '6.4'");

                DatabaseScript script = new DatabaseScript(db);
                script.generateV3();
            case 4:
                Log.w(TAG, " oldVersion : " + oldVersion + " newVersion : " + newVersion);

                DatabaseScript scriptV4 = new DatabaseScript(db);
                scriptV4.generateV4();
            case 5:
                Log.w(TAG, " oldVersion : " + oldVersion + " newVersion : " + newVersion);

                DatabaseScript scriptV5 = new DatabaseScript(db);
                scriptV5.generateV4();
                break;
        }
    }
}

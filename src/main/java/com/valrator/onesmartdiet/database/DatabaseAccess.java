/*
 * Wraps a writable SQLite database from DatabaseHelper with insert, update, delete and query
 * helpers. Callers must call open() before any other data method, because mDB stays null until
 * then, and close() when they are done. Methods without a table argument act on the table last
 * passed to setTable. Column values come from a String map that is copied into one ContentValues
 * object, reused by every write.
 */
package com.valrator.onesmartdiet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.Map;

// Database Access
@SuppressWarnings({"ALL", "unused"})
public class DatabaseAccess {

    private DatabaseHelper mDBHelper;
    private SQLiteDatabase mDB;

    // Default table for the overloads that take no table argument; it stays null until setTable is
    // called.
    private String DB_TABLE;

    private Context mContext;
    // Shared buffer that buildContent refills on each write, so one instance must not serve
    // overlapping writes.
    private ContentValues mValues;

    public DatabaseAccess(Context context) {
        this.mContext = context;
        mValues = new ContentValues();
    }

    public DatabaseAccess open() throws SQLException {
        mDBHelper = new DatabaseHelper(mContext);

        mDB = mDBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDBHelper.close();
    }


    public void setTable(String table) {
        DB_TABLE = table;
    }

    private String getTable() {
        return DB_TABLE;
    }


    // Insert//
    public void insert(Map<String, String> params) {
        // insertOrThrow throws SQLException on failure, where plain insert would return -1.
        mDB.insertOrThrow(getTable(), null, buildContent(params));
    }

    public void insert(String table, Map<String, String> params) {
        mDB.insertOrThrow(table, null, buildContent(params));
    }


    // Update//
    public void update(String where, Map<String, String> params) {
        // The where text goes in as written, with no bound arguments, and the count of updated
        // rows is discarded.
        mDB.update(getTable(), buildContent(params), where, null);
    }

    public void update(String table, String where, Map<String, String> params) {
        mDB.update(table, buildContent(params), where, null);
    }


    // Delete//
    public void delete(String where) {
        mDB.delete(getTable(), where, null);
    }

    public void delete(String where, String[] whereArgs) {
        // Each ? in where is replaced, in order, by the matching entry of whereArgs.
        mDB.delete(getTable(), where, whereArgs);
    }

    public void delete(String table, String where) {
        mDB.delete(table, where, null);
    }

    public void delete(String table, String where, String[] whereArgs) {
        mDB.delete(table, where, whereArgs);
    }


    // Select//
    public Cursor selectAll() {
        // Sorts newest first by a DATE column, so the table must have one; the caller must close
        // the returned Cursor.
        return mDB.query(getTable(), null, null, null, null, null, "DATE DESC", null);
    }

    public Cursor selectAll(String table) {
        return mDB.query(table, null, null, null, null, null, "DATE DESC", null);
    }

    public Cursor select(String where) {
        return mDB.query(getTable(), null, where, null, null, null, null, null);
    }

    public Cursor select(String table, String where) {
        return mDB.query(table, null, where, null, null, null, null, null);
    }

    public Cursor selectSort(String where, String orderBy) {
        return mDB.query(getTable(), null, where, null, null, null, orderBy, null);
    }

    public Cursor selectSort(String table, String where, String orderBy) {
        return mDB.query(table, null, where, null, null, null, orderBy, null);
    }

    public Cursor rawSelect(String sql) {
        return mDB.rawQuery(sql, null);
    }


    // Build//
    private ContentValues buildContent(Map<String, String> params) {
        // Clearing first keeps columns from an earlier call out of this write; for example,
        // {NAME=a} followed by {AGE=3} writes only AGE.
        mValues.clear();

        Iterator<String> iterator = params.keySet().iterator();
        String key;
        String value;
        while (iterator.hasNext()) {
            key = iterator.next();
            value = params.get(key);

            mValues.put(key, value);
        }

        return mValues;
    }

    public void execSQL(String sql) {
        mDB.execSQL(sql);
    }
}

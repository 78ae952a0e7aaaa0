/*
 * Keeps process-wide shared objects in static fields: a context, a database access object, a
 * string map and an HTTP client. Each getter creates its object on the first call and returns that
 * same instance afterwards.
 */
package com.valrator.onesmartdiet.common;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.valrator.onesmartdiet.database.DatabaseAccess;

import java.util.HashMap;
import java.util.Map;

public class Singleton {
    public static final String TAG = "Singleton";

    public static Context mContext;
    public static DatabaseAccess mDB;
    public static Map<String, String> mMap;
    public static AsyncHttpClient mClient;

    /**
     * The first non-null context passed is kept, and later arguments are ignored.
     */
    public static Context getCxt(Context context) {
        if(mContext == null)
            mContext = context;
        return mContext;
    }

    /**
     * Only the first call's context builds the database object.
     */
    static public DatabaseAccess getDB(Context context) {
        if(mDB == null) {
            mDB = new DatabaseAccess(context);
        }
        return mDB;
    }

    static public Map<String, String> getMap() {
        if(mMap == null) {
            mMap = new HashMap<>();
        }
        return mMap;
    }

    static public AsyncHttpClient getClient() {
        if(mClient == null) {
            mClient = new AsyncHttpClient();
            mClient.setTimeout(30 * 1000); // 30초
            mClient.setConnectTimeout(30 * 1000); // 30초
            // Every request sent through this shared client carries this JSON header.
            mClient.addHeader("Content-Type", "application/json");
        }
        return mClient;
    }

}

/*
 * Keeps the app's user settings in the private SharedPreferences file "Info_pref", turns stored
 * gender and body-type codes into localized strings, and copies the SQLite database to and from
 * external storage or dumps its MEASURE table to a CSV file. The field mPref is shared state:
 * onCreate assigns it, every getter reassigns it before reading, and every setter writes through
 * whatever mPref already holds. So setters depend on onCreate having run first. Every setter saves
 * with commit(), which writes synchronously before returning, so a value read right after a set is
 * the new one.
 */
package com.valrator.onesmartdiet.common;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Toast;

import com.valrator.onesmartdiet.R;
import com.opencsv.CSVWriter;
import com.valrator.onesmartdiet.database.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.channels.FileChannel;

public class App extends Application {

    public static final String TAG = "App";
    /**
     * Handle to "Info_pref"; set in onCreate and refreshed by each getter, never by a setter.
     */
    private SharedPreferences mPref;

    @Override
    public void onCreate() {
        super.onCreate();
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        // Runs once per process, before any activity, so Singleton.getCxt receives the application
        // context rather than a short-lived activity context.
        Singleton.getCxt(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Returns null when no user has been saved, so callers can tell "never set" apart from an
     * empty name.
     */
    public String getUser_2() {
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getString("user", null);
    }
    public void setUser(String user) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString("user", user);
        editor.commit();
    }

    /**
     * Falls back to "cm" when no height unit has been chosen; the weight getter below does the
     * same with "kg".
     */
    public String getHeightUnit() {
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getString("height", "cm");
    }
    public void setHeightUnit(String unit) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString("height", unit);
        editor.commit();
    }

    public String getWeightUnit() {
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getString("weight", "kg");
    }
    public void setWeightUnit(String unit) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString("weight", unit);
        editor.commit();
    }

    /**
     * Returns -1 until a language is saved, a value a real selection never takes if choices are
     * non-negative indices.
     */
    public int getLanguage() {
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getInt("language", -1);
    }
    public void setLanguage(int language) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt("language", language);
        editor.commit();
    }

    /**
     * Defaults to "ko" when no locale is stored.
     */
    public String getLocale() {
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getString("locale", "ko");
    }
    public void setLocale(String locale) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString("locale", locale);
        editor.commit();
    }

    /**
     * False until setPasswordCheck(true) is called, so a fresh install has the password check
     * turned off.
     */
    public boolean isPasswordCheck() {
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getBoolean("isSetPassword", false);
    }
    public void setPasswordCheck(boolean isCheck) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean("isSetPassword", isCheck);
        editor.commit();
    }

    public void setPassword(String password) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString("password", password);
        editor.commit();
    }
    /**
     * Null when no password was ever saved; getTempPassword below defaults to "" instead, so a
     * null check works only for this key.
     */
    public String getPassword() {
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getString("password", null);
    }

    public void setTempPassword(String password) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString("tempPassword", password);
        editor.commit();
    }
    public String getTempPassword() {
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getString("tempPassword", "");
    }

    public void setPolicy(boolean isAgree) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean("policy", isAgree);
        editor.commit();
    }
    /**
     * Agreement defaults to false, so a user who has never answered counts as not having agreed.
     */
    public boolean getPolicy() {
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getBoolean("policy", false);
    }

    /**
     * Battery and country both default to an empty string, not null, when nothing was saved.
     */
    public String getBattery(){
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getString("battery", "");
    }
    public void setBattery(String value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString("battery", value);
        editor.commit();
    }

    public String getCountry(){
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getString("country", "");
    }
    public void setCountry(String value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString("country", value);
        editor.commit();
    }

    /**
     * Null means no stepper value has been stored.
     */
    public String getStepper(){
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getString("stepper", null);
    }
    public void setStepper(String value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString("stepper", value);
        editor.commit();
    }

    /**
     * -1 marks "no walking location chosen", in the same way as getLanguage.
     */
    public int getWalkingLocation(){
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getInt("walking_loc", -1);
    }
    public void setWalkingLocation(int loc) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt("walking_loc", loc);
        editor.commit();
    }

    /**
     * Connection flags default to false, so a device counts as disconnected until a setter records
     * otherwise.
     */
    public boolean isFitbitConnected(){
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getBoolean("fitbit_conn", false);
    }
    public void setFitbitConnected(boolean isConnect){
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean("fitbit_conn", isConnect);
        editor.commit();
    }

    public String getFitbitId(){
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getString("fitbit_id", null);
    }
    public void setFitbitId(String id){
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString("fitbit_id", id);
        editor.commit();
    }

    /**
     * Stored under the key "ones_mac", so setOnesId and getOnesId must keep using that same key.
     */
    public String getOnesId(){
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getString("ones_mac", null);
    }
    public void setOnesId(String mac){
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString("ones_mac", mac);
        editor.commit();
    }

    public boolean isOnesConnected(){
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getBoolean("ones_conn", false);
    }
    public void setOnesConnected(boolean isConnect){
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean("ones_conn", isConnect);
        editor.commit();
    }

    /**
     * Maps "1" to the male string and "2" to the female string; any other code, null included,
     * gives null. Calling equals on the literal keeps a null code from throwing.
     */
    public String convertGender(String code) {
        String str = null;
        if("1".equals(code)) str = getResources().getString(R.string.user_gender_male);
        else if("2".equals(code)) str = getResources().getString(R.string.user_gender_female);
        return str;
    }

    /**
     * Same scheme for body type: "A" gives apple, "B" pear, "C" banana, and anything else returns
     * null.
     */
    public String convertBodyType(String code) {
        String str = null;
        if("A".equals(code)) str = getResources().getString(R.string.user_help_body_apple);
        else if("B".equals(code)) str = getResources().getString(R.string.user_help_body_pear);
        else if("C".equals(code)) str = getResources().getString(R.string.user_help_body_banana);
        return str;
    }

    // 데이터베이스

    public void exportDB() {
        try {
            // Creates the SmartDiet folder at the external storage root, along with any missing
            // parents, if it does not exist yet.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartDiet/");
            if (!file.exists()) {
                file.mkdirs();
            }

            File sd = Environment.getExternalStorageDirectory();

            // When external storage is not writable, the method returns without copying and
            // without showing any toast.
            if (sd.canWrite()) {
                // The path is relative to the storage root; for a database named "diet" it would
                // be "diet/diet.db".
                String backupDBPath = Constants.DATABASE_NAME + File.separator + Constants.DATABASE_NAME + ".db";

                // getDatabasePath resolves the app's private database file, which is the source of
                // the copy.
                File currentDB = getDatabasePath(Constants.DATABASE_NAME);
                File backupDB = new File(sd, backupDBPath);

                // Try-with-resources closes both channels even if the transfer throws;
                // transferFrom copies src.size() bytes into dst starting at position 0.
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }

                Toast.makeText(getApplicationContext(), "Backup Successful!\n" + backupDBPath, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e) {
            // Any failure, such as a missing directory or an unreadable file, ends up here and
            // shows "Backup Failed!".
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Backup Failed!", Toast.LENGTH_SHORT).show();
        }
    }

    public void importDB() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            // Checks that external storage is writable, although this direction only reads the
            // backup file from it.
            if (sd.canWrite()) {
                String backupDBPath = Constants.DATABASE_NAME + File.separator + Constants.DATABASE_NAME + ".db";

                File backupDB = new File(sd, backupDBPath);
                File currentDB = getDatabasePath(Constants.DATABASE_NAME);

                // Opening a FileOutputStream truncates the live database file, and the backup's
                // bytes then replace its whole content.
                try (FileChannel src = new FileInputStream(backupDB).getChannel();
                     FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
                Toast.makeText(getApplicationContext(), "Import Successful!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e) {
            // A missing backup file throws when its stream is opened, so the live database is left
            // untouched and "Import Failed!" is shown.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Import Failed!", Toast.LENGTH_SHORT).show();
        }
    }

    // 쿠폰 정보
    public String getCoupon(){
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getString("coupon", null);
    }
    public void setCoupon(String value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString("coupon", value);
        editor.commit();
    }

    public String getEmail(){
        mPref = getSharedPreferences("Info_pref", MODE_PRIVATE);
        return mPref.getString("email", null);
    }
    public void setEmail(String value) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString("email", value);
        editor.commit();
    }

    /**
     * Works in two phases. The first opens the helper and picks the output file, and on failure
     * returns early; the second writes the rows, and any error there shows the same message.
     */
    public void exportCSV() {
        DatabaseHelper sqLiteHelper;
        File csv;
        try {
            sqLiteHelper = new DatabaseHelper(getApplicationContext());
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartDiet/");
            if (!file.exists()) {
                file.mkdirs();
            }
            // The CSV always goes to SmartDiet/test.csv, so each export replaces the previous one.
            csv = new File(file, "test.csv");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Backup Failed!", Toast.LENGTH_SHORT).show();
            return;
        }

        try{
            // createNewFile returns false when the file already exists, but FileWriter then
            // overwrites it anyway.
            csv.createNewFile();
            CSVWriter writer = new CSVWriter(new FileWriter(csv));
            SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM MEASURE", null);
            // The header comes from the cursor's column names, so it lists every column of
            // MEASURE.
            writer.writeNext(cursor.getColumnNames());
            while (cursor.moveToNext()) {
                // Reads exactly indices 0 to 11. With fewer than twelve columns, getString throws
                // and the catch below reports failure; any extra columns still appear in the
                // header but get no values.
                String[] row = {
                        cursor.getString(0)
                        , cursor.getString(1)
                        , cursor.getString(2)
                        , cursor.getString(3)
                        , cursor.getString(4)
                        , cursor.getString(5)
                        , cursor.getString(6)
                        , cursor.getString(7)
                        , cursor.getString(8)
                        , cursor.getString(9)
                        , cursor.getString(10)
                        , cursor.getString(11)
                };
                writer.writeNext(row);
            }
            // Closing the writer flushes the buffered rows to disk; without it the file could stay
            // empty.
            writer.close();
            cursor.close();
        }catch (Exception e){
            // Errors while writing show the same "Backup Failed!" text as setup errors.
            Toast.makeText(getApplicationContext(), "Backup Failed!", Toast.LENGTH_SHORT).show();
        }
    }

}

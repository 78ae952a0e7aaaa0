/*
 * Loads the chosen user's measurements, lists them, and on Next writes them to a CSV that
 * SubmitActivity receives by path. The id, birth and gender come from the launching intent.
 * RecordTask reads that user's MEASURE rows oldest first behind a progress dialog. Each row gives
 * one display line and one CSV array in mRecords, and writeCsv later writes HEADER plus those
 * arrays. Registering with addActivity lets the base class finish this screen together with the
 * other event screens.
 */
package com.valrator.onesmartdiet.activity.etc;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.opencsv.CSVWriter;
import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.util.Utils;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

// Coupon event: the chosen user's measurements, written to a CSV for the request mail
public class EventRecordActivity extends EventBaseActivity {

    /**
     * Order must match the arrays built in doInBackground: the intent's id, gender and birth, then
     * MEASURE cursor columns 1, 3, 5, 6, 7, 8, 9 and 10, skipping HEIGHT_FT and WEIGHT_LB.
     */
    private static final String[] HEADER = {"ID", "GENDER", "BIRTH", "HEIGHT_CM", "WEIGHT_KG", "FAT_VOL", "FAT_PER", "MUSCLE",
            "BMI", "BMR", "DATE"};

    private DatabaseAccess mDB;

    private String mUserId;
    private String mUserBirth;
    private String mUserGender;

    /**
     * Filled by RecordTask with one array per MEASURE row in HEADER order; writeCsv writes
     * whatever it holds when Next is pressed.
     */
    private ArrayList<String[]> mRecords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_record);
        addActivity(this);

        mUserId = getIntent().getStringExtra("id");
        mUserBirth = getIntent().getStringExtra("birth");
        mUserGender = getIntent().getStringExtra("gender");

        mDB = Singleton.getDB(this);
        // Opened here, before the task starts, because doInBackground queries mDB.
        mDB.open();

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File csv = writeCsv();
                if (csv != null) {
                    // The path travels as the "csv" extra; on a null result writeCsv has already
                    // shown its toast and the screen stays.
                    startActivity(new Intent(EventRecordActivity.this, SubmitActivity.class).putExtra("csv", csv.getAbsolutePath()));
                }
            }
        });

        new RecordTask().execute();
    }

    public class RecordTask extends AsyncTask<Void, Void, ArrayList<String>> {
        private Dialog dialog;

        public RecordTask() {
            dialog = new Dialog(EventRecordActivity.this, R.style.Progress);
        }

        @Override
        protected void onPreExecute() {
            dialog.setContentView(R.layout.progress);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            ArrayList<String> rows = new ArrayList<>();
            // Doubling single quotes keeps an id containing an apostrophe inside one SQL literal;
            // DATE ASC puts the list and the CSV oldest first.
            Cursor cursor = mDB.selectSort(Constants.MEASURE, "USER_ID = '" + mUserId.replace("'", "''") + "'", "DATE ASC");
            while (cursor.moveToNext()) {
                // MEASURE: USER_ID, HEIGHT_CM, HEIGHT_FT, WEIGHT_KG, WEIGHT_LB, FAT_VOL, FAT_PER, MUSCLE, BMI, BMR, DATE
                mRecords.add(new String[] {mUserId, mUserGender, mUserBirth, cursor.getString(1), cursor.getString(3),
                        cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                        cursor.getString(9), cursor.getString(10)});
                // Display line: the DATE converted by Utils.convertDate to "yyyy. MM. dd", three
                // spaces, the kilograms, then the body fat through the record_fat string.
                rows.add(Utils.convertDate(cursor.getString(10), "yyyy. MM. dd") + "   " + cursor.getString(3) + " kg   "
                        + getString(R.string.record_fat, cursor.getString(6)));
            }
            cursor.close();
            return rows;
        }

        @Override
        protected void onPostExecute(ArrayList<String> rows) {
            dialog.dismiss();
            ListView list = (ListView) findViewById(R.id.lv_content);
            // With no rows for this user the adapter is empty and the empty view is shown instead
            // of the list.
            list.setEmptyView(findViewById(R.id.emptyView));
            list.setAdapter(new ArrayAdapter<>(EventRecordActivity.this, android.R.layout.simple_list_item_1, rows));
        }
    }

    private File writeCsv() {
        try {
            // mkdirs returns false when the folder already exists; that result is ignored, and a
            // folder that truly can't be made shows up as a FileWriter exception below.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartDiet/");
            dir.mkdirs();
            // One file per user id, and FileWriter truncates, so a repeated export replaces the
            // earlier file.
            File csv = new File(dir, "event_" + mUserId + ".csv");
            // try-with-resources closes and flushes the writer before the path is returned.
            try (CSVWriter writer = new CSVWriter(new FileWriter(csv))) {
                writer.writeNext(HEADER);
                for (String[] record : mRecords) {
                    writer.writeNext(record);
                }
            }
            return csv;
        } catch (Exception e) {
            // Any exception here, from the folder, the file or the writer, ends in this toast and
            // a null result.
            Toast.makeText(this, R.string.event_csv_fail, Toast.LENGTH_SHORT).show();
            return null;
        }
    }
}

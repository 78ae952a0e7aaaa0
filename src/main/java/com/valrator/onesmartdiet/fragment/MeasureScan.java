/*
 * Takes one reading from the band and saves it as a MEASURE row for the current user. In the
 * background the task connects to the address from the arguments, reads once and disconnects. It
 * then looks up the user's gender, race and height in USER, derives fat mass, BMI and BMR with
 * calculate, and inserts the row through the shared Singleton map. Success opens
 * ResultOverviewActivity with "measure" set and finishes the host. Failure calls the host's
 * showFailedDlg, so the fragment must live in MeasureReadyActivity.
 */
package com.valrator.onesmartdiet.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.inquiry.ResultOverviewActivity;
import com.valrator.onesmartdiet.activity.measure.MeasureReadyActivity;
import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.object.Body;
import com.valrator.onesmartdiet.object.MeasureResult;
import com.valrator.onesmartdiet.util.Utils;

import java.io.IOException;
import java.util.Map;

import ones.band.OnesBand;

// Measuring: one reading from the band becomes the current user's MEASURE row
public class MeasureScan extends Fragment {

    private static final String ARG_DEVICE_ADDR = "param1";

    private String mDeviceAddr;

    private App mApp;
    // DB
    private DatabaseAccess mDB;
    private Cursor mCursor;

    public static MeasureScan newInstance(String deviceAddr, String param2) {
        MeasureScan fragment = new MeasureScan();
        Bundle args = new Bundle();
        args.putString(ARG_DEVICE_ADDR, deviceAddr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceAddr = getArguments().getString(ARG_DEVICE_ADDR);
        // The application context is cast to App, which holds the current user id.
        mApp = (App) getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_measure_scan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDB = Singleton.getDB(getActivity());
        mDB.open();
        // strings[0] is the band address and strings[1] the user id from getUser_2; the database
        // is opened first because the task uses it.
        new MeasureTask().execute(mDeviceAddr, mApp.getUser_2());
    }

    // Katch-McArdle: BMR = 370 + 21.6 x lean body mass (kg)
    private static MeasureResult calculate(Body body, float heightCm) {
        MeasureResult result = new MeasureResult();
        // The integer and decimal parts are joined as text, so weight "70" with weight_dec "5"
        // gives 70.5.
        float weight = Float.parseFloat(body.weight + "." + body.weight_dec);
        // Float division because heightCm is a float: 175 cm gives 1.75 m.
        float heightM = heightCm / 100;
        result.pbf = Float.parseFloat(body.fat + "." + body.fat_dec);
        // Fat mass is the weight times the fat share: 70.5 kg at 20.0 % gives 14.1 kg.
        result.mbf = weight * result.pbf / 100;
        result.muscle = Float.parseFloat(body.muscle + "." + body.muscle_dec);
        // 70.5 / (1.75 × 1.75) = 70.5 / 3.0625, about 23.0.
        result.bmi = weight / (heightM * heightM);
        // Lean mass 70.5 − 14.1 = 56.4 kg gives 370 + 21.6 × 56.4, about 1588 kcal.
        result.bmr = 370 + 21.6f * (weight - result.mbf);
        return result;
    }

    private class MeasureTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            // The task opens its own connection to the address; a null band means failure before
            // any reading.
            OnesBand band = OnesBand.connect(strings[0]);
            if (band == null) {
                return false;
            }
            Body body = new Body();
            try {
                OnesBand.Reading reading = band.measure();
                body.weight = "" + reading.weight;
                body.weight_dec = "" + reading.weightDec;
                body.fat = "" + reading.fat;
                body.fat_dec = "" + reading.fatDec;
                body.muscle = "" + reading.muscle;
                body.muscle_dec = "" + reading.muscleDec;
            } catch (IOException e) {
                return false;
            } finally {
                // Runs after both a good reading and an IOException, so the band is released
                // before any database work.
                band.disconnect();
            }

            mDB.setTable(Constants.USER);
            // Doubling quotes keeps the id one SQL literal; a USER row for this id must exist, and
            // indices follow TD_USER: 2 GENDER, 5 HEIGHT_CM, 6 HEIGHT_FT, 9 RACE.
            mCursor = mDB.select("USER_ID = '" + strings[1].replace("'", "''") + "'");
            mCursor.moveToFirst();
            body.gender = mCursor.getString(2);
            body.race = mCursor.getString(9);
            String heightCm = mCursor.getString(5);
            String heightFt = mCursor.getString(6);
            mCursor.close();

            MeasureResult result = calculate(body, Float.parseFloat(heightCm));
            String weight = body.weight + "." + body.weight_dec;
            Map<String, String> map = Singleton.getMap();
            // The map is shared, so it is cleared before filling and again after the insert to
            // keep stale keys out of the next use.
            map.clear();
            map.put("USER_ID", strings[1]);
            map.put("HEIGHT_CM", heightCm);
            map.put("HEIGHT_FT", heightFt);
            map.put("WEIGHT_KG", weight);
            map.put("WEIGHT_LB", "" + Utils.kgToLbConverter(Double.parseDouble(weight)));
            map.put("FAT_VOL", Utils.convertDigit(result.mbf));
            map.put("FAT_PER", Utils.convertDigit(result.pbf));
            map.put("MUSCLE", Utils.convertDigit(result.muscle));
            map.put("BMI", Utils.convertDigit(result.bmi));
            map.put("BMR", Utils.convertDigit(result.bmr));
            // DATE is part of the MEASURE primary key together with USER_ID.
            map.put("DATE", Utils.getDate());
            mDB.setTable(Constants.MEASURE);
            mDB.insert(map);
            map.clear();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean done) {
            super.onPostExecute(done);
            if (done) {
                Intent intent = new Intent(getActivity(), ResultOverviewActivity.class);
                intent.putExtra("measure", true);
                startActivity(intent);
                // Finishing the host keeps Back from returning to the measuring screen.
                getActivity().finish();
            } else {
                ((MeasureReadyActivity) getActivity()).showFailedDlg();
            }
        }
    }
}

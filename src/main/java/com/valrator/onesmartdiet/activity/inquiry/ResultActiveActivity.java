/*
 * Shows the paired user's daily steps as pages of weekly bars, with details for one tapped day.
 * onCreate opens the shared database and reads weight and height from the launching intent. It
 * then binds the views and sizes a ChartPagerAdapter by the number of weeks since the user's first
 * ACTIVITY row, opening on that adapter's last page. The adapter reports a day through the
 * ChartCallback method onReceive, which derives distance and calories from the step count using
 * the stored height and weight. Back leads to the results overview screen.
 */
package com.valrator.onesmartdiet.activity.inquiry;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.main.BaseActivity;
import com.valrator.onesmartdiet.adpater.ChartPagerAdapter;
import com.valrator.onesmartdiet.callback.ChartCallback;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.util.Utils;

// Steps of the paired user: a page of day bars per week, the tapped day's steps, distance and calories
public class ResultActiveActivity extends BaseActivity implements ChartCallback {

    private DatabaseAccess mDB;
    private Cursor mCursor;
    private ChartPagerAdapter mAdapter;
    private ViewPager mPager;
    private TextView mDate;
    private TextView mStep;
    private TextView mDistance;
    private TextView mCalorie;
    /**
     * Both come from the string extras "weight" and "height". The distance formula reads height in
     * centimetres, and the calorie formula reads weight in kilograms.
     */
    private float mWeight;
    private float mHeight;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_result_active;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDB = Singleton.getDB(this);
        // Opened before getWeekCount queries it.
        mDB.open();
        mWeight = toFloat(getIntent().getStringExtra("weight"));
        mHeight = toFloat(getIntent().getStringExtra("height"));

        // Must run before the adapter is set up, because it assigns mPager.
        onInitLayout();

        mAdapter = new ChartPagerAdapter(this, getWeekCount());
        mAdapter.setCallback(this);
        mPager.setAdapter(mAdapter);
        // With count pages the last index is count - 1, so a single week opens on page 0.
        mPager.setCurrentItem(mAdapter.getCount() - 1);
    }

    @Override
    protected void onInitLayout() {
        super.onInitLayout();
        // This screen is the results section, so its nav item gets no listener and tapping it does
        // not restart the screen.
        navResults.setOnClickListener(null);
        rightButton.setVisibility(View.GONE);
        titleText.setText(R.string.results_active_title);

        mPager = (ViewPager) findViewById(R.id.vp_chart);
        mDate = (TextView) findViewById(R.id.tv_active_date);
        mStep = (TextView) findViewById(R.id.tv_active_step);
        mDistance = (TextView) findViewById(R.id.tv_active_distance);
        mCalorie = (TextView) findViewById(R.id.tv_active_calorie);
    }

    // weeks from the user's first steps to this one
    private int getWeekCount() {
        String today = Utils.getDate();
        // Takes MIN(DATE) over the user's rows. Single quotes in the user id are doubled so the id
        // stays inside the SQL string literal.
        mCursor = mDB.rawSelect("SELECT MIN(DATE) FROM ACTIVITY WHERE USER_ID = '"
                + String.valueOf(mApp.getUser_2()).replace("'", "''") + "'");
        // With no rows MIN is null and today is used, so the loop below stops at once and the
        // count is 1.
        String first = mCursor.moveToFirst() && mCursor.getString(0) != null ? mCursor.getString(0) : today;
        mCursor.close();

        int count = 1;
        // Dates are compared by their first 8 characters, a yyyyMMdd prefix, so string order is
        // date order. The count grows until the week start given for today, moved back count - 1
        // weeks, is on or before the first date. For example, first steps in the previous week
        // give count 2.
        while (Utils.getFirstDayOfWeek(Utils.getPrevWeek(today, count - 1)).substring(0, 8).compareTo(first.substring(0, 8)) > 0) {
            count++;
        }
        return count;
    }

    @Override
    public void onReceive(String date, int steps) {
        // stride 0.415 x height (a common pedometer estimate); walking burns 0.5 kcal per kg and km (ACSM walking equation)
        double km = steps * mHeight * 0.415 / 100000;
        mDate.setText(Utils.convertDateFormat(date, "yyyyMMdd", "yyyy. MM. dd"));
        mStep.setText(getString(R.string.results_active_step, steps));
        mDistance.setText(getString(R.string.results_active_distance, Utils.convertDigit(km)));
        mCalorie.setText(getString(R.string.results_active_calorie, Utils.convertDigit(0.5 * mWeight * km)));
    }

    private static float toFloat(String value) {
        // A missing extra gives 0, which makes distance and calories 0. A non-numeric string
        // throws NumberFormatException.
        return value == null ? 0 : Float.parseFloat(value);
    }

    @Override
    public void onBackPressed() {
        // Back starts the overview screen as a new activity and closes this one, instead of going
        // to whatever screen was below.
        startActivity(new Intent(this, ResultOverviewActivity.class));
        finish();
    }
}

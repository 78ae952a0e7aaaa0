/*
 * Shows one body-composition measure for a user: the value passed in the launching Intent, a
 * section bar whose marker places that value against reference boundaries, and a line chart plus
 * average of the user's history read from the MEASURE table. onCreate copies the Intent extras
 * into string fields. onInitLayout builds the views and picks the measured value and units by
 * INQUIRY_TYPE, then readHistoryFromDB fills the chart and the average. The marker is placed by
 * getSectionCalc, which runs from the marker's layout listener and from onWindowFocusChanged; it
 * only moves anything once both SECTIONBAR_WIDTH and MARKER_WIDTH are known. The period menu
 * re-runs readHistoryFromDB with a shorter date window.
 */
package com.valrator.onesmartdiet.activity.inquiry;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.main.BaseActivity;
import com.valrator.onesmartdiet.charts.charts.LineChart;
import com.valrator.onesmartdiet.charts.components.XAxis;
import com.valrator.onesmartdiet.charts.components.YAxis;
import com.valrator.onesmartdiet.charts.data.Entry;
import com.valrator.onesmartdiet.charts.data.LineData;
import com.valrator.onesmartdiet.charts.data.LineDataSet;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.util.BodyUtil;
import com.valrator.onesmartdiet.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * Relies on BaseActivity for mApp, titleLayout, titleText, navResults and click dispatch; language
 * codes 4 and 7 both mirror the section bar, while only code 4 also reverses the chart.
 */
public class ResultDetailActivity extends BaseActivity {

    /**
     * Values of INQUIRY_TYPE; the same number indexes the result_body_compositions and
     * result_standard string arrays, so these constants must keep the order of those arrays.
     */
    private static final int INDEX_BODYFAT = 0;
    private static final int INDEX_BODYFAT_MASS = 1;
    private static final int INDEX_MUSCLE_MASS = 2;
    private static final int INDEX_CALORIE = 3;
    private static final int INDEX_BMI = 4;
    private static final int INDEX_WEIGHT = 5;
    private static final int INDEX_BODYWATER = 6;

    /**
     * History windows, passed unchanged to Utils.getPrevPeriod and remembered in PERIOD_TARGET;
     * PERIOD_ALL is the one case that never calls getPrevPeriod.
     */
    private static final int PERIOD_WEEK    = 0;
    private static final int PERIOD_MONTH   = 1;
    private static final int PERIOD_QUARTER = 2;
    private static final int PERIOD_HALF    = 3;
    private static final int PERIOD_YEAR    = 4;
    private static final int PERIOD_ALL     = 5;

    private TextView mMarker;
    private LineChart mLineChart;
    private LineChart mAvgChart;
    private TextView mMeasureValue;
    private TextView mMeasureUnit;
    private TextView mAvgValue;
    private TextView mAvgUnit;
    private TextView mStandardDesc;
    private ImageView mMarkerArrow;
    private RelativeLayout mWrapperPeriod;
    private TextView mPeriod;
    private TextView mWeek;
    private TextView mMonth;
    private TextView mQuarter;
    private TextView mHalf;
    private TextView mYear;

    // Section Bar (Follow sequence of language)
    private TextView mSectionLow;
    private TextView mSectionNormal;
    private TextView mSectionHigh;
    private TextView mSectionVeryHigh;

    /**
     * Last window loaded by readHistoryFromDB, so openPeriodMenu can highlight the matching
     * button.
     */
    private int PERIOD_TARGET = 0;
    /**
     * Pixel width of the section bar, measured in onWindowFocusChanged; it stays 0 until then,
     * which makes reposition return without touching the marker.
     */
    private int SECTIONBAR_WIDTH;
    /**
     * Pixel width of the marker arrow, recorded by its layout listener and used to keep the arrow
     * inside the bar.
     */
    private int MARKER_WIDTH;

    // for itemlist
    private String USER_ID;
    /**
     * Raw Intent extras kept as strings; getSectionCalc parses the numeric ones each time it runs,
     * so a missing or non-numeric extra fails there with a NumberFormatException.
     */
    private String GENDER;
    private String HEIGHT;
    private String BODY_FAT_PER;
    private String BODY_FAT_MASS;
    private String MUSCLE_MASS;
    private String CALORIE;
    private String BMI;
    private String WEIGHT;
    private String BODYWATER;
    /**
     * Copy of whichever extra matches INQUIRY_TYPE, chosen in onInitLayout; getSectionCalc parses
     * it, so onInitLayout must have run first.
     */
    private String MEASURED_VALUE;
    private String BIRTH;
    private String DATE;
    private String BW;

    private ArrayList<String> xVals;
    private ArrayList<String> avgxVals;
    private ArrayList<Entry> yVals;
    private ArrayList<Entry> avgyVals;

    /**
     * Stays 0, the body fat index, when the Intent has no selectedType extra.
     */
    private int INQUIRY_TYPE;

    /**
     * The section bar's ClipDrawable; reposition sets its level so the bar is revealed up to the
     * marker.
     */
    private Drawable mImageDrawable;

    /**
     * Intent extra key for INQUIRY_TYPE; onCreate reads it with -1 as the default to detect its
     * absence.
     */
    private static final String SELECTED_TYPE = "selectedType";

    // db
    private DatabaseAccess mDB;
    /**
     * Reassigned for each query and closed once its rows have been read.
     */
    private Cursor mCursor;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_results_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Open db
        mDB = Singleton.getDB(this);
        mDB.open();

        // The type and user fields are read only when selectedType is present; otherwise they keep
        // their defaults of 0 and null.
        if (-1 != getIntent().getIntExtra(SELECTED_TYPE, -1)) {
            Intent intent = getIntent();
            INQUIRY_TYPE = intent.getIntExtra(SELECTED_TYPE, 0);
            getCommonUserInfo(intent);
        }

        // onInitLayout must come first because it creates the chart that readHistoryFromDB fills;
        // the first load shows the whole history.
        onInitLayout();
        readHistoryFromDB(PERIOD_ALL);
    }

    /**
     * Each field is left null when its extra is absent from the Intent.
     */
    private void getCommonUserInfo(Intent intent) {
        USER_ID = intent.getStringExtra("id");
        GENDER = intent.getStringExtra("gender");
        HEIGHT = intent.getStringExtra("height");
        BODY_FAT_PER = intent.getStringExtra("bodyfat_per");
        BODY_FAT_MASS = intent.getStringExtra("bodyfat_mass");
        MUSCLE_MASS = intent.getStringExtra("muscle_mass");
        CALORIE = intent.getStringExtra("calorie");
        BMI = intent.getStringExtra("bmi");
        WEIGHT = intent.getStringExtra("weight");
        BODYWATER = intent.getStringExtra("bodywater");
        BIRTH = intent.getStringExtra("birth");
        DATE = intent.getStringExtra("date");
        BW = intent.getStringExtra("BW");
    }

    @Override
    protected void onInitLayout() {
        super.onInitLayout();

        // Removes the click handler from the results navigation item while this screen is shown.
        navResults.setOnClickListener(null);

        // Set only title layout's color
        titleLayout.setBackgroundColor(getResources().getColor(R.color.results_chart_bg));

        // Title
        titleText.setText(getResources().getStringArray(R.array.result_body_compositions)[INQUIRY_TYPE]);

        titleLayout.setBackgroundColor(getResources().getColor(R.color.results_chart_bg));

        // Weight gets the three-section image and every other measure the four-section one.
        ImageView imageView = (ImageView) findViewById(R.id.results_sectionbar);
        // Reverse or Normal sectionbar resource due to language
        if (INDEX_WEIGHT != INQUIRY_TYPE) {
            if(4 == mApp.getLanguage() || 7 == mApp.getLanguage())
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.clip_sectionbar_four_sections_reverse));
            else
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.clip_sectionbar_four_sections));
        }
        else {
            if(4 == mApp.getLanguage() || 7 == mApp.getLanguage())
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.clip_sectionbar_three_sections_reverse));
            else
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.clip_sectionbar_three_sections));
        }

        // The cast requires each of the four section bar drawables to be a ClipDrawable;
        // reposition drives its level.
        mImageDrawable = ((ClipDrawable) imageView.getDrawable());

        // TextViews
        mMeasureValue = (TextView) findViewById(R.id.results_tv_measure_value);
        mMeasureUnit = (TextView) findViewById(R.id.results_tv_measure_unit);
        mAvgValue = (TextView) findViewById(R.id.results_tv_avg_value);
        mAvgUnit = (TextView) findViewById(R.id.results_tv_avg_unit);
        mStandardDesc = (TextView) findViewById(R.id.results_tv_standard_desc);

        // For sequenced UI
        mMarkerArrow = (ImageView) findViewById(R.id.results_iv_marker);

        // The arrow's width is only known after layout, so every layout pass records it and
        // re-places the marker; until onWindowFocusChanged has set SECTIONBAR_WIDTH, that call
        // returns early in reposition.
        mMarkerArrow.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                MARKER_WIDTH = right-left;
                getSectionCalc();
            }
        });

        // Basic UI order (first one is the most left)
        mSectionLow = (TextView) findViewById(R.id.results_tv_section_low);
        mSectionNormal = (TextView) findViewById(R.id.results_tv_section_normal);
        mSectionHigh = (TextView) findViewById(R.id.results_tv_section_high);
        mSectionVeryHigh = (TextView) findViewById(R.id.results_tv_section_very_high);

        // Weight-based measures take mApp's unit string, which the rest of the class compares
        // against "kg" and "lb"; BMI is shown without a unit.
        switch (INQUIRY_TYPE) {
            case INDEX_BODYFAT:
                MEASURED_VALUE = BODY_FAT_PER;
                mMeasureUnit.setText("%");
                mAvgUnit.setText("%");
                break;
            case INDEX_BODYFAT_MASS:
                MEASURED_VALUE = BODY_FAT_MASS;
                mMeasureUnit.setText(mApp.getWeightUnit());
                mAvgUnit.setText(mApp.getWeightUnit());
                break;
            case INDEX_MUSCLE_MASS:
                MEASURED_VALUE = MUSCLE_MASS;
                mMeasureUnit.setText(mApp.getWeightUnit());
                mAvgUnit.setText(mApp.getWeightUnit());
                break;
            case INDEX_CALORIE:
                MEASURED_VALUE = CALORIE;
                mMeasureUnit.setText("kcal");
                mAvgUnit.setText("kcal");
                break;
            case INDEX_BMI:
                MEASURED_VALUE = BMI;
                mMeasureUnit.setText("");
                mAvgUnit.setText("");
                break;
            case INDEX_WEIGHT:
                MEASURED_VALUE = WEIGHT;
                mMeasureUnit.setText(mApp.getWeightUnit());
                mAvgUnit.setText(mApp.getWeightUnit());
                break;
            case INDEX_BODYWATER:
                MEASURED_VALUE = BODYWATER;
                mMeasureUnit.setText("%");
                mAvgUnit.setText("%");
                break;
        }
        // Shown exactly as passed in the Intent, with no unit conversion.
        mMeasureValue.setText(MEASURED_VALUE +"");

        mWrapperPeriod = (RelativeLayout) findViewById(R.id.results_wrapper_perioid);
        // The period menu starts hidden and is toggled by the period label in onClick.
        mWrapperPeriod.setVisibility(View.GONE);

        mPeriod = (TextView) findViewById(R.id.results_tv_period);
        // Each period button routes to onClick, which maps it to a history window.
        mPeriod.setOnClickListener(this);

        mWeek = (TextView) findViewById(R.id.results_tv_week);
        mWeek.setOnClickListener(this);

        mMonth = (TextView) findViewById(R.id.results_tv_month);
        mMonth.setOnClickListener(this);

        mQuarter = (TextView) findViewById(R.id.results_tv_quarter);
        mQuarter.setOnClickListener(this);

        mHalf = (TextView) findViewById(R.id.results_tv_half);
        mHalf.setOnClickListener(this);

        mYear = (TextView) findViewById(R.id.results_tv_year);
        mYear.setOnClickListener(this);

        initLineChart();
    }

    /**
     * Configures the history chart once: no zoom, legend, highlight or right axis, x labels at the
     * bottom, and a fixed y range per measure.
     */
    private void initLineChart() {
        mLineChart = (LineChart) findViewById(R.id.results_linechart);
        mLineChart.setDescription("");
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDoubleTapToZoomEnabled(false);
        mLineChart.getLegend().setEnabled(false);
        mLineChart.setPinchZoom(false);

        // Set background color
        mLineChart.setBackgroundColor(Color.WHITE);
        // Set empty data text
        mLineChart.setNoDataText(getResources().getString(R.string.app_msg_nodata));

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(0);

        YAxis yAxis = mLineChart.getAxisLeft();
        // Zero is not forced as the minimum because setChartRange supplies each measure's own
        // minimum.
        yAxis.setStartAtZero(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setSpaceTop(15);

        // Runs only once here, so the y range follows the weight unit that was active when the
        // screen opened.
        setChartRange(INQUIRY_TYPE);

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Reads the user's MEASURE rows in ascending date order, turns each into a date label and a
     * value for the chosen measure, averages them into mAvgValue and passes the pairs to setData.
     */
    private void readHistoryFromDB(int period) {
        String startDate = "";
        // endDate is the date of the displayed measurement and serves only to compute the start of
        // the window.
        String endDate = DATE;
        // Quotes escaped for the SQL string literal
        String userId = String.valueOf(USER_ID).replace("'", "''");

        // Each bounded window starts one period before DATE; PERIOD_ALL leaves startDate as
        // initialised.
        switch (period) {
            case PERIOD_WEEK:
                startDate = Utils.getPrevPeriod(endDate, PERIOD_WEEK);
                break;
            case PERIOD_MONTH:
                startDate = Utils.getPrevPeriod(endDate, PERIOD_MONTH);
                break;
            case PERIOD_QUARTER:
                startDate = Utils.getPrevPeriod(endDate, PERIOD_QUARTER);
                break;
            case PERIOD_HALF:
                startDate = Utils.getPrevPeriod(endDate, PERIOD_HALF);
                break;
            case PERIOD_YEAR:
                startDate = Utils.getPrevPeriod(endDate, PERIOD_YEAR);
                break;
            case PERIOD_ALL:
                mDB.setTable(Constants.MEASURE);
                mCursor = mDB.select("USER_ID = '" + userId + "'");
                mCursor.close();
                break;
        }
        // Only a lower date bound is applied, so rows dated after DATE are included; ascending
        // order puts the newest row last, which setData relies on when it scrolls.
        mCursor = mDB.rawSelect("SELECT * FROM MEASURE "
                + "WHERE DATE >= '" + startDate + "' AND USER_ID = '" + userId + "' ORDER BY DATE ASC");

        // String[] dates, value
        ArrayList<String[]> valueList = new ArrayList<>();
        float sum = 0.0f;
        float average = 0.0f;

        // Loops getCount times, advancing with moveToNext; columns are read by position, with
        // column 10 holding the date, so the MEASURE column order must not change.
        for (int i = 0; i < mCursor.getCount(); i++) {
            if (mCursor.moveToNext()) {
                // Data format (01. 22)
                String date = Utils.convertDate(mCursor.getString(10), "MM. dd");
                double bodyWaterPer;

                switch (INQUIRY_TYPE) {
                    case INDEX_WEIGHT:
                        valueList.add(new String[] { date, mCursor.getString(3) });
                        // Const Index 3 Indicates Value of WEIGHT
                        sum += Float.parseFloat(mCursor.getString(3));
                        break;
                    case INDEX_MUSCLE_MASS:
                        valueList.add(new String[] { date, mCursor.getString(7) });
                        // Const Index 7 Indicates Value of MUSCLE_MASS
                        sum += Float.parseFloat(mCursor.getString(7));
                        break;
                    case INDEX_BMI:
                        valueList.add(new String[] { date, mCursor.getString(8) });
                        // Const Index 8 Indicates Value of BMI
                        sum += Float.parseFloat(mCursor.getString(8));
                        break;
                    case INDEX_CALORIE:
                        valueList.add(new String[] { date, mCursor.getString(9) });
                        // Const Index 9 Indicates Value of CALORIE
                        sum += Float.parseFloat(mCursor.getString(9));
                        break;
                    case INDEX_BODYFAT:
                        valueList.add(new String[] { date, mCursor.getString(6) });
                        // Const Index 6 Indicates Value of BODYFAT
                        sum += Float.parseFloat(mCursor.getString(6));
                        break;
                    case INDEX_BODYFAT_MASS:
                        valueList.add(new String[] { date, mCursor.getString(5) });
                        // Const Index 5 Indicates Value of BODYFAT_MASS
                        sum += Float.parseFloat(mCursor.getString(5));
                        break;
                    case INDEX_BODYWATER:
                        // Body water is not read from a column; it is derived per row by
                        // BodyUtil.bodyWaterPer from the weight in column 3 and the fat mass in
                        // column 5.
                        bodyWaterPer = BodyUtil.bodyWaterPer(Double.parseDouble(mCursor.getString(3)), Float.parseFloat(mCursor.getString(5)));
                        valueList.add(new String[] { date, String.valueOf(bodyWaterPer) });
                        sum += bodyWaterPer;
                        break;
                }
                // Recomputed after every row with the full count as divisor, so after the last row
                // it equals sum / count; e.g. 70, 72 and 74 give 216 / 3 = 72.0. With no rows the
                // loop never runs and the average shows 0.0.
                average = sum / mCursor.getCount();
            }
        }

        mCursor.close();

        // Reverse order due to language
        if (4 == mApp.getLanguage())
            Collections.reverse(valueList);

        // Set text of average
        PERIOD_TARGET = period;
        // [1 : BODY_FAT_MASS / 2 : MUSCLE_MASS / 5 : WEIGHT], complied converted unit
        if(INDEX_BODYFAT_MASS == INQUIRY_TYPE || INDEX_MUSCLE_MASS == INQUIRY_TYPE || INDEX_WEIGHT == INQUIRY_TYPE) {
            // The average is formatted from the stored values as they are for kg and through
            // convertKGtoLBS for any other unit; Locale.US keeps a dot as the decimal separator.
            if("kg".equals(mApp.getWeightUnit()))
                mAvgValue.setText(String.format(Locale.US, "%.1f", average));
            else
                mAvgValue.setText(String.format(Locale.US, "%.1f", Utils.convertKGtoLBS(average) ));
        }
        else
            mAvgValue.setText(String.format(Locale.US, "%.1f", average));

        // Chart line
        setData(valueList);
    }

    /**
     * Each x label is a row's date and each entry's x position is its list index i, so a label and
     * its point share the same index.
     */
    private void setData(ArrayList<String[]> valueList) {
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < valueList.size(); i++) {
            xVals.add(valueList.get(i)[0]);
            // To fix <LB> unit on item list or chart
            if(INDEX_BODYFAT_MASS == INQUIRY_TYPE || INDEX_MUSCLE_MASS == INQUIRY_TYPE || INDEX_WEIGHT == INQUIRY_TYPE) {
                // kg values are used as stored, while lb values go through kgToLbConverter so the
                // points match the lb y range set by setChartRange.
                if ("kg".equals(mApp.getWeightUnit()))
                    values.add(new Entry(Float.parseFloat(valueList.get(i)[1]), i));
                else if ("lb".equals(mApp.getWeightUnit())) {
                    double convertedKgToLbWeightValue = Utils.kgToLbConverter(
                            Double.parseDouble(valueList.get(i)[1]));
                    values.add(new Entry((float) convertedKgToLbWeightValue, i));
                }
            }
            else
                values.add(new Entry(Float.parseFloat(valueList.get(i)[1]), i));
        }

        LineDataSet lineDataSet = new LineDataSet(values, "DataSet 1");
        lineDataSet.setColor(getResources().getColor(R.color.app_primary_color));
        lineDataSet.setCircleColor(getResources().getColor(R.color.app_primary_color));
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleSize(5f);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setDrawFilled(false);

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        LineData data = new LineData(xVals, dataSets);
        // Per-point value labels are turned off; only the line and its circles are drawn.
        data.setDrawValues(false);
        mLineChart.setData(data);
        // Fixes the visible window at six x steps, so longer histories scroll sideways.
        mLineChart.setVisibleXRange(6, 6);

        // Reverse data due to language
        if(4 == mApp.getLanguage())
            mLineChart.moveViewToX(0);
        else
            mLineChart.moveViewToX(valueList.size() - 1);
    }

    /**
     * Sets a fixed y range and label count per measure; the mass measures have separate kg and lb
     * ranges, and with a unit other than kg or lb no range is set for them.
     */
    private void setChartRange(int inquiry_type) {
        YAxis yAxis = mLineChart.getAxisLeft();

        switch (inquiry_type) {
            case INDEX_WEIGHT:
                if("kg".equals(mApp.getWeightUnit())) {
                    yAxis.setAxisMinValue(30f);
                    yAxis.setAxisMaxValue(150f);
                    yAxis.setLabelCount(7, false);
                }
                else if("lb".equals(mApp.getWeightUnit())) {
                    yAxis.setAxisMinValue(60f);
                    yAxis.setAxisMaxValue(330f);
                    yAxis.setLabelCount(8, false);
                }
                break;
            case INDEX_MUSCLE_MASS:
                if("kg".equals(mApp.getWeightUnit())) {
                    yAxis.setAxisMinValue(10f);
                    yAxis.setAxisMaxValue(60f);
                    yAxis.setLabelCount(5, false);
                }
                else if("lb".equals(mApp.getWeightUnit())) {
                    yAxis.setAxisMinValue(20f);
                    yAxis.setAxisMaxValue(130f);
                    yAxis.setLabelCount(11, false);
                }
                break;
            case INDEX_BMI:
                yAxis.setAxisMinValue(10f);
                yAxis.setAxisMaxValue(50f);
                yAxis.setLabelCount(8, false);
                break;
            case INDEX_CALORIE:
                yAxis.setAxisMinValue(500f);
                yAxis.setAxisMaxValue(3500f);
                yAxis.setLabelCount(6, false);
                break;
            case INDEX_BODYFAT:
                yAxis.setAxisMinValue(0f);
                yAxis.setAxisMaxValue(40f);
                yAxis.setLabelCount(4, false);
                break;
            case INDEX_BODYFAT_MASS:
                if("kg".equals(mApp.getWeightUnit())) {
                    yAxis.setAxisMinValue(0f);
                    yAxis.setAxisMaxValue(50f);
                    yAxis.setLabelCount(8, false);
                }
                else if("lb".equals(mApp.getWeightUnit())) {
                    yAxis.setAxisMinValue(20f);
                    yAxis.setAxisMaxValue(110f);
                    yAxis.setLabelCount(8, false);
                }
                break;
            case INDEX_BODYWATER:
                yAxis.setAxisMinValue(0f);
                yAxis.setAxisMaxValue(100f);
                yAxis.setLabelCount(7, false);
                break;
        }
    }

    /**
     * Places the marker arrow and the clip level for value against ascending boundaries in array,
     * which split the bar into array.size() - 1 equal-width sections; inside the section holding
     * value the position is interpolated linearly.
     */
    private void reposition(int SECTIONBAR_WIDTH, ArrayList<Float> array, float value) {
        if(SECTIONBAR_WIDTH == 0) // Case of initialized(0) data after onCreate
            return;

        // Section bar is laid out in reverse for these languages
        boolean reversed = 4 == mApp.getLanguage() || 7 == mApp.getLanguage();
        // Width of one section
        float sectionWidth = (float) SECTIONBAR_WIDTH / (array.size() - 1);
        // Pixel position of value along the bar, later converted into the drawable's level.
        int level = 0;

        float interpolation, startPoint;
        float endPoint = 0;
        int leftMargin = 0;

        /* array vital sign
        * -------------------------------
        * if)  [10.2, 14.5, 18.2, 23.6] <-- different number of elements
        *       0     1     2     3      <-- index
        * then) divide into n - 1 values
        * ex)  [-- A --][-- B --][-- C --] <-- A, B, C
        * if given value was 8, 15, 18, 21 .. case, find value that value < value'
        * if not greater than greatest value, find and put it accordingly with logic
        * ------------------------------- */

        for (int i = 0; i < array.size() - 1; i++) {
            // The first boundary above value ends the search; a value below array[0] lands in the
            // first section with a negative interpolation, and the clamp below pins it to 0.
            startPoint = array.get(i);
            endPoint = array.get(i+1);

            if (value < endPoint) {
                interpolation = ((value - startPoint) / (endPoint - startPoint));

                // Example: boundaries [0, 10, 20, 30] on a 300 px bar give 100 px sections; value
                // 15 is not below 10 at i = 0, while at i = 1 interpolation is 0.5 and level is
                // 100 + 50 = 150.
                level = (int)(i * sectionWidth + sectionWidth * interpolation);

                if (level < 0)
                    level = 0;

                // Mirrored bars count from the right: with a 20 px arrow, level 150 gives
                // leftMargin 300 - 150 - 10 = 140, a level under 10 pins the arrow at 280 and one
                // over 290 pins it at 0.
                if(reversed) {
                    if(level <= SECTIONBAR_WIDTH - MARKER_WIDTH / 2)
                        leftMargin = level >= MARKER_WIDTH / 2 ? SECTIONBAR_WIDTH - level - MARKER_WIDTH / 2 : SECTIONBAR_WIDTH - MARKER_WIDTH;
                    else
                        leftMargin = 0;
                }
                else {
                    // Otherwise the arrow is centred on level, 150 - 10 = 140 in the example, and
                    // pinned to 0 or SECTIONBAR_WIDTH - MARKER_WIDTH near either end.
                    if(level <= SECTIONBAR_WIDTH - MARKER_WIDTH / 2)
                        leftMargin = level >= MARKER_WIDTH / 2 ? level - MARKER_WIDTH / 2 : 0;
                    else
                        leftMargin = SECTIONBAR_WIDTH - MARKER_WIDTH;
                }

                break;
            } else if (i == array.size() - 2) {
                // Maximum value
                level = SECTIONBAR_WIDTH - MARKER_WIDTH;
                // At or above the last boundary the arrow goes to the high end; on a mirrored bar
                // that is the left edge, which the initial leftMargin of 0 already gives.
                if(!reversed)
                    leftMargin = SECTIONBAR_WIDTH - MARKER_WIDTH;
            }
        }

        // Moving the arrow by its left margin requires its parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMarkerArrow.getLayoutParams();
        params.leftMargin = leftMargin;
        mMarkerArrow.setLayoutParams(params);
        // ClipDrawable levels run from 0 to 10000, so level 150 on a 300 px bar becomes 5000 and
        // half of the image shows.
        mImageDrawable.setLevel(level * 10000 / SECTIONBAR_WIDTH);
    }

    /**
     * Widens an int boundary table into the Float list that reposition takes.
     */
    private ArrayList<Float> convertArray(int[] array) {
        ArrayList<Float> staticsList = new ArrayList<>();
        for (int i : array) {
            staticsList.add((float) i);
        }
        return staticsList;
    }

    /**
     * Same as the int overload, for tables that already hold floats, such as the fat-mass
     * boundaries.
     */
    private ArrayList<Float> convertArray(float[] array) {
        ArrayList<Float> staticsList = new ArrayList<>();
        for (float f : array) {
            staticsList.add(f);
        }
        return staticsList;
    }

    /**
     * Builds the boundary table for the chosen measure from gender, age, height, weight and the
     * device's continent, places the marker with reposition and writes the normal range from the
     * table's second and third entries; it can run many times, from layout passes and focus
     * changes.
     */
    private void getSectionCalc() {
        // reposition()에 들어갈 인자값 ArrayList<Float> array 값의 역할을 하는 static table
        // INQUIRY_TYPE을 기반으로 바디프로파일에서는 각 상황에 맞는 statics table을 만들어야 함

        int gender = Integer.parseInt(GENDER);

        // Weight converted to kg
        float weightKg = mApp.getWeightUnit().equals("lb") ? (float) Utils.lbToKgConverter(Float.parseFloat(WEIGHT)) : Float.parseFloat(WEIGHT);

        // Age uses years only and counts the birth year as 1: a birth year 30 years before the
        // current one gives 31, whatever the month.
        int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(BIRTH) + 1;
        Utils.standardWeight(Integer.parseInt(GENDER), Float.parseFloat(HEIGHT) / 100);
        float ratio = Float.parseFloat(HEIGHT) / 100;

        // Mass measures are compared in kg because their tables are in kg; this stays 0 for a unit
        // other than kg or lb.
        float measuredKg = 0.0f;

        if ("kg".equals(mApp.getWeightUnit()))
            measuredKg = Float.parseFloat(MEASURED_VALUE);
        else if ("lb".equals(mApp.getWeightUnit()))
            measuredKg = (float) Utils.lbToKgConverter(Double.parseDouble(MEASURED_VALUE));

        Resources r = getResources();
        // The reference tables vary by continent, which is derived from the device's country, not
        // from the user's data.
        String continent = Constants.countryToContinent(Utils.getDeviceCountry(this));
        // A gender value of 1 selects the male tables; any other value selects the female ones.
        boolean isMan = (gender == 1) ? true : false;

        // Each case pairs a table with a value in matching units: kg for weight, fat mass and
        // muscle mass, and the raw value for the percentages and BMI.
        switch (INQUIRY_TYPE) {
            case INDEX_WEIGHT:
                // Weight boundaries are looked up by height, with any fraction dropped by the int
                // cast, in tables chosen by age and sex.
                int[] weightTable = BodyUtil.getBoundary(Constants.getWeightHeightTable(age, isMan), Constants.getWeightValueTable(age, isMan), (int) Float.parseFloat(HEIGHT));
                reposition(SECTIONBAR_WIDTH, convertArray(weightTable), measuredKg);

                // The normal range shows in kg, or as the kg boundaries converted to lb when that
                // unit is active.
                if("kg".equals(mApp.getWeightUnit()))
                    mStandardDesc.setText(String.format(r.getStringArray(R.array.result_standard)[INQUIRY_TYPE], weightTable[1], weightTable[2], mApp.getWeightUnit()));
                else
                    mStandardDesc.setText(String.format(r.getStringArray(R.array.result_standard)[INQUIRY_TYPE], Utils.convertKGtoLBS(weightTable[1]), Utils.convertKGtoLBS(weightTable[2]), mApp.getWeightUnit()));
                break;
            case INDEX_BODYFAT:
                // Body fat percent boundaries are looked up by age in the continent- and
                // sex-specific table.
                int[] fatTable = BodyUtil.getBoundary(Constants.BFP_MIN_AGE_TABLE, Constants.getBfpValueTable(continent, isMan), age);
                reposition(SECTIONBAR_WIDTH, convertArray(fatTable), Float.parseFloat(MEASURED_VALUE));

                mStandardDesc.setText(String.format(r.getStringArray(R.array.result_standard)[INQUIRY_TYPE], String.valueOf(fatTable[1]), String.valueOf(fatTable[2])));
                break;
            case INDEX_BMI:
                int[] bmiTable = BodyUtil.getBoundary(Constants.getBmiHeightTable(continent), Constants.getBmiValueTable(continent), (int) Float.parseFloat(HEIGHT));
                reposition(SECTIONBAR_WIDTH, convertArray(bmiTable), Float.parseFloat(MEASURED_VALUE));

                mStandardDesc.setText(String.format(r.getStringArray(R.array.result_standard)[INQUIRY_TYPE], bmiTable[1], bmiTable[2]));
                break;
            case INDEX_BODYFAT_MASS:
                // Fat-mass boundaries also depend on body weight, which is why weightKg is
                // converted from lb first.
                float[] fatMassTable = Constants.getBfmTable(continent, isMan, age, weightKg);
                reposition(SECTIONBAR_WIDTH, convertArray(fatMassTable), measuredKg);

                if("kg".equals(mApp.getWeightUnit()))
                    mStandardDesc.setText(String.format(r.getStringArray(R.array.result_standard)[INQUIRY_TYPE], String.valueOf(fatMassTable[1]), String.valueOf(fatMassTable[2]), mApp.getWeightUnit()));
                else
                    mStandardDesc.setText(String.format(r.getStringArray(R.array.result_standard)[INQUIRY_TYPE], Utils.convertKGtoLBS(fatMassTable[1]), Utils.convertKGtoLBS(fatMassTable[2]), mApp.getWeightUnit()));
                break;
            case INDEX_MUSCLE_MASS:
                // Muscle-mass boundaries are looked up by age in the male or female table.
                int[] muscleMassTable = BodyUtil.getBoundary(Constants.MUSCLE_MIN_AGE_TABLE, isMan ? Constants.MUSCLE_MIN_VALUE_MALE_TABLE : Constants.MUSCLE_MIN_VALUE_FEMALE_TABLE, age);
                reposition(SECTIONBAR_WIDTH, convertArray(muscleMassTable), measuredKg);

                if("kg".equals(mApp.getWeightUnit()))
                    mStandardDesc.setText(String.format(r.getStringArray(R.array.result_standard)[INQUIRY_TYPE], muscleMassTable[1], muscleMassTable[2], mApp.getWeightUnit()));
                else
                    mStandardDesc.setText(String.format(r.getStringArray(R.array.result_standard)[INQUIRY_TYPE], Utils.convertKGtoLBS(muscleMassTable[1]), Utils.convertKGtoLBS(muscleMassTable[2]), mApp.getWeightUnit()));
                break;
            case INDEX_CALORIE:
                // Calorie boundaries come from the weight in kg, body fat percent, age and sex;
                // this case sets no standard description.
                int[] bmrTable = "kg".equals(mApp.getWeightUnit()) ? Constants.getBmrMinTable(Float.parseFloat(WEIGHT), Float.parseFloat(BODY_FAT_PER), age, isMan) :
                        Constants.getBmrMinTable((float)Utils.lbToKgConverter(Double.parseDouble(WEIGHT)), Float.parseFloat(BODY_FAT_PER), age, isMan);
                reposition(SECTIONBAR_WIDTH, convertArray(bmrTable), Float.parseFloat(MEASURED_VALUE));
                break;
            case INDEX_BODYWATER:
                // Body water boundaries are looked up by age in the male or female table and
                // compared with the raw percentage.
                int[] bodyWaterPerTable = BodyUtil.getBoundary(Constants.BODYWATERPER_MIN_AGE_TABLE, isMan ? Constants.BODYWATERPER_MIN_VALUE_MALE_TABLE : Constants.BODYWATERPER_MIN_VALUE_FEMALE_TABLE, age);
                reposition(SECTIONBAR_WIDTH, convertArray(bodyWaterPerTable), Float.parseFloat(MEASURED_VALUE));

                mStandardDesc.setText(String.format(r.getStringArray(R.array.result_standard)[INDEX_MUSCLE_MASS], String.valueOf(bodyWaterPerTable[1]), String.valueOf(bodyWaterPerTable[2]), "%"));
                break;
        }
    }

    /**
     * Slides the menu in and gives PERIOD_TARGET's button the selected background and state, and
     * the others the selector; after PERIOD_ALL no button gets the selected background and the
     * selected flags are left as they were.
     */
    private void openPeriodMenu() {
        mWrapperPeriod.setVisibility(View.VISIBLE);
        mWrapperPeriod.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fab_slide_in_from_up));

        switch (PERIOD_TARGET) {
            case PERIOD_WEEK:
                mWeek.setBackgroundResource(R.drawable.results_btn_selected_period);
                mMonth.setBackgroundResource(R.drawable.results_btn_selector_period);
                mQuarter.setBackgroundResource(R.drawable.results_btn_selector_period);
                mHalf.setBackgroundResource(R.drawable.results_btn_selector_period);
                mYear.setBackgroundResource(R.drawable.results_btn_selector_period);
                mMonth.setSelected(false);
                mQuarter.setSelected(false);
                mWeek.setSelected(true);
                mHalf.setSelected(false);
                mYear.setSelected(false);
                break;
            case PERIOD_MONTH:
                mWeek.setBackgroundResource(R.drawable.results_btn_selector_period);
                mMonth.setBackgroundResource(R.drawable.results_btn_selected_period);
                mQuarter.setBackgroundResource(R.drawable.results_btn_selector_period);
                mHalf.setBackgroundResource(R.drawable.results_btn_selector_period);
                mYear.setBackgroundResource(R.drawable.results_btn_selector_period);
                mMonth.setSelected(true);
                mQuarter.setSelected(false);
                mWeek.setSelected(false);
                mHalf.setSelected(false);
                mYear.setSelected(false);
                break;
            case PERIOD_QUARTER:
                mWeek.setBackgroundResource(R.drawable.results_btn_selector_period);
                mMonth.setBackgroundResource(R.drawable.results_btn_selector_period);
                mQuarter.setBackgroundResource(R.drawable.results_btn_selected_period);
                mHalf.setBackgroundResource(R.drawable.results_btn_selector_period);
                mYear.setBackgroundResource(R.drawable.results_btn_selector_period);
                mMonth.setSelected(false);
                mQuarter.setSelected(true);
                mWeek.setSelected(false);
                mHalf.setSelected(false);
                mYear.setSelected(false);
                break;
            case PERIOD_HALF:
                mWeek.setBackgroundResource(R.drawable.results_btn_selector_period);
                mMonth.setBackgroundResource(R.drawable.results_btn_selector_period);
                mQuarter.setBackgroundResource(R.drawable.results_btn_selector_period);
                mHalf.setBackgroundResource(R.drawable.results_btn_selected_period);
                mYear.setBackgroundResource(R.drawable.results_btn_selector_period);
                mMonth.setSelected(false);
                mQuarter.setSelected(false);
                mWeek.setSelected(false);
                mHalf.setSelected(true);
                mYear.setSelected(false);
                break;
            case PERIOD_YEAR:
                mWeek.setBackgroundResource(R.drawable.results_btn_selector_period);
                mMonth.setBackgroundResource(R.drawable.results_btn_selector_period);
                mQuarter.setBackgroundResource(R.drawable.results_btn_selector_period);
                mHalf.setBackgroundResource(R.drawable.results_btn_selector_period);
                mYear.setBackgroundResource(R.drawable.results_btn_selected_period);
                mMonth.setSelected(false);
                mQuarter.setSelected(false);
                mWeek.setSelected(false);
                mHalf.setSelected(false);
                mYear.setSelected(true);
                break;
            case PERIOD_ALL:
                mWeek.setBackgroundResource(R.drawable.results_btn_selector_period);
                mMonth.setBackgroundResource(R.drawable.results_btn_selector_period);
                mQuarter.setBackgroundResource(R.drawable.results_btn_selector_period);
                mHalf.setBackgroundResource(R.drawable.results_btn_selector_period);
                mYear.setBackgroundResource(R.drawable.results_btn_selector_period);
                break;
        }
    }

    private void hidePeriodMenu() {
        // Hides the menu without the slide animation used to open it.
        mWrapperPeriod.setVisibility(View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        // Measures the bar as the span from the leftmost to the rightmost section label; for codes
        // 4 and 7 the low label sits on the right, hence mSectionLow.getRight() minus
        // mSectionVeryHigh.getLeft().
        super.onWindowFocusChanged(hasFocus);
        //For sequenced concept of UI
        if(4 == mApp.getLanguage() || 7 == mApp.getLanguage())
            SECTIONBAR_WIDTH = mSectionLow.getRight() - mSectionVeryHigh.getLeft();
        else
            SECTIONBAR_WIDTH = mSectionVeryHigh.getRight() - mSectionLow.getLeft();

        // The width is re-measured on every focus change, but the marker is re-placed only when
        // focus is gained.
        if(hasFocus)
            getSectionCalc();
    }

    @Override
    public void onBackPressed() {
        // Both branches reopen the overview for the same user and date and close this screen; the
        // detail flag is passed on only when this screen received it as true.
        if (true == getIntent().getBooleanExtra("detail", false)) {
            Intent intent = new Intent(this, ResultOverviewActivity.class);
            intent.putExtra("userid", USER_ID);
            intent.putExtra("date", DATE);
            intent.putExtra("detail", true);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, ResultOverviewActivity.class);
            intent.putExtra("userid", USER_ID);
            intent.putExtra("date", DATE);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first; then each period button closes the menu and
        // reloads the chart and average for its window, which also updates PERIOD_TARGET.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.results_tv_period:
                // A visible menu is hidden and a GONE one is opened, so the label works as a
                // toggle.
                if(mWrapperPeriod.getVisibility() == View.VISIBLE) {
                    hidePeriodMenu();
                } else if (mWrapperPeriod.getVisibility() == View.GONE) {
                    openPeriodMenu();
                }
                break;
            case R.id.results_tv_week:
                hidePeriodMenu();

                readHistoryFromDB(PERIOD_WEEK);
                break;
            case R.id.results_tv_month:
                hidePeriodMenu();

                readHistoryFromDB(PERIOD_MONTH);
                break;
            case R.id.results_tv_quarter:
                hidePeriodMenu();

                readHistoryFromDB(PERIOD_QUARTER);
                break;
            case R.id.results_tv_half:
                hidePeriodMenu();

                readHistoryFromDB(PERIOD_HALF);
                break;
            case R.id.results_tv_year:
                hidePeriodMenu();

                readHistoryFromDB(PERIOD_YEAR);
                break;
        }
    }
}

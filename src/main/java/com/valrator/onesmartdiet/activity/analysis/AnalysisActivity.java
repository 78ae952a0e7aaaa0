/*
 * Shows one body-composition measurement for a user and judges a body type from it. It loads the
 * profile and either the measurement for a given date or the last one the query returns, then
 * places markers on three section bars (weight, body fat, muscle) and sets a verdict text, label
 * and background. onCreate picks the user and date from the intent or app state and starts
 * LatestMeasureTask, which reads the USER and MEASURE tables off the main thread into the shared
 * mUser field. onPostExecute converts fat and muscle to pounds when that unit is set, sets mLoaded
 * and draws through getResult. onWindowFocusChanged measures the bars and redraws through
 * getSectionCalc; both paths feed Calculator boundary lists into reposition and the BodyUtil
 * verdict code into setAnalysis.
 */
package com.valrator.onesmartdiet.activity.analysis;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.main.BaseActivity;
import com.valrator.onesmartdiet.calculator.CalcResult;
import com.valrator.onesmartdiet.calculator.Calculator;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.object.User;
import com.valrator.onesmartdiet.util.BodyUtil;
import com.valrator.onesmartdiet.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class AnalysisActivity extends BaseActivity {

    /**
     * Opened in onCreate before the task starts; the background task picks a table with setTable
     * before each select, so the two calls must stay paired.
     */
    private DatabaseAccess mDB;
    private User mUser = new User();
    /**
     * Shared by every query in the task; each select reassigns it and the code closes it before
     * the next one.
     */
    private Cursor mCursor;

    private ImageView mBodyImg;

    /**
     * Measurement date shown in the title and passed on to GuideActivity and
     * AnalysisRecordActivity; it comes from the intent, or from column 10 of the measurement row
     * when the latest one is loaded.
     */
    private String inquiryDate;
    private int imageId;

    // User Weight, Fat, Muscle mass
    private TextView            mSectionWeightLow;
    /**
     * The outer edges of the Low and VeryHigh views span each bar and give its pixel width in
     * onWindowFocusChanged.
     */
    private TextView            mSectionWeightNormal;
    private TextView            mSectionWeightHigh;
    private TextView            mSectionWeightVeryHigh;
    /**
     * Cast to ClipDrawable in onInitLayout; reposition sets its level from 0 to 10000 to fill the
     * bar up to the marker.
     */
    private Drawable            mWeightImageDrawable;
    /**
     * reposition moves this arrow by changing its left margin inside its RelativeLayout parent.
     */
    private ImageView           mWeightMarkerArrow;
    private TextView            mSectionBodyfatLow;
    private TextView            mSectionBodyfatNormal;
    private TextView            mSectionBodyfatHigh;    
    private TextView            mSectionBodyfatVeryHigh;
    private Drawable            mBodyfatImageDrawable;
    private ImageView           mBodyfatMarkerArrow;
    private TextView            mSectionMuscleLow;
    private TextView            mSectionMuscleNormal;
    private TextView            mSectionMuscleHigh;
    private TextView            mSectionMuscleVeryHigh;
    private Drawable            mMuscleImageDrawable;
    private ImageView           mMuscleMarkerArrow;

    /**
     * Bar widths in pixels. They stay 0 until the views are laid out, and reposition skips a bar
     * while its width is 0; they are also the divisor for the clip level.
     */
    private int SECTIONBAR_WEIGHT_WIDTH;
    private int SECTIONBAR_BODYFAT_WIDTH;
    private int SECTIONBAR_MUSCLE_WIDTH;

    /**
     * Set by the arrows' layout listeners; while still 0, reposition puts the arrow's left edge at
     * the computed position instead of centring it.
     */
    private int MARKER_WEIGHT_WIDTH = 0;
    private int MARKER_BODYFAT_WIDTH = 0;
    private int MARKER_MUSCLE_WIDTH = 0;

    private TextView mTvAnalType;
    private TextView mTvAnalText;

    private Button mBtnGuide;
    private RelativeLayout mRlGraph;

    /**
     * Filled only on the latest-measurement path: nowFat is the last row's fat percent, preFat the
     * row before it or -1 when there is no earlier row.
     */
    private float nowFat = 0;
    private float preFat = 0;
    private boolean mLoaded; // mUser is filled on another thread until the task hands it over



    /**
     * Three entry modes: "detail" takes the user id and date from the intent and shows the history
     * button; otherwise the app's current user is used with an optional date; with no user at all
     * the data views are hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDB = Singleton.getDB(this);
        // The database is opened here on the main thread so the task's queries on the worker
        // thread find it ready.
        mDB.open();
        onInitLayout();
        // Only in this branch does the user id come from the intent rather than mApp.
        if(true == getIntent().getBooleanExtra("detail", false)) {
            rightButton.setVisibility(View.VISIBLE);
            inquiryDate = getIntent().getStringExtra("date");
            // the id is set once the measurement is found
            new LatestMeasureTask().execute(getIntent().getStringExtra("userid"), inquiryDate);
        }else if(mApp.getUser_2() != null) {
            // One argument makes the task load the last measurement row; two arguments make it
            // match the row by date.
            if (getIntent().getStringExtra("date") == null) {
                new LatestMeasureTask().execute(mApp.getUser_2());
            }else{
                inquiryDate = getIntent().getStringExtra("date");
                new LatestMeasureTask().execute(mApp.getUser_2(), getIntent().getStringExtra("date"));
            }
        } else {
            disableUI();
        }
    }

    /**
     * Used when there is no user or the task could not load a measurement; it hides the history
     * button and both result areas.
     */
    private void disableUI() {
        Toast.makeText(this, getResources().getString(R.string.app_msg_nodata), Toast.LENGTH_SHORT).show();
        rightButton.setVisibility(View.GONE);
        ((LinearLayout)findViewById(R.id.ll_text_area)).setVisibility(View.GONE);
        ((LinearLayout)findViewById(R.id.bodytype)).setVisibility(View.GONE);
    }

    /**
     * Calculating the Weight, Fat, Muscle Mass Sections and the body type of the current user.
     */
    private void getSectionCalc() {

        // mLoaded is set only in onPostExecute after a measurement was found, so focus changes
        // before that draw nothing; the other parsed fields are expected to be filled whenever fat
        // volume is.
        if (mLoaded && this.mUser != null && this.mUser.getFat_vol() != null) {
            // In lb mode the fat and muscle strings were already converted to pounds by
            // onPostExecute, so they are shown as stored; the kg branch leaves the unit labels as
            // the layout set them.
            if ("kg".equals(mApp.getWeightUnit())) {
                ((TextView) findViewById(R.id.user_weight_value)).setText(mUser.getWeight_kg());
                ((TextView) findViewById(R.id.user_body_fat_value)).setText(mUser.getFat_vol());
                ((TextView) findViewById(R.id.user_muscle_value)).setText(mUser.getMuscle());
            } else if ("lb".equals(mApp.getWeightUnit())) {
                ((TextView) findViewById(R.id.user_weight_value)).setText(mUser.getWeight_lb());
                ((TextView) findViewById(R.id.user_weight_unit)).setText("lb");
                if (this.mUser.getFat_vol() != null && this.mUser.getMuscle() != null) {
                    ((TextView) findViewById(R.id.user_body_fat_value)).setText(this.mUser.getFat_vol());
                    ((TextView) findViewById(R.id.user_muscle_value)).setText(this.mUser.getMuscle());
                } else {
                    ((TextView) findViewById(R.id.user_body_fat_value)).setText("");
                    ((TextView) findViewById(R.id.user_muscle_value)).setText("");
                }
                ((TextView) findViewById(R.id.user_body_fat_unit)).setText("lb");
                ((TextView) findViewById(R.id.user_muscle_unit)).setText("lb");
            }

            // Gender is stored as a numeric string; the number goes to the calculators and the
            // string itself to bodyJudgement.
            int genderCode = Integer.parseInt(mUser.getGender());
            float weightKg = 0;
            if (mApp.getWeightUnit().equals("lb")) {
                weightKg = (float) Utils.lbToKgConverter(Float.parseFloat(mUser.getWeight_lb()));
            } else {
                weightKg = Float.parseFloat(mUser.getWeight_kg());
            }

            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int birthYear = Integer.parseInt(mUser.getBirth());
            // Counts the current year inclusively: born in year N and now in year N+30 gives 31.
            int age = year - birthYear + 1;

            // Height is converted to metres for the standard weight, e.g. "175" becomes 1.75.
            float standardWeight = Utils.standardWeight(genderCode, Float.parseFloat(mUser.getHeight_cm()) / 100.0f);
            float heightCm = Float.parseFloat(mUser.getHeight_cm());

            float muscleKg = 0;
            // In lb mode the muscle string holds pounds after onPostExecute, so it is converted
            // back to kilograms to match the kg boundaries.
            if ("kg".equals(mApp.getWeightUnit())) {
                muscleKg = Float.parseFloat(mUser.getMuscle());
            } else if ("lb".equals(mApp.getWeightUnit())) {
                muscleKg = (float) Utils.lbToKgConverter(Double.parseDouble(mUser.getMuscle()));
            }

            // The first muscle result only chooses the fat mode: 12 when muscle reaches its normal
            // value, 11 otherwise; cr is then replaced by the fat boundaries.
            CalcResult cr = Calculator.muscleMassBoundary(weightKg, genderCode, age, Float.parseFloat(mUser.getFat_per()), standardWeight);
            int fatMode = (cr.result >= cr.normal) ? 12 : 11;
            cr = Calculator.fatMassBoundary(weightKg, genderCode, age, Float.parseFloat(mUser.getFat_per()), fatMode);
            ArrayList<Float> a_fat = cr.toArray(null);
            // The body-fat marker is placed at the calculator's result, not at the stored fat
            // volume string.
            reposition(SECTIONBAR_BODYFAT_WIDTH, a_fat, cr.result, "bodyfat");

            // Here the weight bar works in kilograms whatever unit is selected; cr.result and
            // cr.normal are set from the stored weight and the standard weight before toArray
            // builds the list.
            cr = Calculator.weightBoundary(standardWeight, genderCode);
            cr.result = Float.parseFloat(mUser.getWeight_kg());
            cr.normal = standardWeight;
            ArrayList<Float> a_weight = cr.toArray(null);
            reposition(SECTIONBAR_WEIGHT_WIDTH, a_weight, Float.parseFloat(mUser.getWeight_kg()), "weight");
            // Recomputed because cr was overwritten by the fat and weight results.
            cr = Calculator.muscleMassBoundary(weightKg, genderCode, age, Float.parseFloat(mUser.getFat_per()), standardWeight);
            ArrayList<Float> a_muscle = cr.toArray(null);
            reposition(SECTIONBAR_MUSCLE_WIDTH, a_muscle, muscleKg, "muscle");


            // BODY TYPE
            String gender = this.mUser.getGender();

            // The verdict code from fat percent, standard weight, weight in kg and the gender
            // string picks the text and background in setAnalysis.
            setAnalysis(BodyUtil.bodyJudgement(Float.parseFloat(this.mUser.getFat_per()), standardWeight, Float.parseFloat(this.mUser.getWeight_kg()), gender));

        }
    }

    /**
     * Maps the verdict code to a text index, a body-type index and a background; codes run in a
     * 1xx and a 2xx group, and each text gets the first eating advice appended. An unknown code
     * leaves the text view as it was and formats the label with an empty type.
     */
    @SuppressLint("StringFormatInvalid")
    private void setAnalysis(Integer type)
    {
        String bodyType = "";
        Resources res = getResources();
        String[] anal_type = res.getStringArray(R.array.analysis_type);
        String[] anal_text = res.getStringArray(R.array.analysis_text);
        String[] anal_text_eat = res.getStringArray(R.array.analysis_text_eat);

        switch (type) {
            case 101:
            case 102:
                mTvAnalText.setText(anal_text[0].toString() + anal_text_eat[0]);
                bodyType = anal_type[6];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_i);
                break;
            case 103:
            case 104:
                mTvAnalText.setText(anal_text[1].toString() + anal_text_eat[0]);
                bodyType = anal_type[3];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_i);
                break;
            case 105:
            case 106:
                mTvAnalText.setText(anal_text[2].toString() + anal_text_eat[0]);
                bodyType = anal_type[2];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_d);
                break;
            case 107:
            case 108:
                mTvAnalText.setText(anal_text[3].toString() + anal_text_eat[0]);
                bodyType = anal_type[8];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_c);
                break;
            case 109:
            case 110:
            case 111:
                mTvAnalText.setText(anal_text[4].toString() + anal_text_eat[0]);
                bodyType = anal_type[8];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_c);
                break;
            case 112:
            case 113:
                mTvAnalText.setText(anal_text[5].toString() + anal_text_eat[0]);
                bodyType = anal_type[7];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_c);
                break;
            case 114:
            case 115:
            case 116:
                mTvAnalText.setText(anal_text[6].toString() + anal_text_eat[0]);
                bodyType = anal_type[1];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_i);
                break;
            case 117:
                mTvAnalText.setText(anal_text[7].toString() + anal_text_eat[0]);
                bodyType = anal_type[1];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_i);
                break;
            case 118:
                mTvAnalText.setText(anal_text[8].toString() + anal_text_eat[0]);
                bodyType = anal_type[0];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_i);
                break;
            case 201:
            case 202:
                mTvAnalText.setText(anal_text[0].toString() + anal_text_eat[0]);
                bodyType = anal_type[6];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_i);
                break;
            case 203:
            case 204:
            case 205:
            case 206:
                mTvAnalText.setText(anal_text[1].toString() + anal_text_eat[0]);
                bodyType = anal_type[3];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_i);
                break;
            case 207:
            case 208:
                mTvAnalText.setText(anal_text[3].toString() + anal_text_eat[0]);
                bodyType = anal_type[8];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_c);
                break;
            case 209:
            case 210:
                mTvAnalText.setText(anal_text[10].toString() + anal_text_eat[0]);
                bodyType = anal_type[8];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_c);
                break;
            case 211:
                mTvAnalText.setText(anal_text[11].toString() + anal_text_eat[0]);
                bodyType = anal_type[7];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_c);
                break;
            case 212:
                mTvAnalText.setText(anal_text[5].toString() + anal_text_eat[0]);
                bodyType = anal_type[7];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_c);
                break;
            case 213:
                mTvAnalText.setText(anal_text[13].toString() + anal_text_eat[0]);
                bodyType = anal_type[4];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_d);
                break;
            case 214:
                mTvAnalText.setText(anal_text[16].toString() + anal_text_eat[0]);
                bodyType = anal_type[1];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_c);
                break;
            case 215:
                mTvAnalText.setText(anal_text[17].toString() + anal_text_eat[0]);
                bodyType = anal_type[1];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_c);
                break;
            case 216:
            case 217:
                mTvAnalText.setText(anal_text[14].toString() + anal_text_eat[0]);
                bodyType = anal_type[0];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_i);
                break;
            case 218:
                mTvAnalText.setText(anal_text[15].toString() + anal_text_eat[0]);
                bodyType = anal_type[0];
                mRlGraph.setBackgroundResource(R.drawable.analy_background_i);
                break;
            default:
                break;
        }

        // The body-type name is inserted into the result string resource as its format argument.
        mTvAnalType.setText(String.format(getResources().getString(R.string.analy_bodytype_result), bodyType));

        // Doubling the first newline leaves a blank line under the heading; the bold span then
        // runs from the start to that first newline, so the first line of the text becomes a bold
        // heading.
        String text = mTvAnalText.getText().toString().replaceFirst("\n", "\n\n");
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, text.indexOf("\n"), 0);
        mTvAnalText.setText(ss);
    }

    // 최신 데이터를 전달받아 처리함.
    public class LatestMeasureTask extends AsyncTask<String, Void, User> {
        /**
         * Built when the task is constructed, on the main thread, and tied to the activity; shown
         * before the work and dismissed in onPostExecute whatever the result.
         */
        private Dialog dialog = new Dialog(AnalysisActivity.this, R.style.Progress);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setContentView(R.layout.progress);
            // Not cancelable, so the user waits for the load to finish.
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * contents[0] is the user id and the optional contents[1] a date. Values are written
         * straight into the activity's mUser, and that same object is returned.
         */
        @Override
        protected User doInBackground(String... contents) {
            try {
                // A missing user id returns null, which makes onPostExecute hide the data views.
                if(contents[0] == null) return null;
                // Two arguments: the measurement row must match both user id and date.
                if(contents.length>1){
                    mDB.setTable(Constants.USER);
                    // sqlEscapeString wraps the value in quotes and escapes quote characters
                    // before it is joined into the where clause.
                    mCursor = mDB.select("USER_ID = " + DatabaseUtils.sqlEscapeString(contents[0]));

                    // User row columns 1 to 4 hold name, gender, body type and birth year; only
                    // the first matching row is read.
                    if(mCursor.moveToFirst()) {
                        mUser.setName(mCursor.getString(1));
                        mUser.setGender(mCursor.getString(2));
                        mUser.setBody_ty(mCursor.getString(3));
                        mUser.setBirth(mCursor.getString(4));
                    }

                    mCursor.close();

                    mDB.setTable(Constants.MEASURE);
                    mCursor = mDB.select("USER_ID = " + DatabaseUtils.sqlEscapeString(contents[0])
                            + " AND DATE = " + DatabaseUtils.sqlEscapeString(String.valueOf(contents[1])));
                    // Measurement columns: 0 id, then height, weight, fat volume and percent,
                    // muscle, BMI and BMR. If no row matches, setId is not called, and
                    // onPostExecute then shows no data.
                    if(mCursor.moveToFirst()) {

                        mUser.setId(mCursor.getString(0));
                        mUser.setHeight_cm(mCursor.getString(1));
                        mUser.setHeight_ft(mCursor.getString(2));
                        mUser.setWeight_kg(mCursor.getString(3));
                        mUser.setWeight_lb(mCursor.getString(4));
                        mUser.setFat_vol(mCursor.getString(5));
                        mUser.setFat_per(mCursor.getString(6));
                        mUser.setMuscle(mCursor.getString(7));
                        mUser.setBmi(mCursor.getString(8));
                        mUser.setBmr(mCursor.getString(9));
                    }
                    mCursor.close();
                }
                else{
                    // One argument: the same profile read, then all of the user's measurement
                    // rows.
                    mDB.setTable(Constants.USER);
                    mCursor = mDB.select("USER_ID = " + DatabaseUtils.sqlEscapeString(contents[0]));

                    if (mCursor.moveToFirst()) {
                        mUser.setName(mCursor.getString(1));
                        mUser.setGender(mCursor.getString(2));
                        mUser.setBody_ty(mCursor.getString(3));
                        mUser.setBirth(mCursor.getString(4));
                    }
                    mCursor.close();

                    mDB.setTable(Constants.MEASURE);
                    mCursor = mDB.select("USER_ID = " + DatabaseUtils.sqlEscapeString(contents[0]));
                    // The last row the cursor returns is taken as the measurement to show, and its
                    // column 10 becomes the title date.
                    if (mCursor.moveToLast()) {
                        mUser.setId(mCursor.getString(0));
                        mUser.setHeight_cm(mCursor.getString(1));
                        mUser.setHeight_ft(mCursor.getString(2));
                        mUser.setWeight_kg(mCursor.getString(3));
                        mUser.setWeight_lb(mCursor.getString(4));
                        mUser.setFat_vol(mCursor.getString(5));
                        mUser.setFat_per(mCursor.getString(6));
                        mUser.setMuscle(mCursor.getString(7));
                        mUser.setBmi(mCursor.getString(8));
                        mUser.setBmr(mCursor.getString(9));

                        inquiryDate = mCursor.getString(10);

                        // Column 6 is the fat percentage, the same column stored with setFat_per.
                        nowFat = Float.parseFloat(mCursor.getString(6));
                    }
                    // Stepping back from the last row reads the previous measurement's fat
                    // percent; on an empty cursor moveToLast fails and this step fails too.
                    if(mCursor.moveToPrevious()) {
                        preFat = Float.parseFloat(mCursor.getString(6));
                    }else{
                        // 측정 데이터가 하나만 존재 할 경우
                        preFat = -1;
                    }
                    mCursor.close();
                }
                return mUser;
            } catch(Exception e) {
                // Any failure, such as an unparsable number, closes the cursor and returns null so
                // the screen falls back to disableUI.
                mCursor.close();

                return null;
            }
        }

        /**
         * Runs on the main thread. Because result is mUser itself, the kg branch writes back the
         * same values, while the lb branch converts fat volume and muscle from kilograms to pound
         * strings in place.
         */
        @Override
        protected void onPostExecute(User result) {
            super.onPostExecute(result);
            dialog.dismiss();

            if(result != null && result.getId() != null) {
                // Set before any drawing so the later focus redraw in getSectionCalc is allowed to
                // run.
                mLoaded = true;
                // Formats the date with a 12-hour marker and 24-hour time pattern for the title.
                titleText.setText(Utils.convertDate(inquiryDate, "yyyy. MM. dd a HH:mm"));
                if("kg".equals(mApp.getWeightUnit())){
                    mUser.setFat_per(result.getFat_per());
                    mUser.setFat_vol(result.getFat_vol());
                    mUser.setMuscle(result.getMuscle());
                    mUser.setBmr(result.getBmr());
                    mUser.setBmi(result.getBmi());
                    mUser.setWeight_kg(result.getWeight_kg());
                }else if("lb".equals(mApp.getWeightUnit())){
                    mUser.setFat_per(result.getFat_per());
                    mUser.setFat_vol(Float.toString(Utils.convertKGtoLBS(Float.parseFloat(result.getFat_vol()))));
                    mUser.setMuscle(Float.toString(Utils.convertKGtoLBS(Float.parseFloat(result.getMuscle()))));
                    mUser.setBmr(result.getBmr());
                    mUser.setBmi(result.getBmi());
                    mUser.setWeight_lb(result.getWeight_lb());
                }
                // Draws immediately; if the bar widths are still 0 the bars are skipped here and
                // drawn when onWindowFocusChanged measures them.
                getResult(result);
            }else{
                disableUI();
            }
        }
    }

    /**
     * Runs on every focus gain and loss, after the views are laid out, so getLeft and getRight
     * hold real positions. Languages 4 and 7 use reversed bars with VeryHigh on the left, so the
     * width runs from VeryHigh's left to Low's right.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        if(4 == mApp.getLanguage() || 7 == mApp.getLanguage()){
            // right-to-left languages
            SECTIONBAR_WEIGHT_WIDTH = mSectionWeightLow.getRight() - mSectionWeightVeryHigh.getLeft();
            SECTIONBAR_BODYFAT_WIDTH = mSectionBodyfatLow.getRight() - mSectionBodyfatVeryHigh.getLeft();
            SECTIONBAR_MUSCLE_WIDTH = mSectionMuscleLow.getRight() - mSectionMuscleVeryHigh.getLeft();

        }else{
            // other languages
            SECTIONBAR_WEIGHT_WIDTH = mSectionWeightVeryHigh.getRight() - mSectionWeightLow.getLeft();
            SECTIONBAR_BODYFAT_WIDTH = mSectionBodyfatVeryHigh.getRight() - mSectionBodyfatLow.getLeft();
            SECTIONBAR_MUSCLE_WIDTH = mSectionMuscleVeryHigh.getRight() - mSectionMuscleLow.getLeft();
        }

        // Redraws markers with the measured widths; it does nothing until mLoaded is set.
        getSectionCalc();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_anal;
    }

    /**
     * Called from onCreate before the task starts; finds the views, sets the section bar drawables
     * and attaches listeners.
     */
    @Override
    protected void onInitLayout() {
        super.onInitLayout();

        /**
         *  Section bar images
         */
        ImageView weightSectionbarImageView = (ImageView) findViewById(R.id.results_weight_sectionbar);
        ImageView bodyfatSectionbarImageView = (ImageView) findViewById(R.id.results_bodyfat_sectionbar);
        ImageView muscleSectionbarImageView = (ImageView) findViewById(R.id.results_muscle_sectionbar);

        if(4 == mApp.getLanguage() || 7 == mApp.getLanguage()){
            // right-to-left languages
            weightSectionbarImageView.setImageDrawable(getResources().getDrawable(R.drawable.clip_sectionbar_four_sections_reverse));
            bodyfatSectionbarImageView.setImageDrawable(getResources().getDrawable(R.drawable.clip_sectionbar_four_sections_reverse));
            muscleSectionbarImageView.setImageDrawable(getResources().getDrawable(R.drawable.clip_sectionbar_four_sections_reverse));
        }else{
            // other languages
            weightSectionbarImageView.setImageDrawable(getResources().getDrawable(R.drawable.clip_sectionbar_four_sections));
            bodyfatSectionbarImageView.setImageDrawable(getResources().getDrawable(R.drawable.clip_sectionbar_four_sections));
            muscleSectionbarImageView.setImageDrawable(getResources().getDrawable(R.drawable.clip_sectionbar_four_sections));
        }

        // This block runs right after the first one and replaces its drawables, so the
        // three-section bars are the ones shown.
        if(4 == mApp.getLanguage() || 7 == mApp.getLanguage()){
            // right-to-left languages
            weightSectionbarImageView.setImageDrawable(getResources().getDrawable(R.drawable.clip_sectionbar_three_sections_reverse));
            bodyfatSectionbarImageView.setImageDrawable(getResources().getDrawable(R.drawable.clip_sectionbar_three_sections_reverse));
            muscleSectionbarImageView.setImageDrawable(getResources().getDrawable(R.drawable.clip_sectionbar_three_sections_reverse));
        }else{
            // other languages
            weightSectionbarImageView.setImageDrawable(getResources().getDrawable(R.drawable.clip_sectionbar_three_sections));
            bodyfatSectionbarImageView.setImageDrawable(getResources().getDrawable(R.drawable.clip_sectionbar_three_sections));
            muscleSectionbarImageView.setImageDrawable(getResources().getDrawable(R.drawable.clip_sectionbar_three_sections));
        }

        // The cast requires the chosen drawables to be clip drawables, since reposition controls
        // them through setLevel.
        mWeightImageDrawable = (ClipDrawable) weightSectionbarImageView.getDrawable();
        mBodyfatImageDrawable = (ClipDrawable) bodyfatSectionbarImageView.getDrawable();
        mMuscleImageDrawable = (ClipDrawable) muscleSectionbarImageView.getDrawable();

        mBtnGuide = (Button) findViewById(R.id.btn_guide);
        mBtnGuide.setOnClickListener(OCL);

        /**
         *  Textview Sections
         */
        mSectionWeightLow = (TextView) findViewById(R.id.results_weight_tv_section_low);
        mSectionWeightNormal = (TextView) findViewById(R.id.results_weight_tv_section_normal);
        mSectionWeightHigh = (TextView) findViewById(R.id.results_weight_tv_section_high);
        mSectionWeightVeryHigh = (TextView) findViewById(R.id.results_weight_tv_section_very_high);
        mWeightMarkerArrow = (ImageView) findViewById(R.id.results_weight_iv_marker);
        // Records the arrow's width each time it is laid out, so reposition can centre the arrow
        // on its point.
        mWeightMarkerArrow.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                MARKER_WEIGHT_WIDTH = right - left;
            }
        });
        mSectionBodyfatLow = (TextView) findViewById(R.id.results_bodyfat_tv_section_low);
        mSectionBodyfatNormal = (TextView) findViewById(R.id.results_bodyfat_tv_section_normal);
        mSectionBodyfatHigh = (TextView) findViewById(R.id.results_bodyfat_tv_section_high);
        mSectionBodyfatVeryHigh = (TextView) findViewById(R.id.results_bodyfat_tv_section_very_high);
        mBodyfatMarkerArrow = (ImageView) findViewById(R.id.results_bodyfat_iv_marker);
        mBodyfatMarkerArrow.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                MARKER_BODYFAT_WIDTH = right - left;
            }
        });
        mSectionMuscleLow = (TextView) findViewById(R.id.results_muscle_tv_section_low);
        mSectionMuscleNormal = (TextView) findViewById(R.id.results_muscle_tv_section_normal);
        mSectionMuscleHigh = (TextView) findViewById(R.id.results_muscle_tv_section_high);
        mSectionMuscleVeryHigh = (TextView) findViewById(R.id.results_muscle_tv_section_very_high);
        mMuscleMarkerArrow = (ImageView) findViewById(R.id.results_muscle_iv_marker);
        mMuscleMarkerArrow.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                MARKER_MUSCLE_WIDTH = right - left;
            }
        });


        mTvAnalType = (TextView) findViewById(R.id.tv_anal_type);
        mTvAnalText = (TextView) findViewById(R.id.tv_anal_text);

        // The title's right button opens the measurement history.
        rightButton.setBackground(getResources().getDrawable(R.drawable.results_btn_history_selector));
        rightButton.setText(R.string.fun_history);
        rightButton.setOnClickListener(OCL);

        mRlGraph = (RelativeLayout) findViewById(R.id.results_graph_wrapper);


        // Before the first layout pass the views report 0 positions, so these widths are usually 0
        // here and reposition skips the bars until onWindowFocusChanged sets real widths.
        if(4 == mApp.getLanguage() || 7 == mApp.getLanguage()){
            // right-to-left languages
            SECTIONBAR_WEIGHT_WIDTH = mSectionWeightLow.getRight() - mSectionWeightVeryHigh.getLeft();
            SECTIONBAR_BODYFAT_WIDTH = mSectionBodyfatLow.getRight() - mSectionBodyfatVeryHigh.getLeft();
            SECTIONBAR_MUSCLE_WIDTH = mSectionMuscleLow.getRight() - mSectionMuscleVeryHigh.getLeft();

        }else{
            // other languages
            SECTIONBAR_WEIGHT_WIDTH = mSectionWeightVeryHigh.getRight() - mSectionWeightLow.getLeft();
            SECTIONBAR_BODYFAT_WIDTH = mSectionBodyfatLow.getRight() - mSectionBodyfatVeryHigh.getLeft();
            SECTIONBAR_MUSCLE_WIDTH = mSectionMuscleLow.getRight() - mSectionMuscleVeryHigh.getLeft();

        }
    }


    /**
     * Moves one bar's marker and clip level for value. sections is an ascending list of
     * boundaries; the bar is split into equal segments, one per pair of neighbouring boundaries,
     * and value is placed linearly inside its segment. id picks the bar's views; any other id
     * changes nothing.
     */
    private void reposition(int sectionLength, ArrayList<Float> sections, float value, String id) {
        if (sectionLength == 0) return;

        int i = 0;
        int temp = 0;       // Marker position in pixels, also used to set the level of the ClipDrawable
        int margin_px = 0;  // Left margin of the marker ImageView

        boolean rightToLeft = false;

        if(4 == mApp.getLanguage() || 7 == mApp.getLanguage()){
            // right-to-left languages
            rightToLeft = true;
        }

        // Equal segments whatever the boundary values: a 300 px bar with 4 boundaries gives 100 px
        // per segment.
        float interval = (float) sectionLength / (sections.size() - 1);

        if ("weight".equals(id)) {
            // Finds the first segment whose upper boundary is above value; a value equal to a
            // boundary falls into the next segment.
            for (i = 0; i < sections.size() - 1; i++) {
                float max = sections.get(i + 1);
                if (value < max) {
                    float min = sections.get(i);
                    // With boundaries 0, 10, 20, 30 on 300 px and value 15, i is 1, so temp is 100
                    // + 100 * (15 - 10) / (20 - 10) = 150.
                    temp = (int) ((i * interval) + (interval * ((value - min) / (max - min))));
                    // A value below the first boundary gives a negative offset and is pinned to
                    // the start of the bar.
                    if (temp < 0) {
                        temp = 0;
                    }

                    // Reversed bars measure from the right: with a 40 px arrow and temp 150 on 300
                    // px, margin is 300 - 150 - 20 = 130; near either end the arrow is pinned
                    // inside the bar.
                    if (rightToLeft) {
                        if (temp > (sectionLength - (MARKER_WEIGHT_WIDTH / 2))) {
                            margin_px = 0;
                        } else if (temp >= (MARKER_WEIGHT_WIDTH / 2)) {
                            margin_px = (sectionLength - temp) - (MARKER_WEIGHT_WIDTH / 2);
                        } else {
                            margin_px = (sectionLength - MARKER_WEIGHT_WIDTH);
                        }
                    } else {

                        // Centres the arrow on temp: 150 - 20 = 130 px; within half an arrow of
                        // either edge it is pinned to 0 or to the bar width minus the arrow width.
                        if (temp > (sectionLength - (MARKER_WEIGHT_WIDTH / 2))) {
                            margin_px = (sectionLength - MARKER_WEIGHT_WIDTH);
                        } else if (temp >= (MARKER_WEIGHT_WIDTH / 2)) {
                            margin_px = temp - (MARKER_WEIGHT_WIDTH / 2);
                        } else {
                            margin_px = 0;
                        }
                    }
                    break;
                }
                // Reached only when value is not below the last boundary. In reversed bars
                // margin_px keeps its 0, which puts the arrow at the left edge where the high end
                // is drawn.
                if (i == sections.size() - 2) {
                    // value beyond the last boundary: marker at the right end
                    temp = sectionLength - MARKER_WEIGHT_WIDTH;
                    if (!rightToLeft) margin_px = sectionLength - MARKER_WEIGHT_WIDTH;
                    break;
                }
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWeightMarkerArrow.getLayoutParams();
            params.leftMargin = margin_px;

            mWeightMarkerArrow.setLayoutParams(params);
            // Scales the pixel position to the 0 to 10000 level range: 150 of 300 px gives 5000,
            // half filled; at the pinned end a 40 px arrow gives 260 * 10000 / 300 = 8666.
            int exp = temp * 10000 / SECTIONBAR_WEIGHT_WIDTH;
            mWeightImageDrawable.setLevel(exp);

        } else if ("bodyfat".equals(id)) {
            // Same placement as the weight bar, using the body-fat arrow, width and drawable.
            for (i = 0; i < sections.size() - 1; i++) {
                float max = sections.get(i + 1);
                if (value < max) {
                    float min = sections.get(i);
                    temp = (int) ((i * interval) + (interval * ((value - min) / (max - min))));
                    if (temp < 0) {
                        temp = 0;
                    }

                    if (rightToLeft) {
                        if (temp > (sectionLength - (MARKER_BODYFAT_WIDTH / 2))) {
                            margin_px = 0;
                        } else if (temp >= (MARKER_BODYFAT_WIDTH / 2)) {
                            margin_px = (sectionLength - temp) - (MARKER_BODYFAT_WIDTH / 2);
                        } else {
                            margin_px = (sectionLength - MARKER_BODYFAT_WIDTH);
                        }
                    } else {
                        if (temp > (sectionLength - (MARKER_BODYFAT_WIDTH / 2))) {
                            margin_px = (sectionLength - MARKER_BODYFAT_WIDTH);
                        } else if (temp >= (MARKER_BODYFAT_WIDTH / 2)) {
                            margin_px = temp - (MARKER_BODYFAT_WIDTH / 2);
                        } else {
                            margin_px = 0;
                        }
                    }
                    break;
                }
                if (i == sections.size() - 2) {
                    temp = sectionLength - MARKER_BODYFAT_WIDTH;
                    if (!rightToLeft) margin_px = sectionLength - MARKER_BODYFAT_WIDTH;
                    break;
                }
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBodyfatMarkerArrow.getLayoutParams();
            params.leftMargin = margin_px;

            mBodyfatMarkerArrow.setLayoutParams(params);

            int exp = temp * 10000 / SECTIONBAR_BODYFAT_WIDTH;
            mBodyfatImageDrawable.setLevel(exp);
        } else if ("muscle".equals(id)) {
            // Same placement as the weight bar, using the muscle arrow, width and drawable.
            for (i = 0; i < sections.size() - 1; i++) {
                float max = sections.get(i + 1);
                if (value < max) {
                    float min = sections.get(i);
                    temp = (int) ((i * interval) + (interval * ((value - min) / (max - min))));
                    if (temp < 0) {
                        temp = 0;
                    }

                    if (rightToLeft) {
                        if (temp > (sectionLength - (MARKER_MUSCLE_WIDTH / 2))) {
                            margin_px = 0;
                        } else if (temp >= (MARKER_MUSCLE_WIDTH / 2)) {
                            margin_px = (sectionLength - temp) - (MARKER_MUSCLE_WIDTH / 2);
                        } else {
                            margin_px = (sectionLength - MARKER_MUSCLE_WIDTH);
                        }
                    } else {
                        if (temp > (sectionLength - (MARKER_MUSCLE_WIDTH / 2))) {
                            margin_px = (sectionLength - MARKER_MUSCLE_WIDTH);
                        } else if (temp >= (MARKER_MUSCLE_WIDTH / 2)) {
                            margin_px = temp - (MARKER_MUSCLE_WIDTH / 2);
                        } else {
                            margin_px = 0;
                        }
                    }
                    break;
                }
                if (i == sections.size() - 2) {
                    temp = sectionLength - MARKER_MUSCLE_WIDTH;
                    if (!rightToLeft) margin_px = sectionLength - MARKER_MUSCLE_WIDTH;
                    break;
                }
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMuscleMarkerArrow.getLayoutParams();
            params.leftMargin = margin_px;

            mMuscleMarkerArrow.setLayoutParams(params);
            int exp = temp * 10000 / SECTIONBAR_MUSCLE_WIDTH;

            mMuscleImageDrawable.setLevel(exp);
        }
    }

    /**
     * Both buttons pass the current date on and close this screen, so going back from the next
     * screen does not return here.
     */
    View.OnClickListener OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.btn_guide :
                    Intent btn_guide_intent = new Intent(AnalysisActivity.this, GuideActivity.class);
                    btn_guide_intent.putExtra("date",inquiryDate);
                    startActivity(btn_guide_intent);
                    finish();
                    break;
                case R.id.title_right:
                    Intent intent = new Intent(AnalysisActivity.this, AnalysisRecordActivity.class);
                    // The history screen gets the app's current user, not a user id given in the
                    // intent.
                    intent.putExtra("userid", mApp.getUser_2());
                    intent.putExtra("date",inquiryDate);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back closes this screen directly.
        finish();
    }

    // 최신 데이터를 전달받아 처리함.
    private void getResult(User resultUser) {

            // First drawing after a successful load, called from onPostExecute; it matches
            // getSectionCalc except that the weight bar uses the selected unit.
            int genderCode = Integer.parseInt(mUser.getGender());
            float weightKg = 0;
            if (mApp.getWeightUnit().equals("lb")) {
                weightKg = (float) Utils.lbToKgConverter(Float.parseFloat(mUser.getWeight_lb()));
            } else {
                weightKg = Float.parseFloat(mUser.getWeight_kg());
            }

            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int birthYear = Integer.parseInt(mUser.getBirth());
            int age = year - birthYear + 1;

            float standardWeight = Utils.standardWeight(genderCode, Float.parseFloat(mUser.getHeight_cm()) / 100.0f);

            float heightCm = Float.parseFloat(mUser.getHeight_cm());
            float muscleKg = 0;
            if ("kg".equals(mApp.getWeightUnit())) {
                muscleKg = Float.parseFloat(mUser.getMuscle());
            } else if ("lb".equals(mApp.getWeightUnit())) {
                muscleKg = (float) Utils.lbToKgConverter(Double.parseDouble(mUser.getMuscle()));
            }

            CalcResult cr = Calculator.muscleMassBoundary(weightKg, genderCode, age, Float.parseFloat(mUser.getFat_per()), standardWeight);
            int fatMode = (cr.result >= cr.normal) ? 12 : 11;
            cr = Calculator.fatMassBoundary(weightKg, genderCode, age, Float.parseFloat(mUser.getFat_per()), fatMode);
            ArrayList<Float> a_fat = cr.toArray(null);

            reposition(SECTIONBAR_BODYFAT_WIDTH, a_fat, cr.result, "bodyfat");

            cr = Calculator.weightBoundary(standardWeight, genderCode);

            ArrayList<Float> a_weight;
            float nowWeight = Float.parseFloat(mUser.getWeight_kg());

            // In lb mode the standard weight, the boundary list and the current weight are all in
            // pounds, so reposition compares values in one unit.
            if(mApp.getWeightUnit().equals("lb")) {
                cr.normal = Utils.convertKGtoLBS(standardWeight);
                a_weight = cr.toArray("lb");
                nowWeight = Utils.convertKGtoLBS(nowWeight); // in the bounds' unit
            }else{
                cr.normal = standardWeight;
                a_weight = cr.toArray(null);
            }

            // The weight marker is placed at the current weight, not at a calculator result.
            reposition(SECTIONBAR_WEIGHT_WIDTH, a_weight, nowWeight, "weight");
            cr = Calculator.muscleMassBoundary(weightKg, genderCode, age, Float.parseFloat(mUser.getFat_per()), standardWeight);
            ArrayList<Float> a_muscle = cr.toArray(null);
            reposition(SECTIONBAR_MUSCLE_WIDTH, a_muscle, muscleKg, "muscle");


            // BODY TYPE

            String gender = mUser.getGender();

            // The verdict still uses kilograms and the standard weight in kilograms, whatever unit
            // the bars use.
            setAnalysis(BodyUtil.bodyJudgement(Float.parseFloat(mUser.getFat_per()), standardWeight, Float.parseFloat(mUser.getWeight_kg()), gender));
        }
}

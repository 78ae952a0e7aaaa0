/*
 * Shows one body-composition measurement as a radar chart, value labels and seven progress bars,
 * and routes taps to the detail, history, analysis, activity and share screens. onCreate opens the
 * database from Singleton and starts LatestMeasureTask, either with a user id and a date (history
 * path) or with the id from mApp.getUser_2() alone (latest-measurement path). The task fills the
 * shared mUser on a worker thread. On the UI thread it then builds radarVals and calls
 * setRadarChartData followed by setProgressData, which reads the chart's data back, so that order
 * must hold. Each measure is placed on a 0–100 scale by interpolating it between the boundaries of
 * a reference table, and the table's third boundary is plotted as the standard. After a fresh
 * measurement, a body fat jump of more than 2 points from the previous record raises a warning
 * that can delete the measure rows of that date.
 */
package com.valrator.onesmartdiet.activity.inquiry;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.main.BaseActivity;
import com.valrator.onesmartdiet.charts.charts.RadarChart;
import com.valrator.onesmartdiet.charts.components.Legend;
import com.valrator.onesmartdiet.charts.components.YAxis;
import com.valrator.onesmartdiet.charts.data.Entry;
import com.valrator.onesmartdiet.charts.data.RadarData;
import com.valrator.onesmartdiet.charts.data.RadarDataSet;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.dialog.ErrorPopup;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.valrator.onesmartdiet.object.User;
import com.valrator.onesmartdiet.util.BodyUtil;
import com.valrator.onesmartdiet.util.DeviceUtil;
import com.valrator.onesmartdiet.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ResultOverviewActivity extends BaseActivity
{
	private TextView mBodyfat;
	private TextView mBodyfatMass;
	private TextView mMuscleMass;
	private TextView mDailyCalorie;
	private TextView mBMI;
	private TextView mWeight;
	private TextView mWeightUnit;
	private TextView mBodywater;
	private TextView mMuscleMassUnit;
	private TextView mBodyfatMassUnit;
	private TextView mBodywaterUnit;

	private RoundCornerProgressBar mProgressBodyfat;
	private RoundCornerProgressBar mProgressWeight;
	private RoundCornerProgressBar mProgressCalorie;
	private RoundCornerProgressBar mProgressBMI;
	private RoundCornerProgressBar mProgressMuscleMass;
	private RoundCornerProgressBar mProgressBodyfatMass;
	private RoundCornerProgressBar mProgressBodywater;

	/**
	 * Display strings of the measurement, indexed by the INDEX_ constants 0–5. They fill the text
	 * views and are handed to RadarData as the axis x-values, in kg or lb form according to
	 * mApp.getWeightUnit().
	 */
	private ArrayList<String> radarVals;
	private ArrayList<String> radarIndex;
	
	private RadarChart mRadarChart;
	
	private Button mShare;
	private Button mAnal;
	
	/**
	 * Set only on the latest-measurement path, from the "measure" extra. The body fat jump warning
	 * in onPostExecute requires it, so history views never warn.
	 */
	private boolean isMeasure;
	
	/**
	 * Axis titles and unit suffixes for the six radar axes. They are rebuilt on every
	 * setRadarChartData call and given to the chart's X axis.
	 */
	private ArrayList<String> compositionVals;
	private ArrayList<String> compositionUnits;

	private ImageView mMarkerArrow;
	private Drawable mImageDrawable;

	private DatabaseAccess mDB;
	/**
	 * Cursor shared by every query in LatestMeasureTask; each branch closes it before the next
	 * query reassigns it.
	 */
	private Cursor mCursor;
	/**
	 * Single holder of profile and measurement fields. doInBackground writes into it on the worker
	 * thread and the later UI methods read from it, so its fields are complete only once
	 * onPostExecute runs.
	 */
	private User mUser = new User();

	private String BW;
	private String GENDER;
	private String HEIGHT;

	/**
	 * Date of the shown measurement: the "date" extra on the history path, otherwise column 10 of
	 * the last MEASURE row. It feeds the title, the delete-on-warning query and the extras passed
	 * on.
	 */
	private String inquiryDate;
	
	private static final String USER_ID = "userID";
	private static final String VALUE = "measureValue";
	private static final String BODY_FAT_PER = "bodyFatPer";
	private static final String SELECTED_TYPE = "selectedType";

	/**
	 * Positions shared by radarVals, the radar entries' x-index and the SELECTED_TYPE extra sent
	 * to ResultDetailActivity. INDEX_BODYWATER has no radar axis, so its bar is positioned by
	 * reposition instead.
	 */
	private static final int INDEX_BODYFAT = 0;
	private static final int INDEX_BODYFAT_MASS = 1;
	private static final int INDEX_MUSCLE_MASS = 2;
	private static final int INDEX_CALORIE = 3;
	private static final int INDEX_BMI = 4;
	private static final int INDEX_WEIGHT = 5;
	private static final int INDEX_BODYWATER = 6;

	private int SECTIONBAR_WIDTH;
	private int MARKER_WIDTH;

	private int INQUIRY_TYPE;

	/**
	 * Body fat percentage of the last and the previous MEASURE row. preFat becomes -1 when no
	 * previous row exists, and both values stay 0.0 on the history path.
	 */
	private float nowFat = 0.0f;
	private float preFat = 0.0f;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The database must be open before LatestMeasureTask queries it from its worker thread.
		mDB = Singleton.getDB(this);
		mDB.open();
		
		// Views must be bound before onPostExecute or disableUI touch them.
		onInitLayout();
		
		// History path: the task gets two params, so it loads the measurement at that exact date.
		if(true == getIntent().getBooleanExtra("detail", false))
		{
			rightButton.setVisibility(View.VISIBLE);
			// Detail for history.
			mUser.setId(getIntent().getStringExtra("userid"));
			inquiryDate = getIntent().getStringExtra("date");
			
			new LatestMeasureTask().execute(mUser.getId(), inquiryDate);
		}
		else
		{
			// With one param, the task loads the user's last MEASURE row plus the one before it
			// for the fat-jump check.
			if ((mApp.getUser_2()) != null)
			{
				// Detail for measurement.
				isMeasure = getIntent().getBooleanExtra("measure", false);
				new LatestMeasureTask().execute(mApp.getUser_2());
			}
			else
			{
				// measurement is not available.
				disableUI();
			}
		}
	}

	@Override
	protected void onInitLayout()
	{
		super.onInitLayout();

		// navResults is left without a click listener, so tapping it does nothing on this screen.
		navResults.setOnClickListener(null);

		titleLayout.setBackgroundColor(getResources().getColor(
				R.color.results_chart_bg));

		rightButton.setBackground(getResources().getDrawable(
				R.drawable.results_btn_history_selector));
		rightButton.setText(R.string.fun_history);
		// Clicks on these views reach onClick, which dispatches on the view id.
		rightButton.setOnClickListener(this);
		findViewById(R.id.btn_activity).setOnClickListener(this);

		initRadarChart();

		mShare = (Button) findViewById(R.id.results_btn_share);
		mShare.setOnClickListener(this);
		mAnal = (Button) findViewById(R.id.user_btn_anal);
		mAnal.setOnClickListener(this);


		mBodyfat = (TextView) findViewById(R.id.results_tv_bodyfat_value);
		mWeight = (TextView) findViewById(R.id.results_tv_weight_value);
		mWeightUnit = (TextView) findViewById(R.id.results_tv_weight_unit);
		mBodywater = (TextView) findViewById(R.id.results_tv_bodywater_value);
		mBodywaterUnit = (TextView) findViewById(R.id.results_tv_bodywater_unit);
		mDailyCalorie = (TextView) findViewById(R.id.results_tv_calorie_value);
		mBMI = (TextView) findViewById(R.id.results_tv_bmi_value);
		mMuscleMass = (TextView) findViewById(R.id.results_tv_muscle_mass_value);
		mMuscleMassUnit = (TextView) findViewById(R.id.results_tv_muscle_mass_unit);
		mBodyfatMass = (TextView) findViewById(R.id.results_tv_bodyfat_mass_value);
		mBodyfatMassUnit = (TextView) findViewById(R.id.results_tv_bodyfat_mass_unit);
		
		
		// Each bar gets a click listener, which opens ResultDetailActivity, and pbSelector, which
		// handles the pressed colour. disableUI later removes only the click listeners.
		mProgressBodyfat = (RoundCornerProgressBar)findViewById(R.id.results_progress_bodyfat);
		mProgressBodyfat.setOnClickListener(this);
		mProgressBodyfat.setOnTouchListener(pbSelector);
		
		mProgressWeight = (RoundCornerProgressBar)findViewById(R.id.results_progress_weight);
		mProgressWeight.setOnClickListener(this);
		mProgressWeight.setOnTouchListener(pbSelector);
		
		mProgressBodywater = (RoundCornerProgressBar)findViewById(R.id.results_progress_bodywater);
		mProgressBodywater.setOnClickListener(this);
		mProgressBodywater.setOnTouchListener(pbSelector);
		
		mProgressCalorie = (RoundCornerProgressBar)findViewById(R.id.results_progress_daily_calorie);
		mProgressCalorie.setOnClickListener(this);
		mProgressCalorie.setOnTouchListener(pbSelector);
		
		mProgressBMI = (RoundCornerProgressBar)findViewById(R.id.results_progress_bmi);
		mProgressBMI.setOnClickListener(this);
		mProgressBMI.setOnTouchListener(pbSelector);
		
		mProgressMuscleMass = (RoundCornerProgressBar)findViewById(R.id.results_progress_muscle_mass);
		mProgressMuscleMass.setOnClickListener(this);
		mProgressMuscleMass.setOnTouchListener(pbSelector);
		
		mProgressBodyfatMass = (RoundCornerProgressBar)findViewById(R.id.results_progress_bodyfat_mass);
		mProgressBodyfatMass.setOnClickListener(this);
		mProgressBodyfatMass.setOnTouchListener(pbSelector);
	}

	
	/**
	 * Tints a bar with the highlight colour on press and restores the normal colour on release,
	 * outside or cancel. Returning false leaves the event unconsumed, so the bar's click listener
	 * still fires.
	 */
	View.OnTouchListener pbSelector = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				((RoundCornerProgressBar)view).setProgressColor
					(getResources().getColor(R.color.results_progress_fill_highlight));
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_CANCEL:
				((RoundCornerProgressBar)view).setProgressColor
					(getResources().getColor(R.color.results_progress_fill_normal));
				break;
			}
			return false;
		}
	};
	
	/**
	 * Sets the fixed look of the radar chart once. The Y axis is hidden and capped at 100 to match
	 * the 0–100 positions from getSectionProgress.
	 */
	private void initRadarChart()
	{
		mRadarChart = (RadarChart) findViewById(R.id.results_radar_chart);
		mRadarChart.setDescription("");

		// X축 Web 그래프의 두께 설정
		mRadarChart.setWebLineWidth(1.5f);
		// Y축 Web 그래프의 두께
		mRadarChart.setWebLineWidthInner(0.75f);
		// Y축 Web 그래프의 투명도
		mRadarChart.setWebAlpha(100);
		mRadarChart.setRotationEnabled(false);

		mRadarChart.getYAxis().setEnabled(false);
		mRadarChart.getYAxis().setAxisMaxValue(100);
		
		mRadarChart.setNoDataText(getResources().getString(R.string.app_msg_nodata));
		mRadarChart.setTouchEnabled(false);
	}

	/**
	 * Builds two radar data sets over six axes: the user's measured position and the standard
	 * position for each measure. It reads mUser and radarVals, so it must run after the task fills
	 * them.
	 */
	private void setRadarChartData()
	{
		mRadarChart.getXAxis().setTextSize(9f);
		
		YAxis yAxis = mRadarChart.getYAxis();
		yAxis.setLabelCount(1, true);
		yAxis.setTextSize(9f);
		yAxis.setStartAtZero(true);

		mRadarChart.getLegend().setEnabled(false);
		
		ArrayList<Entry> progressVals = new ArrayList<Entry>();
		ArrayList<Entry> nvVals = new ArrayList<Entry>();
		
		compositionVals = new ArrayList<String>();
		compositionUnits = new ArrayList<>();
		
		// The device country maps to a continent, which selects the body fat and BMI reference
		// tables.
		String country = Utils.getDeviceCountry(ResultOverviewActivity.this);
		String continent = Constants.countryToContinent(country);
		
		// Age and gender pick the row of each age-based table; gender "1" counts as male.
		int age = Utils.getAge(mUser.getBirth());
		boolean isMale = "1".equals(mUser.getGender());
		
		// Only indices 0–5 run, matching the six composition labels, and the loop index i doubles
		// as each entry's x-index.
		for (int i = 0; i < 6; i++)
		{
			switch(i)
			{
			// Axes 0 and 1 both place the body fat percentage on the same age table, so their user
			// points coincide. The standard point is the third boundary; with five ascending
			// boundaries it lands at exactly 50.
			case 0:
			case 1:
				int[] bfpBoundaries = BodyUtil.getBoundary(
						Constants.BFP_MIN_AGE_TABLE, 
						Constants.getBfpValueTable(continent, isMale), 
						age);
				ArrayList<Float> newRange1 = convertArray(bfpBoundaries);
				
				progressVals.add(new Entry
						(getSectionProgress(newRange1, 
								Float.parseFloat(mUser.getFat_per())), i));
				nvVals.add(new Entry
						(getSectionProgress(newRange1, bfpBoundaries[2]), i));
				break;
				
			case 2:
				int[] muscleBoundaries = BodyUtil.getBoundary(
						Constants.MUSCLE_MIN_AGE_TABLE, 
						isMale ? Constants.MUSCLE_MIN_VALUE_MALE_TABLE : Constants.MUSCLE_MIN_VALUE_FEMALE_TABLE, 
						age);
				ArrayList<Float> newRange2 = convertArray(muscleBoundaries);
				
				progressVals.add(new Entry
						(getSectionProgress(newRange2, Float.parseFloat(mUser.getMuscle())), i));
				nvVals.add(new Entry
						(getSectionProgress(newRange2, muscleBoundaries[2]), i));
				break;
				
			// Calorie boundaries come directly from Constants.getBmrMinTable, computed from
			// weight, fat percentage, age and gender.
			case 3:
				int[] bmrBoundaries = Constants.getBmrMinTable(
						Float.parseFloat(mUser.getWeight_kg()), 
						Float.parseFloat(mUser.getFat_per()),
						age,
						isMale);
				ArrayList<Float> newRange3 = convertArray(bmrBoundaries);
				
				progressVals.add(new Entry
						(getSectionProgress(newRange3, Float.parseFloat(mUser.getBmr())), i));
				nvVals.add(new Entry
						(getSectionProgress(newRange3, bmrBoundaries[2]), i));
				break;
				
			// BMI and weight look up their boundaries by height, with the stored centimetre string
			// truncated to whole centimetres, so "172.8" becomes 172.
			case 4:
				int[] bmiBoundaries = BodyUtil.getBoundary(
						Constants.getBmiHeightTable(continent),
						Constants.getBmiValueTable(continent),
						(int) Float.parseFloat(mUser.getHeight_cm()));
				ArrayList<Float> newRange4 = convertArray(bmiBoundaries);
				
				progressVals.add(new Entry
						(getSectionProgress(newRange4, Float.parseFloat(mUser.getBmi())), i));
				nvVals.add(new Entry
						(getSectionProgress(newRange4, bmiBoundaries[2]), i));
				break;
				
			// Weight is always placed using its kg string, whatever unit is shown.
			case 5:
				int[] wwBoundaries = BodyUtil.getBoundary(
						Constants.getWeightHeightTable(age, isMale),
						Constants.getWeightValueTable(age, isMale), 
						(int) Float.parseFloat(mUser.getHeight_cm()));
				ArrayList<Float> newRange5 = convertArray(wwBoundaries);
				
				progressVals.add(new Entry
						(getSectionProgress(newRange5, Float.parseFloat(mUser.getWeight_kg())), i));
				nvVals.add(new Entry
						(getSectionProgress(newRange5, wwBoundaries[2]), i));
				break;
				
			case 6:
				int[] waterBoundaries = BodyUtil.getBoundary(
						Constants.BODYWATERPER_MIN_AGE_TABLE,
						isMale ? Constants.BODYWATERPER_MIN_VALUE_MALE_TABLE : Constants.BODYWATERPER_MIN_VALUE_FEMALE_TABLE, 
						age);
				ArrayList<Float> newRange6 = convertArray(waterBoundaries);
				
				progressVals.add(new Entry
						(getSectionProgress(newRange6, Float.parseFloat(mUser.getBodyWater_kg())), i));
				nvVals.add(new Entry
						(getSectionProgress(newRange6, waterBoundaries[2]), i));
				break;
			}
		}
		
		// Labels come from the first six entries of result_body_compositions. Units follow the
		// same indices: the weight unit from mApp for fat mass, muscle mass and weight, and an
		// empty string for BMI.
		int compositionCount = 6;
		
		for (int i = 0; i < compositionCount; i++)
		{
			compositionVals.add(getResources().getStringArray(R.array.result_body_compositions)[i]);
			
			if(i == 0)
				compositionUnits.add("(%)");
			else if(i == 1 || i == 2 || i == 5)
			{
				compositionUnits.add("(" + mApp.getWeightUnit() + ")");
			}
			else if(i == 3)
				compositionUnits.add("(kcal)");
			else if(i == 4)
				compositionUnits.add("");
		}
		// This label is the key setProgressData uses to find the set again, so both places must
		// use results_dataset_user.
		RadarDataSet progressSet = new RadarDataSet(progressVals, getResources().getString(R.string.results_dataset_user));
		progressSet.setColor(getResources().getColor(R.color.results_radar_color_measured));
		progressSet.setDrawFilled(true);
		progressSet.setFillAlpha(204);
		progressSet.setLineWidth(2f);


		RadarDataSet nvSet = new RadarDataSet(nvVals, getResources().getString(R.string.results_dataset_std));
		nvSet.setColor(getResources().getColor(R.color.results_radar_color_standard));
		nvSet.setDrawFilled(true);
		nvSet.setFillAlpha(204);
		nvSet.setLineWidth(0.5f);

		
		ArrayList<RadarDataSet> dataSets = new ArrayList<RadarDataSet>();
		dataSets.add(nvSet);
		dataSets.add(progressSet);
		
		// radarVals serve as the chart's x-values, one per axis.
		RadarData data = new RadarData(radarVals, dataSets);
		data.setValueTextSize(8f);
		data.setDrawValues(false);// if true, draw value of each point in graph.
		data.setValueTextColor(Color.parseColor("#000000"));
		
		mRadarChart.getXAxis().setCompositonValues(compositionVals);
		mRadarChart.getXAxis().setCompositionUnits(compositionUnits);
		
		mRadarChart.setData(data);

		mRadarChart.getLegend().setEnabled(true);
		mRadarChart.getLegend().setTextColor(Color.parseColor("#000000"));
		mRadarChart.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);

		mRadarChart.invalidate();
	}
	
	/**
	 * Maps val onto 0–100 like getSectionProgress, but with whole-number section widths and only
	 * the first length-1 boundaries. With {10,20,30,40,50}, first is 3 and sectionValue is 33, so
	 * 25 gives 33 + 33*0.5 → 49, and anything at or above 40 gives 100. Values below values[0]
	 * interpolate negative and are clamped to 0.
	 */
	private int reposition(int[] values, float val)
	{
		int first = values.length-2;
		int last;
		int range = 100;
		// Needs at least three entries: with two, first is 0 and this integer division throws
		// ArithmeticException.
		int sectionValue = 100 / first;

		for(int i = 0; i < first; i++)
		{
			last = i+1;
			if(val < values[last])
			{
				float interpolation = (val - values[i]) / (values[last] - values[i]);
				int newVal = (int)(i * sectionValue + sectionValue * interpolation);

				return (newVal >= 0) ? newVal : 0;
			}
			else if(i == first -1)
			{
				return range;
			}
		}
		return 0;
	}
	
	/**
	 * Fills the value labels from radarVals and sets each bar to the user point of the matching
	 * radar axis. Body water has no axis, so it is computed and positioned here.
	 */
	private void setProgressData()
	{
		mBodyfat.setText(radarVals.get(0));
		mBodyfatMass.setText(radarVals.get(1));
		mMuscleMass.setText(radarVals.get(2));
		mDailyCalorie.setText(radarVals.get(3));
		mBMI.setText(radarVals.get(4));
		mWeight.setText(radarVals.get(5));
		
		String gender = mUser.getGender();
		// Age here is the current year minus the stored birth year plus one, so birth must parse
		// as a bare year; a birth year 30 years back gives 31.
		int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(mUser.getBirth()) + 1;

		// Body water percentage is derived from kg weight and fat mass. Formatting with Locale.US
		// always gives a dot as the decimal separator.
		double bodyWaterPercent = BodyUtil.bodyWaterPer
				(Double.parseDouble(mUser.getWeight_kg()), Float.parseFloat(mUser.getFat_vol()));
		mBodywater.setText(String.format(Locale.US, "%.1f", bodyWaterPercent));
		int[] waterBoundaries = BodyUtil.getBoundary(Constants.BODYWATERPER_MIN_AGE_TABLE,
				"1".equals(gender) ? Constants.BODYWATERPER_MIN_VALUE_MALE_TABLE : Constants.BODYWATERPER_MIN_VALUE_FEMALE_TABLE,
				age);
		
		mWeightUnit.setText(mApp.getWeightUnit());
		mMuscleMassUnit.setText(mApp.getWeightUnit());
		mBodyfatMassUnit.setText(mApp.getWeightUnit());
		mBodywaterUnit.setText("%");
		
		// Each lookup finds the user set by the label given in setRadarChartData and reads the
		// entry at that INDEX_ position, so the chart data must already be set.
		mProgressBodyfat.setProgress
			(((RadarDataSet)mRadarChart.getData().getDataSetByLabel(getResources().getString(R.string.results_dataset_user), false))
			.getEntryForXIndex(INDEX_BODYFAT).getVal());
		
		mProgressWeight.setProgress
			(((RadarDataSet)mRadarChart.getData().getDataSetByLabel(getResources().getString(R.string.results_dataset_user), false))
			.getEntryForXIndex(INDEX_WEIGHT).getVal());
		
		mProgressCalorie.setProgress
			(((RadarDataSet)mRadarChart.getData().getDataSetByLabel(getResources().getString(R.string.results_dataset_user), false))
			.getEntryForXIndex(INDEX_CALORIE).getVal());
		
		mProgressBMI.setProgress
			(((RadarDataSet)mRadarChart.getData().getDataSetByLabel(getResources().getString(R.string.results_dataset_user), false))
			.getEntryForXIndex(INDEX_BMI).getVal());
		
		mProgressMuscleMass.setProgress
			(((RadarDataSet)mRadarChart.getData().getDataSetByLabel(getResources().getString(R.string.results_dataset_user), false))
			.getEntryForXIndex(INDEX_MUSCLE_MASS).getVal());
	
		mProgressBodyfatMass.setProgress
			(((RadarDataSet)mRadarChart.getData().getDataSetByLabel(getResources().getString(R.string.results_dataset_user), false))
			.getEntryForXIndex(INDEX_BODYFAT_MASS).getVal());
		
		mProgressBodywater.setProgress(reposition(waterBoundaries, (float)bodyWaterPercent));
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Base handling runs first. The detail, history and activity routes then finish this screen,
	 * while analysis and share keep it open.
	 */
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.title_right :
				Intent i = new Intent(this, ResultRecordActivity.class);
				i.putExtra("userid", mApp.getUser_2());
				i.putExtra("date", inquiryDate);
				startActivity(i);
				finish();
				break;

			case R.id.results_btn_share :
				DeviceUtil.screenCapture
						(this, findViewById(R.id.title_layout), findViewById(R.id.layout_content));
				break;
			
			case R.id.user_btn_anal :
				startActivity(new Intent(this, ResultAnalysisActivity.class));
				break;
			
			case R.id.btn_activity:
				// The activity screen opens only when mApp.getUser_2() and mApp.getStepper() are
				// both set and equal; every other case shows the same toast.
				if(mApp.getUser_2() == null || mApp.getStepper() == null)
				{
					//not paired with user.
					Toast.makeText(this, R.string.step_not_user, Toast.LENGTH_SHORT).show();
				}
				else
				{
					if(mApp.getUser_2().equals(mApp.getStepper()))
					{
						Intent intent = new Intent(this, ResultActiveActivity.class);
						// Weight and height travel as mUser's kg and cm strings.
						intent.putExtra("weight", mUser.getWeight_kg());
						intent.putExtra("height", mUser.getHeight_cm());
						
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.activity_translate_from_right, R.anim.abc_fade_out);
					}
					else
					{
						//not paired with same user.
						Toast.makeText(this, R.string.step_not_user, Toast.LENGTH_SHORT).show();
					}
				}
				
				break;
				
			// Each bar opens ResultDetailActivity with its INDEX_ constant as SELECTED_TYPE and
			// passes on the "detail" flag this screen received.
			case R.id.results_progress_bodyfat :
				Intent intent = new Intent(this, ResultDetailActivity.class);
				intent.putExtra(SELECTED_TYPE, INDEX_BODYFAT);
				intent.putExtra("detail", getIntent().getBooleanExtra("detail", false));
				
				setCommonUserInfo(intent);
				
				startActivity(intent);
				finish();
				break;
				
			case R.id.results_progress_weight :
				intent = new Intent(this, ResultDetailActivity.class);
				intent.putExtra(SELECTED_TYPE, INDEX_WEIGHT);
				intent.putExtra("detail", getIntent().getBooleanExtra("detail", false));
				
				setCommonUserInfo(intent);
				
				
				startActivity(intent);
				finish();
				break;
				
			case R.id.results_progress_daily_calorie :
				intent = new Intent(this, ResultDetailActivity.class);
				intent.putExtra(SELECTED_TYPE, INDEX_CALORIE);
				intent.putExtra("detail", getIntent().getBooleanExtra("detail", false));
				
				setCommonUserInfo(intent);
				
				startActivity(intent);
				finish();
				break;
				
			case R.id.results_progress_bmi :
				intent = new Intent(this, ResultDetailActivity.class);
				intent.putExtra(SELECTED_TYPE, INDEX_BMI);
				intent.putExtra("detail", getIntent().getBooleanExtra("detail", false));
				
				setCommonUserInfo(intent);
				
				startActivity(intent);
				finish();
				break;
				
			case R.id.results_progress_muscle_mass :
				intent = new Intent(this, ResultDetailActivity.class);
				intent.putExtra(SELECTED_TYPE, INDEX_MUSCLE_MASS);
				intent.putExtra("detail", getIntent().getBooleanExtra("detail", false));
				
				setCommonUserInfo(intent);
				
				startActivity(intent);
				finish();
				break;
				
			case R.id.results_progress_bodyfat_mass :
				intent = new Intent(this, ResultDetailActivity.class);
				intent.putExtra(SELECTED_TYPE, INDEX_BODYFAT_MASS);
				intent.putExtra("detail", getIntent().getBooleanExtra("detail", false));
				
				setCommonUserInfo(intent);
				
				startActivity(intent);
				finish();
				break;
				
			case R.id.results_progress_bodywater :
				intent = new Intent(this, ResultDetailActivity.class);
				intent.putExtra(SELECTED_TYPE, INDEX_BODYWATER);
				intent.putExtra("detail", getIntent().getBooleanExtra("detail", false));
				
				setCommonUserInfo(intent);

				
				startActivity(intent);
				finish();
				break;
		}
	}
	
	/**
	 * Passes the displayed strings, so mass and weight values are in the unit on screen, plus
	 * mUser's profile fields and inquiryDate. setProgressData must have filled the text views
	 * first.
	 */
	private void setCommonUserInfo(Intent intent)
	{
		intent.putExtra("bodyfat_per", mBodyfat.getText().toString());
		intent.putExtra("bodyfat_mass", mBodyfatMass.getText().toString());
		intent.putExtra("muscle_mass", mMuscleMass.getText().toString());
		intent.putExtra("calorie", mDailyCalorie.getText().toString());
		intent.putExtra("bmi", mBMI.getText().toString());
		intent.putExtra("weight", mWeight.getText().toString());
		
		intent.putExtra("id", mUser.getId());
		intent.putExtra("height", mUser.getHeight_cm());
		intent.putExtra("gender", mUser.getGender());
		intent.putExtra("birth", mUser.getBirth());
		intent.putExtra("date", inquiryDate);
		intent.putExtra("bodywater", mBodywater.getText().toString());
	}

	/**
	 * Loads profile and measurement into mUser off the UI thread, behind a progress dialog that
	 * cannot be cancelled. One param selects the user's last MEASURE row; two params select the
	 * row matching both user id and date.
	 */
	public class LatestMeasureTask extends AsyncTask<String, Void, User>
	{
		private Dialog dialog = new Dialog(ResultOverviewActivity.this, R.style.Progress);
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog.setContentView(R.layout.progress);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected User doInBackground(String... params)
		{
			try
			{
				// A null id yields null, which onPostExecute turns into disableUI.
				if(params[0] == null)
				{
					return null;
				}
				else if(params.length > 1)
				{
					mDB.setTable(Constants.USER);
					// Profile columns 1, 2 and 4 give name, gender and birth. Each value is passed
					// through escapeSql before going inside the quoted WHERE literal.
					mCursor = mDB.select("USER_ID = '"+escapeSql(params[0])+"'");
					if(mCursor.moveToFirst())
					{
						mUser.setName(mCursor.getString(1));
						mUser.setGender(mCursor.getString(2));
						mUser.setBirth(mCursor.getString(4));
					}
					mCursor.close();
					
					
					mDB.setTable(Constants.MEASURE);
					mCursor = mDB.select("USER_ID = '"+escapeSql(params[0])+"' AND DATE = '"
							+escapeSql(params[1])+"'");
					// Only the first row matching this id and date is read.
					if(mCursor.moveToFirst())
					{
						mUser.setId(mCursor.getString(0));
						mUser.setHeight_cm(mCursor.getString(1));
						mUser.setHeight_ft(mCursor.getString(2));
						mUser.setWeight_kg(mCursor.getString(3));
						mUser.setWeight_lb(mCursor.getString(4));
						mUser.setFat_vol(mCursor.getString(5));
						// Fat percentage may be stored with a comma as the decimal separator;
						// replacing it lets Float.parseFloat read it later.
						mUser.setFat_per(mCursor.getString(6).replace(",","."));
						mUser.setMuscle(mCursor.getString(7));
						mUser.setBmi(mCursor.getString(8));
						mUser.setBmr(mCursor.getString(9));
					}
					mCursor.close();
					return mUser;
				}
				else
				{
					mDB.setTable(Constants.USER);
					mCursor = mDB.select("USER_ID = '"+escapeSql(params[0])+"'");
					if(mCursor.moveToFirst())
					{
						mUser.setName(mCursor.getString(1));
						mUser.setGender(mCursor.getString(2));
						mUser.setBirth(mCursor.getString(4));
					}
					mCursor.close();
					
					mDB.setTable(Constants.MEASURE);
					mCursor = mDB.select("USER_ID = '"+escapeSql(params[0])+"'");
					// The final row of the result is taken as the latest measurement, and its
					// column 10 supplies the date used by the title and later queries.
					if(mCursor.moveToLast())
					{
						mUser.setId(mCursor.getString(0));
						mUser.setHeight_cm(mCursor.getString(1));
						mUser.setHeight_ft(mCursor.getString(2));
						mUser.setWeight_kg(mCursor.getString(3));
						mUser.setWeight_lb(mCursor.getString(4));
						mUser.setFat_vol(mCursor.getString(5));
						mUser.setFat_per(mCursor.getString(6).replace(",","."));
						mUser.setMuscle(mCursor.getString(7));
						mUser.setBmi(mCursor.getString(8));
						mUser.setBmr(mCursor.getString(9));
						inquiryDate = mCursor.getString(10);
						nowFat = Float.parseFloat(mCursor.getString(6).replace(",","."));
					}
					// After moveToLast, this reaches the second-to-last row. With one row or none
					// it fails, and preFat is set to -1, which turns off the fat-jump check.
					if(mCursor.moveToPrevious())
					{
						preFat = Float.parseFloat(mCursor.getString(6).replace(",","."));
					}
					else
					{
						preFat = -1;
					}
					
					mCursor.close();
					return mUser;
				}
			}catch(Exception e)
			{
				mCursor.close();
				return null;
			}
		}

		@Override
 		protected void onPostExecute(User user)
		{
			super.onPostExecute(user);
			dialog.dismiss();
			// A missing user or id disables the bars and share instead of drawing anything.
			if(user == null || user.getId() == null)
			{
				disableUI();
			}
			else
			{
				titleText.setText(Utils.convertDate(inquiryDate, "yyyy. MM. dd a HH:mm"));
				radarVals = new ArrayList<String>();
				radarIndex = new ArrayList<String>();

				// radarVals is built in INDEX_ order. For lb, fat mass and muscle mass are
				// converted from kg and weight comes from the stored lb column, while percentage,
				// calorie and BMI stay as stored.
				if ("kg".equals(mApp.getWeightUnit()))
				{
					radarVals.add(INDEX_BODYFAT, user.getFat_per());
					radarVals.add(INDEX_BODYFAT_MASS, user.getFat_vol());
					radarVals.add(INDEX_MUSCLE_MASS, user.getMuscle());
					radarVals.add(INDEX_CALORIE, user.getBmr());
					radarVals.add(INDEX_BMI, user.getBmi());
					radarVals.add(INDEX_WEIGHT, user.getWeight_kg());
				}
				else if ("lb".equals(mApp.getWeightUnit()))
				{
					radarVals.add(INDEX_BODYFAT, user.getFat_per());
					radarVals.add(INDEX_BODYFAT_MASS,
						Float.toString(Utils.convertKGtoLBS(Float.parseFloat(user.getFat_vol()))));
					radarVals.add(INDEX_MUSCLE_MASS,
						Float.toString(Utils.convertKGtoLBS(Float.parseFloat(user.getMuscle()))));
					radarVals.add(INDEX_CALORIE, user.getBmr());
					radarVals.add(INDEX_BMI, user.getBmi());
					radarVals.add(INDEX_WEIGHT, user.getWeight_lb());
				}
				// setRadarChartData must come before setProgressData, which reads the chart's user
				// set.
				setRadarChartData();
				setProgressData();
				// Warns only for a new measurement that has a previous record, when fat percentage
				// moved by more than 2 points; 20.0 after 23.5 differs by 3.5 and warns.
				if(preFat != -1 && isMeasure && Math.abs(nowFat - preFat)> 2.0f)
				{
					Log.v("Diff",""+Math.abs(nowFat-preFat));
					// The warning text receives the previous fat value, then the current one.
					String err = String.format(getString(R.string.measure_err_warning), ""+preFat, ""+nowFat);
					final ErrorPopup errDialog = new ErrorPopup(ResultOverviewActivity.this, err);
					errDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
					{
						
						@Override
						public void onDismiss(DialogInterface dialog)
						{
							// Action 3 from the popup deletes every MEASURE row with this date and
							// closes the screen; any other dismissal keeps the record.
							if(errDialog.getAction() == 3)
							{
								mDB.setTable(Constants.MEASURE);
								mDB.delete("DATE = '"+escapeSql(inquiryDate)+"'");
								finish();
							}
						}
					});
					errDialog.show();
				}
			}
		}
		
	}

	// Doubles single quotes so the value stays inside its SQL string literal.
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Leaves the screen visible but shows the no-data toast, hides history and share, and removes
	 * the bars' click listeners. pbSelector stays attached, so the bars still change colour when
	 * pressed.
	 */
	private void disableUI()
	{
		Toast.makeText
				(this, getResources().getString(R.string.app_msg_nodata), Toast.LENGTH_SHORT).show();
		rightButton.setVisibility(View.GONE);
		mShare.setVisibility(View.GONE);
		
		mProgressBodyfat.setOnClickListener(null);
		mProgressWeight.setOnClickListener(null);
		mProgressCalorie.setOnClickListener(null);
		mProgressBMI.setOnClickListener(null);
		mProgressMuscleMass.setOnClickListener(null);
		mProgressBodyfatMass.setOnClickListener(null);
		mProgressBodywater.setOnClickListener(null);
	}
	
	/**
	 * Boxes the integer boundaries as Floats for getSectionProgress, keeping their order and
	 * length.
	 */
	private ArrayList<Float> convertArray(int[] input)
	{
		ArrayList<Float> list = new ArrayList<>();
		
		for(int val : input)
		{
			list.add(Float.valueOf(val));
		}
		return list;
	}
	
	/**
	 * Places val on 0–100 by treating the boundaries as equal-width sections and interpolating
	 * inside the section that holds it. With {10,20,30,40,50}, sectionValue is 25, so 25 gives 25
	 * + 25*0.5 → 37, truncated to a whole number. Values below the first boundary can interpolate
	 * negative and are clamped to 0. Values at or above the last boundary give 100, and fewer than
	 * two boundaries return 0.
	 */
	private float getSectionProgress(ArrayList<Float> values, float val)
	{
		int first = values.size()-1;
		int last;
		float range = 100.0f;
		float sectionValue = range / first;

		for(int i = 0; i < first; i++)
		{
			last = i+1;
			if(val < values.get(last))
			{
				float interpolation = (val - values.get(i)) / (values.get(last) - values.get(i));
				float newVal = (int)(sectionValue * i + sectionValue * interpolation);

				return (newVal >= 0) ? newVal : 0.0f;
			}
			else if(i == first -1)
			{
				return range;
			}
		}
		return 0.0f;
	}

	private String getProgressValue(int selectedItem, String value)
	{
		float floatValue = Float.parseFloat(value);
		double tempValue = 0.0f;

		switch (selectedItem)
		{
			case 0 :	// Body Fat
			{
				float fatValue = floatValue;
				
				if(fatValue < 15.0f)
					return "" + (double)fatValue / 15.0;
				else if(fatValue > 22.5f)
					fatValue = 22.5f;

				return "" + (100.0f - (fatValue - 15.0f) * 100.0f / (15.0f));
			}
	
			case 1 :	// Fat Mass
				if ("kg".equals(mApp.getWeightUnit()))
				{
					tempValue = Double.parseDouble(value);
				}
				else if ("lb".equals(mApp.getWeightUnit()))
				{
					tempValue = Utils.lbToKgConverter(Double.parseDouble(value));
				}
				
				if(tempValue < 12.0)
					return "" + tempValue / 12.0;
				else if(tempValue > 18.0)
					tempValue = 18f;

				return "" + (100.0 - (tempValue - 12.0) * 100.0 / (12.0));
				
			case 2 :	// Muscle Mass
				if ("kg".equals(mApp.getWeightUnit()))
				{
					tempValue = Double.parseDouble(value);
				}
				else if ("lb".equals(mApp.getWeightUnit()))
				{
					tempValue = Utils.lbToKgConverter(Double.parseDouble(value));
				}
				
				if(tempValue < 20.0)
					return "" + tempValue / 20.0;
				else if(tempValue > 30.0)
					tempValue = 30f;

				return "" + (100.0 - (tempValue - 20.0) * 100.0 / (20.0));

			case 3 :	// Calorie
				tempValue = Double.parseDouble(value);
				if(tempValue > 2200.0)
					return "100";

				return Double.toString(100.0 - Math.abs(2200.0 - tempValue) * 100.0 / 2200.0);

			case 4 :	// BMI
			{
				float bmiValue = floatValue;
				
				if(bmiValue < 21.0f)
					return "" + (double)bmiValue / 21.0;
				else if(bmiValue > 31.5f)
					bmiValue = 31.5f;

				return "" + (100.0f - (bmiValue - 21.0f) * 100.0f / (21.0f));
			}

			case 5 :	// Weight
				if ("kg".equals(mApp.getWeightUnit()))
				{
					tempValue = Double.parseDouble(value);
				}
				else if ("lb".equals(mApp.getWeightUnit()))
				{
					tempValue = Utils.lbToKgConverter(Double.parseDouble(value));
				}
				
				if(tempValue < 63.0)
					return "" + tempValue / 63.0;
				else if(tempValue > 94.5)
					tempValue = 94.5f;

				return "" + (100.0 - (tempValue - 63.0) * 100.0 / (63.0));

			default :
				return "0";
		}
	}

	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.activity_results_overview;
	}
}

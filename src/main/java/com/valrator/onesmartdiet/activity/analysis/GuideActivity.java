/*
 * Displays a body-composition guide for one measurement record: a background task loads the user
 * and a measurement row from the database, then the UI thread converts units and fills
 * current-versus-recommended weight, fat, muscle and BMR views plus a fat coaching message.
 * onCreate chooses the record from intent extras, either the "userid" and "date" extras in detail
 * mode, or the current user's latest record or one with the given date. The task writes into
 * shared fields (mUser, mCursor, inquiryDate, nowFat, preFat) that onPostExecute and getResult
 * read afterwards. The buttons open the analysis, main or history screens and finish this one.
 */
package com.valrator.onesmartdiet.activity.analysis;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.main.BaseActivity;
import com.valrator.onesmartdiet.activity.main.MainActivity;
import com.valrator.onesmartdiet.calculator.CalcResult;
import com.valrator.onesmartdiet.calculator.Calculator;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.object.User;
import com.valrator.onesmartdiet.util.BodyUtil;
import com.valrator.onesmartdiet.util.Utils;

import java.util.Calendar;
import java.util.Locale;

/**
 * 가이드화면
 *
 */
public class GuideActivity extends BaseActivity {

	private Button		mBtnAnalysis;
	private Button		mBtnStart;
	private TextView	mTvBtnEval;

	private ImageView	mBodyImg;
	private String		mUnit;
	private String		mRecFat, mRecSmm, mRecBmr;

	private DatabaseAccess	mDB;
	private Cursor			mCursor;
	private User			mUser = new User();
	private String			inquiryDate;
	private float			nowFat = 0f, preFat = 0f;
	private int				imageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The database is opened here because doInBackground uses mDB directly and never opens it
		// itself.
		mDB = Singleton.getDB(this);
		mDB.open();

		onInitLayout();

		// In detail mode the history button is shown and the record is fixed by the "userid" and
		// "date" extras.
		if (true == getIntent().getBooleanExtra("detail", false))
		{
			rightButton.setVisibility(View.VISIBLE);
			inquiryDate = getIntent().getStringExtra("date");
			// the id is set once the measurement is found
			new LatestMeasureTask().execute(getIntent().getStringExtra("userid"), inquiryDate);

		} else {
			if (mApp.getUser_2() != null) {

				// Passing one parameter loads the latest measurement, while passing two loads the
				// measurement whose DATE equals the given string.
				if (getIntent().getStringExtra("date") == null) {
					new LatestMeasureTask().execute(mApp.getUser_2());

				} else {
					inquiryDate = getIntent().getStringExtra("date");
					new LatestMeasureTask().execute(mApp.getUser_2(),
							getIntent().getStringExtra("date"));
				}

			} else {
				// No current user means there is nothing to query, so the no-data state is shown
				// at once.
				disableUI();
			}
		}

	}

	protected void onInitLayout()
	{
		super.onInitLayout();

		mBtnAnalysis	= (Button) findViewById(R.id.btn_analysis);	// 분석화면으로 이동
		mBtnAnalysis.setOnClickListener(OCL);

		mBtnStart 		= (Button) findViewById(R.id.measure_btn_measure); // 측정하기 화면으로 이동
		mBtnStart.setOnClickListener(OCL);

		// rightButton comes from the base title bar, and clicks on it reach OCL under the
		// R.id.title_right case.
		rightButton		.setBackground(getResources().getDrawable(R.drawable.results_btn_history_selector));
		rightButton.setText(R.string.fun_history);
		rightButton.setOnClickListener(OCL);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_anal_guide;
	}

	// SQL 문자열 리터럴에 넣기 위해 작은따옴표를 이스케이프
	private static String escapeSql(String value) {
		// Each single quote is doubled so the value stays inside the quoted SQL literal, for
		// example O'Neil becomes O''Neil.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Takes a user id and an optional date and returns the filled mUser, or null when the id is
	 * null or any step throws.
	 */
	public class LatestMeasureTask extends AsyncTask<String, Void, User>{

		/**
		 * The dialog is not cancelable, so the screen is blocked until onPostExecute dismisses it.
		 */
		private Dialog dialog = new Dialog(GuideActivity.this, R.style.Progress);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog.setContentView(R.layout.progress);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected User doInBackground(String... params) {

			try {

				// A null id returns null, which leads onPostExecute into disableUI.
				if (params[0] != null) {

					if (params.length > 1) {

						// From the USER row only columns 1, 2 and 4 are read, into name, gender
						// and birth.
						mDB.setTable(Constants.USER);

						mCursor = mDB.select("USER_ID = '" + escapeSql(params[0]) + "'");

						if (mCursor.moveToFirst()) {
							mUser.setName(mCursor.getString(1));
							mUser.setGender(mCursor.getString(2));
							mUser.setBirth(mCursor.getString(4));
						}

						mCursor.close();

						mDB.setTable(Constants.MEASURE);

						// With no row for this exact date, no measurement setter runs, so the id
						// check in onPostExecute decides whether the screen shows data.
						mCursor = mDB.select("USER_ID = '" + escapeSql(params[0]) + "' AND DATE = '" + escapeSql(params[1]) + "'");

						if (mCursor.moveToFirst()) {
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

						return mUser;

					}

					else {

						mDB.setTable(Constants.USER);

						mCursor = mDB.select("USER_ID = '" + escapeSql(params[0]) + "'");

						if (mCursor.moveToFirst()) {
							mUser.setName(mCursor.getString(1));
							mUser.setGender(mCursor.getString(2));
							mUser.setBirth(mCursor.getString(4));
						}

						mCursor.close();

						mDB.setTable(Constants.MEASURE);

						// All of the user's measurements are selected, and the last row in cursor
						// order is treated as the latest; column 10 supplies the date shown in the
						// title.
						mCursor = mDB.select("USER_ID = '" + escapeSql(params[0]) + "'");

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
							// Parsing the fat percent can throw, which is caught below and turns
							// the whole load into a null result.
							nowFat = Float.parseFloat(mCursor.getString(6));
						}

						// The row before the latest gives the previous fat percent; with one row
						// or none, moveToPrevious fails and preFat becomes -1.
						if (mCursor.moveToPrevious()) {
							preFat = Float.parseFloat(mCursor.getString(6));
						} else { preFat = -1.0f; }

						mCursor.close();

						return mUser;
					}

				}

				else { return null; }

			} catch (Exception e) {
				// The cursor is closed on every failure path before returning null.
				mCursor.close();
				return null;
			}
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);

			dialog.dismiss();

			// result is the same object as mUser, so the kg branch reassigns values unchanged
			// while the lb branch overwrites fat mass and muscle with pound values in place, and
			// getResult later reads those pounds.
			if (result != null && result.getId() != null) {

				// inquiryDate was set either from the intent or from column 10 of the latest row
				// before this runs.
				titleText.setText(Utils.convertDate(inquiryDate, "yyyy. MM. dd a HH:mm"));
					if("kg".equals(mApp.getWeightUnit()))
					{
						mUser.setFat_per(result.getFat_per());
						mUser.setFat_vol(result.getFat_vol());
						mUser.setMuscle(result.getMuscle());
						mUser.setBmr(result.getBmr());
						mUser.setBmi(result.getBmi());
						mUser.setWeight_kg(result.getWeight_kg());
					}
					else if("lb".equals(mApp.getWeightUnit()))
					{
						mUser.setFat_per(result.getFat_per());
						mUser.setFat_vol(Float.toString(Utils.convertKGtoLBS(Float.parseFloat(result.getFat_vol()))));
						mUser.setMuscle(Float.toString(Utils.convertKGtoLBS(Float.parseFloat(result.getMuscle()))));
						mUser.setBmr(result.getBmr());
						mUser.setBmi(result.getBmi());
						mUser.setWeight_lb(result.getWeight_lb());
					}
				getResult(result);

			} else {

				disableUI();
			}
		}
	}

	/**
	 * 측정하기 버튼 활성화 여부 설정
	 */
	public void setMeasureEnabled(boolean enable) {
		mBtnStart.setEnabled(enable);
	}

	/**
	 * The no-data state shows a toast and hides the history button and comment layout, while the
	 * other views keep their layout defaults.
	 */
	private void disableUI() {

		// 데이터가 없다는 메세지를 출력해준다.
		String msg = getResources().getString(R.string.app_msg_nodata);
		Toast.makeText(GuideActivity.this, msg, Toast.LENGTH_SHORT).show();

		rightButton.setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.layout_comment)).setVisibility(View.GONE);
	}

	// 분석결과 값 표시
	@SuppressLint("StringFormatInvalid")
	private void getResult(User u)	{

		float 	standardWeight, nowFatPer, nowWeight, nowMuscle;
		String	gender;

		/**
		 * 기존의 유저의 값들을 계산하기 쉽게 재정렬해줌
		 */
		gender 			= u.getGender();
		// Standard weight is height in metres squared times 20 for gender "2", otherwise 22; for
		// example 170 cm with gender "1" gives 1.7² × 22 = 63.58 kg.
		standardWeight 	= Float.parseFloat(u.getHeight_cm()) * 0.01f;
		standardWeight		= (float)Math.pow(standardWeight, 2) * ("2".equals(gender) ? 20f : 22f);
		nowFatPer 	= Float.parseFloat(u.getFat_per());
		nowWeight	  	= Float.parseFloat(u.getWeight_kg());
		nowMuscle	  	= Float.parseFloat(u.getMuscle());

		double baseWeight = 0.0;
		// Height is converted to inches, giving a base of 45.5 (gender "2") or 50 plus 2.3 per
		// inch over 60; for example 170 cm is 66.93 in, which gives 50 + 6.93 × 2.3 ≈ 65.94 kg.
		float  inch		= (float) (0.393701 * Float.parseFloat(mUser.getHeight_cm()));
		if("2".equals(gender))
			baseWeight = (float) (45.5f + ((inch - 60.0f) * 2.3));
		else
			baseWeight = (float) (50.0f + ((inch - 60.0f) * 2.3));
		// The base is moved 40% of the way toward the actual kg weight, so with 80 kg it becomes
		// 65.94 + 0.4 × 14.06 ≈ 71.56, and the recommendations below use this adjusted value.
		baseWeight = baseWeight + (0.4 * (Float.parseFloat(mUser.getWeight_kg()) - (float) baseWeight ));
		
		/**
		 *  기본 사용자/추천 정보 출력(kg, %)
		 */
		int		 				state = BodyUtil.bodyJudgement(nowFatPer, standardWeight, nowWeight, gender);

		String 					fatMass = BodyUtil.getRecommendedBodyFat(mUser, state, (float)baseWeight);
		mRecFat = fatMass;
		String 					smm		 = BodyUtil.getRecommendedSmm(mUser, state, (float)baseWeight);
		mRecSmm = smm;
		String 					bmr		 = BodyUtil.getRecommendedBmr(mUser, state, (float)baseWeight);
		mRecBmr = bmr;

		((TextView) findViewById(R.id.user_recommend_bmr)).setText(bmr);
		((TextView) findViewById(R.id.user_recommend_smm)).setText(smm);
		((TextView) findViewById(R.id.user_now_bmr)).setText(mUser.getBmr());
		((TextView) findViewById(R.id.user_now_smm_value)).setText(mUser.getMuscle());


		// In lb mode this value is already in pounds, because onPostExecute converted it.
		String nowFatMass = mUser.getFat_vol();
		String recFatMass = fatMass;


		// In kg mode values are shown as stored; otherwise the unit labels are switched and the
		// recommended weight, SMM and fat mass are converted, while current weight uses the stored
		// lb column.
		if("kg".equals(mApp.getWeightUnit()))
		{
			mUnit = "kg";
			((TextView) findViewById(R.id.user_now_weight_value)).setText(mUser.getWeight_kg());
			((TextView) findViewById(R.id.user_recommend_weight_value)).setText(String.format(Locale.US, "%.1f", (float)baseWeight));
		}
		else
		{
			mUnit = "lb";
			((TextView) findViewById(R.id.user_now_weight_value)).setText(mUser.getWeight_lb());
			((TextView) findViewById(R.id.user_recommend_bodyfat_unit)).setText("lb");
			((TextView) findViewById(R.id.user_now_bodyfat_unit)).setText("lb");
			((TextView) findViewById(R.id.user_recommend_weight_unit)).setText("lb");
			((TextView) findViewById(R.id.user_now_weight_unit)).setText("lb");
			((TextView) findViewById(R.id.user_recommend_smm_unit)).setText("lb");
			((TextView) findViewById(R.id.user_now_smm_unit)).setText("lb");
			((TextView) findViewById(R.id.user_recommend_weight_value)).setText(String.format(Locale.US, "%.1f", Utils.convertKGtoLBS((float)baseWeight)));
			((TextView) findViewById(R.id.user_recommend_smm)).setText(String.format(Locale.US, "%.1f", Utils.convertKGtoLBS(Float.parseFloat(smm))));
			recFatMass = String.format(Locale.US, "%.1f", Utils.convertKGtoLBS(Float.parseFloat(fatMass)));

		}
		((TextView) findViewById(R.id.user_now_bodyfat_value)).setText(nowFatMass);
		((TextView) findViewById(R.id.user_recommend_bodyfat_value)).setText(recFatMass);


		((TextView)findViewById(R.id.tv_guide_comm)).setText(String.format(getResources().getString(R.string.analy_guide_cmt), mUser.getName(), nowFatMass, mUnit));
		LinearLayout recCommentLayout = (LinearLayout) findViewById(R.id.ll_guide_rec_comm);
		LinearLayout veryHighLayout = (LinearLayout) findViewById(R.id.ll_guide_veryhigh);

		float recFat = 0f;
		String gapFat;
		int   age, val = 0;
		CalcResult result = null;


		// Low-fat codes show the recommended fat and low-fat coaching, high-fat codes also reveal
		// the very-high layout and compute a gap, and any other code hides the recommendation
		// comment.
		switch(state)
		{
			// 저체지방
			case 101:
			case 103:
				((TextView)findViewById(R.id.tv_guide_rec_comm)).setText(String.format(getResources().getString(R.string.analy_guide_rec_cmt), recFatMass, mUnit));
				((TextView)findViewById(R.id.tv_fat_coach)).setText(R.string.analy_guide_low_fat);
				break;

			case 118:
			case 201:
			case 218:
				((TextView)findViewById(R.id.tv_guide_rec_comm)).setText(String.format(getResources().getString(R.string.analy_guide_rec_cmt), recFatMass, mUnit));
				((TextView)findViewById(R.id.tv_fat_coach)).setText(R.string.analy_guide_low_fat);
				break;

			// 고지방
			case 107:
			case 108:
			case 111:
			case 114:
			case 115:
			case 207:
			case 208:
			case 209:
			case 211:
			case 212:
			case 214:
			case 215:
				((TextView)findViewById(R.id.tv_guide_rec_comm)).setText(String.format(getResources().getString(R.string.analy_guide_rec_cmt), recFatMass, mUnit));
				veryHighLayout.setVisibility(View.VISIBLE);
				result = Calculator.muscleMassBoundary(Float.parseFloat(mUser.getWeight_kg()), Integer.parseInt(mUser.getGender()),
						Utils.getAge(mUser.getBirth()), Float.parseFloat(mUser.getFat_per()), standardWeight);
				// The muscle boundary picks 12 when the result reaches normal, otherwise 11, and
				// the choice is passed to fatMassBoundary.
				val = result.result >= result.normal ? 12 : 11;
				// Integer.parseInt requires birth to be a bare year here, and age counts the
				// current year inclusively.
				age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(mUser.getBirth()) + 1;

				result = Calculator.fatMassBoundary(Float.parseFloat(mUser.getWeight_kg()), Integer.valueOf(gender), age, Float.parseFloat(mUser.getFat_per()), val);

				recFat = Float.parseFloat(fatMass);
				// In lb mode the fat mass was stored in pounds, so it is converted back to kg
				// before comparing with the kg recommendation.
				gapFat = BodyUtil.getFatValue("lb".equals(mUnit) ? (float) Utils.lbToKgConverter(Float.parseFloat(mUser.getFat_vol())) : Float.parseFloat(mUser.getFat_vol()), recFat);
				// The gap is divided by 300 and rounded for the coaching text, so a gap of 1500
				// gives 5.
				val 	 = Math.round(Float.parseFloat(gapFat) / 300f);
				((TextView)findViewById(R.id.tv_fat_coach)).setText(String.format(getResources().getString(R.string.analy_guide_high_fat_coach), gapFat, String.valueOf(val)));

				break;

			// 적당
			default:
				// Only the recommendation comment is hidden here; the very-high layout keeps its
				// layout default.
				recCommentLayout.setVisibility(View.GONE);
				((TextView)findViewById(R.id.tv_fat_coach)).setText(R.string.analy_guide_normal_fat);
				break;
		}

	}

	private void setGuideData() {


	}

	/**
	 * Back only closes this screen and starts nothing else.
	 */
	public void onBackPressed() {
		finish();
	}

	/**
	 * Each handled button starts its target and then finishes this activity, so returning does not
	 * come back here.
	 */
	View.OnClickListener OCL = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
				case R.id.btn_analysis:
					Intent acIntent = new Intent(GuideActivity.this, AnalysisActivity.class);
					// inquiryDate is null when no record date was ever set.
					acIntent.putExtra("date", inquiryDate);
					startActivity(acIntent);
					finish();
					break;

				case R.id.measure_btn_measure:
					Intent mmIntent = new Intent(GuideActivity.this, MainActivity.class);
					startActivity(mmIntent);
					finish();
					break;


				case R.id.title_right:
						Intent grIntent = new Intent(GuideActivity.this, GuideRecordActivity.class);
						// The history screen receives the current user id from mApp, not the
						// "userid" extra used in detail mode.
						grIntent.putExtra("userid", mApp.getUser_2());
						grIntent.putExtra("date", inquiryDate);
						startActivity(grIntent);
						finish();
					break;
			}
		}
	};

}

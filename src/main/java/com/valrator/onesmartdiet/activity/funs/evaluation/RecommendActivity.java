/*
 * Shows the user's current body-type image next to a recommended weight and body-fat target, and
 * lets the user try a goal of their own. onCreate opens the shared database, binds the views, then
 * runs UserInfoTask. The task reads the user row and that user's last measure row into one User,
 * which is kept in mUser. getResult then fills in the current values, works out the recommended
 * ones and sets both body images. The Save Goal button calls startSimulator, which judges the
 * typed goal and replaces only the recommended image. Both methods read mUser, so they depend on
 * the task having found a user row.
 */
package com.valrator.onesmartdiet.activity.funs.evaluation;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.valrator.onesmartdiet.util.DeviceUtil;
import com.valrator.onesmartdiet.util.Utils;

import java.util.List;
import java.util.Locale;

/**
 * 
 * Recommend 액티비티<br><br>
 */
public class RecommendActivity extends BaseActivity {
	
	private Button btnEvaluation;	/**< 재진단하는 버튼(Re-assessment) */
	private Button btnStart;		/**< 목표 저장하는 버튼(Save Goal) */
	private Button btnReset;		/**< 목표 초기화 하는 버튼(Reset Goal) */
	private Button btnShare;		/**< 화면 공유 하는 버튼(Share) */

	private ImageView mBodyImg;			/**< 현재 body 이미지 */
	private ImageView mBodyRecommImg;	/**< body 목표 이미지*/
	
	private EditText mGoalWeight;	/**< 체중 목표값*/
	private EditText mGoalBodyfat;	/**< 체지방 목표값*/
	
	private DatabaseAccess mDB;	/**< DB */
	private User mUser;			/**< 사용자 정보*/
	private TextView mRecWeight;	/**< 추천 체중*/
	private TextView mRecBodyfat;	/**< 추천 체지방*/
	private Cursor mCursor;	/**< DB Cursor*/
	/**
	 * Shared by getResult and startSimulator: each image lookup resets it to 0 and then assigns
	 * the chosen drawable, so it only holds the most recent image.
	 */
	private int imageId;	/**< body 이미지 리소스 Id*/	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The database is opened before the task is started, because the task's queries use mDB.
		// The layout is bound first so the views exist when onPostExecute calls getResult.
		mDB = Singleton.getDB(this);
		mDB.open();
		onInitLayout();
		// The id from mApp becomes params[0] of doInBackground and is used as USER_ID in both
		// queries.
		new UserInfoTask().execute(mApp.getUser_2());
	}

	
	/**
	 * One listener serves all four buttons and chooses the action by view id.
	 */
	View.OnClickListener OCL = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_evaluation:	/**< 진단하기*/
				
				Intent i = new Intent(RecommendActivity.this, EvaluationActivity.class);
				startActivity(i);
				// Finishing here means the evaluation screen replaces this one instead of sitting
				// on top of it.
				finish();
				break;
				
				
			// Only the two goal fields are cleared; the recommended image from the last
			// calculation stays as it is.
			case R.id.btn_reset:		/**< 목표 초기화*/
				((TextView)findViewById(R.id.user_goal_weight_value)).setText("");
				((TextView)findViewById(R.id.user_goal_bodyfat_value)).setText("");
				break;
				
			case R.id.btn_start:		/**< 목표 적용하기*/

				// Both goal fields must be non-empty before startSimulator, because it parses both
				// of them.
				if (!mGoalBodyfat.getText().toString().equals("") && !mGoalWeight.getText().toString().equals(""))
				{
					Toast.makeText(RecommendActivity.this, R.string.reco_apply, Toast.LENGTH_SHORT).show();
					startSimulator();
				}
				else
				{
					Toast.makeText(RecommendActivity.this, R.string.fun_btn_notvalue, Toast.LENGTH_SHORT).show();
				}
				
				break;
			

			// The title_right view is the share button; the title bar and the content area are
			// passed together so the capture covers both.
			case R.id.title_right:		/**< 공유하기 */
				
				View titleView = findViewById(R.id.title_layout);
				View contentView = findViewById(R.id.layout_content); 
				DeviceUtil.screenCapture(RecommendActivity.this, titleView, contentView);
				
				break;			
			
				
			default:
				break;
			}
			
		}
	};

	

	/**
	 * 
	 * 시뮬레이터 데이터를 적용하는 메서드
	 */
	private void startSimulator()
	{
		
		// Height is converted from centimetres to metres first, for example "170" becomes 1.70.
		float standardWeight = Utils.standardWeight(Integer.valueOf(mUser.getGender()), Float.parseFloat(mUser.getHeight_cm())/100);
		
		float goalWeightVal=0f;
		float goalBodyfatVal=0f;
		
		if ("kg".equals(mApp.getWeightUnit())) {
			
			goalWeightVal = Float.parseFloat(mGoalWeight.getText().toString());
			goalBodyfatVal = Float.parseFloat(mGoalBodyfat.getText().toString());
			
		} else if ("lb".equals(mApp.getWeightUnit())) {
			
			// In lb mode both fields are converted to kg, including body fat, because the goal
			// body fat is a fat mass in the weight unit and not a percentage.
			goalWeightVal = (float) Utils.lbToKgConverter(Double.valueOf(mGoalWeight.getText().toString()));
			goalBodyfatVal = (float) Utils.lbToKgConverter(Double.valueOf(mGoalBodyfat.getText().toString()));
			
		}
		
		// Turns the fat mass into a percentage of body weight, for example 14 kg of fat at 70 kg
		// gives 20. A weight of 0 gives a float Infinity or NaN here, not an exception.
		float bodyfat_per = (goalBodyfatVal/goalWeightVal)*100;
		
		int bodyType = BodyUtil.bodyJudgement(
				bodyfat_per, 
				standardWeight,
				goalWeightVal, 
				mUser.getGender(),
				mUser.getBody_ty());
		
		Log.d("d", "bodyType : " + bodyType);
		
		List<Object> result = EvaluationResult.getResult(getApplicationContext(), bodyType);
		
		imageId = 0;
		
		// Element 0 of the result list is the text and element 1 the image id when one exists.
		// Without an image, gender "1" gets the male default image and any other value gets the
		// female default.
		if (result.size() > 1) {
			imageId = (Integer) result.get(1);
		} else {
			if ("1".equals(mUser.getGender())) {
				imageId = R.drawable.body_type_m16;
			} else {
				imageId = R.drawable.body_type_fa16;
			}
		}
		 
		mBodyRecommImg.setImageResource(imageId);

		
	}
	
	/**
	 * 
	 * DB에서 읽어온 사용자 정보로 진단 결과와 추천 값을 출력하는 메서드
	 * @param u
	 */
	private void getResult(User u) {
		
		// In kg mode the stored strings are shown as they are. In lb mode every weight and fat
		// label is switched to "lb" and the fat volume is converted from kg.
		if ("kg".equals(mApp.getWeightUnit())) {
			
			
			((TextView) findViewById(R.id.user_now_weight_value)).setText(u.getWeight_kg());
			((TextView) findViewById(R.id.user_now_bodyfat_value)).setText(u.getFat_vol());
			
		} else if ("lb".equals(mApp.getWeightUnit())) {
			
			((TextView)findViewById(R.id.user_now_weight_value)).setText(u.getWeight_lb());
			((TextView)findViewById(R.id.user_now_weight_unit)).setText("lb");
			((TextView)findViewById(R.id.user_goal_weight_unit)).setText("lb");
			((TextView)findViewById(R.id.user_goal_bodyfat_unit)).setText("lb");
			((TextView)findViewById(R.id.user_recommend_weight_unit)).setText("lb");
			((TextView)findViewById(R.id.user_recommend_bodyfat_unit)).setText("lb");
			
			// The converted fat value is shown only when both fat volume and muscle are present;
			// otherwise the field is left blank.
			if (u.getFat_vol() != null && u.getMuscle() != null) {
				((TextView)findViewById(R.id.user_now_bodyfat_value)).setText(""+Utils.kgToLbConverter(Double.parseDouble(u.getFat_vol())));
			} else {
				((TextView)findViewById(R.id.user_now_bodyfat_value)).setText("");
			}
			
			((TextView)findViewById(R.id.user_now_bodyfat_unit)).setText("lb");
		
		}
		
		// 계측 기록이 없으면 비워 둔다 (no measurement yet: left empty)
		if (u.getFat_per() == null)
			return;
		
		// The values come from the merged User, so height and weight come from the measure row
		// when one was found and from the user row otherwise.
		String gender = u.getGender();
		float height = Float.parseFloat(u.getHeight_cm());
		float weight = Float.parseFloat(u.getWeight_kg());
		float fat_per = Float.parseFloat(u.getFat_per());
		String bodyTy = u.getBody_ty();

		// 있는 값 결과 값 복원하는 부분
		float standardWeightPer;

		// BMI-based standard weight: height in metres squared times 20 for gender "2" and 22 for
		// any other gender. For example, a man of 170 cm gets 1.7 × 1.7 × 22 = 63.58.
		if ("2".equals(gender))
			standardWeightPer = (height*0.01f)*(height*0.01f)*20; // 여
		else
			standardWeightPer = (height*0.01f)*(height*0.01f)*22; // 남
		
		float recommendedWeight =0;
		
		// 신장(inch) 기준 체중에 현재 체중과의 차이 40%를 더한 추천 체중
		float heightInch = (float) (Float.parseFloat(mUser.getHeight_cm())*0.393701);
		float baseWeight;
		
		if ("2".equals(gender)) {
			// A man of 170 cm is 66.93 in, which gives a base of (6.93 × 2.3) + 50 = 65.94.
			baseWeight = (float) ((heightInch - 60) * 2.3 + 45.5); // 여
		} else {
			baseWeight = (float) ((heightInch - 60) * 2.3 + 50); // 남
		}
		
		// The recommendation moves 40% of the way from the base toward the current weight. For
		// example, at 80 kg: 65.94 + (80 − 65.94) × 0.4 = 71.56.
		recommendedWeight = (float) (baseWeight + (Float.parseFloat(mUser.getWeight_kg())-baseWeight)*0.4);
		
		int bodyType = BodyUtil.bodyJudgement(
				fat_per, 
				standardWeightPer, 
				weight, 
				gender,
				bodyTy);
		
		Log.d("d", "bodyType : " + bodyType);
		
		List<Object> result = EvaluationResult.getResult(getApplicationContext(), bodyType);
		
		String results[] = ((String)result.get(0)).split("\n\n");
		
		imageId = 0;
		
		if (result.size() > 1) {
			imageId = (Integer) result.get(1);
		} else {
			if ("1".equals(u.getGender())) {
				imageId = R.drawable.body_type_m16;
			} else {
				imageId = R.drawable.body_type_fa16;
			}
		}
		 
		// The current body image comes from the judgement of the measured values.
		mBodyImg.setImageResource(imageId);

       
		Log.d("d", "bodyType : " + bodyType);
		
		// 근육량
		CalcResult cr = Calculator.muscleMassBoundary(Float.parseFloat(mUser.getWeight_kg()), Integer.parseInt(mUser.getGender()), Utils.getAge(mUser.getBirth()), Float.parseFloat(mUser.getFat_per()), standardWeightPer);
		
		int img_mus;
		
		if (cr.result > cr.normal) {
			img_mus = 1;
		} else if (cr.result == cr.normal) {
			img_mus = 0;
		} else {
			img_mus = -1;
		}
		
		// This recommended judgement uses Utils.standardWeight, while the current judgement above
		// uses the BMI-based standardWeightPer.
		float standardWeight = Utils.standardWeight(Integer.parseInt(mUser.getGender()), Float.parseFloat(mUser.getHeight_cm())/100);
		
		// BodyUtil returns the recommended fat mass as a string; it is parsed here and then turned
		// into a percentage of the recommended weight.
		float bodyfat = Float.parseFloat(BodyUtil.getRecommendedBodyFat(mUser, bodyType, recommendedWeight));
		
		float bodyfat_per = (bodyfat/recommendedWeight)*100;
		
		int recommendedBodyType = BodyUtil.bodyJudgement(
				bodyfat_per, 
				standardWeight, 
				recommendedWeight, 
				mUser.getGender(),
				mUser.getBody_ty());
		
		List<Object> recommendedResult = EvaluationResult.getResult(getApplicationContext(), recommendedBodyType);
		imageId = 0;
		
		if (recommendedResult.size() > 1) {
			imageId = (Integer) recommendedResult.get(1);
		} else {
			if ("1".equals(mUser.getGender())) {
				imageId = R.drawable.body_type_m16;
			} else {
				imageId = R.drawable.body_type_fa16;
			}
		}
				
		// The recommended image shows the body type that matches the recommended weight and fat.
		mBodyRecommImg.setImageResource(imageId);

		// Locale.US makes the decimal separator a point, with one decimal place. If the unit is
		// neither kg nor lb, both fields are left unchanged.
		if ("kg".equals(mApp.getWeightUnit()))
		{
			mRecWeight.setText(String.format(Locale.US, "%.1f", recommendedWeight));
			mRecBodyfat.setText(String.format(Locale.US, "%.1f", bodyfat));	
		}
		else if ("lb".equals(mApp.getWeightUnit()))
		{
			mRecWeight.setText(String.format(Locale.US, "%.1f", Utils.convertKGtoLBS(recommendedWeight)));
			mRecBodyfat.setText(String.format(Locale.US, "%.1f", Utils.convertKGtoLBS(bodyfat)));
		}
	}
	
	/**
	 * 
	 * 사용자의 계측 정보를 DB로 부터 읽어와 출력하는 AsyncTask
	 * 
	 * @ingroup recommend
	 */
	public class UserInfoTask extends AsyncTask<String, Void, User> {

		/**
		 * The dialog cannot be cancelled, so the screen is blocked from onPreExecute until
		 * onPostExecute dismisses it.
		 */
		private Dialog dialog = new Dialog(RecommendActivity.this, R.style.Progress);
		/**
		 * The same User is filled by both queries, and values from the measure row overwrite the
		 * height and weight read from the user row.
		 */
		private User user = new User();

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
				
				if (params[0] != null) {
					
					//User
					mDB.setTable(Constants.USER);
					// Single quotes are doubled so that the id stays inside the SQL string
					// literal.
					mCursor = mDB.select("USER_ID = '" + params[0].replace("'", "''") + "'");
					
					if (mCursor.moveToFirst()) {
						
						user.setId(mCursor.getString(0));			// USER_ID 1
						user.setName(mCursor.getString(1));			// NAME 2
						user.setGender(mCursor.getString(2)); 		// GENDER 3
						user.setBody_ty(mCursor.getString(3));		// BODY_TY 4
						user.setBirth(mCursor.getString(4));		// BIRTH 5
						// The image is read from column 10 and is not in the same order as the
						// other columns.
						user.setImg(mCursor.getString(10));
						
						user.setHeight_cm(mCursor.getString(5));	// HEIGHT
						user.setHeight_ft(mCursor.getString(6));	// HEIGHT
						user.setWeight_kg(mCursor.getString(7));			// WEIGHT
						user.setWeight_lb(mCursor.getString(8));	// WEIGHT2
						
						mUser = user;
					}
					mCursor.close();
					
					//Measure
					mDB.setTable(Constants.MEASURE);
					mCursor = mDB.select("USER_ID = '" + params[0].replace("'", "''") + "'");

					// Only the last row of the measure cursor is used.
					if (mCursor.moveToLast()) {
						
						user.setHeight_cm(mCursor.getString(1));			// HEIGHT_CM 1
						user.setHeight_ft(mCursor.getString(2));			// HEIGHT_FT 2
						user.setWeight_kg(mCursor.getString(3));			// WEIGHT_KG 3
						user.setWeight_lb(mCursor.getString(4));			// WEIGHT_LB 4
						user.setFat_vol(mCursor.getString(5));				// FAT_VOL 5
						user.setFat_per(mCursor.getString(6));				// FAT_PER 6
						user.setMuscle(mCursor.getString(7));				// MUSCLE 7
						user.setBmi(mCursor.getString(8));					// BMI 8
						user.setBmr(mCursor.getString(9));					// BMR 9
						
						mUser = user;
					}
					
					mCursor.close();
					
					// The user is returned even when neither query matched. getResult then stops
					// after showing the units, because fat_per is still null.
					return user;
					
				} else {
					return null;
				}

			} catch (Exception e) {

				// On any exception the current cursor is closed and null is returned, so
				// onPostExecute does not call getResult.
				mCursor.close();
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			
			dialog.dismiss();
			
			// A null result means there was no id or a query failed; the screen keeps its empty
			// fields.
			if (result != null)
				getResult(result);
				
		}
	}

	@Override
	protected void onInitLayout() {
		super.onInitLayout();
		
		mBodyImg = (ImageView)findViewById(R.id.body);
		mBodyRecommImg = (ImageView)findViewById(R.id.body_recommend);
		
		btnEvaluation = (Button)findViewById(R.id.btn_evaluation);
		btnEvaluation.setOnClickListener(OCL);
		
		mGoalWeight = (EditText)findViewById(R.id.user_goal_weight_value);
		mGoalBodyfat = (EditText)findViewById(R.id.user_goal_bodyfat_value);

		btnStart = (Button)findViewById(R.id.btn_start);
		btnStart.setOnClickListener(OCL);
		
		btnReset = (Button)findViewById(R.id.btn_reset);
		btnReset.setOnClickListener(OCL);
		
		btnShare = (Button)findViewById(R.id.title_right);
		btnShare.setOnClickListener(OCL);
		
		mRecBodyfat = (TextView)findViewById(R.id.user_recommend_bodyfat_value);
		mRecWeight = (TextView)findViewById(R.id.user_recommend_weight_value);
		
		// When this is called from onCreate, the task has not run yet and mUser is still null, so
		// the goal fields are not filled in on that path.
		if (mUser != null)
		{
			mGoalWeight.setText(mUser.getWeight_kg());
			mGoalBodyfat.setText(mUser.getFat_vol());
		}

	}

	@Override
	public void onBackPressed() {
		// Back only finishes this screen.
		finish();
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_recommend;
	}

	
	
}

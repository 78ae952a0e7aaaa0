/*
 * Evaluates the user's body from stored data. A background task reads the user's USER row, then
 * overrides height and weight and adds body values from the last MEASURE row. getResult shows
 * weight, fat mass and muscle in the chosen unit. When a fat percentage exists, it also judges a
 * body type, shows the matching text and image, and computes a body age. The title's right button
 * captures the title and content views, and the recommend button moves on to RecommendActivity.
 */
package com.valrator.onesmartdiet.activity.funs.evaluation;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.funs.FunActivity;
import com.valrator.onesmartdiet.activity.main.BaseActivity;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.object.User;
import com.valrator.onesmartdiet.util.BodyUtil;
import com.valrator.onesmartdiet.util.DeviceUtil;
import com.valrator.onesmartdiet.util.Utils;

import java.util.List;

public class EvaluationActivity extends BaseActivity {
	private DatabaseAccess mDB;
	private Cursor mCursor;
	
	private Button btnRecommend;
	private Button btnShare;
	private String resultMessage;
	private int imageId;
	
	private TextView mBodyDesc;
	
	private ImageView mBodyImg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mDB = Singleton.getDB(this);
		mDB.open();
		
		onInitLayout();
		
		new UserInfoTask().execute(mApp.getUser_2());
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_evaluation;
	}
	
	/**
	 * One listener serves both buttons, which are told apart by view ID.
	 */
	View.OnClickListener OCL	= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			
			case R.id.title_right:
				View titleView = findViewById(R.id.title_layout);
				View contentView = findViewById(R.id.layout_content);
				DeviceUtil.screenCapture(EvaluationActivity.this, titleView, contentView);
				break;
			
			case R.id.btn_recommend:
				Intent recommendIntent = new Intent(EvaluationActivity.this, RecommendActivity.class);
				startActivity(recommendIntent);
				
				// The screen finishes after opening the recommendation screen.
				finish();
				break;
			}
		}
	};
	
	@Override
	protected void onInitLayout() {
		super.onInitLayout();
		
		mBodyDesc = (TextView) findViewById(R.id.evalution_result);
		mBodyImg = (ImageView) findViewById(R.id.body);
		
		mBodyDesc.setMovementMethod(new ScrollingMovementMethod());
		// English text gets a smaller 13dip size.
		if("en".equals(mApp.getLocale())){
			mBodyDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		}
		
		btnShare = (Button) findViewById(R.id.title_right);
		btnShare.setOnClickListener(OCL);
		
		btnRecommend = (Button) findViewById(R.id.btn_recommend);
		btnRecommend.setOnClickListener(OCL);
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(EvaluationActivity.this, FunActivity.class));
		finish();
	}
	
	/**
	 * Must run on the UI thread, because it writes views directly.
	 */
	private void getResult(User user) {
		if ("kg".equals(mApp.getWeightUnit())) {
			((TextView) findViewById(R.id.user_weight_value)).setText(user.getWeight_kg());
			((TextView) findViewById(R.id.user_fat_mass_value)).setText(user.getFat_vol());
			((TextView) findViewById(R.id.user_muscle_value)).setText(user.getMuscle());
		} else if ("lb".equals(mApp.getWeightUnit())) {
			((TextView) findViewById(R.id.user_weight_value)).setText(user.getWeight_lb());
			((TextView) findViewById(R.id.user_weight_unit)).setText("lb");
			
			// In lb mode fat and muscle are stored in kg and converted, but only when both are
			// present; otherwise both fields are blanked.
			if (null != user.getFat_vol() && null != user.getMuscle()) {
				((TextView) findViewById(R.id.user_fat_mass_value)).setText("" + Utils.kgToLbConverter(Double.parseDouble(user.getFat_vol())));
				((TextView) findViewById(R.id.user_muscle_value)).setText("" + Utils.kgToLbConverter(Double.parseDouble(user.getMuscle())));
			} else {
				((TextView) findViewById(R.id.user_fat_mass_value)).setText("");
				((TextView) findViewById(R.id.user_muscle_value)).setText("");
			}
			
			((TextView) findViewById(R.id.user_fat_mass_unit)).setText("lb");
			((TextView) findViewById(R.id.user_muscle_unit)).setText("lb");
		}
		
		// No measurement yet: body type and body age stay empty, as the other missing values
		if (null == user.getFat_per())
			return;
		
		String mGender = user.getGender();
		float mHeight = Float.parseFloat(user.getHeight_cm());
		float mWeight = Float.parseFloat(user.getWeight_kg());
		float mFatPer = Float.parseFloat(user.getFat_per());
		String mBodyTy = user.getBody_ty();
		
		// The reference weight is height in metres squared times 20 for gender "2" and times 22
		// otherwise. For example, 170 cm gives 1.7 × 1.7 × 22 = 63.58, or 57.8 for gender "2".
		int bodyType = BodyUtil.bodyJudgement(mFatPer, "2".equals(mGender) ? (mHeight * 0.01f) * (mHeight * 0.01f) * 20 : (mHeight * 0.01f) * (mHeight * 0.01f) * 22, mWeight, mGender, mBodyTy);
		
		Log.d("d", "bodyType : " + bodyType);
		
		// Element 0 is the text; element 1, when present, is the image resource.
		List<Object> imageInfo = EvaluationResult.getResult(getApplicationContext(), bodyType);
		// The text is split on blank lines and needs at least four blocks: result, condition, food
		// and exercise.
		String[] message = ((String)imageInfo.get(0)).split("\n\n");
		imageId = 0;
		
		if( imageInfo.size()>1 ){
			imageId = (Integer)imageInfo.get(1);
		}else{
			// Without an image from the result, gender "1" gets body_type_m16 and any other value
			// gets body_type_fa16.
			if("1".equals(user.getGender())){
				imageId=R.drawable.body_type_m16;
			}else{
				imageId=R.drawable.body_type_fa16;
			}
		}
		mBodyImg.setImageResource(imageId);
		
		if(!"".equals(message)){
			((TextView) findViewById(R.id.user_result_value)).setText(message[0]);
			((TextView) findViewById(R.id.tv_now_condition)).setText(message[1]);
			((TextView) findViewById(R.id.tv_now_food)).setText(message[2]);
			((TextView) findViewById(R.id.tv_now_exercise)).setText(message[3]);
		}
		
		// BMR, fat percentage, muscle and weight must all parse as floats. The age passed is the
		// computed age minus one.
		int mBodyAge = BodyUtil.getBodyAge(mGender, Float.parseFloat(user.getBmr()), Float.parseFloat(user.getFat_per()), Float.parseFloat(user.getMuscle()), Float.parseFloat(user.getWeight_kg()), Utils.getAge(user.getBirth()) - 1);
		((TextView) findViewById(R.id.user_bodyage_value)).setText(String.valueOf(mBodyAge));
	}
	
	public class UserInfoTask extends AsyncTask<String, Void, User> {
		private Dialog dialog = new Dialog(EvaluationActivity.this, R.style.Progress);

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
				// With no user ID the task returns null, and onPostExecute then shows nothing.
				if (null == params[0])
					return null;
				
				mDB.setTable(Constants.USER);
				mCursor = mDB.select("USER_ID = '" + params[0].replace("'", "''") + "'");
				
				if (mCursor.moveToFirst()) {
					user.setId(mCursor.getString(0));
					user.setName(mCursor.getString(1));
					user.setGender(mCursor.getString(2));
					user.setBody_ty(mCursor.getString(3));
					user.setBirth(mCursor.getString(4));
					user.setImg(mCursor.getString(10));
					user.setHeight_cm(mCursor.getString(5));
					user.setHeight_ft(mCursor.getString(6));
					user.setWeight_kg(mCursor.getString(7));
					user.setWeight_lb(mCursor.getString(8));
				}
				mCursor.close();
				
				mDB.setTable(Constants.MEASURE);
				mCursor = mDB.select("USER_ID = '" + params[0].replace("'", "''") + "'");
				
				// moveToLast takes the final MEASURE row, and its height and weight replace the
				// values read from USER.
				if (mCursor.moveToLast()) {
					user.setHeight_cm(mCursor.getString(1));
					user.setHeight_ft(mCursor.getString(2));
					user.setWeight_kg(mCursor.getString(3));
					user.setWeight_lb(mCursor.getString(4));
					user.setFat_vol(mCursor.getString(5));
					user.setFat_per(mCursor.getString(6));
					user.setMuscle(mCursor.getString(7));
					user.setBmi(mCursor.getString(8));
					user.setBmr(mCursor.getString(9));
				}
				
				mCursor.close();
			} catch(Exception e) {
				mCursor.close();
				return null;
			}
			
			return user;
		}
		
		@Override
		protected void onPostExecute(User user) {
			super.onPostExecute(user);
			
			dialog.dismiss();
			
			if (null != user) {
				getResult(user);
			}
		}
	}
	
}

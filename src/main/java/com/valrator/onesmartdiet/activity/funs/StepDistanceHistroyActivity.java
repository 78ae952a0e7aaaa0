/*
 * Shows the current stepper's walking history. It loads the profile picture, picks the step column
 * from whichever device ID is set, then fills a list in a background task that reads every WALK
 * row for that user. Each row is turned into a city image and name, a distance and start and end
 * dates. The per-row distances are added into a running total, which is shown once the task
 * finishes.
 */
package com.valrator.onesmartdiet.activity.funs;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.main.BaseActivity;
import com.valrator.onesmartdiet.adpater.HistoryListAdapter;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valrator.onesmartdiet.list_item.HistoryItem;
import com.valrator.onesmartdiet.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StepDistanceHistroyActivity extends BaseActivity implements View.OnClickListener {
	
	private CircleImageView mProfileImage;
	private TextView mDistance;
	private ListView mListView;
	private View mFooter;
	private HistoryListAdapter mAdapter;
	
	private DatabaseAccess mDB;
	private Cursor mCursor;
	
	private String mStepColumn;
	
	private double mTotalDistance = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mDB = Singleton.getDB(this);
		mDB.open();
		
		onInitLayout();
		
		// The quote doubling escapes the user ID inside the SQL string literal. The cursor field
		// is closed again before HistoryListTask reuses it.
		mCursor = mDB.rawSelect("SELECT IMAGE FROM USER WHERE USER_ID = '" + String.valueOf(mApp.getStepper()).replace("'", "''") + "'");
		mCursor.moveToFirst();
		
		// An empty IMAGE path leaves the layout's default picture in place.
		if (!"".equals(mCursor.getString(0))) {
			Bitmap bitmap = BitmapFactory.decodeFile(mCursor.getString(0));
			mProfileImage.setImageBitmap(bitmap);
		}
		mCursor.close();
		
		// The step column must be chosen before the background task reads it
		if (null != mApp.getOnesId())
			mStepColumn = "STEP"; // -> ONES STEP
		else if (null != mApp.getFitbitId())
			mStepColumn = "STEP_FB"; // -> FITBIT STEP
		
		// The argument is not read; the query takes the user from mApp.getStepper().
		new HistoryListTask().execute(mApp.getUser_2());
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_step_history;
	}

	@Override
	protected void onInitLayout() {
		super.onInitLayout();
		
		mProfileImage = (CircleImageView) findViewById(R.id.iv_pic);
		mDistance = (TextView) findViewById(R.id.tv_distance);
		
		mListView = (ListView) findViewById(R.id.lv_content);
		mFooter = getLayoutInflater().inflate(R.layout.footer, null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	@Override
	public void onBackPressed() {
		// When opened from the detail screen, back returns there and passes the same location and
		// index back. Otherwise it returns to StepDistanceActivity.
		if (true == getIntent().getBooleanExtra("detail", false)) {
			Intent intent = new Intent(StepDistanceHistroyActivity.this, StepDistanceDtlActivity.class);
			intent.putExtra("location", getIntent().getStringExtra("location"));
			intent.putExtra("index", getIntent().getIntExtra("index", 0));
			startActivity(intent);
			finish();
		} else {
			startActivity(new Intent(StepDistanceHistroyActivity.this, StepDistanceActivity.class));
			finish();
		}
	}
	
	/**
	 * Any city ID other than the three listed, including null, falls through to the spot_at_0
	 * image.
	 */
	private int getCityImg(String cityId) {
		int resId;
		
		if ("CT_NY".equals(cityId)) {
			resId = R.drawable.spot_ny_0;
		} else if ("CT_LD".equals(cityId)) {
			resId = R.drawable.spot_ld_0;
		} else if ("CT_CT".equals(cityId)) {
			resId = R.drawable.spot_ct_0;
		} else {
			resId = R.drawable.spot_at_0;
		}
		
		return resId;
	}
	
	private String getCityName(String cityId) {
		String cityName;
		
		// Language 0 selects the first set of names; any other value selects the English names.
		// Unknown IDs map to the last name in each set.
		if (0 == mApp.getLanguage()) {
			if ("CT_NY".equals(cityId)) {
				cityName = "뉴욕";
			} else if ("CT_LD".equals(cityId)) {
				cityName = "런던";
			} else if ("CT_CT".equals(cityId)) {
				cityName = "케이프 타운";
			} else {
				cityName = "아테네";
			}
		} else {
			if ("CT_NY".equals(cityId)) {
				cityName = "New York";
			} else if ("CT_LD".equals(cityId)) {
				cityName = "London";
			} else if ("CT_CT".equals(cityId)) {
				cityName = "Cape Town";
			} else {
				cityName = "Athens";
			}
		}
		
		return cityName;
	}
	
	/**
	 * The step text must parse as an int. The distance is 70 × steps × 0.00001 km, so 1000 steps
	 * gives 0.7 km. It is also added to mTotalDistance, so each call for a row grows the header
	 * total.
	 */
	private String getDistance(String step) {
		int stepCount = Integer.parseInt(step);
		DecimalFormat df = new DecimalFormat("#.###");
		
		mTotalDistance += 70 * stepCount * 0.00001;
		
		double km = 70 * stepCount * 0.00001;
		double mi = Utils.kmToMileConverter(70 * stepCount * 0.00001);
		
		// Commas are replaced with periods so both numbers always use a dot.
		return Utils.arabicToDecimal(df.format(km)).replace(",", ".") + "km (" + Utils.arabicToDecimal(df.format(mi)).replace(",", ".") + " miles)";
	}
	
	/**
	 * A walk counts as complete exactly when it has a non-empty end date.
	 */
	private boolean getComplete(String date) {
		boolean isComplete = false;
		
		if (null == date || "".equals(date)) {
			isComplete = false;
		} else {
			isComplete = true;
		}
		
		return isComplete;
	}
	
	/**
	 * The progress dialog cannot be cancelled and stays up until onPostExecute dismisses it.
	 */
	public class HistoryListTask extends AsyncTask<String, Void, Boolean> {
		
		private Dialog dialog = new Dialog(StepDistanceHistroyActivity.this, R.style.Progress);
		
		private ArrayList<HistoryItem> histories = new ArrayList<HistoryItem>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			dialog.setContentView(R.layout.progress);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Rows come oldest first by DATE_ST, and the list keeps that order.
			mCursor = mDB.rawSelect("SELECT * FROM WALK WHERE USER_ID = '" + String.valueOf(mApp.getStepper()).replace("'", "''") + "' ORDER BY DATE_ST ASC");
			mCursor.moveToFirst();
			
			while (!mCursor.isAfterLast()) {
				int cityImg = getCityImg(mCursor.getString(mCursor.getColumnIndex("CITY_ID")));
				String cityName = getCityName(mCursor.getString(mCursor.getColumnIndex("CITY_ID")));
				String distance = getDistance(mCursor.getString(mCursor.getColumnIndex(mStepColumn)));
				
				String startDate = Utils.convertDateFormat(mCursor.getString(mCursor.getColumnIndex("DATE_ST")), "yyyyMMddHHmmss", "yyyy. MM. dd");
				// A null DATE_ED becomes an empty string, which getComplete then treats as not
				// complete.
				String endDate = (null != mCursor.getString(mCursor.getColumnIndex("DATE_ED"))) ?
						Utils.convertDateFormat(mCursor.getString(mCursor.getColumnIndex("DATE_ED")), "yyyyMMddHHmmss", "yyyy. MM. dd") : "";
				
				boolean isComplete = getComplete(endDate);
				
				histories.add(new HistoryItem(cityImg, cityName, distance, "", startDate, endDate, isComplete));
				
				mCursor.moveToNext();
			}

			// True means at least one row was found; false makes onPostExecute show the empty view
			// instead of the list.
			if (0 != mCursor.getCount()) {
				mCursor.close();
				return true;
			} else {
				mCursor.close();
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			dialog.dismiss();
			
			if (result) {
				mAdapter = new HistoryListAdapter(StepDistanceHistroyActivity.this, histories);
				mListView.setAdapter(mAdapter);
				
				// A zero total leaves the distance text as the layout sets it.
				if (0 != mTotalDistance) {
					DecimalFormat df = new DecimalFormat("#.###");
					String km = Utils.arabicToDecimal(df.format(mTotalDistance));
					String mi = Utils.arabicToDecimal(df.format(Utils.kmToMileConverter(mTotalDistance)));
					
					mDistance.setText(km + "km (" + mi + " miles)");
				}
			} else {
				mListView.setEmptyView(findViewById(R.id.emptyView));
			}
		}
	}

}

/*
 * Shows four walking routes as a scrollable thumbnail strip and tracks one active virtual walk
 * stored in the WALK table. Tapping a thumbnail loads that city's name, description and route
 * length from CITY or CITY_EN and selects it. Tapping the selected thumbnail again opens its
 * detail screen, or uses a popup to start or switch the walk. The active walk index is kept in
 * mApp and in walkingLoc, where -1 means no walk. syncWalkDatabase copies step totals from
 * ACTIVITY into the newest WALK row and turns them into the kilometre and mile text shown for the
 * walking city.
 */
package com.valrator.onesmartdiet.activity.funs;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.main.BaseActivity;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.dialog.StepDistanceChangePopup;
import com.valrator.onesmartdiet.dialog.StepDistanceNewPopup;
import com.valrator.onesmartdiet.util.Utils;

import java.text.DecimalFormat;
import java.util.Map;

public class StepDistanceActivity extends BaseActivity implements View.OnClickListener {
	private DatabaseAccess mDB;
	private Map<String, String> mMap;

	private ScrollView mScrollView;
	private ImageView mThumb;
	private ImageView mTrackBg;
	private TextView mLocDesc;

	private HorizontalScrollView mHorizontalScrollView;
	private ImageView mArrowLeft;
	private ImageView mArrowRight;

	/**
	 * Parallel arrays indexed by location 0 to 3. They must keep the same order and length,
	 * because thumbnail index i picks its name and every drawable from all of them.
	 */
	private String[] txtLocName = { "New York", "London", "Cape Town", "Athens" };

	private int[] imgTrackIds = { R.drawable.img_newyork, R.drawable.img_london, R.drawable.img_capetown,
			R.drawable.img_athens };
	private int[] imgDefaultIds = { R.drawable.menu_bn_ny, R.drawable.menu_bn_ld, R.drawable.menu_bn_ct,
			R.drawable.menu_bn_at };
	private int[] imgWalkingIds = { R.drawable.menu_bn_ny2, R.drawable.menu_bn_ld2, R.drawable.menu_bn_ct2,
			R.drawable.menu_bn_at2 };
	private int[] imgHeaderIds = { R.drawable.loc_newyork, R.drawable.loc_london, R.drawable.loc_capetown,
			R.drawable.loc_athens };

	/**
	 * selectedLoc is the thumbnail last tapped. walkingLoc is the city of the active walk, or -1
	 * when none is running.
	 */
	private int selectedLoc = 0;
	private int walkingLoc = -1;

	/**
	 * Distance of the active walk as display strings. syncWalkDatabase fills them, and they are
	 * reset to "0" when the walk is switched.
	 */
	private String mDistanceMI = "0";
	private String mDistanceKM = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDB = Singleton.getDB(this);
		// The database must be open before initLayout, because setLocationDesc queries it while
		// the layout is built.
		mDB.open();

		mMap = Singleton.getMap();

		initLayout();
		// Runs after the layout exists, since it writes the walked distance into
		// tv_distance_position.
		syncWalkDatabase();
	}

	protected void initLayout() {
		super.onInitLayout();
		rightButton.setBackground(getResources().getDrawable(R.drawable.fun_btn_history_selector));
		rightButton.setText(R.string.fun_history);
		rightButton.setOnClickListener(this);

		mThumb = (ImageView) findViewById(R.id.iv_header_thumb);
		mTrackBg = (ImageView) findViewById(R.id.iv_track_photo);
		mLocDesc = (TextView) findViewById(R.id.tv_location_desc);

		mScrollView = (ScrollView) findViewById(R.id.layout_content_scroll);
		// Any touch on the outer scroll view lets it intercept touches again after the description
		// has blocked them. Returning false lets normal scrolling continue.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mLocDesc.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});

		// Let the description scroll on its own while it is being touched
		mLocDesc.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mLocDesc.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		walkingLoc = mApp.getWalkingLocation();
		// With no active walk the first city is preselected. Otherwise the walking city is.
		selectedLoc = walkingLoc != -1 ? walkingLoc : 0;

		setLocationDesc(selectedLoc);
		setTrackImage(selectedLoc);

		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_thumb);
		final LinearLayout thumbLayout = (LinearLayout) findViewById(R.id.layout_thumb);

		for (int i = 0; i < imgDefaultIds.length; i++) {
			View thumbView = LayoutInflater.from(this).inflate(R.layout.pager_locations, null);

			TextView textView = (TextView) thumbView.findViewById(R.id.tv_name);
			textView.setText(txtLocName[i]);

			ImageView imageView = (ImageView) thumbView.findViewById(R.id.iv_thumb);
			View divider = thumbView.findViewById(R.id.divider);

			// The thumbnail of the city being walked uses the alternate drawable set.
			imageView.setImageResource(walkingLoc == i ? imgWalkingIds[i] : imgDefaultIds[i]);

			// The last item has no divider after it.
			if (i == imgDefaultIds.length - 1)
				divider.setVisibility(View.GONE);

			// A final copy of i is captured so each listener keeps its own index.
			final int index = i;
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The description updates on every tap, before onThumbnailClick decides
					// whether the tap only selects or also acts.
					setLocationDesc(index);
					onThumbnailClick(index);
				}
			});

			thumbLayout.addView(thumbView);
		}

		try {
			// When no walk is active, walkingLoc is -1 and this lookup throws. The exception is
			// caught, so the header set by setLocationDesc(selectedLoc) stays.
			mThumb.setImageResource(imgHeaderIds[walkingLoc]);
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		mArrowLeft = (ImageView) findViewById(R.id.iv_arrow_left);
		mArrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_step_distance;
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first. finish() keeps this screen off the back
		// stack once history opens.
		super.onClick(v);

		if (v.getId() == R.id.title_right) {
			startActivity(new Intent(this, StepDistanceHistroyActivity.class));
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back always leads to FunActivity rather than popping to whatever screen came before.
		startActivity(new Intent(this, FunActivity.class));
		finish();
	}

	private void setLocationDesc(int index) {
		String table = "CITY";

		// Any language value other than 0 reads the English city table.
		if (mApp.getLanguage() != 0) {
			table = table + "_EN";
		}

		// Expects a row for the city id and reads only the first one. DISTANCE holds kilometres,
		// and miles are derived from it below.
		Cursor c = mDB.rawSelect("SELECT * FROM " + table + " WHERE CITY_ID ='" + Utils.getCityId(index) + "'");
		c.moveToFirst();
		String cityId = c.getString(c.getColumnIndex("CITY_ID"));
		String cityName = c.getString(c.getColumnIndex("CITY_NM"));
		String cityDesc = c.getString(c.getColumnIndex("CITY_DESC"));
		String distanceKM = c.getString(c.getColumnIndex("DISTANCE"));
		c.close();
		String distanceMI = "" + Utils.kmToMileConverter(Float.parseFloat(distanceKM));

		mThumb.setImageResource(imgHeaderIds[index]);

		TextView name = (TextView) findViewById(R.id.tv_location_name);
		name.setText(cityName);
		TextView desc = (TextView) findViewById(R.id.tv_location_desc);
		desc.setText(cityDesc);
		desc.setMovementMethod(new ScrollingMovementMethod());

		TextView distance = (TextView) findViewById(R.id.tv_distance_total);
		distance.setText(distanceMI + getString(R.string.unit_mile) + " / " + distanceKM + getString(R.string.unit_km));

		// Only the walking city shows the walked distance. Every other city shows zero.
		if (walkingLoc == index) {
			distance = (TextView) findViewById(R.id.tv_distance_position);
			distance.setText(
					mDistanceMI + getString(R.string.unit_mile) + " / " + mDistanceKM + getString(R.string.unit_km));
		} else {
			distance = (TextView) findViewById(R.id.tv_distance_position);
			distance.setText("0" + getString(R.string.unit_mile) + " / 0" + getString(R.string.unit_km));
		}
	}

	private void setTrackImage(int index) {
		mTrackBg.setImageResource(imgTrackIds[index]);
	}

	private void onThumbnailClick(final int index) {
		// A first tap on a thumbnail only selects it. A second tap on the same thumbnail acts,
		// depending on whether it is the walking city, another walk is active, or no walk exists.
		if (index == selectedLoc) {
			if (walkingLoc == selectedLoc) {

				// Step totals are refreshed before the detail screen opens.
				syncWalkDatabase();

				Intent i = new Intent(StepDistanceActivity.this, StepDistanceDtlActivity.class);
				i.putExtra("location", txtLocName[index]);
				i.putExtra("index", index);

				startActivity(i);
				finish();

			} else if (walkingLoc != -1) {
				StepDistanceChangePopup popup = new StepDistanceChangePopup(StepDistanceActivity.this,
						getString(R.string.fun_popup_chg_activity), getString(R.string.fun_popup_chg_activity_desc),
						txtLocName[walkingLoc], txtLocName[index]);

				popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						int action = ((StepDistanceChangePopup) dialog).getAction();

						// The popup's action value must be 3 for anything to happen. Any other
						// value leaves the current walk untouched.
						if (action == 3) {
							// The old unfinished walk row is deleted before the new one is
							// inserted. Otherwise the newest-row queries would still find the old
							// walk's start.
							onCancelWalkInfo();

							mDistanceMI = "0";
							mDistanceKM = "0";

							regNewWalkInfo();
							syncWalkDatabase();

							mApp.setWalkingLocation(index);

							setThumbImages(index);
						}
					}
				});

				popup.show();

			} else {
				String popupDesc = String.format(getResources().getString(R.string.fun_popup_reg_activity_desc),
						txtLocName[index]);
				StepDistanceNewPopup popup = new StepDistanceNewPopup(StepDistanceActivity.this,
						getString(R.string.fun_popup_reg_activity), popupDesc);
				popup.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						int action = ((StepDistanceNewPopup) dialog).getAction();

						if (action == 3) {
							regNewWalkInfo();

							// walkingLoc is set before syncing. Otherwise syncWalkDatabase would
							// see -1 and delete the row just inserted.
							walkingLoc = index;
							syncWalkDatabase();

							mApp.setWalkingLocation(index);

							setThumbImages(index);
						}
					}
				});

				popup.show();
			}

		} else {
			selectedLoc = index;

			// Picks the same drawable as imgTrackIds[selectedLoc] for the four known indexes.
			switch (selectedLoc) {
			case 0:
				mTrackBg.setImageResource(R.drawable.img_newyork);
				break;
			case 1:
				mTrackBg.setImageResource(R.drawable.img_london);
				break;
			case 2:
				mTrackBg.setImageResource(R.drawable.img_capetown);
				break;
			case 3:
				mTrackBg.setImageResource(R.drawable.img_athens);
				break;
			}

		}
	}

	private void setThumbImages(int index) {
		for (int i = 0; i < imgDefaultIds.length; i++) {
			// Relies on the scroll view's only child being the thumbnail LinearLayout built in
			// initLayout. Item i there matches location i.
			LinearLayout thumbLayout = (LinearLayout) mHorizontalScrollView.getChildAt(0);
			RelativeLayout rlThumb = (RelativeLayout) thumbLayout.getChildAt(i);
			ImageView ivThumb = (ImageView) rlThumb.findViewById(R.id.iv_thumb);

			ivThumb.setImageResource(imgDefaultIds[i]);
		}

		LinearLayout thumbLayout = (LinearLayout) mHorizontalScrollView.getChildAt(0);
		RelativeLayout rlThumb = (RelativeLayout) thumbLayout.getChildAt(index);
		ImageView ivThumb = (ImageView) rlThumb.findViewById(R.id.iv_thumb);
		ivThumb.setImageResource(imgWalkingIds[index]);

		// Both callers pass index equal to selectedLoc, so this makes walkingLoc the new walking
		// city.
		walkingLoc = selectedLoc;
	}

	private void syncWalkDatabase() {
		// With no walk recorded, any unfinished WALK row is removed instead of being updated.
		if (walkingLoc == -1) {
			onCancelWalkInfo();
			return;
		}

		Cursor c = mDB.rawSelect("SELECT * FROM WALK ORDER BY DATE_ST DESC LIMIT 1");

		if (c.getCount() == 0) {
			c.close();
			return;
		}

		c.moveToFirst();

		String user_id, city_id, date_st;

		// Single quotes are doubled so the id can sit inside the SQL string literals below.
		user_id = c.getString(c.getColumnIndex("USER_ID")).replace("'", "''");
		city_id = c.getString(c.getColumnIndex("CITY_ID"));
		date_st = c.getString(c.getColumnIndex("DATE_ST"));

		c.close();

		// Sum the steps recorded since the current walk started
		c = mDB.rawSelect("SELECT SUM(STEP) AS STEP, SUM(STEP_FB) AS STEP_FB FROM ACTIVITY WHERE USER_ID='"
				+ user_id + "' AND DATE BETWEEN '" + Utils.convertDateFormat(date_st, "yyyyMMddHHmmss",
						"yyyyMMdd")
				+ "000000' AND '" + Utils.getDate() + "'");

		// The date range starts at 000000 on the walk's start day and ends at the current time.
		c.moveToFirst();

		String acStep, acStepFB;

		// SUM yields null when no ACTIVITY row matches, which is why both values are checked for
		// null below.
		acStep = c.getString(c.getColumnIndex("STEP"));
		acStepFB = c.getString(c.getColumnIndex("STEP_FB"));

		c.close();

		// mMap is the shared singleton map, so it is cleared before and after use to avoid
		// leftover columns.
		mMap.clear();
		mDB.setTable(Constants.WALK);
		mMap.put("STEP", acStep != null ? acStep : "0");
		mMap.put("STEP_FB", acStepFB != null ? acStepFB : "0");
		mDB.update("USER_ID = '" + user_id + "' AND DATE_ST = '" + date_st + "'", mMap);
		mMap.clear();

		int iStep = 0;
		int iStepFB = 0;

		if (acStep != null && !acStep.isEmpty())
			iStep = Integer.parseInt(acStep);
		if (acStepFB != null && !acStepFB.isEmpty())
			iStepFB = Integer.parseInt(acStepFB);

		// Both step sources count toward the walk. For example, 8000 plus 2000 gives 10000 steps,
		// which getDistance turns into "7" km.
		String stepTotal = Integer.toString(iStep + iStepFB);

		mDistanceKM = getDistance(stepTotal);
		// Commas are replaced with dots because the formatted number may use a comma as its
		// decimal separator.
		mDistanceMI = "" + Utils.kmToMileConverter(Double.parseDouble(mDistanceKM.replace(",", ".")));

		TextView distance = (TextView) findViewById(R.id.tv_distance_position);
		distance.setText(mDistanceMI + getString(R.string.unit_mile) + " / " + mDistanceKM.replace(",", ".")
				+ getString(R.string.unit_km));
	}

	/**
	 * Starts a walk for selectedLoc with zero steps. A null DATE_ED marks it as unfinished for
	 * onCancelWalkInfo.
	 */
	private void regNewWalkInfo() {
		mMap.clear();
		mDB.setTable(Constants.WALK);
		mMap.put("USER_ID", mApp.getStepper());
		mMap.put("CITY_ID", Utils.getCityId(selectedLoc));
		mMap.put("DATE_ST", Utils.getDate());
		mMap.put("DATE_ED", null);
		mMap.put("STEP", "0");
		mMap.put("STEP_FB", "0");
		mDB.insert(mMap);
		mMap.clear();
	}

	private void onCancelWalkInfo() {
		// Only the newest WALK row is considered, matched by user and start time.
		Cursor c = mDB.rawSelect("SELECT * FROM WALK ORDER BY DATE_ST DESC LIMIT 1");

		if (c.getCount() == 0) {
			c.close();
			return;
		}

		c.moveToFirst();

		String user_id, city_id, date_st, date_ed;

		user_id = c.getString(c.getColumnIndex("USER_ID")).replace("'", "''");
		city_id = c.getString(c.getColumnIndex("CITY_ID"));
		date_st = c.getString(c.getColumnIndex("DATE_ST"));
		date_ed = c.getString(c.getColumnIndex("DATE_ED"));

		c.close();

		// A finished walk is kept
		if (date_ed != null && !date_ed.isEmpty())
			return;

		mDB.setTable(Constants.WALK);
		mDB.delete(Constants.WALK, "USER_ID=" + "'" + user_id + "'" + " AND DATE_ST = '" + date_st + "'");
	}

	private String getDistance(String val) {
		// Step count times 70 gives centimetres, and 0.00001 turns that into kilometres. For
		// example, 12345 steps give 8.6415, which "###.#" formats as "8.6". The result is passed
		// through Utils.arabicToDecimal before being returned.
		int stepCount = Integer.parseInt(val);

		DecimalFormat df = new DecimalFormat("###.#");
		// 70 cm per step, converted to kilometers
		return Utils.arabicToDecimal(df.format((stepCount * 70) * 0.00001));
	}

}

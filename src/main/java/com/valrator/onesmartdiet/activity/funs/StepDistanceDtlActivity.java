/*
 * Shows how far the newest walk has gone along a virtual city route. It loads the route's
 * checkpoints from the CITY table (or CITY_EN), takes the step count from the most recent WALK
 * row, and converts steps to kilometres at 70 cm per step. It then finds the highest checkpoint
 * whose DISTANCE has been reached. That checkpoint index picks the map background, the markers,
 * the spot thumbnail, the name tag and the caption. When the last checkpoint is reached, a
 * complete button appears; it stamps DATE_ED on the newest WALK row and sets the app's walking
 * location to -1.
 */
package com.valrator.onesmartdiet.activity.funs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.list_item.CityItem;
import com.valrator.onesmartdiet.util.Utils;
import com.valrator.onesmartdiet.view.PointItem;
import com.valrator.onesmartdiet.view.PointView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

public class StepDistanceDtlActivity extends Activity implements View.OnClickListener {

	/**
	 * Application object, read for the display language and the Ones/Fitbit IDs, and written to
	 * reset the walking location.
	 */
	private App mApp;
	
	/**
	 * Shared database accessor from Singleton, opened in onCreate before any query runs.
	 */
	private DatabaseAccess mDB;
	/**
	 * Route checkpoints in cursor order; a list index is the checkpoint index used for captions
	 * and for the completion test. Assigned only when the city query returns at least one row.
	 */
	private ArrayList<CityItem> mItems;
	/**
	 * Shared map from Singleton, reused as the column/value set for the WALK update and cleared
	 * afterwards so the DATE_ED entry does not carry over to its next user.
	 */
	private Map<String, String> mMap;
	
	private PointView mPointView;
	private ImageView mSpotThumbnail, mSpotNametag;
	private TextView mSpotName, mComplete;
	
	/**
	 * Values from the newest WALK row; WALK_DATE_START is kept in yyyyMMddHHmmss form for display.
	 */
	private String WALK_USER_ID, WALK_CITY_ID, WALK_DATE_START;
	
	/**
	 * Step count as text, and the derived walked distance as decimal strings that always use '.'
	 * as the separator.
	 */
	private String WALK_STEP, WALK_DISTANCE_KM, WALK_DISTANCE_MI;

	/**
	 * Location name and index from the launching intent; the name selects the map set and
	 * drawables, and the index selects the CITY_ID. Without a "location" extra they stay null and
	 * 0.
	 */
	private String INQ_LOC_NAME;
	private int INQ_LOC_INDEX;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_step_distance_detail);
		
		mApp = (App) getApplicationContext();
		mDB = Singleton.getDB(this);
		// Opened here because initLayout runs its queries straight after.
		mDB.open();
		
		mMap = Singleton.getMap();
		
		// The index is read only together with the name, so a missing name leaves INQ_LOC_INDEX at
		// 0.
		if( getIntent()!=null && getIntent().getStringExtra("location")!=null ) {
			INQ_LOC_NAME = getIntent().getStringExtra("location");
			INQ_LOC_INDEX = getIntent().getIntExtra("index", 0);
		}
		
		initLayout();
	}
	
	/**
	 * Binds views, then runs the loaders in a fixed order: city rows, then walk row, then step
	 * distance. getIndexOfPassedCheckpoint needs both mItems and WALK_DISTANCE_KM, so it can only
	 * run after all three.
	 */
	private void initLayout() {
		findViewById(R.id.title_right).setBackgroundResource(R.drawable.fun_btn_history_selector);
		findViewById(R.id.title_right).setOnClickListener(this);
		
		mPointView = (PointView) findViewById(R.id.iv_map_bg);
		mSpotThumbnail = (ImageView) findViewById(R.id.iv_my_spot);
		mSpotNametag = (ImageView) findViewById(R.id.iv_name_tag);
		mSpotName = (TextView) findViewById(R.id.tv_current_guide);
		mComplete = (TextView) findViewById(R.id.tv_complete);
		mComplete.setOnClickListener(this);
		
		initCityInfo(INQ_LOC_INDEX);
		initWalkInfo();
		initStepInfo();
		
		// getIndexOfPassedCheckpoint is evaluated three times here; each call reads the same
		// fields, so all three return the same index.
		setMapImage(INQ_LOC_NAME, getIndexOfPassedCheckpoint());
		setCurrentPositionInfo(INQ_LOC_NAME, getIndexOfPassedCheckpoint());
		
		// The button shows only at the final checkpoint; with 7 rows that means index 6, with 12
		// rows index 11.
		if(getIndexOfPassedCheckpoint() == mItems.size() - 1)
			mComplete.setVisibility(View.VISIBLE);
		
		// The total route distance shown is the DISTANCE of row 0, given in both miles and
		// kilometres.
		String totalMile = ""+Utils.kmToMileConverter(Double.parseDouble(
				mItems.get(0).getDistance()));
		String walkedMile = ""+Utils.kmToMileConverter(Double.parseDouble(WALK_DISTANCE_KM));
		
		((TextView) findViewById(R.id.tv_start_day)).setText(
				Utils.convertDateFormat(WALK_DATE_START, "yyyyMMddHHmmss", "yyyy. MM. dd"));
		((TextView) findViewById(R.id.tv_total_distance)).setText(totalMile + getString(R.string.unit_mile) + " / " + mItems.get(0).getDistance() + getString(R.string.unit_km));
		((TextView) findViewById(R.id.tv_walked_distance)).setText(walkedMile + getString(R.string.unit_mile) + " / " + Utils.convertDigit(Double.parseDouble(WALK_DISTANCE_KM)) + getString(R.string.unit_km));
	}

	/**
	 * Language 0 reads CITY and any other value reads CITY_EN; both are filtered by the CITY_ID
	 * that Utils.getCityId maps from the intent index. An empty result closes the cursor and
	 * returns with mItems unassigned.
	 */
	private void initCityInfo(int index) {
		String table = "CITY";
		if(mApp.getLanguage() != 0) {
			table = "CITY" + "_EN";
		}
		
		String query =  "SELECT * FROM " + table
			+ " WHERE CITY_ID ='" + Utils.getCityId(index) + "'"
		;
		
		Cursor c = mDB.rawSelect(query);
		
		String id = null, name = null, desc = null, distance = null;
		int count = c.getCount();
		
		if( count == 0 ) {
			c.close();
			return;
		} else {
			mItems = new ArrayList<CityItem>();
			
			// Each row becomes a CityItem built from four columns looked up by name, so column
			// order in the table does not matter.
			for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				id = c.getString(c.getColumnIndex("CITY_ID"));
				name = c.getString(c.getColumnIndex("CITY_NM"));
				desc = c.getString(c.getColumnIndex("CITY_DESC"));
				distance = c.getString(c.getColumnIndex("DISTANCE"));
				
				mItems.add(new CityItem(id, name, desc, distance));
			}
		}
		c.close();
	}
	
	/**
	 * Takes the single row with the latest DATE_ST. The code calls moveToFirst and reads columns
	 * without checking the count, so it needs at least one WALK row.
	 */
	private void initWalkInfo() {
		//LOCATION 위치에 상관 없이 가장 최근 걷고 있는 데이터를 가져옴
		String query =  "SELECT * FROM " + "WALK"
		+ " ORDER BY " + "DATE_ST" + " DESC LIMIT 1";
		
		Cursor c = mDB.rawSelect(query);
		c.moveToFirst();
		
		WALK_USER_ID = c.getString(c.getColumnIndex("USER_ID"));
		WALK_CITY_ID = c.getString(c.getColumnIndex("CITY_ID"));
		WALK_DATE_START = c.getString(c.getColumnIndex("DATE_ST"));
		
		//onesId인 경우와 fitbitId일 경우에 따라 WALK_STEP 다르게 가져오기
		if(mApp.getOnesId() != null) {
			WALK_STEP = c.getString(c.getColumnIndex("STEP"));
		} else if (mApp.getFitbitId() != null) {
			WALK_STEP = c.getString(c.getColumnIndex("STEP_FB"));
		}
		c.close();
	}
	
	/**
	 * Parsing and re-printing the step text normalises it to a plain integer before conversion.
	 * DecimalFormat follows the default locale and can emit a comma decimal, which is replaced so
	 * that Double.parseDouble accepts it. Example: 1234 steps gives 0.8638, formatted as "0.864".
	 */
	private void initStepInfo() {
		//걸음 수 => 거리로 계산해서 km단위
		WALK_DISTANCE_KM = getDistance(Integer.toString(Integer.parseInt(WALK_STEP))).replace(",", ".");
		WALK_DISTANCE_MI = ""+Utils.kmToMileConverter(Double.parseDouble(WALK_DISTANCE_KM));
	
	}
	
	/**
	 * Scans from the last row backwards and returns the first index whose DISTANCE is at or below
	 * the walked distance, which is the highest such index. Example: with DISTANCE values 0, 5, 10
	 * and 7 km walked, index 2 fails and index 1 is returned.
	 */
	private int getIndexOfPassedCheckpoint() {
		Double walkeddistance = Double.parseDouble(WALK_DISTANCE_KM);
		
		//아직 아무 곳도 지나지 않음(0%)
		if(walkeddistance == 0) {
			return 0;
		}
		
		for(int i = mItems.size() - 1; i >= 0; i--) {
			if(Double.parseDouble(mItems.get(i).getDistance()) <= walkeddistance) {
				return i;
			}
		}
		
		//첫 체크포인트 도달하지 않은 상태
		return 0;
	}
	
	/**
	 * Fills a fresh marker list and sets the background for the matching city. An unrecognised or
	 * null name matches no branch, so the view gets an empty list and keeps its background.
	 * setPoints must come before initPoints so the view initialises the new list.
	 */
	private void setMapImage(String locationName, int pointPosition) {
		ArrayList<PointItem> points = new ArrayList<PointItem>();
		
		if("New York".equals(locationName)) {
			addMarkerNY(points);
			setMapImageNY(pointPosition);
		} else if("London".equals(locationName)) {
			addMarkerLD(points);
			setMapImageLD(pointPosition);
		} else if("Cape Town".equals(locationName)) {
			addMarkerCT(points);
			setMapImageCT(pointPosition);
		} else if("Athens".equals(locationName)) {
			addMarkerAT(points);
			setMapImageAT(pointPosition);
		}
		
		mPointView.setPoints(points);
		mPointView.initPoints();
	}
	
	/**
	 * Maps the location name to a short id used in drawable names. The caption is "start" with row
	 * 0's name at index 0, "walking" with the row's name at middle indexes, and "end" at the final
	 * index. Positions outside a switch leave the caption empty.
	 */
	private void setCurrentPositionInfo(String locationName, int pointPosition) {
		String pointName = "";
		String locationId = "";
		if("New York".equals(locationName)) {
			locationId = "ny";
		} else if("London".equals(locationName)) {
			locationId = "ld";
		} else if("Cape Town".equals(locationName)) {
			locationId = "ct";
		} else if("Athens".equals(locationName)) {
			locationId = "at";
		}
		
		// An unmatched name leaves locationId empty, which also takes this seven-position branch.
		if ( !locationId.equals("at")) {
			//NY | LD | CT //start ~ end 포함 7개
			switch(pointPosition) {
				case 0:
					pointName = String.format(getString(R.string.fun_detail_location_start), mItems.get(0).getName()); 
					break;
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					pointName = String.format(getString(R.string.fun_detail_location_walking), mItems.get(pointPosition).getName());
					break;
				case 6:
					pointName = getString(R.string.fun_detail_location_end);
					break;
			}
		} else {
			//AT //start ~ end 포함 12개
			switch(pointPosition) {
				case 0:
					pointName = String.format(getString(R.string.fun_detail_location_start), mItems.get(0).getName()); 
					break;
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					pointName = String.format(getString(R.string.fun_detail_location_walking), mItems.get(pointPosition).getName());
					break;
				case 11:
					pointName = getString(R.string.fun_detail_location_end);
					break;
			}
		}
		
		// Builds android.resource URIs from identifiers found by name, spot_<id>_<position> and
		// nametag_<id>; getIdentifier returns 0 when no drawable of that name exists.
		String num = Integer.toString(pointPosition);
		String imgResource ="android.resource://" + this.getPackageName()
				+ "/" +this.getResources().getIdentifier("spot_"+locationId+"_"+num, "drawable", this.getPackageName());
		
		String nameTagResource ="android.resource://" + this.getPackageName()
				+ "/" +this.getResources().getIdentifier("nametag_"+locationId, "drawable", this.getPackageName()); 
		 
		mSpotThumbnail.setImageURI(Uri.parse(imgResource));
		mSpotNametag.setImageURI(Uri.parse(nameTagResource));
		mSpotName.setText(pointName);
	}
	
	/**
	 * Adds five markers, spot 5 first and then 1 to 4. Each takes two coordinate pairs from
	 * integer resources plus a drawable.
	 */
	private void addMarkerNY(ArrayList<PointItem> points) {
		points.add( new PointItem( 
				getResources().getInteger(R.integer.newyork_x_5), getResources().getInteger(R.integer.newyork_y_5), 
				R.drawable.sd_spot5,
				getResources().getInteger(R.integer.newyork_m_x_5), getResources().getInteger(R.integer.newyork_m_y_5)
		) );
		
		points.add( new PointItem( 
				getResources().getInteger(R.integer.newyork_x_1), getResources().getInteger(R.integer.newyork_y_1), 
				R.drawable.sd_spot1,
				getResources().getInteger(R.integer.newyork_m_x_1), getResources().getInteger(R.integer.newyork_m_y_1) 
		) );
		
		points.add( new PointItem( 
				getResources().getInteger(R.integer.newyork_x_2), getResources().getInteger(R.integer.newyork_y_2), 
				R.drawable.sd_spot2,
				getResources().getInteger(R.integer.newyork_m_x_2), getResources().getInteger(R.integer.newyork_m_y_2) 
		) );
		
		points.add( new PointItem( 
				getResources().getInteger(R.integer.newyork_x_3), getResources().getInteger(R.integer.newyork_y_3), 
				R.drawable.sd_spot3,
				getResources().getInteger(R.integer.newyork_m_x_3), getResources().getInteger(R.integer.newyork_m_y_3)
		) );
		
		points.add( new PointItem( 
				getResources().getInteger(R.integer.newyork_x_4), getResources().getInteger(R.integer.newyork_y_4), 
				R.drawable.sd_spot4,
				getResources().getInteger(R.integer.newyork_m_x_4), getResources().getInteger(R.integer.newyork_m_y_4) 
		) );
		
	}
	
	/**
	 * Adds six London markers, the "d" entry first and then 1 to 5, each with two coordinate pairs
	 * from integer resources and a drawable.
	 */
	private void addMarkerLD(ArrayList<PointItem> points) {
		points.add( new PointItem( 
				getResources().getInteger(R.integer.london_x_d), getResources().getInteger(R.integer.london_y_d), 
				R.drawable.sd_spot_ld,
				getResources().getInteger(R.integer.london_m_x_d), getResources().getInteger(R.integer.london_m_y_d)
		) );
		
		points.add( new PointItem( 
				getResources().getInteger(R.integer.london_x_1), getResources().getInteger(R.integer.london_y_1), 
				R.drawable.sd_spot_ld1,
				getResources().getInteger(R.integer.london_m_x_1), getResources().getInteger(R.integer.london_m_y_1) 
		) );
		
		points.add( new PointItem( 
				getResources().getInteger(R.integer.london_x_2), getResources().getInteger(R.integer.london_y_2), 
				R.drawable.sd_spot_ld2,
				getResources().getInteger(R.integer.london_m_x_2), getResources().getInteger(R.integer.london_m_y_2) 
		) );
		
		points.add( new PointItem( 
				getResources().getInteger(R.integer.london_x_3), getResources().getInteger(R.integer.london_y_3), 
				R.drawable.sd_spot_ld3,
				getResources().getInteger(R.integer.london_m_x_3), getResources().getInteger(R.integer.london_m_y_3)
		) );
		
		points.add( new PointItem( 
				getResources().getInteger(R.integer.london_x_4), getResources().getInteger(R.integer.london_y_4), 
				R.drawable.sd_spot_ld4,
				getResources().getInteger(R.integer.london_m_x_4), getResources().getInteger(R.integer.london_m_y_4) 
		) );
		
		points.add( new PointItem( 
				getResources().getInteger(R.integer.london_x_5), getResources().getInteger(R.integer.london_y_5), 
				R.drawable.sd_spot_ld5,
				getResources().getInteger(R.integer.london_m_x_5), getResources().getInteger(R.integer.london_m_y_5) 
		) );
		
	}

	/**
	 * Adds six Cape Town markers in the same order as London: the "d" entry, then 1 to 5.
	 */
	private void addMarkerCT(ArrayList<PointItem> points) {
		points.add( new PointItem( 
				getResources().getInteger(R.integer.capetown_x_d), getResources().getInteger(R.integer.capetown_y_d), 
				R.drawable.sd_spot_ct,
				getResources().getInteger(R.integer.capetown_m_x_d), getResources().getInteger(R.integer.capetown_m_y_d) 
		) );
		
		points.add( new PointItem( 
				getResources().getInteger(R.integer.capetown_x_1), getResources().getInteger(R.integer.capetown_y_1), 
				R.drawable.sd_spot_ct1,
				getResources().getInteger(R.integer.capetown_m_x_1), getResources().getInteger(R.integer.capetown_m_y_1) 
		) );
		
		points.add( new PointItem( 
				getResources().getInteger(R.integer.capetown_x_2), getResources().getInteger(R.integer.capetown_y_2), 
				R.drawable.sd_spot_ct2,
				getResources().getInteger(R.integer.capetown_m_x_2), getResources().getInteger(R.integer.capetown_m_y_2) 
		) );
		
		points.add( new PointItem( 
				getResources().getInteger(R.integer.capetown_x_3), getResources().getInteger(R.integer.capetown_y_3), 
				R.drawable.sd_spot_ct3,
				getResources().getInteger(R.integer.capetown_m_x_3), getResources().getInteger(R.integer.capetown_m_y_3) 
		) );
		
		points.add( new PointItem( 
				getResources().getInteger(R.integer.capetown_x_4), getResources().getInteger(R.integer.capetown_y_4), 
				R.drawable.sd_spot_ct4,
				getResources().getInteger(R.integer.capetown_m_x_4), getResources().getInteger(R.integer.capetown_m_y_4) 
		) );
		
		points.add( new PointItem( 
				getResources().getInteger(R.integer.capetown_x_5), getResources().getInteger(R.integer.capetown_y_5), 
				R.drawable.sd_spot_ct5,
				getResources().getInteger(R.integer.capetown_m_x_5), getResources().getInteger(R.integer.capetown_m_y_5) 
		) );
		
	}
	
/**
 * Adds eleven Athens markers: the "d" entry, then 1 to 10.
 */
private void addMarkerAT(ArrayList<PointItem> points) {
	points.add( new PointItem( 
			getResources().getInteger(R.integer.athens_x_d), getResources().getInteger(R.integer.athens_y_d), 
			R.drawable.sd_spot_at,
			getResources().getInteger(R.integer.athens_m_x_d), getResources().getInteger(R.integer.athens_m_y_d) 
	) );
	
	points.add( new PointItem( 
			getResources().getInteger(R.integer.athens_x_1), getResources().getInteger(R.integer.athens_y_1), 
			R.drawable.sd_spot_at1,
			getResources().getInteger(R.integer.athens_m_x_1), getResources().getInteger(R.integer.athens_m_y_1) 
	) );
	
	points.add( new PointItem( 
			getResources().getInteger(R.integer.athens_x_2), getResources().getInteger(R.integer.athens_y_2), 
			R.drawable.sd_spot_at2,
			getResources().getInteger(R.integer.athens_m_x_2), getResources().getInteger(R.integer.athens_m_y_2) 
	) );
	
	points.add( new PointItem( 
			getResources().getInteger(R.integer.athens_x_3), getResources().getInteger(R.integer.athens_y_3), 
			R.drawable.sd_spot_at3,
			getResources().getInteger(R.integer.athens_m_x_3), getResources().getInteger(R.integer.athens_m_y_3) 
	) );
	
	points.add( new PointItem( 
			getResources().getInteger(R.integer.athens_x_4), getResources().getInteger(R.integer.athens_y_4), 
			R.drawable.sd_spot_at4,
			getResources().getInteger(R.integer.athens_m_x_4), getResources().getInteger(R.integer.athens_m_y_4) 
	) );
	
	points.add( new PointItem( 
			getResources().getInteger(R.integer.athens_x_5), getResources().getInteger(R.integer.athens_y_5), 
			R.drawable.sd_spot_at5,
			getResources().getInteger(R.integer.athens_m_x_5), getResources().getInteger(R.integer.athens_m_y_5) 
	) );
	
	points.add( new PointItem( 
			getResources().getInteger(R.integer.athens_x_6), getResources().getInteger(R.integer.athens_y_6), 
			R.drawable.sd_spot_at6,
			getResources().getInteger(R.integer.athens_m_x_6), getResources().getInteger(R.integer.athens_m_y_6) 
	) );
	
	points.add( new PointItem( 
			getResources().getInteger(R.integer.athens_x_7), getResources().getInteger(R.integer.athens_y_7), 
			R.drawable.sd_spot_at7,
			getResources().getInteger(R.integer.athens_m_x_7), getResources().getInteger(R.integer.athens_m_y_7)
	) );
	
	points.add( new PointItem( 
			getResources().getInteger(R.integer.athens_x_8), getResources().getInteger(R.integer.athens_y_8), 
			R.drawable.sd_spot_at8,
			getResources().getInteger(R.integer.athens_m_x_8), getResources().getInteger(R.integer.athens_m_y_8) 
	) );
	
	points.add( new PointItem( 
			getResources().getInteger(R.integer.athens_x_9), getResources().getInteger(R.integer.athens_y_9), 
			R.drawable.sd_spot_at9,
			getResources().getInteger(R.integer.athens_m_x_9), getResources().getInteger(R.integer.athens_m_y_9) 
	) );
	
	points.add( new PointItem( 
			getResources().getInteger(R.integer.athens_x_10), getResources().getInteger(R.integer.athens_y_10), 
			R.drawable.sd_spot_at10,
			getResources().getInteger(R.integer.athens_m_x_10), getResources().getInteger(R.integer.athens_m_y_10) 
	) );
}
	
	/**
	 * Index 0 uses the default map and 1 to 4 their own images. Indexes 5 and 6 share map_ny_5, so
	 * the final checkpoint reuses the previous image; any other index leaves the background
	 * unchanged.
	 */
	private void setMapImageNY(int pointPosition) {
		switch(pointPosition) {
		case 0:
			mPointView.setBackgroundResId(R.drawable.map_ny_default);
			break;
		case 1:
			mPointView.setBackgroundResId(R.drawable.map_ny_1);
			break;
		case 2:
			mPointView.setBackgroundResId(R.drawable.map_ny_2);
			break;
		case 3:
			mPointView.setBackgroundResId(R.drawable.map_ny_3);
			break;
		case 4:
			mPointView.setBackgroundResId(R.drawable.map_ny_4);
			break;
		case 5:
		case 6:
			mPointView.setBackgroundResId(R.drawable.map_ny_5);
			break;
		}
		
	}
	
	/**
	 * Same mapping as New York: default at 0, one image each for 1 to 4, and map_ld_5 for both 5
	 * and 6.
	 */
	private void setMapImageLD(int pointPosition) {
		switch(pointPosition) {
		case 0:
			mPointView.setBackgroundResId(R.drawable.map_ld_default);
			break;
		case 1:
			mPointView.setBackgroundResId(R.drawable.map_ld_1);
			break;
		case 2:
			mPointView.setBackgroundResId(R.drawable.map_ld_2);
			break;
		case 3:
			mPointView.setBackgroundResId(R.drawable.map_ld_3);
			break;
		case 4:
			mPointView.setBackgroundResId(R.drawable.map_ld_4);
			break;
		case 5:
		case 6:
			mPointView.setBackgroundResId(R.drawable.map_ld_5);
			break;
		}
	}
	
	/**
	 * Same mapping as New York, using the Cape Town images; 5 and 6 both show map_ct_5.
	 */
	private void setMapImageCT(int pointPosition) {
		switch(pointPosition) {
		case 0:
			mPointView.setBackgroundResId(R.drawable.map_ct_default);
			break;
		case 1:
			mPointView.setBackgroundResId(R.drawable.map_ct_1);
			break;
		case 2:
			mPointView.setBackgroundResId(R.drawable.map_ct_2);
			break;
		case 3:
			mPointView.setBackgroundResId(R.drawable.map_ct_3);
			break;
		case 4:
			mPointView.setBackgroundResId(R.drawable.map_ct_4);
			break;
		case 5:
		case 6:
			mPointView.setBackgroundResId(R.drawable.map_ct_5);
			break;
		}
		
	}
	
	/**
	 * Athens has twelve positions; 1 to 9 each have their own image, and 10 and 11 share
	 * map_at_10.
	 */
	private void setMapImageAT(int pointPosition) {
		switch(pointPosition) {
		case 0:
			mPointView.setBackgroundResId(R.drawable.map_at_default);
			break;
		case 1:
			mPointView.setBackgroundResId(R.drawable.map_at_1);
			break;
		case 2:
			mPointView.setBackgroundResId(R.drawable.map_at_2);
			break;
		case 3:
			mPointView.setBackgroundResId(R.drawable.map_at_3);
			break;
		case 4:
			mPointView.setBackgroundResId(R.drawable.map_at_4);
			break;
		case 5:
			mPointView.setBackgroundResId(R.drawable.map_at_5);
			break;
		case 6:
			mPointView.setBackgroundResId(R.drawable.map_at_6);
			break;
		case 7:
			mPointView.setBackgroundResId(R.drawable.map_at_7);
			break;
		case 8:
			mPointView.setBackgroundResId(R.drawable.map_at_8);
			break;
		case 9:
			mPointView.setBackgroundResId(R.drawable.map_at_9);
			break;
		case 10:
		case 11:
			mPointView.setBackgroundResId(R.drawable.map_at_10);
			break;
		}
		
	}
	
	/**
	 * The history button reopens history with a detail flag and forwards the original location and
	 * index, then closes this screen. The complete button ends the walk.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.title_right:
			Intent i_history = new Intent(this, StepDistanceHistroyActivity.class);
			i_history.putExtra("detail", true);
			i_history.putExtra("location", getIntent().getStringExtra("location"));
			i_history.putExtra("index", getIntent().getIntExtra("index", 0));
			startActivity(i_history);
			finish();
			break;
		case R.id.tv_complete:
			onCompleteWalk();
			break;
		}
	}

	/**
	 * Re-queries the newest WALK row instead of reusing the fields loaded at start, and returns
	 * quietly when the table is empty.
	 */
	private void onCompleteWalk() {
		String query =  "SELECT * FROM " + "WALK"
			+ " ORDER BY " + "DATE_ST" + " DESC LIMIT 1";
		Cursor c = mDB.rawSelect(query);
		if(c.getCount() == 0) {
			c.close();
			return;
		}
		
		c.moveToFirst();
		// Single quotes in the user ID are doubled so that the value stays inside the quoted SQL
		// literal of the WHERE clause below.
		String userId = c.getString(c.getColumnIndex("USER_ID")).replace("'", "''");
		String dateSt = c.getString(c.getColumnIndex("DATE_ST"));
		c.close();
		
		// The table is set before the update, and only DATE_ED is written. The row is matched by
		// user ID and start date, which together identify the walk read above.
		mDB.setTable(Constants.WALK);
		mMap.put("DATE_ED", Utils.getDate());
		mDB.update("USER_ID = '" + userId + "' AND "
				+ "DATE_ST" + " = '" + dateSt + "'", mMap);
		mMap.clear();
		
		// -1 marks that no walk location is active, and finish then closes the screen.
		mApp.setWalkingLocation(-1);
		finish();
	}
	
	/**
	 * Back always starts the step-distance screen explicitly and finishes this one, rather than
	 * returning to whatever screen was underneath.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, StepDistanceActivity.class));
		finish();
	}
	
	//70cm
	private String getDistance(String step) {
		int i_step = Integer.parseInt(step);
		String dis;
		DecimalFormat df = new DecimalFormat("###.###");
		// 70 cm is 0.0007 km, so steps × 70 × 0.00001 gives kilometres. Example: 10000 steps gives
		// 7.0, and the ###.### pattern prints it as "7" with at most three decimals.
		dis = df.format(i_step*70*0.00001);
		dis = Utils.arabicToDecimal(dis);

		return dis;
	}
	
	/**
	 * Returns true for any date that is neither null nor empty, and false otherwise.
	 */
	private boolean getComplete(String date) {
		boolean res = false;
		
		if( date != null && !"".equals(date) ) {
			res = true;
		} else {
			res = false;
		}
		
		return res;
	}
}

/*
 * Shows the expert analysis result screen: it registers itself with addActivity, takes the shared
 * map and database from Singleton, opens the database on the MEASURE table, and then builds the
 * layout.
 */
package com.valrator.onesmartdiet.activity.inquiry;

import android.database.Cursor;
import android.os.Bundle;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.main.BaseActivity;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;

import java.util.Map;

/**
 * 전문가 분석 결과페이지
 */
public class ResultAnalysisActivity extends BaseActivity {

	private DatabaseAccess mDB;
	private Cursor mCursor;
	private Map<String, String> mMap;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_analysis;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		addActivity(this);

		mMap = Singleton.getMap();
		
		mDB = Singleton.getDB(ResultAnalysisActivity.this);
		mDB.open();
		mDB.setTable(Constants.MEASURE);

		onInitLayout();
	}

	protected void onInitLayout() {
		// The base layout setup runs first, so clearing the results navigation listener afterwards
		// is the setting that stays.
		super.onInitLayout();

		// 타이틀 네비게이션 영역
		navResults.setOnClickListener(null);
	}

	@Override
	public void onBackPressed() {
		// Closes this screen directly with finish() in place of the default back handling.
		finish();
	}
}

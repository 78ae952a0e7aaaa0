/*
 * Menu screen with two entries, a step-distance view and an evaluation view. Each entry opens only
 * when its requirements hold; otherwise a toast explains what is missing. For distance, a stepper
 * must be set along with at least one of two synced ids. For evaluation, the current user must
 * have at least one MEASURE row. onCreate opens the shared database before the layout is set up,
 * and checkMeasureHistory queries it on each evaluation click. The layout comes from
 * getLayoutResourceId.
 */
package com.valrator.onesmartdiet.activity.funs;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.funs.evaluation.EvaluationActivity;
import com.valrator.onesmartdiet.activity.main.BaseActivity;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;

public class FunActivity extends BaseActivity implements View.OnClickListener{

	private Cursor mCursor;
	private DatabaseAccess mDB;

	private LinearLayout mDistance;
	private LinearLayout mDecision;
	private LinearLayout mWarrior;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDB = Singleton.getDB(this);
		mDB.open();

		onInitLayout();

	}

	@Override
	protected void onInitLayout() {
		super.onInitLayout();

		mDistance = (LinearLayout) findViewById(R.id.fun_wrapper_distance);
		mDistance.setOnClickListener(this);

		mDecision = (LinearLayout) findViewById(R.id.fun_wrapper_decision);
		mDecision.setOnClickListener(this);
	}

	// 측정 이력 여부 판단
	private boolean checkMeasureHistory() {
		// Single quotes in the user id are doubled so the id fits inside the SQL string literal;
		// LIMIT 1 is enough because only whether any row exists is used.
		mCursor = mDB.rawSelect("SELECT * FROM MEASURE WHERE USER_ID = '" + String.valueOf(mApp.getUser_2()).replace("'", "''") + "' ORDER BY DATE ASC LIMIT 1");

		// On a fresh cursor moveToNext moves to the first row, so it is true when at least one row
		// exists; the cursor is closed on both branches.
		if (mCursor.moveToNext()) {
			mCursor.close();
			return true;
		} else {
			mCursor.close();
			return false;
		}
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_fun;
	}

	@Override
	public void onClick(View v) {
		// The parent handler runs first, then the ids of this screen's two panels are checked.
		super.onClick(v);

		switch (v.getId()) {
			
		case R.id.fun_wrapper_distance:
			
			// A missing stepper and missing sync ids each show a different toast.
			if(mApp.getStepper() != null){
				
				if(mApp.getOnesId() != null || mApp.getFitbitId() != null){
					startActivity(new Intent(FunActivity.this, StepDistanceActivity.class));
					// This screen finishes once the next one starts, so Back does not return here.
					finish();
				}else{
					Toast.makeText(FunActivity.this, getResources().getString(R.string.fun_no_sync), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(FunActivity.this, getResources().getString(R.string.fun_no_stepper), Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.fun_wrapper_decision:
			if (checkMeasureHistory()) {
				startActivity(new Intent(FunActivity.this, EvaluationActivity.class));
				finish();
			} else {
				Toast.makeText(FunActivity.this, getResources().getString(R.string.fun_no_measure_data), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes without calling the parent's back handling.
		finish();
	}
}

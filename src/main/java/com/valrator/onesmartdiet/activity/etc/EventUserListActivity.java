/*
 * Lists the users stored in the local USER table so one can be picked, shows how many uses of a
 * coupon have been taken, and passes the picked user's id, birth and gender to
 * EventRecordActivity. onCreate opens the database, builds the views and starts UserListTask,
 * which reads rows on a background thread and fills the list back on the UI thread. The count
 * label comes from the "totalCnt" and "currentCnt" intent extras when present, otherwise from a
 * server lookup in callVerification. Row clicks store the chosen user in fields that the Next
 * button reads when it is pressed.
 */
package com.valrator.onesmartdiet.activity.etc;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.adpater.EventUserListAdapter;
import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.common.URL;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.list_item.UserItem;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EventUserListActivity extends EventBaseActivity {

	/**
	 * Used as the log tag, and only when Constants.D is set.
	 */
	private final String TAG = getClass().getSimpleName();
	
	private App mApp;
	
	/**
	 * Assigned and closed inside UserListTask.doInBackground, so it holds no open cursor between
	 * runs.
	 */
	private Cursor mCursor;
	private DatabaseAccess mDB;
	
	private Map<String, String> mMap;

	private ListView mListView;
	private TextView mTvCnt;
	private Button mBtnNext;
	
	private ArrayAdapter<UserItem> mAdapter;
	
	private String mUserId;
	private String mUserBirth;
	private String mUserGender;
	
	/**
	 * Both counts are read from intent extras and used only to build the label text.
	 */
	private int mTotal;
	private int mCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_user_list);
		
		addActivity(this);
		
		mApp = (App) getApplicationContext();
		mMap = Singleton.getMap();
		mDB = Singleton.getDB(this);
		// The database must be open before UserListTask starts, because its background step
		// queries it right away.
		mDB.open();
		
		onInitLayout();
		
		new UserListTask().execute();
		
		// Only "totalCnt" is checked; a missing "currentCnt" defaults to 0. For example totalCnt 5
		// and currentCnt 2 give the label "2번째 / 총5회 제공".
		if(getIntent() != null && getIntent().hasExtra("totalCnt")){
			mTotal = getIntent().getIntExtra("totalCnt", 0);
			mCount = getIntent().getIntExtra("currentCnt", 0);
			
			mTvCnt.setText(mCount + "번째 / 총"+ mTotal + "회 제공");

		}else{
			// Without the extras the counts are fetched from the server using the app's stored
			// coupon and email.
			callVerification(mApp.getCoupon(), mApp.getEmail());
		}
	}
	
	
	protected void onInitLayout(){
		mListView = (ListView) findViewById(R.id.lv_content);
		mListView.setOnItemClickListener(OICL);
		
		mTvCnt = (TextView) findViewById(R.id.tv_cnt);
		
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mBtnNext.setOnClickListener(OCL);
	}
	
	
	public class UserListTask extends AsyncTask<Void, Void, Boolean>{
		private Dialog dialog;
		private ArrayList<UserItem> users;
		
		public UserListTask(){
			dialog = new Dialog(EventUserListActivity.this, R.style.Progress);
			users = new ArrayList<UserItem>();
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setContentView(R.layout.progress);
			dialog.setCancelable(false);
			dialog.show();
		}
		
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			mDB.setTable(Constants.USER);
			mCursor = mDB.selectAll();
			
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop
			// body never runs.
			mCursor.moveToFirst();
			while(!mCursor.isAfterLast()){
				
				// Columns are read by position: 0 id, 1 name, 2 gender, 4 birth and 10 profile, so
				// a change in the table's column order would shift these values.
				String id = mCursor.getString(0);
				String name = mCursor.getString(1);
				String gender = mCursor.getString(2);
				String birth = mCursor.getString(4);
				String profile = mCursor.getString(10);
				
				users.add(new UserItem(id, name, gender, birth, profile));
				
				mCursor.moveToNext();
			}

			// The row count is taken before close, since a closed cursor can no longer be queried.
			boolean hasUsers = mCursor.getCount() != 0;
			mCursor.close();
			return hasUsers;
		}

		
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
	
			dialog.dismiss();
			
			if(result){
				mAdapter = new EventUserListAdapter(EventUserListActivity.this, users);
				mListView.setAdapter(mAdapter);
				
			}else{
				// With no users the Next button is hidden and the list shows its empty view; no
				// adapter is set.
				findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);
				mListView.setEmptyView(findViewById(R.id.emptyView));

			}
		}
	}

	
	
	
	
	AdapterView.OnItemClickListener OICL = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The cast relies on the adapter set in onPostExecute, which is the only place one is
			// attached.
			mUserId = ((EventUserListAdapter) parent.getAdapter()).getItem(position).getId();
			mUserBirth =((EventUserListAdapter) parent.getAdapter()).getItem(position).getBirth();
			mUserGender = ((EventUserListAdapter) parent.getAdapter()).getItem(position).getGender();
		
			// Next is enabled only when the clicked row has a non-null id.
			if(mUserId != null){
				mBtnNext.setEnabled(true);
			}else{
				mBtnNext.setEnabled(false);
			}
		}
	};
	
	
	
	
	View.OnClickListener OCL = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(v.getId() == R.id.btn_next){
				// Sends the values from the most recent row click.
				startActivity(new Intent(EventUserListActivity.this, EventRecordActivity.class)
					.putExtra("id", mUserId)
					.putExtra("birth", mUserBirth)
					.putExtra("gender", mUserGender));
			}
			
		}
	};
	
	
	
	
	
	
	
	
	
	/**
	 * Asks the server at URL.GET_COUPON_RD for the coupon's current and total counts; the progress
	 * dialog is shown in onStart and dismissed on both success and failure.
	 */
	public void callVerification(String coupon, String email) {
		final Dialog dialog = new Dialog(EventUserListActivity.this, R.style.Progress);

		RequestParams params = new RequestParams();
		params.put("coupon", coupon);
		params.put("email", email);

		params.setUseJsonStreamer(true);
		params.setElapsedFieldInJsonStreamer(null);

		Singleton.getClient().get(URL.GET_COUPON_RD, params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();

				dialog.setContentView(R.layout.progress);
				dialog.setCancelable(false);
				dialog.show();
			}
			
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (Constants.D) Log.d(TAG, response.toString());
 
				dialog.dismiss();

				try {
					
					int count = response.getInt("currentCnt");
					int total = response.getInt("totalCnt");
					
					// A count of 0 shows the total as both numbers plus an expired mark and hides
					// Next; with total 5 the label reads "5번째 / 총5회 제공 만료됨". A negative count
					// leaves the label and button unchanged.
					if(count == 0){
						mTvCnt.setText(total + "번째 / 총"+ total + "회 제공" + " 만료됨");
						mBtnNext.setVisibility(View.GONE);

					}else if(count > 0){
						mTvCnt.setText(count + "번째 / 총"+ total + "회 제공");
						mBtnNext.setVisibility(View.VISIBLE);
					}
					

				} catch (JSONException e) {
					// If either key is missing the error is only printed; the label keeps its
					// previous text.
					e.printStackTrace();
				}
			}

			
			
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// errorResponse may be null, so the exception message is logged in its place.
				if (Constants.D)
					Log.d(TAG, errorResponse != null ? errorResponse.toString() : throwable.getMessage());

				dialog.dismiss();
				Toast.makeText(EventUserListActivity.this, "Connection failed.", Toast.LENGTH_LONG).show();
			}

		});

	}
}

/*
 * Shows the current user's measurement records from the MEASURE table, newest date first, in pages
 * of up to 15, and lets them be selected and deleted. RecordListTask loads the first page in the
 * background and installs a RecordAdapter. Scrolling to the end appends later pages through
 * addListItems, which is paced by mOffset and mLockList. The title's right button flips the shared
 * Constants.EDIT_CHK flag, which decides whether a tap toggles a row's checkbox or opens the
 * detail screen. RecordDeleteTask deletes every date held in the shared Singleton map, then
 * reloads from offset zero.
 */
package com.valrator.onesmartdiet.activity.inquiry;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.main.BaseActivity;
import com.valrator.onesmartdiet.adpater.RecordAdapter;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.dialog.DeletePopup;
import com.valrator.onesmartdiet.list_item.RecordItem;

import java.util.ArrayList;
import java.util.Map;

/**
 * 전문가 측정결과 리스트 페이지
 */
public class ResultRecordActivity extends BaseActivity {
	
	private DatabaseAccess mDB;
	private Cursor mCursor;
	private ListView mListView;
	private RecordAdapter mAdapter;
	private View mFooter;
	private Map<String, String> mMap;
	
	/**
	 * Amount added to mOffset before each appended page; it matches the LIMIT 15 written into both
	 * queries, so the offsets fall on page boundaries.
	 */
	private int mIncrease = 15;
	/**
	 * Offset of the last page requested; after two appends it is 30.
	 */
	private int mOffset = 0;
	/**
	 * True while an append is pending, and left true once a page comes back empty, so the scroll
	 * listener stops asking for more.
	 */
	private boolean mLockList;

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			// In edit mode a tap only flips the row's checkbox. The delete button is wired and
			// shown as active only while mMap is non-empty; otherwise it is detached and drawn as
			// invalid.
			if(Constants.EDIT_CHK){
				CheckBox chk = (CheckBox) view.findViewById(R.id.ch_select);
				chk.setChecked(!chk.isChecked());
				
				if(mMap.size() != 0){
					findViewById(R.id.user_btn_delete).setOnClickListener(clickListener);
					findViewById(R.id.user_btn_delete).setBackground(getResources().getDrawable(R.drawable.btn_selector));					
				}else{
					findViewById(R.id.user_btn_delete).setOnClickListener(null);
					findViewById(R.id.user_btn_delete).setBackground(getResources().getDrawable(R.drawable.btn_selector_invalid));					
				}
				return;
			}
			
			// Outside edit mode the tapped record's id and date open the detail screen.
			RecordItem userdata = (RecordItem) parent.getAdapter().getItem(position);
			String userid = userdata.getId();
			String date = userdata.getDate();
			goToOverview(userid, date);
		}
	};
	
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView absListView, int status) {
		}

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Example: first item 10 and 5 visible makes 15, which reaches a total of 15 and
			// triggers loading. The zero check keeps an empty list from firing it.
			firstVisibleItem += visibleItemCount;
			if(firstVisibleItem >= totalItemCount && totalItemCount != 0) {
				if(!mLockList){
					// The footer is added as a non-selectable loading row; addListItems' runnable
					// removes it again.
					mListView.addFooterView(mFooter, null, false);
					addListItems(mIncrease);
				}
			}
		}
	};
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.title_right:
				if(!Constants.EDIT_CHK){
					Constants.EDIT_CHK = true;
					findViewById(R.id.user_btn_delete).setVisibility(View.VISIBLE);
				}else{
					Constants.EDIT_CHK = false;
					findViewById(R.id.user_btn_delete).setVisibility(View.GONE);
				}
				
				// The adapter is still null when the first load found no records.
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
				
				break;
				
			case R.id.user_btn_delete:
				deleteRecord();
				break;

			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_record);

		addActivity(this);

		mMap = Singleton.getMap();
		
		// The table is set here once; RecordDeleteTask sets it again before deleting.
		mDB = Singleton.getDB(ResultRecordActivity.this);
		mDB.open();
		mDB.setTable(Constants.MEASURE);

		// Resets the shared flag so the screen always opens in browse mode, whatever state an
		// earlier screen left it in.
		Constants.EDIT_CHK = false;
		
		onInitLayout();
		new RecordListTask().execute(mApp.getUser_2());
				
	}

	protected void onInitLayout() {
		super.onInitLayout();
		
		// 타이틀 우측 버튼 영역
		rightButton.setText(getResources().getString(R.string.user_btn_edit));
		rightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_btn_selector_edit));
		rightButton.setOnClickListener(clickListener);
		
		// 타이틀 네비게이션 영역
		navResults.setOnClickListener(null);
		
		mListView = (ListView) findViewById(R.id.lv_content);
		mListView.setOnItemClickListener(itemClickListener);
		mListView.setOnScrollListener(scrollListener);
		
		// Inflated once and reused for every append.
		mFooter = getLayoutInflater().inflate(R.layout.footer, null);
		
	}
	
	@Override
	public void onBackPressed() {
		startActivity(new Intent(ResultRecordActivity.this, ResultOverviewActivity.class));
		ResultRecordActivity.this.finish();
	}
	
	/*
	///////////////////////////////////////////////////////////////
	/// 측정결과 해당 날짜 삭제
	*/
	private void deleteRecord(){

		// With no selection nothing happens. If the popup is dismissed with action 2, deletion
		// starts; any other action just closes it.
		if(true != mMap.isEmpty()){

			DeletePopup dialog = new DeletePopup(ResultRecordActivity.this);
			dialog.setTitle(R.string.measure_delete_title);
			dialog.setContent(R.string.measure_delete_text);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if(((DeletePopup)dialog).getAction() == 2){
						new RecordDeleteTask().execute();
					}
				}

			});
			
			dialog.show();
		}
	}

	/*
	///////////////////////////////////////////////////////////////
	/// 측정결과 리스트 추가
	*/
	@SuppressWarnings("deprecation")
	private void addListItems(final int increase){
		// The lock is set at once so that repeated onScroll calls during the 500 ms delay do not
		// queue more pages.
		mLockList = true;
		
		Runnable run = new Runnable() {
			@Override
			public void run() {
				
				ArrayList<RecordItem> data = new ArrayList<RecordItem>();
				
				// mOffset is increased inside the string, before the query runs, so the first
				// append reads offset 15 and the next reads 30.
				String query = "SELECT * FROM MEASURE WHERE USER_ID = "+DatabaseUtils.sqlEscapeString(mApp.getUser_2())+"ORDER BY DATE DESC LIMIT 15 OFFSET " + (mOffset += increase);
				mCursor = mDB.rawSelect(query);
				mCursor.moveToFirst();
				
				while (!mCursor.isAfterLast()) {
					String id = mCursor.getString(0);
					// Columns are read by position from SELECT *, so a change to the table's
					// column order would shift id, date and fat percentage.
					String date = mCursor.getString(10);
					String fatPer = mCursor.getString(6);
					data.add(new RecordItem(id,date,fatPer));
					
					mCursor.moveToNext();
				}
				
				mAdapter.addAll(data);
				
				// list lock
				mListView.removeFooterView(mFooter);
				// An empty page keeps the list locked and ends paging; any rows unlock it for the
				// next scroll.
				mLockList = mCursor.getCount() == 0;
				
				mCursor.close();
			}
		};
		// The Handler is built on the thread that calls this method (the UI thread from onScroll),
		// so the query runs there after 500 ms.
		new Handler().postDelayed(run, 500);
	}
	
	/*
	///////////////////////////////////////////////////////////////
	/// 측정결과 리스트 조회 Task
	*/
	public class RecordListTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * A modal progress dialog that cannot be cancelled, shown for the whole load.
		 */
		private Dialog dialog = new Dialog(ResultRecordActivity.this, R.style.Progress);

		private ArrayList<RecordItem> records = new ArrayList<RecordItem>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog.setContentView(R.layout.progress);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// This always reads offset 0. Callers that reload must reset mOffset themselves, as
			// RecordDeleteTask does.
			String query = "SELECT * FROM MEASURE WHERE USER_ID = "+DatabaseUtils.sqlEscapeString(params[0])+"ORDER BY DATE DESC LIMIT 15 OFFSET 0";
			mCursor = mDB.rawSelect(query);
			
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				String id = mCursor.getString(0);
				String date = mCursor.getString(10);
				String fatPer = mCursor.getString(6);
				records.add(new RecordItem(id,date,fatPer));
				
				mCursor.moveToNext();
			}
			
			// False means no rows, so onPostExecute hides the edit controls and shows the empty
			// view.
			if(mCursor.getCount() == 0){
				mCursor.close();
				return false;
			}
			
			mCursor.close();
			
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			dialog.dismiss();

			if (result) {
				// adapter에 측정결과 데이터 적용
				mAdapter = new RecordAdapter(ResultRecordActivity.this, records);
				// Each load creates a fresh adapter, which replaces any earlier one.
				mListView.setAdapter(mAdapter);

			} else {

				// 결과부재시 버튼 숨김, 리스트뷰 텍스트 표시
				rightButton.setVisibility(View.GONE);
				findViewById(R.id.user_btn_delete).setVisibility(View.GONE);
				mListView.setEmptyView(findViewById(R.id.emptyView));
			}
		}
	}
	
	/*
	///////////////////////////////////////////////////////////////
	/// 측정결과 삭제 Task
	*/
	public class RecordDeleteTask extends AsyncTask<Void, Void, Boolean> {

		private Dialog dialog = new Dialog(ResultRecordActivity.this, R.style.Progress);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog.setContentView(R.layout.progress);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// DB 커밋 테이블 설정
			mDB.setTable(Constants.MEASURE);
			
			// Each map value is used as a DATE to delete for the current user. Clearing the map
			// afterwards keeps old selections from applying to the reloaded list.
			for (String item : mMap.values()) {
				mDB.delete("USER_ID = ? AND DATE = ?", new String[] { mApp.getUser_2(), item });
			}
			mMap.clear();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			dialog.dismiss();

			if (result) {
				// 버튼 작동상태 OFF
				findViewById(R.id.user_btn_delete).setOnClickListener(null);
				findViewById(R.id.user_btn_delete).setBackground(getResources().getDrawable(R.drawable.btn_selector_invalid));
				
				// Empties the list and resets the paging state so that the reload starts again
				// from the first page.
				mAdapter.clear();
				mOffset = 0;
				mLockList = false;
				new RecordListTask().execute(mApp.getUser_2());
			} else {
				mListView.setEmptyView(findViewById(R.id.emptyView));
			}
		}
	}
	
	/*
	///////////////////////////////////////////////////////////////
	/// 상세화면 이동
	*/
	private void goToOverview(String id, String date){
        // The detail screen receives the record's id, its date and detail=true. This screen
        // finishes, so it does not stay on the back stack.
        Intent intent = new Intent(ResultRecordActivity.this, ResultOverviewActivity.class);
        intent.putExtra("userid", id);
        intent.putExtra("date", date);
        intent.putExtra("detail", true);
        startActivity(intent);

        ResultRecordActivity.this.finish();
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_result_record;
	}
}

/*
 * Shows the current user's rows from the MEASURE table as a list with the newest date first,
 * loading 15 at a time, and lets the user select and delete rows. onCreate opens the database and
 * starts RecordListTask, which reads the first page in the background and installs a new adapter.
 * Scrolling to the last row calls addListItems, which appends the next page after a 500 ms delay.
 * The shared Constants.EDIT_CHK flag switches row taps between opening a detail screen and
 * toggling checkboxes. RecordDeleteTask deletes the dates held as values in the Singleton map,
 * then reloads from the first page.
 */
package com.valrator.onesmartdiet.activity.analysis;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * Guide Activity의 Result List를 보여주는 화면
 * result list는 15개씩 나눠서 보여주고,
 * 리스트 스크롤에 따라 추가적으로 15개씩 동적으로 로딩하도록 구성하였음.
 */
public class GuideRecordActivity extends BaseActivity {

    /**
     * Shared by RecordListTask's background query and the paging Runnable; each opens a new cursor
     * here and closes it after reading.
     */
    private Cursor mCursor;
    private DatabaseAccess mDB;
    private RecordAdapter mAdapter;

    private View mFooter;
    private ListView mListView;
    /**
     * True while a page load is pending or after a page came back empty; onScroll starts a load
     * only while this is false.
     */
    private boolean mLockList;
    /**
     * Global map from Singleton; its size decides whether the delete button is enabled, and each
     * of its values is deleted as a DATE.
     */
    private Map<String, String> mMap;

    private int mIncrease = 15;         // 추가로딩할 기준수. 15는 리스트에서 1페이지.
    /**
     * Increased by mIncrease before each scroll query, so the first scroll load uses offset 15 and
     * the second uses 30, after RecordListTask read offset 0; reset to 0 after a delete.
     */
    private int mOffset = 0;            // 쿼리문에서 필요한 offset.

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_record);
        addActivity(this);
        mMap = Singleton.getMap(); // 전역 해쉬맵 가져오기.
        mDB = Singleton.getDB(this);
        mDB.open();
        // The table is set again in RecordDeleteTask because mDB comes from Singleton and is
        // shared.
        mDB.setTable(Constants.MEASURE); // measure TB 지정

        // EDIT_CHK is static, so clearing it here starts this screen outside edit mode whatever
        // value it held before.
        Constants.EDIT_CHK = false;
        onInitLayout();

        // 값 가져오기.
        RecordListTask task= new RecordListTask();
        // The user id becomes params[0] of the first-page query.
        task.execute(mApp.getUser_2());


    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_result_record;
    }

    @Override
    protected void onInitLayout() {
        super.onInitLayout();

        rightButton.setText(getResources().getString(R.string.user_btn_edit));
        rightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_btn_selector_edit));
        rightButton.setOnClickListener(OCL);

        // With no listener, tapping the results navigation item does nothing on this screen.
        navResults.setOnClickListener(null);


        mListView    = (ListView) findViewById(R.id.lv_content);
        mListView.setOnItemClickListener(OICL);
        mListView.setOnScrollListener(OSL);    // 스크롤 조정을 위한 리스너

        // Inflated once and reused: it is added when a scroll load starts and removed after the
        // page is appended.
        mFooter = getLayoutInflater().inflate(R.layout.footer, null);

    }

    @Override
    public void onBackPressed() {
        // Back returns to a new GuideActivity instead of the previous entry on the back stack.
        Intent intent = new Intent(this,GuideActivity.class);
        startActivity(intent);
        finish();
    }

    AdapterView.OnItemClickListener OICL = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // In edit mode a tap flips the row's checkbox, and the delete button is re-enabled or
            // disabled from the current size of mMap.
            if(Constants.EDIT_CHK) {

                CheckBox chk;

                chk=(CheckBox)v.findViewById(R.id.ch_select);

                chk.setChecked(!chk.isChecked());

                if(mMap.size() != 0) {
                    findViewById(R.id.user_btn_delete).setOnClickListener(OCL); //binding
                    findViewById(R.id.user_btn_delete).setBackground(getResources().getDrawable(R.drawable.btn_selector));
                }else {
                    findViewById(R.id.user_btn_delete).setOnClickListener(null); //binding
                    findViewById(R.id.user_btn_delete).setBackground(getResources().getDrawable(R.drawable.btn_selector_invalid));
                }

            }else {
                // Outside edit mode the tapped record's id and date are passed to GuideActivity
                // with detail=true, and this screen finishes.
                String userID = mAdapter.getItem(position).getId();
                String date = mAdapter.getItem(position).getDate();

                Intent intent = new Intent(GuideRecordActivity.this,GuideActivity.class);
                intent.putExtra("userid" , userID);
                intent.putExtra("date" , date);
                intent.putExtra("detail" , true);
                startActivity(intent);
                finish();
            }
        }
    };


    AbsListView.OnScrollListener OSL = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // This is true when the last row is visible. For example, with 15 rows and 8 visible,
            // a first visible index of 7 gives 7 >= 15 - 8. A count of 0 skips the empty list
            // before any adapter is set.
            if (firstVisibleItem >= totalItemCount - visibleItemCount && 0 != totalItemCount && !mLockList) {

                // 리스트 맨 아래의 footer로 구성
                mListView.addFooterView(mFooter, null, false);

                // 업데이트
                addListItems(mIncrease);
            }
        }
    };

    /**
     * 다음 15개씩 보여주기
     * @param count offset 증가량
     */
    private void addListItems(int count) {

        // Locking before the delay keeps repeated onScroll calls during the 500 ms wait from
        // queuing more loads.
        mLockList = true;

        Runnable run= new Runnable() {

            @Override
            public void run() {

                ArrayList<RecordItem> list  =  new ArrayList<RecordItem>();

                // Quotes in the user id are doubled for the SQL literal. mOffset is increased
                // before it is used, so the offset is already advanced by one page. LIMIT 15 is
                // fixed and matches the default mIncrease.
                mCursor = mDB.rawSelect("SELECT * FROM MEASURE WHERE USER_ID = '"
                        + String.valueOf(mApp.getUser_2()).replace("'", "''")
                        + "'ORDER BY DATE DESC LIMIT 15 OFFSET "+ (mOffset += count));

                mCursor.moveToFirst();

                while (!mCursor.isAfterLast()) {

                    String userId = mCursor.getString(0);
                    // Columns are read by position from SELECT *. Indexes 0, 10 and 6 become id,
                    // date and fatPer, so this depends on the MEASURE column order.
                    String date = mCursor.getString(10);
                    String fatPer = mCursor.getString(6);


                    list.add(new RecordItem(userId, date, fatPer));
                    mCursor.moveToNext();
                }

                mAdapter.addAll(list);
                mAdapter.notifyDataSetChanged();
                mListView.removeFooterView(mFooter);
                // An empty page keeps the lock on, so paging stops until a delete resets it. A
                // short but non-empty page unlocks, and the next scroll runs one more query that
                // comes back empty.
                mLockList = mCursor.getCount() == 0;
                mCursor.close();
            }
        };
        // The Handler posts to the thread that calls addListItems, here the UI thread from
        // onScroll, so the query and the adapter updates in run both happen there.
        Handler delay = new Handler();
        delay.postDelayed(run, 500);
    }

    private void deleteRecord() {
        // The confirmation popup appears only when at least one entry is in mMap.
        if(true != mMap.isEmpty()) {
            DeletePopup dp = new DeletePopup(this);
            dp.setTitle(R.string.measure_delete_title);
            dp.setContent(R.string.measure_delete_text);
            dp.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    int action = ((DeletePopup) dialog).getAction();
                    // Deletion starts only when the popup reports action 2; any other dismissal
                    // keeps the records.
                    if (action == 2) {
                        new RecordDeleteTask().execute();
                    }
                }
            });

            dp.show();
        }
    }

    /**
     * 측정리스트 삭제작업을 위한 클래스
     * 삭제 후 client단에서 현재 리스트 업데이트
     */
    public class RecordDeleteTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * A non-cancelable progress dialog blocks input from onPreExecute until onPostExecute
         * dismisses it.
         */
        private Dialog dialog = new Dialog(GuideRecordActivity.this, R.style.Progress);

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            dialog.setContentView(R.layout.progress);
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            mDB.setTable(Constants.MEASURE);
            Iterator<String> it = mMap.values().iterator();
            while (it.hasNext()) {
                // Each map value is used as the DATE of one of the current user's rows, and the
                // map keys are ignored. A date with no matching row deletes nothing.
                mDB.delete("USER_ID = ? AND DATE = ?", new String[] { mApp.getUser_2(), it.next() });
            }

            // Clearing the selection keeps later delete attempts from reusing dates that were
            // already removed.
            mMap.clear();

            // Every path through this method returns true.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            super.onPostExecute(result);
            dialog.dismiss();

            if (result) {
                findViewById(R.id.user_btn_delete).setOnClickListener(null); //binding
                findViewById(R.id.user_btn_delete).setBackground(getResources().getDrawable(R.drawable.btn_selector_invalid));
                // The list is rebuilt from scratch: rows cleared, paging reset to offset 0 and
                // unlocked, then the first page is queried again.
                mAdapter.clear();
                mOffset = 0;
                mLockList = false;

                RecordListTask task= new RecordListTask();
                task.execute(mApp.getUser_2());

            }else{
                mListView.setEmptyView(findViewById(R.id.emptyView));
            }
        }
    }

    /**
     * 측정 리스트 보여주기.
     */
    public class RecordListTask extends AsyncTask<String, Void, Boolean> {
        private Dialog dialog = new Dialog(GuideRecordActivity.this, R.style.Progress);

        /**
         * Filled on the background thread and handed to a new adapter only in onPostExecute.
         */
        private ArrayList<RecordItem>records = new ArrayList<RecordItem>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setContentView(R.layout.progress);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // 값 가져오기 0~15
            mCursor = mDB.rawSelect("SELECT * FROM MEASURE WHERE USER_ID = '"

                    + String.valueOf(params[0]).replace("'", "''") + "'ORDER BY DATE DESC LIMIT 15 OFFSET 0"

            );

            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {

                String userId = mCursor.getString(0);
                String date = mCursor.getString(10);
                String fatPer = mCursor.getString(6);


                records.add(new RecordItem(userId, date, fatPer));
                mCursor.moveToNext();
            }

            // A false result means no rows: the edit and delete buttons are hidden and the empty
            // view is shown.
            if(0 != mCursor.getCount()) {

                mCursor.close();
                return true;
            }

            mCursor.close();
            return false;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if(result) {

                // Each successful load replaces the adapter, so scroll pages appended to the
                // previous adapter are dropped.
                mAdapter = new RecordAdapter( GuideRecordActivity.this, records);
                mListView.setAdapter(mAdapter);

            }else{
                rightButton.setVisibility(View.GONE);
                findViewById(R.id.user_btn_delete).setVisibility(View.GONE);
                mListView.setEmptyView(findViewById(R.id.emptyView));

            }
        }

    }

    View.OnClickListener OCL = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_right:

                    // The title button flips edit mode and the delete button's visibility
                    // together.
                    if(!Constants.EDIT_CHK) {
                        Constants.EDIT_CHK = true;
                        findViewById(R.id.user_btn_delete).setVisibility(View.VISIBLE);

                    } else {
                        Constants.EDIT_CHK = false;
                        findViewById(R.id.user_btn_delete).setVisibility(View.GONE);
                    }

                    // mAdapter is still null if the first load found no rows or has not finished
                    // yet.
                    if(mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;

                case R.id.user_btn_delete:
                    deleteRecord();

                    break;

            }
        }
    };

}

/*
 * Shows the current user's stored measurement records, newest first, fifteen at a time, and lets
 * the user delete chosen ones. RecordListTask loads the first page from the MEASURE table into a
 * new RecordAdapter. After that, the scroll listener pages in more rows through addListItems,
 * using mOffset and mLockList to step through results and to stop once a page comes back empty.
 * The title's right button toggles the shared Constants.EDIT_CHK flag, which decides whether a
 * list tap checks an item or opens that record in AnalysisActivity. Deletion removes every date
 * held in the shared singleton map, then resets paging and reloads from the start.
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
import java.util.Map;

public class AnalysisRecordActivity extends BaseActivity {
    /**
     * Opened in setLayout and kept open for the activity's life; both tasks and the paging
     * runnable query through it.
     */
    private DatabaseAccess mDB;
    /**
     * Holds whichever query ran last; each query closes it after reading its rows.
     */
    private Cursor mCursor;
    private RecordAdapter mAdapter;
    private ListView mListView;
    /**
     * Shared singleton map; this class reads only its size and values, treats each value as a
     * record date to delete, and clears it after deleting.
     */
    private Map<String, String> mMap;
    private View mFooter;
    /**
     * True while a page load is pending, and left true once a page returns no rows, so scrolling
     * stops starting new loads.
     */
    private boolean mLockList;
    /**
     * Passed to addListItems as the offset step; the SQL LIMIT is written separately as 15, so
     * pages line up only while the two values are equal.
     */
    private int mIncrease = 15;
    /**
     * Row offset of the most recently fetched page; addListItems advances it before querying, so
     * the first scroll load reads offset 15 and the next reads 30.
     */
    private int mOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_record);
        this.setLayout();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_result_record;
    }

    private void setLayout(){
        // The database is opened and its table set before the first load task starts, since that
        // task queries mDB straight away on a background thread.
        addActivity(this);

        mMap = Singleton.getMap();
        mDB = Singleton.getDB(this);
        mDB.open();
        mDB.setTable(Constants.MEASURE);

        // Each entry into this screen starts outside edit mode, whatever the shared flag held
        // before.
        Constants.EDIT_CHK = false;

        onInitLayout();
        new RecordListTask().execute(mApp.getUser_2());
    }

    @Override
    protected void onInitLayout() {
        super.onInitLayout();

        rightButton.setText(getResources().getString(R.string.user_btn_edit));
        rightButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.user_btn_selector_edit));
        rightButton.setOnClickListener(OCL);

        this.navResults.setOnClickListener(null);

        mListView = (ListView) findViewById(R.id.lv_content);
        mListView.setOnItemClickListener(OICL);
        mListView.setOnScrollListener(OSL);
        // Inflated once and reused as the loading footer; addListItems removes it again after each
        // page is appended.
        mFooter = getLayoutInflater().inflate(R.layout.footer, null);
    }

    @Override
    public void onBackPressed() {
        // Back always goes to AnalysisActivity explicitly and closes this screen, rather than
        // relying on the back stack.
        startActivity(new Intent(this, AnalysisActivity.class));
        finish();
    }

    // Escapes single quotes so a value can be embedded in a quoted SQL literal
    private static String escapeSql(String value) {
        // String.valueOf turns a null id into the text "null"; each quote is doubled, so it's
        // becomes it''s.
        return String.valueOf(value).replace("'", "''");
    }

	/* ------- ------- Listener method ------- ------- */

    AdapterView.OnItemClickListener OICL = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // In edit mode a tap toggles the row's checkbox, and the delete button is enabled or
            // greyed out according to whether mMap holds any entries after the toggle.
            if (Constants.EDIT_CHK) {
                CheckBox cb = (CheckBox) v.findViewById(R.id.ch_select);
                cb.setChecked(!cb.isChecked());
                if(mMap.size() != 0) {
                    findViewById(R.id.user_btn_delete).setOnClickListener(OCL);
                    findViewById(R.id.user_btn_delete).setBackground(getResources().getDrawable(
                            R.drawable.btn_selector));
                }else {
                    findViewById(R.id.user_btn_delete).setOnClickListener(null);
                    findViewById(R.id.user_btn_delete).setBackground(getResources().getDrawable(
                            R.drawable.btn_selector_invalid));
                }
            } else {
                // Outside edit mode the tapped row's id and date open its detail view in
                // AnalysisActivity, and this screen finishes.
                String userID = mAdapter.getItem(position).getId();
                String date = mAdapter.getItem(position).getDate();
                startActivity(new Intent(AnalysisRecordActivity.this, AnalysisActivity.class)
                        .putExtra("userid", userID).putExtra("date", date).putExtra("detail", true));
                finish();
            }
        }
    };

    AbsListView.OnScrollListener OSL = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // Example: with 10 rows loaded and rows 3 to 9 visible, lastInScreen is 3 + 7 = 10,
            // equal to totalItemCount, so a load starts.
            int lastInScreen = firstVisibleItem + visibleItemCount;
            // A totalItemCount of zero means the adapter has no rows yet, so paging never starts
            // before the first page arrives; mLockList blocks repeat triggers while the delayed
            // load is pending.
            if ((lastInScreen >= totalItemCount) && totalItemCount != 0 && !(mLockList)) {
                mListView.addFooterView(mFooter, null, false);
                addListItems(mIncrease);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    };

    View.OnClickListener OCL = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_right :
                    // Flips edit mode and shows or hides the delete button; notifying the adapter
                    // binds its rows again under the new mode.
                    if (!Constants.EDIT_CHK){
                        Constants.EDIT_CHK = true;
                        findViewById(R.id.user_btn_delete).setVisibility(View.VISIBLE);
                    }else{
                        Constants.EDIT_CHK = false;
                        findViewById(R.id.user_btn_delete).setVisibility(View.GONE);
                    }

                    if (mAdapter != null )
                        mAdapter.notifyDataSetChanged();
                    break;

                case R.id.user_btn_delete :
                    deleteRecord();
                    break;
            }

        }
    };

    private void deleteRecord() {
        // Nothing happens when no record is selected; otherwise a confirmation popup decides what
        // to do when it is dismissed.
        if(true != mMap.isEmpty()){
            DeletePopup dp = new DeletePopup(this);
            dp.setTitle(R.string.measure_delete_title);
            dp.setContent(R.string.measure_delete_text);
            dp.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    int result = ((DeletePopup)dialogInterface).getAction();
                    switch (result) {
                        // Only action 2 starts the delete task; any other way of closing the popup
                        // leaves the records as they are.
                        case 2:
                            //DELETE
                            RecordDeleteTask delete = new RecordDeleteTask();
                            delete.execute();
                            break;
                    }
                }
            });
            dp.show();
        }
    }

    private void addListItems(int count){
        // Locking before posting stops further scroll callbacks from queuing more loads during the
        // 500 ms delay.
        mLockList = true;

        Runnable addTask = new Runnable() {
            @Override
            public void run() {
                ArrayList<RecordItem> records = new ArrayList<>();
                // The compound assignment advances mOffset before the query string is built, so
                // this page starts count rows after the previous one.
                mCursor = mDB.rawSelect("SELECT * FROM MEASURE WHERE USER_ID = '"+ escapeSql(mApp.getUser_2()) +
                        "'ORDER BY DATE DESC LIMIT 15 OFFSET "+ (mOffset += count));

                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    // Column 0 is read as the user id, column 10 as the date and column 6 as the
                    // info text, the same columns RecordListTask reads.
                    String userID = mCursor.getString(0);
                    String date = mCursor.getString(10);
                    String info = mCursor.getString(6);

                    records.add(new RecordItem(userID, date, info));

                    mCursor.moveToNext();
                }

                mAdapter.addAll(records);
                mAdapter.notifyDataSetChanged();
                mListView.removeFooterView(mFooter);

                // A page with rows releases the lock so the next scroll can load more; an empty
                // page keeps it locked, which ends paging.
                mLockList = mCursor.getCount() == 0;
                mCursor.close();
            }
        };

        // The Handler is created on the thread running onScroll, so the runnable and its adapter
        // updates run there after half a second.
        new Handler().postDelayed(addTask, 500);
    }

    /* ------- ------- ASync task class for background process ------- ------- */

    public class RecordDeleteTask extends AsyncTask<Void, Void, Boolean> {
        private Dialog dialog = new Dialog(AnalysisRecordActivity.this,R.style.Progress);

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
            // Deletes each selected date for the current user, then empties the shared map so the
            // next selection starts fresh.
            for(String date : mMap.values()){
                mDB.delete("USER_ID = ? AND DATE = ?", new String[] { mApp.getUser_2(), date });
            }
            mMap.clear();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (result) {
                // After deleting, the delete button is disabled, the list is emptied and paging
                // state is reset before the first page is loaded again.
                findViewById(R.id.user_btn_delete).setOnClickListener(null);
                findViewById(R.id.user_btn_delete).setBackground(getResources().getDrawable(
                        R.drawable.btn_selector_invalid));
                mAdapter.clear();
                mOffset = 0;
                mLockList = false;
                new RecordListTask().execute(mApp.getUser_2());
            } else {
                mListView.setEmptyView(findViewById(R.id.emptyView));
            }
        }
    }

    public class RecordListTask extends AsyncTask<String, Void, Boolean> {
        private Dialog dialog = new Dialog(AnalysisRecordActivity.this,R.style.Progress);
        private ArrayList<RecordItem> records = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog.setContentView(R.layout.progress);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // Always reads the first page at offset 0; later pages come from addListItems.
            mCursor = mDB.rawSelect("SELECT * FROM MEASURE WHERE USER_ID = '"+ escapeSql(params[0]) +
                    "'ORDER BY DATE DESC LIMIT 15 OFFSET " + 0);

            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                String userID = mCursor.getString(0);
                String date = mCursor.getString(10);
                String info = mCursor.getString(6);

                records.add(new RecordItem(userID, date, info));

                mCursor.moveToNext();
            }

            // The row count decides the result: false means the user has no records at all.
            if (mCursor.getCount() != 0) {
                mCursor.close();
                return true;
            }else {
                mCursor.close();
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (result) {
                // A fresh adapter is built only when rows exist, so mAdapter stays null for a user
                // without records.
                mAdapter = new RecordAdapter(AnalysisRecordActivity.this, records);
                mListView.setAdapter(mAdapter);
            } else {
                // With no records, the edit and delete controls are hidden and the empty view is
                // shown instead.
                rightButton.setVisibility(View.GONE);
                findViewById(R.id.user_btn_delete).setVisibility(View.GONE);
                mListView.setEmptyView(findViewById(R.id.emptyView));
            }
        }
    }
}

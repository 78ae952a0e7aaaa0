/*
 * Lists the stored users so one can be picked as the current user or several deleted. onCreate
 * opens the shared database, forces select mode through the global Constants.EDIT_CHK flag and
 * starts UserListTask, which reads every USER row off the UI thread and hands the rows to a
 * UserListAdapter. The title button switches between select mode and edit mode. In select mode a
 * tap records mUserId and arms the select button; in edit mode a tap flips the row's checkbox and
 * the delete button follows whether the shared Singleton map is empty. A confirmed delete runs
 * UserDeleteTask, which removes the users whose ids are the map's values and then reloads the list
 * with a new UserListTask.
 */
package com.valrator.onesmartdiet.activity.users;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.main.BaseActivity;
import com.valrator.onesmartdiet.adpater.UserListAdapter;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.dialog.DeletePopup;
import com.valrator.onesmartdiet.dialog.SelectPopup;
import com.valrator.onesmartdiet.list_item.UserItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class UserListActivity extends BaseActivity {
    private ListView mListView;
    private Cursor mCursor;
    /**
     * Shared map from Singleton; its values are the user ids UserDeleteTask removes, and its
     * emptiness decides whether the delete button is armed.
     */
    private Map<String, String> mMap;
    private DatabaseAccess mDB;
    /**
     * Stays null until UserListTask finds at least one user.
     */
    private ArrayAdapter<UserItem> mAdapter;
    /**
     * Id of the row last tapped in select mode; leaving edit mode resets it to null and disarms
     * the select button.
     */
    private String mUserId;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_user_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMap = Singleton.getMap();
        mDB = Singleton.getDB(UserListActivity.this);
        // The database must be open before UserListTask queries it from the background thread.
        mDB.open();
        // The flag is static, so without this reset a screen left in edit mode would reopen in
        // edit mode.
        Constants.EDIT_CHK = false;
        onInitLayout();
        // Runs after onInitLayout because onPostExecute sets either the adapter or the empty view
        // on mListView.
        new UserListTask().execute();
    }

    @Override
    protected void onInitLayout() {
        super.onInitLayout();
        // The title's right button is the mode toggle, handled by OCL under R.id.title_right.
        rightButton.setText(getResources().getString(R.string.user_btn_edit));
        rightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_btn_selector_edit));
        rightButton.setOnClickListener(OCL);
        navUser.setOnClickListener(null);
        mListView = (ListView) findViewById(R.id.lv_content);
        mListView.setOnItemClickListener(OICL);
    }

    AdapterView.OnItemClickListener OICL = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Edit mode: the tap only flips the row's checkbox. The delete button is then armed or
            // disarmed from the map's size, read after the flip.
            if (Constants.EDIT_CHK) {
                CheckBox cb = (CheckBox) view.findViewById(R.id.ch_select);
                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }
                if (mMap.size() == 0) {
                    findViewById(R.id.user_btn_delete).setOnClickListener(null);
                    findViewById(R.id.user_btn_delete).setBackground(getResources().getDrawable(R.drawable.btn_selector_invalid));
                } else {
                    findViewById(R.id.user_btn_delete).setOnClickListener(OCL);
                    findViewById(R.id.user_btn_delete).setBackground(getResources().getDrawable(R.drawable.btn_selector));
                }
            } else {
                // Select mode: remember the tapped user and highlight the row; a null id leaves
                // the select button without a listener and drawn as invalid.
                mUserId = ((UserListAdapter) parent.getAdapter()).getItem(position).getId();
                mListView.setSelector(R.drawable.list_selector_selected);
                if (mUserId != null) {
                    findViewById(R.id.user_btn_select).setOnClickListener(OCL);
                    findViewById(R.id.user_btn_select).setBackground(getResources().getDrawable(R.drawable.btn_selector));
                } else {
                    findViewById(R.id.user_btn_select).setOnClickListener(null);
                    findViewById(R.id.user_btn_select).setBackground(getResources().getDrawable(R.drawable.btn_selector_invalid));
                }
            }
        }
    };

    View.OnClickListener OCL = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Entering edit mode swaps the select button for the delete button. Leaving it
                // swaps them back, unchecks every item and drops the selected user, so the select
                // button needs a fresh tap.
                case R.id.title_right:
                    if (Constants.EDIT_CHK == false) {
                        Constants.EDIT_CHK = true;
                        findViewById(R.id.user_btn_select).setVisibility(View.INVISIBLE);
                        findViewById(R.id.user_btn_delete).setVisibility(View.VISIBLE);
                        mListView.setSelector(R.drawable.list_selector);
                    } else {
                        Constants.EDIT_CHK = false;
                        findViewById(R.id.user_btn_select).setVisibility(View.VISIBLE);
                        findViewById(R.id.user_btn_delete).setVisibility(View.INVISIBLE);
                        mListView.setSelector(R.drawable.list_selector);
                        // Clearing isChk on each item makes the checkboxes redraw unchecked at the
                        // notifyDataSetChanged call below.
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            if (mAdapter.getItem(i).isChk()) {
                                mAdapter.getItem(i).setChk(false);
                            }
                        }
                        mUserId = null;
                        findViewById(R.id.user_btn_select).setOnClickListener(null);
                        findViewById(R.id.user_btn_select).setBackground(getResources().getDrawable(R.drawable.btn_selector_invalid));
                    }
                    // mAdapter is null when no user was loaded, since UserListTask then never
                    // creates it.
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                    break;
                case R.id.user_btn_select:
                    selectUser();
                    break;
                case R.id.user_btn_delete:
                    deleteUser();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back always returns to UserInfoActivity and closes this screen, using the
        // activity_translate_from_top exit animation.
        Intent intent = new Intent(this, UserInfoActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(0, R.anim.activity_translate_from_top);
    }

    private void selectUser() {
        if (Constants.NULL != mUserId) {
            SelectPopup popup = new SelectPopup(UserListActivity.this);
            popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only action 3 from SelectPopup makes the picked user current on the app and
                    // returns to UserInfoActivity; any other action just closes the popup.
                    switch (((SelectPopup) dialog).getAction()) {
                        case 3:
                            // set USER_ID to Application
                            mApp.setUser(mUserId);

                            // start UserInfoActivity
                            Intent intent = new Intent(UserListActivity.this, UserInfoActivity.class);
                            startActivity(intent);
                            finish();

                            break;
                    }
                }
            });
            popup.show();
        }
    }

    private void deleteUser() {
        // The popup opens only when the map holds ids; action 2 on dismiss confirms, and any other
        // action leaves the users untouched.
        if (true != mMap.isEmpty()) {
            DeletePopup popup = new DeletePopup(UserListActivity.this);
            popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    switch (((DeletePopup) dialog).getAction()) {
                        case 2:
                            new UserDeleteTask().execute();
                            break;
                    }
                }
            });
            popup.show();
        }
    }

    /**
     * Loads all users behind a non-cancelable progress dialog. doInBackground fills users off the
     * UI thread, and onPostExecute, back on it, either binds them or shows the empty state.
     */
    public class UserListTask extends AsyncTask<Void, Void, Boolean> {
        private ArrayList<UserItem> users = new ArrayList<UserItem>();
        /**
         * Each task gets its own dialog; since an AsyncTask runs only once, every reload creates a
         * new task and a new dialog.
         */
        private Dialog dialog = new Dialog(UserListActivity.this, R.style.Progress);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setContentView(R.layout.progress);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String userId, userName, birthday, userPhoto, gender;

            // user information
            mDB.setTable(Constants.USER);
            mCursor = mDB.selectAll();
            // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped.
            mCursor.moveToFirst();

            while (!mCursor.isAfterLast()) {
                // Columns are read by fixed position (0, 1, 2, 4, 10), so a change to the USER
                // table's column order changes which value lands in each UserItem field.
                userId = mCursor.getString(0);
                userName = mCursor.getString(1);
                gender = mCursor.getString(2);
                birthday = mCursor.getString(4);
                userPhoto = mCursor.getString(10);

                users.add(new UserItem(userId, userName, gender, birthday, userPhoto));
                mCursor.moveToNext();
            }
            // The result is true only when at least one row was read; false selects the
            // empty-state branch in onPostExecute.
            if (mCursor.getCount() != 0) {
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
                mAdapter = new UserListAdapter(UserListActivity.this, users);
                mListView.setAdapter(mAdapter);
            } else {
                // With no users the edit toggle and both action buttons are hidden, and the list
                // shows R.id.emptyView.
                rightButton.setVisibility(View.GONE);
                findViewById(R.id.user_btn_select).setVisibility(View.INVISIBLE);
                findViewById(R.id.user_btn_delete).setVisibility(View.INVISIBLE);
                mListView.setEmptyView(findViewById(R.id.emptyView));
            }
        }
    }

    /**
     * Deletes every id held in the shared map behind a progress dialog, then reloads the list.
     */
    public class UserDeleteTask extends AsyncTask<Void, Void, Boolean> {
        private Dialog dialog = new Dialog(UserListActivity.this, R.style.Progress);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setContentView(R.layout.progress);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String userId;

            // Keys only drive the iteration; the value stored under each key is the user id that
            // gets deleted.
            Iterator iterator = mMap.keySet().iterator();
            mDB.setTable(Constants.USER);
            while (iterator.hasNext()) {
                userId = mMap.get(iterator.next());
                // Doubling single quotes keeps the id inside the SQL literal, so ab'c becomes
                // 'ab''c'.
                mDB.delete("USER_ID = '" + userId.replace("'", "''") + "'");
                // Deleting the current user clears both the user and the stepper on the app;
                // deleting the user set as stepper clears only the stepper.
                if (userId.equals(mApp.getUser_2())) {
                    mApp.setUser(null);
                    mApp.setStepper(null);
                }
                if (userId.equals(mApp.getStepper())) mApp.setStepper(null);
            }

            // Emptying the map keeps the same ids from being deleted twice and matches the
            // disarmed delete button set in onPostExecute.
            mMap.clear();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (result) {
                // The delete button is disarmed, the adapter emptied and a fresh UserListTask
                // rebuilds the list. EDIT_CHK is not touched, so the screen stays in edit mode.
                findViewById(R.id.user_btn_delete).setOnClickListener(null);
                findViewById(R.id.user_btn_delete).setBackground(getResources().getDrawable(R.drawable.btn_selector_invalid));
                mAdapter.clear();
                new UserListTask().execute();
            } else {
                mListView.setEmptyView(findViewById(R.id.emptyView));
            }
        }
    }
}

/*
 * Home screen with a measure button and a backup button in the title bar. onCreate opens the
 * shared database and binds the layout. When a band id is stored, it also runs StepSyncTask, which
 * shows a modal progress dialog, calls StepSync.sync on a background thread and dismisses the
 * dialog when it returns. Clicks on the two buttons open their screens, and other clicks go to
 * BaseActivity's navigation.
 */
package com.valrator.onesmartdiet.activity.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.backup.SettingBackupActivity;
import com.valrator.onesmartdiet.activity.measure.MeasureReadyActivity;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.util.StepSync;

// Home: measure and backup
public class MainActivity extends BaseActivity {

    private DatabaseAccess mDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDB = Singleton.getDB(this);
        mDB.open();
        onInitLayout();
        // Without a stored band id no sync runs and no dialog appears.
        if (mApp.getOnesId() != null) {
            new StepSyncTask().execute();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onInitLayout() {
        super.onInitLayout();
        // Home is this screen, so tapping its nav item does nothing.
        navMain.setOnClickListener(null);
        titleText.setText(R.string.app_name);
        rightButton.setText(R.string.main_backup);
        // The title's right button reports to onClick below by its id.
        rightButton.setOnClickListener(this);
        findViewById(R.id.main_btn_measure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                startActivity(new Intent(this, SettingBackupActivity.class));
                break;
            case R.id.main_btn_measure:
                startActivity(new Intent(this, MeasureReadyActivity.class));
                break;
            default:
                // Navigation items fall through to BaseActivity, which switches section.
                super.onClick(v);
        }
    }

    // the paired band's steps into ACTIVITY
    public class StepSyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created with the task, so the task must be constructed on the UI thread, as it is in
         * onCreate.
         */
        private Dialog dialog = new Dialog(MainActivity.this, R.style.Progress);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setContentView(R.layout.progress);
            // Because it cannot be cancelled, the dialog blocks the screen until the sync ends.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread, and the dialog stays up until onPostExecute.
            StepSync.sync(MainActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the sync returns.
            dialog.dismiss();
        }
    }
}

/*
 * Shows the backup settings screen, where export and import each open their own activity and the
 * back button closes this one. One click listener serves all three buttons and picks the action by
 * view id. The listener is a field, so it is set at construction, before onCreate hands it to the
 * buttons.
 */
package com.valrator.onesmartdiet.activity.backup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.App;

public class SettingBackupActivity extends Activity {
    private App mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_backup);
        mApp = (App) getApplicationContext();

        // Runs after setContentView because the buttons it looks up only exist once the layout is
        // inflated; earlier, findViewById would return null.
        onInitLayout();
    }

    protected void onInitLayout() {

        findViewById(R.id.settings_export).setOnClickListener(OCL);
        findViewById(R.id.settings_import).setOnClickListener(OCL);
        findViewById(R.id.btn_back).setOnClickListener(OCL);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    View.OnClickListener OCL = new View.OnClickListener() {
        // Shared between the two launch cases and overwritten on every export or import click, so
        // it holds only the most recent intent.
        Intent intent;
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_back :
                    finish();
                    break;
                case R.id.settings_export:

                    intent= new Intent(SettingBackupActivity.this,SettingExportActivity.class);
                    startActivity(intent);

                    break;

                case R.id.settings_import:

                    intent= new Intent(SettingBackupActivity.this,SettingImportActivity.class);

                    startActivity(intent);

                    break;

            }
        }
    };

}

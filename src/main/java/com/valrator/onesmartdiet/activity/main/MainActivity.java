package com.valrator.onesmartdiet.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.backup.SettingBackupActivity;
import com.valrator.onesmartdiet.activity.measure.MeasureReadyActivity;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;

// Home: measure and backup
public class MainActivity extends BaseActivity {

    private DatabaseAccess mDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDB = Singleton.getDB(this);
        mDB.open();
        onInitLayout();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onInitLayout() {
        super.onInitLayout();
        navMain.setOnClickListener(null);
        titleText.setText(R.string.app_name);
        rightButton.setText(R.string.main_backup);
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
                super.onClick(v);
        }
    }
}

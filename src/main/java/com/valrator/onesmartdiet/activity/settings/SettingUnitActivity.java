/*
 * Lets the user pick a height unit (cm or ft) and a weight unit (kg or lb) and saves them on the
 * shared App object. On start it reads the stored units and checks the matching radio buttons. One
 * change listener keeps two index fields in step with the selection. Pressing confirm writes those
 * indexes back as unit strings and closes the screen.
 */
package com.valrator.onesmartdiet.activity.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.App;

public class SettingUnitActivity extends Activity implements View.OnClickListener {

    private App mApp;

    /**
     * Index 0 means cm or kg and 1 means ft or lb; the -1 start value is replaced in initLayout
     * before any use.
     */
    private int mHeightNum = -1;
    private int mWeightNum = -1;

    /**
     * Both radio groups share this listener; their button ids differ, so checkedId alone tells
     * which field to update.
     */
    RadioGroup.OnCheckedChangeListener OCCL = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_cm:
                    mHeightNum = 0;
                    break;
                case R.id.rb_ft:
                    mHeightNum = 1;
                    break;
                case R.id.rb_kg:
                    mWeightNum = 0;
                    break;
                case R.id.rb_lb:
                    mWeightNum = 1;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_unit);

        mApp = (App) getApplicationContext();

        initLayout();
    }

    private void initLayout() {
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.rg_hegiht)).setOnCheckedChangeListener(OCCL);
        ((RadioGroup) findViewById(R.id.rg_wegiht)).setOnCheckedChangeListener(OCCL);

        // Any stored value other than "cm", including null, selects ft, because the equals call is
        // made on the literal.
        mHeightNum = "cm".equals(mApp.getHeightUnit()) ? 0 : 1;
        mWeightNum = "kg".equals(mApp.getWeightUnit()) ? 0 : 1;

        setCheckItemH(mHeightNum);
        setCheckItemW(mWeightNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Only this button saves; leaving the screen any other way discards the choice.
                // Example: checking rb_lb sets mWeightNum to 1, which saves "lb".
                mApp.setHeightUnit(mHeightNum == 0 ? "cm" : "ft");
                mApp.setWeightUnit(mWeightNum == 0 ? "kg" : "lb");
                finish();
                break;
        }
    }

    /**
     * Any index other than 0 or 1 leaves every button unchecked.
     */
    private void setCheckItemH(int nItem) {
        switch (nItem) {
            case 0:
                ((RadioButton) findViewById(R.id.rb_cm)).setChecked(true);
                break;
            case 1:
                ((RadioButton) findViewById(R.id.rb_ft)).setChecked(true);
                break;
        }
    }

    private void setCheckItemW(int nItem) {
        switch (nItem) {
            case 0:
                ((RadioButton) findViewById(R.id.rb_kg)).setChecked(true);
                break;
            case 1:
                ((RadioButton) findViewById(R.id.rb_lb)).setChecked(true);
                break;
        }
    }
}

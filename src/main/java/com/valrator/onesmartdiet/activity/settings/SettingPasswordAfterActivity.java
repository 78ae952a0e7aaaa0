/*
 * Menu shown after a PIN has been set or verified, offering to change the PIN or turn the check
 * off. Change opens the keypad in change mode without awaiting a result, so this menu stays below
 * and is shown again once the new PIN is confirmed. Turn-off opens the keypad for a result and
 * closes this menu when RESULT_OK comes back.
 */
package com.valrator.onesmartdiet.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.valrator.onesmartdiet.R;

public class SettingPasswordAfterActivity extends Activity implements View.OnClickListener{

    /**
     * Request code matched in onActivityResult for the turn-off flow.
     */
    private final int REQUEST_PASS_OFF = 98;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password_after);

        onInitLayout();
    }

    private void onInitLayout() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btnPassOff).setOnClickListener(this);
        findViewById(R.id.btnPassChange).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPassChange:
                Intent it = new Intent(this, SettingPasswordActivity.class);
                it.putExtra("isPassChange", true);
                startActivity(it);
                break;
            case R.id.btnPassOff:
                it = new Intent(this, SettingPasswordActivity.class);
                it.putExtra("isPassOff", true);
                // Started for a result so that a correct PIN closes this menu as well.
                startActivityForResult(it, REQUEST_PASS_OFF);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PASS_OFF:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    // 뒤로 버튼을 눌렀을 때
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the screen. false is returned for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

}

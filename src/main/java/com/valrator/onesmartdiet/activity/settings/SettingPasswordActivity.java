/*
 * Four-digit PIN keypad screen whose behaviour is chosen by boolean intent extras: it registers a
 * new PIN, verifies the stored PIN before opening the next screen, or turns the PIN check off.
 * Each digit key fills the next of four slots and stores the key's tag on that slot. On the fourth
 * digit the tags are joined and compared with the App's stored or temporary password. Registration
 * takes two instances of this activity. With no mode flag set, the entry is stored as the
 * temporary password and a second instance is launched in confirm mode for a result. The confirm
 * instance saves the password and returns RESULT_OK, and onActivityResult here then continues.
 */
package com.valrator.onesmartdiet.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.main.IntroActivity;
import com.valrator.onesmartdiet.activity.users.UserInfoActivity;
import com.valrator.onesmartdiet.common.App;

public class SettingPasswordActivity extends Activity implements View.OnClickListener {

    /**
     * Request code that lets onActivityResult recognise the result from the confirm-mode instance.
     */
    private final int REQUEST_CONFIRM = 99;

    protected App mApp;

    /**
     * pass_index is the next slot to fill and stays within 0..3. password is built only when the
     * fourth digit arrives, and is emptied again after every attempt.
     */
    private EditText[] pass = new EditText[4];
    private String password = "";
    private int pass_index = 0;

    /**
     * Mode flags are read once from the intent. In onClick the first true flag in the order
     * isPassInput, isCheckPass, isPassOff, isCheckIntro wins, and with none set the entry starts a
     * new registration.
     */
    private boolean isPassInput = false;
    private boolean isCheckPass = false;
    private boolean isPassOff = false;
    /**
     * Used only in onActivityResult.
     */
    private boolean isPassChange = false; // 비밀번호 변경
    private boolean isCheckIntro = false; // 히든컨트롤 임의설정

    /**
     * Counts clicks on the fourth slot in intro mode. Only the exact tenth click triggers the
     * reset.
     */
    private int mMasterCnt = 0; // 히든컨트롤 임의설정

    private TextView txtSub;
    private TextView txtMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);

        mApp = (App) getApplicationContext();

        Intent it = getIntent();
        // Missing extras default to false, so a launch with no extras runs in registration mode.
        isPassInput = it.getBooleanExtra("isPassInput", false);
        isCheckPass = it.getBooleanExtra("isCheckPass", false);
        isPassOff = it.getBooleanExtra("isPassOff", false);
        isPassChange = it.getBooleanExtra("isPassChange", false);
        isCheckIntro = it.getBooleanExtra("isCheckIntro", false);

        onInitLayout();
    }

    private void onInitLayout() {
        Resources res = getResources();

        txtSub = (TextView) findViewById(R.id.txtSubject);
        txtMsg = (TextView) findViewById(R.id.txtMsg);
        // Only confirm mode gets its own title. Every other mode shows the plain input label.
        if (isPassInput) {
            txtSub.setText(res.getString(R.string.label_password_input_confirm));
        } else if (isPassOff || isCheckPass) {
            txtSub.setText(res.getString(R.string.label_password_input));
        } else {
            txtSub.setText(res.getString(R.string.label_password_input));
        }

        pass[0] = (EditText) findViewById(R.id.pass1);
        pass[1] = (EditText) findViewById(R.id.pass2);
        pass[2] = (EditText) findViewById(R.id.pass3);
        pass[3] = (EditText) findViewById(R.id.pass4);

        for (int i = 0; i < pass.length; i++) {
            pass[i].setText("");
            pass[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.password_circle_bg_default));
        }

        findViewById(R.id.button0).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        findViewById(R.id.button5).setOnClickListener(this);
        findViewById(R.id.button6).setOnClickListener(this);
        findViewById(R.id.button7).setOnClickListener(this);
        findViewById(R.id.button8).setOnClickListener(this);
        findViewById(R.id.button9).setOnClickListener(this);

        findViewById(R.id.button_del).setOnClickListener(this);
        findViewById(R.id.button_pre).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button0:
            case R.id.button1:
            case R.id.button2:
            case R.id.button3:
            case R.id.button4:
            case R.id.button5:
            case R.id.button6:
            case R.id.button7:
            case R.id.button8:
            case R.id.button9:
                txtMsg.setVisibility(View.INVISIBLE);
                // Never false in practice, because the index is incremented only while below 3 and
                // is reset to 0 after the fourth digit.
                if (pass_index >= 0 && pass_index < pass.length) {
                    pass[pass_index].setText("*");
                    pass[pass_index].setBackgroundDrawable(getResources().getDrawable(R.drawable.password_circle_bg_inputed));
                    // The slot displays only "*". The key's actual value travels in the tag and is
                    // read back when the password is built.
                    pass[pass_index].setTag(v.getTag());

                    if (pass_index == (pass.length - 1)) {
                        for (int i = 0; i < pass.length; i++) {
                            // Joins the tags in slot order. For example, tags 1,2,3,4 give "1234".
                            // This relies on password being empty beforehand.
                            password = password + pass[i].getTag().toString();

                        }
                        if (isPassInput) {
                            // Compares the entry with the temporary password left by the
                            // first-entry instance. On a match the entry becomes the real
                            // password, the temporary one is cleared, the check is enabled and
                            // RESULT_OK goes back to that instance.
                            if (mApp.getTempPassword().equals(password)) {
                                mApp.setTempPassword("");
                                mApp.setPassword(password);

                                Intent it = new Intent();
                                setResult(RESULT_OK, it);
                                mApp.setPasswordCheck(true);
                                finish();
                            } else {
                                txtMsg.setVisibility(View.VISIBLE);
                                shakeView(txtMsg);
                            }
                            // Runs after both a match and a mismatch, so a failed attempt starts
                            // over from an empty first slot.
                            for (int i = 0; i < pass.length; i++) {
                                password = "";
                                pass[i].setTag("");
                                pass[i].setText("");
                                pass[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.password_circle_bg_default));
                                pass_index = 0;
                            }
                        } else if (isCheckPass) {
                            // On a match this screen is replaced by the after-screen.
                            if (mApp.getPassword().equals(password)) {
                                Intent it = new Intent(SettingPasswordActivity.this, SettingPasswordAfterActivity.class);
                                startActivity(it);
                                finish();
                            } else {
                                txtMsg.setVisibility(View.VISIBLE);
                                shakeView(txtMsg);
                            }
                            for (int i = 0; i < pass.length; i++) {
                                password = "";
                                pass[i].setTag("");
                                pass[i].setText("");
                                pass[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.password_circle_bg_default));
                                pass_index = 0;
                            }
                        } else if (isPassOff) {
                            // Only the check flag is cleared and the stored password is left as
                            // is. RESULT_OK lets the calling after-screen close as well.
                            if (mApp.getPassword().equals(password)) {
                                mApp.setPasswordCheck(false);
                                Intent it = new Intent();
                                setResult(RESULT_OK, it);
                                finish();
                            } else {
                                txtMsg.setVisibility(View.VISIBLE);
                                shakeView(txtMsg);
                            }
                            for (int i = 0; i < pass.length; i++) {
                                password = "";
                                pass[i].setTag("");
                                pass[i].setText("");
                                pass[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.password_circle_bg_default));
                                pass_index = 0;
                            }
                        } else if (isCheckIntro) {

                            // Intro mode opens the user info screen on a match.
                            if (mApp.getPassword().equals(password)) {
                                Intent it = new Intent(SettingPasswordActivity.this, UserInfoActivity.class);
                                startActivity(it);
                                finish();
                            } else {
                                txtMsg.setVisibility(View.VISIBLE);
                                shakeView(txtMsg);
                            }
                            for (int i = 0; i < pass.length; i++) {
                                password = "";
                                pass[i].setTag("");
                                pass[i].setText("");
                                pass[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.password_circle_bg_default));
                                pass_index = 0;
                            }
                        } else {
                            // 비밀번호 확인화면으로
                            mApp.setTempPassword(password);

                            // This instance stays underneath and clears its slots. If the confirm
                            // screen is left without a match, the user is back here to enter a new
                            // PIN.
                            Intent it = new Intent(SettingPasswordActivity.this, SettingPasswordActivity.class);
                            it.putExtra("isPassInput", true);
                            startActivityForResult(it, REQUEST_CONFIRM); // 비밀번호 등록
                            for (int i = 0; i < pass.length; i++) {
                                password = "";
                                pass[i].setTag("");
                                pass[i].setText("");
                                pass[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.password_circle_bg_default));
                                pass_index = 0;

                            }
                        }
                        // Leaves the switch so the index just reset to 0 is not incremented.
                        break;
                    } else {
                        // For example, after the third digit the index moves from 2 to 3, ready
                        // for the final slot.
                        pass_index++;
                    }
                }
                break;
            case R.id.button_del:
                // 삭제
                if (pass_index > 0) {
                    pass_index--;
                }
                pass[pass_index].setText("");
                pass[pass_index].setTag("");
                pass[pass_index].setBackgroundDrawable(getResources().getDrawable(R.drawable.password_circle_bg_default));
                break;
            case R.id.button_pre:
                finish();
                break;
            case R.id.pass4:
                if (isCheckIntro) {
                    mMasterCnt++;
                    // On the tenth click the stored password is set to null, the check is disabled
                    // and the intro screen is opened.
                    if (mMasterCnt == 10) {
                        mApp.setPassword(null);
                        mApp.setPasswordCheck(false);
                        Intent intro = new Intent(SettingPasswordActivity.this, IntroActivity.class);
                        startActivity(intro);
                        finish();
                    }
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONFIRM:
                // Only a successful confirmation continues. Leaving through button_pre finishes
                // the confirm screen without RESULT_OK, so this screen stays open with empty
                // slots.
                if (resultCode == RESULT_OK) {
                    // In change mode this screen was started from the after-screen without a
                    // result request, so finishing returns there.
                    if (isPassChange) { // 비번변경 모드인 경우 설정화면 생략
                        finish();
                    } else {
                        Intent it = new Intent(this, SettingPasswordAfterActivity.class);
                        startActivity(it);
                        finish();
                    }
                }
                break;
        }
    }

    private void shakeView(View v) {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        v.startAnimation(shake);
    }
}

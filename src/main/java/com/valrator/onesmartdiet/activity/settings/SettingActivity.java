/*
 * Settings menu that routes taps on its rows through the shared OCL listener to sub-screens, a
 * reset dialog or an external help page. onInitLayout also shows the app version and battery
 * level, hides the tracker row when mApp.getUser_2() is null, and reveals an extra row only for
 * the "ko" locale with an email set. A long press on the version text attaches OLCL to the reset
 * and help rows, whose own long presses then run database export, import and CSV export.
 * Confirming the reset popup clears preferences, deletes the database and relaunches the app.
 */
package com.valrator.onesmartdiet.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.etc.EventUserListActivity;
import com.valrator.onesmartdiet.activity.main.BaseActivity;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.dialog.NormalPopup;
import com.valrator.onesmartdiet.util.DeviceUtil;

public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The rows looked up in onInitLayout come from the layout named by getLayoutResourceId.
        onInitLayout();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onInitLayout() {
        // mApp, used throughout this class, is inherited from BaseActivity rather than declared
        // here.
        super.onInitLayout();

        findViewById(R.id.settings_unit).setOnClickListener(OCL);
        findViewById(R.id.settings_password).setOnClickListener(OCL);
        findViewById(R.id.settings_language).setOnClickListener(OCL);
        findViewById(R.id.settings_activity_tracker).setOnClickListener(OCL);
        findViewById(R.id.settings_reset).setOnClickListener(OCL);
        findViewById(R.id.settings_help).setOnClickListener(OCL);
        // Only the version text gets a long-click listener here; the reset and help rows receive
        // one later, from the version long-press case in OLCL.
        findViewById(R.id.settings_ver_content).setOnLongClickListener(OLCL);

        ((TextView)findViewById(R.id.settings_ver_content)).setText("Ver " + DeviceUtil.getVersion(this));

        ((TextView)findViewById(R.id.settings_bat_content)).setText(mApp.getBattery() + " %");

        // Hides both the tracker row and its divider bar so no stray separator remains.
        if(mApp.getUser_2() == null) {
            hideTrackerOption();
        }

        // The row and its click listener are set up only in this case; otherwise the row keeps
        // whatever visibility the layout gives it.
        if(mApp.getLocale().equals("ko") && mApp.getEmail() != null) {
            findViewById(R.id.rl_kakao).setVisibility(View.VISIBLE);
            findViewById(R.id.settings_kakao).setOnClickListener(OCL);
        }
    }

    private void hideTrackerOption() {
        findViewById(R.id.settings_activity_tracker).setVisibility(View.GONE);
        findViewById(R.id.v_bar_settings_tracker).setVisibility(View.GONE);
    }

    /**
     * One listener serves every row and dispatches on the clicked view's id; ids without a case do
     * nothing.
     */
    View.OnClickListener OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.settings_unit:
                    startActivity(new Intent(SettingActivity.this, SettingUnitActivity.class));
                    overridePendingTransition(R.anim.activity_translate_from_right, R.anim.abc_fade_out);
                    break;

                case R.id.settings_password:
                    // The "isCheckPass" extra is added only when App reports the password check is
                    // on; unlike the other rows, no slide transition is played.
                    if(mApp.isPasswordCheck())
                        startActivity(new Intent(SettingActivity.this, SettingPasswordActivity.class).putExtra("isCheckPass", true));
                    else
                        startActivity(new Intent(SettingActivity.this, SettingPasswordActivity.class));
                    break;

                case R.id.settings_language:
                    startActivity(new Intent(SettingActivity.this, SettingLangActivity.class));
                    overridePendingTransition(R.anim.activity_translate_from_right, R.anim.abc_fade_out);
                    break;

                case R.id.settings_activity_tracker:
                    startActivity(new Intent(SettingActivity.this, SettingTrackerActivity.class));
                    overridePendingTransition(R.anim.activity_translate_from_right, R.anim.abc_fade_out);
                    break;

                case R.id.settings_reset:
                    resetDataDlg();
                    break;

                case R.id.settings_help:
                    openHelpSite();
                    break;

                case R.id.settings_kakao:
                    startActivity(new Intent(SettingActivity.this, EventUserListActivity.class));
                    break;
            }
        }
    };

    /**
     * Returns true for every view, which consumes the long press so no ordinary click follows it.
     */
    View.OnLongClickListener OLCL = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.settings_reset:
                    mApp.exportDB();
                    break;

                case R.id.settings_help:
                    // Import runs before the CSV export, so the CSV is written from the data just
                    // imported.
                    mApp.importDB();
                    mApp.exportCSV();
                    break;

                case R.id.settings_ver_content:
                    Toast.makeText(SettingActivity.this, "Enable developer mode.",Toast.LENGTH_SHORT).show();
                    // Setting the listener again on later long presses just replaces it with the
                    // same object.
                    findViewById(R.id.settings_reset).setOnLongClickListener(OLCL);
                    findViewById(R.id.settings_help).setOnLongClickListener(OLCL);

                    break;
            }
            return true;
        }
    };

    /**
     * The popup's fourth argument is null; the reset only happens when the dismissed popup reports
     * action 3, and any other outcome closes it with no change.
     */
    private void resetDataDlg() {
        NormalPopup dialog = new NormalPopup(this, getString(R.string.reset_title), getString(R.string.reset_msg), null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (((NormalPopup)dialog).getAction() == 3) {
                    SharedPreferences pref = getSharedPreferences("Info_pref", MODE_PRIVATE);
                    SharedPreferences.Editor edit = pref.edit();
                    edit.clear();
                    // commit() writes synchronously, so the preferences are already cleared before
                    // the database is deleted and the app relaunched.
                    edit.commit();

                    getApplication().deleteDatabase(Constants.DATABASE_NAME);
                    // The tracker row is hidden right away because the user data it depends on has
                    // just been removed.
                    hideTrackerOption();

                    // Relaunches the package's launcher activity; FLAG_ACTIVITY_CLEAR_TOP closes
                    // activities above it if it is already running in this task.
                    Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName() );
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(launchIntent);
                }
            }
        });
        dialog.show();
    }

    private void openHelpSite() {
        // ACTION_VIEW hands the address to whatever app handles web links, usually a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://help.example/"));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

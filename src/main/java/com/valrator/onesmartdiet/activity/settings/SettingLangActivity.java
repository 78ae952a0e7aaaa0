/*
 * Language picker: a radio group of sixteen languages whose checked item maps to an index 0 to 15
 * kept in mLanNum, with the confirm button's label taken from R.array.locale_language_select at
 * that index. On start, the language index stored in App pre-checks the matching radio, which
 * fires the same listener and so fills in mLanNum and the label. Confirming saves the index to
 * App, maps it to a language code, switches the process default locale and the application's
 * resource configuration, then schedules IntroActivity to start in a new task after 500 ms behind
 * a progress dialog. The radio ids, setCheckItem and setLocale all use the same index order and
 * must change together.
 */
package com.valrator.onesmartdiet.activity.settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.main.IntroActivity;
import com.valrator.onesmartdiet.common.App;

import java.util.Locale;

public class SettingLangActivity extends Activity implements View.OnClickListener{

    private App mApp;
    /**
     * -1 means no language has been chosen yet; onClick ignores confirm while it holds this value.
     */
    private int mLanNum = -1;
    /**
     * Its text is replaced by the label of the currently checked language.
     */
    private Button mSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_lang);
        mApp = (App)getApplicationContext();
        initLayout();
    }

    private void initLayout() {
        mSelect = (Button)findViewById(R.id.btn_confirm);
        mSelect.setOnClickListener(this);

        ((RadioGroup)findViewById(R.id.rg_lang)).setOnCheckedChangeListener(OCCL);
        // A stored value outside 0 to 15 checks nothing, leaving mLanNum at -1 and the button with
        // its layout text.
        setCheckItem(mApp.getLanguage());
    }

    RadioGroup.OnCheckedChangeListener OCCL = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each case stores the index and shows the matching label; for example rb_ja gives
            // mLanNum 2 and the text of array entry 2, so the array needs at least sixteen
            // entries.
            switch (checkedId) {
                case R.id.rb_ko :
                    mLanNum = 0;
                    mSelect.setText(getResources().getStringArray(R.array.locale_language_select)[0]);
                    break;

                case R.id.rb_en :
                    mLanNum = 1;
                    mSelect.setText(getResources().getStringArray(R.array.locale_language_select)[1]);
                    break;

                case R.id.rb_ja :
                    mLanNum = 2;
                    mSelect.setText(getResources().getStringArray(R.array.locale_language_select)[2]);
                    break;

                case R.id.rb_ch :
                    mLanNum = 3;
                    mSelect.setText(getResources().getStringArray(R.array.locale_language_select)[3]);
                    break;

                case R.id.rb_ar :
                    mLanNum = 4;
                    mSelect.setText(getResources().getStringArray(R.array.locale_language_select)[4]);
                    break;

                case R.id.rb_fr :
                    mLanNum = 5;
                    mSelect.setText(getResources().getStringArray(R.array.locale_language_select)[5]);
                    break;

                case R.id.rb_pt :
                    mLanNum = 6;
                    mSelect.setText(getResources().getStringArray(R.array.locale_language_select)[6]);
                    break;

                case R.id.rb_fa :
                    mLanNum = 7;
                    mSelect.setText(getResources().getStringArray(R.array.locale_language_select)[7]);
                    break;

                case R.id.rb_vi :
                    mLanNum = 8;
                    mSelect.setText(getResources().getStringArray(R.array.locale_language_select)[8]);
                    break;

                case R.id.rb_ru :
                    mLanNum = 9;
                    mSelect.setText(getResources().getStringArray(R.array.locale_language_select)[9]);
                    break;

                case R.id.rb_de :
                    mLanNum = 10;
                    mSelect.setText(getResources().getStringArray(R.array.locale_language_select)[10]);
                    break;

                case R.id.rb_es :
                    mLanNum = 11;
                    mSelect.setText(getResources().getStringArray(R.array.locale_language_select)[11]);
                    break;

                case R.id.rb_tr :
                    mLanNum = 12;
                    mSelect.setText(getResources().getStringArray(R.array.locale_language_select)[12]);
                    break;

                case R.id.rb_pl :
                    mLanNum = 13;
                    mSelect.setText(getResources().getStringArray(R.array.locale_language_select)[13]);
                    break;

                case R.id.rb_da :
                    mLanNum = 14;
                    mSelect.setText(getResources().getStringArray(R.array.locale_language_select)[14]);
                    break;

                case R.id.rb_el :
                    mLanNum = 15;
                    mSelect.setText(getResources().getStringArray(R.array.locale_language_select)[15]);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm :
                // Tapping confirm before any radio is checked does nothing.
                if(mLanNum != -1) {
                    // The index is saved to App before setLocale applies the language and
                    // schedules the restart.
                    mApp.setLanguage(mLanNum);
                    setLocale(mLanNum);
                }
                break;
        }
    }

    /**
     * Maps a stored index back to its radio button, in the same order as the OCCL cases.
     */
    private void setCheckItem(int type) {
        switch (type) {
            case 0:
                ((RadioButton)findViewById(R.id.rb_ko)).setChecked(true);
                break;

            case 1:
                ((RadioButton)findViewById(R.id.rb_en)).setChecked(true);
                break;

            case 2:
                ((RadioButton)findViewById(R.id.rb_ja)).setChecked(true);
                break;

            case 3:
                ((RadioButton)findViewById(R.id.rb_ch)).setChecked(true);
                break;

            case 4:
                ((RadioButton)findViewById(R.id.rb_ar)).setChecked(true);
                break;

            case 5:
                ((RadioButton)findViewById(R.id.rb_fr)).setChecked(true);
                break;

            case 6:
                ((RadioButton)findViewById(R.id.rb_pt)).setChecked(true);
                break;

            case 7:
                ((RadioButton)findViewById(R.id.rb_fa)).setChecked(true);
                break;

            case 8:
                ((RadioButton)findViewById(R.id.rb_vi)).setChecked(true);
                break;

            case 9:
                ((RadioButton)findViewById(R.id.rb_ru)).setChecked(true);
                break;

            case 10:
                ((RadioButton)findViewById(R.id.rb_de)).setChecked(true);
                break;

            case 11:
                ((RadioButton)findViewById(R.id.rb_es)).setChecked(true);
                break;

            case 12:
                ((RadioButton)findViewById(R.id.rb_tr)).setChecked(true);
                break;

            case 13:
                ((RadioButton)findViewById(R.id.rb_pl)).setChecked(true);
                break;

            case 14:
                ((RadioButton)findViewById(R.id.rb_da)).setChecked(true);
                break;

            case 15:
                ((RadioButton)findViewById(R.id.rb_el)).setChecked(true);
                break;
        }
    }

    /**
     * Index-to-code table matching the radio order, for example 3 gives "zh" for rb_ch and 15
     * gives "el"; an index outside 0 to 15 leaves language null.
     */
    public void setLocale(int nation) {

        String language = null;

        if(nation == 0)
            language = "ko";
        else if(1 == nation)
            language = "en";
        else if(2 == nation)
            language = "ja";
        else if(3 == nation)
            language = "zh";
        else if(4 == nation)
            language = "ar";
        else if(5 == nation)
            language = "fr";
        else if(6 == nation)
            language = "pt";
        else if(7 == nation)
            language = "fa";
        else if(8 == nation)
            language = "vi";
        else if(9 == nation)
            language = "ru";
        else if(10 == nation)
            language = "de";
        else if(11 == nation)
            language = "es";
        else if(12 == nation)
            language = "tr";
        else if(13 == nation)
            language = "pl";
        else if(14 == nation)
            language = "da";
        else if(15 == nation)
            language = "el";

        try {
            // The code is handed to App first, then the process default locale and the application
            // resources are switched to it.
            mApp.setLocale(language);

            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            // Changes the configuration of the application context's resources, with display
            // metrics from the base context, rather than only this activity's.
            Configuration config = getApplicationContext().getResources().getConfiguration();
            config.locale = locale;
            getApplicationContext().getResources()
                    .updateConfiguration(config,
                            getBaseContext().getResources().getDisplayMetrics());

            // The restart is scheduled 500 ms ahead so the new locale takes effect in freshly
            // created activities.
            restartApplication(this, 500);

        } catch(NullPointerException e) {

        }
    }

    /**
     * Schedules IntroActivity through AlarmManager and shows a progress dialog meanwhile; a delay
     * of 0 becomes 1 ms so the alarm time lies after now, while 500 stays 500.
     */
    public void restartApplication(Activity activity, int restartDelayMs) {
        restartDelayMs = restartDelayMs != 0 ? restartDelayMs : 1;
        Intent restartIntent = new Intent(activity, IntroActivity.class);
        // NEW_TASK together with CLEAR_TASK starts IntroActivity in a fresh task, destroying the
        // activities already in it.
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_ONE_SHOT lets the pending intent be sent only once.
        PendingIntent intent = PendingIntent.getActivity(activity, 0, restartIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // RTC measures against wall-clock time and does not wake a sleeping device, so the launch
        // may wait until the device wakes.
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + restartDelayMs, intent);
        // The progress dialog covers the screen until the scheduled launch clears the task; this
        // method does not dismiss it.
        Dialog dialog = new Dialog(this, R.style.Progress);
        dialog.setContentView(R.layout.progress);
        dialog.show();
    }

    @SuppressWarnings("unused")
    private void finishAffinity(final Activity activity) {
        activity.setResult(RESULT_CANCELED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAffinity();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finishAffinity();
                }
            });
        }
    }
}

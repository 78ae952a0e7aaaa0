/*
 * Runs at launch to prepare app settings and choose the first screen. It fills in the country from
 * the device when none is stored, and applies the stored language to the application resources. It
 * then opens the password check, user registration or the home screen, in that order of priority,
 * and closes itself.
 */
package com.valrator.onesmartdiet.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.valrator.onesmartdiet.activity.settings.SettingPasswordActivity;
import com.valrator.onesmartdiet.activity.users.UserAddActivity;
import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.util.Utils;

import java.util.Locale;

// Launcher: applies the saved locale and opens the first screen
public class IntroActivity extends Activity {

    private App mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (App) getApplication();

        // An empty stored country is replaced by the device's country.
        if ("".equals(mApp.getCountry())) {
            mApp.setCountry(Utils.getDeviceCountry(this));
        }

        Locale locale = new Locale(mApp.getLocale());
        Locale.setDefault(locale);
        Configuration config = getApplicationContext().getResources().getConfiguration();
        config.locale = locale;
        // Updated on the application context so that later screens load strings in this language.
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        Intent intent = new Intent(IntroActivity.this, MainActivity.class);
        if (mApp.isPasswordCheck()) {
            // password lock: asked before anything else
            intent = new Intent(IntroActivity.this, SettingPasswordActivity.class).putExtra("isCheckIntro", true);
        } else if (mApp.getUser_2() == null) {
            // first run: register a user
            intent = new Intent(IntroActivity.this, UserAddActivity.class);
        }
        startActivity(intent);
        // Finished so Back from the next screen does not come back here.
        finish();
    }
}

/*
 * Gives each screen a title bar and a bottom navigation bar. onCreate fetches the App object and
 * sets the layout a subclass names through getLayoutResourceId. The subclass then calls
 * onInitLayout, which finds the shared views and sends all six navigation taps to onClick. onClick
 * starts the chosen section's screen and finishes the current one, so sections replace each other
 * instead of stacking. Subclasses remove the listener from their own section's item, and
 * MainActivity passes clicks it does not handle up to this onClick.
 */
package com.valrator.onesmartdiet.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.inquiry.ResultOverviewActivity;
import com.valrator.onesmartdiet.activity.settings.SettingActivity;
import com.valrator.onesmartdiet.activity.users.UserInfoActivity;
import com.valrator.onesmartdiet.activity.analysis.AnalysisActivity;
import com.valrator.onesmartdiet.activity.funs.FunActivity;
import com.valrator.onesmartdiet.common.App;

import java.util.ArrayList;

// Common screen: title bar and bottom navigation
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Static, so one list is shared by every screen for the life of the process. addActivity is
     * the only code here that writes to it.
     */
    protected static ArrayList<Activity> mActivities = new ArrayList<>();

    protected App mApp;

    protected View titleLayout;
    protected TextView titleText;
    protected Button rightButton;

    protected View navMain;
    protected View navResults;
    protected View navAnalysis;
    protected View navFun;
    protected View navUser;
    protected View navSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the app's Application to be App, otherwise it throws
        // ClassCastException.
        mApp = (App) getApplication();
        // The views exist only after this call, so onInitLayout must come after super.onCreate.
        setContentView(getLayoutResourceId());
    }

    protected abstract int getLayoutResourceId();

    /**
     * Subclasses call this themselves and may then change listeners, for example setting their own
     * section's item to null.
     */
    protected void onInitLayout() {
        titleLayout = findViewById(R.id.title_layout);
        titleText = (TextView) findViewById(R.id.title_text);
        rightButton = (Button) findViewById(R.id.title_right);

        navMain = findViewById(R.id.nav_main);
        navResults = findViewById(R.id.nav_results);
        navAnalysis = findViewById(R.id.nav_analysis);
        navFun = findViewById(R.id.nav_fun);
        navUser = findViewById(R.id.nav_user);
        navSetting = findViewById(R.id.nav_setting);

        navMain.setOnClickListener(this);
        navResults.setOnClickListener(this);
        navAnalysis.setOnClickListener(this);
        navFun.setOnClickListener(this);
        navUser.setOnClickListener(this);
        navSetting.setOnClickListener(this);
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    @Override
    public void onClick(View v) {
        Class<?> section;
        switch (v.getId()) {
            case R.id.nav_main:
                section = MainActivity.class;
                break;
            case R.id.nav_results:
                section = ResultOverviewActivity.class;
                break;
            case R.id.nav_user:
                section = UserInfoActivity.class;
                break;
            case R.id.nav_analysis:
                section = AnalysisActivity.class;
                break;
            case R.id.nav_fun:
                section = FunActivity.class;
                break;
            case R.id.nav_setting:
                section = SettingActivity.class;
                break;
            default:
                // Any other view id starts nothing and leaves this screen open.
                return;
        }
        startActivity(new Intent(this, section));
        // Finishing means Back does not return to the section just left.
        finish();
    }
}

package com.valrator.onesmartdiet.activity.etc;

import android.app.Activity;

import java.util.ArrayList;

// The coupon event's screens: each one registers itself, and the last one closes them all
public class EventBaseActivity extends Activity {

    /**
     * Static, so every screen of the event shares one list, whichever instance calls
     * clearActivity.
     */
    private static ArrayList<Activity> mActivities = new ArrayList<>();

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void clearActivity() {
        // finish() only schedules the destroy, so the remove in onDestroy runs after this loop and
        // the clear, and never while the list is walked.
        for (Activity activity : mActivities) {
            activity.finish();
        }
        mActivities.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivities.remove(this);
    }
}

/*
 * Tests the activity screen opened from the results overview, for a user who is the stepper and
 * whose band is marked connected. Steps go straight into ACTIVITY through raw SQL, at noon of each
 * day. The screen shows today's total and a pager of weekly bar charts; tapping a bar shows its
 * day's date and steps. Turning the connection off after the screen opens makes weeks built
 * afterwards show no steps.
 */
package com.valrator.onesmartdiet.activity.inquiry;

import static com.valrator.onesmartdiet.Launcher.*;
import static com.valrator.onesmartdiet.activity.inquiry.Results.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultActiveActivityTest {

    // the user's id holds an apostrophe, which the step query has to keep inside its quotes
    @Test
    public void theWeekOfStepsShowsTodayAndTheTappedDay() {
        user();
        app().setStepper(USER);
        app().setOnesConnected(true);
        measure(0, 70, 20);
        String today = Utils.getDate();
        String first = Utils.getFirstDayOfWeek(today);
        // Inserts 1000, 1001 and so on for each day from the week's first day up to, but not
        // including, today; when today is the first day, the loop inserts nothing.
        for (int i = 0; !Utils.getPrevDate(first, -i).substring(0, 8).equals(today.substring(0, 8)); i++) {
            step(Utils.getPrevDate(first, -i), 1000 + i);
        }
        step(today, 8000);
        // A row three weeks back lies outside the current week and must not change the totals
        // shown.
        step(Utils.getPrevWeek(today, 3), 500);

        Activity screen = click(overview(), R.id.btn_activity);

        assertTrue(screen instanceof ResultActiveActivity);
        assertEquals("8000 steps", text(screen, R.id.tv_active_step));
        ViewGroup pager = screen.findViewById(R.id.vp_chart);
        // Taps the first bar on every page the pager has built; the assertions then expect the
        // first day of the current week to be shown.
        for (int i = 0; i < pager.getChildCount(); i++) pager.getChildAt(i).findViewById(R.id.pb_1).performClick();
        assertEquals(Utils.convertDate(first, "yyyy. MM. dd"), text(screen, R.id.tv_active_date));
        // If the week starts today, that day's steps are today's 8000; otherwise they are the 1000
        // of the loop's first row.
        assertEquals(first.startsWith(today.substring(0, 8)) ? "8000 steps" : "1000 steps", text(screen, R.id.tv_active_step));
    }

    // the band let go while the screen is open: the weeks swiped to then show no steps
    @Test
    public void weeksBuiltWithNoTrackerShowNoSteps() {
        user();
        app().setStepper(USER);
        app().setOnesConnected(true);
        measure(0, 70, 20);
        step(Utils.getPrevWeek(Utils.getDate(), 1), 700);
        step(Utils.getPrevWeek(Utils.getDate(), 3), 500);
        Activity screen = click(overview(), R.id.btn_activity);

        app().setOnesConnected(false);
        ViewPager pager = screen.findViewById(R.id.vp_chart);
        pager.setCurrentItem(0, false); // three weeks back
        idle();
        int steps = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            for (int id : new int[] {R.id.pb_1, R.id.pb_2, R.id.pb_3, R.id.pb_4, R.id.pb_5, R.id.pb_6, R.id.pb_7}) {
                // Sums every bar's progress on every built page; rows exist one and three weeks
                // back, so a nonzero sum would mean a week built after the disconnect still read
                // them.
                steps += ((ProgressBar) pager.getChildAt(i).findViewById(id)).getProgress();
            }
        }
        assertEquals(0, steps);
    }

    private static void step(String date, int steps) {
        // The user id's apostrophe is doubled inside the SQL literal, and each row is dated at
        // 12:00:00 of its day.
        db().execSQL("INSERT INTO ACTIVITY (USER_ID, STEP, DATE) VALUES ('O''Neil20250101090000', " + steps + ", '"
                + date.substring(0, 8) + "120000')");
    }
}

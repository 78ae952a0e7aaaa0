/*
 * Tests the detail screen that a bar of the results overview opens, for the user made by user()
 * before each test. The first argument of measure() spaces the measurements in time, so the period
 * filter can drop the oldest one. calorieLevel() reads where the calorie screen sets its marker.
 */
package com.valrator.onesmartdiet.activity.inquiry;

import static com.valrator.onesmartdiet.Launcher.*;
import static com.valrator.onesmartdiet.activity.inquiry.Results.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.valrator.onesmartdiet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultDetailActivityTest {

    @Before
    public void setUp() {
        user();
    }

    @Test
    public void aBarOpensItsItemWithStandardHistoryAndPeriods() {
        // All three measurements average (80 + 72 + 70) / 3 = 74.0; once the week is picked, the
        // one made with 100 drops out and (72 + 70) / 2 = 71.0.
        measure(100, 80, 25);
        measure(3, 72, 21);
        measure(0, 70, 20);

        Activity detail = click(overview(), R.id.results_progress_weight);

        assertTrue(detail instanceof ResultDetailActivity);
        assertEquals("Weight", text(detail, R.id.title_text));
        assertEquals("70.0", text(detail, R.id.results_tv_measure_value));
        // the weights of BMI 18.5 and 25 at 175 cm
        assertEquals("Standard range: 57 – 77 kg", text(detail, R.id.results_tv_standard_desc));
        assertEquals("74.0", text(detail, R.id.results_tv_avg_value));

        // The period label opens the period picker, and choosing the week closes it again.
        detail.findViewById(R.id.results_tv_period).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.results_wrapper_perioid).getVisibility());
        detail.findViewById(R.id.results_tv_week).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.results_wrapper_perioid).getVisibility());
        assertEquals("71.0", text(detail, R.id.results_tv_avg_value));
    }

    // the calorie's standard comes from the weight in kg, the age and the sex, whatever the unit shown
    @Test
    public void theCalorieMarkerStandsTheSameInLbAsInKgAndMovesForAWoman() {
        measure(0, 70, 20);

        int kg = calorieLevel();
        app().setWeightUnit("lb");
        assertEquals(kg, calorieLevel());
        // Only the gender changes while weight and age stay the same, so a higher level comes from
        // the sex alone.
        db().execSQL("UPDATE USER SET GENDER = '2'");
        assertTrue(calorieLevel() > kg);
    }

    private static int calorieLevel() {
        Activity detail = click(overview(), R.id.results_progress_daily_calorie);
        // The screen gets the window-focus call it would get once shown, before the section bar's
        // drawable level is read.
        detail.onWindowFocusChanged(true);
        return ((ImageView) detail.findViewById(R.id.results_sectionbar)).getDrawable().getLevel();
    }
}

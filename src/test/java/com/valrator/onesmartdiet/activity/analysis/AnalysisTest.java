/*
 * Checks the analysis and guide screens as a user reaches them from the launcher's nav: the latest
 * measurement's values and units, where each marker sits on its bar, the body type, the guide's
 * recommended values and coaching texts, and the no-data toast. setUp gives every test a fresh
 * install with two users, where kim holds two measurements and lee holds one. Each test then picks
 * the current user and weight unit in the app before opening a screen.
 */
package com.valrator.onesmartdiet.activity.analysis;

import static com.valrator.onesmartdiet.Measures.install;
import static com.valrator.onesmartdiet.Measures.measure;
import static com.valrator.onesmartdiet.Measures.nav;
import static com.valrator.onesmartdiet.Measures.next;
import static com.valrator.onesmartdiet.Launcher.text;
import static com.valrator.onesmartdiet.Measures.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.main.MainActivity;
import com.valrator.onesmartdiet.common.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {
    /**
     * The installed application; tests set its user and weight unit on it before navigating.
     */
    private App app;

    @Before
    public void setUp() {
        app = install();
        // Gender 1 is the man of the test names and 2 the woman; kim has no body type stored.
        user("kim", "Kim", "1", null);
        user("lee", "Lee", "2", "A");
        // height, weight kg / lb, fat kg / %, muscle, BMI, BMR, date
        measure("kim", "175", "5.7", "90.0", "198.4", "27.0", "30.0", "60.0", "29.4", "1800", "20250101093000");
        // Kim's later measurement is the one the screens show: 70.0, 10.5 and 33.0 kg are the
        // values the first test reads.
        measure("kim", "175", "5.7", "70.0", "154.3", "10.5", "15.0", "33.0", "22.9", "1650", "20250301093000");
        // In lb these become 154.3, 61.7 and 33.1, each converted from its kg value: 28.0 kg times
        // about 2.2046 is 61.7.
        measure("lee", "160", "5.3", "70.0", "154.3", "28.0", "40.0", "15.0", "27.3", "1400", "20250301093000");
    }

    @Test
    public void latestMeasurementOfAManInKgWithItsBarsAndBodyType() {
        app.setUser("kim");
        Activity a = analysis();
        assertEquals(Arrays.asList("70.0", "kg", "10.5", "kg", "33.0", "kg"), values(a));
        // Every bar's marker must land in section 1, the normal middle third.
        for (int[] bar : BARS) assertEquals(1, section(a, bar)); // all in the normal section
        assertEquals(1, resultsMuscleSection()); // skeletal muscle on the results screen's scale too
        assertEquals("Your body type: Standard", text(a, R.id.tv_anal_type));
        assertTrue(text(a, R.id.tv_anal_text).startsWith("Standard\n\nYour weight is in its standard range."));
    }

    @Test
    public void womanInLbShowsEachValueConvertedOnceAndMarkersAtTheRightEndAboveTheBars() {
        app.setUser("lee");
        app.setWeightUnit("lb");
        Activity a = analysis();
        assertEquals(Arrays.asList("154.3", "lb", "61.7", "lb", "33.1", "lb"), values(a));
        assertEquals(3, section(a, BARS[0])); // 137 % of the standard weight
        assertEquals(3, section(a, BARS[1])); // 40 % body fat
        assertEquals(0, section(a, BARS[2])); // 15 kg of skeletal muscle: low
        assertEquals(0, resultsMuscleSection());
        assertEquals("Your body type: Obese", text(a, R.id.tv_anal_type));
    }

    @Test
    public void inLbTheWeightMarkerIsRightWhenTheMeasurementComesAfterTheWindowShows() {
        app.setUser("lee");
        app.setWeightUnit("lb");
        Activity main = Launcher.start();
        List<Runnable> tasks = new ArrayList<>();
        // Started tasks are held rather than run, so the analysis screen's loading finishes only
        // after its window has focus.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add); // the measurement is still being read
        main.findViewById(R.id.nav_analysis).performClick();
        Activity a = next(main);
        a.onWindowFocusChanged(true);
        tasks.forEach(Runnable::run);
        // This goes back to running tasks as they start, as newInstall set it, so any later work
        // in the test runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Launcher.idle();
        assertEquals(3, section(a, BARS[0])); // 137 % of the standard weight
    }

    @Test
    public void aRecordWithNoMeasurementOfItsDateShowsTheNoDataMessage() {
        app.setUser("kim");
        for (Class<?> screen : Arrays.asList(AnalysisActivity.class, GuideActivity.class)) {
            ShadowToast.reset();
            // Opens a detail view for kim directly on each screen, on a date that none of her rows
            // has.
            Launcher.open(new Intent(app, screen).putExtra("detail", true).putExtra("userid", "kim")
                    .putExtra("date", "20250201093000"));
            Launcher.idle();
            assertEquals(app.getString(R.string.app_msg_nodata), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void guideShowsRecommendedAgainstNowWithCoachingAndMeasureOpensMain() {
        app.setUser("lee");
        Activity g = guide();
        assertEquals(Arrays.asList("70.0", "kg", "59.4", "kg", "28.0", "kg", "16.0", "kg", "15.0", "kg", "18.2", "kg",
                "1400", "1307"), guideValues(g));
        assertEquals("Lee, your body fat mass is 28.0 kg.", text(g, R.id.tv_guide_comm));
        // The 12.0 kg gap between 28.0 kg and the recommended 16.0 kg gives 92400 kcal, which is
        // 7700 per kg, and 92400 / 300 is 308 days.
        assertEquals("To reach the recommended body fat mass, burn 92400 kcal: 308 days of burning 300 kcal more than you eat.",
                text(g, R.id.tv_fat_coach));

        g.findViewById(R.id.measure_btn_measure).performClick();
        assertTrue(Launcher.follow(g) instanceof MainActivity);

        app.setUser("kim");
        g = guide();
        // Kim's body fat sits in the normal section, so the recommendation comment row is hidden
        // and the coach shows the normal-fat text.
        assertEquals(View.GONE, g.findViewById(R.id.ll_guide_rec_comm).getVisibility());
        assertEquals(app.getString(R.string.analy_guide_normal_fat), text(g, R.id.tv_fat_coach));
    }

    @Test
    public void guideInLbConvertsTheRecommendedValuesAndKeepsTheFatGapInKg() {
        app.setUser("lee");
        app.setWeightUnit("lb");
        Activity g = guide();
        assertEquals(Arrays.asList("154.3", "lb", "131.0", "lb", "61.7", "lb", "35.3", "lb", "33.1", "lb", "40.1", "lb",
                "1400", "1307"), guideValues(g));
        assertEquals("Your recommended body fat mass is 35.3 lb.", text(g, R.id.tv_guide_rec_comm));
        // The kcal and days stay those of the kg test, so the gap is taken in kg before any
        // conversion.
        assertTrue(text(g, R.id.tv_fat_coach).contains("burn 92400 kcal: 308 days"));
    }

    @Test
    public void noUserShowsTheNoDataMessage() {
        // No user is set after install, so the screen has nothing to load.
        Activity a = nav(R.id.nav_analysis);
        assertEquals(app.getString(R.string.app_msg_nodata), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.ll_text_area).getVisibility());
    }

    /**
     * Each entry pairs a section bar with its marker, in the order weight, body fat, skeletal
     * muscle, which is the same order values lists them in.
     */
    private static final int[][] BARS = {
            {R.id.results_weight_sectionbar, R.id.results_weight_iv_marker},
            {R.id.results_bodyfat_sectionbar, R.id.results_bodyfat_iv_marker},
            {R.id.results_muscle_sectionbar, R.id.results_muscle_iv_marker}};

    private static Activity analysis() {
        Activity a = nav(R.id.nav_analysis);
        a.onWindowFocusChanged(true); // the progress dialog has gone
        return a;
    }

    /**
     * Opens the guide through the guide button of a freshly loaded analysis screen and lets the
     * guide's loading run.
     */
    private static Activity guide() {
        Activity a = analysis();
        a.findViewById(R.id.btn_guide).performClick();
        return next(a);
    }

    // 0-2: low, normal, high; 3: at the right end
    private static int section(Activity a, int[] bar) {
        // Worked example: a 300 px bar with a 30 px marker at leftMargin 270 counts as the right
        // end, 3. At leftMargin 100 the centre is 115, and 115 * 3 / 300 gives 1.
        int width = a.findViewById(bar[0]).getWidth();
        View marker = a.findViewById(bar[1]);
        int left = ((RelativeLayout.LayoutParams) marker.getLayoutParams()).leftMargin;
        return left == width - marker.getWidth() ? 3 : (left + marker.getWidth() / 2) * 3 / width;
    }

    // 0-2: low, normal, high on the results overview's muscle bar
    private static int resultsMuscleSection() {
        Activity overview = nav(R.id.nav_results);
        // Progress is split into 25-point steps, so 30 gives 1 and anything below 25 gives 0.
        return (int) ((RoundCornerProgressBar) overview.findViewById(R.id.results_progress_muscle_mass)).getProgress() / 25;
    }

    private static List<String> values(Activity a) {
        return texts(a, R.id.user_weight_value, R.id.user_weight_unit, R.id.user_body_fat_value, R.id.user_body_fat_unit,
                R.id.user_muscle_value, R.id.user_muscle_unit);
    }

    private static List<String> guideValues(Activity g) {
        return texts(g, R.id.user_now_weight_value, R.id.user_now_weight_unit, R.id.user_recommend_weight_value,
                R.id.user_recommend_weight_unit, R.id.user_now_bodyfat_value, R.id.user_now_bodyfat_unit,
                R.id.user_recommend_bodyfat_value, R.id.user_recommend_bodyfat_unit, R.id.user_now_smm_value,
                R.id.user_now_smm_unit, R.id.user_recommend_smm, R.id.user_recommend_smm_unit, R.id.user_now_bmr,
                R.id.user_recommend_bmr);
    }

    private static List<String> texts(Activity a, int... ids) {
        // Texts come back in ids order, so the expected lists pair each value with its unit.
        String[] t = new String[ids.length];
        for (int i = 0; i < ids.length; i++) t[i] = text(a, ids[i]);
        return Arrays.asList(t);
    }
}

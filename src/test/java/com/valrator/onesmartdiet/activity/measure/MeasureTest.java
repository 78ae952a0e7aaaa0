/*
 * Runs the measure flow against a band whose readings come from a properties file named by the
 * ones.band system property. setUp writes that file and stores its address as the paired band of
 * the current user. ready() opens the ready screen from home, and measure() presses its button to
 * reach the overview. The tests check the shown and stored values, step syncing into the weekly
 * chart, the prompt for a reading far from the last one, the failure popup, and a screen destroyed
 * while connecting. tearDown clears the property and deletes the file so no band carries over
 * between tests.
 */
package com.valrator.onesmartdiet.activity.measure;

import static com.valrator.onesmartdiet.Launcher.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.inquiry.ResultOverviewActivity;
import com.valrator.onesmartdiet.activity.users.UserModActivity;
import com.valrator.onesmartdiet.dialog.ErrorPopup;
import com.valrator.onesmartdiet.dialog.FailedBluePopup;
import com.valrator.onesmartdiet.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
    private static final String ANN = "Ann20250101000000";
    private File band;

    // a woman of 175 cm and 60 kg, and her band paired: 72.5 kg, 21.3 % fat, 30.2 kg muscle
    @Before
    public void setUp() throws Exception {
        Launcher.newInstall();
        insert("USER", "USER_ID,NAME,GENDER,BODY_TY,BIRTH,HEIGHT_CM,HEIGHT_FT,WEIGHT_KG,WEIGHT_LB,RACE,IMAGE,DATE",
                ANN, "Ann", "2", "A", "1990", "175", "5.9", "60", "132.3", "1", "", "20250101000000");
        app().setUser(ANN);
        // This address matches the file's address line; the failure test swaps in another one to
        // make the band unreachable.
        app().setOnesId("AA:BB:CC:DD:EE:FF");
        app().setOnesConnected(true);
        band = File.createTempFile("band", ".properties");
        try (FileWriter w = new FileWriter(band)) {
            // The steps test appends a line to this same file, keyed by steps. plus the first
            // eight characters of Utils.getDate().
            w.write("address=AA:BB:CC:DD:EE:FF\nweight=72.5\nfat=21.3\nmuscle=30.2\nbattery=80\n");
        }
        System.setProperty("ones.band", band.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("ones.band");
        band.delete();
    }

    private static Activity ready() {
        Activity ready = click(Launcher.start(), R.id.main_btn_measure);
        // idle() lets the connection work started by the ready screen finish before the button
        // state is checked.
        idle();
        assertTrue(ready instanceof MeasureReadyActivity);
        return ready;
    }

    private static Activity measure() {
        Activity ready = ready();
        assertTrue(ready.findViewById(R.id.measure_btn_measure).isEnabled());
        Activity overview = click(ready, R.id.measure_btn_measure);
        idle();
        return overview;
    }

    private static float number(Activity a, int id) {
        return Float.parseFloat(text(a, id));
    }

    @Test
    public void readingIsShownOnTheOverview() {
        Activity overview = measure();
        assertTrue(overview instanceof ResultOverviewActivity);
        // Fat mass is weight times percent: 72.5 × 21.3 / 100 ≈ 15.44 kg.
        float fatKg = 72.5f * 21.3f / 100;
        assertEquals(72.5f, number(overview, R.id.results_tv_weight_value), 0);
        assertEquals(21.3f, number(overview, R.id.results_tv_bodyfat_value), 0);
        assertEquals(fatKg, number(overview, R.id.results_tv_bodyfat_mass_value), 0.05);
        assertEquals(30.2f, number(overview, R.id.results_tv_muscle_mass_value), 0);
        // BMI is kilograms over metres squared: 72.5 / 1.75² ≈ 23.67.
        assertEquals(72.5 / 1.75 / 1.75, number(overview, R.id.results_tv_bmi_value), 0.05);
        // Worked through: 370 + 21.6 × (72.5 − 15.44) ≈ 1602.4.
        assertEquals(370 + 21.6 * (72.5 - fatKg), number(overview, R.id.results_tv_calorie_value), 0.05); // Katch-McArdle
        // Feet come from the user's height, while pounds are derived from the reading: 72.5 kg
        // gives 159.8 lb.
        assertEquals("5.9|159.8", value("SELECT HEIGHT_FT || '|' || WEIGHT_LB FROM MEASURE"));
    }

    @Test
    public void openingHomeSyncsTheBandsStepsIntoTheWeeklyChart() throws Exception {
        try (FileWriter w = new FileWriter(band, true)) {
            w.write("steps." + Utils.getDate().substring(0, 8) + "=4321\n");
        }
        app().setStepper(ANN);
        // A prior measurement exists, so the results screen has something to open.
        insert("MEASURE", "USER_ID,HEIGHT_CM,WEIGHT_KG,FAT_VOL,FAT_PER,MUSCLE,BMI,BMR,DATE",
                ANN, "175", "72", "13.7", "19.0", "30", "23.5", "1600", "20250102000000");
        // Home is opened once so its sync runs; a second launch is then the way into results and
        // its activity tab.
        Launcher.start();
        Activity week = click(click(Launcher.start(), R.id.nav_results), R.id.btn_activity);
        assertEquals("4321 steps", text(week, R.id.tv_active_step));
        // The sum over all ACTIVITY rows equals the band's figure, so the steps were stored once.
        assertEquals("4321", value("SELECT SUM(STEP) FROM ACTIVITY"));
    }

    @Test
    public void fatFarFromTheLastReadingAsksToKeepIt() {
        // The earlier reading has 19.0 % fat against the band's 21.3 %, and that gap brings up the
        // prompt.
        insert("MEASURE", "USER_ID,HEIGHT_CM,HEIGHT_FT,WEIGHT_KG,WEIGHT_LB,FAT_VOL,FAT_PER,MUSCLE,BMI,BMR,DATE",
                ANN, "175", "5.9", "72", "158.7", "13.7", "19.0", "30", "23.5", "1600", "20250102000000");
        measure();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ErrorPopup);
        popup(R.id.popup_cancel);
        // Even after cancel there are two rows, the earlier one and the new reading.
        assertEquals("2", value("SELECT COUNT(*) FROM MEASURE"));
    }

    @Test
    public void noBandOrNoReadingShowsTheFailurePopup() {
        // An address the band file does not carry.
        app().setOnesId("11:22:33:44:55:66");
        Activity ready = ready();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FailedBluePopup);
        assertFalse(ready.findViewById(R.id.measure_btn_measure).isEnabled());
        popup(R.id.popup_confirm);
        assertTrue(ready.isFinishing());

        app().setOnesId("AA:BB:CC:DD:EE:FF");
        // Without the property no band is reachable, even with the matching address.
        System.clearProperty("ones.band");
        ready();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FailedBluePopup);

        System.setProperty("ones.band", band.getPath());
        ready = ready();
        // The file is deleted after the ready screen has connected, so the reading itself fails
        // and no row is stored.
        band.delete();
        click(ready, R.id.measure_btn_measure);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FailedBluePopup);
        assertEquals("0", value("SELECT COUNT(*) FROM MEASURE"));
    }

    // the screen is left while it still looks for the band: no popup comes after it
    @Test
    public void leftWhileConnectingShowsNothingAfter() {
        app().setOnesId("11:22:33:44:55:66");
        List<Runnable> tasks = new ArrayList<>();
        // Async tasks are queued instead of run, so the activity can be destroyed before its
        // connect work runs.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ActivityController<MeasureReadyActivity> ready = Robolectric.buildActivity(MeasureReadyActivity.class).setup();
        ready.pause().stop().destroy();
        tasks.forEach(Runnable::run);
        // The queued work runs only after destroy; the executor is then set back to run tasks
        // inline.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof FailedBluePopup);
    }

    @Test
    public void pencilOpensTheWeightRuler() {
        Activity ready = ready();
        // The ready screen shows the user's stored 60 kg, not the band's 72.5 kg.
        assertEquals("60", text(ready, R.id.tv_weight_val));
        Activity mod = click(ready, R.id.iv_weight_modify);
        idle();
        assertTrue(mod instanceof UserModActivity);
        assertEquals(View.VISIBLE, mod.findViewById(R.id.weight_layout).getVisibility());
    }
}

/*
 * Tests the results overview for the user set up by user(). The radar chart and progress bars come
 * from the latest measurement, in kg or lb. Further tests cover the no-data case, the body-fat
 * jump popup, showing a past measurement from intent extras, and sharing the screen as a picture.
 * The share tests stub the content resolver's media inserts so that the written picture or the
 * fallback row can be checked. DeviceUtil.screenCapture stacks the given views top to bottom into
 * one picture.
 */
package com.valrator.onesmartdiet.activity.inquiry;

import static com.valrator.onesmartdiet.Launcher.*;
import static com.valrator.onesmartdiet.activity.inquiry.Results.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.charts.charts.RadarChart;
import com.valrator.onesmartdiet.dialog.ErrorPopup;
import com.valrator.onesmartdiet.util.DeviceUtil;
import com.valrator.onesmartdiet.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ResultOverviewActivityTest {

    @Before
    public void setUp() {
        user();
    }

    private static float bar(Activity screen, int id) {
        // Reads a rounded progress bar's value, so assertions compare numbers rather than pixels.
        return ((RoundCornerProgressBar) screen.findViewById(id)).getProgress();
    }

    @Test
    public void navShowsTheLatestMeasurementAsRadarAndBarsInKgAndLb() {
        measure(2, 72, 22);
        measure(0, 70, 20);

        Activity kg = overview();
        assertTrue(kg instanceof ResultOverviewActivity);
        // Two measurements exist, and the radar chart holds two data sets.
        assertEquals(2, ((RadarChart) kg.findViewById(R.id.results_radar_chart)).getData().getDataSets().size());
        assertEquals("70.0", text(kg, R.id.results_tv_weight_value));
        assertEquals("kg", text(kg, R.id.results_tv_weight_unit));
        // 20 % of 70 kg is 14.0 kg of fat.
        assertEquals("14.0", text(kg, R.id.results_tv_bodyfat_mass_value));
        assertEquals("58.4", text(kg, R.id.results_tv_bodywater_value));
        // 20 % is the top of a man's healthy 8-20 %: the middle of the bar
        assertEquals(50f, bar(kg, R.id.results_progress_bodyfat), 0);

        app().setWeightUnit("lb");
        Activity lb = overview();
        assertEquals("154.3", text(lb, R.id.results_tv_weight_value));
        assertEquals("lb", text(lb, R.id.results_tv_weight_unit));
        // In pounds, 14.0 kg is 30.9 lb; the weight bar's position does not depend on the unit.
        assertEquals("30.9", text(lb, R.id.results_tv_bodyfat_mass_value));
        assertEquals(bar(kg, R.id.results_progress_weight), bar(lb, R.id.results_progress_weight), 0);
        assertTrue(bar(lb, R.id.results_progress_weight) > 0);
    }

    // the measured BMR against the WHO/FAO/UNU reference of a man or a woman of 30-59 at 70 kg (1691 and 1438 kcal)
    @Test
    public void theCalorieBarSetsTheLeanMassAgainstTheReferenceOfTheSex() {
        measure(1, 70, 20);
        assertEquals(29f, bar(overview(), R.id.results_progress_daily_calorie), 0); // 1580 kcal: normal
        measure(0, 70, 10);
        assertEquals(40f, bar(overview(), R.id.results_progress_daily_calorie), 0); // 1731 kcal: more lean mass

        // Only the gender changes, so the same measured value is judged against the woman's
        // reference.
        db().execSQL("UPDATE USER SET GENDER = '2'");
        assertEquals(62f, bar(overview(), R.id.results_progress_daily_calorie), 0); // high for a woman
    }

    @Test
    public void aUserWithoutMeasurementsGetsTheNoDataMessage() {
        Activity screen = overview();

        // With no measurement, the screen shows the no-data toast and hides the share button.
        assertEquals(screen.getString(R.string.app_msg_nodata), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.results_btn_share).getVisibility());
    }

    @Test
    public void aNewMeasurementWithABodyFatJumpIsDeletedWhenTheUserConfirms() {
        measure(1, 72, 20);
        measure(0, 72, 23);

        // The "measure" extra marks a fresh measurement, so the screen compares it with the
        // previous one and raises the error popup for the jump from 20 % to 23 % fat.
        Activity screen = Launcher.open(new Intent(app(), ResultOverviewActivity.class).putExtra("measure", true));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof ErrorPopup);
        assertTrue(Launcher.texts(popup.getWindow().getDecorView()).toString().contains("20.0% to 23.0%"));
        popup.findViewById(R.id.popup_confirm).performClick();
        idle();

        // Confirming deletes the newer row, leaving one measurement, and closes the screen.
        assertEquals(1, count("MEASURE"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPastMeasurementIsShownFromItsExtras() {
        String date = measure(3, 75, 22);
        measure(0, 70, 20);

        // With the "detail", "userid" and "date" extras, the screen shows the measurement of that
        // date (75.0 kg) instead of the latest 70.0 kg, and its title is that date.
        Activity screen = Launcher.open(new Intent(app(), ResultOverviewActivity.class)
                .putExtra("detail", true).putExtra("userid", USER).putExtra("date", date));

        assertEquals("75.0", text(screen, R.id.results_tv_weight_value));
        assertEquals(Utils.convertDate(date, "yyyy. MM. dd a HH:mm"), text(screen, R.id.title_text));
    }

    @Test
    public void shareSendsTheScreenToTheShareSheet() {
        measure(0, 70, 20);
        Activity screen = overview();

        screen.findViewById(R.id.results_btn_share).performClick();

        Intent chooser = shadowOf(app()).getNextStartedActivity();
        // The share goes through a chooser that wraps a PNG send intent carrying a stream.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWithThePictureRefusedByTheStorageSharesTheNewMediaRow() {
        measure(0, 70, 20);
        Activity screen = overview();
        ShadowContentResolver media = shadowOf(screen.getContentResolver());
        // Inserts are numbered from here so the first media row is picture(1); writing to it
        // throws a SecurityException, and the share must then use the second row, picture(2).
        media.setNextDatabaseIdForInserts(0);
        media.registerOutputStreamSupplier(picture(1), () -> { throw new SecurityException("no storage access"); });

        screen.findViewById(R.id.results_btn_share).performClick();

        Intent send = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(picture(2), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // views of three heights and one not laid out yet: each picture below the one before, the sheet as tall as all
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareStacksEachViewBelowTheOneBefore() {
        measure(0, 70, 20);
        Activity screen = overview();
        // The picture is written as JPEG into this buffer through the stream registered for
        // picture(1); the NATIVE graphics mode makes its pixels real drawn colours.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(screen.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(screen.getContentResolver()).registerOutputStream(picture(1), jpeg);

        // Heights 10, 30, 0 and 20: the view that was never laid out adds nothing, so the sheet is
        // 60 high. Red covers 0-10, green 10-40 and blue 40-60, which the pixels at y 5, 25 and 50
        // sample.
        DeviceUtil.screenCapture(screen, band(screen, Color.RED, 10), band(screen, Color.GREEN, 30), new View(screen),
                band(screen, Color.BLUE, 20));

        Bitmap shared = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        assertEquals(60, shared.getHeight());
        assertEquals(Color.RED, pure(shared.getPixel(30, 5)));
        assertEquals(Color.GREEN, pure(shared.getPixel(30, 25)));
        assertEquals(Color.BLUE, pure(shared.getPixel(30, 50)));
    }

    private static Uri picture(int row) {
        return Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + row);
    }

    private static View band(Activity screen, int color, int height) {
        View band = new View(screen);
        band.setBackgroundColor(color);
        // Laying the band out by hand gives it a size without a parent or a layout pass.
        band.layout(0, 0, 60, height);
        return band;
    }

    // a JPEG pixel to the pure colour it is near
    private static int pure(int pixel) {
        // Thresholding each channel at 128 absorbs the small colour shifts that JPEG compression
        // leaves.
        return Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0, Color.blue(pixel) > 128 ? 255 : 0);
    }

    @Test
    public void theAnalysisButtonOpensTheExpertAnalysis() {
        measure(0, 70, 20);

        Activity screen = click(overview(), R.id.user_btn_anal);

        assertTrue(screen instanceof ResultAnalysisActivity);
        // The analysis screen's view tree holds its title string.
        assertTrue(Launcher.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.analysis_title)));
    }
}

/*
 * Tests the step-distance feature on a fresh database with one user, O'Kim, who is also the
 * stepper and has a band address set. Each test reaches the city list from the launcher through
 * the fun menu. Tapping a city thumb once selects it; tapping the selected one again opens a
 * new-walk or change-walk popup, and confirming writes the WALK row. ACTIVITY rows inserted by
 * steps() are the walked steps, turned into distance at 70 cm each, and only rows dated from the
 * walk's start count.
 */
package com.valrator.onesmartdiet.activity.funs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.dialog.StepDistanceChangePopup;
import com.valrator.onesmartdiet.dialog.StepDistanceNewPopup;
import com.valrator.onesmartdiet.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StepDistanceTest {
    /**
     * The yyyyMMdd part of the current timestamp; the tests append a six-digit time to it to date
     * ACTIVITY rows today.
     */
    private static final String TODAY = Utils.getDate().substring(0, 8);
    private App app;
    private DatabaseAccess db;

    @Before
    public void setUp() {
        Launcher.newInstall();
        Launcher.start(); // creates the database
        app = (App) RuntimeEnvironment.getApplication();
        db = Singleton.getDB(app);
        // The apostrophe in the id means any SQL literal holding it needs the quote doubled, as
        // walk() does.
        insert("USER", "USER_ID", "O'Kim", "NAME", "Kim", "IMAGE", "");
        app.setUser("O'Kim");
        app.setStepper("O'Kim");
        app.setOnesId("00:11:22:33:44:55");
    }

    @Test
    public void listsTheFourCitiesFromCityOrCityEn() {
        Activity list = open();
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            thumb(list, i).performClick();
            // Tapping each thumb in turn selects it and puts its name in the location label, so
            // the loop reads the four names in thumb order.
            names[i] = text(list, R.id.tv_location_name);
        }
        assertEquals(Arrays.asList("New York", "London", "Cape Town", "Athens"), Arrays.asList(names));
        assertEquals("Cape Town", ((TextView) ((View) thumb(list, 2).getParent()).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("History", text(list, R.id.title_right));
        // 6.0 km divided by 1.609 is 3.73 miles: the same distance in both units.
        assertEquals("3.73mile / 6.0km", text(list, R.id.tv_distance_total));

        // After the language setting is switched to 0 and the list is reopened, the London thumb
        // shows the Korean name.
        app.setLanguage(0);
        list = open();
        thumb(list, 1).performClick();
        assertEquals("런던", text(list, R.id.tv_location_name));
    }

    @Test
    public void startsAWalkInLondonAndShowsTheStepperStepsTimes70cm() {
        steps(TODAY + "000000", 6000, 6000);
        steps("20200101000000", 50000, 0); // before the walk: not counted
        Activity list = startLondon();

        assertEquals(1, app.getWalkingLocation());
        // The WALK row keeps STEP and STEP_FB apart and the query adds them: 6000 + 6000 = 12000,
        // while the 2020 row of 50000 steps is left out.
        assertEquals("CT_LD|12000|6000|6000", walk());
        // (6000 + 6000) x 70 cm = 8.4 km
        assertEquals("5.22mile / 8.4km", text(list, R.id.tv_distance_position));
    }

    @Test
    public void changesTheWalkToAnotherCity() {
        Activity list = startLondon();
        // The first tap moves the selection from London to New York, and the second opens the
        // change popup because a walk is already running.
        thumb(list, 0).performClick();
        thumb(list, 0).performClick();
        StepDistanceChangePopup popup = (StepDistanceChangePopup) ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.popup_confirm).performClick();
        idle();

        assertEquals(0, app.getWalkingLocation());
        assertEquals("CT_NY|0|0|0", walk());
        // Changing the city rewrites the one WALK row with New York and zero steps instead of
        // adding a second row.
        assertEquals(1, count("SELECT * FROM WALK"));
    }

    @Test
    public void detailPassesCheckpointsAndCompletesAtTheEnd() {
        steps(TODAY + "000000", 8000, 0); // 5.6 km
        Activity detail = detail(startLondon());
        assertEquals("Walking past Lord's Cricket Ground", text(detail, R.id.tv_current_guide));
        assertFalse(detail.findViewById(R.id.tv_complete).isShown());
        ViewGroup map = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.iv_map_bg)).getChildAt(0);
        map.getChildAt(12).performClick(); // touch spot of the 6th London checkpoint shows its marker
        assertEquals(View.VISIBLE, map.getChildAt(6).getVisibility());

        steps(TODAY + "000001", 4000, 0); // 8.4 km of 8.0
        // Leaving the detail screen and following what it starts gives the list again, from which
        // London opens a fresh detail built with the new rows.
        detail.onBackPressed();
        detail = detail(Launcher.follow(detail));
        assertEquals("You have reached the end!", text(detail, R.id.tv_current_guide));
        assertEquals("5.22mile / 8.4km", text(detail, R.id.tv_walked_distance));
        detail.findViewById(R.id.tv_complete).performClick();

        assertTrue(detail.isFinishing());
        // Completing ends the walk: the walking location is cleared to -1 and the WALK row gets an
        // end date.
        assertEquals(-1, app.getWalkingLocation());
        assertEquals(1, count("SELECT * FROM WALK WHERE DATE_ED IS NOT NULL"));
    }

    @Test
    public void historyListsTheWalksWithTheirDistances() {
        // A finished Athens walk: 5000 steps x 70 cm = 3.5 km, or 2.17 miles.
        insert("WALK", "USER_ID", "O'Kim", "CITY_ID", "CT_AT", "DATE_ST", "20240101090000", "DATE_ED", "20240105180000",
                "STEP", "5000", "STEP_FB", "0");
        // An ongoing London walk started now; with today's ACTIVITY row of 12000 steps it shows
        // 8.4 km, and 3.5 + 8.4 = 11.9 km (7.39 miles) is the total.
        insert("WALK", "USER_ID", "O'Kim", "CITY_ID", "CT_LD", "DATE_ST", Utils.getDate(), "STEP", "0", "STEP_FB", "0");
        steps(TODAY + "000000", 12000, 0);
        app.setWalkingLocation(1);
        // AsyncTask work runs on the thread that executes it, so the history's load finishes
        // within the click, and idle() below only drains posted UI work.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Activity list = open();
        list.findViewById(R.id.title_right).performClick();
        Activity history = Launcher.follow(list);
        assertTrue(history instanceof StepDistanceHistroyActivity);
        idle();

        ListView rows = history.findViewById(R.id.lv_content);
        // A finished walk shows its start date, "~" and its end date; the ongoing walk in row 1
        // has no end date, and only the finished one shows the complete mark.
        assertEquals(Arrays.asList("Athens", "3.5km (2.17 miles)", "2024. 01. 01", "~", "2024. 01. 05"), row(rows, 0));
        String today = Utils.convertDateFormat(TODAY, "yyyyMMdd", "yyyy. MM. dd");
        assertEquals(Arrays.asList("London", "8.4km (5.22 miles)", today, "~"), row(rows, 1));
        assertEquals(View.VISIBLE, complete(rows, 0));
        assertEquals(View.INVISIBLE, complete(rows, 1));
        assertEquals("11.9km (7.39 miles)", text(history, R.id.tv_distance));
    }

    // from the launcher: the nav's fun entry, then Distance
    private Activity open() {
        Activity main = Launcher.start();
        main.findViewById(R.id.nav_fun).performClick();
        Activity fun = Launcher.follow(main);
        fun.findViewById(R.id.fun_wrapper_distance).performClick();
        return Launcher.follow(fun);
    }

    /**
     * Selects London with the first tap and opens the new-walk popup with the second, then checks
     * that the popup names London. It confirms and drains the looper so the WALK row and walking
     * location are written before returning.
     */
    private Activity startLondon() {
        Activity list = open();
        thumb(list, 1).performClick();
        thumb(list, 1).performClick();
        StepDistanceNewPopup popup = (StepDistanceNewPopup) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) popup.findViewById(R.id.popup_msg)).getText().toString().contains("London"));
        popup.findViewById(R.id.popup_confirm).performClick();
        idle();
        return list;
    }

    private Activity detail(Activity list) {
        // London is the walk's city, so tapping its thumb now opens the detail screen rather than
        // a popup.
        thumb(list, 1).performClick();
        Activity detail = Launcher.follow(list);
        assertTrue(detail instanceof StepDistanceDtlActivity);
        return detail;
    }

    private static View thumb(Activity list, int i) {
        return ((ViewGroup) list.findViewById(R.id.layout_thumb)).getChildAt(i).findViewById(R.id.iv_thumb);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> row(ListView rows, int i) {
        // Asks the adapter for a row view with no view to reuse, so the texts come straight from
        // the row's data.
        return Launcher.texts(rows.getAdapter().getView(i, null, rows));
    }

    private static int complete(ListView rows, int i) {
        return rows.getAdapter().getView(i, null, rows).findViewById(R.id.ib_complete).getVisibility();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void steps(String date, int step, int stepFb) {
        // Step counts are turned into strings because insert() takes column and value pairs of
        // strings.
        insert("ACTIVITY", "USER_ID", "O'Kim", "STEP", "" + step, "STEP_FB", "" + stepFb, "DATE", date);
    }

    private void insert(String table, String... pairs) {
        Map<String, String> m = new HashMap<>();
        // Pairs alternate column and value; an odd count leaves the last column without a value,
        // and reading it throws.
        for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        db.insert(table, m);
    }

    private String walk() {
        // Reads O'Kim's first WALK row, with the quote doubled inside the SQL literal; the result
        // of moveToFirst is not checked, so a missing row makes getString throw.
        Cursor c = db.rawSelect("SELECT CITY_ID, STEP + STEP_FB, STEP, STEP_FB FROM WALK WHERE USER_ID = 'O''Kim'");
        c.moveToFirst();
        return c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3);
    }

    private int count(String sql) {
        return db.rawSelect(sql).getCount();
    }
}

/*
 * Tests the body-type evaluation reached from the fun menu's decision tile and the recommendation
 * screen it opens. The fixture installs the app and gives O'Kim, gender "1", one measurement of
 * 70.0 kg (154.3 lb) with 10.5 kg of fat. The tests read the screens' text fields and, through
 * image(), the drawable resource each body image was built from. A later measurement replaces the
 * earlier one on screen, and the weight unit setting switches the recommendation screen to pounds.
 */
package com.valrator.onesmartdiet.activity.funs.evaluation;

import static com.valrator.onesmartdiet.Measures.install;
import static com.valrator.onesmartdiet.Measures.measure;
import static com.valrator.onesmartdiet.Measures.nav;
import static com.valrator.onesmartdiet.Measures.next;
import static com.valrator.onesmartdiet.Launcher.idle;
import static com.valrator.onesmartdiet.Launcher.insert;
import static com.valrator.onesmartdiet.Launcher.open;
import static com.valrator.onesmartdiet.Launcher.text;
import static com.valrator.onesmartdiet.Measures.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {
    private App app;

    @Before
    public void setUp() {
        app = install();
        user("O'Kim", "Kim", "1", null);
        app.setUser("O'Kim");
        // 10.5 kg of 70 kg is 15 % fat, and 70 / 1.75² gives the 22.9 passed alongside.
        measure("O'Kim", "175", "5.7", "70.0", "154.3", "10.5", "15.0", "56.0", "22.9", "1650", "20250301093000");
    }

    @Test
    public void decisionOpensTheBodyTypeWithItsFourTextsAndBodyAge() {
        Activity e = evaluation();
        assertEquals(Arrays.asList("70.0", "10.5", "56.0"), Arrays.asList(text(e, R.id.user_weight_value),
                text(e, R.id.user_fat_mass_value), text(e, R.id.user_muscle_value)));
        assertEquals(R.drawable.body_type_m04, image(e, R.id.body));
        assertEquals("Standard", text(e, R.id.user_result_value));
        assertTrue(text(e, R.id.tv_now_condition).startsWith("Your weight is in its standard range."));
        assertTrue(text(e, R.id.tv_now_food).startsWith("Keep three balanced meals a day"));
        assertTrue(text(e, R.id.tv_now_exercise).startsWith("30 minutes of walking or cycling"));
        assertEquals("29", text(e, R.id.user_bodyage_value)); // 29 x 23.7 kcal/kg x 70 kg / 1650 kcal

        // Dated a month after the fixture's measurement, so it is the latest: 30 kg of 100 kg is
        // 30 % fat, shown as the obese body type.
        measure("O'Kim", "175", "5.7", "100.0", "220.5", "30.0", "30.0", "66.5", "32.7", "1900", "20250401093000");
        e = evaluation();
        assertEquals(R.drawable.body_type_m11, image(e, R.id.body));
        assertEquals("Obese", text(e, R.id.user_result_value));
    }

    @Test
    public void shareSendsTheScreenAsAPicture() {
        Activity e = evaluation();
        e.findViewById(R.id.title_right).performClick();
        Intent chooser = shadowOf(e).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void recommendShowsTheTargetsAndSimulatesAGoal() {
        user("O'Lee", "Lee", "2", "C");
        app.setUser("O'Lee");
        app.setWeightUnit("lb");
        // O'Lee, gender "2", at 70 kg carries 28 kg of fat, which is 40 %.
        measure("O'Lee", "160", "5.3", "70.0", "154.3", "28.0", "40.0", "39.0", "27.3", "1400", "20250301093000");
        Activity e = evaluation();
        assertEquals(R.drawable.body_type_fb09, image(e, R.id.body));
        e.findViewById(R.id.btn_recommend).performClick();
        Activity r = next(e);
        // Values in pounds: 70 kg is 154.3 lb and 28 kg is 61.7 lb; the recommended 59.4 kg is
        // 131.0 lb, with 16.0 kg (35.3 lb) of fat.
        assertEquals(Arrays.asList("154.3", "61.7", "131.0", "35.3"), Arrays.asList(text(r, R.id.user_now_weight_value),
                text(r, R.id.user_now_bodyfat_value), text(r, R.id.user_recommend_weight_value),
                text(r, R.id.user_recommend_bodyfat_value)));
        assertEquals(R.drawable.body_type_fb09, image(r, R.id.body));
        assertEquals(R.drawable.body_type_fb16, image(r, R.id.body_recommend)); // 59.4 kg: 116 % of standard, 27 % fat

        r.findViewById(R.id.btn_start).performClick();
        // With both goal fields still empty, Start shows the missing-value toast.
        assertEquals(app.getString(R.string.fun_btn_notvalue), ShadowToast.getTextOfLatestToast());
        ((EditText) r.findViewById(R.id.user_goal_weight_value)).setText("110");   // 50 kg
        ((EditText) r.findViewById(R.id.user_goal_bodyfat_value)).setText("27.6"); // 12.5 kg, 25 %
        r.findViewById(R.id.btn_start).performClick();
        assertEquals(app.getString(R.string.reco_apply), ShadowToast.getTextOfLatestToast());
        // The applied goal of 50 kg with 25 % fat redraws the recommended body as fb03.
        assertEquals(R.drawable.body_type_fb03, image(r, R.id.body_recommend));
    }

    @Test
    public void aUserWithNoMeasurementSeesTheWeightAndEmptyValues() {
        // Only the user row, with its weight of 55.0 kg; this user has no MEASURE row.
        insert("USER", "USER_ID,NAME,GENDER,BIRTH,HEIGHT_CM,WEIGHT_KG,WEIGHT_LB", "O'Lee", "Lee", "2", "1995", "160", "55.0", "121.3");
        app.setUser("O'Lee");
        // opened straight: the fun menu only lets measured users in
        Activity e = open(new Intent(app, EvaluationActivity.class));
        idle();
        // With no measurement, only the weight from the user row is filled; fat, muscle and body
        // age stay empty.
        assertEquals(Arrays.asList("55.0", "", "", ""), Arrays.asList(text(e, R.id.user_weight_value),
                text(e, R.id.user_fat_mass_value), text(e, R.id.user_muscle_value), text(e, R.id.user_bodyage_value)));
        e.findViewById(R.id.btn_recommend).performClick();
        Activity r = next(e);
        assertEquals(Arrays.asList("55.0", "", ""), Arrays.asList(text(r, R.id.user_now_weight_value),
                text(r, R.id.user_now_bodyfat_value), text(r, R.id.user_recommend_weight_value)));
    }

    /**
     * Opens the fun menu from the nav, taps the decision tile and returns the screen it starts.
     */
    private static Activity evaluation() {
        Activity fun = nav(R.id.nav_fun);
        fun.findViewById(R.id.fun_wrapper_decision).performClick();
        return next(fun);
    }

    private static int image(Activity a, int id) {
        // The drawable's Robolectric shadow records the resource id it was created from, so body
        // images are compared as drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}

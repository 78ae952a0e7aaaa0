/*
 * Checks that the fun menu's tiles use a toast to say what the current user still lacks, in the
 * order the checks run. A user with no measurement gets the no-data toast from the decision tile.
 * The distance tile first asks for a stepper and then, once one is set, for a sync. The user is
 * set after the menu opens, so the tiles read the state at click time. Launcher.follow returning
 * the same activity shows that no tile started another screen.
 */
package com.valrator.onesmartdiet.activity.funs;

import static com.valrator.onesmartdiet.Measures.nav;
import static com.valrator.onesmartdiet.Measures.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.Measures;
import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FunTest {

    @Test
    public void eachTileTellsWhatItStillNeeds() {
        App app = Measures.install();
        Activity fun = nav(R.id.nav_fun);
        user("O'Kim", "Kim", "1", null);
        app.setUser("O'Kim");
        assertTrue(fun instanceof FunActivity);

        fun.findViewById(R.id.fun_wrapper_decision).performClick();
        assertEquals(app.getString(R.string.fun_no_measure_data), ShadowToast.getTextOfLatestToast());
        fun.findViewById(R.id.fun_wrapper_distance).performClick();
        assertEquals(app.getString(R.string.fun_no_stepper), ShadowToast.getTextOfLatestToast());
        app.setStepper("O'Kim");
        fun.findViewById(R.id.fun_wrapper_distance).performClick();
        assertEquals(app.getString(R.string.fun_no_sync), ShadowToast.getTextOfLatestToast());
        assertEquals(fun, Launcher.follow(fun));
    }
}

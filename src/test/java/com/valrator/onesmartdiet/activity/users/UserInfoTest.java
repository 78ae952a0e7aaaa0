package com.valrator.onesmartdiet.activity.users;

import static com.valrator.onesmartdiet.Launcher.*;
import static com.valrator.onesmartdiet.activity.users.Users.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Before
    public void setUp() {
        // Each test starts with Ann as the only user.
        newInstall(ANN);
    }

    @Test
    public void navShowsTheUserWithTheLatestMeasureInTheChosenUnits() {
        String columns = "USER_ID,FAT_VOL,FAT_PER,MUSCLE,BMI,BMR,DATE";
        // Of the two measures, the one with the later DATE is the one shown.
        insert("MEASURE", columns, ANN, "15.0", "25.0", "41.0", "21.0", "1390", "20250102000000");
        insert("MEASURE", columns, ANN, "14.2", "23.7", "40.1", "20.8", "1402", "20250103000000");
        Activity info = click(Launcher.start(), R.id.nav_user);
        assertTrue(info instanceof UserInfoActivity);
        // The first 21 texts of the window, in kg and cm.
        assertEquals(List.of("Ann", "Edit profile", "Male", "Height", "170", "cm", "Weight", "60", "kg", "Fat mass", "14.2", "kg",
                "Muscle", "40.1", "kg", "Body fat %", "23.7", "BMI", "20.8", "BMR (kcal)", "1402"),
                Launcher.texts(info.getWindow().getDecorView()).subList(0, 21));

        app().setHeightUnit("ft");
        app().setWeightUnit("lb");
        // The screen is opened again, since a change of units shows only on a new screen.
        info = Launcher.open(new Intent(app(), UserInfoActivity.class));
        // Fat mass 14.2 kg shows as 31.3 lb and muscle 40.1 kg as 88.4 lb (times 2.2046); height
        // and weight come from the stored ft and lb columns.
        assertEquals(List.of("Height", "5'7''", "Weight", "132.3", "lb", "Fat mass", "31.3", "lb", "Muscle", "88.4", "lb"),
                Launcher.texts(info.getWindow().getDecorView()).subList(3, 14));
    }

    @Test
    public void subMenuOpensAddUserAndTheList() {
        Activity info = Launcher.open(new Intent(app(), UserInfoActivity.class));
        click(info, R.id.user_btn_submenu);
        assertEquals(View.VISIBLE, info.findViewById(R.id.submenu_layout).getVisibility());
        Activity add = click(info, R.id.user_tv_add);
        assertTrue(add instanceof UserAddActivity);
        // From the submenu, registration is opened with "return" set to true.
        assertTrue(add.getIntent().getBooleanExtra("return", false));

        // A new screen, since the previous one has moved on to registration.
        info = Launcher.open(new Intent(app(), UserInfoActivity.class));
        click(info, R.id.user_btn_submenu);
        assertTrue(click(info, R.id.user_iv_user_list) instanceof UserListActivity);
    }

    @Test
    public void stepButtonMakesTheCurrentUserTheStepUser() {
        Activity info = Launcher.open(new Intent(app(), UserInfoActivity.class));
        click(info, R.id.user_btn_step);
        // Confirming makes Ann the step user; a second click only shows the step note.
        popup(R.id.popup_confirm);
        assertEquals(ANN, app().getStepper());
        assertEquals(View.VISIBLE, info.findViewById(R.id.user_pb_step).getVisibility());
        click(info, R.id.user_btn_step);
        assertEquals(info.getString(R.string.step_note), ShadowToast.getTextOfLatestToast());
    }
}

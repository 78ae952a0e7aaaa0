/*
 * Covers the settings entries end to end from a fresh install that has a current user. The tests
 * check unit choices as the user screen shows them, the language choice and its scheduled restart,
 * reset, help, and the long presses of developer mode. Each walks from the launcher through
 * settings() and then checks preferences, database rows, started intents or files on external
 * storage.
 */
package com.valrator.onesmartdiet.activity.settings;

import static com.valrator.onesmartdiet.Launcher.*;
import static com.valrator.onesmartdiet.activity.settings.Settings.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Environment;

import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.main.IntroActivity;
import com.valrator.onesmartdiet.activity.main.MainActivity;
import com.valrator.onesmartdiet.activity.users.UserAddActivity;
import com.valrator.onesmartdiet.activity.users.UserInfoActivity;
import com.valrator.onesmartdiet.common.Singleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() {
        Settings.newInstall();
    }

    @Test
    public void unitsChangeWhatTheUserScreenShows() {
        Activity settings = settings();
        Activity unit = click(settings, R.id.settings_unit);
        click(unit, R.id.rb_ft);
        // Feet and pounds change only what is shown: the stored 170 cm appears as 5'7'' and 60 kg
        // as 132.3 lb.
        click(unit, R.id.rb_lb);
        click(unit, R.id.btn_confirm);
        assertTrue(unit.isFinishing());

        Activity info = click(settings, R.id.nav_user);
        assertTrue(info instanceof UserInfoActivity);
        assertEquals("5'7''", text(info, R.id.user_height_value));
        assertEquals("132.3 lb", text(info, R.id.user_weight_value) + " " + text(info, R.id.user_weight_unit));
    }

    @Test
    public void aNewInstallIsKoreanAndLanguageEnglishRestartsIntoEnglish() {
        app().getSharedPreferences("Info_pref", 0).edit().remove("locale").remove("user").commit(); // as installed
        // With no locale saved, a fresh start is in Korean.
        assertTrue(texts(start()).contains("성별")); // registration
        app().setUser(ANN);
        // Once a user exists the launcher goes to home, still in Korean.
        assertTrue(texts(start()).contains("홈"));

        Activity lang = click(settings(), R.id.settings_language);
        click(lang, R.id.rb_en);
        click(lang, R.id.btn_confirm);
        // After English is confirmed, getLanguage returns 1.
        assertEquals(1, app().getLanguage());

        // The restart is an alarm whose pending intent targets the intro screen, and the test
        // opens that saved intent itself.
        Intent restart = shadowOf(shadowOf(app().getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation)
                .getSavedIntent();
        assertEquals(IntroActivity.class.getName(), restart.getComponent().getClassName());
        Activity main = follow(open(restart));
        assertTrue(main instanceof MainActivity);
        assertTrue(texts(main).contains("Home"));
        // A screen opened directly afterwards is in English too, so the choice holds beyond the
        // restarted screens.
        assertTrue(texts(open(new Intent(app(), UserAddActivity.class))).contains("Gender"));
    }

    private static List<String> texts(Activity screen) {
        // Collects every text in the window, starting from its decor view.
        return Launcher.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void resetClearsPrefsAndDatabaseAndRestartsFromTheLauncher() {
        app().setWeightUnit("lb");
        Activity settings = settings();
        click(settings, R.id.settings_reset);
        popup(R.id.popup_yes);

        // Confirming the reset restarts into registration, sets the weight unit back to kg and
        // empties USER.
        assertTrue(follow(settings) instanceof UserAddActivity);
        assertEquals("kg", app().getWeightUnit());
        assertEquals("0", value("SELECT COUNT(*) FROM USER"));
    }

    @Test
    public void helpAsksTheBrowserForTheHelpPage() {
        settings().findViewById(R.id.settings_help).performClick();
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://help.example/", browser.getDataString());
    }

    @Test
    public void developerModeExportsImportsAndWritesTheCsv() throws Exception {
        insert("MEASURE", "USER_ID,WEIGHT_KG,DATE", ANN, "60", "20250102000000");
        Activity settings = settings();
        // A long press on the version shows the developer mode toast; the long presses below
        // export and import.
        settings.findViewById(R.id.settings_ver_content).performLongClick();
        assertEquals("Enable developer mode.", ShadowToast.getTextOfLatestToast());
        // A long press on reset writes the database to SmartDiet/SmartDiet.db on external storage.
        settings.findViewById(R.id.settings_reset).performLongClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "SmartDiet/SmartDiet.db").length() > 0);

        Singleton.getDB(app()).execSQL("DELETE FROM MEASURE");
        // A long press on help brings the exported row back, and the database is opened again
        // before it is queried.
        settings.findViewById(R.id.settings_help).performLongClick();
        Singleton.getDB(app()).open();
        assertEquals("1", value("SELECT COUNT(*) FROM MEASURE"));
        String csv = Files.readString(new File(Environment.getExternalStorageDirectory(), "SmartDiet/test.csv").toPath());
        // Set values are in double quotes, while empty columns leave nothing between the commas.
        assertTrue(csv, csv.contains("\"Ann20250101000000\",,,\"60\",,,,,,,\"20250102000000\""));
    }
}

/*
 * Exercises the password keypad screens reached from settings and from the launcher. type()
 * presses the buttons named button plus each digit and then returns whatever screen the presses
 * started, or the same screen. back() hands a finished screen's result to its caller. The tests
 * cover setting a password with a repeat that must match, checking it before a change or turn-off,
 * and the launcher's lock.
 */
package com.valrator.onesmartdiet.activity.settings;

import static com.valrator.onesmartdiet.Launcher.*;
import static com.valrator.onesmartdiet.activity.settings.Settings.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.users.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void setUp() {
        Settings.newInstall();
    }

    // the keypad: each digit a button
    private static Activity type(Activity screen, String digits) {
        for (char c : digits.toCharArray()) {
            // Ids are resolved by name at run time, so the layout must keep the ids button0 to
            // button9.
            screen.findViewById(screen.getResources().getIdentifier("button" + c, "id", screen.getPackageName())).performClick();
        }
        return follow(screen);
    }

    private static void assertRefused(Activity screen) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtMsg).getVisibility());
        // The message must be both visible and exact; the refusal leaves the screen open for
        // another try.
        assertEquals("The password does not match.", text(screen, R.id.txtMsg));
    }

    @Test
    public void setAndConfirmRefusingAWrongRepeat() {
        Activity set = click(settings(), R.id.settings_password);
        Activity confirm = type(set, "1234");
        assertEquals("Enter your password again", text(confirm, R.id.txtSubject));
        // 1243 swaps the last two digits, and the check stays off after the refusal.
        type(confirm, "1243");
        assertRefused(confirm);
        assertFalse(app().isPasswordCheck());

        type(confirm, "1234");
        // The matching repeat finishes the confirm screen and turns the check on; handing its
        // result back lands on the after screen.
        assertTrue(confirm.isFinishing());
        assertTrue(app().isPasswordCheck());
        assertTrue(back(set, confirm) instanceof SettingPasswordAfterActivity);
    }

    @Test
    public void checkThenChangeAndTurnOff() {
        Activity settings = settings();
        // With a password set and the check on, the settings entry opens the check screen instead
        // of the set screen.
        app().setPassword("1234");
        app().setPasswordCheck(true);
        Activity check = click(settings, R.id.settings_password);
        type(check, "1111");
        assertRefused(check);
        Activity after = type(check, "1234");
        assertTrue(after instanceof SettingPasswordAfterActivity);

        Activity change = click(after, R.id.btnPassChange);
        Activity confirm = type(change, "5678");
        type(confirm, "5678");
        back(change, confirm);
        // Once the confirm result is handed back, the change screen is closing with 5678 stored.
        assertTrue(change.isFinishing());
        assertEquals("5678", app().getPassword());

        Activity off = click(after, R.id.btnPassOff);
        type(off, "5678");
        // After the right code the off screen's result closes the after screen with the check
        // turned off.
        back(after, off);
        assertFalse(app().isPasswordCheck());
        assertTrue(after.isFinishing());
    }

    @Test
    public void theLauncherAsksForItAndTappingACircleDoesNotTurnItOff() {
        app().setPassword("1234");
        app().setPasswordCheck(true);
        Activity lock = Launcher.start();
        // The launcher opens the lock with isCheckIntro set; the right code goes on to the user
        // screen.
        assertTrue(lock.getIntent().getBooleanExtra("isCheckIntro", false));
        assertTrue(type(lock, "1234") instanceof UserInfoActivity);

        lock = Launcher.start();
        // Ten taps on pass4 start nothing and change neither the check nor the password.
        for (int i = 0; i < 10; i++) lock.findViewById(R.id.pass4).performClick();
        assertSame(lock, follow(lock));
        assertTrue(app().isPasswordCheck());
        assertEquals("1234", app().getPassword());
    }
}

package com.valrator.onesmartdiet.activity.settings;

import static com.valrator.onesmartdiet.Launcher.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.R;

// A new install with a current user, and the way to the settings
public final class Settings {
    /**
     * The id is the name followed by 14 digits, the same shape the registration screen makes.
     */
    public static final String ANN = "Ann20250101000000";

    // a woman of 170 cm and 60 kg born in 1990, the current user
    public static void newInstall() {
        Launcher.newInstall();
        // GENDER 2 is the value saved when female is picked; HEIGHT_FT 5.7 is shown as 5'7''.
        insert("USER", "USER_ID,NAME,GENDER,BIRTH,HEIGHT_CM,HEIGHT_FT,WEIGHT_KG,WEIGHT_LB,DATE",
                ANN, "Ann", "2", "1990", "170", "5.7", "60", "132.3", "20250101000000");
        app().setUser(ANN);
    }

    // from the launcher through the nav's settings entry
    public static Activity settings() {
        return click(Launcher.start(), R.id.nav_setting);
    }

    // hands the result of a screen started for a result back to the one that started it
    public static Activity back(Activity caller, Activity callee) {
        // The callee's own intent, result code and result intent are passed, as if it had returned
        // on a device.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        // Returns the screen the caller starts next, or the caller itself.
        return follow(caller);
    }
}

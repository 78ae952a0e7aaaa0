package com.valrator.onesmartdiet.activity.users;

import static com.valrator.onesmartdiet.Launcher.*;

import android.graphics.Bitmap;

import com.valrator.onesmartdiet.Launcher;

import java.io.OutputStream;

// Users as the screens write them
final class Users {
    static final String ANN = "Ann20250101000000", BOB = "Bob20250102000000";

    // the last user given is the current one
    static void newInstall(String... users) {
        Launcher.newInstall();
        for (String id : users) add(id);
    }

    // a male user, 170 cm, 60 kg, registered at the date in his id, made the current one
    private static void add(String id) {
        insert("USER", "USER_ID,NAME,GENDER,BODY_TY,BIRTH,HEIGHT_CM,HEIGHT_FT,WEIGHT_KG,WEIGHT_LB,RACE,IMAGE,DATE",
                id, id.substring(0, 3), "1", "", "1990", "170", "5.7", "60", "132.3", "", "", id.substring(3));
        app().setUser(id);
    }

    // what the camera or the gallery hands back: a 40 px wide JPEG
    static void jpeg(OutputStream out) throws Exception {
        try (OutputStream o = out) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }
}

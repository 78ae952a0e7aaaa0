/*
 * Starts the app from its launcher on a fresh install, in the locale that the locale system
 * property gives or else Korean. It prints the landing screen's class name and visible texts, then
 * draws its window into a PNG under target. Native graphics mode lets the draw produce real
 * pixels.
 */
package com.valrator.onesmartdiet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

// The start command: opens the app from its launcher, prints the screen it lands on and saves it as target/screen.png
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Launcher.newInstall();
        Launcher.app().setLocale(System.getProperty("locale", "ko")); // a new install is Korean
        Activity screen = Launcher.start();
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : Launcher.texts(root)) {
            System.out.println(text);
        }
        // The bitmap takes the size that the decor view was laid out to when the launcher screen
        // was set up.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + png.getAbsolutePath());
    }
}

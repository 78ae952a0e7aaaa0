/*
 * Tests the activity tracker screen's two links: the band, read from the file named by ones.band,
 * and a web sign-in served by a local test server started once for the class. Pairing the band
 * stores its address, merges its per-day steps into ACTIVITY and shows its battery in settings;
 * unpairing through a confirm popup clears this. With no band the failure popup shows. The
 * sign-in's final URL pairs the web account, and a confirm popup unpairs it.
 */
package com.valrator.onesmartdiet.activity.settings;

import static com.valrator.onesmartdiet.Launcher.*;
import static com.valrator.onesmartdiet.activity.settings.Settings.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.dialog.FailedBluePopup;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import osd.OsdServer;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @BeforeClass
    public static void server() throws Exception {
        OsdServer.forTests();
    }

    @Before
    public void setUp() {
        Settings.newInstall();
        app().setStepper(ANN);
    }

    @After
    public void noBand() {
        // Cleared after each test so a band file set by one test is not seen by the next.
        System.clearProperty("ones.band");
    }

    @Test
    public void pairingTheBandWritesItsPrefsAndStepsAndUnpairingClearsThem() throws Exception {
        File band = File.createTempFile("band", ".properties");
        Files.writeString(band.toPath(), "address=00:11:22:33:44:55\nbattery=80\nsteps.20250101=5400\nsteps.20250102=7000\n");
        System.setProperty("ones.band", band.getPath());
        // A prior row for the first day, with 100 band steps and 300 from the web account.
        insert("ACTIVITY", "USER_ID,STEP,STEP_FB,DATE", ANN, "100", "300", "20250101000000");

        Activity tracker = click(settings(), R.id.settings_activity_tracker);
        click(tracker, R.id.btn_ones);
        assertEquals("00:11:22:33:44:55", app().getOnesId());
        assertTrue(app().isOnesConnected());
        // The band's 5400 replaces that day's 100 while its STEP_FB of 300 stays; the second day
        // is a new row with no STEP_FB, shown as '-'.
        assertEquals("20250101000000 5400 300,20250102000000 7000 -",
                value("SELECT GROUP_CONCAT(DATE || ' ' || STEP || ' ' || IFNULL(STEP_FB, '-')) FROM (SELECT * FROM ACTIVITY ORDER BY DATE)"));
        Activity settings = settings();
        assertEquals("Ver 1.0", text(settings, R.id.settings_ver_content));
        // A settings screen opened after pairing shows the file's battery line of 80 as 80 %.
        assertEquals("80 %", text(settings, R.id.settings_bat_content));

        // The same button on a paired band asks to unpair it.
        click(tracker, R.id.btn_ones);
        popup(R.id.popup_yes);
        assertNull(app().getOnesId());
        assertFalse(app().isOnesConnected());
        assertEquals("Not connected", text(tracker, R.id.tv_ones_state));
    }

    @Test
    public void noBandInReachShowsTheFailurePopup() {
        click(click(settings(), R.id.settings_activity_tracker), R.id.btn_ones);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FailedBluePopup);
        // A failed pairing stores no address.
        assertNull(app().getOnesId());
    }

    // Robolectric's WebView loads no page: the sign-in's redirect is followed over HTTP and its end handed to the page client
    @Test
    public void fitbitSignInPairsAndUnpairs() throws Exception {
        Activity tracker = click(settings(), R.id.settings_activity_tracker);
        Activity web = click(tracker, R.id.btn_fitbit);
        WebView page = web.findViewById(R.id.web_page);
        assertEquals(Constants.FB_AUTH, shadowOf(page).getLastLoadedUrl());
        HttpURLConnection signIn = (HttpURLConnection) new URL(Constants.FB_AUTH).openConnection();
        assertEquals(200, signIn.getResponseCode());
        // Read after the response, getURL() gives the address where the redirects ended.
        String end = signIn.getURL().toString();
        shadowOf(page).getWebViewClient().onPageFinished(page, end);

        assertTrue(web.isFinishing());
        assertTrue(app().isFitbitConnected());
        // The stored id is the last six characters of that final URL.
        assertEquals(end.substring(end.length() - 6), app().getFitbitId());
        back(tracker, web);
        // Once the web screen's result reaches the tracker screen, it shows the id as its state.
        assertEquals(app().getFitbitId(), text(tracker, R.id.tv_fitbit_state));

        click(tracker, R.id.btn_fitbit);
        popup(R.id.popup_yes);
        assertFalse(app().isFitbitConnected());
        assertNull(app().getFitbitId());
    }
}

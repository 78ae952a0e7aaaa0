/*
 * Drives the coupon event from a fresh install to the mail it sends, using the test server whose
 * coupon file is written once for the class. The test stores one measurement for ANN and opens the
 * event list from settings. It waits for the server's count, picks the first row, then steps
 * through the record and submit screens. The submit screen's "csv" extra names the export file,
 * and the chooser it starts carries a send intent whose attachment is that same path. Returning
 * RESULT_OK to the submit screen closes all three screens.
 */
package com.valrator.onesmartdiet.activity.etc;

import static com.valrator.onesmartdiet.Launcher.*;
import static com.valrator.onesmartdiet.activity.settings.Settings.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.settings.Settings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import osd.OsdServer;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test, so every test in the class sees EVENT7 counted as 2 of 4, the
        // pair the counter text below shows.
        Files.writeString(new File(OsdServer.forTests(), "coupons.properties").toPath(), "EVENT7=2/4\n");
    }

    @Test
    public void couponEventMailsTheChosenUsersMeasurements() throws Exception {
        Settings.newInstall();
        insert("MEASURE", "USER_ID,HEIGHT_CM,WEIGHT_KG,FAT_VOL,FAT_PER,MUSCLE,BMI,BMR,DATE",
                ANN, "170", "60", "15", "25", "40", "20.8", "1400", "20250102000000");
        app().setLocale("ko");
        app().setEmail("ann@mail.example");
        app().setCoupon("EVENT7");

        Activity list = click(settings(), R.id.settings_kakao);
        // The count arrives asynchronously, so the loop sleeps and drains the main looper up to
        // 500 times, about 5 seconds, and stops as soon as the counter has any text; if it stays
        // empty, the next assertion fails.
        for (int i = 0; i < 500 && text(list, R.id.tv_cnt).isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("2번째 / 총4회 제공", text(list, R.id.tv_cnt));
        ((ListView) list.findViewById(R.id.lv_content)).performItemClick(null, 0, 0);
        Activity record = click(list, R.id.btn_next);
        Activity submit = click(record, R.id.btn_next);
        // The CSV has a quoted header and one quoted row: the stored height, weight and other
        // values come back in the order they were inserted, after the user's id, gender and birth
        // year.
        assertEquals(List.of("\"ID\",\"GENDER\",\"BIRTH\",\"HEIGHT_CM\",\"WEIGHT_KG\",\"FAT_VOL\",\"FAT_PER\",\"MUSCLE\",\"BMI\",\"BMR\",\"DATE\"",
                "\"Ann20250101000000\",\"2\",\"1990\",\"170\",\"60\",\"15\",\"25\",\"40\",\"20.8\",\"1400\",\"20250102000000\""),
                Files.readAllLines(new File(submit.getIntent().getStringExtra("csv")).toPath()));

        ((EditText) submit.findViewById(R.id.et_comment)).setText("Please send my coupon.");
        submit.findViewById(R.id.btn_send).performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("ann@mail.example"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Please send my coupon."));
        assertEquals(submit.getIntent().getStringExtra("csv"), ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        // Sending OK back for the chooser is what closes the list, record and submit screens
        // together.
        shadowOf(submit).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(list.isFinishing() && record.isFinishing() && submit.isFinishing());
    }
}

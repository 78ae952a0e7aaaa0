/*
 * Drives the backup and restore screens against the server that OsdServer.forTests starts. The
 * tests cover server export then import with the mailed code, the CSV mail, local CSV save with
 * phone import, and the export warnings. Each test starts from a fresh install holding one user
 * with measurements, steps and an unfinished walk. Round trips compare every row of the backed-up
 * tables before and after. Server answers arrive on other threads, so until polls and idles the
 * main looper while waiting for a dialog or toast.
 */
package com.valrator.onesmartdiet.activity.backup;

import static com.valrator.onesmartdiet.Launcher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.main.MainActivity;
import com.valrator.onesmartdiet.activity.users.UserInfoActivity;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.dialog.BackupPopup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import osd.OsdServer;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * User id of every row setUp writes, and of the user the app selects.
     */
    static final String ANN = "Ann20250101000000";
    /**
     * Directory the server writes to; mailed codes and CSV files land under its mail folder.
     */
    static File data;

    @BeforeClass
    public static void server() throws Exception {
        data = OsdServer.forTests();
    }

    // a user with two measurements, a day of steps (no Fitbit steps) and a walk still in progress (no DATE_ED)
    @Before
    public void setUp() {
        Launcher.newInstall();
        insert("USER", "USER_ID,NAME,GENDER,BODY_TY,BIRTH,HEIGHT_CM,HEIGHT_FT,WEIGHT_KG,WEIGHT_LB,RACE,IMAGE,DATE",
                ANN, "Ann", "2", "A", "1990", "165", "5.5", "60", "132.3", "", "", "20250101000000");
        String columns = "USER_ID,HEIGHT_CM,HEIGHT_FT,WEIGHT_KG,WEIGHT_LB,FAT_VOL,FAT_PER,MUSCLE,BMI,BMR,DATE";
        insert("MEASURE", columns, ANN, "165", "5.5", "60", "132.3", "15.0", "25.0", "41.0", "22.0", "1390", "20250102000000");
        insert("MEASURE", columns, ANN, "165", "5.5", "59", "130.1", "14.2", "24.1", "41.2", "21.7", "1385", "20250103000000");
        insert("ACTIVITY", "USER_ID,STEP,DATE", ANN, "5400", "20250103000000");
        // Left without DATE_ED, so the round trip must keep that column NULL and not turn it into
        // empty text.
        insert("WALK", "USER_ID,CITY_ID,DATE_ST,STEP,STEP_FB", ANN, "CT_NY", "20250103090000", "1200", "0");
        app().setUser(ANN);
    }

    @Test
    public void serverExportComesBackOnAFreshInstallWithTheMailedCode() throws Exception {
        // Snapshot of all four tables before export, compared after the import.
        String before = rows();
        Activity export = exportScreen("ann@mail.example", R.id.cb_server_save, R.id.cb_term);
        click(export, R.id.btn_export);
        until(() -> ShadowDialog.getLatestDialog() instanceof BackupPopup);
        assertEquals(export.getString(R.string.backup_popup), text(ShadowDialog.getLatestDialog(), R.id.tv_text));
        popup(R.id.popup_confirm);
        assertTrue(follow(export) instanceof UserInfoActivity);
        // The mail's last space-separated word is the code that the import asks for.
        String mail = Files.readString(new File(data, "mail/ann@mail.example.txt").toPath()).trim();

        Launcher.newInstall();
        // The database file and preferences are wiped, so only the server copy can bring the data
        // back.
        app().deleteDatabase(Constants.DATABASE_NAME);
        app().getSharedPreferences("Info_pref", 0).edit().clear().commit();
        Activity in = serverImport("ann@mail.example", mail.substring(mail.lastIndexOf(' ') + 1));
        assertEquals(in.getString(R.string.backup_export_success), ShadowToast.getTextOfLatestToast());
        assertTrue(follow(in) instanceof UserInfoActivity);
        assertEquals(before, rows());
        // rows already tells NULL apart; this also checks that the walk still counts as
        // unfinished.
        assertEquals("1", value("SELECT COUNT(*) FROM WALK WHERE DATE_ED IS NULL"));
        assertEquals(ANN, app().getUser_2());
    }

    @Test
    public void aWrongCodeShowsTheImportError() throws Exception {
        // An address the server never mailed a code to.
        Activity in = serverImport("nobody@mail.example", "000000");
        assertEquals(in.getString(R.string.backup_export_error), ShadowToast.getTextOfLatestToast());
        // The import screen stays open after the error.
        assertFalse(in.isFinishing());
    }

    @Test
    public void serverSaveWarnsUntilTheTermsAreAgreedAndTheEmailIsValid() {
        Activity export = exportScreen("ann@mail.example", R.id.cb_server_save);
        click(export, R.id.btn_export);
        // Without the terms box ticked, the export stops at the terms warning.
        assertEquals(export.getString(R.string.backup_warning_term), ShadowToast.getTextOfLatestToast());

        Activity terms = click(export, R.id.tv_term_title);
        click(terms, R.id.ch_privacy);
        click(terms, R.id.term_btn_agree);
        assertTrue(terms.isFinishing());
        // Hands the terms screen's result code to the export screen by hand, which ticks its terms
        // box.
        shadowOf(export).receiveResult(new Intent(export, TermsActivity.class), shadowOf(terms).getResultCode(), null);
        assertTrue(((CheckBox) export.findViewById(R.id.cb_term)).isChecked());

        ((EditText) export.findViewById(R.id.et_email)).setText("ann at mail.example");
        click(export, R.id.btn_export);
        // An address with no @ fails the email check, and no backup dialog opens.
        assertEquals(export.getString(R.string.backup_warning_email), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void mailLeavesTheMeasurementsCsvInTheServersDataDir() throws Exception {
        Activity export = exportScreen("csv@mail.example", R.id.cb_mail_send);
        click(export, R.id.btn_export);
        until(() -> ShadowDialog.getLatestDialog() instanceof BackupPopup);
        assertEquals(export.getString(R.string.backup_popup), text(ShadowDialog.getLatestDialog(), R.id.tv_text));
        // Only files named after this address and ending in .csv count, so other tests' mail
        // doesn't match.
        File[] csv = new File(data, "mail").listFiles((dir, name) -> name.startsWith("csv@mail.example") && name.endsWith(".csv"));
        assertEquals(1, csv.length);
        // A header of quoted column names with NAME in place of USER_ID, then one quoted line per
        // measurement in date order.
        assertEquals("\"NAME\",\"HEIGHT_CM\",\"HEIGHT_FT\",\"WEIGHT_KG\",\"WEIGHT_LB\",\"FAT_VOL\",\"FAT_PER\",\"MUSCLE\",\"BMI\",\"BMR\",\"DATE\"\n"
                + "\"Ann\",\"165\",\"5.5\",\"60\",\"132.3\",\"15.0\",\"25.0\",\"41.0\",\"22.0\",\"1390\",\"20250102000000\"\n"
                + "\"Ann\",\"165\",\"5.5\",\"59\",\"130.1\",\"14.2\",\"24.1\",\"41.2\",\"21.7\",\"1385\",\"20250103000000\"\n",
                Files.readString(csv[0].toPath()));
    }

    @Test
    public void localSaveThenPhoneImportRestoresTheDatabase() {
        String before = rows();
        Activity export = exportScreen("", R.id.cb_local_save);
        click(export, R.id.btn_export);
        // Local save finishes without the server, so the dialog is already shown.
        assertEquals(export.getString(R.string.backup_popup), text(ShadowDialog.getLatestDialog(), R.id.tv_text));
        File dir = new File(Environment.getExternalStorageDirectory(), "SmartDiet");
        // Both CSV files must exist in the SmartDiet folder on external storage.
        assertTrue(new File(dir, "measure_utf.csv").isFile() && new File(dir, "measure_euc.csv").isFile());

        // With the measurements gone, only the phone import can make the snapshot match again.
        Singleton.getDB(app()).execSQL("DELETE FROM MEASURE");
        // Opens main, then its title's right button, then the import menu.
        Activity in = click(click(Launcher.open(new Intent(app(), MainActivity.class)), R.id.title_right), R.id.settings_import);
        click(in, R.id.settings_phone_import);
        assertEquals(in.getString(R.string.import_success), text(ShadowDialog.getLatestDialog(), R.id.tv_text));
        assertEquals(before, rows());
    }

    // the backup menu from the launcher, then export with these boxes ticked
    private static Activity exportScreen(String email, int... boxes) {
        Activity export = click(click(Launcher.start(), R.id.title_right), R.id.settings_export);
        // Each click toggles a box, so a box given twice ends unticked.
        for (int box : boxes) click(export, box);
        ((EditText) export.findViewById(R.id.et_email)).setText(email);
        return export;
    }

    private static Activity serverImport(String email, String code) throws Exception {
        Activity in = click(click(Launcher.open(new Intent(app(), MainActivity.class)), R.id.title_right), R.id.settings_import);
        click(in, R.id.settings_server_import);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_email)).setText(email);
        ((EditText) popup.findViewById(R.id.et_code)).setText(code);
        popup(R.id.popup_confirm);
        // Waits for the import's toast, whether success or error.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return in;
    }

    // the server answers on the HTTP client's threads; the answer then runs on the main looper
    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds, idling the main looper each round so
        // answers posted to it run. It returns without failing when time runs out.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    // every row of the backed-up tables, NULL kept apart from text
    private static String rows() {
        StringBuilder all = new StringBuilder();
        for (String table : new String[] {"USER", "MEASURE", "ACTIVITY", "WALK"}) {
            // Ordered by the first four columns so that equal data gives equal text whatever the
            // insert order.
            Cursor c = Singleton.getDB(app()).rawSelect("SELECT * FROM " + table + " ORDER BY 1, 2, 3, 4");
            while (c.moveToNext()) {
                // NULL is written bare and text is quoted, so a NULL column and a 'NULL' string
                // differ.
                for (int i = 0; i < c.getColumnCount(); i++) all.append(c.isNull(i) ? "NULL" : "'" + c.getString(i) + "'").append(',');
                all.append('\n');
            }
            c.close();
        }
        return all.toString();
    }
}

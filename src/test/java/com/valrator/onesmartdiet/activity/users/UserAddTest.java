/*
 * Tests the add-user screen that the launcher opens on a first run. The tests cover the default
 * height, weight and birth year, the name and gender that saving requires, the body type that
 * gender brings up, and the camera photo flow. Controls are driven by clicks, popup buttons and
 * alert dialog items, with idling so that started screens and dialogs settle before the checks.
 */
package com.valrator.onesmartdiet.activity.users;

import static com.valrator.onesmartdiet.Launcher.*;
import static com.valrator.onesmartdiet.activity.users.Users.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.dialog.HelpBodyPopup;
import com.valrator.onesmartdiet.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UserAddTest {

    @Before
    public void setUp() {
        newInstall();
    }

    @Test
    public void firstRunRegistersTheUserOnlyWithNameAndGender() {
        Activity add = Launcher.start();
        assertTrue(add instanceof UserAddActivity);
        // The first-run form is started without a return extra.
        assertFalse(add.getIntent().hasExtra("return"));
        rulers(add);
        assertEquals("170cm (5'7'')", text(add, R.id.user_tv_height_value));
        assertEquals("60kg (132.3lb)", text(add, R.id.user_tv_weight_value));
        // The default birth year is 48 years before the current year.
        String birth = String.valueOf(Utils.getYear() - 48);
        assertEquals(birth, text(add, R.id.user_tv_birth_value));

        ((EditText) add.findViewById(R.id.user_et_name)).setText("Ann");
        // click returns the same screen when nothing is started, so the refused save is seen as
        // assertSame.
        assertSame(add, click(add, R.id.user_btn_save)); // no gender

        gender(add, 1); // female: a body type, with its help
        click(add, R.id.user_tv_body_val);
        // Pear is chosen here, yet after the switch to item 0 the saved row has GENDER 1 and an
        // empty BODY_TY.
        popup(R.id.ll_btyp_pear);
        click(add, R.id.user_tv_body_ty);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HelpBodyPopup);
        gender(add, 0);

        ((EditText) add.findViewById(R.id.user_et_name)).setText("");
        assertSame(add, click(add, R.id.user_btn_save)); // no name
        // Nothing is written while the form is refused.
        assertNull(value("SELECT USER_ID FROM USER"));

        ((EditText) add.findViewById(R.id.user_et_name)).setText("Ann");
        Activity info = click(add, R.id.user_btn_save);
        assertTrue(info instanceof UserInfoActivity);
        String id = app().getUser_2();
        // The id is the name followed by fourteen digits.
        assertTrue(id.matches("Ann\\d{14}"));
        assertEquals("Ann|1||" + birth + "|170|5.7|60|132.3", value("SELECT NAME || '|' || GENDER || '|' || BODY_TY || '|' || "
                + "BIRTH || '|' || HEIGHT_CM || '|' || HEIGHT_FT || '|' || WEIGHT_KG || '|' || WEIGHT_LB FROM USER WHERE USER_ID = '" + id + "'"));
        assertEquals("Ann", text(info, R.id.user_tv_user_name));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoIsShownKeptThroughACancelledRetakeAndNotSavedOnceDeleted() throws Exception {
        Activity add = Launcher.start();
        click(add, R.id.user_add_btn_camera);
        popup(R.id.popup_exit);
        Intent camera = shadowOf(app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the app's photo folder, shared by FileProvider
        // The photo is written to the file the output URI's last segment names under
        // Download/SmartDiet.
        File taken = new File(Environment.getExternalStorageDirectory(), "Download/SmartDiet/" + out.getLastPathSegment());
        jpeg(new FileOutputStream(taken));
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        ImageView photo = add.findViewById(R.id.user_add_iv_photo);
        // The screen shows the image that was written once RESULT_OK arrives.
        assertEquals(40, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        click(add, R.id.user_add_iv_photo);
        popup(R.id.popup_exit);
        shadowOf(add).receiveResult(shadowOf(app()).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled retake keeps the earlier file.
        assertTrue(taken.exists());

        click(add, R.id.user_add_iv_photo);
        popup(R.id.popup_delete);
        assertEquals(add.getString(R.string.user_msg_delete), ShadowToast.getTextOfLatestToast());
        // Deleting removes the file and shows the delete message.
        assertFalse(taken.exists());
        rulers(add);
        gender(add, 0);
        ((EditText) add.findViewById(R.id.user_et_name)).setText("Bo");
        click(add, R.id.user_btn_save);
        // With the photo deleted, the saved IMAGE is empty.
        assertEquals("", value("SELECT IMAGE FROM USER"));
    }

    @Test
    public void aCameraResultReachingTheScreenMadeAgainIsPassedOver() {
        Activity add = Launcher.start(); // as after the screen was made again while the camera was in front
        // A result for request code 4 with RESULT_OK and no data must not finish the screen.
        shadowOf(add).callOnActivityResult(4, Activity.RESULT_OK, null);
        assertFalse(add.isFinishing());
    }

    // height, weight and birth year at their first values, through their own controls
    private static void rulers(Activity add) {
        click(add, R.id.user_tv_height_value);
        click(add, R.id.user_tv_weight_value);
        click(add, R.id.user_tv_birth_value);
    }

    private static void gender(Activity add, int which) {
        click(add, R.id.user_tv_gender_val);
        // Picks the item by index from the latest alert dialog, then idles so the choice applies.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    /**
     * Reads a TextView's text; tests in this package can use it.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

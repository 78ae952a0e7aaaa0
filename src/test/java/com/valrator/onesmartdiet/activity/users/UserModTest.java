package com.valrator.onesmartdiet.activity.users;

import static com.valrator.onesmartdiet.Launcher.*;
import static com.valrator.onesmartdiet.activity.users.UserAddTest.text;
import static com.valrator.onesmartdiet.activity.users.Users.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.view.ruler.ScrollingValuePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UserModTest {

    @Before
    public void setUp() {
        newInstall(ANN);
    }

    @Test
    public void profileButtonEditsAndSavesTheUser() {
        // The profile button opens the edit screen filled from the saved user.
        Activity mod = click(Launcher.open(new Intent(app(), UserInfoActivity.class)), R.id.user_btn_reg_profile);
        assertTrue(mod instanceof UserModActivity);
        EditText name = mod.findViewById(R.id.user_et_name);
        assertEquals("Ann", name.getText().toString());
        name.setText("Bea");
        assertTrue(click(mod, R.id.user_btn_save) instanceof UserInfoActivity);
        assertEquals("Bea", value("SELECT NAME FROM USER WHERE USER_ID = '" + ANN + "'"));

        // a male's body type is saved as NULL: edited to female, the body-type row opens and takes a pick
        mod = Launcher.open(new Intent(app(), UserModActivity.class));
        mod.findViewById(R.id.user_tv_gender_val).performClick();
        // Item 1 is female, which makes the body-type row visible.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(View.VISIBLE, mod.findViewById(R.id.user_body_ty).getVisibility());
        click(mod, R.id.user_tv_body_val);
        popup(R.id.ll_btyp_pear);
        click(mod, R.id.user_btn_save);
        // Female is saved as 2, and the pear body type as B.
        assertEquals("2|B", value("SELECT GENDER || '|' || BODY_TY FROM USER"));
    }

    @Test
    public void changeWeightOpensTheWeightRuler() {
        // With "changeWeight", the weight ruler is open from the start.
        Activity mod = Launcher.open(new Intent(app(), UserModActivity.class).putExtra("changeWeight", true));
        idle();
        assertEquals(View.VISIBLE, mod.findViewById(R.id.weight_layout).getVisibility());
        assertEquals("60kg (132.3lb)", text(mod, R.id.user_tv_weight_value));
        ((ScrollingValuePicker) mod.findViewById(R.id.user_wheel_weight)).getScrollView().scrollTo(0, 0);
        assertEquals("30kg (66.1lb)", text(mod, R.id.user_tv_weight_value));
        click(mod, R.id.user_btn_save);
        assertEquals("30|66.1", value("SELECT WEIGHT_KG || '|' || WEIGHT_LB FROM USER"));
    }

    /**
     * Native graphics, so the picked JPEG decodes and its width can be checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPhotoIsSaved() throws Exception {
        Activity mod = Launcher.open(new Intent(app(), UserModActivity.class));
        click(mod, R.id.user_add_iv_photo);
        popup(R.id.popup_gallery);
        Intent gallery = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = File.createTempFile("picked", ".jpg");
        jpeg(new FileOutputStream(picked));
        // The gallery answers with a file Uri to the picked image.
        shadowOf(mod).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        click(mod, R.id.user_btn_save);
        // IMAGE holds a file path that decodes to the 40 px wide picture.
        assertEquals(40, BitmapFactory.decodeFile(value("SELECT IMAGE FROM USER")).getWidth());

        mod = Launcher.open(new Intent(app(), UserModActivity.class)); // made again while the camera was open
        // As with registration, a request code 4 result with no data must not close the screen.
        shadowOf(mod).callOnActivityResult(4, Activity.RESULT_OK, null);
        assertFalse(mod.isFinishing());
    }
}

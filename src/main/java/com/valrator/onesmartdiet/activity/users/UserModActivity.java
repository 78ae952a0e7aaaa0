/*
 * Lets the user edit an existing profile stored in the USER table. It loads the current user's row
 * on a background task, fills the user* string fields and their views, and then lets the user
 * change them through two rulers (height, weight), a year wheel, pop-up dialogs and camera or
 * gallery photo capture. The user* fields are the shared state: every input handler writes one of
 * them and calls confirmValidation, and modifyUser copies them into the table on save.
 * onInitLayout must run before the load task, and the load must finish before a wheel opens,
 * because opening a wheel parses the loaded values.
 */
package com.valrator.onesmartdiet.activity.users;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.main.BaseActivity;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.dialog.EditPhotoPopup;
import com.valrator.onesmartdiet.dialog.ExitPopup;
import com.valrator.onesmartdiet.dialog.FemaleBodyPopup;
import com.valrator.onesmartdiet.dialog.HelpBodyPopup;
import com.valrator.onesmartdiet.dialog.UserStrengthPopup;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valrator.onesmartdiet.object.User;
import com.valrator.onesmartdiet.util.BitmapUtil;
import com.valrator.onesmartdiet.util.Utils;
import com.valrator.onesmartdiet.view.ruler.DWUtils;
import com.valrator.onesmartdiet.view.ruler.ObservableHorizontalScrollView;
import com.valrator.onesmartdiet.view.ruler.ScrollingValuePicker;
import com.valrator.onesmartdiet.view.wheelpicker.AbstractWheel;
import com.valrator.onesmartdiet.view.wheelpicker.OnWheelChangedListener;
import com.valrator.onesmartdiet.view.wheelpicker.WheelHorizontalView;
import com.valrator.onesmartdiet.view.wheelpicker.adppters.NumericWheelAdapter;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Map;

public class UserModActivity extends BaseActivity {

    private DatabaseAccess mDB;
    private Button mBtnModify;

    /**
     * Edited profile values, kept as strings in the form they are stored in the USER table. An
     * empty string means "not set", which is what confirmValidation and allEmpty test for.
     */
    private String userPhotoPath = "";
    private String userName = "";
    private String userGender = "";
    private String userBodytype = "";
    private String userHeight_cm = "";
    private String userHeight_ft = "";
    private String userWeight_kg = "";
    private String userWeight_lb = "";
    private String userBirth = "";
    private String userStrength = "";

    /**
     * Assigned inside LoadUserTask's background work and closed there on both the normal path and
     * the exception path.
     */
    private Cursor mCursor;
    private Intent mIntent;
    /**
     * Shared map from Singleton, used as the column-to-value bag for the update. modifyUser clears
     * it before and after use so that no entry carries over to another caller.
     */
    private Map<String, String> mMap;

    private LinearLayout layoutStrength;
    private LinearLayout layoutBodyType;

    private EditText mName;
    private TextView mGender;
    private TextView mBodytype;
    private TextView mHeight;

    private TextView mWeight;
    private TextView mBirth;
    private TextView mStrength;
    private CircleImageView mProfileImage;
    private Button mCamera;

    /**
     * At most one of these is true. Each open*Wheel method sets its own flag and clears the other
     * two, and onClick reads them so that a second tap on the same value closes its panel.
     */
    private boolean isOpenedHeight;
    private boolean isOpenedWeight;
    private boolean isOpenedBirth;

    private TextView mHelpBody;

    /**
     * Ruler units are tenths: the listeners divide by 10, so 1300 to 2200 becomes 130.0 to 220.0
     * cm.
     */
    private static final int HEIGHT_MAX = 2200;
    private static final int HEIGHT_MIN = 1300;

    /**
     * Also in tenths: 300 to 1500 becomes 30.0 to 150.0 kg.
     */
    private static final int WEIGHT_MAX = 1500;
    private static final int WEIGHT_MIN = 300;

    /**
     * Computed once, when the class loads. For a current year Y, the wheel spans Y-90 to Y-6,
     * which is 85 entries. A wheel index is the year minus BIRTH_MIN, so the default index (84/2 =
     * 42) points at Y-48.
     */
    private static final int BIRTH_MIN = Utils.getYear() - 90;
    private static final int BIRTH_MAX = Utils.getYear() - 6;
    private static final int DEFAULT_INDEX_BIRTH = (BIRTH_MAX - BIRTH_MIN) / 2;



    private WheelHorizontalView mWheelBirth;
    private ScrollingValuePicker mWheelHeight;
    private ScrollingValuePicker mWheelWeight;

    /**
     * Given to both rulers through setViewMultipleSize and read back by their scroll listeners, so
     * DWUtils turns scroll offsets into values with the same factor the ruler was set up with.
     */
    private static final float LINE_RULER_MULTIPLE_SIZE = 15f;

    private RelativeLayout mHeightLayout;
    private RelativeLayout mWeightLayout;
    private RelativeLayout mBirthLayout;

    /**
     * onActivityResult uses these to route results. The camera code also triggers deletion of the
     * empty target file when a capture is cancelled.
     */
    private static final int CAMERA_REQ_CODE = 4;
    private static final int GALLERY_REQ_CODE = 5;

    private Uri mCapturedImageURI;
    /**
     * The file the current camera or gallery flow writes into. Each new flow replaces it, and the
     * replacement step deletes the old file unless its path equals the saved userPhotoPath.
     */
    private File uploadFile;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_user_modify;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMap = Singleton.getMap();
        mDB = Singleton.getDB(this);
        // Opened before the load task starts, because both the task's background query and the
        // later update in modifyUser go through mDB.
        mDB.open();

        mIntent = getIntent();
        // The views must exist before LoadUserTask is started with the current user's id, because
        // its onPostExecute writes into them and may open the weight wheel.
        onInitLayout();
        (new LoadUserTask()).execute(mApp.getUser_2());
    }

    @Override
    protected void onInitLayout() {
        super.onInitLayout();
        // The user navigation item gets no click listener on this screen, so taping it is not
        // routed to this activity's onClick.
        navUser.setOnClickListener(null);

        mProfileImage = (CircleImageView) findViewById(R.id.user_add_iv_photo);
        mProfileImage.setOnClickListener(this);

        mCamera = (Button) findViewById(R.id.user_add_btn_camera);
        mCamera.setOnClickListener(this);

        mName = (EditText) findViewById(R.id.user_et_name);
        // Each edit stores the whole name and re-runs validation, so the save button's look
        // follows the field as the user types.
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                userName = s.toString();
                confirmValidation();

            }
        });
        mName.setOnClickListener(this);

        layoutBodyType = (LinearLayout) findViewById(R.id.user_body_ty);
        layoutStrength = (LinearLayout) findViewById(R.id.user_strength);

        mHeightLayout = (RelativeLayout) findViewById(R.id.height_layout);
        mHeight = (TextView) findViewById(R.id.user_tv_height_value);
        mHeight.setOnClickListener(this);
        mWheelHeight = (ScrollingValuePicker) findViewById(R.id.user_wheel_height);
        // The height ruler works in tenths between HEIGHT_MIN and HEIGHT_MAX, with the shared size
        // factor.
        mWheelHeight.setViewMultipleSize(LINE_RULER_MULTIPLE_SIZE);
        mWheelHeight.setMaxValue(HEIGHT_MIN, HEIGHT_MAX);
        mWheelHeight.setValueTypeMultiple(10);
        // When the finger lifts, the scroll view's scroller task is started. Returning false
        // leaves the touch unconsumed, so the scroll view still handles it itself.
        mWheelHeight.getScrollView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mWheelHeight.getScrollView().startScrollerTask();
                }
                return false;
            }
        });
        mWheelHeight.setOnScrollChangedListener(new ObservableHorizontalScrollView.OnScrollChangedListener() {

            // Fires when scrolling stops and uses the ...ToCenter variant of DWUtils. Example:
            // centerValue 1755 gives 175.5 and "175.5"; 1700 gives "170", because "#.#" drops a
            // zero fraction. Commas become dots because DecimalFormat uses the locale's decimal
            // separator, while openHeightWheel later reads the value with Float.parseFloat.
            @Override
            public void onScrollStopped(int l, int t) {
                DecimalFormat format = new DecimalFormat("#.#");
                double centerValue = DWUtils.getValueAndScrollItemToCenter(mWheelHeight.getScrollView(), l, t,
                        HEIGHT_MAX, HEIGHT_MIN, mWheelHeight.getViewMultipleSize());
                double height = centerValue / 10;
                String cmHeight = format.format(height);
                cmHeight = cmHeight.replace(",", ".");
                if (mApp.getLanguage() == 4 || mApp.getLanguage() == 7)
                    cmHeight = Utils.arabicToDecimal(cmHeight);

                // Feet and inches are stored as feet, a dot, then inches: {5, 9} becomes "5.9" and
                // {5, 10} becomes "5.10". The dot is a separator, not a decimal point, and
                // setUserInfo splits on it to rebuild the label.
                int[] ftinch = Utils.cmToFeetAndInchConverter(height);
                mHeight.setTextColor(getResources().getColor(R.color.user_input_text));
                mHeight.setText(cmHeight + "cm (" + ftinch[0] + "'" + ftinch[1] + "'')");
                userHeight_cm = cmHeight;
                userHeight_ft = ftinch[0] + "." + ftinch[1];
                confirmValidation();
            }

            @Override
            public void onScrollChanged(ObservableHorizontalScrollView oldScrollView, int l, int t) {
                DecimalFormat format = new DecimalFormat("#.#");
                double centerValue = DWUtils.getValueAndScrollItem(mWheelHeight.getScrollView(), l, t,
                        HEIGHT_MAX, HEIGHT_MIN, mWheelHeight.getViewMultipleSize());
                double height = centerValue / 10;
                String cmHeight = format.format(height);
                cmHeight = cmHeight.replace(",", ".");
                if (mApp.getLanguage() == 4 || mApp.getLanguage() == 7)
                    cmHeight = Utils.arabicToDecimal(cmHeight);

                int[] ftinch = Utils.cmToFeetAndInchConverter(height);
                mHeight.setTextColor(getResources().getColor(R.color.user_input_text));
                mHeight.setText(cmHeight + "cm (" + ftinch[0] + "'" + ftinch[1] + "'')");
                userHeight_cm = cmHeight;
                userHeight_ft = ftinch[0] + "." + ftinch[1];
                confirmValidation();
            }
        });

        mWeightLayout = (RelativeLayout) findViewById(R.id.weight_layout);
        mWeight = (TextView) findViewById(R.id.user_tv_weight_value);
        mWeight.setOnClickListener(this);
        mWheelWeight = (ScrollingValuePicker) findViewById(R.id.user_wheel_weight);
        mWheelWeight.setViewMultipleSize(LINE_RULER_MULTIPLE_SIZE);
        mWheelWeight.setMaxValue(WEIGHT_MIN, WEIGHT_MAX);
        mWheelWeight.setValueTypeMultiple(10);
        mWheelWeight.getScrollView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mWheelWeight.getScrollView().startScrollerTask();
                }
                return false;
            }
        });
        mWheelWeight.setOnScrollChangedListener(new ObservableHorizontalScrollView.OnScrollChangedListener() {

            @Override
            public void onScrollStopped(int l, int t) {
                DecimalFormat format = new DecimalFormat("#.#");
                double centerValue = DWUtils.getValueAndScrollItemToCenter(mWheelWeight.getScrollView(), l, t,
                        WEIGHT_MAX, WEIGHT_MIN, mWheelWeight.getViewMultipleSize());
                double weight = centerValue / 10;
                String kgWeight = format.format(weight);
                kgWeight = kgWeight.replace(",", ".");
                if (mApp.getLanguage() == 4 || mApp.getLanguage() == 7)
                    kgWeight = Utils.arabicToDecimal(kgWeight);
                mWeight.setTextColor(getResources().getColor(R.color.user_input_text));
                mWeight.setText(kgWeight + "kg (" + Utils.convertDigit(Utils.kgToLbConverter(weight)) + "lb)");
                userWeight_kg = kgWeight;
                userWeight_lb = Utils.convertDigit(Utils.kgToLbConverter(weight)) + "";
                confirmValidation();
            }

            @Override
            public void onScrollChanged(ObservableHorizontalScrollView oldScrollView, int l, int t) {
                DecimalFormat format = new DecimalFormat("#.#");
                double centerValue = DWUtils.getValueAndScrollItem(mWheelWeight.getScrollView(), l, t,
                        WEIGHT_MAX, WEIGHT_MIN, mWheelWeight.getViewMultipleSize());
                double weight = centerValue / 10;
                String kgWeight = format.format(weight);
                kgWeight = kgWeight.replace(",", ".");
                if (mApp.getLanguage() == 4 || mApp.getLanguage() == 7)
                    kgWeight = Utils.arabicToDecimal(kgWeight);
                mWeight.setTextColor(getResources().getColor(R.color.user_input_text));
                mWeight.setText(kgWeight + "kg (" + Utils.convertDigit(Utils.kgToLbConverter(weight)) + "lb)");
                userWeight_kg = kgWeight;
                userWeight_lb = Utils.convertDigit(Utils.kgToLbConverter(weight)) + "";
                confirmValidation();
            }
        });

        mBirthLayout = (RelativeLayout) findViewById(R.id.birth_layout);
        mBirth = (TextView) findViewById(R.id.user_tv_birth_value);
        mBirth.setOnClickListener(this);
        mWheelBirth = (WheelHorizontalView) findViewById(R.id.user_wheel_birth);

        WheelHorizontalView wheel = (WheelHorizontalView) findViewById(R.id.user_wheel_birth);
        // The adapter offers the years BIRTH_MIN to BIRTH_MAX. The wheel starts at
        // DEFAULT_INDEX_BIRTH until openBirthWheel moves it to the stored year, and it is set to
        // cyclic.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, BIRTH_MIN, BIRTH_MAX);
        numericWheelAdapter.setItemResource(R.layout.wheel_year_numberic);
        numericWheelAdapter.setItemTextResource(R.id.text);
        wheel.setViewAdapter(numericWheelAdapter);
        wheel.setCurrentItem(DEFAULT_INDEX_BIRTH);
        wheel.setCyclic(true);
        // OWCL is declared further down but is already set here, because instance field
        // initializers run in the constructor, before onCreate.
        wheel.addChangingListener(OWCL);

        mStrength = (TextView) findViewById(R.id.user_tv_strength_val);
        mStrength.setOnClickListener(this);

        mBtnModify = (Button) findViewById(R.id.user_btn_save);
        mBtnModify.setOnClickListener(this);

        mBodytype = (TextView) findViewById(R.id.user_tv_body_val);
        mBodytype.setOnClickListener(this);

        mGender = (TextView) findViewById(R.id.user_tv_gender_val);
        mGender.setOnClickListener(this);
    }

    /**
     * Shows a wheel panel, with an optional scale-up animation.
     */
    private void openLayout(View v, boolean animation) {
        v.setVisibility(View.VISIBLE);
        if (true == animation) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.pivoit_scale_up_from_top);
            v.startAnimation(anim);
        }
    }

    /**
     * Always-animated variant, used for the body-type row.
     */
    private void openLayout(View v) {
        v.setVisibility(View.VISIBLE);
        Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.fab_slide_in_from_up);
        v.startAnimation(bottomUp);
    }

    /**
     * GONE, rather than INVISIBLE, so a hidden panel takes up no layout space.
     */
    private void closeLayout(View v) {
        v.setVisibility(View.GONE);
    }

    /**
     * Only the background drawable changes; the button stays clickable. That is why the save
     * branch in onClick checks confirmValidation again before writing.
     */
    private void enableButton() {
        mBtnModify.setBackground(getResources().getDrawable(R.drawable.user_btn_selector_save_valid));
    }

    private void disableButton() {
        mBtnModify.setBackground(getResources().getDrawable(R.drawable.user_btn_selector_save_invalid));
    }

    /**
     * Name, gender, height in cm, weight in kg and birth year are required. Gender "2" also needs
     * a body type; strength and photo are optional. Example: gender "2" with an empty body type
     * disables the button and returns false.
     */
    private boolean confirmValidation() {
        boolean valid = true;
        if (userName.isEmpty() || userGender.isEmpty() || userHeight_cm.isEmpty() ||
                userWeight_kg.isEmpty() || userBirth.isEmpty()) {
            disableButton();
            valid = false;
        } else {

            if (userGender.equals("2")) {
                if (userBodytype.isEmpty()) {
                    disableButton();
                    valid = false;
                } else {
                    enableButton();
                    valid = true;
                }
            } else {
                enableButton();
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Writes the edited values into the current user's row. For gender "1" the body type is stored
     * as null, so a type picked before switching to gender "1" is not saved.
     */
    private void modifyUser() {
        mDB.setTable(Constants.USER);
        mMap.clear();
        mMap.put("NAME", userName);
        mMap.put("GENDER", userGender);
        if (userGender.equals("1")) mMap.put("BODY_TY", null);
        else mMap.put("BODY_TY", userBodytype);
        mMap.put("BIRTH", userBirth);
        mMap.put("HEIGHT_CM", userHeight_cm);
        mMap.put("HEIGHT_FT", userHeight_ft);
        mMap.put("WEIGHT_KG", userWeight_kg);
        mMap.put("WEIGHT_LB", userWeight_lb);
        mMap.put("RACE", userStrength);
        mMap.put("IMAGE", userPhotoPath);

        // Single quotes in the id are doubled so that the id stays inside one SQL string literal.
        mDB.update("USER_ID = '" + mApp.getUser_2().replace("'", "''") + "'", mMap);
        mMap.clear();
    }



    private void onCameraForProfile() {
        try {
            File baseDir;
            // On Android S and above the folder is Downloads/SmartDiet under external storage; on
            // older versions it is SmartDiet at the storage root. It is created if missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                baseDir = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/SmartDiet");
            else
                baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartDiet");
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
            // Drops a previous capture target before making a new one, but keeps the file whose
            // path is the saved profile photo.
            if (uploadFile != null && uploadFile.exists() && !uploadFile.getAbsolutePath().equals(userPhotoPath)) {
                uploadFile.delete();
                uploadFile = null;
            }
            // Naming the file by the current time in milliseconds gives each capture its own file.
            long now = System.currentTimeMillis();
            uploadFile = new File(baseDir, now + ".jpg");
            if (!uploadFile.exists()) {
                uploadFile.createNewFile();
            }

            // The camera app writes the full image to this FileProvider URI through EXTRA_OUTPUT.
            // onCameraResult then reads uploadFile and does not read the returned intent.
            mCapturedImageURI = FileProvider.getUriForFile(this, "com.valrator.onesmartdiet", uploadFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
            startActivityForResult(intent, CAMERA_REQ_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error while capturing Image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gallery
     */
    private void onGalleryForProfile() {
        // Opens a picker over external images. The chosen URI comes back to onGalleryResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY_REQ_CODE);
    }


    /**
     * Deletes uploadFile from disk if it exists, even when it is the saved photo, and clears
     * userPhotoPath so that the next save stores "" for IMAGE. Either branch resets the thumbnail.
     */
    private void onDeleteProfile() {
        if(uploadFile != null && uploadFile.exists()) {
            uploadFile.delete();
            uploadFile = null;
            mProfileImage.setImageDrawable(getResources().getDrawable(R.drawable.user_pf_thumb));
        }

        if(!"".equals(userPhotoPath)) {
            mProfileImage.setImageDrawable(getResources().getDrawable(R.drawable.user_pf_thumb));
            userPhotoPath = "";
        }
    }

    /**
     * Resizes and then rotates the captured file in place. Only when the rotation reports success
     * and the file exists does its path become the profile photo and get decoded into the view. If
     * the resize returns null, nothing changes.
     */
    private void onCameraResult(Intent data) {
        if (uploadFile == null) return; // lost with a recreated screen
        Uri fileUri = Uri.fromFile(uploadFile);
        Bitmap reSizeBitmap = BitmapUtil.getResizedBitmap(this, uploadFile.toString());
        boolean isSaved = BitmapUtil.getRotateBitmapFile(uploadFile, fileUri);
        if (reSizeBitmap != null) {
            if (uploadFile == null || !isSaved) {
                Toast.makeText(this, "Error while capturing Image", Toast.LENGTH_LONG).show();
            } else if (uploadFile.exists()) {
                userPhotoPath = uploadFile.getAbsolutePath();
                Bitmap originalBm = BitmapFactory.decodeFile(userPhotoPath);
                mProfileImage.setImageBitmap(originalBm);

            }
        }
    }
    /**
     * Prepares a fresh target file the same way as onCameraForProfile, then fills it from the
     * picked URI through BitmapUtil.getRotateBitmapFile. Any exception leaves isSaved false, so
     * the previous photo stays.
     */
    private void onGalleryResult(Uri uri) {

        boolean isSaved = false;
        try {
            File baseDir;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                baseDir = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/SmartDiet");
            else
                baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartDiet");

            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
            if (uploadFile != null && uploadFile.exists() && !uploadFile.getAbsolutePath().equals(userPhotoPath)) {
                uploadFile.delete();
                uploadFile = null;
            }
            long now = System.currentTimeMillis();
            uploadFile = new File(baseDir, now + ".jpg");
            if (!uploadFile.exists()) {
                uploadFile.createNewFile();
            }

            BitmapUtil.getResizedBitmap(this, uploadFile.getAbsolutePath());
            isSaved = BitmapUtil.getRotateBitmapFile(this,uploadFile, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uploadFile != null && isSaved && uploadFile.exists()) {
            userPhotoPath = uploadFile.getAbsolutePath();
            Bitmap originalBm = BitmapFactory.decodeFile(userPhotoPath);
            mProfileImage.setImageBitmap(originalBm);
        }
    }

    /**
     * Only RESULT_OK results are applied. A non-OK camera result deletes the empty file made for
     * that capture; a non-OK gallery result changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == CAMERA_REQ_CODE) {
                onCameraResult(data);
            } else if(requestCode == GALLERY_REQ_CODE) {
                onGalleryResult(data.getData());
            }
        } else if(requestCode == CAMERA_REQ_CODE) {
            if(uploadFile != null && uploadFile.exists()) {
                uploadFile.delete();
                uploadFile = null;
            }
        }
    }

    /**
     * True only when all nine fields are empty. After a user has loaded they are normally filled,
     * so pressing back shows the exit dialog.
     */
    private boolean allEmpty() {
        boolean empty = false;
        if (userName.isEmpty() && userGender.isEmpty() && userBodytype.isEmpty() &&
                userHeight_cm.isEmpty() && userHeight_ft.isEmpty() &&
                userWeight_kg.isEmpty() && userWeight_lb.isEmpty() && userBirth.isEmpty() &&
                userStrength.isEmpty()) empty = true;
        else empty = false;
        return empty;
    }

    private void showPhotoDlg() {
        // The popup is told whether a photo is set. On dismiss, action 2 deletes the photo and
        // shows a toast, 4 starts the camera, 5 opens the gallery, and any other value does
        // nothing.
        final EditPhotoPopup dlg = new EditPhotoPopup(this, !"".equals(userPhotoPath));
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EditPhotoPopup popup = (EditPhotoPopup) dialog;
                switch (popup.getAction()) {
                    case 2:
                        onDeleteProfile();
                        Toast.makeText(UserModActivity.this, getResources().getString(R.string.user_msg_delete), Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        onCameraForProfile();
                        break;
                    case 5:
                        onGalleryForProfile();
                        break;
                }
            }
        });
        dlg.show();
    }

    /**
     * Only action 1 leaves for UserInfoActivity and drops the unsaved edits; any other choice
     * stays on this screen.
     */
    private void showExitDlg() {
        final ExitPopup dlg = new ExitPopup(this);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ExitPopup popup = (ExitPopup) dialog;
                if (popup.getAction() == 1) {
                    startActivity(new Intent(UserModActivity.this, UserInfoActivity.class));
                    finish();
                }
            }
        });
        dlg.show();
    }

    // Hide the keyboard when a touch lands outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            // Turns the raw screen touch into the parent's coordinates so it can be compared with
            // getLeft/getRight/getTop/getBottom. Example: the view's screen x is 100, getLeft is
            // 20 and rawX is 90, so x = 10, which is less than 20: the touch is outside and the
            // keyboard hides. The event is passed on either way.
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                hideKeyboard(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Uses the decor view's window token, so the keyboard hides whichever view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Reads the row for the given id off the main thread, while a progress dialog that cannot be
     * cancelled blocks input.
     */
    public class LoadUserTask extends AsyncTask<String, Void, User> {
        private Dialog dialog = new Dialog(UserModActivity.this, R.style.Progress);
        private User user = new User();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setContentView(R.layout.progress);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected User doInBackground(String... params) {
            try {
                if (params[0] != null) {
                    mDB.setTable(Constants.USER);
                    // Columns are read by position 0 to 10, so this relies on select returning
                    // them in this order: id, name, gender, body type, birth, cm, ft, kg, lb,
                    // race, image. With no matching row, the User is returned with nothing set. A
                    // null id returns null, which leads to the "This is Empty." toast.
                    mCursor = mDB.select("USER_ID = '" + params[0].replace("'", "''") + "'");
                    if (mCursor.moveToFirst()) {
                        user.setId(mCursor.getString(0));
                        user.setName(mCursor.getString(1));
                        user.setGender(mCursor.getString(2));
                        user.setBody_ty(mCursor.getString(3));
                        user.setBirth(mCursor.getString(4));
                        user.setHeight_cm(mCursor.getString(5));
                        user.setHeight_ft(mCursor.getString(6));
                        user.setWeight_kg(mCursor.getString(7));
                        user.setWeight_lb(mCursor.getString(8));
                        user.setRace(mCursor.getString(9));
                        user.setImg(mCursor.getString(10));
                    }
                    mCursor.close();
                } else {
                    return null;
                }
                return user;

            } catch (Exception e) {
                mCursor.close();
                return null;
            }
        }

        @Override
        protected void onPostExecute(User user) {
            super.onPostExecute(user);
            dialog.dismiss();
            if (user != null) {
                setUserInfo(user);

                if(mIntent != null && mIntent.hasExtra("changeWeight")) {
                    openWeightWheel();
                }
            } else {
                Toast.makeText(UserModActivity.this, "This is Empty.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Closes all three value panels and clears their flags.
     */
    private void closeAllWheel() {
        isOpenedHeight = false;
        isOpenedWeight = false;
        isOpenedBirth = false;
        closeLayout(mHeightLayout);
        closeLayout(mWeightLayout);
        closeLayout(mBirthLayout);
    }

    /**
     * Opens only the height panel and sets the ruler in tenths: "175.5" becomes 1755.0. This needs
     * userHeight_cm to parse with a dot, which the scroll listeners guarantee by replacing commas.
     */
    private void openHeightWheel() {
        isOpenedHeight = true;
        isOpenedWeight = false;
        isOpenedBirth = false;
        openLayout(mHeightLayout, true);
        closeLayout(mWeightLayout);
        closeLayout(mBirthLayout);
        mWheelHeight.setInitValue(Float.parseFloat(userHeight_cm) * 10);
    }

    /**
     * Same pattern for weight: "70.5" puts the ruler at 705.0.
     */
    private void openWeightWheel() {
        isOpenedHeight = false;
        isOpenedWeight = true;
        isOpenedBirth = false;
        closeLayout(mHeightLayout);
        openLayout(mWeightLayout, true);
        closeLayout(mBirthLayout);
        mWheelWeight.setInitValue(Float.parseFloat(userWeight_kg) * 10);
    }

    /**
     * Index = stored year minus BIRTH_MIN; for example, year Y-30 gives index 60. The listener is
     * called directly so that the label and userBirth are refreshed from that index before the
     * wheel moves there.
     */
    private void openBirthWheel() {
        isOpenedHeight = false;
        isOpenedWeight = false;
        isOpenedBirth = true;
        closeLayout(mHeightLayout);
        closeLayout(mWeightLayout);
        openLayout(mBirthLayout, true);
        OWCL.onChanged(mWheelBirth, mWheelBirth.getCurrentItem(), Integer.parseInt(userBirth) - BIRTH_MIN);
        mWheelBirth.setCurrentItem(Integer.parseInt(userBirth) - BIRTH_MIN);

    }

    @Override
    public void onBackPressed() {
        // Leaves without a prompt only when every field is empty; otherwise the exit dialog
        // decides.
        if (!allEmpty()) {
            showExitDlg();
        } else {
            startActivity(new Intent(this, UserInfoActivity.class));
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Each value view toggles its panel. Save writes only when validation passes, then shows a
        // toast, opens UserInfoActivity with a slide-from-bottom transition and finishes.
        switch (v.getId()) {
            case R.id.user_add_iv_photo:
            case R.id.user_add_btn_camera:
                showPhotoDlg();
                break;

            case R.id.user_et_name:
                closeAllWheel();
                break;

            case R.id.user_tv_gender_val:
                showGenderDlg(v, userGender);
                break;

            case R.id.user_tv_height_value:
                if (isOpenedHeight) closeAllWheel();
                else openHeightWheel();
                break;

            case R.id.user_tv_weight_value:
                if (isOpenedWeight) closeAllWheel();
                else openWeightWheel();
                break;

            case R.id.user_tv_birth_value:
                if (isOpenedBirth) closeAllWheel();
                else openBirthWheel();
                break;

            case R.id.user_tv_strength_val:
                showStrDlg();
                break;

            case R.id.user_btn_save:
                if (confirmValidation()) {
                    modifyUser();
                    Toast.makeText(this, getResources().getString(R.string.user_msg_registered), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, UserInfoActivity.class));
                    overridePendingTransition(R.anim.activity_translate_from_bottom,0);
                    finish();
                }
                break;

            case R.id.user_tv_body_val:
                showFemaleDlg();
                break;
        }
    }

    private void setUserInfo(User user) {
        // The fields are filled first so that validation and the wheels work from the loaded
        // values. A null body type becomes "" so that the isEmpty checks work.
        userName = user.getName();
        userGender = user.getGender();
        userBodytype = user.getBody_ty() == null ? "" : user.getBody_ty();
        userBirth = user.getBirth();
        userHeight_cm = user.getHeight_cm();
        userHeight_ft = user.getHeight_ft();
        userWeight_kg = user.getWeight_kg();
        userWeight_lb = user.getWeight_lb();
        userStrength = user.getRace();
        userPhotoPath = user.getImg();

        // The photo is decoded only when a path is stored; an empty path keeps the default
        // thumbnail.
        if(!"".equals(user.getImg())) {
            Bitmap originalBm = BitmapFactory.decodeFile(user.getImg());
            mProfileImage.setImageBitmap(originalBm);
        }

        mName.setText(user.getName());
        // Gender "1" shows male and anything else shows female. Only "2" opens the body-type row,
        // where A shows apple, B shows pear and any other code shows banana.
        mGender.setText(user.getGender().equals("1") ? R.string.user_gender_male : R.string.user_gender_female);
        if ("2".equals(user.getGender())) {
            openLayout(layoutBodyType);
            mBodytype.setText(user.getBody_ty().equals("A") ? R.string.user_help_body_apple : user.getBody_ty().equals("B") ? R.string.user_help_body_pear : R.string.user_help_body_banana);
        } else {
            closeLayout(layoutBodyType);
        }
        // Stored race n shows entry n-1 of the body_type array; for example, "2" shows index 1.
        // This matches what showStrDlg stores.
        if(user.getRace().isEmpty()) {
            mStrength.setText(R.string.user_strength_hint);
        } else {
            int nStrength = Integer.parseInt(user.getRace()) - 1;
            mStrength.setText(getResources().getStringArray(R.array.body_type)[nStrength]);
        }

        // Expects height_ft in feet.inch form, so the split gives {feet, inches}: "5.10" gives 5
        // and 10.
        String [] height = String.valueOf(user.getHeight_ft()).split("\\.");

        mHeight.setText(user.getHeight_cm() + "cm (" + height[0] + "'" + height[1] + "'')");
        mWeight.setText(user.getWeight_kg() + "kg (" + user.getWeight_lb() + "lb)");
        mBirth.setText(user.getBirth());
    }

    private void helpBodyDlg() {
        final HelpBodyPopup dlg = new HelpBodyPopup(this);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                HelpBodyPopup popup = (HelpBodyPopup) dialog;
                popup.getAction();
            }
        });
        dlg.show();
    }

    /**
     * Popup "A" shows items[1] and stores "2", "B" shows items[0] and stores "1", and "C" shows
     * items[2] and stores "3". Any other action leaves strength unchanged.
     */
    private void showStrDlg() {
        final UserStrengthPopup dlg = new UserStrengthPopup(this);
        final String[] items = getResources().getStringArray(R.array.body_type);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserStrengthPopup popup = (UserStrengthPopup) dialog;
                int select = -1;
                switch (popup.getAction()) {
                    case "A":
                        select = 1;
                        break;
                    case "B":
                        select = 0;
                        break;
                    case "C":
                        select = 2;
                        break;
                }

                switch (select) {
                    case 0:
                        mStrength.setText(items[0]);
                        userStrength = String.valueOf(1);
                        break;
                    case 1:
                        mStrength.setText(items[1]);
                        userStrength = String.valueOf(2);
                        break;
                    case 2:
                        mStrength.setText(items[2]);
                        userStrength = String.valueOf(3);
                        break;
                }
            }
        });
        dlg.show();
    }

    private void showGenderDlg(final View view, String code) {


        final String[] items = getResources().getStringArray(R.array.gender);

        // Preselects row 1 only for code "2"; empty or any other code preselects row 0. chosen is
        // a one-element array so that the anonymous listener can change it.
        int index = code.isEmpty() ? 0 : "1".equals(code) ? 0 : "2".equals(code) ? 1 : 0;
        final int[] chosen = new int[]{index};

        new AlertDialog.Builder(new ContextThemeWrapper(UserModActivity.this, R.style.PickerDialogStyle))
                .setTitle(R.string.user_title_gender)
                .setCancelable(true)
                .setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A pick sets the gender code, shows or hides the body-type row, updates
                        // the label, re-validates, closes any open wheel and dismisses. Cancelling
                        // the dialog changes nothing.
                        chosen[0] = which;
                        switch (which) {
                            case 0:
                                userGender = "1";
                                closeLayout(layoutBodyType);
                                break;
                            case 1:
                                userGender = "2";
                                openLayout(layoutBodyType);
                                break;
                        }
                        ((TextView) view).setText(items[chosen[0]]);
                        confirmValidation();
                        closeAllWheel();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    /**
     * Popup "A" shows banana and stores "C", "B" shows pear and stores "B", and "C" shows apple
     * and stores "A". These stored letters are the ones setUserInfo reads back: A is apple, B is
     * pear and others are banana.
     */
    private void showFemaleDlg() {
        final FemaleBodyPopup dlg = new FemaleBodyPopup(this);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FemaleBodyPopup popup = (FemaleBodyPopup) dialog;
                int select = -1;
                switch (popup.getAction()) {
                    case "A":
                        select = 1;
                        break;
                    case "B":
                        select = 0;
                        break;
                    case "C":
                        select = 2;
                        break;
                }

                switch (select) {
                    case 0:
                        mBodytype.setText(R.string.user_help_body_pear);
                        userBodytype = "B";
                        break;
                    case 1:
                        mBodytype.setText(R.string.user_help_body_banana);
                        userBodytype = "C";
                        break;
                    case 2:
                        mBodytype.setText(R.string.user_help_body_apple);
                        userBodytype = "A";
                        break;
                }
            }
        });
        dlg.show();
    }


    /**
     * Reacts only to the birth wheel. newValue is an index, so the year is BIRTH_MIN + newValue:
     * the label gets the year plus the unit string, and userBirth gets the bare year. Only
     * language code 4 passes the year through Utils.arabicToDecimal here.
     */
    OnWheelChangedListener OWCL = new OnWheelChangedListener() {

        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            switch (wheel.getId()) {
                case R.id.user_wheel_birth:
                    mBirth.setTextColor(getResources().getColor(R.color.user_input_text));
                    mBirth.setText((BIRTH_MIN + newValue) + getResources().getString(R.string.user_unit_year));
                    userBirth = Integer.toString(BIRTH_MIN + newValue);
                    if(mApp.getLanguage() == 4) {
                        userBirth = Utils.arabicToDecimal(userBirth);
                    }

                    confirmValidation();
                    break;
            }
        }
    };


}

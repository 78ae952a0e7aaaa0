/*
 * Collects a new user's profile (name, gender, body type, height, weight, birth year, strength
 * level and an optional photo), validates it as each field changes, and writes it as one row to
 * the user table. Each input handler stores its value as a string field and then calls
 * confirmValidation, which only restyles the save button; the save click checks again before
 * registerUser runs. Height and weight come from horizontal ruler pickers and birth year from a
 * cyclic wheel, and at most one of the three panels is open at a time. Photos from the camera or
 * gallery go to a fresh timestamped file, which becomes userPhotoPath only after it is written
 * successfully.
 */
package com.valrator.onesmartdiet.activity.users;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import com.valrator.onesmartdiet.activity.main.MainActivity;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.dialog.EditPhotoPopup;
import com.valrator.onesmartdiet.dialog.ExitPopup;
import com.valrator.onesmartdiet.dialog.FemaleBodyPopup;
import com.valrator.onesmartdiet.dialog.HelpBodyPopup;
import com.valrator.onesmartdiet.dialog.UserStrengthPopup;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valrator.onesmartdiet.util.BitmapUtil;
import com.valrator.onesmartdiet.util.Utils;
import com.valrator.onesmartdiet.view.ruler.DWUtils;
import com.valrator.onesmartdiet.view.ruler.ObservableHorizontalScrollView;
import com.valrator.onesmartdiet.view.ruler.ScrollingValuePicker;
import com.valrator.onesmartdiet.view.wheelpicker.AbstractWheel;
import com.valrator.onesmartdiet.view.wheelpicker.OnWheelChangedListener;
import com.valrator.onesmartdiet.view.wheelpicker.WheelHorizontalView;
import com.valrator.onesmartdiet.view.wheelpicker.WheelVerticalView;
import com.valrator.onesmartdiet.view.wheelpicker.adppters.NumericWheelAdapter;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Map;

public class UserAddActivity extends BaseActivity {
    /**
     * Both come from Singleton; mMap is a shared buffer that registerUser clears before filling it
     * and again after inserting.
     */
    private DatabaseAccess mDB;
    private Map<String, String> mMap;

    /**
     * Content URI for uploadFile, passed to the camera as the place to write the picture.
     */
    private Uri mCapturedImageURI;
    /**
     * File for the newest camera or gallery attempt; it can differ from userPhotoPath until a
     * result commits it, and it becomes null when deleted.
     */
    private File uploadFile;
    private CircleImageView mProfileImage;
    private Button mCamera, mBtnSave;

    private EditText mName;
    private LinearLayout layoutBodyType, layoutStrength;
    private TextView mGender, mBodytype, mHeight, mWeight, mBirth, mStrength, mHelpBody;
    private RelativeLayout mHeightLayout, mWeightLayout, mBirthLayout;
    private ScrollingValuePicker mWheelHeight, mWheelWeight;
    private WheelVerticalView mTestWheel;
    private WheelHorizontalView mWheelBirth;
    /**
     * The open* methods set exactly one of these and closeAllWheel clears all three, so a tap on a
     * value either closes its open panel or switches to it.
     */
    private boolean isOpenedHeight, isOpenedWeight, isOpenedBirth;

    /**
     * All inputs are kept as strings, and an empty string means not chosen yet; confirmValidation
     * and allEmpty rely on that, and userGender holds "1" or "2".
     */
    private String userName = "", userGender = "", userBodytype="", userHeight_cm="", userHeight_ft ="", userWeight_kg ="",
            userWeight_lb ="", userBirth ="", userStrength = "", userPhotoPath = "";

    /**
     * Passed to both rulers and read back through getViewMultipleSize() when a scroll position is
     * turned into a value.
     */
    private static final float LINE_RULER_MULTIPLE_SIZE = 15;
    /**
     * Ruler values are in tenths of a centimetre: dividing by 10 gives 130.0 to 220.0 cm.
     */
    private static final int HEIGHT_MIN = 1300;
    private static final int HEIGHT_MAX = 2200;

    /**
     * Also in tenths, so the ruler covers 30.0 to 150.0 kg.
     */
    private static final int WEIGHT_MIN = 300;
    private static final int WEIGHT_MAX = 1500;

    /**
     * Computed once when the class loads; if Utils.getYear() returns Y, the wheel covers years
     * Y-90 through Y-6.
     */
    private static final int BIRTH_MIN = Utils.getYear() - 90;
    private static final int BIRTH_MAX = Utils.getYear() - 6;
    /**
     * (Y-6 - (Y-90)) / 2 = 42, so the wheel starts on year Y-48.
     */
    private static final int DEFAULT_INDEX_BIRTH = (BIRTH_MAX - BIRTH_MIN) / 2;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_user_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMap = Singleton.getMap();
        mDB = Singleton.getDB(this);
        // The database is opened before onInitLayout so that a save later in this screen finds it
        // ready.
        mDB.open();

        onInitLayout();
    }

    @Override
    protected void onInitLayout() {
        super.onInitLayout();
        // Removes navUser's click listener, so tapping it on this screen does nothing.
        navUser.setOnClickListener(null);

        mProfileImage = (CircleImageView) findViewById(R.id.user_add_iv_photo);
        mProfileImage.setOnClickListener(this);
        mCamera = (Button) findViewById(R.id.user_add_btn_camera);
        mCamera.setOnClickListener(this);

        mName = (EditText) findViewById(R.id.user_et_name);
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated on every edit, so clearing the name turns the save button back to its
                // invalid look right away.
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

        mWheelHeight = findViewById(R.id.user_wheel_height);
        mWheelHeight.setViewMultipleSize(LINE_RULER_MULTIPLE_SIZE);
        // HEIGHT_MIN and HEIGHT_MAX set the ruler's range in tenths; the scroll handlers below
        // convert it back with the same pair.
        mWheelHeight.setMaxValue(HEIGHT_MIN, HEIGHT_MAX);
        mWheelHeight.setValueTypeMultiple(10);

        /*** 터치 클릭 이벤트 구현 ***/
        mWheelHeight.getScrollView().setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Starts the scroller task when the finger lifts; returning false lets the scroll
                // view still handle the touch and fling.
                if(event.getAction() == MotionEvent.ACTION_UP)
                    mWheelHeight.getScrollView().startScrollerTask();
                return false;
            }
        });
        mWheelHeight.setOnScrollChangedListener(new ObservableHorizontalScrollView.OnScrollChangedListener()
        {
            @Override
            public void onScrollChanged(ObservableHorizontalScrollView detector, int x, int y)
            {
                String decVal="";
                // The raw ruler value is divided by 10; for example 1725 gives 172.5 cm.
                double height = (double) DWUtils.getValueAndScrollItem(mWheelHeight.getScrollView(), x, y, HEIGHT_MAX, HEIGHT_MIN, mWheelHeight.getViewMultipleSize()) / 10;

                // "#.#" keeps at most one decimal, so 172.5 stays "172.5" and 170.0 becomes "170".
                DecimalFormat format = new DecimalFormat("#.#");
                // DecimalFormat follows the default locale, so a comma decimal separator is
                // replaced to store "172.5" rather than "172,5".
                decVal = format.format(height).replace(",", ".");
                // When mApp.getLanguage() returns 4 or 7, the digit string is passed through
                // Utils.arabicToDecimal before it is shown and stored.
                if(mApp.getLanguage() == 4 || mApp.getLanguage() == 7) decVal = Utils.arabicToDecimal(decVal);

                int [] inches = Utils.cmToFeetAndInchConverter(height);

                mHeight.setTextColor(getResources().getColor(R.color.user_input_text));
                // The label shows both units, e.g. "172.5cm (5'8'')" if the converter returns {5,
                // 8}.
                mHeight.setText(decVal+"cm (" + inches[0]+"'"+inches[1]+"'')");
                userHeight_cm = decVal;
                // Feet and inches are joined with a dot, so {5, 8} is stored as "5.8" for the
                // HEIGHT_FT column.
                userHeight_ft = inches[0]+"."+inches[1];
                confirmValidation();
            }

            @Override
            public void onScrollStopped(int x, int y)
            {
                String decVal="";
                // When scrolling stops, the value is read through getValueAndScrollItemToCenter
                // instead; the rest matches onScrollChanged.
                double height = (double) DWUtils.getValueAndScrollItemToCenter(mWheelHeight.getScrollView(), x, y, HEIGHT_MAX, HEIGHT_MIN, mWheelHeight.getViewMultipleSize()) / 10;
                DecimalFormat format = new DecimalFormat("#.#");
                decVal = format.format(height).replace(",", ".");
                if(mApp.getLanguage() == 4 || mApp.getLanguage() == 7) decVal = Utils.arabicToDecimal(decVal);

                int [] inches = Utils.cmToFeetAndInchConverter(height);

                mHeight.setTextColor(getResources().getColor(R.color.user_input_text));
                mHeight.setText(decVal+"cm (" + inches[0]+"'"+inches[1]+"'')");
                userHeight_cm = decVal;
                userHeight_ft = inches[0]+"."+inches[1];
                confirmValidation();
            }
        });

        mWeightLayout = (RelativeLayout) findViewById(R.id.weight_layout);
        mWeight = (TextView) findViewById(R.id.user_tv_weight_value);
        mWeight.setOnClickListener(this);

        mWheelWeight = findViewById(R.id.user_wheel_weight);
        mWheelWeight.setViewMultipleSize(LINE_RULER_MULTIPLE_SIZE);
        // Same tenths scale as height: WEIGHT_MIN..WEIGHT_MAX is 30.0..150.0 kg after dividing by
        // 10.
        mWheelWeight.setMaxValue(WEIGHT_MIN, WEIGHT_MAX);
        mWheelWeight.setValueTypeMultiple(10);

        /*** 터치 클릭 이벤트 구현 ***/
        mWheelWeight.getScrollView().setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Same lift-to-start behaviour as the height ruler; the touch is not consumed.
                if(event.getAction() == MotionEvent.ACTION_UP)
                    mWheelWeight.getScrollView().startScrollerTask();
                return false;
            }
        });
        mWheelWeight.setOnScrollChangedListener(new ObservableHorizontalScrollView.OnScrollChangedListener()
        {
            @Override
            public void onScrollChanged(ObservableHorizontalScrollView detector, int x, int y)
            {
                String decVal="";
                // For example a raw value of 655 gives 65.5 kg, which is formatted as "65.5".
                double weight = (double) DWUtils.getValueAndScrollItem(mWheelWeight.getScrollView(), x, y, WEIGHT_MAX, WEIGHT_MIN, mWheelWeight.getViewMultipleSize()) / 10;
                DecimalFormat format = new DecimalFormat("#.#");
                decVal = format.format(weight).replace(",", ".");
                if(mApp.getLanguage() == 4 || mApp.getLanguage() == 7) decVal = Utils.arabicToDecimal(decVal);

                mWeight.setTextColor(getResources().getColor(R.color.user_input_text));
                // The pound figure is computed from the unformatted double, and the same call
                // fills userWeight_lb below.
                mWeight.setText(decVal+"kg ("+Utils.kgToLbConverter(weight)+"lb)");
                userWeight_kg = decVal;
                userWeight_lb = "" + Utils.kgToLbConverter(weight);
                confirmValidation();
            }

            @Override
            public void onScrollStopped(int x, int y)
            {
                String decVal="";
                // The stop handler uses the centering lookup and otherwise updates the same label
                // and fields.
                double weight = (double) DWUtils.getValueAndScrollItemToCenter(mWheelWeight.getScrollView(), x, y, WEIGHT_MAX, WEIGHT_MIN, mWheelWeight.getViewMultipleSize()) / 10;
                DecimalFormat format = new DecimalFormat("#.#");
                decVal = format.format(weight).replace(",", ".");
                if(mApp.getLanguage() == 4 || mApp.getLanguage() == 7) decVal = Utils.arabicToDecimal(decVal);

                mWeight.setTextColor(getResources().getColor(R.color.user_input_text));
                mWeight.setText(decVal+"kg ("+Utils.kgToLbConverter(weight)+"lb)");
                userWeight_kg = decVal;
                userWeight_lb = "" + Utils.kgToLbConverter(weight);
                confirmValidation();
            }
        });

        mBirthLayout = (RelativeLayout) findViewById(R.id.birth_layout);
        mBirth = (TextView) findViewById(R.id.user_tv_birth_value);
        mBirth.setOnClickListener(this);

        mWheelBirth = (WheelHorizontalView) findViewById(R.id.user_wheel_birth);
        // Both mWheelBirth and birthWheel refer to the same view; the adapter lists every year
        // from BIRTH_MIN to BIRTH_MAX.
        AbstractWheel birthWheel = (AbstractWheel) findViewById(R.id.user_wheel_birth);
        NumericWheelAdapter birthAdapter = new NumericWheelAdapter(this, BIRTH_MIN, BIRTH_MAX);
        birthAdapter.setItemResource(R.layout.wheel_year_numberic);
        birthAdapter.setItemTextResource(R.id.text);
        birthWheel.setViewAdapter(birthAdapter);
        // Sets the default year without filling userBirth; openBirthWheel does that when the panel
        // is first opened.
        birthWheel.setCurrentItem(DEFAULT_INDEX_BIRTH);
        // Cyclic mode wraps from the newest year back to the oldest one.
        birthWheel.setCyclic(true);
        birthWheel.addChangingListener(OWCL);

        mStrength = (TextView) findViewById(R.id.user_tv_strength_val);
        mStrength.setOnClickListener(this);

        mBtnSave = (Button) findViewById(R.id.user_btn_save);
        mBtnSave.setOnClickListener(this);

        mGender = (TextView) findViewById(R.id.user_tv_gender_val);
        mGender.setOnClickListener(this);
        mBodytype = (TextView) findViewById(R.id.user_tv_body_val);
        mBodytype.setOnClickListener(this);

        mTestWheel = (WheelVerticalView) findViewById(R.id.user_wheel_height_test);
    }

    /**
     * Wheel listener shared by the birth wheel and called directly by openBirthWheel.
     */
    OnWheelChangedListener OWCL = new OnWheelChangedListener() {
        @Override
        public void onChanged(final AbstractWheel wheel, int oldValue, int newValue) {
            // The id check lets any other wheel attached to this listener be ignored.
            if (wheel.getId() == R.id.user_wheel_birth) {
                mBirth.setTextColor(getResources().getColor(R.color.user_input_text));
                // BIRTH_MIN + newValue is added as ints before the unit string is appended,
                // because + evaluates left to right; index 42 gives year Y-48.
                mBirth.setText(BIRTH_MIN + newValue + getResources().getString(R.string.user_unit_year));
                userBirth = Integer.toString(BIRTH_MIN+newValue);
                // When mApp.getLanguage() returns 4, the year string is passed through
                // Utils.arabicToDecimal before it is stored.
                if(mApp.getLanguage() == 4) userBirth = Utils.arabicToDecimal(userBirth);
                confirmValidation();
            }
        }
    };

    /**
     * Makes the panel visible first, then plays the slide-in animation on it.
     */
    private void openLayout(View layout) {
        layout.setVisibility(View.VISIBLE);
        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.fab_slide_in_from_up);
        layout.startAnimation(slideDown);
    }

    private void closeLayout(View layout) {
        layout.setVisibility(View.GONE);
    }

    private void enableButton() {
        mBtnSave.setBackground(getResources().getDrawable(R.drawable.user_btn_selector_save_valid));
    }

    private void disableButton() {
        mBtnSave.setBackground(getResources().getDrawable(R.drawable.user_btn_selector_save_invalid));
    }

    /**
     * Required fields are name, gender, height in cm, weight in kg and birth year; strength and
     * photo are optional. A body type is also needed when gender is "2". The button only changes
     * background, so callers must use the return value to block saving.
     */
    private boolean confirmValidation() {
        if (!userName.isEmpty() && !userGender.isEmpty() && !userHeight_cm.isEmpty()
                && !userWeight_kg.isEmpty() && !userBirth.isEmpty()) {
            // Gender "2" is the option that opens the body-type row in showGenderDlg, so only that
            // choice needs it filled.
            if (userGender.equals("2")) {
                if (!userBodytype.isEmpty()) {
                    enableButton();
                    return true;
                } else {
                    disableButton();
                    return false;
                }
            } else {
                enableButton();
                return true;
            }
        } else {
            disableButton();
            return false;
        }
    }

    private void registerUser() {
        // mMap is shared, so any leftover entries are removed before this row is built.
        mMap.clear();
        mDB.setTable(Constants.USER);

        // The id is the name followed by Utils.getDate(), so the same name saved again gets a
        // different id whenever the date string differs.
        mMap.put("USER_ID", userName+Utils.getDate());
        mMap.put("NAME", userName);
        mMap.put("GENDER", userGender);
        // For gender "1" the body type is stored empty, even if one was picked before the gender
        // was switched.
        mMap.put("BODY_TY", userGender.equals("1") ? "" : userBodytype);
        mMap.put("BIRTH", userBirth);
        mMap.put("HEIGHT_CM", userHeight_cm);
        mMap.put("HEIGHT_FT", userHeight_ft);
        mMap.put("WEIGHT_KG", userWeight_kg);
        mMap.put("WEIGHT_LB", userWeight_lb);
        // The strength code "1", "2" or "3" from showStrDlg is stored in the RACE column.
        mMap.put("RACE", userStrength);
        mMap.put("IMAGE", userPhotoPath);
        mMap.put("DATE", Utils.getDate());
        mMap.put("CONT",mApp.getCountry());

        mDB.insert(mMap);
        // The id must be read from mMap before the final clear; the new user becomes the app's
        // current user.
        mApp.setUser(mMap.get("USER_ID"));
        mApp.getStepper();
        mMap.clear();
    }

    /**
     * Prepares an empty file and starts the camera with request code 4, which onActivityResult
     * sends to onCameraResult.
     */
    private void onCameraForProfile() {
        try {
            String saveDir="";
            // On Android 12 (S) and newer the folder sits under Downloads on external storage;
            // older versions use SmartDiet at the storage root.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) {
              saveDir = Environment.getExternalStorageDirectory()+"/"+Environment.DIRECTORY_DOWNLOADS+"/SmartDiet";
            }else{
                saveDir = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()+"/SmartDiet";
            }
            File dir = new File(saveDir);

            if(!dir.exists())
                dir.mkdirs();

            // Photo 파일 만들기
            if (uploadFile != null && uploadFile.exists() && !uploadFile.getAbsolutePath().equals(userPhotoPath)) {
                uploadFile.delete();
                uploadFile = null;
            }
            long timeMillis = System.currentTimeMillis();
            // The name comes from the current time in milliseconds, so each attempt gets its own
            // file.
            uploadFile = new File(dir, timeMillis+".jpg");
            if (!uploadFile.exists()) {
                uploadFile.createNewFile();
            }

            // FileProvider gives the camera app a content URI; the authority string must match a
            // provider declared for the app, or this call throws and the toast below is shown.
            mCapturedImageURI = FileProvider.getUriForFile(UserAddActivity.this,
                    "com.valrator.onesmartdiet",
                    uploadFile);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 카메라 Intent룰 띄운다
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
            startActivityForResult(intent, 4);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(UserAddActivity.this, "Error while capturing Image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The gallery returns a content URI under request code 5; nothing is created until
     * onGalleryResult runs.
     */
    private void onGalleryForProfile() {
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 5);
    }

    /**
     * Resets the image to the placeholder and clears userPhotoPath, so registerUser stores an
     * empty IMAGE value.
     */
    private void onDeleteProfile() {
        if (uploadFile != null) {
            if (uploadFile.exists()) {
                uploadFile.delete();
                uploadFile = null;
                mProfileImage.setImageDrawable(getResources().getDrawable(R.drawable.user_pf_thumb));
            }
        } else {
            mProfileImage.setImageDrawable(getResources().getDrawable(R.drawable.user_pf_thumb));
        }
        userPhotoPath = "";
    }

    /**
     * Called only for a successful capture; the camera has written its picture into uploadFile.
     */
    private void onCameraResult(Intent data) {
        if (uploadFile == null) return; // lost with a recreated screen
        Uri uri = Uri.fromFile(uploadFile);
        // The resized bitmap is used only to check that the file decodes; a null result skips
        // everything, including the error toast.
        Bitmap bmp = BitmapUtil.getResizedBitmap(this, uploadFile.toString());
        // Rewrites the file with its orientation corrected; the photo is committed only if this
        // returns true.
        boolean isSaved = BitmapUtil.getRotateBitmapFile(uploadFile, uri);
        if (bmp != null) {
            if (uploadFile != null && isSaved) {
                if(uploadFile.exists()) {
                    new File(userPhotoPath).delete(); // the photo it replaces
                    // From here on the new file is the committed photo, so later attempts will not
                    // delete it.
                    userPhotoPath = uploadFile.getAbsolutePath();
                    Bitmap photoBitmap = BitmapFactory.decodeFile(userPhotoPath);
                    mProfileImage.setImageBitmap(photoBitmap);
                }
            } else {
                Toast.makeText(UserAddActivity.this, "Error while capturing Image", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the picked image into a new timestamped file in the same folder the camera uses, then
     * commits it like a camera result.
     */
    private void onGalleryResult(Uri uri) {
        boolean isSaved = false;
        try {
            String saveDir="";
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) {
                saveDir = Environment.getExternalStorageDirectory()+"/"+Environment.DIRECTORY_DOWNLOADS+"/SmartDiet";
            }else{
                saveDir = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()+"/SmartDiet";
            }
            File dir = new File(saveDir);
            if(!dir.exists())
                dir.mkdirs();

            // Photo 파일 만들기
            if (uploadFile != null && uploadFile.exists() && !uploadFile.getAbsolutePath().equals(userPhotoPath)) {
                uploadFile.delete();
                uploadFile = null;
            }
            long timeMillis = System.currentTimeMillis();
            uploadFile = new File(dir, timeMillis+".jpg");
            if (!uploadFile.exists()) {
                uploadFile.createNewFile();
            }

            // This overload reads from the picked URI and writes the corrected image into
            // uploadFile; any exception leaves isSaved false.
            isSaved = BitmapUtil.getRotateBitmapFile(this, uploadFile, uri);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure userPhotoPath and the shown image stay unchanged; only the new file may be
        // left behind.
        if (uploadFile != null && isSaved) {
            if (uploadFile.exists()) {
                new File(userPhotoPath).delete(); // the photo it replaces
                userPhotoPath = uploadFile.getAbsolutePath();
                Bitmap photoBitmap = BitmapFactory.decodeFile(userPhotoPath);
                mProfileImage.setImageBitmap(photoBitmap);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 4) {
                onCameraResult(data);
            } else if (requestCode == 5) {
                onGalleryResult(data.getData());
            }
        } else {
            // A cancelled or failed capture still leaves the empty file created beforehand, so it
            // is deleted here; cancelled gallery picks created nothing and are ignored.
            if (requestCode == 4 && uploadFile != null) {
                if (uploadFile.exists()) {
                    uploadFile.delete();
                    // uploadFile is pointed back to the committed photo, or set to null when there
                    // is none, so showPhotoDlg still offers delete only when a photo exists.
                    uploadFile = userPhotoPath.isEmpty() ? null : new File(userPhotoPath);
                }
            }
        }
    }

    /**
     * userPhotoPath is not checked, so a screen that holds only a photo counts as empty and back
     * leaves without asking.
     */
    private boolean allEmpty() {
        return (userName.isEmpty() && userGender.isEmpty() && userBodytype.isEmpty()
                && userHeight_cm.isEmpty() && userHeight_ft.isEmpty() && userWeight_kg.isEmpty()
                && userWeight_lb.isEmpty() && userBirth.isEmpty() && userStrength.isEmpty());
    }

    /**
     * The popup reports its choice through getAction() when dismissed: 4 camera, 5 gallery, 2
     * delete; any other value does nothing.
     */
    private void showPhotoDlg() {
        // The flag tells the popup whether a photo file is currently held.
        EditPhotoPopup dlg = new EditPhotoPopup(UserAddActivity.this, !(uploadFile == null));
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EditPhotoPopup dlg = (EditPhotoPopup) dialog;
                switch (dlg.getAction()) {
                    case 4: // camera
                        onCameraForProfile();
                        break;
                    case 5: // gallery
                        onGalleryForProfile();
                        break;
                    case 2: // delete
                        onDeleteProfile();
                        Toast.makeText(UserAddActivity.this,
                                getResources().getString(R.string.user_msg_delete),
                                Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
        dlg.show();
    }

    private void showExitDlg() {
        ExitPopup dlg = new ExitPopup(UserAddActivity.this);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ExitPopup dlg = (ExitPopup) dialog;
                // Action 0x01 confirms leaving; any other dismissal keeps the user on this screen
                // with their input.
                if (dlg.getAction() == 0x01) {
                    // If mApp.getUser_2() is not Constants.NULL, or the caller set the "return"
                    // extra, the user goes back to UserInfoActivity; otherwise to MainActivity.
                    if(Constants.NULL != mApp.getUser_2()){
                        startActivity(new Intent(UserAddActivity.this, UserInfoActivity.class));
                    }else {
                        if(getIntent().getBooleanExtra("return", false)) {
                            startActivity(new Intent(UserAddActivity.this, UserInfoActivity.class));
                        }else{
                            startActivity(new Intent(UserAddActivity.this, MainActivity.class));
                        }
                    }
                    finish();
                }
            }
        });
        dlg.show();
    }

    /**
     * Hides the soft keyboard when a move or lift happens outside the focused EditText; the event
     * is always passed on, so other views still get it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        View v = getCurrentFocus();
        if(v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit."))
        {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Raw screen coordinates are moved into the coordinate space of the view's parent so
            // they can be compared with getLeft/getRight/getTop/getBottom.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            if(x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                hideKeyboard(UserAddActivity.this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hides the keyboard through the window's decor view token; it does nothing if the activity or
     * its window is missing.
     */
    public static void hideKeyboard(Activity act)
    {
        if(act != null && act.getWindow() != null && act.getWindow().getDecorView() != null)
        {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Clears all three flags so the next tap on any value opens its panel.
     */
    private void closeAllWheel() {
        isOpenedHeight = isOpenedWeight = isOpenedBirth = false;
        closeLayout(mHeightLayout);
        closeLayout(mWeightLayout);
        closeLayout(mBirthLayout);
    }

    private void openHeightWheel() {
        isOpenedHeight = true; isOpenedWeight = false; isOpenedBirth = false;
        openLayout(mHeightLayout);
        closeLayout(mWeightLayout);
        closeLayout(mBirthLayout);

        // On first open, when no height is stored yet, the ruler starts at 1700, the tenths value
        // for 170.0 cm.
        if("".equals(userHeight_cm) && "".equals(userHeight_ft)) mWheelHeight.setInitValue(1700);
    }

    private void openWeightWheel() {
        isOpenedHeight = false; isOpenedWeight = true; isOpenedBirth = false;
        closeLayout(mHeightLayout);
        openLayout(mWeightLayout);
        closeLayout(mBirthLayout);

        // On first open the weight ruler starts at 600, which is 60.0 kg on the tenths scale.
        if("".equals(userWeight_kg) && "".equals(userWeight_lb)) mWheelWeight.setInitValue(600);
    }

    private void openBirthWheel() {
        isOpenedHeight = false; isOpenedWeight = false; isOpenedBirth = true;
        closeLayout(mHeightLayout);
        closeLayout(mWeightLayout);
        openLayout(mBirthLayout);

        // Calls the wheel listener directly so the label and userBirth get the default year
        // without waiting for a scroll.
        if("".equals(userBirth)) OWCL.onChanged(mWheelBirth, mWheelBirth.getCurrentItem(), DEFAULT_INDEX_BIRTH);
    }

    /**
     * With no input the screen is left at once, using the same destination rules as showExitDlg;
     * otherwise the exit popup asks first.
     */
    @Override
    public void onBackPressed() {
        if (!allEmpty()) {
            showExitDlg();
        } else {
            if(Constants.NULL != mApp.getUser_2()){
                startActivity(new Intent(this, UserInfoActivity.class));
            }else {
                if(getIntent().getBooleanExtra("return", false)) {
                    startActivity(new Intent(this, UserInfoActivity.class));
                }else{
                    startActivity(new Intent(this, MainActivity.class));
                }
            }
            finish();
        }
    }

    /**
     * The base class handles its own views first; the switch then routes the form's views.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.user_add_iv_photo:
            case R.id.user_add_btn_camera: showPhotoDlg(); break;
            case R.id.user_et_name: closeAllWheel(); break;
            case R.id.user_btn_save:
                // The save button is always clickable, so validation is checked again here, and an
                // incomplete form does nothing.
                if (confirmValidation()) {
                    registerUser();
                    Toast.makeText(this, this.getResources().getString(R.string.user_msg_registered), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, UserInfoActivity.class));
                    // The enter animation is applied after startActivity and before finish so that
                    // the new screen slides in from the bottom.
                    overridePendingTransition(R.anim.activity_translate_from_bottom, 0);
                    finish();
                }
                break;
            case R.id.user_tv_gender_val:
                showGenderDlg(view, userGender);
                break;
            case R.id.user_tv_body_val:
                showFemaleDlg();
                break;
            case R.id.user_tv_body_ty:
                helpBodyDlg();
                break;
            case R.id.user_tv_height_value:
                // Each value label toggles its own panel: a second tap closes it, and a tap on
                // another label switches panels.
                if(isOpenedHeight) closeAllWheel();
                else openHeightWheel();
                break;
            case R.id.user_tv_weight_value:
                if(isOpenedWeight) closeAllWheel();
                else              openWeightWheel();
                break;
            case R.id.user_tv_birth_value:
                if(isOpenedBirth) closeAllWheel();
                else              openBirthWheel();
                break;
            case R.id.user_tv_strength_val: showStrDlg(); break;
        }
    }

    // BODY TYPE
    private void helpBodyDlg() {
        // The help popup only informs; its dismiss listener takes no action for any result.
        HelpBodyPopup dlg = new HelpBodyPopup(this);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                HelpBodyPopup dlg = (HelpBodyPopup) dialog;
                switch (dlg.getAction()) {
                    default:
                        break;
                }
            }
        });
        dlg.show();
    }

    // RACE
    private void showStrDlg() {
        // The popup's letters map to three levels: "A" is normal and stored as "2", "B" is high
        // and stored as "1", "C" is low and stored as "3".
        UserStrengthPopup dlg = new UserStrengthPopup(this);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserStrengthPopup dlg = (UserStrengthPopup) dialog;
                // 0: high, 1: normal, 2: low
                int select = -1;
                switch (dlg.getAction()) {
                    case "A": select = 1;    break;
                    case "B": select = 0;    break;
                    case "C": select = 2;    break;
                    default:
                        break;
                }
                // A dismissal with any other action leaves select at -1, so the label and
                // userStrength keep their earlier values.
                switch (select) {
                    case 0:
                        mStrength.setText(R.string.user_str_high);
                        userStrength =   String.valueOf(1);
                        break;
                    case 1:
                        mStrength.setText(R.string.user_str_normal);
                        userStrength =   String.valueOf(2);
                        break;
                    case 2:
                        mStrength.setText(R.string.user_str_low);
                        userStrength =   String.valueOf(3);
                        break;
                    default:
                        break;
                }
            }
        });
        dlg.show();
    }

    // Gender
    private void showGenderDlg(View v, String gender) {
        // The preselected row follows the stored gender: "1" or nothing picks row 0, "2" picks row
        // 1.
        final String items[] = getResources().getStringArray(R.array.gender);
        int checkedItem;
        if (gender.isEmpty()) checkedItem = 0;
        else {
            switch (gender) {
                case "1" : checkedItem = 0; break;
                case "2":  checkedItem = 1; break;
                default: checkedItem = 0; break;
            }
        }
        // A one-element array holds the choice because the inner listener can only capture
        // effectively final locals.
        final int[] selectedGender = {checkedItem};

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(UserAddActivity.this, R.style.PickerDialogStyle));
        builder.setTitle(R.string.user_title_gender)
                .setCancelable(true)
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedGender[0] = which;
                        switch (which) {
                            // Row 0 stores "1" and hides the body-type row; row 1 stores "2" and
                            // shows it, which makes a body type required in confirmValidation.
                            case 0: userGender = "1"; closeLayout(layoutBodyType); break;
                            case 1: userGender = "2"; openLayout(layoutBodyType); break;
                            default: break;
                        }
                        ((TextView) v).setText(items[selectedGender[0]]);
                        confirmValidation();
                        // Choosing a gender also closes any open picker panel before the dialog is
                        // dismissed.
                        closeAllWheel();
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    // Female TYPE
    private void showFemaleDlg() {
        // The stored letter differs from the popup's letter: "A" is banana and stored as "C", "B"
        // is pear and stored as "B", "C" is apple and stored as "A".
        FemaleBodyPopup dlg = new FemaleBodyPopup(this);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FemaleBodyPopup dlg = (FemaleBodyPopup) dialog;
                // 0: pear, 1: banana, 2: apple
                int select = -1;
                switch (dlg.getAction()) {
                    case "A": select = 1;    break;
                    case "B": select = 0;    break;
                    case "C": select = 2;    break;
                    default:
                        break;
                }
                // Any other action leaves userBodytype as it was, so a cancelled popup neither
                // sets nor clears it.
                switch (select) {
                    case 2:
                        mBodytype.setText(R.string.user_help_body_apple);
                        userBodytype =   "A";
                        break;
                    case 0:
                        mBodytype.setText(R.string.user_help_body_pear);
                        userBodytype =   "B";
                        break;
                    case 1:
                        mBodytype.setText(R.string.user_help_body_banana);
                        userBodytype =   "C";
                        break;
                    default:
                        break;
                }
            }
        });
        dlg.show();
    }
}

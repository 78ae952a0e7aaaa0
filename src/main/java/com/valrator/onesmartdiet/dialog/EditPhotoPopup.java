/*
 * Offers camera, gallery, delete and cancel choices for a profile photo. Each button stores a code
 * and dismisses the dialog, and the caller reads the code through getAction afterwards. The delete
 * row appears only when the constructor is told that a profile exists.
 */
package com.valrator.onesmartdiet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.valrator.onesmartdiet.R;

public class EditPhotoPopup extends Dialog implements View.OnClickListener {
    private Button mCamera, mGallery, mDelete, mCancel;
    private boolean existProfile;
    private int mChoice = 0;    // 0 : nothing, 4 : camera, 5 : gallery, 2 : delete

    public EditPhotoPopup(Context context, boolean existProfile) {
        super(context);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.popup_edit_photo);

        this.existProfile = existProfile;
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setCanceledOnTouchOutside(false);

        this.initLayout();
    }

    private void initLayout() {
        // The camera button is the view with id popup_exit, so onClick matches that id to give
        // code 4.
        mCamera = (Button)findViewById(R.id.popup_exit);
        mCamera.setOnClickListener(this);

        mGallery = (Button)findViewById(R.id.popup_gallery);
        mGallery.setOnClickListener(this);

        mDelete = (Button)findViewById(R.id.popup_delete);
        mDelete.setOnClickListener(this);

        mCancel = (Button)findViewById(R.id.popup_cancel);
        mCancel.setOnClickListener(this);

        // The delete button and its divider are both set to GONE, so neither takes up space and no
        // gap is left.
        if (!this.existProfile) {
            mDelete.setVisibility(View.GONE);
            findViewById(R.id.v_bar_under_delete).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A back press skips this method and leaves mChoice at 0, the same value as cancel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_exit:
                mChoice = 4;
                dismiss();
                break;
            case R.id.popup_gallery:
                mChoice = 5;
                dismiss();
                break;
            case R.id.popup_delete:
                mChoice = 2;
                dismiss();
                break;
            case R.id.popup_cancel:
                mChoice = 0;
                dismiss();
                break;
        }
    }

    public int getAction() {
        return mChoice;
    }
}

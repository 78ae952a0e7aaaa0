/*
 * Asks for an e-mail address and an import code in an undecorated dialog and leaves them in one
 * ImportUser, which the caller reads with getAction once the dialog has closed. Confirm copies
 * both fields into it and dismisses. Cancel only dismisses, so the object's fields stay null.
 */
package com.valrator.onesmartdiet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.object.export.ImportUser;

/*
 * Server import: e-mail and the import code of an export
 */
public class ServerImportPopup extends Dialog implements View.OnClickListener {
    private EditText mEtEmail, mEtCode;
    private ImportUser mUser = new ImportUser();

    public ServerImportPopup(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_server_import);
        // The transparent window background lets the layout draw its own frame instead of the
        // default dialog background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not close it, so the user has to press one of the two
        // buttons or use back.
        setCanceledOnTouchOutside(false);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mEtCode = (EditText) findViewById(R.id.et_code);
        initLayout();
    }

    private void initLayout() {
        findViewById(R.id.popup_confirm).setOnClickListener(this);
        findViewById(R.id.popup_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_confirm:
                // The text is stored exactly as typed and may be empty, since nothing here checks
                // it.
                mUser.setEmail(mEtEmail.getText().toString());
                mUser.setCode(mEtCode.getText().toString());
                dismiss();
                break;
            case R.id.popup_cancel:
                dismiss();
                break;
        }
    }

    // empty (null e-mail and code) when cancelled
    public ImportUser getAction() {
        // Returns the same object on every call, so reading it before confirm gives null fields.
        return mUser;
    }
}

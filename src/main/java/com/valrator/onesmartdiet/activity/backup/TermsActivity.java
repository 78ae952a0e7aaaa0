/*
 * Shows the backup terms and lets the user accept them only after ticking the privacy checkbox.
 * Each checkbox click recolors its text and, through agreeValidation, enables or disables the
 * agree button by attaching this activity as its listener or removing it. Pressing agree records
 * the policy flag in App and returns RESULT_AGREED to the caller.
 */
package com.valrator.onesmartdiet.activity.backup;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.App;

public class TermsActivity extends Activity implements View.OnClickListener{
	/**
	 * Value 1 equals Activity.RESULT_FIRST_USER, so it does not clash with RESULT_OK or
	 * RESULT_CANCELED.
	 */
	public final static int RESULT_AGREED = 1;

	private TextView tvDatalistContent;
	private TextView tvPrivacyContent;
	
    private CheckBox        chPrivacy;
    private Button          btnAgree;
    
    protected App                   mApp;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backup_terms);
		
		mApp = (App)getApplicationContext();
		
		onInitLayout();
	}
	
	private void onInitLayout() {
		chPrivacy = (CheckBox)findViewById(R.id.ch_privacy);
		chPrivacy.setOnClickListener(this);
		// No listener is attached here, so the agree button does nothing until the checkbox is
		// first checked.
		btnAgree = (Button)findViewById(R.id.term_btn_agree);
      tvPrivacyContent = (TextView) findViewById(R.id.tv_privacy_content);
      tvPrivacyContent.setMovementMethod(new ScrollingMovementMethod());
		
	}
	
	/**
	 * Runs on each checkbox click. When the box is unchecked the button's listener is set to null,
	 * so a click on the button after unticking is ignored.
	 */
	private void agreeValidation() {
        if(chPrivacy.isChecked() ) {
            btnAgree.setBackground(getResources().getDrawable(R.drawable.main_btn_selector_measure));
            btnAgree.setOnClickListener(this);
        } else {
            btnAgree.setBackground(getResources().getDrawable(R.drawable.user_btn_selector_save_invalid));
            btnAgree.setOnClickListener(null);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ch_privacy:
           if(chPrivacy.isChecked()) {
               chPrivacy.setTextColor(getResources().getColor(R.color.term_checked));
           } else {
               chPrivacy.setTextColor(getResources().getColor(R.color.term_unchecked));
           }
			
			agreeValidation();
			break;
		case R.id.term_btn_agree:
			mApp.setPolicy(true);
			setResult(RESULT_AGREED);
			finish();
			break;
		default:
			break;
		}
	}
	
}

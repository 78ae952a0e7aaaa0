/*
 * Lets the user type a comment, then hands an email to a mail app the user picks; the email
 * carries the app's stored address, the comment, and the file at the path given in the "csv"
 * extra. The Send button is enabled only while the comment box holds text. When the chooser
 * returns, clearActivity runs whatever the result.
 */
package com.valrator.onesmartdiet.activity.etc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.App;

import java.io.File;

public class SubmitActivity extends EventBaseActivity {

	private final String TAG = getClass().getSimpleName();

	private App mApp;

	private EditText mEtCmt;

	private Button mBtnSend;
	
	private String mComment;
	
	/**
	 * File path taken from the "csv" extra and attached to the email as a file URI.
	 */
	private String mCsvPath;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_submit);
		addActivity(this);
		
		mApp = (App) getApplicationContext();
		
		mEtCmt = (EditText) findViewById(R.id.et_comment);

		mBtnSend = (Button) findViewById(R.id.btn_send);
		
		if(getIntent() != null){
			mCsvPath = getIntent().getStringExtra("csv");
		}
		
		mEtCmt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Tracks whether the box is empty, so Send cannot be pressed with no comment.
				if(s.length() > 0){
					mBtnSend.setEnabled(true);
				}else{
					mBtnSend.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the latest text, which the click handler reads when building the body.
				mComment = s.toString();
			}
		});


		mBtnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String subject = "체성분 요청자료";
				// The body puts the app's stored email first, then the comment.
				String content = "수신받을 이메일 : " + mApp.getEmail() + "\n\n 문의사항 \n\n" + mComment + "\n\n";
				String recipient = "contact@mail.example";

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/html");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] {recipient});
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent.putExtra(Intent.EXTRA_TEXT, content);
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mCsvPath)));
				

				startActivityForResult(Intent.createChooser(intent, "Send Email"), 8888);
			}
		});
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Runs for any request and result code, so cancelling the chooser also calls
		// clearActivity.
		clearActivity();
	}
}

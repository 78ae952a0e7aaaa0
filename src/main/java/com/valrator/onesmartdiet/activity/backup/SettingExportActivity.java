/*
 * Backs up the app's SQLite data in up to three ways, chosen by checkboxes: it posts JSON arrays
 * built from the USER, WALK, ACTIVITY and MEASURE tables to a server, uploads a CSV of
 * measurements to be mailed, and copies the database file plus two CSV files to external storage.
 * The export button handler checks the terms box and the email format, then calls the chosen
 * exporters. The local exporters run synchronously inside the click, while the server and mail
 * uploads are asynchronous. The shared mFail flag gathers failures from every step, and setPopup
 * reads it to show the success or failure dialog. Which code path shows that dialog depends on the
 * checked boxes, so that on the success path one popup appears after the last step.
 */
package com.valrator.onesmartdiet.activity.backup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrator.onesmartdiet.R;
import com.opencsv.CSVWriter;
import com.valrator.onesmartdiet.activity.users.UserInfoActivity;
import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.common.URL;
import com.valrator.onesmartdiet.database.DatabaseHelper;
import com.valrator.onesmartdiet.dialog.BackupPopup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingExportActivity extends Activity{
	
	// E-Mail 유효성 체크
	private static final String EMAIL_PATTERN = 
			"^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";
	/**
	 * Compiled once per activity instance; validateEmail reuses it for every check.
	 */
	private Pattern pattern = Pattern.compile(EMAIL_PATTERN);
	/**
	 * Replaced on each validateEmail call; only that method uses it.
	 */
	private Matcher matcher;
	
	private TextView 	mTvTerm  ;
	
	private CheckBox 	mCbServerSave, mCbMailSend, mCbLocalSave, mCbTerm; 
	
	private EditText 	mEtEmail;
	
	private App mApp ;

	// 각 조건 만족 실패 체크
	private boolean mFail = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_export);
		 
		// The cast is needed because getLocale, sent with both the server and mail requests, comes
		// from App.
		mApp = (App) getApplicationContext();
		
		onInitLayout();
	}
	
	@SuppressWarnings("deprecation")
	protected void onInitLayout() {

	    // 버튼 이벤트 리스너 설정
		findViewById(R.id.btn_export).setOnClickListener(OCL);

		// 텍스트 뷰 스크롤 설정
		((TextView) findViewById(R.id.tv_conditions)).setMovementMethod(
				new ScrollingMovementMethod());

		// 각 레이아웃 매칭
		mTvTerm       = (TextView) findViewById(R.id.tv_term_title);
		mCbServerSave = (CheckBox) findViewById(R.id.cb_server_save);
		mCbMailSend   = (CheckBox) findViewById(R.id.cb_mail_send);
		mCbLocalSave  = (CheckBox) findViewById(R.id.cb_local_save) ;
		mCbTerm       = (CheckBox) findViewById(R.id.cb_term);
		mEtEmail      = (EditText) findViewById(R.id.et_email);
		
		// These listeners do nothing; each box toggles through CheckBox's own click handling, and
		// its state is read only when export is pressed.
		mCbServerSave.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { } });
		mCbLocalSave.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { } });
		mCbLocalSave.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { } });

		mTvTerm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Request code 0; onActivityResult ignores the code and looks only at the result
				// code.
				startActivityForResult(new Intent(SettingExportActivity.this, TermsActivity.class), 0);
			}
		});

	}

	// 약관동의 체크
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an agreed result ticks the box; any other result leaves it as it was, so returning
		// from the terms screen never unchecks it.
		if (resultCode == TermsActivity.RESULT_AGREED) {
			mCbTerm.setChecked(true);
		}
	}

	// 이메일 형식 체크
	public boolean validateEmail(final String email) {
		// matches() must consume the whole input, so an empty string fails because the pattern
		// needs at least one character before the @ and a domain after it.
		matcher = pattern.matcher(email);
		return matcher.matches();
	}

	View.OnClickListener OCL = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The three branches below cover server save, mail without server, and local only;
			// each branch resets mFail to false before it starts exporting.
			switch (v.getId()) {
				case R.id.btn_export:

					// 서버에 저장 조건
					if (mCbServerSave.isChecked()) {

						// 개인정보활용약관 조건
						if (mCbTerm.isChecked()) {
							// Server export needs both the terms box and a valid email, because
							// the email is sent as a request parameter.
							if (validateEmail(mEtEmail.getText().toString())) {
								mFail = false;

								// 서버에 저장
								exportServer();

								// 로컬에도 저장
								if (mCbLocalSave.isChecked()) {
									// These run on the main thread before the click returns, so
									// any failure they record in mFail is already set when the
									// server callback reads it.
									exportDB();
									exportCSV();
								}
								
								// 메일도 보낸다.
								if (mCbMailSend.isChecked()) {
									// sendEmail handles write errors itself; this catch covers
									// only the checked exception that its signature declares.
									try {
										sendEmail();
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
							} else {
								Toast.makeText(SettingExportActivity.this, R.string.backup_warning_email,
										Toast.LENGTH_SHORT).show();
							}

						} else {
							// The end-of-handler popup is skipped because the server box is still
							// checked, so the toast is the only feedback here.
							mFail = true;
							Toast.makeText(SettingExportActivity.this, R.string.backup_warning_term,
									Toast.LENGTH_SHORT).show();
						}
					}

					// 서버에 저장 조건이 아닌 상태 실행
					else {

						// 메일 전송만 하는 조건
						if (mCbMailSend.isChecked()) {
							// Mail-only path: the email is validated, and local files are written
							// after the mail upload has been queued.
							if (validateEmail(mEtEmail.getText().toString())) {
								mFail = false;

								// 메일에만 파일 전송
								try {
									sendEmail();
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}

								// 로컬에도 저장
								if (mCbLocalSave.isChecked()) {
									exportDB();
									exportCSV();
								}
							} else {
								mFail = true;
								Toast.makeText(SettingExportActivity.this, R.string.backup_warning_email,
										Toast.LENGTH_SHORT).show();
							}
							// 로컬에만 저장
						} else {
							// When no box is checked, nothing is exported and mFail keeps the
							// value left by the previous press.
							if (mCbLocalSave.isChecked()) {
								mFail = false;
								exportDB();
								exportCSV();
							}
						}
					}
					
					// 모든 조건이 취소 상태일 경우 실행
					if (!mCbServerSave.isChecked() && !mCbMailSend.isChecked()) {
						if (mFail) {
							setPopup("fail");
						} else {
							setPopup("success");
						}
					}
					
					break;
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		// Finishes this screen directly and skips the default back handling.
		finish();
	}


	/**
	* csv파일로 변환 후 메일로 전송하는 작업
	* @throws FileNotFoundException 
	*/
	public void sendEmail() throws FileNotFoundException{

	    Date date = new Date();

		DatabaseHelper dbHelper  = new DatabaseHelper(getApplicationContext());

		String fileName = mEtEmail.getText().toString() + date.getTime() + ".csv";
		// The file goes in the app's private cache directory, not in the shared backup folder.
		File file = new File(getCacheDir(), fileName);

		try {
			file.createNewFile();
			CSVWriter csvWrite = new CSVWriter(new OutputStreamWriter(new FileOutputStream(file), "utf-8"));
			// The inner join leaves out measurements whose USER_ID has no matching USER row; the
			// eleven selected columns map to cursor indexes 0 to 10 below.
			String sql = "SELECT USER.NAME, " +
					"MEASURE.HEIGHT_CM, MEASURE.HEIGHT_FT, " +
					"MEASURE.WEIGHT_KG, MEASURE.WEIGHT_LB, " +
					"MEASURE.FAT_VOL, MEASURE.FAT_PER, " +
					"MEASURE.MUSCLE, MEASURE.BMI, MEASURE.BMR, MEASURE.DATE " +
					"FROM MEASURE INNER JOIN USER ON MEASURE.USER_ID = USER.USER_ID";

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor curCSVDump=db.rawQuery(sql, null);
			// The header row comes from the cursor's column names, so it always matches the
			// selected columns.
			csvWrite.writeNext(curCSVDump.getColumnNames());

			while(curCSVDump.moveToNext()){
				// getString is used for every column, so numeric values are written as their text
				// form.
				String arrStr[] ={
						curCSVDump.getString(0),
						curCSVDump.getString(1),
						curCSVDump.getString(2),
						curCSVDump.getString(3),
						curCSVDump.getString(4),
						curCSVDump.getString(5),
						curCSVDump.getString(6),
						curCSVDump.getString(7),
						curCSVDump.getString(8),
						curCSVDump.getString(9),
						curCSVDump.getString(10)
				};
				csvWrite.writeNext(arrStr);
			}

			// Closing the writer flushes the file, which must be complete before it is uploaded.
			csvWrite.close();
			curCSVDump.close();
		} catch (Exception sqlEx){
			// 파일이 다 써지지 않았으면 보내지 않는다
			mFail = true;
			// Returning here means a partly written file is never uploaded; the failure popup
			// replaces the mail callback's popup.
			setPopup("fail");
			return;
		}

	    // Reached only after the CSV was written and closed without an exception.
	    callEmailSend(file);
	}
	
    public void exportDB() {
        File sd = null;
        
        try {
        	// Creates the SmartDiet folder under the external storage root if it is missing.
        	String backupDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartDiet/";

            File folder = new File(backupDir);
            if (!folder.exists()) {
            	folder.mkdirs();
            }
            
            sd = Environment.getExternalStorageDirectory();

            // If the storage root is not writable, nothing is copied and mFail is left unchanged.
            if (sd.canWrite()) {
            	
                // The backup path is relative to the storage root, e.g. with a database name "x"
                // the copy is written to <root>/x/x.db.
                String backupDBPath = Constants.DATABASE_NAME + File.separator + Constants.DATABASE_NAME + ".db";
                File currentDB = getDatabasePath(Constants.DATABASE_NAME);
                File backupDB = new File(sd, backupDBPath);
                // try-with-resources closes both channels even if the copy throws; transferFrom
                // copies src.size() bytes starting at offset 0.
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	// Only the flag is set here; the caller's later popup logic reports the failure.
        	mFail = true;
        }
    }

	/**
	 * Writes the same measurement dump twice into the SmartDiet folder, once as UTF-8 and once as
	 * EUC-KR. The two writes are independent, so one can fail while the other succeeds.
	 */
	public void exportCSV() {
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
			String backupDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartDiet/";
			
			File folder = new File(backupDir);
			if (!folder.exists()) {
				folder.mkdirs();
			}

			// createNewFile returns false for an existing file, and the FileOutputStream then
			// truncates it, so each export overwrites the previous measure_utf.csv.
			File file = new File(backupDir, "measure_utf.csv");
			try {
				file.createNewFile();
				CSVWriter csvWrite = new CSVWriter(new OutputStreamWriter(new FileOutputStream(file), "utf-8"));
				String sql = "SELECT USER.NAME, " +
						"MEASURE.HEIGHT_CM, MEASURE.HEIGHT_FT, " +
						"MEASURE.WEIGHT_KG, MEASURE.WEIGHT_LB, " +
						"MEASURE.FAT_VOL, MEASURE.FAT_PER, " +
						"MEASURE.MUSCLE, MEASURE.BMI, MEASURE.BMR, MEASURE.DATE " +
						"FROM MEASURE INNER JOIN USER ON MEASURE.USER_ID = USER.USER_ID";

				SQLiteDatabase db = dbHelper.getReadableDatabase();
				Cursor curCSVDump=db.rawQuery(sql, null);
				csvWrite.writeNext(curCSVDump.getColumnNames());

				while(curCSVDump.moveToNext()){
					String arrStr[] ={
							curCSVDump.getString(0),
							curCSVDump.getString(1),
							curCSVDump.getString(2),
							curCSVDump.getString(3),
							curCSVDump.getString(4),
							curCSVDump.getString(5),
							curCSVDump.getString(6),
							curCSVDump.getString(7),
							curCSVDump.getString(8),
							curCSVDump.getString(9),
							curCSVDump.getString(10)
					};
					csvWrite.writeNext(arrStr);
				}

				csvWrite.close();
				curCSVDump.close();
			} catch (Exception sqlEx){
				// A failure here only sets mFail; the EUC-KR file below is still attempted.
				mFail = true;
			}

			file = new File(backupDir, "measure_euc.csv");
			try {
				file.createNewFile();
				// OutputStreamWriter replaces characters that EUC-KR cannot encode instead of
				// throwing, so such names are written with substitutes.
				CSVWriter csvWrite = new CSVWriter(new OutputStreamWriter(new FileOutputStream(file), "euc-kr"));
				String sql = "SELECT USER.NAME, " +
						"MEASURE.HEIGHT_CM, MEASURE.HEIGHT_FT, " +
						"MEASURE.WEIGHT_KG, MEASURE.WEIGHT_LB, " +
						"MEASURE.FAT_VOL, MEASURE.FAT_PER, " +
						"MEASURE.MUSCLE, MEASURE.BMI, MEASURE.BMR, MEASURE.DATE " +
						"FROM MEASURE INNER JOIN USER ON MEASURE.USER_ID = USER.USER_ID";

				SQLiteDatabase db = dbHelper.getReadableDatabase();
				Cursor curCSVDump=db.rawQuery(sql, null);
				csvWrite.writeNext(curCSVDump.getColumnNames());

				while(curCSVDump.moveToNext()){
					String arrStr[] ={
							curCSVDump.getString(0),
							curCSVDump.getString(1),
							curCSVDump.getString(2),
							curCSVDump.getString(3),
							curCSVDump.getString(4),
							curCSVDump.getString(5),
							curCSVDump.getString(6),
							curCSVDump.getString(7),
							curCSVDump.getString(8),
							curCSVDump.getString(9),
							curCSVDump.getString(10)
					};
					csvWrite.writeNext(arrStr);
				}

				csvWrite.close();
				curCSVDump.close();
			} catch (Exception sqlEx) {
				mFail = true;
			}

		} catch (Exception sqlEx) {
			// Catches failures outside the two inner blocks, such as creating the helper or
			// building the paths.
			sqlEx.printStackTrace();
			mFail = true;
		}
	}
	
	
	// 서버에 저장
	private void exportServer() {
		// All four arrays are built synchronously from the database before the request is queued.
		JSONArray 	users 			= exportUsers();
		JSONArray 	cityStepList	= exportCityStep();
		JSONArray 	activityList 	= exportActivity();
		JSONArray   measureList		= exportMeasure();
		
		callExportData(users, cityStepList, activityList, measureList);
	}
	
	// 사용자정보 내보내기
	private JSONArray exportUsers() {
		
	    // Builds one JSON object per USER row, with every column read as a string and renamed to
	    // the server's key.
	    DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
	    JSONArray  datalist = new JSONArray(); 
	    
	    String sql = "SELECT USER_ID, NAME, GENDER, BODY_TY, BIRTH, HEIGHT_CM, HEIGHT_FT, "
	    		+ "WEIGHT_KG, WEIGHT_LB, RACE, IMAGE, DATE, CONT, SEND_YN FROM USER";
	    
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);

		while(cursor.moveToNext()){
			
			JSONObject usersObj = new JSONObject(); 
			
			try {
				usersObj.put("id" 		 	, cursor.getString(0)) ;
				usersObj.put("name" 		 , cursor.getString(1)) ;
				usersObj.put("gender"		 , cursor.getString(2)) ;
				usersObj.put("bodyType"		 , cursor.getString(3)) ;
				usersObj.put("birth" 		 , cursor.getString(4)) ;
				usersObj.put("heightCm"		 , cursor.getString(5)) ;
				usersObj.put("heightFt" 	 , cursor.getString(6)) ;
				usersObj.put("weightKg"		 , cursor.getString(7)) ;
				usersObj.put("weightLb"	 	 , cursor.getString(8)) ;
				usersObj.put("strengthType"	 , cursor.getString(9)) ;
				usersObj.put("profileImg"	 , cursor.getString(10));
				usersObj.put("regDate"	 	 , cursor.getString(11));
				usersObj.put("country"	 	 , cursor.getString(12));
				usersObj.put("sendYn"	 	 , cursor.getString(13));
			} catch (JSONException e) {
				// The object is still appended even if a put fails, so the array keeps one entry
				// per row.
				e.printStackTrace();
			}
			datalist.put(usersObj);
		}
		cursor.close();
    	
    	return datalist;
	}

	// 걸음수 내보내기
	private JSONArray exportCityStep() {
		
	    DatabaseHelper dbHelper 	= new DatabaseHelper(getApplicationContext());
	    JSONArray  datalist = new JSONArray(); 
	    
	    // One object per WALK row; the "id" key carries USER_ID, not a row id.
	    String sql = "SELECT USER_ID, CITY_ID, DATE_ST, DATE_ED, STEP, STEP_FB FROM WALK";
	    
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);

		while(cursor.moveToNext()){
			
			JSONObject cityStepObj = new JSONObject(); 
			
			try {
				cityStepObj.put("id" 		 	, cursor.getString(0)) ;
				cityStepObj.put("city" 		, cursor.getString(1));
				cityStepObj.put("stDate"		, cursor.getString(2));
				cityStepObj.put("edDate"		, cursor.getString(3));
				cityStepObj.put("step" 		, cursor.getString(4));
				cityStepObj.put("stepFb"		, cursor.getString(5));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			datalist.put(cityStepObj);
		}
		cursor.close();
    	
    	return datalist;
	}
	
	// 측정정보 내보내기
	private JSONArray exportMeasure() {
		
	    // Same per-row pattern for MEASURE, including SEND_YN.
	    DatabaseHelper dbHelper 	= new DatabaseHelper(getApplicationContext());
	    JSONArray  datalist = new JSONArray(); 
	    
	    String sql = "SELECT USER_ID, HEIGHT_CM, HEIGHT_FT, WEIGHT_KG, WEIGHT_LB, FAT_VOL, "
	    		+ "FAT_PER, MUSCLE, BMI, BMR, DATE, SEND_YN FROM MEASURE";
	    
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);

		while(cursor.moveToNext()){
			
			JSONObject measureObj = new JSONObject(); 
			
			try {
				measureObj.put("id" 		 	, cursor.getString(0)) ;
				measureObj.put("heightCm"		, cursor.getString(1));
				measureObj.put("heightFt"		, cursor.getString(2));
				measureObj.put("weightKg"		, cursor.getString(3));
				measureObj.put("weightLb"		, cursor.getString(4));
				measureObj.put("fatVol"		, cursor.getString(5));
				measureObj.put("fatPer"		, cursor.getString(6));
				measureObj.put("muscle"		, cursor.getString(7));
				measureObj.put("bmi"		 	, cursor.getString(8));
				measureObj.put("bmr"			, cursor.getString(9));
				measureObj.put("regDate"	 	, cursor.getString(10));
				measureObj.put("sendYn"	 	, cursor.getString(11));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			datalist.put(measureObj);
		}
		cursor.close();
    	
    	return datalist;
	}
	
	
	// 활동정보 내보내기
	private JSONArray exportActivity() {
		
	    // Same per-row pattern for ACTIVITY; the two step columns become "osdStep" and "fbStep".
	    DatabaseHelper dbHelper 	= new DatabaseHelper(getApplicationContext());
	    JSONArray  datalist = new JSONArray(); 
	    
	    String sql = "SELECT USER_ID, STEP, STEP_FB, DATE, SEND_YN FROM ACTIVITY";
	    
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);

		while(cursor.moveToNext()){
			
			JSONObject activityObj = new JSONObject(); 
			
			try {
				activityObj.put("id" 		 	, cursor.getString(0));
				activityObj.put("osdStep" 		, cursor.getString(1));
				activityObj.put("fbStep"		, cursor.getString(2));
				activityObj.put("date"			, cursor.getString(3));
				activityObj.put("sendYn"		, cursor.getString(4));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			datalist.put(activityObj);
		}
		cursor.close();
    	
    	return datalist;
	}

	
	// 데이터 서버로 전송
	private void callExportData(JSONArray users, JSONArray cityStepList, JSONArray activityList, JSONArray measureList) {

		// The progress dialog is built here and shown in onStart, when the request begins.
		final Dialog dialog = new Dialog(this, R.style.Progress);

		RequestParams params = new RequestParams();

		params.put("email", mEtEmail.getText().toString());
		params.put("language", mApp.getLocale());
		params.put("osdActivityList", activityList);
		params.put("osdCityStepList", cityStepList);
		params.put("osdMeasureList", measureList);
		params.put("osdUserList", users);
		// With the JSON streamer on, the parameters, including the nested arrays, go as a JSON
		// body; the null elapsed field leaves loopj's timing field out of that body.
		params.setUseJsonStreamer(true);
		params.setElapsedFieldInJsonStreamer(null);

		// Uses the shared client from Singleton, unlike callEmailSend, which creates its own.
		AsyncHttpClient httpClient = Singleton.getClient();
		httpClient.post(URL.POST_DATA_EXPORT, params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				dialog.setContentView(R.layout.progress);
				dialog.setCancelable(false);
				dialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				// A response code of 200 counts as success; any other code shows failure at once.
				try {
					dialog.dismiss();
					// (200) 성공, 그 외 실패
					if (200 == response.getInt("code")) {
						// When mail is also checked, the popup is left to the mail callback, so
						// only one popup shows on success.
						if (!mCbMailSend.isChecked()) {
							// 내보내기 성공 팝업창 호출
							if (mFail) {
								setPopup("fail");
							} else {
								setPopup("success");
							}
						}
					} else {
						setPopup("fail");
					}
				} catch (JSONException e) {
					// A missing or non-integer "code" field lands here and is reported as failure.
					e.printStackTrace();
					setPopup("fail");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
				super.onFailure(statusCode, headers, throwable, response);
				// Network or HTTP errors always show the failure popup, whatever mFail holds.
				dialog.dismiss();
				setPopup("fail");
			}
		});
	}
	
	
	// 이메일로 파일 전송
	private void callEmailSend(File file) {
		// This dialog is shown at once, before the request is queued, and is dismissed in both
		// callbacks.
		final Dialog dialog = new Dialog(this, R.style.Progress);
		dialog.show();

		RequestParams params = new RequestParams();
		try {
			// The CSV is sent as a multipart part under "multipartFile" with content type "text".
			params.put("multipartFile", file, "text");
			params.put("email", mEtEmail.getText().toString());
			params.put("lang", mApp.getLocale());

			// 파일전송을 위해 설정
			params.setUseJsonStreamer(false);
		} catch (FileNotFoundException e) {
			// If the file cannot be opened, the request is still posted, carrying only the
			// parameters added before the exception.
			e.printStackTrace();
		}
		
		// A fresh client with 30-second connect and response timeouts, used only for this upload.
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.addHeader("ENCTYPE", "multipart/form-data") ;
		httpClient.setTimeout(30*1000);
		httpClient.setConnectTimeout(30*1000);
		httpClient.post(URL.POST_DATA_EMAIL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dialog.dismiss();
				// In both branches the popup follows mFail, which holds any local export failure
				// recorded before this callback ran.
				if (mCbServerSave.isChecked()) {
					if (mFail) {
						setPopup("fail");
					} else {
						setPopup("success");
					}
				}else{
					// 로컬 저장 실패도 알린다
					setPopup(mFail ? "fail" : "success");
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				dialog.dismiss();
				// Any failed upload shows failure, even when the server export already succeeded.
				setPopup("fail");
			}
		});
	}
	
	/**
	 * 내보내기 완료 페이지로 이동
	 * */
	private void exportSuccess() {
		
		// Opens UserInfoActivity and closes this screen, so back does not return to the export
		// form.
		Intent intent = new Intent(SettingExportActivity.this, UserInfoActivity.class);
		startActivity(intent);
		finish();		
	}
	private void setPopup(String result) {
		// Any string other than "success" or "fail" shows nothing.
		switch (result) {
		case "success":
			BackupPopup backup = new BackupPopup(this, "export_success");
			backup.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

					// Navigation happens only when the popup reports action 3; any other action
					// leaves the user on this screen.
					if (((BackupPopup) dialog).getAction() == 3) {
						exportSuccess();
					}
				}
			});
			backup.show();
			break;
			
		case "fail":
			// The dismiss listener only reads the action and does nothing with it, so after a
			// failure the form stays open for another try.
			BackupPopup backup2 = new BackupPopup(this, "export_fail");
			backup2.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

					((BackupPopup) dialog).getAction();
				}
			});
			backup2.show();
			break;
		}
	}	
}

/*
 * Restores the app's data either from a database file on external storage or from the server, then
 * sends the user on to UserInfoActivity. A click listener routes the phone button to importDB,
 * which copies the backup file over the live database. It routes the server button to a popup
 * whose email and code feed callImportData. That call posts the credentials as JSON and, when the
 * reply's code field is 200, hands each returned list to a row importer that builds INSERT OR
 * REPLACE statements through sqlValue. The database handle opened in onCreate is shared by all
 * importers, and both paths may set the current user in App while getUser_2 is null.
 */
package com.valrator.onesmartdiet.activity.backup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.users.UserInfoActivity;
import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.common.URL;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.dialog.BackupPopup;
import com.valrator.onesmartdiet.dialog.ServerImportPopup;
import com.valrator.onesmartdiet.object.export.ImportUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 가져오기 화면 Activity
 *
 */
public class SettingImportActivity extends Activity{

    private CheckBox        mCbServerSave;
    private DatabaseAccess  mDB;
    private App             mApp;
    private EditText        mEtText;
    /**
     * Holds the email and code from the last closed server popup; it starts empty and is replaced
     * each time that popup is dismissed.
     */
    private ImportUser      mUser = new ImportUser();
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_import);
		
		mApp    = (App) getApplicationContext();
        mDB     = Singleton.getDB(this);
        // The handle is opened once here, before any importer runs execSQL or select on it.
        mDB.open();
        onInitLayout();
	}
	
	 protected void onInitLayout() {
		 findViewById(R.id.settings_phone_import).setOnClickListener(OCL);
		 findViewById(R.id.settings_server_import).setOnClickListener(OCL);
		 findViewById(R.id.btn_back).setOnClickListener(OCL);
	 }
	
	 View.OnClickListener  OCL = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.settings_phone_import :
					importDB();
					break;
				case R.id.settings_server_import :
					showServerImportDlg();
					break;
				case R.id.btn_back:
					finish();
					break;
				}
			}
		};
	 
    /**
     * Copies <external storage>/<DATABASE_NAME>/<DATABASE_NAME>.db over the file at
     * getDatabasePath(DATABASE_NAME). If storage is not writable, nothing is copied and no popup
     * appears. Any exception, such as a missing backup file, shows the import_fail popup instead
     * of import_success.
     */
    public void importDB() {
        File sd = Environment.getExternalStorageDirectory();

        try {
            if (sd.canWrite()) {
                String backupDBPath = Constants.DATABASE_NAME + File.separator
                        + Constants.DATABASE_NAME + ".db";

                File backupDB = new File(sd, backupDBPath);
                File currentDB = getDatabasePath(Constants.DATABASE_NAME);

                // Opening the output stream truncates the current database file, and transferFrom
                // then writes src.size() bytes starting at position 0; try-with-resources closes
                // both channels even when the copy throws.
                try (FileChannel src = new FileInputStream(backupDB).getChannel();
                     FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }

                // 외부 백업 데이터가 들어와서 사용자 정보 초기화
                if(mApp.getUser_2() == null) {
                    // 유저정보 가져올때 유저 2가 널이면(아에 접속한 적이 없는 상태) 외부 플러그인에서 데이터를 가져왔을때 유저정보를 강제로 셋팅해준다.
                    Cursor cursor  = mDB.select(Constants.USER, null);
                    // Every row calls setUser, so with several users the last USER_ID read is the
                    // one left set.
                    while (cursor.moveToNext()){
                        String userId = cursor.getString(cursor.getColumnIndex("USER_ID"));
                        mApp.setUser(userId);
                    }
                    cursor.close();
                }

                BackupPopup backupPopup = new BackupPopup(this, "import_success");
                backupPopup.setOnDismissListener( new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    	BackupPopup popup = (BackupPopup) dialog;
                        // Only an action value of 3 on dismissal moves on to UserInfoActivity and
                        // closes this screen; any other value leaves the user here.
                        if(popup.getAction() == 3) {
                            Intent intent = new Intent(SettingImportActivity.this, UserInfoActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
                backupPopup.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            
            BackupPopup backupPopup = new BackupPopup(this, "import_fail");
            backupPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                	((BackupPopup) dialog).getAction();
                }
            });
            backupPopup.show();
        }
    }
    
    private void showServerImportDlg() {
        ServerImportPopup importDlg = new ServerImportPopup(this);
        importDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both email and code must be non-null, otherwise closing the popup sends no
                // request.
                mUser = ((ServerImportPopup) dialog).getAction();

                // http 통신하기 위한 조건 체크
                if(mUser.getEmail() != null && mUser.getCode() != null) {
                    callImportData(mUser);
                }
            }
        });
        importDlg.show();
    }

    // SQL 문자열 리터럴 안에 넣을 값의 작은따옴표를 이스케이프한다.
    private static String escapeSql(String value) {
        // For example, O'Neil becomes O''Neil, so the quote stays inside the literal.
        return value.replace("'", "''");
    }

    // a column as an SQL value: an empty column (left out of the export) stays NULL
    private static String sqlValue(JSONObject row, String key) throws JSONException {
        // isNull is true for both a missing key and a JSON null, so {"bmi":null} gives NULL, while
        // {"bmi":22.5} gives '22.5' because getString turns numbers into text.
        return row.isNull(key) ? "NULL" : "'" + escapeSql(row.getString(key)) + "'";
    }


    /**
     * Writes one ACTIVITY row per element, mapping id, osdStep, fbStep, date and sendYn in that
     * order. An element that is not a JSON object is logged and skipped, and the loop goes on with
     * the next one.
     */
    private void onActivityImport(JSONArray list) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject act;
            try {
                act = list.getJSONObject(i);
                // INSERT OR REPLACE makes a row that collides with an existing unique key
                // overwrite it rather than fail.
                String sql = "INSERT OR REPLACE INTO ACTIVITY"
                        + " (USER_ID, STEP, STEP_FB, DATE, SEND_YN)"
                        + "VALUES ("+ sqlValue(act, "id") + ","
                        + sqlValue(act, "osdStep")+ ","
                        + sqlValue(act, "fbStep")+ ","
                        + sqlValue(act, "date")+","
                        + sqlValue(act, "sendYn") + ")";
                mDB.execSQL(sql);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same pattern for WALK rows; city, stDate and edDate fill CITY_ID, DATE_ST and DATE_ED.
     */
    private void onCityStepImport(JSONArray list) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject citystep;
            try {
                citystep = list.getJSONObject(i);
                String sql = "INSERT OR REPLACE INTO WALK"
                        + " (USER_ID, CITY_ID, DATE_ST, DATE_ED, STEP, STEP_FB)"
                        + "VALUES ("+ sqlValue(citystep, "id") + ","
                        + sqlValue(citystep, "city")+ ","
                        + sqlValue(citystep, "stDate")+ ","
                        + sqlValue(citystep, "edDate")+","
                        + sqlValue(citystep, "step")+","
                        + sqlValue(citystep, "stepFb")+")";
                mDB.execSQL(sql);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same pattern for MEASURE, where the JSON key regDate fills the DATE column.
     */
    private void onMeasureImport(JSONArray list) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject measure;
            try {
                measure = list.getJSONObject(i);
                String sql = "INSERT OR REPLACE INTO MEASURE"
                        + " (USER_ID, HEIGHT_CM, HEIGHT_FT, WEIGHT_KG, WEIGHT_LB, FAT_VOL, FAT_PER, MUSCLE, BMI, BMR, DATE, SEND_YN) "
                        + "VALUES ("+ sqlValue(measure, "id") + ","
                        + sqlValue(measure, "heightCm")+ ","
                        + sqlValue(measure, "heightFt")+ ","
                        + sqlValue(measure, "weightKg")+","
                        + sqlValue(measure, "weightLb")+","
                        + sqlValue(measure, "fatVol")+","
                        + sqlValue(measure, "fatPer")+","
                        + sqlValue(measure, "muscle")+","
                        + sqlValue(measure, "bmi")+","
                        + sqlValue(measure, "bmr")+","
                        + sqlValue(measure, "regDate")+","
                        + sqlValue(measure, "sendYn")+ ")";
                mDB.execSQL(sql);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same pattern for USER; some JSON keys differ from the column names, e.g. strengthType fills
     * RACE, profileImg fills IMAGE and country fills CONT.
     */
    private void onUserImport(JSONArray list) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject user;
            try {
                user = list.getJSONObject(i);
                String sql = "INSERT OR REPLACE INTO USER"
                        + " (USER_ID, NAME, GENDER, BODY_TY, BIRTH, HEIGHT_CM, HEIGHT_FT, WEIGHT_KG, WEIGHT_LB, RACE, IMAGE, DATE, CONT, SEND_YN) "
                        + "VALUES ("+ sqlValue(user, "id") + ","
                        + sqlValue(user, "name")+ ","
                        + sqlValue(user, "gender")+ ","
                        + sqlValue(user, "bodyType")+","
                        + sqlValue(user, "birth")+","
                        + sqlValue(user, "heightCm")+","
                        + sqlValue(user, "heightFt")+","
                        + sqlValue(user, "weightKg")+","
                        + sqlValue(user, "weightLb")+","
                        + sqlValue(user, "strengthType")+","
                        + sqlValue(user, "profileImg")+","
                        + sqlValue(user, "regDate")+","
                        + sqlValue(user, "country")+","
                        + sqlValue(user, "sendYn")+ ")";
                mDB.execSQL(sql);
                
                // Checked after each insert, so while getUser_2 stays null every imported id is
                // passed to setUser in turn. If id is absent, the row is still written with a NULL
                // USER_ID, and then getString throws and the error is logged.
                if(mApp.getUser_2() == null) {
                	mApp.setUser(user.getString("id"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts email and code as a JSON body to URL.POST_DATA_IMPORT. A non-cancelable progress
     * dialog stays up from onStart until onSuccess or onFailure dismisses it.
     */
    private void callImportData(ImportUser user) {
        final Dialog dialog = new Dialog(SettingImportActivity.this, R.style.Progress);
        RequestParams param = new RequestParams();

        param.put("email", user.getEmail());
        param.put("code", user.getCode());
        param.setUseJsonStreamer(true);
        // Passing null leaves out the elapsed-time field that the JSON streamer would otherwise
        // add to the body.
        param.setElapsedFieldInJsonStreamer(null);

        Singleton.getClient().post(URL.POST_DATA_IMPORT, param, new JsonHttpResponseHandler(){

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
            	try {
            		dialog.dismiss();
            		// An HTTP success is not enough; the body's own code field must equal 200. All
            		// four lists are fetched before any insert, so if one key is missing
            		// getJSONArray throws, nothing is written, and the error toast shows instead.
            		if(200 == response.getInt("code")){
            			JSONArray activity = new JSONArray();
            			JSONArray city = new JSONArray();
            			JSONArray measure = new JSONArray();
            			JSONArray user = new JSONArray();
            			activity = response.getJSONArray("osdActivityList");
            			city = response.getJSONArray("osdCityStepList");
            			measure = response.getJSONArray("osdMeasureList");
            			user = response.getJSONArray("osdUserList");
            			// Lists are imported in the order activity, city steps, measure, users,
            			// and an empty list is skipped.
            			if(activity.length() > 0){
            				onActivityImport(activity);
            			}
            			if(city.length() > 0){
            				onCityStepImport(city);
            			}
            			if(measure.length() > 0){
            				onMeasureImport(measure);
            			}
            			if(user.length() > 0){
            				onUserImport(user);
            			}
            			Toast.makeText(SettingImportActivity.this, R.string.backup_export_success, Toast.LENGTH_SHORT).show();
            			Intent intent = new Intent(SettingImportActivity.this, UserInfoActivity.class);
                        startActivity(intent);
                        finish();
            		}else {
            			Toast.makeText(SettingImportActivity.this, R.string.backup_export_error, Toast.LENGTH_SHORT).show();
            		}
            	} catch (JSONException e) {
            		e.printStackTrace();
            		Toast.makeText(SettingImportActivity.this, R.string.backup_export_error, Toast.LENGTH_SHORT).show();
            	}

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
            	super.onFailure(statusCode, headers, e, errorResponse);
            	// A failed request only closes the progress dialog and shows the error toast; the
            	// screen stays open for another try.
            	dialog.dismiss();
            	Toast.makeText(SettingImportActivity.this, R.string.backup_export_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

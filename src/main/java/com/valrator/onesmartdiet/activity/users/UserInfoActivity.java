/*
 * Shows the profile of the user held by mApp.getUser_2() by reading that user's row and the last
 * matching measurement row from the local database on a background task, then filling the views in
 * the units chosen in mApp. onCreate opens the shared database object and wires the views through
 * onInitLayout, onStart launches UserInfoTask, and its onPostExecute hands the result to
 * setUserInfo. One click listener, OCL, sends the profile, add and list controls to other screens
 * and handles the step and submenu buttons, while the touch listener only swaps highlight colors
 * and icons. Whether the submenu is open is kept in isSubmenuOpened, which both the click handler
 * and onBackPressed read.
 */
package com.valrator.onesmartdiet.activity.users;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.main.BaseActivity;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.dialog.ConfirmPopup;
import com.valrator.onesmartdiet.object.User;
import com.valrator.onesmartdiet.util.BitmapUtil;
import com.valrator.onesmartdiet.util.Utils;

/**
 * 프로세스 : 1. 기본
 * 내 프로필 정보(사용자정보) 조회
 */
public class UserInfoActivity extends BaseActivity implements View.OnTouchListener{

	private RelativeLayout mMaskLayout;
	private ImageView mUserAdd;
	private TextView mUserAddText;
	private ImageView mUserList;
	private TextView mUserListText;
	private Button mSubmenu;
	private Button mUserEdit;
	private Button mUserStep;
	/**
	 * openSubMenu and hideSubMenu each flip this flag rather than set it, so they must be called
	 * in turn to keep it matching the submenu's visibility.
	 */
	private boolean isSubmenuOpened = false;
	private RelativeLayout mSubmenuLayout;	// 서브 메뉴 레이아웃
	private DatabaseAccess mDB;		// DB 사용 클래스
	/**
	 * The one cursor field is reused by both queries in UserInfoTask and is closed after each
	 * query.
	 */
	private Cursor mCursor;
	private ProgressBar mActive;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The database is opened here, before onStart runs, so that UserInfoTask can query it as
		// soon as the activity starts.
		mDB = Singleton.getDB(UserInfoActivity.this);
		mDB.open();
		
		onInitLayout();
	}
	
	/**
	 * 2. 기본
	 * 사용자 정보 표시
	 */
	@Override
	protected void onStart() {
		// Starting the query here rather than in onCreate reloads the profile each time the
		// activity becomes visible again.
		super.onStart();
		
		/** 2-1. 기본 : DB select */
		new UserInfoTask().execute(mApp.getUser_2());
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_user_info;
	}
	
	View.OnClickListener OCL = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			// If getUser_2() differs from Constants.NULL the profile is edited, otherwise a new
			// one is added with the "return" extra set to true; either way this screen finishes.
			case R.id.user_btn_reg_profile: // 프로필 등록/수정
				
				/** 1-2-1. 기본 : 등록된 사용자가 없을 때는 프로필 등록 화면을 표시함. [등록화면 -> 상세보기 화면] */
				if(Constants.NULL != mApp.getUser_2()){
					startActivity(new Intent(UserInfoActivity.this, UserModActivity.class));
				}else{
					startActivity(new Intent(UserInfoActivity.this, UserAddActivity.class).putExtra("return", true));
				}
				finish();
				break;
			case R.id.user_btn_step: // 활동량 측정 사용자 지정
				
				// OCL is attached to the step button only when getUser_2() is non-null (see
				// onInitLayout), so equals is called on a non-null id here.
				if(mApp.getUser_2().equals(mApp.getStepper())){
					
					// 현재 사용자가 등록된 상태일때
					Toast.makeText(UserInfoActivity.this, R.string.step_note, Toast.LENGTH_SHORT).show();
				}else{
					
					// 현재 사용자가 등록되지 않는 사용자일 경우 팝업 호출
					selectStepDlg();
				}
				
				break;
			case R.id.user_btn_submenu: // 서브메뉴
				
				// The same button opens or closes the submenu depending on the current flag.
				if(isSubmenuOpened){
					
					hideSubMenu();
				}else{
					
					openSubMenu();
				}
				break;
			// The icon and its label both lead to the add screen, which slides in from the right.
			case R.id.user_iv_user_add:
			case R.id.user_tv_add:
				
				startActivity(new Intent(UserInfoActivity.this, UserAddActivity.class).putExtra("return", true));
				overridePendingTransition(R.anim.activity_translate_from_right, 0);
				finish();
				break;
			case R.id.user_iv_user_list:
			case R.id.user_tv_list:
				
				startActivity(new Intent(UserInfoActivity.this, UserListActivity.class));
				finish();
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * 3. 기본
	 * UserInfoTask : 선택된 사용자 정보 조회 및 표시
	 *
	 */
	public class UserInfoTask extends AsyncTask<String, Void, User> {

		/**
		 * Created with the task, shown without cancel in onPreExecute and dismissed in
		 * onPostExecute, so the screen is blocked while the queries run.
		 */
		private Dialog dialog = new Dialog(UserInfoActivity.this, R.style.Progress);
		/**
		 * Starts empty, so any column not found leaves its field unset and the matching view gets
		 * that value.
		 */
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
				
				// With a null id the method falls through to return null, and onPostExecute then
				// leaves the views as they are.
				if(params[0] != null){
					
					// SQL 문자열 내 작은따옴표 이스케이프
					String userId = params[0].replace("'", "''");
					
					/** 3-1. User 테이블에서 표시할 사용자 정보 가져오기 */
					mDB.setTable(Constants.USER);
					// Doubling each quote keeps the id inside the literal; for example a'b becomes
					// 'a''b'.
					mCursor = mDB.select("USER_ID"
							+ " = '" + userId + "'");

					/** 3-2. mCursor의 결과가 true일 때(사용자가 등록되어 있을 때) */
					if (mCursor.moveToFirst()) {

						// Columns are read by position, so this depends on the USER table's column
						// order; positions 4 and 9 are skipped and the image path is at 10.
						user.setId(mCursor.getString(0));
						user.setName(mCursor.getString(1));

						user.setGender(mCursor.getString(2));
						user.setBody_ty(mCursor.getString(3));
						user.setImg(mCursor.getString(10));
								
						user.setHeight_cm(mCursor.getString(5));
						user.setHeight_ft(mCursor.getString(6));
						user.setWeight_kg(mCursor.getString(7));
						user.setWeight_lb(mCursor.getString(8));	
						
					}
					
					/** 3-3. Measure 테이블에서 표시할 사용자의 지방량 정보 가져오기 */
					mCursor.close();
					// The same id is looked up in MEASURE; moveToLast below takes the last row in
					// cursor order as the newest measurement.
					mDB.setTable(Constants.MEASURE);
					mCursor = mDB.select("USER_ID"+" = '"+userId+"'");
					
					/** 3-4. 지방량 정보가 있는 경우 [가장 최근의 지방량 조회] */
					if(mCursor.moveToLast()){
						user.setFat_vol(mCursor.getString(5));
						user.setFat_per(mCursor.getString(6));
						user.setMuscle(mCursor.getString(7));
						user.setBmi(mCursor.getString(8));
						user.setBmr(mCursor.getString(9));
					}
					
					/** 3-5. 조회된 값 정리하고 리턴 */
					mCursor.close();
					return user;
				}
			} catch (Exception e) {
				
				// Any failure makes the task return null, so no profile is shown.
				e.printStackTrace();
				mCursor.close();
				return null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(User result){
			super.onPostExecute(result);
			// The progress dialog is dismissed before the views are filled, whether or not a user
			// was found.
			dialog.dismiss();
			
			/** 4. 앞에서 정리된 값 사용자 정보 레이아웃에 표시 */
			if(result != null)
				setUserInfo(result);
		}
	}
	
	/**
	 * 4. 기본
	 * 사용자 정보 레이아웃 표시
	 */
	@Override
	protected void onInitLayout() {
		super.onInitLayout();
		
		/** 4-1. 타이틀 레이아웃  미표시 */
		titleLayout.setVisibility(View.GONE);
		
		/** 4-2. 서브메뉴 레이아웃 표시 */
		mSubmenu = (Button)findViewById(R.id.user_btn_submenu);
		// The submenu layout starts hidden and appears only through openSubMenu.
		mSubmenu.setOnClickListener(OCL);
		mSubmenuLayout = (RelativeLayout) findViewById(R.id.submenu_layout);
		mSubmenuLayout.setVisibility(View.GONE);
		
		/** 4-3. 마스크가 표시된 메뉴 레이아웃 표시 */
		mMaskLayout = (RelativeLayout) findViewById(R.id.mask_layout);
		// The mask covers the screen while the submenu is open; it is routed to OCL, whose switch
		// has no case for it, so its click falls to default.
		mMaskLayout.setOnClickListener(OCL);
		mMaskLayout.setVisibility(View.GONE);
		
		mUserAdd = (ImageView)findViewById(R.id.user_iv_user_add);
		mUserAdd.setOnClickListener(OCL);
		mUserAdd.setOnTouchListener(this);
		
		mUserAddText = (TextView)findViewById(R.id.user_tv_add);
		mUserAddText.setOnClickListener(OCL);
		mUserAddText.setOnTouchListener(this);
		
		mUserList = (ImageView)findViewById(R.id.user_iv_user_list);
		mUserList.setOnClickListener(OCL);
		mUserList.setOnTouchListener(this);
		
		mUserListText = (TextView)findViewById(R.id.user_tv_list);
		mUserListText.setOnClickListener(OCL);
		mUserListText.setOnTouchListener(this);
		
		mUserEdit = (Button)findViewById(R.id.user_btn_reg_profile);
		mUserEdit.setOnClickListener(OCL);
		
		mUserStep = (Button)findViewById(R.id.user_btn_step);
		// Without a current user the step button gets no click listener, which keeps the equals
		// call in OCL from running on a null id.
		mUserStep.setOnClickListener((mApp.getUser_2() == null?null:OCL));
		
		mActive = (ProgressBar)findViewById(R.id.user_pb_step);
		
		// Shows the active step state at once if the current user is already the step user.
		setUserStep();
		
	}
	
	private void openSubMenu(){
		
		mMaskLayout.setVisibility(View.VISIBLE);
		// The submenu button turns into a close icon while the menu is open.
		mSubmenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_user_close));
		mSubmenuLayout.setVisibility(View.VISIBLE);
		// Only opening is animated; hideSubMenu hides the layout at once.
		mSubmenuLayout.startAnimation(AnimationUtils.loadAnimation(UserInfoActivity.this, R.anim.fab_slide_in_from_up));
		isSubmenuOpened = !isSubmenuOpened;
	}
	
	private void hideSubMenu(){

		mMaskLayout.setVisibility(View.GONE);
		mSubmenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_user));
		mSubmenuLayout.setVisibility(View.GONE);
		isSubmenuOpened = !isSubmenuOpened;
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open submenu and leaves the activity only on a second press.
		if(isSubmenuOpened){
			hideSubMenu();
		}else{
			super.onBackPressed();
		}
	}
	
	private void setUserInfo(User user){
		
		mUserEdit.setText(R.string.user_modify);
		
		// 사용자의 사진이 설정되었을 때, 미설정 상태일때.. try catch로 처리
		try{
			((ImageView)findViewById(R.id.user_iv_photo)).setImageBitmap(
					BitmapUtil.getFitBitmapFile(Uri.parse(user.getImg()), findViewById(R.id.user_iv_photo).getWidth()));
		}catch (NullPointerException e) {
		}
		
		((TextView)findViewById(R.id.user_tv_user_name)).setText(user.getName());
		
		// A height unit other than cm or ft leaves the height views untouched.
		if("cm".equals(mApp.getHeightUnit())){
			((TextView)findViewById(R.id.user_height_value)).setText(user.getHeight_cm());
		}else if("ft".equals(mApp.getHeightUnit())){
			// Splits on a literal dot, so the stored feet value needs a part on each side; "5.11"
			// becomes 5'11''.
			String heightFt[] = user.getHeight_ft().split("[.]");
			((TextView)findViewById(R.id.user_height_value)).setText(user.getHeight_ft());
			((TextView)findViewById(R.id.user_height_value)).setText(heightFt[0]+"'"+heightFt[1]+"''");
			// The feet and inch marks carry the unit, so the separate unit label is hidden.
			findViewById(R.id.user_height_unit).setVisibility(View.GONE);
		}
			
		if("kg".equals(mApp.getWeightUnit())){
			
			((TextView)findViewById(R.id.user_weight_value)).setText(user.getWeight_kg());
			
			((TextView)findViewById(R.id.user_fat_mass_value)).setText(user.getFat_vol());
			((TextView)findViewById(R.id.user_muscle_value)).setText(user.getMuscle());
		}else if("lb".equals(mApp.getWeightUnit())){
			
			((TextView)findViewById(R.id.user_weight_value)).setText(user.getWeight_lb());
			((TextView)findViewById(R.id.user_weight_unit)).setText("lb");
			
				// Fat and muscle are stored in kg and converted for display; if either is missing
				// both are blanked.
				if(user.getFat_vol() != null && user.getMuscle() != null){
					((TextView) findViewById(R.id.user_fat_mass_value))
							.setText(Utils.kgToLbConverter(Double.parseDouble(user.getFat_vol())) + "");
					((TextView) findViewById(R.id.user_muscle_value))
							.setText(Utils.kgToLbConverter(Double.parseDouble(user.getMuscle())) + "");
				}else{
					((TextView) findViewById(R.id.user_fat_mass_value)).setText("");
					((TextView) findViewById(R.id.user_muscle_value)).setText("");
				}
			
			(( TextView)findViewById(R.id.user_fat_mass_unit)).setText("lb");
			(( TextView)findViewById(R.id.user_muscle_unit)).setText("lb");
		}
		
		/** 4-1-1. 기본 : 사용자의 성별 표시 (아이콘은 체형 설정 여부에 따라 선택) */
		if("".equals(user.getBody_ty()) || user.getBody_ty() == null){
			
				// With no body type the man icon is used, otherwise the woman icon; in both cases
				// the text shows male only when gender is "1", else female.
				if(null != user.getGender()){
					
					Drawable d = getResources()
							 .getDrawable(R.drawable.user_ico_man);
					
					(( TextView)findViewById(R.id.user_gender_value_nodata)).setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
					(( TextView)findViewById(R.id.user_gender_value_nodata)).setText(user.getGender().toString().equals("1")?R.string.user_gender_male:R.string.user_gender_female);
				}
		}else{
			
			if(null != user.getGender()){
				Drawable d = getResources()
						 .getDrawable(R.drawable.user_ico_woman);
				(( TextView)findViewById(R.id.user_gender_value_nodata)).setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
				(( TextView)findViewById(R.id.user_gender_value_nodata)).setText(user.getGender().toString().equals("1")?R.string.user_gender_male:R.string.user_gender_female);
			}
		}
		
		/** 4-1-2. 기본 : 체지방률, BMI, BMR 표시 */
		((TextView)findViewById(R.id.user_body_fat_value)).setText(user.getFat_per());
		((TextView)findViewById(R.id.user_bmi_value)).setText(user.getBmi());
		((TextView)findViewById(R.id.user_bmr_value)).setText(user.getBmr());
	}
	
	/**
	 * Only switches the step display on; nothing here turns it off, and with either id null it
	 * does nothing.
	 */
	private void setUserStep(){
		
		if(mApp.getUser_2() == null || mApp.getStepper() == null)
			return;
		
		if(mApp.getUser_2().equals(mApp.getStepper())){
			mUserStep.setBackgroundResource(R.drawable.ico_activity_on);
			mActive.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Asks whether the current user should become the step user; the answer is read when the popup
	 * is dismissed.
	 */
	private void selectStepDlg(){
		
		ConfirmPopup popup = new ConfirmPopup(
				UserInfoActivity.this, 
				getString(R.string.step_title), 
				getString(R.string.step_desc));
		
		popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
				// Only action 3 makes the current user the step user and updates the step button
				// and progress bar.
				if(((ConfirmPopup)dialog).getAction() == 3){
					mApp.setStepper(mApp.getUser_2());
					setUserStep();
				}
			}
		});
		
		popup.show();
	}

	/**
	 * Returning false lets the same touch reach OCL, so the click still fires after the highlight
	 * changes.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (v.getId()) {
		case R.id.user_iv_user_add:
		case R.id.user_tv_add:
			
			// Only ACTION_DOWN and ACTION_UP change the look; other actions leave the colors and
			// icons as they are.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				mUserAddText.setTextColor(getResources().getColor(R.color.user_submenu_highlight));
				mUserAdd.setImageDrawable(getResources().getDrawable(R.drawable.ico_user_add_v));
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				mUserAddText.setTextColor(getResources().getColor(R.color.app_text_white));
				mUserAdd.setImageDrawable(getResources().getDrawable(R.drawable.ico_user_add));
			}
				
			break;
		case R.id.user_iv_user_list:
		case R.id.user_tv_list:
			
			// Mirrors the add item: highlight on press and restore on release for the list icon
			// and its label.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				mUserListText.setTextColor(getResources().getColor(R.color.user_submenu_highlight));
				mUserList.setImageDrawable(getResources().getDrawable(R.drawable.ico_user_list_v));
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				mUserListText.setTextColor(getResources().getColor(R.color.app_text_white));
				mUserList.setImageDrawable(getResources().getDrawable(R.drawable.ico_user_list));
			}
				
			break;
			
		default:
			break;
		}
		return false;
	}
	
	
}

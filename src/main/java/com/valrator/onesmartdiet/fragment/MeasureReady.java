/*
 * Prepares the measurement start screen inside MeasureReadyActivity. Once the view exists, it
 * opens the shared database and shows the App's weight unit. It then loads the current user's row
 * on a background task and displays the weight in that unit. The host enables the start button
 * through setMeasureEnabled, and tapping it stacks the scan fragment for the host's device
 * address. The weight icon disconnects BLE through the host and opens UserModActivity to edit the
 * weight.
 */
package com.valrator.onesmartdiet.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.activity.measure.MeasureReadyActivity;
import com.valrator.onesmartdiet.activity.users.UserModActivity;
import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.dialog.WeightChangePopup;
import com.valrator.onesmartdiet.object.User;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MeasureReady#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MeasureReady extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Not read or written anywhere in this class.
     */
    private int mPoint = 0;

    /**
     * Any value taken from the arguments is overwritten in onCreate by the host activity's
     * address.
     */
    private String mDeviceAddr;
    private String mParam2;

    private App mApp;
    private Button mBtnStart;
    private OnFragmentInteractionListener mListener;
    // DB
    private DatabaseAccess mDB;
    /**
     * Shared with LoadUserTask, which assigns and closes it on its background thread.
     */
    private Cursor mCursor;
    // User Info for Weight
    private TextView mTvWeight, mTvWeightUnit;
    private ImageView mIvWeightMod;

    public MeasureReady() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MeasureReady.
     */
    public static MeasureReady newInstance(String param1, String param2) {
        MeasureReady fragment = new MeasureReady();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This argument value only survives until the next line replaces it.
            mDeviceAddr = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The cast requires the application object to be an App, otherwise a ClassCastException is
        // thrown.
        mApp = (App) getActivity().getApplicationContext();
        // The fragment may only be hosted by MeasureReadyActivity, since this cast fails for any
        // other activity.
        mDeviceAddr = ((MeasureReadyActivity)getActivity()).getDeviceAddr();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_measure_ready, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // DB
        mDB = Singleton.getDB(getActivity());
        // The database is opened here, before LoadUserTask queries it at the end of this method.
        mDB.open();

        mBtnStart = view.findViewById(R.id.measure_btn_measure);
        mBtnStart.setOnClickListener(this);

        mTvWeight = view.findViewById(R.id.tv_weight_val);
        mTvWeightUnit = view.findViewById(R.id.tv_weight_unit);
        // Any unit other than exactly "kg", including null, is labelled "lb".
        mTvWeightUnit.setText("kg".equals(mApp.getWeightUnit()) ? "kg" : "lb");
        mIvWeightMod = view.findViewById(R.id.iv_weight_modify);
        mIvWeightMod.setOnClickListener(this);

        // 체중 정보 읽기
        new LoadUserTask().execute(mApp.getUser_2());
    }

    private void showWeightDlg(String weight) {
        // The popup is seeded with the current weight text and the App's unit.
        WeightChangePopup popup = new WeightChangePopup(getActivity(), weight, mApp.getWeightUnit());
        popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The choice is read after dismissal, when the popup has recorded which button
                // closed it.
                int choice = ((WeightChangePopup)dialog).getAction();
                if (choice == 1) { // popup_change button
                    ((MeasureReadyActivity)getActivity()).disconnectBle();
                    Intent intent = new Intent(getActivity(), UserModActivity.class);
                    intent.putExtra("changeWeight", true);
                    startActivity(intent);
                }
            }
        });
        popup.show();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The scan fragment is added on top rather than replacing this one, and the back stack
            // entry lets back return to this screen.
            case R.id.measure_btn_measure:
                // Go Next Page
                getFragmentManager().beginTransaction()
                        .add(R.id.frg_body, MeasureScan.newInstance(mDeviceAddr, null))
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.iv_weight_modify:
                // Open UserMod Activity to change the weight
                ((MeasureReadyActivity)getActivity()).disconnectBle();
                // BLE is disconnected through the host before leaving for the user editor.
                Intent intent = new Intent(getActivity(), UserModActivity.class);
                intent.putExtra("changeWeight", true);
                startActivity(intent);
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void setMeasureEnabled(boolean onOff) {
        // mBtnStart is only assigned in onViewCreated, so calling this earlier throws a
        // NullPointerException.
        mBtnStart.setEnabled(onOff);
        // When both debug flags are on, enabling the button immediately triggers a click, starting
        // the scan without a tap.
        if (onOff && Constants.D && Constants.DEVICE_TEST) {
            mBtnStart.callOnClick();
        }
    }

    /**
     * As an inner class it reads the fragment's mDB and mCursor and writes its views. It builds
     * its dialog from getActivity at construction, so it must be created while the fragment is
     * attached.
     */
    public class LoadUserTask extends AsyncTask<String, Void, User> {
        private Dialog dialog = new Dialog(getActivity(), R.style.Progress);

        private User user = new User();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setContentView(R.layout.progress);
            // The dialog cannot be cancelled, so it blocks input until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected User doInBackground(String... strings) {
            try{
                // A null user id skips the query and yields null, which onPostExecute reports with
                // a toast.
                if (strings[0] != null) {
                    mDB.setTable(Constants.USER);
                    // Escape quotes so the id stays a single SQL string literal
                    mCursor = mDB.select("USER_ID = '" + strings[0].replace("'", "''") + "'");
                    // With no matching row, the empty User is still returned rather than null, so
                    // no toast appears. Column 9 is never read, and the image comes from column
                    // 10.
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
                        user.setImg(mCursor.getString(10));
                    }
                    mCursor.close();
                    return user;
                } else {
                    return null;
                }
            } catch (Exception e) {
                // Any exception, including one thrown while mapping columns, yields null and so
                // the empty toast.
                mCursor.close();
                return null;
            }
        }

        @Override
        protected void onPostExecute(User user) {
            super.onPostExecute(user);
            dialog.dismiss();
            if (user != null) {
                // A unit that is neither "kg" nor "lb" leaves the weight text unchanged.
                if ("kg".equals(mApp.getWeightUnit())) {
                    mTvWeight.setText(user.getWeight_kg());
                } else if ("lb".equals(mApp.getWeightUnit())) {
                    mTvWeight.setText(user.getWeight_lb());
                }
            } else {
                Toast.makeText(getActivity(), "This is Empty.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

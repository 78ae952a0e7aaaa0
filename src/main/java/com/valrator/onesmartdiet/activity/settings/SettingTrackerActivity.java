/*
 * Settings screen that pairs and unpairs a Ones band and a Fitbit account, with their state kept
 * in App. showState reads that state and sets each tracker's label and button text; it runs at
 * start and after every change. Pairing a band goes through PairTask, which scans and connects off
 * the main thread, stores the address and battery, then syncs steps. Fitbit sign-in runs in
 * FitbitAuthWebActivity, and an OK result refreshes the screen. Unpairing either tracker goes
 * through a DisconnectPopup and clears the stored state only when the popup reports action 6.
 */
package com.valrator.onesmartdiet.activity.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.dialog.DisconnectPopup;
import com.valrator.onesmartdiet.dialog.FailedBluePopup;
import com.valrator.onesmartdiet.util.StepSync;

import ones.band.OnesBand;

// Activity trackers: pairs and unpairs the Ones band and Fitbit
public class SettingTrackerActivity extends Activity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to the Fitbit sign-in.
     */
    private static final int REQUEST_FITBIT = 1;

    private App mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_tracker);
        // The cast requires the application context to be App.
        mApp = (App) getApplicationContext();

        findViewById(R.id.btn_ones).setOnClickListener(this);
        findViewById(R.id.btn_fitbit).setOnClickListener(this);
        showState();
    }

    private void showState() {
        // A stored address means the band is paired, and the address becomes its label. Null means
        // no band.
        boolean ones = mApp.getOnesId() != null;
        ((TextView) findViewById(R.id.tv_ones_state)).setText(ones ? mApp.getOnesId() : getString(R.string.tracker_not_connected));
        ((Button) findViewById(R.id.btn_ones)).setText(ones ? R.string.tracker_disconnect : R.string.tracker_connect);

        // Fitbit uses a separate connected flag, and its id is shown as the label.
        boolean fitbit = mApp.isFitbitConnected();
        ((TextView) findViewById(R.id.tv_fitbit_state)).setText(fitbit ? mApp.getFitbitId() : getString(R.string.tracker_not_connected));
        ((Button) findViewById(R.id.btn_fitbit)).setText(fitbit ? R.string.tracker_disconnect : R.string.tracker_connect);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ones:
                // Each button toggles: with no pairing it starts one, and with a pairing it asks
                // to remove it.
                if (mApp.getOnesId() == null) new PairTask().execute();
                else disconnect(true);
                break;

            case R.id.btn_fitbit:
                if (!mApp.isFitbitConnected())
                    startActivityForResult(new Intent(this, FitbitAuthWebActivity.class), REQUEST_FITBIT);
                else disconnect(false);
                break;
        }
    }

    private void disconnect(final boolean ones) {
        DisconnectPopup dialog = new DisconnectPopup(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only getAction() 6 clears the state. Any other value leaves it unchanged.
                if (((DisconnectPopup) dialog).getAction() == 6) {
                    if (ones) {
                        mApp.setOnesId(null);
                        mApp.setOnesConnected(false);
                        // The battery is cleared to an empty string, not null.
                        mApp.setBattery("");
                    } else {
                        mApp.setFitbitConnected(false);
                        mApp.setFitbitId(null);
                    }
                    // Refreshes the labels and buttons to the not-connected text.
                    showState();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed sign-in leaves the screen as it was.
        if (requestCode == REQUEST_FITBIT && resultCode == RESULT_OK) showState();
    }

    // scans and connects to the band in reach, keeps it as the paired band and syncs its steps
    public class PairTask extends AsyncTask<Void, Void, Boolean> {
        private Dialog dialog;

        public PairTask() {
            dialog = new Dialog(SettingTrackerActivity.this, R.style.Progress);
        }

        @Override
        protected void onPreExecute() {
            dialog.setContentView(R.layout.progress);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            OnesBand found = OnesBand.scan();
            // Connects to the scanned band by its address. No band found and a failed connection
            // both end as false, with nothing stored.
            OnesBand band = found == null ? null : OnesBand.connect(found.getAddress());
            if (band == null) return false;

            // The band is stored before StepSync.sync runs below.
            mApp.setOnesId(band.getAddress());
            mApp.setOnesConnected(true);
            // The battery level is stored as text.
            mApp.setBattery(String.valueOf(band.getBattery()));
            // The connection is closed after reading, and only the address is kept.
            band.disconnect();
            StepSync.sync(SettingTrackerActivity.this);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean paired) {
            dialog.dismiss();
            // Runs on the UI thread. A failure shows FailedBluePopup and leaves the state
            // unchanged.
            if (paired) showState();
            else new FailedBluePopup(SettingTrackerActivity.this).show();
        }
    }
}

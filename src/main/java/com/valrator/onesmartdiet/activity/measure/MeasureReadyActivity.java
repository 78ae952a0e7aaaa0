/*
 * Hosts the MeasureReady page and connects to the band whose address App gives. The connection
 * runs in ConnectTask behind a dialog that can't be cancelled. On success the band is kept in
 * mBand and the page's measuring is enabled. A null connection opens the failure popup instead.
 * onDestroy releases the band through disconnectBle, and a connection finishing after destruction
 * is released in onPostExecute.
 */
package com.valrator.onesmartdiet.activity.measure;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.dialog.FailedBluePopup;
import com.valrator.onesmartdiet.fragment.MeasureReady;

import ones.band.OnesBand;

// Measure: connects to the paired band and hosts the measure pages
public class MeasureReadyActivity extends FragmentActivity {

    private App mApp;
    private OnesBand mBand;
    private MeasureReady mReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (App) getApplication();
        setContentView(R.layout.activity_measure_ready);

        // Added before the connection starts so setMeasureEnabled has a page to act on when it
        // ends.
        mReady = MeasureReady.newInstance(null, null);
        getSupportFragmentManager().beginTransaction().add(R.id.frg_body, mReady).commit();

        new ConnectTask().execute(getDeviceAddr());
    }

    @Override
    protected void onDestroy() {
        disconnectBle();
        super.onDestroy();
    }

    public String getDeviceAddr() {
        return mApp.getOnesId();
    }

    public void disconnectBle() {
        // The null check and the reset make repeated calls harmless and stop the band from being
        // disconnected twice.
        if (mBand != null) {
            mBand.disconnect();
            mBand = null;
        }
    }

    // no band or no reading: its OK closes the screen
    public void showFailedDlg() {
        FailedBluePopup popup = new FailedBluePopup(this);
        popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only action 3 closes the screen; any other way of dismissing leaves it open.
                if (((FailedBluePopup) dialog).getAction() == 3) {
                    finish();
                }
            }
        });
        popup.show();
    }

    private class ConnectTask extends AsyncTask<String, Void, OnesBand> {
        private Dialog dialog = new Dialog(MeasureReadyActivity.this, R.style.Progress);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setContentView(R.layout.progress);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected OnesBand doInBackground(String... strings) {
            // A null result is read in onPostExecute as a failed connection.
            return OnesBand.connect(strings[0]);
        }

        @Override
        protected void onPostExecute(OnesBand band) {
            super.onPostExecute(band);
            if (isDestroyed()) { // the screen was left while connecting: let the band go
                if (band != null) band.disconnect();
                return;
            }
            dialog.dismiss();
            // Stored even when null, so disconnectBle simply finds nothing to release.
            mBand = band;
            if (band == null) {
                showFailedDlg();
            } else {
                mReady.setMeasureEnabled(true);
            }
        }
    }
}

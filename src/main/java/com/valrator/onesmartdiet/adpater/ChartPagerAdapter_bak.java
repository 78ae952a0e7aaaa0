/*
 * Builds weekly step chart pages, seven progress bars per week, with the last position showing the
 * current week and each earlier one a week further back. instantiateItem always reads the STEP
 * column of ACTIVITY for the current user, whatever device is connected. It matches the rows
 * newest first to the bars and tags each bar with its day and count. Only the first bar with data
 * ever reaches ChartCallback while pages are built, and tapping a bar with data reports it again.
 * The bars' maximum is never rescaled, and bars without data never get today's colour.
 */
package com.valrator.onesmartdiet.adpater;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.callback.ChartCallback;
import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.database.DatabaseAccess;
import com.valrator.onesmartdiet.util.Utils;

public class ChartPagerAdapter_bak extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ChartCallback mCallback;
    private DatabaseAccess mDB;
    private Cursor mCursor;
    /**
     * Replaced on every instantiateItem call, so it only refers to the bars of the page built
     * last.
     */
    private ProgressBar[] mProgressBars;
    /**
     * Fixed when the adapter is created; its first eight characters are the day key compared with
     * SUBSTR(DATE, 1, 8).
     */
    private final String mToday = Utils.getDate();

    private int mPageCount = 17;
    private String mFirstDate, mLastDate;

    // whether a step value has already been reported to the callback
    private boolean stepReported = false;

    private class Bar {
        public int value;
        public String date;
    }

    protected App mApp;

    /**
     * setCallback must be called before the first page with data is built, since instantiateItem
     * calls mCallback without a null check.
     */
    public ChartPagerAdapter_bak(Context context, int count) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mPageCount = count;
        mDB = Singleton.getDB(context);
        mDB.open();
        mDB.setTable(Constants.TD_ACTIVITY);
        mApp = (App) mContext.getApplicationContext();
    }

    public void setCount(int count) {
        mPageCount = count;
    }

    public void setCallback(ChartCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String date;
        View view = mInflater.inflate(R.layout.week_chart, container, false);

        mProgressBars = new ProgressBar[7];
        mProgressBars[0] = (ProgressBar) view.findViewById(R.id.pb_1);
        mProgressBars[1] = (ProgressBar) view.findViewById(R.id.pb_2);
        mProgressBars[2] = (ProgressBar) view.findViewById(R.id.pb_3);
        mProgressBars[3] = (ProgressBar) view.findViewById(R.id.pb_4);
        mProgressBars[4] = (ProgressBar) view.findViewById(R.id.pb_5);
        mProgressBars[5] = (ProgressBar) view.findViewById(R.id.pb_6);
        mProgressBars[6] = (ProgressBar) view.findViewById(R.id.pb_7);

        // number of weeks before the current one shown on this page
        int page = (getCount() - 1) - position;
        // With 17 pages, position 16 is the current week (page 0) and position 0 is 16 weeks back.
        // The appended times stretch the range over whole days.
        mFirstDate = Utils.getFirstDayOfWeek(Utils.getPrevWeek(mToday, page)).substring(0, 8) + "000000";
        mLastDate = Utils.getLastDayOfWeek(Utils.getPrevWeek(mToday, page)).substring(0, 8) + "235959";


        // Rows come newest first; with none, the bars keep their layout defaults and get no tags
        // or listeners.
        mCursor = mDB.rawSelect("SELECT STEP, SUBSTR(DATE, 1, 8) FROM ACTIVITY WHERE USER_ID = '" + mApp.getUser_2() + "' AND DATE BETWEEN '" + mFirstDate + "' AND '" + mLastDate + "' ORDER BY DATE DESC");
        if (mCursor.getCount() > 0) {
            if (mCursor.moveToFirst()) {
                date = mCursor.getString(1);

                // Bar i stands for mLastDate minus 6 − i days. The cursor moves on only when a
                // bar's day equals the current row's day, so at most one row per day is expected,
                // and days without rows get zero bars.
                for (int i = mProgressBars.length - 1; i >= 0; i--) {
                    if (date.equals(Utils.getPrevDate(mLastDate, (mProgressBars.length - 1) - i).substring(0, 8))) {
                        mProgressBars[i].setOnClickListener(OCL);
                        Bar bar = new Bar();

                        bar.value = mCursor.getInt(0);
                        bar.date = mCursor.getString(1);

                        // Different color to today
                        if (date.equals(mToday.substring(0, 8))) {
                            mProgressBars[i].setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_today_selector));
                        }
                        mProgressBars[i].setTag(bar);

                        mProgressBars[i].setProgress(mCursor.getInt(0));

                        if (mCursor.moveToNext()) {
                            date = mCursor.getString(1);
                        }
                        // stepReported is never reset, so only the newest bar with data on the
                        // first page built with data is reported, whether or not it is today.
                        if (!stepReported) {
                            mCallback.onReceive(bar.date, bar.value);
                            stepReported = true;
                        }
                        // fill left empty space
                    } else {
                        // A day without data gets no click listener and no today colour.
                        Bar bar = new Bar();
                        bar.value = 0;
                        bar.date = Utils.getPrevDate(mLastDate, (mProgressBars.length - 1) - i).substring(0, 8);
                        mProgressBars[i].setTag(bar);
                        mProgressBars[i].setProgress(0);
                    }
                }
            }
        }
        // Closed on every path, the empty result included.
        mCursor.close();
        container.addView(view, 0);
        return view;
    }

    View.OnClickListener OCL = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Bar bar = (Bar) v.getTag();
            mCallback.onReceive(bar.date, bar.value);
        }
    };


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mPageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page.
        return POSITION_NONE;
    }
}

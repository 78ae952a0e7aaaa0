/*
 * Drives the result records list under Robolectric and advances the paused main looper so that
 * delayed page loads run. setUp stores one user with twenty daily measurements. records() walks
 * from the overview to the list and re-reads mList, and the helpers scroll or tap that list. The
 * tests check three things: rows arrive fifteen at a time with a footer row past them, a row click
 * opens that measurement's overview, and edit mode deletes only the ticked row of the current user
 * before paging starts again from the first page.
 */
package com.valrator.onesmartdiet.activity.inquiry;

import static com.valrator.onesmartdiet.Launcher.*;
import static com.valrator.onesmartdiet.activity.inquiry.Results.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResultRecordActivityTest {
    /**
     * Reassigned by records() each time a records screen opens, so the helpers act on whichever
     * list was opened last.
     */
    private ListView mList;

    @Before
    public void setUp() {
        user();
        // Counting down stores the oldest first; day i weighs 60 + i kg, so today's is 60 kg and
        // yesterday's is 61 kg.
        for (int i = 19; i >= 0; i--) measure(i, 60 + i, 20);
    }

    private Activity records() {
        // The title's right button on the overview opens the records screen.
        Activity screen = click(overview(), R.id.title_right);
        mList = screen.findViewById(R.id.lv_content);
        return screen;
    }

    // scrolled to the bottom, the next page comes half a second later
    private int scrollToEnd() {
        // Three rounds cover the five rows after the first fifteen with room to spare. Each round
        // idles a full second, so a requested page is in the adapter before the count is read.
        for (int i = 0; i < 3; i++) {
            mList.setSelection(mList.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return mList.getAdapter().getCount();
    }

    // a finger's tap on a row of the list
    private void tap(View row) {
        long t = SystemClock.uptimeMillis();
        // x is taken from the row's width alone, but y adds the row's top, because the touch
        // coordinates are relative to the list, not the row.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        mList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up at the same point 50 ms after the down makes a tap; the 200 ms idle lets the
        // list's click handling run.
        mList.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void measurementsCome15AtATimeAndATapOpensOne() {
        Activity screen = records();
        assertTrue(screen instanceof ResultRecordActivity);
        // All twenty are stored, but only the first page of fifteen is in the adapter.
        assertEquals(15, mList.getAdapter().getCount());
        mList.setSelection(14);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // at the bottom the next page is loading
        mList.setSelection(15); // its footer in sight
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(mList.getChildAt(mList.getChildCount() - 1)); // it is no row: nothing opens
        // getNextStartedActivity returns null because the tap started nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // All twenty are there once the last five have been paged in.
        assertEquals(20, scrollToEnd());

        // Position 1 is yesterday's 61 kg measurement, so the list runs newest first.
        mList.performItemClick(null, 1, 0);
        Activity overview = Launcher.follow(screen);
        assertTrue(overview instanceof ResultOverviewActivity);
        assertEquals("61.0", text(overview, R.id.results_tv_weight_value));
    }

    @Test
    public void editDeletesTheCheckedOnesAndPagingStartsAgain() {
        db().execSQL("INSERT INTO MEASURE (USER_ID, DATE) SELECT 'Kim', DATE FROM MEASURE"); // another user, same times
        Activity screen = records();
        screen.findViewById(R.id.title_right).performClick();
        // In edit mode a row click ticks the row instead of opening an overview.
        mList.performItemClick(mList.getChildAt(1), 1, 0);
        screen.onBackPressed(); // the tick left behind is not deleted later

        screen = records();
        scrollToEnd();

        screen.findViewById(R.id.title_right).performClick();
        mList.performItemClick(mList.getChildAt(0), 0, 0);
        screen.findViewById(R.id.user_btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_yes).performClick();
        idle();

        // Only one of the current user's twenty rows is gone, though the other user's rows share
        // every DATE. So the delete matches the user as well as the date, and the tick left on the
        // first screen removed nothing.
        assertEquals(19, count("MEASURE WHERE USER_ID <> 'Kim'"));
        assertEquals(20, count("MEASURE WHERE USER_ID = 'Kim'"));
        // After the delete the list holds its first page of fifteen again, and paging reaches the
        // nineteen rows left.
        assertEquals(15, mList.getAdapter().getCount());
        assertEquals(19, scrollToEnd());
    }
}

/*
 * Checks the measurement list screens reached from the analysis and the guide through the title's
 * right button. They load 15 rows, page to all 20 as the list is scrolled, delete the selected row
 * in edit mode and open a tapped row in its detail screen. A tap made while the next page is still
 * on its way must open its row too.
 */
package com.valrator.onesmartdiet.activity.analysis;

import static com.valrator.onesmartdiet.Measures.install;
import static com.valrator.onesmartdiet.Measures.measure;
import static com.valrator.onesmartdiet.Measures.nav;
import static com.valrator.onesmartdiet.Measures.next;
import static com.valrator.onesmartdiet.Launcher.text;
import static com.valrator.onesmartdiet.Measures.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.valrator.onesmartdiet.Launcher;
import com.valrator.onesmartdiet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

// The measurement lists of the analysis and the guide: 15 at a time, a tap opens one, edit mode deletes
@RunWith(RobolectricTestRunner.class)
public class RecordListTest {

    @Before
    public void setUp() {
        // The user is set on the install before its rows are written; the list screens show kim's
        // rows only.
        install().setUser("kim");
        user("kim", "Kim", "1", null);
        for (int i = 0; i < 20; i++) {
            // Twenty rows with weights 60.0 to 79.0, one a day with the heaviest newest, so
            // deleting the newest leaves 78.0 first.
            measure("kim", "175", "5.7", (60 + i) + ".0", "", "12", "20", "40", "22", "1600", "202501" + (10 + i) + "093000");
        }
        // Lee shares kim's newest date, so the delete must also match the user; the counts after
        // it check both users.
        measure("lee", "160", "5.3", "50.0", "", "12", "24", "20", "19", "1200", "20250129093000"); // kim's newest date
    }

    @Test
    public void analysisRecordsPageDeleteAndOpenOne() {
        Activity analysis = nav(R.id.nav_analysis);
        Activity list = records(analysis);
        assertTrue(list instanceof AnalysisRecordActivity);

        ListView rows = deleteFirst(list);
        // Position 0 is now the 78.0 row.
        rows.performItemClick(null, 0, 0);
        Activity one = next(list);
        assertTrue(one instanceof AnalysisActivity);
        one.onWindowFocusChanged(true); // the progress dialog has gone
        assertEquals("78.0", text(one, R.id.user_weight_value));
    }

    @Test
    public void guideRecordsPageDeleteAndOpenOne() {
        Activity analysis = nav(R.id.nav_analysis);
        analysis.findViewById(R.id.btn_guide).performClick();
        Activity list = records(next(analysis));
        assertTrue(list instanceof GuideRecordActivity);

        ListView rows = deleteFirst(list);
        rows.performItemClick(null, 0, 0);
        Activity one = next(list);
        assertTrue(one instanceof GuideActivity);
        assertEquals("78.0", text(one, R.id.user_now_weight_value));
    }

    @Test
    public void aTapWhileTheNextPageLoadsOpensTheRow() {
        Activity analysis = nav(R.id.nav_analysis);
        analysis.findViewById(R.id.title_right).performClick();
        Activity list = next(analysis);
        ListView rows = list.findViewById(R.id.lv_content);
        // Row 14 is the last of the first page, which starts the next page's delay.
        rows.setSelection(14);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the footer shows, the page is due
        // 15 rows plus the loading footer; the second page hasn't come yet.
        assertEquals(16, rows.getCount());
        // Position 1 is the second-newest row, 78.0, and not the footer.
        rows.performItemClick(null, 1, 0);
        Activity one = next(list);
        assertTrue(one instanceof AnalysisActivity);
        one.onWindowFocusChanged(true);
        assertEquals("78.0", text(one, R.id.user_weight_value));
    }

    private static Activity records(Activity screen) {
        screen.findViewById(R.id.title_right).performClick();
        Activity list = next(screen);
        ListView rows = list.findViewById(R.id.lv_content);
        // The first page holds 15 of kim's 20 rows.
        assertEquals(15, rows.getAdapter().getCount());
        assertEquals(20, scrollToEnd(rows));
        return list;
    }

    // the newest goes; the list starts again at its first page and still pages to the end
    private static ListView deleteFirst(Activity list) {
        ListView rows = list.findViewById(R.id.lv_content);
        // The title button switches edit mode on here and off again at the end of this method.
        list.findViewById(R.id.title_right).performClick();
        rows.setSelection(0);
        Launcher.idle();
        // In edit mode the tap selects the newest row for the delete button.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        list.findViewById(R.id.user_btn_delete).performClick();
        Launcher.popup(R.id.popup_yes);
        assertEquals("19", Launcher.value("SELECT COUNT(*) FROM MEASURE WHERE USER_ID = 'kim'"));
        assertEquals("1", Launcher.value("SELECT COUNT(*) FROM MEASURE WHERE USER_ID = 'lee'"));
        assertEquals(15, rows.getAdapter().getCount());
        assertEquals(19, scrollToEnd(rows));
        list.findViewById(R.id.title_right).performClick();
        return rows;
    }

    // scrolled to the bottom, the next page comes half a second later
    private static int scrollToEnd(ListView rows) {
        // Three rounds, each idling past the half-second delay, load every page of 20 or 19 rows
        // and then find nothing more.
        for (int i = 0; i < 3; i++) {
            rows.setSelection(rows.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(rows.getFirstVisiblePosition() > 0); // a new page keeps the place in the list
        }
        return rows.getAdapter().getCount();
    }
}

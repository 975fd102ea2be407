/*
 * Drives the app's paging list views inside a bare activity 800 px tall, with a plain string
 * adapter and counters for the load and refresh callbacks. Load-more is triggered by reporting an
 * idle scroll state directly, and pull-to-refresh by feeding synthetic down, move and up events to
 * onTouchEvent. The tests check when each callback fires, how the result size ends paging, and at
 * which adapter position the first data row sits. AutoListView's state is a static field, so its
 * value is shared by every list instance.
 */
package com.alvonor.main.View.ListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.alvonor.main.View.FlowView.FlowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The paging rules the list screens rest on: when load-more and pull-to-refresh fire, and where rows start. */
@RunWith(RobolectricTestRunner.class)
public class AutoListViewTest {

    private Activity activity;
    /**
     * Shared by every list a test shows, since show attaches the same counter to each list.
     */
    private int loads;
    private int refreshes;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Setting the content view replaces the previous list, and idling the main looper lets layout
     * run so that child counts and the footer position are real.
     */
    private <T extends AutoListViewOnlyFooter> T show(T list, int rows) {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            data.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, data));
        list.setOnLoadListener(() -> loads++);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private void scrollStops(AutoListViewOnlyFooter list) {
        // Calls the scroll-state callback directly, as if a fling had just come to rest.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void loadMoreFiresAtTheEndOncePerPageUntilAShortPage() {
        AutoListViewOnlyFooter list = show(new AutoListViewOnlyFooter(activity), 3);
        // With only 3 rows in 800 px the footer is already reached, so no scrolling is needed.
        list.setPageSize(10);

        scrollStops(list);
        scrollStops(list);
        assertEquals("one load while the first is still running", 1, loads);

        list.onLoadComplete();
        // A result equal to the page size, 10 of 10, leaves more pages possible.
        list.setResultSize(10);
        scrollStops(list);
        assertEquals("a full page means there may be more", 2, loads);

        list.onLoadComplete();
        // 9 of 10 is a short page, which marks the list as fully loaded.
        list.setResultSize(9);
        assertTrue(list.isLoadFull());
        scrollStops(list);
        assertEquals("a page shorter than the page size was the last", 2, loads);

        list.setIsLoadFull(false);
        scrollStops(list);
        assertEquals(3, loads);
    }

    @Test
    public void loadMoreWaitsUntilTheFooterIsReachedAndCanBeSwitchedOff() {
        AutoListViewOnlyFooter list = show(new AutoListViewOnlyFooter(activity), 100);
        scrollStops(list);
        // With 100 rows the footer lies below the 800 px window after layout, so an idle scroll
        // loads nothing.
        assertEquals("the footer is far below", 0, loads);

        AutoListViewOnlyFooterForRiding riding = show(new AutoListViewOnlyFooterForRiding(activity), 0);
        // With its load switch off, the riding list never loads, even with no rows and the footer
        // in view.
        riding.setLoadEnable(false);
        scrollStops(riding);
        assertEquals(0, loads);
    }

    @Test
    public void pagedListWithTwoArgumentsUsesTheSameRule() {
        AutoListView list = show(new AutoListView(activity), 2);
        // 10 results keeps paging open and 4 stops it, the same outcome as the single-argument
        // form.
        list.setResultSize(10, 0);
        scrollStops(list);
        assertEquals(1, loads);
        list.onLoadComplete();
        list.setResultSize(4, 1);
        scrollStops(list);
        assertEquals(1, loads);
    }

    @Test
    public void pullingPastTheHeaderRefreshesAndAShortPullDoesNot() {
        AutoListView list = show(new AutoListView(activity), 5);
        list.setOnRefreshListener(() -> refreshes++);
        // The header height is 50 dp in pixels, for example 100 px at density 2.
        int header = (int) (50 * activity.getResources().getDisplayMetrics().density);

        // A drag of one header height is too short, so no refresh runs and the state stays DONE.
        drag(list, header);
        assertEquals("half a header's pull", 0, refreshes);
        assertEquals(AutoListView.DONE, AutoListView.state);

        // Four header heights is far enough: the listener runs and the shared state becomes
        // REFRESHING.
        drag(list, 4 * header);
        assertEquals(1, refreshes);
        assertEquals(AutoListView.REFRESHING, AutoListView.state);

        // While the state is REFRESHING, another long drag starts no second refresh.
        drag(list, 4 * header);
        assertEquals("no second refresh while one runs", 1, refreshes);

        // Completing returns the state to DONE, and onRefresh then calls the listener directly
        // with no drag.
        list.onRefreshComplete();
        assertEquals(AutoListView.DONE, AutoListView.state);
        list.onRefresh();
        assertEquals(2, refreshes);
    }

    @Test
    public void dataRowsStartAfterTheRefreshHeaderUnlessItIsRemoved() {
        AutoListView list = show(new AutoListView(activity), 3);
        // The refresh header sits at position 0, so the first data row is at 1.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("row 0", list.getItemAtPosition(1));

        FlowView flow = show(new FlowView(activity), 3);
        // Once the header is removed, data rows start at position 0.
        flow.removeRefreshHeader();
        assertEquals("row 0", flow.getItemAtPosition(0));

        AutoListViewOnlyFooter footerOnly = show(new AutoListViewOnlyFooter(activity), 3);
        assertEquals("row 0", footerOnly.getItemAtPosition(0));
        // Position 3, just past the three rows, belongs to the footer and gives no data string.
        assertFalse(footerOnly.getItemAtPosition(3) instanceof String);
    }

    private void drag(AutoListView list, int distance) {
        long t = SystemClock.uptimeMillis();
        // Every event shares one down time; the down sets y to 10, the two moves reach half and
        // then the whole distance, and the release happens at that point, so each drag covers
        // exactly distance pixels.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 10 + distance / 2f, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
    }
}

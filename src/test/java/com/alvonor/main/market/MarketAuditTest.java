/*
 * These Robolectric tests run screens against a started backend. The first publishes 23 buy posts
 * under one run tag, searches for the tag while logged out, and checks that scrolling to the end
 * loads the rest after the first page. The second gives the want form one scripted location fix
 * and checks that two taps switch the address on and then off again. setUp starts the backend and
 * tearDown clears the login and the fixes, so neither test leaks state into the next.
 */
package com.alvonor.main.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alvonor.main.Activity.HandActivity.HandSearchActivity;
import com.alvonor.main.Activity.PublishActivity.PublishWantActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.params.MotorInfoBuy;
import com.alvonor.main.Model.params.PostBuyParam;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.View.FlowView.FlowView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;

import java.util.Collections;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Market jobs the other market tests leave out: the buy side of the search, the want form. */
@RunWith(RobolectricTestRunner.class)
public class MarketAuditTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        // The search test already logs out, but a test that fails midway may leave a user signed
        // in.
        User.logout();
        // Passing null drops the scripted fixes so later tests see no location.
        LocationManagerProxy.setFixes(null);
    }

    /**
     * A header or footer wraps the row adapter, so the counts and rows below come from the wrapped
     * adapter.
     */
    private static ListAdapter rowsOf(FlowView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String describe(FlowView list, int row) {
        return ((TextView) rowsOf(list).getView(row, null, list).findViewById(R.id.fragment_buy_listview_item_describe)).getText().toString();
    }

    @Test
    public void buySearchAppendsTheNextPage() {
        // The nanoTime suffix makes it likely that the search matches only this run's posts.
        String tag = "want" + System.nanoTime() % 100000;
        Backend.signIn("b" + System.nanoTime() % 100000);
        // 23 posts fill one 20-row page and leave 3 for a second request.
        for (int i = 0; i < 23; i++) {
            PostBuyParam param = new PostBuyParam();
            param.setTitle(tag + " " + i);
            param.setArea_name("杭州市");
            param.setImages(new LinkedList<>());
            MotorInfoBuy info = new MotorInfoBuy();
            info.setMotor_brand("本田");
            info.setMotor_brand_model("本田");
            info.setMotor_type("街车");
            info.setVehicle_condition(tag + " " + i);
            param.setMotor_info(info);
            Requestv2.adapter(param).create(PostBuyParam.BuyAction.class).publishBuy(param).toBlocking().first();
        }
        User.logout();
        Intent intent = new Intent(ApplicationRunTime.getAppContext(), HandSearchActivity.class).putExtra("search_hand_type", 5);
        HandSearchActivity activity = Robolectric.buildActivity(HandSearchActivity.class, intent).setup().get();
        FlowView list = activity.findViewById(R.id.activity_search_hand_list);
        EditText edit = activity.findViewById(R.id.activity_search_hand_edit);
        shadowOf(activity).setCurrentFocus(edit); // the field the user types in has the focus
        edit.setText(tag);
        activity.findViewById(R.id.activity_search_hand_button).performClick();
        // The first page holds exactly 20 of the 23 matches.
        Backend.waitFor(() -> rowsOf(list) != null && rowsOf(list).getCount() == 20);

        // Scrolling stops once the last row is visible, and the 50-step cap ends the loop if it
        // never is.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight());
        }
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Reaching the idle state at the bottom fetches the next page, so 20 + 3 = 23 rows.
        Backend.waitFor(() -> rowsOf(list).getCount() == 23);
        // The row order is newest first, so row 0 holds post 22 and row 22 holds post 0.
        assertEquals(tag + " 22", describe(list, 0));
        assertEquals(tag + " 0", describe(list, 22));
    }

    @Test
    public void wantFormTakesOneFixWhenLocationIsTurnedOn() {
        LocationManagerProxy.setFixes(Collections.singletonList(new AMapLocation(30.2741, 120.1551, 0, "杭州市", "浙江省", "西湖区龙井路1号")));
        PublishWantActivity activity = Robolectric.buildActivity(PublishWantActivity.class).setup().get();
        TextView location = activity.findViewById(R.id.public_want_location_text);
        location.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("西湖区龙井路1号", location.getText().toString());
        // The second tap turns location off, so the label returns to the placeholder string.
        location.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.location), location.getText().toString());
    }
}

package com.alvonor.main.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonor.main.Activity.AreaActivity.AreaActivity;
import com.alvonor.main.Activity.AreaActivity.AreaSearchActivity;
import com.alvonor.main.Activity.MenuActivity.MenuActivity;
import com.alvonor.main.Activity.SplashActivity.LaunchActivity;
import com.alvonor.main.Activity.SplashActivity.SplashActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The program's start: splash, guide, city choice and search, the main tabs and their badge. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        LocationManagerProxy.setFixes(null);
        if (User.isLogin()) {
            User.logout();
        }
    }

    private static SharedPreferences prefs(String name) {
        return ApplicationRunTime.getAppContext().getSharedPreferences(name, 0);
    }

    private static Intent next(Activity activity) {
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A tap; the view injectors' listeners take the next tap only after the main looper ran. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent from(String data) {
        return new Intent(ApplicationRunTime.getAppContext(), AreaActivity.class).putExtra("data", data);
    }

    @Test
    public void firstStartShowsTheLaunchImageThenTheGuideOnlyOnce() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = next(launch);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("摄影：骑行者小队", ((TextView) launch.findViewById(R.id.launch_text)).getText().toString());

        next = next(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        assertEquals(AreaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra("data"));
    }

    @Test
    public void theGuideEndsOnItsLastPageInTheCityChoiceOrBackInSettings() {
        SplashActivity guide = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.activity_splash_viewpager);
        View enter = guide.findViewById(R.id.activity_splash_enter);
        assertEquals(3, pager.getAdapter().getCount());
        assertFalse(enter.isShown());
        pager.setCurrentItem(2);
        assertTrue(enter.isShown());
        click(enter);
        assertEquals(AreaActivity.class.getName(), next(guide).getComponent().getClassName());

        Intent fromSettings = new Intent(guide, SplashActivity.class).putExtra("start_from", "UserSettingActivity");
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, fromSettings).setup().get();
        ((ViewPager) again.findViewById(R.id.activity_splash_viewpager)).setCurrentItem(2);
        click(again.findViewById(R.id.activity_splash_enter));
        assertTrue(again.isFinishing());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aPickedHotCityIsSavedAndTheTabsOpenThenAndOnTheNextStart() {
        prefs("splash_activity").edit().putBoolean("need_guide", false).commit();
        AreaActivity area = Robolectric.buildActivity(AreaActivity.class, from("splash")).setup().get();
        GridView grid = area.findViewById(R.id.activity_area_grid_view);
        Backend.waitFor(() -> grid.getAdapter().getCount() == 5);
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(area).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("上海", prefs("locations").getString("current_location", ""));
        assertTrue(area.isFinishing());
        Robolectric.buildActivity(MenuActivity.class, next).setup();

        next = next(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theLocatedCityFollowsTheFixesAfterAPauseAndCanBePicked() {
        ActivityController<AreaActivity> controller = Robolectric.buildActivity(AreaActivity.class, from("splash")).setup();
        AreaActivity area = controller.get();
        TextView current = area.findViewById(R.id.activity_area_current_area_text);
        Backend.waitFor(() -> "北京".equals(current.getText().toString()));
        LocationManagerProxy.setFixes(Collections.singletonList(
                new AMapLocation(31.2304, 121.4737, 0, "上海市", "上海市", "人民广场")));
        controller.pause().resume();
        Backend.waitFor(() -> "上海".equals(current.getText().toString()));
        click(area.findViewById(R.id.activity_area_current_area_text_layout));
        assertEquals("上海", prefs("locations").getString("current_location", ""));
        assertEquals(MenuActivity.class.getName(), shadowOf(area).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recentCitiesKeepThreeNewestFirst() {
        prefs("locations").edit().putString("firstly_location", "成都").putString("secondly_location", "深圳")
                .putString("thirdly_location", "广州").commit();
        AreaActivity area = Robolectric.buildActivity(AreaActivity.class, from("splash")).setup().get();
        assertEquals("广州", ((TextView) area.findViewById(R.id.activity_area_usually_area_third_text)).getText().toString());
        click(area.findViewById(R.id.activity_area_usually_area_third_layout));
        assertRecent("广州", "广州", "成都", "深圳");

        area = Robolectric.buildActivity(AreaActivity.class, from("splash")).setup().get();
        GridView grid = area.findViewById(R.id.activity_area_grid_view);
        Backend.waitFor(() -> grid.getAdapter().getCount() == 5);
        grid.performItemClick(null, 0, 0);
        assertRecent("北京", "北京", "广州", "成都");

        area = Robolectric.buildActivity(AreaActivity.class, from("splash")).setup().get();
        click(area.findViewById(R.id.activity_area_usually_area_second_layout));
        assertRecent("广州", "广州", "北京", "成都");
    }

    private static void assertRecent(String current, String first, String second, String third) {
        SharedPreferences sp = prefs("locations");
        assertEquals(current, sp.getString("current_location", ""));
        assertEquals(first + second + third, sp.getString("firstly_location", "")
                + sp.getString("secondly_location", "") + sp.getString("thirdly_location", ""));
    }

    @Test
    public void citySearchFindsAndMissesAndAPickIsSaved() {
        Intent intent = new Intent(ApplicationRunTime.getAppContext(), AreaSearchActivity.class).putExtra("data", "AreaActivity");
        AreaSearchActivity search = Robolectric.buildActivity(AreaSearchActivity.class, intent).setup().get();
        EditText edit = search.findViewById(R.id.activity_area_search_edit);
        View button = search.findViewById(R.id.activity_area_search_button);
        ListView list = search.findViewById(R.id.activity_area_search_listview);

        edit.setText("  ");
        click(button);
        assertEquals(search.getString(R.string.activity_search_area_empty_toast), ShadowToast.getTextOfLatestToast());
        edit.setText("火星");
        click(button);
        assertEquals(search.getString(R.string.activity_search_area_not_found_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());

        edit.setText("广");
        click(button);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("广州", prefs("locations").getString("current_location", ""));
        assertEquals("广州", prefs("locations").getString("firstly_location", ""));
        assertEquals(221, shadowOf(search).getResultCode());
        assertTrue(search.isFinishing());
    }

    @Test
    public void theTabsSwitch() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, from("splash")).setup().get();
        click(menu.findViewById(R.id.activity_menu_dynamic));
        Backend.waitFor(() -> tab(menu, 1) != null && !tab(menu, 1).isHidden());
        assertTrue(tab(menu, 0).isHidden());
        click(menu.findViewById(R.id.activity_menu_square));
        Backend.waitFor(() -> !tab(menu, 0).isHidden());
        assertTrue(tab(menu, 1).isHidden());
    }

    private static Fragment tab(MenuActivity menu, int index) {
        return menu.getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    @Test
    public void theMessagesBadgeShowsUnreadCountsAndGoesOnLogout() {
        Backend.signIn("start" + System.nanoTime() % 100000);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, from("splash")).setup().get();
        View badge = menu.findViewById(R.id.activity_menu_information_badge);
        // a new user has the welcome notification unread
        Backend.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        User.logout();
        assertEquals(View.GONE, badge.getVisibility());
    }
}

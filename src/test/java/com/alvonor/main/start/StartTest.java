/*
 * Robolectric tests drive the app's start: the launch screen, the guide pager, the city choice and
 * city search, the main tabs, notification redirects and the messages tab badges. Each test builds
 * activities with Robolectric, taps their views and waits with Backend.waitFor for results that
 * arrive asynchronously. Screens hand state to one another through the "splash_activity" and
 * "locations" shared preferences and through the intents they start. setUp runs Backend.start
 * before every test, and tearDown undoes location fixes and any login a test left behind.
 */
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
import com.alvonor.main.Activity.ChatActivity.ChatActivity;
import com.alvonor.main.Activity.Fragment.MenuFragment.DynamicFragment;
import com.alvonor.main.Activity.Fragment.MenuFragment.InformationFragment;
import com.alvonor.main.Activity.Fragment.MenuFragment.SquareFragment;
import com.alvonor.main.Activity.Fragment.UserFragment.UserFragmentV2;
import com.alvonor.main.Activity.InformationActivity.SystemActivity;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Activity.MenuActivity.MenuActivity;
import com.alvonor.main.Activity.PublishActivity.PublishMenuActivity;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Activity.SplashActivity.LaunchActivity;
import com.alvonor.main.Activity.SplashActivity.SplashActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** The program's start: splash, guide, city choice and search, the main tabs and their badge. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Backend.start runs before every test, ahead of any activity the test builds.
     */
    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        // Clears any fixes a test handed to LocationManagerProxy, so the next test does not begin
        // from a place set earlier.
        LocationManagerProxy.setFixes(null);
        // The logout runs only when a user is logged in, since several tests sign in and others
        // never do.
        if (User.isLogin()) {
            User.logout();
        }
    }

    private static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE. The name picks the file the app itself writes, such as
        // "locations" for the current and recent cities or "splash_activity" for the guide flag.
        return ApplicationRunTime.getAppContext().getSharedPreferences(name, 0);
    }

    private static Intent next(Activity activity) {
        // peekNextStartedActivity leaves the queue as it is, so the wait does not consume the
        // intent. getNextStartedActivity then removes it, and a second call returns the intent
        // started after it.
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A tap; the view injectors' listeners take the next tap only after the main looper ran. */
    private static void click(View view) {
        view.performClick();
        // Runs every task posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent from(String data) {
        // The "data" extra tells the opened screen where it was opened from. Tests pass "splash"
        // for a normal start and "service" for a tapped notification.
        return new Intent(ApplicationRunTime.getAppContext(), AreaActivity.class).putExtra("data", data);
    }

    @Test
    public void firstStartShowsTheLaunchImageThenTheGuideOnlyOnce() {
        // On a first run the launch screen shows its photo credit and then opens the guide.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = next(launch);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("摄影：骑行者小队", ((TextView) launch.findViewById(R.id.launch_text)).getText().toString());

        // A second launch skips the guide and goes to the city choice with "splash" as its origin,
        // so the first launch must have recorded that the guide was shown.
        next = next(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        assertEquals(AreaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra("data"));
    }

    /** Offline, a splash left before its 3.6 s are up opens nothing later. */
    @Test
    public void aSplashLeftEarlyOfflineOpensNothingLater() {
        // Port 1 on the loopback address refuses connections, so every request fails and the
        // network failure toast is what the test waits for.
        Requestv2.apiServerUrl = "http://127.0.0.1:1/v2";
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity launch = controller.get();
        Backend.waitFor(() -> launch.getString(R.string.toast_network_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Back press and destroy come before the splash delay runs out. Idling the looper for 4 s
        // then passes the 3.6 s mark, and no screen may have been started.
        launch.onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void theGuideEndsOnItsLastPageInTheCityChoiceOrBackInSettings() {
        SplashActivity guide = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.activity_splash_viewpager);
        View enter = guide.findViewById(R.id.activity_splash_enter);
        // The guide has three pages, and its enter button stays hidden until the last page, index
        // 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertFalse(enter.isShown());
        pager.setCurrentItem(2);
        assertTrue(enter.isShown());
        click(enter);
        assertEquals(AreaActivity.class.getName(), next(guide).getComponent().getClassName());

        // With start_from set to "UserSettingActivity", the enter button only finishes the guide
        // and opens no city choice.
        Intent fromSettings = new Intent(guide, SplashActivity.class).putExtra("start_from", "UserSettingActivity");
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, fromSettings).setup().get();
        ((ViewPager) again.findViewById(R.id.activity_splash_viewpager)).setCurrentItem(2);
        click(again.findViewById(R.id.activity_splash_enter));
        assertTrue(again.isFinishing());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aPickedHotCityIsSavedAndTheTabsOpenThenAndOnTheNextStart() {
        // Turning the guide off here lets the launch at the end of this test go straight to the
        // tabs.
        prefs("splash_activity").edit().putBoolean("need_guide", false).commit();
        AreaActivity area = Robolectric.buildActivity(AreaActivity.class, from("splash")).setup().get();
        GridView grid = area.findViewById(R.id.activity_area_grid_view);
        // The hot city grid fills asynchronously, so the test waits for its 5 cities before
        // tapping position 1, which the test expects to be 上海.
        Backend.waitFor(() -> grid.getAdapter().getCount() == 5);
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(area).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("上海", prefs("locations").getString("current_location", ""));
        assertTrue(area.isFinishing());
        // Builds the tabs screen from the intent the city pick started.
        Robolectric.buildActivity(MenuActivity.class, next).setup();

        // With the guide off and a current city saved, a new launch opens the tabs instead of the
        // city choice.
        next = next(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theLocatedCityFollowsTheFixesAfterAPauseAndCanBePicked() {
        ActivityController<AreaActivity> controller = Robolectric.buildActivity(AreaActivity.class, from("splash")).setup();
        AreaActivity area = controller.get();
        TextView current = area.findViewById(R.id.activity_area_current_area_text);
        // Before any fix is set, the test expects the located city to read 北京.
        Backend.waitFor(() -> "北京".equals(current.getText().toString()));
        // A fix in 上海市 is handed in, and pause then resume makes the screen locate again. The test
        // expects the shown name without the 市, as 上海.
        LocationManagerProxy.setFixes(Collections.singletonList(
                new AMapLocation(31.2304, 121.4737, 0, "上海市", "上海市", "人民广场")));
        controller.pause().resume();
        Backend.waitFor(() -> "上海".equals(current.getText().toString()));
        // Tapping the located city saves it as current and opens the tabs.
        click(area.findViewById(R.id.activity_area_current_area_text_layout));
        assertEquals("上海", prefs("locations").getString("current_location", ""));
        assertEquals(MenuActivity.class.getName(), shadowOf(area).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recentCitiesKeepThreeNewestFirst() {
        // Seeds the three recent slots with 成都, 深圳, 广州, newest first.
        prefs("locations").edit().putString("firstly_location", "成都").putString("secondly_location", "深圳")
                .putString("thirdly_location", "广州").commit();
        AreaActivity area = Robolectric.buildActivity(AreaActivity.class, from("splash")).setup().get();
        assertEquals("广州", ((TextView) area.findViewById(R.id.activity_area_usually_area_third_text)).getText().toString());
        // A recent city picked again moves to the front without duplication: 广州, 成都, 深圳.
        click(area.findViewById(R.id.activity_area_usually_area_third_layout));
        assertRecent("广州", "广州", "成都", "深圳");

        area = Robolectric.buildActivity(AreaActivity.class, from("splash")).setup().get();
        GridView grid = area.findViewById(R.id.activity_area_grid_view);
        Backend.waitFor(() -> grid.getAdapter().getCount() == 5);
        // A new hot city goes in front and pushes the oldest out: 北京, 广州, 成都, and 深圳 is dropped.
        grid.performItemClick(null, 0, 0);
        assertRecent("北京", "北京", "广州", "成都");

        area = Robolectric.buildActivity(AreaActivity.class, from("splash")).setup().get();
        // The second slot held 广州, so the order becomes 广州, 北京, 成都.
        click(area.findViewById(R.id.activity_area_usually_area_second_layout));
        assertRecent("广州", "广州", "北京", "成都");
    }

    private static void assertRecent(String current, String first, String second, String third) {
        SharedPreferences sp = prefs("locations");
        assertEquals(current, sp.getString("current_location", ""));
        // The three slots are joined into one string, so a failure shows the whole order at once.
        assertEquals(first + second + third, sp.getString("firstly_location", "")
                + sp.getString("secondly_location", "") + sp.getString("thirdly_location", ""));
    }

    @Test
    public void citySearchFindsAndMissesAndAPickIsSaved() {
        // The "AreaActivity" origin makes the search return its pick as an activity result.
        Intent intent = new Intent(ApplicationRunTime.getAppContext(), AreaSearchActivity.class).putExtra("data", "AreaActivity");
        AreaSearchActivity search = Robolectric.buildActivity(AreaSearchActivity.class, intent).setup().get();
        EditText edit = search.findViewById(R.id.activity_area_search_edit);
        View button = search.findViewById(R.id.activity_area_search_button);
        ListView list = search.findViewById(R.id.activity_area_search_listview);

        // Input of only whitespace counts as empty and gets the empty toast, not a search.
        edit.setText("  ");
        click(button);
        assertEquals(search.getString(R.string.activity_search_area_empty_toast), ShadowToast.getTextOfLatestToast());
        edit.setText("火星");
        click(button);
        assertEquals(search.getString(R.string.activity_search_area_not_found_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());

        // In this data "广" matches exactly one city. Picking it saves 广州 as current and as the
        // newest recent, sets result code 221 and finishes the search.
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
    public void theTabsSwitchAndTheUserTabNeedsALogin() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, from("splash")).setup().get();
        // Tabs are fragments tagged "tab" plus their index. Switching hides the previous tab
        // instead of removing it, as the isHidden checks show.
        assertTrue(tab(menu, 0) instanceof SquareFragment);
        click(menu.findViewById(R.id.activity_menu_dynamic));
        Backend.waitFor(() -> tab(menu, 1) instanceof DynamicFragment && tab(menu, 1).isVisible());
        assertTrue(tab(menu, 0).isHidden());
        click(menu.findViewById(R.id.activity_menu_information));
        Backend.waitFor(() -> tab(menu, 2) instanceof InformationFragment && tab(menu, 2).isVisible());
        assertTrue(tab(menu, 1).isHidden());

        // Logged out, the user tab opens the login screen and adds no fragment for index 3.
        click(menu.findViewById(R.id.activity_menu_user));
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, tab(menu, 3));
        // Publish opens its own screen and is not a tab.
        click(menu.findViewById(R.id.activity_menu_publish));
        assertEquals(PublishMenuActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // The "goToHomeFragment" notification brings back the square and hides whichever tab was
        // showing.
        NotificationCenter.getInstance().postNotification("goToHomeFragment");
        Backend.waitFor(() -> tab(menu, 0).isVisible());
        assertTrue(tab(menu, 2).isHidden());
    }

    @Test
    public void aLogoutFromTheUserTabBringsBackTheSquareAndDropsTheUserTab() {
        // The nanoTime suffix gives each run a different user name.
        Backend.signIn("tabs" + System.nanoTime() % 100000);
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, from("splash")).setup();
        MenuActivity menu = controller.get();
        click(menu.findViewById(R.id.activity_menu_user));
        Backend.waitFor(() -> tab(menu, 3) instanceof UserFragmentV2 && tab(menu, 3).isVisible());
        User.logout();
        // what the settings or profile screen answers after a logout
        tab(menu, 3).onActivityResult(201, 201, null);
        // After the logout result, the square shows again and the user tab's fragment is removed,
        // not just hidden.
        Backend.waitFor(() -> tab(menu, 0).isVisible() && tab(menu, 3) == null);
        // A resume after the user tab was dropped must also run without failing.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // the main screen closed, a later logout's notifications reach nothing of it
        controller.pause().stop().destroy();
        User.logout();
        // The screen is destroyed before that later logout.
        assertTrue(menu.isDestroyed());
    }

    @Test
    public void aTappedNotificationOpensItsPageOnStartAndOnTheRunningTabs() {
        // A redirect with status 24 opens the profile of the user named by the last path segment,
        // here 骑手.
        Intent intent = from("service").putExtra("redirect_url", "jichedang://redirect_status/24/app_content/骑手");
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, intent).setup();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(UserPeopleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("骑手", next.getStringExtra("username"));

        // A second redirect reaches the already running tabs through onNewIntent and opens that
        // user's profile as well.
        controller.newIntent(from("service").putExtra("redirect_url", "jichedang://redirect_status/24/app_content/车友"));
        assertEquals("车友", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("username"));
    }

    private static Fragment tab(MenuActivity menu, int index) {
        // Returns null while the tab has not been added, which tests use to check that the user
        // tab is absent.
        return menu.getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    @Test
    public void theMessagesTabListsItsRowsAndConversationsWithBadgesUntilLogout() {
        String reader = "reader" + System.nanoTime() % 100000;
        String writer = "writer" + System.nanoTime() % 100000;
        // The writer signs in only to obtain a chat name. The reader signs in last and stays
        // logged in, so the message built next arrives as received by the reader from the writer.
        String writerChat = Backend.signIn(writer).getHuanxin().getName();
        Backend.signIn(reader);
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("周末一起骑车"));
        message.setFrom(writerChat);
        EMChatManager.getInstance().receiveMessage(message);

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, from("splash")).setup().get();
        click(menu.findViewById(R.id.activity_menu_information));
        ListView list = menu.findViewById(R.id.fragment_information_listview);
        // Five fixed rows plus one conversation make six rows.
        Backend.waitFor(() -> list != null && list.getAdapter().getCount() == 6);
        View badge = menu.findViewById(R.id.activity_menu_information_badge);
        // the new user's welcome notification is unread: the tab and the system row show it
        Backend.waitFor(() -> badge.getVisibility() == View.VISIBLE && rowBadge(list, 4));
        assertFalse(rowBadge(list, 0) || rowBadge(list, 1) || rowBadge(list, 2));
        // Row 5 is the writer's conversation. It shows the writer's user name, not the chat name,
        // along with the last text and an unread badge.
        View row = list.getAdapter().getView(5, null, list);
        assertEquals(writer, ((TextView) row.findViewById(R.id.fragment_information_private_name)).getText().toString());
        assertEquals("周末一起骑车", ((TextView) row.findViewById(R.id.fragment_information_private_details)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.fragment_information_private_badge).getVisibility());

        list.performItemClick(null, 4, 4);
        assertEquals(SystemActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 5, 5);
        Intent chat = shadowOf(menu).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the writer's chat name as its userId.
        assertEquals(writerChat, chat.getStringExtra("userId"));

        // After logout the tab badge is gone, the conversation row is dropped, leaving 5 rows, and
        // the system row has no badge.
        User.logout();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(5, list.getAdapter().getCount());
        assertFalse(rowBadge(list, 4));
    }

    public static boolean rowBadge(ListView list, int position) {
        // Asks the adapter for a new row view with no view to recycle, so the badge reflects the
        // adapter's current data.
        return list.getAdapter().getView(position, null, list)
                .findViewById(R.id.fragment_information_c_item_badge).getVisibility() == View.VISIBLE;
    }
}

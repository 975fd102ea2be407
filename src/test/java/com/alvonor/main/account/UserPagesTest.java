/*
 * Robolectric tests for the user tab, the follow, fan and collect list screens, and another user's
 * page, run against the backend that setUp starts before each test. Each test signs users in with
 * Backend.signIn and builds server state through blocking requests (publish, keep, follow). It
 * then builds activities and polls with Backend.waitFor until the views catch up with the
 * asynchronous loads. The helpers find views by walking the whole window tree, count adapter rows
 * without headers, and consume the next started activity from the shadow queue. Static state such
 * as Request.apiServerUrl, AutoListView.state and the NotificationCenter singleton is shared
 * across tests.
 */
package com.alvonor.main.account;

import static com.alvonor.main.account.LoginTest.click;
import static com.alvonor.main.account.LoginTest.string;
import static com.alvonor.main.account.LoginTest.text;
import static com.alvonor.main.account.LoginTest.unique;
import static com.alvonor.main.account.ProfileTest.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.ChatActivity.ChatActivity;
import com.alvonor.main.Activity.DraftActivity.DraftActivity;
import com.alvonor.main.Activity.Fragment.UserFragment.UserFragmentV2;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Activity.UserActivity.UserCollectActivity;
import com.alvonor.main.Activity.UserActivity.UserFansActivity;
import com.alvonor.main.Activity.UserActivity.UserFoucsActivity;
import com.alvonor.main.Activity.UserActivity.UserMessageActivity;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Activity.UserActivity.UserSettingActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.params.Draft;
import com.alvonor.main.Model.params.PostParam;
import com.alvonor.main.Model.params.UserParam;
import com.alvonor.main.Model.response.DetailedPost;
import com.alvonor.main.Model.response.Post;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.StringMd5Utils;
import com.alvonor.main.View.BottomSheet.CardMainMoreBottomSheet;
import com.alvonor.main.View.ListView.AutoListView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;

import java.util.Collections;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The user tab, the follow / fan / collect lists and another user's page.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    /** Hosts the user tab the way the main screen does: a fragment in a FragmentActivity. */
    public static class Host extends FragmentActivity {
        /**
         * Sets the container id before the fragment transaction, because add() places
         * UserFragmentV2 by that id. The tag "user" is what
         * aDestroyedUserTabTakesNoLateDraftNotification uses to look the fragment up.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.activity_menu_content);
            setContentView(content);
            // commit() only schedules the add. The fragment's views exist once the activity has
            // been driven through its lifecycle, which setup() in the tests does before any view
            // is searched.
            getSupportFragmentManager().beginTransaction().add(R.id.activity_menu_content, new UserFragmentV2(), "user").commit();
        }
    }

    /**
     * Registered with NotificationCenter under the method name "called" in
     * userTabShowsTheProfileAndCardsAndLeadsOn; the test then reads calls to check how many times
     * the notification arrived.
     */
    public static class Observer {
        /**
         * Starts at 0 and goes up by one per call; the test expects exactly 1 after the settings
         * result.
         */
        int calls;

        public void called() {
            calls++;
        }
    }

    @Before
    public void setUp() {
        // Runs before every test so each one starts against a started backend; tearDown logs the
        // user out so the next test's signIn begins from no session.
        Backend.start();
    }

    @After
    public void tearDown() {
        User.logout();
    }

    /**
     * Posts a card with the given text and blocks until the server answers, returning the new post
     * id. Tests call it right after Backend.signIn and expect the card to appear under that user;
     * the returned id is later compared with the post_id extra of the card screen.
     */
    static int publish(String text) {
        PostParam card = new PostParam();
        card.setType(1);
        card.setContent(text);
        // toBlocking().first() waits for the first emission, so the id is known before the test
        // moves on; an error from the request is thrown here and fails the test.
        return Request.adapter(card).create(PostParam.Action.class).publishCard(card).toBlocking().first().getPost_id();
    }

    /**
     * Adds the post to the signed-in user's keeps; the response is discarded, but first() still
     * blocks until the server has answered. For example, one keep makes the collect count read
     * "1".
     */
    static void keep(int postId) {
        Request.adapter("1234567890987654321").create(Post.Action.class).putKeep(postId).toBlocking().first();
    }

    /**
     * Makes the signed-in user follow name. In followsFansAndCollectWithDelete, me follows a and
     * b, so me's follow count must read "2".
     */
    static void follow(String name) {
        Request.adapter("1234567890987654321").create(User.Action.class).putFollow(name).toBlocking().first();
    }

    /**
     * Takes the next entry off the shadow's started-activity queue, so two calls in a row check
     * two launches in order. When nothing was started, the intent is null and getComponent()
     * throws, which fails the test.
     */
    static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Searches from the decor view rather than the content view, so views added outside the
     * activity's own layout, such as the header pages, are also reached.
     */
    static View find(Activity activity, int id, Class<?> type) {
        return findIn(activity.getWindow().getDecorView(), id, type);
    }

    /** The view of that id and type (the header pages are outside the activity's own layout). */
    static View findIn(View view, int id, Class<?> type) {
        // A view matches only on both id and type; a view with the right id but another type is
        // passed over and its children are still searched.
        if (view.getId() == id && type.isInstance(view)) {
            return view;
        }
        // Depth-first and pre-order: children are tried in index order and the first match found
        // is returned.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findIn(group.getChildAt(i), id, type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing in this subtree matches; shown() and the casts in its callers then
        // throw.
        return null;
    }

    static String shown(Activity activity, int id) {
        return ((TextView) find(activity, id, TextView.class)).getText().toString();
    }

    static AdapterView<?> list(Activity activity) {
        // The card list or grid of the user tab and the user page both carry the id scroll.
        return (AdapterView<?>) find(activity, R.id.scroll, AdapterView.class);
    }

    /** The data rows of a list or grid, without its header. */
    public static int rows(AdapterView<?> view) {
        android.widget.Adapter adapter = view.getAdapter();
        // The cast requires a header to have been added, so the adapter is a wrapper. The wrapped
        // adapter's count excludes header and footer cells: with one header and two cards, rows()
        // is 2, whatever getCount() reports.
        return adapter == null ? 0 : ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter().getCount();
    }

    static int top(View view) {
        // getLocationInWindow fills x and then y, so index 1 is the top edge in window
        // coordinates.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /**
     * The header reads: the white name on a dark header page, and each count with its label above
     * the tab strip that the code places over the header.
     */
    static void headerReadable(Activity screen, int... counts) {
        // Fails unless the name is white and the header pages have the plain title_bar_background
        // colour; the ColorDrawable cast needs a colour background.
        assertEquals(Color.WHITE, ((TextView) find(screen, R.id.fragment_user_name, TextView.class)).getCurrentTextColor());
        View pages = find(screen, R.id.fragment_userv2_title_viewpager, View.class);
        assertEquals(screen.getResources().getColor(R.color.title_bar_background), ((ColorDrawable) pages.getBackground()).getColor());
        int tabs = top(find(screen, R.id.sliding_tabs, View.class));
        for (int id : counts) {
            View count = find(screen, id, View.class);
            // The count group's child at index 1 must be a TextView with some text in it.
            assertTrue(((TextView) ((ViewGroup) count).getChildAt(1)).length() > 0);
            // Each count's bottom must not pass the tab strip's top. For example, with tabs at
            // 400, a count at 300 with height 80 ends at 380 and passes.
            assertTrue(top(count) + count.getHeight() <= tabs);
        }
    }

    /** Taps data row `index` of a grid or list that has one header row above the data. */
    static void tapRow(AdapterView<?> view, int index) {
        // In a GridView the header fills a whole row of numColumns cells, so data starts at
        // position numColumns. With 3 columns, data index 1 is position 4; in a list the one
        // header takes position 1 only.
        int headerCells = view instanceof android.widget.GridView ? ((android.widget.GridView) view).getNumColumns() : 1;
        // The view argument is null and the id 0; only the position is used to pick the row.
        view.performItemClick(null, headerCells + index, 0);
    }

    @Test
    public void userTabShowsTheProfileAndCardsAndLeadsOn() {
        String me = unique("tab");
        Backend.signIn(me);
        int older = publish("第一次骑行");
        int newer = publish("第二次骑行");
        keep(older);
        // The draft is written straight into Realm inside a transaction, which Realm requires for
        // createObject, so the tab's draft count must read "1".
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        realm.createObject(Draft.class);
        realm.commitTransaction();

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The profile loads asynchronously, so the test waits until the header shows the signed-in
        // name before checking anything else.
        Backend.waitFor(() -> me.equals(shown(host, R.id.fragment_user_name)));
        headerReadable(host, R.id.user_foucs_border, R.id.user_fans_border, R.id.user_collect_border, R.id.user_draft_border);
        assertEquals("1", shown(host, R.id.user_collect_text));
        assertEquals("1", shown(host, R.id.user_draft_text));
        // Two cards were published, so the tab title ends in " 2".
        assertTrue(shown(host, R.id.tab_title).endsWith(" 2"));
        AdapterView<?> cards = list(host);
        Backend.waitFor(() -> rows(cards) == 2);

        // the first card shown is the newest, and tapping it opens that card
        tapRow(cards, 0);
        // Data row 0 must be the card published last, so the list is ordered newest first.
        assertEquals(newer, next(host, CardMainActivityv2.class).getIntExtra("post_id", 0));
        tapRow(cards, 1);
        assertEquals(older, next(host, CardMainActivityv2.class).getIntExtra("post_id", 0));

        int[] rows = {R.id.user_foucs_border, R.id.user_fans_border, R.id.user_collect_border};
        Class<?>[] screens = {UserFoucsActivity.class, UserFansActivity.class, UserCollectActivity.class};
        for (int i = 0; i < rows.length; i++) {
            find(host, rows[i], View.class).performClick();
            // Runs the tasks queued on the main looper, so anything the click posted has run
            // before next() reads the started-activity queue.
            shadowOf(Looper.getMainLooper()).idle();
            // Each of the three screens must receive the signed-in user's name as its username
            // extra.
            assertEquals(me, next(host, screens[i]).getStringExtra("username"));
        }
        find(host, R.id.user_draft_border, View.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(host, DraftActivity.class);
        find(host, R.id.fragment_user_head_avatar, View.class).performClick();
        // The intent is kept so a result can be delivered against it below.
        Intent profileScreen = next(host, UserMessageActivity.class);

        // 202 from the profile screen reloads the profile
        UserParam sign = new UserParam();
        sign.setDescription("新签名");
        // Changes the description on the server directly; the tab shows the new text only if
        // result code 202 makes it fetch the profile again.
        Request.adapter(sign).create(UserParam.Action.class).putUserMessage(sign, "description").toBlocking().first();
        shadowOf(host).receiveResult(profileScreen, 202, null);
        Backend.waitFor(() -> "新签名".equals(shown(host, R.id.fragment_userv2_sign)));

        // 201 (logged out in settings) sends the main screen back home
        Observer home = new Observer();
        // The observer counts goToHomeFragment notifications; result code 201 from the settings
        // screen must post this notification exactly once.
        NotificationCenter.getInstance().addObserver("goToHomeFragment", home, "called");
        find(host, R.id.user_set_layout, View.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = next(host, UserSettingActivity.class);
        shadowOf(host).receiveResult(settings, 201, null);
        assertEquals(1, home.calls);
    }

    @Test
    public void followsFansAndCollectWithDelete() {
        String a = unique("fa");
        String b = unique("fb");
        String me = unique("fm");
        Backend.signIn(a);
        // a publishes two cards for me to keep later; b and me are each signed in once before
        // anyone follows them.
        int first = publish("收藏一");
        int second = publish("收藏二");
        Backend.signIn(b);
        Backend.signIn(me);
        follow(a);
        follow(b);
        // After these steps, me follows a and b, and b follows me. That gives me 2 follows and 1
        // fan, and gives a 0 follows and 1 fan.
        Backend.signIn(b);
        follow(me);
        Backend.signIn(me);
        // 关注 counts whom I follow, 粉丝 who follows me, as the two lists below
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Backend.waitFor(() -> "2".equals(shown(host, R.id.user_foucs_text)));
        assertEquals("1", shown(host, R.id.user_fans_text));
        // and on another user's page: a follows no one and has me as a fan
        UserPeopleActivity page = Robolectric.buildActivity(UserPeopleActivity.class, new Intent().putExtra("username", a)).setup().get();
        Backend.waitFor(() -> "1".equals(shown(page, R.id.user_fans_text)));
        assertEquals("0", shown(page, R.id.user_foucs_text));

        Intent mine = new Intent().putExtra("username", me);
        UserFoucsActivity follows = Robolectric.buildActivity(UserFoucsActivity.class, mine).setup().get();
        ListView followList = (ListView) follows.findViewById(R.id.activity_user_foucs_listview);
        Backend.waitFor(() -> followList.getAdapter().getCount() == 2);
        // Position 1 is the second follow row; the order is not fixed, so either a or b is
        // accepted.
        followList.performItemClick(null, 1, 0);
        Intent person = next(follows, UserPeopleActivity.class);
        assertTrue(person.getStringExtra("username").equals(a) || person.getStringExtra("username").equals(b));

        UserFansActivity fans = Robolectric.buildActivity(UserFansActivity.class, new Intent(mine)).setup().get();
        ListView fanList = (ListView) fans.findViewById(R.id.activity_user_fans_listview);
        Backend.waitFor(() -> fanList.getAdapter().getCount() == 1);
        fanList.performItemClick(null, 0, 0);
        assertEquals(b, next(fans, UserPeopleActivity.class).getStringExtra("username"));

        UserCollectActivity empty = Robolectric.buildActivity(UserCollectActivity.class, new Intent(mine)).setup().get();
        // With no keeps, the choose action only shows the no-data toast.
        click(empty, R.id.titlebar_right_text_choose);
        assertEquals(string(R.string.collect_have_no_data), ShadowToast.getTextOfLatestToast());

        keep(first);
        keep(second);
        UserCollectActivity collect = Robolectric.buildActivity(UserCollectActivity.class, new Intent(mine)).setup().get();
        ListView keeps = (ListView) collect.findViewById(R.id.activity_user_collect_listview);
        Backend.waitFor(() -> keeps.getAdapter().getCount() - keeps.getHeaderViewsCount() - keeps.getFooterViewsCount() == 2);
        // The first data row sits right after the header views; it must be second, the card kept
        // last.
        keeps.performItemClick(null, keeps.getHeaderViewsCount(), 0);
        assertEquals(second, next(collect, CardMainActivityv2.class).getIntExtra("post_id", 0));

        // Choose mode: tapping a row selects it, and the title must read the two strings around
        // the count 1.
        click(collect, R.id.titlebar_right_text_choose);
        keeps.performItemClick(null, keeps.getHeaderViewsCount(), 0);
        assertEquals(string(R.string.collect_choose_ago) + 1 + string(R.string.collect_choose_much), text(collect, R.id.titlebar_center_text));
        // The bottom bar opens the sheet, whose delete entry removes the selected keep on the
        // server; me's favourites then drop from 2 to 1 and the list shrinks to the first card.
        click(collect, R.id.activity_user_collect_bottom_layout);
        CardMainMoreBottomSheet sheet = (CardMainMoreBottomSheet) ShadowDialog.getLatestDialog();
        sheet.deleteText.performClick();
        Backend.waitFor(() -> ShadowToast.showedToast(string(R.string.toast_delete_publish_succeed)));
        assertEquals(1, profile(me).getFavourites_count());
        Backend.waitFor(() -> keeps.getAdapter().getCount() - keeps.getHeaderViewsCount() - keeps.getFooterViewsCount() == 1);
        keeps.performItemClick(null, keeps.getHeaderViewsCount(), 0);
        assertEquals(first, next(collect, CardMainActivityv2.class).getIntExtra("post_id", 0));
    }

    /** Refreshed after its only card is deleted, the card grid keeps no cell of it. */
    @Test
    public void anEmptyRefreshEmptiesTheCardGrid() {
        String me = unique("gr");
        Backend.signIn(me);
        // The only card is deleted on the server, and then getCardMessage is posted so the tab
        // reloads with an empty page.
        int card = publish("唯一的卡片");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AdapterView<?> cards = list(host);
        Backend.waitFor(() -> rows(cards) == 1);
        Request.adapter("1234567890987654321").create(DetailedPost.Action.class).deleteCard(card).toBlocking().first();
        NotificationCenter.getInstance().postNotification("getCardMessage");
        Backend.waitFor(() -> rows(cards) == 0);
        // only the header row's cells are left
        assertEquals(((android.widget.GridView) cards).getNumColumns(), cards.getCount());
    }

    /** A scroll to the end passes through several scroll states but asks for the next page once. */
    @Test
    public void aScrollToTheEndLoadsTheNextPageOnce() {
        Backend.signIn(unique("pg"));
        // Eleven cards against a first page of ten, so the second page holds one card.
        for (int i = 0; i < 11; i++) {
            publish("卡片" + i);
        }
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AbsListView cards = (AbsListView) list(host);
        Backend.waitFor(() -> rows(cards) == 10);
        cards.setSelection(cards.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // AbsListView keeps its listener in a private field with no getter, so it is read by
        // reflection. The test then feeds it the touch, fling and idle states that a real fling
        // passes through.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(cards, "mOnScrollListener");
        scroll.onScrollStateChanged(cards, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        scroll.onScrollStateChanged(cards, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        scroll.onScrollStateChanged(cards, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Backend.waitFor(() -> rows(cards) > 10);
        long end = System.currentTimeMillis() + 1000;
        // The condition is met only by time passing, giving any second page request a second to
        // land. A duplicate request for page two would bring the count to 12 instead of 11.
        Backend.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(11, rows(cards));
    }

    /** The drafts screen closed after the user tab was destroyed reaches nothing of that tab. */
    @Test
    public void aDestroyedUserTabTakesNoLateDraftNotification() {
        Backend.signIn(unique("dn"));
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        // The fragment is taken before the host is destroyed, so its getActivity() can be checked
        // afterwards.
        android.support.v4.app.Fragment tab = controller.get().getSupportFragmentManager().findFragmentByTag("user");
        controller.pause().stop().destroy();
        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
        // The left title button closes the drafts screen; the test then expects it to be finishing
        // and the destroyed tab to have no activity.
        drafts.findViewById(R.id.titlebar_left_layout).performClick();
        assertTrue(drafts.isFinishing() && tab.getActivity() == null);
    }

    /** Keeps left before their delayed load ran change nothing later; a refresh that fails ends. */
    @Test
    public void collectLeftEarlyAndARefreshThatFails() {
        String me = unique("cr");
        Backend.signIn(me);
        keep(publish("留着"));
        Intent mine = new Intent().putExtra("username", me);
        // The collect screen is destroyed right after setup, before its delayed load ran; any
        // exception thrown by that load while idling would show up in crashesWhileIdling.
        Robolectric.buildActivity(UserCollectActivity.class, mine).setup().pause().stop().destroy();
        assertEquals(Collections.emptyList(), Backend.crashesWhileIdling());

        UserCollectActivity collect = Robolectric.buildActivity(UserCollectActivity.class, new Intent(mine)).setup().get();
        AutoListView keeps = (AutoListView) collect.findViewById(R.id.activity_user_collect_listview);
        Backend.waitFor(() -> keeps.getAdapter().getCount() - keeps.getHeaderViewsCount() - keeps.getFooterViewsCount() == 1);
        String v1 = Request.apiServerUrl;
        // Points every request at a loopback port where the test expects no server, so the refresh
        // must fail. The finally block restores the static URL for later tests.
        Request.apiServerUrl = "http://127.0.0.1:1/v1";
        try {
            // what a pull released past the header does
            AutoListView.state = AutoListView.REFRESHING;
            keeps.onRefresh();
            Backend.waitFor(() -> string(R.string.toast_network_failed).equals(ShadowToast.getTextOfLatestToast()));
            // After the failure toast, the list must be back to DONE instead of staying in
            // REFRESHING.
            assertEquals(AutoListView.DONE, AutoListView.state);
        } finally {
            Request.apiServerUrl = v1;
        }
    }

    @Test
    public void anotherUsersPage() {
        String other = unique("he");
        Backend.signIn(other);
        int card = publish("他的卡片");
        String me = unique("se");
        Backend.signIn(me);

        Intent intent = new Intent().putExtra("username", other);
        ActivityController<UserPeopleActivity> controller = Robolectric.buildActivity(UserPeopleActivity.class, intent).setup();
        UserPeopleActivity page = controller.get();
        Backend.waitFor(() -> other.equals(shown(page, R.id.fragment_user_name)));
        headerReadable(page, R.id.user_foucs_border, R.id.user_fans_border, R.id.user_collect_border);
        assertEquals(other, text(page, R.id.fragment_user_center_text));
        // The title joins the two strings for another user's cards with the count of their one
        // card.
        assertEquals(string(R.string.user_he) + string(R.string.user_card_other) + " 1", shown(page, R.id.tab_title));

        // their cards
        AdapterView<?> cards = list(page);
        Backend.waitFor(() -> rows(cards) == 1);
        tapRow(cards, 0);
        assertEquals(card, next(page, CardMainActivityv2.class).getIntExtra("post_id", 0));

        // follow, then unfollow
        find(page, R.id.fragment_user_follow_layout, View.class).performClick();
        // Each click toggles following: the label switches and other's follower count on the
        // server goes 0, 1, 0.
        Backend.waitFor(() -> string(R.string.user_foucs_before).equals(shown(page, R.id.fragment_user_follow_text)));
        assertEquals(1, profile(other).getFollowers_count());
        find(page, R.id.fragment_user_follow_layout, View.class).performClick();
        Backend.waitFor(() -> string(R.string.user_foucs).equals(shown(page, R.id.fragment_user_follow_text)));
        assertEquals(0, profile(other).getFollowers_count());
        // unfollowed on another screen, the page offers to follow again when it comes back
        find(page, R.id.fragment_user_follow_layout, View.class).performClick();
        Backend.waitFor(() -> string(R.string.user_foucs_before).equals(shown(page, R.id.fragment_user_follow_text)));
        Request.adapter("1234567890987654321").create(User.Action.class).putNotFollow(other).toBlocking().first();
        // The unfollow is done on the server behind the page's back, and pause() followed by
        // resume() must make the page fetch the follow state again.
        controller.pause().resume();
        Backend.waitFor(() -> string(R.string.user_foucs).equals(shown(page, R.id.fragment_user_follow_text)));

        // their follows, fans and keeps are theirs; their keeps are read-only
        int[] rows = {R.id.user_foucs_border, R.id.user_fans_border, R.id.user_collect_border};
        Class<?>[] screens = {UserFoucsActivity.class, UserFansActivity.class, UserCollectActivity.class};
        Intent started = null;
        for (int i = 0; i < rows.length; i++) {
            click(page, rows[i]);
            started = next(page, screens[i]);
            assertEquals(other, started.getStringExtra("username"));
        }
        // The last loop pass leaves the collect intent for other, and the keeps screen built from
        // it must hide the choose action.
        UserCollectActivity keeps = Robolectric.buildActivity(UserCollectActivity.class, started).setup().get();
        assertEquals(View.GONE, keeps.findViewById(R.id.titlebar_right_text_choose).getVisibility());

        // a message goes to the chat name md5(name)
        find(page, R.id.fragment_user_message_layout, View.class).performClick();
        // The chat id is the lowercase 32-character MD5 of the username.
        assertEquals(StringMd5Utils.encode32LowercaseMd5(other), next(page, ChatActivity.class).getStringExtra("userId"));

        // blacklist: add, then remove
        click(page, R.id.user_set_layout);
        CardMainMoreBottomSheet sheet = (CardMainMoreBottomSheet) ShadowDialog.getLatestDialog();
        // The sheet's first entry reads as "add to blacklist" while other is not blacklisted, and
        // after the add it switches to the remove text.
        assertEquals(string(R.string.user_people_add_black_name_tip), sheet.deleteText.getText().toString());
        sheet.deleteText.performClick();
        Backend.waitFor(() -> ShadowToast.showedToast(string(R.string.success_add_black_name_tip)));
        assertTrue(blacklist().contains(StringMd5Utils.encode32LowercaseMd5(other)));
        // The page's private huanXinDataList is read by reflection and must hold one entry once
        // the add has landed.
        Backend.waitFor(() -> ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(page, "huanXinDataList")).size() == 1);
        click(page, R.id.user_set_layout);
        sheet = (CardMainMoreBottomSheet) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.user_people_delete_black_name_tip), sheet.deleteText.getText().toString());
        sheet.deleteText.performClick();
        Backend.waitFor(() -> ShadowToast.showedToast(string(R.string.success_delete_black_name_tip)));
        assertFalse(blacklist().contains(StringMd5Utils.encode32LowercaseMd5(other)));

        // report
        click(page, R.id.user_set_layout);
        ((CardMainMoreBottomSheet) ShadowDialog.getLatestDialog()).reportText.performClick();
        Backend.waitFor(() -> ShadowToast.showedToast(string(R.string.toast_report_success)));

        // without a chat connection a message only shows a toast
        EMChatManager.getInstance().logout();
        find(page, R.id.fragment_user_message_layout, View.class).performClick();
        assertEquals(string(R.string.toast_login_data_failed), ShadowToast.getTextOfLatestToast());

        // logged out, follow asks for a login
        User.logout();
        find(page, R.id.fragment_user_follow_layout, View.class).performClick();
        // Logged out, follow starts LoginActivity for a result instead of sending a request.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Reads the blacklist from the chat server; a checked failure becomes an AssertionError, so
     * the calling test fails with the cause attached.
     */
    static java.util.List<String> blacklist() {
        try {
            return EMContactManager.getInstance().getBlackListUsernamesFromServer();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Drives the second-hand market screens end to end under Robolectric, against the backend that
 * Backend sets up. Each test signs in, seeds sale or buy posts through the same Requestv2 publish
 * calls the publish screens use, and signs out. It then builds an activity and drives it with
 * clicks, list picks and forwarded picker results. The helpers read row text out of list adapters,
 * tap rows by the text they show, and hand a started picker's result back to its opener, idling
 * the main looper after each step so queued work runs. Static state such as the signed-in user,
 * Bimp's images, location fixes and ButterKnife's click flag is reset around every test. Seeded
 * posts carry a uniq tag, so assertions can single out this run's rows among older posts.
 */
package com.alvonor.main.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.alvonor.main.Activity.CardMainActivity.CardMainHandActivity;
import com.alvonor.main.Activity.HandActivity.HandActivity;
import com.alvonor.main.Activity.HandActivity.HandActivity2;
import com.alvonor.main.Activity.HandActivity.HandSearchActivity;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Activity.PublishActivity.PublishBuyActivity;
import com.alvonor.main.Activity.PublishActivity.PublishHandBrandActivity;
import com.alvonor.main.Activity.PublishActivity.PublishHandBrandTypeActivity;
import com.alvonor.main.Activity.PublishActivity.PublishHandTypeActivity;
import com.alvonor.main.Activity.PublishActivity.PublishSaleActivity;
import com.alvonor.main.Activity.PublishActivity.PublishSaleDetailActivity;
import com.alvonor.main.Activity.PublishActivity.PublishSaleTypeActivity;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.HandChoose.SellListItem;
import com.alvonor.main.Model.params.Draft;
import com.alvonor.main.Model.params.ImageParam;
import com.alvonor.main.Model.params.MotorInfo;
import com.alvonor.main.Model.params.MotorInfoBuy;
import com.alvonor.main.Model.params.PostBuyParam;
import com.alvonor.main.Model.params.PostHandParam;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.v2.Action.CardAction;
import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.Bimp;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.ImageItem;
import com.alvonor.main.View.FlowView.FlowView;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.JsonElement;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The second-hand market: sale and buy lists, market search, the trade feed, publishing trade posts. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    /** Counts one NotificationCenter notification (the center calls a public method by name). */
    public static class Seen {
        /**
         * The number of times seen() has run. Tests expect exactly 1, which proves the screen
         * posted the notification once and not zero or two times.
         */
        public int count;

        public void seen() {
            count++;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so it comes before any sign-in or seeding call that needs it.
        Backend.start();
        // ButterKnife's click debouncing is one static flag, re-enabled by a post that a test
        // ending before its looper ran would leave pending: start every test with clicks on
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is private and static, so it needs setAccessible, and setBoolean takes null as
        // the instance.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void tearDown() {
        // Clears the shared static state one test can leave for the next. A signed-in user would
        // change what the plus button opens, Bimp holds the picked images that the sale test adds
        // to, and LocationManagerProxy keeps any fixes that were set on it.
        User.logout();
        Bimp.clearList();
        LocationManagerProxy.setFixes(null);
    }

    /**
     * Appends the last five digits of nanoTime: prefix "cd" with nanoTime 123456789 gives
     * "cd56789". Leading zeros drop, so 100042 gives "cd42". Tags made close together can repeat a
     * suffix.
     */
    private static String uniq(String prefix) {
        return prefix + System.nanoTime() % 100000;
    }

    /**
     * Same as the five-argument form, with one photo attached.
     */
    private static int sell(String brand, String model, String type, String condition) {
        return sell(brand, model, type, condition, true);
    }

    /** A sale post of the signed-in user, sent the way PublishSaleDetailActivity sends one. */
    private static int sell(String brand, String model, String type, String condition, boolean withPhoto) {
        // The condition text goes in as both the post content and the vehicle condition, so a test
        // can later find the post by that one text.
        PostHandParam param = new PostHandParam();
        param.setContent(condition);
        // Starts as an empty list so the optional photo can be added and a no-photo post still
        // carries a list.
        param.setImages(new LinkedList<>());
        if (withPhoto) {
            ImageParam photo = new ImageParam();
            // The photo is only a URL from ImageUrlUtils plus its size metadata; this helper
            // uploads nothing.
            photo.setUrl(ImageUrlUtils.translateUpdateUrl("launch.png"));
            photo.setWidth(90);
            photo.setHeight(160);
            param.getImages().add(photo);
        }
        MotorInfo info = new MotorInfo();
        info.setMotor_brand(brand);
        info.setMotor_brand_model(model);
        info.setMotor_type(type);
        // Every seeded sale post gets year 2015 and is_new 1. The publish test checks its own
        // values instead.
        info.setManufacture_year(2015);
        info.setIs_new(1);
        info.setVehicle_condition(condition);
        param.setMotor_info(info);
        // Sends the post synchronously. toBlocking().first() waits for the first emission and
        // rethrows any error, so a failed publish fails the test right here.
        JsonElement post = Requestv2.adapter(param).create(PostHandParam.SaleAction.class).publishSale(param).toBlocking().first();
        // Returns the server's post_id, so a test can check which post a row opens.
        return post.getAsJsonObject().get("post_id").getAsInt();
    }

    /** A buy post of the signed-in user, sent the way PublishBuyActivity sends one. */
    private static void buy(String area, String brand, String type, String details) {
        // Unlike sell, the details text becomes both the title and the vehicle condition, and the
        // brand is reused as the model.
        PostBuyParam param = new PostBuyParam();
        param.setTitle(details);
        param.setArea_name(area);
        param.setImages(new LinkedList<>());
        MotorInfoBuy info = new MotorInfoBuy();
        info.setMotor_brand(brand);
        info.setMotor_brand_model(brand);
        info.setMotor_type(type);
        info.setVehicle_condition(details);
        param.setMotor_info(info);
        // Blocks the same way sell does; the response is dropped.
        Requestv2.adapter(param).create(PostBuyParam.BuyAction.class).publishBuy(param).toBlocking().first();
    }

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter once it has header or footer views.
     * This returns the inner adapter, so position 0 is the first data row. It returns null while
     * no adapter is set yet.
     */
    private static ListAdapter rowsOf(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The text of one view id in every data row of a list. */
    private static List<String> shown(ListView list, int id) {
        // A null adapter yields an empty list, so a waitFor condition can be checked before the
        // first load finishes.
        ListAdapter adapter = rowsOf(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Inflates a fresh row for each position with no convert view and reads one TextView
            // from it. A row layout without that id throws a NullPointerException.
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Collects the text of a view tree depth first, adding a space after each child. A row holding
     * "A" and "B" gives "A B " before trimming; views that are neither text views nor groups add
     * nothing.
     */
    private static String allText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(allText(((ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        return text.toString();
    }

    /** Taps the row of a dropdown or picker list that shows the name. */
    private static void pick(ListView list, String name) {
        // Uses the raw adapter on purpose, so i counts header rows too, which matches the list
        // position that performItemClick expects.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Compares the whole trimmed row text, so a row showing two texts never matches a
            // single name.
            if (allText(row).trim().equals(name)) {
                // Passes the position as the id as well, with the same row view the adapter just
                // built.
                list.performItemClick(row, i, i);
                // Idling runs the work the click posted, such as a reload, before the caller goes
                // on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row matched. fail throws, so the test stops with the list named.
        fail("no row " + name + " in " + list);
    }

    /**
     * Throws a NullPointerException if the id is not in the activity's current layout.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // Only the latest toast is read. Where an older text could satisfy a wait, tests call
        // ShadowToast.reset first.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(int id) {
        // Resolves the string resource, so assertions compare against the app's text instead of a
        // copied literal.
        return ApplicationRunTime.getAppContext().getString(id);
    }

    /** Hands the result that the picker activity set back to the screen that started it. */
    private static <T extends Activity> T answer(Activity opener, Class<T> picker, java.util.function.Consumer<T> use) {
        // The next started intent must be for the picker. getNextStartedActivity also removes it
        // from the queue, so each call takes one intent.
        Intent request = shadowOf(opener).getNextStartedActivity();
        assertEquals(picker.getName(), request.getComponent().getClassName());
        // The picker is built from the opener's own intent so it sees the same extras, and setup
        // brings it to the resumed state.
        T screen = Robolectric.buildActivity(picker, request).setup().get();
        // The consumer makes the pick. It may call answer again for a nested picker, as the brand
        // picker does for models.
        use.accept(screen);
        assertTrue(picker.getSimpleName() + " closes with its pick", screen.isFinishing());
        // Delivers the picker's result code and data to the opener's onActivityResult, as if the
        // picker had just closed.
        shadowOf(opener).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Scrolls one list height at a time, at most 50 times, until the last item is visible. It then
     * reports an idle scroll state by hand, which the tests rely on to start the next page. The
     * cast only works because the list itself implements OnScrollListener.
     */
    private static void loadMore(ListView list) {
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight());
        }
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static List<SellListItem> sellSearch(String text) {
        // Queries the sale search for page 0 directly, without any screen, so a test can read back
        // what a post stored.
        return Requestv2.adapter("1234567890987654321").create(CardAction.class).searchInHandSellCard(text, 0).toBlocking().first();
    }

    // ---- job 1: the sale list

    @Test
    public void saleListFiltersByRegionBrandAndTypeAndReloadsOnEachPick() {
        // Three tagged sale posts: 成都 gets a 本田 and a 雅马哈, and 上海 gets a 本田. The filters are
        // checked against these rows only.
        String tag = uniq("车况");
        Backend.signIn(uniq("cd"));
        buy("成都", "本田", "跑车", tag + " 收");
        sell("本田", "CB400", "跑车", tag + " cd-honda");
        sell("雅马哈", "MT-07", "街车", tag + " cd-yamaha");
        // Signing out between users makes the next signIn publish under a fresh account.
        User.logout();
        Backend.signIn(uniq("sh"));
        buy("上海", "本田", "跑车", tag + " 收");
        sell("本田", "CB400", "跑车", tag + " sh-honda");
        User.logout();

        // The screen opens signed out, after all seeding is done.
        HandActivity activity = Robolectric.buildActivity(HandActivity.class).setup().get();
        FlowView list = activity.findViewById(R.id.fragment_hand_sale_listview);
        int describe = R.id.fragment_sell_listview_item_describe;
        // All three rows must show before any filter is used. Otherwise the later "no longer
        // shown" waits could pass only because loading had not finished.
        Backend.waitFor(() -> shown(list, describe).containsAll(Arrays.asList(tag + " cd-honda", tag + " cd-yamaha", tag + " sh-honda")));

        // The region is picked in two steps, province then city, and the city pick reloads the
        // list.
        click(activity, R.id.activity_hand_world_layout);
        pick(activity.findViewById(R.id.fragment_hand_sale_world_listview_left), "四川");
        pick(activity.findViewById(R.id.fragment_hand_sale_world_listview_right), "成都");
        Backend.waitFor(() -> !shown(list, describe).contains(tag + " sh-honda"));
        assertTrue(shown(list, describe).containsAll(Arrays.asList(tag + " cd-honda", tag + " cd-yamaha")));
        // The header shows the picked city.
        assertEquals("成都", ((TextView) activity.findViewById(R.id.activity_hand_world_text)).getText().toString());

        // Brand, then model. Only the 雅马哈 row drops out, since the region filter stays.
        click(activity, R.id.activity_hand_brand_layout);
        pick(activity.findViewById(R.id.fragment_hand_sale_brand_listview_left), "本田");
        pick(activity.findViewById(R.id.fragment_hand_sale_brand_listview_right), "CB400");
        Backend.waitFor(() -> !shown(list, describe).contains(tag + " cd-yamaha"));
        assertTrue(shown(list, describe).contains(tag + " cd-honda"));

        // Neither seeded 成都 本田 CB400 is a 街车, so the list hides and the empty image shows instead.
        click(activity, R.id.activity_hand_type_layout);
        pick(activity.findViewById(R.id.fragment_hand_sale_type_listview_left), "街车");
        Backend.waitFor(() -> activity.findViewById(R.id.fragment_hand_sell_null_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // 所有类型 clears only the type filter. Region and brand stay, so the 成都 本田 row returns.
        click(activity, R.id.activity_hand_type_layout);
        pick(activity.findViewById(R.id.fragment_hand_sale_type_listview_left), "所有类型");
        Backend.waitFor(() -> list.getVisibility() == View.VISIBLE && shown(list, describe).contains(tag + " cd-honda"));
    }

    @Test
    public void saleRowsOpenThePostAndTheSellerAndPlusAsksForALoginFirst() {
        String seller = uniq("seller");
        Backend.signIn(seller);
        int postId = sell("川崎", "Z900", "街车", uniq("newest"));
        User.logout();

        // The controller is kept only to get the activity.
        ActivityController<HandActivity> controller = Robolectric.buildActivity(HandActivity.class).setup();
        HandActivity activity = controller.get();
        FlowView list = activity.findViewById(R.id.fragment_hand_sale_listview);
        Backend.waitFor(() -> rowsOf(list).getCount() > 0);

        // the list has a refresh header: row 1 is the first (newest) post
        list.performItemClick(null, 1, 0);
        // The click must start CardMainHandActivity with the seeded post's id as post_id.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardMainHandActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(postId, open.getIntExtra("post_id", 0));

        // Row views come from the unwrapped adapter, so position 0 here is that same newest post.
        // Its avatar opens the seller's profile by username.
        rowsOf(list).getView(0, null, list).findViewById(R.id.fragment_sell_listview_item_avatar).performClick();
        Intent people = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserPeopleActivity.class.getName(), people.getComponent().getClassName());
        assertEquals(seller, people.getExtras().getString("username"));

        // The plus button is found by its type anywhere in the window, not by a layout id.
        FloatingActionButton plus = findPlus(activity.getWindow().getDecorView());
        plus.performClick();
        // Signed out, plus opens LoginActivity instead of the publish form.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once signed in, the same button opens PublishSaleActivity with type 1.
        Backend.signIn(uniq("buyer"));
        plus.performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishSaleActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(1, publish.getExtras().getInt("type"));
    }

    /**
     * Depth-first search for the first FloatingActionButton. It returns null if there is none,
     * which makes the caller's click throw.
     */
    private static FloatingActionButton findPlus(View view) {
        if (view instanceof FloatingActionButton) {
            return (FloatingActionButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FloatingActionButton found = findPlus(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSaleRowReusedForAPostWithoutPhotosDropsThePreviousPhoto() {
        String tag = uniq("reuse");
        Backend.signIn(uniq("r"));
        // The photo post goes first and the no-photo post second, so "none" is data row 0 and
        // "photo" is row 1.
        sell("本田", "CB400", "跑车", tag + " photo", true);
        sell("本田", "CB400", "跑车", tag + " none", false);
        User.logout();

        HandActivity activity = Robolectric.buildActivity(HandActivity.class).setup().get();
        FlowView list = activity.findViewById(R.id.fragment_hand_sale_listview);
        Backend.waitFor(() -> shown(list, R.id.fragment_sell_listview_item_describe).indexOf(tag + " none") == 0);
        ListAdapter rows = rowsOf(list);
        // Builds row 1, the photo post, and waits until its image holds a loaded bitmap.
        View row = rows.getView(1, null, list);
        ImageView image = row.findViewById(R.id.fragment_sell_listview_item_image);
        Backend.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // Rebinds that same view to row 0, as ListView does when it recycles a row. The image view
        // must then drop the earlier bitmap.
        rows.getView(0, row, list);
        // Idling lets any pending image load land before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the photo of the previous post stays", image.getDrawable() instanceof BitmapDrawable);
    }

    // ---- job 2: the buy list

    @Test
    public void buyListFiltersByRegionAndReloadsOnRefreshBuyData() {
        // Two tagged buy posts in different cities, from one account.
        String tag = uniq("求购");
        Backend.signIn(uniq("b"));
        buy("杭州", "宝马", "拉力", tag + " hz");
        buy("西安", "宝马", "拉力", tag + " xa");

        HandActivity activity = Robolectric.buildActivity(HandActivity.class).setup().get();
        // The buy list sits behind the segment button; the sale list shows first.
        click(activity, R.id.buy_segmentbutton);
        FlowView list = activity.findViewById(R.id.fragment_hand_buy_listview);
        int describe = R.id.fragment_buy_listview_item_describe;
        Backend.waitFor(() -> shown(list, describe).containsAll(Arrays.asList(tag + " hz", tag + " xa")));

        click(activity, R.id.activity_hand_world_layout);
        // The buy side has its own province and city lists. Picking 杭州 drops the 西安 post.
        pick(activity.findViewById(R.id.fragment_hand_buy_world_listview_left), "浙江");
        pick(activity.findViewById(R.id.fragment_hand_buy_world_listview_right), "杭州");
        Backend.waitFor(() -> !shown(list, describe).contains(tag + " xa"));
        assertTrue(shown(list, describe).contains(tag + " hz"));

        // A post added later does not appear by itself. The refreshBuyData notification reloads
        // the list, with the 杭州 filter still applied.
        buy("杭州", "宝马", "拉力", tag + " hz2");
        NotificationCenter.getInstance().postNotification("refreshBuyData");
        Backend.waitFor(() -> shown(list, describe).contains(tag + " hz2"));
    }

    // ---- job 3: market search

    @Test
    public void searchNeedsTextReplacesOnNewTextAndAppendsTheNextPage() {
        // 23 posts make one full page of 20 plus 3 more, which checks both the page size and the
        // append.
        String tag = uniq("search");
        Backend.signIn(uniq("s"));
        for (int i = 0; i < 23; i++) {
            sell("本田", "CB650R", "街车", tag + " " + i);
        }
        User.logout();
        Intent intent = new Intent(ApplicationRunTime.getAppContext(), HandSearchActivity.class).putExtra("search_hand_type", 4);
        HandSearchActivity activity = Robolectric.buildActivity(HandSearchActivity.class, intent).setup().get();
        FlowView list = activity.findViewById(R.id.activity_search_hand_list);
        EditText edit = activity.findViewById(R.id.activity_search_hand_edit);
        shadowOf(activity).setCurrentFocus(edit); // the field the user types in has the focus

        // Blank text only raises a toast; no search runs.
        edit.setText("  ");
        click(activity, R.id.activity_search_hand_button);
        assertEquals(text(R.string.search_not_null), toast());

        edit.setText(tag);
        click(activity, R.id.activity_search_hand_button);
        // The first page holds exactly 20 rows.
        Backend.waitFor(() -> rowsOf(list).getCount() == 20);
        assertEquals(View.VISIBLE, list.getVisibility());

        // Loading more appends the last 3. Rows come newest first, so post 22 leads and post 0
        // ends the list.
        loadMore(list);
        Backend.waitFor(() -> rowsOf(list).getCount() == 23);
        List<String> rows = shown(list, R.id.fragment_sell_listview_item_describe);
        assertEquals(tag + " 22", rows.get(0));
        assertEquals(tag + " 0", rows.get(22));

        // A text that matches nothing hides the list and shows the empty image.
        edit.setText("本田 nothing like this");
        click(activity, R.id.activity_search_hand_button);
        Backend.waitFor(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_search_hand_list_null_img).getVisibility());
    }

    @Test
    public void aFirstSearchShowsItsRowsAndAfterAFailureThePageLoadsAndTheNewTextSearchesAnew() {
        // Two distinct tags, so the second search's single result can be told apart from the first
        // search's 23.
        String tag = uniq("offline"), other = uniq("other");
        Backend.signIn(uniq("s"));
        for (int i = 0; i < 23; i++) {
            sell("本田", "CB650R", "街车", tag + " " + i);
        }
        sell("本田", "CB650R", "街车", other + " 0");
        User.logout();
        Intent intent = new Intent(ApplicationRunTime.getAppContext(), HandSearchActivity.class).putExtra("search_hand_type", 4);
        HandSearchActivity activity = Robolectric.buildActivity(HandSearchActivity.class, intent).setup().get();
        FlowView list = activity.findViewById(R.id.activity_search_hand_list);
        EditText edit = activity.findViewById(R.id.activity_search_hand_edit);
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText(tag);
        click(activity, R.id.activity_search_hand_button);
        Backend.waitFor(() -> rowsOf(list) != null && rowsOf(list).getCount() == 20);
        assertEquals(View.VISIBLE, list.getVisibility()); // a first search that finds rows shows them

        // the next page fails offline; back online, scrolling to the bottom loads it
        Requestv2.apiServerUrl = "http://127.0.0.1:1/v2";
        loadMore(list);
        // The failed page must leave the list able to load again, or the second loadMore below
        // would not reach 23.
        Backend.waitFor(() -> text(R.string.toast_network_failed).equals(toast()));
        // apiServerUrl is static, so it is set back to Request.apiHost plus /v2 before the next
        // request.
        Requestv2.apiServerUrl = Request.apiHost + "/v2";
        loadMore(list);
        Backend.waitFor(() -> rowsOf(list).getCount() == 23);

        // a new text fails offline; sent again online, it replaces the rows
        Requestv2.apiServerUrl = "http://127.0.0.1:1/v2";
        // Clears the earlier failure toast, so the wait below only sees a toast from this search.
        ShadowToast.reset();
        edit.setText(other);
        click(activity, R.id.activity_search_hand_button);
        Backend.waitFor(() -> text(R.string.toast_network_failed).equals(toast()));
        Requestv2.apiServerUrl = Request.apiHost + "/v2";
        // Same text, same button. The retry must run as a new search and replace the 23 rows, not
        // append to them.
        click(activity, R.id.activity_search_hand_button);
        Backend.waitFor(() -> rowsOf(list).getCount() != 23);
        // Only the single "other" post is left.
        assertEquals(Arrays.asList(other + " 0"), shown(list, R.id.fragment_sell_listview_item_describe));
    }

    @Test
    public void searchLeavesVolumeKeysToTheSystemAndClosesOnBack() {
        Intent intent = new Intent(ApplicationRunTime.getAppContext(), HandSearchActivity.class).putExtra("search_hand_type", 4);
        HandSearchActivity activity = Robolectric.buildActivity(HandSearchActivity.class, intent).setup().get();
        // Volume keys return false, so the system handles them and the screen stays open. Back is
        // consumed and finishes the screen.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(activity.isFinishing());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    // ---- job 4: the trade feed

    @Test
    public void tradeFeedShowsTheTradePostsOfAllCities() {
        // Three trade posts in two cities. Newest first, the feed shows the sale, then the 广州 buy,
        // then the 西安 buy.
        String tag = uniq("feed");
        Backend.signIn(uniq("xa"));
        buy("西安", "川崎", "越野", tag + " buy");
        User.logout();
        Backend.signIn(uniq("gz"));
        buy("广州", "川崎", "越野", tag + " gz");
        sell("川崎", "Ninja 400", "跑车", tag + " sell");
        User.logout();

        HandActivity2 activity = Robolectric.buildActivity(HandActivity2.class).setup().get();
        ListView list = activity.findViewById(R.id.fragment_square_hand_listview);
        // At least 3, since older posts may follow; the first three are this test's because they
        // are the newest.
        Backend.waitFor(() -> rowsOf(list).getCount() >= 3);
        View sale = rowsOf(list).getView(0, null, list);
        // A sale row shows its price and hides the want-to-buy block. Buy rows carry their text in
        // the want-to-buy title.
        assertEquals(View.VISIBLE, sale.findViewById(R.id.fragment_square_hand_listview_item_money).getVisibility());
        assertEquals(View.GONE, sale.findViewById(R.id.fragment_square_hand_listview_item_want_to_buy_v2).getVisibility());
        int title = R.id.fragment_square_hand_listview_item_want_to_buy_title_v2;
        assertEquals(tag + " gz", ((TextView) rowsOf(list).getView(1, null, list).findViewById(title)).getText().toString());
        assertEquals(tag + " buy", ((TextView) rowsOf(list).getView(2, null, list).findViewById(title)).getText().toString());
    }

    // ---- job 5: publish a buy post

    @Test
    public void publishBuyChecksTheFormThenPostsAndAsksTheBuyListToReload() {
        Backend.signIn(uniq("pb"));
        Seen reload = new Seen();
        // The counter is registered before publishing, so its count shows how many times the
        // screen posted refreshBuyData.
        NotificationCenter.getInstance().addObserver("refreshBuyData", reload, "seen");
        Intent intent = new Intent(ApplicationRunTime.getAppContext(), PublishBuyActivity.class).putExtra("type", 1);
        PublishBuyActivity activity = Robolectric.buildActivity(PublishBuyActivity.class, intent).setup().get();
        EditText title = activity.findViewById(R.id.public_buy_title);

        // An empty title blocks publishing with a toast.
        click(activity, R.id.titlebar_right_layout);
        assertEquals(text(R.string.toast_input_theme), toast());
        // A title this long is refused with the too-long toast.
        title.setText("收一台车况好的二手跑车最好是本田的");
        click(activity, R.id.titlebar_right_layout);
        assertEquals(text(R.string.toast_input_theme_too_long), toast());
        String wanted = uniq("收本田");
        title.setText(wanted);

        // The brand picker opens a model picker in turn. The model picked comes back as the brand
        // field's text.
        click(activity, R.id.public_hand_buy_brand_layout);
        answer(activity, PublishHandBrandActivity.class, brands -> {
            ListView list = brands.findViewById(R.id.activity_hand_brand_listview);
            Backend.waitFor(() -> list.getAdapter().getCount() > 0);
            pick(list, "本田");
            answer(brands, PublishHandBrandTypeActivity.class, models -> pick(models.findViewById(R.id.activity_hand_brand_type_listview), "CB400"));
        });
        assertEquals("CB400", ((TextView) activity.findViewById(R.id.public_hand_buy_brand)).getText().toString());

        click(activity, R.id.public_hand_buy_type_layout);
        // The type picker loads its list before it can be picked from.
        answer(activity, PublishHandTypeActivity.class, types -> {
            ListView list = types.findViewById(R.id.activity_hand_type_listview);
            Backend.waitFor(() -> list.getAdapter().getCount() > 0);
            pick(list, "跑车");
        });
        ((EditText) activity.findViewById(R.id.public_buy_details)).setText("预算两万");
        // Publishing needs a location. This waits until the location field no longer shows its
        // placeholder text.
        Backend.waitFor(() -> !text(R.string.publish_hand_get_location).equals(((TextView) activity.findViewById(R.id.public_hand_get_location)).getText().toString()));

        click(activity, R.id.titlebar_right_layout);
        // The screen finishes once the post is accepted.
        Backend.waitFor(activity::isFinishing);
        assertEquals(1, reload.count);
        // Reads the post back by its unique title through the buy search. Exactly one match must
        // carry the picked brand, model and type.
        List<SellListItem> found = Requestv2.adapter("1234567890987654321").create(CardAction.class).searchInHandBuyCard(wanted, 0).toBlocking().first();
        assertEquals(1, found.size());
        assertEquals("本田", found.get(0).getMotor_brands());
        assertEquals("CB400", found.get(0).getMotor_brand_models());
        assertEquals("跑车", found.get(0).getMotor_types());
    }

    @Test
    public void buyPostWaitsForALocationAndStillGetsOneAfterAPickerWasOpened() throws Exception {
        Backend.signIn(uniq("loc"));
        Intent intent = new Intent(ApplicationRunTime.getAppContext(), PublishBuyActivity.class).putExtra("type", 1);
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // hold back the first fix: nothing posted on the main looper runs until the barrier goes
        int barrier = (int) MessageQueue.class.getMethod("postSyncBarrier").invoke(queue);
        ActivityController<PublishBuyActivity> controller = Robolectric.buildActivity(PublishBuyActivity.class, intent).setup();
        PublishBuyActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.public_buy_title)).setText("收车");
        ((TextView) activity.findViewById(R.id.public_hand_buy_brand)).setText("CB400");
        ((TextView) activity.findViewById(R.id.public_hand_buy_type)).setText("跑车");
        ((EditText) activity.findViewById(R.id.public_buy_details)).setText("预算两万");
        // With no fix yet, a filled form still stops at the toast asking for a location.
        activity.findViewById(R.id.titlebar_right_layout).performClick();
        assertEquals(text(R.string.publish_hand_set_location), toast());

        // the user opens a picker before the first fix, and comes back
        controller.pause();
        // The barrier is lifted while the screen is paused, so the held-back fix arrives before it
        // resumes. After resume, the field must still end up with a location.
        MessageQueue.class.getMethod("removeSyncBarrier", int.class).invoke(queue, barrier);
        controller.resume();
        TextView location = activity.findViewById(R.id.public_hand_get_location);
        Backend.waitFor(() -> !text(R.string.publish_hand_get_location).equals(location.getText().toString()));
    }

    // ---- job 6: publish a sale post

    @Test
    public void publishSaleGoesThroughTypeAndDetailsThenUploadsAndPosts() throws Exception {
        // Signs in and registers a counter for refreshSaleData, so the test can check the detail
        // screen posts it once.
        Backend.signIn(uniq("ps"));
        Seen reload = new Seen();
        NotificationCenter.getInstance().addObserver("refreshSaleData", reload, "seen");
        // A real 40 by 30 PNG on disk, added to Bimp.selectBitmap as the picked photo. The stored
        // post later holds one image.
        File photo = File.createTempFile("sale", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem image = new ImageItem();
        image.setImagePath(photo.getPath());
        Bimp.selectBitmap.add(image);

        // type 1 with a fresh timestamp.
        Intent intent = new Intent(ApplicationRunTime.getAppContext(), PublishSaleActivity.class)
                .putExtra("type", 1).putExtra("timestamp", System.currentTimeMillis());
        PublishSaleActivity sale = Robolectric.buildActivity(PublishSaleActivity.class, intent).setup().get();
        // Empty details are refused first.
        click(sale, R.id.titlebar_right_layout);
        assertEquals(text(R.string.toast_input_details), toast());
        String condition = uniq("一手车 保养好");
        ((EditText) sale.findViewById(R.id.public_sale_details)).setText(condition);

        click(sale, R.id.public_sale_type_layout);
        // The type picker closes with its pick, and the form shows it.
        answer(sale, PublishSaleTypeActivity.class, types -> pick(types.findViewById(R.id.sale_type_list), "越野"));
        assertEquals("越野", ((TextView) sale.findViewById(R.id.public_sale_type)).getText().toString());

        click(sale, R.id.titlebar_right_layout);
        // A valid form does not post yet. It starts the detail screen with the PostHandParam
        // serialized in the extras.
        Intent next = shadowOf(sale).getNextStartedActivity();
        assertEquals(PublishSaleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(condition, ((PostHandParam) next.getExtras().getSerializable("postHandParam")).getContent());
        PublishSaleDetailActivity detail = Robolectric.buildActivity(PublishSaleDetailActivity.class, next).setup().get();
        assertEquals("the sale form's type comes along", "越野", ((TextView) detail.findViewById(R.id.public_hand_sale_type)).getText().toString());

        // The detail screen checks brand, then year, then mileage, with one toast per tap for the
        // first missing field.
        click(detail, R.id.titlebar_right_layout);
        assertEquals(text(R.string.activity_hand_sale_no_brand), toast());
        click(detail, R.id.public_hand_sale_brand_layout);
        // The brand picker is never built. Its result is faked with code 200, the model under type
        // and the brand under motor_brand.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), 200,
                new Intent().putExtra("type", "CB650R").putExtra("motor_brand", "本田"));
        click(detail, R.id.titlebar_right_layout);
        assertEquals(text(R.string.activity_hand_sale_no_year), toast());

        click(detail, R.id.public_hand_sale_year_layout);
        // The year choice is a popup; its first child is expected to be the current year.
        PopupWindow years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) years.getContentView()).getChildAt(0).performClick();
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        assertEquals(year, ((TextView) detail.findViewById(R.id.public_hand_sale_year)).getText().toString());

        ((Switch) detail.findViewById(R.id.public_hand_sale_two_hands)).setChecked(true);
        // Turning public_hand_sale_two_hands on makes mileage required. The stored post then reads
        // is_new 0.
        click(detail, R.id.titlebar_right_layout);
        assertEquals(text(R.string.activity_hand_sale_no_mile), toast());
        ((EditText) detail.findViewById(R.id.public_hand_sale_mile)).setText("3000");

        click(detail, R.id.titlebar_right_layout);
        Backend.waitFor(detail::isFinishing);
        // The detail screen returns 200 and posts refreshSaleData once. The sale form, given that
        // result, closes too.
        assertEquals(200, shadowOf(detail).getResultCode());
        assertEquals(1, reload.count);
        shadowOf(sale).receiveResult(next, 200, null);
        assertTrue("the sale form closes after publishing", sale.isFinishing());

        // The stored post must match every field set along the way.
        List<SellListItem> found = sellSearch(condition);
        assertEquals(1, found.size());
        SellListItem item = found.get(0);
        assertEquals("本田", item.getMotor_brands());
        assertEquals("CB650R", item.getMotor_brand_models());
        assertEquals("越野", item.getMotor_types());
        assertEquals(year, item.getManufacture_year());
        assertEquals("3000", item.getMileage());
        assertEquals(0, item.getIs_new());
        assertEquals(1, item.getPost().getImages().size());
        // The new post also shows in the sale list, with its type in the type column of the same
        // row.
        HandActivity list = Robolectric.buildActivity(HandActivity.class).setup().get();
        FlowView rows = list.findViewById(R.id.fragment_hand_sale_listview);
        Backend.waitFor(() -> shown(rows, R.id.fragment_sell_listview_item_describe).contains(condition));
        int row = shown(rows, R.id.fragment_sell_listview_item_describe).indexOf(condition);
        assertEquals("越野", shown(rows, R.id.fragment_sell_listview_item_type).get(row));
    }

    @Test
    public void aSaleDraftReopensWithItsText() {
        // Stores a Draft of post_type 4 under this timestamp. Opening the sale form with the same
        // type and timestamp must load it and put its JSON content in the details field.
        long timestamp = System.currentTimeMillis();
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        Draft draft = realm.createObject(Draft.class);
        draft.setPost_type(4);
        draft.setTimestamp(timestamp);
        draft.setPost_param_json("{\"content\":\"草稿里的车况\"}");
        realm.commitTransaction();

        Intent intent = new Intent(ApplicationRunTime.getAppContext(), PublishSaleActivity.class)
                .putExtra("type", 4).putExtra("timestamp", timestamp);
        PublishSaleActivity sale = Robolectric.buildActivity(PublishSaleActivity.class, intent).setup().get();
        assertEquals("草稿里的车况", ((EditText) sale.findViewById(R.id.public_sale_details)).getText().toString());
    }
}

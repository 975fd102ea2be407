/*
 * Drives the square and dynamic tabs, the all-cards list, the recommendation web page and its web
 * screen, search and the label page under Robolectric, after Backend.start(). Each test first
 * writes its own data through the app's REST adapters (publish, like, comment). It makes the names
 * unique with unique(), builds the screen, then polls with Backend.waitFor until rows, texts,
 * toasts or the next started activity match. The helpers share one rhythm: act, idle the main
 * looper, then wait for the screen to reflect the server. Some tests switch static state,
 * Requestv2.apiServerUrl and the LocationManagerProxy fixes. tearDown clears only the fixes and
 * the sign-in.
 */
package com.alvonor.main.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonor.main.Activity.AllCardActivity.AllCardActivity;
import com.alvonor.main.Activity.AreaActivity.AreaActivity;
import com.alvonor.main.Activity.CardCommentActivity.CardCommentActivity;
import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.CardMainActivity.CardMainVideoActivity;
import com.alvonor.main.Activity.Fragment.MenuFragment.DynamicFragment;
import com.alvonor.main.Activity.Fragment.MenuFragment.SquareFragment;
import com.alvonor.main.Activity.Fragment.SquareFragment.JavaScriptInterfaceS;
import com.alvonor.main.Activity.HandActivity.HandActivity;
import com.alvonor.main.Activity.LabelActivity.LabelActivity;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Activity.PublishActivity.PublishCardActivity;
import com.alvonor.main.Activity.SearchAllActivity.SearchAllActivity;
import com.alvonor.main.Activity.SearchAllActivity.SearchInnerActivity;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Activity.WebResponseActivity.WebResponseActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.params.CommentParam;
import com.alvonor.main.Model.params.PostParam;
import com.alvonor.main.Model.response.DetailedPost;
import com.alvonor.main.Model.response.Post;
import com.alvonor.main.Model.response.PostComment;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.v2.Action.CardAction;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.ShareUtils;
import com.alvonor.main.View.BottomSheet.CardMainMoreBottomSheet;
import com.alvonor.main.View.BottomSheet.MenuSheet;
import com.alvonor.main.View.FlowView.FlowView;
import com.alvonor.main.View.ListView.AutoListViewOnlyFooter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The square and dynamic tabs, all cards, the recommendation web page and web screen, search and
 * the label page, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {

    @Before
    public void setUp() {
        // Backend.start() runs before every test; tests then sign in and publish through it.
        Backend.start();
    }

    @After
    public void tearDown() {
        // Clearing the fixes keeps one test's locations from reaching the web screen of the next.
        LocationManagerProxy.setFixes(null);
        // Logs out only when signed in, because several tests already end signed out.
        if (User.isLogin()) {
            User.logout();
        }
    }

    private static String unique(String name) {
        // nanoTime mod 100000 appends at most five digits, for example "rider" plus 4821, so names
        // and cities rarely clash between tests.
        return name + System.nanoTime() % 100000;
    }

    /** Publishes a card (a video when given its URL) as the signed-in user, as the publish screens send it. */
    private static Postv2 publish(String text, String city, String label, String videoUrl) {
        PostParam param = new PostParam();
        // Type 1 is a plain card and 7 a video card. A video goes through the VideoAction endpoint
        // with its video_url set.
        param.setType(videoUrl == null ? 1 : 7);
        param.setContent(text);
        param.setArea_name(city);
        // With no label, the labels field stays unset.
        if (label != null) {
            param.setLabels(Collections.singletonList(label));
        }
        if (videoUrl == null) {
            return Request.adapter(param).create(PostParam.Action.class).publishCard(param).toBlocking().first();
        }
        param.setVideo_url(videoUrl);
        return Request.adapter(param).create(PostParam.VideoAction.class).publishVideo(param).toBlocking().first();
    }

    private static DetailedPost detail(int postId) {
        // Reads the post as the server holds it, to check is_like and content after the screens
        // act.
        return Request.adapter("1234567890987654321").create(DetailedPost.Action.class).getDetailedCard(postId, 0, 0, 0).toBlocking().first();
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The commit is asynchronous, so the helper waits until the fragment has a view before
        // tests look up its children.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        Backend.waitFor(() -> fragment.getView() != null);
        return activity;
    }

    /** A tap; the view injectors' listeners take the next tap only after the main looper ran. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity activity, Class<?> screen) {
        // peekNextStartedActivity leaves the intent queued for the wait. getNextStartedActivity
        // then removes it, so the following call sees the next intent.
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Compares class names, as the intent's component holds only the name.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends View> T view(Activity activity, int id) {
        // Some views appear only after an asynchronous load or a tab switch, so the lookup waits
        // for them.
        Backend.waitFor(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    private static int rows(ListView list) {
        // Counts only data rows. For example, an adapter count of 12 with no header and one footer
        // gives 11.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(ListView list, int row, int id) {
        // Adapter positions include headers, so the row is shifted past them before the item view
        // is built.
        View item = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private static void tapRow(ListView list, int row) {
        // Positions are shifted past headers here too; the null view and id 0 are enough for the
        // item listeners these tests reach.
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
    }

    /** The list stops scrolling with its footer in view. */
    private static void loadMore(AutoListViewOnlyFooter list) {
        // Scrolls one list height per poll until the last visible position is the last one, the
        // footer.
        Backend.waitFor(() -> {
            list.scrollListBy(list.getHeight());
            return list.getLastVisiblePosition() == list.getCount() - 1;
        });
        // Reports the idle scroll state to the list, on which it asks for its next page.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static String get(String url) throws Exception {
        // Reads the whole response as UTF-8; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void homeFeedPagesByCityOpensCardsAndTogglesRank() {
        String city = unique("城");
        // The feed is filtered by the city stored under "current_location", so only cards
        // published in this unique city count.
        ApplicationRunTime.getAppContext().getSharedPreferences("locations", 0).edit().putString("current_location", city).commit();
        Backend.signIn(unique("rider"));
        Postv2 liked = publish("卡片0", city, null, null);
        // The liked card should lead in popular order.
        Request.adapter("1234567890987654321").create(Post.Action.class).putLike(liked.getPost_id()).toBlocking().first();
        for (int i = 1; i <= 10; i++) {
            publish("卡片" + i, city, null, null);
        }
        Postv2 video = publish("视频", city, null, Request.apiHost + "/files/v.mp4");
        // A card in another unique city must never reach this feed.
        publish("别处", unique("城"), null, null);
        FragmentActivity activity = host(new SquareFragment());
        AutoListViewOnlyFooter feed = view(activity, R.id.fragment_square_home_flowview);
        // HomeRank 0: popular first
        Backend.waitFor(() -> rows(feed) == 10);
        assertEquals("卡片0", text(feed, 0, R.id.fragment_square_home_flowview_item_description_v2));
        loadMore(feed);
        Backend.waitFor(() -> rows(feed) == 12);

        click(activity.findViewById(R.id.fragment_square_title_home_layout));
        click(activity.findViewById(R.id.fragment_square_rank_layout));
        // The rank toggle moves HomeRank from 0 (popular) to 1 (time) and keeps it in shared
        // preferences.
        assertEquals(1, ShareUtils.getRankSharedPreferences(activity, "HomeRank"));
        Backend.waitFor(() -> activity.getString(R.string.have_time_sort).equals(ShadowToast.getTextOfLatestToast()));
        Backend.waitFor(() -> rows(feed) == 10);
        // In time order the video, published last, is row 0, so "卡片10" is row 1.
        assertEquals("卡片10", text(feed, 1, R.id.fragment_square_home_flowview_item_description_v2));

        tapRow(feed, 0);
        // A video row opens the video screen, and a plain row opens the card screen, each with
        // post_id.
        assertEquals(video.getPost_id(), next(activity, CardMainVideoActivity.class).getIntExtra("post_id", 0));
        tapRow(feed, 1);
        next(activity, CardMainActivityv2.class);

        // a card published here goes on top, a card screen's counts come back, a tab tap refreshes
        NotificationCenter.getInstance().postNotification("publishHomeRefreshItem", publish("新卡片", city, null, null));
        // The publish notification inserts the card at once, so the check needs no wait.
        assertEquals("新卡片", text(feed, 0, R.id.fragment_square_home_flowview_item_description_v2));
        NotificationCenter.getInstance().postNotification("updateHomeItemFromCardMain", new int[]{video.getPost_id(), 5, 3, 1});
        // The video now sits at row 1 under the new card. The payload's second value, 5, becomes
        // its like count.
        assertEquals("5", text(feed, 1, R.id.fragment_square_home_flowview_item_like_num_v2));
        publish("刷新", city, null, null);
        // refreshSquareData reloads the feed, and the card published just before must come back on
        // top.
        NotificationCenter.getInstance().postNotification("refreshSquareData");
        Backend.waitFor(() -> "刷新".equals(text(feed, 0, R.id.fragment_square_home_flowview_item_description_v2)));
        click(activity.findViewById(R.id.fragment_square_title_home_layout));
        // The home title then opens the area screen with from set to SquareHomeFragment.
        assertEquals("SquareHomeFragment", next(activity, AreaActivity.class).getStringExtra("from"));
    }

    @Test
    public void classifyGridsOpenWhatEachCategoryNames() {
        FragmentActivity activity = host(new SquareFragment());
        // Switches to the classify tab, whose two grids load their categories asynchronously.
        click(activity.findViewById(R.id.fragment_square_title_classify));
        GridView top = view(activity, R.id.fragment_classify_gridview_one);
        GridView bottom = activity.findViewById(R.id.fragment_classify_gridview_two);
        // The top grid shows 3 categories in 3 columns; the bottom grid shows 2.
        Backend.waitFor(() -> top.getAdapter().getCount() == 3 && bottom.getAdapter().getCount() == 2);
        assertEquals(3, top.getNumColumns());
        View first = top.getAdapter().getView(0, null, top);
        assertEquals("摩旅", ((TextView) first.findViewById(R.id.classify_top_item_text)).getText().toString());

        top.performItemClick(null, 0, 0);
        assertEquals("摩旅", next(activity, LabelActivity.class).getStringExtra("label_name"));
        // Position 2 of the top grid opens HandActivity, not a label page.
        top.performItemClick(null, 2, 0);
        next(activity, HandActivity.class);
        bottom.performItemClick(null, 0, 0);
        assertEquals("赛道日", next(activity, LabelActivity.class).getStringExtra("label_name"));
        // The all layout opens the full card list.
        click(activity.findViewById(R.id.fragment_classify_all_layout));
        next(activity, AllCardActivity.class);
    }

    @Test
    public void allCardsRefreshLoadAndSort() {
        Backend.signIn(unique("rider"));
        for (int i = 0; i <= 10; i++) {
            publish("全部" + i, "北京", null, null);
        }
        AllCardActivity activity = Robolectric.buildActivity(AllCardActivity.class).setup().get();
        FlowView list = activity.findViewById(R.id.fragment_square_Recommendation_gridview);
        // 11 cards were published, so the first page stops at 10.
        Backend.waitFor(() -> rows(list) == 10);

        // time order: newest first, then the next page
        click(activity.findViewById(R.id.titlebar_right_layout));
        // The title-bar toggle sets the "Recommendation" rank from 0 to 1, time order.
        assertEquals(1, ShareUtils.getRankSharedPreferences(activity, "Recommendation"));
        Backend.waitFor(() -> activity.getString(R.string.have_time_sort).equals(ShadowToast.getTextOfLatestToast()));
        Backend.waitFor(() -> "全部10".equals(text(list, 0, R.id.fragment_square_home_flowview_item_description_v2)));
        loadMore(list);
        Backend.waitFor(() -> rows(list) > 10);
        // With 11 cards in time order, rows 0 to 10 run from "全部10" down to "全部0", so the second
        // page puts "全部0" at row 10.
        assertEquals("全部0", text(list, 10, R.id.fragment_square_home_flowview_item_description_v2));

        Postv2 newest = publish("最新", "北京", null, null);
        // A pull refresh reloads only the first page: back to 10 rows with the newest card on top.
        list.onRefresh();
        Backend.waitFor(() -> rows(list) == 10 && "最新".equals(text(list, 0, R.id.fragment_square_home_flowview_item_description_v2)));
        tapRow(list, 0);
        // Tapping row 0 opens the card screen with that card's id.
        assertEquals(newest.getPost_id(), next(activity, CardMainActivityv2.class).getIntExtra("post_id", 0));

        click(activity.findViewById(R.id.titlebar_right_layout));
        // A second toggle sets the rank back to 0 and toasts popular order.
        assertEquals(0, ShareUtils.getRankSharedPreferences(activity, "Recommendation"));
        Backend.waitFor(() -> activity.getString(R.string.have_popular_sort).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void allCardsOfflineEndTheirLoadingAndGoOnOnceBack() {
        Backend.signIn(unique("rider"));
        for (int i = 0; i <= 10; i++) {
            publish("离线" + i, "北京", null, null);
        }
        AllCardActivity activity = Robolectric.buildActivity(AllCardActivity.class).setup().get();
        FlowView list = activity.findViewById(R.id.fragment_square_Recommendation_gridview);
        Backend.waitFor(() -> rows(list) == 10);
        // Points every v2 request at port 1 on loopback; the test expects these requests to fail.
        Requestv2.apiServerUrl = "http://127.0.0.1:1/v2";

        // a sort change offline: its dialog goes
        click(activity.findViewById(R.id.titlebar_right_layout));
        // The sort change shows a dialog while it loads, and the failure must dismiss it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Backend.waitFor(() -> activity.getString(R.string.toast_network_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // a load-more offline, then online again: the next one loads
        ShadowToast.reset();
        loadMore(list);
        Backend.waitFor(() -> activity.getString(R.string.toast_network_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Back on the real host, the next load-more fetches the second page.
        Requestv2.apiServerUrl = Request.apiHost + "/v2";
        loadMore(list);
        Backend.waitFor(() -> rows(list) > 10);
        // a plain refresh is not taken for the failed sort change
        ShadowToast.reset();
        publish("在线", "北京", null, null);
        // A plain refresh after the failed sort change must raise no toast; shownToastCount stays
        // 0.
        list.onRefresh();
        Backend.waitFor(() -> "在线".equals(text(list, 0, R.id.fragment_square_home_flowview_item_description_v2)));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void recommendationPageOpensThePostItsBridgeNames() throws Exception {
        Backend.signIn(unique("rider"));
        publish("推荐", "北京", null, null);
        // Signing out first makes the page and its bridge act as for a visitor.
        User.logout();
        FragmentActivity activity = host(new SquareFragment());
        // The WebView is the first child of its layout, not an id in it.
        WebView web = (WebView) ((ViewGroup) view(activity, R.id.fragment_square_Recommendation_web_layout)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(Request.apiHost + "/web/recommend", url);

        // For example, go('status/3/content/42') gives group 1 "status/3/content/42" for the
        // bridge and group 2 "42" as the post id.
        Matcher link = Pattern.compile("go\\('(status/[0-5]/content/(\\d+))'\\)").matcher(get(url));
        assertTrue(link.find());
        JavaScriptInterfaceS bridge = (JavaScriptInterfaceS) shadowOf(web).getJavascriptInterface("android");
        // Calls the bridge method directly, as the page's script would.
        bridge.bannerClickStatus(link.group(1));
        assertEquals(Integer.parseInt(link.group(2)), next(activity, CardMainActivityv2.class).getIntExtra("post_id", 0));

        // the menu host has no location; logged out, the user name asks for a login
        assertEquals(0, bridge.getGeoLat(), 0);
        assertNull(bridge.getCurrentUsername());
        // Signed out, the user name is null and a screen is started for result with request code
        // 500.
        assertEquals(500, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // the page's test() comes on the script thread; its dialog is shown on the main thread
        FutureTask<Void> script = new FutureTask<>(bridge::test, null);
        // The script thread is a plain thread here. get() waits for test() to return, and the idle
        // then runs the dialog it posted.
        new Thread(script).start();
        script.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static ActivityController<WebResponseActivity> web(int appTools, int postId) {
        // The screen reads the page URL, title, appTools and post_id from these extras.
        Intent intent = new Intent(ApplicationRunTime.getAppContext(), WebResponseActivity.class)
                .putExtra("content", Request.apiHost + "/web/recommend").putExtra("title", "推荐")
                .putExtra("appTools", appTools).putExtra("post_id", postId);
        ActivityController<WebResponseActivity> controller = Robolectric.buildActivity(WebResponseActivity.class, intent).setup();
        WebView web = (WebView) ((ViewGroup) controller.get().findViewById(R.id.activity_web_response_web_layout)).getChildAt(0);
        assertEquals(Request.apiHost + "/web/recommend", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand
        // with the loaded URL, as if the page had loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return controller;
    }

    @Test
    public void webScreenLikesCommentsAndShares() {
        Backend.signIn(unique("rider"));
        Postv2 post = publish("网页", "北京", null, null);
        WebResponseActivity activity = web(4, post.getPost_id()).get();
        TextView likes = activity.findViewById(R.id.activity_card_main_web_like_v2);
        TextView comments = activity.findViewById(R.id.activity_card_main_web_comment_v2);
        // With appTools 4 the tool bar with like and comment counts is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_web_response_tool_layout).getVisibility());
        Backend.waitFor(() -> "0".equals(likes.getText().toString()));

        click(activity.findViewById(R.id.activity_web_like_layout_v2));
        Backend.waitFor(() -> "1".equals(likes.getText().toString()));
        // Each like tap is checked against the server: is_like turns true, then false, with the
        // count going 0, 1, 0.
        assertTrue(detail(post.getPost_id()).isIs_like());
        click(activity.findViewById(R.id.activity_web_like_layout_v2));
        Backend.waitFor(() -> "0".equals(likes.getText().toString()));
        assertFalse(detail(post.getPost_id()).isIs_like());

        click(activity.findViewById(R.id.activity_web_comment_layout_v2));
        // The comment tap starts CardCommentActivity for result with the post id.
        ShadowActivity.IntentForResult comment = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CardCommentActivity.class.getName(), comment.intent.getComponent().getClassName());
        assertEquals(post.getPost_id(), comment.intent.getIntExtra("post_id", 0));
        CommentParam param = new CommentParam();
        param.setText("好看");
        // The comment is posted straight to the server, and result code 401 is then delivered as
        // if the comment screen had returned. The count reloads to 1.
        Request.adapter(param).create(PostComment.Action.class).publishComment(post.getPost_id(), param).toBlocking().first();
        shadowOf(activity).receiveResult(comment.intent, 401, null);
        Backend.waitFor(() -> "1".equals(comments.getText().toString()));

        click(activity.findViewById(R.id.titlebar_right_image));
        MenuSheet sheet = (MenuSheet) ShadowDialog.getLatestDialog();
        GridView grid = find(sheet.getWindow().getDecorView(), GridView.class);
        // Menu positions follow the sheet's item list, so the WeChat item's position is found by
        // its id.
        for (int i = 0; i < sheet.menuItem.size(); i++) {
            if (sheet.menuItem.get(i).id == R.id.activity_card_main_body_share_wechat) {
                grid.performItemClick(null, i, 0);
            }
        }
        Backend.waitFor(() -> activity.getString(R.string.toast_share_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // A depth-first pre-order search: the root itself first, then each child in order. It
        // returns the first match, or null when none is found.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // Checking for ViewGroup in the loop condition stops the search at leaves without a cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void webScreenLocationGoesOnAfterAPauseAndItsOwnerDeletesIt() throws Exception {
        String name = unique("rider");
        Backend.signIn(name);
        Postv2 post = publish("位置", "上海", null, null);
        // Each web screen asks LocationManagerProxy for fixes; this one reports Shanghai.
        LocationManagerProxy.setFixes(Collections.singletonList(new AMapLocation(31.2, 121.4, 0, "上海", "上海", "")));
        ActivityController<WebResponseActivity> controller = web(5, post.getPost_id());
        WebResponseActivity activity = controller.get();
        Backend.waitFor(() -> activity.geoLat == 31.2);
        // After pause, a new fix and resume, the screen must take the new latitude, 30.5, so
        // location updates go on after resuming.
        controller.pause();
        LocationManagerProxy.setFixes(Collections.singletonList(new AMapLocation(30.5, 114.3, 0, "武汉", "湖北", "")));
        controller.resume();
        Backend.waitFor(() -> activity.geoLat == 30.5);

        // appTools 5: the owner deletes the location the page shows
        assertTrue(get(Request.apiHost + "/web/recommend").contains(name + " · 上海"));
        click(activity.findViewById(R.id.titlebar_right_image));
        click(((CardMainMoreBottomSheet) ShadowDialog.getLatestDialog()).deleteText);
        // The more sheet's delete opens a confirm dialog; its button sends the delete and the
        // screen finishes.
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_dialog_button_download));
        Backend.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.toast_web_delete_location_succeed), ShadowToast.getTextOfLatestToast());
        // Once deleted, no "<name> · " location is left on the page.
        assertFalse(get(Request.apiHost + "/web/recommend").contains(name + " · "));
    }

    @Test
    public void searchRecommendationsAndInnerSearch() {
        String name = unique("搜");
        Backend.signIn(name);
        String label = unique("标签");
        publish("搜索卡片", "北京", label, null);
        // Signed out, search shows recommendations, not the user's own data.
        User.logout();
        SearchAllActivity all = Robolectric.buildActivity(SearchAllActivity.class).setup().get();
        ListView tags = all.findViewById(R.id.activity_search_all_tag_list);
        ViewGroup users = all.findViewById(R.id.activity_search_all_user_list);
        ViewGroup labels = all.findViewById(R.id.activity_search_all_label_list);
        ViewGroup cards = all.findViewById(R.id.activity_search_all_card_list);
        // each section is asked for after the one before it: tags, users, labels, cards
        Backend.waitFor(() -> cards.getChildCount() > 0);
        String tag = text(tags, 0, R.id.search_all_tag_list_item_text);
        tapRow(tags, 0);
        assertEquals(tag, next(all, LabelActivity.class).getStringExtra("label_name"));
        click(users.getChildAt(0));
        assertEquals(((TextView) users.getChildAt(0).findViewById(R.id.activity_search_all_username)).getText().toString(),
                next(all, UserPeopleActivity.class).getStringExtra("username"));
        click(labels.getChildAt(0));
        assertEquals(((TextView) labels.getChildAt(0).findViewById(R.id.activity_search_all_label_content)).getText().toString(),
                next(all, LabelActivity.class).getStringExtra("label_name"));
        click(cards.getChildAt(0));
        int postId = next(all, CardMainActivityv2.class).getIntExtra("post_id", 0);
        // The card row's text matches the content the server holds for the post it opens.
        assertEquals(((TextView) cards.getChildAt(0).findViewById(R.id.activity_search_all_card_content)).getText().toString(),
                detail(postId).getContent().getText());
        click(all.findViewById(R.id.activity_search_all_search));
        next(all, SearchInnerActivity.class);

        SearchInnerActivity inner = Robolectric.buildActivity(SearchInnerActivity.class).setup().get();
        EditText edit = inner.findViewById(R.id.activity_search_inner_edit);
        // A query of only spaces is rejected with the search_not_null toast.
        edit.setText("  ");
        click(inner.findViewById(R.id.activity_search_inner_button));
        assertEquals(inner.getString(R.string.search_not_null), ShadowToast.getTextOfLatestToast());

        edit.setText(label);
        click(inner.findViewById(R.id.activity_search_inner_button));
        // A label query shows the label section, titled "<label>" plus search_about_label, and
        // hides the user section.
        Backend.waitFor(() -> inner.findViewById(R.id.activity_search_inner_label_layout).getVisibility() == View.VISIBLE);
        assertEquals(label + inner.getString(R.string.search_about_label),
                ((TextView) inner.findViewById(R.id.activity_search_inner_label_text)).getText().toString());
        assertEquals(View.GONE, inner.findViewById(R.id.activity_search_inner_user_layout).getVisibility());
        tapRow(inner.findViewById(R.id.activity_search_inner_label_listview), 0);
        assertEquals(label, next(inner, LabelActivity.class).getStringExtra("label_name"));

        edit.setText(name);
        click(inner.findViewById(R.id.activity_search_inner_button));
        // A user-name query does the reverse: users shown, labels hidden.
        Backend.waitFor(() -> inner.findViewById(R.id.activity_search_inner_user_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, inner.findViewById(R.id.activity_search_inner_label_layout).getVisibility());
        tapRow(inner.findViewById(R.id.activity_search_inner_user_listview), 0);
        assertEquals(name, next(inner, UserPeopleActivity.class).getStringExtra("username"));
    }

    @Test
    public void searchShowsARecommendedCardWithNeitherImagesNorContent() throws Exception {
        // Port 0 picks any free port for a small server that answers every path.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean cards = exchange.getRequestURI().getPath().endsWith("/recommend_posts");
            // Only /recommend_posts returns a card, and that card holds just post_id 7; every
            // other path returns an empty list.
            byte[] reply = (cards ? "[{\"post_id\":7}]" : "[]").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            Requestv2.apiServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/v2";
            SearchAllActivity all = Robolectric.buildActivity(SearchAllActivity.class).setup().get();
            ViewGroup cards = all.findViewById(R.id.activity_search_all_card_list);
            Backend.waitFor(() -> cards.getChildCount() == 1);
            // A card with neither images nor content still gets a row, with empty text.
            assertEquals("", ((TextView) cards.getChildAt(0).findViewById(R.id.activity_search_all_card_content)).getText().toString());
        } finally {
            // stop(0) closes the server without waiting for exchanges to finish.
            server.stop(0);
        }
    }

    /** On a phone, an exception that reaches the main thread's handler ends the app. */
    @Test
    public void allCardsAndALabelLeftBeforeTheirFirstPageCrashNothing() {
        // Each screen is taken through its whole lifecycle before its first page can arrive.
        Robolectric.buildActivity(AllCardActivity.class).setup().pause().stop().destroy();
        Intent intent = new Intent(ApplicationRunTime.getAppContext(), LabelActivity.class).putExtra("label_name", "摩旅");
        Robolectric.buildActivity(LabelActivity.class, intent).setup().pause().stop().destroy();
        assertEquals(Collections.emptyList(), Backend.crashesWhileIdling()); // past the 700 ms delay and the answer
    }

    private static LabelActivity label(String label) {
        // The label page reads its label from the "label_name" extra.
        Intent intent = new Intent(ApplicationRunTime.getAppContext(), LabelActivity.class).putExtra("label_name", label);
        return Robolectric.buildActivity(LabelActivity.class, intent).setup().get();
    }

    private static boolean follows(String label) {
        // Reads is_follow_label from the server, to check the follow button against it.
        return Requestv2.adapter("1234567890987654321").create(CardAction.class).getLabelAuthor(label).toBlocking().first().isIs_follow_label();
    }

    @Test
    public void labelPageShowsItsPostsFollowsAndPublishes() {
        String name = unique("标签");
        Backend.signIn(unique("rider"));
        Postv2 first = publish("标签一", "北京", name, null);
        publish("标签二", "北京", name, null);
        User.logout();
        LabelActivity activity = label(name);
        AutoListViewOnlyFooter list = activity.findViewById(R.id.activity_label_listview);
        TextView follow = activity.findViewById(R.id.titlebar_right_text);
        // Waits for both the two posts and the follow button, which load separately.
        Backend.waitFor(() -> rows(list) == 2 && follow.getVisibility() == View.VISIBLE);
        // Newest first: the second post is row 0 and the first is row 1.
        assertEquals("标签二", text(list, 0, R.id.fragment_square_home_flowview_item_description_v2));
        assertEquals(activity.getString(R.string.label_foucs), follow.getText().toString());
        tapRow(list, 1);
        assertEquals(first.getPost_id(), next(activity, CardMainActivityv2.class).getIntExtra("post_id", 0));
        click(activity.findViewById(R.id.titlebar_right_layout));
        // Signed out, the follow tap starts a screen for result with request code 201.
        assertEquals(201, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        NotificationCenter.getInstance().postNotification("publishLabelRefreshItem", first);
        // The publish notification adds the card at once: 2 rows become 3.
        assertEquals(3, rows(list));

        Backend.signIn(unique("fan"));
        LabelActivity unknown = label(unique("无此标签"));
        // An unknown label gets the toast_not_have_message toast, and tapping follow on it shows
        // have_no_data.
        Backend.waitFor(() -> unknown.getString(R.string.toast_not_have_message).equals(ShadowToast.getTextOfLatestToast()));
        click(unknown.findViewById(R.id.titlebar_right_layout));
        assertEquals(unknown.getString(R.string.have_no_data), ShadowToast.getTextOfLatestToast());
        LabelActivity signedIn = label(name);
        TextView follow2 = signedIn.findViewById(R.id.titlebar_right_text);
        Backend.waitFor(() -> follow2.getVisibility() == View.VISIBLE);
        click(signedIn.findViewById(R.id.titlebar_right_layout));
        // Signed in, each follow tap flips the button text, and follows() confirms the server
        // agrees.
        Backend.waitFor(() -> signedIn.getString(R.string.user_foucs_before).equals(follow2.getText().toString()));
        assertTrue(follows(name));
        click(signedIn.findViewById(R.id.titlebar_right_layout));
        Backend.waitFor(() -> signedIn.getString(R.string.label_foucs).equals(follow2.getText().toString()));
        assertFalse(follows(name));

        // the publish menu: a card with this label
        click(find(signedIn.getWindow().getDecorView(), FloatingActionButton.class));
        // The sub-action button exists once the floating menu has been tapped open, and it starts
        // publishing with this label.
        click(find(signedIn.getWindow().getDecorView(), SubActionButton.class));
        assertEquals(name, next(signedIn, PublishCardActivity.class).getStringExtra("label_name"));
    }

    @Test
    public void labelPageOfflineEndsItsLoadMoreAndGoesOnOnceBack() {
        String name = unique("标签");
        Backend.signIn(unique("rider"));
        for (int i = 0; i <= 10; i++) {
            publish("离线" + i, "北京", name, null);
        }
        LabelActivity activity = label(name);
        AutoListViewOnlyFooter list = activity.findViewById(R.id.activity_label_listview);
        // 11 labeled cards: 10 on the first page.
        Backend.waitFor(() -> rows(list) == 10);
        // Port 1 makes the load-more fail and toast.
        Requestv2.apiServerUrl = "http://127.0.0.1:1/v2";
        loadMore(list);
        Backend.waitFor(() -> activity.getString(R.string.toast_network_failed).equals(ShadowToast.getTextOfLatestToast()));
        Requestv2.apiServerUrl = Request.apiHost + "/v2";
        loadMore(list);
        // Back on the real host, the next load-more adds the 11th card.
        Backend.waitFor(() -> rows(list) == 11);
    }

    @Test
    public void dynamicFocusFeedLikesAndHotLabels() {
        String name = unique("标签");
        Backend.signIn(unique("rider"));
        Postv2 post = publish("动态", "北京", name, null);
        FragmentActivity activity = host(new DynamicFragment());
        ListView focus = view(activity, R.id.fragment_dynamic_listview);
        // The focus feed holds the one post published by the signed-in user.
        Backend.waitFor(() -> rows(focus) == 1);
        View row = focus.getAdapter().getView(focus.getHeaderViewsCount(), null, focus);
        ImageView mark = row.findViewById(R.id.fragment_dynamic_listview_item_mark);
        click(mark);
        // The mark shows card_main_like_press when liked and card_main_like when not, each checked
        // against the server's is_like.
        Backend.waitFor(() -> shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.card_main_like_press);
        assertTrue(detail(post.getPost_id()).isIs_like());
        click(mark);
        Backend.waitFor(() -> shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.card_main_like);
        assertFalse(detail(post.getPost_id()).isIs_like());
        tapRow(focus, 0);
        assertEquals(post.getPost_id(), next(activity, CardMainActivityv2.class).getIntExtra("post_id", 0));
        User.logout();
        click(mark);
        // Signed out, tapping the mark opens the login screen.
        next(activity, LoginActivity.class);

        click(activity.findViewById(R.id.fragment_dynamic_title_label));
        ListView labels = view(activity, R.id.fragment_dynamic_topic_listview);
        Backend.waitFor(() -> rows(labels) > 0);
        // The topic tab lists hot labels; the new label is row 0.
        assertEquals(name, text(labels, 0, R.id.fragment_dynamic_topic_item_name));
        tapRow(labels, 0);
        assertEquals(name, next(activity, LabelActivity.class).getStringExtra("label_name"));
        View labelRow = labels.getAdapter().getView(labels.getHeaderViewsCount(), null, labels);
        // The first post slot in a topic row opens that post.
        click(labelRow.findViewById(R.id.fragment_dynamic_topic_item_layout_one));
        assertEquals(post.getPost_id(), next(activity, CardMainActivityv2.class).getIntExtra("post_id", 0));
    }
}

/*
 * Robolectric tests for the card detail screens, plus the static helpers the other card test
 * classes import. Each test makes its data through the app's request adapters as a signed-in user,
 * opens a screen on the post id, drives views with clicks, taps and bottom-sheet items, then
 * checks toasts, started intents, notifications caught by Received, and server state read back
 * through detail and comments. The helper click idles the main looper after each click, so work a
 * click posts runs before the next assertion. Users are switched mid-test with Backend.signIn and
 * User.logout.
 */
package com.alvonor.main.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.CardMainActivity.CardMainHandActivity;
import com.alvonor.main.Activity.CardMainActivity.CardMainVideoActivity;
import com.alvonor.main.Activity.CardMainActivity.CardMainWebActivity;
import com.alvonor.main.Activity.ChatActivity.ChatActivity;
import com.alvonor.main.Activity.CardMainActivity.InnerCommentActivity;
import com.alvonor.main.Activity.CardMainActivity.LikedPeopleActivity;
import com.alvonor.main.Activity.GallryViewActivity.GalleryViewPagerActivity;
import com.alvonor.main.Activity.LabelActivity.LabelActivity;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Activity.TouchMeActivity.TouchMeActivity;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.params.CommentParam;
import com.alvonor.main.Model.params.ImageParam;
import com.alvonor.main.Model.params.MotorInfo;
import com.alvonor.main.Model.params.PostHandParam;
import com.alvonor.main.Model.params.PostParam;
import com.alvonor.main.Model.response.DetailedPost;
import com.alvonor.main.Model.response.Post;
import com.alvonor.main.Model.response.PostComment;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.StringMd5Utils;
import com.alvonor.main.View.BottomSheet.CardMainMoreBottomSheet;
import com.alvonor.main.View.BottomSheet.MenuSheet;
import com.alvonor.main.View.EmojiView.EmojiView;
import com.alvonor.main.View.ListView.AutoListViewOnlyFooter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * The card detail screens: a post made through the app's own publish call, seen, liked, commented
 * on and shared through the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CardMainTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        User.logout();
    }

    static String name(String prefix) {
        // Appends the last five decimal digits of System.nanoTime to prefix: a nanoTime ending in
        // 4212345 gives rider12345.
        return prefix + System.nanoTime() % 100000;
    }

    /** Publishes a post as the signed-in user and returns its id. */
    static int publish(int type, String title, String text, int images, String... labels) throws Exception {
        PostParam param = new PostParam();
        param.setType(type);
        // title is set through reflection on the declared field, so renaming that field in
        // PostParam makes getDeclaredField throw NoSuchFieldException.
        Field field = PostParam.class.getDeclaredField("title");
        field.setAccessible(true);
        field.set(param, title);
        param.setContent(text);
        LinkedList<ImageParam> list = new LinkedList<>();
        // Each image gets a URL under apiHost/files named img0.jpg, img1.jpg and so on, sized 100
        // by 100; images of 0 gives an empty list.
        for (int i = 0; i < images; i++) {
            ImageParam image = new ImageParam();
            image.setUrl(Request.apiHost + "/files/img" + i + ".jpg");
            image.setWidth(100);
            image.setHeight(100);
            list.add(image);
        }
        param.setImages(list);
        // With no labels passed the varargs array is empty and so is the list.
        param.setLabels(Arrays.asList(labels));
        return Request.adapter(param).create(PostParam.Action.class).publishCard(param).toBlocking().first().getPost_id();
    }

    /**
     * Opens CardMainActivityv2 on postId and waits for the header's author name to be non-empty
     * before returning, so the post details are on screen.
     */
    static CardMainActivityv2 open(int postId) {
        Intent intent = new Intent().putExtra("post_id", postId);
        CardMainActivityv2 activity = Robolectric.buildActivity(CardMainActivityv2.class, intent).setup().get();
        TextView author = activity.findViewById(R.id.activity_card_main_header_username);
        Backend.waitFor(() -> author.getText().length() > 0);
        return activity;
    }

    /** Clicks and lets the main looper run (ButterKnife takes one click per looper turn). */
    static void click(View view) {
        // performClick returns false when no click listener ran, so a view that does nothing on
        // click fails here.
        assertTrue(view.performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down and an up at the same view-local point 50 ms apart, straight to the view;
     * unlike click it does not idle the looper.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void viewPost() throws Exception {
        String author = name("rider");
        Backend.signIn(author);
        int postId = publish(0, "周末去山里", "山路很好骑", 2, "街车");
        Backend.signIn(name("fan"));
        Request.adapter("1234567890987654321").create(Post.Action.class).putLike(postId).toBlocking().first();
        User.logout();

        CardMainActivityv2 activity = open(postId);
        assertEquals("周末去山里", ((TextView) activity.findViewById(R.id.activity_card_main_header_title)).getText().toString());
        assertEquals(author, ((TextView) activity.findViewById(R.id.activity_card_main_header_username)).getText().toString());
        assertEquals("山路很好骑", ((TextView) activity.findViewById(R.id.activity_card_main_header_content)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.activity_card_main_header_like_v2)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.activity_card_main_header_banner);
        assertEquals(2, pager.getAdapter().getCount());
        LinearLayout likers = activity.findViewById(R.id.activity_card_main_header_like_people);
        Backend.waitFor(() -> likers.getChildCount() == 2); // one liker and the "more" tile

        // a page opens the gallery on that image
        pager.setCurrentItem(1);
        // A ViewPager's children are not kept in page order, so the view for page 1 is found by
        // matching each child against the object JazzyViewPager holds for position 1.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getAdapter().isViewFromObject(pager.getChildAt(i), ((com.alvonor.main.View.jazzyviewpager.JazzyViewPager) pager).findViewFromObject(1))) {
                page = pager.getChildAt(i);
            }
        }
        assertNotNull(page);
        page.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryViewPagerActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery gets both image URLs and opens on the page clicked, index 1.
        assertEquals(1, gallery.getIntExtra("current_item", -1));
        assertEquals(2, gallery.getStringArrayListExtra("image_url").size());

        // the label opens its label page
        TextView label = activity.findViewById(R.id.activity_card_main_header_label);
        // The tap lands 4 pixels inside the text's top-left corner, past the padding, where the
        // label's text begins.
        tap(label, label.getTotalPaddingLeft() + 4, label.getTotalPaddingTop() + 4);
        Intent labelPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(LabelActivity.class.getName(), labelPage.getComponent().getClassName());
        assertEquals("街车", labelPage.getStringExtra("label_name"));

        // the likers strip opens the full list
        click(activity.findViewById(R.id.activity_card_main_header_like_people_layout));
        Intent liked = shadowOf(activity).getNextStartedActivity();
        assertEquals(LikedPeopleActivity.class.getName(), liked.getComponent().getClassName());
        assertEquals(postId, liked.getIntExtra("post_id_to_liked_activity", -1));
    }

    /** Keeps what a notification carried (NotificationCenter holds observers weakly). */
    public static class Received {
        /**
         * Payloads in the order they arrived; tests read them by index.
         */
        public final java.util.List<Object> got = new java.util.ArrayList<>();

        /**
         * The tests pass this method's name as the string "on" to addObserver, so renaming it
         * means changing those calls too.
         */
        public void on(Object object) {
            got.add(object);
        }
    }

    /**
     * ShadowToast keeps only the latest toast's text here, so an earlier toast is no longer seen
     * once a later one shows.
     */
    static String latestToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /**
     * First page of a post's comments, mapped from the JSON array in the order received;
     * CardCommentsTest finds the newest at index 0.
     */
    static java.util.List<PostComment> comments(int postId) {
        java.util.List<PostComment> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : Request.adapter("1234567890987654321").create(PostComment.Action.class)
                .getCardComment(postId, 0).toBlocking().first().getAsJsonArray()) {
            out.add(Request.toObject(e, PostComment.class));
        }
        return out;
    }

    /**
     * Posts a comment on postId as the signed-in user and blocks until the reply arrives,
     * discarding its body.
     */
    static void comment(int postId, String text) {
        CommentParam param = new CommentParam();
        param.setText(text);
        Request.adapter(param).create(PostComment.Action.class).publishComment(postId, param).toBlocking().first();
    }

    @Test
    public void publishComment() throws Exception {
        String author = name("rider");
        Backend.signIn(author);
        int postId = publish(0, "", "今天天气好", 0);
        User.logout();
        CardMainActivityv2 activity = open(postId);
        EditText box = activity.findViewById(R.id.activity_card_main_body_publish_comment_edittext);
        View send = activity.findViewById(R.id.activity_card_main_body_publish_comment_button);
        box.setText("好");
        click(send);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Backend.signIn(name("fan"));
        shadowOf(activity).setCurrentFocus(box); // the box has the focus once it is typed into
        box.setText("   ");
        click(send);
        assertEquals(activity.getString(R.string.toast_publish_null), latestToast());
        box.setText(new String(new char[101]).replace('\0', 'a'));
        click(send);
        assertEquals(activity.getString(R.string.activity_publish_comment_too_lang), latestToast());

        // @author from the picker, twice
        box.setText("赞");
        // The picker starts for result with request code 300; a result of 301 with a username
        // appends a space, @ and the name, so 赞 becomes "赞 @rider12345 ". A second pick of the
        // same name is refused with toast_not_at_same_name and the text stays unchanged.
        click(activity.findViewById(R.id.activity_card_main_body_publish_comment_touch));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TouchMeActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(300, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, 301, new Intent().putExtra("username", author));
        assertEquals("赞 @" + author + " ", box.getText().toString());
        shadowOf(activity).receiveResult(pick.intent, 301, new Intent().putExtra("username", author));
        assertEquals(activity.getString(R.string.toast_not_at_same_name), latestToast());
        assertEquals("赞 @" + author + " ", box.getText().toString());

        // an emoji from the panel
        click(activity.findViewById(R.id.activity_card_main_body_publish_comment_emoji));
        EmojiView panel = activity.findViewById(R.id.activity_card_main_body_publish_comment_emojicons);
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.GridView grid = find(panel, android.widget.GridView.class);
        // The first emoji in the grid is picked; the check only needs the text to grow past the
        // @name text, whatever the emoji's length.
        grid.performItemClick(null, 0, 0);
        String text = box.getText().toString();
        assertTrue(text.length() > ("赞 @" + author + " ").length());

        // Both observers stay in locals until the test ends, so they remain reachable while the
        // notification center holds them.
        Received card = new Received();
        Received home = new Received();
        NotificationCenter.getInstance().addObserver("updateItemFromCardMain", card, "on");
        NotificationCenter.getInstance().addObserver("updateHomeItemFromCardMain", home, "on");
        click(send);
        Backend.waitFor(() -> !card.got.isEmpty());
        // After one comment both notifications carry {postId, 0, 1, 0}; the third entry is 1 here,
        // with one comment, and 0 in likeAndFollow, with none.
        assertTrue(Arrays.equals(new int[]{postId, 0, 1, 0}, (int[]) card.got.get(0)));
        assertTrue(Arrays.equals(new int[]{postId, 0, 1, 0}, (int[]) home.got.get(0)));
        // A sent comment clears the box, shows 1 in the header and adds a row: header, the comment
        // and the footer make 3.
        assertEquals("", box.getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.activity_card_main_header_comment_v2)).getText().toString());
        ListView list = activity.findViewById(R.id.activity_card_main_body_listview);
        Backend.waitFor(() -> list.getAdapter().getCount() == 3); // header, the comment, footer
        // The stored text is exactly what the box held, mention and emoji included.
        assertEquals(text, comments(postId).get(0).getText());
    }

    @Test
    public void commentsLoadByPages() throws Exception {
        Backend.signIn(name("rider"));
        int postId = publish(0, "", "评论很多", 0);
        for (int i = 1; i <= 12; i++) {
            comment(postId, "第" + i + "条");
        }
        CardMainActivityv2 activity = open(postId);
        AutoListViewOnlyFooter list = activity.findViewById(R.id.activity_card_main_body_listview);
        Backend.waitFor(() -> list.getAdapter().getCount() == 12); // header, 10 comments, footer
        list.setSelection(list.getAdapter().getCount() - 2); // the last comment; the footer shows below it
        Backend.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        list.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Backend.waitFor(() -> list.getAdapter().getCount() == 14);
        // Rows 1 to 12 are the comments; 12 distinct texts show the second page repeated none of
        // the first, and the list then reports itself fully loaded.
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int i = 1; i <= 12; i++) {
            shown.add(((PostComment) list.getAdapter().getItem(i)).getText());
        }
        assertEquals(12, shown.size());
        assertTrue(list.isLoadFull());

        // a comment opens its replies
        list.performItemClick(null, 1, 0);
        // Row 1, the first comment, opens InnerCommentActivity with that comment's id.
        Intent inner = shadowOf(activity).getNextStartedActivity();
        assertEquals(InnerCommentActivity.class.getName(), inner.getComponent().getClassName());
        assertEquals(((PostComment) list.getAdapter().getItem(1)).getComment_id(), inner.getIntExtra("comment_id", 0));
    }

    /**
     * Depth-first search in child order that checks a view before its children, so root itself may
     * match. Returns the first match, or null when no view in the tree has that type.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the post detail back from the server with the three zero arguments as they stand;
     * deleteOwnPost relies on it throwing a RuntimeException once the post is gone.
     */
    static DetailedPost detail(int postId) {
        return Request.adapter("1234567890987654321").create(DetailedPost.Action.class)
                .getDetailedCard(postId, 0, 0, 0).toBlocking().first();
    }

    /** The colour of the follow button's placeholder picture. */
    static int fill(View button) {
        // Reads the top-left pixel of the background bitmap; a background that is not a
        // BitmapDrawable throws ClassCastException.
        return ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(0, 0);
    }

    static void readsOn(TextView text, View button) {
        // Requires a contrast ratio above 4 between the text colour and the button's fill, on
        // ColorUtils' scale of 1 to 21.
        assertTrue(ColorUtils.calculateContrast(text.getCurrentTextColor(), fill(button)) > 4);
    }

    @Test
    public void likeAndFollow() throws Exception {
        String author = name("rider");
        Backend.signIn(author);
        int postId = publish(0, "", "一起骑车", 0);
        CardMainActivityv2 own = open(postId);
        assertEquals(View.GONE, own.findViewById(R.id.activity_card_main_header_attention_border).getVisibility());
        User.logout();

        CardMainActivityv2 activity = open(postId);
        View like = activity.findViewById(R.id.activity_card_main_header_like_layout_v2);
        View follow = activity.findViewById(R.id.activity_card_main_header_attention_border);
        click(like);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(follow);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.activity_card_main_body_title_other));
        clickSheetItem(R.id.activity_card_main_collect_card);
        assertEquals(activity.getString(R.string.toast_not_login), latestToast());

        Backend.signIn(name("fan"));
        Received card = new Received();
        NotificationCenter.getInstance().addObserver("updateItemFromCardMain", card, "on");
        TextView likes = activity.findViewById(R.id.activity_card_main_header_like_v2);
        LinearLayout likers = activity.findViewById(R.id.activity_card_main_header_like_people);
        click(like);
        // A like shows 1 and two tiles in the strip: the new liker and the more tile.
        Backend.waitFor(() -> "1".equals(likes.getText().toString()) && likers.getChildCount() == 2);
        // The notification is {postId, 1, 0, 1} after the like and {postId, 0, 0, 0} after the
        // unlike, and detail confirms the server state each time.
        assertTrue(Arrays.equals(new int[]{postId, 1, 0, 1}, (int[]) card.got.get(0)));
        assertTrue(detail(postId).isIs_like());
        click(like);
        Backend.waitFor(() -> "0".equals(likes.getText().toString()));
        assertTrue(Arrays.equals(new int[]{postId, 0, 0, 0}, (int[]) card.got.get(1)));
        assertTrue(!detail(postId).isIs_like());

        TextView followText = activity.findViewById(R.id.activity_card_main_header_attention);
        click(follow);
        Backend.waitFor(() -> activity.getString(R.string.user_foucs_before).equals(followText.getText().toString()));
        assertTrue(detail(postId).isIs_follow());
        // The follow text must stay readable on both fills, and the two fills must differ, so
        // following and not following look different.
        readsOn(followText, follow);
        int followed = fill(follow);
        click(follow);
        Backend.waitFor(() -> activity.getString(R.string.activity_card_main_body_attention).equals(followText.getText().toString()));
        readsOn(followText, follow);
        assertTrue(followed != fill(follow));
        assertTrue(!detail(postId).isIs_follow());

        // The avatar opens the author's user page with the author's name in username.
        click(activity.findViewById(R.id.activity_card_main_header_avatar));
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserPeopleActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(author, user.getStringExtra("username"));
    }

    /**
     * Clicks the item with this id in the latest dialog. A CardMainMoreBottomSheet is clicked by
     * view id; otherwise the dialog must be a MenuSheet, whose GridView is clicked at the position
     * where menuItem has that id, so menuItem's order must match the grid's. An id not in menuItem
     * clicks nothing, and any other dialog type throws ClassCastException.
     */
    static void clickSheetItem(int id) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog instanceof CardMainMoreBottomSheet) {
            click(dialog.findViewById(id));
            return;
        }
        MenuSheet sheet = (MenuSheet) dialog;
        android.widget.GridView grid = find(sheet.getWindow().getDecorView(), android.widget.GridView.class);
        for (int i = 0; i < sheet.menuItem.size(); i++) {
            if (sheet.menuItem.get(i).id == id) {
                grid.performItemClick(null, i, 0);
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void shareAndMore() throws Exception {
        String author = name("rider");
        Backend.signIn(author);
        int postId = publish(0, "", "分享这条", 0);
        Backend.signIn(name("fan"));
        CardMainActivityv2 activity = open(postId);

        // a Weibo share, then a collect: only the collect is told
        click(activity.findViewById(R.id.activity_card_main_header_share_layout_v2));
        clickSheetItem(R.id.activity_card_main_body_share_sina);
        click(activity.findViewById(R.id.activity_card_main_body_title_other));
        CardMainMoreBottomSheet more = (CardMainMoreBottomSheet) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A viewer who is not the author sees report but not delete.
        assertEquals(View.GONE, more.deleteText.getVisibility());
        assertEquals(View.VISIBLE, more.reportText.getVisibility());
        clickSheetItem(R.id.activity_card_main_collect_card);
        Backend.waitFor(() -> activity.getString(R.string.toast_collect_success).equals(latestToast()));
        // A second idle must leave the collect toast still the latest, so the earlier Weibo share
        // shows no toast afterwards.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.toast_collect_success), latestToast());
        // The user's first kept post is this one.
        assertEquals(postId, Request.adapter("1234567890987654321").create(User.Action.class)
                .getKeeps(User.currentUser().getName(), 0).toBlocking().first().get(0).getPost_id());

        click(activity.findViewById(R.id.activity_card_main_header_share_layout_v2));
        clickSheetItem(R.id.activity_card_main_body_share_wechat);
        Backend.waitFor(() -> activity.getString(R.string.toast_share_success).equals(latestToast()));

        click(activity.findViewById(R.id.activity_card_main_header_share_layout_v2));
        clickSheetItem(R.id.activity_card_main_body_share_url);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied link ends with a slash and the post id.
        assertTrue(clipboard.getText().toString().endsWith("/" + postId));
        assertEquals(activity.getString(R.string.copy_success), latestToast());

        click(activity.findViewById(R.id.activity_card_main_body_title_other));
        clickSheetItem(R.id.activity_card_main_report_card);
        Backend.waitFor(() -> activity.getString(R.string.toast_report_success).equals(latestToast()));

        // a long press on the text offers to copy it
        TextView content = activity.findViewById(R.id.activity_card_main_header_content);
        // The press lasts 1100 ms both in the events' own times and on the real clock between down
        // and up.
        long now = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(1100);
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_UP, 5, 5, 0));
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_copy_tip));
        // The copy takes the post's text alone.
        assertEquals("分享这条", clipboard.getText().toString());
        assertEquals(activity.getString(R.string.copy_clipboard), latestToast());
    }

    @Test
    public void deleteOwnPost() throws Exception {
        Backend.signIn(name("rider"));
        int postId = publish(0, "", "删掉这条", 0);
        CardMainActivityv2 activity = open(postId);
        Received refresh = new Received();
        NotificationCenter.getInstance().addObserver("refreshSquareData", refresh, "on");
        click(activity.findViewById(R.id.activity_card_main_body_title_other));
        CardMainMoreBottomSheet more = (CardMainMoreBottomSheet) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, more.deleteText.getVisibility());
        assertEquals(View.GONE, more.reportText.getVisibility());
        clickSheetItem(R.id.activity_card_main_delete_card);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.update_dialog_button_not_download)); // cancel keeps it
        assertEquals(1, comments(postId).size() + 1);
        click(activity.findViewById(R.id.activity_card_main_body_title_other));
        clickSheetItem(R.id.activity_card_main_delete_card);
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_button_download));
        Backend.waitFor(activity::isFinishing);
        assertEquals(1, refresh.got.size());
        // the first comment page (loaded 700 ms after the post shows) may answer 404 and toast after this
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(activity.getString(R.string.toast_delete_publish_succeed)));
        // AssertionError is an Error, not a RuntimeException, so if detail still returns the post
        // it escapes the catch and fails the test.
        try {
            detail(postId);
            throw new AssertionError("the post is still there");
        } catch (RuntimeException gone) {
            // 404
        }
    }

    /**
     * Like open(int) but for any card screen class; the screen must have the header username view,
     * or author.getText() throws a NullPointerException in the wait.
     */
    static <A extends Activity> A open(Class<A> type, int postId) {
        A activity = Robolectric.buildActivity(type, new Intent().putExtra("post_id", postId)).setup().get();
        TextView author = activity.findViewById(R.id.activity_card_main_header_username);
        Backend.waitFor(() -> author.getText().length() > 0);
        return activity;
    }

    @Test
    public void tradePostAndChat() throws Exception {
        String seller = name("seller");
        Backend.signIn(seller);
        PostHandParam param = new PostHandParam();
        param.setContent("九成新，诚心卖");
        MotorInfo motor = new MotorInfo();
        motor.setMotor_brand("本田");
        motor.setMotor_brand_model("CB400");
        motor.setMotor_type("街车");
        motor.setMileage(3000);
        param.setMotor_info(motor);
        param.setImages(new LinkedList<ImageParam>());
        int postId = Request.adapter(param).create(PostHandParam.SaleAction.class).publishSale(param)
                .toBlocking().first().getAsJsonObject().get("post_id").getAsInt();
        Backend.signIn(name("buyer"));

        CardMainHandActivity activity = open(CardMainHandActivity.class, postId);
        assertEquals("九成新，诚心卖", ((TextView) activity.findViewById(R.id.activity_card_main_header_content)).getText().toString());
        assertEquals("本田 CB400", ((TextView) activity.findViewById(R.id.activity_card_main_header_brand)).getText().toString());
        assertEquals("街车", ((TextView) activity.findViewById(R.id.activity_card_main_header_property)).getText().toString());
        TextView letter = activity.findViewById(R.id.activity_card_main_header_attention);
        assertEquals(activity.getString(R.string.activity_card_main_body_letter), letter.getText().toString());
        // The letter text must read on the border's fill, as the follow text must in
        // likeAndFollow.
        readsOn(letter, activity.findViewById(R.id.activity_card_main_header_attention_border));
        click(activity.findViewById(R.id.activity_card_main_header_attention_border));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(StringMd5Utils.encode32LowercaseMd5(seller), chat.getStringExtra("userId"));
        // the screen's own back and emoji buttons (its injector's ids)
        click(activity.findViewById(R.id.activity_card_main_body_back));
        assertTrue(activity.isFinishing());
    }

    /**
     * Publishes a video post with one cover image at apiHost/files/cover.jpg, no size set, and
     * returns its id.
     */
    static int publishVideo(String text, String videoUrl) {
        PostParam param = new PostParam();
        param.setContent(text);
        param.setVideo_url(videoUrl);
        LinkedList<ImageParam> images = new LinkedList<>();
        ImageParam cover = new ImageParam();
        cover.setUrl(Request.apiHost + "/files/cover.jpg");
        images.add(cover);
        param.setImages(images);
        return Request.adapter(param).create(PostParam.VideoAction.class).publishVideo(param).toBlocking().first().getPost_id();
    }

    @Test
    public void videoPostPlays() throws Exception {
        Backend.signIn(name("rider"));
        // nanoTime in the file name gives each test its own URL, so the media info registered for
        // one video does not apply to another.
        String url = Request.apiHost + "/files/ride" + System.nanoTime() + ".mp4";
        int postId = publishVideo("山路视频", url);
        // Media info is registered for the URL with -m3u8_640 appended, 60000 ms long; 60000 ms is
        // one minute, which the end time shows as 01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "-m3u8_640"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        org.robolectric.android.controller.ActivityController<CardMainVideoActivity> controller =
                Robolectric.buildActivity(CardMainVideoActivity.class, new Intent().putExtra("post_id", postId)).setup();
        CardMainVideoActivity activity = controller.get();
        TextView author = activity.findViewById(R.id.activity_card_main_header_username);
        Backend.waitFor(() -> author.getText().length() > 0);
        assertEquals("山路视频", ((TextView) activity.findViewById(R.id.activity_card_main_header_content)).getText().toString());

        // not on Wi-Fi: the video waits for a tap
        View play = activity.findViewById(R.id.activity_card_main_video_center_play_img);
        View notWifi = activity.findViewById(R.id.activity_card_main_video_bottom_wifi_layout);
        Backend.waitFor(() -> notWifi.getVisibility() == View.VISIBLE);
        click(play);
        View controls = activity.findViewById(R.id.activity_card_main_video_bottom_layout);
        View cover = activity.findViewById(R.id.activity_card_main_video_center_background);
        // Once play is clicked the bottom controls show and the centre cover hides.
        Backend.waitFor(() -> controls.getVisibility() == View.VISIBLE && cover.getVisibility() == View.GONE);
        TextView end = activity.findViewById(R.id.activity_card_main_video_time_end);
        Backend.waitFor(() -> "01:00".equals(end.getText().toString()));
        controller.pause().stop().destroy();
    }

    @Test
    public void videoFallsBackToMp4() throws Exception {
        Backend.signIn(name("rider"));
        String url = Request.apiHost + "/files/old" + System.nanoTime() + ".mp4";
        int postId = publishVideo("老视频", url);
        ShadowMediaPlayer.MediaInfo undecodable = new ShadowMediaPlayer.MediaInfo(60000, 0);
        undecodable.scheduleErrorAtOffset(100, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, android.media.MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "-m3u8_640"), undecodable);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        org.robolectric.android.controller.ActivityController<CardMainVideoActivity> controller =
                Robolectric.buildActivity(CardMainVideoActivity.class, new Intent().putExtra("post_id", postId)).setup();
        CardMainVideoActivity activity = controller.get();
        View play = activity.findViewById(R.id.activity_card_main_video_center_play_img);
        View notWifi = activity.findViewById(R.id.activity_card_main_video_bottom_wifi_layout);
        Backend.waitFor(() -> notWifi.getVisibility() == View.VISIBLE);
        click(play);
        View mp4 = activity.findViewById(R.id.play_view_mp4);
        Backend.waitFor(() -> mp4.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.play_view).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void seekingAVideoThatEndedPlaysItOnWithThePauseButton() throws Exception {
        Backend.signIn(name("rider"));
        String url = Request.apiHost + "/files/seek" + System.nanoTime() + ".mp4";
        int postId = publishVideo("拖动进度", url);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "-m3u8_640"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        org.robolectric.android.controller.ActivityController<CardMainVideoActivity> controller =
                Robolectric.buildActivity(CardMainVideoActivity.class, new Intent().putExtra("post_id", postId)).setup();
        CardMainVideoActivity activity = controller.get();
        View notWifi = activity.findViewById(R.id.activity_card_main_video_bottom_wifi_layout);
        Backend.waitFor(() -> notWifi.getVisibility() == View.VISIBLE);
        click(activity.findViewById(R.id.activity_card_main_video_center_play_img));
        View restart = activity.findViewById(R.id.activity_card_main_video_restart_img);
        Backend.waitFor(() -> restart.getVisibility() == View.VISIBLE); // played to the end

        // the seek bar dragged back to the middle: playback goes on from there
        android.widget.SeekBar bar = activity.findViewById(R.id.activity_card_main_video_progress);
        android.widget.SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(bar);
        seek.onProgressChanged(bar, 500, true);
        seek.onStopTrackingTouch(bar);
        android.widget.ImageView button = activity.findViewById(R.id.activity_card_main_video_pause_img);
        assertEquals(R.drawable.activity_card_main_video_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        // and the button pauses it (read before the looper runs the progress timer's next tick)
        assertTrue(button.performClick());
        // The click goes through performClick, not click, since click would idle the looper before
        // the drawable is read; pausing shows the play image and keeps restart hidden.
        assertEquals(R.drawable.activity_card_main_video_play, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, restart.getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void videoPostThatDidNotLoadOffersWeiboWithoutCrashing() {
        Backend.signIn(name("fan"));
        CardMainVideoActivity activity = Robolectric.buildActivity(CardMainVideoActivity.class,
                new Intent().putExtra("post_id", 999999)).setup().get(); // a post that is gone
        Backend.waitFor(() -> activity.getString(R.string.toast_not_have_message).equals(latestToast()));
        click(activity.findViewById(R.id.activity_card_main_header_share_layout_v2));
        clickSheetItem(R.id.activity_card_main_body_share_sina);
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aPostThatDidNotLoadTakesNoCommentAndNoWeiboShare() {
        Backend.signIn(name("fan"));
        for (Class<? extends Activity> screen : Arrays.asList(CardMainActivityv2.class, CardMainWebActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("post_id", 999999)).setup().get(); // a post that is gone
            Backend.waitFor(() -> activity.getString(R.string.toast_not_have_message).equals(latestToast()));
            EditText box = activity.findViewById(R.id.activity_card_main_body_publish_comment_edittext);
            shadowOf(activity).setCurrentFocus(box);
            box.setText("还在吗");
            click(activity.findViewById(R.id.activity_card_main_body_publish_comment_button));
            assertEquals(screen.getSimpleName(), activity.getString(R.string.toast_not_have), latestToast());
            click(activity.findViewById(R.id.activity_card_main_header_share_layout_v2));
            clickSheetItem(R.id.activity_card_main_body_share_sina);
            assertTrue(!activity.isFinishing());
        }
    }

    @Test
    public void webPostShowsItsPage() throws Exception {
        Backend.signIn(name("rider"));
        String page = Request.apiHost + "/v1/start_images/latest";
        int postId = publish(0, "", page, 0);
        CardMainWebActivity activity = open(CardMainWebActivity.class, postId);
        android.webkit.WebView web = activity.findViewById(R.id.activity_card_main_header_webView);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}

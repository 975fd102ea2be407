/*
 * Robolectric tests that drive the messages screens against a backend started before each test and
 * signed out after it. Each test signs users in through Backend.signIn, and the latest call sets
 * who the helpers act as, so the order of sign-ins decides who posts, comments, likes or follows.
 * The helpers create content through services from Request.adapter, blocking on
 * toBlocking().first(). The tests then open screens, poll with Backend.waitFor until a list holds
 * the expected rows, and assert on rows, started intents, results, toasts, dialogs and
 * notifications. Chat tests drive the EaseMob managers directly and mostly use the lowercase
 * 32-character MD5 of a user name as the chat name.
 */
package com.alvonor.main.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonor.main.Activity.BlackActivity.BlackHXActivity;
import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.CardMainActivity.InnerCommentActivity;
import com.alvonor.main.Activity.ChatActivity.ChatActivity;
import com.alvonor.main.Activity.InformationActivity.LikeActivity;
import com.alvonor.main.Activity.InformationActivity.PutPrivateActivity;
import com.alvonor.main.Activity.InformationActivity.ResponseActivity;
import com.alvonor.main.Activity.InformationActivity.SystemActivity;
import com.alvonor.main.Activity.InformationActivity.ToucheMeActivity;
import com.alvonor.main.Activity.MenuActivity.MenuActivity;
import com.alvonor.main.Activity.TouchMeActivity.TouchMeActivity;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.params.AtParam;
import com.alvonor.main.Model.params.CommentParam;
import com.alvonor.main.Model.params.PostParam;
import com.alvonor.main.Model.response.Post;
import com.alvonor.main.Model.response.PostComment;
import com.alvonor.main.Model.response.PostInnerComment;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.response.UserUnread;
import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.StringMd5Utils;
import com.alvonor.main.View.ListView.AutoListView;
import com.alvonor.main.start.StartTest;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages area: replies, @-mentions and likes, system notifications, the @ picker, the
 * blacklist, chat and push.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() {
        // Runs before every test, so the backend is up before any helper signs in or opens a
        // screen.
        Backend.start();
    }

    @After
    public void tearDown() {
        // Signing out after each test keeps the next test from starting with this test's last user
        // signed in.
        User.logout();
    }

    /** Clicks a view bound by an injector, then lets its click guard (one click per frame) open again. */
    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs the tasks the click posted. Without it, a second click on
        // the same view in one test could be swallowed by the guard.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The suffix is nanoTime modulo 100000, so it lies in 0..99999; with a nanoTime of
     * 12345678912, unique("bob") gives "bob78912". Each test uses these names so it starts from
     * fresh accounts.
     */
    private static String unique(String name) {
        return name + System.nanoTime() % 100000;
    }

    /** The signed-in user publishes a card; its post id. */
    private static int publish(String text) {
        // The card is posted as whoever signed in last, with type 1 and the given text as content.
        PostParam param = new PostParam();
        param.setType(1);
        param.setContent(text);
        // The call blocks on the first response and returns the post id from it.
        return Request.adapter(param).create(PostParam.Action.class).publishCard(param).toBlocking().first().getPost_id();
    }

    /** The signed-in user comments on a post (at: names mentioned), as the comment screen sends it; the comment id. */
    private static int comment(int postId, String text, String... at) {
        // The mentioned names travel in the param's at list. The comment text itself carries no
        // link to them unless the caller writes "@name" into it.
        CommentParam param = commentParam(text, at);
        // The publish response is a JSON object, and the new comment's id is read from its
        // comment_id field.
        return Request.adapter(param).create(PostComment.Action.class).publishComment(postId, param).toBlocking().first()
                .getAsJsonObject().get("comment_id").getAsInt();
    }

    /**
     * Replies to a comment rather than to the post. The response is awaited only so the reply
     * exists before the test goes on.
     */
    private static void innerComment(int commentId, String text) {
        CommentParam param = commentParam(text);
        Request.adapter(param).create(PostInnerComment.Action.class).publishInnerComment(commentId, param).toBlocking().first();
    }

    /**
     * Builds the same param shape for comments and inner comments. Each mentioned name becomes one
     * AtParam.
     */
    private static CommentParam commentParam(String text, String... at) {
        CommentParam param = new CommentParam();
        param.setText(text);
        List<AtParam> names = new ArrayList<AtParam>();
        for (String name : at) {
            AtParam atParam = new AtParam();
            atParam.setName(name);
            names.add(atParam);
        }
        // With no names passed, the at list is empty rather than null.
        param.setAt(names);
        return param;
    }

    private static void like(int postId) {
        // Likes as the current user. The adapter is built from the same fixed string that follow
        // and the unread-count queries use.
        Request.adapter("1234567890987654321").create(Post.Action.class).putLike(postId).toBlocking().first();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first load has been asked for.
        return Robolectric.buildActivity(screen, new Intent(ApplicationRunTime.getAppContext(), screen)).setup().get();
    }

    /** Taps the list row at position (the refresh header is position 0); the screen it starts. */
    private static Intent tap(Activity activity, ListView list, int position) {
        // The row view comes straight from the adapter, and the position includes the refresh
        // header wherever the list has one.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // getNextStartedActivity hands back the next started intent and removes it from the queue.
        // It gives null when nothing was started, which the header test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The main screen, switched to its messages tab. */
    private static ActivityController<MenuActivity> messagesTab() {
        // The controller is returned rather than the activity, so tests can pause and resume the
        // main screen to make it reload its badges.
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class, new Intent(ApplicationRunTime.getAppContext(), MenuActivity.class)).setup();
        click(menu.get().findViewById(R.id.activity_menu_information));
        return menu;
    }

    /** The signed-in user gets a chat message from the user with that chat name. */
    private static void receive(String from, String text) {
        // Builds an incoming text message from the given chat name and hands it to the chat
        // manager as if it had arrived.
        EMMessage incoming = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        incoming.setFrom(from);
        incoming.addBody(new TextMessageBody(text));
        // The message lands in the conversation with that sender and counts as unread until a chat
        // screen reads it.
        EMChatManager.getInstance().receiveMessage(incoming);
    }

    private static String text(ListView list, int position) {
        // Assumes a chat row's view is itself the TextView that holds the message.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /**
     * Replies, @-mentions and likes: what another user does to a card shows in its author's
     * lists; a tap opens the card (or the comment thread) with the message id and marks the row
     * read; the avatar opens the other user's page.
     */
    @Test
    public void anotherUsersReplyAtAndLikeShowUp() {
        String bob = unique("bob");
        String ann = unique("ann");
        // Both users sign in once before the actions, so each account exists before the other
        // refers to it.
        Backend.signIn(ann);
        Backend.signIn(bob);
        // Bob publishes and comments on his own card, so ann's inner reply below targets a comment
        // bob owns.
        int post = publish("my new bike");
        int bobsComment = comment(post, "ask me");
        Backend.signIn(ann);
        // The mention goes into the text and the at list, which is what puts the card into bob's @
        // list.
        comment(post, "nice bike @" + bob, bob);
        like(post);
        innerComment(bobsComment, "how fast");
        // From here on bob is signed in, and every list shows what ann did to him.
        Backend.signIn(bob);

        ResponseActivity replies = open(ResponseActivity.class);
        ListView list = replies.findViewById(R.id.information_response_listview);
        // Four rows are the refresh header plus three rows, so real rows start at position 1.
        Backend.waitFor(() -> list.getAdapter().getCount() == 4);
        // Row 1 is ann's inner reply "how fast": the newest row comes first, so it sits above her
        // earlier comment.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(ann, ((TextView) row.findViewById(R.id.fragment_information_response_name)).getText().toString());
        assertEquals("how fast", ((TextView) row.findViewById(R.id.fragment_information_response_details)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.fragment_information_response_badge).getVisibility());
        // Tapping an inner reply opens the comment thread. The intent names the comment, the post
        // and the reply id, and the reply id must be positive.
        Intent thread = tap(replies, list, 1);
        assertEquals(InnerCommentActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(bobsComment, thread.getIntExtra("comment_id", 0));
        assertEquals(post, thread.getIntExtra("post_id", 0));
        assertTrue(thread.getIntExtra("reply_id", 0) > 0);
        // The badge is read from a freshly built row view, which shows the tap marked the row read
        // on the adapter's data and not just on the tapped view.
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.fragment_information_response_badge).getVisibility());
        // Row 2 is a reply to the post itself, so it opens the card rather than a thread.
        Intent card = tap(replies, list, 2);
        assertEquals(CardMainActivityv2.class.getName(), card.getComponent().getClassName());
        assertEquals(post, card.getIntExtra("post_id", 0));
        assertTrue(card.getIntExtra("reply_id", 0) > 0);
        // A click on the avatar inside a row opens the replier's user page, carrying the user name
        // and not an id.
        list.getAdapter().getView(2, null, list).findViewById(R.id.fragment_information_response_avatar).performClick();
        Intent page = shadowOf(replies).getNextStartedActivity();
        assertEquals(UserPeopleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ann, page.getStringExtra("username"));

        ToucheMeActivity ats = open(ToucheMeActivity.class);
        ListView atList = ats.findViewById(R.id.information_touchme_listview);
        // The @ list shows the header plus two rows. Row 1 opens the card and carries an at_id
        // instead of a reply_id.
        Backend.waitFor(() -> atList.getAdapter().getCount() == 3);
        Intent atCard = tap(ats, atList, 1);
        assertEquals(CardMainActivityv2.class.getName(), atCard.getComponent().getClassName());
        assertEquals(post, atCard.getIntExtra("post_id", 0));
        assertTrue(atCard.getIntExtra("at_id", 0) > 0);

        LikeActivity likes = open(LikeActivity.class);
        ListView likeList = likes.findViewById(R.id.information_like_listview);
        // The likes list shows the header plus two rows, and row 1 names ann as the liker.
        Backend.waitFor(() -> likeList.getAdapter().getCount() == 3);
        assertEquals(ann, ((TextView) likeList.getAdapter().getView(1, null, likeList).findViewById(R.id.fragment_information_like_name)).getText().toString());
        Intent likeCard = tap(likes, likeList, 1);
        assertEquals(CardMainActivityv2.class.getName(), likeCard.getComponent().getClassName());
        assertEquals(post, likeCard.getIntExtra("post_id", 0));
        // A like row opens the card with a positive like_id.
        assertTrue(likeCard.getIntExtra("like_id", 0) > 0);
    }

    /** A tap on the refresh header (position 0) of the replies and likes lists opens nothing. */
    @Test
    public void headerTapOnRepliesAndLikesOpensNothing() {
        String bob = unique("bob");
        Backend.signIn(bob);
        int post = publish("my red bike");
        // Carl exists only as the actor here, so bob gets one comment and one like.
        Backend.signIn(unique("carl"));
        comment(post, "nice");
        like(post);
        Backend.signIn(bob);

        ResponseActivity replies = open(ResponseActivity.class);
        ListView list = replies.findViewById(R.id.information_response_listview);
        Backend.waitFor(() -> list.getAdapter().getCount() == 3);
        // Position 0 is the refresh header, so the tap must start no activity and the next started
        // intent is null.
        assertEquals(null, tap(replies, list, 0));
        LikeActivity likes = open(LikeActivity.class);
        ListView likeList = likes.findViewById(R.id.information_like_listview);
        Backend.waitFor(() -> likeList.getAdapter().getCount() == 3);
        // The likes list keeps the same header rule.
        assertEquals(null, tap(likes, likeList, 0));
    }

    /**
     * The rules the lists rest on: pages of 10 after the last id, "read all" on the server and on
     * the rows, a pull refresh that loads the first page again in place of the rows.
     */
    @Test
    public void repliesPageReadAllAndRefresh() {
        String bob = unique("bob");
        String ann = unique("ann");
        Backend.signIn(ann);
        Backend.signIn(bob);
        int post = publish("my old bike");
        Backend.signIn(ann);
        // Eleven replies are one more than a page of ten, so a second page must be fetched to see
        // the oldest one.
        for (int i = 1; i <= 11; i++) {
            comment(post, "reply " + i);
        }
        Backend.signIn(bob);
        ResponseActivity replies = open(ResponseActivity.class);
        AutoListView list = replies.findViewById(R.id.information_response_listview);
        // Twelve rows are the header, the first page of ten and one more row. Row 1 is the newest,
        // "reply 11".
        Backend.waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("reply 11", details(list, 1));
        // Scrolls a screen height at a time until the last row is visible, because rows beyond the
        // screen are not laid out at first.
        Backend.waitFor(() -> {
            list.scrollListBy(list.getHeight());
            return list.getLastVisiblePosition() == list.getCount() - 1;
        });
        // Reporting an idle scroll state while the last row is visible is what asks the list for
        // the next page.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The count grows by one for the single remaining reply, and it lands at position 11,
        // after the first ten.
        Backend.waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals("reply 1", details(list, 11));

        // The title bar's right button marks every reply read.
        click(replies.findViewById(R.id.titlebar_right_layout));
        // Waits on the oldest row, from the second page, because that one proves the whole list
        // was updated and not just the first page.
        Backend.waitFor(() -> list.getAdapter().getView(11, null, list).findViewById(R.id.fragment_information_response_badge).getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.fragment_information_response_badge).getVisibility());
        // The server's unread reply count must drop to zero as well, not only the badges on
        // screen.
        assertEquals(0, Request.adapter("1234567890987654321").create(UserUnread.Action.class).getUserUnreadCount().toBlocking().first().getUnread_reply_count());

        Backend.signIn(ann);
        // One new reply arrives while the screen stays open.
        comment(post, "reply 12");
        Backend.signIn(bob);
        // A pull refresh reloads the first page in place of the rows. The count goes back to 12
        // instead of growing to 14, and "reply 12" takes row 1.
        list.onRefresh();
        Backend.waitFor(() -> "reply 12".equals(details(list, 1)));
        assertEquals(12, list.getAdapter().getCount());
        // Only the new reply is unread, and the older ones keep the read state that "read all"
        // gave them on the server.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.fragment_information_response_badge).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.fragment_information_response_badge).getVisibility());
    }

    /**
     * Reads the reply text of a row in the replies list.
     */
    private static String details(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.fragment_information_response_details)).getText().toString();
    }

    /** System notifications: oldest first, the newest at the bottom; a tap on the text goes where it points. */
    @Test
    public void systemNotificationGoesWhereItPoints() {
        String bob = unique("bob");
        String ann = unique("ann");
        Backend.signIn(bob);
        Backend.signIn(ann);
        // Ann follows bob, and bob receives a system notification about it.
        follow(bob);
        Backend.signIn(bob);
        SystemActivity system = open(SystemActivity.class);
        ListView list = system.findViewById(R.id.information_system_listview);
        // Four rows, with the follow notice at position 2, since the list runs oldest first.
        Backend.waitFor(() -> list.getAdapter().getCount() == 4);
        TextView followed = list.getAdapter().getView(2, null, list).findViewById(R.id.information_system_details);
        assertEquals(ann + " 关注了你", followed.getText().toString());
        // The click goes to the notice's text view and not to the row, and it opens the follower's
        // page with her user name.
        followed.performClick();
        Intent page = shadowOf(system).getNextStartedActivity();
        assertEquals(UserPeopleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ann, page.getStringExtra("username"));
    }

    /** The messages tab lays its rows out: each fixed row's label, a chat's name, time and last message have room beside the icon. */
    @Test
    public void messagesTabRowsShowTheirTexts() {
        // signIn returns the user, and the chat name is taken from its chat account instead of
        // being hashed here.
        String annChat = Backend.signIn(unique("ann")).getHuanxin().getName();
        Backend.signIn(unique("bob"));
        // Bob receives one message from ann, which adds a chat row below the fixed rows.
        receive(annChat, "ride on sunday");
        ListView list = messagesTab().get().findViewById(R.id.fragment_information_listview);
        // Six children are five fixed rows and one chat row. The test waits on laid-out children,
        // not adapter rows, because it checks widths.
        Backend.waitFor(() -> list.getChildCount() == 6);
        for (int i = 0; i < 5; i++) {
            // A positive width shows that the label got room beside the icon once laid out.
            assertTrue(list.getChildAt(i).findViewById(R.id.fragment_information_c_item_text).getWidth() > 0);
        }
        for (int id : new int[]{R.id.fragment_information_private_name, R.id.fragment_information_private_time, R.id.fragment_information_private_details}) {
            // The chat row's name, time and last message must each be laid out with room of their
            // own.
            assertTrue(list.getChildAt(5).findViewById(id).getWidth() > 0);
        }
    }

    /** Back from the seen system notifications, their row's dot is gone; a like keeps its dot and the tab's until it is read. */
    @Test
    public void seenSystemNotificationsLoseTheirDots() {
        String ann = unique("ann");
        String bob = unique("bob");
        Backend.signIn(ann);
        Backend.signIn(bob);
        int post = publish("my red bike");
        Backend.signIn(ann);
        // Ann's like gives bob an unread like on top of his system notifications.
        like(post);
        Backend.signIn(bob);
        ActivityController<MenuActivity> menu = messagesTab();
        ListView list = menu.get().findViewById(R.id.fragment_information_listview);
        View tabDot = menu.get().findViewById(R.id.activity_menu_information_badge);
        // Rows 4 and 2 of the messages tab are the system and likes rows, and the test waits until
        // StartTest.rowBadge is true for both.
        Backend.waitFor(() -> StartTest.rowBadge(list, 4) && StartTest.rowBadge(list, 2));
        // The intent the tap started is built into a real screen, since nothing launches it on its
        // own.
        SystemActivity system = Robolectric.buildActivity(SystemActivity.class, tap(menu.get(), list, 4)).setup().get();
        ListView notices = system.findViewById(R.id.information_system_listview);
        // Waiting for the three rows makes sure the notices have loaded before leaving the screen.
        Backend.waitFor(() -> notices.getAdapter().getCount() == 3);
        // The title bar's left button leaves the screen.
        click(system.findViewById(R.id.titlebar_left_layout));
        // Pausing and resuming the main screen makes it load its badges again.
        menu.pause().resume();
        Backend.waitFor(() -> !StartTest.rowBadge(list, 4));
        // Seeing the system notices clears only their row. The unread like keeps its row dot and
        // the tab's dot.
        assertTrue(StartTest.rowBadge(list, 2));
        assertEquals(View.VISIBLE, tabDot.getVisibility());

        LikeActivity likes = Robolectric.buildActivity(LikeActivity.class, tap(menu.get(), list, 2)).setup().get();
        // "Read all" on the likes screen clears the server's unread like count, and the test waits
        // for that before resuming.
        click(likes.findViewById(R.id.titlebar_right_layout));
        Backend.waitFor(() -> Request.adapter("1234567890987654321").create(UserUnread.Action.class).getUserUnreadCount().toBlocking().first().getUnread_like_count() == 0);
        menu.pause().resume();
        // With nothing unread the tab dot becomes GONE, not just INVISIBLE.
        Backend.waitFor(() -> tabDot.getVisibility() == View.GONE);
        assertFalse(StartTest.rowBadge(list, 4) || StartTest.rowBadge(list, 2));
    }

    private static void follow(String name) {
        // Follows the named user as the current user, which makes them a friend in the @ picker
        // and on the private-message screen.
        Request.adapter("1234567890987654321").create(User.Action.class).putFollow(name).toBlocking().first();
    }

    /**
     * The @ picker: friends first, a search by name (an empty one shows the friends again), a tap
     * answers 301 with the name, back answers 302.
     */
    @Test
    public void atPickerAnswersTheChosenName() {
        String ann = unique("ann");
        String carl = unique("carl");
        String bob = unique("bob");
        Backend.signIn(ann);
        Backend.signIn(carl);
        Backend.signIn(bob);
        // Bob follows only ann, so the picker's friend list holds exactly one row, with no header.
        follow(ann);
        TouchMeActivity picker = open(TouchMeActivity.class);
        ListView list = picker.findViewById(R.id.touchme_listview);
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(ann, name(list, 0));
        ((EditText) picker.findViewById(R.id.touchme_search_edit)).setText(carl);
        Backend.waitFor(() -> carl.equals(name(list, 0)));
        assertEquals(1, list.getAdapter().getCount());
        // Tapping a found user answers 301 with the user name and finishes the picker.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(301, shadowOf(picker).getResultCode());
        assertEquals(carl, shadowOf(picker).getResultIntent().getStringExtra("username"));
        assertTrue(picker.isFinishing());

        TouchMeActivity back = open(TouchMeActivity.class);
        ListView backList = back.findViewById(R.id.touchme_listview);
        Backend.waitFor(() -> backList.getAdapter().getCount() == 1);
        EditText search = back.findViewById(R.id.touchme_search_edit);
        search.setText(carl);
        Backend.waitFor(() -> carl.equals(name(backList, 0)));
        // Clearing the search shows the friends again at once; the assertion below does not wait.
        search.setText("");
        assertEquals(ann, name(backList, 0));
        // Leaving with back answers 302 with no name and finishes.
        click(back.findViewById(R.id.titlebar_left_layout));
        assertEquals(302, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());
    }

    private static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.touchme_item_username)).getText().toString();
    }

    /**
     * The blacklist: the chat service's blacklist by user name; a tap opens the user, a long
     * press removes one, "remove all" empties it.
     */
    @Test
    public void blacklistRemovesOneAndAll() throws Exception {
        String ann = unique("ann");
        String carl = unique("carl");
        String bob = unique("bob");
        Backend.signIn(ann);
        Backend.signIn(carl);
        Backend.signIn(bob);
        // Entries go to the chat service by chat name, the MD5 of the user name, while the screen
        // shows user names.
        EMContactManager.getInstance().addUserToBlackList(StringMd5Utils.encode32LowercaseMd5(ann), true);
        EMContactManager.getInstance().addUserToBlackList(StringMd5Utils.encode32LowercaseMd5(carl), true);
        BlackHXActivity black = open(BlackHXActivity.class);
        ListView list = black.findViewById(R.id.black_hx_listview);
        Backend.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(ann, blackName(list, 0));
        assertEquals(carl, blackName(list, 1));
        // This list has no header, so position 1 is carl, and tapping him opens his page.
        Intent page = tap(black, list, 1);
        assertEquals(UserPeopleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(carl, page.getStringExtra("username"));

        // The long-press listener is called directly with row 0 (ann), which opens a confirm
        // dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        // The dialog's confirm button removes the entry on the server and from the list, then
        // shows the success toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_card_main_delete_card).performClick();
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(carl, blackName(list, 0));
        assertEquals(black.getString(R.string.success_delete_black_name_tip), ShadowToast.getTextOfLatestToast());
        // The server blacklist keeps only carl after the single removal.
        assertEquals(1, EMContactManager.getInstance().getBlackListUsernamesFromServer().size());

        // The title bar's right button asks to remove every entry, behind the same confirm dialog.
        click(black.findViewById(R.id.titlebar_right_layout));
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_card_main_delete_card).performClick();
        Backend.waitFor(() -> list.getAdapter().getCount() == 0);
        Backend.waitFor(() -> {
            try {
                return EMContactManager.getInstance().getBlackListUsernamesFromServer().isEmpty();
            } catch (Exception e) {
                // The server query throws a checked exception, so inside the condition it is
                // rethrown as an AssertionError and the test fails.
                throw new AssertionError(e);
            }
        });
        assertEquals(black.getString(R.string.success_delete_all_name_tip), ShadowToast.getTextOfLatestToast());
    }

    /** Without a chat connection the blacklist can't be read: a toast says so. */
    @Test
    public void blacklistWithoutChatConnectionToasts() {
        Backend.signIn(unique("bob"));
        // Logging out of chat leaves the screen unable to read the blacklist.
        EMChatManager.getInstance().logout();
        BlackHXActivity black = open(BlackHXActivity.class);
        // The failure toast shows during setup, and the list stays empty with no rows.
        assertEquals(black.getString(R.string.toast_login_data_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) black.findViewById(R.id.black_hx_listview)).getAdapter().getCount());
    }

    private static String blackName(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.black_hx_item_name)).getText().toString();
    }

    /** Counts the messages badge refreshes that a push asks for. */
    public static class Badge {
        /**
         * Starts at zero for each new Badge, so the push test can expect exactly one call.
         */
        int refreshes;

        /**
         * The name must match the method name passed to addObserver, because NotificationCenter is
         * given it as a string.
         */
        public void getResponseToucheMeCount() {
            refreshes++;
        }
    }

    private static Intent push(String extra) {
        // A custom push message as JPush broadcasts it, limited to the app's package so only the
        // app's receiver handles it. The extra is a JSON string holding the link and the optional
        // message type.
        return new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(ApplicationRunTime.getAppContext().getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "骑友")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "ann 回复了你")
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    /**
     * Push: a custom message refreshes the messages badge and, with the app in the background,
     * shows a notification; opening it starts the main screen with data "service" and the link.
     */
    @Test
    public void pushShowsNotificationThatOpensMenu() throws Exception {
        Context app = ApplicationRunTime.getAppContext();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so the counts below start from zero.
        manager.cancelAll();
        Badge badge = new Badge();
        // Observes the badge refresh by name, so the test can count how many refreshes the push
        // asks for.
        NotificationCenter.getInstance().addObserver("getResponseToucheMeCount", badge, "getResponseToucheMeCount");
        app.sendBroadcast(push("{\"redirect_url\":\"jichedang://redirect_status/24/app_content/ann\"}"));
        // With no task list set up, the app counts as in the background, so the push shows a
        // notification.
        Backend.waitFor(() -> shadowOf(manager).size() == 1);
        // One push asks for exactly one badge refresh.
        assertEquals(1, badge.refreshes);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("ann 回复了你", shadowOf(shown).getContentText().toString());

        // Opening the notification sends its pending intent, and idling lets the app start the
        // screen.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent menu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("service", menu.getStringExtra("data"));
        // The main screen gets data "service" and the push's redirect_url unchanged.
        assertEquals("jichedang://redirect_status/24/app_content/ann", menu.getStringExtra("redirect_url"));
        // The notification is gone once it has been opened.
        assertEquals(0, shadowOf(manager).size());
    }

    /** With the app in front a push shows no notification, unless its message_type is "100". */
    @Test
    public void pushInFrontNotifiesOnlyType100() {
        Context app = ApplicationRunTime.getAppContext();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        // A task whose top and base activity is the main screen makes the app count as in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MenuActivity.class);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        app.sendBroadcast(push("{\"redirect_url\":\"\"}"));
        // Waits two seconds of looper time, so a notification that was going to be posted would
        // have been posted by now.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(0, shadowOf(manager).size());
        // Even in front, a message_type of "100" still shows a notification.
        app.sendBroadcast(push("{\"message_type\":\"100\",\"redirect_url\":\"\"}"));
        Backend.waitFor(() -> shadowOf(manager).size() == 1);
    }

    /** With the app in the background, its task still listed, a push shows a notification. */
    @Test
    public void pushInBackgroundWithTaskListedNotifies() {
        Context app = ApplicationRunTime.getAppContext();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MenuActivity.class);
        task.baseActivity = task.topActivity;
        shadowOf(am).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        // The task is still listed, but the process has background importance, and that is enough
        // for the push to notify.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        app.sendBroadcast(push("{\"redirect_url\":\"\"}"));
        Backend.waitFor(() -> shadowOf(manager).size() == 1);
    }

    /**
     * Chat: a friend picked on the private-message screen (the messages tab's title bar button)
     * opens the chat with their chat name; the title names them, a received message shows and
     * counts as read, a sent one shows and reaches them unread.
     */
    @Test
    public void chatSendsAndReceives() {
        String bob = unique("bob");
        String ann = unique("ann");
        Backend.signIn(bob);
        Backend.signIn(ann);
        // Ann follows bob, so he is her only friend on the private-message screen.
        follow(bob);
        // Bob's message reaches ann under his chat name before any chat screen is open, so it
        // stays unread.
        receive(StringMd5Utils.encode32LowercaseMd5(bob), "hi ann");
        EMConversation withBob = EMChatManager.getInstance().getConversation(StringMd5Utils.encode32LowercaseMd5(bob));
        assertEquals(1, withBob.getUnreadMsgCount());

        MenuActivity menu = messagesTab().get();
        // The tab's title bar is found through the list's parent, because the main screen holds
        // more than one title bar.
        View tab = (View) menu.findViewById(R.id.fragment_information_listview).getParent();
        assertEquals("消息", ((TextView) tab.findViewById(R.id.titlebar_center_text)).getText().toString());
        click(tab.findViewById(R.id.titlebar_right_layout));
        // The private-message screen is built from the intent the title bar button started.
        PutPrivateActivity friends = Robolectric.buildActivity(PutPrivateActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView friendList = friends.findViewById(R.id.information_message_listview);
        Backend.waitFor(() -> friendList.getAdapter().getCount() == 1);
        // The friend list has no header. The tap starts the chat with userId set to bob's chat
        // name.
        Intent start = tap(friends, friendList, 0);
        assertEquals(StringMd5Utils.encode32LowercaseMd5(bob), start.getStringExtra("userId"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, start).setup().get();
        TextView title = chat.findViewById(R.id.titlebar_center_text);
        // The title resolves the chat name to bob's user name, which may arrive later, so the test
        // waits for it.
        Backend.waitFor(() -> bob.equals(title.getText().toString()));
        ListView list = chat.findViewById(R.id.chat_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("hi ann", text(list, 0));
        // Opening the chat marks the received message read.
        assertEquals(0, withBob.getUnreadMsgCount());

        ((EditText) chat.findViewById(R.id.chat_edittext)).setText("  ");
        // Text that is only spaces is not sent, and the list keeps its single row.
        click(chat.findViewById(R.id.chat_send));
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) chat.findViewById(R.id.chat_edittext)).setText("hello bob");
        click(chat.findViewById(R.id.chat_send));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("hello bob", text(list, 1));
        // A sent message is added at the end and the input field is cleared.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_edittext)).getText().toString());

        // Signed in as bob, the message shows as unread in his conversation with ann.
        Backend.signIn(bob);
        EMConversation withAnn = EMChatManager.getInstance().getConversation(StringMd5Utils.encode32LowercaseMd5(ann));
        assertEquals(1, withAnn.getUnreadMsgCount());
        assertEquals("hello bob", ((TextMessageBody) withAnn.getLastMessage().getBody()).getMessage());
    }

    /** A picture or voice message in the conversation shows as an empty row beside the texts. */
    @Test
    public void chatWithAPictureShowsItsTexts() {
        String bobChat = StringMd5Utils.encode32LowercaseMd5(unique("bob"));
        Backend.signIn(unique("ann"));
        // The message is created as TXT but given a body that is not a TextMessageBody, which is
        // how non-text content reaches the list here.
        EMMessage picture = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        picture.setFrom(bobChat);
        picture.addBody(new MessageBody() {
        });
        EMChatManager.getInstance().receiveMessage(picture);
        receive(bobChat, "hi ann");
        // The chat is opened only by the chat name in userId, without going through the friend
        // screen.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", bobChat)).setup().get();
        ListView list = chat.findViewById(R.id.chat_listview);
        assertEquals(2, list.getAdapter().getCount());
        // The non-text message keeps its place in order as an empty row, and the text message
        // after it shows normally.
        assertEquals("", text(list, 0));
        assertEquals("hi ann", text(list, 1));
    }
}

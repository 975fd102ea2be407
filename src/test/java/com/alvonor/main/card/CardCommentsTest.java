/*
 * Robolectric tests for replies under a comment, the comments-only screen and the comment editor.
 * Each test builds its post, comments and replies through the app's request adapters, switching
 * users with Backend.signIn, then opens the screen with ids in its intent extras. It checks row
 * counts, toasts, result codes and started intents, and reads what the server stored through
 * replies and CardMainTest.comments. The reply and replies helpers are package-visible so other
 * card tests can use them.
 */
package com.alvonor.main.card;

import static com.alvonor.main.Backend.crashesWhileIdling;
import static com.alvonor.main.card.CardMainTest.click;
import static com.alvonor.main.card.CardMainTest.comment;
import static com.alvonor.main.card.CardMainTest.comments;
import static com.alvonor.main.card.CardMainTest.latestToast;
import static com.alvonor.main.card.CardMainTest.name;
import static com.alvonor.main.card.CardMainTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonor.main.Activity.CardCommentActivity.CardCommentActivity;
import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.CardMainActivity.InnerCommentActivity;
import com.alvonor.main.Activity.PublishCommentActivity.PublishCommentActivity;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.params.CommentParam;
import com.alvonor.main.Model.response.PostInnerComment;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.View.BottomSheet.CardMainMoreBottomSheet;
import com.alvonor.main.View.ListView.AutoListViewOnlyFooter;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Replies under a comment, the comments-only screen and the comment editor. */
@RunWith(RobolectricTestRunner.class)
public class CardCommentsTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        User.logout();
    }

    /**
     * Posts a reply under commentId as the signed-in user; to is the user name being answered and
     * may be null, as repliesLoadByPages passes it. The reply's body is ignored once it arrives.
     */
    static void reply(int commentId, String text, String to) {
        CommentParam param = new CommentParam();
        param.setText(text);
        param.setReplied_user_name(to);
        Request.adapter(param).create(PostInnerComment.Action.class).publishInnerComment(commentId, param).toBlocking().first();
    }

    /**
     * Reads the first page (page argument 0) of replies under commentId and maps each JSON element
     * to PostInnerComment in the order received. innerComments finds the second reply sent at
     * index 1, so that order runs oldest first.
     */
    static List<PostInnerComment> replies(int commentId) {
        List<PostInnerComment> out = new ArrayList<>();
        for (JsonElement e : Request.adapter("1234567890987654321").create(PostInnerComment.Action.class)
                .getInnerComment(commentId, 0).toBlocking().first().getAsJsonArray()) {
            out.add(Request.toObject(e, PostInnerComment.class));
        }
        return out;
    }

    /**
     * Sets up a comment by writer with one reply to writer from other, then opens the reply screen
     * as writer. Rows are the comment itself at 0, the replies from 1, then the footer, so one
     * reply gives 3 rows.
     */
    @Test
    public void innerComments() throws Exception {
        Backend.signIn(name("rider"));
        int postId = publish(0, "", "问个问题", 0);
        String writer = name("writer");
        Backend.signIn(writer);
        comment(postId, "楼主好");
        int commentId = comments(postId).get(0).getComment_id();
        String other = name("other");
        Backend.signIn(other);
        reply(commentId, "谢谢", writer);
        Backend.signIn(writer);

        ActivityController<InnerCommentActivity> controller = Robolectric.buildActivity(InnerCommentActivity.class,
                new Intent().putExtra("comment_id", commentId).putExtra("post_id", postId)).setup();
        InnerCommentActivity activity = controller.get();
        EditText box = activity.findViewById(R.id.activity_inner_comment_publish_comment_edittext);
        // The box holds focus as it would once typed into, before any send is tried.
        shadowOf(activity).setCurrentFocus(box);
        View send = activity.findViewById(R.id.activity_inner_comment_publish_comment_button);

        TextView header = activity.findViewById(R.id.activity_inner_comment_header_username);
        AutoListViewOnlyFooter list = activity.findViewById(R.id.activity_inner_comment_listview);
        // The wait needs both the header's user name and all 3 rows: the comment, the one reply
        // and the footer.
        Backend.waitFor(() -> writer.equals(header.getText().toString()) && list.getAdapter().getCount() == 3);
        assertEquals("楼主好", ((TextView) activity.findViewById(R.id.activity_inner_comment_header_content)).getText().toString());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("回复 " + writer + "：谢谢", ((TextView) row.findViewById(R.id.card_main_adapter_item_content)).getText().toString());

        // A single space is refused with toast_publish_null, and a text of 101 'a' characters with
        // the too-long toast.
        box.setText(" ");
        click(send);
        assertEquals(activity.getString(R.string.toast_publish_null), latestToast());
        box.setText(new String(new char[101]).replace('\0', 'a'));
        click(send);
        assertEquals(activity.getString(R.string.activity_publish_comment_too_lang), latestToast());

        // answering the other rider's reply
        list.performItemClick(null, 1, 0);
        // Clicking row 1, other's reply, aims the answer at other: the hint becomes two spaces, 回复
        // and that name, and the stored reply at index 1 names other as the replied user.
        assertEquals("  回复 " + other, box.getHint().toString());
        box.setText("不客气");
        click(send);
        // Four rows after the send are the comment, two replies and the footer, and the screen has
        // set result code 401.
        Backend.waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(401, shadowOf(activity).getResultCode());
        PostInnerComment mine = replies(commentId).get(1);
        assertEquals("不客气", mine.getText());
        assertEquals(other, mine.getReplied_user_name());

        // deleting my own reply
        list.performItemClick(null, 2, 0);
        // Row 2 is this user's own reply, so the sheet offers delete_response;
        // update_dialog_button_download confirms, and the rows drop back to 3.
        CardMainMoreBottomSheet sheet = (CardMainMoreBottomSheet) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delete_response), sheet.deleteText.getText().toString());
        click(sheet.deleteText);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_button_download));
        Backend.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(1, replies(commentId).size());

        // the link to the post
        click(activity.findViewById(R.id.activity_inner_comment_to_card_main));
        // The link carries the post id given in the intent; repliesLoadByPages shows the link
        // hidden when no post_id is passed.
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardMainActivityv2.class.getName(), card.getComponent().getClassName());
        assertEquals(postId, card.getIntExtra("post_id", 0));

        // deleting the comment itself closes the screen
        list.performItemClick(null, 0, 0);
        // Row 0 is the comment itself: deleting it finishes the screen and leaves the post with no
        // comments.
        click(((CardMainMoreBottomSheet) ShadowDialog.getLatestDialog()).deleteText);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_button_download));
        Backend.waitFor(activity::isFinishing);
        assertEquals(0, comments(postId).size());
    }

    @Test
    public void replyNeedsSomeoneToAnswer() {
        Backend.signIn(name("fan"));
        InnerCommentActivity activity = Robolectric.buildActivity(InnerCommentActivity.class,
                new Intent().putExtra("comment_id", 999999)).setup().get(); // a comment that is gone
        ((EditText) activity.findViewById(R.id.activity_inner_comment_publish_comment_edittext)).setText("在吗");
        click(activity.findViewById(R.id.activity_inner_comment_publish_comment_button));
        assertEquals(activity.getString(R.string.activity_publish_comment_no_replyed_username), latestToast());
    }

    @Test
    public void repliesLoadByPages() throws Exception {
        Backend.signIn(name("rider"));
        int postId = publish(0, "", "长楼", 0);
        comment(postId, "一楼");
        int commentId = comments(postId).get(0).getComment_id();
        for (int i = 1; i <= 51; i++) {
            reply(commentId, "回" + i, null);
        }
        InnerCommentActivity activity = Robolectric.buildActivity(InnerCommentActivity.class,
                new Intent().putExtra("comment_id", commentId)).setup().get();
        // Without post_id in the intent the link back to the post is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_inner_comment_to_card_main).getVisibility());
        AutoListViewOnlyFooter list = activity.findViewById(R.id.activity_inner_comment_listview);
        Backend.waitFor(() -> list.getAdapter().getCount() == 52);
        list.setSelection(list.getAdapter().getCount() - 2);
        Backend.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        list.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Backend.waitFor(() -> list.getAdapter().getCount() == 53);
        // Index 51 is the last reply row and holds the last reply sent, 回51, so the list runs
        // oldest first.
        assertEquals("回51", ((PostInnerComment) list.getAdapter().getItem(51)).getText());
    }

    @Test
    public void leavingBeforeTheRepliesAfterASendLoadDoesNotCrash() throws Exception {
        String rider = name("rider");
        Backend.signIn(rider);
        int postId = publish(0, "", "回完就走", 0);
        comment(postId, "一楼");
        int commentId = comments(postId).get(0).getComment_id();
        ActivityController<InnerCommentActivity> controller = Robolectric.buildActivity(InnerCommentActivity.class,
                new Intent().putExtra("comment_id", commentId)).setup();
        InnerCommentActivity activity = controller.get();
        EditText box = activity.findViewById(R.id.activity_inner_comment_publish_comment_edittext);
        shadowOf(activity).setCurrentFocus(box);
        TextView header = activity.findViewById(R.id.activity_inner_comment_header_username);
        Backend.waitFor(() -> rider.equals(header.getText().toString()));
        box.setText("走了");
        click(activity.findViewById(R.id.activity_inner_comment_publish_comment_button));
        // Result 401 marks the reply as sent and the replies reload follows 700 ms later, so
        // destroying now lets that reload arrive after the screen is gone; no crash may be
        // recorded and the reply must still be stored.
        Backend.waitFor(() -> shadowOf(activity).getResultCode() == 401); // sent; its replies load 700 ms later
        controller.pause().stop().destroy();
        List<Throwable> crashes = crashesWhileIdling();
        assertTrue(crashes.toString(), crashes.isEmpty());
        assertEquals("走了", replies(commentId).get(0).getText());
    }

    @Test
    public void commentsOnlyScreen() throws Exception {
        String author = name("rider");
        Backend.signIn(author);
        int postId = publish(0, "", "只看评论", 0);
        comment(postId, "沙发");
        Backend.signIn(name("fan"));
        CardCommentActivity activity = Robolectric.buildActivity(CardCommentActivity.class,
                new Intent().putExtra("post_id", postId)).setup().get();
        ListView list = activity.findViewById(R.id.activity_card_main_body_listview);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2); // the comment, footer
        EditText box = activity.findViewById(R.id.activity_card_main_body_publish_comment_edittext);
        shadowOf(activity).setCurrentFocus(box);
        box.setText("板凳");
        click(activity.findViewById(R.id.activity_card_main_body_publish_comment_button));
        Backend.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(401, shadowOf(activity).getResultCode());
        assertEquals("板凳", comments(postId).get(0).getText());

        // Row 0, a comment, opens InnerCommentActivity.
        list.performItemClick(null, 0, 0);
        Intent inner = shadowOf(activity).getNextStartedActivity();
        assertEquals(InnerCommentActivity.class.getName(), inner.getComponent().getClassName());

        click(activity.findViewById(R.id.activity_card_main_body_title_other));
        CardMainMoreBottomSheet more = (CardMainMoreBottomSheet) ShadowDialog.getLatestDialog();
        // A viewer who is not the author is offered report.
        assertEquals(View.VISIBLE, more.reportText.getVisibility());
        click(more.reportText);
        Backend.waitFor(() -> activity.getString(R.string.toast_report_success).equals(latestToast()));

        click(activity.findViewById(R.id.activity_card_main_body_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commentEditor() throws Exception {
        Backend.signIn(name("rider"));
        int postId = publish(0, "", "写评论", 0);
        Backend.signIn(name("fan"));
        PublishCommentActivity onPost = Robolectric.buildActivity(PublishCommentActivity.class,
                new Intent().putExtra("type", 0).putExtra("post_id", postId)).setup().get();
        EditText text = onPost.findViewById(R.id.activity_publish_comment_edit);
        View publish = onPost.findViewById(R.id.activity_publish_comment_publish);
        // Publishing with nothing typed is refused with toast_publish_null.
        click(publish);
        assertEquals(onPost.getString(R.string.toast_publish_null), latestToast());
        text.setText("第一");
        click(publish);
        Backend.waitFor(onPost::isFinishing);
        assertEquals(201, shadowOf(onPost).getResultCode());
        int commentId = comments(postId).get(0).getComment_id();

        PublishCommentActivity onComment = Robolectric.buildActivity(PublishCommentActivity.class,
                new Intent().putExtra("type", 1).putExtra("comment_id", commentId)).setup().get();
        ((EditText) onComment.findViewById(R.id.activity_publish_comment_edit)).setText("同意");
        click(onComment.findViewById(R.id.activity_publish_comment_publish));
        Backend.waitFor(onComment::isFinishing);
        assertEquals(211, shadowOf(onComment).getResultCode());
        assertEquals("同意", replies(commentId).get(0).getText());

        // a post that is gone: 202 and the editor stays
        PublishCommentActivity onGone = Robolectric.buildActivity(PublishCommentActivity.class,
                new Intent().putExtra("type", 0).putExtra("post_id", 999999)).setup().get();
        ((EditText) onGone.findViewById(R.id.activity_publish_comment_edit)).setText("还在吗");
        click(onGone.findViewById(R.id.activity_publish_comment_publish));
        Backend.waitFor(() -> shadowOf(onGone).getResultCode() == 202);
        assertTrue(!onGone.isFinishing());
    }
}

/*
 * Robolectric tests that drive the card screens end to end: each test signs users in, creates
 * posts or trade posts through the app's own request adapters, opens a screen on the post id, then
 * clicks views and checks started intents, toasts and list row counts. Backend.start() runs before
 * each test and the user is logged out after it, and Backend.signIn is called again mid-test to
 * switch who is acting. The shared helpers come from CardMainTest, and sell adds trade posts here.
 */
package com.alvonor.main.card;

import static com.alvonor.main.Backend.crashesWhileIdling;
import static com.alvonor.main.card.CardMainTest.click;
import static com.alvonor.main.card.CardMainTest.clickSheetItem;
import static com.alvonor.main.card.CardMainTest.comment;
import static com.alvonor.main.card.CardMainTest.latestToast;
import static com.alvonor.main.card.CardMainTest.name;
import static com.alvonor.main.card.CardMainTest.open;
import static com.alvonor.main.card.CardMainTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;

import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.CardMainActivity.CardMainHandActivity;
import com.alvonor.main.Activity.CardMainActivity.CardMainVideoActivity;
import com.alvonor.main.Activity.CardMainActivity.CardMainWebActivity;
import com.alvonor.main.Activity.CardMainActivity.LikedPeopleActivity;
import com.alvonor.main.Activity.ChatActivity.ChatActivity;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.params.ImageParam;
import com.alvonor.main.Model.params.MotorInfo;
import com.alvonor.main.Model.params.PostHandParam;
import com.alvonor.main.Model.response.Post;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.StringMd5Utils;
import com.alvonor.main.View.ListView.AutoListViewOnlyFooter;

import java.util.LinkedList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Card screens: the seller's chat name from every card screen, a share then a collect on a trade
 * post, leaving while more comments load, liked people past the second page.
 */
@RunWith(RobolectricTestRunner.class)
public class CardAuditTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        User.logout();
    }

    /**
     * Publishes a trade post as whoever is signed in, with the given text, a fixed 本田 CB400 街车
     * motor and an empty image list. It returns the new id read from the post_id field of the JSON
     * reply. toBlocking().first() blocks for the single reply, so a failed request throws in the
     * calling test.
     */
    private static int sell(String text) {
        PostHandParam param = new PostHandParam();
        param.setContent(text);
        MotorInfo motor = new MotorInfo();
        motor.setMotor_brand("本田");
        motor.setMotor_brand_model("CB400");
        motor.setMotor_type("街车");
        param.setMotor_info(motor);
        param.setImages(new LinkedList<ImageParam>());
        return Request.adapter(param).create(PostHandParam.SaleAction.class).publishSale(param)
                .toBlocking().first().getAsJsonObject().get("post_id").getAsInt();
    }

    /**
     * Signing in as the buyer after selling makes the post someone else's, and the same post id is
     * opened on three screen types. Each screen must start ChatActivity with the seller's name,
     * hashed to lowercase MD5, in the userId extra. The screen's simple name labels each
     * assertion, so a failure names the screen.
     */
    @Test
    public void aLetterFromATradePostGoesToTheSellersChatNameOnEveryScreen() {
        String seller = name("seller");
        Backend.signIn(seller);
        int postId = sell("诚心卖");
        Backend.signIn(name("buyer"));
        for (Class<? extends Activity> screen : java.util.Arrays.asList(
                CardMainActivityv2.class, CardMainVideoActivity.class, CardMainWebActivity.class)) {
            Activity activity = open(screen, postId);
            click(activity.findViewById(R.id.activity_card_main_header_attention_border));
            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertEquals(screen.getSimpleName(), ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(screen.getSimpleName(), StringMd5Utils.encode32LowercaseMd5(seller), chat.getStringExtra("userId"));
        }
    }

    /**
     * The latest toast must be the collect toast once the wait ends and again after one more idle
     * of the main looper, so nothing the Weibo share shows later may replace it.
     */
    @Test
    public void aTradePostsWeiboShareLeavesNoShareToastForALaterCollect() {
        Backend.signIn(name("seller"));
        int postId = sell("分享后收藏");
        Backend.signIn(name("fan"));
        CardMainHandActivity activity = open(CardMainHandActivity.class, postId);
        click(activity.findViewById(R.id.activity_card_main_header_share_layout_v2));
        clickSheetItem(R.id.activity_card_main_body_share_sina);
        click(activity.findViewById(R.id.activity_card_main_body_title_other));
        clickSheetItem(R.id.activity_card_main_collect_card);
        Backend.waitFor(() -> activity.getString(R.string.toast_collect_success).equals(latestToast()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.toast_collect_success), latestToast());
    }

    /**
     * The post's text is a URL, which is the kind of post the web screen displays, and the same
     * post is opened on both screens.
     */
    @Test
    public void leavingWhileMoreCommentsLoadDoesNotCrash() throws Exception {
        Backend.signIn(name("rider"));
        int postId = publish(0, "", Request.apiHost + "/v1/start_images/latest", 0);
        for (int i = 1; i <= 12; i++) {
            comment(postId, "第" + i + "条");
        }
        for (Class<? extends Activity> screen : java.util.Arrays.asList(CardMainActivityv2.class, CardMainWebActivity.class)) {
            org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(screen, new Intent().putExtra("post_id", postId)).setup();
            AutoListViewOnlyFooter list = controller.get().findViewById(R.id.activity_card_main_body_listview);
            Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12); // header, 10 comments, footer
            // Selecting the second-to-last row, the last comment, brings the footer into view; the
            // wait checks the footer is the last visible row before the idle scroll state is sent,
            // which asks for the next page.
            list.setSelection(list.getAdapter().getCount() - 2);
            Backend.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // the next page in 700 ms
            // Tearing the screen down right after that request means the page reply is due after
            // destroy; crashesWhileIdling must then return an empty list.
            controller.pause().stop().destroy();
            java.util.List<Throwable> crashes = crashesWhileIdling();
            assertTrue(screen.getSimpleName() + " " + crashes, crashes.isEmpty());
        }
    }

    /**
     * 41 likes with pages of 20 take three loads: 20 people plus the footer is 21 rows, one scroll
     * gives 40 plus the footer, 41 rows, and the second scroll gives all 41 plus the footer, 42
     * rows.
     */
    @Test
    public void likedPeopleLoadPastTheSecondPage() throws Exception {
        Backend.signIn(name("rider"));
        int postId = publish(0, "", "很多人喜欢", 0);
        for (int i = 0; i < 41; i++) {
            // The x keeps names apart: fan1 with digits 23 gives fan1x23 and fan12 with digits 3
            // gives fan12x3, while without it both would be fan123.
            Backend.signIn(name("fan" + i + "x"));
            Request.adapter("1234567890987654321").create(Post.Action.class).putLike(postId).toBlocking().first();
        }
        LikedPeopleActivity activity = Robolectric.buildActivity(LikedPeopleActivity.class,
                new Intent().putExtra("post_id_to_liked_activity", postId)).setup().get();
        AutoListViewOnlyFooter list = activity.findViewById(R.id.activity_liked_people_listview);
        for (int rows : new int[] {20, 40}) {
            Backend.waitFor(() -> list.getAdapter().getCount() == rows + 1); // the people and the footer
            list.setSelection(list.getAdapter().getCount() - 2);
            Backend.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        Backend.waitFor(() -> list.getAdapter().getCount() == 42);
    }
}

/*
 * Robolectric tests for the liked-people list and the image gallery. The liked-people test makes
 * many users like one post through the request adapter, then pages through LikedPeopleActivity by
 * scrolling to the footer, checking row counts, the title count and the order of likers. The
 * gallery test starts GalleryViewPagerActivity on a list of URLs and drives its download button
 * against Robolectric's shadow storage state and DownloadManager.
 */
package com.alvonor.main.card;

import static com.alvonor.main.card.CardMainTest.click;
import static com.alvonor.main.card.CardMainTest.latestToast;
import static com.alvonor.main.card.CardMainTest.name;
import static com.alvonor.main.card.CardMainTest.publish;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alvonor.main.Activity.CardMainActivity.LikedPeopleActivity;
import com.alvonor.main.Activity.GallryViewActivity.GalleryViewPagerActivity;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.response.Post;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.v2.Response.RecentLikedPeople;
import com.alvonor.main.R;
import com.alvonor.main.View.ListView.AutoListViewOnlyFooter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Who liked a post, and the image gallery. */
@RunWith(RobolectricTestRunner.class)
public class CardListsTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        User.logout();
    }

    @Test
    public void likedPeopleByPages() throws Exception {
        Backend.signIn(name("rider"));
        int postId = publish(0, "", "点赞的人多", 0);
        String first = null;
        for (int i = 0; i < 22; i++) {
            // The x keeps fan1 and fan12 from running into the same name once the digits from
            // name() are appended.
            String fan = name("fan" + i + "x");
            // Keeps the first fan's name; later fans leave it unchanged.
            first = first == null ? fan : first;
            Backend.signIn(fan);
            Request.adapter("1234567890987654321").create(Post.Action.class).putLike(postId).toBlocking().first();
        }
        LikedPeopleActivity activity = Robolectric.buildActivity(LikedPeopleActivity.class,
                new Intent().putExtra("post_id_to_liked_activity", postId)).setup().get();
        AutoListViewOnlyFooter list = activity.findViewById(R.id.activity_liked_people_listview);
        TextView title = activity.findViewById(R.id.activity_liked_people_title_text);
        Backend.waitFor(() -> list.getAdapter().getCount() == 21); // 20 people, footer
        assertEquals("共20人很喜欢", title.getText().toString());
        list.setSelection(list.getAdapter().getCount() - 2);
        Backend.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        list.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Backend.waitFor(() -> list.getAdapter().getCount() == 23);
        assertEquals("共22人很喜欢", title.getText().toString());
        // Index 21, the last person row, holds the first fan to like, so the list runs from the
        // latest liker to the earliest.
        assertEquals(first, ((RecentLikedPeople) list.getAdapter().getItem(21)).getAuthor());

        // Clicking that row opens UserPeopleActivity with the user's name in the username extra.
        list.performItemClick(null, 21, 0);
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserPeopleActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(first, user.getStringExtra("username"));
    }

    @Test
    public void galleryDownloadsTheImageShown() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(
                Request.apiHost + "/files/a.jpg", Request.apiHost + "/files/b.jpg", Request.apiHost + "/files/c.jpg"));
        GalleryViewPagerActivity activity = Robolectric.buildActivity(GalleryViewPagerActivity.class,
                new Intent().putStringArrayListExtra("image_url", images).putExtra("current_item", 1)).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewer);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);

        // With external storage removed the click is refused with the sd_card toast and nothing is
        // queued, since after one more click the request count is 1.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(activity.findViewById(R.id.gallery_viewpager_download));
        assertEquals(activity.getString(R.string.sd_card), latestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(activity.findViewById(R.id.gallery_viewpager_download));
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The single queued request is found through a query to read its id, which the completion
        // broadcast must carry.
        android.database.Cursor queued = downloads.query(new DownloadManager.Query());
        queued.moveToFirst();
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        assertEquals(images.get(2), shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The broadcast receiver runs only when the main looper idles, so the toast is checked
        // after that.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.download_image_finish), latestToast());
    }
}

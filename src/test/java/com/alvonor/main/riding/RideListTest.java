/*
 * Checks the paged ride lists against the local Backend. ridesOf posts rides under a newly
 * signed-in user and keeps their ids in posting order, so list rows and opened ride ids can be
 * matched against them. One test opens UserPeopleActivity for another user as a signed-in viewer,
 * scrolls to the end to load the second page and taps rows; the other hosts UserFragmentV2 in Host
 * and taps the user's own ride. find walks fragment managers, including child managers, to reach
 * the list fragments. Lists are read through their adapters, whose count includes one header row
 * before the rides.
 */
package com.alvonor.main.riding;

import static com.alvonor.main.riding.Rides.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.alvonor.main.Activity.CardMainActivity.CardMainRidingActivity;
import com.alvonor.main.Activity.Fragment.UserFragment.UserFragmentV2;
import com.alvonor.main.Activity.Fragment.UserFragment.UserPeopleRidingFragment;
import com.alvonor.main.Activity.Fragment.UserFragment.UserRidingFragment;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ride lists: another user's rides on their page and the signed-in user's in the user tab,
 * newest first, the next page asked for by the last ride's id, a tap opening the ride.
 */
@RunWith(RobolectricTestRunner.class)
public class RideListTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        User.logout();
    }

    /** Posts rides as their own user and answers their ids, oldest first. */
    private static List<Integer> ridesOf(String name, int count) {
        Backend.signIn(name);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Ride i gets distance "i.5" and time 600 + i, so a row's distance tells which ride it
            // is (ride 11 shows "11.5").
            ids.add(postRide(i + ".5", "30", 600 + i, 0.2f, Request.apiHost + "/files/none.txt"));
        }
        return ids;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            // isInstance is false for null entries, so those skip this branch and are guarded by
            // the null check below.
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // Child fragment managers may answer a null list, which the recursion would not
            // handle, so it is checked first.
            if (fragment != null && fragment.getChildFragmentManager().getFragments() != null) {
                T inner = find(fragment.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Scrolls to the last row, and the list reports that it came to rest there. */
    private static void scrollToEnd(ListView list, AbsListView.OnScrollListener fragment) {
        // Moves the list to its last row; with the header this is position getCount() - 1.
        list.setSelection(list.getCount() - 1);
        // Lets the pending layout run so the list is really positioned at the end before the
        // scroll state is reported.
        shadowOf(Looper.getMainLooper()).idle();
        // Calls the fragment's own scroll listener with the idle state, which is what makes it ask
        // for the next page.
        fragment.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void anotherUsersRidesPageByTheLastIdAndOpenARide() {
        String owner = "owner" + System.nanoTime() % 100000;
        List<Integer> ids = ridesOf(owner, 12);
        // The viewer is a different user from the owner, so the page shows someone else's rides.
        Backend.signIn("viewer" + System.nanoTime() % 100000);
        Intent intent = new Intent(ApplicationRunTime.getAppContext(), UserPeopleActivity.class);
        intent.putExtra("username", owner);
        UserPeopleActivity activity = Robolectric.buildActivity(UserPeopleActivity.class, intent).setup().get();
        UserPeopleRidingFragment fragment = find(activity.getSupportFragmentManager(), UserPeopleRidingFragment.class);
        ListView list = fragment.getView().findViewById(R.id.scroll);

        // the padding header and the newest 10 rides, then the next page after the last id
        Backend.waitFor(() -> list.getAdapter().getCount() == 11);
        scrollToEnd(list, fragment);
        // 13 is the header plus all 12 rides, so the second page added the remaining 2.
        Backend.waitFor(() -> list.getAdapter().getCount() == 13);
        View row = list.getAdapter().getView(1, null, list);
        // Position 1 is the first ride after the header; "11.5" shows it is ride 11, the last one
        // posted.
        assertEquals("11.5", ((TextView) row.findViewById(R.id.fragment_user_riding_item_distance)).getText().toString());
        assertEquals("北京-天津", ((TextView) row.findViewById(R.id.fragment_user_riding_item_location)).getText().toString());

        // newest first: the row after the header is the last ride posted; a tap opens it
        list.performItemClick(null, 1, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardMainRidingActivity.class.getName(), opened.getComponent().getClassName());
        // ids.get(11) is the id of the last ride posted, the newest one.
        assertEquals((int) ids.get(11), opened.getIntExtra("riding_id", 0));
        // Position 12 is the last row after loading both pages and holds the oldest ride,
        // ids.get(0).
        list.performItemClick(null, 12, 0);
        assertEquals((int) ids.get(0), shadowOf(activity).getNextStartedActivity().getIntExtra("riding_id", 0));
    }

    /** Hosts the user tab the way the main screen does: a fragment in a FragmentActivity. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // The container needs this id so the transaction below can put the fragment in it.
            content.setId(R.id.activity_menu_content);
            setContentView(content);
            getSupportFragmentManager().beginTransaction().add(R.id.activity_menu_content, new UserFragmentV2()).commit();
        }
    }

    @Test
    public void theUsersOwnRidesInTheUserTab() {
        List<Integer> ids = ridesOf("mine" + System.nanoTime() % 100000, 2);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        UserRidingFragment fragment = find(host.getSupportFragmentManager(), UserRidingFragment.class);
        ListView list = fragment.getView().findViewById(R.id.scroll);

        // 3 is the header plus the user's 2 rides.
        Backend.waitFor(() -> list.getAdapter().getCount() == 3);
        // Newest first, so position 2 is the older ride, ids.get(0).
        list.performItemClick(null, 2, 0);
        assertEquals((int) ids.get(0), shadowOf(host).getNextStartedActivity().getIntExtra("riding_id", 0));
    }
}

/*
 * Shows a paged list of riding entries for one user under a flexible header. The user comes from a
 * deep link's uid parameter or from the launch intent. onCreateView builds the list with a
 * clickable empty header row, attaches the adapter and requests the first page. Reaching the last
 * row then requests the page after the last loaded riding id. getUserRidingData shares the
 * isLoading, isRefresh and isHaveMoreData flags with the scroll listener, its callback fills
 * ridingInfoList for the adapter and item clicks, and updateFlexibleSpace reports scroll positions
 * to the host activity.
 */
package com.alvonor.main.Activity.Fragment.UserFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.alvonor.main.Activity.Adapter.UserCardAdapter.UserRidingAdapter;
import com.alvonor.main.Activity.CardMainActivity.CardMainRidingActivity;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.v2.Action.RidingUpload;
import com.alvonor.main.Model.v2.Response.RidingUploadBack;
import com.alvonor.main.R;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class UserPeopleRidingFragment extends FlexibleSpaceWithImageBaseFragment<ObservableListView> implements AbsListView.OnScrollListener {

  /**
   * Only its scheme is compared with the launch URI, so any URI with this scheme counts as a
   * profile link.
   */
  private static final Uri PROFILE_URI = Uri
      .parse("devdiv://UserPeopleActivity");
  private static final String ARG_POSITION = "position";
  private UserRidingAdapter adapter;
  private List<RidingUploadBack> ridingInfoList = new ArrayList<>();
  private boolean isHaveMoreData = true;
  private boolean isRefresh = false;
  private boolean isLoading = false;
  private int mPosition;
  private static int Height;
  private String username;
  private View parentView;


  /**
   * The position travels in the arguments bundle, which onCreate reads back; the header height
   * goes to the static Height, shared by all instances.
   */
  public static Fragment newInstance(int position, int mHeaderHeight) {
    Height = mHeaderHeight;
    UserPeopleRidingFragment f = new UserPeopleRidingFragment();
    Bundle b = new Bundle();
    b.putInt(ARG_POSITION, position);
    f.setArguments(b);
    return f;
  }

  @InjectView(R.id.scroll)
  ObservableListView listView;

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    parentView = inflater.inflate(R.layout.fragment_user_riding, container, false);
    ButterKnife.inject(this, parentView);
    Uri uri = getActivity().getIntent().getData();
    // A deep link with the profile scheme supplies the user as its uid query parameter; otherwise
    // the intent's username extra is used, defaulting to an empty string.
    if (uri != null && PROFILE_URI.getScheme().equals(uri.getScheme())) {
      username = uri.getQueryParameter("uid");
    } else {
      username = getActivity().getIntent().getExtras().getString("username", "");
    }
    // Empty header that reserves room for the flexible header above the list
    final View paddingView = new View(getActivity());
    final int flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.user_people_header_height);
    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, flexibleSpaceImageHeight);
    paddingView.setLayoutParams(lp);
    paddingView.setClickable(true);
    listView.addHeaderView(paddingView);
    listView.setTouchInterceptionViewGroup((ViewGroup) parentView.findViewById(R.id.fragment_root));

    Bundle args = getArguments();
    // A saved ARG_SCROLL_Y is applied after layout, when the list has rows to position; without it
    // the header starts unscrolled.
    if (args != null && args.containsKey("ARG_SCROLL_Y")) {
      final int scrollY = args.getInt("ARG_SCROLL_Y", 0);
      ScrollUtils.addOnGlobalLayoutListener(listView, new Runnable() {
        @Override
        @SuppressLint("NewApi")
        public void run() {
          // Only the remainder within one header height is applied to row 0: with a header of 300
          // and scrollY 450, the offset is 150, so row 0 is shifted up by 150.
          int offset = scrollY % flexibleSpaceImageHeight;
          listView.setSelectionFromTop(0, -offset);
        }
      });
      updateFlexibleSpace(scrollY, parentView);
    } else {
      updateFlexibleSpace(0, parentView);
    }
    listView.setScrollViewCallbacks(this);
    updateFlexibleSpace(0, parentView);

    ridingInfoList = new ArrayList<>();
    listView.setOnScrollListener(this);
    // The adapter gets the same list instance that onNext later changes, and setList hands it over
    // again before each redraw.
    adapter = new UserRidingAdapter(getActivity(), ridingInfoList);
    listView.setAdapter(adapter);
    getUserRidingData(username, 0);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the padding header so the clicked row maps to its entry: with one header,
        // position 3 opens entry 2.
        int riding_id = ridingInfoList.get(position - listView.getHeaderViewsCount()).getRiding_id();
        Intent intent = new Intent();
        intent.setClass(getActivity(), CardMainRidingActivity.class);
        intent.putExtra("riding_id", riding_id);
        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.MenuActivity);
        startActivity(intent);
      }
    });

    return parentView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPosition = getArguments().getInt(ARG_POSITION);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Load the next page once the last item is visible
    if (!isLoading && view.getLastVisiblePosition() == view.getCount() - 1 && isHaveMoreData && ridingInfoList.size() > 0) {
      // The last loaded riding id is the cursor for the next page.
      getUserRidingData(username, ridingInfoList.get(ridingInfoList.size() - 1).getRiding_id());
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
  }


  // riding_id 0 reloads the list from the start; otherwise loads entries after that id
  private void getUserRidingData(String username, int riding_id) {
    if (riding_id == 0) {
      isRefresh = true;
    }
    isLoading = true;
    Requestv2.adapter("1234567890987654321")
        .create(RidingUpload.Action.class)
        .getUserRidingData(username, riding_id)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<RidingUploadBack>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            // isHaveMoreData is left as it was, so the next scroll to the bottom asks for the same
            // page again.
            isRefresh = false;
            isLoading = false;
          }

          @Override
          public void onNext(List<RidingUploadBack> ridingDataList) {
            // A refresh replaces the list, but the clear waits for the data to arrive, so the old
            // rows stay visible while loading.
            if (isRefresh) {
              ridingInfoList.clear();
            }
            // An empty page stops further paging requests; after a refresh, it also leaves the
            // list empty.
            if (ridingDataList.size() == 0) {
              isHaveMoreData = false;
            } else {
              ridingInfoList.addAll(ridingDataList);
              isHaveMoreData = true;
            }
            adapter.setList(ridingInfoList);
            adapter.notifyDataSetChanged();
            isRefresh = false;
            isLoading = false;
          }
        });
  }


  @Override
  public void onResume() {
    super.onResume();
    // Pairs with onPageEnd in onPause, so StatService sees when this page starts and stops being
    // shown.
    StatService.onPageStart(getActivity(), "UserPeopleRidingFragment");
  }

  @Override
  public void onPause() {
    super.onPause();
    StatService.onPageEnd(getActivity(), "UserPeopleRidingFragment");
  }

  @Override
  public void setScrollY(int scrollY, int threshold) {
    // Does nothing until the view exists and the list has a laid-out first child, whose height is
    // taken as the row height.
    View view = getView();
    if (view != null) {
      ObservableListView listView = (ObservableListView) view.findViewById(R.id.scroll);
      if (listView != null) {
        View firstVisibleChild = listView.getChildAt(0);
        if (firstVisibleChild != null) {
          int offset = scrollY, position = 0;
          // Above the threshold, scrollY becomes a row and an offset within it, assuming equal
          // rows: scrollY 250 with rows of 100 selects row 2, shifted up by 50. At or below the
          // threshold, row 0 is shifted up by scrollY.
          if (threshold < scrollY) {
            int baseHeight = firstVisibleChild.getHeight();
            position = scrollY / baseHeight;
            offset = scrollY % baseHeight;
          }
          listView.setSelectionFromTop(position, -offset);
        }
      }
    }
  }

  @Override
  protected void updateFlexibleSpace(int scrollY, View view) {
    int flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
    View listBackgroundView = view.findViewById(R.id.list_background);
    // The list background moves up with the scroll and stops at 0: with a header height of 200,
    // scrollY 50 puts it at 150, and scrollY 300 puts it at 0.
    ViewHelper.setTranslationY(listBackgroundView, Math.max(0, -scrollY + flexibleSpaceImageHeight));
    // Expects the host to be a UserPeopleActivity, since the cast throws for any other activity; a
    // detached fragment gets null and skips the callback.
    UserPeopleActivity parentActivity = (UserPeopleActivity) getActivity();
    if (parentActivity != null) {
      parentActivity.onScrollChanged(scrollY, (ObservableListView) view.findViewById(R.id.scroll));
    }
  }
}

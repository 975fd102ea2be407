/*
 * Shows a paged list of the current user's riding entries under a flexible header that the parent
 * fragment owns. onCreateView builds the list with a clickable empty header row, registers for the
 * "getRidingData" notification and requests the first page. Scrolling to the last row then
 * requests the page after the last loaded riding id. getUserRidingData shares the isLoading,
 * isRefresh and isHaveMoreData flags with the scroll listener and getRidingData, its callback
 * fills ridingInfoList for the adapter and item clicks, and updateFlexibleSpace reports scroll
 * positions to the parent fragment.
 */
package com.alvonor.main.Activity.Fragment.UserFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.alvonor.main.Activity.Adapter.UserCardAdapter.UserRidingAdapter;
import com.alvonor.main.Activity.CardMainActivity.CardMainRidingActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.v2.Action.RidingUpload;
import com.alvonor.main.Model.v2.Response.RidingUploadBack;
import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class UserRidingFragment extends FlexibleSpaceWithImageBaseFragment<ObservableListView> implements AbsListView.OnScrollListener {

  private static final String ARG_POSITION = "position";
  private UserRidingAdapter adapter;
  private List<RidingUploadBack> ridingInfoList;
  private boolean isHaveMoreData = true;
  private boolean isRefresh = false;
  private boolean isLoading = false;
  private int mPosition;
  /**
   * Static and overwritten by each newInstance call, so all instances see the latest header
   * height.
   */
  private static int Height;

  private View parentView;

  public static Fragment newInstance(int position, int mHeaderHeight) {
    Height = mHeaderHeight;
    UserRidingFragment f = new UserRidingFragment();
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
    // Registers this fragment so that a "getRidingData" notification calls the public
    // getRidingData method, which reloads the list from the start.
    NotificationCenter.getInstance().addObserver("getRidingData", UserRidingFragment.this, "getRidingData");
    // Empty header that reserves room for the flexible header above the list
    final View paddingView = new View(getActivity());
    final int flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, flexibleSpaceImageHeight);
    paddingView.setLayoutParams(lp);
    paddingView.setClickable(true);
    listView.addHeaderView(paddingView);
    listView.setTouchInterceptionViewGroup((ViewGroup) parentView.findViewById(R.id.fragment_root));

    Bundle args = getArguments();
    // A saved ARG_SCROLL_Y is applied after layout, keeping only the part within one header
    // height: with a header of 300 and scrollY 450, row 0 is shown shifted up by 150.
    if (args != null && args.containsKey("ARG_SCROLL_Y")) {
      final int scrollY = args.getInt("ARG_SCROLL_Y", 0);
      ScrollUtils.addOnGlobalLayoutListener(listView, new Runnable() {
        @Override
        @SuppressLint("NewApi")
        public void run() {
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
    adapter = new UserRidingAdapter(getActivity(), ridingInfoList);
    listView.setAdapter(adapter);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the padding header: with one header, clicked position 3 opens entry 2.
        int riding_id = ridingInfoList.get(position - listView.getHeaderViewsCount()).getRiding_id();
        Intent intent = new Intent();
        intent.setClass(getActivity(), CardMainRidingActivity.class);
        intent.putExtra("riding_id", riding_id);
        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.MenuActivity);
        startActivity(intent);
      }
    });
    // The first page is requested only once the adapter and click listener are in place, using the
    // current user's name.
    getUserRidingData(User.currentUser().getName(), 0);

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
    if (view.getLastVisiblePosition() == view.getCount() - 1 && isHaveMoreData && !isLoading && ridingInfoList.size() > 0) {
      // The last loaded riding id is the cursor for the next page.
      getUserRidingData(User.currentUser().getName(), ridingInfoList.get(ridingInfoList.size() - 1).getRiding_id());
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
            // isHaveMoreData is left as it was, so the next scroll to the bottom retries the same
            // page.
            isRefresh = false;
            isLoading = false;
          }

          @Override
          public void onNext(List<RidingUploadBack> ridingDataList) {
            // The clear waits for the data to arrive, so old rows stay visible during a refresh;
            // an empty page then stops paging.
            if (isRefresh) {
              ridingInfoList.clear();
            }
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

  /**
   * Scrolls back to the top, turns paging back on and requests id 0, so the callback replaces the
   * whole list.
   */
  public void getRidingData() {
    listView.setSelection(0);
    isRefresh = true;
    isHaveMoreData = true;
    getUserRidingData(User.currentUser().getName(), 0);
  }

  @Override
  public void setScrollY(int scrollY, int threshold) {
    View view = getView();
    if (view != null) {
      ObservableListView listView = (ObservableListView) view.findViewById(R.id.scroll);
      if (listView != null) {
        View firstVisibleChild = listView.getChildAt(0);
        if (firstVisibleChild != null) {
          int offset = scrollY, position = 0;
          // Above the threshold, scrollY becomes a row and an offset within it, assuming equal
          // rows: scrollY 250 with rows of 100 selects row 2, shifted up by 50.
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
    // The background moves up with the scroll and stops at 0: with a header height of 200, scrollY
    // 50 puts it at 150.
    ViewHelper.setTranslationY(listBackgroundView, Math.max(0, -scrollY + flexibleSpaceImageHeight));
    // Expects a parent fragment of type UserFragmentV2: with no parent, the scroll is not
    // reported, and any other type throws on the cast.
    UserFragmentV2 parentActivity = (UserFragmentV2) getParentFragment();
    if (parentActivity != null) {
      parentActivity.onScrollChanged(scrollY, (ObservableListView) view.findViewById(R.id.scroll));
    }
  }
}

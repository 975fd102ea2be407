/*
 * Shows one user's posts in a grid under a collapsible image header, loads them page by page, and
 * shares scroll state with a parent UserFragmentV2. onCreateView adds a clickable padding header
 * as tall as the image area, binds UserCardAdapter to the posts list and requests the first page
 * with cursor "0". Reaching the bottom requests the next page, keyed by the last post's id,
 * guarded by isLoading and isHaveMoreData. The getCardMessage notification scrolls to the top and
 * reloads from "0" with isRefresh set, so the next result replaces the list. Scroll offsets go out
 * through updateFlexibleSpace and come back in through setScrollY, and item clicks open either the
 * video or the regular card screen.
 */
package com.alvonor.main.Activity.Fragment.UserFragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.alvonor.main.Activity.Adapter.UserCardAdapter.UserCardAdapter;
import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.CardMainActivity.CardMainVideoActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.response.Post;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.View.HeadView.AddHeadGridView;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class UserCardFragment extends FlexibleSpaceWithImageBaseFragment<AddHeadGridView> {

    /**
     * Shares its id with the view that setScrollY and updateFlexibleSpace look up again by
     * findViewById.
     */
    @InjectView(R.id.scroll) AddHeadGridView gridView;

    private static final String ARG_POSITION = "position";
    private int mPosition;

    private View parentView;
    private UserCardAdapter adapter;

    /**
     * isRefresh makes the next onNext clear the list before adding, then it is reset to false.
     */
    private boolean isRefresh = false;//标记是否刷新
    private boolean isHaveMoreData = true;//标记是否还有更多的数据
    private boolean isLoading = false;//标记是否正在请求数据
    /**
     * Shared by reference with the adapter, so each change here must be followed by
     * notifyDataSetChanged.
     */
    private List<Postv2> posts = new ArrayList<>();//存放当前列表所有的数据
    /**
     * Static, so every instance sees the header height from the most recent newInstance call.
     */
    private static int Height;

    /**
     * onCreate reads ARG_POSITION from the arguments without a null check, so instances must come
     * from this factory.
     */
    public static Fragment newInstance(int position,int mHeaderHeight) {
        Height = mHeaderHeight;
        UserCardFragment f = new UserCardFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_user_card, container, false);
        ButterKnife.inject(this, parentView);
        NotificationCenter.getInstance().addObserver("getCardMessage", this, "getCardMessage");

        View paddingView = new View(getActivity());
        // The padding header is exactly as tall as the image area, so the first row of cards
        // starts just below the image.
        final int flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, flexibleSpaceImageHeight);
        paddingView.setLayoutParams(lp);

        // This is required to disable header's list selector effect
        paddingView.setClickable(true);

        gridView.addHeaderView(paddingView);
        // posts survives view recreation while the adapter does not, so it is emptied before the
        // new adapter and the first-page request.
        posts.clear();
        adapter = new UserCardAdapter(getActivity(), posts);
        gridView.setAdapter(adapter);
        // Cursor "0" asks for the first page; later pages pass the id of the last loaded post.
        getUserCardMessage("0");

        gridView.setTouchInterceptionViewGroup((ViewGroup) parentView.findViewById(R.id.fragment_root));

        Bundle args = getArguments();
        // When a scroll position is passed in, it is reapplied once layout is done. With an image
        // height of 300 and ARG_SCROLL_Y of 450, offset is 150, and row 0 is placed 150 px above
        // the top.
        if (args != null && args.containsKey("ARG_SCROLL_Y")) {
            final int scrollY = args.getInt("ARG_SCROLL_Y", 0);
            ScrollUtils.addOnGlobalLayoutListener(gridView, new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    int offset = scrollY % flexibleSpaceImageHeight;
                    setSelectionFromTop(gridView, 0, -offset);
                }
            });

            updateFlexibleSpace(scrollY, parentView);
        } else {
            updateFlexibleSpace(0, parentView);
        }
        gridView.setScrollViewCallbacks(this);
        // Called again with 0 after the callbacks are attached, so the background and the parent
        // start from the unscrolled position whichever branch ran above.
        updateFlexibleSpace(0,parentView);

        gridView.setOnScrollBottomListener(new AddHeadGridView.OnScrollBottomListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 判断滚动到最底部
                // 判断是否有更多的数据显示
                if(view.getLastVisiblePosition() == (view.getCount() - 1) && isHaveMoreData && !isLoading && posts.size()>0){

                    getUserCardMessage(""+posts.get(posts.size()-1).getPost_id());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The header row takes headerCount × columns adapter positions, so with one header
                // and 3 columns, clicked position 5 maps to posts index 2.
                position -= gridView.getHeaderViewCount() * gridView.getNumColumns();
                int post_id = posts.get(position).getPost_id();
                ATLog.e("ssss",post_id+"");
                // A post counts as video only when it has a video object with a non-null URL; the
                // two screens also receive different ActivityStatus values.
                if(posts.get(position).getVideo()!=null && posts.get(position).getVideo().getVideo_url()!=null){
                    intent.setClass(getActivity(), CardMainVideoActivity.class);
                    intent.putExtra("post_id",post_id);
                    intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareRecommendationFragment);
                    startActivity(intent);
                }else{
                    intent.setClass(getActivity(), CardMainActivityv2.class);
                    intent.putExtra("post_id",post_id);
                    intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.MenuActivity);
                    startActivity(intent);
                }
            }
        });
        return parentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPosition = getArguments().getInt(ARG_POSITION);
    }

    //请求卡片数据
    private void getUserCardMessage(String post_id){
        // Set before subscribing and cleared in onCompleted or onError, which keeps the scroll
        // listener from starting a second request meanwhile.
        isLoading = true;
        Request.adapter("1234567890987654321").create(Post.UserCardAction.class)
                .getUserCards(User.currentUser().getName(),post_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Postv2>>() {
                    @Override
                    public void onCompleted() {
                        isLoading = false;
                        ATLog.e("SquareRecommendationFragment--Request","onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        ATLog.e("SquareRecommendationFragment--Request", "onError, " + e.toString());
                    }

                    @Override
                    public void onNext(List<Postv2> post) {
                        // On refresh the old list is cleared and the adapter is notified before
                        // the new page is added.
                        if (isRefresh){
                            posts.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // An empty page marks the end of the data, and only getCardMessage sets
                        // isHaveMoreData back to true.
                        if (post.size()==0){
                            isHaveMoreData = false;//标记没有更多的数据
                        }else {
                            posts.addAll(post);
                            adapter.notifyDataSetChanged();
                        }
                        isRefresh = false;
                    }
                });
    }

    /**
     * Reached through the NotificationCenter observer registered in onCreateView. It resets the
     * flags before requesting page "0", so the result replaces the list and paging can resume.
     */
    public void getCardMessage(){
       //刷新操作
        gridView.setSelection(0);
        isRefresh = true;
        isHaveMoreData = true;
        getUserCardMessage("0");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "UserCardFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "UserCardFragment");
    }

    @Override
    public void setScrollY(int scrollY, int threshold) {
        // Looks the view up again instead of using the injected field, and does nothing if the
        // view or grid is gone.
        View view = getView();
        if (view == null) {
            return;
        }
        AddHeadGridView gridView = (AddHeadGridView) view.findViewById(R.id.scroll);
        if (gridView == null) {
            return;
        }

        View firstVisibleChild = gridView.getChildAt(0);
        if (firstVisibleChild != null) {
            int offset = scrollY;
            int position = 0;
            // Above the threshold, the scroll is split into whole rows and a remainder: with a
            // child height of 100 and scrollY of 250, position is 2 and offset is 50. Otherwise it
            // stays on row 0 and shifts by scrollY.
            if (threshold < scrollY) {
                int baseHeight = firstVisibleChild.getHeight();
                 position = scrollY / baseHeight;
                 offset = scrollY % baseHeight;
            }
            setSelectionFromTop(gridView, position, -offset);
        }
    }

    @Override
    protected void updateFlexibleSpace(int scrollY, View view) {
        int flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);

        // Translate list background
        View listBackgroundView = view.findViewById(R.id.list_background);
        // The background follows the header: with an image height of 300, scrollY of 120 gives a
        // translation of 180, and scrollY of 400 or more gives 0.
        ViewHelper.setTranslationY(listBackgroundView, Math.max(0, -scrollY + flexibleSpaceImageHeight));
        //父亲
        UserFragmentV2 parentActivity = (UserFragmentV2) getParentFragment();
        if (parentActivity != null) {
            parentActivity.onScrollChanged(scrollY,(AddHeadGridView) view.findViewById(R.id.scroll));
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setSelectionFromTop(AddHeadGridView gridView, int position, int offset) {
        // On Lollipop and later the position is set immediately. Honeycomb to KitKat scroll there
        // with zero duration, and earlier versions leave the grid unchanged.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            gridView.setSelectionFromTop(position, offset);
        } else if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            // Below Lollipop the grid has no setSelectionFromTop, but
            // smoothScrollToPositionFromTop is available.
            gridView.smoothScrollToPositionFromTop(position, offset, 0);
        }
    }
}

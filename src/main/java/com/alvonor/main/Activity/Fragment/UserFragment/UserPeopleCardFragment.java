package com.alvonor.main.Activity.Fragment.UserFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.response.Post;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.View.HeadView.AddHeadGridView;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 他人主页的卡片页：UserPeopleActivity 的可伸缩头部下，按 post_id 分页显示该用户的卡片。
 */
public class UserPeopleCardFragment extends FlexibleSpaceWithImageBaseFragment<AddHeadGridView> {

    private static final Uri PROFILE_URI = Uri.parse("devdiv://UserPeopleActivity");

    @InjectView(R.id.scroll) AddHeadGridView gridView;

    private View parentView;
    private UserCardAdapter adapter;
    private String username;

    private boolean isHaveMoreData = true;//标记是否还有更多的数据
    private boolean isLoading = false;//标记是否正在请求数据
    private Subscription cardSubscription;
    private List<Postv2> posts = new ArrayList<>();//存放当前列表所有的数据

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_user_card, container, false);
        ButterKnife.inject(this, parentView);
        //链接打开时用户名在 uid 参数里，否则在 username 里
        Uri uri = getActivity().getIntent().getData();
        if (uri != null && PROFILE_URI.getScheme().equals(uri.getScheme())) {
            username = uri.getQueryParameter("uid");
        } else {
            username = getActivity().getIntent().getExtras().getString("username", "");
        }

        View paddingView = new View(getActivity());
        final int flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.user_people_header_height);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, flexibleSpaceImageHeight);
        paddingView.setLayoutParams(lp);
        paddingView.setClickable(true);
        gridView.addHeaderView(paddingView);
        posts.clear();
        adapter = new UserCardAdapter(getActivity(), posts);
        gridView.setAdapter(adapter);
        getUserCardMessage("0");

        gridView.setTouchInterceptionViewGroup((ViewGroup) parentView.findViewById(R.id.fragment_root));

        Bundle args = getArguments();
        if (args != null && args.containsKey("ARG_SCROLL_Y")) {
            final int scrollY = args.getInt("ARG_SCROLL_Y", 0);
            ScrollUtils.addOnGlobalLayoutListener(gridView, new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    int offset = scrollY % flexibleSpaceImageHeight;
                    gridView.setSelectionFromTop(0, -offset);
                }
            });
            updateFlexibleSpace(scrollY, parentView);
        } else {
            updateFlexibleSpace(0, parentView);
        }
        gridView.setScrollViewCallbacks(this);

        gridView.setOnScrollBottomListener(new AddHeadGridView.OnScrollBottomListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动到最底部且还有数据时加载下一页
                if (view.getLastVisiblePosition() == (view.getCount() - 1) && isHaveMoreData && !isLoading && posts.size() > 0) {
                    getUserCardMessage("" + posts.get(posts.size() - 1).getPost_id());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                position -= gridView.getHeaderViewCount() * gridView.getNumColumns();
                int post_id = posts.get(position).getPost_id();
                if (posts.get(position).getVideo() != null && posts.get(position).getVideo().getVideo_url() != null) {
                    intent.setClass(getActivity(), CardMainVideoActivity.class);
                } else {
                    intent.setClass(getActivity(), CardMainActivityv2.class);
                }
                intent.putExtra("post_id", post_id);
                intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.MenuActivity);
                startActivity(intent);
            }
        });
        return parentView;
    }

    //请求该用户的卡片，post_id 为 "0" 时取第一页
    private void getUserCardMessage(String post_id) {
        isLoading = true;
        cardSubscription = Request.adapter("1234567890987654321").create(Post.UserCardAction.class)
                .getUserCards(username, post_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Postv2>>() {
                    @Override
                    public void onCompleted() {
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        ATLog.e("UserPeopleCardFragment--Request", "onError, " + e.toString());
                    }

                    @Override
                    public void onNext(List<Postv2> post) {
                        if (post.size() == 0) {
                            isHaveMoreData = false;//标记没有更多的数据
                        } else {
                            posts.addAll(post);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "UserPeopleCardFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "UserPeopleCardFragment");
    }

    @Override
    public void onDestroyView() {
        if (cardSubscription != null) {
            cardSubscription.unsubscribe();
            cardSubscription = null;
        }
        isLoading = false;
        super.onDestroyView();
    }

    @Override
    public void setScrollY(int scrollY, int threshold) {
        View view = getView();
        if (view == null) {
            return;
        }
        AddHeadGridView gridView = (AddHeadGridView) view.findViewById(R.id.scroll);
        View firstVisibleChild = gridView.getChildAt(0);
        if (firstVisibleChild != null) {
            int offset = scrollY;
            int position = 0;
            if (threshold < scrollY) {
                int baseHeight = firstVisibleChild.getHeight();
                position = scrollY / baseHeight;
                offset = scrollY % baseHeight;
            }
            gridView.setSelectionFromTop(position, -offset);
        }
    }

    @Override
    protected void updateFlexibleSpace(int scrollY, View view) {
        int flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.user_people_header_height);
        View listBackgroundView = view.findViewById(R.id.list_background);
        ViewHelper.setTranslationY(listBackgroundView, Math.max(0, -scrollY + flexibleSpaceImageHeight));
        UserPeopleActivity parentActivity = (UserPeopleActivity) getActivity();
        if (parentActivity != null) {
            parentActivity.onScrollChanged(scrollY, (AddHeadGridView) view.findViewById(R.id.scroll));
        }
    }
}

/*
 * Shows a paged list of posts with refresh and load-more, an empty-state layout, and item clicks
 * that open a post screen. onCreateView binds the views, shares list with the adapter, hooks the
 * list view's refresh and load listeners to loadData and starts the first refresh. loadData waits
 * 700 ms and fetches one page keyed by lastCardId. On the main thread it then replaces or extends
 * list, moves the cursor, sets the footer and switches between the list and empty layouts.
 * refreshFocusData lets a notification force a refresh from the top.
 */
package com.alvonor.main.Activity.Fragment.DynamicFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.alvonor.main.Activity.Adapter.DynamicAdapter.DynamicListViewAdapter;
import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.CardMainActivity.CardMainVideoActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.response.Post;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.View.ListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Description:动态--关注
 */
public class FocusFragment extends Fragment {

    @InjectView(R.id.fragment_dynamic_listview)
    AutoListView fragment_dynamic_listview;
    @InjectView(R.id.fragment_dynamic_have_message_layout)
    LinearLayout fragment_dynamic_have_message_layout;
    @InjectView(R.id.fragment_dynamic_null_layout)
    RelativeLayout fragment_dynamic_null_layout;

    private View parentView;
    /**
     * Shared by reference with the adapter; loadData changes it in place and then notifies the
     * adapter, so assigning a new list would detach it from what is shown.
     */
    private List<Postv2> list;
    private DynamicListViewAdapter adapter;
    private int pageSize = 10;
    /**
     * Paging cursor: the post_id of the last post received, sent with the next request; a refresh
     * resets it to 0.
     */
    private int lastCardId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_dynamic_focus, container, false);
        ButterKnife.inject(this, parentView);

        // The string names the public method refreshFocusData below, so the two must stay in step;
        // this registration runs on every view creation.
        NotificationCenter.getInstance().addObserver("refreshFocusData", this, "refreshFocusData");

        list = new ArrayList<>();
        adapter = new DynamicListViewAdapter(getActivity(), list);
        fragment_dynamic_listview.setAdapter(adapter);
        //列表项点击事件
        fragment_dynamic_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//封装了视频
                // Row positions count header views, so the item index is position minus the header
                // count; an empty list, position 0 and positions past list.size() are ignored.
                if (list.size() != 0 && position != 0 && position <= list.size()) {
                    Intent intent = new Intent();
                    // A post with both a video object and a non-null video URL opens the video
                    // screen; any other post, including one with a video but no URL, opens the
                    // regular post screen, each given the post_id.
                    if (list.get(position - fragment_dynamic_listview.getHeaderViewsCount()).getVideo() != null && list.get(position - fragment_dynamic_listview.getHeaderViewsCount()).getVideo().getVideo_url() != null) {
                        intent.setClass(getActivity(), CardMainVideoActivity.class);
                        intent.putExtra("post_id", list.get(position - fragment_dynamic_listview.getHeaderViewsCount()).getPost_id());
                        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareRecommendationFragment);
                        startActivity(intent);
                    } else {
                        intent.setClass(getActivity(), CardMainActivityv2.class);
                        intent.putExtra("post_id", list.get(position - fragment_dynamic_listview.getHeaderViewsCount()).getPost_id());
                        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.DynamicFragment);
                        startActivity(intent);
                    }
                }
            }

        });
        //自定义时这里可以设置PageSize的大小
        fragment_dynamic_listview.setPageSize(pageSize);
        //设置加载数据的监听
        fragment_dynamic_listview.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(1);
            }
        });
        //设置刷新数据的监听
        fragment_dynamic_listview.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh uses mode 0 and load-more above uses mode 1; see loadData.
                loadData(0);
            }
        });
        initData();
        return parentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views; callbacks still pending in loadData check for this and return
        // without touching views.
        ButterKnife.reset(this);
    }

    public void initData() {
        loadData(0);
    }

    public void refreshFocusData() {
        if (fragment_dynamic_listview == null) {
            return;
        }
        fragment_dynamic_listview.onRefresh();
        fragment_dynamic_listview.setSelection(0);
        // Writes a static field, so the value is shared by every AutoListView instance, not only
        // this one, before the header is redrawn.
        AutoListView.state = 3;
        fragment_dynamic_listview.refreshHeaderViewByState();
    }

    /**
     * what picks the mode: 0 resets the cursor and replaces the list, 1 appends; any other value
     * fetches and moves the cursor and footer but leaves the list unchanged.
     */
    private void loadData(final int what) {
        if (what == 0) {
            lastCardId = 0;
        }
        // 更新数据
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Request.adapter("1234567890987654321")
                        .create(Post.Action.class)
                        .getDiscover(lastCardId)
                        .observeOn(AndroidSchedulers.mainThread())//UI
                        .subscribe(new Subscriber<List<Postv2>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // The view may have been destroyed during the delay or the
                                // request; then nothing is updated.
                                if (fragment_dynamic_listview == null) {
                                    return;
                                }
                                // On failure the list stays as it was; only the matching refresh
                                // or load indicator is stopped.
                                if (what == 0) {
                                    fragment_dynamic_listview.onRefreshComplete();
                                } else if (what == 1) {
                                    fragment_dynamic_listview.onLoadComplete();
                                }
                            }

                            @Override
                            public void onNext(List<Postv2> posts) {
                                if (fragment_dynamic_listview == null) {
                                    return;
                                }
                                switch (what) {
                                    case 0:
                                        list.clear();
                                        list.addAll(posts);
                                        fragment_dynamic_listview.onRefreshComplete();
                                        break;
                                    case 1:
                                        list.addAll(posts);
                                        fragment_dynamic_listview.onLoadComplete();
                                        break;
                                    default:
                                        break;
                                }
                                fragment_dynamic_listview.setResultSize(posts.size(), what);
                                if (posts.size() > 0) {
                                    // Advances the cursor to the last post's id: a page ending in
                                    // post 41 makes the next load-more call getDiscover(41). An
                                    // empty page keeps the old cursor.
                                    lastCardId = posts.get(posts.size() - 1).getPost_id();
                                    fragment_dynamic_listview.setFooterVisible();
                                } else {
                                    fragment_dynamic_listview.setFooterInvisible();
                                }
                                //如果加载到的数据不超过8条，则不显示FooterView
                                if (posts.size() <= 8) {
                                    // Overrides the visibility set just above, so the footer shows
                                    // only for pages of 9 or more posts: 10 shows it, while 8 or 0
                                    // hides it.
                                    fragment_dynamic_listview.setFooterInvisible();
                                }
                                // 更新数据
                                adapter.notifyDataSetChanged();
                                // Depends on the whole accumulated list, not this page, so an
                                // empty load-more page keeps the list showing.
                                if (list.size() > 0) {
                                    //显示ListView
                                    fragment_dynamic_null_layout.setVisibility(View.GONE);
                                    fragment_dynamic_have_message_layout.setVisibility(View.VISIBLE);
                                } else {
                                    //显示无数据的layout
                                    fragment_dynamic_have_message_layout.setVisibility(View.GONE);
                                    fragment_dynamic_null_layout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }
        }, 700);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name goes to onPageStart here and onPageEnd in onPause so the two calls
        // pair up.
        StatService.onPageStart(getActivity(), "FocusFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "FocusFragment");
    }
}

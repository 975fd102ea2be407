/*
 * Shows a paged list of hand posts in an AutoListView, with pull-to-refresh, load-more, and item
 * taps that open CardMainActivityv2 for the tapped post. Every load goes through loadData.
 * loadData waits 700 ms, then requests posts with the tag string 全部 after lastCardId through
 * Requestv2 and CardAction, and handles the result on the main thread. Results replace or extend
 * the shared list. lastCardId then moves to the last returned post, so the next load-more
 * continues from there. onResume and onPause report page start and end to StatService.
 */
package com.alvonor.main.Activity.HandActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.alvonor.main.Activity.Adapter.SquareAdapter.SquareHandListViewAdapterv2;
import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.v2.Action.CardAction;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.NotificationUtils;
import com.alvonor.main.View.ListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class HandActivity2 extends Activity{

    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.fragment_square_hand_listview)
    AutoListView fragment_square_hand_listview;

    private List<Postv2> list;
    private SquareHandListViewAdapterv2 adapter;
    private int pageSize = 10;
    /**
     * Paging cursor: 0 asks for the first page; otherwise it holds the post id of the last item
     * received.
     */
    private int lastCardId = 0;

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_square_hand);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        adapter = new SquareHandListViewAdapterv2(this, list);
        fragment_square_hand_listview.setAdapter(adapter);
        fragment_square_hand_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.size() == 0) {
                    return;
                }
                // Position 0 is not a post: list item i sits at position i + 1, so the tapped post
                // is list.get(position - 1). Positions above list.size() are ignored. For example,
                // position 3 opens the post at index 2.
                if (position == 0) {
                    return;
                } else if (list.size() != 0 && position <= list.size()) {
                    ATLog.e("SquareHandFragment", "item : position----" + position);
                    Intent intent = new Intent();
                    intent.setClass(HandActivity2.this, CardMainActivityv2.class);
                    intent.putExtra("post_id", list.get(position - 1).getPost_id());
                    // 跳转Activity记录标识
                    intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareHandFragment);
                    startActivity(intent);
                }
            }
        });
        // Page size of 10 given to the list view; the request itself does not send it.
        fragment_square_hand_listview.setPageSize(pageSize);
        fragment_square_hand_listview.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(2);
            }
        });

        fragment_square_hand_listview.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(1);
            }
        });
        titlebar_center_text.setText(R.string.publish_yishou);
        initData();
    }

    private void initData() {
        loadData(0);
    }

    // what: 0 = initial load, 1 = load more, 2 = refresh
    private void loadData(final int what){
        // new Handler() binds to the calling thread's looper, here the main thread, so the request
        // starts on the UI thread after 700 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (what == 0 || 2 == what) {
                    // The initial load and refresh restart from the first page; load more keeps
                    // the cursor left by the previous result.
                    lastCardId = 0;
                }
                String tags = "全部";
                // Results are observed on the main thread because onNext and onError update the
                // list view and the adapter.
                Requestv2.adapter("1234567890987654321").create(CardAction.class).getPostv2Hands(tags, lastCardId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<Postv2>>() {
                            @Override
                            public void onCompleted() {
                                ATLog.e("SquareHomeFragmentv2--Request", "onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                ATLog.e("SquareHomeFragmentv2--Request", "onError, " + e.toString());
                                // Every failure ends the list's pending state: a failed load more
                                // ends loading, and a failed initial load or refresh ends
                                // refreshing.
                                if (what == 1) {
                                    fragment_square_hand_listview.onLoadComplete();
                                } else {
                                    fragment_square_hand_listview.onRefreshComplete();
                                }
                            }

                            @Override
                            public void onNext(List<Postv2> posts) {
                                // Codes 0 and 2 replace the list and code 1 appends to it; only a
                                // refresh also calls NotificationUtils.setNotificationShow.
                                switch (what) {
                                    case 0:
                                        list.clear();
                                        list.addAll(posts);
                                        fragment_square_hand_listview.onRefreshComplete();
                                        break;
                                    case 1:
                                        list.addAll(posts);
                                        fragment_square_hand_listview.onLoadComplete();
                                        break;
                                    case 2:
                                        list.clear();
                                        list.addAll(posts);
                                        fragment_square_hand_listview.onRefreshComplete();
                                        NotificationUtils.setNotificationShow();
                                        break;
                                }
                                fragment_square_hand_listview.setResultSize(posts.size(), what);
                                ATLog.e("SquareHomeFragmentv2", "listLength:" + list.size());
                                if (posts.size() > 0) {
                                    // For example, a result whose last post has id 31 sets
                                    // lastCardId to 31, the cursor for the next load more. An
                                    // empty result keeps the old cursor.
                                    lastCardId = posts.get(posts.size() - 1).getPost_id();
                                    fragment_square_hand_listview.setFooterVisible();
                                } else {
                                    fragment_square_hand_listview.setFooterInvisible();
                                }
                                // A page of 8 or fewer posts hides the footer even if it was just
                                // shown; for example, 6 posts show it and then hide it. Only 9 or
                                // more posts leave it visible.
                                if (posts.size() <= 8) {
                                    fragment_square_hand_listview.setFooterInvisible();
                                }
                                // Needed after every change to list, which was handed to the
                                // adapter in onCreate.
                                adapter.notifyDataSetChanged();
                                ATLog.e("SquareHomeFragmentv2--Request", "onNext, lastCardId = "
                                        + lastCardId + ", cards = " + posts.toString());
                            }
                        });
            }
        }, 700);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在Activity或Fragment执行了onResume时，必须调用此函数
        StatService.onPageStart(this, "SquareHandFragmentv2");
    }

    @Override
    public void onPause() {
        super.onPause();
        // 在Activity或Fragment执行了onPause时，必须调用此函数
        StatService.onPageEnd(this, "SquareHandFragmentv2");
    }
}

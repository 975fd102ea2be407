/*
 * Shows a paged feed of posts in a FlowView with pull-to-refresh and load-more, and lets the user
 * flip its sort order. The sort mode is kept in shared preferences under "Recommendation". Every
 * load goes through loadData(what), which posts a delayed request that fetches posts after
 * lastCardId using the saved sort type. The results are merged into list on the main thread before
 * the adapter is notified. isRank ties a sort toggle to the answer that follows it, showing a
 * toast and closing the loading dialog. Tapping a row opens a video or plain card screen by post
 * id, and like and comment changes arrive through updateItemFromCardMain.
 */
package com.alvonor.main.Activity.AllCardActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.Activity.Adapter.SquareAdapter.SquareHomeFlowViewAdapterForv2;
import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.CardMainActivity.CardMainVideoActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.v2.Action.CardAction;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.NotificationUtils;
import com.alvonor.main.Utils.ShareUtils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.View.FlowView.FlowView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class AllCardActivity extends Activity {
    @InjectView(R.id.fragment_square_Recommendation_gridview)
    FlowView fragment_square_Recommendation_gridview;

    @InjectView(R.id.titlebar_right_image)
    ImageView titlebar_right_image;
    @InjectView(R.id.titlebar_right_text)
    TextView titlebar_right_text;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    private SquareHomeFlowViewAdapterForv2 adapter;

    private List<Postv2> list;
    /**
     * Paging cursor. 0 asks for the first page; otherwise it holds the post_id of the last post
     * received, so a load-more continues after it.
     */
    private int lastCardId = 0;
    /**
     * Loading dialog created in onCreate and shown only when the sort order changes.
     */
    private Dialog dialog;
    /**
     * When set, the next response is treated as the result of a sort change: it shows a toast and
     * dismisses the dialog; a failed request dismisses it too. Only a refresh (what == 2), answered
     * or failed, clears it.
     */
    private boolean isRank=false;//标签是否是点击改变排序后的内容
    /**
     * Carries loadData's delayed requests. onDestroy removes any still waiting and cancels every
     * request under way.
     */
    private Handler handler = new Handler();
    /**
     * Collects every request subscription so that all of them can be cancelled together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        // Closes the screen on the title bar's back area.
        finish();
    }

    @OnClick(R.id.titlebar_right_layout)
    void titlebar_right_layout() {
        // Sort value 0 means popular and 1 means time. Each tap saves the flipped value and the
        // matching icon before refreshing, because loadData reads the preference only when its
        // request is sent.
        if (ShareUtils.getRankSharedPreferences(this, "Recommendation") == 0) {
            ShareUtils.saveRankSharedPreferences(this, 1, "Recommendation");
            titlebar_right_image.setImageResource(R.drawable.squarefragment_rank_time);
            refreshSquareRecommendationRankData();


        } else {
            ShareUtils.saveRankSharedPreferences(this, 0, "Recommendation");
            titlebar_right_image.setImageResource(R.drawable.squarefragment_rank_popular);
            refreshSquareRecommendationRankData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_square_recommendation);
        // Must run before init and the adapter setup, since both use the injected views.
        ButterKnife.inject(this);
        dialog = DialogUtils.createLoadingDialog(this);
        init();
        NotificationCenter.getInstance().addObserver("updateItemFromCardMain", this, "updateItemFromCardMain");

        // list is filled in place by loadData (clear and addAll) and never reassigned, so the
        // object handed to the adapter is the one that changes.
        list = new ArrayList<>();
        adapter = new SquareHomeFlowViewAdapterForv2(AllCardActivity.this, list);
        fragment_square_Recommendation_gridview.setAdapter(adapter);
        fragment_square_Recommendation_gridview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {

                        ATLog.e("推荐-list数量",
                                "position=" + position +
                                        ", header=" +
                                        fragment_square_Recommendation_gridview.getHeaderViewsCount() +
                                        ", view-child-count=" + fragment_square_Recommendation_gridview.getChildCount() +
                                        ", cardmain_share_list-length=" + list.size());
                        // Taps before any data has loaded are ignored.
                        if (0 == list.size()) {
                            return;
                        }
                        // position counts header rows, so subtracting getHeaderViewsCount gives
                        // the list index. With one header, position 1 maps to list[0]. Position 0
                        // (the header) fails the first test, and positions past the last post fail
                        // the second.
                        if ((position >= fragment_square_Recommendation_gridview.getHeaderViewsCount())
                                && (position - fragment_square_Recommendation_gridview.getHeaderViewsCount() + 1 <= list.size())) {

                            Intent intent = new Intent();
                            // A post with a video URL opens CardMainVideoActivity; any other post
                            // opens CardMainActivityv2. Both receive the post_id and the same
                            // ActivityStatus.
                            if (list.get(position - fragment_square_Recommendation_gridview.getHeaderViewsCount()).getVideo() != null &&
                                    list.get(position - fragment_square_Recommendation_gridview.getHeaderViewsCount()).getVideo().getVideo_url() != null) {
                                intent.setClass(AllCardActivity.this, CardMainVideoActivity.class);
                                intent.putExtra("post_id",
                                        list.get(position - fragment_square_Recommendation_gridview.getHeaderViewsCount()).getPost_id());
                                intent.putExtra("ActivityStatus",
                                        ApplicationRunTime.ActivityStatuses.SquareRecommendationFragment);
                                startActivity(intent);
                            } else {
                                intent.setClass(AllCardActivity.this, CardMainActivityv2.class);
                                intent.putExtra("post_id",
                                        list.get(position - fragment_square_Recommendation_gridview.getHeaderViewsCount()).getPost_id());
                                intent.putExtra("ActivityStatus",
                                        ApplicationRunTime.ActivityStatuses.SquareRecommendationFragment);
                                startActivity(intent);
                            }
                        }
                    }
                });

        // Pull-to-refresh reloads from the first page (mode 2), and load-more fetches the page
        // after lastCardId (mode 1).
        fragment_square_Recommendation_gridview
                .setOnRefreshListener(new FlowView.OnRefreshListener() {
                    public void onRefresh() {
                        // 刷新...
                        loadData(2);
                    }
                });
        fragment_square_Recommendation_gridview
                .setOnLoadListener(new FlowView.OnLoadListener() {
                    public void onLoad() {
                        // 加载更多...
                        loadData(1);
                    }
                });


        // Mode 0 replaces the list like a refresh, but it never clears isRank, never calls
        // setNotificationShow, and on error always ends the refresh state.
        loadData(0);
    }

    private void init() {
        titlebar_center_text.setText(R.string.fragment_square_all_card);
        titlebar_right_image.setVisibility(View.VISIBLE);
        titlebar_right_text.setVisibility(View.GONE);
        if (ShareUtils.getRankSharedPreferences(this, "Recommendation") == 0) {
            titlebar_right_image.setImageResource(R.drawable.squarefragment_rank_popular);
        } else {
            titlebar_right_image.setImageResource(R.drawable.squarefragment_rank_time);
        }
    }

    /**
     * @param what: 0-load_onCreate, 1-加载更多, 2-刷新
     */
    private void loadData(final int what) {
        // The Handler posts to the main looper. Every mode, including the first load, waits 700 ms
        // before requesting.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Modes 0 and 2 restart from the first page, while mode 1 keeps the cursor from
                // the last answer. The reset happens when the delayed request runs, not when
                // loadData is called.
                if (what == 0 || what == 2) {
                    lastCardId = 0;
                }

                // Read after the delay, so a sort toggle made during the wait is used.
                int sortType = ShareUtils.getRankSharedPreferences(AllCardActivity.this, "Recommendation");

                // observeOn delivers every callback on the main thread, where they touch the views
                // and list.
                subscriptions.add(Requestv2.adapter("1234567890987654321")
                        .create(CardAction.class)
                        .getHomeData(lastCardId, sortType)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<Postv2>>() {
                            @Override
                            public void onCompleted() {
                                ATLog.e("SquareRecommendationFragment--Request", "onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                ATLog.e("SquareRecommendationFragment--Request", "onError, " + e.toString());
                                // The dialog is closed only when a sort change is pending.
                                // Load-more ends the footer loading state, and the other modes end
                                // the refresh state.
                                if (isRank) {
                                    dialog.dismiss();
                                }
                                if (what == 1) {
                                    fragment_square_Recommendation_gridview.onLoadComplete();
                                } else {
                                    fragment_square_Recommendation_gridview.onRefreshComplete();
                                }
                                if (what == 2) {
                                    isRank = false;
                                }
                            }

                            @Override
                            public void onNext(List<Postv2> posts) {
                                // The toast names the new order: preference 1 gives the time-sort
                                // message, anything else the popular one.
                                if(isRank){
                                    if (ShareUtils.getRankSharedPreferences(AllCardActivity.this, "Recommendation") == 1) {
                                        ToastUtils.setToast(R.string.have_time_sort);
                                    } else {
                                        ToastUtils.setToast(R.string.have_popular_sort);
                                    }
                                    dialog.dismiss();
                                }

                                switch (what) {
                                    case 0: {
                                        // Modes 0 and 2 replace the list contents, while mode 1
                                        // appends to them.
                                        list.clear();
                                        list.addAll(posts);
                                        fragment_square_Recommendation_gridview.onRefreshComplete();
                                        break;
                                    }
                                    case 1: {
                                        list.addAll(posts);
                                        fragment_square_Recommendation_gridview.onLoadComplete();
                                        break;
                                    }
                                    case 2: {
                                        list.clear();
                                        list.addAll(posts);
                                        fragment_square_Recommendation_gridview.onRefreshComplete();
                                        // A refresh that follows a sort change only clears isRank.
                                        // A refresh the user pulled calls
                                        // NotificationUtils.setNotificationShow instead.
                                        if(isRank){
                                            isRank=false;
                                        }else {
                                            NotificationUtils.setNotificationShow();
                                        }
                                        break;
                                    }
                                }

                                fragment_square_Recommendation_gridview.setResultSize(posts.size(), what);
                                ATLog.e("SquareHomeFragment", "listLength:" + list.size());
                                // A non-empty page moves the cursor to its last post's id and
                                // shows the footer. An empty page keeps the old cursor and hides
                                // the footer.
                                if (posts.size() > 0) {
                                    lastCardId = posts.get(posts.size() - 1).getPost_id();
                                    fragment_square_Recommendation_gridview.setFooterVisible();
                                } else {
                                    fragment_square_Recommendation_gridview.setFooterInvisible();
                                }
                                // A short page also hides the footer even though the cursor moved:
                                // 8 posts hide it, 9 leave it visible.
                                if (posts.size() <= 8) {
                                    fragment_square_Recommendation_gridview.setFooterInvisible();
                                }
                                adapter.notifyDataSetChanged();
                                ATLog.e("SquareHomeFragment--Request", "onNext, lastCardId = " + lastCardId + ", cards = " + posts.toString());
                            }
                        }));
            }
        }, 700);

    }

    /**
     * item holds post_id, like count, comment count and a liked flag, where 1 means liked and any
     * other value unliked. Only the first matching post is updated and redrawn; with no match
     * nothing changes.
     */
    public void updateItemFromCardMain(final int[] item) {
        int i=0;
        while(i<list.size()){
            if(list.get(i).getPost_id()==item[0]) {
                list.get(i).getStatus().setLike_count(item[1]);
                list.get(i).getStatus().setComment_count(item[2]);
                if (item[3] == 1) {
                    list.get(i).setIs_like(true);
                } else {
                    list.get(i).setIs_like(false);
                }
                adapter.notifyDataSetChanged();
                break;
            }
            i++;
        }
    }

    /**
     * isRank is set before onRefresh, so the next response is handled as a sort result. setAdapter
     * and setSelection(0) take the view back to its first row.
     */
    public void refreshSquareRecommendationRankData() {
        if (null != dialog) {
            dialog.show();
        }
        isRank=true;
        fragment_square_Recommendation_gridview.onRefresh();
        fragment_square_Recommendation_gridview.setAdapter(adapter);
        fragment_square_Recommendation_gridview.setSelection(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        subscriptions.unsubscribe();
        // Nulls the four injected view fields; the title bar click listeners stay on their views.
        ButterKnife.reset(this);
    }
}

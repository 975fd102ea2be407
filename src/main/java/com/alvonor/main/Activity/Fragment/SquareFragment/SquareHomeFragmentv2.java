/*
 * Shows a paged, pull-to-refresh feed of posts in a FlowView and opens a post's detail screen when
 * an item is tapped. Every fetch goes through loadData. It waits 700 ms, then requests cards for
 * the stored location after lastCardId, and on the main thread it either replaces the shared list
 * (initial load and refresh) or appends to it (load more). It then notifies the single adapter
 * that wraps that same list. Observers registered in onCreateView let other screens push a new
 * post, patch like and comment counts, or start a plain or re-ranked reload. A banner over the
 * feed is hidden by its cancel control, and animation listeners re-lay out the banner and the feed
 * when each animation ends.
 */
package com.alvonor.main.Activity.Fragment.SquareFragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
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

public class SquareHomeFragmentv2 extends Fragment {

    @InjectView(R.id.fragment_square_home_flowview)
    FlowView fragment_square_home_flowview;

    @InjectView(R.id.fragment_square_home_suspension)
    RelativeLayout fragment_square_home_suspension;

    @InjectView(R.id.fragment_square_home_flowview_no_data)
    ImageView fragment_square_home_flowview_no_data;

    @InjectView(R.id.fragment_square_home_flowview_layout)
    RelativeLayout fragment_square_home_flowview_layout;

    @InjectView(R.id.fragment_square_home_main_layout)
    AbsoluteLayout fragment_square_home_main_layout;

    // Animation
    Animation mShowAction;
    /**
     * Both animations are loaded by initAnimations, which onCreateView calls before attaching
     * their listeners; attaching them earlier would dereference null.
     */
    Animation mHiddenAction;

    private View parentView;
    /**
     * This is the same instance passed to the adapter, so it is cleared and refilled in place
     * rather than reassigned, and each change needs notifyDataSetChanged to be drawn.
     */
    private List<Postv2> list;
    private SquareHomeFlowViewAdapterForv2 adapter;

    /**
     * Cached copy of the stored current_location preference; it is sent with every request, and
     * onResume compares it with the stored value to decide whether to refresh.
     */
    private String currentLocation;

    /**
     * Shake state; cancelling the banner resets all three of these fields to their starting
     * values.
     */
    private int shakePostId = 0;
    private int shakeNum = 0;
    private boolean shakeIsShow = false;

    //分页
    private int lastCardId = 0;

    private static final int SENSOR_SHAKE = 10;
    /**
     * 传感管理器
     */
    private SensorManager sensorManager;
    /**
     * 震动 任务
     */
    private Vibrator vibrator;
    /**
     * 音乐
     */
    private MediaPlayer mediaPlayer;

    /**
     * loading
     */
    private Dialog dialog;

    /**
     * Set by refreshSquareHomeRankData so that the next response shows a sort toast and dismisses
     * the loading dialog. A refresh (mode 2) clears it whether it succeeds or fails.
     */
    private boolean isRank = false;




    /**
     * 取消摇一摇显示的内容
     */
    @OnClick(R.id.fragment_square_home_suspension_cancel)
    void fragment_square_home_suspension_cancel() {
        // The same hide animation runs on both the banner and the feed. Its end listener moves the
        // banner to y -90 with no height and puts the feed back at y 0 without bottom padding.
        fragment_square_home_suspension.startAnimation(mHiddenAction);
        fragment_square_home_flowview_layout.startAnimation(mHiddenAction);
        shakeIsShow = false;
        shakeNum = 0;
        shakePostId = 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences preferences = getActivity().getSharedPreferences("locations", Context.MODE_PRIVATE);

        // Refreshes only when the stored location differs from the cached one, with the string
        // resource as the default when nothing is stored. currentLocation is first set in
        // onCreateView, which runs before onResume.
        if (!currentLocation.equals(preferences.getString("current_location", getResources().getString(R.string.position_string_name)))) {
            currentLocation = preferences.getString("current_location", getResources().getString(R.string.position_string_name));
            fragment_square_home_flowview.onRefresh();

        }

        //baidu
        StatService.onPageStart(getActivity(), "SquareHomeFragmentv2");

    }

    @Override
    public void onPause() {
        super.onPause();

        //baidu
        StatService.onPageEnd(getActivity(), "SquareHomeFragmentv2");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_square_home_v2, container, false);

        // Must come right after inflation so that every view field is set before the code below
        // uses it.
        ButterKnife.inject(this, parentView);

        // Registers this fragment under four notification names, and each name matches a public
        // method below.
        NotificationCenter.getInstance().addObserver("publishHomeRefreshItem", this, "publishHomeRefreshItem");

        NotificationCenter.getInstance().addObserver("refreshSquareHomeData", this, "refreshSquareHomeData");

        NotificationCenter.getInstance().addObserver("updateHomeItemFromCardMain", this, "updateHomeItemFromCardMain");

        NotificationCenter.getInstance().addObserver("refreshSquareHomeRankData", this, "refreshSquareHomeRankData");


        //add Loading view
        dialog = DialogUtils.createLoadingDialog(getActivity());

        sensorManager = (SensorManager) getActivity().getSystemService(getActivity().SENSOR_SERVICE);
        vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.music);

        fragment_square_home_flowview.setPadding(0, 0, 0, 0);
        fragment_square_home_flowview.setSelector(R.drawable.background_press_style);

        list = new ArrayList<>();

        adapter = new SquareHomeFlowViewAdapterForv2(getActivity(), list);
        fragment_square_home_flowview.setAdapter(adapter);

        fragment_square_home_flowview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header position 0 and positions past the end are ignored, so position - 1 stays
                // in range; for example, with 5 posts, positions 1 to 5 map to indexes 0 to 4.
                if (list.size() != 0 && position != 0 && (position) <= list.size()) {
                    ATLog.e("SquareHomeFragment", "item : position----" + (position) + ",post_id----" + list.get(position - 1).getPost_id());

                    Intent cardMainIntent = new Intent();

                    // A post with a video URL opens the video detail screen and any other post
                    // opens the standard one; both get the post id and this fragment's status.
                    if (list.get(position - fragment_square_home_flowview.getHeaderViewsCount()).getVideo() != null && list.get(position - fragment_square_home_flowview.getHeaderViewsCount()).getVideo().getVideo_url() != null) {
                        cardMainIntent.setClass(getActivity(), CardMainVideoActivity.class);
                        cardMainIntent.putExtra("post_id", list.get(position - fragment_square_home_flowview.getHeaderViewsCount()).getPost_id());
                        cardMainIntent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareHomeFragment);
                        startActivity(cardMainIntent);

                    } else {
                        cardMainIntent.setClass(getActivity(), CardMainActivityv2.class);
                        cardMainIntent.putExtra("post_id", list.get(position - fragment_square_home_flowview.getHeaderViewsCount()).getPost_id());
                        cardMainIntent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareHomeFragment);
                        startActivity(cardMainIntent);
                    }
                }
            }
        });

        fragment_square_home_flowview.setOnRefreshListener(new FlowView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from the first page as mode 2, and load-more fetches the
                // next page as mode 1.
                loadData(2);
            }
        });

        fragment_square_home_flowview.setOnLoadListener(new FlowView.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(1);
            }
        });

        SharedPreferences preferences = getActivity().getSharedPreferences("locations", Context.MODE_PRIVATE);
        // Read before initData so the very first request already uses the stored location.
        currentLocation = preferences.getString("current_location", getResources().getString(R.string.position_string_name));

        initData();

        // init animations
        initAnimations();
        // listen ShowAction
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //设置流程布局
                fragment_square_home_suspension.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 90, 0, 0));

                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 90);
                fragment_square_home_flowview_layout.setLayoutParams(params);

                fragment_square_home_flowview_layout.setPadding(0, 0, 0, 90);
                //重置tab的动画所需位置
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 90);
                fragment_square_home_suspension.setAnimation(translateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // listen HiddenAction
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //设置流程布局
                fragment_square_home_suspension.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0, -90));

                fragment_square_home_flowview_layout.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));

                fragment_square_home_flowview_layout.setPadding(0, 0, 0, 0);
                //重置tab的动画所需位置
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
                fragment_square_home_suspension.setAnimation(translateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        return parentView;
    }


    private void initAnimations() {
        // Uses the activity context, so the fragment must be attached when this runs.
        mShowAction = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
        mHiddenAction = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields makes any pending loadData callback see a null FlowView and
        // return early. The media player is released and set to null, so a second call skips it.
        ButterKnife.reset(SquareHomeFragmentv2.this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    public void refreshSquareHomeData() {

        // Starts the FlowView refresh, rebinds the same adapter, scrolls to the top, and then sets
        // the FlowView's state field to 3 before redrawing its header from that state.
        fragment_square_home_flowview.onRefresh();
        fragment_square_home_flowview.setAdapter(adapter);
        fragment_square_home_flowview.setSelection(0);
        fragment_square_home_flowview.state = 3;
        fragment_square_home_flowview.refreshHeaderViewByState();

    }

    /**
     * 刷新数据
     */
    public void refreshSquareHomeRankData() {
        // The dialog stays up until loadData's onNext or onError dismisses it, which both do while
        // isRank is set.
        if (dialog != null) {
            dialog.show();
        }
        isRank = true;
        fragment_square_home_flowview.onRefresh();
        fragment_square_home_flowview.setAdapter(adapter);
        fragment_square_home_flowview.setSelection(0);

    }

    public void publishHomeRefreshItem(Postv2 cards) {
        // Inserts at index 0 so a newly published post appears first; list exists only after
        // onCreateView has run.
        list.add(0, cards);
        adapter.notifyDataSetChanged();
    }

    /**
     * cards is read as post id, like count, comment count and like flag. For example, {42, 7, 3,
     * 1} gives post 42 seven likes, three comments and liked. Any flag other than 1 means not
     * liked. Only the first matching post is changed, and the array needs at least four entries.
     */
    public void updateHomeItemFromCardMain(int[] cards) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPost_id() == cards[0]) {
                list.get(i).getStatus().setLike_count(cards[1]);
                list.get(i).getStatus().setComment_count(cards[2]);

                if (cards[3] == 1) {
                    list.get(i).setIs_like(true);
                } else {
                    list.get(i).setIs_like(false);
                }


                adapter.notifyDataSetChanged();
                break;
            }
        }
    }


    private void initData() {

        loadData(0);
    }

    /**
     * @param what 0 = initial load, 1 = load more, 2 = pull-to-refresh
     */
    private void loadData(final int what) {

        // The Handler binds to the calling thread's looper, so the Runnable runs on that thread
        // 700 ms later.
        final Handler mHandler = new Handler();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached or its views reset during the delay, so it
                // stops without sending a request.
                if (getActivity() == null || fragment_square_home_flowview == null) {
                    return;
                }
                // Initial load and refresh restart from the first page by clearing the cursor;
                // load more keeps the last post id of the previous page.
                if (what == 0 || what == 2) {
                    lastCardId = 0;
                }


                // Results are observed on the main thread because onNext updates views. onError
                // ends the refresh or load and leaves the list as it was.
                Requestv2.adapter("1234567890987654321")
                        .create(CardAction.class)
                        .getPostv2Cards(0, currentLocation, lastCardId, ShareUtils.getRankSharedPreferences(getActivity(), "HomeRank"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<Postv2>>() {
                            @Override
                            public void onCompleted() {
                                ATLog.e("SquareRecommendationFragment--Request", "onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                ATLog.e("SquareRecommendationFragment--Request", "onError, " + e.toString());
                                if (getActivity() == null || fragment_square_home_flowview == null) {
                                    return;
                                }
                                if (isRank) {
                                    dialog.dismiss();
                                }
                                // Load more ends the footer loading state, and every other mode
                                // ends the header refresh, so the FlowView never stays stuck
                                // loading after a failure.
                                if (what == 1) {
                                    fragment_square_home_flowview.onLoadComplete();
                                } else {
                                    fragment_square_home_flowview.onRefreshComplete();
                                }
                                if (what == 2) {
                                    isRank = false;
                                }
                            }

                            @Override
                            public void onNext(List<Postv2> cards) {
                                if (getActivity() == null || fragment_square_home_flowview == null) {
                                    return;
                                }

                                // A null body is treated as an empty page so that the size checks
                                // below still work.
                                if (cards == null) {
                                    cards = new ArrayList<Postv2>();
                                }

                                if (isRank) {

                                    // The toast reflects the rank preference as it is read now,
                                    // and a value of 1 gives the time-sort message.
                                    if (ShareUtils.getRankSharedPreferences(getActivity(), "HomeRank") == 1) {
                                        ToastUtils.setToast(R.string.have_time_sort);
                                    } else {
                                        ToastUtils.setToast(R.string.have_popular_sort);
                                    }
                                    dialog.dismiss();
                                }

                                // Modes 0 and 2 replace the list through getRefreshData, and mode
                                // 1 appends to it. Only a refresh that was not caused by
                                // re-ranking calls setNotificationShow.
                                switch (what) {
                                    //初始化数据
                                    case 0: {
                                        getRefreshData(cards);
                                    }
                                    break;
                                    //刷新数据
                                    case 2:
                                        getRefreshData(cards);

                                        if (isRank) {
                                            isRank = false;
                                        } else {
                                            NotificationUtils.setNotificationShow();
                                        }
                                        break;

                                    //加载更多
                                    case 1: {
                                        list.addAll(cards);

                                        fragment_square_home_flowview.onLoadComplete();

                                    }
                                    break;
                                }

                                //判断后台赋回 值是否为空 决定 上翻页 是否显示
                                fragment_square_home_flowview.setResultSize(cards.size(), what);

                                ATLog.e("SquareHomeFragment", "listLength:" + list.size());

                                // The cursor moves to the last post id of this page, so a page
                                // ending with post 120 makes the next load-more request start
                                // after 120. An empty page leaves the cursor unchanged and hides
                                // the footer.
                                if (cards.size() > 0) {
                                    lastCardId = cards.get(cards.size() - 1).getPost_id();
                                    fragment_square_home_flowview.setFooterVisible();
                                } else {
                                    fragment_square_home_flowview.setFooterInvisible();
                                }

                                // A page of 8 or fewer posts also hides the footer, overriding the
                                // setFooterVisible just above; for example, 8 posts hide it and 9
                                // keep it.
                                if (cards.size() <= 8) {
                                    fragment_square_home_flowview.setFooterInvisible();
                                }

                                adapter.notifyDataSetChanged();

                                // Checked against the whole list, so an empty load-more page still
                                // leaves the earlier posts shown instead of the no-data image.
                                if (list.size() == 0) {
                                    fragment_square_home_flowview_no_data.setVisibility(View.VISIBLE);
                                    fragment_square_home_flowview.setBackgroundResource(R.color.smssdk_transparent);
                                } else {
                                    fragment_square_home_flowview.setBackgroundResource(R.color.list_background);
                                    fragment_square_home_flowview_no_data.setVisibility(View.GONE);
                                }


                                ATLog.e("SquareHomeFragment--Request", "onNext, lastCardId = " + lastCardId + ", cards = " + cards.toString());

                            }

                        });

            }
        }, 700);
    }

    /**
     * 刷新数据
     */
    private void getRefreshData(List<Postv2> cards) {
        // Refills the adapter's own list instance in place; loadData notifies the adapter after
        // this returns.
        list.clear();
        list.addAll(cards);

        // Scrolls to the top only when the new page has posts to show.
        if (cards.size() > 0) {
            fragment_square_home_flowview.setSelection(0);
        }

        fragment_square_home_flowview.onRefreshComplete();
    }


}

/*
 * Shows the posts for one label, passed in as the "label_name" extra, in a FlowView list with
 * pull-to-refresh and load-more, a follow toggle in the title bar and a floating menu for
 * publishing a card or a video. onCreate binds the views, builds the menu, requests the label's
 * follow state, wires the adapter and list listeners and starts the first page load. Pages are
 * fetched by a post-id cursor through CardAction requests that are all added to one
 * CompositeSubscription. A go-to-top button appears when the adapter reports forward movement onto
 * a multiple of 40 and is hidden again by a timer through mHandler. onDestroy cancels pending
 * handler work and requests before unbinding the views.
 */
package com.alvonor.main.Activity.LabelActivity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.alvonor.main.Activity.Adapter.SquareAdapter.SquareHomeFlowViewAdapterForv2;
import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.CardMainActivity.CardMainVideoActivity;
import com.alvonor.main.Activity.Interface.GoToTopListener;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Activity.PublishActivity.PublishCardActivity;
import com.alvonor.main.Activity.VideoRecorderActivity.VideoRecorderActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.v2.Action.CardAction;
import com.alvonor.main.Model.v2.Response.LabelAuthor;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.View.FlowView.FlowView;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class LabelActivity extends Activity {

    /**
     * These four views are set by ButterKnife.inject in onCreate and nulled by ButterKnife.reset
     * in onDestroy.
     */
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;

    @InjectView(R.id.titlebar_right_text)
    TextView titlebar_right_text;

    @InjectView(R.id.activity_label_listview)
    FlowView activity_label_listview;

    @InjectView(R.id.go_to_top_layout)
    RelativeLayout go_to_top_layout;

    /**
     * The adapter is built over the same list instance, so mutating list and then calling
     * notifyDataSetChanged is how new data reaches the screen.
     */
    private SquareHomeFlowViewAdapterForv2 adapter;
    /**
     * Holds posts in display order; an entry's index is its list-view position minus the header
     * count.
     */
    private List<Postv2> list = new ArrayList<Postv2>();

    /**
     * Read once in onCreate and sent with every request as the label to query, follow or unfollow.
     */
    private String label_name;
    /**
     * Post id of the last post in the most recent non-empty page, sent as the paging cursor;
     * loadData(0) resets it to 0 first.
     */
    private int lastCardId;
    private List<Integer> bottomList = new ArrayList<Integer>();
    /**
     * Stays null until getLabelAuthor gets a response; its follow flag decides which request the
     * title-bar button sends and is flipped after a successful follow or unfollow.
     */
    private LabelAuthor labelAuthor;

    private boolean attentionClicked;
    /**
     * Only one hide timer runs at a time: setTopInVisible cancels the previous one before
     * scheduling a new one.
     */
    private Timer timer;
    /**
     * Every request this screen starts; all are cancelled in onDestroy.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Setting the adapter again resets the list, and selection 0 then jumps to the first row.
     */
    @OnClick(R.id.go_to_top_layout)
    void go_to_top_layout() {
        activity_label_listview.setAdapter(adapter);
        activity_label_listview.setSelection(0);
    }

    /**
     * Logged-in users toggle the follow state according to labelAuthor, and a toast appears while
     * it is still null. Other users are sent to LoginActivity with request code 201, using the
     * bottom-in transition.
     */
    @OnClick(R.id.titlebar_right_layout)
    void titlebar_right_layout() {
        if (User.isLogin()) {
            if (labelAuthor == null) {
                ToastUtils.setToast(R.string.have_no_data);
            } else {
                if (labelAuthor.isIs_follow_label()) {
                    setLabelNotFollow();
                } else {
                    setLabelFollow();
                }
            }
        } else {
            Intent intent = new Intent(LabelActivity.this, LoginActivity.class);
            startActivityForResult(intent, 201);
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_exit);
        }
    }

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        finish();
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs there; the timer thread
     * posts message 0 here because views may only be changed on the main thread. loadData also
     * posts its delayed runnables here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The null check covers the field being cleared by ButterKnife.reset while a
                    // timer is still alive.
                    if (go_to_top_layout != null && go_to_top_layout.getVisibility() == View.VISIBLE) {
                        go_to_top_layout.setVisibility(View.GONE);
                        go_to_top_layout.startAnimation(AnimationUtils.loadAnimation(LabelActivity.this, R.anim.alpha_gone));
                    }
                    // Cancelling on the first message makes the timer effectively one-shot even
                    // though it was scheduled to repeat.
                    if (timer != null) {
                        timer.cancel();
                    }
                    break;
            }
        }
    };

    /**
     * Restarts the hide countdown: the first message is sent 5000 ms after the call, and the 6000
     * ms repeat never fires because handling that message cancels the timer. Each new call pushes
     * the hide back to 5 s from then.
     */
    private void setTopInVisible() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(0).sendToTarget();
            }

        }, 5 * 1000, 6 * 1000);
    }

    /**
     * Last position reported to the go-to-top listener, compared with the next one to detect
     * forward movement.
     */
    private int num = 0;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        ButterKnife.inject(this);
        initMenu();
        // The empty string is used when the extras have no "label_name" key.
        label_name = getIntent().getExtras().getString("label_name", "");
        // Registers this activity under the key "publishLabelRefreshItem", the same name as the
        // public method publishLabelRefreshItem below.
        NotificationCenter.getInstance().addObserver("publishLabelRefreshItem", this, "publishLabelRefreshItem");
        // A six-em limit with an end ellipsis truncates long label names in the title.
        titlebar_center_text.setMaxEms(6);
        titlebar_center_text.setEllipsize(TextUtils.TruncateAt.END);
        titlebar_center_text.setText(label_name);
        // Stays hidden until getLabelAuthor returns a non-null result.
        titlebar_right_text.setVisibility(View.GONE);
        bottomList.add(R.string.say_some_thing);
        bottomList.add(R.string.hot_tag_bottom_one);
        bottomList.add(R.string.hot_tag_bottom_two);
        bottomList.add(R.string.hot_tag_bottom_three);
        getLabelAuthor();

        adapter = new SquareHomeFlowViewAdapterForv2(this, list);
        adapter.setGoToTopListener(new GoToTopListener() {
            @Override
            public void positonChanged(int position) {
                ATLog.e("ssssss", position + "");
                // Only forward moves onto a multiple of 40 show the button. For example, num 39
                // then position 40 shows it and restarts the hide timer, while going from 81 back
                // to 80 does not. Position 0 never triggers it, because num is never negative.
                if (position % 40 == 0) {
                    if (position > num) {
                        if (go_to_top_layout != null && go_to_top_layout.getVisibility() == View.GONE) {
                            go_to_top_layout.setVisibility(View.VISIBLE);
                            go_to_top_layout.startAnimation(AnimationUtils.loadAnimation(LabelActivity.this, R.anim.alpha_in));
                        }
                        setTopInVisible();
                    }
                }
                // Updated on every report, including those that did not show the button.
                num = position;
            }
        });
        activity_label_listview.setAdapter(adapter);
        // Pull-to-refresh replaces the list (mode 0); reaching the bottom appends the next page
        // (mode 1).
        activity_label_listview.setOnRefreshListener(new FlowView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(0);
            }
        });
        activity_label_listview.setOnLoadListener(new FlowView.OnLoadListener() {

            @Override
            public void onLoad() {
                loadData(1);
            }
        });
        activity_label_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count header rows, so the check keeps the index within 0 to
                // list.size() - 1. For example, with one header, position 1 maps to index 0, and
                // position list.size() + 1 is rejected.
                if (list.size() != 0 && position >= activity_label_listview.getHeaderViewsCount() && position - activity_label_listview.getHeaderViewsCount() + 1 <= list.size()) {
                    Intent intent = new Intent();
                    // Posts with a video that has a URL open the video screen; all others open the
                    // card screen, each with a different ActivityStatus extra.
                    if (list.get(position - activity_label_listview.getHeaderViewsCount()).getVideo() != null && list.get(position - activity_label_listview.getHeaderViewsCount()).getVideo().getVideo_url() != null) {
                        intent.setClass(LabelActivity.this, CardMainVideoActivity.class);
                        intent.putExtra("post_id", list.get(position - activity_label_listview.getHeaderViewsCount()).getPost_id());
                        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareHomeFragment);
                        startActivity(intent);
                    } else {
                        intent.setClass(LabelActivity.this, CardMainActivityv2.class);
                        intent.putExtra("post_id", list.get(position - activity_label_listview.getHeaderViewsCount()).getPost_id());
                        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareRecommendationFragment);
                        startActivity(intent);
                    }
                }
            }
        });
        // First load, in replace mode.
        loadData(0);
    }

    /**
     * Builds a floating button whose two sub-buttons, publish card and publish video, fan out in
     * an arc from 180° to 250°, with a radius equal to one item size. The main icon turns as the
     * menu opens and closes.
     */
    private void initMenu() {
        final ImageView fabIconNew = new ImageView(this);
        fabIconNew.setBackgroundResource(R.drawable.label_menu_add);

        FloatingActionButton.LayoutParams fabIconStarParams = new FloatingActionButton.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.square_classify_item_menu_size),
                getResources().getDimensionPixelSize(R.dimen.square_classify_item_menu_size));

        FloatingActionButton rightLowerButton = new FloatingActionButton.Builder(this)
                .setContentView(fabIconNew, fabIconStarParams)
                .setBackgroundDrawable(R.color.smssdk_transparent)
                .build();

        SubActionButton.Builder rLSubBuilder = new SubActionButton.Builder(this);
        ImageView rlIcon1 = new ImageView(this);
        ImageView rlIcon2 = new ImageView(this);

        FrameLayout.LayoutParams blueParams = new FrameLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.square_classify_item_menu_item_size),
                getResources().getDimensionPixelSize(R.dimen.square_classify_item_menu_item_size));
        rLSubBuilder.setLayoutParams(blueParams);

        rlIcon1.setBackgroundResource(R.drawable.label_publish_card);
        rlIcon2.setBackgroundResource(R.drawable.label_publish_video);
        // One builder makes both sub-buttons; each build() call produces a separate button that
        // carries the content view set just before it.
        SubActionButton tcSub1 = rLSubBuilder.setContentView(rlIcon1).build();
        SubActionButton tcSub2 = rLSubBuilder.setContentView(rlIcon2).build();
        tcSub1.setBackgroundResource(R.color.smssdk_transparent);
        tcSub2.setBackgroundResource(R.color.smssdk_transparent);
        final FloatingActionMenu rightLowerMenu = new FloatingActionMenu.Builder(this)
                .addSubActionView(tcSub1)
                .addSubActionView(tcSub2)
                .setRadius(getResources().getDimensionPixelSize(R.dimen.square_classify_item_menu_item_size))
                .setStartAngle(180)
                .setEndAngle(250)
                .attachTo(rightLowerButton)
                .build();
        rightLowerMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                // Rotate the icon of rightLowerButton 45 degrees clockwise
                fabIconNew.setRotation(0);
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 45);
                ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(fabIconNew, pvhR);
                animation.start();
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                // Rotate the icon of rightLowerButton 45 degrees counter-clockwise
                fabIconNew.setRotation(45);
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 0);
                ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(fabIconNew, pvhR);
                animation.start();
            }
        });
        tcSub1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed with animation before leaving the screen or going to login,
                // in both branches.
                rightLowerMenu.close(true);
                if (User.isLogin()) {
                    Intent cardIntent = new Intent(LabelActivity.this, PublishCardActivity.class);
                    // Forwards this screen's label name to the publish screen.
                    cardIntent.putExtra("label_name", label_name);
                    startActivity(cardIntent);
                } else {
                    Intent intent = new Intent(LabelActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 201);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_exit);
                }
            }
        });
        tcSub2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightLowerMenu.close(true);
                if (User.isLogin()) {
                    Intent videoIntent = new Intent(LabelActivity.this, VideoRecorderActivity.class);
                    Bundle videoBundle = new Bundle();
                    // The recorder receives type 1, the current time in milliseconds and the label
                    // name in one bundle.
                    videoBundle.putInt("type", 1);
                    videoBundle.putLong("timestamp", System.currentTimeMillis());
                    videoBundle.putString("label_name", label_name);
                    videoIntent.putExtras(videoBundle);
                    startActivity(videoIntent);
                } else {
                    Intent intent = new Intent(LabelActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 201);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_exit);
                }
            }
        });
    }

    /**
     * Pending messages and delayed loadData runnables are removed first so no request starts after
     * destruction. Unsubscribing then stops callbacks from touching views before ButterKnife.reset
     * nulls them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        subscriptions.unsubscribe();
        ButterKnife.reset(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Inserts the post at the top and refreshes the list; lastCardId is untouched, so paging
     * continues from the same cursor.
     */
    public void publishLabelRefreshItem(Postv2 post) {
        list.add(0, post);
        adapter.notifyDataSetChanged();
    }

    /**
     * what = 0 resets the cursor and replaces the list; what = 1 appends the page after
     * lastCardId. The request starts 700 ms later, posted on mHandler.
     */
    private void loadData(final int what) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cursor is reset when the delayed runnable runs, not when loadData is called.
                if (what == 0) {
                    lastCardId = 0;
                }
                // Each call creates a fresh CardAction through Requestv2.adapter and tracks its
                // subscription, so onDestroy can cancel it.
                subscriptions.add(Requestv2.adapter("1234567890987654321").create(CardAction.class)
                        .getLabelPosts(label_name, lastCardId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<Postv2>>() {
                            @Override
                            public void onCompleted() {
                                ATLog.e("LabelActivity--Request", "onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                ATLog.e("LabelActivity--Request", "onError, " + e.toString());
                                // On failure the list is left as it was, and only the spinner
                                // matching the mode is stopped.
                                if (what == 1) {
                                    activity_label_listview.onLoadComplete();
                                } else {
                                    activity_label_listview.onRefreshComplete();
                                }
                            }

                            @Override
                            public void onNext(List<Postv2> posts) {
                                // Mode 0 replaces the whole list; mode 1 appends the page after
                                // the existing posts.
                                switch (what) {
                                    case 0:
                                        list.clear();
                                        list.addAll(posts);
                                        activity_label_listview.onRefreshComplete();
                                        break;
                                    case 1:
                                        list.addAll(posts);
                                        activity_label_listview.onLoadComplete();
                                        break;
                                }
                                // The list view is told the page size and which mode produced it.
                                activity_label_listview.setResultSize(posts.size(), what);
                                ATLog.e("LabelActivity", "listLength:" + list.size());
                                if (posts.size() > 0) {
                                    // For example, a page of posts 120 down to 95 sets lastCardId
                                    // to 95 for the next load-more. An empty page leaves the
                                    // cursor unchanged, or at 0 after a refresh.
                                    lastCardId = posts.get(posts.size() - 1).getPost_id();
                                    activity_label_listview.setFooterVisible();
                                } else {
                                    activity_label_listview.setFooterInvisible();
                                }
                                // Pages of 8 or fewer posts count as the last page and hide the
                                // footer, overriding the setFooterVisible call above. A page of 8
                                // hides it; a page of 9 keeps it visible.
                                if (posts.size() <= 8) {
                                    activity_label_listview.setFooterInvisible();
                                }
                                adapter.notifyDataSetChanged();
                                ATLog.e("LabelActivity--Request", "onNext, lastCardId = " + lastCardId + ", cards = " + posts.toString());
                            }
                        }));
            }
        }, 700);
    }

    /**
     * Fetches the label's follow state once. A null result or an error, which is only logged,
     * leaves the follow text hidden; otherwise the text shows the current state.
     */
    private void getLabelAuthor() {
        subscriptions.add(Requestv2.adapter("1234567890987654321").create(CardAction.class)
                .getLabelAuthor(label_name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LabelAuthor>() {
                    @Override
                    public void onCompleted() {
                        ATLog.e("LabelActivity--Request", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ATLog.e("LabelActivity--Request", "onError, " + e.toString());
                    }

                    @Override
                    public void onNext(LabelAuthor mlabelAuthor) {
                        labelAuthor = mlabelAuthor;
                        if (labelAuthor == null) {
                            titlebar_right_text.setVisibility(View.GONE);
                        } else {
                            titlebar_right_text.setVisibility(View.VISIBLE);
                            if (labelAuthor.isIs_follow_label()) {
                                titlebar_right_text.setText(R.string.user_foucs_before);
                            } else {
                                titlebar_right_text.setText(R.string.label_foucs);
                            }
                        }
                    }
                }));
    }

    /**
     * The title text and the labelAuthor flag change only in onCompleted, that is after the
     * request succeeds. Errors are ignored, so the shown state stays as it was, and the response
     * body is not read.
     */
    private void setLabelFollow() {
        subscriptions.add(Requestv2.adapter("1234567890987654321").create(CardAction.class)
                .followLabel(label_name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonElement>() {
                    @Override
                    public void onCompleted() {
                        titlebar_right_text.setText(R.string.user_foucs_before);
                        labelAuthor.setIs_follow_label(true);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                    }
                }));
    }

    /**
     * Mirror of setLabelFollow: after a successful unfollow, the text reverts and the flag is
     * cleared; on failure nothing changes.
     */
    private void setLabelNotFollow() {
        subscriptions.add(Requestv2.adapter("1234567890987654321").create(CardAction.class)
                .notFollowLabel(label_name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonElement>() {
                    @Override
                    public void onCompleted() {
                        titlebar_right_text.setText(R.string.label_foucs);
                        labelAuthor.setIs_follow_label(false);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {

                    }
                }));
    }
}

/*
 * Shows the user's collected posts in a paged list and lets them select some and remove them from
 * the collection. Pages come from getKeeps through loadData, which runs each request 700 ms later
 * and uses lastCardId as a cursor. loadData also rebuilds chooseList with one false entry per post
 * in list. Title-bar clicks switch the adapter between browsing (type 0, a tap opens the post) and
 * selecting (type 1, a tap toggles a flag). getCheckedNum keeps the title count and the sliding
 * bottom bar in step with the flags. The bottom bar opens a sheet whose delete action sends the
 * checked post ids and, on success, reloads page one and returns to browsing.
 */
package com.alvonor.main.Activity.UserActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.alvonor.main.Activity.Adapter.UserCardAdapter.UserCollectAdapter;
import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.CardMainActivity.CardMainVideoActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.params.Collect;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.View.BottomSheet.CardMainMoreBottomSheet;
import com.alvonor.main.View.ListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UserCollectActivity extends Activity {

    /**
     * ButterKnife fills these views in onCreate and sets them back to null in onDestroy.
     */
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.activity_user_collect_listview)
    AutoListView activity_user_collect_listview;

    @InjectView(R.id.titlebar_left_text_choose_all)
    TextView titlebar_left_text_choose_all;

    @InjectView(R.id.titlebar_left_text_not_choose)
    TextView titlebar_left_text_not_choose;

    @InjectView(R.id.titlebar_right_text_choose)
    TextView titlebar_right_text_choose;

    @InjectView(R.id.titlebar_right_text_cancel)
    TextView titlebar_right_text_cancel;

    @InjectView(R.id.titlebar_left_image)
    ImageView titlebar_left_image;

    @InjectView(R.id.activity_user_collect_bottom_layout)
    RelativeLayout activity_user_collect_bottom_layout;


    /**
     * Built from list and chooseList; every change this activity makes to either is followed by
     * notifyDataSetChanged. Its type field selects how rows behave.
     */
    private UserCollectAdapter adapter;
    /**
     * Posts in display order. Index i of chooseList holds the checked state of index i here, which
     * the delete handler relies on when it maps flags to post ids.
     */
    private List<Postv2> list;
    //记录选中状态
    private List<Boolean> chooseList = new ArrayList<>();


    /**
     * Built once in onCreate. Each press of the bottom bar shows a new sheet from it and keeps
     * that sheet in sheet, so the delete handler can dismiss it.
     */
    private CardMainMoreBottomSheet.Builder cardMainMoreBottomSheet;
    CardMainMoreBottomSheet sheet;

    /**
     * Reuses the general post sheet as a delete prompt: the collect entry becomes an enabled
     * warning line, delete is shown and report is hidden. The null check covers a press before
     * onCreate has built the builder.
     */
    @OnClick(R.id.activity_user_collect_bottom_layout)
    void activity_user_collect_bottom_layout() {
        if (cardMainMoreBottomSheet != null) {
            sheet = cardMainMoreBottomSheet.show();
            sheet.collectText.setText(R.string.collect_delete_warning);
            sheet.collectText.setEnabled(true);
            sheet.deleteText.setVisibility(View.VISIBLE);
            sheet.reportText.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the screen; this image is hidden while selecting, so it only works in browse mode.
     */
    @OnClick(R.id.titlebar_left_image)
    void titlebar_left_image() {
        finish();
    }

    /**
     * Marks every row checked and swaps the choose-all link for choose-none. The bar is set
     * VISIBLE before animationUp because that method only animates a visible view. The title shows
     * the total, e.g. 12 rows give collect_choose_ago + 12 + collect_choose_much.
     */
    @OnClick(R.id.titlebar_left_text_choose_all)
    void titlebar_left_text_choose_all() {
        int num = chooseList.size();
        for (int i = 0; i < num; i++) {
            chooseList.set(i, true);
        }

        titlebar_left_text_choose_all.setVisibility(View.GONE);
        titlebar_left_text_not_choose.setVisibility(View.VISIBLE);


        if (activity_user_collect_bottom_layout.getVisibility() != View.VISIBLE) {
            activity_user_collect_bottom_layout.setVisibility(View.VISIBLE);
            animationUp(activity_user_collect_bottom_layout);
        }

        titlebar_center_text.setText(getResources().getString(R.string.collect_choose_ago) + num + getResources().getString(R.string.collect_choose_much));

        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every flag. getCheckedNum then counts zero, so it slides the bottom bar out, resets
     * the title and brings back the choose-all link.
     */
    @OnClick(R.id.titlebar_left_text_not_choose)
    void titlebar_left_text_not_choose() {
        int num = chooseList.size();
        for (int i = 0; i < num; i++) {
            chooseList.set(i, false);
        }

        titlebar_center_text.setText(R.string.collect_choose_card);

        getCheckedNum();

        adapter.notifyDataSetChanged();
    }


    /**
     * Enters selection mode only when posts are loaded; otherwise a toast reports no data. Setting
     * adapter.type to 1 makes row taps toggle flags instead of opening posts.
     */
    @OnClick(R.id.titlebar_right_text_choose)
    void titlebar_right_text_choose() {
        if (list.size() > 0) {
            titlebar_center_text.setText(R.string.collect_choose_card);

            titlebar_left_text_choose_all.setVisibility(View.VISIBLE);
            titlebar_left_text_not_choose.setVisibility(View.GONE);
            titlebar_right_text_cancel.setVisibility(View.VISIBLE);
            titlebar_left_image.setVisibility(View.GONE);
            titlebar_right_text_choose.setVisibility(View.GONE);
            adapter.type = 1;

            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.setToast(R.string.collect_have_no_data);
        }
    }

    /**
     * Leaves selection mode and restores the browsing title bar. The bar is slid out only if
     * showing, since animationDown does nothing on a hidden view. Clearing the flags makes the
     * next selection start empty.
     */
    @OnClick(R.id.titlebar_right_text_cancel)
    void titlebar_right_text_cancel() {
        titlebar_center_text.setText(R.string.activity_user_collect_title);

        titlebar_left_text_choose_all.setVisibility(View.GONE);
        titlebar_left_text_not_choose.setVisibility(View.GONE);
        titlebar_right_text_cancel.setVisibility(View.GONE);
        titlebar_right_text_choose.setVisibility(View.VISIBLE);
        titlebar_left_image.setVisibility(View.VISIBLE);

        if (activity_user_collect_bottom_layout.getVisibility() == View.VISIBLE) {
            animationDown(activity_user_collect_bottom_layout);
        }
        adapter.type = 0;

        int num = chooseList.size();
        for (int i = 0; i < num; i++) {
            chooseList.set(i, false);
        }

        adapter.notifyDataSetChanged();
    }


    /**
     * Read from the launching intent in init and sent with every getKeeps request.
     */
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collect);
        // Views must be bound before init, which sets their text and visibility.
        ButterKnife.inject(this);
        init();


        // list must exist before the adapter is built from it; chooseList already exists through
        // its field initializer.
        list = new ArrayList<>();

        adapter = new UserCollectAdapter(this, list, chooseList, 0);
        activity_user_collect_listview.setAdapter(adapter);
        activity_user_collect_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing to open or toggle while the list is empty.
                if (list.size() == 0) {
                    return;
                }

                // Position 0 is skipped, and positions above list.size() fall into the empty
                // branch, so only 1 through list.size() act.
                if (position != 0) {
                    //小于、等于、则在范围内
                    if (position > list.size()) {

                    } else {
                        // In browse mode the row index is position minus the header count; with
                        // one header view, position 3 opens list.get(2).
                        if (adapter.type == 0) {
                            Intent intent = new Intent();
                            // A post with a video that has a URL opens in the video screen, any
                            // other post in the plain card screen. Both receive the post id and
                            // the same ActivityStatus value.
                            if (list.get(position - activity_user_collect_listview.getHeaderViewsCount()).getVideo() != null && list.get(position - activity_user_collect_listview.getHeaderViewsCount()).getVideo().getVideo_url() != null) {
                                intent.setClass(UserCollectActivity.this, CardMainVideoActivity.class);
                                intent.putExtra("post_id", list.get(position - activity_user_collect_listview.getHeaderViewsCount()).getPost_id());
                                intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareHomeFragment);
                                startActivity(intent);
                            } else {
                                intent.setClass(UserCollectActivity.this, CardMainActivityv2.class);
                                intent.putExtra("post_id", list.get(position - activity_user_collect_listview.getHeaderViewsCount()).getPost_id());
                                intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareHomeFragment);
                                startActivity(intent);
                            }
                        } else {
                            // In selection mode the flag at position - 1 is flipped. getCheckedNum
                            // then updates the title count and shows or hides the bottom bar.
                            if (chooseList.get(position - 1)) {
                                chooseList.set(position - 1, false);
                            } else {
                                chooseList.set(position - 1, true);
                            }

                            getCheckedNum();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });


        activity_user_collect_listview.setPageSize(pageSize);
        // The load listener fetches the next page (what 1) and the refresh listener reloads from
        // the first page (what 0).
        activity_user_collect_listview.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(1);
            }
        });
        activity_user_collect_listview.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(0);
            }
        });
        // Starts the first load, which runs 700 ms later through the handler.
        initData();


        cardMainMoreBottomSheet = new CardMainMoreBottomSheet.Builder(this).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // For each checked flag, collects the post id at the same index into
                    // deleteList and that index into positionList. E.g. flags [true, false, true]
                    // give the ids of list.get(0) and list.get(2) and positions 0 and 2.
                    case R.id.activity_card_main_delete_card:
                        // Both lists are fields reused across deletes, so they are emptied first.
                        deleteList.clear();
                        positionList.clear();

                        int num = chooseList.size();
                        for (int i = 0; i < num; i++) {
                            if (chooseList.get(i)) {
                                deleteList.add(list.get(i).getPost_id());
                                positionList.add(i);
                            }
                        }

                        Collect collect = new Collect();
                        collect.setPost_ids(deleteList);

                        putDeleteData(collect);

                        // The sheet closes as soon as the request is sent, before any reply
                        // arrives.
                        sheet.dismiss();
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Expects the launching intent to carry extras holding the username and an optional type. A
     * type of 1 hides the choose button, so the screen then cannot enter selection mode.
     */
    private void init() {
        username = getIntent().getExtras().getString("username", "");

        titlebar_left_text_choose_all.setVisibility(View.GONE);
        titlebar_left_text_not_choose.setVisibility(View.GONE);
        titlebar_right_text_cancel.setVisibility(View.GONE);
        titlebar_right_text_choose.setText(R.string.collect_choose);
        titlebar_center_text.setText(R.string.activity_user_collect_title);

        if (getIntent().getExtras().getInt("type", 0) == 1) {
            titlebar_right_text_choose.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the view is already hidden. The view stays visible while bottom_out plays
     * and becomes GONE in onAnimationEnd. The listener hides activity_user_collect_bottom_layout
     * rather than the argument, which is the same view at every call here.
     */
    private void animationDown(final ViewGroup view) {
        if (view.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.bottom_out);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    activity_user_collect_bottom_layout.setVisibility(View.GONE);
                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * Plays comment_bottom_in only on a view that is already visible and never changes visibility
     * itself, so callers must set VISIBLE first.
     */
    private void animationUp(ViewGroup view) {
        if (view.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.comment_bottom_in);
            view.startAnimation(animation);
        }
    }

    /**
     * Post ids and list indices of the rows chosen for the latest delete, filled by the sheet's
     * delete handler.
     */
    List<Integer> deleteList = new ArrayList<>();
    List<Integer> positionList = new ArrayList<>();

    /**
     * Kept so onDestroy can cancel a delete still in flight.
     */
    private Subscription deleteSubscription;

    /**
     * Sends the ids through Requestv2 and handles the reply on the main thread. Only onNext acts:
     * it reloads page one, shows a success toast and returns to browse mode the way
     * titlebar_right_text_cancel does. An error leaves the selection and title bar unchanged.
     */
    private void putDeleteData(Collect collect) {
        deleteSubscription = Requestv2.adapter(collect)
                .create(Collect.Action.class)
                .putDeleteData(collect)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonElement>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        // The reload answers at least 700 ms later and then replaces list and
                        // chooseList. Until then the loop below clears the current flags.
                        loadData(0);

                        ToastUtils.setToast(R.string.toast_delete_publish_succeed);

                        titlebar_center_text.setText(R.string.activity_user_collect_title);
                        titlebar_left_text_choose_all.setVisibility(View.GONE);
                        titlebar_left_text_not_choose.setVisibility(View.GONE);
                        titlebar_right_text_cancel.setVisibility(View.GONE);
                        titlebar_right_text_choose.setVisibility(View.VISIBLE);
                        titlebar_left_image.setVisibility(View.VISIBLE);


                        animationDown(activity_user_collect_bottom_layout);
                        adapter.type = 0;

                        int num = chooseList.size();
                        for (int i = 0; i < num; i++) {
                            chooseList.set(i, false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }


    private void initData() {
        loadData(0);
    }

    private int pageSize = 10;
    /**
     * Paging cursor: 0 asks for the first page; otherwise it holds the last post id of the
     * previous response.
     */
    private int lastCardId;
    private Handler handler = new Handler();
    /**
     * Only the most recent load is stored here, and onDestroy unsubscribes that one.
     */
    private Subscription subscription;

    // what: 0 = refresh, 1 = load more
    private void loadData(final int what) {
        // A refresh resets the cursor so the first page comes back; load-more keeps the cursor
        // from the last response.
        switch (what) {
            case 1:
                break;
            case 0:
                lastCardId = 0;
                break;
        }

        // Each request runs 700 ms later through the screen's handler, which is bound to the main
        // thread; onDestroy drops a pending one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The request is built when the delayed task runs, so it uses lastCardId as it is
                // then, not as it was when loadData was called.
                subscription = Request.adapter("1234567890987654321")
                        .create(User.Action.class)
                        .getKeeps(username, lastCardId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<Postv2>>() {
                            @Override
                            public void onCompleted() {
                                ATLog.e("DynamicFragment--Request", "onCompleted");
                            }

                            // On failure only the list's refresh or load indicator is stopped;
                            // list and the cursor stay as they were.
                            @Override
                            public void onError(Throwable e) {
                                ATLog.e("DynamicFragment--Request", "onError, " + e.toString());
                                if (what == 0) {
                                    activity_user_collect_listview.onRefreshComplete();
                                } else if (what == 1) {
                                    activity_user_collect_listview.onLoadComplete();
                                }
                            }

                            @Override
                            public void onNext(List<Postv2> posts) {
                                // Load-more appends the page; refresh replaces the whole list with
                                // it.
                                switch (what) {
                                    case 1:
                                        list.addAll(posts);
                                        activity_user_collect_listview.onLoadComplete();
                                        break;
                                    case 0:
                                        list.clear();
                                        list.addAll(posts);
                                        activity_user_collect_listview.onRefreshComplete();
                                        break;
                                }
                                activity_user_collect_listview.setResultSize(posts.size(), what);//设置返回的条目数
                                ATLog.e("DynamicFragment", "listLength:" + list.size());


                                // A non-empty page moves the cursor to its last post id and shows
                                // the footer. An empty page hides the footer and keeps the cursor.
                                // E.g. a page ending with post 57 makes the next load-more send
                                // 57.
                                if (posts.size() > 0) {
                                    lastCardId = posts.get(posts.size() - 1).getPost_id();
                                    activity_user_collect_listview.setFooterVisible();
                                } else {
                                    activity_user_collect_listview.setFooterInvisible();
                                }

                                // chooseList is rebuilt to the new length of list, all false, so
                                // every load clears the selection. E.g. 10 posts plus a page of 4
                                // give 14 unchecked entries.
                                int num = list.size();
                                chooseList.clear();
                                for (int i = 0; i < num; i++) {
                                    chooseList.add(false);
                                }

                                adapter.notifyDataSetChanged();
                                ATLog.e("DynamicFragment--Request", "onNext, lastCardId = " + lastCardId + ", cards = " + posts.toString());
                            }
                        });
            }
        }, 700);
    }


    /**
     * Drops a pending delayed load and unsubscribes the load and delete requests, so no further
     * callbacks reach the views. The bound views are then cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (deleteSubscription != null) {
            deleteSubscription.unsubscribe();
        }
        ButterKnife.reset(this);
    }

    /**
     * Counts the checked flags and updates the screen. With any checked, it shows and slides in
     * the bottom bar and titles it with the count, e.g. three rows give collect_choose_ago + 3 +
     * collect_choose_much. With none, it slides the bar out, shows collect_choose_card and
     * restores the choose-all link.
     */
    private void getCheckedNum() {
        int num = chooseList.size(), len = 0;

        for (int i = 0; i < num; i++) {
            if (chooseList.get(i)) {
                len++;
            }
        }

        if (len > 0) {
            activity_user_collect_bottom_layout.setVisibility(View.VISIBLE);
            animationUp(activity_user_collect_bottom_layout);
            titlebar_center_text.setText(getResources().getString(R.string.collect_choose_ago) + len + getResources().getString(R.string.collect_choose_much));
        } else {
            animationDown(activity_user_collect_bottom_layout);
            titlebar_center_text.setText(R.string.collect_choose_card);
            titlebar_left_text_choose_all.setVisibility(View.VISIBLE);
            titlebar_left_text_not_choose.setVisibility(View.GONE);
        }
    }

}

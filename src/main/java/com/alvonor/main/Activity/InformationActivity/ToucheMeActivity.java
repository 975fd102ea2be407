/*
 * Lists the mentions of the current user, fetched in pages through Rx requests whose results
 * arrive on the main thread. The atInfo list is shared with the adapter. A refresh (mode 0)
 * requests from at_id 0 and replaces the list. A load-more (mode 1) requests after the last item's
 * at_id and appends. Tapping an item marks it read locally and opens either the comment-thread
 * screen or the post screen. The "read all" title action marks every loaded item read after the
 * server accepts the call. onResume redraws the list so read flags changed before leaving are
 * shown on return.
 */
package com.alvonor.main.Activity.InformationActivity;

import android.app.Activity;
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

import com.google.gson.JsonElement;
import com.alvonor.main.Activity.Adapter.InformationAdapter.InformationTouchemeAdapter;
import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.CardMainActivity.InnerCommentActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.response.AtInfo;
import com.alvonor.main.R;
import com.alvonor.main.View.ListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ToucheMeActivity extends Activity {

    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.titlebar_right_text)
    TextView titlebar_right_text;
    @InjectView(R.id.titlebar_right_image)
    ImageView titlebar_right_image;
    @InjectView(R.id.information_touchme_listview)
    AutoListView listView;

    private InformationTouchemeAdapter adapter;
    private List<AtInfo> atInfo = new ArrayList<AtInfo>();
    private boolean isHaveMoreData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_touchme);
        ButterKnife.inject(this);

        init();

        // The adapter holds the same list instance, so every later clear or addAll on atInfo must
        // be followed by notifyDataSetChanged.
        adapter = new InformationTouchemeAdapter(this, atInfo);
        listView.setAdapter(adapter);

        // The initial fetch uses mode 0, so it fills the list through the replace branch.
        getInformAtMessage(0,0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header, items start at 1
                if (atInfo.size() > 0 && position > 0 && position < atInfo.size() + 1) {
                    // Adapter position p maps to list index p - 1. For example, with 3 items,
                    // positions 1 to 3 are handled and any position past the last item is ignored.
                    atInfo.get(position - 1).setIs_read(1);
                    int comment_id = atInfo.get(position - 1).getComment_id();
                    int post_id = atInfo.get(position - 1).getPost_id();
                    int at_id = atInfo.get(position -1).getAt_id();
                    int innerComment_id = atInfo.get(position - 1).getInner_comment_id();
                    // A nonzero comment_id or inner_comment_id sends the user to the comment
                    // screen with the reply target's author name. Otherwise the post itself is
                    // opened.
                    if(comment_id != 0 || innerComment_id != 0) {
                        Intent intent = new Intent();
                        intent.setClass(ToucheMeActivity.this, InnerCommentActivity.class);
                        intent.putExtra("post_id",post_id);
                        intent.putExtra("comment_id",comment_id);
                        intent.putExtra("at_id",at_id);
                        intent.putExtra("replyed_username",atInfo.get(position - 1).getAuthor_name());
                        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.MenuActivity);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(ToucheMeActivity.this, CardMainActivityv2.class);
                        intent.putExtra("post_id",post_id);
                        intent.putExtra("at_id",at_id);
                        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.MenuActivity);
                        startActivity(intent);
                    }
                }
            }
        });

        listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh always starts again from at_id 0, so older pages already
                        // loaded are discarded when the response replaces the list.
                        getInformAtMessage(0, 0);
                    }
                }, 700);
            }
        });

        listView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no items there is no last at_id to page from, so no request is
                        // made.
                        if(atInfo.size() > 0) {
                            getInformAtMessage(atInfo.get(atInfo.size() - 1).getAt_id(), 1);
                        }
                    }
                }, 700);
            }
        });
    }

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        finish();
    }

    @OnClick(R.id.titlebar_right_layout)
    void titlebar_right_layout() {
        setAllRead();
    }

    /**
     * Asks the server to mark every mention read. Only on success is each item currently in memory
     * flagged read and the list redrawn. On error the local flags stay as they were.
     */
    private void setAllRead() {
        Request.adapter("1234567890987654321").create(AtInfo.ReadAllAction.class)
                .setAllRead()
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
                        int num = atInfo.size();
                        for(int i = 0; i < num ;i++){
                            atInfo.get(i).setIs_read(1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void init(){
        titlebar_center_text.setText(R.string.information_touchme);
        titlebar_right_image.setVisibility(View.INVISIBLE);
        // Unlike the system-notification screen, the right text is shown here as the "read all"
        // button.
        titlebar_right_text.setVisibility(View.VISIBLE);
        titlebar_right_text.setText(R.string.read_all);
    }

    /**
     * at_id is the paging key: 0 asks for the newest page, and a nonzero value asks for the page
     * after that mention. what picks replace (0) or append (1).
     */
    private void getInformAtMessage(int at_id, final int what){
        Request.adapter("1234567890987654321").create(AtInfo.Action.class)
                .getInformAt(at_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AtInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ends whichever indicator matches the mode, so the list does not stay in
                        // its loading state after a failed request.
                        if (what == 0) {
                            listView.onRefreshComplete();
                        } else if (what == 1) {
                            listView.onLoadComplete();
                        }
                    }

                    @Override
                    public void onNext(List<AtInfo> atInfos) {
                        switch (what) {
                            case 0:
                                atInfo.clear();
                                atInfo.addAll(atInfos);
                                listView.onRefreshComplete();
                                break;
                            case 1:
                                atInfo.addAll(atInfos);
                                listView.onLoadComplete();
                                break;
                            default:
                                break;
                        }
                        listView.setResultSize(atInfos.size(),what);
                        // The footer is shown only when this page had items. For example, a
                        // load-more that returns 0 items hides it.
                        if(atInfos.size() > 0){
                            listView.setFooterVisible();
                        }else{
                            listView.setFooterInvisible();
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows whose read flag was set by an item tap before another screen was opened.
        adapter.notifyDataSetChanged();
    }
}

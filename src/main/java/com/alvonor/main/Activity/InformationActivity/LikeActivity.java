/*
 * Shows the user's like notifications in a list that supports pull-to-refresh and load-more, and
 * opens the liked post or comment when a row is tapped. onCreate binds the views, fills the title
 * bar, gives the adapter the userLike list and starts the first fetch. Refresh and load-more both
 * go through getInformLikeMessage, whose mode argument decides whether a response replaces or
 * extends userLike. Tapping a row or the read-all button changes is_read flags in userLike, and
 * each change ends in adapter.notifyDataSetChanged so the list shows it. Response callbacks are
 * observed on the main thread so they can update views directly.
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
import com.alvonor.main.Activity.Adapter.InformationAdapter.InformationLikeAdapter;
import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.CardMainActivity.InnerCommentActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.response.UserLike;
import com.alvonor.main.R;
import com.alvonor.main.View.ListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 点赞消息页面
 */
public class LikeActivity extends Activity{
    @InjectView(R.id.information_like_listview)
    AutoListView listView;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.titlebar_right_text)
    TextView titlebar_right_text;
    @InjectView(R.id.titlebar_right_image)
    ImageView titlebar_right_image;
    /**
     * Data behind the adapter. It is cleared, appended to or edited in place and never reassigned,
     * so notifyDataSetChanged is enough to show a change.
     */
    private List<UserLike> userLike=new ArrayList<>();
    private InformationLikeAdapter adapter;

    @OnClick(R.id.titlebar_left_layout)void titlebar_left_layout(){
        this.finish();
    }

    @OnClick(R.id.titlebar_right_layout) void titlebar_right_layout(){
        setAllRead();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_like);
        // setContentView must come before ButterKnife.inject, and inject before init, because init
        // uses the injected title-bar views.
        ButterKnife.inject(this);
        init();
        adapter = new InformationLikeAdapter(this,userLike);
        listView.setAdapter(adapter);
        // First fetch uses cursor 0 and mode 0, so the response replaces userLike and ends the
        // refresh state.
        getInformLikeMessage(0,0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are offset by one, so position p shows item p-1. The check keeps
                // p-1 between 0 and the last index.
                if (userLike.size()>0 && position > 0 && position < userLike.size() + 1) {
                    // The read flag is set locally before the next page opens. onResume calls
                    // notifyDataSetChanged, so the row shows as read on return.
                    userLike.get(position-1).setIs_read(1);
                    int comment_id=userLike.get(position-1).getComment_id();
                    int post_id=userLike.get(position-1).getPost_id();
                    int like_id=userLike.get(position-1).getLike_id();
                    int innerComment_id=userLike.get(position-1).getInner_comment_id();
                    // A like with no comment id and no inner comment id points at the post itself,
                    // so the post page opens; otherwise the comment page opens. Example:
                    // comment_id 0 and innerComment_id 7 goes to InnerCommentActivity with
                    // comment_id 0.
                    if(comment_id==0&&innerComment_id==0)
                    {
                        Intent intent = new Intent();
                        intent.setClass(LikeActivity.this,CardMainActivityv2.class);
                        intent.putExtra("post_id", post_id);
                        intent.putExtra("like_id", like_id);
                        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.MenuActivity);
                        startActivity(intent);
                    }
                    else {
                            Intent intent = new Intent();
                            intent.setClass(LikeActivity.this, InnerCommentActivity.class);
                            intent.putExtra("comment_id",comment_id);
                            intent.putExtra("like_id", like_id);
                            intent.putExtra("replyed_username",userLike.get(position - 1).getAuthor_name());
                            intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.MenuActivity);
                            startActivity(intent);
                    }
                }
            }
        });
        listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 700 ms delay, reloads from the start with cursor 0 and mode 0, which
                // replaces the list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getInformLikeMessage(0,0);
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
                        // Load-more uses the like_id of the last loaded item as the cursor. With
                        // nothing loaded there is no cursor, so the load state is closed at once
                        // instead of fetching.
                        if(userLike.size()>0) {
                            getInformLikeMessage(userLike.get(userLike.size()-1).getLike_id(), 1);
                        }else{
                            listView.onLoadComplete();
                        }
                    }
                }, 700);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Redraws rows whose is_read was changed by a tap before another page opened.
        adapter.notifyDataSetChanged();
    }

    //UI初始化
    private void init() {
        titlebar_center_text.setText(R.string.like);
        titlebar_right_image.setVisibility(View.INVISIBLE);
        titlebar_right_text.setVisibility(View.VISIBLE);
        titlebar_right_text.setText(R.string.read_all);

    }

    //设置全部已读
    private void setAllRead()
    {
        // Asks the server to mark all likes read. Only when a response arrives does onNext set
        // is_read to 1 on every item already loaded.
        Request.adapter("1234567890987654321").create(UserLike.ReadAllAction.class).setAllRead().observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Subscriber<JsonElement>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        int num=userLike.size();
                        for (int i=0;i<num;i++)
                        {
                            userLike.get(i).setIs_read(1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
        );
    }

    //加载点赞数据
    private void getInformLikeMessage(int like_id,final int what){
        Request.adapter("1234567890987654321").create(UserLike.Action.class).getInformLike(like_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<UserLike>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The mode also picks which list state to end, so the refresh or load state is
                // closed even when the request fails.
                if (what == 0) {
                    listView.onRefreshComplete();
                } else if (what == 1) {
                    listView.onLoadComplete();
                }
            }

            @Override
            public void onNext(List<UserLike> userLikes) {
                // Example: a load-more returning 10 items after 20 are loaded leaves userLike at
                // 30 and ends the load state; a refresh returning 10 leaves it at 10.
                switch (what)
                {
                    case 0:
                        userLike.clear();
                        userLike.addAll(userLikes);
                        listView.onRefreshComplete();
                        break;
                    case 1:
                        userLike.addAll(userLikes);
                        listView.onLoadComplete();
                        break;
                    default:break;
                }
                // The page size and mode are passed to the list. The footer is shown only when
                // this page had items, and an empty page hides it.
                listView.setResultSize(userLikes.size(), what);
                if (userLikes.size() > 0)
                {
                    listView.setFooterVisible();
                }
                else
                {
                    listView.setFooterInvisible();
                }
                adapter.notifyDataSetChanged();

            }
        });
    }
}

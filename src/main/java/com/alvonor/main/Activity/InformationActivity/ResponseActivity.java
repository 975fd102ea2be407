/*
 * Shows reply notifications in a list that supports pull-to-refresh and load-more, and opens the
 * replied post or comment when a row is tapped. onCreate binds views, sets the title bar, attaches
 * the adapter over replyinfo and wires the click, refresh and load listeners before starting the
 * first fetch. getInformReplyMessage serves all three fetch paths; its mode argument decides
 * whether a response replaces or extends replyinfo. Taps and the read-all button change is_read
 * flags in replyinfo, and each change is followed by adapter.notifyDataSetChanged.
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
import com.alvonor.main.Activity.Adapter.InformationAdapter.InformationResponseAdapter;
import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.CardMainActivity.InnerCommentActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.response.Replyinfo;
import com.alvonor.main.R;
import com.alvonor.main.View.ListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 回复消息页面
 */
public class ResponseActivity extends Activity{
    @InjectView(R.id.information_response_listview)
    AutoListView listView;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.titlebar_right_text)
    TextView titlebar_right_text;
    @InjectView(R.id.titlebar_right_image)
    ImageView titlebar_right_image;
    /**
     * Data behind the adapter. It is cleared, appended to or edited in place, never reassigned, so
     * notifyDataSetChanged shows every change.
     */
    private List<Replyinfo> replyinfo=new ArrayList<>();
    private boolean isHaveMoreData=true;
    private InformationResponseAdapter adapter;

    @OnClick(R.id.titlebar_left_layout)void titlebar_left_layout(){
        this.finish();
    }

    @OnClick(R.id.titlebar_right_layout) void titlebar_right_layout(){
        setAllRead();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_response);
        // The layout is set before injection, and injection happens before init, which reads the
        // injected title-bar views.
        ButterKnife.inject(this);

        init();
        adapter = new InformationResponseAdapter(this,replyinfo);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position p shows item p-1 because the list has one leading row. The check keeps
                // p-1 within the list.
                if (replyinfo.size()>0 && position > 0 && position < replyinfo.size() + 1) {
                    // Marked read locally; onResume redraws the list so the row shows as read on
                    // return.
                    replyinfo.get(position-1).setIs_read(1);
                    int comment_id=replyinfo.get(position-1).getComment_id();//评论ID
                    int post_id=replyinfo.get(position-1).getPost_id();
                    int reply_id=replyinfo.get(position-1).getReply_id();
                    int innerComment_id=replyinfo.get(position-1).getInner_comment_id();
                    // A reply with neither a comment id nor an inner comment id opens the post
                    // page. Any other reply opens the comment page, which also receives post_id.
                    // Example: comment_id 12 and innerComment_id 0 goes to InnerCommentActivity
                    // with comment_id 12, reply_id and post_id.
                    if(comment_id==0&&innerComment_id==0)
                    {
                        Intent intent = new Intent();
                        intent.setClass(ResponseActivity.this,CardMainActivityv2.class);
                        intent.putExtra("post_id", post_id);
                        intent.putExtra("reply_id", reply_id);
                        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.MenuActivity);
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent();
                        intent.setClass(ResponseActivity.this, InnerCommentActivity.class);
                        intent.putExtra("comment_id",comment_id);
                        intent.putExtra("reply_id", reply_id);
                        intent.putExtra("post_id",post_id);
                        intent.putExtra("replyed_username",replyinfo.get(position - 1).getAuthor_name());
                        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.MenuActivity);
                        startActivity(intent);
                    }
                }
            }
        });
        listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 700 ms delay, reloads the first page with cursor 0 and mode 0, replacing
                // the list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getInformReplyMessage(0,0);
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

                        // The last loaded item's reply_id is the cursor for the next page. With no
                        // items there is no cursor, so the load state is closed without a request.
                        if(replyinfo.size()>0) {
                            getInformReplyMessage(replyinfo.get(replyinfo.size()-1).getReply_id(), 1);
                        }else{
                            listView.onLoadComplete();
                        }
                    }
                }, 700);
            }
        });
        // First fetch: cursor 0, mode 0.
        getInformReplyMessage(0,0);
    }

    //UI初始化
    private void init(){
        titlebar_center_text.setText(R.string.information_response);
        titlebar_right_image.setVisibility(View.INVISIBLE);
        titlebar_right_text.setVisibility(View.VISIBLE);
        titlebar_right_text.setText(R.string.read_all);
    }

    private void updateParentBadge()
    {

    }

    //加载消息数据
    private void getInformReplyMessage(int reply_id,final int what){

        Request.adapter("1234567890987654321").create(Replyinfo.Action.class).getInformReply(reply_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Replyinfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An error ends the same list state that this mode started: refresh for 0,
                // load-more for 1.
                if (what == 0) {
                    listView.onRefreshComplete();
                } else if (what == 1) {
                    listView.onLoadComplete();
                }
            }

            @Override
            public void onNext(List<Replyinfo> replyinfos) {
                // Example: 15 items loaded plus a load-more page of 10 gives 25; a refresh that
                // returns 10 gives 10.
                switch (what)
                {
                    case 0:
                        replyinfo.clear();
                        replyinfo.addAll(replyinfos);
                        listView.onRefreshComplete();
                        break;
                    case 1:
                        replyinfo.addAll(replyinfos);
                        listView.onLoadComplete();
                        break;
                    default:break;
                }
                // The page size and mode go to the list. The footer stays visible only when this
                // page was non-empty.
                listView.setResultSize(replyinfos.size(),what);
                if (replyinfos.size()>0)
                {
                    listView.setFooterVisible();
                }
                else
                {
                    listView.setFooterInvisible();
                }
                adapter.notifyDataSetChanged();
                updateParentBadge();
            }
        });
    }

    //设置全部已读
    private void setAllRead()
    {
        // Sends the read-all request. Only after a response does onNext mark every loaded reply
        // read locally and redraw.
        Request.adapter("1234567890987654321").create(Replyinfo.ReadAllAction.class).setAllRead().observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Subscriber<JsonElement>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        int num=replyinfo.size();
                        for (int i=0;i<num;i++)
                        {
                            replyinfo.get(i).setIs_read(1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
        );
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Picks up is_read changes made by a row tap before another page opened.
        adapter.notifyDataSetChanged();
    }
}

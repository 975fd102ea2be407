/*
 * Lists the users a given user follows. onCreate takes the username extra, creates a list shared
 * by reference with a TouchMeAdapter, and requests that user's follows. On the main thread, onNext
 * replaces the list contents and notifies the adapter. A tapped row opens UserPeopleActivity for
 * that person, tagged with this screen's status value. The stored subscription lets onDestroy
 * cancel an unfinished request before the views are reset.
 */
package com.alvonor.main.Activity.UserActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.Activity.Adapter.TouchMeAdapter.TouchMeAdapter;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.response.FriendUser;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UserFoucsActivity extends Activity {


    @InjectView(R.id.activity_user_foucs_listview)
    ListView activity_user_foucs_listview;
    @InjectView(R.id.activity_user_foucs_title)
    EmojiconTextView activity_user_foucs_title;

    /**
     * The injector wires the back view here; tapping it just finishes the activity.
     */
    @OnClick(R.id.activity_user_foucs_back)
    void activity_user_foucs_back() {
        finish();
    }

    private TouchMeAdapter adapter;
    /**
     * The adapter holds this same instance, so updates must change it in place and then notify; a
     * new list assigned here would not be shown.
     */
    private List<FriendUser> list;
    private String username;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_foucs);
        ButterKnife.inject(this);
        // With no username key the value is an empty string, which is then passed to getFollows
        // unchanged.
        username = getIntent().getExtras().getString("username", "");
        list = new ArrayList<>();
        adapter = new TouchMeAdapter(this, list);
        // Needs the injection done two lines earlier, otherwise this list view field is null.
        activity_user_foucs_listview.setAdapter(adapter);
        activity_user_foucs_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ATLog.e("UserFoucsActivity", "item : position----" + position);
                Intent intent = new Intent();
                intent.setClass(UserFoucsActivity.this, UserPeopleActivity.class);
                // position indexes the same list the adapter renders, so the row's FriendUser name
                // becomes the next screen's username.
                intent.putExtra("username", list.get(position).getName());
                // Passes this screen's own ActivityStatuses value, where the fans screen passes
                // its own value.
                intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.UserFoucsActivity);
                startActivity(intent);
            }
        });
        initData();
    }
    private void initData() {
        loadData(0);
    }
    /**
     * Creates the User.Action service via Request.adapter, asks for the stored user's follows, and
     * moves delivery to the main thread so the adapter may be touched from onNext.
     */
    private void loadData(int what) {
        subscription = Request.adapter("1234567890987654321").create(User.Action.class)
                .getFollows(username)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FriendUser>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<FriendUser> friendUsers) {
                        // clear then addAll swaps the contents: 4 follows after an earlier 6 show
                        // 4 rows, not 10.
                        list.clear();
                        list.addAll(friendUsers);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a late onNext from updating the adapter of a destroyed screen;
        // null means no request was made.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Generated reset nulls the title and list view fields.
        ButterKnife.reset(this);
    }
}

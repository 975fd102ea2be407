/*
 * Lets the user pick a contact name and return it to the caller. It loads the friend list once,
 * shows it in a non-scrolling list, and replaces the shown rows with server search results as the
 * user types. onCreate injects views, then init builds the adapter over list, then getFriendUsers
 * fills list, so the adapter exists before any response arrives. list holds what is shown and what
 * taps index into, while selfList keeps the friend list so clearing the search box can restore it.
 * Result code 301 carries the chosen name under "username", and the back button returns 302.
 */
package com.alvonor.main.Activity.TouchMeActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.Activity.Adapter.TouchMeAdapter.TouchMeAdapter;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.response.FriendUser;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.View.ListView.NoScrollListView;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TouchMeActivity extends Activity {

    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.titlebar_right_image)
    ImageView titlebar_right_image;
    @InjectView(R.id.titlebar_right_text)
    TextView titlebar_right_text;

    /**
     * Back button: the caller receives result code 302 with no data intent, which is distinct from
     * 301 for a chosen contact.
     */
    @OnClick(R.id.titlebar_left_layout)void titlebar_left_layout() {
        setResult(302);
        finish();
    }
    @InjectView(R.id.touchme_search_edit)
    EmojiconEditText touchme_search_edit;
    @InjectView(R.id.touchme_listview)
    NoScrollListView touchme_listview;

    /**
     * Rows currently shown. The adapter gets this list at construction and again through
     * setSearchList whenever the field is reassigned, and item clicks index into it by position.
     */
    private List<FriendUser > list = new ArrayList<FriendUser >();
    /**
     * Friend list from getFriendUsers, kept so an empty search box can put it back on screen.
     */
    private List<FriendUser > selfList = new ArrayList<FriendUser >();
    private TouchMeAdapter adapter;
    /**
     * Pending search request. afterTextChanged cancels it before starting another, so an earlier,
     * slower response cannot overwrite newer results.
     */
    private Subscription searchSubscription;

    /**
     * Reused for every selection; each tap overwrites the "username" extra.
     */
    private Intent resultData = new Intent();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touchme);
        ButterKnife.inject(this);
        // Keeps the soft keyboard hidden when the screen opens, even though it has a search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
        // Must follow init, because the response handler calls adapter.notifyDataSetChanged on the
        // adapter built there.
        getFriendUsers();
    }
    /**
     * Fetches the friend list and observes the response on the main thread, so list and adapter
     * are only touched from the UI thread.
     */
    private void getFriendUsers(){
        Request.adapter("1234567890987654321")
               .create(FriendUser.Action.class)
                .getFriendUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FriendUser>>() {
                    @Override
                    public void onCompleted() {
                        ATLog.e("TouchMeActivity-getFriendUsers", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ATLog.e("TouchMeActivity-getFriendUsers", "onError, e=" + e.toString());
                    }

                    @Override
                    public void onNext(List<FriendUser> friendUsers) {
                        ATLog.e("TouchMeActivity-getFriendUsers", "onNext");
                        // A null or empty response leaves list and adapter as they were. Otherwise
                        // the response becomes selfList and is appended to list, which the adapter
                        // already holds, so notifying is enough to show it.
                        if(friendUsers != null && friendUsers.size() > 0) {
                            selfList = friendUsers;
                            list.addAll(selfList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    private void init() {
        titlebar_right_image.setVisibility(View.GONE);
        titlebar_center_text.setText(R.string.publish_contact);
        // The adapter gets the list object itself, so code that later replaces list must hand the
        // new object over with setSearchList.
        adapter = new TouchMeAdapter(TouchMeActivity.this, list);
        touchme_listview.setAdapter(adapter);
        touchme_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes list, which matches the adapter's rows while every reassignment
                // of list is followed by setSearchList. For example, tapping position 2 in search
                // results returns the name of the third result.
                resultData.putExtra("username", list.get(position).getName());
                setResult(301, resultData);
                finish();
            }
        });
        touchme_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a box holding only spaces counts as empty and restores the friend
                // list instead of searching.
                String searchText = s.toString().trim();
                // Cancelling first means only the latest edit's request can update the list.
                if(searchSubscription != null){
                    searchSubscription.unsubscribe();
                    searchSubscription = null;
                }
                if(searchText.length() >0){
                    searchSubscription = Request.adapter("1234567890987654321")
                            .create(User.Action .class)
                            .searchUser(searchText)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<List<FriendUser>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ATLog.e("TouchMeActivity-searchUser", "onError, e=" + e.toString());
                                    // A failed search shows an empty list rather than keeping the
                                    // previous rows.
                                    list = new ArrayList<FriendUser>();
                                    adapter.setSearchList(list);
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onNext(List<FriendUser> friendUsers) {
                                    // The server's result list becomes both what is shown and what
                                    // taps index into.
                                    list = friendUsers;
                                    adapter.setSearchList(list);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                }else{
                    // Empty search shows the friend list again without sending a request.
                    list = selfList;
                    adapter.setSearchList(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields through the generated reset.
        ButterKnife.reset(this);
    }
}

/*
 * Search screen that sends the trimmed query from its edit field to a remote search request and
 * shows up to three result sections: labels, users and topics. The three result lists are created
 * once in init, handed to their adapters, and afterwards only cleared and refilled by each
 * response, never reassigned. A new search cancels any pending one through searchSubscription,
 * which onDestroy also cancels. Tapping a result opens LabelActivity or UserPeopleActivity with
 * the clicked item's name, and both the title bar's left button and the back key finish with a
 * fade transition.
 */
package com.alvonor.main.Activity.SearchAllActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.Activity.Adapter.SearchAllAdapter.SearchInnerLabelAdapter;
import com.alvonor.main.Activity.Adapter.SearchAllAdapter.SearchInnerTopicAdapter;
import com.alvonor.main.Activity.Adapter.SearchAllAdapter.SearchInnerUserAdapter;
import com.alvonor.main.Activity.LabelActivity.LabelActivity;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.EntityClass.SearchUser;
import com.alvonor.main.Model.v2.Response.HotLabel;
import com.alvonor.main.Model.v2.Response.HotMessage;
import com.alvonor.main.Model.v2.Response.SearchInnerData;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.View.ListView.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SearchInnerActivity extends Activity {
    @InjectView(R.id.titlebar_left_image)
    ImageView titlebar_left_image;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.activity_search_inner_label_listview)
    NoScrollListView activity_search_inner_label_listview;
    @InjectView(R.id.activity_search_inner_user_listview)
    NoScrollListView activity_search_inner_user_listview;
    @InjectView(R.id.activity_search_inner_topic_listview)
    NoScrollListView activity_search_inner_topic_listview;
    @InjectView(R.id.activity_search_inner_label_text)
    TextView activity_search_inner_label_text;
    @InjectView(R.id.activity_search_inner_user_text)
    TextView activity_search_inner_user_text;
    @InjectView(R.id.activity_search_inner_topic_text)
    TextView activity_search_inner_topic_text;
    @InjectView(R.id.activity_search_inner_edit)
    EditText activity_search_inner_edit;

    /**
     * Each section's layout is shown or hidden together with its matching divider line, based on
     * whether the latest response has results for that section.
     */
    @InjectView(R.id.activity_search_inner_label_layout)
    RelativeLayout activity_search_inner_label_layout;
    @InjectView(R.id.activity_search_inner_user_layout)
    RelativeLayout activity_search_inner_user_layout;
    @InjectView(R.id.activity_search_inner_topic_layout)
    RelativeLayout activity_search_inner_topic_layout;

    @InjectView(R.id.activity_search_inner_topic_line)
    View activity_search_inner_topic_line;
    @InjectView(R.id.activity_search_inner_user_line)
    View activity_search_inner_user_line;
    @InjectView(R.id.activity_search_inner_label_line)
    View activity_search_inner_label_line;

    private SearchInnerUserAdapter userAdapter;
    private SearchInnerLabelAdapter labelAdapter;
    private SearchInnerTopicAdapter topicAdapter;

    /**
     * The item click listeners index these lists by clicked position, so they must hold the same
     * entries the adapters display.
     */
    private List<HotMessage> search_tags;
    private List<HotLabel> search_labels;
    private List<SearchUser> search_users;
    private String searchText;
    /**
     * Handle of the latest request; it is unsubscribed before a new request starts and in
     * onDestroy, so a late response neither overwrites newer results nor touches a destroyed
     * screen.
     */
    private Subscription searchSubscription;

    /**
     * overridePendingTransition is called right after finish so the fade animations replace the
     * default exit animation.
     */
    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout(){
        SearchInnerActivity.this.finish();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }
    @OnClick(R.id.activity_search_inner_button)
    void activity_search_inner_button(){
        // Stored in the field; onNext builds the section headings from the query it was requested with.
        searchText = activity_search_inner_edit.getText().toString().trim();
        // Because the text is trimmed first, an empty or all-whitespace query such as "   " only
        // shows a toast and sends no request.
        if (searchText.equals("")){
            ToastUtils.setToast(R.string.search_not_null);
        }else {
            getSearchInnerData(searchText);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_inner);
        // ButterKnife.inject must follow setContentView because it looks the views up in the
        // content layout, and init must follow inject because it uses those views.
        ButterKnife.inject(this);

        init();
        // The clicked position i is used directly as an index into search_labels.
        activity_search_inner_label_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SearchInnerActivity.this, LabelActivity.class);
                intent.putExtra("label_name",search_labels.get(i).getLabel_name());
                startActivity(intent);
            }
        });
        activity_search_inner_user_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The user screen receives the user's name plus the ordinal of ClickAvatar under
                // "ActivityStatus".
                Intent intent=new Intent();
                intent.setClass(SearchInnerActivity.this,UserPeopleActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("username", search_users.get(i).getName());
                bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        activity_search_inner_topic_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Topic results also open LabelActivity under the same "label_name" key as labels,
                // but pass the HotMessage's tag name.
                Intent intent = new Intent();
                intent.setClass(SearchInnerActivity.this,LabelActivity.class);
                Bundle b=new Bundle();
                b.putString("label_name", search_tags.get(i).getTag_name());
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }
    /**
     * Sets up the title bar, creates the empty lists and their adapters, and hides all three
     * sections and dividers, so nothing shows until a response with results arrives.
     */
    private void init(){
        titlebar_left_image.setImageResource(R.drawable.activity_area_title_cancel);
        titlebar_center_text.setText(R.string.search);
        search_tags = new ArrayList<HotMessage>();
        search_labels = new ArrayList<HotLabel>();
        search_users = new ArrayList<SearchUser>();
        labelAdapter = new SearchInnerLabelAdapter(this,search_labels);
        userAdapter = new SearchInnerUserAdapter(this,search_users);
        topicAdapter = new SearchInnerTopicAdapter(this,search_tags);
        activity_search_inner_label_listview.setAdapter(labelAdapter);
        activity_search_inner_user_listview.setAdapter(userAdapter);
        activity_search_inner_topic_listview.setAdapter(topicAdapter);
        activity_search_inner_label_layout.setVisibility(View.GONE);
        activity_search_inner_user_layout.setVisibility(View.GONE);
        activity_search_inner_topic_layout.setVisibility(View.GONE);

        activity_search_inner_topic_line.setVisibility(View.GONE);
        activity_search_inner_user_line.setVisibility(View.GONE);
        activity_search_inner_label_line.setVisibility(View.GONE);
    }
    private void getSearchInnerData(final String text){
        // Cancelling the earlier request ensures only the latest query fills the lists. For
        // example, if "a" and then "ab" are searched quickly, a late result for "a" is dropped.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        // observeOn moves delivery to the main thread, which onNext needs because it changes views
        // and adapter data.
        searchSubscription = Requestv2.adapter("1234567890987654321").create(SearchInnerData.Action.class)
                .getSearchInnerData(text)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchInnerData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(SearchInnerData searchAllData) {
                        // The lists are cleared before refilling, so each response replaces the
                        // previous results rather than appending to them.
                        search_users.clear();
                        search_labels.clear();
                        search_tags.clear();
                        search_users.addAll(searchAllData.getSearch_users());
                        search_tags.addAll(searchAllData.getSearch_tags());
                        search_labels.addAll(searchAllData.getSearch_labels());
                        // A section is shown only when its list is non-empty. For example, a
                        // response with 2 users and 0 labels or topics shows only the user section
                        // and its divider.
                        if (search_labels.size()>0){
                            activity_search_inner_label_layout.setVisibility(View.VISIBLE);
                            activity_search_inner_label_line.setVisibility(View.VISIBLE);
                            // The heading is the requested query followed by a resource suffix. For
                            // the query "moto" it reads "moto" plus the search_about_label text.
                            // The query passed to this request is used, so the heading matches
                            // these results.
                            activity_search_inner_label_text.setText(text+getResources().getString(R.string.search_about_label));
                        }else {
                            activity_search_inner_label_layout.setVisibility(View.GONE);
                            activity_search_inner_label_line.setVisibility(View.GONE);
                        }
                        if (search_users.size()>0){
                            activity_search_inner_user_layout.setVisibility(View.VISIBLE);
                            activity_search_inner_user_line.setVisibility(View.VISIBLE);
                            activity_search_inner_user_text.setText(text+getResources().getString(R.string.search_about_user));
                        }else {
                            activity_search_inner_user_layout.setVisibility(View.GONE);
                            activity_search_inner_user_line.setVisibility(View.GONE);
                        }
                        if (search_tags.size()>0){
                            activity_search_inner_topic_text.setText(text+getResources().getString(R.string.search_about_topic));
                            activity_search_inner_topic_layout.setVisibility(View.VISIBLE);
                            activity_search_inner_topic_line.setVisibility(View.VISIBLE);
                        }else {
                            activity_search_inner_topic_layout.setVisibility(View.GONE);
                            activity_search_inner_topic_line.setVisibility(View.GONE);
                        }
                        // The adapters are notified only after all three lists are refilled, so
                        // each list view redraws with the new contents.
                        labelAdapter.notifyDataSetChanged();
                        userAdapter.notifyDataSetChanged();
                        topicAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first key-down of a held back key, so holding the
        // key calls finish only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            SearchInnerActivity.this.finish();
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }
        // Every back key event, including repeats, returns true and is consumed here, so the
        // default back handling never runs. Other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy keeps a pending response from reaching this
        // activity's views after it is destroyed.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}

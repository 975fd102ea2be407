/*
 * Shows, page by page, the people who liked one post, whose id arrives as the intent extra
 * post_id_to_liked_activity. onCreate wires the list to an adapter over the shared list and issues
 * the first request; each later request is triggered by the list's load listener. Every successful
 * response advances page, updates the title count, tells the list the batch size, appends the rows
 * and refreshes the adapter. Tapping a row opens that person's profile.
 */
package com.alvonor.main.Activity.CardMainActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.Activity.Adapter.CardMainAdapter.LikedPeopleAdapter;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.v2.Action.CardAction;
import com.alvonor.main.Model.v2.Response.RecentLikedPeople;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.View.ListView.AutoListViewOnlyFooter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LikedPeopleActivity extends Activity {
	@InjectView(R.id.activity_liked_people_listview)
	AutoListViewOnlyFooter activity_liked_people_listview;
	@InjectView(R.id.activity_liked_people_title_text)
	TextView activity_liked_people_title_text;
	@OnClick(R.id.activity_liked_people_back)
	void activity_liked_people_back() {
		this.finish();
	}

	private LikedPeopleAdapter adapter;
	private List<RecentLikedPeople> list;
	/**
	 * Next page to request. It starts at 0 and only advances after a batch arrives, so a failed
	 * request asks for the same page on the next load.
	 */
	private int page;
	/**
	 * -1 means no post was given, and getLikedPeople then sends nothing.
	 */
	private int postId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liked_people);
		ButterKnife.inject(this);
		postId = -1;
		Bundle bundle = getIntent().getExtras();
		int postId = bundle.getInt("post_id_to_liked_activity", -1);
		this.postId = postId;
		list = new ArrayList<RecentLikedPeople>();
		adapter = new LikedPeopleAdapter(this, list);
		activity_liked_people_listview.setAdapter(adapter);
		activity_liked_people_listview.setPageSize(20);
		activity_liked_people_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the number of loaded entries are ignored, so taps on any
				// extra row the list shows below the data do nothing.
				if (position < list.size()) {
					Intent intent = new Intent();
					intent.setClass(LikedPeopleActivity.this, UserPeopleActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("username", list.get(position).getAuthor());
					// The profile screen receives the author's username, plus the ordinal of
					// ClickAvatar under the key ActivityStatus.
					bundle.putInt(
							"ActivityStatus",
							ApplicationRunTime.ActivityStatuses.ClickAvatar
									.ordinal());
					intent.putExtras(bundle);
					ATLog.e("LikedPeopleActivity", "LikedPeopleActivity---item-" + position + "-"
							+ list.get(position).getAuthor());

					LikedPeopleActivity.this.startActivity(intent);

				}
			}
		});
		activity_liked_people_listview.setOnLoadListener(new AutoListViewOnlyFooter.OnLoadListener() {

			@Override
			public void onLoad() {
				getLikedPeople();
			}
		});
		getLikedPeople();
	}

	private void getLikedPeople() {
		if (postId != -1) {
			// The response is observed on the main thread, which lets onNext touch the views
			// directly.
			Requestv2.adapter("1234567890987654321").create(CardAction.class)//Action
					.getPostv2LikedPeople(postId, page)//Send
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<RecentLikedPeople>>() {//Receive

						@Override
						public void onCompleted() {
							ATLog.e("LikedPeopleActivity--Request", "onCompleted");
						}

						@Override
						public void onError(Throwable e) {
							// Errors are only logged; the list is not told the load finished and
							// page stays unchanged.
							ATLog.e("LikedPeopleActivity--Request", "onError, " + e.toString());
						}

						@Override
						public void onNext(List<RecentLikedPeople> theRecentLikedPeople) {
							ATLog.e("LikedPeopleActivity--Request", "onNext, " + theRecentLikedPeople.size());
							page++;
							// The title counts everyone listed so far, this batch included.
							activity_liked_people_title_text.setText("共" + (list.size() + theRecentLikedPeople.size()) + "人很喜欢");
							activity_liked_people_listview.setResultSize(theRecentLikedPeople.size());
							activity_liked_people_listview.onLoadComplete();
							// Rows are appended after the list has been told the batch size, and
							// the adapter is refreshed last so it draws the grown list.
							list.addAll(theRecentLikedPeople);
							adapter.notifyDataSetChanged();
						}
					});
		}

	}

}

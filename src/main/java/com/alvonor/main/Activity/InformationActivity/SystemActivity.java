/*
 * Shows system notifications fetched from the server through an Rx request whose results are
 * delivered on the main thread. onCreate binds the views, sets up the title bar and attaches an
 * adapter over the shared systemNotification list. It then requests the first batch with id 0.
 * Pull-to-refresh waits 700 ms and requests again, keyed on the last item's notification_id. Every
 * successful response is appended to that same list before the adapter is told to redraw.
 */
package com.alvonor.main.Activity.InformationActivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.Activity.Adapter.InformationAdapter.InformationSystemAdapter;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.response.SystemNotification;
import com.alvonor.main.R;
import com.alvonor.main.View.ListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SystemActivity extends Activity {

    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.titlebar_right_text)
    TextView titlebar_right_text;
    @InjectView(R.id.titlebar_right_image)
    ImageView titlebar_right_image;
    @InjectView(R.id.information_system_listview)
    AutoListView listView;

    private InformationSystemAdapter adapter;
    /**
     * Backs the adapter directly. It is only modified inside onNext, and each modification is
     * followed by notifyDataSetChanged.
     */
    private List<SystemNotification> systemNotification = new ArrayList<SystemNotification>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_system);
        // Must follow setContentView, because the fields are looked up in the inflated layout.
        // init uses those fields, so it must come after this call.
        ButterKnife.inject(this);

        init();

        adapter = new InformationSystemAdapter(this, systemNotification);
        listView.setAdapter(adapter);
        listView.setLoadEnable(true);

        listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Delays the refresh request by 700 ms after the pull gesture.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With an empty list there is no last notification_id to key on, so no
                        // request is made and only the refresh indicator is ended.
                        if (systemNotification.size() > 0) {
                            getSystemNotificationMessage(systemNotification
                                    .get(systemNotification.size() - 1)
                                    .getNotification_id(), 0);
                        }else{
                            listView.onRefreshComplete();
                        }
                    }
                }, 700);
            }
        });

        // The first load uses id 0 and mode 0, so its result goes through the refresh branch.
        getSystemNotificationMessage(0,0);
    }

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        finish();
    }

    @OnClick(R.id.titlebar_right_layout)
    void titlebar_right_layout() {

    }

    private void init(){
        titlebar_center_text.setText(R.string.system_notification);
        // The right-side text and image are hidden, so the right title-bar layout shows nothing
        // here.
        titlebar_right_image.setVisibility(View.INVISIBLE);
        titlebar_right_text.setVisibility(View.INVISIBLE);
        titlebar_right_text.setText(R.string.read_all);
    }

    /**
     * what selects how a response is handled: 0 appends and ends the refresh indicator, 1 appends
     * and ends the load indicator, and any other value leaves the list unchanged but still updates
     * the list view.
     */
    private void getSystemNotificationMessage(int notification_id,final int what) {
        // observeOn moves the callbacks to the main thread, since they touch the list view and the
        // adapter.
        Request.adapter("1234567890987654321").create(SystemNotification.Action.class)
                .getInformSystemNotification(notification_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SystemNotification>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the refresh indicator is ended on error.
                        if (what == 0) {
                            listView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onNext(List<SystemNotification> systemNotifications) {
                        switch (what) {
                            case 0:
                                systemNotification.addAll(systemNotifications);
                                listView.onRefreshComplete();
                                break;
                            case 1:
                                systemNotification.addAll(systemNotifications);
                                listView.onLoadComplete();
                                break;
                            default:
                                break;
                        }
                        // Passes the size of this batch, not the total list size, together with
                        // the mode.
                        listView.setResultSize(systemNotifications.size(), what);
                        adapter.notifyDataSetChanged();
                        // Selects the position equal to the batch size. For example, 5 new items
                        // selects position 5.
                        listView.setSelection(systemNotifications.size());
                    }
                });
    }
}

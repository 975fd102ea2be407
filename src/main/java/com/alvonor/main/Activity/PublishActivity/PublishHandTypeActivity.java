/*
 * Shows a server-loaded list of types and returns the one tapped. init sets the title, binds the
 * adapter to handTypeFirstItems and starts the request; onNext replaces the list contents and
 * refreshes the view. A tap puts that item's type name under "type" and finishes with result code
 * 201; the back control finishes without setting a result.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.Activity.Adapter.HandAdapter.HandPublishTypeAdapter;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.HandChoose.HandTypeFirstItem;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PublishHandTypeActivity extends Activity {

    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.activity_hand_type_listview)
    ListView activity_hand_type_listview;
    private HandPublishTypeAdapter adapter;
    /**
     * Adapter's backing list; its contents are replaced in place so the adapter's reference stays
     * valid.
     */
    private List<HandTypeFirstItem> handTypeFirstItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_type);
        ButterKnife.inject(this);
        init();
        activity_hand_type_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Only "type" is returned; unlike the brand screen, no "motor_brand" extra is set.
                bundle.putString("type", handTypeFirstItems.get(position).getMotor_type_name());
                intent.putExtras(bundle);
                // Result 201 lets the caller tell this screen's answer apart from the brand
                // screen's 200.
                setResult(201, intent);
                finish();
            }
        });
    }

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        this.finish();
    }
    private void init() {
        titlebar_center_text.setText(R.string.activity_hand_sale_type);
        // The adapter is created before the request starts, so onNext always has one to notify.
        adapter = new HandPublishTypeAdapter(this, handTypeFirstItems);
        activity_hand_type_listview.setAdapter(adapter);
        getHandTypeData();
    }

    private void getHandTypeData() {
        // Results arrive on the main thread, where the list and adapter may be changed.
        Requestv2.adapter("1234567890987654321").create(HandTypeFirstItem.Action.class).getHandTypeData().
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<HandTypeFirstItem>>() {
            @Override
            public void onCompleted() {
                ATLog.e("SquareRecommendationFragment--Request", "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the list stays empty.
                ATLog.e("SquareRecommendationFragment--Request", "onError, " + e.toString());
            }

            @Override
            public void onNext(List<HandTypeFirstItem> HTI) {
                handTypeFirstItems.clear();
                handTypeFirstItems.addAll(HTI);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }
}

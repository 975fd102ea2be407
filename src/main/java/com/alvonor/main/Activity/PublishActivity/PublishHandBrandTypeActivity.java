/*
 * Shows one brand's models and returns the user's pick. onCreate reads the brand name and the
 * serialized model list from the intent extras, shows the name as the title and feeds the list to
 * the adapter. A row click sends back result 200 with that row's model name and the brand name,
 * then finishes. The title bar's back area finishes with no result.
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

import com.alvonor.main.Activity.Adapter.HandAdapter.HandBrandRightAdapter;
import com.alvonor.main.Model.HandChoose.HandBrandSecondItem;
import com.alvonor.main.R;

import java.util.List;

/**
 * 选择车型: the models of the brand picked in PublishHandBrandActivity ("handBrandSecondItems",
 * the brand name as "title"). Returns result 200 with "type" (the model) and "motor_brand".
 */
public class PublishHandBrandTypeActivity extends Activity {
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.activity_hand_brand_type_listview)
    ListView activity_hand_brand_type_listview;

    /**
     * Kept so the click handler can map a row position back to its model; positions match because
     * this same list backs the adapter.
     */
    private List<HandBrandSecondItem> handBrandSecondItems;

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_brand_type);
        ButterKnife.inject(this);
        // Declared final so the anonymous click listener can read it; it is returned as
        // motor_brand with the pick.
        final String title = getIntent().getExtras().getString("title");
        handBrandSecondItems = (List<HandBrandSecondItem>) getIntent().getExtras().getSerializable("handBrandSecondItems");
        titlebar_center_text.setText(title);
        activity_hand_brand_type_listview.setAdapter(new HandBrandRightAdapter(this, handBrandSecondItems));
        activity_hand_brand_type_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("type", handBrandSecondItems.get(position).getMotor_name());
                bundle.putString("motor_brand", title);
                intent.putExtras(bundle);
                setResult(200, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields set in onCreate.
        ButterKnife.reset(this);
    }
}

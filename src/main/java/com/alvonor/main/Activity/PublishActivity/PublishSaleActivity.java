/*
 * First step of a sale post: the user writes a description, manages photos in a grid and may pick
 * a vehicle type, and next builds a PostHandParam from the text and opens
 * PublishSaleDetailActivity. The photo selection sits in the static Bimp lists that the picker
 * pages also change. onResume therefore redraws the grid, and exitActivity clears the selection on
 * back, on the title bar's back area and after a finished post. Launched with type 4, the page
 * prefills the description from a saved draft.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alvonor.main.Activity.Adapter.PublishAdapter.PublishCardImageAdapter;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.params.Draft;
import com.alvonor.main.Model.params.PostHandParam;
import com.alvonor.main.Model.params.PostParam;
import com.alvonor.main.R;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.Bimp;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.View.GridView.NoscrollGridView;
import com.rockerhieu.emojicon.EmojiconEditText;

import io.realm.Realm;

/**
 * 出售: 车况描述 + 图片 (+ 车辆类型), then PublishSaleDetailActivity with the PostHandParam.
 * Extras: "type" 1 = new post, 4 = reopen the draft with "timestamp".
 */
public class PublishSaleActivity extends FragmentActivity {
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.titlebar_right_text)
    TextView titlebar_right_text;
    @InjectView(R.id.titlebar_right_image)
    ImageView titlebar_right_image;
    @InjectView(R.id.public_sale_details)
    EmojiconEditText public_sale_details;
    @InjectView(R.id.public_sale_type)
    TextView public_sale_type;
    @InjectView(R.id.public_sale_image_gridview)
    NoscrollGridView gridView;

    private PublishCardImageAdapter adapter;

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        exitActivity();
    }

    /**
     * 下一步
     */
    @OnClick(R.id.titlebar_right_layout)
    void titlebar_right_layout() {
        // Only a blank description blocks next; text made only of spaces counts as blank, but the
        // untrimmed text is what gets sent.
        if (public_sale_details.getText().toString().trim().equals("")) {
            ToastUtils.setToast(R.string.toast_input_details);
        } else {
            PostHandParam postHandParam = new PostHandParam();
            postHandParam.setContent(public_sale_details.getText().toString());
            Intent intent = new Intent(PublishSaleActivity.this, PublishSaleDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("postHandParam", postHandParam);
            // The type travels as its own extra beside the param; when none was picked it is
            // whatever the label currently shows.
            bundle.putString("motor_type", public_sale_type.getText().toString());
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        }
    }

    /**
     * 车辆类型
     */
    @OnClick(R.id.public_sale_type_layout)
    void public_sale_type_layout() {
        // The reply is read in onActivityResult by its result code 400, taking the type string
        // from the extras.
        startActivityForResult(new Intent(PublishSaleActivity.this, PublishSaleTypeActivity.class), 400);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_sale);
        ButterKnife.inject(this);
        titlebar_center_text.setText(R.string.publish_sale);
        titlebar_right_image.setVisibility(View.GONE);
        titlebar_right_text.setVisibility(View.VISIBLE);
        titlebar_right_text.setText(R.string.publish_next);
        adapter = new PublishCardImageAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to size-1 are chosen photos and position size is the add cell. For
                // example, with 3 photos, tapping position 3 opens the picker grid on page 0, and
                // tapping position 1 opens PublishImageSetActivity with ID 1.
                if (position == Bimp.selectBitmap.size()) {
                    Intent intent = new Intent(PublishSaleActivity.this, PublishImageGridActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("page", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PublishSaleActivity.this, PublishImageSetActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
        // 草稿
        if (getIntent().getExtras().getInt("type", 1) == 4) {
            // The draft row is matched by the timestamp extra, and its post_param_json is parsed
            // into a plain PostParam before the realm is closed, because a Realm-managed row
            // cannot be read after close.
            Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
            Draft draft = realm.where(Draft.class)
                    .equalTo("timestamp", getIntent().getExtras().getLong("timestamp")).findFirst();
            PostParam postParam = new Gson().fromJson(draft.getPost_param_json(), PostParam.class);
            realm.close();
            // Only the description is restored from the draft; photos and type are left as they
            // are.
            if (postParam.getContent() != null) {
                public_sale_details.setText(postParam.getContent());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies are told apart by result code alone, not by the request codes 200 and 400 used
        // to start them.
        switch (resultCode) {
            case 400:
                public_sale_type.setText(data.getExtras().getString("type"));
                break;
            case 200:
                // 已发布
                exitActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    private void exitActivity() {
        Bimp.clearList();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }
}

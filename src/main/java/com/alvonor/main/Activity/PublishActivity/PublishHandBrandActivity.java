/*
 * Lets the user pick a brand from a server-loaded list, narrow it by typing, and hand the choice
 * back to the caller. The full list lives in handBrandFirstItems and the adapter shows
 * handBrandFirstItemsAll, which the search watcher rebuilds from the full list on every edit.
 * Tapping a row opens PublishHandBrandTypeActivity with that brand's models. A result code of 200
 * from that screen, or a tap on the other-brand text, is returned to this screen's caller as
 * result 200 with "type" and "motor_brand" extras, and the screen closes.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.Activity.Adapter.HandAdapter.HandBrandAdapter;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.HandChoose.HandBrandFirstItem;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.PinYinUtils.SortUtils;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PublishHandBrandActivity extends Activity {

    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.activity_hand_brand_listview)
    ListView activity_hand_brand_listview;
    @InjectView(R.id.activity_hand_other_brand)
    TextView activity_hand_other_brand;
    @InjectView(R.id.activity_hand_search)
    EmojiconEditText activity_hand_search;
    @InjectView(R.id.activity_hand_search_image)
    ImageView activity_hand_search_image;
    private HandBrandAdapter adapter;
    /**
     * Full list from the last server delivery; the search filter reads it but never changes it.
     */
    private List<HandBrandFirstItem> handBrandFirstItems = new ArrayList<>();
    /**
     * List the adapter is bound to: either every entry of handBrandFirstItems or only those
     * matching the search text. Row positions index into this list.
     */
    private List<HandBrandFirstItem> handBrandFirstItemsAll = new ArrayList<>();


    /**
     * Entry count of handBrandFirstItems, set on each delivery; the filter loop runs this many
     * times, so before data arrives a search matches nothing.
     */
    private int size = 0;

    /**
     * Kept so onDestroy can cancel the request while it is still pending.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_brand);
        ButterKnife.inject(this);
        init();
        // The adapter gets the shown list, so filtering only has to mutate that list in place and
        // notify.
        adapter = new HandBrandAdapter(this, handBrandFirstItemsAll);
        activity_hand_brand_listview.setAdapter(adapter);
        // Started after the adapter exists because onNext calls adapter.notifyDataSetChanged.
        getHandBrandData();
        activity_hand_brand_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PublishHandBrandActivity.this, PublishHandBrandTypeActivity.class);
                Bundle bundle = new Bundle();
                // position refers to the filtered list: with two matches shown, tapping the second
                // row sends the second match's models, not the second brand overall.
                bundle.putSerializable("handBrandSecondItems", (Serializable) handBrandFirstItemsAll.get(position).getBrand_model());
                bundle.putString("title", handBrandFirstItemsAll.get(position).getMotor_brand_name());
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
            }
        });

        activity_hand_other_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Both keys carry the same other-brand string, matching the keys the caller
                // receives on the normal path through onActivityResult.
                bundle.putString("type", getResources().getString(R.string.activity_hand_other_brand));
                bundle.putString("motor_brand", getResources().getString(R.string.activity_hand_other_brand));
                intent.putExtras(bundle);
                setResult(200, intent);
                finish();
            }
        });

        activity_hand_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = activity_hand_search.getText().toString();
                // Empty text restores the full list; the visibility check makes the fade-in play
                // only when the icon changes from hidden to shown.
                if(str.equals("")){
                    if(activity_hand_search_image.getVisibility()==View.GONE) {
                        activity_hand_search_image.setVisibility(View.VISIBLE);
                        activity_hand_search_image.startAnimation(AnimationUtils.loadAnimation(PublishHandBrandActivity.this, R.anim.alpha_in));
                    }
                    handBrandFirstItemsAll.clear();
                    handBrandFirstItemsAll.addAll(handBrandFirstItems);
                    adapter.notifyDataSetChanged();
                }
                else {
                    // Likewise the fade-out plays only on the first character typed, not on every
                    // later edit.
                    if(activity_hand_search_image.getVisibility()==View.VISIBLE) {
                        activity_hand_search_image.setVisibility(View.GONE);
                        activity_hand_search_image.startAnimation(AnimationUtils.loadAnimation(PublishHandBrandActivity.this,R.anim.alpha_gone));
                    }
                    // The shown list is rebuilt from scratch on each edit, so deleting characters
                    // widens the result again.
                    handBrandFirstItemsAll.clear();
                    for(int i = 0;i<size;i++){
                        // String.contains is a case-sensitive substring test, e.g. "Ya" keeps
                        // "Yamaha" but not "yamaha"; matches keep the full list's order.
                        if(handBrandFirstItems.get(i).getMotor_brand_name().contains(str)){
                            handBrandFirstItemsAll.add(handBrandFirstItems.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        this.finish();
    }
    private void getHandBrandData() {
        // observeOn delivers results on the main thread, where onNext may touch the lists and the
        // adapter.
        subscription = Requestv2.adapter("1234567890987654321").create(HandBrandFirstItem.Action.class).getHandBrandData().
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<HandBrandFirstItem>>() {
            @Override
            public void onCompleted() {
                ATLog.e("SquareRecommendationFragment--Request", "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // Failure is only logged; the list stays as it was, empty on first load.
                ATLog.e("SquareRecommendationFragment--Request", "onError, " + e.toString());
            }

            @Override
            public void onNext(List<HandBrandFirstItem> HBI) {
                handBrandFirstItems.clear();
                // Stores the server list as returned by SortUtils.filledHandTypeData, not the raw
                // response.
                handBrandFirstItems.addAll(SortUtils.filledHandTypeData(HBI));
                // Resets the shown list to the full list, so any filter already typed is not
                // reapplied to the new data.
                handBrandFirstItemsAll.clear();
                handBrandFirstItemsAll.addAll(handBrandFirstItems);
                size = handBrandFirstItemsAll.size();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void init() {
        titlebar_center_text.setText(R.string.activity_hand_brand);
    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps a late onNext from updating the lists and adapter after the
        // screen is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
        // Nulls the injected view fields after the activity has been destroyed.
        ButterKnife.reset(this);
    }

    // Pass the brand and model chosen on the next screen back to the caller.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is forwarded; any other result, such as backing out of the next
        // screen, leaves this screen open. The two strings are copied unchanged.
        switch (resultCode) {
            case 200:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("type", data.getExtras().getString("type"));
                bundle.putString("motor_brand", data.getExtras().getString("motor_brand"));
                intent.putExtras(bundle);
                setResult(200, intent);
                finish();
                break;
        }
    }
}

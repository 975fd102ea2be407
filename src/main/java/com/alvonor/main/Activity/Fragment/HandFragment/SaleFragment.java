/*
 * Shows a paged list of sale posts filtered by region, by brand with model, and by vehicle type,
 * each chosen from a drop-down panel under a header bar. Opening one panel hides the other two and
 * fades in a dark overlay; picking a final entry writes one of four filter strings, closes the
 * panel and calls loadData(0). loadData waits 700 ms, requests a page after lastInfoId with the
 * current filters, and its onNext either replaces or appends to sellListItemList before handing it
 * to the adapter. Region data is seeded into Realm from a bundled JSON asset, while brand and type
 * lists arrive from network calls and gain an "all" row at index 0 that clears the filter.
 */
package com.alvonor.main.Activity.Fragment.HandFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.Activity.Adapter.HandAdapter.FirstClassAdapter;
import com.alvonor.main.Activity.Adapter.HandAdapter.HandBrandRightAdapter;
import com.alvonor.main.Activity.Adapter.HandAdapter.HandTypeAdapter;
import com.alvonor.main.Activity.Adapter.HandAdapter.SecondClassAdapter;
import com.alvonor.main.Activity.Adapter.HandAdapter.SellAdapter;
import com.alvonor.main.Activity.CardMainActivity.CardMainHandActivity;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Activity.PublishActivity.PublishSaleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.HandChoose.HandBrandFirstItem;
import com.alvonor.main.Model.HandChoose.HandBrandSecondItem;
import com.alvonor.main.Model.HandChoose.HandTypeFirstItem;
import com.alvonor.main.Model.HandChoose.HandWorldFirstItem;
import com.alvonor.main.Model.HandChoose.HandWorldSecondItem;
import com.alvonor.main.Model.HandChoose.SellListItem;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.v2.Action.CardAction;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.PinYinUtils.SortUtils;
import com.alvonor.main.View.FlowView.FlowView;
import com.alvonor.main.View.LetterListView.SortAdapter;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Hand Sale Fragment
 */
public class SaleFragment extends Fragment implements View.OnClickListener {

    /**
     * Pull-to-refresh list of sale posts; its refresh and load-more callbacks call loadData(0) and
     * loadData(1), and it is given a page size of 20.
     */
    @InjectView(R.id.fragment_hand_sale_listview)
    FlowView fragment_hand_sale_listview;

    /**
     * Arrow icons of the three headers; each shows the drop-up drawable while its panel is open
     * and the drop-down drawable once it closes.
     */
    @InjectView(R.id.activity_hand_world_image)
    ImageView activity_hand_world_image;
    @InjectView(R.id.activity_hand_type_image)
    ImageView activity_hand_type_image;
    @InjectView(R.id.activity_hand_brand_image)
    ImageView activity_hand_brand_image;

    /**
     * Region panel: the left list shows provinces from Realm and the right list shows the cities
     * of the highlighted province.
     */
    @InjectView(R.id.fragment_hand_sale_world_listview_left)
    ListView fragment_hand_sale_world_listview_left;
    @InjectView(R.id.fragment_hand_sale_world_listview_right)
    ListView fragment_hand_sale_world_listview_right;
    /**
     * Brand panel: the left list holds brands with an all-brands row at 0, the right list holds
     * the highlighted brand's models with an all-models row at 0.
     */
    @InjectView(R.id.fragment_hand_sale_brand_listview_right)
    ListView fragment_hand_sale_brand_listview_right;
    @InjectView(R.id.fragment_hand_sale_brand_listview_left)
    ListView fragment_hand_sale_brand_listview_left;
    /**
     * Type panel has a single list; every row in it is a final choice.
     */
    @InjectView(R.id.fragment_hand_sale_type_listview_left)
    ListView fragment_hand_sale_type_listview_left;

    /**
     * Shown in place of the post list when sellListItemList is empty after a response.
     */
    @InjectView(R.id.fragment_hand_sell_null_img)
    ImageView fragment_hand_sell_null_img;

    /**
     * The three drop-down panels; at most one of them is opened at a time by the header toggles.
     */
    @InjectView(R.id.fragment_hand_sale_world_layout)
    LinearLayout fragment_hand_sale_world_layout;
    @InjectView(R.id.fragment_hand_sale_type_layout)
    LinearLayout fragment_hand_sale_type_layout;
    @InjectView(R.id.fragment_hand_sale_brand_layout)
    LinearLayout fragment_hand_sale_brand_layout;

    /**
     * Dark overlay behind an open panel; its visibility is switched by the animIn and animOut
     * listeners set in initData, and tapping it closes every open panel through onClick.
     */
    @InjectView(R.id.fragment_hand_sale_world_darklayout)
    RelativeLayout darkView;

    /**
     * Header labels that show the name last chosen in each panel.
     */
    @InjectView(R.id.activity_hand_world_text)
    TextView activity_hand_world_text;
    @InjectView(R.id.activity_hand_type_text)
    TextView activity_hand_type_text;
    @InjectView(R.id.activity_hand_brand_text)
    TextView activity_hand_brand_text;

    @InjectView(R.id.activity_hand_world_layout)
    RelativeLayout activity_hand_world_layout;

    /**
     * Header tap handlers bound through the view injector; each only toggles its own panel.
     */
    @OnClick(R.id.activity_hand_world_layout)
    void activity_hand_world_layout() {
        worldOnClick();
    }

    @InjectView(R.id.activity_hand_type_layout)
    RelativeLayout activity_hand_type_layout;

    @OnClick(R.id.activity_hand_type_layout)
    void activity_hand_type_layout() {
        typeOnClick();
    }

    @OnClick(R.id.activity_hand_brand_layout)
    void activity_hand_brand_layout() {
        brandOnClick();
    }

    private View parentView;
    private SellAdapter sellAdapter;

    /**
     * Opened in onCreateView and used by loadType for the province and city tables.
     */
    private Realm realm;
    /**
     * Adapter first placed on the city list; province taps later install a new adapter there, so
     * the city click handler reads the current one from parent.
     */
    private SecondClassAdapter secondAdapter;
    private FirstClassAdapter firstAdapter;
    private HandBrandRightAdapter handBrandRightAdapter;
    private HandTypeAdapter handTypeAdapter;

    /**
     * Live Realm results of all provinces; positions in the province list index straight into it.
     */
    private RealmResults<HandWorldFirstItem> HandWorldFirstList;
    private RealmList<HandWorldSecondItem> HandWorldSecondList;

    /**
     * Backing lists shared by reference with the brand and type adapters, so the network callbacks
     * change them in place and then call notifyDataSetChanged.
     */
    private List<HandBrandFirstItem> handBrandFirstItems = new ArrayList<>();
    private List<HandBrandSecondItem> handBrandSecondItems = new ArrayList<>();
    private List<HandTypeFirstItem> handTypeFirstItems = new ArrayList<>();

    private SortAdapter sortAdapter;

    private Animation animIn;
    private Animation animOut;
    /**
     * Motor info id of the last item of the latest non-empty page, sent as the paging cursor; 0
     * requests the first page.
     */
    private int lastInfoId = 0;

    /**
     * True from the moment a sale request is sent until it completes or fails; refresh and
     * load-more are ignored meanwhile.
     */
    private boolean isGettingData = false;
    /**
     * Runs the delayed loads; onDestroyView drops what is still pending, and the request in
     * flight is unsubscribed there too.
     */
    private Handler handler = new Handler();
    private Subscription sellSubscription;
    /**
     * Filter values sent with every sale request; each is set to an empty string when the matching
     * "all" entry is chosen.
     */
    private String region = "";
    private String motor_brand = "";
    private String motor_brand_model = "";
    private String motor_type = "";
    /**
     * The posts shown so far, shared with sellAdapter; a refresh clears it and a load-more appends
     * to it.
     */
    private List<SellListItem> sellListItemList;
    /**
     * Slide animations for the panels, separate from the fades used on the overlay.
     */
    private Animation listAnimIn;
    private Animation listAnimOut;

    /**
     * Tap on the dark overlay: fades it out and slides away whichever panels are visible,
     * resetting their arrows; the animOut listener then hides the overlay when the fade ends.
     */
    @Override
    public void onClick(View v) {
        darkView.startAnimation(animOut);
        if (fragment_hand_sale_world_layout.getVisibility() == View.VISIBLE) {
            fragment_hand_sale_world_layout.setVisibility(View.GONE);
            fragment_hand_sale_world_layout.startAnimation(listAnimOut);
            activity_hand_world_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
        }
        if (fragment_hand_sale_brand_layout.getVisibility() == View.VISIBLE) {
            fragment_hand_sale_brand_layout.setVisibility(View.GONE);
            fragment_hand_sale_brand_layout.startAnimation(listAnimOut);
            activity_hand_brand_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
        }
        if (fragment_hand_sale_type_layout.getVisibility() == View.VISIBLE) {
            fragment_hand_sale_type_layout.setVisibility(View.GONE);
            fragment_hand_sale_type_layout.startAnimation(listAnimOut);
            activity_hand_type_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
        }
    }

    /**
     * Toggles the region panel. When opening, the other two panels are hidden at once without
     * their slide-out, and the overlay fade-in is started again for the new panel.
     */
    private void worldOnClick() {
        if (fragment_hand_sale_world_layout.getVisibility() == View.VISIBLE) {
            setWorldListInVisible();
            activity_hand_world_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
        } else {
            if (fragment_hand_sale_brand_layout.getVisibility() == View.VISIBLE) {
                fragment_hand_sale_brand_layout.setVisibility(View.GONE);
                activity_hand_brand_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
            }
            if (fragment_hand_sale_type_layout.getVisibility() == View.VISIBLE) {
                fragment_hand_sale_type_layout.setVisibility(View.GONE);
                activity_hand_type_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
            }
            setWorldListVisible();
            activity_hand_world_image.setBackgroundResource(R.drawable.activity_hand_drop_up);
        }

    }

    /**
     * Same toggle as worldOnClick, for the brand panel.
     */
    private void brandOnClick() {
        if (fragment_hand_sale_brand_layout.getVisibility() == View.VISIBLE) {
            setBrandListInVisible();
            activity_hand_brand_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
        } else {
            if (fragment_hand_sale_world_layout.getVisibility() == View.VISIBLE) {
                fragment_hand_sale_world_layout.setVisibility(View.GONE);
                activity_hand_world_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
            }
            if (fragment_hand_sale_type_layout.getVisibility() == View.VISIBLE) {
                fragment_hand_sale_type_layout.setVisibility(View.GONE);
                activity_hand_type_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
            }
            setBrandListVisible();
            activity_hand_brand_image.setBackgroundResource(R.drawable.activity_hand_drop_up);
        }
    }

    /**
     * Same toggle as worldOnClick, for the type panel.
     */
    private void typeOnClick() {
        if (fragment_hand_sale_type_layout.getVisibility() == View.VISIBLE) {
            setTypeListInVisible();
            activity_hand_type_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
        } else {
            if (fragment_hand_sale_world_layout.getVisibility() == View.VISIBLE) {
                fragment_hand_sale_world_layout.setVisibility(View.GONE);
                activity_hand_world_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
            }
            if (fragment_hand_sale_brand_layout.getVisibility() == View.VISIBLE) {
                fragment_hand_sale_brand_layout.setVisibility(View.GONE);
                activity_hand_brand_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
            }
            setTypeListVisible();
            activity_hand_type_image.setBackgroundResource(R.drawable.activity_hand_drop_up);
        }
    }

    /**
     * Shows a panel and starts its slide-in together with the overlay fade-in, whose start
     * listener makes the overlay visible.
     */
    private void setWorldListVisible() {
        fragment_hand_sale_world_layout.setVisibility(View.VISIBLE);
        fragment_hand_sale_world_layout.startAnimation(listAnimIn);
        darkView.startAnimation(animIn);
    }

    /**
     * Hides the panel at once, plays the slide-out on it and fades the overlay out; the overlay is
     * set GONE only when animOut ends.
     */
    private void setWorldListInVisible() {
        fragment_hand_sale_world_layout.setVisibility(View.GONE);
        fragment_hand_sale_world_layout.startAnimation(listAnimOut);
        darkView.startAnimation(animOut);
    }

    private void setBrandListVisible() {
        fragment_hand_sale_brand_layout.setVisibility(View.VISIBLE);
        fragment_hand_sale_brand_layout.startAnimation(listAnimIn);

        darkView.startAnimation(animIn);
    }

    private void setBrandListInVisible() {
        fragment_hand_sale_brand_layout.setVisibility(View.GONE);
        fragment_hand_sale_brand_layout.startAnimation(listAnimOut);
        darkView.startAnimation(animOut);
    }

    private void setTypeListVisible() {
        fragment_hand_sale_type_layout.setVisibility(View.VISIBLE);
        fragment_hand_sale_type_layout.startAnimation(listAnimIn);
        darkView.startAnimation(animIn);
    }

    private void setTypeListInVisible() {
        fragment_hand_sale_type_layout.setVisibility(View.GONE);
        fragment_hand_sale_type_layout.startAnimation(listAnimOut);
        darkView.startAnimation(animOut);
    }

    /**
     * Replaces the city list's adapter with a fresh one over list2, which is empty when the tapped
     * province has no cities.
     */
    private void updateSecondListView(RealmList<HandWorldSecondItem> list2, SecondClassAdapter secondAdapter) {
        SecondClassAdapter adapter = new SecondClassAdapter(getActivity(), list2);
        fragment_hand_sale_world_listview_right.setAdapter(adapter);
    }

    /**
     * Refills the shared model list in place, so the adapter already bound to it sees the new
     * rows; a null or empty list2 leaves the right list empty.
     */
    private void updateBrandSecondListView(List<HandBrandSecondItem> list2, HandBrandRightAdapter adapter) {
        handBrandSecondItems.clear();
        if (list2 != null && list2.size() > 0) {
            handBrandSecondItems.addAll(list2);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The "全国" entry clears the region filter and any other province or city name becomes the
     * region; the label shows the name either way and the list reloads from the first page.
     */
    private void handleWorldResult(String selectedName) {
        activity_hand_world_text.setText(selectedName);
        if (selectedName.equals("全国")) {
            region = "";
        } else {
            region = selectedName;
        }
        loadData(0);
    }

    /**
     * Position 0 is the row inserted by getHandBrandData, so it clears the brand. The model filter
     * is cleared in every case because only a brand was picked.
     */
    private void handleBrandLeftResult(String selectedName, int position) {
        activity_hand_brand_text.setText(selectedName);
        if (position == 0) {
            motor_brand = "";
        } else {
            motor_brand = selectedName;
        }
        motor_brand_model = "";
        loadData(0);
    }


    /**
     * motor is the highlighted brand's name. Position 0 is the inserted all-models row, so it
     * filters on the brand alone; picking position 2 sets motor_brand to the brand and
     * motor_brand_model to that row's model name.
     */
    private void handleBrandRightResult(String selectedName, String motor, int position) {
        activity_hand_brand_text.setText(selectedName);
        if (position == 0) {
            motor_brand = motor;
            motor_brand_model = "";
        } else {
            motor_brand_model = selectedName;
            motor_brand = motor;
        }
        loadData(0);
    }

    /**
     * Position 0 is the all-types row inserted by getHandTypeData, so it clears the type filter;
     * any other row filters on its type name.
     */
    private void handleTypeResult(String selectedName, int position) {
        activity_hand_type_text.setText(selectedName);
        if (position == 0) {
            motor_type = "";
        } else {
            motor_type = selectedName;
        }
        loadData(0);
    }

    /**
     * Builds the three panels from the lists loaded so far and installs their click handlers and
     * the overlay animation listeners. It needs HandWorldFirstList from loadType and animIn and
     * animOut already loaded.
     */
    private void initData() {
        activity_hand_world_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
        activity_hand_brand_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
        activity_hand_type_image.setBackgroundResource(R.drawable.activity_hand_drop_down);

        firstAdapter = new FirstClassAdapter(getActivity(), HandWorldFirstList);
        fragment_hand_sale_world_listview_left.setAdapter(firstAdapter);
        if (HandWorldFirstList != null && HandWorldFirstList.size() > 0) {
            // The city list starts out with the first province's cities.
            HandWorldSecondList = HandWorldFirstList.get(0).getItem();
        }

        secondAdapter = new SecondClassAdapter(getActivity(), HandWorldSecondList);
        fragment_hand_sale_world_listview_right.setAdapter(secondAdapter);

        fragment_hand_sale_world_listview_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A province without cities is itself a final choice: it is applied as the region
                // and the panel closes. Otherwise the tap only highlights the province and swaps
                // its cities into the right list, and the choice waits for a city tap.
                final RealmList<HandWorldSecondItem> list2 = HandWorldFirstList.get(position).getItem();
                if (list2 == null || list2.size() == 0) {
                    String selectedName = (HandWorldFirstList.get(position)).getProvince_name();
                    handleWorldResult(selectedName);

                    activity_hand_world_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
                    setWorldListInVisible();
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    // Tapping the row that is already highlighted skips the redraw and the city
                    // list rebuild.
                    if (adapter.getSelectedPosition() != position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView(list2, secondAdapter);
                    }
                } else {
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    if (adapter.getSelectedPosition() != position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView(list2, secondAdapter);
                    }
                }
            }
        });


        fragment_hand_sale_world_listview_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cities are looked up through the province highlighted in firstAdapter, since the
                // city list holds only that province's entries, and position indexes its city
                // items.
                int firstPosition = firstAdapter.getSelectedPosition();
                String selectedName = HandWorldFirstList.get(firstPosition).getItem().get(position).getCity_name();
                handleWorldResult(selectedName);
                setWorldListInVisible();
                activity_hand_world_image.setBackgroundResource(R.drawable.activity_hand_drop_down);

                // parent's adapter is used because province taps replace the city list's adapter
                // after setup.
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                if (adapter.getSelectedPosition() != position) {
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // The brand list stays empty here until getHandBrandData fills it.
        sortAdapter = new SortAdapter(getActivity(), handBrandFirstItems);
        fragment_hand_sale_brand_listview_left.setAdapter(sortAdapter);


        // Only when brands are already present does the model list start out as the first brand's
        // models, before the right adapter is bound to it.
        if (handBrandFirstItems != null && handBrandFirstItems.size() > 0) {
            if (handBrandFirstItems.get(0).getBrand_model() != null) {
                handBrandSecondItems = handBrandFirstItems.get(0).getBrand_model();
            }
        }

        handBrandRightAdapter = new HandBrandRightAdapter(getActivity(), handBrandSecondItems);
        fragment_hand_sale_brand_listview_right.setAdapter(handBrandRightAdapter);

        fragment_hand_sale_brand_listview_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A brand with no models is applied directly as the brand filter and closes the
                // panel; otherwise its models move to the right list for a second choice.
                final List<HandBrandSecondItem> list2 = handBrandFirstItems.get(position).getBrand_model();
                if (list2 == null || list2.size() == 0) {
                    String selectedName = handBrandFirstItems.get(position).getMotor_brand_name();
                    handleBrandLeftResult(selectedName, position);
                    activity_hand_brand_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
                    setBrandListInVisible();
                    SortAdapter adapter = (SortAdapter) parent.getAdapter();
                    if (adapter.getSelectedPosition() != position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateBrandSecondListView(list2, handBrandRightAdapter);
                    }
                } else {
                    SortAdapter adapter = (SortAdapter) parent.getAdapter();
                    if (adapter.getSelectedPosition() != position) {
                        // The all-models row is added to the brand's own model list only when its
                        // first row is not already one, so repeat selections do not stack it; at
                        // index 0 it lines up with position 0 in handleBrandRightResult.
                        if (!handBrandFirstItems.get(position).getBrand_model().get(0).getMotor_name().equals("所有车型")) {
                            HandBrandSecondItem handBrandSecondItem = new HandBrandSecondItem();
                            handBrandSecondItem.setMotor_name("所有车型");
                            handBrandFirstItems.get(position).getBrand_model().add(0, handBrandSecondItem);
                        }
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        // list2 is the same list that just received the all-models row, so the
                        // copy made in updateBrandSecondListView includes it.
                        updateBrandSecondListView(list2, handBrandRightAdapter);
                    }
                }
            }
        });

        fragment_hand_sale_brand_listview_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Model names come from the highlighted brand's own model list, which carries the
                // same all-models row at 0 as the right list, so positions line up.
                int firstPosition = sortAdapter.getSelectedPosition();
                String selectedName = handBrandFirstItems.get(firstPosition).getBrand_model().get(position).getMotor_name();
                handleBrandRightResult(selectedName, handBrandFirstItems.get(firstPosition).getMotor_brand_name(), position);
                setBrandListInVisible();
                activity_hand_brand_image.setBackgroundResource(R.drawable.activity_hand_drop_down);

                HandBrandRightAdapter adapter = (HandBrandRightAdapter) parent.getAdapter();
                if (adapter.getSelectedPosition() != position) {
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        handTypeAdapter = new HandTypeAdapter(getActivity(), handTypeFirstItems);
        fragment_hand_sale_type_listview_left.setAdapter(handTypeAdapter);

        fragment_hand_sale_type_listview_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every type row applies at once and closes the panel; there is no second level.
                String selectedName = handTypeFirstItems.get(position).getMotor_type_name();
                handleTypeResult(selectedName, position);
                activity_hand_type_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
                setTypeListInVisible();

                HandTypeAdapter adapter = (HandTypeAdapter) parent.getAdapter();
                if (adapter.getSelectedPosition() != position) {
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // The overlay is hidden only after its fade-out finishes; clearAnimation detaches the
        // finished fade before the view is set GONE.
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                darkView.clearAnimation();
                darkView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The overlay turns visible as the fade-in starts, so it covers the post list while a
        // panel is open.
        animIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                darkView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Tapping the overlay closes the open panels through this fragment's onClick.
        darkView.setOnClickListener(this);

    }

    /**
     * Opens the publish screen for a sale post, or the login screen when no user is logged in. The
     * bundle carries type 1 and the current time in milliseconds. It is public because
     * onCreateView registers it by name with NotificationCenter.
     */
    public void goToSaleActivity() {
        if (!User.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            Intent saleIntent = new Intent(getActivity(), PublishSaleActivity.class);
            Bundle saleBundle = new Bundle();
            saleBundle.putInt("type", 1);
            saleBundle.putLong("timestamp", System.currentTimeMillis());
            saleIntent.putExtras(saleBundle);
            startActivity(saleIntent);
        }
    }

    /**
     * Order matters: views are injected before anything touches them, animations load before
     * initData sets their listeners, loadType fills the province results before initData builds
     * the region adapter, and the brand and type requests start after initData so their callbacks
     * find the adapters.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_hand_sale, container, false);
        ButterKnife.inject(this, parentView);
        // The third argument of each registration is the name of a public method of this class,
        // refreshSaleData and goToSaleActivity.
        NotificationCenter.getInstance().addObserver("refreshSaleData", this, "refreshSaleData");
        NotificationCenter.getInstance().addObserver("goToSaleActivity", this, "goToSaleActivity");
        animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_anim);
        animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_anim);
        listAnimIn = AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_in);
        listAnimOut = AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_out);

        realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        loadType();
        initData();
        getHandBrandData();
        getHandTypeData();

        sellListItemList = new ArrayList<>();
        sellAdapter = new SellAdapter(getActivity(), sellListItemList);

        fragment_hand_sale_listview.setAdapter(sellAdapter);
        fragment_hand_sale_listview.setPageSize(20);
        fragment_hand_sale_listview.setOnRefreshListener(new FlowView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set only when loadData's delayed runnable fires, not when loadData
                // is called.
                if (!isGettingData)
                    loadData(0);
            }
        });
        fragment_hand_sale_listview.setOnLoadListener(new FlowView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (!isGettingData)
                    loadData(1);
            }
        });
        fragment_hand_sale_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List position 0 does not map to a post, so position i opens
                // sellListItemList.get(i - 1); for example i = 3 opens the third post. Taps past
                // the list size are ignored.
                if (sellListItemList.size() == 0 || i == 0 || i > sellListItemList.size())
                    return;
                ATLog.e("SquareHandFragment", "item : position----" + i);
                Intent intent = new Intent();
                intent.setClass(getActivity(), CardMainHandActivity.class);
                intent.putExtra("post_id", sellListItemList.get(i - 1).getPost_id());
                intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareHandFragment);
                startActivity(intent);
            }
        });

        //网络数据获取
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(0);
            }
        }, 100L);
        return parentView;
    }

    // what: 0 refreshes the list from the start, 1 loads the next page
    private void loadData(final int what) {
        // A refresh resets the cursor so the request asks for the first page, while a load-more
        // keeps the last item's id.
        if (what == 0) {
            lastInfoId = 0;
        }
        ATLog.e("SaleFragment--Request", "lastInfoId=" + lastInfoId);
        // The request is sent 700 ms later, with the filters and cursor read when the runnable
        // runs, not when loadData was called.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isGettingData = true;
                // The subscription is kept so onDestroyView can cancel it, and results arrive on
                // the main thread because onNext changes views.
                sellSubscription = Requestv2.adapter("1234567890987654321").create(CardAction.class).getSellList(lastInfoId,
                        region, motor_brand, motor_brand_model, motor_type)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<SellListItem>>() {
                            @Override
                            public void onCompleted() {
                                isGettingData = false;
                            }

                            @Override
                            public void onError(Throwable e) {
                                isGettingData = false;
                            }

                            @Override
                            public void onNext(List<SellListItem> sellListItems) {
                                switch (what) {
                                    case 0:
                                        // A refresh replaces the list and resets the cursor before
                                        // it is recomputed from this page below.
                                        sellListItemList.clear();
                                        lastInfoId = 0;
                                        if (sellListItems != null) {
                                            sellListItemList.addAll(sellListItems);
                                        }
                                        fragment_hand_sale_listview.onRefreshComplete();
                                        break;
                                    case 1:
                                        if (sellListItems != null) {
                                            sellListItemList.addAll(sellListItems);
                                        }
                                        fragment_hand_sale_listview.onLoadComplete();
                                        break;
                                }
                                // A non-empty page moves the cursor to its last item's motor info
                                // id. The footer stays only for pages of more than 8 items: with
                                // 20 items it is shown, with 5 it is shown then hidden, with 0 it
                                // is hidden.
                                if (sellListItems != null) {
                                    fragment_hand_sale_listview.setResultSize(sellListItems.size(), what);
                                    if (sellListItems.size() > 0) {
                                        lastInfoId = sellListItems.get(sellListItems.size() - 1).getMotor_info_id();
                                        fragment_hand_sale_listview.setFooterVisible();
                                    } else {
                                        fragment_hand_sale_listview.setFooterInvisible();
                                    }
                                    if (sellListItems.size() <= 8) {
                                        fragment_hand_sale_listview.setFooterInvisible();
                                    }
                                } else {
                                    fragment_hand_sale_listview.setResultSize(0, what);
                                }
                                // The empty image and the list swap visibility only when the state
                                // flips, so repeated empty or repeated non-empty results change
                                // nothing.
                                if (sellListItemList.size() <= 0) {
                                    if (fragment_hand_sell_null_img.getVisibility() == View.GONE) {
                                        fragment_hand_sell_null_img.setVisibility(View.VISIBLE);
                                        fragment_hand_sale_listview.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (fragment_hand_sell_null_img.getVisibility() == View.VISIBLE) {
                                        fragment_hand_sell_null_img.setVisibility(View.GONE);
                                        fragment_hand_sale_listview.setVisibility(View.VISIBLE);
                                    }
                                }
                                // The adapter gets the same list it was built with, now holding
                                // the new rows.
                                sellAdapter.setList(sellListItemList);
                            }
                        });
            }
        }, 700L);
    }


    /**
     * Loads brands, passes them through SortUtils.filledHandTypeData before storing them, and puts
     * an all-brands row at index 0; the brand adapter sees the change because it shares the list.
     * Errors are only logged, leaving the previous lists in place.
     */
    private void getHandBrandData() {
        Requestv2.adapter("1234567890987654321").create(HandBrandFirstItem.Action.class).getHandBrandData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<HandBrandFirstItem>>() {
                    @Override
                    public void onCompleted() {
                        ATLog.e("SquareRecommendationFragment--Request", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ATLog.e("SquareRecommendationFragment--Request", "onError, " + e.toString());
                    }

                    @Override
                    public void onNext(List<HandBrandFirstItem> handBrandFirstItems) {
                        SaleFragment.this.handBrandFirstItems.clear();
                        SaleFragment.this.handBrandFirstItems.addAll(SortUtils.filledHandTypeData(handBrandFirstItems));
                        HandBrandFirstItem handBrandFirstItem = new HandBrandFirstItem();
                        handBrandFirstItem.setMotor_brand_name("所有品牌");
                        SaleFragment.this.handBrandFirstItems.add(0, handBrandFirstItem);
                        sortAdapter.notifyDataSetChanged();

                        // The model list is seeded from item 0's models only when that entry has a
                        // model list, and gets its own all-models row in front before the right
                        // adapter is notified.
                        if (SaleFragment.this.handBrandFirstItems != null && SaleFragment.this.handBrandFirstItems.size() > 0) {
                            if (SaleFragment.this.handBrandFirstItems.get(0).getBrand_model() != null) {
                                SaleFragment.this.handBrandSecondItems.clear();
                                SaleFragment.this.handBrandSecondItems.addAll(SaleFragment.this.handBrandFirstItems.get(0).getBrand_model());
                                HandBrandSecondItem handBrandSecondItem = new HandBrandSecondItem();
                                handBrandSecondItem.setMotor_name("所有车型");
                                SaleFragment.this.handBrandSecondItems.add(0, handBrandSecondItem);
                                handBrandRightAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Loads vehicle types into the shared list and puts an all-types row at index 0; errors are
     * only logged, leaving the previous list in place.
     */
    private void getHandTypeData() {
        Requestv2.adapter("1234567890987654321").create(HandTypeFirstItem.Action.class).getHandTypeData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<HandTypeFirstItem>>() {
                    @Override
                    public void onCompleted() {
                        ATLog.e("SquareRecommendationFragment--Request", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ATLog.e("SquareRecommendationFragment--Request", "onError, " + e.toString());
                    }

                    @Override
                    public void onNext(List<HandTypeFirstItem> handTypeFirstItems) {
                        SaleFragment.this.handTypeFirstItems.clear();
                        SaleFragment.this.handTypeFirstItems.addAll(handTypeFirstItems);
                        HandTypeFirstItem handTypeFirstItem = new HandTypeFirstItem();
                        handTypeFirstItem.setMotor_type_name("所有类型");
                        SaleFragment.this.handTypeFirstItems.add(0, handTypeFirstItem);
                        handTypeAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Seeds the province and city tables from the asset when Realm holds no province rows, then
     * keeps the live findAll result for the region adapter.
     */
    public void loadType() {
        if (realm.where(HandWorldFirstItem.class) == null || realm.where(HandWorldFirstItem.class).count() == 0) {
            loadJsonFromStream();
        }
        RealmQuery<HandWorldFirstItem> query = realm.where(HandWorldFirstItem.class);
        HandWorldFirstList = query.findAll();

    }

    /**
     * Reads the bundled region JSON and writes all of it into Realm in one transaction; an
     * IOException while parsing cancels the transaction, and the stream is closed whenever it was
     * opened.
     */
    private void loadJsonFromStream() {
        InputStream stream = null;
        try {
            // read json local
            stream = getActivity().getAssets().open("hand_area_china.json");
        } catch (IOException e) {
            e.printStackTrace();
        }
        realm.beginTransaction();
        try {
            realm.createAllFromJson(HandWorldFirstItem.class, stream);
            realm.commitTransaction();
        } catch (java.io.IOException e) {
            realm.cancelTransaction();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Public target of the refreshSaleData notification; reloads from the first page with the
     * current filters.
     */
    public void refreshSaleData() {
        loadData(0);

    }

    /**
     * The queued runnables and the sale subscriber are dropped before ButterKnife.reset nulls the
     * view fields they write to.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        if (sellSubscription != null) {
            sellSubscription.unsubscribe();
        }
        ButterKnife.reset(this);
    }

}

/*
 * Shows a filterable, paged list of buy posts, with three drop-down filter panels for region,
 * brand/model and type over a dimming overlay. onCreateView binds the views, fills Realm with
 * region data from a bundled JSON asset when that table is empty, wires adapters and item clicks
 * in initData, fetches the brand and type lists from the network, and posts the first list load.
 * Each filter choice sets one of four string fields and calls loadData(0), which requests the
 * first page again. Pull-to-refresh and load-more call loadData with 0 or 1, guarded by
 * isGettingData, and lastInfoId carries the paging cursor from one response to the next request.
 * Opening one panel closes the others, and darkView's visibility follows the fade animations.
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

import com.alvonor.main.Activity.Adapter.HandAdapter.BuyAdapter;
import com.alvonor.main.Activity.Adapter.HandAdapter.FirstClassAdapter;
import com.alvonor.main.Activity.Adapter.HandAdapter.HandBrandRightAdapter;
import com.alvonor.main.Activity.Adapter.HandAdapter.HandTypeAdapter;
import com.alvonor.main.Activity.Adapter.HandAdapter.SecondClassAdapter;
import com.alvonor.main.Activity.CardMainActivity.CardMainHandActivity;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Activity.PublishActivity.PublishBuyActivity;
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
import rx.android.schedulers.AndroidSchedulers;

public class BuyFragment extends Fragment implements View.OnClickListener {
    @InjectView(R.id.fragment_hand_buy_world_layout)
    LinearLayout fragment_hand_buy_world_layout;
    @InjectView(R.id.fragment_hand_buy_brand_layout)
    LinearLayout fragment_hand_buy_brand_layout;
    @InjectView(R.id.fragment_hand_buy_type_layout)
    LinearLayout fragment_hand_buy_type_layout;
    @InjectView(R.id.fragment_hand_buy_world_darklayout)
    RelativeLayout darkView;
    @InjectView(R.id.fragment_hand_buy_listview)
    FlowView fragment_hand_buy_listview;
    @InjectView(R.id.activity_hand_world_layout)
    RelativeLayout activity_hand_world_layout;
    @InjectView(R.id.activity_hand_type_layout)
    RelativeLayout activity_hand_type_layout;
    @InjectView(R.id.fragment_hand_buy_world_listview_left)
    ListView fragment_hand_buy_world_listview_left;
    @InjectView(R.id.fragment_hand_buy_world_listview_right)
    ListView fragment_hand_buy_world_listview_right;
    @InjectView(R.id.fragment_hand_buy_brand_listview_left)
    ListView fragment_hand_buy_brand_listview_left;
    @InjectView(R.id.fragment_hand_buy_type_listview_left)
    ListView fragment_hand_buy_type_listview_left;
    @InjectView(R.id.fragment_hand_buy_brand_listview_right)
    ListView fragment_hand_buy_brand_listview_right;
    @InjectView(R.id.activity_hand_world_image)
    ImageView activity_hand_world_image;
    @InjectView(R.id.activity_hand_world_text)
    TextView activity_hand_world_text;
    @InjectView(R.id.activity_hand_type_text)
    TextView activity_hand_type_text;
    @InjectView(R.id.activity_hand_brand_text)
    TextView activity_hand_brand_text;
    @InjectView(R.id.activity_hand_type_image)
    ImageView activity_hand_type_image;
    @InjectView(R.id.activity_hand_brand_image)
    ImageView activity_hand_brand_image;
    @InjectView(R.id.fragment_hand_buy_null_img)
    ImageView fragment_hand_buy_null_img;
    private View parentView;
    /**
     * Opened in onCreateView before loadType reads from it, and closed in onDestroyView.
     */
    private Realm realm;
    /**
     * Backing list for buyAdapter. Refresh responses replace its contents and load-more responses
     * append to it.
     */
    private List<SellListItem> sellListItemList;
    private BuyAdapter buyAdapter;
    private FirstClassAdapter firstAdapter;   //第一级列表适配器
    private SecondClassAdapter secondAdapter; //第二级列表适配器
    private SortAdapter sortAdapter;          //摩托车品牌左侧适配器
    private HandBrandRightAdapter handBrandRightAdapter; //摩托车品牌右侧适配器
    private HandTypeAdapter handTypeAdapter;  //摩托车类型适配器
    /**
     * After getHandBrandData runs, index 0 holds a synthetic all-brands row and the real brands
     * follow it.
     */
    private List<HandBrandFirstItem> handBrandFirstItems = new ArrayList<>();    //摩托车品牌分类
    /**
     * Rows shown in the right-hand brand list. updateBrandSecondListView refills this list in
     * place.
     */
    private List<HandBrandSecondItem> handBrandSecondItems = new ArrayList<>();
    /**
     * After getHandTypeData runs, index 0 holds a synthetic all-types row.
     */
    private List<HandTypeFirstItem> handTypeFirstItems = new ArrayList<>();
    /**
     * animIn and animOut fade darkView, and the listeners set in initData show and hide it.
     * listAnimIn and listAnimOut slide the panels.
     */
    private Animation animIn, animOut, listAnimIn, listAnimOut;
    /**
     * Live query results over every stored region row, set by loadType.
     */
    private RealmResults<HandWorldFirstItem> HandWorldFirstList;
    private RealmList<HandWorldSecondItem> HandWorldSecondList;
    /**
     * Paging cursor sent to getBuyList. It is 0 for a first page, and after each non-empty
     * response it is the motor_info_id of the last item received.
     */
    private int lastInfoId = 0;
    private boolean isGettingData = false;   //判断是否已经在刷新或者加载更多了

    /**
     * An empty string means that filter is not applied. Each one is sent as is to getBuyList.
     */
    private String region = "", motor_brand = "", motor_brand_model = "", motor_type = "";

    /**
     * These three handlers are reached through the debounced listeners that
     * BuyFragment$$ViewInjector installs.
     */
    @OnClick(R.id.activity_hand_world_layout)
    void activity_hand_world_layout() {
        worldOnClick();
    }

    @OnClick(R.id.activity_hand_type_layout)
    void activity_hand_type_layout() {
        typeOnClick();
    }

    @OnClick(R.id.activity_hand_brand_layout)
    void activity_hand_brand_layout() {
        brandOnClick();

    }

    //全国点击了之后的判断。为了显示各种展开和关闭  -------------------------------------------------
    private void worldOnClick() {
        // If the region panel is open, this click closes it with the slide and fade animations and
        // resets its arrow. Otherwise the other panels are shut and the region panel opens.
        if (fragment_hand_buy_world_layout.getVisibility() == View.VISIBLE) {   //第一个点击展开
            setWorldListInVisible();
            activity_hand_world_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
        } else {    //如果另外两个可见，关闭另外两个。然后打开全国
            // The other panels are hidden with setVisibility alone, with no slide-out and no
            // overlay fade-out, so the overlay stays up for the panel that is about to open.
            if (fragment_hand_buy_brand_layout.getVisibility() == View.VISIBLE) {
                fragment_hand_buy_brand_layout.setVisibility(View.GONE);
                activity_hand_brand_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
            }
            if (fragment_hand_buy_type_layout.getVisibility() == View.VISIBLE) {
                fragment_hand_buy_type_layout.setVisibility(View.GONE);
                activity_hand_type_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
            }
            setWorldListVisible();
            activity_hand_world_image.setBackgroundResource(R.drawable.activity_hand_drop_up);
        }
    }

    //摩托车品牌点击了之后的判断。为了显示各种展开和关闭  -------------------------------------------------
    private void brandOnClick() {
        // Same toggle as worldOnClick, applied to the brand panel.
        if (fragment_hand_buy_brand_layout.getVisibility() == View.VISIBLE) {   //第二个点击展开
            setBrandListInVisible();
            activity_hand_brand_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
        } else {    //如果另外两个可见，关闭另外两个。然后打开摩托车品牌
            if (fragment_hand_buy_world_layout.getVisibility() == View.VISIBLE) {
                fragment_hand_buy_world_layout.setVisibility(View.GONE);
                activity_hand_world_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
            }
            if (fragment_hand_buy_type_layout.getVisibility() == View.VISIBLE) {
                fragment_hand_buy_type_layout.setVisibility(View.GONE);
                activity_hand_type_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
            }
            setBrandListVisible();
            activity_hand_brand_image.setBackgroundResource(R.drawable.activity_hand_drop_up);
        }
    }

    //摩托车类型点击了之后的判断。为了显示各种展开和关闭  -------------------------------------------------
    private void typeOnClick() {
        // Same toggle as worldOnClick, applied to the type panel.
        if (fragment_hand_buy_type_layout.getVisibility() == View.VISIBLE) {   //第三个点击展开
            setTypeListInVisible();
            activity_hand_type_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
        } else {    //如果另外两个可见，关闭另外两个。然后打开摩托车类型
            if (fragment_hand_buy_world_layout.getVisibility() == View.VISIBLE) {
                fragment_hand_buy_world_layout.setVisibility(View.GONE);
                activity_hand_world_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
            }
            if (fragment_hand_buy_brand_layout.getVisibility() == View.VISIBLE) {
                fragment_hand_buy_brand_layout.setVisibility(View.GONE);
                activity_hand_brand_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
            }
            setTypeListVisible();
            activity_hand_type_image.setBackgroundResource(R.drawable.activity_hand_drop_up);
        }
    }

    //点击暗黑区关闭全部
    @Override
    public void onClick(View view) {
        // animOut's end listener hides darkView once the fade finishes. Every panel that is still
        // open is then closed with its slide-out and its arrow is reset.
        darkView.startAnimation(animOut);
        if (fragment_hand_buy_world_layout.getVisibility() == View.VISIBLE) {
            fragment_hand_buy_world_layout.setVisibility(View.GONE);
            fragment_hand_buy_world_layout.startAnimation(listAnimOut);
            activity_hand_world_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
        }
        if (fragment_hand_buy_brand_layout.getVisibility() == View.VISIBLE) {
            fragment_hand_buy_brand_layout.setVisibility(View.GONE);
            fragment_hand_buy_brand_layout.startAnimation(listAnimOut);
            activity_hand_brand_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
        }
        if (fragment_hand_buy_type_layout.getVisibility() == View.VISIBLE) {
            fragment_hand_buy_type_layout.setVisibility(View.GONE);
            fragment_hand_buy_type_layout.startAnimation(listAnimOut);
            activity_hand_type_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
        }
    }

    private void setWorldListVisible() {
        // The panel is made visible before its slide-in starts. animIn's start listener makes
        // darkView visible as the fade begins.
        fragment_hand_buy_world_layout.setVisibility(View.VISIBLE);
        fragment_hand_buy_world_layout.startAnimation(listAnimIn); //添加打开动画
        darkView.startAnimation(animIn);
    }

    private void setWorldListInVisible() {
        // The panel is hidden at once. animOut's end listener removes the overlay after its fade.
        fragment_hand_buy_world_layout.setVisibility(View.GONE);
        fragment_hand_buy_world_layout.startAnimation(listAnimOut); //添加关闭动画
        darkView.startAnimation(animOut);
    }

    private void setBrandListVisible() {
        fragment_hand_buy_brand_layout.setVisibility(View.VISIBLE);
        fragment_hand_buy_brand_layout.startAnimation(listAnimIn); //添加打开动画
        darkView.startAnimation(animIn);
    }

    private void setBrandListInVisible() {
        fragment_hand_buy_brand_layout.setVisibility(View.GONE);
        fragment_hand_buy_brand_layout.startAnimation(listAnimOut); //添加关闭动画
        darkView.startAnimation(animOut);
    }

    private void setTypeListVisible() {
        fragment_hand_buy_type_layout.setVisibility(View.VISIBLE);
        fragment_hand_buy_type_layout.startAnimation(listAnimIn); //添加打开动画
        darkView.startAnimation(animIn);
    }

    private void setTypeListInVisible() {
        fragment_hand_buy_type_layout.setVisibility(View.GONE);
        fragment_hand_buy_type_layout.startAnimation(listAnimOut); //添加关闭动画
        darkView.startAnimation(animOut);
    }

    /**
     * 更新第二级列表的显示数据
     * **/
    private void updateSecondListView(RealmList<HandWorldSecondItem> list, SecondClassAdapter adapter) {
        // Builds a new SecondClassAdapter for the given city list on every call and attaches it to
        // the right list, which replaces whatever adapter was there.
        SecondClassAdapter myAdapter = new SecondClassAdapter(getActivity(), list);
        fragment_hand_buy_world_listview_right.setAdapter(myAdapter);
    }

    private void updateBrandSecondListView(List<HandBrandSecondItem> list, HandBrandRightAdapter adapter) {
        // handBrandSecondItems is the list that initData handed to handBrandRightAdapter, so it is
        // cleared and refilled in place rather than replaced. A null or empty list leaves the
        // right side empty.
        handBrandSecondItems.clear();
        if (list != null && list.size() > 0) {
            handBrandSecondItems.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 处理选择所在地后返回的区域结果
     * **/
    private void handleWorldResult(String string) {
        // The whole-country row maps to an empty region, meaning no region filter. Any other name
        // is sent unchanged: picking a city sets region to that city's name. Either way the list
        // reloads from the first page.
        activity_hand_world_text.setText(string);
        if (string.equals("全国")) {
            region = "";
        } else {
            region = string;
        }
        loadData(0);
    }

    /**
     * 处理选择品牌后点击返回的品牌字符结果
     * **/
    private void handleBrandLeftResult(String string, int position) {
        activity_hand_brand_text.setText(string);
        // Position 0 is the all-brands row that getHandBrandData inserts. Any brand change also
        // clears motor_brand_model, so a model from the previous brand is not sent with the new
        // one.
        if (position == 0) {    //第0项是所有品牌的情况
            motor_brand = "";
        } else {
            motor_brand = string;
        }
        motor_brand_model = "";
        loadData(0);
    }

    /**
     * 处理选择摩托车品牌后返回的摩托车品牌字符串结果
     * **/
    private void handleBrandRightResult(String string, String brand_name, int position) {
        activity_hand_brand_text.setText(string);
        // Row 0 on the right is the all-models row, so the brand stays set and the model filter
        // clears. For example, choosing row 3 sets the model to that row's name and the brand to
        // the selected left-hand brand.
        if (position == 0) {    //第0项是所有摩托车的情况
            motor_brand = brand_name;
            motor_brand_model = "";
        } else {
            motor_brand_model = string;
            motor_brand = brand_name;
        }

        loadData(0);
    }

    /**
     * 处理选择摩托车类型后点击返回的摩托车类型字符串结果
     * **/
    private void handleTypeResult(String string, int position) {
        activity_hand_type_text.setText(string);
        // Position 0 is the all-types row that getHandTypeData inserts.
        if (position == 0) {    //第0项是所有类型的情况
            motor_type = "";
        } else {
            motor_type = string;
        }
        loadData(0);
    }

    private void initData() {
        // All three arrows start in the closed state.
        activity_hand_world_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
        activity_hand_brand_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
        activity_hand_type_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
        //所在地数据
        firstAdapter = new FirstClassAdapter(getActivity(), HandWorldFirstList);
        fragment_hand_buy_world_listview_left.setAdapter(firstAdapter);
        if (HandWorldFirstList != null && HandWorldFirstList.size() > 0) {
            HandWorldSecondList = HandWorldFirstList.get(0).getItem();
        }
        secondAdapter = new SecondClassAdapter(getActivity(), HandWorldSecondList);
        fragment_hand_buy_world_listview_right.setAdapter(secondAdapter);
        fragment_hand_buy_world_listview_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A row that has a sub-list shows it on the right and keeps the panel open.
                // Clicking the row that is already selected changes nothing.
                RealmList<HandWorldSecondItem> list = HandWorldFirstList.get(i).getItem();
                if (list != null && list.size() != 0) {
                    FirstClassAdapter adapter = ((FirstClassAdapter) adapterView.getAdapter());
                    if (adapter.getSelectedPosition() != i) {
                        adapter.setSelectedPosition(i);
                        adapter.notifyDataSetChanged();
                        //刷新第二级的内容
                        updateSecondListView(list, secondAdapter);
                    }
                } else {    //如果是“全国”的情况
                    // A row with no sub-list, such as the whole-country row, is a final choice: it
                    // is applied at once and the panel closes.
                    String string = HandWorldFirstList.get(i).getProvince_name();
                    handleWorldResult(string);
                    activity_hand_world_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
                    setWorldListInVisible();
                    FirstClassAdapter adapter = ((FirstClassAdapter) adapterView.getAdapter());
                    if (adapter.getSelectedPosition() != i) {
                        adapter.setSelectedPosition(i);
                        adapter.notifyDataSetChanged();
                        //刷新第二级的内容
                        updateSecondListView(list, secondAdapter);
                    }
                }
            }
        });
        fragment_hand_buy_world_listview_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The city is read from the row currently selected in the left adapter. For
                // example, left selection 2 and right row 5 read
                // HandWorldFirstList.get(2).getItem().get(5).
                int firstPosition = firstAdapter.getSelectedPosition();
                String string = HandWorldFirstList.get(firstPosition).getItem().get(i).getCity_name();
                handleWorldResult(string);
                setWorldListInVisible();
                activity_hand_world_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
                SecondClassAdapter adapter = ((SecondClassAdapter) adapterView.getAdapter());
                if (adapter.getSelectedPosition() != i) {
                    adapter.setSelectedPosition(i);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        //摩托车品牌数据——左侧品牌
        sortAdapter = new SortAdapter(getActivity(), handBrandFirstItems);
        fragment_hand_buy_brand_listview_left.setAdapter(sortAdapter);
        // When the first brand row already has a model list, the field is pointed at that list
        // before the right adapter is built from it.
        if (handBrandFirstItems != null && handBrandFirstItems.size() > 0 && handBrandFirstItems.get(0).getBrand_model() != null) {
            handBrandSecondItems = handBrandFirstItems.get(0).getBrand_model();
        }
        handBrandRightAdapter = new HandBrandRightAdapter(getActivity(), handBrandSecondItems);
        fragment_hand_buy_brand_listview_right.setAdapter(handBrandRightAdapter);
        fragment_hand_buy_brand_listview_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When a brand with models is first selected, an all-models row is put at index 0
                // of its model list unless one is already there. This keeps right-hand row 0
                // meaning all models for handleBrandRightResult, and the check on element 0 stops
                // a second insertion when the brand is picked again.
                List<HandBrandSecondItem> list = handBrandFirstItems.get(i).getBrand_model();
                if (list != null && list.size() != 0) {
                    SortAdapter adapter = ((SortAdapter) adapterView.getAdapter());
                    if (adapter.getSelectedPosition() != i) {
                        if (!handBrandFirstItems.get(i).getBrand_model().get(0).getMotor_name().equals("所有车型")) {
                            HandBrandSecondItem handBrandSecondItem = new HandBrandSecondItem();
                            handBrandSecondItem.setMotor_name("所有车型");
                            handBrandFirstItems.get(i).getBrand_model().add(0, handBrandSecondItem);
                        }
                        adapter.setSelectedPosition(i);
                        adapter.notifyDataSetChanged();
                        //刷新第二级的内容
                        updateBrandSecondListView(list, handBrandRightAdapter);
                    }
                } else {    //如果是“所有品牌”的情况
                    // A row with no models, such as the all-brands row, is a final choice: it
                    // applies the brand filter and closes the panel.
                    String string = handBrandFirstItems.get(i).getMotor_brand_name();
                    handleBrandLeftResult(string, i);
                    activity_hand_brand_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
                    setBrandListInVisible();
                    SortAdapter adapter = ((SortAdapter) adapterView.getAdapter());
                    if (adapter.getSelectedPosition() != i) {
                        adapter.setSelectedPosition(i);
                        adapter.notifyDataSetChanged();
                        //刷新第二级的内容
                        updateBrandSecondListView(list, handBrandRightAdapter);
                    }
                }
            }
        });
        //摩托车品牌数据——右侧车型
        fragment_hand_buy_brand_listview_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The brand comes from the left adapter's selected row. The model comes from that
                // brand's list at position i, which counts the all-models row at index 0.
                int firstPosition = sortAdapter.getSelectedPosition();
                String string = handBrandFirstItems.get(firstPosition).getBrand_model().get(i).getMotor_name();
                handleBrandRightResult(string, handBrandFirstItems.get(firstPosition).getMotor_brand_name(), i);
                setBrandListInVisible();
                activity_hand_brand_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
                HandBrandRightAdapter adapter = ((HandBrandRightAdapter) adapterView.getAdapter());
                if (adapter.getSelectedPosition() != i) {
                    adapter.setSelectedPosition(i);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        //摩托车类型数据
        handTypeAdapter = new HandTypeAdapter(getActivity(), handTypeFirstItems);
        fragment_hand_buy_type_listview_left.setAdapter(handTypeAdapter);
        fragment_hand_buy_type_listview_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The type list has one level, so every click applies the type filter and closes
                // the panel.
                String string = handTypeFirstItems.get(i).getMotor_type_name();
                handleTypeResult(string, i);
                activity_hand_type_image.setBackgroundResource(R.drawable.activity_hand_drop_down);
                setTypeListInVisible();
                HandTypeAdapter adapter = ((HandTypeAdapter) adapterView.getAdapter());
                if (adapter.getSelectedPosition() != i) {
                    adapter.setSelectedPosition(i);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Both fade listeners are shared by all three panels. The overlay is cleared and set to
        // GONE only after the fade-out ends.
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
        // Making darkView visible when the fade-in starts lets the fade be seen on a view that was
        // GONE.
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
        // Taps on the overlay go to onClick, which closes whatever panel is open.
        darkView.setOnClickListener(this);
    }

    //发布求购
    public void goToBuyActivity() {
        // A user who is not logged in is sent to the login screen. Otherwise the publish screen
        // opens with type 1 and the current time in milliseconds in its extras.
        if (!User.isLogin()) {
            Intent intent1 = new Intent();
            intent1.setClass(getActivity(), LoginActivity.class);
            startActivity(intent1);
        } else {
            Intent buy_intent = new Intent(getActivity(), PublishBuyActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putInt("type", 1);
            mBundle.putLong("timestamp", System.currentTimeMillis());
            buy_intent.putExtras(mBundle);
            startActivity(buy_intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. Injection sets the view fields before any use. The animations load
        // before initData because initData attaches listeners to animIn and animOut. realm opens
        // before loadType, and loadType runs before initData, which reads HandWorldFirstList. The
        // two network fetches start after initData because their callbacks notify adapters created
        // there.
        parentView = inflater.inflate(R.layout.fragment_hand_buy, container, false);
        ButterKnife.inject(this, parentView);
        // Observers are registered by method-name strings that match the public refreshBuyData and
        // goToBuyActivity, so renaming either method needs the string changed with it.
        NotificationCenter.getInstance().addObserver("refreshBuyData", this, "refreshBuyData");
        NotificationCenter.getInstance().addObserver("goToBuyActivity", this, "goToBuyActivity");
        animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_anim);
        animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_anim);
        listAnimIn = AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_in);
        listAnimOut = AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_out);
        realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        loadType();
        initData();
        getHandBrandData();
        getHandTypeData();
        // This list and adapter must exist before any loadData response arrives, because onNext
        // fills the list and hands it to the adapter.
        sellListItemList = new ArrayList<>();
        buyAdapter = new BuyAdapter(getActivity(), sellListItemList);
        fragment_hand_buy_listview.setAdapter(buyAdapter);
        // A page size of 20 is passed to FlowView.
        fragment_hand_buy_listview.setPageSize(20);
        fragment_hand_buy_listview.setOnRefreshListener(new FlowView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Skips refresh and load-more while a request is in flight. The flag is set as
                // soon as loadData is called.
                if (!isGettingData) {
                    loadData(0);
                }
            }
        });
        fragment_hand_buy_listview.setOnLoadListener(new FlowView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (!isGettingData) {
                    loadData(1);
                }
            }
        });
        fragment_hand_buy_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored, and other positions map to index position - 1. For
                // example, position 3 opens the post at index 2 with its post_id. Positions past
                // the list size are ignored.
                if (sellListItemList.size() != 0) {
                    if (position != 0 && (position <= sellListItemList.size())) {
                        ATLog.e("SquareHandFragment", "item : position----" + position);
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), CardMainHandActivity.class);
                        intent.putExtra("post_id", sellListItemList.get(position - 1).getPost_id());
                        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareHandFragment);
                        startActivity(intent);
                    }
                }
            }
        });

        // The first load is posted 100 ms later, and loadData waits another 700 ms, so the first
        // request goes out about 800 ms after the view is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(0);
            }
        }, 100);

        return parentView;
    }

    // what: 0 刷新, 1 加载更多
    private void loadData(final int what) {


        // Mode 0 restarts from cursor 0. Mode 1 keeps the cursor left by the last non-empty
        // response.
        if (what == 0) {
            lastInfoId = 0;
        }
        ATLog.e("SaleFragment--Request", "lastInfoId=" + lastInfoId);

        // The flag is set before the 700 ms delay, so the refresh and load-more listeners skip new
        // requests during the wait as well as while the request is pending.
        isGettingData = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // If the view was reset during the delay, the fields are null. The flag is cleared
                // and no request is made.
                if (fragment_hand_buy_listview == null) {
                    isGettingData = false;
                    return;
                }

                // The request sends the cursor and the four filter strings, with an empty string
                // for any filter not applied. Results are delivered on the main thread because the
                // callbacks update views.
                Requestv2.adapter("1234567890987654321").create(CardAction.class)
                        .getBuyList(lastInfoId, region, motor_brand, motor_brand_model, motor_type)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<SellListItem>>() {
                            @Override
                            public void onCompleted() {
                                // Clearing the flag on completion or on error lets the next
                                // refresh or load-more through.
                                isGettingData = false;
                            }

                            @Override
                            public void onError(Throwable e) {
                                isGettingData = false;
                                // On error, the list contents stay unchanged, and only FlowView's
                                // refresh or load indicator is ended to match the mode.
                                if (fragment_hand_buy_listview == null) {
                                    return;
                                }
                                if (what == 0) {
                                    fragment_hand_buy_listview.onRefreshComplete();
                                } else {
                                    fragment_hand_buy_listview.onLoadComplete();
                                }
                            }

                            @Override
                            public void onNext(List<SellListItem> sellListItems) {
                                // The view may have been reset while the request was in flight.
                                if (fragment_hand_buy_listview == null) {
                                    return;
                                }

                                switch (what) {
                                    case 0: {
                                        // A refresh replaces the list. A null response leaves it
                                        // empty.
                                        sellListItemList.clear();
                                        lastInfoId = 0;
                                        if (sellListItems != null) {
                                            sellListItemList.addAll(sellListItems);

                                        }
                                        fragment_hand_buy_listview.onRefreshComplete();
                                        break;
                                    }
                                    case 1: {
                                        if (sellListItems != null) {
                                            // A load-more appends the new page after the existing
                                            // items.
                                            sellListItemList.addAll(sellListItems);
                                        }
                                        fragment_hand_buy_listview.onLoadComplete();
                                        break;
                                    }
                                }
                                if (sellListItems != null) {

                                    // FlowView is given this page's item count and the mode, not
                                    // the total list size.
                                    fragment_hand_buy_listview.setResultSize(sellListItems.size(), what);

                                    if (sellListItems.size() > 0) {
                                        // The cursor becomes the last item's motor_info_id, so the
                                        // next load-more continues after it.
                                        lastInfoId = sellListItems.get(sellListItems.size() - 1).getMotor_info_id();
                                        fragment_hand_buy_listview.setFooterVisible();
                                    } else {
                                        fragment_hand_buy_listview.setFooterInvisible();
                                    }

                                    // A page of 8 items or fewer also hides the footer even when
                                    // it is not empty. For example, 5 items hide it and 20 items
                                    // show it.
                                    if (sellListItems.size() <= 8) {
                                        fragment_hand_buy_listview.setFooterInvisible();
                                    }

                                } else {

                                    // A null response reports a page size of 0 and leaves the
                                    // footer as it was.
                                    fragment_hand_buy_listview.setResultSize(0, what);

                                }

                                // The view switches between the empty placeholder and the list
                                // based on the total count, and only toggles when the current
                                // state differs.
                                if (sellListItemList.size() > 0) {
                                    if (fragment_hand_buy_null_img.getVisibility() == View.VISIBLE) {
                                        fragment_hand_buy_null_img.setVisibility(View.GONE);
                                        fragment_hand_buy_listview.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (fragment_hand_buy_null_img.getVisibility() == View.GONE) {
                                        fragment_hand_buy_null_img.setVisibility(View.VISIBLE);
                                        fragment_hand_buy_listview.setVisibility(View.GONE);
                                    }
                                }
                                buyAdapter.setList(sellListItemList);

                            }
                        });

            }
        }, 700);

    }

    //从网络获取摩托车品牌数据。并对数据进行分类
    private void getHandBrandData() {
        // The brand list arrives on the main thread. Errors are only logged, which leaves the
        // previous brand list in place.
        Requestv2.adapter("1234567890987654321").create(HandBrandFirstItem.Action.class)
                .getHandBrandData()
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
                    public void onNext(List<HandBrandFirstItem> handBrandFirstItemList) {
                        handBrandFirstItems.clear();
                        // SortUtils' result replaces the contents, and an all-brands row with no
                        // model list is put at index 0. Real brands therefore start at position 1.
                        handBrandFirstItems.addAll(SortUtils.filledHandTypeData(handBrandFirstItemList));
                        HandBrandFirstItem handBrandFirstItem = new HandBrandFirstItem();
                        handBrandFirstItem.setMotor_brand_name("所有品牌");
                        handBrandFirstItems.add(0, handBrandFirstItem);
                        sortAdapter.notifyDataSetChanged();
                        // Index 0 is now the all-brands row just inserted. If it carries a model
                        // list, the right list is refilled with those models after an all-models
                        // row.
                        if (handBrandFirstItems != null && handBrandFirstItems.size() > 0 && handBrandFirstItems.get(0).getBrand_model() != null) {
                            handBrandSecondItems.clear();
                            handBrandSecondItems.addAll(handBrandFirstItems.get(0).getBrand_model());
                            HandBrandSecondItem item=new HandBrandSecondItem();
                            item.setMotor_name("所有车型");
                            handBrandSecondItems.add(0,item);
                            handBrandRightAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    //从网络获取摩托车种类数据。
    private void getHandTypeData() {
        Requestv2.adapter("1234567890987654321").create(HandTypeFirstItem.Action.class)
                .getHandTypeData()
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
                    public void onNext(List<HandTypeFirstItem> handTypeFirstItems2) {
                        // The contents are replaced and an all-types row is put at index 0, which
                        // handleTypeResult maps to no type filter.
                        handTypeFirstItems.clear();
                        handTypeFirstItems.addAll(handTypeFirstItems2);
                        HandTypeFirstItem first = new HandTypeFirstItem();
                        first.setMotor_type_name("所有类型");
                        handTypeFirstItems.add(0, first);
                        handTypeAdapter.notifyDataSetChanged();
                    }
                });
    }

    public void loadType() {
        //从本地加载json数据
        if (realm.where(HandWorldFirstItem.class) == null || realm.where(HandWorldFirstItem.class).count() == 0) {
            loadJsonFromStream();
        }
        //读取出地区
        RealmQuery<HandWorldFirstItem> query = realm.where(HandWorldFirstItem.class);
        HandWorldFirstList = query.findAll();
    }

    private void loadJsonFromStream() {
        InputStream stream = null;
        try {
            // If the asset cannot be opened, stream stays null.
            stream = getActivity().getAssets().open("hand_area_china.json");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // All rows are inserted in one transaction. It is committed on success and cancelled on
        // IOException, so a failed import writes nothing.
        realm.beginTransaction();
        try {
            try {
                realm.createAllFromJson(HandWorldFirstItem.class, stream);
                realm.commitTransaction();
            } catch (IOException e) {
                realm.cancelTransaction();
            }
        } finally {
            // The stream is closed whether or not the import succeeded.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public void refreshBuyData() {
        // Reached through the refreshBuyData notification, this reloads from the first page with
        // the current filters.
        loadData(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields set by ButterKnife.inject and closes Realm. The observers
        // registered in onCreateView are not released here.
        ButterKnife.reset(this);
        // realm is closed after the fields are reset. HandWorldFirstList was read from this
        // instance, and the next onCreateView opens a new instance and queries it again.
        realm.close();
    }
}

/*
 * Shows another user's profile. It has a two-page swipeable header (avatar, level and stats on one
 * page, signature on the other), follow, chat and counter buttons, and a two-tab fragment pager of
 * that user's cards and rides under a header that slides with scrolling. init resolves userName
 * from the intent, and every request and click handler reads it. onResume reloads the profile
 * through getUserMessage. When logged in and the chat client is connected, onResume also refreshes
 * the blacklist via BlackAsyncTask and then getHuanXinName, which fills huanXinDataList;
 * user_set_layout checks that list to label the block action. Fragments report scrolling through
 * onScrollChanged, which moves the header and tab strip with translateTab and pushes the offset to
 * the other pages.
 */
package com.alvonor.main.Activity.UserActivity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.alvonor.main.Activity.Adapter.UserCardAdapter.TitlePagerAdapter;
import com.alvonor.main.Activity.BlackActivity.BlackAddAsyncTask;
import com.alvonor.main.Activity.BlackActivity.BlackDeleteAsyncTask;
import com.alvonor.main.Activity.ChatActivity.ChatActivity;
import com.alvonor.main.Activity.Fragment.UserFragment.FlexibleSpaceWithImageBaseFragment;
import com.alvonor.main.Activity.Fragment.UserFragment.UserPeopleCardFragment;
import com.alvonor.main.Activity.Fragment.UserFragment.UserPeopleRidingFragment;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.SetData.HuanXinData;
import com.alvonor.main.Model.params.HuanXinUserParam;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.response.UserProfile;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.Utils.StringMd5Utils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.View.BottomSheet.CardMainMoreBottomSheet;
import com.alvonor.main.View.HeadView.SlidingTabLayout;
import com.viewpagerindicator.CirclePageIndicator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UserPeopleActivity extends FragmentActivity {


    /**
     * Upper bound added to 1 for the title scale computed in translateTab, so the scale stays
     * between 1 and 1.3.
     */
    protected static final float MAX_TEXT_SCALE_DELTA = 0.3f;
    /**
     * An intent whose data URI has this scheme carries the user in its "uid" query parameter. Any
     * other intent must carry a "username" extra.
     */
    private static final Uri PROFILE_URI = Uri.parse("devdiv://UserPeopleActivity");
    /**
     * Filled from dimension resources in onCreate. mFlexibleSpaceHeight minus mTabHeight is both
     * the cap on scroll and the furthest the tab strip travels.
     */
    private int mFlexibleSpaceHeight;
    private int mTabHeight;

    private NavigationAdapter mPagerAdapter;
    private ViewPager mPager;

    @InjectView(R.id.user_back_layout)
    RelativeLayout user_back_layout;

    @InjectView(R.id.user_logout_layout)
    RelativeLayout user_logout_layout;

    @InjectView(R.id.fragment_user_center_text)
    TextView fragment_user_center_text;

    @InjectView(R.id.user_draft_border)
    RelativeLayout user_draft_border;

    @InjectView(R.id.fragment_userv2_title_indicator)
    CirclePageIndicator circlePageIndicator;

    /**
     * Pager for the two inflated header pages. These are plain views, not fragments, and are
     * separate from mPager.
     */
    private ViewPager titleViewpager;
    private List<View> listViews;

    @InjectView(R.id.user_foucs_text)
    TextView user_foucs_text;

    @InjectView(R.id.user_fans_text)
    TextView user_fans_text;

    @InjectView(R.id.user_collect_text)
    TextView user_collect_text;

    @InjectView(R.id.user_draft_text)
    TextView user_draft_text;

    @InjectView(R.id.fragment_user_layout)
    LinearLayout fragment_user_layout;

    /**
     * card_count 0, riding_count 1
     */
    private String[] TITLES;

    /**
     * Views inside the header pages are found manually in init. The pages are inflated separately
     * and are not yet part of the activity's views when ButterKnife.inject runs.
     */
    private CircleImageView fragment_user_head_avatar;

    private TextView fragment_user_level,fragment_user_name,
            fragment_user_location,fragment_user_score,fragment_user_mile,fragment_user_follow_text;

    private ImageView fragment_user_gender,fragment_user_rank_lujiao;

    private RelativeLayout fragment_user_message_layout,fragment_user_follow_layout;

    /**
     * Last known follow state. It is set from the loaded profile and from successful follow or
     * unfollow responses, and it decides which of the two calls the follow button makes.
     */
    private boolean is_follow =false;

    private FlexibleSpaceWithImageBaseFragment[] fragmentArray;

    private Dialog mDialog;

    private LinearLayout fragment_userv2_message_layout;
    private TextView fragment_userv2_sign;

    private CardMainMoreBottomSheet sheet;
    private CardMainMoreBottomSheet.Builder userPeopleActivityBottomSheetSingle;

    private SlidingTabLayout mSlidingTabLayout;

    /**
     * Chat ids on the server blacklist. BlackAsyncTask replaces this list on each refresh.
     */
    private List<String> nameList = new ArrayList<>();
    /**
     * Blacklisted users resolved to name and avatar, in the order of nameList. user_set_layout
     * compares userName against the names here.
     */
    private List<HuanXinData> huanXinDataList = new ArrayList<>();
    /**
     * Read by the bottom sheet's click handler to choose unblock or block. It is set each time the
     * sheet opens, and again right after a block or unblock task starts.
     */
    boolean isInBlackList = false;
    /**
     * Starts empty and init never assigns null, so the equals calls on it in onResume and
     * user_set_layout are always safe to make.
     */
    private String userName = "";
    /**
     * Kept so onPause can cancel a profile request still in flight. The follow, report and
     * blacklist requests are not tracked.
     */
    private Subscription userMessageSubscription;

    @OnClick(R.id.user_back_layout)
    void user_back_layout(){
        // Closes only this screen; the previous activity in the stack is shown again.
        finish();
    }

    @OnClick(R.id.fragment_user_layout)
    void fragment_user_layout(){

    }

    /**
     * Logged-out users are sent to the login screen. Otherwise the following list of userName
     * opens. The fans and collection handlers below follow the same pattern.
     */
    @OnClick(R.id.user_foucs_border)
    void user_foucs_border(){
        if (!User.isLogin()){
            startActivity(new Intent(UserPeopleActivity.this, LoginActivity.class));
        }else {
            Intent intent = new Intent();
            intent.setClass(UserPeopleActivity.this, UserFoucsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("username",userName);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @OnClick(R.id.user_fans_border)
    void user_fans_border(){
        if (!User.isLogin()){
            startActivity(new Intent(UserPeopleActivity.this, LoginActivity.class));
        }else {
            Intent intent = new Intent();
            intent.setClass(UserPeopleActivity.this, UserFansActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("username",userName);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @OnClick(R.id.user_collect_border)
    void user_collect_border(){
        if (!User.isLogin()){
            startActivity(new Intent(UserPeopleActivity.this, LoginActivity.class));
        }else {
            Intent intent = new Intent();
            intent.setClass(UserPeopleActivity.this, UserCollectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("username",userName);
            // Unlike the following and fans screens, the collection screen also receives an int
            // "type" of 1.
            bundle.putInt("type",1);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Shows the more-actions sheet for a logged-in user, with the block row labelled by whether
     * userName is currently blacklisted.
     */
    @OnClick(R.id.user_set_layout)
    void user_set_layout(){
        if (!User.isLogin()){
            startActivity(new Intent(UserPeopleActivity.this, LoginActivity.class));
        }else {
            sheet = userPeopleActivityBottomSheetSingle.show();
            // Only the delete and report rows are used here; the listener built in init handles
            // only those two ids.
            sheet.collectText.setVisibility(View.GONE);
            String[] text = {getResources().getString(R.string.user_people_delete_black_name_tip),getResources().getString(R.string.user_people_add_black_name_tip)};
            // Recomputed from the latest list on every open, so the label and the action taken on
            // click agree. If the list has not loaded, the user counts as not blocked and text[1]
            // is shown.
            isInBlackList = false;
            for (HuanXinData huanXinData:huanXinDataList){
                if (userName.equals(huanXinData.getName())){
                    isInBlackList = true;
                }
            }
            if (isInBlackList){
                sheet.deleteText.setText(text[0]);
            }else{
                sheet.deleteText.setText(text[1]);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Viewing your own profile closes this screen. The && means currentUser() is only read
        // when someone is logged in.
        if (User.isLogin() && userName.equals(User.currentUser().getName())){
            finish();
        }
        // Reloaded on every resume, so counts and follow state reflect changes made in screens
        // opened from here.
        getUserMessage();
        // The blacklist lives on the chat server, so it is only refreshed while that connection is
        // up. The empty string passed here is stored but not used by the task.
        if (User.isLogin() && EMChatManager.getInstance().isConnected()){
            BlackAsyncTask balckAsyncTask = new BlackAsyncTask(UserPeopleActivity.this,0,"");
            balckAsyncTask.execute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling stops a late response from updating views while the screen is in the
        // background. onResume fetches the profile again on return.
        if (userMessageSubscription != null) {
            userMessageSubscription.unsubscribe();
        }
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels. It returns -1 if the attribute
     * cannot be resolved. The TypedArray is recycled before returning.
     */
    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        int[] textSizeAttr = new int[] { R.attr.actionBarSize };
        int indexOfAttrTextSize = 0;
        TypedArray a = obtainStyledAttributes(typedValue.data, textSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
        a.recycle();
        return actionBarSize;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userpeople);
        // Must run before init, which reads the injected views such as circlePageIndicator and
        // fragment_user_center_text.
        ButterKnife.inject(this);

        UserPeopleCardFragment userPeopleCardFragment = new UserPeopleCardFragment();
        UserPeopleRidingFragment userPeopleRidingFragment = new UserPeopleRidingFragment();
        // Page 0 shows cards and page 1 shows rides. TITLES and the counts in setUserMessage use
        // the same order.
        fragmentArray = new FlexibleSpaceWithImageBaseFragment[]{userPeopleCardFragment,userPeopleRidingFragment};

        init();

        // Default titles. setUserMessage later replaces index 0 with a he or she form once the
        // gender is known.
        TITLES = new String[]{getResources().getString(R.string.user_his_card),getResources().getString(R.string.user_riding)};

        // The adapter keeps a reference to this same TITLES array, not a copy, so setUserMessage's
        // in-place edits are visible to it.
        mPagerAdapter = new NavigationAdapter(getSupportFragmentManager(),fragmentArray,TITLES);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mPagerAdapter);

        // Read before the layout listener below runs, because translateTab uses these fields.
        mFlexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.user_people_header_height);
        mTabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, R.id.tab_title);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.user_card_check));
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mPager);
        mSlidingTabLayout.setTabColor(0x00);

        // Waits for the first layout pass so the tab strip has its size. With scroll 0,
        // translateTab places the strip at mFlexibleSpaceHeight - mTabHeight, just under the
        // header.
        ScrollUtils.addOnGlobalLayoutListener(mSlidingTabLayout, new Runnable() {
            @Override
            public void run() {
                // mScrollY should be 0 at onCreate
                translateTab(0, false);
            }
        });
    }

    /**
     * Resolves userName, builds the header pager, and wires the follow and message buttons and the
     * bottom sheet. It depends on views injected in onCreate.
     */
    private void init() {

        // One listener is shared by the header pager and the indicator, so the indicator's dot
        // follows whichever page is selected.
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                circlePageIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        // Created once. The follow button shows it, and every callback of setFoucs and setNotFoucs
        // dismisses it.
        mDialog = DialogUtils.createLoadingDialog(UserPeopleActivity.this);
        Uri uri = getIntent().getData();
        // Only the scheme is compared. A missing "uid" parameter gives an empty name; otherwise
        // the name comes from the extras, defaulting to empty.
        if (uri != null && PROFILE_URI.getScheme().equals(uri.getScheme())) {
            userName = uri.getQueryParameter("uid") != null ? uri.getQueryParameter("uid") : "";
        } else {
            userName = getIntent().getExtras().getString("username", "");
        }

        titleViewpager = (ViewPager) findViewById(R.id.fragment_userv2_title_viewpager);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; TitlePagerAdapter adds them to the pager as its pages.
        View viewOne = inflater.inflate(R.layout.fragment_userv2_item_one, null, false);
        View viewTwo = inflater.inflate(R.layout.fragment_userv2_item_two, null, false);

        fragment_user_head_avatar = (CircleImageView) viewOne.findViewById(R.id.fragment_user_head_avatar);
        fragment_user_level = (TextView) viewOne.findViewById(R.id.fragment_user_level);
        fragment_user_name = (TextView) viewOne.findViewById(R.id.fragment_user_name);
        fragment_user_location = (TextView) viewOne.findViewById(R.id.fragment_user_location);
        fragment_user_score = (TextView) viewOne.findViewById(R.id.fragment_user_score);
        fragment_user_mile = (TextView) viewOne.findViewById(R.id.fragment_user_mile);
        fragment_user_follow_text = (TextView) viewOne.findViewById(R.id.fragment_user_follow_text);

        fragment_user_gender = (ImageView) viewOne.findViewById(R.id.fragment_user_gender);
        fragment_user_rank_lujiao = (ImageView) viewOne.findViewById(R.id.fragment_user_rank_lujiao);

        fragment_user_message_layout = (RelativeLayout) viewOne.findViewById(R.id.fragment_user_message_layout);
        fragment_user_follow_layout = (RelativeLayout) viewOne.findViewById(R.id.fragment_user_follow_layout);

        fragment_userv2_message_layout = (LinearLayout) viewOne.findViewById(R.id.fragment_userv2_message_layout);
        fragment_userv2_sign = (TextView) viewTwo.findViewById(R.id.fragment_userv2_sign);

        // Adapts the shared header for viewing another user: the back button is shown, logout and
        // drafts are hidden, and the title shows userName.
        fragment_userv2_message_layout.setVisibility(View.VISIBLE);

        user_back_layout.setVisibility(View.VISIBLE);
        user_logout_layout.setVisibility(View.GONE);
        fragment_user_center_text.setText(userName);
        user_draft_border.setVisibility(View.GONE);

        listViews = new ArrayList<>();
        listViews.add(viewOne);
        listViews.add(viewTwo);
        TitlePagerAdapter pagerAdapter = new TitlePagerAdapter(listViews);
        titleViewpager.setAdapter(pagerAdapter);
        titleViewpager.setCurrentItem(0);
        circlePageIndicator.setViewPager(titleViewpager);
        circlePageIndicator.setOnPageChangeListener(pageChangeListener);
        circlePageIndicator.setPageColor(Color.rgb(155, 169, 190));
        circlePageIndicator.setFillColor(Color.rgb(255, 255, 255));
        titleViewpager.setOnPageChangeListener(pageChangeListener);

        // A login is required. Otherwise the dialog appears and is_follow picks unfollow or
        // follow. Logged-out users get the login screen for result, with request code 201.
        fragment_user_follow_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.isLogin()) {
                    if (mDialog != null) {
                        mDialog.show();
                        if (is_follow) {
                            setNotFoucs();
                        } else {
                            setFoucs();
                        }
                    }
                } else {
                    Intent intent = new Intent(UserPeopleActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 201);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_exit);
                }

            }
        });

        // The chat id is userName passed through StringMd5Utils.encode32LowercaseMd5, the same id
        // used for blocking and unblocking. The chat client must be connected, or a toast appears
        // instead.
        fragment_user_message_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.isLogin()) {
                    if (EMChatManager.getInstance().isConnected()) {
                        Intent intent = new Intent(UserPeopleActivity.this, ChatActivity.class);
                        intent.putExtra("userId", StringMd5Utils.encode32LowercaseMd5(userName));
                        startActivity(intent);
                        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_exit);
                    } else {
                        ToastUtils.setToast(R.string.toast_login_data_failed);
                    }
                } else {
                    Intent intent = new Intent(UserPeopleActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 201);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_exit);
                }
            }
        });

        // Read from the local "locations" preferences, with a default string as fallback. The
        // loaded profile never changes this value.
        fragment_user_location.setText(getSharedPreferences("locations", Context.MODE_PRIVATE).getString("current_location", getResources().getString(R.string.position_string_name)));

        // The listener receives the clicked row's view id as which. sheet refers to the instance
        // most recently shown by user_set_layout.
        userPeopleActivityBottomSheetSingle = new CardMainMoreBottomSheet.Builder(this).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.activity_card_main_delete_card:
                        sheet.dismiss();
                        // Blocking and unblocking go through the chat server, so nothing is sent
                        // while it is disconnected.
                        if (!EMChatManager.getInstance().isConnected()){
                            ToastUtils.setToast(R.string.toast_login_data_failed);
                        }else{
                            // isInBlackList is flipped as soon as the task starts, before the
                            // server confirms. On completion the blacklist is reloaded, so the
                            // next opening of the sheet reads server state.
                            if (isInBlackList){
                                BlackDeleteAsyncTask blackDeleteAsyncTask = new BlackDeleteAsyncTask(UserPeopleActivity.this,1,StringMd5Utils.encode32LowercaseMd5(userName),new BlackDeleteAsyncTask.DeleteCompleteListener() {
                                    @Override
                                    public void deleteCompleted() {
                                        ToastUtils.setToast(R.string.success_delete_black_name_tip);
                                        BlackAsyncTask blackAsyncTask = new BlackAsyncTask(UserPeopleActivity.this,0,"");
                                        blackAsyncTask.execute();
                                    }
                                });
                                blackDeleteAsyncTask.execute();
                                isInBlackList = false;
                            }else{
                                BlackAddAsyncTask blackAddAsyncTask = new BlackAddAsyncTask(UserPeopleActivity.this,1, StringMd5Utils.encode32LowercaseMd5(userName), new BlackAddAsyncTask.AddCompleteListener() {
                                    @Override
                                    public void addCompleted() {
                                        ToastUtils.setToast(R.string.success_add_black_name_tip);
                                        BlackAsyncTask blackAsyncTask = new BlackAsyncTask(UserPeopleActivity.this,0,"");
                                        blackAsyncTask.execute();
                                    }
                                });
                                blackAddAsyncTask.execute();
                                isInBlackList = true;
                            }
                        }
                        break;
                    case R.id.activity_card_main_report_card:
                        sheet.dismiss();
                        // The success toast appears only from onCompleted. Errors are logged, and
                        // nothing is shown to the user.
                        Requestv2.adapter("1234567890987654321").create(User.Action.class).reportUser(userName).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonElement>() {
                            @Override
                            public void onCompleted() {
                                ATLog.e("CardMainActivity-put", "share_report-completed");
                                ToastUtils.setToast(R.string.toast_report_success);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ATLog.e("CardMainActivity-put-error-share_report", e.toString());
                            }

                            @Override
                            public void onNext(JsonElement s) {
                                ATLog.e("CardMainActivity-put","share_report-onNext");
                            }
                        });
                        break;
                }
            }
        });

    }

    /**
     * Requests the profile for userName and hands it to setUserMessage on the main thread. The
     * subscription is stored so onPause can cancel it.
     */
    private void getUserMessage() {
        userMessageSubscription = Request.adapter("1234567890987654321").create(com.alvonor.main.Model.response.UserProfile.Action.class).getUserMessage(userName).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<com.alvonor.main.Model.response.UserProfile>() {
            @Override
            public void onCompleted() {
                ATLog.e("SquareRecommendationFragment--Request", "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                ATLog.e("SquareRecommendationFragment--Request", "onError, " + e.toString());
            }

            @Override
            public void onNext(com.alvonor.main.Model.response.UserProfile userProfile) {
                setUserMessage(userProfile);
            }
        });
    }

    /**
     * Fills the header, counters, tab titles, follow button and avatar from the loaded profile. It
     * runs on the main thread.
     */
    private void setUserMessage(com.alvonor.main.Model.response.UserProfile userProfile) {
        // Index 0 is the post count and index 1 the riding count, matching tab order.
        List<Integer> number = new ArrayList<>();
        number.add(userProfile.getPost_count());
        number.add(userProfile.getRiding_count());
        mSlidingTabLayout.setViewNumber(number);
        // A level of 0 or below shows as "Lv.1"; a level of 3 shows as "Lv.3".
        if (userProfile.getLevel() >0){
            fragment_user_level.setText("Lv."+userProfile.getLevel());
        }else{
            fragment_user_level.setText("Lv."+1);
        }
        // A null, empty or literal "null" mileage shows as 0. For example, "12.5" gives the label,
        // a space and "12.5Km".
        if (userProfile.getMileage()!=null && !userProfile.getMileage().equals("null") && !userProfile.getMileage().equals("")) {
            fragment_user_mile.setText(getResources().getString(R.string.fragment_user_mile)+" "+userProfile.getMileage()+"Km");
        } else {
            fragment_user_mile.setText(getResources().getString(R.string.fragment_user_mile)+" "+0+"Km");
        }
        // Same null, "null" and empty handling as mileage, with no unit.
        if (userProfile.getIntegration()!=null && !userProfile.getIntegration().equals("null") && !userProfile.getIntegration().equals("")) {
            fragment_user_score.setText(getResources().getString(R.string.fragment_user_score)+" "+userProfile.getIntegration());
        } else {
            fragment_user_score.setText(getResources().getString(R.string.fragment_user_score)+" "+0);
        }

        fragment_user_name.setText(userProfile.getName());
        // Only rank 1 gets the special name colour and the corner badge. Every other rank is white
        // with the badge hidden.
        if (userProfile.getUser_rank() == 1){
            fragment_user_name.setTextColor(getResources().getColor(R.color.special_user_name_color));
            fragment_user_rank_lujiao.setVisibility(View.VISIBLE);
        }else{
            fragment_user_name.setTextColor(getResources().getColor(R.color.white));
            fragment_user_rank_lujiao.setVisibility(View.GONE);
        }
        // Concatenating with "" makes the count a string. A bare int passed to setText would be
        // read as a string resource id.
        user_foucs_text.setText(userProfile.getFriends_count()+"");
        user_fans_text.setText(userProfile.getFollowers_count()+"");
        user_collect_text.setText(userProfile.getFavourites_count()+"");
        fragment_userv2_sign.setText(userProfile.getUser_description());

        // Genders 0 and 2 get the woman icon and the she title, and 1 gets the man icon and the he
        // title. Any other value leaves both the icon and TITLES unchanged.
        switch (userProfile.getGender()) {
            case 0:
                fragment_user_gender.setImageResource(R.drawable.user_woman);
                TITLES[0] = getResources().getString(R.string.user_she)+getResources().getString(R.string.user_card_other);
                TITLES[1] = getResources().getString(R.string.user_riding);
                break;
            case 1:
                fragment_user_gender.setImageResource(R.drawable.user_man);
                TITLES[0] = getResources().getString(R.string.user_he)+getResources().getString(R.string.user_card_other);
                TITLES[1] = getResources().getString(R.string.user_riding);
                break;
            case 2:
                fragment_user_gender.setImageResource(R.drawable.user_woman);
                TITLES[0] = getResources().getString(R.string.user_she)+getResources().getString(R.string.user_card_other);
                TITLES[1] = getResources().getString(R.string.user_riding);
                break;
        }

        // TITLES is the array the adapter already holds, so this mostly triggers
        // notifyDataSetChanged. The tab strip gets its titles separately.
        mPagerAdapter.resetTITLES(TITLES);
        mPager.invalidate();

        mSlidingTabLayout.resetTitle(TITLES);

        // The button follows the profile's follow state.
        if (userProfile.isIs_follow()){
            // The two buttons always take opposite background drawables; following swaps them.
            fragment_user_follow_layout.setBackgroundResource(R.drawable.fragment_user_follow_background);
            fragment_user_message_layout.setBackgroundResource(R.drawable.fragment_user_message_background);
            is_follow = true;
            fragment_user_follow_text.setText(R.string.user_foucs_before);
        }else{
            fragment_user_follow_layout.setBackgroundResource(R.drawable.fragment_user_message_background);
            fragment_user_message_layout.setBackgroundResource(R.drawable.fragment_user_follow_background);
            is_follow = false;
            fragment_user_follow_text.setText(R.string.user_foucs);
        }

        // Loads the HD avatar URL, sized to the view, with a white background both while loading
        // and on error.
        Picasso.with(UserPeopleActivity.this).load(ImageUrlUtils.translateUrlForAvatarHd(userProfile.getAvatar())).placeholder(R.drawable.white_background).fit().error(R.drawable.white_background).into(fragment_user_head_avatar);
    }


    /**
     * Every terminal callback dismisses the dialog. The button switches to not-followed only in
     * onNext, so a failed request leaves is_follow and the button unchanged.
     */
    private void setNotFoucs() {

        Request.adapter("1234567890987654321").create(User.Action.class).putNotFollow(userName).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonElement>() {
            @Override
            public void onCompleted() {
                mDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                mDialog.dismiss();
            }

            @Override
            public void onNext(JsonElement s) {
                mDialog.dismiss();
                fragment_user_follow_layout.setBackgroundResource(R.drawable.fragment_user_message_background);
                fragment_user_message_layout.setBackgroundResource(R.drawable.fragment_user_follow_background);
                is_follow = false;
                fragment_user_follow_text.setText(R.string.user_foucs);
            }
        });
    }

    /**
     * Mirror of setNotFoucs: only onNext switches the button to followed and sets is_follow to
     * true.
     */
    private void setFoucs() {
        Request.adapter("1234567890987654321").create(User.Action.class).putFollow(userName).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonElement>() {
            @Override
            public void onCompleted() {
                mDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                mDialog.dismiss();
            }

            @Override
            public void onNext(JsonElement s) {
                mDialog.dismiss();
                fragment_user_follow_layout.setBackgroundResource(R.drawable.fragment_user_follow_background);
                fragment_user_message_layout.setBackgroundResource(R.drawable.fragment_user_message_background);
                is_follow = true;
                fragment_user_follow_text.setText(R.string.user_foucs_before);
            }
        });
    }

    /**
     * Loads the server blacklist on a worker thread, then passes it to getHuanXinName on the main
     * thread.
     */
    public class BlackAsyncTask extends AsyncTask<Integer,Void,Integer>{
        private Context context;
        private int taskNum;
        private String userName;

        BlackAsyncTask(Context context,int taskNum,String userName){
            this.context = context;
            this.taskNum = taskNum;
            this.userName = userName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // If the server call throws EaseMobException, nameList keeps its previous entries.
                nameList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread. A null list is skipped, but an empty one is passed on so
         * getHuanXinName clears huanXinDataList.
         */
        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (nameList!=null){
                HuanXinUserParam huanXinUserParam = new HuanXinUserParam();
                huanXinUserParam.setNames(nameList);
                getHuanXinName(huanXinUserParam);
            }

        }

    }

    /**
     * With no names, huanXinDataList is cleared at once and no request is sent. Otherwise the
     * names are resolved on the server. An error leaves the previous list in place.
     */
    private void getHuanXinName(HuanXinUserParam huanXinUserParam){
        if (huanXinUserParam.getNames().size()>0){
            // Kept so the callback can walk the requested names in order.
            final List<String> names = huanXinUserParam.getNames();
            Request.adapter(huanXinUserParam).create(UserProfile.GetHuanXinNameAction.class).getHuanXinName(huanXinUserParam).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    // The response is an object keyed by each chat id, and each entry holds
                    // "avatar" and "name". The list is rebuilt in the order of the requested names.
                    int num = names.size();
                    // Cleared only once the response arrives, so user_set_layout sees the old list
                    // until then.
                    huanXinDataList.clear();
                    for(int i=0;i<num;i++){
                        HuanXinData huanXinData = new HuanXinData();
                        huanXinData.setAvatar(jsonObject.getAsJsonObject(names.get(i)).get("avatar").getAsString());
                        huanXinData.setName(jsonObject.getAsJsonObject(names.get(i)).get("name").getAsString());
                        huanXinDataList.add(huanXinData);
                    }
                }
            });
        }else{
            huanXinDataList.clear();
        }
    }

    /**
     * Called by the page fragments. It ignores the call until the current page's fragment and view
     * exist.
     */
    public void onScrollChanged(int scrollY, Scrollable s) {
        FlexibleSpaceWithImageBaseFragment fragment = (FlexibleSpaceWithImageBaseFragment) mPagerAdapter.getItemAt(mPager.getCurrentItem());
        if (fragment == null) {
            return;
        }
        View view = fragment.getView();
        if (view == null) {
            return;
        }

        Scrollable scrollable = (Scrollable) view.findViewById(R.id.scroll);
        // This code checks if scrollable is current fragment's scrollable and
        // ignore callbacks if not.
        if (scrollable == null || scrollable != s) {
            return;
        }

        // Caps the scroll at mFlexibleSpaceHeight - mTabHeight. With a 200 px header and a 48 px
        // tab, a scrollY of 300 becomes 152.
        int adjustedScrollY = Math.min(scrollY, mFlexibleSpaceHeight - mTabHeight);
        translateTab(adjustedScrollY, false);

        propagateScroll(adjustedScrollY);
    }

    /**
     * Moves the header and the tab strip for a given scroll. Both callers pass animated as false,
     * so the strip is set directly.
     */
    private void translateTab(int scrollY, boolean animated) {

        int flexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.user_people_header_height);
        int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        float maxHeaderTranslationY = (float) (flexibleSpaceHeight - getActionBarSize());

        // Clamped between tabHeight - flexibleSpaceHeight and 0. With a 200 px header and a 48 px
        // tab, scrollY 100 gives -100 and scrollY 300 gives -152.
        float overlayViewY =  ScrollUtils.getFloat(
                -scrollY,
                tabHeight - flexibleSpaceHeight, 0);

        float imageViewY = ScrollUtils.getFloat(
                -scrollY / 2,
                tabHeight - flexibleSpaceHeight, 0);

        ViewHelper.setTranslationY(fragment_user_layout, overlayViewY);
        Log.e("ssss--overlayViewY", overlayViewY + "");
        Log.e("ssss--imageViewY", imageViewY + "");
        // Scale title text
        float scale = 1 + ScrollUtils.getFloat((maxHeaderTranslationY - scrollY - tabHeight) / maxHeaderTranslationY, 0, MAX_TEXT_SCALE_DELTA);
        int maxTitleTranslationY = flexibleSpaceHeight - tabHeight - getActionBarSize();
        int titleTranslationY = maxTitleTranslationY - scrollY;

        // Cancels any running strip animation so it cannot overwrite the position set below.
        ViewPropertyAnimator.animate(mSlidingTabLayout).cancel();
        // Clamped between 0 and mFlexibleSpaceHeight - mTabHeight. With a 200 px header and a 48
        // px tab, scrollY 0 gives 152, scrollY 100 gives 52, and scrollY 152 or more gives 0.
        float tabTranslationY = ScrollUtils.getFloat(
                -scrollY + mFlexibleSpaceHeight - mTabHeight,
                0,
                mFlexibleSpaceHeight - mTabHeight);
        if (animated) {
            // The animated path moves the strip over 200 ms.
            ViewPropertyAnimator.animate(mSlidingTabLayout).translationY(tabTranslationY).setDuration(200).start();
        } else {
            ViewHelper.setTranslationY(mSlidingTabLayout, tabTranslationY);
        }
    }

    /**
     * Sets the title's scale pivot to the content's width for right-to-left layouts on API 17 and
     * above, and to 0 otherwise.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setPivotXToTitle(View view) {
        TextView mTitleView = (TextView) view.findViewById(R.id.title);
        Configuration config = getResources().getConfiguration();
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
                && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            ViewHelper.setPivotX(mTitleView, view.findViewById(android.R.id.content).getWidth());
        } else {
            ViewHelper.setPivotX(mTitleView, 0);
        }
    }

    /**
     * Keeps pages that are not visible at the same scroll, so switching tabs shows the header in
     * the same position.
     */
    private void propagateScroll(int scrollY) {
        // Set scrollY for the fragments that are not created yet
        mPagerAdapter.setScrollY(scrollY);

        // Set scrollY for the active fragments
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            // Skip current item
            if (i == mPager.getCurrentItem()) {
                continue;
            }

            // Skip destroyed or not created item
            FlexibleSpaceWithImageBaseFragment f = (FlexibleSpaceWithImageBaseFragment) mPagerAdapter.getItemAt(i);
            if (f == null) {
                continue;
            }

            View view = f.getView();
            if (view == null) {
                continue;
            }
            // Receives both the offset and the header height, then refreshes its own flexible
            // space.
            f.setScrollY(scrollY, mFlexibleSpaceHeight);
            f.updateFlexibleSpace(scrollY);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields that were set in onCreate.
        ButterKnife.reset(this);
    }

    /**
     * Serves the two fragments built in onCreate. The parent class caches the fragments it has
     * created, and getItemAt returns null for a page that was never created or has been destroyed.
     */
    private static class NavigationAdapter extends CacheFragmentStatePagerAdapter {

        /**
         * Last scroll sent by propagateScroll. It is passed to each fragment as the fragment is
         * created.
         */
        private int mScrollY;
        private String[] TITLES ;
        private FlexibleSpaceWithImageBaseFragment[] fragmentArray;

        public NavigationAdapter(FragmentManager fm,FlexibleSpaceWithImageBaseFragment[] fragmentArray,String[] TITLES) {
            super(fm);
            this.fragmentArray = fragmentArray;
            this.TITLES = TITLES;
        }

        public void resetTITLES(String[] TITLES){
            this.TITLES = TITLES;
            notifyDataSetChanged();
        }

        public void setScrollY(int scrollY) {
            mScrollY = scrollY;
        }

        /**
         * Returns the pre-built instance for the position, so a recreated page reuses the same
         * fragment object. Positions above 1 fall back to index 0.
         */
        @Override
        protected Fragment createItem(int position) {
            FlexibleSpaceWithImageBaseFragment f;
            final int pattern = position;
            switch (pattern) {
                case 0: {
                    f = fragmentArray[0];
                    break;
                }
                case 1: {
                    f = fragmentArray[1];
                    break;
                }
                default: {
                    f = fragmentArray[0];
                    break;
                }
            }
            // Hands the latest scroll to the fragment through its setArguments(int), so a newly
            // created page starts aligned.
            f.setArguments(mScrollY);
            return f;
        }

        @Override
        public int getCount() {
            // The count follows the titles array, which has two entries here.
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

}

/*
 * Shows the user's profile screen: a two-page swipeable header with avatar, level, name, mileage,
 * score and signature, counters for follows, fans, favourites and drafts, and two scrolling child
 * pages under a sliding tab strip. onCreateView binds views, builds both pagers and positions the
 * tabs after layout. onResume and the "getMessage" notification refresh data by cancelling any
 * earlier profile request, fetching the profile on the main thread and recounting stored drafts.
 * Child pages report scrolling to onScrollChanged, which moves the overlay and tab strip and
 * copies the offset to the other pages.
 */
package com.alvonor.main.Activity.Fragment.UserFragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.alvonor.main.Activity.Adapter.UserCardAdapter.TitlePagerAdapter;
import com.alvonor.main.Activity.DraftActivity.DraftActivity;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Activity.UserActivity.UserCollectActivity;
import com.alvonor.main.Activity.UserActivity.UserFansActivity;
import com.alvonor.main.Activity.UserActivity.UserFoucsActivity;
import com.alvonor.main.Activity.UserActivity.UserMessageActivity;
import com.alvonor.main.Activity.UserActivity.UserSettingActivity;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.params.Draft;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.response.UserProfile;
import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.View.HeadView.SlidingTabLayout;
import com.viewpagerindicator.CirclePageIndicator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UserFragmentV2 extends MainFragment {
    private ViewPager mPager;
    private NavigationAdapter mPagerAdapter;
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * Pixel heights read from dimension resources in onCreateView. Their difference,
     * mFlexibleSpaceHeight - mTabHeight, is both the largest scroll the header follows and the tab
     * strip's resting offset.
     */
    private int mFlexibleSpaceHeight;
    private int mTabHeight;
    /**
     * Tab titles, one per child page. The adapter reports its length as the page count.
     */
    private String[] TITLES;
    private View parentView;
    /**
     * The two child pages, card at index 0 and riding at index 1, built once per view. The adapter
     * hands out these same instances instead of creating new ones.
     */
    private FlexibleSpaceWithImageBaseFragment[] fragmentArray;
    @InjectView(R.id.user_back_layout)
    RelativeLayout user_back_layout;
    @InjectView(R.id.user_logout_layout)
    RelativeLayout user_logout_layout;

    @InjectView(R.id.fragment_userv2_title_indicator)
    CirclePageIndicator circlePageIndicator;
    /**
     * Header pager with two inflated pages, the first holding avatar and stats, the second the
     * signature. Their views are looked up by hand in init, not injected.
     */
    private ViewPager titleViewpager;
    private CircleImageView fragment_user_head_avatar;
    private TextView fragment_user_level;
    private TextView fragment_user_name;
    private TextView fragment_user_location;
    private TextView fragment_user_score;
    private TextView fragment_user_mile;
    private TextView fragment_user_follow_text;
    private TextView fragment_userv2_sign;
    private ImageView fragment_user_gender;
    private ImageView fragment_user_rank_lujiao;
    private List<View> listViews;
    /**
     * The pending profile request, if any. It is kept so a newer request or onDestroyView can
     * cancel it before its result reaches the views.
     */
    private Subscription profileSubscription;

    @InjectView(R.id.fragment_user_center_text)
    TextView fragment_user_center_text;
    @InjectView(R.id.user_foucs_text)
    TextView user_foucs_text;
    @InjectView(R.id.user_fans_text)
    TextView user_fans_text;
    @InjectView(R.id.user_collect_text)
    TextView user_collect_text;
    @InjectView(R.id.user_draft_text)
    TextView user_draft_text;
    @InjectView(R.id.user_draft_border)
    RelativeLayout user_draft_border;
    @InjectView(R.id.fragment_user_layout)
    LinearLayout fragment_user_layout;

    protected static final float MAX_TEXT_SCALE_DELTA = 0.3f;

    /**
     * Clicks on the overlay layout land here and do nothing. Having a listener makes the layout
     * consume those clicks instead of passing them to views beneath it.
     */
    @OnClick(R.id.fragment_user_layout)
    void fragment_user_layout(){
    }

    /**
     * Opens settings with request code 201. onActivityResult acts on the result code that screen
     * sends back.
     */
    @OnClick(R.id.user_set_layout)
    void user_set_layout() {
        Intent intent = new Intent(getActivity(), UserSettingActivity.class);
        startActivityForResult(intent, 201);
    }

    /**
     * Signed-out users are sent to login instead. Otherwise the follow list opens for the current
     * user's name, passed under the "username" extra. The fans and favourites handlers below
     * follow the same pattern.
     */
    @OnClick(R.id.user_foucs_border)
    void user_foucs_border() {
        if (!User.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), UserFoucsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("username", User.currentUser().getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @OnClick(R.id.user_fans_border)
    void user_fans_border() {
        if (!User.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), UserFansActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("username", User.currentUser().getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @OnClick(R.id.user_collect_border)
    void user_collect_border() {
        if (!User.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), UserCollectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("username", User.currentUser().getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Drafts open without a login check, with request code 1.
     */
    @OnClick(R.id.user_draft_border)
    void user_draft_border() {
        Intent intent = new Intent(getActivity(), DraftActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Refreshes profile and draft count on every return to the screen. It also starts page timing
     * for the statistics service, which onPause ends.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "UserFragment");
        getMessage();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.inject has to run before init, because init reads the injected indicator,
        // text and layout fields.
        parentView = inflater.inflate(R.layout.fragment_userv2, container, false);
        ButterKnife.inject(this, parentView);
        // Registers this fragment for the "getMessage" notification so other screens can trigger
        // the same refresh as onResume. onDestroyView removes it again.
        NotificationCenter.getInstance().addObserver("getMessage", this, "getMessage");
        UserCardFragment userCardFragment = new UserCardFragment();
        UserRidingFragment userRidingFragment = new UserRidingFragment();
        fragmentArray = new FlexibleSpaceWithImageBaseFragment[]{userCardFragment, userRidingFragment};
        init();
        TITLES = new String[]{getActivity().getResources().getString(R.string.user_card), getActivity().getResources().getString(R.string.user_riding)};
        // The child fragment manager ties the pages to this fragment's own lifecycle rather than
        // the activity's.
        mPagerAdapter = new NavigationAdapter(getChildFragmentManager(), fragmentArray, TITLES);
        mPager = (ViewPager) parentView.findViewById(R.id.pager);
        mPager.setAdapter(mPagerAdapter);

        mFlexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        mTabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);

        mSlidingTabLayout = (SlidingTabLayout) parentView.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, R.id.tab_title);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.user_card_check));
        mSlidingTabLayout.setDistributeEvenly(true);

        // This makes SlidingTabLayout layout with ViewPager and its title strip.
        mSlidingTabLayout.setViewPager(mPager);

        // Since we're layouting SlidingTabLayout over an image, we'll make its background transparent here.
        mSlidingTabLayout.setTabColor(0);

        // Position the tabs once the layout is done.
        ScrollUtils.addOnGlobalLayoutListener(mSlidingTabLayout, new Runnable() {
            @Override
            public void run() {
                // Runs after the first layout pass, when the tab strip has its size. It places the
                // strip as for scroll 0, which is mFlexibleSpaceHeight - mTabHeight below its
                // origin.
                translateTab(0, false);
            }
        });

        return parentView;
    }

    /**
     * Builds the header pager. It inflates the two pages without a parent so the pager can attach
     * them, collects the header views from them and links the pager to the dot indicator. It then
     * hides the back and logout buttons, shows the drafts entry, and seeds location and draft
     * count before any profile arrives.
     */
    private void init() {
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator's dot in step with the selected header page. The same
                // listener is set on both the indicator and the pager.
                circlePageIndicator.setCurrentItem(position);
            }
        };
        titleViewpager = (ViewPager) parentView.findViewById(R.id.fragment_userv2_title_viewpager);

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewOne = layoutInflater.inflate(R.layout.fragment_userv2_item_one, null, false);
        View viewTwo = layoutInflater.inflate(R.layout.fragment_userv2_item_two, null, false);

        fragment_user_head_avatar = (CircleImageView) viewOne.findViewById(R.id.fragment_user_head_avatar);
        fragment_user_level = (TextView) viewOne.findViewById(R.id.fragment_user_level);
        fragment_user_name = (TextView) viewOne.findViewById(R.id.fragment_user_name);
        fragment_user_location = (TextView) viewOne.findViewById(R.id.fragment_user_location);

        fragment_user_score = (TextView) viewOne.findViewById(R.id.fragment_user_score);
        fragment_user_mile = (TextView) viewOne.findViewById(R.id.fragment_user_mile);
        fragment_user_follow_text = (TextView) viewOne.findViewById(R.id.fragment_user_follow_text);
        fragment_user_gender = (ImageView) viewOne.findViewById(R.id.fragment_user_gender);
        fragment_user_rank_lujiao = (ImageView) viewOne.findViewById(R.id.fragment_user_rank_lujiao);

        fragment_userv2_sign = (TextView) viewTwo.findViewById(R.id.fragment_userv2_sign);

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
        user_back_layout.setVisibility(View.GONE);
        user_logout_layout.setVisibility(View.GONE);
        fragment_user_center_text.setText(R.string.fragment_user_message);
        user_draft_border.setVisibility(View.VISIBLE);
        // Location is read from the "locations" preferences under "current_location". A string
        // resource is the fallback when nothing is stored.
        fragment_user_location.setText(getActivity().getSharedPreferences("locations", Context.MODE_PRIVATE).getString("current_location", getResources().getString(R.string.position_string_name)));
        // Initial draft count is the number of Draft rows in the local Realm store, shown as text.
        user_draft_text.setText(Realm.getInstance(getActivity()).where(Draft.class).findAll().size() + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 201:
                NotificationCenter.getInstance().postNotification("goToHomeFragment");
                break;
            case 202:
                getMessage();
                break;
        }
    }

    /**
     * Public so the "getMessage" notification can call it. It starts the asynchronous profile
     * fetch, then recounts drafts with a Realm instance that is closed right after counting.
     */
    public void getMessage() {
        getUserMessage();
        Realm realm = Realm.getInstance(getActivity());
        user_draft_text.setText(realm.where(Draft.class).findAll().size() + "");
        realm.close();
    }

    private void getUserMessage() {
        try {
            // Cancelling the earlier request first means only the latest response reaches
            // setUserMessage, even if an older one would have arrived later.
            if (profileSubscription != null) {
                profileSubscription.unsubscribe();
            }
            // Results are delivered on the main thread because onNext writes straight to views.
            // Errors and completion are ignored, so a failed fetch leaves the previous values on
            // screen. Exceptions thrown while setting up the call are caught and printed instead
            // of propagating.
            profileSubscription = Request.adapter("1234567890987654321").create(UserProfile.Action.class).getUserMessage(User.currentUser().getName())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserProfile>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserProfile userProfile) {
                            setUserMessage(userProfile);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from one profile. The post and riding counts go to the tab strip in tab
     * order. A level of 0 or less shows "Lv.1", while level 3 shows "Lv.3". A mileage or score
     * that is null, empty or the text "null" shows 0. A mileage of "12.5" reads as the mile label,
     * a space, then "12.5Km".
     */
    private void setUserMessage(UserProfile userProfile) {
        List<Integer> number = new ArrayList<>();
        number.add(userProfile.getPost_count());
        number.add(userProfile.getRiding_count());
        mSlidingTabLayout.setViewNumber(number);
        Picasso.with(getActivity())
                .load(ImageUrlUtils.translateUserAvatar(userProfile.getAvatar()))
                .placeholder(R.drawable.white_background)
                .fit()
                .error(R.drawable.white_background)
                .into(fragment_user_head_avatar);
        if (userProfile.getLevel() > 0) {
            fragment_user_level.setText("Lv." + userProfile.getLevel());
        } else {
            fragment_user_level.setText("Lv.1");
        }
        if (userProfile.getMileage() != null && !userProfile.getMileage().equals("null") && !userProfile.getMileage().equals("")) {
            fragment_user_mile.setText(getResources().getString(R.string.fragment_user_mile) + " " + userProfile.getMileage() + "Km");
        } else {
            fragment_user_mile.setText(getResources().getString(R.string.fragment_user_mile) + " 0Km");
        }
        if (userProfile.getIntegration() != null && !userProfile.getIntegration().equals("null") && !userProfile.getIntegration().equals("")) {
            fragment_user_score.setText(getResources().getString(R.string.fragment_user_score) + " " + userProfile.getIntegration());
        } else {
            fragment_user_score.setText(getResources().getString(R.string.fragment_user_score) + " 0");
        }
        // The avatar listener is set again on every refresh, replacing the previous one. It opens
        // UserMessageActivity with request code 201.
        fragment_user_head_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserMessageActivity.class);
                startActivityForResult(intent, 201);
            }
        });
        fragment_user_name.setText(userProfile.getName());
        // Rank 1 gets the special name colour and makes the extra badge visible. Any other rank
        // gets white and hides the badge.
        if (userProfile.getUser_rank() == 1) {
            fragment_user_name.setTextColor(getResources().getColor(R.color.special_user_name_color));
            fragment_user_rank_lujiao.setVisibility(View.VISIBLE);
        } else {
            fragment_user_name.setTextColor(getResources().getColor(R.color.white));
            fragment_user_rank_lujiao.setVisibility(View.GONE);
        }
        // Counts are turned into text by appending an empty string.
        user_foucs_text.setText(userProfile.getFriends_count() + "");
        user_fans_text.setText(userProfile.getFollowers_count() + "");
        user_collect_text.setText(userProfile.getFavourites_count() + "");
        fragment_userv2_sign.setText(userProfile.getUser_description());
        // Gender 1 shows the man icon, while 0 and 2 both show the woman icon. Any other value
        // leaves whatever background the view already had.
        switch (userProfile.getGender()) {
            case 0:
                fragment_user_gender.setBackgroundResource(R.drawable.user_woman);
                break;
            case 1:
                fragment_user_gender.setBackgroundResource(R.drawable.user_man);
                break;
            case 2:
                fragment_user_gender.setBackgroundResource(R.drawable.user_woman);
                break;
        }
    }

    /**
     * Called with the scroll offset of some child page's scrollable view. It acts only when that
     * view belongs to the page now shown, so off-screen pages cannot move the header. The offset
     * is capped at mFlexibleSpaceHeight - mTabHeight. With, say, 240 and 48 pixels, a scroll of
     * 300 is treated as 192, where the tab strip's translation reaches 0.
     */
    public void onScrollChanged(int scrollY, Scrollable s) {
        FlexibleSpaceWithImageBaseFragment fragment = (FlexibleSpaceWithImageBaseFragment) mPagerAdapter
                .getItemAt(mPager.getCurrentItem());
        if (fragment != null) {
            View view = fragment.getView();
            if (view == null) {
                return;
            }

            // This method is called by all list fragments
            // when their list view are scrolled.
            // We need to know whether the fragment is
            // currently shown or not.

            Scrollable scrollable = (Scrollable) view.findViewById(R.id.scroll);
            if (scrollable == null) {
                return;
            }

            // Nothing to do if scrollable is not current scrollable.
            if (scrollable != s) {
                return;
            }

            // Translate header and tabs
            final int adjustedScrollY = Math.min(scrollY, mFlexibleSpaceHeight - mTabHeight);
            translateTab(adjustedScrollY, false);

            propagateScroll(adjustedScrollY);
        }
    }

    /**
     * Moves the overlay layout by -scrollY, clamped between tabHeight - flexible height and 0. It
     * places the tab strip at flexible height - tab height - scrollY, clamped between 0 and that
     * difference. With 240 and 48 pixels, scroll 0 gives overlay 0 and tabs at 192, scroll 100
     * gives -100 and 92, and scroll 250 gives -192 and 0. Any running strip animation is cancelled
     * first so it cannot overwrite the new position. Animated moves take 200 ms.
     */
    private void translateTab(int scrollY, boolean animated) {
        Log.e("ssss--scrollY", "" + scrollY);
        int flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        float flexibleRange = flexibleSpaceImageHeight - getActionBarSize();
        int minOverlayTransitionY = tabHeight - flexibleSpaceImageHeight;
        ViewHelper.setTranslationY(fragment_user_layout, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
        Log.e("ssss--overlayViewY", "" + ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
        Log.e("ssss--imageViewY", "" + ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));

        float scale = 1 + ScrollUtils.getFloat((flexibleRange - scrollY - tabHeight) / flexibleRange, 0, MAX_TEXT_SCALE_DELTA);

        int maxTitleTranslationY = flexibleSpaceImageHeight - tabHeight - getActionBarSize();
        int titleTranslationY = maxTitleTranslationY - scrollY;

        Log.e("ssss--titleView", "" + titleTranslationY);

        // Translate mSlidingTabLayout
        ViewPropertyAnimator.animate(mSlidingTabLayout).cancel();


        float translationY = ScrollUtils.getFloat(-scrollY + mFlexibleSpaceHeight - mTabHeight, 0, mFlexibleSpaceHeight - mTabHeight);

        if (animated) {
            ViewPropertyAnimator.animate(mSlidingTabLayout)
                    .translationY(translationY)
                    .setDuration(200)
                    .start();
        } else {
            ViewHelper.setTranslationY(mSlidingTabLayout, translationY);
        }
        Log.e("ssss--mSlidingTabLayout", "" + translationY);
    }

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
     * The adapter keeps the offset so pages created later start from it through createItem.
     * Existing, laid-out pages other than the current one are scrolled to it now, so switching
     * tabs shows the header in the same place.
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

            FlexibleSpaceWithImageBaseFragment f = (FlexibleSpaceWithImageBaseFragment) mPagerAdapter.getItemAt(i);
            if (f == null) {
                continue;
            }

            View view = f.getView();
            if (view == null) {
                continue;
            }

            f.setScrollY(scrollY, mFlexibleSpaceHeight);
            f.updateFlexibleSpace(scrollY);
        }
    }

    /**
     * Pager adapter over the fixed fragment array. The cache base class supplies getItemAt, whose
     * result callers check for null before use.
     */
    private static class NavigationAdapter extends CacheFragmentStatePagerAdapter {

        private String TITLES[];

        private FlexibleSpaceWithImageBaseFragment[] fragmentArray;

        /**
         * Last propagated scroll offset, applied to a page when it is created.
         */
        private int mScrollY;

        public NavigationAdapter(FragmentManager fm, FlexibleSpaceWithImageBaseFragment[] fragmentArray, String[] TITLES) {
            super(fm);
            this.fragmentArray = fragmentArray;
            this.TITLES = TITLES;
        }

        public void setScrollY(int scrollY) {
            mScrollY = scrollY;
        }

        @Override
        protected Fragment createItem(int position) {
            FlexibleSpaceWithImageBaseFragment f;
            int pattern = position;
            switch (pattern) {
                case 0:
                    f = fragmentArray[0];
                    break;
                case 1:
                    f = fragmentArray[1];
                    break;
                default:
                    f = fragmentArray[0];
                    break;
            }
            f.setArguments(mScrollY);
            return f;
        }

        @Override
        public int getCount() {
            // The page count follows the title array, which has two entries here.
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (profileSubscription != null) {
            profileSubscription.unsubscribe();
            profileSubscription = null;
        }
        NotificationCenter.getInstance().removeObserver(this);
        ButterKnife.reset(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "UserFragment");
    }
}

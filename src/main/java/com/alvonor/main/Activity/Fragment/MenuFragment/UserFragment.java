/*
 * Shows the signed-in user's profile page: avatar, name, counters, signature, a draft count read
 * from Realm, and a two-tab pager whose lists drive a collapsing header. Each resume, each
 * "getMessage" notification and each result code 202 refetches the profile, and the first response
 * builds the pager and its two tab fragments through getHeaderHeight. After that the tab lists
 * report scrolls through onScroll, which slides the header up to mMinHeaderTranslation, shrinks
 * the avatar toward the action-bar icon and fades in the action-bar title. onPageSelected replays
 * the saved scroll of the newly chosen tab.
 */
package com.alvonor.main.Activity.Fragment.MenuFragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.alvonor.main.Activity.DraftActivity.DraftActivity;
import com.alvonor.main.Activity.Fragment.UserFragment.UserCardFragment;
import com.alvonor.main.Activity.Fragment.UserFragment.UserRidingFragment;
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
import com.alvonor.main.View.HeadView.AlphaForegroundColorSpan;
import com.alvonor.main.View.HeadView.PagerSlidingTabStrip;
import com.alvonor.main.View.HeadView.ScrollTabHolder;
import com.alvonor.main.View.HeadView.ScrollTabHolderFragment;
import com.nineoldandroids.view.ViewHelper;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Acts as the ScrollTabHolder for both tab lists and as the page-change listener for the tab
 * strip.
 */
public class UserFragment extends Fragment implements ScrollTabHolder, ViewPager.OnPageChangeListener {
    /**
     * Shared by every instance; it turns the linear collapse ratio into the eased value used to
     * animate the avatar.
     */
    private static AccelerateDecelerateInterpolator sSmoothInterpolator = new AccelerateDecelerateInterpolator();
    private int mMinHeaderHeight;
    /**
     * 0 means the pager has not been set up yet; getHeaderHeight uses this as its run-once test.
     */
    private int mHeaderHeight = 0;
    /**
     * Lowest header offset, negative: -mMinHeaderHeight plus the action bar height. For example, a
     * 200px minimum and a 56px bar give -144, so the header can slide up at most 144px.
     */
    private int mMinHeaderTranslation;
    private View parentView;
    /**
     * Scratch rectangles reused by interpolate on every scroll event instead of allocating new
     * ones.
     */
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();
    private TypedValue mTypedValue = new TypedValue();
    private SpannableString mSpannableString;
    private AlphaForegroundColorSpan mAlphaForegroundColorSpan;
    private PagerAdapter mPagerAdapter;
    /**
     * Last scroll offset reported per tab, indexed by page position 0 or 1.
     */
    private int[] lastPageHeader = new int[]{0, 0};
    /**
     * Cache for getActionBarHeight; 0 means not yet resolved.
     */
    private int mActionBarHeight;
    private ScrollTabHolderFragment[] fragmentArray;
    /**
     * Looked up with findViewById in init rather than injected, so the injector's reset leaves it
     * set.
     */
    CircleImageView userAvatar;

    @InjectView(R.id.fragment_user_name)
    EmojiconTextView user_name;
    @InjectView(R.id.fragment_user_name_special)
    ImageView fragment_user_name_special;
    @InjectView(R.id.fragment_user_gender)
    ImageView user_gender;
    @InjectView(R.id.user_foucs_text)
    TextView user_foucs_text;
    @InjectView(R.id.user_fans_text)
    TextView user_fans_text;
    @InjectView(R.id.user_collect_text)
    TextView user_collect_text;
    @InjectView(R.id.fragment_user_signature)
    EmojiconTextView fragment_user_signature;
    @InjectView(R.id.user_draft_border)
    RelativeLayout user_draft_border;
    @InjectView(R.id.user_draft_text)
    TextView user_draft_text;
    @InjectView(R.id.header)
    View mHeader;
    @InjectView(R.id.tabs)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @InjectView(R.id.pager)
    ViewPager mViewPager;
    @InjectView(R.id.user_back_layout)
    RelativeLayout user_back_layout;
    @InjectView(R.id.user_logout_layout)
    RelativeLayout user_logout_layout;

    private AlertDialog updateAlertDialog;

    /**
     * Current profile request, kept so a newer request or onDestroyView can cancel it.
     */
    private Subscription userMessageSubscription;

    /**
     * Opens the draft list with request code 1. onActivityResult acts on the result code only, so
     * this request code does not change what happens on return.
     */
    @OnClick(R.id.user_draft_border)
    void user_draft_border(){
        Intent intent = new Intent(getActivity(),DraftActivity.class);
        startActivityForResult(intent,1);
    }

    @OnClick(R.id.fragment_user_signature_layout)
    void fragment_user_signature_layout(){
        Intent intent = new Intent(getActivity(), UserMessageActivity.class);
        startActivityForResult(intent,201);
    }

    /**
     * Shares request code 201 with the signature screen; what follows depends on the result code
     * the settings screen returns.
     */
    @OnClick(R.id.user_set_layout)
    void user_set_layout(){
        Intent intent = new Intent(getActivity(), UserSettingActivity.class);
        startActivityForResult(intent,201);
    }

    /**
     * Signed-out users are sent to login. Otherwise the follow list opens for the current user's
     * name, passed as the "username" extra. The fans and collect handlers below follow the same
     * pattern.
     */
    @OnClick(R.id.user_foucs_border)
    void user_foucs_border(){
        if (!User.isLogin()){
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), UserFoucsActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("username", User.currentUser().getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @OnClick(R.id.user_fans_border)
    void user_fans_border(){
        if (!User.isLogin()){
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), UserFansActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("username", User.currentUser().getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @OnClick(R.id.user_collect_border)
    void user_collect_border(){
        if (!User.isLogin()){
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), UserCollectActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("username", User.currentUser().getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //百度统计
        StatService.onPageStart(getActivity(), "UserFragment");
        // Refetches the profile and recounts drafts on every resume, so changes made in screens
        // opened from here show up on return.
        getMessage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_user, container, false);
        // Injection must come before init, which reads the injected views.
        ButterKnife.inject(this, parentView);
        // A "getMessage" notification will call getMessage on this fragment. The method is named
        // here as a string, so renaming getMessage needs this line changed too.
        NotificationCenter.getInstance().addObserver("getMessage", this, "getMessage");
        init();
        return parentView;
    }



    private void init() {
        user_draft_border.setVisibility(View.VISIBLE);
        user_back_layout.setVisibility(View.GONE);
        Realm realm = Realm.getInstance(getActivity());
        // Shows the number of stored Draft records, counted through a short-lived Realm instance
        // that is closed right after.
        user_draft_text.setText(""+realm.where(Draft.class).findAll().size());
        realm.close();
        userAvatar = (CircleImageView) parentView.findViewById(R.id.fragment_user_head_avatar);
        // The action-bar icon is made transparent; it serves as the target position for the
        // avatar's shrink animation in interpolate.
        ViewHelper.setAlpha(getActionBarIconView(), 0);
        getActivity().getActionBar().setBackgroundDrawable(null);
        getActivity().getActionBar().hide();
        user_logout_layout.setVisibility(View.GONE);
    }


    /**
     * This fragment only receives scroll reports and keeps no scroll of its own to adjust.
     */
    @Override
    public void adjustScroll(int scrollHeight) {
    }

    /**
     * Estimates the list's scroll distance from its first visible child, assuming every row has
     * that child's height, and adds mHeaderHeight once position 1 or later is first. Example:
     * first visible position 2, child top -30, row height 100 and header height 400 give 30 + 200
     * + 400 = 630. An empty list returns 0.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = mHeaderHeight;
        }
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    /**
     * Despite the parameter names, max acts as the lower bound and min as the upper. clamp(1.3, 0,
     * 1) gives max(min(1.3, 1), 0) = 1, and clamp(-0.2, 0, 1) gives 0.
     */
    public static float clamp(float value, float max, float min) {
        return Math.max(Math.min(value, min), max);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mPagerAdapter.getScrollTabHolders();
        // valueAt(position) matches the page because the adapter put keys 0 and 1 in ascending
        // order.
        ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);
        // Tells the newly shown list how much of the header is still visible (its height plus its
        // negative translation) so the list can align its own scroll.
        currentHolder.adjustScroll((int) (mHeader.getHeight() + ViewHelper.getTranslationY(mHeader)));
        // The header is moved only when the two tabs last reported different offsets. It then
        // jumps to the new tab's saved offset, and the avatar and title are updated as in
        // onScroll.
        if (lastPageHeader[0] != lastPageHeader[1]) {
            ViewHelper.setTranslationY(mHeader, Math.max(-lastPageHeader[position], mMinHeaderTranslation));
            float headerTranslationY = ViewHelper.getTranslationY(mHeader);
            float ratio = clamp(headerTranslationY / mMinHeaderTranslation, 0.0f, 1.0f);
            interpolate(userAvatar, getActionBarIconView(), sSmoothInterpolator.getInterpolation(ratio));
            setTitleAlpha(clamp(5.0F * ratio - 4.0F, 0.0F, 1.0F));
        }
    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem, int visibleItemCount, int totalItemCount,
                         int pagePosition) {
        // Each tab list reports its scrolls here with its page index. Only the page currently
        // shown records its offset and moves the header, so a background list cannot shift it.
        if (mViewPager.getCurrentItem() == pagePosition) {
            int scrollY = getScrollY(view);
            lastPageHeader[pagePosition] = scrollY;
            // The header follows the scroll until it reaches mMinHeaderTranslation. With -144 as
            // the limit, scrollY 100 gives -100, while scrollY 300 stops at -144.
            ViewHelper.setTranslationY(mHeader, Math.max(-scrollY, mMinHeaderTranslation));
            float headerTranslationY = ViewHelper.getTranslationY(mHeader);
            // Collapse ratio: both values are negative, so -72 / -144 gives 0.5, and the clamp
            // keeps the result between 0 and 1.
            float ratio = clamp(headerTranslationY / mMinHeaderTranslation, 0.0f, 1.0f);
            interpolate(userAvatar, getActionBarIconView(), sSmoothInterpolator.getInterpolation(ratio));
            // 5r - 4 keeps the title invisible until the header is 80% collapsed. r 0.9 gives
            // alpha 0.5; r 1 gives 1.
            setTitleAlpha(clamp(5.0F * ratio - 4.0F, 0.0F, 1.0F));
        }
    }

    /**
     * Moves view1 toward view2's bounds as interpolation goes from 0 to 1. Scale runs from 1 to
     * the size ratio, and translation moves the two centres together. Example: at 0.5, widths 100
     * and 40 give scaleX 1 + 0.5 × (0.4 - 1) = 0.7.
     */
    private void interpolate(View view1, View view2, float interpolation) {
        getOnScreenRect(mRect1, view1);
        getOnScreenRect(mRect2, view2);
        float scaleX = 1.0F + interpolation * (mRect2.width() / mRect1.width() - 1.0F);
        float scaleY = 1.0F + interpolation * (mRect2.height() / mRect1.height() - 1.0F);
        float translationX = 0.5F * (interpolation * (mRect2.left + mRect2.right - mRect1.left - mRect1.right));
        float translationY = 0.5F * (interpolation * (mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom));
        ViewHelper.setTranslationX(view1, translationX);
        // The header's own translation is subtracted from the vertical offset. At a header
        // translation of -100, the avatar gets 100px more downward offset than the centre distance
        // alone.
        ViewHelper.setTranslationY(view1, translationY - ViewHelper.getTranslationY(mHeader));
        ViewHelper.setScaleX(view1, scaleX);
        ViewHelper.setScaleY(view1, scaleY);
    }

    /**
     * Despite the name, these are layout bounds relative to each view's parent, not screen
     * coordinates. The passed rect is filled and returned.
     */
    private RectF getOnScreenRect(RectF rect, View view) {
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    /**
     * Resolves the theme's action bar size once and caches the pixel value. The platform attribute
     * is used above API 11, the app's own attribute otherwise.
     */
    @TargetApi(11)
    public int getActionBarHeight() {
        if (mActionBarHeight != 0) {
            return mActionBarHeight;
        }
        if (Build.VERSION.SDK_INT > 11) {
            getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, mTypedValue, true);
        } else {
            getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, mTypedValue, true);
        }
        mActionBarHeight = TypedValue.complexToDimensionPixelSize(mTypedValue.data, getResources().getDisplayMetrics());
        return mActionBarHeight;
    }

    /**
     * Needs mSpannableString and mAlphaForegroundColorSpan, which getHeaderHeight creates.
     * onScroll and onPageSelected can only fire after that setup, since the pager and the listener
     * are attached there too.
     */
    private void setTitleAlpha(float alpha) {
        mAlphaForegroundColorSpan.setAlpha(alpha);
        // The span is set again over the whole title so the new alpha applies before the title is
        // handed to the action bar.
        mSpannableString.setSpan(mAlphaForegroundColorSpan, 0, mSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getActivity().getActionBar().setTitle(mSpannableString);
    }

    @TargetApi(11)
    private ImageView getActionBarIconView() {
        if (Build.VERSION.SDK_INT >= 11) {
            return (ImageView) getActivity().findViewById(android.R.id.home);
        }
        return (ImageView) getActivity().findViewById(R.id.home);
    }

    private void getUserMessage(){
        try {
            // Cancels any request still running so only the newest response updates the views.
            if (userMessageSubscription != null) {
                userMessageSubscription.unsubscribe();
            }
            // Asks for the current user's profile by name and delivers it on the main thread,
            // where views may be touched. Errors and completion are ignored, which leaves the
            // views as they were.
            userMessageSubscription = Request.adapter("1234567890987654321")
                    .create(UserProfile.Action.class)
                    .getUserMessage(User.currentUser().getName())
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
                            // The first profile builds the pager, so this must run before the tab
                            // strip's numbers are set.
                            getHeaderHeight();
                            setUserMessage(userProfile);
                            // Post and riding counts go onto the two tabs, in that order.
                            mPagerSlidingTabStrip.setNumbers(userProfile.getPost_count(),userProfile.getRiding_count());
                            mPagerSlidingTabStrip.setTextColor(Color.rgb(85, 85, 85));
                        }
                    });
        } catch (Exception e) {
            // Only failures thrown while building or subscribing to the request reach here;
            // failures after that go to onError.
            e.printStackTrace();
        }
    }

    private void setUserMessage(UserProfile userProfile) {
        // Loads the avatar scaled to fit its view, showing a white background while loading and on
        // failure.
        Picasso.with(getActivity())
                .load(ImageUrlUtils.translateUserAvatar(userProfile.getAvatar()))
                .placeholder(R.drawable.white_background)
                .fit()
                .error(R.drawable.white_background)
                .into(userAvatar);
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserMessageActivity.class);
                startActivityForResult(intent, 201);
            }
        });
        user_name.setText(userProfile.getName());

        // Rank 1 gets the special name colour and badge; every other rank gets white and no badge.
        if(userProfile.getUser_rank()==1){
            user_name.setTextColor(getResources().getColor(R.color.special_user_name_color));
            fragment_user_name_special.setVisibility(View.VISIBLE);
        }else{
            user_name.setTextColor(getResources().getColor(R.color.white));
            fragment_user_name_special.setVisibility(View.GONE);
        }

        // The friend count fills the focus counter, the follower count the fans counter and the
        // favourite count the collect counter.
        user_foucs_text.setText(""+userProfile.getFriends_count());
        user_fans_text.setText(""+userProfile.getFollowers_count());
        user_collect_text.setText(""+userProfile.getFavourites_count());
        fragment_user_signature.setText(userProfile.getUser_description());
        // Gender 1 shows the man icon, and 2 and 0 both show the woman icon. Any other value
        // leaves the previous background.
        switch (userProfile.getGender()){
            case 1:
                user_gender.setBackgroundResource(R.drawable.user_man);
                break;
            case 2:
                user_gender.setBackgroundResource(R.drawable.user_woman);
                break;
            case 0:
                user_gender.setBackgroundResource(R.drawable.user_woman);
                break;
        }
        // The pager is made visible only once a profile has been shown.
        mViewPager.setVisibility(View.VISIBLE);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code set by the launched screen, not on the request code. 201
        // posts "goToHomeFragment", 202 refreshes this page, and anything else is ignored.
        switch (resultCode) {
            case 201:
                //跳转到首页
                NotificationCenter.getInstance().postNotification("goToHomeFragment");
                break;
            case 202:
                getMessage();
                break;
        }
    }

    /**
     * Called on resume, on result 202 and through the "getMessage" notification. It starts the
     * asynchronous profile request and updates the draft count right away.
     */
    public void getMessage(){
        getUserMessage();
        Realm realm = Realm.getInstance(getActivity());
        user_draft_text.setText(""+realm.where(Draft.class).findAll().size());
        realm.close();
    }

    /**
     * Runs its setup only while mHeaderHeight is 0. If the header has not been laid out yet and
     * reports height 0, the setup runs again on the next profile response.
     */
    private void getHeaderHeight() {
        if (mHeaderHeight == 0) {
            mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
            mHeaderHeight = mHeader.getHeight();
            mMinHeaderTranslation = (-mMinHeaderHeight + getActionBarHeight());
            // Both tab fragments are given their page index and the full header height.
            ScrollTabHolderFragment userCardFragment = (ScrollTabHolderFragment)UserCardFragment.newInstance(0,mHeaderHeight);
            ScrollTabHolderFragment userRidingFragment = (ScrollTabHolderFragment)UserRidingFragment.newInstance(1,mHeaderHeight);
            fragmentArray = new ScrollTabHolderFragment[]{userCardFragment, userRidingFragment};
            mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.user_card_check));
            mPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.user_divider));
            mPagerSlidingTabStrip.setShouldExpand(true);
            // With two pages, a limit of 2 keeps both fragments alive across tab switches.
            mViewPager.setOffscreenPageLimit(2);
            // The child fragment manager ties the tab fragments to this fragment's lifecycle.
            mPagerAdapter = new PagerAdapter(getChildFragmentManager(), fragmentArray);
            // Setting the listener before setAdapter lets getItem attach this fragment to each tab
            // as its ScrollTabHolder.
            mPagerAdapter.setTabHolderScrollingContent(this);
            mViewPager.setAdapter(mPagerAdapter);
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            // This fragment receives page changes through the tab strip, which is where
            // onPageSelected gets called from.
            mPagerSlidingTabStrip.setOnPageChangeListener(this);
            mSpannableString = new SpannableString(getString(R.string.app_name));
            mAlphaForegroundColorSpan = new AlphaForegroundColorSpan(0xffffffff);
        }
    }

    /**
     * Ends, under the same page name, the page view started in onResume, keeping the statistics
     * start and end paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        //百度统计
        StatService.onPageEnd(getActivity(), "UserFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the profile request so a late response is not delivered once this fragment's
        // views are gone.
        if (userMessageSubscription != null) {
            userMessageSubscription.unsubscribe();
        }
    }


    /**
     * Serves the two pre-built tab fragments and exposes them by position as ScrollTabHolders for
     * onPageSelected.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        private final int[] TITLES = {R.string.user_card, R.string.user_riding};

        private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;
        private ScrollTabHolder mListener;

        ScrollTabHolderFragment[] fragmentArray;

        /**
         * Requires at least two fragments, since it stores indexes 0 and 1 under keys 0 and 1 in
         * the holder map.
         */
        public PagerAdapter(FragmentManager fm, ScrollTabHolderFragment[] fragments) {
            super(fm);
            if (fragments == null) {
                this.fragmentArray = new ScrollTabHolderFragment[0];
            } else {
                this.fragmentArray = fragments;
            }
            mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
            mScrollTabHolders.put(0, this.fragmentArray[0]);
            mScrollTabHolders.put(1, this.fragmentArray[1]);
        }

        public void setTabHolderScrollingContent(ScrollTabHolder listener) {
            mListener = listener;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(TITLES[position]);
        }

        /**
         * The page count comes from TITLES, so the fragment array needs at least as many entries.
         */
        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount limits positions to 0 and 1. Each returns the pre-built fragment rather
            // than a new one, and attaches the listener when one was set.
            ScrollTabHolderFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = this.fragmentArray[position];
                    break;
                case 1:
                    fragment = this.fragmentArray[position];
                default:
                    break;
            }
            if (mListener != null) {
                fragment.setScrollTabHolder(mListener);
            }
            return fragment;
        }

        public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
            return mScrollTabHolders;
        }
    }

}

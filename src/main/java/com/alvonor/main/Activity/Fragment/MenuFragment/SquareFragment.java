/*
 * Hosts the square screen: three child pages in a ViewPager, a line indicator under them, three
 * title tabs that pick the pages, and a sort toggle shown only on the third page. Page index,
 * title tab and fragmentArray position share one numbering (0 web recommendation, 1 classify, 2
 * home). mState is written by both the tab listener and the page-change listener, pageSelect only
 * by the page-change listener, and titleChange restyles the titles for an index on both paths.
 * Refreshes travel through NotificationCenter: the fragment registers for named notifications and
 * re-posts page-specific ones, while the home title shows a location read from SharedPreferences
 * on create and on resume.
 */
package com.alvonor.main.Activity.Fragment.MenuFragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.alvonor.main.Activity.Adapter.SquareAdapter.SquareAdapter;
import com.alvonor.main.Activity.AreaActivity.AreaActivity;
import com.alvonor.main.Activity.Fragment.SquareFragment.SquareClassifyFragment;
import com.alvonor.main.Activity.Fragment.SquareFragment.SquareHomeFragmentv2;
import com.alvonor.main.Activity.Fragment.SquareFragment.SquareRecommendationWebFragment;
import com.alvonor.main.Activity.SearchAllActivity.SearchAllActivity;
import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.Utils.ShareUtils;
import com.viewpagerindicator.LinePageIndicator;

/*
 * 广场Fragment
 */
public class SquareFragment extends Fragment {
    private View parentView;
    private SquareAdapter squareAdapter;
    @InjectView(R.id.fragment_square_viewpager)
    ViewPager fragment_square_viewpager;//viewpager轮播、滑动式切换
    @InjectView(R.id.fragment_square_indicator)
    LinePageIndicator fragment_square_indicator;
    @InjectView(R.id.fragment_square_title_Recommendation_web)
    TextView fragment_square_title_Recommendation_web;
    @InjectView(R.id.fragment_square_title_home)
    TextView fragment_square_title_home;
    @InjectView(R.id.fragment_square_title_classify)
    TextView fragment_square_title_classify;
    @InjectView(R.id.fragment_square_title_home_layout)
    LinearLayout fragment_square_title_home_layout;
    @InjectView(R.id.fragment_square_title_home_more_image)
    ImageView fragment_square_title_home_more_image;
    @InjectView(R.id.fragment_square_rank_image)
    ImageView fragment_square_rank_image;
    @InjectView(R.id.fragment_square_rank_layout)
    RelativeLayout fragment_square_rank_layout;
    private int pageSelect = 0;//存放当前是哪个viewpager的标记
    //声明使用其他Fragment类变量
    private Fragment[] fragmentArray;
    /**
     * Empty means not loaded yet; onCreateView reads the stored location only then, so a
     * re-created view keeps the value already held.
     */
    private String currentLocation = "";
    /**
     * Index of the shown page (0–2); the rank toggle acts only at 2, and the repeated-tap checks
     * in the tab listener compare against it.
     */
    private int mState = 0;
    /**
     * Flips the stored HomeRank order between 0 and 1, only while the home page (2) is current,
     * swaps the icon to match and posts refreshSquareHomeRankData. E.g. stored 0 (popular) saves 1
     * and shows the time icon, and a second click goes back to 0 and the popular icon.
     */
    @OnClick(R.id.fragment_square_rank_layout)
    void fragment_square_rank_layout(){
        switch (mState) {
            case 2:
                if(ShareUtils.getRankSharedPreferences(getActivity(),"HomeRank")==0){
                            ShareUtils.saveRankSharedPreferences(getActivity(),1,"HomeRank");
                            fragment_square_rank_image.setImageResource(R.drawable.squarefragment_rank_time);
                            NotificationCenter.getInstance().postNotification("refreshSquareHomeRankData");
                }else{
                    ShareUtils.saveRankSharedPreferences(getActivity(),0,"HomeRank");
                    fragment_square_rank_image.setImageResource(R.drawable.squarefragment_rank_popular);
                    NotificationCenter.getInstance().postNotification("refreshSquareHomeRankData");
                }
                break;
            default:
                break;
        }
    }
    /**
     * Opens SearchAllActivity; reached through the injector's click listener on the search layout.
     */
    @OnClick(R.id.fragment_square_all_search_layout)
    void fragment_square_all_search_layout(){
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchAllActivity.class);
        startActivity(intent);
    }
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_square, container, false);
        // Must run right after inflation: every view field used below is null until the injector
        // fills it.
        ButterKnife.inject(this, parentView);
        // Observers are registered by method name, and refreshSquareData below is the receiver for
        // the first.
        NotificationCenter.getInstance().addObserver("refreshSquareData",this,"refreshSquareData");//刷新广场数据的通知
        NotificationCenter.getInstance().addObserver("setSensorManager",this,"setSensorManager");//传感器相关的通知
        //初始化各个子fragment
        Fragment squareClassifyFragment =new SquareClassifyFragment();
        Fragment squareRecommendationWebFragment = new SquareRecommendationWebFragment();
        Fragment squareHomeFragment = new SquareHomeFragmentv2();
        // This order fixes the page numbering that the tabs, titleChange and refreshSquareData
        // depend on; reordering here means updating those switches too.
        fragmentArray = new Fragment[]{squareRecommendationWebFragment, squareClassifyFragment,squareHomeFragment};

        squareAdapter = new SquareAdapter(getChildFragmentManager(), fragmentArray);
        fragment_square_viewpager.setAdapter(squareAdapter);

        // The page listener is attached only after the pager is set to page 0 below, so this call
        // is what gives the titles their initial page-0 styling.
        titleChange(0);
        final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            // Both swipes and tab clicks end here when the page changes, keeping mState and
            // pageSelect in step so the rank toggle and refreshSquareData act on the shown page.
            @Override
            public void onPageSelected(int position) {
                titleChange(position);
                mState = position;
                pageSelect = position;
                fragment_square_indicator.setCurrentItem(position);//切换page下标

            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        fragment_square_indicator.setViewPager(fragment_square_viewpager);
        // Each indicator segment is one tab wide: window width divided by the page count, e.g.
        // 1080 px / 3 = 360 px, with zero gap so segments touch.
        fragment_square_indicator.setLineWidth(DensityUtil.getWindowWidth()/fragmentArray.length);
        fragment_square_indicator.setGapWidth(DensityUtil.dip2px(getActivity(), 0));
        fragment_square_indicator.setStrokeWidth(DensityUtil.dip2px(getActivity(), 2));
        fragment_square_indicator.setSelectedColor(Color.rgb(45,165,238));
        // A fully transparent unselected colour means only the selected segment shows, as an
        // underline beneath the active tab.
        fragment_square_indicator.setUnselectedColor(0x00000000);
        fragment_square_indicator.setOnPageChangeListener(pageChangeListener);

        fragment_square_viewpager.setOffscreenPageLimit(3);//预加载全部页面
        fragment_square_viewpager.setCurrentItem(0);
        // ViewPager.setOnPageChangeListener keeps a single listener and replaces any earlier one,
        // so the pager reports to pageChangeListener, which moves the indicator itself via
        // setCurrentItem.
        fragment_square_viewpager.setOnPageChangeListener(pageChangeListener);
        // One shared listener serves the three tabs; the home tab listens on its whole layout, so
        // the city text and arrow image act as one target.
        fragment_square_title_Recommendation_web.setOnClickListener(listener);
        fragment_square_title_home_layout.setOnClickListener(listener);
        fragment_square_title_classify.setOnClickListener(listener);
        SharedPreferences preferences =getActivity().getSharedPreferences("locations", Context.MODE_PRIVATE);//存储地理位置的SharePreferences
        // The string resource is the fallback shown when no location has been saved.
        if("".equals(currentLocation))
            currentLocation = preferences.getString("current_location",getResources().getString(R.string.position_string_name));
        fragment_square_title_home.setText(currentLocation);
        // mState outlives the view, so when the view is rebuilt while it still reads 2 the rank
        // icon is set from the stored order: 0 gives popular, anything else gives time.
        switch (mState) {
            case 2:
                if(ShareUtils.getRankSharedPreferences(getActivity(),"HomeRank")==0){
                    fragment_square_rank_image.setImageResource(R.drawable.squarefragment_rank_popular);
                }else{
                    fragment_square_rank_image.setImageResource(R.drawable.squarefragment_rank_time);
                }
                break;
            default:
                break;
        }
        return parentView;
    }

    /*
    * 更新广场fragment通知接收
    * */
    public void refreshSquareData(){
        // Forwards the general refresh only to the selected page, e.g. pageSelect 2 posts
        // refreshSquareHomeData; pageSelect starts at 0 and changes only through onPageSelected.
        switch (pageSelect){
            case 0:
                NotificationCenter.getInstance().postNotification("refreshSquareRecommendationWeb");
                break;
            case 1:
                NotificationCenter.getInstance().postNotification("refreshSquareRecommendationData");
                break;
            case 2:
                NotificationCenter.getInstance().postNotification("refreshSquareHomeData");
                break;
            case 3:
                NotificationCenter.getInstance().postNotification("refreshSquareHandData");
                break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected view fields through the injector's reset; they must not be touched
        // again until the next onCreateView.
        ButterKnife.reset(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences =getActivity().getSharedPreferences("locations", Context.MODE_PRIVATE);//存储地理位置的SharePreferences
        // Re-reads the saved location each time the fragment resumes, e.g. after returning from
        // AreaActivity, and updates the home title only when it differs from the held value.
        if(!currentLocation.equals(preferences.getString("current_location",getResources().getString(R.string.position_string_name)))) {
            currentLocation = preferences.getString("current_location",getResources().getString(R.string.position_string_name));
            fragment_square_title_home.setText(currentLocation);
        }
        // Paired with onPageEnd in onPause so StatService can record the span during which this
        // page is visible.
        StatService.onPageStart(getActivity(), "SquareFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "SquareFragment");
    }

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts at -1, but the listener is attached only to the three tabs matched below, so
            // each click sets a page index from 0 to 2.
            int state = -1;
            switch (v.getId()) {
                case R.id.fragment_square_title_Recommendation_web:
                    if(mState == 0){//表示状态一样，重复点击，则刷新数据
                        NotificationCenter.getInstance().postNotification("refreshSquareRecommendationWeb");
                    }
                    state = 0;
                    mState = 0;
                    break;
                case R.id.fragment_square_title_classify:
                    state = 1;
                    mState = 1;
                    break;
                case R.id.fragment_square_title_home_layout:
                    // A tap on the home tab while home is already shown opens AreaActivity for a
                    // city choice, tagged with from=SquareHomeFragment; a tap from another page
                    // only switches pages.
                    if(mState == 2){
                        //跳转到地区选择页面
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), AreaActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("from","SquareHomeFragment");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    state = 2;
                    mState = 2;
                    break;
            }
            // Styles first, then moves the pager; when the page really changes, onPageSelected
            // runs titleChange again with the same index and also updates pageSelect.
            titleChange(state);
            fragment_square_viewpager.setCurrentItem(state);
        }
    };
    /*头部标题的颜色变化和动画效果
    */

    private void titleChange(int state)
    {
        // Sets the rank icon from the stored order on every switch to home, so it matches that
        // order whenever the toggle appears.
        switch (state) {
            case 2:
                if(ShareUtils.getRankSharedPreferences(getActivity(),"HomeRank")==0){
                    fragment_square_rank_image.setImageResource(R.drawable.squarefragment_rank_popular);
                }else{
                    fragment_square_rank_image.setImageResource(R.drawable.squarefragment_rank_time);
                }
                break;
            default:
                break;
        }
        switch (state)
        {
            case 0:
                // The selected title uses the same blue (45,165,238) as the indicator line, and
                // the others are grey (85,85,85).
                fragment_square_title_Recommendation_web.setTextColor(Color.rgb(45, 165, 238));
                fragment_square_title_classify.setTextColor(Color.rgb( 85, 85, 85 ));
                fragment_square_title_home.setTextColor(Color.rgb(  85, 85, 85  ));
                // The visibility checks make each fade run only on a real change: leaving home
                // fades the toggle out once, and later taps on 0 or 1 leave it alone.
                if(fragment_square_rank_layout.getVisibility() == View.VISIBLE){
                    fragment_square_rank_layout.setVisibility(View.GONE);
                    fragment_square_rank_layout.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.alpha_gone));
                }
                fragment_square_title_home_more_image.setImageResource(R.drawable.more_city_black);
                break;
            case 1:
                fragment_square_title_classify.setTextColor(Color.rgb( 45, 165, 238));
                fragment_square_title_Recommendation_web.setTextColor(Color.rgb( 85, 85, 85 ));
                fragment_square_title_home.setTextColor(Color.rgb(  85, 85, 85  ));
                if(fragment_square_rank_layout.getVisibility() == View.VISIBLE){
                    fragment_square_rank_layout.setVisibility(View.GONE);
                    fragment_square_rank_layout.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.alpha_gone));
                }
                fragment_square_title_home_more_image.setImageResource(R.drawable.more_city_black);
                break;
            case 2:
                fragment_square_title_classify.setTextColor(Color.rgb( 85, 85, 85 ));
                fragment_square_title_Recommendation_web.setTextColor(Color.rgb( 85, 85, 85 ));
                fragment_square_title_home.setTextColor(Color.rgb(  45, 165, 238 ));
                if(fragment_square_rank_layout.getVisibility() == View.GONE){
                    fragment_square_rank_layout.setVisibility(View.VISIBLE);
                    fragment_square_rank_layout.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.alpha_in));
                }
                fragment_square_title_home_more_image.setImageResource(R.drawable.more_city_blue);
                break;
        }
        // Asks the host activity to rebuild its options menu after each restyle.
        getActivity().invalidateOptionsMenu();
    }
}

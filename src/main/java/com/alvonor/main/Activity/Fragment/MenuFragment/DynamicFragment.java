/*
 * Shows two child pages, a focus page and a label page, in a ViewPager with a line indicator and
 * two title tabs that are kept in step. A shared page-change listener and a tab click listener
 * both go through titleChange to recolour the tabs, while pageSelect records the last selected
 * page. A refreshDynamicData notification is turned into a page-specific refresh notification
 * chosen by pageSelect, and resume and pause open and close a page-timing record with StatService.
 */
package com.alvonor.main.Activity.Fragment.MenuFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.alvonor.main.Activity.Adapter.SquareAdapter.SquareAdapter;
import com.alvonor.main.Activity.Fragment.DynamicFragment.FocusFragment;
import com.alvonor.main.Activity.Fragment.DynamicFragment.LabelFragment;
import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.DensityUtil;
import com.viewpagerindicator.LinePageIndicator;

/*
    用于显示动态

 */

public class DynamicFragment extends Fragment {

    private View parentView;
    private Fragment[] fragmentArray;
    private SquareAdapter squareAdapter;
    /**
     * Index of the current page, 0 or 1; starts at 0 to match setCurrentItem(0) and only changes
     * in onPageSelected.
     */
    private int pageSelect = 0;
    @InjectView(R.id.fragment_dynamic_viewpager)
    ViewPager fragment_dynamic_viewpager;
    @InjectView(R.id.fragment_dynamic_title_user)
    TextView fragment_dynamic_title_user;
    @InjectView(R.id.fragment_dynamic_title_label)
    TextView fragment_dynamic_title_label;
    @InjectView(R.id.fragment_dynamic_indicator)
    LinePageIndicator fragment_dynamic_indicator;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_dynamic,container,false);
        // Must run before any injected field is used below, since it fills the four view fields
        // from the inflated layout.
        ButterKnife.inject(this,parentView);
        // The third argument is the name of the method called on this fragment, so it must match
        // refreshDynamicData exactly.
        NotificationCenter.getInstance().addObserver("refreshDynamicData", this, "refreshDynamicData");
        // 初始化数据
        FocusFragment focusFragment = new FocusFragment();
        LabelFragment labelFragment = new LabelFragment();

        // Array order sets page order: index 0 is the focus page and index 1 the label page,
        // matching the cases in titleChange, refreshDynamicData and the click listener.
        fragmentArray = new Fragment[]{focusFragment, labelFragment};
        // 初始化adapter
        squareAdapter = new SquareAdapter(getChildFragmentManager(), fragmentArray);
        //绑定adapter
        fragment_dynamic_viewpager.setAdapter(squareAdapter);
        // 设置保留Fragment数量为2
        fragment_dynamic_viewpager.setOffscreenPageLimit(2);
        // 设置默认选中页为首页
        fragment_dynamic_viewpager.setCurrentItem(0);
        titleChange(0);
        // 滚动监听
        ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //改变标签的样式
                titleChange(position);
                // Selecting a page by tab click also lands here through setCurrentItem, so
                // pageSelect stays current for both swipes and clicks.
                pageSelect = position;
                fragment_dynamic_indicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        // viewpagerIndicator绑定viewpager
        fragment_dynamic_indicator.setViewPager(fragment_dynamic_viewpager);
        // Each page gets an equal share of the window width, e.g. 1080 px / 2 pages = 540 px per
        // underline segment.
        fragment_dynamic_indicator.setLineWidth(DensityUtil.getWindowWidth() / fragmentArray.length);// 设置下划线的长度
        fragment_dynamic_indicator.setGapWidth(DensityUtil.dip2px(getActivity(), 0));//设置间距
        fragment_dynamic_indicator.setStrokeWidth(DensityUtil.dip2px(getActivity(), 2));//设置笔画的宽度
        fragment_dynamic_indicator.setSelectedColor(Color.rgb(45, 165, 238));
        // Only the selected segment is drawn, in the same blue as the selected tab text.
        fragment_dynamic_indicator.setUnselectedColor(Color.TRANSPARENT);
        // indicator滚动监听
        fragment_dynamic_indicator.setOnPageChangeListener(pagerListener);
        // 页面滚动和indicator滚动的监听绑定
        fragment_dynamic_viewpager.setOnPageChangeListener(pagerListener);
        // 点击事件
        fragment_dynamic_title_user.setOnClickListener(listener);
        fragment_dynamic_title_label.setOnClickListener(listener);
        return parentView;
    }
    // 通过页面选择项，发通知刷新数据
    public void refreshDynamicData() {
        switch (pageSelect) {
            case 0:
                NotificationCenter.getInstance().postNotification("refreshFocusData");
                break;
            case 1:
                NotificationCenter.getInstance().postNotification("refreshLabelData");
                break;
        }
    }

    private void titleChange(int position){
        switch (position){
            case 0:
                // 被选择项
                fragment_dynamic_title_user.setTextColor(Color.rgb(45, 165, 238));
                // 非选择项
                fragment_dynamic_title_label.setTextColor(Color.rgb(85, 85, 85));
                break;
            case 1:
                // 被选择项
                fragment_dynamic_title_label.setTextColor(Color.rgb(45, 165, 238));
                // 非选择项
                fragment_dynamic_title_user.setTextColor(Color.rgb(85, 85, 85));
                break;
        }
        // Runs on every page change and on first display, so the activity's options menu is
        // rebuilt each time.
        getActivity().invalidateOptionsMenu();
    }

    //标签改变事件
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is attached only to the two title views, so id ends as 0 or 1 and
            // selects the page of the same index.
            int id = -1;
            // 保存被点击的页面id
            switch (v.getId()) {
                //被点击的是用户
                case R.id.fragment_dynamic_title_user:
                    id = 0;
                    break;
                //被点击的是标签
                case R.id.fragment_dynamic_title_label:
                    id = 1;
                    break;
            }
            // titleStyle样式改变
            titleChange(id);
            // viewpager同时变化
            fragment_dynamic_viewpager.setCurrentItem(id);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views through the injector's reset, so they are null after this
        // point.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(),"DynamicFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onPageStart so the statistics service can pair the two calls.
        StatService.onPageEnd(getActivity(),"DynamicFragment");
    }
}

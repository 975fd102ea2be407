/*
 * Pages through a fixed list of ready-made views. instantiateItem adds the view at a position to
 * the container and returns that same view as the page key. isViewFromObject compares by identity,
 * and destroyItem removes the view again.
 */
package com.alvonor.main.Activity.Adapter.UserCardAdapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 个人页头部的翻页适配器，每页是一个已经填好的 View
 */
public class TitlePagerAdapter extends PagerAdapter {

    private List<View> listViews;

    public TitlePagerAdapter(List<View> listViews) {
        this.listViews = listViews;
    }

    @Override
    public int getCount() {
        return listViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(listViews.get(position));
        return listViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(listViews.get(position));
    }
}

/*
 * Feeds a ViewPager a fixed array of fragments: page i shows fragmentArray[i], and the array
 * length gives the page count.
 */
package com.alvonor.main.Activity.Adapter.SquareAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/*
 * 广场、动态页面的viewpager适配器，按数组顺序显示各个子fragment
 */
public class SquareAdapter extends FragmentPagerAdapter {
    private Fragment[] fragmentArray;

    public SquareAdapter(FragmentManager fm, Fragment[] fragmentArray) {
        super(fm);
        this.fragmentArray = fragmentArray;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for pages that have no fragment in the
        // FragmentManager yet.
        return fragmentArray[position];
    }

    @Override
    public int getCount() {
        return fragmentArray.length;
    }
}

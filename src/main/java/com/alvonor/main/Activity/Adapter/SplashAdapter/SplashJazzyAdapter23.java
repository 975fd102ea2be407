/*
 * Supplies the three fixed guide pages of a JazzyViewPager, each an inflated layout with one
 * centered image chosen by position. instantiateItem adds the page to the container and registers
 * it with the pager through setObjectForPosition. destroyItem later asks the pager for the view at
 * that position in order to remove it, so the two calls depend on each other. isViewFromObject
 * copes with pages the pager has wrapped in an OutlineContainer.
 */
package com.alvonor.main.Activity.Adapter.SplashAdapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvonor.main.R;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.View.jazzyviewpager.JazzyViewPager;
import com.alvonor.main.View.jazzyviewpager.OutlineContainer;

/**
 * 引导页的ViewPager适配器
 */
public class SplashJazzyAdapter23 extends PagerAdapter
{
    private Context context;
    private JazzyViewPager jazzyViewPager;

    public SplashJazzyAdapter23(Context context, JazzyViewPager jazzyViewPager)
    {
        this.context = context;
        this.jazzyViewPager = jazzyViewPager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View convertView = LayoutInflater.from(context).inflate(R.layout.activity_splash_item, null);
        ImageView content = (ImageView) convertView.findViewById(R.id.activity_splash_item_content);
        // The image box is 8/10 of the window width and twice that tall. Dividing by 10 first
        // truncates; for example, a width of 1085 gives 108 * 8 = 864 wide and 1728 tall.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.getWindowWidth() / 10 * 8, DensityUtil.getWindowWidth() / 10 * 8 * 2);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        content.setLayoutParams(layoutParams);
        // CENTER_INSIDE scales the image down to fit the box without cropping it.
        content.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // getCount is 3, so only positions 0 to 2 reach this switch.
        switch (position)
        {
            case 0:
                content.setImageResource(R.drawable.splash_guide_page_1);
                break;
            case 1:
                content.setImageResource(R.drawable.splash_guide_page_2);
                break;
            case 2:
                content.setImageResource(R.drawable.splash_guide_page_3);
                break;
        }
        container.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        jazzyViewPager.setObjectForPosition(convertView, position);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj)
    {
        container.removeView(jazzyViewPager.findViewFromObject(position));
    }

    @Override
    public int getCount()
    {
        // Must match the number of pages handled by the switch in instantiateItem.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        if (view instanceof OutlineContainer)
        {
            // The object is the inflated page itself, so when the pager has wrapped it, the match
            // is made against the container's first child.
            return ((OutlineContainer) view).getChildAt(0) == obj;
        }
        else
        {
            return view == obj;
        }
    }

}

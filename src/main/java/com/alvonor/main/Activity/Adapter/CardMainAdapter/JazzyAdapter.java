/*
 * Pages through a card's images in a JazzyViewPager. instantiateItem builds a center-cropped
 * ImageView per page, starts its load and registers the view with the pager under its position.
 * destroyItem later fetches the view from the pager by that position and removes it. The ImageView
 * itself is the page key, which is why isViewFromObject compares by identity. Tapping a page opens
 * GalleryViewPagerActivity with the full URL list and the tapped index.
 */
package com.alvonor.main.Activity.Adapter.CardMainAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvonor.main.Activity.GallryViewActivity.GalleryViewPagerActivity;
import com.alvonor.main.R;
import com.alvonor.main.View.jazzyviewpager.JazzyViewPager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 卡片详情页大图的ViewPager适配器，点击图片进入图片浏览页
 */
public class JazzyAdapter extends PagerAdapter {
    private Context context;
    private JazzyViewPager jazzyViewPager;
    /**
     * This same list reference is passed to the gallery as an extra, so it has to stay an
     * ArrayList.
     */
    private ArrayList<String> imageUrlList;

    public JazzyAdapter(Context context, JazzyViewPager jazzyViewPager, ArrayList<String> imageUrlList) {
        this.context = context;
        this.jazzyViewPager = jazzyViewPager;
        this.imageUrlList = imageUrlList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The view shows white while the image loads and when the load fails.
        Picasso.with(context).load(imageUrlList.get(position)).placeholder(R.color.white).error(R.color.white).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GalleryViewPagerActivity.class);
                // The gallery receives every URL under "image_url" and the tapped index under
                // "current_item". It can therefore open on the same picture, for example index 2
                // of a list of 5.
                intent.putStringArrayListExtra("image_url", imageUrlList);
                intent.putExtra("current_item", position);
                context.startActivity(intent);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This registers the page with the pager under its position. destroyItem relies on it,
        // because it looks the view up by position and not through the obj argument.
        jazzyViewPager.setObjectForPosition(imageView, position);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // The view to remove comes from jazzyViewPager.findViewFromObject(position), which is
        // paired with setObjectForPosition in instantiateItem.
        container.removeView(jazzyViewPager.findViewFromObject(position));
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can be bound before any URLs arrive.
        return imageUrlList == null ? 0 : imageUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The object returned by instantiateItem is the ImageView itself, so a plain identity
        // check is enough.
        return view == obj;
    }
}

/*
 * Builds one zoomable image page per URL, in list order, and removes each page when the pager
 * drops it. The page view is itself the key object that the pager tracks.
 */
package com.alvonor.main.View.TouchImageView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片浏览：每页一张可双指缩放的图片，按URL用 Picasso 加载。
 */
public class UrlPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> urls;

    public UrlPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // The count follows the list as it is now; the pager only learns of changes to the list
        // after notifyDataSetChanged.
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView imageView = new PhotoView(context);
        // Picasso loads asynchronously, so the page is added and returned before its image
        // appears.
        Picasso.with(context).load(urls.get(position)).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is returned as the key, which is why isViewFromObject can compare by identity.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Shows an image pager above a horizontal strip of thumbnails and keeps the two in step. The
 * caller sets the pager URL list and the thumbnail URL list, then calls initView. initView builds
 * one thumbnail per thumbnail URL, then attaches the pager adapter and page listener. Tapping a
 * thumbnail moves the pager to that index, and selecting a page marks the matching thumbnail and
 * scrolls the strip. Both paths share currentImagePosition as the selected index.
 */
package com.alvonor.main.View.ImageView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvonor.main.Activity.Adapter.CardMainAdapter.JazzyAdapter;
import com.alvonor.main.R;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.View.ScrollView.CustomHScrollView;
import com.alvonor.main.View.jazzyviewpager.JazzyViewPager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CardMainImageView extends RelativeLayout {

    private JazzyViewPager viewPager;
    /**
     * Index of the selected thumbnail and page; both listeners deselect the child at this index
     * before replacing it.
     */
    private int currentImagePosition=0;
    private CustomHScrollView hScrollView;
    private LinearLayout linearLayout;
    private ArrayList<String> imageUrlList;
    private ArrayList<String> originalImageUrlList;
    private JazzyAdapter jazzyAdapter;
    private View scrollImageView;
    public CardMainImageView(Context context) {
        super(context);
        init(context);
    }
    public CardMainImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public CardMainImageView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Runs from every constructor: inflates the layout into this view and finds the pager,
     * thumbnail row and scroll view. It then makes the pager full width and as tall as the window
     * is wide, with a 10dp gap below.
     */
    private void init(Context context) {
        scrollImageView=View.inflate(context, R.layout.view_card_main_imageview,this);
        viewPager = (JazzyViewPager) scrollImageView.findViewById(R.id.activity_card_main_header_banner);
        linearLayout = (LinearLayout) scrollImageView.findViewById(R.id.activity_card_main_header_linearlayoutvideos);
        hScrollView = (CustomHScrollView) scrollImageView.findViewById(R.id.activity_card_main_header_horizontal_scrollview);

        RelativeLayout.LayoutParams layoutParamsImg = new RelativeLayout.LayoutParams(-1, DensityUtil.getWindowWidth());
        layoutParamsImg.setMargins(0, 0, 0, DensityUtil.dip2px(context, 10f));
        viewPager.setLayoutParams(layoutParamsImg);
    }

    /**
     * Both URL lists must be set first, since thumbnails come from originalImageUrlList and the
     * adapter from imageUrlList; a null thumbnail list leaves the row empty.
     */
    public void initView(final Context context) {
        ImageView xml_full_img_below_middleimg;
        LayoutInflater layoutInflater = null;
        if (originalImageUrlList !=null) {
            for (int i = 0; i < originalImageUrlList.size(); i++) {
                layoutInflater= (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                View convertView = layoutInflater.inflate(R.layout.activity_scrollview_image, null, false);
                xml_full_img_below_middleimg = (ImageView) convertView.findViewById(R.id.xml_full_img_below_middleimg);
                Picasso.with(context).load(originalImageUrlList.get(i)).placeholder(R.color.white).error(R.color.white).into(xml_full_img_below_middleimg);

                linearLayout.addView(convertView);
                // Runs on every pass but only ever marks the first thumbnail as selected.
                linearLayout.getChildAt(0).setSelected(true);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finds the tapped view's index by scanning the row, so the index follows
                        // the order thumbnails were added.
                        for (int count = 0; count < linearLayout.getChildCount(); count++) {
                            if (v == linearLayout.getChildAt(count)) {
                                linearLayout.getChildAt(currentImagePosition).setSelected(false);
                                currentImagePosition = count;
                                viewPager.setCurrentItem(currentImagePosition);
                                linearLayout.getChildAt(count).setSelected(true);
                            }
                        }
                    }
                });

            }
        }
        setupJazziness(JazzyViewPager.TransitionEffect.Standard,context);
    }



    /**
     * Sets the transition, binds a JazzyAdapter over imageUrlList and installs the listener that
     * makes the thumbnail row follow the pager.
     */
    private void setupJazziness(JazzyViewPager.TransitionEffect effect,Context context) {
        viewPager.setTransitionEffect(effect);
        jazzyAdapter=new JazzyAdapter(context,viewPager,imageUrlList);
        viewPager.setAdapter(jazzyAdapter);

        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                linearLayout.getChildAt(currentImagePosition).setSelected(false);
                currentImagePosition = position;
                linearLayout.getChildAt(position).setSelected(true);
                // Whole thumbnails that fit across the screen, e.g. a 1080px window and 270px
                // thumbnails give 4.
                int delt = DensityUtil.getWindowWidth() / linearLayout.getChildAt(position).getWidth();
                // A position lower than the previous page in num counts as moving back; an equal
                // or higher one counts as forward.
                if (num > position) {
                    direction = false;
                } else {
                    direction = true;
                }
                num = position;
                if (direction) {
                    // Moving forward, the strip scrolls only past the first screenful; with delt
                    // 4, selecting page 4 scrolls to 270 × 4 = 1080px.
                    if (position >= delt) {
                        hScrollView.smoothScrollTo(linearLayout.getChildAt(position).getWidth() * position, 0);
                    }
                } else {
                    // Moving back, it scrolls once the position is at or below delt, or when the
                    // thumbnail lies left of the visible part of the strip.
                    if (position <= delt || linearLayout.getChildAt(position).getLeft() < hScrollView.getScrollX()) {
                        hScrollView.smoothScrollTo(linearLayout.getChildAt(position).getWidth() * position, 0);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        };

        // 5px gap between pages.
        viewPager.setPageMargin(5);
        viewPager.setOnPageChangeListener(onPageChangeListener);
    }


    /**
     * Previously selected page, used only to tell the direction of the next selection.
     */
    int num = 0;
    private boolean direction = false;//判断当前滚的方向

    public ArrayList<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(ArrayList<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public ArrayList<String> getOriginalImageUrlList() {//小图的image
        return originalImageUrlList;
    }

    public void setOriginalImageUrlList(ArrayList<String> originalImageUrlList) {
        this.originalImageUrlList = originalImageUrlList;
    }
}

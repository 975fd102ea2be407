// Stand-in for ExoPlayer r1's VideoSurfaceView (com.google.android.exoplayer), here a
// TextureView: it measures itself to the video's width/height ratio, shrinking one side of the
// space it is given.
package com.google.android.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class VideoSurfaceView extends TextureView {

    private float videoAspectRatio;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** width / height of the video; 0 keeps the given size. */
    public void setVideoWidthHeightRatio(float widthHeightRatio) {
        if (videoAspectRatio != widthHeightRatio) {
            videoAspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (videoAspectRatio != 0 && width > 0 && height > 0) {
            if ((float) width / height > videoAspectRatio) {
                width = (int) (height * videoAspectRatio);
            } else {
                height = (int) (width / videoAspectRatio);
            }
            setMeasuredDimension(width, height);
        }
    }
}

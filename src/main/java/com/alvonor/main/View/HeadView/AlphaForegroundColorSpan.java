/*
 * A ForegroundColorSpan whose drawn alpha comes from a float set by the caller instead of from the
 * color.
 */
package com.alvonor.main.View.HeadView;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * 可调透明度的文字颜色，标题随滚动淡入淡出时用。
 */
public class AlphaForegroundColorSpan extends ForegroundColorSpan {

    /**
     * Starts at 0, so the text is invisible until setAlpha is called.
     */
    private float alpha;

    public AlphaForegroundColorSpan(int color) {
        super(color);
    }

    /** 0 完全透明，1 不透明 */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        int color = getForegroundColor();
        // Replaces the color's own alpha: 0.5 gives (int) 127.5 = 127.
        ds.setColor(Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color)));
    }
}

/*
 * Builds one spannable string from a list of tags, putting a TagSpan on each tag to draw a
 * bordered block and a ClickableSpan over the same range. Tag text may be shortened for display,
 * but the click callback always receives the tag's full text. Padding and ellipsizing are read
 * when setTags runs, so they must be set before it.
 */
package com.alvonor.main.View.TagView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 标签文本：每个标签画成带颜色边框的小块，标签之间用分隔串隔开。每个标签带一个 ClickableSpan，
 * 调用方的 OnTouchListener 找到它并触发 onClick，再回调 OnSpanTextClickListener.onclick(标签全文)。
 */
public class TagView extends TextView {

    /** setNeedEllipsize(true) 时，超过这个字数的标签显示为前几个字加 "…" */
    private static final int MAX_TAG_LENGTH = 10;

    private OnSpanTextClickListener listener;
    private boolean needEllipsize;
    private int tagPadding;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 字号，单位 sp */
    public void setTextSise(int size) {
        // TextView.setTextSize takes a bare number as sp.
        setTextSize(size);
    }

    /** 标签内左右留白，单位 dp；在 setTags 之前设置 */
    public void setTagPadding(int padding) {
        tagPadding = padding;
    }

    public void setNeedEllipsize(boolean needEllipsize) {
        this.needEllipsize = needEllipsize;
    }

    public void setListener(OnSpanTextClickListener listener) {
        this.listener = listener;
    }

    public void setTags(List<Tag> tags, String separator) {
        // Converts the dp padding to pixels once per call; 4 dp at density 2.0 becomes 8 px.
        float padding = tagPadding * getResources().getDisplayMetrics().density;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (final Tag tag : tags) {
            // The separator goes only between tags, never before the first or after the last.
            if (builder.length() > 0) {
                builder.append(separator);
            }
            String shown = tag.text;
            // Example: a 12-character tag shows as its first 10 characters followed by "…", 11
            // characters in all.
            if (needEllipsize && shown.length() > MAX_TAG_LENGTH) {
                shown = shown.substring(0, MAX_TAG_LENGTH) + "…";
            }
            int start = builder.length();
            builder.append(shown);
            // Both spans cover exactly the shown characters and leave the separator out, so a tap
            // on the separator hits no tag.
            builder.setSpan(new TagSpan(tag.color, padding), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        // Passes tag.text rather than the shown text, so a shortened tag still
                        // reports its full name.
                        listener.onclick(tag.text);
                    }
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    public static class Tag {
        private final String text;
        private final int color;

        public Tag(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }

    public interface OnSpanTextClickListener {
        void onclick(String text);
    }

    /** 标签块：文字和圆角边框都用标签的颜色 */
    private static class TagSpan extends ReplacementSpan {
        private final int color;
        private final float padding;

        TagSpan(int color, float padding) {
            this.color = color;
            this.padding = padding;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The block is the text width plus padding on both sides; 40 px of text with 8 px
            // padding takes 56 px.
            return (int) (paint.measureText(text, start, end) + 2 * padding);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The paint is shared with the rest of the line, so its color and style are saved here
            // and restored at the end.
            int oldColor = paint.getColor();
            Paint.Style oldStyle = paint.getStyle();
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            // Corner radius is a quarter of the line height; a 40 px line gives 10 px corners.
            float radius = (bottom - top) / 4f;
            // The border is inset by 1 px top and bottom so the stroke stays inside the line's
            // bounds.
            canvas.drawRoundRect(new RectF(x, top + 1, x + getSize(paint, text, start, end, null), bottom - 1), radius, radius, paint);
            paint.setStyle(Paint.Style.FILL);
            // Text starts after the left padding, on the line's baseline y.
            canvas.drawText(text, start, end, x + padding, y, paint);
            paint.setColor(oldColor);
            paint.setStyle(oldStyle);
        }
    }
}

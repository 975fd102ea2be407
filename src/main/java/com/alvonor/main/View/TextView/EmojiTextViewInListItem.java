/*
 * Adds nothing to EmojiconTextView; the one constructor only passes the context and XML attributes
 * through.
 */
package com.alvonor.main.View.TextView;

import android.content.Context;
import android.util.AttributeSet;

import com.rockerhieu.emojicon.EmojiconTextView;

/**
 * 列表头里显示帖子正文的表情文本，点击由调用方的 OnTouchListener 处理。
 */
public class EmojiTextViewInListItem extends EmojiconTextView {

    public EmojiTextViewInListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

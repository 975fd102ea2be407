// Stand-in for the app's modified copy of TokenAutoComplete's TokenCompleteTextView
// (com.tokenautocomplete): a text field whose words become tokens. Typing a word and then a
// space, comma or new line (or calling refresh) turns the word into a token made by
// defaultObject and drawn as the view from getViewForObject; addObject appends a token.
// Deleting any part of a token deletes the whole token. Typed words longer than setTextLength,
// or beyond setTextCount tokens, are not taken: they are removed and NumListenner is told.
package com.tokenautocomplete;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public abstract class TokenCompleteTextView<T> extends AutoCompleteTextView {

    public interface TokenListener<T> {
        void onTokenAdded(T token);

        void onTokenRemoved(T token);
    }

    /** isHaveMoreData: too many tokens; ishaveMoreLength: a word too long. */
    public interface NumListenner {
        void onNumChanged(boolean isHaveMoreData, boolean ishaveMoreLength);
    }

    private TokenListener<T> tokenListener;
    private NumListenner numListenner;
    private int textLength = Integer.MAX_VALUE;
    private int textCount = Integer.MAX_VALUE;
    private List<T> objects = new ArrayList<T>();
    private boolean updating;

    public TokenCompleteTextView(Context context) {
        super(context);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!updating) {
                    update(false);
                }
            }
        });
    }

    /** The view a token is drawn as. */
    protected abstract View getViewForObject(T object);

    /** The token made from a typed word. */
    protected abstract T defaultObject(String completionText);

    public void setTokenListener(TokenListener<T> tokenListener) {
        this.tokenListener = tokenListener;
    }

    public void setNumListenner(NumListenner numListenner) {
        this.numListenner = numListenner;
    }

    /** Longest word (in chars) that typing turns into a token. */
    public void setTextLength(int textLength) {
        this.textLength = textLength;
    }

    /** Most tokens that typing makes. */
    public void setTextCount(int textCount) {
        this.textCount = textCount;
    }

    /** Turns every word typed so far into a token. */
    public void refresh() {
        if (!updating) {
            update(true);
        }
    }

    public int getCount() {
        return getObjects().size();
    }

    /** The tokens, in the order of the text. */
    public List<T> getObjects() {
        List<T> list = new ArrayList<T>();
        for (TokenSpan span : spans(getText())) {
            list.add(span.object);
        }
        return list;
    }

    /** Appends a token for object, shown after the text, followed by a space. */
    public void addObject(T object) {
        Editable text = getText();
        SpannableStringBuilder token = new SpannableStringBuilder();
        if (text.length() > 0 && !isSeparator(text.charAt(text.length() - 1))) {
            token.append(' ');
        }
        String name = object.toString();
        int start = token.length();
        token.append(name);
        token.setSpan(newSpan(object, name.length()), start, token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        token.append(' ');
        updating = true;
        text.append(token);
        updating = false;
        sync();
    }

    /** Deletes object's token and the separator after it. */
    public void removeObject(T object) {
        Editable text = getText();
        for (TokenSpan span : spans(text)) {
            if (span.object == object) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                if (end < text.length() && isSeparator(text.charAt(end))) {
                    end++;
                }
                updating = true;
                text.removeSpan(span);
                text.delete(start, end);
                updating = false;
            }
        }
        sync();
    }

    /**
     * Drops damaged tokens, then makes tokens of the free words: those followed by a separator,
     * or all of them.
     */
    private void update(boolean all) {
        Editable text = getText();
        updating = true;
        for (TokenSpan span : spans(text)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (end - start != span.length) {
                text.removeSpan(span);
                text.delete(start, end);
            }
        }
        boolean[] inToken = new boolean[text.length()];
        int count = 0;
        for (TokenSpan span : spans(text)) {
            Arrays.fill(inToken, text.getSpanStart(span), text.getSpanEnd(span), true);
            count++;
        }
        List<int[]> rejected = new ArrayList<int[]>();
        int i = 0;
        while (i < text.length()) {
            if (inToken[i] || isSeparator(text.charAt(i))) {
                i++;
                continue;
            }
            int j = i;
            while (j < text.length() && !inToken[j] && !isSeparator(text.charAt(j))) {
                j++;
            }
            if (all || (j < text.length() && isSeparator(text.charAt(j)))) {
                String word = text.subSequence(i, j).toString();
                if (count >= textCount || word.length() > textLength) {
                    rejected.add(new int[] {i, j});
                    if (numListenner != null) {
                        numListenner.onNumChanged(count >= textCount, word.length() > textLength);
                    }
                } else {
                    text.setSpan(newSpan(defaultObject(word), word.length()), i, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    count++;
                }
            }
            i = j;
        }
        for (int k = rejected.size() - 1; k >= 0; k--) {
            text.delete(rejected.get(k)[0], rejected.get(k)[1]);
        }
        updating = false;
        sync();
    }

    /** Tells the listener which tokens came and went since the last look. */
    private void sync() {
        List<T> now = getObjects();
        List<T> before = objects;
        objects = now;
        if (tokenListener == null) {
            return;
        }
        for (T object : before) {
            if (!containsSame(now, object)) {
                tokenListener.onTokenRemoved(object);
            }
        }
        for (T object : now) {
            if (!containsSame(before, object)) {
                tokenListener.onTokenAdded(object);
            }
        }
    }

    private static <T> boolean containsSame(List<T> list, T object) {
        for (T item : list) {
            if (item == object) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSeparator(char c) {
        return c == ' ' || c == ',' || c == '\n';
    }

    private TokenSpan[] spans(final Spanned text) {
        TokenSpan[] spans = text.getSpans(0, text.length(), TokenSpan.class);
        Arrays.sort(spans, new Comparator<TokenSpan>() {
            @Override
            public int compare(TokenSpan a, TokenSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        return spans;
    }

    /** Draws object's view into a bitmap shown in place of the token's text (length chars). */
    private TokenSpan newSpan(T object, int length) {
        View view = getViewForObject(object);
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        view.measure(maxWidth > 0 ? View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        return new TokenSpan(drawable, object, length);
    }

    private class TokenSpan extends ImageSpan {
        final T object;
        final int length;

        TokenSpan(BitmapDrawable drawable, T object, int length) {
            super(drawable);
            this.object = object;
            this.length = length;
        }
    }
}

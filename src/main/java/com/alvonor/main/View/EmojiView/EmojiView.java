/*
 * Emoji keyboard made of a ViewPager with seven pages, one per static emoji table. Each page is a
 * grid whose cells draw their emoji with EmojiconTextView. The pager adapter creates pages as they
 * come into range and removes them when released. The target input is kept in a field that is read
 * only at tap time, so setEditText can be called or changed at any point before a tap, and each
 * tap goes to whichever field is current.
 */
package com.alvonor.main.View.EmojiView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * 表情面板：EmojiOne..EmojiSeven 每组一页，每页 7 列。点一个表情就插到 setEditText 给的输入框的光标处。
 */
public class EmojiView extends FrameLayout {

    /**
     * Page order follows this array; adding a table here adds a page.
     */
    private static final Emojicon[][] PAGES = {EmojiOne.DATA, EmojiTwo.DATA, EmojiThree.DATA,
            EmojiFour.DATA, EmojiFive.DATA, EmojiSix.DATA, EmojiSeven.DATA};

    private EditText editText;

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewPager pager = new ViewPager(context);
        // Views without an id do not save instance state, so the pager gets a generated one.
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is the key returned by instantiateItem, so identity decides
                // which page a view belongs to.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Builds a new grid each time a page comes into range; nothing is cached between
                // visits.
                View page = createPage(container.getContext(), PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page when the pager releases it; it is rebuilt if the user comes
                // back.
                container.removeView((View) object);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    private View createPage(Context context, final Emojicon[] data) {
        GridView grid = new GridView(context);
        // Seven columns: a page of 20 emoji fills rows of 7, 7 and 6.
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<Emojicon>(context, 0, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Cells are recycled, so gravity, padding and text are set again on every call.
                EmojiconTextView text = convertView != null ? (EmojiconTextView) convertView : new EmojiconTextView(getContext());
                text.setGravity(Gravity.CENTER);
                // Converts 8 dp to pixels, e.g. 16 px at density 2.
                int pad = (int) (8 * getResources().getDisplayMetrics().density);
                text.setPadding(0, pad, 0, pad);
                text.setText(getItem(position).getEmoji());
                return text;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the emoji from this page's own array at the same position the adapter
                // drew, and sends it to whichever editText is set when the tap happens.
                EmojiconsFragment.input(editText, data[position]);
            }
        });
        return grid;
    }
}

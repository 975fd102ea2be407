/*
 * Builds the "more" panel in code as a vertical column of text rows inside a Dialog, then pins the
 * window to the bottom of the screen through MenuSheet.fromBottom. The row fields are public and
 * final, so a caller can rename or hide rows on the instance that Builder.show returns. The
 * Builder holds an optional click listener and an optional dismiss listener and creates a new
 * instance on every show.
 */
package com.alvonor.main.View.BottomSheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonor.main.R;

/**
 * 帖子"更多"面板：收藏、删除、举报三行（line 是收藏下面的分隔线，默认隐藏）。每次 show() 弹出一个新面板，
 * 调用方再按需改各行的文字和可见性。点一行先回调 listener.onClick(this, 该行 id)，再关闭；
 * 行 id 为 R.id.activity_card_main_collect_card / _delete_card / _report_card。
 */
public class CardMainMoreBottomSheet extends Dialog {

    public final TextView collectText;
    public final View line;
    public final TextView deleteText;
    public final TextView reportText;

    CardMainMoreBottomSheet(Activity activity, final DialogInterface.OnClickListener listener) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; tapping a row still closes the panel.
                if (listener != null) {
                    // v.getId() is the id assigned in row(), so callers can switch on the three
                    // R.id values.
                    listener.onClick(CardMainMoreBottomSheet.this, v.getId());
                }
                dismiss();
            }
        };
        collectText = row(layout, R.id.activity_card_main_collect_card, "收藏", click);
        line = new View(activity);
        line.setBackgroundColor(Color.LTGRAY);
        line.setVisibility(View.GONE);
        // A full-width divider 1 pixel high. It stays GONE until the caller makes it visible.
        layout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        deleteText = row(layout, R.id.activity_card_main_delete_card, "删除", click);
        reportText = row(layout, R.id.activity_card_main_report_card, "举报", click);
        // Must come before setContentView, because Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        // Runs after the content is set, so the window settings apply to the finished panel.
        MenuSheet.fromBottom(this);
    }

    private static TextView row(LinearLayout layout, int id, String text, View.OnClickListener click) {
        TextView row = new TextView(layout.getContext());
        // Converts 14 dp to pixels: at density 2 that is 28 px above and below the text.
        int pad = (int) (14 * layout.getResources().getDisplayMetrics().density);
        row.setId(id);
        row.setText(text);
        // Size 16 in scaled pixels, setTextSize's default unit.
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, pad, 0, pad);
        row.setOnClickListener(click);
        layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    public static class Builder {
        private final Activity activity;
        private DialogInterface.OnClickListener listener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder listener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public CardMainMoreBottomSheet show() {
            CardMainMoreBottomSheet sheet = new CardMainMoreBottomSheet(activity, listener);
            // Set before show, so a dismiss from any row click or outside touch reaches it.
            sheet.setOnDismissListener(dismissListener);
            sheet.show();
            return sheet;
        }
    }
}

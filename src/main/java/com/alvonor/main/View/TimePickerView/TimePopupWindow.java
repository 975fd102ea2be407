/*
 * Builds its layout in code: a "确定" row above a NumberPicker that ranges from 1980 to the current
 * year. showAtLocation with a Date first selects that date's year and then shows the window.
 * Pressing "确定" turns the chosen year into a Date at the start of January 1, passes it to the
 * listener if one is set, and dismisses the window.
 */
package com.alvonor.main.View.TimePickerView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 从底部弹出的时间选择窗。Type.YEAR 只选年份：点"确定"时把所选年份的1月1日交给 OnTimeSelectListener。
 */
public class TimePopupWindow extends PopupWindow {

    public enum Type {
        YEAR
    }

    private static final int FIRST_YEAR = 1980;

    private final NumberPicker yearPicker;
    private OnTimeSelectListener timeSelectListener;

    /**
     * The type argument is not read; the window always picks a year.
     */
    public TimePopupWindow(Context context, Type type) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setTextSize(16);
        submit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        submit.setPadding(pad, pad, pad, pad);
        layout.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(FIRST_YEAR);
        // The upper bound is read when the window is built, from the device's current date.
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        // Blocking descendant focus keeps the picker's text field from taking focus and opening
        // the keyboard.
        yearPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(yearPicker, pickerParams);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    // clear resets every field, so only the year is set and the Date is January 1
                    // at 00:00:00 in the default time zone.
                    calendar.clear();
                    calendar.set(Calendar.YEAR, yearPicker.getValue());
                    timeSelectListener.onTimeSelect(calendar.getTime());
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });

        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside with a transparent background lets a tap outside
        // or the back key close the window.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /** 打开时选中 date 所在的年份 */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Sets the picker before showing so the window opens on the given year.
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        super.showAtLocation(parent, gravity, x, y);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}

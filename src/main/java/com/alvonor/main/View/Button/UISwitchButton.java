/*
 * A plain Switch subclass that adds no behavior and can only be built with attributes, as layout
 * inflation does.
 */
package com.alvonor.main.View.Button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 设置页、发布页用的开关按钮：setChecked / isChecked / setOnCheckedChangeListener / setEnabled。
 */
public class UISwitchButton extends Switch {

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

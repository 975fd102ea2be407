package com.alvonor.main.Activity.Fragment.UserFragment;

import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.util.TypedValue;

import com.alvonor.main.R;

/**
 * 带可伸缩头部的主页面 Fragment，提供主题里的 actionBarSize（像素）。
 */
public class MainFragment extends Fragment {

    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        int[] actionBarSizeAttr = new int[]{R.attr.actionBarSize};
        TypedArray a = getActivity().obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(0, -1);
        a.recycle();
        return actionBarSize;
    }
}

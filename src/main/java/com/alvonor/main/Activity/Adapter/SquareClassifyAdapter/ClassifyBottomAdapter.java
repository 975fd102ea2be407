/*
 * Shows the lower category grid with the same cells as ClassifyTopAdapter; the constructor only
 * hands the context and Categories list to it.
 */
package com.alvonor.main.Activity.Adapter.SquareClassifyAdapter;

import android.content.Context;

import com.alvonor.main.Model.v2.Response.Categories;

import java.util.List;

/**
 * 广场分类下方格子的适配器，格子与上方的相同
 */
public class ClassifyBottomAdapter extends ClassifyTopAdapter {

    public ClassifyBottomAdapter(Context context, List<Categories> list) {
        super(context, list);
    }
}

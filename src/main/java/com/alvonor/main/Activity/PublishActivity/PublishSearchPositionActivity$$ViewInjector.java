/*
 * Binds the position search screen's widgets and click handlers onto a
 * PublishSearchPositionActivity target, then clears them again. inject looks up each required view
 * by resource id in the source, casts it to the field's widget type and stores it on the target.
 * The cancel and ok views also get click listeners that call the target's methods of the same
 * names. reset nulls the same six fields, so inject must run before the target reads them, and
 * reset once the views are no longer used.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconEditText;

public class PublishSearchPositionActivity$$ViewInjector<T extends PublishSearchPositionActivity> implements ButterKnife.Injector<T>{

    /**
     * Each lookup is done with findRequiredView, so a missing id stops the binding at that view.
     * The quoted text names the field or method in the error that findRequiredView raises.
     */
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.position_search_edit, "field 'position_search_edit'");
        target.position_search_edit = (EmojiconEditText) finder.castView(view, R.id.position_search_edit, "field 'position_search_edit'");
        // This one view is both stored in a field and used as the click source. The
        // DebouncingOnClickListener passes rapid repeated clicks through only once, so a double
        // tap on cancel calls position_search_cancel a single time.
        view = (View) finder.findRequiredView(source, R.id.position_search_cancel, "field 'position_search_cancel' and method 'position_search_cancel'");
        target.position_search_cancel = (TextView) finder.castView(view, R.id.position_search_cancel, "field 'position_search_cancel'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0) {
                    target.position_search_cancel();
                }
            });
        view = (View) finder.findRequiredView(source, R.id.position_search_ok, "field 'position_search_ok' and method 'position_search_ok'");
        target.position_search_ok = (TextView) finder.castView(view, R.id.position_search_ok, "field 'position_search_ok'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0) {
                    target.position_search_ok();
                }
            });
        // The field is named listView even though its id is position_search_listview. The
        // description string names the field, not the id.
        view = (View) finder.findRequiredView(source, R.id.position_search_listview, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.position_search_listview, "field 'listView'");
        view = (View) finder.findRequiredView(source, R.id.position_search_progressbar, "field 'position_search_progressbar'");
        target.position_search_progressbar = (ProgressBar) finder.castView(view, R.id.position_search_progressbar, "field 'position_search_progressbar'");
        view = (View) finder.findRequiredView(source, R.id.position_search_not_have_message, "field 'position_search_not_have_message'");
        target.position_search_not_have_message = (TextView) finder.castView(view, R.id.position_search_not_have_message, "field 'position_search_not_have_message'");
    }

    /**
     * The fields nulled here are the same six that inject sets, so the target keeps no references
     * to the old views.
     */
    public void reset(T target) {
        target.position_search_edit = null;
        target.position_search_cancel = null;
        target.position_search_ok = null;
        target.listView = null;
        target.position_search_progressbar = null;
        target.position_search_not_have_message = null;
    }
}

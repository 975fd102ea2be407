/*
 * Binds the ride-finish screen's widgets to the activity's fields, wires two click handlers, and
 * clears those fields again on reset. inject looks up each view by resource id in the given source
 * through the Finder, casts it to the field's declared type and stores it on the target. reset
 * nulls the same fields, so the activity stops holding its views.
 */
package com.alvonor.main.Activity.RidingActivity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

/**
 * Sitting in the activity's package lets the injector write the activity's package-level fields
 * and call its package-level click methods on the target.
 */
public class PublishRidingFinishActivity$$ViewInjector<T extends PublishRidingFinishActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails the whole binding when an id is absent from the source, and castView
     * fails when the found view has another type. The description string names the field or method
     * involved in that failure.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener below is attached to whatever view
        // it holds right after its own lookup.
        View view;
        // The ids and field names match one to one. A new @InjectView field in the activity needs
        // its own find-and-cast pair here and a null assignment in reset.
        view = (View) finder.findRequiredView(source, R.id.activity_publish_riding_finish_qq, "field 'activity_publish_riding_finish_qq'");
        target.activity_publish_riding_finish_qq = (CheckBox) finder.castView(view, R.id.activity_publish_riding_finish_qq, "field 'activity_publish_riding_finish_qq'");
        view = (View) finder.findRequiredView(source, R.id.activity_publish_riding_finish_wechat, "field 'activity_publish_riding_finish_wechat'");
        target.activity_publish_riding_finish_wechat = (CheckBox) finder.castView(view, R.id.activity_publish_riding_finish_wechat, "field 'activity_publish_riding_finish_wechat'");
        view = (View) finder.findRequiredView(source, R.id.activity_publish_riding_finish_sina, "field 'activity_publish_riding_finish_sina'");
        target.activity_publish_riding_finish_sina = (CheckBox) finder.castView(view, R.id.activity_publish_riding_finish_sina, "field 'activity_publish_riding_finish_sina'");
        view = (View) finder.findRequiredView(source, R.id.activity_publish_riding_finish_record, "field 'activity_publish_riding_finish_record'");
        target.activity_publish_riding_finish_record = (TextView) finder.castView(view, R.id.activity_publish_riding_finish_record, "field 'activity_publish_riding_finish_record'");
        view = (View) finder.findRequiredView(source, R.id.activity_publish_riding_finish_mile_text, "field 'activity_publish_riding_finish_mile_text'");
        target.activity_publish_riding_finish_mile_text = (TextView) finder.castView(view, R.id.activity_publish_riding_finish_mile_text, "field 'activity_publish_riding_finish_mile_text'");
        view = (View) finder.findRequiredView(source, R.id.activity_publish_riding_finish_average_text, "field 'activity_publish_riding_finish_average_text'");
        target.activity_publish_riding_finish_average_text = (TextView) finder.castView(view, R.id.activity_publish_riding_finish_average_text, "field 'activity_publish_riding_finish_average_text'");
        view = (View) finder.findRequiredView(source, R.id.activity_publish_riding_finish_time_text, "field 'activity_publish_riding_finish_time_text'");
        target.activity_publish_riding_finish_time_text = (TextView) finder.castView(view, R.id.activity_publish_riding_finish_time_text, "field 'activity_publish_riding_finish_time_text'");
        view = (View) finder.findRequiredView(source, R.id.activity_publish_riding_finish_screen_layout, "field 'activity_publish_riding_finish_screen_layout'");
        target.activity_publish_riding_finish_screen_layout = (LinearLayout) finder.castView(view, R.id.activity_publish_riding_finish_screen_layout, "field 'activity_publish_riding_finish_screen_layout'");
        view = (View) finder.findRequiredView(source, R.id.activity_publish_riding_finish_data_layout, "field 'activity_publish_riding_finish_data_layout'");
        target.activity_publish_riding_finish_data_layout = (LinearLayout) finder.castView(view, R.id.activity_publish_riding_finish_data_layout, "field 'activity_publish_riding_finish_data_layout'");
        view = (View) finder.findRequiredView(source, R.id.activity_publish_riding_finish_title_logo, "field 'activity_publish_riding_finish_title_logo'");
        target.activity_publish_riding_finish_title_logo = (RelativeLayout) finder.castView(view, R.id.activity_publish_riding_finish_title_logo, "field 'activity_publish_riding_finish_title_logo'");
        // This view gets both a field binding and a click method, so the description names both.
        view = (View) finder.findRequiredView(source, R.id.activity_publish_riding_finish_text, "field 'activity_publish_riding_finish_text' and method 'activity_publish_riding_finish_text'");
        target.activity_publish_riding_finish_text = (TextView) finder.castView(view, R.id.activity_publish_riding_finish_text, "field 'activity_publish_riding_finish_text'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled
        // on the main thread, so a double tap calls the publish handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.activity_publish_riding_finish_text();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.titlebar_left_layout, "field 'titlebar_left_layout'");
        target.titlebar_left_layout = (RelativeLayout) finder.castView(view, R.id.titlebar_left_layout, "field 'titlebar_left_layout'");
        view = (View) finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
        target.titlebar_center_text = (TextView) finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
        view = (View) finder.findRequiredView(source, R.id.activity_publish_riding_finish_scrollview, "field 'activity_publish_riding_finish_scrollview'");
        target.activity_publish_riding_finish_scrollview = (ScrollView) finder.castView(view, R.id.activity_publish_riding_finish_scrollview, "field 'activity_publish_riding_finish_scrollview'");
        // The delete view has only a click method and no field. It is looked up but never cast or
        // stored, and reset has nothing of it to clear.
        view = (View) finder.findRequiredView(source, R.id.activity_publish_riding_finish_delete, "method 'activity_publish_riding_finish_delete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.activity_publish_riding_finish_delete();
            }
        });
    }

    /**
     * Nulls each field that inject assigned, in the same order. The click listeners set on the
     * views are not removed here.
     */
    @Override
    public void reset(T target) {
        target.activity_publish_riding_finish_qq = null;
        target.activity_publish_riding_finish_wechat = null;
        target.activity_publish_riding_finish_sina = null;
        target.activity_publish_riding_finish_record = null;
        target.activity_publish_riding_finish_mile_text = null;
        target.activity_publish_riding_finish_average_text = null;
        target.activity_publish_riding_finish_time_text = null;
        target.activity_publish_riding_finish_screen_layout = null;
        target.activity_publish_riding_finish_data_layout = null;
        target.activity_publish_riding_finish_title_logo = null;
        target.activity_publish_riding_finish_text = null;
        target.titlebar_left_layout = null;
        target.titlebar_center_text = null;
        target.activity_publish_riding_finish_scrollview = null;
    }
}

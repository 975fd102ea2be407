// Stand-in for TokenAutoComplete's FilteredArrayAdapter (com.tokenautocomplete): an ArrayAdapter
// whose filter keeps the items of the given list that keepObject accepts for the typed text.
package com.tokenautocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public abstract class FilteredArrayAdapter<T> extends ArrayAdapter<T> {

    private final List<T> originalObjects;
    private Filter filter;

    public FilteredArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, new ArrayList<T>(objects));
        this.originalObjects = objects;
    }

    /** Whether obj stays in the list for the typed text mask. */
    protected abstract boolean keepObject(T obj, String mask);

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<T> kept = new ArrayList<T>();
                    for (T obj : new ArrayList<T>(originalObjects)) {
                        // An empty typed text still goes through keepObject here, while the
                        // library's filter skips keepObject for an empty text and keeps every
                        // item.
                        if (constraint == null || keepObject(obj, constraint.toString())) {
                            kept.add(obj);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = kept;
                    results.count = kept.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    setNotifyOnChange(false);
                    clear();
                    addAll((List<T>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}

/*
 * Shows two grids of category entries and a button for all cards. onCreateView inflates the
 * layout, binds the views, and backs each grid with an adapter over a list that this fragment
 * owns. It then requests category data. When the data arrives on the main thread, both lists are
 * refilled in place and the adapters are told to redraw. Tapping an item passes that entry's
 * status and content to URLResolveAndGoto.statusSelect. onDestroyView cancels the request and
 * unbinds the views.
 */
package com.alvonor.main.Activity.Fragment.SquareFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.Activity.Adapter.SquareClassifyAdapter.ClassifyBottomAdapter;
import com.alvonor.main.Activity.Adapter.SquareClassifyAdapter.ClassifyTopAdapter;
import com.alvonor.main.Activity.AllCardActivity.AllCardActivity;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.v2.Response.Categories;
import com.alvonor.main.Model.v2.Response.CategoryData;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.URLResolveAndGoto;
import com.alvonor.main.View.GridView.NoscrollGridView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SquareClassifyFragment extends Fragment {

    private View parentView;
    @InjectView(R.id.fragment_classify_gridview_one) NoscrollGridView fragment_classify_gridview_one;
    @InjectView(R.id.fragment_classify_gridview_two) NoscrollGridView fragment_classify_gridview_two;

    /**
     * These lists are the same objects the adapters hold, so onNext only clears and refills them.
     * Replacing either list would leave its adapter showing stale data.
     */
    private List<Categories> category_top_labels = new ArrayList<>();
    private List<Categories> category_bottom_labels = new ArrayList<>();
    private ClassifyBottomAdapter bottomAdapter;
    private ClassifyTopAdapter topAdapter;
    /**
     * Kept so onDestroyView can cancel a request that is still running.
     */
    private Subscription categorySubscription;

    /**
     * Wired up by the view injector's debouncing listener, and opens AllCardActivity.
     */
    @OnClick(R.id.fragment_classify_all_layout)
    void fragment_classify_all_layout(){
        //全部卡片
        Intent intent = new Intent(getActivity(), AllCardActivity.class);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        parentView = inflater.inflate(R.layout.fragment_square_classify, container, false);
        // Must run before the grid fields below are used, since it is what assigns them.
        ButterKnife.inject(this, parentView);

        bottomAdapter = new ClassifyBottomAdapter(getActivity(), category_bottom_labels);
        topAdapter = new ClassifyTopAdapter(getActivity(), category_top_labels);

        fragment_classify_gridview_one.setAdapter(topAdapter);
        fragment_classify_gridview_two.setAdapter(bottomAdapter);

        // The click position indexes straight into category_top_labels, the list given to
        // topAdapter.
        fragment_classify_gridview_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                URLResolveAndGoto.statusSelect(getActivity(), category_top_labels.get(position).getStatus(), category_top_labels.get(position).getContent());
            }
        });
        fragment_classify_gridview_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                URLResolveAndGoto.statusSelect(getActivity(), category_bottom_labels.get(position).getStatus(), category_bottom_labels.get(position).getContent());
            }
        });
        // Started after the adapters exist, so onNext can always notify them.
        getCategoryMessage();

        return parentView;
    }

    private void getCategoryMessage() {
        // observeOn puts the callbacks on the main thread, so onNext can touch the grids and
        // adapters.
        categorySubscription = Requestv2.adapter("1234567890987654321")
                .create(CategoryData.Action.class)
                .getCategoryData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CategoryData>() {
                               @Override
                               public void onCompleted() {
                                   ATLog.e("SquareRecommendationFragment--Request", "onCompleted");
                               }
                               @Override
                               public void onError(Throwable e) {
                                   // Errors are only logged. The grids keep whatever they held
                                   // before, which is empty on first load.
                                   ATLog.e("SquareRecommendationFragment--Request", "onError, " + e.toString());
                               }
                               @Override
                               public void onNext(CategoryData categoryData) {
                                   // A null response leaves both lists as they were. A null
                                   // sub-list leaves that list empty after the clear.
                                   if (categoryData != null) {
                                       category_bottom_labels.clear();
                                       category_top_labels.clear();
                                       if (categoryData.getCategory_bottom_labels() != null)
                                           category_bottom_labels.addAll(categoryData.getCategory_bottom_labels());
                                       if (categoryData.getCategory_top_labels() != null)
                                           category_top_labels.addAll(categoryData.getCategory_top_labels());
                                   }
                                   // The list fields are never null, so this and the next check
                                   // always pass. The column count equals the number of top
                                   // entries, so for example 4 entries make one row of 4 columns.
                                   if (category_top_labels != null) {
                                       fragment_classify_gridview_one.setNumColumns(category_top_labels.size());
                                       topAdapter.notifyDataSetChanged();
                                   }
                                   if (category_bottom_labels!= null) {
                                       bottomAdapter.notifyDataSetChanged();
                                   }
                               }
                           }
                );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing before ButterKnife.reset nulls the grid fields keeps a late onNext from
        // reaching them.
        if (categorySubscription != null) {
            categorySubscription.unsubscribe();
            categorySubscription = null;
        }
        ButterKnife.reset(this);
    }
}

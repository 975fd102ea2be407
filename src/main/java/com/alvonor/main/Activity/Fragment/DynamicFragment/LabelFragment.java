/*
 * Shows a paged list of hot labels with refresh and load-more; tapping one opens a label screen by
 * its name. loadData waits 700 ms, requests one page keyed by the last label name received and, on
 * the main thread, replaces or extends list and updates the cursor and footer. A null response
 * counts as an empty page. refreshLabelData lets a notification force a refresh from the top.
 */
package com.alvonor.main.Activity.Fragment.DynamicFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.alvonor.main.Activity.Adapter.DynamicAdapter.DynamicLabelAdapter;
import com.alvonor.main.Activity.LabelActivity.LabelActivity;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.v2.Response.DynamicHotLabel;
import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.View.ListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Description:动态--标签
 */
public class LabelFragment extends Fragment {

    @InjectView(R.id.fragment_dynamic_topic_listview)
    AutoListView fragment_dynamic_topic_listview;

    private View parentView;
    /**
     * Shared by reference with the adapter; loadData changes it in place and then notifies the
     * adapter.
     */
    private List<DynamicHotLabel> list;
    private DynamicLabelAdapter adapter;
    /**
     * Paging cursor: the label_name of the last label received; a refresh resets it to a fixed
     * starting value.
     */
    private String lastTagName;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_dynamic_topic, container, false);
        ButterKnife.inject(this, parentView);

        // The string names the public method refreshLabelData below, so the two must stay in step.
        NotificationCenter.getInstance().addObserver("refreshLabelData", this, "refreshLabelData");

        list = new ArrayList<>();
        adapter = new DynamicLabelAdapter(getActivity(), list);
        fragment_dynamic_topic_listview.setAdapter(adapter);
        //列表项点击事件
        fragment_dynamic_topic_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions count header views, so the label index is position minus the
                // header count; an empty list, position 0 and positions past list.size() are
                // ignored.
                if (list.size() != 0 && position != 0 && position <= list.size()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LabelActivity.class);
                    Bundle bundle = new Bundle();
                    // The label screen receives only the label's name, under the key label_name.
                    bundle.putString("label_name", list.get(position - fragment_dynamic_topic_listview.getHeaderViewsCount()).getLabel_name());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

        });
        //设置加载数据的监听
        fragment_dynamic_topic_listview.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(1);
            }
        });
        //设置刷新数据的监听
        fragment_dynamic_topic_listview.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(0);
            }
        });
        initData();
        return parentView;
    }

    public void refreshLabelData() {
        // Requires the view to exist: the injected list view is null before onCreateView and after
        // the view is destroyed.
        fragment_dynamic_topic_listview.onRefresh();
        fragment_dynamic_topic_listview.setSelection(0);
        // Writes a static field shared by all AutoListView instances before the header is redrawn.
        AutoListView.state = 3;
        fragment_dynamic_topic_listview.refreshHeaderViewByState();
    }

    public void initData() {
        loadData(0);
    }

    /**
     * what is 0 to refresh from the start and 1 to append the next page.
     */
    private void loadData(final int what) {
        if (what == 0) {
            // Only a refresh resets the cursor; load-more sends the name left by the previous
            // page.
            lastTagName = "lastest";
        }
        // 更新数据
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Requestv2.adapter("1234567890987654321")
                        .create(DynamicHotLabel.Action.class)
                        .getDynamicLabelData(lastTagName)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<DynamicHotLabel>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the list stays as it was; only the matching indicator
                                // is stopped.
                                if (what == 0) {
                                    fragment_dynamic_topic_listview.onRefreshComplete();
                                } else if (what == 1) {
                                    fragment_dynamic_topic_listview.onLoadComplete();
                                }
                            }

                            @Override
                            public void onNext(List<DynamicHotLabel> dynamicHotLabels) {
                                switch (what) {
                                    case 0:
                                        list.clear();
                                        // A null response still clears the list on refresh,
                                        // leaving it empty.
                                        if (dynamicHotLabels != null) {
                                            list.addAll(dynamicHotLabels);
                                        }
                                        fragment_dynamic_topic_listview.onRefreshComplete();
                                        break;
                                    case 1:
                                        if (dynamicHotLabels != null) {
                                            list.addAll(dynamicHotLabels);
                                        }
                                        fragment_dynamic_topic_listview.onLoadComplete();
                                        break;
                                    default:
                                        break;
                                }
                                if (dynamicHotLabels != null) {
                                    fragment_dynamic_topic_listview.setResultSize(dynamicHotLabels.size(), what);
                                    if (dynamicHotLabels.size() > 0) {
                                        // Advances the cursor to the last label's name, which the
                                        // next load-more sends; an empty page keeps the old
                                        // cursor.
                                        lastTagName = dynamicHotLabels.get(dynamicHotLabels.size() - 1).getLabel_name();
                                        fragment_dynamic_topic_listview.setFooterVisible();
                                    } else {
                                        fragment_dynamic_topic_listview.setFooterInvisible();
                                    }
                                    //如果加载到的数据不超过8条，则不显示FooterView
                                    if (dynamicHotLabels.size() <= 8) {
                                        // Overrides the visibility set above, so the footer shows
                                        // only for pages of 9 or more labels.
                                        fragment_dynamic_topic_listview.setFooterInvisible();
                                    }
                                } else {
                                    // A null response is reported as zero results, and the cursor
                                    // and footer are left untouched.
                                    fragment_dynamic_topic_listview.setResultSize(0, what);
                                }
                                // 更新数据
                                adapter.notifyDataSetChanged();
                            }
                        });

            }
        }, 700);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name goes to start and end so the two calls pair up.
        StatService.onPageStart(getActivity(), "LabelFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "LabelFragment");
    }
}

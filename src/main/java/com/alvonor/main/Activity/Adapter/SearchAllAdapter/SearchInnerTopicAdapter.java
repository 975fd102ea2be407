/*
 * Lists topic search results as HotMessage rows, reusing SearchAllTagListAdapter's rows and
 * behavior unchanged; the constructor only passes the context and list through.
 */
package com.alvonor.main.Activity.Adapter.SearchAllAdapter;

import android.content.Context;

import com.alvonor.main.Model.v2.Response.HotMessage;

import java.util.List;

/**
 * 搜索结果中话题列表的适配器，行与推荐话题列表的相同
 */
public class SearchInnerTopicAdapter extends SearchAllTagListAdapter
{
    public SearchInnerTopicAdapter(Context context, List<HotMessage> search_tags)
    {
        super(context, search_tags);
    }
}

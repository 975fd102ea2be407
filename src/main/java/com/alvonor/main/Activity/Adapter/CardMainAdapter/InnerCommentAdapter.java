/*
 * Reuses CardMainAdapter's rows for a list of PostInnerComment replies. The constructor only
 * requires an Activity as context and passes both arguments to the parent unchanged.
 */
package com.alvonor.main.Activity.Adapter.CardMainAdapter;

import android.app.Activity;

import com.alvonor.main.Model.response.PostInnerComment;

import java.util.List;

/**
 * 楼中楼的回复列表，一行一条回复，行的样子同卡片详情页的评论（CardMainAdapter）；点击行由页面处理（回复或删除）
 */
public class InnerCommentAdapter extends CardMainAdapter {

    public InnerCommentAdapter(Activity context, List<PostInnerComment> list) {
        super(context, list);
    }
}

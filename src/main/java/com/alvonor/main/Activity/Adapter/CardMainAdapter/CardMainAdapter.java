/*
 * Renders comment rows for the card detail page and, through InnerCommentAdapter, for reply
 * threads. Both screens share this row logic. getView takes a PostComment at a position and writes
 * the author name, a color chosen by rank, a formatted time and the content text, with an optional
 * reply prefix. It then starts an avatar load. getItem returns the comment itself and getItemId
 * returns the position, so click handlers can fetch the comment from the adapter. The list must
 * not be null.
 */
package com.alvonor.main.Activity.Adapter.CardMainAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.Model.response.PostComment;
import com.alvonor.main.R;
import com.alvonor.main.Utils.DateUtils;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 卡片详情页的评论列表，一行一条评论；点击行由页面处理（进入楼中楼）。楼中楼的回复列表（InnerCommentAdapter）也是它
 */
public class CardMainAdapter extends BaseAdapter {

    private Context context;
    /**
     * The wildcard type lets a subclass pass a list of any PostComment subtype, such as
     * PostInnerComment, while this class only reads from it.
     */
    private List<? extends PostComment> list;

    public CardMainAdapter(Context context, List<? extends PostComment> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.card_main_adapter_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PostComment comment = list.get(position);
        viewHolder.card_main_adapter_item_username.setText(comment.getAuthor());
        //特殊用户名字颜色
        if (comment.getUser_rank() == 1) {
            // Rank 1 gets the special color, and every other rank, 0 included, takes the else
            // branch. Both branches set a color because a recycled row may still carry the color
            // from the comment it showed before.
            viewHolder.card_main_adapter_item_username.setTextColor(context.getResources().getColor(R.color.special_user_name_color));
        } else {
            viewHolder.card_main_adapter_item_username.setTextColor(context.getResources().getColor(R.color.normal_user_name_color));
        }
        // The created_at value is formatted by DateUtils.timestampToDeatil. The string it returns
        // is shown as is.
        viewHolder.card_main_adapter_item_time.setText(DateUtils.timestampToDeatil(comment.getCreated_at()));
        //回复某人时前面加上“回复 某人：”
        if (comment.getReplied_user_name() != null && !"".equals(comment.getReplied_user_name())) {
            // The prefix is used only when the replied name is non-null and non-empty. For
            // example, a replied name "abc" with text "ok" becomes the comment_reply string, then
            // a space, then "abc：ok" with a full-width colon. A null or empty name falls through
            // and shows just "ok".
            viewHolder.card_main_adapter_item_content.setText(context.getString(R.string.comment_reply) + " " + comment.getReplied_user_name() + "：" + comment.getText());
        } else {
            viewHolder.card_main_adapter_item_content.setText(comment.getText());
        }
        // The avatar path is mapped by ImageUrlUtils.translateAvatar. The view shows white while
        // loading and on error, and a new request on a recycled row replaces any pending one for
        // that view.
        Picasso.with(context).load(ImageUrlUtils.translateAvatar(comment.getAuthor_avatar()))
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(viewHolder.card_main_adapter_item_avatar);
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.card_main_adapter_item_avatar)
        CircularImageView card_main_adapter_item_avatar;
        @InjectView(R.id.card_main_adapter_item_username)
        EmojiconTextView card_main_adapter_item_username;
        @InjectView(R.id.card_main_adapter_item_time)
        TextView card_main_adapter_item_time;
        @InjectView(R.id.card_main_adapter_item_content)
        EmojiconTextView card_main_adapter_item_content;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}

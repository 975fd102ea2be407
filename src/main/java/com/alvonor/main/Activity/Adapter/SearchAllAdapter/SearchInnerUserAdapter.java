/*
 * Shows the users found by a search as list rows. Each row has the user's name, a circular avatar
 * loaded from the address that ImageUrlUtils.translateAvatar builds from the avatar value, and a
 * badge that only rank-1 users get. Rows are reused through convertView, with a ButterKnife-bound
 * ViewHolder kept in the tag. The list passed in is kept by reference, so the count and rows
 * follow its current contents once the adapter is notified.
 */
package com.alvonor.main.Activity.Adapter.SearchAllAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.Model.EntityClass.SearchUser;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 搜索结果中用户列表的适配器
 */
public class SearchInnerUserAdapter extends BaseAdapter
{
    private Context context;
    private List<SearchUser> search_users;

    public SearchInnerUserAdapter(Context context, List<SearchUser> search_users)
    {
        this.context = context;
        this.search_users = search_users;
    }

    @Override
    public int getCount()
    {
        // An empty list gives no rows at all.
        return search_users.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A row is inflated only when no recycled one is offered. Otherwise the holder comes back
        // from the tag, which avoids looking the views up again.
        if (convertView == null)
        {
            // The row is inflated without a parent, so it is not attached here; the list adds it.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_search_inner_user_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.activity_search_inner_user_item_text.setText(search_users.get(position).getName());
        // The white background shows while the avatar loads and also on failure. fit() scales the
        // picture to the image view's measured bounds.
        Picasso.with(context).load(ImageUrlUtils.translateAvatar(search_users.get(position).getAvatar())).placeholder(R.drawable.white_background).fit().error(R.drawable.white_background).into(holder.activity_search_inner_user_item_image);

        // UserRank为1的用户使用特殊颜色并显示标识
        if (search_users.get(position).getUser_rank() == 1)
        {
            // Both branches set the color and the badge visibility because a recycled row keeps
            // whatever the previous user set. Without the else branch, a normal user could inherit
            // the special color and badge.
            holder.activity_search_inner_user_item_text.setTextColor(context.getResources().getColor(R.color.special_user_name_color));
            holder.activity_search_inner_user_item_special_image.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.activity_search_inner_user_item_text.setTextColor(context.getResources().getColor(R.color.normal_user_name_color));
            holder.activity_search_inner_user_item_special_image.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder
    {
        @InjectView(R.id.activity_search_inner_user_item_text)
        TextView activity_search_inner_user_item_text;
        @InjectView(R.id.activity_search_inner_user_item_image)
        CircularImageView activity_search_inner_user_item_image;
        @InjectView(R.id.activity_search_inner_user_item_special_image)
        ImageView activity_search_inner_user_item_special_image;

        public ViewHolder(View view)
        {
            // Fills the three @InjectView fields from the row view through the matching injector.
            ButterKnife.inject(this, view);
        }
    }
}

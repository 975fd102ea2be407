/*
 * Supplies system-notification rows in reverse list order, each showing a formatted timestamp, the
 * message text and an image loaded by Picasso. getView recycles rows through a ViewHolder kept in
 * the view's tag and maps each display position to a list index counted from the end. Tapping the
 * image opens UserPeopleActivity for the notification's author. Tapping the message hands its
 * redirect status and URL to URLResolveAndGoto.statusSelect.
 */
package com.alvonor.main.Activity.Adapter.InformationAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.response.SystemNotification;
import com.alvonor.main.R;
import com.alvonor.main.Utils.DateUtils;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.Utils.URLResolveAndGoto;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InformationSystemAdapter extends BaseAdapter {

    private Context context;
    private List<SystemNotification> systemNotifications;

    public InformationSystemAdapter(Context context, List<SystemNotification> systemNotifications) {
        this.context = context;
        this.systemNotifications = systemNotifications;
    }

    @Override
    public int getCount() {
        return systemNotifications.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflates and binds a holder only when no recycled row is given. A recycled row returns
        // its holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_information_system_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //倒序显示列表
        final int num = systemNotifications.size() - 1;

        // Position p reads index size-1-p: with five notifications, position 0 shows index 4 and
        // position 4 shows index 0. getCount equals the list size, so the index stays within 0 to
        // size-1 while the list keeps the size it had at this bind.
        viewHolder.information_system_timestamp.setText(DateUtils.timestampToDeatil(systemNotifications.get(num - position).getUpdated_at()));
        viewHolder.information_system_details.setText(systemNotifications.get(num - position).getMessage());

        // White placeholder and error image, with fit() sizing the image to the view's bounds.
        Picasso.with(context).load(ImageUrlUtils.translateAvatar(systemNotifications.get(num - position).getAuthor_avatar())).placeholder(R.color.white).error(R.color.white).fit().into(viewHolder.information_system_img);

        //系统消息头像
        viewHolder.information_system_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on each bind, so the click uses the num and position captured for this
                // row's current position.
                Intent intent = new Intent();
                intent.setClass(context, UserPeopleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("username", systemNotifications.get(num - position).getAuthor_name());
                bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        viewHolder.information_system_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // statusSelect decides which screen opens from the notification's redirect status
                // and URL. Both are read from the same reversed index as the displayed text.
                URLResolveAndGoto.statusSelect(context, systemNotifications.get(num - position).getRedirect_status(), systemNotifications.get(num - position).getUrl());
            }
        });
        return convertView;
    }

    class ViewHolder {

        @InjectView(R.id.information_system_img)
        ImageView information_system_img;
        @InjectView(R.id.information_system_timestamp)
        TextView information_system_timestamp;
        @InjectView(R.id.information_system_details)
        TextView information_system_details;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}

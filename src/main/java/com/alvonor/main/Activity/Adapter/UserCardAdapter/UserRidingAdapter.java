/*
 * Fills a list with one row per RidingUploadBack, showing a map thumbnail, start date, distance,
 * duration and a begin-end city label. getView inflates the row layout only when no view is
 * recycled, and keeps a ViewHolder in the view's tag so reused rows skip the view lookups. Rows
 * whose record, content or thumbnail URL is null are blanked instead of filled. setList swaps the
 * backing list without notifying the list view.
 */
package com.alvonor.main.Activity.Adapter.UserCardAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alvonor.main.Model.v2.Response.RidingUploadBack;
import com.alvonor.main.R;
import com.alvonor.main.Utils.DateUtils;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserRidingAdapter extends BaseAdapter {

    private Context context;
    private List<RidingUploadBack> list;

    public UserRidingAdapter(Context context, List<RidingUploadBack> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn before data is set.
        return null !=list? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows are read by position straight from list in getView, not through getItem or
        // getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is created only together with a new view; a recycled view already carries its
        // holder in the tag.
        if (null==convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_user_riding_item, null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        RidingUploadBack ridingUploadBack=list.get(position);
        // The whole row depends on the thumbnail URL: if it is null, every text field is blanked
        // even when the other content exists.
        if(null!=ridingUploadBack&&null!=ridingUploadBack.getRiding_content()&&null!=ridingUploadBack.getRiding_content().getThumbnail_map_image_url()){
            Picasso.with(context).load(ImageUrlUtils.translateRecommendUrl(ridingUploadBack.getRiding_content().getThumbnail_map_image_url())).placeholder(R.drawable.white_background).error(R.drawable.white_background).into(viewHolder.fragment_user_riding_item_back);
            String date=DateUtils.getTimeForRiding(ridingUploadBack.getRiding_content().getStart_time());
            viewHolder. fragment_user_riding_item_date.setText(date);
            viewHolder. fragment_user_riding_item_distance.setText(ridingUploadBack.getRiding_content().getDistance());
            // The duration string must hold a whole number, since it is parsed to a long before it
            // is formatted.
            long time=Long.parseLong(ridingUploadBack.getRiding_content().getTime());
            viewHolder. fragment_user_riding_item_duration.setText(DateUtils.formatTimeForRidingDuration(time));
            String begin=ridingUploadBack.getRiding_content().getBegin_city();
            // Keeps only the text before the first "市", so "A市B区" becomes "A". A name without that
            // character is used unchanged.
            if(begin.contains("市")){
            String[] beginArr=begin.split("市");
            begin=beginArr[0];
            }
            String end=ridingUploadBack.getRiding_content().getEnd_city();
            if(end.contains("市")){
            String[] endArr=end.split("市");
            end=endArr[0];
            }
            // Joins the two trimmed names as "begin-end", for example "A-B".
            viewHolder.fragment_user_riding_item_location.setText(begin+"-"+end);
        }else{
            // The view may be recycled from a row that started an image load. Cancelling that load
            // keeps a late image from landing on this blank row.
            Picasso.with(context).cancelRequest(viewHolder.fragment_user_riding_item_back);
            viewHolder.fragment_user_riding_item_back.setImageResource(R.drawable.white_background);
            viewHolder.fragment_user_riding_item_date.setText("");
            viewHolder.fragment_user_riding_item_distance.setText("");
            viewHolder.fragment_user_riding_item_duration.setText("");
            viewHolder.fragment_user_riding_item_location.setText("");
        }
        return convertView;
    }

    /**
     * Replaces the backing list reference only. The list view shows the new rows after
     * notifyDataSetChanged is called.
     */
    public void setList(List<RidingUploadBack> list) {
        this.list = list;
    }

    /**
     * The fields are not private so the generated injector can assign them, and they stay null
     * until ButterKnife.inject runs in the constructor.
     */
    class ViewHolder {
        @InjectView(R.id.fragment_user_riding_item_back)
        ImageView fragment_user_riding_item_back;
        @InjectView(R.id. fragment_user_riding_item_distance)
        TextView fragment_user_riding_item_distance;
        @InjectView(R.id.fragment_user_riding_item_duration)
        TextView fragment_user_riding_item_duration;
        @InjectView(R.id.fragment_user_riding_item_date)
        TextView fragment_user_riding_item_date;
        @InjectView(R.id.fragment_user_riding_item_location)
        TextView fragment_user_riding_item_location;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}

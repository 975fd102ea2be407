/*
 * Feeds a ListView with drafts from a Realm result set, one row per Draft. getView recycles row
 * views through a ViewHolder kept in the view tag. It decodes each draft's stored JSON as a ride
 * upload or a post parameter object, chosen by post type. It then fills the row's type label,
 * timestamp and content summary from that object.
 */
package com.alvonor.main.Activity.Adapter.DraftAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.alvonor.main.Model.params.Draft;
import com.alvonor.main.Model.params.PostParam;
import com.alvonor.main.Model.v2.Action.RidingUpload;
import com.alvonor.main.R;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DraftAdapter extends BaseAdapter{
    private Context context;
    private RealmResults<Draft> list;

    public DraftAdapter(Context context, RealmResults<Draft> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // With no recycled row, inflate one and keep its new holder in the tag; otherwise reuse
        // the tag's holder so the views are bound only once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_draft_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        Draft draft = list.get(position);
        PostParam postParam = null;
        RidingUpload ridingUpload = null;
        // Type 8 drafts hold RidingUpload JSON and every other type holds PostParam JSON, so
        // exactly one of the two locals is non-null below; later branches test type 8 again to
        // pick the right one.
        if (draft.getPost_type() == 8){
            ridingUpload = new Gson().fromJson(draft.getPost_param_json(), RidingUpload.class);
        }else {
            postParam = new Gson().fromJson(draft.getPost_param_json(), PostParam.class);
        }

        //根据type显示类型
        if (draft.getPost_type() == 4) {//if hand then the color need to draft_hand
            viewHolder.activity_draft_item_theme.setText(R.string.publish_sale);
            viewHolder.activity_draft_item_theme.setTextColor(context.getResources().getColor(R.color.draft_hand));
        }else if (draft.getPost_type() == 5) {//if hand then the color need to draft_hand
            viewHolder.activity_draft_item_theme.setText(R.string.publish_buy);
            viewHolder.activity_draft_item_theme.setTextColor(context.getResources().getColor(R.color.draft_hand));
        }else if (draft.getPost_type() == 6 || draft.getPost_type() == 7) {//if hand then the color need to draft_hand
            viewHolder.activity_draft_item_theme.setText(R.string.publish_video);
            viewHolder.activity_draft_item_theme.setTextColor(context.getResources().getColor(R.color.draft_hand));
        }else if (draft.getPost_type() == 8){
            viewHolder.activity_draft_item_theme.setText(R.string.menu_riding);
            viewHolder.activity_draft_item_theme.setTextColor(context.getResources().getColor(R.color.draft_hand));
        }else{
            viewHolder.activity_draft_item_theme.setText(R.string.publish_card);
            viewHolder.activity_draft_item_theme.setTextColor(context.getResources().getColor(R.color.draft_card));
        }

        //根据时间戳显示
        Date date = new Date(draft.getTimestamp());
        // Date reads the timestamp as milliseconds since the epoch; the pattern gives month-day,
        // two spaces, then 24-hour hour:minute, with no year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd  HH:mm");
        String str =  dateFormat.format(date);
        viewHolder.activity_draft_item_time.setText(str);

        //显示发布内容和图片内容
        if (draft.getPost_type() == 8){
            // Riding drafts have no PostParam (it is null for type 8), so a fixed caption is shown
            // instead of a summary.
            viewHolder.activity_draft_item_details.setText("开启一段骑行");
        }else {
            // One image marker is appended per image, then two spaces and the text; e.g. two
            // images with content "hi" give two markers followed by "  hi", content alone gives "
            // hi" with leading spaces, and neither gives an empty line.
            String details = "";
            if (postParam.getImages() != null) {
                for (int i = 0; i < postParam.getImages().size(); i++) {
                    details = details + "[图片]";
                }
            }
            if (postParam.getContent() != null) {
                details = details + "  " + postParam.getContent();
            }
            viewHolder.activity_draft_item_details.setText(details);
        }

        return convertView;
    }

    /**
     * Caches the row's three TextViews, bound once by ButterKnife.inject in the constructor and
     * stored as the row view's tag.
     */
    class ViewHolder {
        @InjectView(R.id.activity_draft_item_theme)
        TextView activity_draft_item_theme;

        @InjectView(R.id.activity_draft_item_time)
        TextView activity_draft_item_time;

        @InjectView(R.id.activity_draft_item_details)
        TextView activity_draft_item_details;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}

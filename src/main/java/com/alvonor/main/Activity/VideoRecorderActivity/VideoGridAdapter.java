/*
 * Adapts local videos to a grid. The count and items come from list, and getView fills a reused
 * cell with the thumbnail at the same index in bitmapList and the duration as minutes and seconds.
 * setList only swaps both lists, so the caller has to call notifyDataSetChanged for the grid to
 * redraw.
 */
package com.alvonor.main.Activity.VideoRecorderActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonor.main.R;
import com.alvonor.main.Utils.DensityUtil;

import java.util.List;

/**
 * 本地视频的格子：缩略图和时长。bitmapList 与 list 按下标对应，缩略图还没取到（或取不到）时显示默认图
 */
public class VideoGridAdapter extends BaseAdapter {
    private Context context;
    private List<VideoInfo> list;
    private List<Bitmap> bitmapList;

    public VideoGridAdapter(Context context, List<VideoInfo> list, List<Bitmap> bitmapList) {
        this.context = context;
        this.list = list;
        this.bitmapList = bitmapList;
    }

    public void setList(List<VideoInfo> list, List<Bitmap> bitmapList) {
        this.list = list;
        this.bitmapList = bitmapList;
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
        ViewHolder holder;
        // A new cell is inflated and sized once; a recycled cell brings its holder in the tag and
        // keeps its square size.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_video_grid_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.activity_video_grid_item_image);
            holder.time = (TextView) convertView.findViewById(R.id.activity_video_grid_item_time);
            // 正方形格子，宽为屏幕的三分之一
            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
            // For example, a 1080-pixel-wide window gives 360 pixels per side.
            lp.width = DensityUtil.getWindowWidth() / 3;
            lp.height = DensityUtil.getWindowWidth() / 3;
            holder.image.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An index past the end of bitmapList is treated like a null thumbnail.
        Bitmap bitmap = position < bitmapList.size() ? bitmapList.get(position) : null;
        if (bitmap != null) {
            holder.image.setImageBitmap(bitmap);
        } else {
            holder.image.setImageResource(R.drawable.activity_video_grid_item_icon);
        }
        // Duration is in milliseconds: 95400 ms gives 95 s, shown as 1:35, and the fraction of a
        // second is dropped.
        long second = list.get(position).getVideo_duration() / 1000;
        holder.time.setText(String.format("%d:%02d", second / 60, second % 60));
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView time;
    }
}

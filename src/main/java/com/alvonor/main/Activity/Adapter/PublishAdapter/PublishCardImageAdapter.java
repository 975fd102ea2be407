/*
 * Shows the images picked for a post as a grid backed by the shared Bimp.selectBitmap list. Each
 * selected entry becomes a square cell with a delete button. One extra add-image cell follows the
 * pictures until the list holds nine. Pressing delete removes that entry from the shared list and
 * calls notifyDataSetChanged, so the grid shrinks and the add cell comes back. selectedPosition
 * and shape are only stored and returned here.
 */
package com.alvonor.main.Activity.Adapter.PublishAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.Bimp;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 发布文章时的选择图片的适配器
 */
@SuppressLint("HandlerLeak")
public class PublishCardImageAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private Context context;
    /**
     * -1 means no cell is selected. The value is only set and read through the accessors below.
     */
    private int selectedPosition = -1;// 选中的位置

    public PublishCardImageAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    private boolean shape;

    public boolean isShape()
    {
        return shape;
    }

    public void setShape(boolean shape)
    {
        this.shape = shape;
    }

    public int getCount()
    {
        // Example: with 4 selected images the count is 5, four pictures plus the add cell at index
        // 4. At 9 images the add cell is dropped and the count stays at 9.
        return (Bimp.selectBitmap.size() == 9) ? 9 : (Bimp.selectBitmap.size() + 1);
    }

    public Object getItem(int arg0)
    {
        return null;
    }

    public long getItemId(int arg0)
    {
        return 0;
    }

    public void setSelectedPosition(int position)
    {
        selectedPosition = position;
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    /**
     * 每次都重新创建Item视图
     */
    public View getView(final int position, View convertView, ViewGroup arg2)
    {
        // A new cell is inflated on every call and convertView is ignored, so nothing from a
        // previous binding carries over. Passing the parent with false gives the view proper
        // layout params without attaching it.
        convertView = inflater.inflate(R.layout.fragment_publish_card_griditem, arg2, false);
        final ViewHolder holder = new ViewHolder();
        holder.image = (PorterShapeImageView) convertView.findViewById(R.id.fragment_publish_card_griditem_img);
        holder.fragment_publish_card_griditem_delete = (ImageView) convertView.findViewById(R.id.fragment_publish_card_griditem_delete);
        holder.fragment_publish_card_griditem_face = (TextView) convertView.findViewById(R.id.fragment_publish_card_griditem_face);
        convertView.setTag(holder);

        // Width and height are both a third of the window width, which keeps the cell square. For
        // example, a window 1080 px wide gives cells of 360 x 360.
        ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
        lp.width = DensityUtil.getWindowWidth() / 3;
        lp.height = DensityUtil.getWindowWidth() / 3;
        holder.image.setLayoutParams(lp);
        // The index equal to the list size is the trailing add cell. It gets no delete button and
        // shows the add drawable instead of a photo.
        if (position == Bimp.selectBitmap.size())
        {

            holder.fragment_publish_card_griditem_delete.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.publish_add_image_style);
            if (position == 9)
            {
                holder.image.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.fragment_publish_card_griditem_delete.setVisibility(View.VISIBLE);
            // Only the first picture shows the face label.
            if (position == 0)
            {
                holder.fragment_publish_card_griditem_face.setVisibility(View.VISIBLE);
            }
            // Picasso decodes the file at the entry's rotated path and crops it to 140 x 140 px
            // before placing it in the cell.
            Picasso.with(context).load(new File(Bimp.selectBitmap.get(position).getRotatePath())).centerCrop().resize(140, 140).into(holder.image);
            ATLog.e("sssss",Bimp.selectBitmap.get(position).getRotatePath());
        }

        // The listener captures the position at bind time. Removing an entry shifts the later ones
        // down by one, and notifyDataSetChanged rebinds every cell so the captured indexes line up
        // again.
        holder.fragment_publish_card_griditem_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bimp.selectBitmap.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Holds the three child views of a cell. It is stored as the view's tag, but since every cell
     * is rebuilt it is not read back here.
     */
    public class ViewHolder
    {
        public PorterShapeImageView image;
        public ImageView fragment_publish_card_griditem_delete;
        public TextView fragment_publish_card_griditem_face;
    }
}

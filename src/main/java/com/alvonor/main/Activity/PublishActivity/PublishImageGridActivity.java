/*
 * Lets the user pick up to nine photos from the device albums for a post. onCreate builds
 * contentList, the album buckets, and a combined, newest-first dataList that it inserts at index 0
 * as an extra bucket; the popup list switches dataList to another bucket. Picks live in the shared
 * Bimp.tempSelectBitmap: initView seeds it from Bimp.selectHandBitmap when page is 1 and from
 * Bimp.selectBitmap otherwise. Grid taps add and remove items, and the finish button copies the
 * list back into that same source list and clears it, while cancel and back only clear it. Each
 * time a cell is drawn, the grid adapter works out its selected mark again from that shared list.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.R;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.AlbumHelper;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.Bimp;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.FileUtils;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.ImageBucket;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.ImageItem;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.View.ImageView.SquareImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("deprecation")
public class PublishImageGridActivity extends Activity implements View.OnClickListener{

	
	/**
	 * Album buckets; after onCreate index 0 holds the combined bucket, and the popup shows every
	 * entry by position.
	 */
	private List<ImageBucket> contentList;
	/**
	 * Images currently shown in the grid. It is either the combined list or one bucket's own
	 * imageList, so sorting or removing from it changes that bucket's list as well.
	 */
	private List<ImageItem> dataList;
	@InjectView(R.id.activity_publish_imagegrid_gridview)
	GridView gridView;
	private ImageGridAdapter adapter;
	private AlbumHelper helper;
	@InjectView(R.id.activity_publish_imagegrid_finish)
	Button activity_publish_imagegrid_finish;
	public static final String EXTRA_IMAGE_LIST = "imagelist";
    private RelativeLayout title;
    private PopupWindow pop = null;
    private ListView popListView = null;
    
    private int count;
    //标记从哪个页面返回 0 图片圈  1 手机抓拍界面
    private int page = 0;

    
    /**
     * Opens the album popup below the title bar. pop is built in initView, which onCreate runs
     * before any click can be delivered.
     */
    @OnClick(R.id.activity_publish_imagegrid_directory)
    void activity_publish_imagegrid_directory()
    {
    	//点击相册选择 弹出分类列表
        pop.showAsDropDown(title);
    }
    
    /**
     * Bimp.selectBitmap and Bimp.selectHandBitmap are left untouched, so picks confirmed on an
     * earlier visit survive a cancel.
     */
    @OnClick(R.id.activity_publish_imagegrid_cancel)
    void activity_publish_imagegrid_cancel()
    {
    		//点击取消时，把选择全部清空
            Bimp.tempSelectBitmap.clear();
    		finish();
    }
    

	@Override
	protected void onResume() {
		super.onResume();
	    
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_imagegrid);
        
		ButterKnife.inject(this);
		helper = AlbumHelper.getHelper();
		helper.init(this.getApplicationContext());
		//从上个页面传过来的参数
		page = getIntent().getExtras().getInt("page");
		
		contentList = new ArrayList<ImageBucket>();
		contentList = helper.getImagesBucketList(true);
		
		//按文件夹 存取照片信息
		dataList = new ArrayList<ImageItem>();
		for(int i = 0 ; i < contentList.size() ; i ++)
		{
			dataList.addAll(contentList.get(i).imageList);
		}
		
		//按照文件修改时间对照片列表进行排序
		sortDataList();
		
		//文件夹目录表 添加一条虚拟信息
		ImageBucket bucket = new ImageBucket();
		bucket.bucketName = getResources().getString(R.string.toast_all_picture);
		// The combined bucket holds dataList itself, so choosing it in the popup brings back the
		// full sorted list. Its count is taken here and does not change if items are dropped
		// later.
		bucket.imageList = dataList;
		bucket.count = bucket.imageList.size();
		contentList.add(0,bucket);

		initView();
	}
	
	/**
	 * Stamps each item with its file's last-modified time as a string, then sorts the list in
	 * place with the newest first.
	 */
	private void sortDataList()
	{
		int num = dataList.size();
		for(int i = 0 ; i < num ; i++)
		{
			File file = new File(dataList.get(i).getRotatePath());
			dataList.get(i).setLastModified(file.lastModified()+"");
		}
		Collections.sort(dataList, new Comparator<ImageItem>() {
			public int compare(ImageItem object1, ImageItem object2) 
			{
				// The arguments are swapped to give descending order. The times are compared as
				// strings, so for digit strings of equal length, such as "2000" and "1000", the
				// larger time comes first.
				return object2.getLastModified().compareTo(object1.getLastModified());
			}
		});
	}
	
	
	/**
	 * 初始化视图
	 */
	@SuppressWarnings("deprecation")
	private void initView() 
	{
	    //RelativeLayout
	    title = (RelativeLayout) findViewById(R.id.title);
	    
		//照片网格布局
		gridView = (GridView) findViewById(R.id.activity_publish_imagegrid_gridview);
		// 透明的选择器背景
		gridView.setSelector(new ColorDrawable(0));
		//数据适配器
		adapter = new ImageGridAdapter();
		gridView.setAdapter(adapter);
		
		//每个图片添加点击事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) //刷新列表
			{
				// Item clicks only redraw the grid. Selection is handled by the click listener
				// that getView sets on each cell's image view.
				adapter.notifyDataSetChanged();
			}
		});
		
		//如果是手机抓拍界面
		if(page == 1)
		{
			// Picks confirmed earlier are copied into the temporary list so they show as selected
			// and count toward the limit of nine. The finish label then shows that count; with 3
			// picks it reads finish(3).
			if(Bimp.selectHandBitmap.size() != 0)
			{
				count = Bimp.selectHandBitmap.size();
				Bimp.tempSelectBitmap.clear();
				Bimp.tempSelectBitmap.addAll(Bimp.selectHandBitmap);
				activity_publish_imagegrid_finish.setText(getResources().getString(R.string.finish)+"("+count+")");
			}
		}
		else{
			if(Bimp.selectBitmap.size() != 0)
			{
				count = Bimp.selectBitmap.size();
				Bimp.tempSelectBitmap.clear();
				Bimp.tempSelectBitmap.addAll(Bimp.selectBitmap);
				activity_publish_imagegrid_finish.setText(getResources().getString(R.string.finish)+"("+count+")");
			}
		}
		
		//完成按钮点击事件
		activity_publish_imagegrid_finish.setOnClickListener(this);
		//POP视图
        View pop_view = getLayoutInflater().inflate(R.layout.activity_publish_imagegrid_pop, null);
        // The window is created unfocusable and then made focusable. With a background drawable
        // set and outside touches enabled, a tap outside the popup dismisses it.
        pop = new PopupWindow(pop_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        
        //适配器
        popListView = (ListView) pop_view.findViewById(R.id.activity_publish_imagegrid_pop_listview);
        popListView.setAdapter(new MyAdapter());
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Points the grid at the chosen bucket's list and sorts that list in place. Picks
                // in the temporary list are kept, because cells work out their marks from that
                // list again.
                dataList = contentList.get(position).imageList;
                //按文件修改时间对照片列表进行排序
        		sortDataList();
                adapter.notifyDataSetChanged();
                pop.dismiss();
            }
        });
        
	}

	/**
	 * 数据适配器
	 */
	class ImageGridAdapter extends BaseAdapter 
	{
		public int getCount() 
		{
			return dataList != null ? dataList.size() : 0;
		}
		
		public Object getItem(int position) 
		{
			return null;
		}

		public long getItemId(int position) 
		{
			return position;
		}

		/**
		 * Reuses convertView through its tagged Holder, recomputes the item's selected flag from
		 * the temporary list, loads the thumbnail, and attaches a click listener that toggles the
		 * pick for this position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			//缓存区
			Holder holder;
			
			if(convertView == null) 
			{
				//缓存区
				holder = new Holder();
				//解释器：根据这个参数，找到对象的布局
				convertView = getLayoutInflater().inflate(
						R.layout.activity_publish_imagegrid_item, null);
				holder.activity_publish_imagegrid_item_image = (SquareImageView) convertView.findViewById(R.id.activity_publish_imagegrid_item_image);
				holder.selected = (ImageView) convertView.findViewById(R.id.activity_publish_imagegrid_item_isselected);
				holder.text = (TextView) convertView.findViewById(R.id.activity_publish_imagegrid_item_text);
				convertView.setTag(holder);
			}
			else 
			{
				holder = (Holder) convertView.getTag();
			}
			
			if(Bimp.tempSelectBitmap.size() != 0)
			{
				// The loop stops at the first match with the flag set to true. Each non-match sets
				// it to false, so a full pass without a match leaves the flag false.
				for(int i = 0 ; i < Bimp.tempSelectBitmap.size() ; i ++) 
				{
					//如果相册中的某个照片ID 等于 选择中的某一个ID
					if(dataList.get(position).imageId.equals(Bimp.tempSelectBitmap.get(i).imageId))
					{
						//选择标志
						dataList.get(position).isSelected = true;
						//找到就跳出循环
						break;
					}
					else 
					{
						dataList.get(position).isSelected = false;
					}
				}
			}
			else
			{
				dataList.get(position).isSelected = false;
			}
			
			final ImageItem item = dataList.get(position);
			
			// Only items with a non-empty path that exists on disk get a thumbnail and a listener;
			// the others go to the removal branch below.
			if(!TextUtils.isEmpty(item.getImagePath()) && FileUtils.fileIsExists(item.getImagePath()))
			{
				final String path = item.getImagePath();
				Picasso.with(PublishImageGridActivity.this).load(new File(path)).resize(150, 150).centerCrop().into(holder.activity_publish_imagegrid_item_image);
				// While no picks are confirmed in Bimp.selectBitmap, the item's rotate path is
				// reset to an empty string each time the item is drawn.
				if(Bimp.selectBitmap.size() == 0)
				{
					item.setRotatePath("");
				}
				//设置是否选中标志
				if(item.isSelected)
				{
					//图片被选中
					holder.selected.setVisibility(View.VISIBLE);
					holder.selected.setImageResource(R.drawable.imagegrid_select);
					holder.text.setBackgroundResource(R.drawable.gridimage_select_style);
				}
				else 
				{
					//图片未被选中
					holder.selected.setVisibility(View.INVISIBLE);
					holder.text.setBackgroundColor(0);
				}
				final Holder itemHolder = holder;
				
				
				//点击事件
				holder.activity_publish_imagegrid_item_image.setOnClickListener(new View.OnClickListener() {
					// The limit of nine is checked before toggling. Below nine, any tap flips the
					// pick; at nine or more, only a selected item can be unpicked, and a tap on an
					// unselected one posts message 0 to mHandler. For example, with 9 picked,
					// tapping a picked cell brings the label down to finish(8).
					public void onClick(View v) 
					{
						//如果选择中的图片少于9张
						if(Bimp.tempSelectBitmap.size() < 9)
						{
							item.isSelected = !item.isSelected;
							if(item.isSelected) 
							{
								//图片被选中
								itemHolder.selected.setVisibility(View.VISIBLE);
								dataList.get(position).setSelected(true);
								Bimp.tempSelectBitmap.add(dataList.get(position));
								itemHolder.selected.setImageResource(R.drawable.imagegrid_select);
								itemHolder.text.setBackgroundResource(R.drawable.gridimage_select_style);
								activity_publish_imagegrid_finish.setText(getResources().getString(R.string.finish)+"("+Bimp.tempSelectBitmap.size()+")");
							}
							else if(item.isSelected == false) 
							{	
								itemHolder.selected.setVisibility(View.INVISIBLE);
								dataList.get(position).setSelected(false);
								// Removal matches by imageId, because the temporary list can hold
								// items copied from Bimp.selectBitmap or Bimp.selectHandBitmap
								// rather than this grid's own objects.
								for(int i = 0 ; i < Bimp.tempSelectBitmap.size() ; i ++) 
								{
									if(dataList.get(position).imageId.equals(Bimp.tempSelectBitmap.get(i).imageId))
									{
										Bimp.tempSelectBitmap.remove(i);
									}
								}
								itemHolder.text.setBackgroundColor(0);
								activity_publish_imagegrid_finish.setText(getResources().getString(R.string.finish)+"("+Bimp.tempSelectBitmap.size()+")");
							}
						} 
						else if(Bimp.tempSelectBitmap.size() >= 9) 
						{
							//已选择9张及以上图片
							if(item.isSelected)
							{
								item.isSelected = (item.isSelected ? false : true);
								itemHolder.selected.setVisibility(View.INVISIBLE);
								dataList.get(position).setSelected(false);
								for(int i = 0 ; i < Bimp.tempSelectBitmap.size() ; i ++) 
								{
									if(dataList.get(position).imageId.equals(Bimp.tempSelectBitmap.get(i).imageId))
									{
										Bimp.tempSelectBitmap.remove(i);
									}
								}
								activity_publish_imagegrid_finish.setText(getResources().getString(R.string.finish)+"("+Bimp.tempSelectBitmap.size()+")");
							}
							else
							{
								//提示消息
								Message message = Message.obtain(mHandler,0);
								message.sendToTarget();
							}
						}
					}
				});
				
			}
			else
			{
				// Items with an empty path or a missing file are removed from the list being
				// shown, which is also the bucket's list, and the grid is asked to redraw.
				dataList.remove(position);
				notifyDataSetChanged();
			}
			
			
			return convertView;
		}
		
		class Holder 
		{
			private SquareImageView activity_publish_imagegrid_item_image;
			private ImageView selected;
			private TextView text;
		}
		
	}
	
	
	/**  
	 * 相册文件夹列表适配器  
	 */  
	class MyAdapter extends BaseAdapter
	{
		/**
		 * Backs the popup with one text row per bucket showing its name and count; a bucket of 12
		 * images reads name(12).
		 */
		public int getCount() {
			return contentList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View view, ViewGroup parent)
		{
			
			if (view == null) 
			{
				view = getLayoutInflater().inflate(
						R.layout.activity_publish_imagegrid_pop_item, null);
			}
			
			TextView activity_publish_imagegrid_pop_item_text = (TextView) view.findViewById(R.id.activity_publish_imagegrid_pop_item_text);
			activity_publish_imagegrid_pop_item_text.setText(contentList.get(position).bucketName
								+ "(" + contentList.get(position).count + ")");
			return view;
		}

	}

	/**
	 * 显示提示消息
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// Only what 0 is handled. It shows the toast saying at most nine pictures may be
			// picked, and any other code is ignored.
			switch (msg.what) 
			{
			case 0:
				ToastUtils.setToast(R.string.toast_have_most_nine_picture);
				break;
			}
		}
	};



	/**
	 * 点击完成事件
	 */
	public void onClick(View arg0) 
	{
		
		// Only the finish button is registered with this listener. Confirming replaces
		// selectHandBitmap when page is 1, and selectBitmap otherwise, with the temporary picks,
		// then clears the temporary list and closes the screen.
		switch (arg0.getId())
		{
			case R.id.activity_publish_imagegrid_finish:
					
					if(page == 1)
					{
						Bimp.selectHandBitmap.clear();
						Bimp.selectHandBitmap.addAll(Bimp.tempSelectBitmap);
				        //清空临时集合
				        Bimp.tempSelectBitmap.clear();
						finish();
					}
					else
					{
						Bimp.selectBitmap.clear();
						Bimp.selectBitmap.addAll(Bimp.tempSelectBitmap);
				        //清空临时集合
				        Bimp.tempSelectBitmap.clear();
						finish();
					}
					break;
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes the album popup if it is showing, and the
        // event is still passed to the superclass.
        if(pop.isShowing())
        {
        	pop.dismiss();
        }
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held back key clears the picks and finishes; repeated presses
		// skip this step. The key is passed to the superclass in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			//点击返回键时，把选择全部清空
            Bimp.tempSelectBitmap.clear();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
}

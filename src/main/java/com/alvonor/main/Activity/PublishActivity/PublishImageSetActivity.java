/*
 * Shows one picked image and lets the user rotate or delete it. onCreate reads the index "ID" from
 * the intent, loads the item at that index in Bimp.selectBitmap from its rotate path, and keeps
 * that bitmap. Each rotate turns the kept bitmap by the current degree, shows the result, saves it
 * to a new file and stores that path on the item, then moves degree on by 90. Delete removes the
 * item from the shared list and lowers Bimp.max by one, or clears both when it was the last item.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.Bimp;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.FileUtils;

import java.io.IOException;

public class PublishImageSetActivity extends Activity
{
	@InjectView(R.id.publish_image_setting_image)
	ImageView imageView;
	private Bitmap bitmap;
	private int current_id = 0;
	/**
	 * Angle applied to the loaded bitmap on the next rotate. It cycles through 90, 180, 270 and 0,
	 * so each turn starts from the pixels loaded in onCreate rather than from the previous result.
	 */
	private float degree = 90;
	private int count;
	
	@OnClick(R.id.publish_image_setting_back)
	void publish_image_setting_back()
	{
		finish();
	}
	
	@OnClick(R.id.publish_image_setting_delete)
	void publish_image_setting_delete()
	{
		if(Bimp.selectBitmap.size() == 1)
		{
			Bimp.selectBitmap.clear();
			Bimp.max = 0;
			
		}
		else
		{
			Bimp.selectBitmap.remove(current_id);
			Bimp.max --;
		}
		finish();
	}

	
	
	@OnClick(R.id.publish_image_setting_Rotate)
	void publish_image_setting_Rotate()
	{
		  if(bitmap == null)
		  {
			  return;
		  }
		  rotate(degree);
		  // Each press turns the shown image 90 degrees further, so the item's turn from the
		  // original grows by 90 too (90, 180, 270, 0).
		  Bimp.selectBitmap.get(current_id).setDegree((Bimp.selectBitmap.get(current_id).getDegree() + 90) % 360);
		  degree = (degree+90)%360;
	}
	
	private void rotate(float degree) 
	{ 
        Matrix matrix = new Matrix(); 
        matrix.postRotate(degree);
        // bitmap stays null when loading failed in onCreate. The rotation is then skipped, and the
        // click handler records no degree.
        if(bitmap != null)
        {
        Bitmap templateBitmap = Bitmap.createBitmap(bitmap , 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ATLog.e("图片处理环节", "旋转后：|W|="+templateBitmap.getWidth()+ "|H|="+templateBitmap.getHeight());
        imageView.setImageBitmap(templateBitmap);
        // The file name is the current time in milliseconds, so each turn writes a new file and
        // the item's rotate path points to the latest one.
        String file_name = System.currentTimeMillis()+"";
        String file_path = FileUtils.saveBitmap(templateBitmap, file_name);
        Bimp.selectBitmap.get(current_id).setRotatePath(file_path);
        }
    } 

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_photo_setting);
		ButterKnife.inject(this);

				current_id = getIntent().getIntExtra("ID",0);
				try {
					initListViews(Bimp.revitionImageSize(Bimp.selectBitmap.get(current_id).getRotatePath()));
				} catch (IOException e) {
					e.printStackTrace();
				}
	}

	private void initListViews(Bitmap bm)
	{
		imageView.setImageBitmap(bm);
		bitmap = bm;
	}
	
}

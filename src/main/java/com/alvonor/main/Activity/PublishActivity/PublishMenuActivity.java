/*
 * Shows a grid bottom sheet of publishing options over an otherwise empty activity and starts the
 * publishing screen the user picks. The activity finishes with a fade when the sheet is dismissed
 * or Back is pressed, so its lifetime follows the sheet. An optional full-screen guide overlay,
 * added by addGuideImage, is held in two fields that the sheet's click listener also reads.
 * Picking an item therefore also removes the overlay and records, through ShareUtils under the key
 * "publish", that the guide was seen.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvonor.main.Activity.RidingActivity.RidingActivity;
import com.alvonor.main.Activity.VideoRecorderActivity.VideoRecorderActivity;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ShareUtils;
import com.alvonor.main.View.BottomSheet.PublishBottomSheet;

public class PublishMenuActivity extends Activity{
    private PublishBottomSheet.Builder publishBottomSheet;
    /**
     * Parent of the guide overlay; only addGuideImage sets it and guideImage, so both stay null
     * until a guide is actually added.
     */
    private FrameLayout frameLayout;
    private ImageView guideImage;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_menu);

        publishBottomSheet = new PublishBottomSheet.Builder(this)
                .grid()
                .sheet(R.menu.publish_list)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both fields are null unless addGuideImage found its anchor, so the guide
                        // is removed and the seen flag saved only when a guide was added.
                        if(frameLayout != null && guideImage != null){
                            frameLayout.removeView(guideImage);
                            ShareUtils.saveMenuSharedPreferences(PublishMenuActivity.this, "启动了","publish");
                        }
                        // which is the chosen menu item id from R.menu.publish_list; other ids
                        // launch nothing. Each branch sends type 1 and the current time in
                        // milliseconds as timestamp.
                        switch (which) {
                            case R.id.publish_video:
                                Intent videoInuet = new Intent(PublishMenuActivity.this, VideoRecorderActivity.class);
                                Bundle videoBundle = new Bundle();
                                videoBundle.putInt("type", 1);
                                videoBundle.putLong("timestamp", System.currentTimeMillis());
                                videoInuet.putExtras(videoBundle);
                                startActivity(videoInuet);
                                break;
                            case R.id.publish_card:
                                Intent cardIntent = new Intent(PublishMenuActivity.this, PublishCardActivity.class);
                                Bundle cardBundle = new Bundle();
                                cardBundle.putInt("type", 1);
                                cardBundle.putLong("timestamp", System.currentTimeMillis());
                                cardIntent.putExtras(cardBundle);
                                startActivity(cardIntent);
                                break;
                            case R.id.publish_riding:
                                Intent ridingIntent = new Intent(PublishMenuActivity.this, RidingActivity.class);
                                Bundle ridingBundle = new Bundle();
                                ridingBundle.putInt("type", 1);
                                ridingBundle.putLong("timestamp", System.currentTimeMillis());
                                ridingIntent.putExtras(ridingBundle);
                                startActivity(ridingIntent);
                                break;
                        }
                    }
                });

        PublishBottomSheet sheet = publishBottomSheet.show();

        // Replaces the first menu item's label with the card label, a middle dot and
        // current_location from the locations preferences, falling back to the
        // position_string_name resource when nothing is saved; a saved value X gives "<card label>
        // · X".
        sheet.menuItem.get(0).text = this.getResources().getString(R.string.publish_card) + " · " + this.getSharedPreferences("locations", Context.MODE_PRIVATE).getString("current_location",this.getResources().getString(R.string.position_string_name));
        // A stray tap outside the sheet cannot dismiss it and so cannot end the activity through
        // the dismiss listener below.
        sheet.setCanceledOnTouchOutside(false);

        sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    /**
     * Back without auto-repeat finishes with the same fade as dismissal, and held-down repeats do
     * nothing. Returning true for every key code keeps all keys from the default Activity
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        return true;
    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * Adds the guide only when publish_menu_layout is found in this window, the "publish" flag has
     * not been saved, and that view's parent is a FrameLayout.
     */
    public void addGuideImage(){
        View view =  getWindow().getDecorView().findViewById(R.id.publish_menu_layout);
        if(view != null && !ShareUtils.takeMenuSharedPreferences(this,"publish")){
            ViewParent viewParent = view.getParent();
            if(viewParent instanceof FrameLayout){
                frameLayout = (FrameLayout)viewParent;
                guideImage = new ImageView(this);
                // MATCH_PARENT in both directions plus FIT_XY stretches the guide image over the
                // whole parent, covering the menu until it is tapped.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                guideImage.setLayoutParams(layoutParams);
                guideImage.setBackgroundColor(getResources().getColor(R.color.smssdk_transparent));
                guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
                guideImage.setBackgroundColor(getResources().getColor(R.color.smssdk_transparent));
                guideImage.setImageResource(R.drawable.publish_menu_guide_img);
                guideImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the overlay removes it and saves the same flag as picking a menu
                        // item, so the check above skips the guide from then on.
                        frameLayout.removeView(guideImage);
                        ShareUtils.saveMenuSharedPreferences(PublishMenuActivity.this, "启动了", "publish");
                    }
                });
                frameLayout.addView(guideImage);
            }

        }
    }
}

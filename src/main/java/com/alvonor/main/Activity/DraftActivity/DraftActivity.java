/*
 * Shows the saved drafts, the Realm Draft records with state 1, in a swipe list whose rows can be
 * deleted or opened. onCreate binds the views and runs init, then onResume reopens Realm and gives
 * a new DraftAdapter a fresh query; refreshDraft does the same when the refreshDraft notification
 * arrives. Tapping a row opens the publish activity that matches its post type and passes along
 * the type and timestamp. When no drafts remain, the jcd_recorded folder under the storage root is
 * deleted. Leaving through the title bar or the back key posts getMessage first.
 */
package com.alvonor.main.Activity.DraftActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.Activity.Adapter.DraftAdapter.DraftAdapter;
import com.alvonor.main.Activity.PublishActivity.PublishBuyActivity;
import com.alvonor.main.Activity.PublishActivity.PublishCardActivity;
import com.alvonor.main.Activity.PublishActivity.PublishSaleActivity;
import com.alvonor.main.Activity.PublishActivity.PublishVideoActivity;
import com.alvonor.main.Activity.PublishActivity.publishVideoLabelActivity;
import com.alvonor.main.Activity.RidingActivity.PublishRidingFinishActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.params.Draft;
import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.FileUtils;
import com.alvonor.main.View.SwipeMenuView.SwipeMenu;
import com.alvonor.main.View.SwipeMenuView.SwipeMenuCreator;
import com.alvonor.main.View.SwipeMenuView.SwipeMenuItem;
import com.alvonor.main.View.SwipeMenuView.SwipeMenuListView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;

public class DraftActivity extends Activity {

    @InjectView(R.id.activity_draft_swipelistview)
    SwipeMenuListView listView;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;

    private DraftAdapter adapter;

    /**
     * Live results of the state-1 query; list positions index straight into it, so it must be the
     * same results the current adapter shows.
     */
    private RealmResults<Draft> drafts;
    /**
     * Opened in init and replaced in onResume and refreshDraft, each of which closes the previous
     * instance first; onDestroy closes it and sets it to null.
     */
    private Realm realm;

    /**
     * The generated injector binds this to a debounced click on the title bar's left area; like
     * the back key, it posts getMessage before finishing.
     */
    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        NotificationCenter.getInstance().postNotification("getMessage");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        ButterKnife.inject(this);
        init();
        // Registers this activity for the refreshDraft notification, naming refreshDraft as the
        // method to run.
        NotificationCenter.getInstance().addObserver("refreshDraft", this, "refreshDraft");
        // Gives every row one swipe action: a red delete button 90 dp wide with a white title.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(16);
                deleteItem.setTitle(getResources().getString(R.string.delete));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                realm.beginTransaction();
                drafts.get(position).removeFromRealm();
                realm.commitTransaction();
                // Tells the list that the data changed, so it redraws without the deleted row.
                adapter.notifyDataSetChanged();
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Post types 0, 4, 5, 6, 7 and 8 each map to one of the imported publish
                // activities, and any other type makes the tap do nothing; every branch sends the
                // same type and timestamp extras and uses the same slide animations.
                Intent intent = new Intent();
                if (drafts.get(position).getPost_type() == 0) {
                    intent.setClass(DraftActivity.this, PublishCardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", drafts.get(position).getPost_type());
                    bundle.putLong("timestamp",drafts.get(position).getTimestamp());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_exit);
                } else if (drafts.get(position).getPost_type() == 4) {
                    intent.setClass(DraftActivity.this, PublishSaleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", drafts.get(position).getPost_type());
                    bundle.putLong("timestamp",drafts.get(position).getTimestamp());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_exit);
                } else if (drafts.get(position).getPost_type() == 5) {
                    intent.setClass(DraftActivity.this, PublishBuyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", drafts.get(position).getPost_type());
                    bundle.putLong("timestamp",drafts.get(position).getTimestamp());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_exit);
                } else if (drafts.get(position).getPost_type() == 6){
                    intent.setClass(DraftActivity.this, PublishVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", drafts.get(position).getPost_type());
                    bundle.putLong("timestamp",drafts.get(position).getTimestamp());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_exit);
                }else if (drafts.get(position).getPost_type() == 7){
                    intent.setClass(DraftActivity.this, publishVideoLabelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", drafts.get(position).getPost_type());
                    bundle.putLong("timestamp",drafts.get(position).getTimestamp());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_exit);
                }else if (drafts.get(position).getPost_type() == 8){
                    intent.setClass(DraftActivity.this, PublishRidingFinishActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", drafts.get(position).getPost_type());
                    bundle.putLong("timestamp",drafts.get(position).getTimestamp());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_exit);
                }

            }
        });
    }

    /**
     * Converts dp to pixels using the display density. For example, 90 dp at density 2.0 gives 180
     * px, and the int cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Runs from onCreate after view injection, so titlebar_center_text is already bound.
     */
    private void init() {
        titlebar_center_text.setText(R.string.draft);
        realm = Realm.getInstance(this);
        drafts = realm.where(Draft.class).equalTo("state",1).findAll();
        // With no state-1 drafts left, the recorded files under jcd_recorded are removed.
        if (drafts.size()==0){
            FileUtils.deleteFile(new File(getSDPath() + "/jcd_recorded/"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the Realm opened in init or in an earlier resume, so drafts is queried again
        // against the new instance.
        if (realm != null) {
            realm.close();
        }
        realm = Realm.getInstance(this);
        // The query and the adapter setup run inside a write transaction that makes no changes and
        // is committed right afterward.
        realm.beginTransaction();
        drafts = realm.where(Draft.class).equalTo("state",1).findAll();
        // A new adapter is built on every resume, so the list shows the current state-1 drafts
        // each time the activity comes back to the front.
        adapter = new DraftAdapter(this,drafts);
        listView.setAdapter(adapter);
        realm.commitTransaction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting realm to null after closing marks it as closed for any later null check.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                NotificationCenter.getInstance().postNotification("getMessage");
                finish();
            }
            // Back keys are consumed here. Only a first, non-repeated back press leaves, and
            // held-back repeats do nothing.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Invoked by name for the refreshDraft notification registered in onCreate; it rebuilds the
     * Realm, the query and the adapter as onResume does, but without a transaction, then clears
     * the recorded folder when no drafts remain.
     */
    public void refreshDraft() {
        if (realm != null) {
            realm.close();
        }
        realm = Realm.getInstance(this);
        drafts = realm.where(Draft.class).equalTo("state",1).findAll();
        adapter = new DraftAdapter(this,drafts);
        listView.setAdapter(adapter);
        if (drafts.size()==0){
            // Deletes by path string through a different FileUtils than init, which passes a File
            // to deleteFile.
            com.alvonor.main.Utils.PublishCardUtils.ImageResourse.FileUtils.deleteDir(getSDPath() + "/jcd_recorded/");
        }
    }


    // 获取SD卡根目录路径，SD卡不存在时使用应用内部目录
    private String getSDPath() {
        // External storage counts only when its state is exactly MEDIA_MOUNTED, so a read-only
        // mount falls back to the internal folder path.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        return sdCardExist ? Environment.getExternalStorageDirectory()
                .toString() : getVideoFolderPath();
    }

    /**
     * Builds the app's internal files path followed by jcd_recorded, creating the folder when it
     * is missing or is not a directory.
     */
    private String getVideoFolderPath() {
        String filePath = ApplicationRunTime.getAppContext().getFilesDir().getPath();
        filePath = filePath + File.separator + "jcd_recorded";
        File file = new File(filePath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return filePath;
    }
}

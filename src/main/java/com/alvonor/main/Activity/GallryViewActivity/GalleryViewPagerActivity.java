/*
 * Shows a swipeable gallery of image URLs and lets the user save the visible image through the
 * system DownloadManager. onCreate reads the URL list and start index from the launching intent,
 * or falls back to a built-in list, and hands them to a UrlPagerAdapter. The page listener keeps
 * imagePosition on the selected page. The download button uses that index to queue the file into a
 * moto folder under public Pictures and registers a receiver. The receiver shows a toast when the
 * completion broadcast carries the stored download id, and onDestroy unregisters it.
 */
package com.alvonor.main.Activity.GallryViewActivity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.R;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.View.TouchImageView.ExtendedViewPager;
import com.alvonor.main.View.TouchImageView.UrlPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryViewPagerActivity extends Activity {

    private List<String> items;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    private RelativeLayout titlebar_title_layout;
    private int currentItem;
    private View gallery_viewpager_title;
    /**
     * Holds the id returned by the most recent enqueue; the completion receiver compares against
     * it, so only the last download started gets a toast.
     */
    private long refernece;
    /**
     * Index into items of the page whose image the download button saves; the page change listener
     * keeps it in step.
     */
    private int imagePosition = 0;

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        finish();
    }

    @OnClick(R.id.gallery_viewpager_download)
    void gallery_viewpager_download() {
        // No request is queued unless external storage is mounted; otherwise the user gets a toast
        // instead.
        if (existSDCard()) {
            downloadFile(items.get(imagePosition));
        } else {
            ToastUtils.setToast(R.string.sd_card);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_viewpager);
        ButterKnife.inject(this);
        gallery_viewpager_title = findViewById(R.id.gallery_viewpager_title);
        gallery_viewpager_title.setBackgroundColor(getResources().getColor(R.color.crop__button_bar));
        getIntentData();
        UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, items);
        ExtendedViewPager mViewPager = (ExtendedViewPager) findViewById(R.id.viewer);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                imagePosition = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the pager has pages to move to; for example, current_item 2
        // opens on the third URL.
        mViewPager.setCurrentItem(currentItem);
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // The assignment inside the condition both reads and tests the list. A bundle without
        // image_url takes the fallback path, and current_item defaults to 0 when it is absent.
        if (bundle != null && (items = bundle.getStringArrayList("image_url")) != null) {
            currentItem = bundle.getInt("current_item", 0);
        } else {
            items = new ArrayList<String>();
            // Fallback gallery of six fixed URLs, opened at the first one.
            final String[] urls = {"http://cs407831.userapi.com/v407831207/18f6/jBaVZFDhXRA.jpg",
                    "http://cs407831.userapi.com/v4078f31207/18fe/4Tz8av5Hlvo.jpg",
                    "http://cs407831.userapi.com/v407831207/1906/oxoP6URjFtA.jpg",
                    "http://cs407831.userapi.com/v407831207/190e/2Sz9A774hUc.jpg",
                    "http://cs407831.userapi.com/v407831207/1916/Ua52RjnKqjk.jpg",
                    "http://cs407831.userapi.com/v407831207/191e/QEQE83Ok0lQ.jpg"};
            Collections.addAll(items, urls);
            currentItem = 0;
        }
    }
    /**
     *检查SD卡
     */
    private boolean existSDCard() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            return true;
        } else {
            return false;
        }
    }

    public void downloadFile(String uRl) {
        // Same folder that setDestinationInExternalPublicDir(DIRECTORY_PICTURES, "moto/...") writes into below.
        File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/moto/");
        if (!direct.exists()) {
            direct.mkdirs();
        }
        DownloadManager mgr = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(uRl);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // Allows Wi-Fi or mobile data but not roaming, and hides both the system notification and
        // the Downloads UI entry. The file name uses the current time in milliseconds, so saving
        // the same image twice creates two files.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI|DownloadManager.Request.NETWORK_MOBILE)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
        .setVisibleInDownloadsUi(false)
        .setAllowedOverRoaming(false)
        .setTitle("Demo")
        .setDescription("Something useful. No, really.")
        .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "moto/" + System.currentTimeMillis()+".jpg");
        // enqueue returns the id that the completion broadcast later carries in EXTRA_DOWNLOAD_ID.
        refernece = mgr.enqueue(request);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered here rather than in onCreate, so the receiver exists only after a download
        // has started.
        registerReceiver(receiver, filter);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for other downloads carry a different id and fall through without a
            // toast.
            long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (refernece == myDwonloadID) {
                ToastUtils.setToast(R.string.download_image_finish);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only after a download, and unregistering one that was never
        // registered throws IllegalArgumentException, which this catch swallows.
        try {
            this.unregisterReceiver(receiver);
        }catch (Exception e) {

        }
    }
}

/*
 * Lets the user pick a qualifying MP4 from the device's video library and passes the choice to
 * VideoNewCutActivity. onCreate builds the grid, then after 200 ms shows a loading dialog and runs
 * getMp4List on the main thread. getMp4List queries MediaStore, filters and sorts the entries into
 * list, and gives bitmapList one placeholder for each entry. Both lists are shared with the
 * adapter. A second delayed step starts one thread per entry to swap in a frame thumbnail, and
 * every handler message closes the dialog and either refreshes the grid or reports that nothing
 * was found.
 */
package com.alvonor.main.Activity.VideoRecorderActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alvonor.main.R;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.Mp4ParserUtils;
import com.alvonor.main.Utils.PinYinUtils.SortUtils;
import com.alvonor.main.Utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoGridActivity extends Activity {

    private GridView activity_video_grid;
    private TextView activity_video_grid_cancel;
    private VideoGridAdapter adapter;

    /**
     * Parallel to bitmapList: the bitmap at index i is the thumbnail for the video at index i, and
     * both are the same list objects the adapter was built with.
     */
    private List<VideoInfo> list = new ArrayList<>();
    private List<Bitmap> bitmapList = new ArrayList<>();
    private Dialog dialog;

    /**
     * Built while the activity is constructed on the main thread, so messages are handled there.
     * msg.what is either -1 for no videos or an entry index (0 also serves as the first refresh),
     * and any message closes the loading dialog first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("VideoGridAdapter", "VideoGridAdapter--msg=" + msg.what);

            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            // Index 0 and every other index lead to the same refresh, so each thumbnail thread's
            // message redraws the whole grid.
            switch (msg.what) {
                case 0:
                adapter.setList(list, bitmapList);
                adapter.notifyDataSetChanged();
                break;
                case -1:
                ToastUtils.setToast("对不起，你还没有符合标准的视频");
                break;
                default:
                adapter.setList(list, bitmapList);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_grid);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        activity_video_grid_cancel = (TextView) findViewById(R.id.activity_video_grid_cancel);
        activity_video_grid_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        activity_video_grid = (GridView) findViewById(R.id.activity_video_grid);
        adapter = new VideoGridAdapter(this, list, bitmapList);
        activity_video_grid.setAdapter(adapter);
        activity_video_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(VideoGridActivity.this, VideoNewCutActivity.class);
                Bundle bundle = new Bundle();
                // Position i indexes list directly because the adapter shows list in order.
                bundle.putSerializable("i_video_serializable", (Serializable) list.get(i));
                intent.putExtras(bundle);
                // Request code 205; onActivityResult reacts to the result code this child returns.
                startActivityForResult(intent, 205);
            }
        });

        if (dialog == null) {
            dialog = DialogUtils.createLoadingDialog(this);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Shows the dialog and loads the list on the main thread 200 ms after creation; the dialog
        // stays up until the first handler message arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!dialog.isShowing())
                    dialog.show();
                getMp4List();
            }
        }, 200);
    }

    /**
     * Clears both lists in place instead of replacing them, so the adapter keeps holding the same
     * objects that get refilled below.
     */
    private void getMp4List() {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        if (bitmapList == null) {
            bitmapList = new ArrayList<>();
        } else {
            bitmapList.clear();
        }

        Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        //查看的外部存储视频媒体库
        ContentResolver mContentResolver = getContentResolver();
        // No projection, selection or sort order is given, so every column of every external video
        // row is read, and ordering comes from the sort below. If the query returns null, nothing
        // is added and no message is sent, so the dialog stays open.
        Cursor mCursor = mContentResolver.query(mImageUri, null, null, null, null);
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                VideoInfo mVideoInfo = new VideoInfo(
                        mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA)),//视频的路径
                        mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.DURATION)),//视频时长
                        mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media.WIDTH)),//视频宽
                        mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media.HEIGHT))//视频高
                );

                if (mVideoInfo.getVideo_path() == null || "".equals(mVideoInfo.getVideo_path()))
                    continue;

                if (!new File(mVideoInfo.getVideo_path()).exists())
                    continue;

                // Keeps only paths whose text after the last dot is ".mp4" in any case. For
                // example, "/x/a.MP4" passes, while "/x/clip" (no dot) and "/x.d/clip" (last dot
                // in a folder name) are skipped.
                if (mVideoInfo.getVideo_path().lastIndexOf(".") < 0 || !".mp4".equals(mVideoInfo.getVideo_path()
                        .substring(mVideoInfo.getVideo_path().lastIndexOf("."))
                        .toLowerCase()))
                    continue;

                // skip videos shorter than 10 seconds
                if (mVideoInfo.getVideo_duration() < 10000L)
                    continue;

                // skip videos recorded by the app itself
                if (mVideoInfo.getVideo_path().contains("jcd_recorded"))
                    continue;

                // Reads the size from the file itself when MediaStore reports none. Only this
                // branch records the last-modified time, so entries sized by MediaStore keep 0
                // there. If parsing throws, the entry is still added with its original size.
                if (mVideoInfo.getVideo_width() <= 0 || mVideoInfo.getVideo_height() <= 0) {
                    try {
                        double[] widtnAndHeigth = Mp4ParserUtils
                                .getVideoSize(new File(mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA))));//获取视频的宽高
                        mVideoInfo.setVideo_width((int) widtnAndHeigth[0]);
                        mVideoInfo.setVideo_height((int) widtnAndHeigth[1]);
                        File file = new File(mVideoInfo.getVideo_path());
                        mVideoInfo.setVideo_last_modify_time(file.lastModified());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                list.add(mVideoInfo);
            }

            if (!mCursor.isClosed()) {
                mCursor.close();
            }

            // The sort happens before the placeholders are added, so the indexes in list and
            // bitmapList line up.
            if (list.size() > 0 && list.size() > 1) {
                Collections.sort(list, new SortUtils.ComparatorVideoInfoTime());
            }
            // One default icon per entry, so that bitmapList.set(i, ...) in the thumbnail threads
            // always finds a slot.
            for (int i = 0; i < list.size(); i++) {
                bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.activity_video_grid_item_icon));
            }
            // Runs 200 ms after the immediate message below, so the grid first shows placeholders
            // and then one thread per video replaces its slot. A thumbnail that cannot be made is
            // stored as null.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    for (int i = 0; i < list.size(); i++) {
                        final int finalI = i;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                bitmapList.set(finalI, createVideoThumbnail(list.get(finalI).getVideo_path()));
                                handler.sendEmptyMessage(finalI);
                                Log.e("VideoGridAdapter", "VideoGridAdapter-item-i=" + finalI);
                            }
                        }).start();
                    }
                }
            }, 200);

            // Sent right away: 0 shows the list, and -1 shows a toast saying no video meets the
            // rules.
            if (list.size() > 0)
                handler.sendEmptyMessage(0);
            else
                handler.sendEmptyMessage(-1);
        }
    }

    /**
     * Takes the frame near 1 microsecond into the video and scales it to one third of the window
     * width, keeping the aspect ratio. For example, with a window width of 1080 and a 1920x1080
     * frame, the result is 360 wide and 1080 * (360 / 1920) = 202.5, cast to 202, high. Returns
     * null when the source cannot be read or no frame comes back.
     */
    private Bitmap createVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime(1);
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                // release runs in finally, so the retriever is freed whether or not a frame was
                // read.
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
        if (bitmap != null)
            bitmap = Bitmap.createScaledBitmap(bitmap, DensityUtil.getWindowWidth() / 3,
                    (int) (bitmap.getHeight() * (1.0 * DensityUtil.getWindowWidth() / 3.0 / bitmap.getWidth())), false);
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tests the result code, not the request code: when the cut screen returns 205, this
        // screen passes 205 back to its own caller and closes too.
        if (resultCode == 205) {
            setResult(205);
            finish();
        }
    }
}

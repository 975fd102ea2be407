/*
 * Records up to 30 seconds of camera video as one or more press-and-hold segments, then joins,
 * crops and thumbnails them and hands the results to a publishing screen. A touch listener on the
 * record button starts a MediaRecorder on press and stops it on release, and each stopped
 * segment's file path is appended to videoPathArray. A 10 ms Timer counts recordTime in hundredths
 * of a second, and the Handler uses it to drive the progress bar, the time label and the automatic
 * stop at 30 s. Saving releases the camera, merges several segments with Mp4ParserUtils, then
 * chains two FFmpeg commands (a square crop, then a one-frame PNG grab) before launching
 * PublishVideoActivity. The camera is opened when the preview surface is created and released when
 * it is destroyed, and while the loading dialog shows, touches and the back key are swallowed.
 */
package com.alvonor.main.Activity.VideoRecorderActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.alvonor.main.Activity.PublishActivity.PublishVideoActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.FileUtils;
import com.alvonor.main.Utils.Mp4ParserUtils;
import com.alvonor.main.Utils.ShareUtils;
import com.alvonor.main.Utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: VideoRecorderActivity
 * @Description:录制短视频
 */
public class VideoRecorderActivity extends Activity {
    /**
     * Log tag passed to every ATLog call in this class.
     */
    private static final String TAG = "VideoRecorderActivity";
    private TextView activity_video_time;
    private RelativeLayout activity_video_progress_bar_dot;
    private ProgressBar activity_video_progress_bar;
    // 录像，用surfaceView呈现
    private MediaRecorder mRecorder;
    // 摄像头的引用
    private Camera camera;
    /**
     * Paths of finished segments in recording order. Only releaseMediaRecorder appends to it,
     * after a recorder stops, and resetAll and the unsupported-binary dialog clear it. Its size
     * also decides whether resetCamera may switch cameras.
     */
    private List<String> videoPathArray;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceview;
    /**
     * True from the moment a segment starts until releaseMediaRecorder stops it, which may be up
     * to a second after the finger lifts. It blocks a second start and blocks camera switching
     * mid-recording.
     */
    private boolean mStartedFlg = false;
    /**
     * Total recorded time in hundredths of a second, raised by one every 10 ms while a segment
     * runs. It carries over across segments, so a 3 s take followed by an 8 s take gives 1100. It
     * is compared against maxTime * 100.
     */
    private int recordTime;
    /**
     * Index passed to Camera.open and Camera.getCameraInfo. It starts at 0 and is cycled modulo
     * cameraNum by the switch button.
     */
    private int cameraId;
    private int cameraNum;
    /**
     * Replaced by each setTime call and cancelled by releaseMediaRecorder, which freezes
     * recordTime between segments.
     */
    private Timer timer;
    private ImageButton activity_video_btn_start_stop;
    private ImageView activity_video_btn_again;
    private ImageView activity_video_btn_to_video_grid;
    private ImageView activity_video_btn_save;
    private ImageView activity_video_cancel;
    private ImageView activity_video_change_camera;
    private RelativeLayout activity_video_bottom;
    private TextView activity_video_bottom_tip;
    /**
     * Filled for cameraId in setMediaRecorder, so it stays null until the first segment starts. In
     * that case the crop x offset and the transpose value both stay 0.
     */
    private Camera.CameraInfo cameraInfo;
    /**
     * Output file of the current segment, and after saving with several segments, the merged file.
     * The empty string means nothing has been recorded yet, which resetAll and the cancel button
     * test.
     */
    private String videoPath = "";
    /**
     * Recording limit in seconds, set to 30 in onCreate. The Handler compares against the literal
     * 30, and the minimum-length checks use the literal 10.
     */
    private int maxTime;
    private Dialog dialog;
    /**
     * Wall-clock milliseconds of the latest segment start. It enforces the one-second minimum
     * before the recorder is stopped or the camera is released.
     */
    private long startTime;
    /**
     * Read from the launching intent and forwarded unchanged to PublishVideoActivity.
     */
    private String label_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the media scanner to scan the public Movies directory path before the UI is built.
        MediaScannerConnection.scanFile(VideoRecorderActivity.this,
                new String[]{Environment
                        .getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_MOVIES).getPath()}, null,
                null);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);// 透明背景
        setContentView(R.layout.activity_video_recorder);
        // Starts loading the FFmpeg binary right away so it is ready by the time the user saves.
        // If loading fails, the dialog it shows finishes the activity.
        loadFFMpegBinary();
        dialog = DialogUtils.createLoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        maxTime = 30;
        activity_video_time = (TextView) findViewById(R.id.activity_video_time);
        activity_video_bottom_tip = (TextView) findViewById(R.id.activity_video_bottom_tip);
        activity_video_time.setText(R.string.video_recorder_to_start_tip);
        activity_video_progress_bar = (ProgressBar) findViewById(R.id.activity_video_progress_bar);
        // The progress scale is in the same hundredths as recordTime, so 30 s gives a maximum of
        // 3000.
        activity_video_progress_bar.setMax(maxTime * 100);
        activity_video_progress_bar_dot = (RelativeLayout) findViewById(R.id.activity_video_progress_bar_dot);
        RelativeLayout.LayoutParams layoutParamsDot = new RelativeLayout.LayoutParams(DensityUtil.dip2px(
                VideoRecorderActivity.this, 3), DensityUtil.dip2px(
                VideoRecorderActivity.this, 3));
        // The left margin is window width / (maxTime / 10), which is width / 3 for 30 s. The dot
        // therefore marks the 10 s point at which the save button appears. The division is integer
        // division, so a maxTime below 10 would divide by zero.
        layoutParamsDot.setMargins(DensityUtil.getWindowWidth() / (maxTime / 10), 0, 0, DensityUtil.dip2px(
                VideoRecorderActivity.this, 0.5f));
        layoutParamsDot.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        activity_video_progress_bar_dot.setLayoutParams(layoutParamsDot);
        mSurfaceview = (SurfaceView) findViewById(R.id.activity_video_surface_view);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mSurfaceview.setLayoutParams(layoutParams);
        mSurfaceHolder = mSurfaceview.getHolder(); // 绑定SurfaceView，取得SurfaceHolder对象
        mSurfaceHolder.addCallback(callback); // 为SurfaceView的句柄添加一个回调函数
        // Push-buffer surfaces are what camera preview needs on old platform levels; newer levels
        // ignore this call.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        activity_video_bottom = (RelativeLayout) findViewById(R.id.activity_video_bottom);
        // The bottom panel is screen height minus window width minus 90dp. This leaves a
        // screen-wide square plus a 90dp strip above it, and the back-camera crop offset in
        // dealVideos reuses the same 90dp.
        RelativeLayout.LayoutParams layoutParamsBtn = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.getScreenDisplay().getHeight()
                        - DensityUtil.getWindowWidth()
                        - DensityUtil.dip2px(VideoRecorderActivity.this, 90));
        layoutParamsBtn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        activity_video_bottom.setLayoutParams(layoutParamsBtn);
        videoPathArray = new ArrayList<String>();
        initOnClick();
        // The launching intent must carry an extras bundle. label_name defaults to the empty
        // string when the key is absent.
        label_name = getIntent().getExtras().getString("label_name", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs the same path as the surface going away, so a running segment is stopped and
        // recorded in videoPathArray before the camera is released here.
        callback.surfaceDestroyed(mSurfaceHolder);
        if (camera != null) {// 关闭预览并释放资源
            camera.release();
            camera = null;
        }
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 205 from either screen this activity starts (grid or publish, both with
        // request code 100) closes the recorder as well; any other code keeps it open.
        if (resultCode == 205) {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the loading dialog is showing, every touch is consumed here before any view sees
        // it, and a toast says the video is being made. Calling show() again keeps the dialog in
        // front.
        boolean f = false;
        if (dialog.isShowing()) {
            dialog.show();
            ToastUtils.setToast(getString(R.string.video_recorder_video_making));
            f = true;
        } else {
            f = super.dispatchTouchEvent(ev);
        }
        return f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean f = false;
        if (dialog.isShowing()) {
            dialog.show();
            ToastUtils.setToast(getString(R.string.video_recorder_video_making));
            f = true;
        } else {
            f = super.onTouchEvent(event);
        }
        return f;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean f = false;
        // Only the back key is blocked, and only while the dialog is busy; every other key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && dialog.isShowing()) {
            dialog.show();
            ToastUtils.setToast(getString(R.string.video_recorder_video_making));
            f = true;
        } else {
            f = super.onKeyDown(keyCode, event);
        }
        return f;
    }

    /**
     * Ties the camera to the preview surface. onPause and resetCamera also call these methods
     * directly, with no surface event involved.
     */
    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Stops any running segment first; releaseMediaRecorder may itself defer the stop to
            // reach one second.
            releaseMediaRecorder();
            if (camera != null) {// 关闭预览并释放资源
                long currentRecordTime = System.currentTimeMillis()
                        - startTime;
                // If less than a second has passed since the start and a recorder still exists,
                // the camera release is postponed to just past the one-second mark. The delay is
                // 1000 - elapsed + 1, so 300 ms elapsed gives 701 ms. This targets about the same
                // moment as the deferred recorder stop, which was posted just before.
                if (currentRecordTime < 1000 && mRecorder != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            camera.setPreviewCallback(null);
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                        }
                    }, 1000 - currentRecordTime + 1);
                } else {
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The camera is opened only once a surface exists, because initialCamera hands the
            // holder to setPreviewDisplay.
            initialCamera(holder);// 初始化摄像头
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {

        }
    };


    /**
     * Looks up and wires every button, so it must run after setContentView.
     */
    private void initOnClick() {
        activity_video_btn_start_stop = (ImageButton) findViewById(R.id.activity_video_btn_start_stop);
        activity_video_btn_start_stop
                .setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The record button is press-and-hold: a press starts a new segment, and a
                        // release or cancel stops it.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:

                                ATLog.e(TAG,
                                        "activity_video_btn_start_stop----ACTION_DOWN");
                                // A press starts recording only while the total is under maxTime
                                // seconds. At 3000 hundredths, 3000 / 100 = 30 is not below 30, so
                                // the press is consumed and nothing starts.
                                if (recordTime / 100 < maxTime) {
                                    if (!mStartedFlg) {
                                        mStartedFlg = true;
                                        startTime = System.currentTimeMillis();
                                        // releaseMediaRecorder nulls mRecorder after every
                                        // segment, so each segment normally gets a fresh recorder
                                        // and its own file from setMediaRecorder.
                                        if (mRecorder == null) {
                                            try {
                                                setMediaRecorder();
                                            } catch (Exception e) {
                                                ToastUtils.setToast(R.string.camera_is_not_use);
                                                finish();
                                            }
                                        }
                                        try {
                                            ATLog.e(TAG, "bf mRecorder.prepare()");
                                            mRecorder.prepare();
                                            ATLog.e(TAG, "af mRecorder.prepare()");
                                            ATLog.e(TAG, "bf mRecorder.start()");
                                            mRecorder.start();
                                            // startTime is taken again after start() so the
                                            // one-second minimum counts from the real start of
                                            // encoding.
                                            startTime = System.currentTimeMillis();
                                            setTime();
                                            activity_video_bottom_tip.setVisibility(View.VISIBLE);
                                            ATLog.e(TAG, "af mRecorder.start()");
                                        } catch (Exception e) {
                                            ToastUtils.setToast(R.string.camera_is_not_use);
                                            finish();
                                        }
                                        return true;
                                    }
                                    // A press while a segment is already running falls through to
                                    // return false.
                                    break;
                                }
                                return true;
                            case MotionEvent.ACTION_MOVE:

                                ATLog.e(TAG,
                                        "activity_video_btn_start_stop----ACTION_MOVE");

                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:

                                ATLog.e(TAG,
                                        "activity_video_btn_start_stop----ACTION_STOP");

                                // Release stops only a running segment. The stop may be deferred,
                                // during which mStartedFlg stays true and new presses are ignored.
                                if (mStartedFlg) {
                                    try {
                                        releaseMediaRecorder();
                                    } catch (Exception e) {
                                        ToastUtils.setToast(R.string.camera_is_not_use);
                                        finish();
                                    }
                                    return true;
                                }
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
        activity_video_btn_again = (ImageView) findViewById(R.id.activity_video_btn_again);
        activity_video_btn_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetAll();
            }
        });
        activity_video_btn_to_video_grid = (ImageView) findViewById(R.id.activity_video_btn_to_video_grid);
        activity_video_btn_to_video_grid
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The video grid opens only before anything has been recorded, that is,
                        // while recordTime is 0.
                        if (recordTime <= 0) {
                            startActivityForResult(new Intent(VideoRecorderActivity.this,
                                    VideoGridActivity.class), 100);
                        }
                    }
                });
        activity_video_cancel = (ImageView) findViewById(R.id.activity_video_cancel);
        activity_video_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes recorded files before leaving when a segment path exists; in every case
                // the activity then finishes.
                if (videoPath != null
                        && !"".equals(videoPath)) {
                    resetAll();
                }
                finish();
            }
        });
        activity_video_change_camera = (ImageView) findViewById(R.id.activity_video_change_camera);
        activity_video_change_camera
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cameras are switched only when idle and when more than one camera
                        // exists. With two cameras, id 1 becomes (1 + 1) % 2 = 0. resetCamera
                        // still refuses once any segment exists.
                        if (!mStartedFlg && cameraNum > 1) {
                            cameraId = (cameraId + 1) % cameraNum;
                            resetCamera();
                        }
                    }
                });
        activity_video_btn_save = (ImageView) findViewById(R.id.activity_video_btn_save);
        activity_video_btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the save chain. The loading dialog it shows locks input until FFmpeg
                // finishes.
                dealVideos();
            }
        });
    }

    /**
     * Set by loadFFMpegBinary in onCreate and used by execFFmpegBinary.
     */
    FFmpeg ffmpeg;

    /**
     * Path of the cropped square video, named by adding the jcd_record prefix to the input file
     * name.
     */
    private String targetVideoPath = "";

    /**
     * Empty until the crop command finishes. In execFFmpegBinary's onFinish, empty means "crop
     * done, grab the frame next" and non-empty means "both done, open publish", so resetAll must
     * clear it.
     */
    private String targetImagePath = "";

    /**
     * Preview and recording size chosen in initialCamera. The smaller of width and height becomes
     * the crop square's side, so 1280x720 gives 720.
     */
    private int width;

    private int height;

    private void dealVideos() {
        // The dialog stays up until the second FFmpeg command finishes or a command fails.
        dialog.show();
        if (camera != null) {// 关闭预览并释放资源
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // With several segments, they are joined into a file named "temp" plus the last segment's
        // name in the same folder, so abc.mp4 gives tempabc.mp4. videoPath then points at the
        // merged file, while videoPathArray still lists the segments.
        if (videoPathArray.size() > 1) {
            String temp = videoPath.replace(new File(videoPath).getName(),
                    "temp" + new File(videoPath).getName());
            ATLog.e(TAG, "w_h=" + ((width > height ? height : width)) + ",path=" + temp);
            videoPath = Mp4ParserUtils.mp4ListToOne(videoPathArray, temp);
        }
        // The crop runs one second later on the main thread's handler.
        new Handler().postDelayed(new Runnable() {// 延迟执行视频裁剪

            @Override
            public void run() {
                ATLog.e(TAG, "路径=" + videoPath);
                // The cropped output sits beside its input with a jcd_record prefix, so abc.mp4
                // becomes jcd_recordabc.mp4.
                targetVideoPath = videoPath.replace(new File(videoPath).getName(),
                        "jcd_record"
                                + new File(videoPath).getName());
                // The horizontal crop offset is 90dp in pixels for the back camera and the bottom
                // panel's height for the front camera, or 0 if no segment set cameraInfo. The
                // vertical offset is always 0.
                int x = 0;
                int y = 0;
                if (cameraInfo != null
                        && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    x = DensityUtil.dip2px(VideoRecorderActivity.this, 90);
                }
                if (cameraInfo != null
                        && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    x = activity_video_bottom.getHeight();
                }
                ATLog.e(TAG, "targetVideoPath=" + targetVideoPath + ",w_h=" + ((width > height ? height : width)) + ",x_y=" + x + "_" + y);
                // The argument array is built by splitting on single spaces, so the paths must
                // contain no spaces. For a 1280x720 source the filter is crop=720:720:x:0; the
                // result is scaled to 480x480 and the audio is copied unchanged.
                String[] command = ("-i " + videoPath
                        + " -filter:v crop=" + ((width > height ? height : width)) + ":" + ((width > height ? height : width)) + ":" + x + ":" + y + " -c:a copy -s 480x480 -threads 10 -preset ultrafast -strict experimental -y " + targetVideoPath).split(" ");
                execFFmpegBinary(command);
            }
        }, 1000);
    }

    private void resetAll() {
        // Files are deleted only if a segment path exists. The counters, camera and views are
        // reset in every case.
        if (videoPath != null
                && !"".equals(videoPath)) {
            for (String path : videoPathArray) {
                FileUtils.deleteFile(new File(path));
            }
            videoPathArray.clear();
            if (!"".equals(videoPath)) {
                FileUtils.deleteFile(new File(videoPath));
            }
            videoPath = "";
            if (!"".equals(targetVideoPath)) {
                FileUtils.deleteFile(new File(targetVideoPath));
            }
            targetVideoPath = "";
            if (!"".equals(targetImagePath)) {
                FileUtils.deleteFile(new File(targetImagePath));
            }
            targetImagePath = "";
        }
        startTime = 0;
        recordTime = 0;
        // Runs after videoPathArray is cleared, so resetCamera reopens the camera instead of
        // refusing.
        resetCamera();
        setViewsVideoSaveOrDelete();
        activity_video_progress_bar.setProgress(0);
        activity_video_bottom_tip.setVisibility(View.INVISIBLE);
    }

    private void resetCamera() {
        // Any recorded segment blocks a reset with a toast. Otherwise the camera is released and
        // surfaceCreated reopens it with the current cameraId on the existing surface.
        if (videoPathArray.size() > 0) {
            ToastUtils.setToast("对不起，你已经进行了录制，不能切换摄像头");
        } else {
            if (camera != null) {// 关闭预览并释放资源
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            callback.surfaceCreated(mSurfaceview.getHolder());
        }
    }

    /**
     * An unsupported device throws at getInstance, and a failed asynchronous load reports through
     * onFailure; both cases end in the same finishing dialog.
     */
    private void loadFFMpegBinary() {
        try {
            ffmpeg = FFmpeg.getInstance(getApplicationContext());
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedExceptionDialog();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedExceptionDialog();
        }
    }

    /**
     * Runs one FFmpeg command asynchronously. Its onFinish drives the two-step chain, crop then
     * thumbnail, by testing whether targetImagePath is still empty.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    // A failed command hides the dialog so the screen accepts input again.
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(String s) {
                }

                @Override
                public void onProgress(String s) {
                    ATLog.e(TAG, "Started command : ffmpeg " + command + ",progress : " + s);
                }

                @Override
                public void onStart() {
                    ATLog.e(TAG, "Started command : ffmpeg " + command);
                }

                @Override
                public void onFinish() {
                    ATLog.e(TAG, "Finished command : ffmpeg " + command);
                    // First finish: the PNG path comes from the cropped name, so jcd_recordabc.mp4
                    // gives jcd_imageabc.png. One frame is taken at the 1 s mark and rotated with
                    // FFmpeg transpose 1 (90° clockwise) for the back camera or 2 (90°
                    // counter-clockwise) for the front camera, or 0 without cameraInfo.
                    if ("".equals(targetImagePath)) {
                        targetImagePath = targetVideoPath.replace(new File(targetVideoPath).getName(),
                                new File(targetVideoPath).getName().replace(".mp4", ".png").replace("jcd_record", "jcd_image"));
                        ATLog.e(TAG, "targetImagePath=" + targetImagePath);
                        int transpose = 0;
                        if (cameraInfo != null
                                && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            transpose = 1;
                        }
                        if (cameraInfo != null
                                && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            transpose = 2;
                        }
                        String[] command = ("-ss 00:00:01 -i " + targetVideoPath
                                + " -filter:v transpose=" + transpose + " -vframes 1 -y " + targetImagePath).split(" ");
                        // Runs the frame grab with this same handler logic; its onFinish then
                        // finds targetImagePath set and takes the else branch.
                        execFFmpegBinary(command);
                    } else {
                        // Second finish: the dialog is hidden and the publish screen receives the
                        // segment list, the merged or single source file, the cropped video, the
                        // thumbnail and the label.
                        dialog.dismiss();
                        releaseMediaRecorder();
                        Intent intent = new Intent();
                        intent.setClass(VideoRecorderActivity.this, PublishVideoActivity.class);
                        // The cast holds because onCreate creates videoPathArray as an ArrayList.
                        intent.putStringArrayListExtra("prepare_paths", (ArrayList<String>) videoPathArray);
                        intent.putExtra("prepare_path", videoPath);
                        intent.putExtra("video_path", targetVideoPath);
                        intent.putExtra("image_path", targetImagePath);
                        intent.putExtra("label_name", label_name);
                        VideoRecorderActivity.this.startActivityForResult(intent, 100);
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing
        }
    }

    private void deletePrepareFiles() {
        if (videoPathArray.size() > 0) {
            for (String path : videoPathArray) {
                FileUtils.deleteFile(new File(path));
            }
            videoPathArray.clear();
            if (!"".equals(videoPath)) {
                FileUtils.deleteFile(new File(videoPath));
            }
            videoPath = "";
        }
    }

    private void showUnsupportedExceptionDialog() {
        // The dialog cannot be cancelled, so OK is the only way out. OK deletes any recorded files
        // and finishes the activity.
        new AlertDialog.Builder(VideoRecorderActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.video_recorder_function_error))
                .setMessage(getString(R.string.video_recorder_function_error_tip))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (videoPath != null
                                        && !"".equals(videoPath)) {
                                    for (String path : videoPathArray) {
                                        FileUtils.deleteFile(new File(path));
                                    }
                                    videoPathArray.clear();
                                    if (!"".equals(videoPath)) {
                                        FileUtils.deleteFile(new File(videoPath));
                                    }
                                    videoPath = "";
                                }
                                finish();
                            }
                        }).create().show();
    }

    private void initialCamera(SurfaceHolder holder) {
        // Does nothing while a camera is already held; callers release and null the camera first
        // to force a reopen.
        if (camera == null) {
            cameraNum = Camera.getNumberOfCameras();
            ATLog.e("cameraNum", "cameraNum=" + cameraNum);
            try {
                if (cameraNum == 1) {
                    // With a single camera, the no-argument Camera.open() is used, which opens the
                    // first back-facing camera and returns null if there is none. That null then
                    // ends in the generic catch below.
                    camera = Camera.open();
                } else {
                    camera = Camera.open(cameraId);
                }
                Camera.Parameters params = camera.getParameters();
                ATLog.e(TAG, "getSupportedPreviewSizes()");
                List<Camera.Size> sizes = params.getSupportedPreviewSizes();
                if (sizes != null) {
                    // The recording hint is set on platform level 14 and above, except for the one
                    // model excluded by name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                            && !Build.MODEL.equals("GT-I9100")) {
                        params.setRecordingHint(true);
                    }
                    List<String> FocusModes = params.getSupportedFocusModes();
                    if (FocusModes != null) {
                        if (FocusModes
                                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        }
                    }
                    // The first 960x720 or 1280x720 entry in the device's list order wins. For
                    // example, a list of 1920x1080, 1280x720, 960x720 gives 1280x720; with neither
                    // present, the size is 640x480.
                    boolean hasWH = false;
                    for (Camera.Size temp : sizes) {

                        ATLog.e(TAG, "temp.width=" + temp.width + ",temp.height=" + temp.height);
                        if (temp.width == 960 && temp.height == 720) {
                            hasWH = true;
                            width = temp.width;
                            height = temp.height;
                            break;
                        }
                        if (temp.width == 1280 && temp.height == 720) {
                            hasWH = true;
                            width = temp.width;
                            height = temp.height;
                            break;
                        }
                    }
                    if (!hasWH) {
                        width = 640;
                        height = 480;
                    }
                    // The same width and height later go to setVideoSize in setMediaRecorder and
                    // to the crop size in dealVideos.
                    params.setPreviewSize(width, height);
                    camera.setParameters(params);
                    // Rotates the preview 90° for the portrait layout. The recorded file gets its
                    // rotation from the orientation hint instead.
                    camera.setDisplayOrientation(90);
                }
                // When the parameter block above is skipped because sizes is null, width and
                // height keep their earlier values, which start at 0.
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
            } catch (Exception e) {
                // Any failure other than an IOException shows a toast and closes the screen; an
                // IOException is ignored.
                ToastUtils.setToast(R.string.camera_is_not_use);
                finish();
            }
        }
    }

    private void setMediaRecorder() {
        // Reuses an existing recorder after reset(), otherwise creates one. The calls below follow
        // MediaRecorder's required order: sources, then output format, then encoders, then output
        // file and sizes, all before prepare().
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
        } else {
            mRecorder.reset();
        }
        cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        // The camera must be unlocked before MediaRecorder can take it over with setCamera.
        camera.unlock();
        mRecorder.setCamera(camera);
        // Only the frame rate, bit rates, channel count and sample rate are taken from the
        // high-quality profile; the frame size comes from the preview size.
        CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        //①. 视频源可以是麦克风（声音）、相机（图像）；
        mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        //②. 录制完成后视频的封装格式THREE_GPP为3gp.MPEG_4为mp4；
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        //③. 所录制的声音编码格式；
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // Sets the playback rotation in the file's metadata: 270° for the front camera and 90°
        // otherwise, matching the 90° preview rotation.
        if (cameraInfo != null
                && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mRecorder.setOrientationHint(270);// 视频方向顺时针旋转
        } else {
            mRecorder.setOrientationHint(90);// 视频方向顺时针旋转
        }

        // The base directory is the external storage root when it is mounted, or else the internal
        // files folder from getVideoFolderPath. A jcd_recorded folder is added to either, so the
        // internal case nests jcd_recorded twice.
        videoPath = getSDPath();
        if (videoPath != null) {
            ATLog.e(TAG, "videoPath-folder---" + videoPath);
            File dir = new File(videoPath + "/jcd_recorded");
            if (!dir.exists()) {
                dir.mkdir();
            }
            // Each segment's file is named from getDate, and an existing file with the same name
            // is reused rather than replaced.
            videoPath = dir + "/" + getDate() + ".mp4";
            ATLog.e(TAG, "videoPath-file---" + videoPath);
            File file = new File(videoPath);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                mRecorder.setOutputFile(videoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        //④. 所录制的视频帧大小和编码格式必须得到设备的硬件支持 支持的视频尺寸
        mRecorder.setVideoSize(width, height);
        ATLog.e(TAG, "mProfile.videoFrameWidth=" + mProfile.videoFrameWidth + ",mProfile.videoFrameHeight=" + mProfile.videoFrameHeight + ",width=" + width + ",height=" + height);
        int frame = mProfile.videoFrameRate;
        mRecorder.setVideoFrameRate(frame);
        ATLog.e(TAG, "mProfile.videoFrameRate=" + mProfile.videoFrameRate + ",frame=" + frame);
        int px = mProfile.videoBitRate;
        // The profile's video bit rate is scaled down by calculateVideoBitRate before use; see
        // that method for the numbers.
        px = calculateVideoBitRate(px);
        mRecorder.setVideoEncodingBitRate(px);
        ATLog.e(TAG, "mProfile.videoBitRate=" + mProfile.videoBitRate + ",px=" + px);
        mRecorder.setAudioEncodingBitRate(mProfile.audioBitRate);
        ATLog.e(TAG, "mProfile.audioBitRate=" + mProfile.audioBitRate);
        mRecorder.setAudioChannels(mProfile.audioChannels);
        ATLog.e(TAG, "mProfile.audioChannels=" + mProfile.audioChannels);
        mRecorder.setAudioSamplingRate(mProfile.audioSampleRate);
        ATLog.e(TAG, "mProfile.audioSampleRate=" + mProfile.audioSampleRate);
        // Recording shares the preview surface that the camera is already drawing to.
        mRecorder.setPreviewDisplay(mSurfaceview.getHolder()
                .getSurface());
        mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
            }
        });
    }

    private void releaseMediaRecorder() {
        // MediaRecorder.stop() throws when too little data has been written, so a stop within the
        // first second is deferred to just after it. For example, 400 ms elapsed gives a 601 ms
        // delay. Both branches run the same stop sequence and then refresh the buttons.
        long currentRecordTime = System.currentTimeMillis()
                - startTime;
        if (currentRecordTime < 1000 && mRecorder != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mRecorder != null) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            mRecorder.setOnErrorListener(null);
                            mRecorder.setPreviewDisplay(null);
                            // After stop(), reset() and release(), the recorder cannot be reused,
                            // which is why it is nulled and setMediaRecorder builds a new one next
                            // time.
                            mRecorder.stop();
                            mRecorder.reset();
                            mRecorder.release();
                            mRecorder = null;
                            if (!"".equals(videoPath)) {
                                // A segment's path is recorded only after a real stop, so a
                                // recorder that never started adds nothing.
                                videoPathArray.add(videoPath);
                            }
                        }
                        setViewsVideoSaveOrDelete();
                        mStartedFlg = false;
                    } catch (Exception e) {
                        ToastUtils.setToast(R.string.camera_is_not_use);
                        finish();
                    }
                }
            }, 1000 - currentRecordTime + 1);
        } else {
            try {
                if (mRecorder != null) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    mRecorder.setOnErrorListener(null);
                    mRecorder.setPreviewDisplay(null);
                    mRecorder.stop();
                    mRecorder.reset();
                    mRecorder.release();
                    mRecorder = null;
                    if (!"".equals(videoPath)) {
                        videoPathArray.add(videoPath);
                    }
                }
                setViewsVideoSaveOrDelete();
                mStartedFlg = false;
            } catch (Exception e) {
                ToastUtils.setToast(R.string.camera_is_not_use);
                finish();
            }
        }
    }

    private void setViewsVideoSaveOrDelete() {
        // After any recording, "again" appears and the grid button hides. Save appears only from
        // 10 s on: recordTime 950 gives 9 and keeps it hidden, while 1000 gives 10 and shows it.
        if (recordTime > 0) {
            activity_video_btn_again.setVisibility(View.VISIBLE);
            activity_video_btn_to_video_grid.setVisibility(View.GONE);
            if (recordTime / 100 >= 10) {
                activity_video_btn_save.setVisibility(View.VISIBLE);
            } else {
                activity_video_btn_save.setVisibility(View.GONE);
            }
        } else {
            activity_video_btn_again.setVisibility(View.GONE);
            activity_video_btn_to_video_grid.setVisibility(View.VISIBLE);
            activity_video_btn_save.setVisibility(View.GONE);
        }
    }

    public void setTime() {
        // The timer thread fires every 10 ms, sends the current recordTime as the message's what,
        // and then increments it. All view updates happen on the main thread in the Handler.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(recordTime++);
            }
        }, 0, 10);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The label updates once per whole second, when what is a multiple of 100. Under 10 s
            // it shows the too-short tip; otherwise it shows the prefix and the seconds, so 1200
            // gives "12 s".
            if (msg.what % 100 == 0) {
                if ((msg.what / 100) < 10) {
                    activity_video_time.setText(R.string.video_recorder_too_short_tip);
                } else {
                    activity_video_time.setText(getString(R.string.video_recorder_time_tip) + (msg.what / 100) + " s");
                }
            }
            activity_video_progress_bar.setProgress(msg.what);
            // Reaching 3000 hundredths stops the segment automatically. Messages still queued
            // after the timer is cancelled find mRecorder null, so they only refresh the buttons.
            if ((msg.what / 100) >= 30) {
                releaseMediaRecorder();
            }
        }
    };

    public static String getDate() {
        // Builds a file-name stamp by joining the calendar fields without padding.
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);// 获取年份
        int month = ca.get(Calendar.MONTH);// 获取月份
        int day = ca.get(Calendar.DATE);// 获取日
        int minute = ca.get(Calendar.MINUTE);// 分
        // Calendar.HOUR is the 12-hour field, so the same clock time in the morning and the
        // afternoon gives the same value.
        int hour = ca.get(Calendar.HOUR);// 小时
        int second = ca.get(Calendar.SECOND);// 秒
        // Without zero padding, different moments can collide: month 1 day 12 and month 11 day 2
        // both start with 112.
        String date = "" + year + (month + 1) + day + hour + minute + second;
        return date;
    }

    private String getSDPath() {
        // Returns the external storage root when storage is mounted, and the internal jcd_recorded
        // folder otherwise.
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        return sdCardExist ? Environment.getExternalStorageDirectory()
                .toString() : getVideoFolderPath();
    }

    private String getVideoFolderPath() {
        // Creates the folder under the app's internal files directory when it is missing or is not
        // a directory.
        String filePath = ApplicationRunTime.getAppContext().getFilesDir().getPath();
        filePath = filePath + File.separator + "jcd_recorded";
        File file = new File(filePath);
        if (!file.exists() || !file.isDirectory())
            file.mkdirs();
        return filePath;
    }

    private int calculateVideoBitRate(int videoBitRate) {
        // Rates below 4 Mbps are returned unchanged, because cases 0 to 3 leave them as they are.
        // From 4 Mbps up, with n the whole megabits, the rate becomes rate / n * 3, which lands
        // between 3 and 3.75 Mbps. For example, 12,000,000 gives n = 12, then 1,000,000 * 3 =
        // 3,000,000, and 4,500,000 gives 1,125,000 * 3 = 3,375,000.
        if (videoBitRate >= 1000000) {
            switch (videoBitRate / 1000000) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                default:
                    videoBitRate = (videoBitRate / (videoBitRate / 1000000)) * 3;
                    break;
            }
        }
        return videoBitRate;
    }

    private void getPhoneInfo() {
        String str = "";
        ATLog.e(TAG, Build.MANUFACTURER);
        ATLog.e(TAG, Build.MODEL);
        ATLog.e(TAG, Build.VERSION.SDK);
        ATLog.e(TAG, Build.VERSION.SDK_INT + "");
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        String s = "\nDeviceId(IMEI) = " + tm.getDeviceId();
        String s1 = "\nDeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion();
        String s2 = "\nLine1Number = " + tm.getLine1Number();
        String s3 = "\nNetworkCountryIso = " + tm.getNetworkCountryIso();
        String s4 = "\nNetworkOperator = " + tm.getNetworkOperator();
        String s5 = "\nNetworkOperatorName = " + tm.getNetworkOperatorName();
        String s6 = "\nNetworkType = " + tm.getNetworkType();
        String s7 = "\nPhoneType = " + tm.getPhoneType();
        String s8 = "\nSimCountryIso = " + tm.getSimCountryIso();
        String s9 = "\nSimOperator = " + tm.getSimOperator();
        String s10 = "\nSimOperatorName = " + tm.getSimOperatorName();
        String s11 = "\nSimSerialNumber = " + tm.getSimSerialNumber();
        String s12 = "\nSimState = " + tm.getSimState();
        String s13 = "\nSubscriberId(IMSI) = " + tm.getSubscriberId();
        String s14 = "\nVoiceMailNumber = " + tm.getVoiceMailNumber();
        str = s + s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8 + s9 + s10 + s11 + s12 + s13 + s14;
        ATLog.e("info", str);
    }

    private boolean hasPermission(String permission) {
        return getPackageManager().checkPermission(permission,
                "packageName") == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 增加引导图片（先检测sharedpreferences是否为首次打开）
     */
    public void addGuideImage() {
        // Looks for the publish layout inside this window; without it nothing happens.
        View view = getWindow().getDecorView().findViewById(R.id.publish_video_layout);
        if (view != null) {
            // The overlay shows only while the "video" preference flag reads false. Tapping the
            // overlay removes it and saves the flag, so it appears once.
            if (!ShareUtils.takeMenuSharedPreferences(this, "video")) {
                ViewParent viewParent = view.getParent();
                // The full-screen guide image is attached only when the layout's parent is a
                // FrameLayout, so it can cover its sibling.
                if (viewParent instanceof FrameLayout) {
                    final FrameLayout frameLayout = (FrameLayout) viewParent;
                    final ImageView guideImage = new ImageView(this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    guideImage.setLayoutParams(params);
                    guideImage.setBackgroundColor(getResources().getColor(
                            R.color.smssdk_transparent));
                    guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    guideImage.setBackgroundColor(getResources().getColor(
                            R.color.smssdk_transparent));
                    guideImage.setImageResource(R.drawable.publish_video_guide_img);
                    guideImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            frameLayout.removeView(guideImage);
                            ShareUtils.saveMenuSharedPreferences(VideoRecorderActivity.this,
                                    "启动了", "video");
                        }
                    });
                    frameLayout.addView(guideImage);
                }
            }

        }
    }
}

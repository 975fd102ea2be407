/*
 * onCreate loads the ffmpeg binary, shows a preview frame and sets up a seek bar whose progress is
 * the start second of the cut. Next runs two ffmpeg commands in turn through execFFmpegBinary:
 * first the cut, then the cover frame. A loading dialog stays up until both finish or one fails,
 * and on success the publish page starts with both file paths. cutVideo sets targetVideoPath and
 * targetImagePath before the first command, and the second command and the launch read them.
 */
package com.alvonor.main.Activity.VideoRecorderActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.alvonor.main.Activity.PublishActivity.PublishVideoActivity;
import com.alvonor.main.R;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.ToastUtils;

import java.io.File;

/**
 * 剪辑本地视频：从所选的秒数起剪出一段（最长 30 秒），居中裁成 480x480 的正方形（与录制的视频一致），
 * 在第 1 秒截一帧做封面，然后进入发布视频页。发布页返回 205 时这里也返回 205 并关闭。
 * 生成的文件放在 files/jcd_recorded 下，不会出现在视频列表里；原视频不动。
 */
public class VideoNewCutActivity extends Activity {

    private static final int MAX_SECONDS = 30;
    /**
     * Subtracted from the duration for the seek bar's max, so the latest start still leaves this
     * many seconds.
     */
    private static final int MIN_SECONDS = 10;

    private VideoInfo videoInfo;
    private SeekBar seekBar;
    private TextView rangeText;
    private Dialog dialog;
    private FFmpeg ffmpeg;
    private String targetVideoPath = "";
    private String targetImagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_new_cut);
        videoInfo = (VideoInfo) getIntent().getExtras().getSerializable("i_video_serializable");
        // The dialog cannot be dismissed by tapping outside, so it stays until a command reports
        // back.
        dialog = DialogUtils.createLoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        // The binary is loaded before the screen is set up; if loading fails or ffmpeg is
        // unsupported, the page shows a tip and closes.
        loadFFMpegBinary();

        ((TextView) findViewById(R.id.titlebar_center_text)).setText(R.string.video_cut_title);
        ((TextView) findViewById(R.id.titlebar_right_text)).setText(R.string.publish_next);
        findViewById(R.id.titlebar_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.titlebar_right_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cutVideo();
            }
        });

        ImageView preview = (ImageView) findViewById(R.id.activity_video_new_cut_image);
        Bitmap frame = firstFrame(videoInfo.getVideo_path());
        if (frame != null) {
            preview.setImageBitmap(frame);
        }

        rangeText = (TextView) findViewById(R.id.activity_video_new_cut_range);
        seekBar = (SeekBar) findViewById(R.id.activity_video_new_cut_seekbar);
        // 起点可选 0 到（时长 - 10）秒，剪出的一段至少 10 秒
        seekBar.setMax((int) (videoInfo.getVideo_duration() / 1000) - MIN_SECONDS);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        showRange();
    }

    private int cutLength() {
        // The cut runs from the start to the end of the video, capped at 30 seconds. For a
        // 45-second video, start 5 gives min(30, 40) = 30, and start 25 gives min(30, 20) = 20.
        return Math.min(MAX_SECONDS, (int) (videoInfo.getVideo_duration() / 1000) - seekBar.getProgress());
    }

    private void showRange() {
        // The range string gets the start and end seconds, for example 25 and 45.
        rangeText.setText(getString(R.string.video_cut_range, seekBar.getProgress(), seekBar.getProgress() + cutLength()));
    }

    private void cutVideo() {
        File dir = new File(getFilesDir(), "jcd_recorded");
        dir.mkdirs();
        String name = VideoRecorderActivity.getDate();
        targetVideoPath = new File(dir, "jcd_record" + name + ".mp4").getPath();
        targetImagePath = new File(dir, "jcd_image" + name + ".png").getPath();
        dialog.show();
        // -ss before -i seeks the input to the start second and -t limits the length. The crop
        // keeps a centred square of side min(width, height), the escaped commas stop min's
        // arguments being read as filter separators, and the result is scaled to 480x480. Audio is
        // copied untouched, and -y overwrites an existing target.
        execFFmpegBinary(new String[]{"-ss", "" + seekBar.getProgress(), "-t", "" + cutLength(),
                "-i", videoInfo.getVideo_path(), "-filter:v", "crop=min(iw\\,ih):min(iw\\,ih)", "-s", "480x480",
                "-c:a", "copy", "-threads", "10", "-preset", "ultrafast", "-strict", "experimental", "-y", targetVideoPath}, false);
    }

    /**
     * 先剪视频，成功后再截封面（一次只能跑一条 ffmpeg 命令），封面也成功后进入发布页
     */
    private void execFFmpegBinary(String[] command, final boolean isCover) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    // isCover false means the cut just finished; the cover command then takes one
                    // frame at one second into the new file.
                    if (!isCover) {
                        execFFmpegBinary(new String[]{"-ss", "00:00:01", "-i", targetVideoPath,
                                "-vframes", "1", "-y", targetImagePath}, true);
                    } else {
                        dialog.dismiss();
                        Intent intent = new Intent(VideoNewCutActivity.this, PublishVideoActivity.class);
                        intent.putExtra("video_path", targetVideoPath);
                        intent.putExtra("image_path", targetImagePath);
                        // The reply is checked only by its result code 205, not by this request
                        // code 100.
                        startActivityForResult(intent, 100);
                    }
                }

                @Override
                public void onFailure(String s) {
                    dialog.dismiss();
                    ToastUtils.setToast(R.string.video_cut_failed);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            dialog.dismiss();
            ToastUtils.setToast(R.string.video_recorder_video_making);
        }
    }

    private void loadFFMpegBinary() {
        try {
            ffmpeg = FFmpeg.getInstance(getApplicationContext());
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    ToastUtils.setToast(R.string.video_recorder_function_error_tip);
                    finish();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            ToastUtils.setToast(R.string.video_recorder_function_error_tip);
            finish();
        }
    }

    private Bitmap firstFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // getFrameAtTime takes microseconds, so 1 asks for a frame at the very start, not one
            // second in.
            return retriever.getFrameAtTime(1);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 发布或存草稿后整条发布链一起关闭
        if (resultCode == 205) {
            setResult(205);
            finish();
        }
    }
}

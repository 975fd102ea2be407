/*
 * Embeds an HLS video player in a FrameLayout: it inflates its own controls, draws frames on a
 * texture-backed surface, and drives a seek bar, time labels, a play/pause icon, a restart icon
 * and a bottom control bar. The host sets the video and poster URLs, calls initPlay, then forwards
 * lifecycle calls to setOnResume, setOnPause and setOnDestroy. On Wi-Fi, initPlay creates the
 * audio-capabilities receiver at once; otherwise a tap on the centre play image does. The player
 * is built only when that receiver reports capabilities, and its control interface mPlayer is
 * shared by the click handlers, the seek listener and the timers. Two Timers run on background
 * threads and post messages to mHandler, which updates the views for progress, end of playback and
 * auto-hiding the bottom bar.
 */
package com.alvonor.main.View.VideoPlayView;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.VideoSurfaceView;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.util.Util;
import com.alvonor.main.Activity.CardMainActivity.player.DemoPlayer;
import com.alvonor.main.Activity.CardMainActivity.player.DemoUtil;
import com.alvonor.main.Activity.CardMainActivity.player.HlsRendererBuilder;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.NetworkUtils;
import com.squareup.picasso.Picasso;

import java.util.Formatter;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayView extends FrameLayout implements DemoPlayer.Listener, DemoPlayer.TextListener, DemoPlayer
        .Id3MetadataListener, AudioCapabilitiesReceiver.Listener, TextureView.SurfaceTextureListener {

    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int sDefaultTimeout = 3000;
    private static final int HIDE_BOTTOM = 0;//隐藏底部布局
    private static final int UPDATE_PROGRESS = 201;//刷新播放进度
    private TextView mCurrentTime;
    private Context context;
    private RelativeLayout activity_card_main_video_bottom_wifi_layout;//非wifi下需要点击播放布局

    private ProgressBar activity_card_main_video_center_progress;//播放进度圈
    private RelativeLayout activity_card_main_video_bottom_layout;//底部布局
    private ImageView activity_card_main_video_center_play_img;//非wifi下视频中间播放图片块
    private ImageView activity_card_main_video_center_background;//视频背景图片
    private ImageView activity_card_main_video_pause_img;//底部播放小图标
    private ImageView activity_card_main_video_restart_img;//重新播放图标
    private TextView mEndTime;//视频总时间
    private SeekBar mProgress;//播放进度

    private boolean mDragging;//是否正在拖动进度条

    private String url;//视频地址
    private String imageUrl;//视频logo图片

    /**
     * Set when UPDATE_PROGRESS detects the end of the video. While it is true, the bottom icon
     * restarts from zero instead of toggling pause.
     */
    private boolean isStop = false;//是否已播放结束
    /**
     * Set by the ready listener's success callback and cleared by its error callback;
     * UPDATE_PROGRESS messages are ignored while it is false.
     */
    private boolean isStart = false;//播放器是否已就绪

    private boolean mShowing;//是否正在显示底部控件

    /**
     * Posts UPDATE_PROGRESS once a second. Every place that starts it cancels the previous
     * instance first, so only one progress timer runs at a time.
     */
    private Timer mTimer;//控制进度的定时
    /**
     * Posts HIDE_BOTTOM to auto-hide the control bar. It is cancelled on pause, at the end of
     * playback and on release, so the bar stays up in those states.
     */
    private Timer bottomTimer;//底部显示隐藏定时
    private DemoPlayer player;
    private boolean enableBackgroundAudio;
    private VideoSurfaceView surfaceView;
    private View videoView;

    StringBuilder mFormatBuilder;
    Formatter mFormatter;
    private DecoderListener decoderListener;
    /**
     * Control interface of the current player, obtained in preparePlayer and set to null in
     * setOnPause. Click handlers and timer tasks check it before every use.
     */
    private MediaController.MediaPlayerControl mPlayer;

    private AudioCapabilities audioCapabilities;
    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;

    /**
     * True after a new player is built or after onError, so the next preparePlayer call runs
     * prepare exactly once.
     */
    private boolean playerNeedsPrepare;
    /**
     * Position saved by releasePlayer, which a newly built player seeks to. This lets a capability
     * change or a pause and resume continue where playback stopped.
     */
    private long playerPosition;

    public void setDecoderListener(DecoderListener decoderListener) {
        this.decoderListener = decoderListener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public VideoPlayView(Context context) {
        super(context);
        initView(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        videoView = View.inflate(context, R.layout.video_play_view, this);
        activity_card_main_video_center_progress = (ProgressBar) videoView.findViewById(R.id
                .activity_card_main_video_center_progress);
        activity_card_main_video_bottom_wifi_layout = (RelativeLayout) videoView.findViewById(R.id
                .activity_card_main_video_bottom_wifi_layout);
        activity_card_main_video_center_play_img = (ImageView) videoView.findViewById(R.id
                .activity_card_main_video_center_play_img);
        activity_card_main_video_center_background = (ImageView) videoView.findViewById(R.id
                .activity_card_main_video_center_background);
        // Used when the network type is not Wi-Fi. The tap hides the overlay, shows the spinner,
        // creates the receiver and registers it, which leads to the player being built.
        activity_card_main_video_center_play_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_card_main_video_bottom_wifi_layout.setVisibility(View.GONE);
                activity_card_main_video_center_play_img.setVisibility(View.GONE);
                audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(context, VideoPlayView.this);
                activity_card_main_video_center_progress.setVisibility(View.VISIBLE);
                setOnResume();
            }
        });
        activity_card_main_video_pause_img = (ImageView) videoView.findViewById(R.id
                .activity_card_main_video_pause_img);
        if (activity_card_main_video_pause_img != null)
            activity_card_main_video_pause_img.requestFocus();
        activity_card_main_video_pause_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null)
                    return;
                // After the end of playback, the icon replays from zero. The progress timer is
                // restarted here because the end-of-video branch in mHandler cancelled it.
                if (isStop) {
                    activity_card_main_video_pause_img.setImageResource(R.drawable
                            .activity_card_main_video_pause);
                    activity_card_main_video_center_play_img.setVisibility(View.GONE);
                    activity_card_main_video_restart_img.setVisibility(View.GONE);
                    activity_card_main_video_center_background.setVisibility(View.GONE);
                    mPlayer.seekTo(0);
                    isStop = false;
                    if (mTimer != null)
                        mTimer.cancel();
                    mTimer = new Timer();
                    // The timer is only scheduled while the surface view is visible. Otherwise
                    // mTimer exists but never posts.
                    if (surfaceView.getVisibility() == VISIBLE) {
                        mTimer.schedule(new TimerTask() {
                            public void run() {
                                // Progress is not pushed while the seek bar is pressed, so the
                                // thumb does not jump under the user's finger.
                                if (null != mPlayer && !mProgress.isPressed() && mPlayer.isPlaying()) {
                                    mHandler.obtainMessage(UPDATE_PROGRESS).sendToTarget();
                                }
                            }
                        }, 0, 1000);
                    }
                } else {
                    doPauseResume();
                    show(sDefaultTimeout);
                }
            }
        });

        activity_card_main_video_restart_img = (ImageView) videoView.findViewById(R.id
                .activity_card_main_video_restart_img);
        // Same restart path as the pause icon's ended branch, without the isStop check.
        activity_card_main_video_restart_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_card_main_video_pause_img.setImageResource(R.drawable.activity_card_main_video_pause);
                activity_card_main_video_restart_img.setVisibility(View.GONE);
                mPlayer.seekTo(0);
                isStop = false;
                if (mTimer != null)
                    mTimer.cancel();
                mTimer = new Timer();
                if (surfaceView.getVisibility() == VISIBLE) {
                    mTimer.schedule(new TimerTask() {
                        public void run() {
                            if (null != mPlayer && !mProgress.isPressed() && mPlayer.isPlaying()) {
                                mHandler.obtainMessage(UPDATE_PROGRESS).sendToTarget();
                            }
                        }
                    }, 0, 1000);
                }
            }
        });

        mProgress = (SeekBar) videoView.findViewById(R.id.activity_card_main_video_progress);
        if (mProgress != null) {
            if (mProgress instanceof SeekBar) {
                mProgress.setOnSeekBarChangeListener(mSeekListener);
            }
            // The bar uses a 0..1000 scale. The progress update, the end check and the seek
            // listener all assume this maximum.
            mProgress.setMax(1000);
        }
        activity_card_main_video_bottom_layout = (RelativeLayout) videoView.findViewById(R.id
                .activity_card_main_video_bottom_layout);
        mEndTime = (TextView) videoView.findViewById(R.id.activity_card_main_video_time_end);
        mCurrentTime = (TextView) videoView.findViewById(R.id.activity_card_main_video_time_current);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        surfaceView = (VideoSurfaceView) videoView.findViewById(R.id.surface_view);
        surfaceView.setSurfaceTextureListener(this);
        DemoUtil.setDefaultCookieManager();


        View root = videoView.findViewById(R.id.root);
        // Every ACTION_DOWN toggles the bar, and returning true consumes the gesture so the
        // matching ACTION_UP also arrives here. ACTION_UP calls performClick so click semantics
        // are still reported.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    toggleControlsVisibility();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.performClick();
                }
                return true;
            }
        });

    }

    /**
     * Schedules HIDE_BOTTOM 4000 ms from now and then every 5000 ms, but only while playing. The
     * handler cancels the timer on the first hide, so the bar is hidden at most once per call.
     * Calling it again resets the delay.
     */
    private void setPlayInVisible() {
        if (bottomTimer != null)
            bottomTimer.cancel();
        bottomTimer = new Timer();
        bottomTimer.schedule(new TimerTask() {
            public void run() {
                if (null != mPlayer && mPlayer.isPlaying()) {
                    mHandler.obtainMessage(HIDE_BOTTOM).sendToTarget();
                }
            }
        }, 4000, 5000);
    }

    /**
     * Loads the poster into the background image when imageUrl is non-empty, using black as both
     * placeholder and error image. The chosen network branch decides whether playback starts on
     * its own or waits for a tap.
     */
    public void initPlay() {//初始化播放器
        if (imageUrl != null && !imageUrl.equals("")) {
            activity_card_main_video_center_background.setVisibility(View.VISIBLE);
            Picasso.with(context).load(imageUrl).placeholder(R.color.black).error(R.color.black).into
                    (activity_card_main_video_center_background);
        }
        // Only creates the receiver; the host's later setOnResume registers it and starts the
        // chain to preparePlayer. If the type is not Wi-Fi, no receiver exists until the play
        // image is tapped.
        if ("ACCESS_TYPE_WIFI".equals(NetworkUtils.getNetWorkType())) {//如果网络环境不是Wifi需要提示点击
            activity_card_main_video_center_progress.setVisibility(VISIBLE);
            audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(context, this);
        } else {
            activity_card_main_video_bottom_wifi_layout.setVisibility(VISIBLE);
            activity_card_main_video_center_play_img.setVisibility(VISIBLE);
            activity_card_main_video_center_progress.setVisibility(GONE);
            activity_card_main_video_bottom_layout.setVisibility(GONE);
        }
    }

    /**
     * Splits milliseconds into h:mm:ss, or mm:ss when under an hour. For example, 3,725,000 ms
     * gives 3725 s and "1:02:05", while 95,000 ms gives "01:35".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The Formatter appends into the shared builder, so it must be emptied first or earlier
        // results would be prepended.
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Refreshes the play/pause icon and queues SHOW_PROGRESS. A non-zero timeout replaces any
     * pending FADE_OUT with one delayed by that many milliseconds; a zero timeout queues none and
     * leaves an earlier one in place.
     */
    public void show(int timeout) {
        if (!mShowing) {
            setProgress();
            if (activity_card_main_video_pause_img != null) {
                activity_card_main_video_pause_img.requestFocus();
            }
            disableUnsupportedButtons();
            mShowing = true;
        }
        updatePausePlay();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    private void disableUnsupportedButtons() {
        try {
            // Only disables the button; no shown code enables it again.
            if (activity_card_main_video_pause_img != null && mPlayer != null
                    && !mPlayer.canPause()) {
                activity_card_main_video_pause_img.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
            // Interface without canPause: leave the button enabled.
        }

    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the view. Timer tasks post here instead of touching views from their background threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_BOTTOM:
                    if (bottomTimer != null) {
                        bottomTimer.cancel();
                    }
                    activity_card_main_video_bottom_layout.setVisibility(GONE);
                    break;
                case UPDATE_PROGRESS:
                    if (null != mPlayer && isStart) {
                        int position = mPlayer.getCurrentPosition();
                        int duration = mPlayer.getDuration();
                        if (mProgress != null) {
                            if (duration > 0) {
                                // Maps the position onto the 0..1000 bar. For example, 30,000 ms
                                // of a 120,000 ms video gives 250. A zero or negative duration
                                // leaves the bar unchanged.
                                long pos = 1000L * position / duration;
                                mProgress.setProgress((int) pos);
                            }
                            int percent = mPlayer.getBufferPercentage();
                            // The buffer percentage is scaled to the same per-mille range, so 40 %
                            // becomes 400.
                            mProgress.setSecondaryProgress(percent * 10);
                        }
                        if (mEndTime != null)
                            mEndTime.setText(stringForTime(duration));
                        if (mCurrentTime != null)
                            mCurrentTime.setText(stringForTime(position));
                        ATLog.e("ssss", position + "  " + duration + "   " + position / mProgress.getMax() +
                                "  " +
                                "" + duration / mProgress.getMax());
                        // Treats playback as ended when position and duration fall in the same
                        // block of getMax() (1000) milliseconds, i.e. the same whole second. For
                        // example, 59,400 of 59,900 ms gives 59 == 59, which fills the bar, shows
                        // the play icon, stops both timers, pins the bar visible and sets isStop.
                        if (duration != 0 && position / mProgress.getMax() == duration / mProgress.getMax()) {
                            mProgress.setProgress(mProgress.getMax());
                            activity_card_main_video_pause_img.setImageResource(R.drawable
                                    .activity_card_main_video_play);
                            if (mCurrentTime != null)
                                mCurrentTime.setText(stringForTime(duration));
                            if (bottomTimer != null)
                                bottomTimer.cancel();
                            if (mTimer != null)
                                mTimer.cancel();
                            activity_card_main_video_bottom_layout.setVisibility(VISIBLE);
                            isStop = true;
                            // The restart icon fades in only on its first appearance, since later
                            // ticks see it already visible.
                            if (activity_card_main_video_restart_img.getVisibility() == GONE) {
                                activity_card_main_video_restart_img.setVisibility(VISIBLE);
                                activity_card_main_video_restart_img.startAnimation(AnimationUtils
                                        .loadAnimation
                                                (context,
                                                        R.anim.alpha_in));
                            }
                        } else {
                            // Any tick not at the end shows the pause icon, even though the timer
                            // only posts while playing.
                            activity_card_main_video_pause_img.setImageResource(R.drawable
                                    .activity_card_main_video_pause);
                        }
                    }
                    break;
            }
        }
    };

    private int setProgress() {
        return 0;
    }

    /**
     * Seeks continuously while the user drags, then resumes playback and restarts both timers when
     * the drag ends.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        long newposition = 0;

        public void onStartTrackingTouch(SeekBar bar) {
            // A one-hour timeout keeps the controls up for the whole drag. Removing SHOW_PROGRESS
            // keeps queued progress work from running during it.
            show(3600000);
            mDragging = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Changes made by code, such as the timer's setProgress calls, are ignored so they do
            // not trigger seeks.
            if (!fromuser || mPlayer == null) {
                return;
            }
            long duration = mPlayer.getDuration();
            // Converts the per-mille bar value back to milliseconds. For example, progress 250 of
            // a 200,000 ms video seeks to 50,000 ms.
            newposition = (duration * progress) / 1000L;
            mPlayer.seekTo((int) newposition);
            if (mCurrentTime != null)
                mCurrentTime.setText(stringForTime((int) newposition));
        }

        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            // Clearing isStop lets a drag after the end of the video resume normal toggling
            // instead of restart-from-zero.
            isStop = false;
            setProgress();
            updatePausePlay();
            show(sDefaultTimeout);
            // Any seek target shows the pause icon, since playback is started below.
            activity_card_main_video_pause_img.setImageResource(R.drawable
                    .activity_card_main_video_pause);
            if (mPlayer != null) {
                mPlayer.start();
            }
            activity_card_main_video_restart_img.setVisibility(GONE);
            setPlayInVisible();
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
            if (mTimer != null)
                mTimer.cancel();
            mTimer = new Timer();
            if (surfaceView.getVisibility() == VISIBLE) {
                mTimer.schedule(new TimerTask() {
                    public void run() {
                        if (null != mPlayer && !mProgress.isPressed() && mPlayer.isPlaying()) {
                            mHandler.obtainMessage(UPDATE_PROGRESS).sendToTarget();
                        }
                    }
                }, 0, 1000);
            }
        }
    };

    /**
     * Pausing cancels the hide timer and pins the bar visible so the controls stay available while
     * paused. Resuming restarts the hide timer.
     */
    private void doPauseResume() {//暂停或者开始
        if (mPlayer == null) {
            return;
        } else if (mPlayer.isPlaying()) {
            mPlayer.pause();
            if (bottomTimer != null)
                bottomTimer.cancel();
            activity_card_main_video_bottom_layout.setVisibility(VISIBLE);
        } else {
            mPlayer.start();
            setPlayInVisible();
        }
        updatePausePlay();
    }

    private void updatePausePlay() {
        if (activity_card_main_video_pause_img == null)
            return;
        // Shows the play icon whenever nothing is playing or playback has ended, and the pause
        // icon only during active playback.
        if (mPlayer == null || !mPlayer.isPlaying() || isStop) {
            activity_card_main_video_pause_img.setImageResource(R.drawable.activity_card_main_video_play);
        } else {
            activity_card_main_video_pause_img.setImageResource(R.drawable.activity_card_main_video_pause);
        }
    }

    /**
     * Registers the receiver only if initPlay or the play-image tap has created it. Before that,
     * resuming does nothing.
     */
    public void setOnResume() {
        configureSubtitleView();
        if (audioCapabilitiesReceiver != null)
            audioCapabilitiesReceiver.register();
    }

    public void setOnPause() {
        // Acts only once playback has been set up. With enableBackgroundAudio false, the player is
        // released and its position saved in playerPosition.
        if (audioCapabilitiesReceiver != null) {
            if (!enableBackgroundAudio) {
                releasePlayer();
            } else {
                player.setBackgrounded(true);
            }
            audioCapabilitiesReceiver.unregister();
            if (mPlayer != null) {
                mPlayer.pause();
                // Nulling mPlayer makes the click handlers and timer tasks stop acting until
                // preparePlayer runs again.
                mPlayer = null;
            }
        }
    }

    public void setOnDestroy() {
        releasePlayer();
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // The first callback, or one with different capabilities, rebuilds the player with the new
        // value and resumes at the saved position. An unchanged report only brings an existing
        // player back to the foreground.
        boolean audioCapabilitiesChanged = !audioCapabilities.equals(this.audioCapabilities);
        if (player == null || audioCapabilitiesChanged) {
            this.audioCapabilities = audioCapabilities;
            releasePlayer();
            preparePlayer();
        } else if (player != null) {
            player.setBackgrounded(false);
        }
    }

    /**
     * Builds an HLS renderer for the current url. url must be set before the receiver's callback
     * arrives.
     */
    private DemoPlayer.RendererBuilder getRendererBuilder() {
        String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
        return new HlsRendererBuilder(context, userAgent, Uri.parse(url).toString(), audioCapabilities);
    }

    private void preparePlayer() {
        // A player is only built when none exists. Building one also fetches mPlayer, shows the
        // controls and starts the progress timer, which is not cancelled before it is replaced
        // here.
        if (player == null) {
            player = new DemoPlayer(getRendererBuilder());
            player.addListener(this);
            player.setTextListener(this);
            player.setMetadataListener(this);
            // Starts at 0 on first use, or at the position saved by the last releasePlayer.
            player.seekTo(playerPosition);
            playerNeedsPrepare = true;
            mPlayer = player.getPlayerControl();
            show(sDefaultTimeout);
            updatePausePlay();
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                public void run() {
                    if (null != mPlayer && !mProgress.isPressed() && mPlayer.isPlaying()) {
                        mHandler.obtainMessage(UPDATE_PROGRESS).sendToTarget();
                    }
                }
            }, 0, 1000);
        }
        if (playerNeedsPrepare) {
            player.prepare();
            playerNeedsPrepare = false;
        }
        player.setPlayWhenReady(true);
        // Attaches the surface now if the texture already exists. onSurfaceTextureAvailable covers
        // the case where the texture appears after the player.
        if (surfaceView != null && surfaceView.getSurfaceTexture() != null)
            player.setSurface(new Surface(surfaceView.getSurfaceTexture()));
        player.setReadyListener(new DemoPlayer.ReadyListener() {
            @Override
            public void success() {
                // Once the player is ready, the surface is attached again and the spinner and
                // poster are hidden. isStart is then set, which lets progress ticks update the
                // bar.
                if (surfaceView != null && surfaceView.getSurfaceTexture() != null)
                    player.setSurface(new Surface(surfaceView.getSurfaceTexture()));
                setPlayInVisible();
                activity_card_main_video_center_progress.setVisibility(GONE);
                activity_card_main_video_bottom_layout.setVisibility(View.VISIBLE);
                updatePausePlay();
                isStart = true;
                activity_card_main_video_center_background.setVisibility(View.GONE);
            }

            @Override
            public void error() {
                activity_card_main_video_bottom_layout.setVisibility(GONE);
                activity_card_main_video_center_progress.setVisibility(VISIBLE);
                updatePausePlay();
                isStart = false;
            }
        });
    }

    /**
     * Both timers are cancelled here, so no progress or hide messages follow a release.
     */
    private void releasePlayer() {
        if (player != null) {
            // Saved before release so a later preparePlayer resumes from here.
            playerPosition = player.getCurrentPosition();
            player.release();
            player = null;
        }
        if (bottomTimer != null) {
            bottomTimer.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // At the end state, the controls are shown with no fade-out timeout.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            showControls();
        }
    }

    @Override
    public void onError(Exception e) {
        // Marks the player for a fresh prepare on the next preparePlayer call and shows the
        // controls without a timeout.
        playerNeedsPrepare = true;
        showControls();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthAspectRatio) {
        // Display width over height, scaled by the pixel aspect ratio. For example, 1280×720 with
        // ratio 1 gives about 1.78, and a zero height falls back to 1 to avoid dividing by zero.
        float aspectRatio = height == 0 ? 1 : (width * pixelWidthAspectRatio) / height;
        surfaceView.setVideoWidthHeightRatio(aspectRatio);
    }

    private void toggleControlsVisibility() {
        if (activity_card_main_video_bottom_layout.getVisibility() == View.VISIBLE) {
            activity_card_main_video_bottom_layout.setVisibility(GONE);
        } else {
            // Showing the bar again restarts the auto-hide countdown; hiding it leaves any running
            // timer alone.
            activity_card_main_video_bottom_layout.setVisibility(View.VISIBLE);
            setPlayInVisible();
        }
    }

    private void showControls() {
        show(0);
    }

    @Override
    public void onText(String text) {

    }

    @Override
    public void onId3Metadata(Map<String, Object> metadata) {

    }

    private void configureSubtitleView() {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Covers a player that was built before the texture existed. The spinner is hidden as soon
        // as a surface is available.
        if (player != null)
            player.setSurface(new Surface(surface));
        activity_card_main_video_center_progress.setVisibility(View.GONE);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (player != null)
            player.blockingClearSurface();
        // Returning true tells TextureView to release the SurfaceTexture itself. The player's
        // surface is cleared before this returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Single-method callback interface; setDecoderListener stores an implementation of it.
     */
    public interface DecoderListener {
        void onDecoderInitialized();
    }
}

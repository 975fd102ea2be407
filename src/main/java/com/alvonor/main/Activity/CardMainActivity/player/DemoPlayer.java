/*
 * Wraps one MediaPlayer at a time behind an ExoPlayer-style interface. prepare builds a fresh
 * player, lets the RendererBuilder set its data source and starts asynchronous preparation.
 * onPrepared then applies any pending seek, starts playback if requested and reports READY.
 * playWhenReady, pendingPosition and the surface live on this object, so they can be set at any
 * time and take effect once the player is ready.
 */
package com.alvonor.main.Activity.CardMainActivity.player;

import android.media.MediaPlayer;
import android.media.TimedMetaData;
import android.media.TimedText;
import android.view.Surface;
import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频播放器：用系统 MediaPlayer 播放 RendererBuilder 给出的地址，画面输出到 setSurface 的 Surface。
 * 状态按 ExoPlayer 的常量通知 Listener；准备好或出错时通知 ReadyListener；
 * 解码失败（不支持或格式错误）时通知 MediaCodecTrackRenderer.faildListener，由页面改用 mp4 播放器。
 * 回调都在创建它的线程（主线程）上。
 */
public class DemoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnTimedTextListener,
        MediaPlayer.OnTimedMetaDataAvailableListener {

    /** 给 MediaPlayer 设置数据源 */
    public interface RendererBuilder {
        void buildRenderers(DemoPlayer player, MediaPlayer mediaPlayer) throws IOException;
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
    }

    public interface TextListener {
        void onText(String text);
    }

    public interface Id3MetadataListener {
        void onId3Metadata(Map<String, Object> metadata);
    }

    /** 准备完成（可以播放）或出错 */
    public interface ReadyListener {
        void success();

        void error();
    }

    private final RendererBuilder rendererBuilder;
    /**
     * Copy-on-write, so a listener may be added while setState or failed is looping; each loop
     * walks a snapshot of the list.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final PlayerControl playerControl = new PlayerControl();
    private TextListener textListener;
    private Id3MetadataListener id3MetadataListener;
    private ReadyListener readyListener;

    private MediaPlayer mediaPlayer;
    /**
     * True only from onPrepared until the next prepare, failure or release; every call that needs
     * a prepared MediaPlayer checks it first.
     */
    private boolean prepared;
    private Surface surface;
    private boolean backgrounded;
    private boolean playWhenReady;
    private int playbackState = ExoPlayer.STATE_IDLE;
    /** 准备好之前要跳到的位置（毫秒） */
    private long pendingPosition;
    private int bufferPercentage;

    public DemoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
    }

    public MediaController.MediaPlayerControl getPlayerControl() {
        return playerControl;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setTextListener(TextListener textListener) {
        this.textListener = textListener;
    }

    public void setMetadataListener(Id3MetadataListener id3MetadataListener) {
        this.id3MetadataListener = id3MetadataListener;
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        // The surface is stored even when it cannot be attached yet, so prepare and
        // setBackgrounded(false) can attach it later.
        if (mediaPlayer != null && !backgrounded) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void blockingClearSurface() {
        // Clearing the stored copy as well means a later prepare, or a return from the background,
        // attaches no surface until setSurface is called again.
        surface = null;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
    }

    /** 后台时只放声音，不输出画面 */
    public void setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(backgrounded ? null : surface);
        }
    }

    public void prepare() {
        if (mediaPlayer != null) {
            // Calling prepare again discards the old player, so it also serves as a restart;
            // pendingPosition is not cleared, so the new player resumes at the last requested
            // seek.
            mediaPlayer.release();
        }
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnTimedTextListener(this);
        mediaPlayer.setOnTimedMetaDataAvailableListener(this);
        if (surface != null && !backgrounded) {
            mediaPlayer.setSurface(surface);
        }
        // PREPARING is announced before the data source is set, so listeners see it even when the
        // builder throws; failed then sets IDLE without another onStateChanged.
        setState(ExoPlayer.STATE_PREPARING);
        try {
            rendererBuilder.buildRenderers(this, mediaPlayer);
            // Returns at once; the outcome arrives later through onPrepared or onError.
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            failed(e, false);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // Skips repeat calls, so listeners are not told of a change that did not happen.
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        // Before preparation only the flag changes; onPrepared starts the player if the flag is
        // still true.
        if (prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        // The state is reported again unchanged so that listeners learn the new playWhenReady
        // value.
        setState(playbackState);
    }

    public void seekTo(long positionMs) {
        // The position is remembered in every case: before preparation, onPrepared seeks here and
        // getCurrentPosition reports it. For example, seekTo(5000) while PREPARING makes the
        // player start at 5000 ms.
        pendingPosition = positionMs;
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
            // 播完后跳回去，和 ExoPlayer 一样接着播
            if (playbackState == ExoPlayer.STATE_ENDED) {
                if (playWhenReady) {
                    mediaPlayer.start();
                }
                // READY is reported even when paused, since the player is no longer at its end.
                setState(ExoPlayer.STATE_READY);
            }
        }
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingPosition;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Setting the field to null lets a later prepare create a new player; listeners stay
            // registered and are not told of the IDLE state.
            mediaPlayer = null;
        }
        prepared = false;
        surface = null;
        playbackState = ExoPlayer.STATE_IDLE;
    }

    private void setState(int state) {
        playbackState = state;
        for (Listener listener : listeners) {
            listener.onStateChanged(playWhenReady, state);
        }
    }

    private void failed(Exception e, boolean decoderFailed) {
        // prepared is cleared first so that later control calls stop touching the failed
        // MediaPlayer; the state goes to IDLE without an onStateChanged call.
        prepared = false;
        playbackState = ExoPlayer.STATE_IDLE;
        for (Listener listener : listeners) {
            listener.onError(e);
        }
        if (readyListener != null) {
            readyListener.error();
        }
        // Only decoder failures trigger the static fallback listener, and only if one has been
        // set.
        if (decoderFailed && MediaCodecTrackRenderer.faildListener != null) {
            MediaCodecTrackRenderer.faildListener.onFaild();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (pendingPosition > 0) {
            mp.seekTo((int) pendingPosition);
        }
        if (playWhenReady) {
            mp.start();
        }
        setState(ExoPlayer.STATE_READY);
        if (readyListener != null) {
            readyListener.success();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // playWhenReady stays true after the end, so isPlaying keeps reporting true and a seekTo
        // restarts playback.
        setState(ExoPlayer.STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The extra code decides the decoder case: MEDIA_ERROR_UNSUPPORTED or
        // MEDIA_ERROR_MALFORMED also calls the fallback listener, while MEDIA_ERROR_IO, for
        // example, only reaches onError and the ReadyListener.
        failed(new IOException("MediaPlayer error " + what + ", " + extra),
                extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED || extra == MediaPlayer.MEDIA_ERROR_MALFORMED);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (Listener listener : listeners) {
            listener.onVideoSizeChanged(width, height, 1f);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    @Override
    public void onTimedText(MediaPlayer mp, TimedText text) {
        if (textListener != null) {
            // A null TimedText is passed on as null text.
            textListener.onText(text == null ? null : text.getText());
        }
    }

    @Override
    public void onTimedMetaDataAvailable(MediaPlayer mp, TimedMetaData data) {
        if (id3MetadataListener != null) {
            id3MetadataListener.onId3Metadata(Collections.<String, Object>singletonMap("ID3", data.getMetaData()));
        }
    }

    /** 播放控制：开始/暂停即 setPlayWhenReady，isPlaying 即 playWhenReady（和 ExoPlayer 的一样） */
    private class PlayerControl implements MediaController.MediaPlayerControl {

        @Override
        public void start() {
            setPlayWhenReady(true);
        }

        @Override
        public void pause() {
            setPlayWhenReady(false);
        }

        @Override
        public int getDuration() {
            // Reports 0 until prepared, since the duration is only read from a prepared player.
            return prepared ? mediaPlayer.getDuration() : 0;
        }

        @Override
        public int getCurrentPosition() {
            return (int) DemoPlayer.this.getCurrentPosition();
        }

        @Override
        public void seekTo(int pos) {
            DemoPlayer.this.seekTo(pos);
        }

        @Override
        public boolean isPlaying() {
            // Reports the requested state, not the actual output, so it is true while preparing,
            // buffering or ended if play was requested.
            return playWhenReady;
        }

        @Override
        public int getBufferPercentage() {
            return bufferPercentage;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getAudioSessionId() {
            // Returns 0 when no MediaPlayer exists, before the first prepare or after release.
            return mediaPlayer == null ? 0 : mediaPlayer.getAudioSessionId();
        }
    }
}

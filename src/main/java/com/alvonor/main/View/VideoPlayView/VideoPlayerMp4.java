/*
 * Stacks a TextureView under a full-size cover image and plays a looping video through a
 * MediaPlayer onto the texture's Surface. The player and the surface appear independently: playUrl
 * may run before or after the texture is ready, so whichever comes second joins them, either in
 * playUrl or in onSurfaceTextureAvailable. The cover hides once preparation finishes and playback
 * starts. It shows again whenever stop releases the player.
 */
package com.alvonor.main.View.VideoPlayView;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * 用系统 MediaPlayer 播放 mp4 的视频视图（VideoPlayView 不可用时的后备）：
 * 先显示封面图，视频开始播放后封面隐藏。
 */
public class VideoPlayerMp4 extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * Added after the TextureView, so it is drawn on top and hides the video until it is set to
     * GONE.
     */
    private final ImageView cover;
    /**
     * Null when nothing is playing and after stop; each playUrl creates a fresh one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture; null before the texture is available and after it is
     * destroyed.
     */
    private Surface surface;

    public VideoPlayerMp4(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 封面图 */
    public void setImageUrl(String imageUrl) {
        Picasso.with(getContext()).load(imageUrl).into(cover);
    }

    /** 播放视频；画面在 TextureView 就绪后接上 */
    public void playUrl(String url) {
        // Releases any earlier player first, so calling playUrl again switches videos rather than
        // running two players.
        stop();
        mediaPlayer = new MediaPlayer();
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                cover.setVisibility(View.GONE);
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            // Preparation runs in the background; the prepared listener above then starts playback
            // and hides the cover.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A source that fails to open leaves no player behind, and the cover stays visible.
            stop();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            // Brings the cover back so a stopped view shows the still image again.
            cover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            // Detaches the player before the surface it draws into is released.
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}

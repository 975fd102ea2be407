/*
 * Gives the player's MediaPlayer the stored URL with a User-Agent header; DemoPlayer.prepare calls
 * this before starting asynchronous preparation.
 */
package com.alvonor.main.Activity.CardMainActivity.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer.audio.AudioCapabilities;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 把视频地址（HLS 或 mp4）交给播放器的 MediaPlayer，请求头带上 User-Agent。
 * 系统 MediaPlayer 自己选择音频输出，audioCapabilities 不再参与。
 */
public class HlsRendererBuilder implements DemoPlayer.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;

    public HlsRendererBuilder(Context context, String userAgent, String url, AudioCapabilities audioCapabilities) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    @Override
    public void buildRenderers(DemoPlayer player, MediaPlayer mediaPlayer) throws IOException {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        // An IOException or runtime error from setDataSource propagates to DemoPlayer.prepare,
        // which reports it through failed as a non-decoder error.
        mediaPlayer.setDataSource(context, Uri.parse(url), headers);
    }
}

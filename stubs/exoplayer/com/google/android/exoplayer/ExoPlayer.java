// Stand-in for ExoPlayer r1's player interface (com.google.android.exoplayer.ExoPlayer): only
// its playback-state constants, which the app's own player (player.DemoPlayer, playing through
// android.media.MediaPlayer) reports.
package com.google.android.exoplayer;

public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_READY = 4;
    int STATE_ENDED = 5;
}

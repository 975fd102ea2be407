// Stand-in for the decoder hook the app added to ExoPlayer r1's MediaCodecTrackRenderer
// (com.google.android.exoplayer): one process-wide listener told when a video decoder fails.
// The app's own player calls faildListener.onFaild() when its decoder fails.
package com.google.android.exoplayer;

public abstract class MediaCodecTrackRenderer {

    public static FaildListener faildListener;

    public interface FaildListener {
        void onFaild();
    }
}

// Stand-in for ExoPlayer r1's AudioCapabilitiesReceiver (com.google.android.exoplayer.audio):
// watches the HDMI audio plug broadcast. register() tells the listener the current capabilities
// at once (stereo 16-bit PCM when nothing is plugged in) and again whenever they change.
package com.google.android.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;

public final class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final Context context;
    private final Listener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changed(intent);
        }
    };
    private AudioCapabilities current;

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void register() {
        current = null;
        // This registers the receiver on every API level, while ExoPlayer's receiver creates and
        // registers none below API 21.
        changed(context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG)));
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }

    private void changed(Intent plug) {
        AudioCapabilities now;
        if (plug != null && plug.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1) {
            now = new AudioCapabilities(plug.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS),
                    plug.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 0));
        } else {
            now = new AudioCapabilities(new int[] {AudioFormat.ENCODING_PCM_16BIT}, 2);
        }
        if (!now.equals(current)) {
            current = now;
            listener.onAudioCapabilitiesChanged(now);
        }
    }
}

// Stand-in for ExoPlayer r1's AudioCapabilities (com.google.android.exoplayer.audio): the audio
// encodings and channel count the output (e.g. HDMI) takes. Equal when both match.
package com.google.android.exoplayer.audio;

import java.util.Arrays;

public final class AudioCapabilities {

    private final int[] supportedEncodings;
    private final int maxChannelCount;

    AudioCapabilities(int[] supportedEncodings, int maxChannelCount) {
        this.supportedEncodings = supportedEncodings.clone();
        Arrays.sort(this.supportedEncodings);
        this.maxChannelCount = maxChannelCount;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AudioCapabilities)) {
            return false;
        }
        AudioCapabilities that = (AudioCapabilities) other;
        return maxChannelCount == that.maxChannelCount
                && Arrays.equals(supportedEncodings, that.supportedEncodings);
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.hashCode(supportedEncodings) + maxChannelCount;
    }
}

// Stand-in for FFmpegAndroid's LoadBinaryResponseHandler (com.github.hiteshsondhi88.libffmpeg):
// the result of FFmpeg.loadBinary; override what is needed.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}

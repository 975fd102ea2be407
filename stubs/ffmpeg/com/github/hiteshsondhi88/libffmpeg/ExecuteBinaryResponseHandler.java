// Stand-in for FFmpegAndroid's ExecuteBinaryResponseHandler (com.github.hiteshsondhi88.libffmpeg):
// the course of one FFmpeg.execute: onStart, onProgress per output line, onSuccess or onFailure
// with the whole output, then onFinish.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}

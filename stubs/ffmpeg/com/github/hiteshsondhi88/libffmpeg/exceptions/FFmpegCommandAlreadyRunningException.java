// Stand-in for FFmpegAndroid's FFmpegCommandAlreadyRunningException
// (com.github.hiteshsondhi88.libffmpeg.exceptions): one command runs at a time.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}

// Stand-in for FFmpegAndroid's FFmpegNotSupportedException
// (com.github.hiteshsondhi88.libffmpeg.exceptions): the device can't run ffmpeg.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}

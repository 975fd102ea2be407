/*
 * Holds one video entry from the device library: its file path, its duration in milliseconds as
 * read from MediaStore, its pixel width and height, and a last-modified time. It is Serializable
 * so the grid screen can put an entry into a Bundle for the cut screen. The constructor sets every
 * field except the last-modified time.
 */
package com.alvonor.main.Activity.VideoRecorderActivity;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    private String video_path;

    private long video_duration;

    private int video_width, video_height;

    /**
     * Stays 0 unless the grid screen had to read the width and height from the file, which is the
     * only place it is set.
     */
    private long video_last_modify_time;

    public VideoInfo(String video_path, long video_duration, int video_width, int video_height) {
        setVideo_path(video_path);
        setVideo_duration(video_duration);
        setVideo_width(video_width);
        setVideo_height(video_height);
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public long getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(long video_duration) {
        this.video_duration = video_duration;
    }

    public int getVideo_width() {
        return video_width;
    }

    public void setVideo_width(int video_width) {
        this.video_width = video_width;
    }

    public int getVideo_height() {
        return video_height;
    }

    public void setVideo_height(int video_height) {
        this.video_height = video_height;
    }

    public long getVideo_last_modify_time() {
        return video_last_modify_time;
    }

    public void setVideo_last_modify_time(long video_last_modify_time) {
        this.video_last_modify_time = video_last_modify_time;
    }
}

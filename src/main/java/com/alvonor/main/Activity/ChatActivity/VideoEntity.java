package com.alvonor.main.Activity.ChatActivity;

/**
 * Data model for videos
 * 视频实体类
 */
public class VideoEntity {
    //视频在系统的id
    public int ID;
    //视频的路径
    public String filePath;
    //视频的标题
    public String title;
    //视频的大小
    public int size;

    /**
     * Every field starts at zero or null until a caller fills it.
     */
    public int duration;

}

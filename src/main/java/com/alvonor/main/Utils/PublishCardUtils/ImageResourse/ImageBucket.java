package com.alvonor.main.Utils.PublishCardUtils.ImageResourse;

import java.util.List;

/**
 * 图片数据集（用于存储某个文件夹下的多张图片）
 *
 */

public class ImageBucket {

    /**
     * 图片的数量
     */
    public int count = 0;
    /**
     * 文件夹的名称
     */
    public String bucketName;
    /**
     * 图片集
     */
    public List<ImageItem> imageList;

}

/*
 * Serializable description of one post image. It is carried between screens and sent inside
 * PostParam and PostHandParam. Gson writes every non-null field into the request JSON, including
 * rotateUrl and degree.
 */
package com.alvonor.main.Model.params;

import java.io.Serializable;

/**
 * 上传后的图片（url 为上传后的地址，rotateUrl 为本地旋转后的文件）
 */
public class ImageParam implements Serializable {

    private String url;
    private String rotateUrl;
    /**
     * Defaults to 0 when never set.
     */
    private float degree;
    private String imageId;
    /**
     * width, height and size have setters but no getters, so they are read only when Gson
     * serializes the object.
     */
    private int width;
    private int height;
    private long size;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRotateUrl() {
        return rotateUrl;
    }

    public void setRotateUrl(String rotateUrl) {
        this.rotateUrl = rotateUrl;
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(long size) {
        this.size = size;
    }
}

/*
 * Plain holder for one gallery image: its id, file path, an optional path of a rotated copy, a
 * degree value, a modification stamp kept as text, and whether it is ticked in the picker.
 */
package com.alvonor.main.Utils.PublishCardUtils.ImageResourse;

/**
 * 相册里的一张图片。rotatePath 为旋转后另存的文件，没有时用原图
 */
public class ImageItem {

    public String imageId;
    private String imagePath;
    private String rotatePath;
    private float degree;
    private String lastModified;
    /**
     * Set through setSelected but has no getter, so read the field directly.
     */
    public boolean isSelected = false;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getRotatePath() {
        // Null and empty both mean there is no rotated copy. Callers can therefore always use this
        // path and get the original until setRotatePath stores a non-empty value.
        if (rotatePath == null || rotatePath.equals("")) {
            return imagePath;
        }
        return rotatePath;
    }

    public void setRotatePath(String rotatePath) {
        this.rotatePath = rotatePath;
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}

/*
 * Keeps the images chosen while composing a post in static lists shared across screens, plus a
 * loader that downsamples a picture file before use. The lists live for the whole process, so
 * clearList has to run between posts or the next post starts with the previous picks.
 */
package com.alvonor.main.Utils.PublishCardUtils.ImageResourse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 发帖时选中的图片
 */
public class Bimp {

    public static int max = 0;
    /**
     * 已确定要发的图片
     */
    public static ArrayList<ImageItem> selectBitmap = new ArrayList<ImageItem>();
    /**
     * 相册页里正在选的图片
     */
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
    /**
     * 交易帖选中的图片
     */
    public static ArrayList<ImageItem> selectHandBitmap = new ArrayList<ImageItem>();
    /**
     * 正在上传的图片
     */
    public static ArrayList<ImageItem> uploadImageBitmap = new ArrayList<ImageItem>();

    public static void clearList() {
        max = 0;
        selectBitmap.clear();
        tempSelectBitmap.clear();
        selectHandBitmap.clear();
        uploadImageBitmap.clear();
    }

    /**
     * 读入图片，宽高缩到 1000 像素以内；读不出时为 null
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Doubles the sample size until both sides fit. A 4000×3000 file tries 1, then 2, then 4,
        // giving 1000×750. If the bounds pass fails, outWidth and outHeight stay negative, the
        // loop never runs, and the second decode returns null.
        int sample = 1;
        while (options.outWidth / sample > 1000 || options.outHeight / sample > 1000) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}

/*
 * Keeps one process-wide helper that queries image rows from MediaStore and caches them as
 * ImageBuckets grouped by folder name. init must run before the first getImagesBucketList, because
 * the query goes through the ContentResolver that init stores. The grouping stays cached until a
 * caller asks for a refresh.
 */
package com.alvonor.main.Utils.PublishCardUtils.ImageResourse;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从 MediaStore 读出手机里的图片，按所在文件夹（BUCKET_DISPLAY_NAME）分组
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    private ContentResolver contentResolver;
    /**
     * LinkedHashMap keeps buckets in the order their first image appears in the cursor. That order
     * follows the provider's default sort, since no sort order is given.
     */
    private final Map<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
    private boolean hasBuildImagesBucketList = false;

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        contentResolver = context.getContentResolver();
    }

    /**
     * @param refresh 为 true 时重新查询，否则用上次的结果
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // The list is new on each call, but the ImageBucket objects inside it are the cached ones.
        return new ArrayList<ImageBucket>(bucketList.values());
    }

    private void buildImagesBucketList() {
        // Clearing first drops any folders that no longer have images.
        bucketList.clear();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // A row with no folder name has a null key, which HashMap allows, so all such
                // images share one bucket.
                ImageBucket bucket = bucketList.get(bucketName);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = bucketName;
                    bucket.imageList = new ArrayList<ImageItem>();
                    bucketList.put(bucketName, bucket);
                }
                ImageItem item = new ImageItem();
                item.setImageId(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                item.setImagePath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                bucket.imageList.add(item);
                bucket.count++;
            }
            cursor.close();
        }
        // This is set even when the query returns null, so a failed query stays cached as empty
        // until a refresh is requested.
        hasBuildImagesBucketList = true;
    }
}

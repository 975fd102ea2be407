/*
 * Stores files for the posting flow under the app's private files directory: JPEG images in a
 * photo folder and UTF-8 text in a JLocations folder. Each writer creates its folder first. On
 * failure a writer deletes the half-written file but still returns its path, so fileIsExists is
 * how a caller learns whether the file is there. deleteDir hands the photo folder to the general
 * FileUtils.deleteFile, and ReadTxtFile reads a text file back line by line.
 */
package com.alvonor.main.Utils.PublishCardUtils.ImageResourse;

import android.graphics.Bitmap;

import com.alvonor.main.Application.ApplicationRunTime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 发帖用的本地文件：旋转后的图片、截图存在 files/photo，轨迹文件存在 files/JLocations
 */
public class FileUtils {

    private static String photoDir() {
        return ApplicationRunTime.getAppContext().getFilesDir().getPath() + File.separator + "photo";
    }

    /**
     * 存为 files/photo/picName.JPEG，返回路径；写入失败时删掉文件
     */
    public static String saveBitmap(Bitmap bm, String picName) {
        File dir = new File(photoDir());
        dir.mkdirs();
        // Saving again under the same picName overwrites the earlier file.
        File file = new File(dir, picName + ".JPEG");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality is 90 out of 100. compress reports an encoding failure by returning false
            // rather than throwing, hence the separate check below.
            boolean ok = bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            if (!ok) {
                file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
        return file.getPath();
    }

    /**
     * 把文本写到 files/JLocations/fileName，返回路径；写入失败时删掉文件
     */
    public static String writeFile(String fileName, String content) {
        File dir = new File(ApplicationRunTime.getAppContext().getFilesDir(), "JLocations");
        dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
        return file.getPath();
    }

    public static boolean fileIsExists(String path) {
        // A null path gives false instead of an exception.
        return path != null && new File(path).exists();
    }

    /**
     * 删除 saveBitmap 存下的图片
     */
    public static void deleteDir() {
        deleteDir(photoDir());
    }

    public static void deleteDir(String path) {
        com.alvonor.main.Utils.FileUtils.deleteFile(new File(path));
    }

    /**
     * 读出文本文件，读不到时为 ""
     */
    public static String ReadTxtFile(String path) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last included, gets a trailing '\n', so a file holding "a\nb"
                // reads back as "a\nb\n". If reading fails partway, the text read so far is
                // returned.
                builder.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}

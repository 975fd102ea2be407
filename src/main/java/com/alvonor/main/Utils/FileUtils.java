/*
 * Recursively deletes or sizes files and directories, and checks whether a file exists.
 */
package com.alvonor.main.Utils;

import java.io.File;

public class FileUtils {

    /**
     * 删除文件，目录连同其中的内容一起删除
     */
    public static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // Failures on children are not reported. The result reflects only this final delete, which
        // fails if the directory is still not empty.
        return file.delete();
    }

    public static boolean haveFile(File file) {
        return file.exists();
    }

    /**
     * 文件大小（字节），目录为其中所有文件之和
     */
    public static long getFileSize(File file) {
        if (!file.isDirectory()) {
            // File.length gives 0 for a path that does not exist.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null on an I/O error, and that case counts as an empty directory.
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }
}

/*
 * Recursively empties a directory while keeping the directory itself.
 */
package com.solnonia.commmon.utils;

import java.io.File;

/**
 * 清除缓存
 */
public class ClearCache {

    /**
     * 删除目录下的所有文件和子目录, 目录本身保留
     */
    public static void deleteFiles(String dir) {
        File[] files = new File(dir).listFiles();
        // Null when the path is not a directory or cannot be listed.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Contents go first because File.delete only removes empty directories.
                deleteFiles(file.getAbsolutePath());
            }
            file.delete();
        }
    }
}

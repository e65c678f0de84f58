/*
 * Measures and empties the app's internal cache folder and, when one exists, its external cache
 * folder. getTotalCacheSize adds up file lengths recursively and formats the sum with
 * getFormatSize. clearAllCache deletes everything inside both folders but keeps the folders
 * themselves.
 */
package com.syvavel.ch.goshowerandroid.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小与清理：内部缓存目录和外部缓存目录（存在时）
 */
public class MyDataCleanManager {

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null, which getFolderSize counts as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || dir.listFiles() == null) {
            return;
        }
        // Children go first because File.delete fails on a non-empty folder; a failed delete is
        // ignored.
        for (File f : dir.listFiles()) {
            deleteContents(f);
            f.delete();
        }
    }

    /**
     * 例：0 -> "0.0B"，12800 -> "12.5KB"
     */
    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB. 2000000 gives 1953.125
        // KB, then 1.907 MB, printed as "1.9MB"; larger sizes stay in GB.
        while (size >= 1024 && i < units.length - 1) {
            size = size / 1024;
            i++;
        }
        return new BigDecimal(size).setScale(1, RoundingMode.HALF_UP).toPlainString() + units[i];
    }
}

/*
 * Measures and clears cached files. cacheDirs lists the internal cache, the external cache and the
 * bk cache path. The total size is summed recursively and formatted in KB or MB. Cleaning deletes
 * the contents of each directory but keeps the directories themselves.
 */
package com.prirotia.breakpattern.utils;

import android.content.Context;

import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.GlideCacheUtil;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计与清理：应用缓存目录（含图片缓存）和 bk/cache 临时文件
 */
public class CacheUtil {

    private static File[] cacheDirs(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable; sizeOf and
        // deleteContent both accept null.
        return new File[]{context.getCacheDir(), context.getExternalCacheDir(), new File(FileUtils.getBkCachePathExist(context))};
    }

    public static String getBkAllCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        // Sizes below 1 MiB show as whole KB, so 1536 bytes gives "2 KB". Larger sizes show two
        // decimals, so 3145728 bytes gives "3.00 MB".
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.0f KB", size / 1024f);
        }
        return String.format(Locale.US, "%.2f MB", size / 1024f / 1024f);
    }

    /**
     * 清除全部缓存（内存中的图片缓存和磁盘缓存目录）
     */
    public static void cleanApplicationData(Context context) {
        GlideCacheUtil.getInstance().clearImageMemoryCache(context);
        for (File dir : cacheDirs(context)) {
            deleteContent(dir);
        }
    }

    /**
     * 启动时删除上次留下的临时文件
     */
    public static void deleteBkFileCache(Context context) {
        deleteContent(new File(FileUtils.getBkCachePathExist(context)));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            // listFiles returns null for an unreadable directory, which then counts as 0.
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    private static void deleteContent(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory. The
            // starting directory itself is never deleted.
            deleteContent(child);
            child.delete();
        }
    }
}

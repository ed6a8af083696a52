/*
 * Builds and creates folders under an app-specific bk/ root, derives file names and suffixes from
 * paths or URLs, writes bitmaps and publishes images to the gallery. Every directory getter goes
 * through dir, which creates the folder on demand, so callers can write into the returned path
 * directly.
 */
package com.prirotia.module_lib.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 应用文件目录。所有目录都在应用专属存储下的 bk/ 中，取路径时自动创建，返回的路径以 "/" 结尾
 */
public class FileUtils {

    private static String getBkPath(Context context) {
        File base = context.getExternalFilesDir(null);
        // Falls back to internal storage when external storage is unavailable and
        // getExternalFilesDir returns null.
        if (base == null) base = context.getFilesDir();
        return base.getAbsolutePath() + "/bk/";
    }

    private static String dir(Context context, String name) {
        File dir = new File(getBkPath(context) + name);
        // mkdirs also creates missing parent folders; its result is not checked.
        if (!dir.exists()) dir.mkdirs();
        // getAbsolutePath has no trailing slash, so one is appended and callers can add a file
        // name directly.
        return dir.getAbsolutePath() + "/";
    }

    /** 下载保存的图片 */
    public static String getBkImageSavePath(Context context) {
        return dir(context, "image");
    }

    /** 图片缓存（加水印、压缩后的图片） */
    public static String getBkImageCachePath(Context context) {
        return dir(context, "cache/image");
    }

    /** 封面缓存 */
    public static String getBkCoverCachePath(Context context) {
        return dir(context, "cache/cover");
    }

    /** 下载保存的视频 */
    public static String getBkVideoSavePath(Context context) {
        return dir(context, "video");
    }

    /** 视频截帧 */
    public static String getBkVideoPath(Context context) {
        return dir(context, "cache/video_frame");
    }

    public static String getBkVideoCachePath(Context context) {
        return dir(context, "cache/video");
    }

    public static String getBkVideoCompressPath(Context context) {
        return dir(context, "cache/video_compress");
    }

    /** 视频缩略图 */
    public static String getBkThumbPath(Context context) {
        return dir(context, "cache/thumb");
    }

    /** 分享卡片 */
    public static String getBkCardSavePath(Context context) {
        return dir(context, "card");
    }

    /** 录音 */
    public static String getBkVoicePath(Context context) {
        return dir(context, "voice");
    }

    public static String getBkTestPath(Context context) {
        return dir(context, "test");
    }

    /** 通用缓存目录（已创建） */
    public static String getBkCachePathExist(Context context) {
        return dir(context, "cache");
    }

    /**
     * 取 url/路径 的后缀（含 "."，忽略 ? 之后的参数），没有时返回 defaultSuffix
     */
    public static String getSuffix(String url, String defaultSuffix) {
        if (url == null) return defaultSuffix;
        // Drops query parameters first: for "a/b.mp4?t=1" the name is "b.mp4" and the suffix
        // ".mp4".
        int q = url.indexOf('?');
        String path = q >= 0 ? url.substring(0, q) : url;
        String name = getFileNameByPath(path);
        int dot = name.lastIndexOf('.');
        // A name with no dot, or ending in a dot, gets defaultSuffix; a name such as ".jpg"
        // returns ".jpg".
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot) : defaultSuffix;
    }

    /** 路径最后一个 "/" 之后的文件名 */
    public static String getFileNameByPath(String path) {
        if (path == null) return "";
        // With no slash, lastIndexOf gives -1 and the whole string is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** 上传用的文件名（带后缀，不含目录） */
    public static String getPrefixName(String path) {
        return getFileNameByPath(path);
    }

    /**
     * 把 bitmap 按 JPEG 保存为 dirPath/name。dirPath 不在应用目录下时（如 "/cover"）视为 bk/ 下的子目录
     *
     * @return 文件的绝对路径，失败时为 null
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String dirPath, String name) {
        String base = getBkPath(context);
        // Adds the bk/ root in front: "/cover" becomes root + "cover", and "cover" gives the same
        // result.
        if (!dirPath.startsWith(base)) dirPath = base + (dirPath.startsWith("/") ? dirPath.substring(1) : dirPath);
        return saveBitmapByPath(bitmap, dirPath, name);
    }

    public static String saveBitmapByPath(Bitmap bitmap, String dirPath, String name) {
        if (bitmap == null) return null;
        File dir = new File(dirPath);
        // Folder creation failures are not reported here; they show up when the output stream
        // fails to open, which returns null.
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // The boolean from compress is not checked; the path is returned once writing finishes
            // without an exception.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把图片加入系统相册并通知媒体库扫描
     */
    public static void saveImage(Context context, File file) {
        try {
            // insertImage adds the file to the media store; an exception there is logged and the
            // scan broadcast is still sent.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}

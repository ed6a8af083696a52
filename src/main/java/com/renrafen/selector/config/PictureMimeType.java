/*
 * Maps media kinds to the two int codes used across the selector, and guesses a MIME type from a
 * file's extension, with a fallback list of video extensions and image/jpeg for everything else.
 */
package com.renrafen.selector.config;

import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 媒体类型：图片或视频，及按文件后缀得到的 MIME 类型
 */
public final class PictureMimeType {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }

    /**
     * 例如 a.mp4 得到 video/mp4；后缀未知时按图片处理，得到 image/jpeg
     */
    public static String fileToType(File file) {
        String name = file == null ? "" : file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // The fallback only runs when the platform map knows no type; for example a .mkv unknown
        // to it becomes video/mkv.
        if (type == null) type = ext.matches("mp4|3gp|mkv|webm|avi|mov|flv|ts|m4v") ? "video/" + ext : "image/jpeg";
        return type;
    }
}

/*
 * Grabs one frame of a video at a URL as a Bitmap, returning null when the source is rejected.
 */
package com.prirotia.player.video.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

import lombok.SneakyThrows;

public class VideoUtils {

    @SneakyThrows
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        //获得一帧图片
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUrl, new HashMap());
            bitmap = retriever.getFrameAtTime();

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            // Runs on both success and failure, so the retriever's resources are released before
            // returning.
            retriever.release();
        }
        return bitmap;
    }
}

/*
 * Bitmap helpers that decode a file at a reduced size, render a drawable into a new bitmap, and
 * write a bitmap as a PNG under the app's storage. The methods share no state.
 */
package com.renrafen.selector.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * 按不超过 maxWidth x maxHeight 的采样率解码图片文件，无法解码时返回同样大小的透明图
     */
    public static Bitmap convertToBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills in only the dimensions and allocates no pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A failed decode returns a transparent bitmap of the limit size, at least 1x1, instead of
        // null.
        return bitmap != null ? bitmap : Bitmap.createBitmap(Math.max(1, maxWidth), Math.max(1, maxHeight), Bitmap.Config.ARGB_8888);
    }

    /**
     * 把 drawable 按 width x height 画到新 bitmap 上
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        // The bounds use the requested size, even when that size was raised to 1 for the bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 裁剪结果保存为 PNG（保留透明区域）。saveDir 不在应用目录下时（如 "/出格/CropImage/"）作为应用外部文件目录下的子目录
     *
     * @return 保存的文件路径，失败时为 null
     */
    public static String saveCrop(Context context, Bitmap bitmap, String saveDir, String srcPath) {
        if (bitmap == null) return null;
        // getExternalFilesDir returns null when shared storage is not available; in that case the
        // internal files directory is used.
        File base = context.getExternalFilesDir(null);
        if (base == null) base = context.getFilesDir();
        if (saveDir == null) saveDir = "crop";
        // With the default, "crop" resolves to the crop subdirectory of base.
        File dir = saveDir.startsWith(context.getFilesDir().getParent()) || saveDir.startsWith(base.getParent()) ? new File(saveDir) : new File(base, saveDir);
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        // The source file name minus its last extension names the output, so IMG_1.jpg becomes
        // IMG_1_ followed by the milliseconds and .png. The timestamp keeps successive crops of
        // one source apart.
        String name = srcPath == null ? "crop" : new File(srcPath).getName().replaceAll("\\.[^.]*$", "");
        File file = new File(dir, name + "_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality argument; a false return from compress and any exception
            // both give null.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

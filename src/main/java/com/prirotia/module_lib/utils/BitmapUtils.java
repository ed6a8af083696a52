/*
 * Static bitmap helpers for decoding files with power-of-two downsampling, drawing a text and logo
 * watermark, rasterising drawables, loading assets and writing bitmaps to disk. None of them keep
 * state, and most failures come back as null or false.
 */
package com.prirotia.module_lib.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap 工具
 */
public class BitmapUtils {

    /**
     * 解码图片文件；reqWidth/reqHeight 为 0 时按原尺寸，否则按 2 的幂缩小到不小于所需尺寸
     */
    public static Bitmap decodeBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only when both sizes are positive is the file first read for bounds alone, which
        // allocates no pixels.
        if (reqWidth > 0 && reqHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Doubles while the next halving still meets both limits: 4000x3000 with 1000x700
            // requested goes to 2, then 4 (1000x750), then stops because 500 < 1000.
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 在图片右下角加 logo 和 "@昵称" 水印，返回新图；src 为 null 时返回 null
     */
    public static Bitmap createWaterMark(Bitmap src, Drawable logo, String nickName) {
        if (src == null) return null;
        int w = src.getWidth(), h = src.getHeight();
        // Draws onto a new ARGB_8888 bitmap so the source is left unchanged.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        // Margin and text size grow with the width but have floors; at 1200px wide the margin is
        // 30 and the text size 40.
        int margin = Math.max(4, w / 40);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(12, w / 30f));
        paint.setShadowLayer(2, 1, 1, 0x80000000);
        String text = "@" + (nickName == null ? "" : nickName);
        float textWidth = paint.measureText(text);
        // Putting the baseline one descent above the margin places the bottom of the text at h -
        // margin, level with the logo's bottom.
        float baseline = h - margin - paint.descent();
        canvas.drawText(text, w - margin - textWidth, baseline, paint);
        // Drawables without a positive intrinsic height are skipped, which also avoids dividing by
        // zero in the aspect-ratio step.
        if (logo != null && logo.getIntrinsicHeight() > 0) {
            // The logo is 1.2 times the text size tall, keeps its aspect ratio and ends half a
            // margin left of the text; at text size 40 it is 48px tall.
            int lh = (int) (paint.getTextSize() * 1.2f);
            int lw = lh * logo.getIntrinsicWidth() / logo.getIntrinsicHeight();
            int right = (int) (w - margin - textWidth - margin / 2f);
            int bottom = h - margin;
            logo.setBounds(right - lw, bottom - lh, right, bottom);
            logo.draw(canvas);
        }
        return result;
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // Bitmap.createBitmap rejects zero sizes, so each side is at least 1 while the drawable
        // bounds keep the requested size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Resources resources, int resId, float width, float height) {
        // Float sizes are truncated, so 10.9 becomes 10.
        return drawableToBitmap(resources.getDrawable(resId), (int) width, (int) height);
    }

    /**
     * 从 assets 读取图片并缩放到 width x height，失败时返回 null
     */
    public static Bitmap getImageFromAssetsFile(Resources resources, String fileName, int width, int height) {
        // try-with-resources closes the asset stream; any exception, including a missing file,
        // gives null.
        try (InputStream in = resources.getAssets().open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        // Picks PNG only for a ".png" ending in any letter case; every other path is written as
        // JPEG.
        return saveBitmapToFile(bitmap, path, path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null) return false;
        File file = new File(path);
        // Creates missing parent folders; the mkdirs result is not checked, and a failure shows up
        // when the stream opens.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 matters only for JPEG, since PNG is lossless and ignores it; the result
            // of compress is returned as is.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

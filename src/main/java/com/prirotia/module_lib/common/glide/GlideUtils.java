/*
 * Builds preset RequestOptions for image loads. Each call returns a new instance, so callers can
 * chain more settings without affecting other callers. Most presets show default_glide_error both
 * when loading fails and when the model is null, and they differ in disk cache strategy, animation
 * and transformation. The blur presets run BlurTransformation before CenterCrop and skip the
 * memory cache while still caching on disk.
 */
package com.prirotia.module_lib.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.FloatRange;

import com.prirotia.module_lib.R;
import com.prirotia.module_lib.common.glide.transformation.BlurTransformation;
import com.prirotia.module_lib.common.glide.transformation.FitStart;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Glide工具类
 */

public class GlideUtils {

    public static RequestOptions getOptions() {
        // DATA caches only the fetched source bytes, so different sizes of the same image decode
        // from disk.
        return new RequestOptions().error(R.mipmap.default_glide_error).fallback(R.mipmap.default_glide_error)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    public static RequestOptions getInitialOptions() {
        // There is no disk or memory caching, so every load fetches and decodes again.
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
    }

    public static RequestOptions getUncompressed() {
        // SIZE_ORIGINAL decodes at the image's own dimensions rather than at the target view's
        // size.
        return new RequestOptions().error(R.mipmap.default_glide_error).override(Target.SIZE_ORIGINAL).fallback(R.mipmap.default_glide_error)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    public static RequestOptions getRoundOptions() {
        // Only CenterCrop is applied; corners are not rounded here.
        return new RequestOptions().error(R.mipmap.default_glide_error)
                .fallback(R.mipmap.default_glide_error)
                .<Bitmap>transform(new CenterCrop());
    }

    public static RequestOptions getCenterOptions() {
        return new RequestOptions().error(R.mipmap.default_glide_error)
                .fallback(R.mipmap.default_glide_error)
                .dontAnimate()
                .<Bitmap>transform(new CenterCrop());
    }

    public static RequestOptions getVideoOptions() {
        // RESOURCE stores the cropped result on disk rather than the source bytes.
        return new RequestOptions().error(R.mipmap.default_glide_error).fallback(R.mipmap.default_glide_error)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .<Bitmap>transform(new CenterCrop());
    }

    public static RequestOptions getFitStartOptions() {
        return new RequestOptions().error(R.mipmap.default_glide_error)
                .fallback(R.mipmap.default_glide_error)
                .transform(new FitStart());
    }

    /**
     * 以当前显示的图片作为占位图，不做动画
     */
    public static RequestOptions getCenterNoPlace(ImageView imageView) {
        // The view's current drawable stays visible until the new image arrives. If the view has
        // no drawable, no placeholder is shown.
        return new RequestOptions().placeholder(imageView.getDrawable())
                .transform(new CenterInside())
                .dontAnimate();
    }

    public static RequestOptions getFitXOptions() {
        return new RequestOptions().error(R.mipmap.default_glide_error)
                .fallback(R.mipmap.default_glide_error)
                .transform(new FitX());
    }

    public static RequestOptions getAllOptions() {
        return new RequestOptions().error(R.mipmap.default_glide_error)
                .fallback(R.mipmap.default_glide_error)
                .transform(new CenterCrop())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
    }

    /**
     * 模糊处理，跳过内存缓存
     */
    public static RequestOptions getBlurOptions(Context context) {
        // MultiTransformation runs in order: first the blur with radius 200, then CenterCrop on
        // the blurred bitmap.
        MultiTransformation multiTransformation = new MultiTransformation<>(new BlurTransformation(context, 200), new CenterCrop());
        return new RequestOptions()
                .error(R.mipmap.default_glide_error)
                .fallback(R.mipmap.default_glide_error)
                .<Bitmap>transform(multiTransformation)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getBlurOptions(Context context, @FloatRange(from = 0) float radius) {
        // FloatRange is only a lint check, so a negative radius is not rejected here at runtime.
        MultiTransformation multiTransformation = new MultiTransformation<>(new BlurTransformation(context, radius), new CenterCrop());
        return new RequestOptions()
                .error(R.mipmap.default_glide_error)
                .fallback(R.mipmap.default_glide_error)
                .<Bitmap>transform(multiTransformation)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getBlurOptions(Context context, @FloatRange(from = 0) float radius, int errorRes) {
        MultiTransformation multiTransformation =
                new MultiTransformation<>(new BlurTransformation(context, radius), new CenterCrop());
        return new RequestOptions()
                .error(R.mipmap.default_glide_error)
                .fallback(R.mipmap.default_glide_error)
                .<Bitmap>transform(multiTransformation)
                .skipMemoryCache(true)
                .error(errorRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }


}

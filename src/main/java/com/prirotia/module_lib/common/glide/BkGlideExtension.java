/*
 * Extends Glide's generated request API. Each static method marked as an option becomes a
 * chainable call on the generated options and request builders, and each method marked with a type
 * adds an "as..." entry point that decodes into BkGifDrawable. Option methods take the options
 * being built, set one cache strategy or one transformation, and return the result so calls can
 * chain. Both GIF entry points apply one shared, locked decode-type option.
 */
package com.prirotia.module_lib.common.glide;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.prirotia.module_lib.common.glide.gif.BkGifDrawable;
import com.prirotia.module_lib.common.glide.transformation.FitStart;
import com.prirotia.module_lib.common.glide.transformation.FitXY;
import com.prirotia.module_lib.common.glide.transformation.GlideRoundTransform;
import com.prirotia.module_lib.common.glide.transformation.RotateTransformation;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.annotation.GlideType;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

@GlideExtension
public class BkGlideExtension {
    /**
     * lock() makes any later change to this shared static instance throw, so requests can only
     * read it through apply.
     */
    private static final RequestOptions DECODE_TYPE_BK_GIF = GlideOptions.decodeTypeOf(BkGifDrawable.class).lock();

    /**
     * Private so the class stays a holder of static methods and is never instantiated.
     */
    private BkGlideExtension() {

    }

    @SuppressLint("CheckResult")
    @GlideOption
    public static BaseRequestOptions<?> cacheSource(BaseRequestOptions<?> options) {
        // DATA keeps only the fetched source bytes on disk, so a new size or transformation
        // re-decodes from disk without refetching.
        return options.diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    @SuppressLint("CheckResult")
    @GlideOption
    public static BaseRequestOptions<?> cacheAll(BaseRequestOptions<?> options) {
        // ALL keeps both the source bytes and the decoded, transformed result on disk.
        return options.diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @SuppressLint("CheckResult")
    @GlideOption
    public static BaseRequestOptions<?> fitStart(BaseRequestOptions<?> options) {
        // transform replaces any transformation set earlier on the same options, so chaining two
        // of these options keeps only the last one.
        return options.transform(new FitStart());
    }

    @SuppressLint("CheckResult")
    @GlideOption
    public static BaseRequestOptions<?> fitXY(BaseRequestOptions<?> options) {
        return options.transform(new FitXY());
    }

    @SuppressLint("CheckResult")
    @GlideOption
    public static BaseRequestOptions<?> fitX(BaseRequestOptions<?> options) {
        return options.transform(new FitX());
    }

    @SuppressLint("CheckResult")
    @GlideOption
    public static BaseRequestOptions<?> fitStart(BaseRequestOptions<?> options, int dp) {
        // This overload shares its name with the one-argument fitStart but passes dp and FIT_START
        // to GlideRoundTransform instead of using FitStart.
        return options.transform(new GlideRoundTransform(dp, ImageView.ScaleType.FIT_START));
    }

    @SuppressLint("CheckResult")
    @GlideOption
    public static BaseRequestOptions<?> centerInside(BaseRequestOptions<?> options, int dp) {
        return options.transform(new GlideRoundTransform(dp, ImageView.ScaleType.CENTER_INSIDE));
    }

    @SuppressLint("CheckResult")
    @GlideOption
    public static BaseRequestOptions<?> rotate(BaseRequestOptions<?> options, int dp, ImageView.ScaleType scaleType) {
        return options.transform(new RotateTransformation(dp, scaleType));
    }

    @SuppressLint("CheckResult")
    @GlideOption
    public static BaseRequestOptions<?> rotate(BaseRequestOptions<?> options, int rotate) {
        return options.transform(new RotateTransformation(rotate));
    }

    @SuppressLint("CheckResult")
    @GlideOption
    public static BaseRequestOptions<?> centerCrop(BaseRequestOptions<?> options, int dp) {
        return options.transform(new GlideRoundTransform(dp, ImageView.ScaleType.CENTER_CROP));
    }

    @SuppressLint("CheckResult")
    @GlideType(BkGifDrawable.class)
    public static RequestBuilder<BkGifDrawable> asBkGif(RequestBuilder<BkGifDrawable> requestBuilder) {
        // Sets the drawable transition, then the shared decode type; asTestGif below builds
        // exactly the same request.
        return requestBuilder
                .transition(new DrawableTransitionOptions())
                .apply(DECODE_TYPE_BK_GIF);
    }

    @SuppressLint("CheckResult")
    @GlideType(BkGifDrawable.class)
    public static RequestBuilder<BkGifDrawable> asTestGif(RequestBuilder<BkGifDrawable> requestBuilder) {
        return requestBuilder
                .transition(new DrawableTransitionOptions())
                .apply(DECODE_TYPE_BK_GIF);
    }
}

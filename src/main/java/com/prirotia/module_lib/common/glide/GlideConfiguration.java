/*
 * Configures the app-wide Glide instance: default request options, a memory cache sized to two
 * screens of pixels, a disk cache in internal cache storage, and an OkHttp-based loader for URL
 * models. Glide calls applyOptions while building its singleton and calls registerComponents once
 * the instance exists.
 */
package com.prirotia.module_lib.common.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.prirotia.module_lib.common.glide.progress.ProgressManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

@GlideModule
public class GlideConfiguration extends AppGlideModule {
    public final String BUCKET_BK_GIF = "BK_GIF";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // These are the defaults for every request: no hardware bitmaps, WebP when writing
        // transformed bitmaps to disk, and ARGB_8888 decoding where possible.
        RequestOptions requestOptions = new RequestOptions()
                .disallowHardwareConfig()
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .format(DecodeFormat.PREFER_ARGB_8888);
        builder.setDefaultRequestOptions(requestOptions);
        MemorySizeCalculator calculator = new MemorySizeCalculator
                .Builder(context).setMemoryCacheScreens(2).build();
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        // 300 * 2 * 1024 * 1024 = 629,145,600 bytes, a 600 MiB disk cache limit.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 300 * 2 * 1024 * 1024));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        //替换 Glide 的 Http 实现为 okhttp
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(ProgressManager.getOkHttpClient()));
    }

}

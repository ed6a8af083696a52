/*
 * A Glide cache key built from a URL: keys with the same URL are equal and hash alike, and the
 * disk key digests the URL with a fixed prefix.
 */
package com.prirotia.module_lib.common.glide.signature;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * 以原图地址作签名，同一张原图共用缓存
 */
public class ArtworkKey implements Key {
    private final String url;

    public ArtworkKey(String url) {
        // Null is replaced so that equals and hashCode can call methods on url.
        this.url = url == null ? "" : url;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("artwork:" + url).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ArtworkKey && url.equals(((ArtworkKey) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}

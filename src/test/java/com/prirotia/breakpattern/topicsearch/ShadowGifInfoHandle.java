package com.prirotia.breakpattern.topicsearch;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * The GIF library's native decoder does not load on the host JVM (and its loader needs ReLinker, which is not on the
 * class path): every GIF reports itself undecodable with an IOException, the error the app's callers handle, so
 * GIFs stay undecoded and the rest of the screen runs.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        throw new IOException("GIF decoder not available on this host");
    }

    @Implementation
    protected void __constructor__(String path) throws IOException {
        throw new IOException("GIF decoder not available on this host");
    }
}

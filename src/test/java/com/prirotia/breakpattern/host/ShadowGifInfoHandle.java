/*
 * Replaces the native entry points of android-gif-drawable's GifInfoHandle under Robolectric. The
 * empty static initializer keeps the class's own static setup from running when it loads. Every
 * open method then throws the library's GifIOException, built through its non-public fromCode
 * factory with NOT_A_GIF_FILE, so callers take their error path instead of getting a handle.
 */
package com.prirotia.breakpattern.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * The host has no native GIF decoder (android-gif-drawable's .so is built for devices): every open reports the data
 * as not decodable, as the library itself does for data it can't read, so GIF views fall back to plain images.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    /**
     * The error code handed to GifIOException.fromCode.
     */
    private static final int NOT_A_GIF_FILE = 103;

    /**
     * An empty body replaces the class's static initializer, so loading the class runs none of its
     * static setup.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    private static IOException notDecodable() {
        try {
            // fromCode is not public, so it is reached by reflection. A missing class or method
            // becomes an IllegalStateException, which fails the test instead of passing as
            // undecodable data.
            Method fromCode = Class.forName("pl.droidsonroids.gif.GifIOException").getDeclaredMethod("fromCode", int.class);
            fromCode.setAccessible(true);
            return (IOException) fromCode.invoke(null, NOT_A_GIF_FILE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Like every open method below, this throws a fresh exception and never returns a handle.
     */
    @Implementation
    protected static long openNativeFileDescriptor(int fd, long offset) throws IOException {
        throw notDecodable();
    }

    @Implementation
    protected static int extractNativeFileDescriptor(FileDescriptor fd, boolean close) throws IOException {
        throw notDecodable();
    }

    @Implementation
    protected static int createTempNativeFileDescriptor() throws IOException {
        throw notDecodable();
    }

    @Implementation
    protected static long openByteArray(byte[] bytes) throws IOException {
        throw notDecodable();
    }

    @Implementation
    protected static long openDirectByteBuffer(ByteBuffer buffer) throws IOException {
        throw notDecodable();
    }

    @Implementation
    protected static long openStream(InputStream stream) throws IOException {
        throw notDecodable();
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        throw notDecodable();
    }
}

package com.prirotia.module_lib.common.glide.gif;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 由 android-gif-drawable 解码播放的 GIF，Glide 的 asBkGif() 以它为资源类型
 */
public class BkGifDrawable extends GifDrawable {

    public BkGifDrawable(byte[] bytes) throws IOException {
        super(bytes);
    }
}

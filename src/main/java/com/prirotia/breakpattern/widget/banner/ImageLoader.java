/*
 * Callback through which Banner asks the caller to show one list item in an ImageView.
 */
package com.prirotia.breakpattern.widget.banner;

import android.content.Context;
import android.widget.ImageView;

/**
 * 由调用方把 Banner 的一项数据显示到 ImageView
 */
public interface ImageLoader {
    void displayImage(Context context, Object path, ImageView imageView);
}

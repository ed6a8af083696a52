/*
 * Receives a Banner page tap as an index into the image list.
 */
package com.prirotia.breakpattern.widget.banner;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

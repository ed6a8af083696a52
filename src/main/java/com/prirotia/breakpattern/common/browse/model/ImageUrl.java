/*
 * Lets browsing code read a kind, an image address and a play address from any attachment class;
 * the kind is a boxed Integer.
 */
package com.prirotia.breakpattern.common.browse.model;

/**
 * 可浏览的附件：类型、图片地址、播放地址
 */
public interface ImageUrl {
    Integer getType();

    String getImageUrl();

    String getPlayUrl();
}

/*
 * Integer constants for input kinds, from FLAG_NONE at -1 up to FLAG_MORE at 5, each a distinct
 * value.
 */
package com.prirotia.breakpattern.window.input;

public class BkInputType {
    public static final int FLAG_NONE = -1;
    public static final int FLAG_TEXT = 0;
    public static final int FLAG_IMAGE = 1;
    public static final int FLAG_VIDEO = 2;
    public static final int FLAG_VOICE = 3;
    public static final int FLAG_FACE = 4;
    public static final int FLAG_MORE = 5;

}

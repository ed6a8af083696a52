/*
 * Holds one color choice: the hex string without and with its leading '#', a drawable swatch, and
 * a selection flag.
 */
package com.prirotia.breakpattern.ui.play.dmk.model;

import android.graphics.drawable.GradientDrawable;

/**
 * 弹幕颜色
 */
public class ColorModel {
    public String postName;
    public String colorName;
    public GradientDrawable drawable;
    public boolean select;
    public ColorModel(String postName, String colorName, GradientDrawable drawable) {
        this.postName = postName;
        this.colorName = colorName;
        this.drawable = drawable;
    }
}

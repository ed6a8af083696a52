/*
 * Builds ColorModel objects from '#rrggbb' strings and supplies a fixed list of six input colors
 * in a set order.
 */
package com.prirotia.breakpattern.ui.play.dmk.model;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

public class ColorModelUtil {

    public static ColorModel getModelByColor(String color) {
        GradientDrawable dra = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so only
        // valid color strings may be passed.
        dra.setColor(Color.parseColor(color));
        dra.setCornerRadius(1000);
        dra.setShape(GradientDrawable.OVAL);
        dra.setGradientType(GradientDrawable.SWEEP_GRADIENT);
        // postName drops the leading character: "#ff9935" gives postName "ff9935" and colorName
        // "#ff9935".
        return new ColorModel(color.substring(1, color.length()), color, dra);
    }

    public static List<ColorModel> getInputColors() {
        List<ColorModel> colors = new ArrayList<>();
        colors.add(getModelByColor("#ff9935"));
        colors.add(getModelByColor("#6765ff"));
        colors.add(getModelByColor("#ff64ff"));
        colors.add(getModelByColor("#ee4d27"));
        colors.add(getModelByColor("#2d9a9c"));
        colors.add(getModelByColor("#a3d5d2"));
        return colors;
    }
}

package com.prirotia.magicindicator.buildins;

public class ArgbEvaluatorHolder {
    /** Blends each ARGB channel linearly: fraction 0 gives startValue, 1 gives endValue. */
    public static int eval(float fraction, int startValue, int endValue) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = startValue >>> shift & 0xff, b = endValue >>> shift & 0xff;
            result |= (a + Math.round(fraction * (b - a))) << shift;
        }
        return result;
    }
}

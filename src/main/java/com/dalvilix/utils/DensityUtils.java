/*
 * Converts dp to whole pixels by the display density, rounded to nearest: 10 dp at density 1.5
 * gives 15 px.
 */
package com.dalvilix.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

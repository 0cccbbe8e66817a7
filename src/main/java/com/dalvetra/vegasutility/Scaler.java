/*
 * Gives the display's width and height as ratios against a 480x800 pixel base.
 */
package com.dalvetra.vegasutility;

import android.content.Context;
import android.util.DisplayMetrics;

public class Scaler {
    public static double[] getScalingFactor(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 720x1200 pixels yields {1.5, 1.5}.
        return new double[]{metrics.widthPixels / 480.0, metrics.heightPixels / 800.0};
    }
}

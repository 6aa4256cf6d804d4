package com.ixvalia.collectedshop.util;

import android.content.Context;

public class DensityUtil {

    private DensityUtil() {
    }

    /**
     * Pixels per dp of the screen.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}

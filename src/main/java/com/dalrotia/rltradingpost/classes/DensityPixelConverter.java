package com.dalrotia.rltradingpost.classes;

import android.content.res.Resources;

public class DensityPixelConverter {
    /**
     * Uses the system display density, so no Context is needed. The result is truncated, e.g.
     * dpToPx(17) is 34 at density 2 and dpToPx(12) is 36 at density 3.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

// Stand-in for the AppLovin MAX SDK, written for this project: no network, no real ads.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {

    /**
     * A width and height in dp.
     */
    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

package com.bg.table.excel.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for the ad slots, from the display metrics of the context's resources.
 */
public class ScreenUtils {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A height in px as dp, e.g. 1920 px at density 3 gives 640.
     */
    public static float getExpressHeight(Context context, int heightPx) {
        return heightPx / context.getResources().getDisplayMetrics().density;
    }
}

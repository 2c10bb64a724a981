/*
 * Converts between dp and pixels using the system display metrics, not any view's context, with
 * density taken as densityDpi / 160.
 */
package com.quarera.gateway.core.util;

import android.content.res.Resources;

public class DisplayMetricsConverter {

    public static float convertDpToPixel(float dp) {
        final Resources resources = Resources.getSystem();
        // At 480 dpi the density is 3.0, so 10 dp becomes 30 px.
        float density = resources.getDisplayMetrics().densityDpi / 160f;
        return dp * density;
    }

    public static float convertPixelsToDp(float px) {
        final Resources resources = Resources.getSystem();
        float density = resources.getDisplayMetrics().densityDpi / 160f;
        return px / density;
    }

    public static float getCurrentDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}

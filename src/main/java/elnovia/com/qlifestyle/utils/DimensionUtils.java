/*
 * Reads the pixel width or height of the activity's default display, filling a new DisplayMetrics
 * on each call, so the result follows the display's current state.
 */
package elnovia.com.qlifestyle.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, as the activity's display reports it.
 */
public class DimensionUtils {

    public static int getWidthScreen(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The same metrics call serves both methods; only the field read differs.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getHeightScreen(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}

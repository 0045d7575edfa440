package elnovia.com.qlifestyle.utils;

import android.util.Log;

/**
 * android.util.Log with a null message allowed: it is logged as "null" instead of throwing.
 */
public class WriteLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}

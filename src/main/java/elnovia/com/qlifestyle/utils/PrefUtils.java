/*
 * Reads and writes string values in the app's default SharedPreferences in two ways. The static
 * savePreferences and readPreferences methods take a Context and write synchronously. The
 * singleton instance is bound to the application context and writes asynchronously. Both ways use
 * the same preferences file, so a value written one way can be read the other way. The
 * current-page helpers store an int as decimal text under CURRENT_VIEW_PAGE.
 */
package elnovia.com.qlifestyle.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import elnovia.com.qlifestyle.QLifeApplication;

public class PrefUtils {

    private SharedPreferences preferences;
    private static PrefUtils prefUtils;
    public static final String SENT_TOKEN = "SENT_TOKEN";
    public static final String PUSH_TOKEN = "PUSH_TOKEN";
    public final static String CONFIG = "CONFIG";
    public final static String INDUSTRY_LIST = "INDUSTRY_LIST";
    public final static String JOB_FUNCTION_LIST = "JOB_FUNCTION_LIST";
    public final static String JOB_EDUCATION_LIST = "JOB_EDUCATION_LIST";
    public final static String JOB_TYPE_LIST = "JOB_TYPE_LIST";
    public final static String LIST_LOCAL = "LIST_LOCAL";
    public final static String READ_POLICY = "READ_POLICY";
    public static final String CURRENT_VIEW_PAGE = "CURRENT_VIEW_PAGE";
    public static final String CACHE_USER_INFO = "CACHE_USER_INFO";
    public static final String CACHE_LAST_USER_INFO = "CACHE_LAST_USER_INFO";
    public static final String SEARCH_DATA = "SEARCH_DATA";
    public static final String hotel = "hotel";
    public static final String car = "car_rental";
    public static final String activity = "activity";
    public static final String ID_LAST_CAR_CHOOSE = "ID_LAST_CAR_CHOOSE";
    public static final String LAST_TYPE = "LAST_TYPE";
    public static final String CATE_TYPE = "CATE_TYPE";
    /**
     * Save value to SharedPreferences
     *
     * @param mContext Context
     * @param KEY      String
     * @param VALUE    String
     */
    public static void savePreferences(Context mContext, final String KEY, final String VALUE) {
        // Uses the application context, so the preferences are the same whichever Context is
        // passed in.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext()).edit();
        editor.putString(KEY, VALUE);
        // commit writes to disk on the calling thread and blocks until the write is done.
        editor.commit();
    }

    /**
     * Read value from SharedPreferences
     *
     * @param mContext Context
     * @param KEY      String
     * @param DEFAULT  String
     * @return String
     */
    public static String readPreferences(Context mContext, final String KEY, final String DEFAULT) {
        // Returns DEFAULT when the key is absent. A non-string value stored under the key makes
        // getString throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext()).getString(KEY, DEFAULT);
    }


    /**
     * The instance and its preferences are created on the first call and reused after that.
     */
    public static PrefUtils getInstance() {
        if (prefUtils == null) {
            prefUtils = new PrefUtils();
            prefUtils.preferences = PreferenceManager.getDefaultSharedPreferences(QLifeApplication.getAppContext());
        }
        return prefUtils;
    }

    private PrefUtils() {
    }

    /**
     * Returns an empty string, not defaultValue, if preferences was never set.
     */
    public String getString(String key, String defaultValue) {
        if (preferences == null)
            return "";
        return preferences.getString(key, defaultValue);
    }

    public String getString(String key) {
        if (preferences == null)
            return "";
        return preferences.getString(key, "");
    }

    /**
     * Rejects a null key or value with NullPointerException before any edit starts. apply updates
     * memory at once and writes to disk in the background.
     */
    public void putString(String key, String value) {
        checkForNullKey(key);
        checkForNullValue(value);
        preferences.edit().putString(key, value).apply();
    }

    public void checkForNullKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }

    public void checkForNullValue(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public void putCurrentPage(int page) {
        // Stored as text, for example 3 becomes "3".
        putString(CURRENT_VIEW_PAGE, page + "");
    }

    public int getCurrentPage() {
        // An absent key reads as "0" and gives 0. Stored text that is not an integer throws
        // NumberFormatException.
        return Integer.parseInt(getString(CURRENT_VIEW_PAGE, "0"));
    }

}

/*
 * Holds app-wide constants and two settings, the API endpoint and an image folder path, which are
 * read from appconfig.properties in the app's assets. Code should call loadConfig once with a
 * Context before it relies on the getters. Until then, the getters return the values set in the
 * field declarations.
 */
package elnovia.com.qlifestyle.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig {

    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGIN_LOG_OUT = 401;
    public static final String REFRESH_DATA = "com.verztecmedia.jobsribbon.broadcast.refreshdata";
    public static final int DEFAULT_FIRST_PAGE = 1;
    public static final String BROADCAST_SHARE = "verztec.com.qlife.share_deal";
    public static final String  BROADCAST_SHARE_PRODUCT = "verztec.com.qlife.share_product";
    public static final String  BROADCAST_TWISTER = "verztec.com.qlife.twister";
    public static final String  BROADCAST_BOOKING = "verztec.com.qlife.booking";
    public static final String  BROADCAST_UPDATE_TESTIMONIAL = "verztec.com.qlife.update_testimonial";
    public static final String FILTER_SAVE_UN_SAVE = "com.verztecmedia.jobsribbon.broadcast.savejobs";
    public static final String DOMAIN_API_TRIPSAVRIR = "http://uat-server.example";

    public static String DIALOG_REWARD = "DIALOG_REWARD";
    public static String TERM_CONDITION = "TERM_CONDITION";
    public static  String URL_TERM_OF_USE = "https://google.com";
    public static final int APP_NEW_VERSION = 402;

    public static String IRDomain = "http://uat-server.example/vacationclub/logincheck.aspx";

    public static final int DATA_DISK_CACHE_SIZE = 1;
    public static final String DATA_DISK_CACHE_DIR = "data";
    public static final int IMAGE_MEMORY_CACHE_SIZE = 20;
    public static final int REQUEST_LOGIN = 501;
    public static String DOMAIN_WEBVIEW = "http://uat-server.example/vacationclub/logincheck.aspx";
    public static String PCDomain = "http://uat-server.example/vacationclub/logincheck.aspx";

    /**
     * Keeps its declared value until loadConfig succeeds. Properties.getProperty returns null for
     * a missing key, so a file that lacks API_ENDPOINT sets this field to null.
     */
    static String apiEndpoint = "http://google.com";
    static String AloAppFolderImageEdited = "";

    /**
     * Opens the asset, parses it as key=value properties, and overwrites both settings from it.
     * The try-with-resources closes the stream whether parsing succeeds or fails.
     */
    public static void loadConfig(Context context) {

        final AssetManager am = context.getResources().getAssets();

        try (InputStream inputStream = am.open("appconfig.properties")) {
            final Properties p = new Properties();
            p.load(inputStream);

            apiEndpoint = p.getProperty("API_ENDPOINT");
            AloAppFolderImageEdited = p.getProperty("FRAME_IMG_EDITED");
        } catch (IOException e) {
            // If the asset cannot be opened or read, the error is only printed. Both settings keep
            // the values they had before the call.
            System.err.println("Failed to open property file");
            e.printStackTrace();
        }
    }

    public static String getApiEndpoint() {
        return apiEndpoint;
    }

    public static String getAloAppFolderImageEdited() {
        return AloAppFolderImageEdited;
    }

    /**
     * Overrides the value that was loaded. A later loadConfig call replaces it again with
     * FRAME_IMG_EDITED from the file.
     */
    public static void setAloAppFolderImageEdited(String aloAppFolderImageEdited) {
        AloAppFolderImageEdited = aloAppFolderImageEdited;
    }
}

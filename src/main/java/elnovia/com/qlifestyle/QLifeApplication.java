/*
 * Sets up process-wide state when the application starts. It starts the monitoring callback, crash
 * reporting and the configuration loader, then configures the Facebook, Twitter and VK sign-in
 * libraries, all in onCreate.
 */
package elnovia.com.qlifestyle;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.dynatrace.android.callback.Callback;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.vk.sdk.VKSdk;

import io.fabric.sdk.android.Fabric;

import elnovia.com.qlifestyle.utils.AppConfig;

public class QLifeApplication extends MultiDexApplication {
    /**
     * Assigned only in onCreate, so getAppContext returns null if it is called before the
     * application has been created.
     */
    private static Context context;

    public static Context getAppContext() {
        return QLifeApplication.context;
    }

    @Override
    public void onCreate() {
        // The monitoring callback is notified before the superclass onCreate runs.
        Callback.onCreate(this);

        super.onCreate();
        Fabric.with(this, new Crashlytics());
        QLifeApplication.context = this;
        // Runs after the static context is stored, so code reached from here can already use
        // getAppContext.
        AppConfig.loadConfig(this);
        // Requests photo, email and publish permissions, and installs the result globally through
        // SimpleFacebook.setConfiguration.
        Permission[] fbPermissions = {Permission.USER_PHOTOS, Permission.EMAIL, Permission.PUBLISH_ACTION};
        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId("YOUR_FACEBOOK_APP_ID")
                .setNamespace("YOUR_FACEBOOK_APP_ID")
                .setPermissions(fbPermissions)
                .build();
        SimpleFacebook.setConfiguration(configuration);
        //Twitter config
        TwitterAuthConfig authConfig =
                new TwitterAuthConfig(getResources().getString(R.string.consum_key),
                        getResources().getString(R.string.secrect_key));

        // Twitter keys come from string resources, and this config logs at debug level.
        Twitter.initialize(new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(authConfig)
                .debug(true)
                .build());
        VKSdk.initialize(this);
    }

}

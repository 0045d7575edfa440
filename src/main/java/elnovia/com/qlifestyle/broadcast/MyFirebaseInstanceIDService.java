/*
 * Reacts to a refreshed Firebase instance ID token: when Google Play services are available, the
 * new token is logged and stored in the preferences under "PUSH_TOKEN". Otherwise nothing is
 * stored and any earlier token is kept.
 */
package elnovia.com.qlifestyle.broadcast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Called when the InstanceID token is generated or updated.
     */
    @Override
    public void onTokenRefresh() {
        if (checkPlayServices()) {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            WriteLog.e(TAG, "Refreshed token: " + refreshedToken);

            sendRegistrationToServer(refreshedToken);
        } else {
            WriteLog.e(TAG, "Refreshed token: ");
        }
    }

    /**
     * Stores the push token in the preferences.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // A null or empty token is not stored, so the last good one remains.
        if (token != null && !token.isEmpty()) {
            PrefUtils.savePreferences(getApplicationContext(), "PUSH_TOKEN", token);
        }
    }

    public boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // Zero is ConnectionResult.SUCCESS; every other result returns false, and only errors the
        // user cannot resolve are logged.
        if (result != 0) {
            if (googleAPI.isUserResolvableError(result)) {
                return false;
            }
            WriteLog.i(TAG, "This device is not supported.");
            return false;
        }
        return true;
    }
}

/*
 * Exercises logging out from the side menu on Home. logOutAndSeeLogin taps the menu icon and then
 * the logout row. It expects Home to finish, a UserActivity showing LoginFragment in its
 * container, and CacheUser to report no login. The tests use phone.server's session map to show
 * three things: the token is removed on the server, a session the server already dropped still
 * logs out locally, and a stopped server leaves the member signed in on Home with the
 * network-error alert.
 */
package elnovia.com.qlifestyle.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;
import elnovia.com.qlifestyle.user.view.LoginFragment;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentLogoutTest {
    private Phone phone;
    private ProductActivity home;

    @Before
    public void setUp() {
        phone = new Phone();
        home = phone.home("IR100200", "Irpassword1", R.id.btnCar);
    }

    private void logOutAndSeeLogin() {
        // The menu icon is tapped before the logout row, the order a user follows.
        phone.click(home, R.id.ivMenu);
        phone.click(home, R.id.linearLogoutApp);
        assertTrue(home.isFinishing());
        UserActivity login = (UserActivity) phone.follow();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        assertFalse(CacheUser.isLogin());
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndReturnsToLogin() {
        // The token is captured before logout so it can still be looked up in the server's
        // sessions afterwards.
        String token = CacheUser.getUserInfo().getTokenLogin();
        assertTrue(phone.server.store.sessions.containsKey(token));
        logOutAndSeeLogin();
        assertFalse(phone.server.store.sessions.containsKey(token));
    }

    @Test
    public void aSessionTheServerAlreadyEndedStillLogsOut() {
        // With every session cleared, the server no longer knows the token, yet the local logout
        // must still complete.
        phone.server.store.sessions.clear();
        logOutAndSeeLogin();
    }

    @Test
    public void withTheServerUnreachableLogOutStopsWaitingAndSaysSo() {
        StandInServer.stop();
        phone.click(home, R.id.ivMenu);
        phone.click(home, R.id.linearLogoutApp);
        // On failure the spinner must be dismissed. Home stays open and the member stays signed
        // in.
        assertFalse(home.mSpinner.isShowing());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(home.getString(R.string.net_work_error), ((TextView) alert.findViewById(R.id.txtContent)).getText().toString());
        assertFalse(home.isFinishing());
        assertTrue(CacheUser.isLogin());
    }
}

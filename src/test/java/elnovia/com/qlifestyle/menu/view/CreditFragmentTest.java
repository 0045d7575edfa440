/*
 * Checks the Travel credits screen opened from the home menu by a signed-in member. Opening it
 * asks the server for a fresh login token and then for the credit total. The tests compare the
 * cached token and the server's session map before and after. They change the server config or a
 * stored password to reach the refusal paths, and they hold or stop the network to cover leaving
 * early and an unreachable server.
 */
package elnovia.com.qlifestyle.menu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rx.schedulers.TestScheduler;
import server.StandInServer;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;

@RunWith(RobolectricTestRunner.class)
public class CreditFragmentTest {
    private Phone phone;
    private ProductActivity home;

    @Before
    public void setUp() {
        phone = new Phone();
        // Every test starts signed in on the hotel home; travelCredits reopens the menu entry from
        // this same home.
        home = phone.home("IR100200", "Irpassword1", R.id.btnHotel);
    }

    /** J24: Travel credits takes a new token, then shows the sum of the member's ledger (the day's sign-in reward). */
    @Test
    public void travelCreditsShowTheLedgersSum() {
        String before = CacheUser.getUserInfo().getTokenLogin();
        Activity credits = travelCredits();
        assertTrue(credits instanceof TempActivity);
        assertEquals("Travel credits: $1.00", ((TextView) credits.findViewById(R.id.txtTotal)).getText().toString());
        String token = CacheUser.getUserInfo().getTokenLogin();
        assertNotEquals(before, token);
        // The old token is dropped from the server's sessions, and the new one maps to 2 for this
        // member.
        assertNull(phone.server.store.sessions.get(before));
        assertEquals(Integer.valueOf(2), phone.server.store.sessions.get(token));
    }

    /** An outdated app gets the new-version alert and no total; a password changed elsewhere ends at Login. */
    @Test
    public void anOutdatedAppOrAChangedPasswordGetsNoCredits() throws Exception {
        // A minimum version above the app's makes the server refuse, so the page shows the
        // new-version alert and keeps the total hidden.
        phone.server.store.config.put("min_version", "3.0.0");
        Activity credits = travelCredits();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(credits.getString(R.string.new_version), ((TextView) alert.findViewById(R.id.txtTitle)).getText().toString());
        assertFalse(credits.findViewById(R.id.txtTotal).isShown());

        // Lowering the minimum again isolates the second case: now only the password change blocks
        // the credits, which sends the member to Login and clears the signed-in state.
        phone.server.store.config.put("min_version", "2.0.0");
        phone.server.store.users.get(1).put("_password", "Changed1");
        assertTrue(travelCredits() instanceof UserActivity);
        assertFalse(CacheUser.isLogin());
    }

    /** The member leaves Travel credits before the server answers: the app goes on. */
    @Test
    public void leavingBeforeTheAnswerDoesNotEndTheApp() {
        TestScheduler network = phone.holdNetwork();
        travelCredits();
        phone.started.get(phone.started.size() - 1).pause().stop().destroy();
        // Two releases cover the held token and credits requests, both after the activity has been
        // destroyed.
        phone.answer(network);
        phone.answer(network);
    }

    /** The server cannot be reached: the wait ends with the network alert. */
    @Test
    public void creditsThatCannotLoadShowTheNetworkAlert() {
        StandInServer.stop();
        BaseActivity credits = (BaseActivity) travelCredits();
        // Once the failure is handled the spinner must be gone, so the alert is not left under a
        // running wait.
        assertFalse(credits.mSpinner.isShowing());
        assertEquals(credits.getString(R.string.net_work_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtContent)).getText().toString());
    }

    private Activity travelCredits() {
        return phone.menu(home, R.id.linearTravel);
    }
}

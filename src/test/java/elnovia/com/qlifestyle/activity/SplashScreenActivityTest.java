/*
 * Tests what the splash screen does once its progress runs out: which screen it opens with no
 * member, with a valid cached session or with an expired one, and which alert it shows for a
 * required update or an unreachable server. Each test starts from a new Phone, which restarts
 * StandInServer, with storage granted. It launches the splash, lets 9 s pass on the main looper,
 * and then reads the started activities or the latest dialog.
 */
package elnovia.com.qlifestyle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;
import elnovia.com.qlifestyle.user.view.LoginFragment;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone().allowStorage();
        CacheUser.setUserInfo(null); // no member cached by an earlier test
        // The member is saved as null as well as cleared in memory, so the splash can find no
        // member left by an earlier test.
        CacheUser.saveUserInfo(null);
    }

    /** Starts the app from the launcher and lets the 8 s progress run out. */
    private SplashScreenActivity start() throws InterruptedException {
        SplashScreenActivity splash = phone.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        // 9000 ms covers the 8 s progress with a second to spare; Phone.wait moves in 100 ms
        // steps, so this is 90 steps.
        phone.wait(9000);
        return splash;
    }

    @Test
    public void withNoCachedMemberTheSplashOpensLogin() throws Exception {
        start();
        // follow launches each started intent in order and returns the last one, which is the
        // screen the splash ended on.
        Activity next = phone.follow();
        assertTrue(String.valueOf(next), next instanceof UserActivity);
        assertTrue(((UserActivity) next).getSupportFragmentManager().getFragments().get(0) instanceof LoginFragment);
    }

    @Test
    public void aValidCachedSessionOpensHomeAndAnExpiredOneOpensLogin() throws Exception {
        // Signing in first leaves a member with a live session for the splash to find.
        phone.login("paul.customer@demo.example", "Pcpassword1");
        start();
        Activity next = phone.follow();
        assertTrue(String.valueOf(next), next instanceof ProductActivity);

        phone = new Phone().allowStorage(); // the server forgets every session
        start();
        // The new Phone drops only what is held in memory, so the splash reads the stored member,
        // the restarted server rejects its token, and the member ends signed out.
        assertTrue(phone.follow() instanceof UserActivity);
        assertFalse(CacheUser.isLogin());
    }

    @Test
    public void anOutdatedAppGetsTheNewVersionDialogAndStaysOnTheSplash() throws Exception {
        // With 3.0.0 as the minimum, the splash treats the installed app as outdated, as the
        // assertions below expect.
        phone.server.store.config.put("min_version", "3.0.0");
        SplashScreenActivity splash = start();
        // Null means the splash started no activity while the alert is up.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.new_version), ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.txtContent)).getText().toString().contains("new version"));
        // The alert button starts an ACTION_VIEW intent from the splash itself, aimed at the
        // store_url in the server config.
        dialog.findViewById(R.id.txtButton).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(phone.server.store.config.getString("store_url"), store.getDataString());
    }

    @Test
    public void anUnreachableServerGetsTheNetworkAlertWhoseButtonStartsTheSplashAgain() throws Exception {
        // The server is stopped after the Phone started it, so every request from the splash
        // fails.
        StandInServer.stop();
        SplashScreenActivity splash = start();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.net_work_error), ((TextView) dialog.findViewById(R.id.txtContent)).getText().toString());
        dialog.findViewById(R.id.txtButton).performClick();
        assertTrue(splash.isFinishing());
        // The button finishes this splash and starts a new SplashScreenActivity, which is checked
        // by class name.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aConfigErrorOtherThanAnUpdateStillChecksTheLogin() throws Exception {
        phone.server.store.config.remove("MaxDailyRewards"); // the server answers getConfig with an error
        start();
        // Even after the config error, the login check runs, and with no member cached it ends at
        // Login.
        assertTrue(phone.follow() instanceof UserActivity);
    }
}

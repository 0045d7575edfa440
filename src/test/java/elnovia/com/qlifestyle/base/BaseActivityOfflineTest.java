/*
 * Checks how screens opened from the side menu behave when there is no active network. setUp
 * reaches Home and then switches connectivity off. openOffline opens a menu row and asserts the
 * no-internet view is shown. Tapping that view is the retry: while still offline it changes
 * nothing. Once online(true) sets a connected network again, the same tap either swaps in the
 * feedback form or finishes the web page and starts a fresh one.
 */
package elnovia.com.qlifestyle.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.activity.WebActivity;
import elnovia.com.qlifestyle.menu.MenuActivity;
import elnovia.com.qlifestyle.product.ProductActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityOfflineTest {
    private Phone phone;
    private ProductActivity home;

    @Before
    public void setUp() {
        phone = new Phone();
        home = phone.home("paul.customer@demo.example", "Pcpassword1", R.id.btnHotel);
        // Connectivity is cut only after home is returned, so the sign-in itself runs with a
        // network; every test then starts disconnected.
        online(false);
    }

    private void online(boolean connected) {
        // Connectivity is faked through the shadow ConnectivityManager's active network: a
        // connected Wi-Fi NetworkInfo for true, and null for false, which reports no active
        // network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Opens a row of the side menu and returns the screen it starts, which shows the no-internet view. */
    private Activity openOffline(int row) {
        Activity screen = phone.menu(home, row);
        assertTrue(screen.findViewById(R.id.noInternet).isShown());
        return screen;
    }

    @Test
    public void anOfflineScreenShowsNoInternetUntilARetryWithTheNetworkBack() {
        MenuActivity feedback = (MenuActivity) openOffline(R.id.linearAppFeedback);
        assertNull(feedback.findViewById(R.id.btnSendFeedback));

        // A retry while still offline must leave the feedback form absent from the screen.
        phone.click(feedback, R.id.noInternet);
        assertNull(feedback.findViewById(R.id.btnSendFeedback));

        online(true);
        phone.click(feedback, R.id.noInternet);
        // Once connected, the retry removes the no-internet view from the hierarchy rather than
        // hiding it, so findViewById returns null.
        assertNull(feedback.findViewById(R.id.noInternet));
        assertTrue(feedback.findViewById(R.id.btnSendFeedback).isShown());
    }

    @Test
    public void anOfflineWebPageReopensItselfOnRetryWithTheNetworkBack() {
        WebActivity page = (WebActivity) openOffline(R.id.linearTransfer);

        phone.click(page, R.id.noInternet);
        // Offline, the retry must not close the page.
        assertFalse(page.isFinishing());

        online(true);
        phone.click(page, R.id.noInternet);
        // With the network back, the retry finishes this activity and starts a new WebActivity,
        // which phone.follow returns.
        assertTrue(page.isFinishing());
        WebActivity again = (WebActivity) phone.follow();
        assertEquals(View.GONE, again.findViewById(R.id.noInternet).getVisibility());
        // The restarted page must carry the same "type" extra as the page it replaced; the default
        // 0 would show the extra was lost.
        assertEquals(3, again.getIntent().getIntExtra("type", 0));
    }
}

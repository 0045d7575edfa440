/*
 * Covers the support page's list of local phone numbers. A member opens Support from the home menu
 * and taps the phone-list button. The numbers load from the server into a RecyclerView whose rows
 * start a dial intent. phoneList holds the network, so tests can destroy the activity or stop the
 * server between the login check and the number request.
 */
package elnovia.com.qlifestyle.menu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rx.schedulers.TestScheduler;
import server.StandInServer;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.menu.MenuActivity;
import elnovia.com.qlifestyle.product.ProductActivity;

@RunWith(RobolectricTestRunner.class)
public class ListPhoneFragmentTest {
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone();
    }

    @Test
    public void aMemberDialsALocalNumberFromSupport() {
        ProductActivity home = phone.home("paul.customer@demo.example", "Pcpassword1", R.id.btnHotel);
        MenuActivity support = (MenuActivity) phone.menu(home, R.id.linearSupportCustomer);
        phone.click(support, R.id.btnListPhone);
        RecyclerView list = support.findViewById(R.id.listPhoneHotel);
        // Lets the list lay out its rows before they are counted; without this the RecyclerView
        // may have no children yet.
        phone.idle();
        assertEquals(3, list.getChildCount());
        // Row 1 is the second of the 3 numbers shown.
        assertEquals("+44 20 5550 0100", ((TextView) list.getChildAt(1).findViewById(R.id.txtPhone)).getText().toString());
        list.getChildAt(1).findViewById(R.id.ivPhone).performClick();
        // The tap hands the number to the dialer with ACTION_DIAL and a tel: URI, which needs no
        // call permission; the spaces in the number are passed on unchanged.
        Intent dial = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+44 20 5550 0100", dial.getDataString());
    }

    /** The member leaves while the login is checked, and the numbers then fail: the app goes on. */
    @Test
    public void leavingDuringTheLoginCheckDoesNotEndTheApp() {
        TestScheduler network = phoneList();
        phone.started.get(phone.started.size() - 1).pause().stop().destroy();
        // The first release answers the login check after the activity is gone; the number request
        // then fails because the server is stopped.
        phone.answer(network);
        StandInServer.stop();
        phone.answer(network);
    }

    /** Opens the phone list from Support while the network is held. */
    private TestScheduler phoneList() {
        ProductActivity home = phone.home("paul.customer@demo.example", "Pcpassword1", R.id.btnHotel);
        MenuActivity support = (MenuActivity) phone.menu(home, R.id.linearSupportCustomer);
        TestScheduler network = phone.holdNetwork();
        phone.click(support, R.id.btnListPhone);
        return network;
    }

    /** The numbers cannot load: the wait ends with the network alert. */
    @Test
    public void numbersThatCannotLoadShowTheNetworkAlert() {
        TestScheduler network = phoneList();
        // phoneList does not return the activity, so it is looked up through phone before the
        // replies are released.
        MenuActivity support = phone.find(MenuActivity.class);
        phone.answer(network);
        StandInServer.stop();
        phone.answer(network);
        ListPhoneFragment numbers = (ListPhoneFragment) support.getSupportFragmentManager().findFragmentById(R.id.container);
        assertFalse(numbers.mSpinner.isShowing());
        assertEquals(support.getString(R.string.net_work_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtContent)).getText().toString());
    }
}

/*
 * Exercises the support mail form, reached either from the Support menu or from a reservation's
 * detail. pick opens the request-type list, taps a row and Done so the chosen type shows on the
 * form. write fills the subject and text and taps Send. Validation alerts and the sent message are
 * read from the latest dialog, and the mail itself from the server's stored mails. The last two
 * tests hold the network and stop the server between the login check and the type-list or send
 * request.
 */
package elnovia.com.qlifestyle.menu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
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
import elnovia.com.qlifestyle.product.view.HistoryFragment;
import elnovia.com.qlifestyle.product.view.UpComingFragment;

@RunWith(RobolectricTestRunner.class)
public class SendMailFragmentTest {
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone();
    }

    /** J27 from the menu: request type, subject and text are sent; the server keeps the mail; OK goes back to Support. */
    @Test
    public void aMemberMailsCustomerSupportFromTheMenu() throws Exception {
        ProductActivity home = phone.home("IR100200", "Irpassword1", R.id.btnHotel);
        MenuActivity support = (MenuActivity) phone.menu(home, R.id.linearSupportCustomer);
        phone.click(support, R.id.linearSendMail);
        // Row 1 shows as Membership and is sent as email_type_id 2; row 0 is sent as id 1 in the
        // second test.
        pick(support, 1);
        assertEquals("Membership", ((TextView) support.findViewById(R.id.txtContentType)).getText().toString());
        write(support, "Late check-out", "Can we leave at 2 pm?");

        JSONObject mail = phone.server.store.mails.get(0);
        assertEquals(2, mail.getInt("email_type_id"));
        // The sender address comes from the signed-in member's account; it is not typed on the
        // form.
        assertEquals("irene.member@demo.example", mail.getString("from_email"));
        assertEquals("Late check-out", mail.getString("subject"));
        assertEquals("Can we leave at 2 pm?", mail.getString("content"));
        Dialog sent = ShadowDialog.getLatestDialog();
        assertEquals("Your email has been sent. We will get back to you soon.", message(sent));
        sent.findViewById(R.id.txtButton).performClick();
        // Lets the fragment change triggered by the OK button run before the container is checked.
        phone.idle();
        assertTrue(support.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SupportCustomerFragment);
    }

    /** J27 from a reservation's detail; the form asks for a type (Reset clears it), a subject and a text before sending. */
    @Test
    public void aReservationsMailNeedsTypeSubjectAndText() throws Exception {
        ProductActivity home = phone.home("IR100200", "Irpassword1", R.id.btnHotel);
        phone.click(home, R.id.btnHistory);
        RecyclerView stays = upcoming(home).getView().findViewById(R.id.listProduct);
        // Polls up to 50 times with 100 ms waits, about 5 seconds, for the upcoming stays to
        // appear before tapping the first one.
        for (int i = 0; i < 50 && stays.getChildCount() == 0; i++) phone.wait(100);
        stays.getChildAt(0).findViewById(R.id.ivProduct).performClick();
        // The stay's detail opens as a new activity, and its Send mail button opens the form in a
        // MenuActivity.
        phone.click(phone.follow(), R.id.btnSendMail);
        MenuActivity form = (MenuActivity) phone.follow();

        phone.click(form, R.id.btnSendMail);
        assertEquals(form.getString(R.string.validate_email_type), message(ShadowDialog.getLatestDialog()));
        phone.click(form, R.id.btnEmailType);
        Fragment types = form.getSupportFragmentManager().findFragmentById(R.id.container);
        ((RecyclerView) form.findViewById(R.id.emailType)).getChildAt(0).performClick();
        // Reset clears the row just chosen, so after Done the type alert is still the latest
        // dialog.
        types.getView().findViewById(R.id.btnReset).performClick();
        types.getView().findViewById(R.id.btnDone).performClick();
        assertEquals(form.getString(R.string.validate_email_type), message(ShadowDialog.getLatestDialog()));
        // Back leaves the type list so that pick can open it again from the form.
        form.onBackPressed();
        phone.idle();

        pick(form, 0);
        // With a type set, an empty subject is reported first; an empty text is reported once a
        // subject is given.
        write(form, "", "");
        assertEquals(form.getString(R.string.validate_email_title), message(ShadowDialog.getLatestDialog()));
        write(form, "Room for three", "");
        assertEquals(form.getString(R.string.validate_email_content), message(ShadowDialog.getLatestDialog()));
        // None of the rejected attempts was stored.
        assertEquals(0, phone.server.store.mails.size());
        write(form, "Room for three", "Can we add a bed?");
        assertEquals(1, phone.server.store.mails.get(0).getInt("email_type_id"));
    }

    /** The request types cannot load: the wait ends with the network alert. */
    @Test
    public void requestTypesThatCannotLoadShowTheNetworkAlert() {
        ProductActivity home = phone.home("IR100200", "Irpassword1", R.id.btnHotel);
        MenuActivity support = (MenuActivity) phone.menu(home, R.id.linearSupportCustomer);
        phone.click(support, R.id.linearSendMail);
        TestScheduler network = phone.holdNetwork();
        phone.click(support, R.id.btnEmailType);
        // The first release passes the login check; with the server then stopped, the type-list
        // request itself fails.
        phone.answer(network);
        StandInServer.stop();
        phone.answer(network);
        EmailTypeFragment types = (EmailTypeFragment) support.getSupportFragmentManager().findFragmentById(R.id.container);
        assertFalse(types.mSpinner.isShowing());
        assertEquals(support.getString(R.string.net_work_error), message(ShadowDialog.getLatestDialog()));
    }

    /** The mail cannot reach the server: the wait ends with the network alert. */
    @Test
    public void aMailThatCannotBeSentShowsTheNetworkAlert() {
        ProductActivity home = phone.home("IR100200", "Irpassword1", R.id.btnHotel);
        MenuActivity support = (MenuActivity) phone.menu(home, R.id.linearSupportCustomer);
        phone.click(support, R.id.linearSendMail);
        pick(support, 1);
        TestScheduler network = phone.holdNetwork();
        write(support, "Late check-out", "Can we leave at 2 pm?");
        phone.answer(network);
        StandInServer.stop();
        phone.answer(network);
        SendMailFragment form = (SendMailFragment) support.getSupportFragmentManager().findFragmentById(R.id.container);
        assertFalse(form.mSpinner.isShowing());
        assertEquals(support.getString(R.string.net_work_error), message(ShadowDialog.getLatestDialog()));
    }

    /**
     * Finds the upcoming page among the history tab's child fragments and fails the test if no
     * such page is attached.
     */
    private static UpComingFragment upcoming(ProductActivity home) {
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HistoryFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof UpComingFragment) return (UpComingFragment) page;
                }
            }
        }
        throw new AssertionError("no upcoming list");
    }

    /** Opens the request types, taps row and Done. */
    private void pick(MenuActivity form, int row) {
        phone.click(form, R.id.btnEmailType);
        Fragment types = form.getSupportFragmentManager().findFragmentById(R.id.container);
        ((RecyclerView) form.findViewById(R.id.emailType)).getChildAt(row).performClick();
        // Idles after the row tap so the selection is applied before Done reads it.
        phone.idle();
        types.getView().findViewById(R.id.btnDone).performClick();
        phone.idle();
    }

    /**
     * Sets both fields even when empty, so each call replaces whatever an earlier call typed.
     */
    private void write(Activity form, String subject, String text) {
        ((EditText) form.findViewById(R.id.txtTitle)).setText(subject);
        ((EditText) form.findViewById(R.id.txtContentMail)).setText(text);
        phone.click(form, R.id.btnSendMail);
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txtContent)).getText().toString();
    }
}

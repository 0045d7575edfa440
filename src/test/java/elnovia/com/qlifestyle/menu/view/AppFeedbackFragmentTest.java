/*
 * Drives the menu's app-feedback form under Robolectric. Each test signs a member in through
 * Phone, opens the feedback page, fills the rating bar and comment, and taps Send. Outcomes are
 * read from the text of the latest dialog and from the feedback list the server stores.
 * holdNetwork returns a TestScheduler that holds the replies, so a test can stop the server or
 * destroy the activity between the login check and the send, then release the replies with answer.
 */
package elnovia.com.qlifestyle.menu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RatingBar;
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
import elnovia.com.qlifestyle.menu.MenuActivity;
import elnovia.com.qlifestyle.product.ProductActivity;

@RunWith(RobolectricTestRunner.class)
public class AppFeedbackFragmentTest {
    private Phone phone;
    /**
     * The MenuActivity that hosts the feedback page; the page fragment itself sits in
     * R.id.container and is looked up there when its spinner is checked.
     */
    private MenuActivity feedback;

    @Before
    public void setUp() {
        phone = new Phone();
        ProductActivity home = phone.home("paul.customer@demo.example", "Pcpassword1", R.id.btnHotel);
        feedback = (MenuActivity) phone.menu(home, R.id.linearAppFeedback);
    }

    /**
     * Taps Send and returns the body text of the newest dialog, so one helper can compare both
     * validation messages and the thank-you text.
     */
    private String send() {
        phone.click(feedback, R.id.btnSendFeedback);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtContent)).getText().toString();
    }

    @Test
    public void aMemberRatesTheAppAndTheServerKeepsIt() throws Exception {
        ((RatingBar) feedback.findViewById(R.id.ratingReview)).setRating(4);
        ((EditText) feedback.findViewById(R.id.txtComment)).setText("Easy to book");
        assertEquals("Thank you for your feedback", send());
        // Tapping the dialog's button closes the page; after this click the activity reports it is
        // finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtButton).performClick();
        assertTrue(feedback.isFinishing());
        assertEquals(1, phone.server.store.feedbacks.size());
        assertEquals("4", phone.server.store.feedbacks.get(0).getString("rating"));
        assertEquals("Easy to book", phone.server.store.feedbacks.get(0).getString("feedback"));
        // 3 is the user id the server holds for the member signed in during setUp, which ties the
        // feedback to that account.
        assertEquals(3, phone.server.store.feedbacks.get(0).getInt("user_id"));
    }

    /** The feedback cannot reach the server: the wait ends with the network alert. */
    @Test
    public void aFeedbackThatCannotBeSentShowsTheNetworkAlert() {
        TestScheduler network = sendHeld();
        // The login check has already been answered, so stopping the server here makes the held
        // feedback request the one that fails.
        StandInServer.stop();
        phone.answer(network);
        AppFeedbackFragment page = (AppFeedbackFragment) feedback.getSupportFragmentManager().findFragmentById(R.id.container);
        assertFalse(page.mSpinner.isShowing());
        assertEquals(feedback.getString(R.string.net_work_error), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtContent)).getText().toString());
    }

    /** The member leaves before the server answers the feedback: the app goes on. */
    @Test
    public void leavingBeforeTheAnswerDoesNotEndTheApp() {
        TestScheduler network = sendHeld();
        // Destroys the most recently started activity while a reply is still held; the test passes
        // if releasing that reply throws nothing.
        phone.started.get(phone.started.size() - 1).pause().stop().destroy();
        phone.answer(network);
    }

    /** The member leaves while the login is checked: the app goes on. */
    @Test
    public void leavingDuringTheLoginCheckDoesNotEndTheApp() {
        TestScheduler network = sendHeld(false);
        phone.started.get(phone.started.size() - 1).pause().stop().destroy();
        // Two releases: the first answers the login check and the second the feedback send, both
        // after the page is gone.
        for (int i = 0; i < 2; i++) {
            phone.answer(network);
        }
    }

    private TestScheduler sendHeld() {
        return sendHeld(true);
    }

    /** Taps Send with a rating and a comment while the network is held; lets the login check pass if asked. */
    private TestScheduler sendHeld(boolean checked) {
        ((RatingBar) feedback.findViewById(R.id.ratingReview)).setRating(4);
        ((EditText) feedback.findViewById(R.id.txtComment)).setText("Easy to book");
        TestScheduler network = phone.holdNetwork();
        phone.click(feedback, R.id.btnSendFeedback);
        // With checked false the login check is still held when this returns, so the caller
        // releases both steps itself.
        if (!checked) {
            return network;
        }
        phone.answer(network);
        return network;
    }

    @Test
    public void aRatingAndACommentAreRequired() {
        ((EditText) feedback.findViewById(R.id.txtComment)).setText("No stars given");
        assertEquals("Please give a rating.", send());
        ((RatingBar) feedback.findViewById(R.id.ratingReview)).setRating(2);
        ((EditText) feedback.findViewById(R.id.txtComment)).setText("");
        assertEquals("Please enter a comment.", send());
        // Neither missing-field case reached the server.
        assertTrue(phone.server.store.feedbacks.isEmpty());
    }
}

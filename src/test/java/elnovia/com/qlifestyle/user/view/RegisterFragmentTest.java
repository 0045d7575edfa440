/*
 * Covers the Register form reached from Login. setUp clears the cached member, opens Login on the
 * PC tab and taps Register. signUp types one value into each field in FIELDS order, taps Sign up
 * and returns the latest dialog. message closes an alert and returns its text. Each test then
 * checks the alert, the screen that follows and the member CacheUser holds.
 */
package elnovia.com.qlifestyle.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.activity.DialogActivity;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {
    /**
     * signUp's values follow this order, and a values array shorter than this throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] FIELDS = {R.id.txtFirstName, R.id.txtLastName, R.id.txtEmail, R.id.txtConfirmEmail,
            R.id.txtPhone, R.id.txtPassword, R.id.txtConfirmPassword, R.id.txtActivationCode};
    private Phone phone;
    private UserActivity screen;

    /** Opens Login as a PC member and taps "Register". */
    @Before
    public void setUp() {
        phone = new Phone();
        CacheUser.setUserInfo(null); // no member cached by an earlier test
        CacheUser.saveUserInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class);
        intent.putExtra("FRAGMENT_CLASS_NAME_START", "LoginFragment");
        screen = phone.launch(UserActivity.class, intent);
        phone.click(screen, R.id.btnPC);
        phone.click(screen, R.id.txtRegister);
    }

    /** Fills the form (in the order of FIELDS), taps Sign up and returns the alert's dialog. */
    private Dialog signUp(String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) screen.findViewById(FIELDS[i])).setText(values[i]);
        }
        phone.click(screen, R.id.btnSignUp);
        return ShadowDialog.getLatestDialog();
    }

    private String message(Dialog alert) {
        alert.dismiss();
        return ((TextView) alert.findViewById(R.id.txtContent)).getText().toString();
    }

    @Test
    public void aNewMemberRegistersWithACodeAndChoosesACategory() {
        // Sign up stays disabled until btnCheck is tapped.
        assertFalse(screen.findViewById(R.id.btnSignUp).isEnabled());
        phone.click(screen, R.id.btnCheck);
        assertTrue(screen.findViewById(R.id.btnSignUp).isEnabled());
        Dialog welcome = signUp("Nora", "Lind", "nora@demo.example", "nora@demo.example", "+1 555 0110",
                "Norapassword1", "Norapassword1", "QL-ACT-1001");
        assertEquals(screen.getString(R.string.register_success), ((TextView) welcome.findViewById(R.id.txtContent)).getText().toString());
        // Tapping the welcome alert's button moves on to the screens that follow registration.
        welcome.findViewById(R.id.txtButton).performClick();
        assertTrue(phone.follow() instanceof DialogActivity); // the new member is asked to accept the terms
        assertNotNull(phone.find(TempActivity.class));
        // The new member is cached with the e-mail from the form.
        assertEquals("nora@demo.example", CacheUser.getUserInfo().getEmail());
        // the server keeps the account: the new member signs in again with the e-mail
        assertTrue(phone.login("nora@demo.example", "Norapassword1") instanceof DialogActivity);
    }

    @Test
    public void aMemberRegisteringFromTheIrTabIsCachedAsAnIrMember() {
        // Back returns from Register to Login, and the idle finishes the switch before the IR tab
        // is tapped.
        screen.onBackPressed();
        phone.idle();
        phone.click(screen, R.id.btnIR);
        phone.click(screen, R.id.txtRegister);
        phone.click(screen, R.id.btnCheck);
        signUp("Ivan", "Berg", "ivan@demo.example", "ivan@demo.example", "+1 555 0111",
                "Ivanpassword1", "Ivanpassword1", "QL-ACT-1001").findViewById(R.id.txtButton).performClick();
        // The tab chosen before Register decides the cached type, here "ir".
        assertEquals("ir", CacheUser.getUserInfo().getType());
    }

    @Test
    public void theFormChecksAndTheServersRefusalsAreShown() {
        phone.click(screen, R.id.btnCheck);
        // Each alert is closed by message so the next signUp reads its own. "nora" against "nore"
        // fails the e-mail match.
        assertEquals(screen.getString(R.string.validate_email_match), message(signUp("Nora", "Lind", "nora@demo.example",
                "nore@demo.example", "+1 555 0110", "Norapassword1", "Norapassword1", "QL-ACT-1001")));
        assertEquals(screen.getString(R.string.validate_password_match), message(signUp("Nora", "Lind", "nora@demo.example",
                "nora@demo.example", "+1 555 0110", "Norapassword1", "Norapassword2", "QL-ACT-1001")));
        assertEquals(screen.getString(R.string.validate_activation_code), message(signUp("Nora", "Lind", "nora@demo.example",
                "nora@demo.example", "+1 555 0110", "Norapassword1", "Norapassword1", "")));
        // The e-mail already held by the PC member is refused by the server.
        assertEquals("Email already registered", message(signUp("Paul", "Chen", "paul.customer@demo.example",
                "paul.customer@demo.example", "+1 555 0110", "Norapassword1", "Norapassword1", "QL-ACT-1001")));
        // QL-ACT-1001 is accepted in the other tests, while QL-ACT-0999 is refused.
        assertEquals("Invalid activation code", message(signUp("Nora", "Lind", "nora@demo.example",
                "nora@demo.example", "+1 555 0110", "Norapassword1", "Norapassword1", "QL-ACT-0999")));
        // None of the refusals logs a member in.
        assertFalse(CacheUser.isLogin());
    }

    @Test
    public void theTermsOfUseLinkOpensTheTermsPageTheServerNames() {
        phone.click(screen, R.id.txtTermOfUse);
        // The terms page address must be StandInServer.BASE followed by /terms.
        assertEquals(StandInServer.BASE + "/terms", shadowOf((WebView) screen.findViewById(R.id.wvTernOfUse)).getLastLoadedUrl());
    }
}

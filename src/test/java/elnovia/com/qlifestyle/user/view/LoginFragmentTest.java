/*
 * Covers UserActivity's Login form against the phone's server: IR, PC and guest sign-ins, the
 * form's checks, the expired-session path and the forgotten-password page. setUp clears the cached
 * member in memory and in storage, so each test starts logged out. loginScreen opens UserActivity
 * on the Login form, while tryLogin and resetOnThePage drive the form and the reset page. Success
 * is read through CacheUser and the screen that follows.
 */
package elnovia.com.qlifestyle.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.model.response.QlifeResponse;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;
import elnovia.com.qlifestyle.utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone();
        CacheUser.setUserInfo(null); // no member cached by an earlier test
        CacheUser.saveUserInfo(null);
    }

    private UserActivity loginScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class);
        // The extra names the fragment UserActivity starts on, here the Login form.
        intent.putExtra("FRAGMENT_CLASS_NAME_START", "LoginFragment");
        return phone.launch(UserActivity.class, intent);
    }

    /** Types into the form, taps Login and returns the message of the alert it shows (closing it). */
    private String tryLogin(UserActivity login, int toggle, String username, String password) {
        // toggle is the IR or PC tab button, which decides how the username is checked.
        phone.click(login, toggle);
        ((EditText) login.findViewById(R.id.txtUsername)).setText(username);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        phone.click(login, R.id.btnLogin);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // Dismissing first frees the form for the next attempt, and the alert's views can still be
        // read afterwards.
        alert.dismiss();
        return ((TextView) alert.findViewById(R.id.txtContent)).getText().toString();
    }

    @Test
    public void anIrMemberAndAPcMemberSignInAndChooseACategory() {
        phone.login("IR100200", "Irpassword1");
        assertNotNull(phone.find(TempActivity.class));
        assertTrue(CacheUser.isLogin());
        assertEquals("Irpassword1", CacheUser.getUserInfo().getPassWord());
        // The password is cached as typed, and an IR sign-in is cached with type "ir".
        assertEquals("ir", CacheUser.getUserInfo().getType());

        phone.login("paul.customer@demo.example", "Pcpassword1");
        // A PC member signs in with an e-mail, which is cached as the contract number.
        assertEquals("paul.customer@demo.example", CacheUser.getUserInfo().getContractNumber());
        assertEquals("pc", CacheUser.getUserInfo().getType());
    }

    @Test
    public void theLoginRequestIsLoggedWithoutThePassword() {
        UserActivity login = loginScreen();
        phone.click(login, R.id.btnIR);
        ((EditText) login.findViewById(R.id.txtUsername)).setText("IR100200");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("Irpassword1");
        phone.click(login, R.id.btnLogin);
        assertTrue(CacheUser.isLogin());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Every log line from the sign-in is scanned, and a failure reports the offending
            // line.
            assertFalse(item.msg, item.msg.contains("Irpassword1"));
        }
    }

    @Test
    public void anExpiredSessionAnsweredToAClosedScreenOnlyForgetsTheMember() {
        phone.login("IR100200", "Irpassword1");
        QlifeResponse expired = new QlifeResponse();
        expired.setError(true);
        expired.setCode(401);
        // A LoginFragment that was never attached has no activity, so the 401 answer may only
        // clear the cached member.
        new LoginFragment().handlerError(expired, "", null); // the fragment has no activity
        assertFalse(CacheUser.isLogin());
    }

    @Test
    public void theFormRejectsBadInputAndAWrongPassword() {
        UserActivity login = loginScreen();
        // An empty username is refused with the chosen tab's message.
        assertEquals(login.getString(R.string.validate_ir_require), tryLogin(login, R.id.btnIR, "", "Irpassword1"));
        assertEquals(login.getString(R.string.validate_pc_require), tryLogin(login, R.id.btnPC, "", "Irpassword1"));
        // The IR tab refuses an e-mail, and the PC tab refuses an IR number.
        assertEquals(login.getString(R.string.validate_ir_login), tryLogin(login, R.id.btnIR, "irene.member@demo.example", "Irpassword1"));
        assertEquals(login.getString(R.string.validate_pc_login), tryLogin(login, R.id.btnPC, "IR100200", "Irpassword1"));
        assertEquals(login.getString(R.string.validate_password), tryLogin(login, R.id.btnIR, "IR100200", ""));
        // "Irpass1" has 7 characters and is refused for length, while the 11-character
        // "Irpassword1" passes.
        assertEquals(login.getString(R.string.validate_password_length), tryLogin(login, R.id.btnIR, "IR100200", "Irpass1"));
        // Only input that passes every check reaches the server, whose refusal text is shown as
        // is.
        assertEquals("Invalid UserName / Password", tryLogin(login, R.id.btnIR, "IR100200", "Wrongpassword1"));
        assertFalse(CacheUser.isLogin());
        // None of the failed attempts starts a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aGuestSignsInWithTheGuestPasswordNotTheTypedOne() {
        phone.login("IR100200", "Irpassword1"); // the Login screen now comes prefilled with this member
        UserActivity login = loginScreen();
        phone.click(login, R.id.btnLoginGuest);
        // The guest button signs in with its own password, not the prefilled one.
        assertTrue(phone.follow() instanceof TempActivity);
        assertEquals("guest@demo.example", CacheUser.getUserInfo().getContractNumber());
        // the silent re-logins (booking tab, web pages) send the cached password: the server must take it
        assertTrue(phone.login("guest@demo.example", CacheUser.getUserInfo().getPassWord()) instanceof TempActivity);
    }

    /**
     * The member fills in the reset page's form and submits it, then taps the answer's Back link:
     * both navigations pass through the page's WebViewClient, which closes the screen.
     */
    private void resetOnThePage(UserActivity login, String form, String account) throws Exception {
        WebView web = login.findViewById(R.id.content);
        // The WebView must load the API endpoint followed by form, which carries the tab's type.
        assertEquals(AppConfig.getApiEndpoint() + form, shadowOf(web).getLastLoadedUrl());
        URL page = new URL(shadowOf(web).getLastLoadedUrl());
        HttpURLConnection post = (HttpURLConnection) page.openConnection();
        // Redirects are not followed, so the answer's address can be read from the Location
        // header.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("account=" + account).getBytes());
        }
        // Location may be relative, so it is resolved against the page's URL.
        String answer = new URL(page, post.getHeaderField("Location")).toString();
        // The answer's URL carries the confirmation, with spaces encoded as plus signs.
        assertTrue(answer.contains("Your+new+password+has+been+emailed+to+you"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, answer);
        // Loading the answer's address keeps the page open.
        assertNotNull(login.findViewById(R.id.content));
        // Loading the form's own address again, as the Back link does, closes the page, and the
        // idle lets the switch back to the form finish.
        client.shouldOverrideUrlLoading(web, page.toString());
        phone.idle();
        assertNull(login.findViewById(R.id.content)); // back on the Login form
        assertNotNull(login.findViewById(R.id.btnLogin));
    }

    @Test
    public void forgotPasswordOpensTheResetPageWhichSetsANewPasswordAndCloses() throws Exception {
        UserActivity login = loginScreen();
        phone.click(login, R.id.btnPC);
        phone.click(login, R.id.btnForgotPassword);
        resetOnThePage(login, "/forgotPW?type=pc", "paul.customer@demo.example");

        login = loginScreen();
        phone.click(login, R.id.btnIR);
        phone.click(login, R.id.btnForgotPassword);
        resetOnThePage(login, "/forgotPW?type=ir", "IR100200");
        // After the IR reset, the old password is refused.
        assertEquals("Invalid UserName / Password", tryLogin(loginScreen(), R.id.btnIR, "IR100200", "Irpassword1"));
    }
}

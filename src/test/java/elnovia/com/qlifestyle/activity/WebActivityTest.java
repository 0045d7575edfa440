/*
 * Tests the member pages opened from Home's side menu. Each opening signs the member in again,
 * replaces the cached login token, and loads the site's logincheck.aspx bridge with that token and
 * a URL-encoded redirect path. The helper open checks the title, the bridge URL and the token
 * change. browse then fetches the bridge over HTTP with cookies kept, which is how the test reads
 * the page the member sees. A second test shows that a required update leaves the page unloaded
 * and that a password changed on the server ends at Login, signed out.
 */
package elnovia.com.qlifestyle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone().allowStorage();
    }

    /** J25: Rewards, Transfer savings and Buy top-up sign in again, take a fresh token and open through the login bridge. */
    @Test
    public void theMemberPagesOpenSignedInWithAFreshToken() throws Exception {
        phone.home("IR100200", "Irpassword1", R.id.btnHotel);
        phone.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN)); // the app opened again: the domains
        // The splash needs more than its 8 s progress before follow can open the screen it starts.
        phone.wait(9000);
        phone.follow();
        // find scans from the newest controller, so this is the Home opened by the second splash
        // and not the first one.
        Activity home = phone.find(ProductActivity.class);

        // Each redirect is the page path with every slash encoded as %2F; the returned string is
        // the heading of the page the bridge leads to.
        assertEquals("Rewards and credits", open(home, R.id.linearElnoviaReward, "Rewards", "%2Faccount%2Fgiftcardreferrals.aspx%2F"));
        assertEquals("Transfer savings dollars", open(home, R.id.linearTransfer, "Transfer Savings Dollars", "%2Faccount%2Ftransfersavings.aspx%2F"));
        assertEquals("Buy top-up", open(home, R.id.linearBuyTopUp, "Buy Top Up", "%2Fmembership%2Fredemptionupgradechoice.aspx%2F"));
    }

    /** An outdated app gets the new-version alert and no page; a password changed elsewhere ends at Login. */
    @Test
    public void anOutdatedAppOrAChangedPasswordOpensNoPage() throws Exception {
        Activity home = phone.home("IR100200", "Irpassword1", R.id.btnHotel);
        // This is set after Home is open, so only the menu page's own check meets the update
        // requirement.
        phone.server.store.config.put("min_version", "3.0.0");
        Activity web = phone.menu(home, R.id.linearElnoviaReward);
        // A null last URL means the WebView loaded nothing.
        assertNull(shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(web.getString(R.string.new_version), ((TextView) alert.findViewById(R.id.txtTitle)).getText().toString());
        alert.findViewById(R.id.txtButton).performClick();
        web.onBackPressed();

        // Going back to 2.0.0 lets the update check pass, so the password check is reached.
        phone.server.store.config.put("min_version", "2.0.0");
        // The entry at index 1 is the member signed in above; with its password changed, the
        // page's fresh sign-in is refused.
        phone.server.store.users.get(1).put("_password", "Changed1");
        assertTrue(phone.menu(home, R.id.linearTransfer) instanceof UserActivity);
        assertFalse(CacheUser.isLogin());
    }

    /** Opens a menu row's page; checks its title, the bridge URL and the new token; gives the page's heading. */
    private String open(Activity home, int row, String title, String redirect) throws IOException {
        // The token held before opening, to prove that the page took a fresh one.
        String before = CacheUser.getUserInfo().getTokenLogin();
        Activity web = phone.menu(home, row);
        assertTrue(web instanceof WebActivity);
        assertEquals(title, ((TextView) web.findViewById(R.id.txtTitleHeader)).getText().toString());
        String token = CacheUser.getUserInfo().getTokenLogin();
        assertNotEquals(before, token);
        // The old token no longer maps to a session on the server, so the new sign-in replaced it
        // rather than adding to it.
        assertNull(phone.server.store.sessions.get(before));
        String url = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
        assertEquals(StandInServer.BASE + "/vacationclub/logincheck.aspx?Token=" + token + "&RedirectURL=" + redirect, url);
        String page = browse(url);
        assertTrue(page, page.contains("Signed in as Irene Walker (IR100200)"));
        // (?s) lets .* cross line breaks; the greedy first .* makes this keep the last h1's text,
        // and a page without h1 comes back whole.
        return page.replaceAll("(?s).*<h1>(.*?)</h1>.*", "$1");
    }

    /** What a browser shows at url: it follows the bridge's redirect with the cookie the bridge sets. */
    private static String browse(String url) throws IOException {
        // A new CookieManager for each call carries the cookie the bridge sets across its
        // redirect, with none left from an earlier call.
        CookieHandler.setDefault(new CookieManager());
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            // Reset in finally, so later HTTP in the same JVM runs without this cookie store even
            // when the read fails.
            CookieHandler.setDefault(null);
        }
    }
}

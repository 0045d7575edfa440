/*
 * Tests the booking tab, which opens the category's booking site in a WebView through a login URL
 * that carries the member's token. The first test starts at the splash screen and signs in for car
 * rental. It checks the bridge URL, the token and its server session, then drives the WebView
 * client to show the web back button on a deal page and go back with it. The second test changes
 * the member's password on the server, so the silent login behind a refresh is refused.
 */
package elnovia.com.qlifestyle.product.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.activity.SplashScreenActivity;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;
import server.StandInServer;

/** J13: the booking tab's web site, reached through the login bridge. */
@RunWith(RobolectricTestRunner.class)
public class BookingFragmentTest {

    @Test
    public void theBookingTabSignsInAgainOpensTheCategorysBookingPageAndWebBackReturns() throws Exception {
        Phone phone = new Phone().allowStorage();
        phone.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        phone.wait(9000); // the splash reads the web site's address from the server, then opens Login
        assertTrue(phone.follow() instanceof UserActivity);
        ProductActivity home = phone.home(ProductFragmentTest.PC, ProductFragmentTest.PC_PASSWORD, R.id.btnCar);

        phone.click(home, R.id.btnBooking);
        WebView web = home.findViewById(R.id.web);
        String bridge = shadowOf(web).getLastLoadedUrl();
        // Quoting the base keeps its dots and slashes literal; the token must be word characters,
        // and the redirect is the encoded path /cars/ for the car category.
        Matcher url = Pattern.compile(Pattern.quote(StandInServer.BASE + "/vacationclub/logincheck.aspx?Token=")
                + "(\\w+)&RedirectURL=%2Fcars%2F").matcher(bridge);
        assertTrue(bridge, url.matches());
        assertEquals(CacheUser.getUserInfo().getTokenLogin(), url.group(1));
        // The token in the URL is the one cached by the app and is a live server session, mapped
        // to 3.
        assertEquals(Integer.valueOf(3), phone.server.store.sessions.get(url.group(1)));

        // The bridge signs the web site in and redirects to the car booking page; there the user taps a deal.
        ShadowWebView page = shadowOf(web);
        page.performSuccessfulPageLoadClientCallbacks();
        // Robolectric's WebView does not navigate by itself, so the test pushes each page into
        // history and calls the client's URL hook to mimic the redirect and then the tap.
        page.pushEntryToHistory(StandInServer.BASE + "/cars/");
        page.getWebViewClient().shouldOverrideUrlLoading(web, StandInServer.BASE + "/cars/");
        phone.idle();
        View back = home.findViewById(R.id.btnBackBooking);
        // On the category's own page the web back button stays hidden.
        assertEquals(View.GONE, back.getVisibility());
        page.pushEntryToHistory(StandInServer.BASE + "/share/deal/4");
        page.getWebViewClient().shouldOverrideUrlLoading(web, StandInServer.BASE + "/share/deal/4");
        phone.idle();
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // Back steps one entry back in the WebView history, to the car page.
        assertEquals(StandInServer.BASE + "/cars/", web.getUrl());
    }

    @Test
    public void aSilentLoginTheServerRefusesTellsOfANetworkError() throws Exception {
        Phone phone = new Phone();
        ProductActivity home = phone.home(ProductFragmentTest.PC, ProductFragmentTest.PC_PASSWORD, R.id.btnHotel);
        phone.server.store.users.get(2).put("_password", "Changed1"); // changed on the web site meanwhile
        phone.click(home, R.id.btnBooking);
        // Pulling refreshes the web page, which runs the silent login that the server now refuses.
        phone.pull((SwipeRefreshLayout) home.findViewById(R.id.web).getParent());
        Dialog alert = ShadowDialog.getLatestDialog();
        // The refusal is shown under the Login title as a network error, not as a password prompt.
        assertEquals("Login", ProductFragmentTest.text(alert.findViewById(android.R.id.content), R.id.txtTitle));
        assertEquals("Network error", ProductFragmentTest.text(alert.findViewById(android.R.id.content), R.id.txtContent));
    }
}

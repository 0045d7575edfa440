/*
 * Checks the side menu's contents and actions for signed-in members. The menu is filled when it is
 * opened, not when Home is built, and the archive arrow shows or hides the balance on its own. An
 * IR member sees the Rewards and Travel rows, while a PC member opening the menu from the Category
 * screen has them GONE. View full website hands the browser an ACTION_VIEW intent whose URL
 * carries the current login token. The text helper reads a TextView's string by id.
 */
package elnovia.com.qlifestyle.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.activity.SplashScreenActivity;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.user.CacheUser;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone();
    }

    /** J23: the menu icon on Home opens the side menu, filled on opening; the arrow shows and hides the balance. */
    @Test
    public void theMenuIconOpensTheMembersAccount() throws Exception {
        ProductActivity home = phone.home("IR100200", "Irpassword1", R.id.btnHotel);
        TextView name = home.findViewById(R.id.txtNameUser);
        assertFalse(name.isShown());
        // Empty text before the first open shows the fields are filled only when the menu opens.
        assertEquals("", name.getText().toString());

        phone.click(home, R.id.ivMenu);
        assertTrue(name.isShown());
        assertEquals("Irene Walker", name.getText().toString());
        assertEquals("irene.member@demo.example", text(home, R.id.txtEmailUser));
        // The balance shown is the "_balance" of the server's user at index 1, prefixed with a
        // dollar sign; for example, a stored 250 reads "$250".
        assertEquals("$" + phone.server.store.users.get(1).getInt("_balance"), text(home, R.id.txtBalance));
        assertEquals("02 Mar 2031", text(home, R.id.txtExpire));
        assertTrue(home.findViewById(R.id.linearElnoviaReward).isShown());
        assertTrue(home.findViewById(R.id.linearTravel).isShown());

        // The balance starts hidden even with the menu open, and each tap on the arrow toggles it.
        assertFalse(home.findViewById(R.id.txtBalance).isShown());
        phone.click(home, R.id.ivArchive);
        assertTrue(home.findViewById(R.id.txtBalance).isShown());
        phone.click(home, R.id.ivArchive);
        assertFalse(home.findViewById(R.id.txtBalance).isShown());

        // A second tap on the menu icon closes the menu again.
        phone.click(home, R.id.ivMenu);
        assertFalse(name.isShown());
    }

    /** On the Category screen a PC member opens the menu from its own icon: no Rewards, no Travel credits. */
    @Test
    public void aPcMemberHasNoIrOnlyRows() {
        TempActivity category = (TempActivity) phone.login("paul.customer@demo.example", "Pcpassword1");
        phone.click(category, R.id.ivMenuCategory);
        assertEquals("Paul Chen", text(category, R.id.txtNameUser));
        // These rows are GONE for a PC member rather than just hidden, so they take no space.
        assertEquals(View.GONE, category.findViewById(R.id.linearElnoviaReward).getVisibility());
        assertEquals(View.GONE, category.findViewById(R.id.linearTravel).getVisibility());
        assertTrue(category.findViewById(R.id.linearTransfer).isShown());
    }

    /** J26: View full website opens the browser on the login bridge with the member's live token. */
    @Test
    public void viewFullWebsiteOpensTheBrowserSignedIn() throws Exception {
        phone.allowStorage().home("IR100200", "Irpassword1", R.id.btnHotel);
        // Storage was allowed before signing in. The 9000 ms wait lets the splash screen move on
        // before follow picks up the screen it starts.
        phone.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN)); // the app opened again: the domains
        phone.wait(9000);
        phone.follow();
        // Home is looked up again after the relaunch instead of reusing the first instance.
        Activity home = phone.find(ProductActivity.class);
        phone.click(home, R.id.ivMenu);
        phone.click(home, R.id.linearViewWebsite);
        Intent browser = shadowOf(home).getNextStartedActivity();
        String token = CacheUser.getUserInfo().getTokenLogin();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The URL is StandInServer.BASE, then the logincheck path, with the current token as the
        // Token query value.
        assertEquals(StandInServer.BASE + "/vacationclub/logincheck.aspx?Token=" + token, browser.getDataString());
        // After these steps, the server's stored value for this session must be 2.
        assertEquals(Integer.valueOf(2), phone.server.store.sessions.get(token));
        // Opening the browser also closes the menu, so the name field is hidden again.
        assertFalse(home.findViewById(R.id.txtNameUser).isShown());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

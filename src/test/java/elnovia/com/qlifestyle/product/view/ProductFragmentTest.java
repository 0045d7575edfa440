/*
 * Checks the deal list inside ProductActivity through a Phone with a fake server store: paging by
 * scroll, pull-to-refresh reloads, opening a deal's detail, the empty-category text, and the
 * version and session refusals. Replies that must arrive late are staged with phone.holdNetwork(),
 * which gives a TestScheduler. phone.answer() is then called on it at the point where the held
 * replies should be delivered. addHotelDeals and text are public and static so other tests reuse
 * them.
 */
package elnovia.com.qlifestyle.product.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.user.UserActivity;
import rx.schedulers.TestScheduler;

/** J10: the deal list on Home's first tab. */
@RunWith(RobolectricTestRunner.class)
public class ProductFragmentTest {
    /**
     * Sign-in of a seeded customer, passed to phone.home on each test.
     */
    public static final String PC = "paul.customer@demo.example", PC_PASSWORD = "Pcpassword1";

    /** Gives the server count more hotel deals ("Extra deal 1".."Extra deal count", $50/night, reward 1). */
    public static void addHotelDeals(Phone phone, int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            // Ids start at 101, so count 12 adds ids 101..112, each with an image path built from
            // its id.
            phone.server.store.deals.add(new JSONObject().put("id", 100 + i).put("title", "Extra deal " + i)
                    .put("description", "More rooms.").put("image", "images/deals/" + (100 + i) + ".png")
                    .put("cost_per_unit", "50").put("unit", "night").put("_category", "hotel").put("_reward", 1));
        }
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aMemberScrollsForTheNextPagePullsToReloadAndTapsADealForItsDetail() throws Exception {
        Phone phone = new Phone();
        // With 12 extra deals the first page shows 10, and the scroll brings the total to 15, so
        // the hotel category holds 15 deals in all.
        addHotelDeals(phone, 12);
        ProductActivity home = phone.home(PC, PC_PASSWORD, R.id.btnHotel);
        RecyclerView list = home.findViewById(R.id.listProduct);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Sea View Resort, 3 nights", text(list.getChildAt(0), R.id.txtTitle));
        assertEquals("$129/night", text(list.getChildAt(0), R.id.txtPrice));

        // Scrolling past the end asks for the next page, and idle() lets it arrive.
        list.scrollBy(0, 100000);
        phone.idle();
        assertEquals(15, list.getAdapter().getItemCount());

        // Back to the top first, since a SwipeRefreshLayout only refreshes while its child cannot
        // scroll further up.
        list.scrollBy(0, -100000);
        phone.pull((SwipeRefreshLayout) list.getParent());
        // A reload returns the list to just its first page of 10.
        assertEquals(10, list.getAdapter().getItemCount());

        list.getChildAt(1).findViewById(R.id.ivProduct).performClick();
        TempActivity detail = (TempActivity) phone.follow();
        RecyclerView pages = detail.findViewById(R.id.listDetail);
        assertEquals("Harbour Hotel city break", text(pages.getChildAt(0), R.id.txtTitle));
    }

    @Test
    public void anEmptyCategoryShowsItsTextAnOldAppIsSentToTheStoreAndAnExpiredSessionToLogin() throws Exception {
        Phone phone = new Phone();
        // Removing every activity deal leaves the Activity tab empty, so its text shows and the
        // list is gone.
        phone.server.store.deals.removeIf(d -> d.optString("_category").equals("activity"));
        ProductActivity home = phone.home(PC, PC_PASSWORD, R.id.btnActivity);
        RecyclerView list = home.findViewById(R.id.listProduct);
        TextView empty = home.findViewById(R.id.emptyDealsList);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(home.getString(R.string.product_empty_deals), empty.getText().toString());

        // A min_version above the app's brings the new-version dialog. Its button opens the
        // store_url from the same config.
        phone.server.store.config.put("min_version", "3.0.0");
        phone.pull((SwipeRefreshLayout) list.getParent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.new_version), text(dialog.findViewById(android.R.id.content), R.id.txtTitle));
        dialog.findViewById(R.id.txtButton).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(phone.server.store.config.getString("store_url"), store.getDataString());

        phone.server.store.config.put("min_version", "2.0.0");
        phone.server.store.sessions.clear();
        phone.pull((SwipeRefreshLayout) list.getParent());
        // The login screen is read from the application's started activities, not from Home's.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /** The deals of a pull that Home leaves before they arrive reach no screen. */
    @Test
    public void dealsArrivingAfterHomeIsClosedAreDropped() throws Exception {
        Phone phone = new Phone();
        ProductActivity home = phone.home(PC, PC_PASSWORD, R.id.btnHotel);
        // The network is held before the pull, so the reply is still pending when Home is
        // destroyed.
        TestScheduler network = phone.holdNetwork();
        phone.pull((SwipeRefreshLayout) home.findViewById(R.id.listProduct).getParent());
        for (ActivityController<?> screen : phone.started) {
            // phone.started holds a controller for each launched screen; Home's is driven through
            // pause, stop and destroy.
            if (screen.get() == home) screen.pause().stop().destroy();
        }
        // No assertion follows: the test passes as long as delivering the held reply after Home's
        // destroy throws nothing.
        phone.answer(network);
    }

    /** A pull while the next page is on its way: that page is dropped, and scrolling then loads it once. */
    @Test
    public void aPullDropsTheNextPageStillOnItsWay() throws Exception {
        Phone phone = new Phone();
        addHotelDeals(phone, 12);
        ProductActivity home = phone.home(PC, PC_PASSWORD, R.id.btnHotel);
        RecyclerView list = home.findViewById(R.id.listProduct);
        TestScheduler network = phone.holdNetwork();
        // The scroll asks for page 2, whose reply is held.
        list.scrollBy(0, 100000);
        phone.idle();
        list.scrollBy(0, -100000);
        // The pull starts while page 2 is still pending.
        phone.pull((SwipeRefreshLayout) list.getParent());
        // Releasing both replies leaves 10 rows led by the first deal, so the stale page-2 reply
        // was not appended.
        phone.answer(network);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Sea View Resort, 3 nights", text(list.getChildAt(0), R.id.txtTitle));

        list.scrollBy(0, 100000);
        phone.idle();
        // 15 rather than 20 shows the second page is added once after the new scroll.
        phone.answer(network);
        assertEquals(15, list.getAdapter().getItemCount());
    }
}

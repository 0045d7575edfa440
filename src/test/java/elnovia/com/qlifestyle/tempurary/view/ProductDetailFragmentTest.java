/*
 * Drives the deal detail carousel on a simulated phone. A member signs in, opens a hotel deal from
 * Home's list, and each test reads the text views of the carousel page that is fully in view.
 * openDeal taps a row's image and casts the next screen to TempActivity. page finds the current
 * page through the carousel's LinearLayoutManager, so every scroll or fling must be settled with
 * phone.wait or phone.idle before page is called. leave drives a screen's ActivityController
 * through pause, stop and destroy, and the share tests reuse it.
 */
package elnovia.com.qlifestyle.tempurary.view;

import static elnovia.com.qlifestyle.product.view.ProductFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.schedulers.TestScheduler;
import server.StandInServer;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.product.view.ProductFragmentTest;
import elnovia.com.qlifestyle.tempurary.TempActivity;

/** J11: the deal detail carousel. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailFragmentTest {

    /** Taps the image of the deal in that row of Home's list and follows to the detail. */
    static TempActivity openDeal(Phone phone, ProductActivity home, int row) {
        RecyclerView list = home.findViewById(R.id.listProduct);
        // row indexes the children the RecyclerView has laid out, not an adapter position, so only
        // rows currently on screen can be opened.
        list.getChildAt(row).findViewById(R.id.ivProduct).performClick();
        // The cast throws ClassCastException if the tap started any screen other than
        // TempActivity.
        return (TempActivity) phone.follow();
    }

    /** The detail page the carousel shows. */
    static View page(TempActivity detail) {
        RecyclerView pages = detail.findViewById(R.id.listDetail);
        LinearLayoutManager layout = (LinearLayoutManager) pages.getLayoutManager();
        // While a scroll is still running, no page may be completely visible. The position is then
        // RecyclerView.NO_POSITION, findViewByPosition returns null, and the text lookups on the
        // result fail.
        return layout.findViewByPosition(layout.findFirstCompletelyVisibleItemPosition());
    }

    @Test
    public void oneDealAPageAFlingShowsTheNextTheNextPageIsAppendedAndTheArrowGoesBack() throws Exception {
        Phone phone = new Phone();
        ProductFragmentTest.addHotelDeals(phone, 12);
        ProductActivity home = phone.home(ProductFragmentTest.PC, ProductFragmentTest.PC_PASSWORD, R.id.btnHotel);
        TempActivity detail = openDeal(phone, home, 0);
        RecyclerView pages = detail.findViewById(R.id.listDetail);
        // Before any scrolling, the carousel holds 10 pages.
        assertEquals(10, pages.getAdapter().getItemCount());
        assertEquals("Sea View Resort, 3 nights", text(page(detail), R.id.txtTitle));
        assertEquals("$129/night", text(page(detail), R.id.txtPrice));
        assertEquals("Ocean-front room with breakfast for two.", text(page(detail), R.id.txtDescription));
        assertEquals("Hotel Deals", text(page(detail), R.id.txtTitleDetail));
        assertEquals("Share(+5)", text(page(detail), R.id.txtShare));
        // Each page is exactly as wide as the carousel, which is what makes one deal a page.
        assertEquals(pages.getWidth(), page(detail).getWidth());

        // A positive x velocity moves toward later pages, and the wait lets the fling settle on
        // the second deal.
        pages.fling(4000, 0);
        phone.wait(1000);
        assertEquals("Harbour Hotel city break", text(page(detail), R.id.txtTitle));

        // Eight more page widths reach the end of the first 10 pages. The idle lets the next page
        // load, after which the adapter holds 15.
        pages.scrollBy(pages.getWidth() * 8, 0);
        phone.idle();
        assertEquals(15, pages.getAdapter().getItemCount());
        // Ten more widths run past the last page, so the carousel stops on the final one, "Extra
        // deal 12".
        pages.scrollBy(pages.getWidth() * 10, 0);
        phone.idle();
        assertEquals("Extra deal 12", text(page(detail), R.id.txtTitle));

        page(detail).findViewById(R.id.ivDetailBack).performClick();
        assertTrue(detail.isFinishing());
    }

    /** A member whose rewards are limited neither by day nor by month is offered the deal's whole reward. */
    @Test
    public void anUnlimitedMemberIsOfferedTheReward() throws Exception {
        Phone phone = new Phone();
        // Index 2 is the same server user record whose balance the share tests read. With
        // LimitDailyRewards set to 0, the whole $5 must still be offered.
        phone.server.store.users.get(2).put("LimitDailyRewards", 0);
        ProductActivity home = phone.home(ProductFragmentTest.PC, ProductFragmentTest.PC_PASSWORD, R.id.btnHotel);
        assertEquals("Share(+5)", text(page(openDeal(phone, home, 0)), R.id.txtShare));
    }

    /** The member leaves the carousel while its next page loads, and the network fails: the app carries on. */
    @Test
    public void leavingWhileTheNextPageLoads() throws Exception {
        Phone phone = new Phone();
        ProductFragmentTest.addHotelDeals(phone, 12);
        ProductActivity home = phone.home(ProductFragmentTest.PC, ProductFragmentTest.PC_PASSWORD, R.id.btnHotel);
        TempActivity detail = openDeal(phone, home, 0);
        // From here the network is held, so the next-page request stays queued until phone.answer
        // runs it.
        TestScheduler network = phone.holdNetwork();
        RecyclerView pages = detail.findViewById(R.id.listDetail);
        pages.scrollBy(pages.getWidth() * 8, 0);
        phone.idle();
        leave(phone, detail);
        // The server is stopped before the held work runs, so the queued request fails after the
        // screen is gone.
        StandInServer.stop();
        phone.answer(network);
        // A failed load adds no pages, so the count stays at 10. The test also needs the answer to
        // run without throwing on the destroyed screen.
        assertEquals(10, pages.getAdapter().getItemCount());
    }

    /** Pauses, stops and destroys the screen, as when the member leaves it. */
    static void leave(Phone phone, Object screen) {
        // Screens are matched by identity, and a screen not in phone.started is left untouched.
        for (ActivityController<?> started : phone.started) {
            if (started.get() == screen) started.pause().stop().destroy();
        }
    }
}

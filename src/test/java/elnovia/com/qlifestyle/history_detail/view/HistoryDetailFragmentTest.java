/*
 * Checks a reservation's detail screen and what opens from it. open taps the reservations tab and
 * the Upcoming or Previous sub-tab, then finds that sub-fragment among the HistoryFragment's child
 * fragments. It waits for the list and taps the first row's picture. The voucher and
 * recommendation tests build on open, while stay launches the detail directly with a hand-made
 * History to test missing dates. day gives dates relative to today as MM/dd/yyyy. lines lays a
 * RecyclerView out at a fixed size, then reads one TextView from each row.
 */
package elnovia.com.qlifestyle.history_detail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.activity.VoucherActivity;
import elnovia.com.qlifestyle.adapter.ConfirmVoucherAdapter;
import elnovia.com.qlifestyle.history_detail.HistoryDetailActivity;
import elnovia.com.qlifestyle.menu.MenuActivity;
import elnovia.com.qlifestyle.model.History;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.product.TestimonialActivity;
import elnovia.com.qlifestyle.product.view.HistoryFragment;
import elnovia.com.qlifestyle.product.view.PreviousFragment;
import elnovia.com.qlifestyle.product.view.UpComingFragment;
import elnovia.com.qlifestyle.thread.DefaultExecutorSupplier;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryDetailFragmentTest {
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone();
    }

    /** J19: an upcoming stay in full, with its photo strip and buttons; a previous stay has no plans or things to do. */
    @Test
    public void aMemberOpensHisStay() throws Exception {
        ProductActivity home = phone.home("IR100200", "Irpassword1", R.id.btnHotel);
        HistoryDetailActivity detail = open(home, UpComingFragment.class);
        assertEquals("Sea View Resort", text(detail, R.id.txtHotelName));
        assertEquals("Miami", text(detail, R.id.txtDenpasarID));
        assertTrue(text(detail, R.id.txtNumberGuests).contains("4 nights"));
        assertEquals("Ocean view king", text(detail, R.id.txtScheduleDate));
        assertEquals("$516.00", text(detail, R.id.txtTotalCharge));
        RecyclerView photos = detail.findViewById(R.id.listGoogleImg);
        // The photo strip fills asynchronously, so the test polls until it holds 2 items.
        phone.until(() -> photos.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnItinerary).getVisibility());
        phone.click(detail, R.id.btnSendMail);
        // Send mail starts an activity whose FRAGMENT_CLASS_NAME_START extra is
        // "SendMailFragment".
        assertEquals("SendMailFragment", phone.follow().getIntent().getStringExtra("FRAGMENT_CLASS_NAME_START"));
        phone.click(detail, R.id.txtCreateTestimonial);
        assertTrue(phone.follow() instanceof TestimonialActivity);

        HistoryDetailActivity past = open(home, PreviousFragment.class);
        assertEquals("Mountain Lodge", text(past, R.id.txtHotelName));
        // A previous stay hides both the itinerary button and the recommend button.
        assertEquals(View.GONE, past.findViewById(R.id.btnItinerary).getVisibility());
        assertEquals(View.GONE, past.findViewById(R.id.btnRecommend).getVisibility());
    }

    /** J20: the confirmation voucher of a hotel, a car rental and an activity. */
    @Test
    public void theVoucherOfEachCategory() throws Exception {
        VoucherActivity hotel = voucher(R.id.btnHotel);
        List<String> lines = lines(hotel.findViewById(R.id.listVoucher), R.id.txtVoucher);
        assertTrue(lines.contains("Hotel: Sea View Resort"));
        assertTrue(lines.contains("Guest name: Irene Walker"));
        RecyclerView hotelLines = hotel.findViewById(R.id.listVoucher);
        // The adapter's content must hold no null line.
        assertFalse(((ConfirmVoucherAdapter) hotelLines.getAdapter()).getContent().contains(null));

        VoucherActivity car = voucher(R.id.btnCar);
        lines = lines(car.findViewById(R.id.listVoucher), R.id.txtVoucher);
        // Car pick-up is today plus 10 days and drop-off is today plus 14, both in the MM/dd/yyyy
        // form day produces.
        assertTrue(lines.contains("Pick-up: " + day(10)));
        assertTrue(lines.contains("Drop-off: " + day(14)));

        VoucherActivity activity = voucher(R.id.btnActivity);
        assertEquals("Reservation number: C-55103", text(activity, R.id.txtReservationNumber));
        assertEquals("Dear Irene,", text(activity, R.id.txtDear));
        assertEquals("Total cost: $118.00", text(activity, R.id.txtTotalCost));
    }

    /** J21: things to do near an upcoming stay, nearest first, without the stay itself or any hotel. */
    @Test
    public void thingsToDoNearAStay() throws Exception {
        HistoryDetailActivity detail = open(phone.home("IR100200", "Irpassword1", R.id.btnHotel), UpComingFragment.class);
        phone.click(detail, R.id.btnRecommend);
        MenuActivity recommend = (MenuActivity) phone.follow();
        RecyclerView things = recommend.findViewById(R.id.listRecommend);
        phone.until(() -> things.getAdapter().getItemCount() > 0);
        // Nearest first: 5.71Km, then 8.74Km, then 15.93Km, in the same order as the names.
        assertEquals(List.of("Bayside Marketplace", "Vizcaya Gardens", "Airport Car Hire"), lines(things, R.id.txtName));
        assertEquals(List.of("5.71Km", "8.74Km", "15.93Km"), lines(things, R.id.txtDistance));
    }

    /** Without network the things to do stop waiting and tell of the network error. */
    @Test
    public void thingsToDoWithoutNetworkTellOfIt() throws Exception {
        HistoryDetailActivity detail = open(phone.home("IR100200", "Irpassword1", R.id.btnHotel), UpComingFragment.class);
        StandInServer.stop();
        phone.click(detail, R.id.btnRecommend);
        MenuActivity recommend = (MenuActivity) phone.follow();
        // Waits for the spinner to close before reading the latest dialog's text.
        phone.until(() -> !recommend.mSpinner.isShowing());
        assertEquals(recommend.getString(R.string.net_work_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtContent)).getText().toString());
    }

    /** Things to do that arrive after their screen is closed end nothing. */
    @Test
    public void thingsToDoArrivingAfterTheScreenIsClosedAreDropped() throws Exception {
        HistoryDetailActivity detail = open(phone.home("IR100200", "Irpassword1", R.id.btnHotel), UpComingFragment.class);
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // An uncaught exception on any thread is recorded instead of ending the run; finally
        // restores the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        // The app's background threads are kept busy until the screen is closed.
        ThreadPoolExecutor background = DefaultExecutorSupplier.getInstance().forBackgroundTasks();
        CountDownLatch busy = new CountDownLatch(1);
        // One blocking task per maximum thread fills the pool, so later work submitted to it waits
        // in the queue until the latch opens.
        for (int i = 0; i < background.getMaximumPoolSize(); i++) {
            background.execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        try {
            phone.click(detail, R.id.btnRecommend);
            MenuActivity recommend = (MenuActivity) phone.follow();
            // The last started controller is driven through pause, stop and destroy to close the
            // recommendations screen.
            phone.started.get(phone.started.size() - 1).pause().stop().destroy();
            assertTrue(recommend.isDestroyed());
            // Opening the latch lets the queued work run after the screen is destroyed.
            busy.countDown();
            // Waits until the pool is idle with an empty queue, then 200 ms more for anything
            // posted back, before checking no exception was recorded.
            phone.until(() -> background.getActiveCount() == 0 && background.getQueue().isEmpty());
            phone.wait(200);
            assertNull(crash.get());
        } finally {
            // Counting down again does no harm, and it frees the pool's threads if the try block
            // failed before its own countDown.
            busy.countDown();
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** A stay with no arrival date counts its nights from now. */
    @Test
    public void aStayWithoutArrivalDateCountsFromNow() {
        // The arrival is null and the departure is 3 days ahead. The detail must still show the
        // resort and report 2 nights.
        HistoryDetailActivity detail = stay(R.id.btnHotel, null, day(3));
        assertEquals("Sea View Resort", text(detail, R.id.txtHotelName));
        assertTrue(text(detail, R.id.txtNumberGuests).contains("2 nights"));
    }

    /** A stay with no departure date counts its nights up to now. */
    @Test
    public void aStayWithoutDepartureDateCountsToNow() {
        // Arrival 2 days ago and no departure: counting up to now gives 2 nights.
        HistoryDetailActivity detail = stay(R.id.btnHotel, day(-2), null);
        assertEquals("Sea View Resort", text(detail, R.id.txtHotelName));
        assertTrue(text(detail, R.id.txtNumberGuests).contains("2 nights"));
    }

    /** An activity without arrival date: its voucher shows today as the activity's date. */
    @Test
    public void anActivityVoucherWithoutArrivalDateShowsToday() {
        HistoryDetailActivity detail = stay(R.id.btnActivity, null, day(3));
        phone.click(detail, R.id.btnConfirmVoucher);
        VoucherActivity voucher = (VoucherActivity) phone.follow();
        // The voucher shows today as dd/MM/yyyy, a different pattern from the MM/dd/yyyy used for
        // the stay's dates.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), text(voucher, R.id.txtItems));
    }

    /** Opens a stay's detail in a category as the reservation lists do. */
    private HistoryDetailActivity stay(int category, String arrival, String departure) {
        // Signs in through the given category button first. Only then is the detail launched
        // directly with a hand-built History; the returned Home is not used.
        phone.home("IR100200", "Irpassword1", category);
        History stay = new History();
        stay.setResort("Sea View Resort");
        stay.setBookDate(day(-20));
        stay.setArrivalDate(arrival);
        stay.setDepartureDate(departure);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDetailActivity.class);
        intent.putExtra("FRAGMENT_CLASS_NAME_START", "HistoryDetailFragment");
        intent.putExtra("reservation_detail", stay);
        intent.putExtra("up", true);
        return phone.launch(HistoryDetailActivity.class, intent);
    }

    private VoucherActivity voucher(int category) throws InterruptedException {
        HistoryDetailActivity detail = open(phone.home("IR100200", "Irpassword1", category), UpComingFragment.class);
        phone.click(detail, R.id.btnConfirmVoucher);
        return (VoucherActivity) phone.follow();
    }

    private static String day(int offset) {
        // The offset is in days from today; for example, day(-2) is two days ago, formatted
        // MM/dd/yyyy.
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    }

    private HistoryDetailActivity open(ProductActivity home, Class<? extends Fragment> type) throws InterruptedException {
        phone.click(home, R.id.btnHistory);
        // Any type other than PreviousFragment selects the Upcoming tab.
        phone.click(home, type == PreviousFragment.class ? R.id.btnPrevious : R.id.btnUpComing);
        Fragment page = null;
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HistoryFragment) {
                // If several child fragments match, the last one wins. If none matches, page stays
                // null and the next line throws.
                for (Fragment p : tab.getChildFragmentManager().getFragments()) if (type.isInstance(p)) page = p;
            }
        }
        RecyclerView list = page.getView().findViewById(R.id.listProduct);
        // Polls until the list has at least one row before tapping the first.
        phone.until(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.ivProduct).performClick();
        return (HistoryDetailActivity) phone.follow();
    }

    private List<String> lines(RecyclerView list, int id) {
        // Measures and lays out at 480 by 20000 pixels so RecyclerView creates the rows that fit.
        // Only laid-out rows are children, so rows beyond that height would be missed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<String> out = new ArrayList<>();
        // Collects the given TextView's text from each laid-out row in child order.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

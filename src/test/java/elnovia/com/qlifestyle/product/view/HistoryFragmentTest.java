/*
 * Covers the home screen's history tab, whose child fragments list upcoming and previous stays.
 * Tests sign a member in, open the tab, and use phone.until to wait for each adapter to fill and
 * be enriched: upcoming stays gain a place id, and previous stays gain coordinates for the map.
 * stayLike puts broken copies of stored reservations at the head of the server's list, to show
 * that a bad date drops only that stay. The first test then goes offline and refreshes to prove
 * the lists are rebuilt from the cache.
 */
package elnovia.com.qlifestyle.product.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.adapter.PreviousAdapter;
import elnovia.com.qlifestyle.adapter.UpComingAdapter;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.product.TestimonialActivity;
import elnovia.com.qlifestyle.utils.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone();
    }

    /** J18: the stays of a hotel member, upcoming looked up on Places and cached, previous on the map. */
    @Test
    public void aMemberSeesHisStaysOnTheListsAndTheMap() throws Exception {
        ProductActivity home = phone.home("IR100200", "Irpassword1", R.id.btnHotel);
        phone.click(home, R.id.btnHistory);
        UpComingAdapter upcoming = (UpComingAdapter) list(page(home, UpComingFragment.class)).getAdapter();
        // The wait is on the place id, not only the count, so the lookup has finished before the
        // cache is checked below.
        phone.until(() -> upcoming.getItemCount() == 1 && upcoming.getDataSource().get(0).getPlaceId() != null);
        assertEquals("Sea View Resort", text(list(page(home, UpComingFragment.class)), R.id.txtHotelName));
        assertEquals("pl-seaview", upcoming.getDataSource().get(0).getPlaceId());
        // The looked-up result is saved under up_history, which the offline refresh reads later.
        assertTrue(PrefUtils.getInstance().getString("up_history").contains("ph-seaview-2"));

        phone.click(home, R.id.btnPrevious);
        PreviousFragment previous = page(home, PreviousFragment.class);
        PreviousAdapter past = (PreviousAdapter) list(previous).getAdapter();
        // Previous stays are ready once the first has a non-zero latitude, which a map marker
        // needs.
        phone.until(() -> past.getItemCount() == 1 && past.getDataSource().get(0).getLat() != 0);
        assertEquals("Mountain Lodge", text(list(previous), R.id.txtHotelName));
        SupportMapFragment mapFragment = (SupportMapFragment) previous.getChildFragmentManager().findFragmentById(R.id.map);
        GoogleMap map = map(mapFragment);
        assertTrue(!map.getMarkers().isEmpty());
        // Clicking the marker fills the info window with the stay's name and its room and night
        // counts.
        map.clickMarker(map.getMarkers().get(0));
        assertEquals("Mountain Lodge", ((TextView) mapFragment.getView().findViewById(R.id.txtName)).getText().toString());
        assertEquals("1 room(s), 3 night(s)", ((TextView) mapFragment.getView().findViewById(R.id.txtNumberDay)).getText().toString());
        // The info window opens the testimonial screen and passes it the hotel's name.
        map.clickInfoWindow();
        TestimonialActivity testimonial = (TestimonialActivity) phone.follow();
        assertEquals("Mountain Lodge", testimonial.getIntent().getStringExtra("hotel_name"));

        // Offline, a pull to refresh shows the lists cached by the lookups.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull(page(home, UpComingFragment.class));
        pull(previous);
        UpComingAdapter cached = (UpComingAdapter) list(page(home, UpComingFragment.class)).getAdapter();
        // A new adapter shows the list was rebuilt from the cache rather than left as it was.
        assertNotSame(upcoming, cached);
        assertEquals("pl-seaview", cached.getDataSource().get(0).getPlaceId());
        assertEquals("Mountain Lodge", ((PreviousAdapter) list(previous).getAdapter()).getDataSource().get(0).getResort());
    }

    /** A cancelled reservation is previous even when its day is still to come; the category filters both lists. */
    @Test
    public void aCancelledCarRentalIsPrevious() throws Exception {
        // This member's only car rental ends up in previous, and the upcoming list stays empty.
        ProductActivity home = phone.home("paul.customer@demo.example", "Pcpassword1", R.id.btnCar);
        phone.click(home, R.id.btnHistory);
        PreviousAdapter past = (PreviousAdapter) list(page(home, PreviousFragment.class)).getAdapter();
        phone.until(() -> past.getItemCount() == 1 && past.getDataSource().get(0).getLat() != 0);
        assertEquals("City Car Hire", past.getDataSource().get(0).getResort());
        assertEquals(0, list(page(home, UpComingFragment.class)).getAdapter().getItemCount());
    }

    /** A stay the server sends without its departure date is left out; the other stays are listed. */
    @Test
    public void aStayWithoutADepartureDateIsLeftOut() throws Exception {
        // Both copies sit ahead of the stored stays, so an error that stopped the parsing at the
        // first copy would also hide the stays after it.
        stayLike("R-901", "Sea View Resort").remove("DepartureDate");
        stayLike("R-902", "Mountain Lodge").remove("DepartureDate");
        bothListsShowTheSeededStays();
    }

    /** A departure date the app cannot read leaves that stay out, not the stays after it. */
    @Test
    public void aStayWithAnUnreadableDepartureDateIsLeftOut() throws Exception {
        stayLike("R-903", "Sea View Resort").put("DepartureDate", "next week");
        stayLike("R-904", "Mountain Lodge").put("DepartureDate", "next week");
        bothListsShowTheSeededStays();
    }

    /** Puts, first in the server's list, a copy of the member's stay at that resort under a new id and name. */
    private JSONObject stayLike(String id, String resort) throws Exception {
        for (JSONObject stay : phone.server.store.reservations) {
            if (stay.getString("Resort").equals(resort)) {
                // Copying through a string leaves the stored object untouched; the new name would
                // make a copy that was wrongly kept show up.
                JSONObject copy = new JSONObject(stay.toString()).put("ReservationId", id).put("Resort", "Stay " + id);
                phone.server.store.reservations.add(0, copy);
                return copy;
            }
        }
        // No stored stay is at that resort.
        throw new AssertionError(resort);
    }

    private void bothListsShowTheSeededStays() throws Exception {
        ProductActivity home = phone.home("IR100200", "Irpassword1", R.id.btnHotel);
        phone.click(home, R.id.btnHistory);
        UpComingAdapter upcoming = (UpComingAdapter) list(page(home, UpComingFragment.class)).getAdapter();
        // Exactly one item per list means each broken copy was dropped and the stored stay was
        // kept.
        phone.until(() -> upcoming.getItemCount() == 1 && upcoming.getDataSource().get(0).getPlaceId() != null);
        assertEquals("Sea View Resort", upcoming.getDataSource().get(0).getResort());
        PreviousAdapter past = (PreviousAdapter) list(page(home, PreviousFragment.class)).getAdapter();
        phone.until(() -> past.getItemCount() == 1 && past.getDataSource().get(0).getLat() != 0);
        assertEquals("Mountain Lodge", past.getDataSource().get(0).getResort());
    }

    /**
     * Searches the history tab's child fragments for the first page of the given class and fails
     * if none is attached.
     */
    private <T extends Fragment> T page(ProductActivity home, Class<T> type) {
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HistoryFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) return type.cast(page);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.listProduct);
    }

    private String text(RecyclerView list, int id) {
        // Reads the first laid-out row, so the list must have at least one child.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    private GoogleMap map(SupportMapFragment fragment) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        // getMapAsync hands over the map in a callback; idling lets that callback run, so the
        // reference is set before it is returned.
        fragment.getMapAsync(map::set);
        phone.idle();
        return map.get();
    }

    private void pull(Fragment page) throws Exception {
        // swipe_container is the refresh layout that phone.pull acts on.
        phone.pull(page.getView().findViewById(R.id.swipe_container));
    }
}

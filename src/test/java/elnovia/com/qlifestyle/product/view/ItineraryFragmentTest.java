/*
 * Drives the itinerary planner screen end to end under Robolectric against a Phone whose fake
 * server keeps itineraries, config and sessions in a store. Each test reaches the planner through
 * open(), which signs in, taps Home's history tab, the first booking and its itinerary button. It
 * then types a title, picks a date and a time through the dialogs, and taps Add. Assertions read
 * both the rows on screen and the JSON records held in the server store. A new Phone is built
 * before each test, so store edits made by one test never reach another.
 */
package elnovia.com.qlifestyle.product.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.menu.MenuActivity;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.user.UserActivity;

@RunWith(RobolectricTestRunner.class)
public class ItineraryFragmentTest {
    private Phone phone;
    /**
     * The date picker bounds are asserted against this day: its minimum is this day's start and
     * its maximum is four days later. Being relative to today, the chosen dates stay in the future
     * whenever the test runs.
     */
    private final LocalDate arrival = LocalDate.now().plusDays(10);

    @Before
    public void setUp() {
        phone = new Phone();
    }

    /** J22: the member adds a plan within his stay, edits it and deletes it after confirming. */
    @Test
    public void aMemberPlansHisStay() throws Exception {
        MenuActivity planner = open();
        // The list already holds one plan before anything is added, which is why a new plan lands
        // at row 1 and one row is left after the delete.
        assertEquals("Dinner at the pier", row(planner, 0, R.id.txtName));
        type(planner, "Beach yoga");
        phone.click(planner, R.id.btnDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // millis() turns a day into its midnight in the system zone, the same form the picker
        // keeps its min and max dates in.
        assertEquals(millis(arrival), date.getDatePicker().getMinDate());
        assertEquals(millis(arrival.plusDays(4)), date.getDatePicker().getMaxDate());
        pick(planner, arrival.plusDays(2), 9, 5);
        phone.click(planner, R.id.btnAdd);
        assertEquals("Itinerary created", alert());
        // The server keeps the time in 24-hour "HH:mm" form, while the list shows it in 12-hour
        // form (see aMiddayPlanReadsPM).
        assertEquals("09:05", held("Beach yoga").getString("time"));
        assertEquals(arrival.plusDays(2).toString(), held("Beach yoga").getString("date"));
        assertEquals("Beach yoga", row(planner, 1, R.id.txtName));

        // Editing loads the row back into the form: the Add button reads Update and the time
        // button shows the held time until the save is done.
        list(planner).getChildAt(1).findViewById(R.id.btnEditIti).performClick();
        assertEquals("Update", ((TextView) planner.findViewById(R.id.btnAdd)).getText().toString());
        assertEquals("09:05", ((TextView) planner.findViewById(R.id.btnTime)).getText().toString());
        type(planner, "Sunrise yoga");
        phone.click(planner, R.id.btnAdd);
        assertEquals("Itinerary updated", alert());
        assertEquals("Sunrise yoga", row(planner, 1, R.id.txtName));
        assertEquals("Add", ((TextView) planner.findViewById(R.id.btnAdd)).getText().toString());

        list(planner).getChildAt(1).findViewById(R.id.btnDeleteIti).performClick();
        // Delete asks first, and ok() taps the dialog's positive button.
        ok(ShadowDialog.getLatestDialog());
        assertEquals(null, held("Sunrise yoga"));
        assertEquals(1, list(planner).getAdapter().getItemCount());
    }

    /** A plan at half past twelve in the day reads 12:30 PM in the list. */
    @Test
    public void aMiddayPlanReadsPM() throws Exception {
        MenuActivity planner = open();
        type(planner, "Lunch");
        phone.click(planner, R.id.btnDate);
        pick(planner, arrival, 12, 30);
        phone.click(planner, R.id.btnAdd);
        String time = null;
        // The row is found by title because the new plan's position in the list is not fixed by
        // this test.
        for (int i = 0; i < list(planner).getChildCount(); i++) {
            if ("Lunch".equals(row(planner, i, R.id.txtName))) time = row(planner, i, R.id.txtTime);
        }
        assertEquals("12:30 PM", time);
    }

    /** The form names the first empty field and sends nothing. */
    @Test
    public void theFormAsksForTitleDateAndTime() throws Exception {
        MenuActivity planner = open();
        phone.click(planner, R.id.btnAdd);
        assertEquals("Please enter a title.", alert());
        type(planner, "Spa");
        phone.click(planner, R.id.btnAdd);
        assertEquals("Please choose a date.", alert());
        phone.click(planner, R.id.btnDate);
        // The date dialog is confirmed unchanged, so a date is now set while the time is still
        // empty.
        ok(ShadowDialog.getLatestDialog());
        phone.click(planner, R.id.btnAdd);
        assertEquals("Please choose a time.", alert());
        // The store still holds only the one preset plan, so none of the three taps created a
        // record.
        assertEquals(1, phone.server.store.itineraries.size());
    }

    /** Eleven more plans: ten come first, the rest when the list is scrolled to its end, also after a save. */
    @Test
    public void theListLoadsTheNextPageOnScroll() throws Exception {
        // Eleven plans plus the preset one make 12, one more than the first page of 10 and the 2
        // that the second page adds.
        for (int i = 0; i < 11; i++) {
            phone.server.store.itineraries.add(new JSONObject().put("id", 100 + i).put("_user", 2).put("_hotel", 101)
                    .put("title", "Plan " + i).put("date", arrival.plusDays(1).toString()).put("time", String.format("%02d:00", 8 + i)));
        }
        MenuActivity planner = open();
        assertEquals(10, list(planner).getAdapter().getItemCount());
        // Scrolling 5000 px reaches the end and asks for the next page, and idle() lets the reply
        // land: 10 + 2 = 12.
        list(planner).scrollBy(0, 5000);
        phone.idle();
        assertEquals(12, list(planner).getAdapter().getItemCount());
        type(planner, "Spa");
        phone.click(planner, R.id.btnDate);
        pick(planner, arrival, 10, 0);
        phone.click(planner, R.id.btnAdd);
        // A save reloads the list from its first page, so it drops back to 10. The next scroll
        // then brings the other 3 (12 + Spa = 13).
        assertEquals(10, list(planner).getAdapter().getItemCount());
        list(planner).scrollBy(0, 5000);
        phone.idle();
        assertEquals(13, list(planner).getAdapter().getItemCount());
    }

    /** 402 on the reload asks for the new version, another code shows its message, 401 goes back to sign in. */
    @Test
    public void theServerRefusesASave() throws Exception {
        MenuActivity planner = open();
        // A min_version above the app's makes the server refuse the reload after the save, and the
        // app shows the update text instead of the list.
        phone.server.store.config.put("min_version", "9.0.0");
        type(planner, "Spa");
        phone.click(planner, R.id.btnDate);
        pick(planner, arrival, 10, 0);
        phone.click(planner, R.id.btnAdd);
        assertEquals("A new version of the app is available. Please update to continue.", alert());

        // 2.0.0 is accepted again. The form is put in edit mode on row 0 before the store is
        // cleared, so the update names an id the server no longer has and its message is shown.
        phone.server.store.config.put("min_version", "2.0.0");
        list(planner).getChildAt(0).findViewById(R.id.btnEditIti).performClick();
        phone.server.store.itineraries.clear();
        phone.click(planner, R.id.btnAdd);
        assertEquals("Itinerary not found", alert());

        // Clearing sessions voids the login token; the next save sends the member to UserActivity
        // and finishes the planner.
        phone.server.store.sessions.clear();
        phone.click(planner, R.id.btnAdd);
        assertEquals(UserActivity.class.getName(), shadowOf(planner).getNextStartedActivity().getComponent().getClassName());
        assertTrue(planner.isFinishing());
    }

    /**
     * Walks Home's history tab: the first child fragment of HistoryFragment is taken as the
     * upcoming list. If no HistoryFragment is attached, upcoming stays null and getView() throws.
     */
    private MenuActivity open() throws InterruptedException {
        ProductActivity home = phone.home("IR100200", "Irpassword1", R.id.btnHotel);
        phone.click(home, R.id.btnHistory);
        Fragment upcoming = null;
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HistoryFragment) upcoming = tab.getChildFragmentManager().getFragments().get(0);
        }
        RecyclerView list = upcoming.getView().findViewById(R.id.listProduct);
        // The first booking's image opens its detail, and follow() returns that started screen so
        // its itinerary button can be tapped.
        list.getChildAt(0).findViewById(R.id.ivProduct).performClick();
        phone.click(phone.follow(), R.id.btnItinerary);
        return (MenuActivity) phone.follow();
    }

    /** Picks the day in the date picker and the time in the 24 h time picker. */
    private void pick(MenuActivity planner, LocalDate day, int hour, int minute) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so June (getMonthValue() 6) is passed as 5.
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        ok(date);
        // The time dialog is opened only after the date has been confirmed, matching the order the
        // form asks for them.
        phone.click(planner, R.id.btnTime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        ok(time);
    }

    /** Taps the dialog's OK; the dialog hands the answer on through the main looper. */
    private void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click only posts the chosen value, so idle() runs the main looper until the listener
        // has stored it.
        phone.idle();
    }

    private String alert() {
        // Reads the message view of the app's own dialog layout, which is the latest dialog shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtContent)).getText().toString();
    }

    private JSONObject held(String title) {
        // Returns the first record with that title, or null when none is left, as after a delete.
        for (JSONObject it : phone.server.store.itineraries) if (title.equals(it.optString("title"))) return it;
        return null;
    }

    private RecyclerView list(MenuActivity planner) {
        // idle() first, so pending adapter changes and layout have run before rows are read.
        phone.idle();
        return planner.findViewById(R.id.listItinerary);
    }

    private void type(MenuActivity planner, String title) {
        ((TextView) planner.findViewById(R.id.txtTitle)).setText(title);
    }

    private String row(MenuActivity planner, int position, int id) {
        // getChildAt indexes the laid-out child views, which match adapter positions here only
        // because these lists are not scrolled when rows are read.
        return ((TextView) list(planner).getChildAt(position).findViewById(id)).getText().toString();
    }

    private static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}

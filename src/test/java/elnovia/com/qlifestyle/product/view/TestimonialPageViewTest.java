/*
 * Seeds testimonials on the fake server through the app's Retrofit service and a hand-built
 * multipart POST. It then drives the All and Mine lists, the edit screen and the Facebook share
 * flow through the UI, checking both the rows and what the server returns. Every test first calls
 * phone.login, because write, session and mineOnServer read the token and user id from CacheUser.
 * openTab goes from TempActivity's hotel button to ProductActivity's testimonial tab. list and row
 * find a tab's RecyclerView by fragment class and lay out a given position.
 */
package elnovia.com.qlifestyle.product.view;

import static elnovia.com.qlifestyle.product.view.ProductFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.activity.ZoomActivity;
import elnovia.com.qlifestyle.history.view.AddTestimonialFragmentTest;
import elnovia.com.qlifestyle.model.Testimonial;
import elnovia.com.qlifestyle.model.request.CreateTestimonialRequest;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.product.TestimonialActivity;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;
import elnovia.com.qlifestyle.utils.AppConfig;
import rx.schedulers.TestScheduler;

/** Home's third tab: the All and Mine testimonial lists, and what their rows let a member do. */
@RunWith(RobolectricTestRunner.class)
public class TestimonialPageViewTest {
    /**
     * Longer than 100 characters, so a collapsed row shows only LONG.substring(0, 100) and offers
     * View more.
     */
    private static final String LONG = "We stayed four nights in a quiet room on the top floor. Breakfast was"
            + " fresh every morning and the pool was never crowded.";
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone();
    }

    @Test
    public void browsesAllAndMineByPagesRefreshesExpandsAndZooms() throws Exception {
        phone.login("paul.customer@demo.example", "Pcpassword1");
        // The newest story, Stay 11, carries LONG and is expected at the top of the All list.
        for (int i = 1; i <= 11; i++) {
            write("Stay " + i, i == 11 ? LONG : "Short story " + i);
        }
        ProductActivity home = openTab();
        RecyclerView all = list(home, TestimonialAllFragment.class);
        assertEquals(10, all.getAdapter().getItemCount());
        View first = row(phone, all, 0);
        assertEquals("Stay 11", text(first, R.id.txtTitle));
        // Own rows show the delete button; the row by another member (Lovely stay) has it GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnDelete).getVisibility());
        assertEquals(LONG.substring(0, 100), text(first, R.id.txtContent));
        // View more swaps in the full text and the label View less; a second tap collapses back to
        // 100 characters.
        first.findViewById(R.id.btnViewMore).performClick();
        assertEquals(LONG, text(first, R.id.txtContent));
        assertEquals("View less", text(first, R.id.btnViewMore));
        first.findViewById(R.id.btnViewMore).performClick();
        assertEquals(LONG.substring(0, 100), text(first, R.id.txtContent));

        // Laying out row 9, the last of the first page, loads page 2: 11 own stories plus one
        // seeded from another member make 12.
        row(phone, all, 9);
        assertEquals(12, all.getAdapter().getItemCount());
        View irene = row(phone, all, 11);
        assertEquals("Lovely stay", text(irene, R.id.txtTitle));
        assertEquals(View.GONE, irene.findViewById(R.id.btnDelete).getVisibility());
        // The image opens ZoomActivity with the full URL, built from the API endpoint and the
        // stored photo path.
        irene.findViewById(R.id.ivImagePost).performClick();
        assertEquals(AppConfig.getApiEndpoint() + "/images/testimonials/1.png",
                ((ZoomActivity) phone.follow()).getIntent().getStringExtra("url"));

        phone.click(home, R.id.txtMy);
        RecyclerView mine = list(home, TestimonialsMyFragment.class);
        // Mine lists only the member's own 11 stories: 10 on the first page, then 1 more after the
        // scroll.
        assertEquals(10, mine.getAdapter().getItemCount());
        row(phone, mine, 9);
        assertEquals(11, mine.getAdapter().getItemCount());

        // Written straight on the server, so only the pull shows it. The pull reloads the first
        // page, putting it at the top and the count back to 10.
        write("Fresh news", "Written on another phone.");
        pull(mine);
        assertEquals(10, mine.getAdapter().getItemCount());
        assertEquals("Fresh news", text(row(phone, mine, 0), R.id.txtTitle));
    }

    /** The oldest story is long: scrolled to row by row, it reuses the view of a short one and still offers View more. */
    @Test
    public void aLongStoryInARecycledRowCanBeExpanded() throws Exception {
        phone.login("paul.customer@demo.example", "Pcpassword1");
        for (int i = 1; i <= 10; i++) {
            // Stay 1 holds LONG and, being oldest, is the tenth row.
            write("Stay " + i, i == 1 ? LONG : "Short story " + i);
        }
        RecyclerView all = list(openTab(), TestimonialAllFragment.class);
        View oldest = null;
        // Row by row instead of jumping to 9, so its view holder is one recycled from a
        // short-story row.
        for (int i = 0; i <= 9; i++) {
            oldest = row(phone, all, i);
        }
        assertEquals("Stay 1", text(oldest, R.id.txtTitle));
        assertEquals(View.VISIBLE, oldest.findViewById(R.id.btnViewMore).getVisibility());
        assertEquals("View more", text(oldest, R.id.btnViewMore));
        oldest.findViewById(R.id.btnViewMore).performClick();
        assertEquals(LONG, text(oldest, R.id.txtContent));
    }

    @Test
    public void deletesOwnRowAfterConfirmingAndShowsWhyItCannot() throws Exception {
        phone.login("paul.customer@demo.example", "Pcpassword1");
        write("First", "One");
        write("Second", "Two");
        ProductActivity home = openTab();
        phone.click(home, R.id.txtMy);
        RecyclerView mine = list(home, TestimonialsMyFragment.class);

        row(phone, mine, 0).findViewById(R.id.btnDelete).performClick();
        // Negative keeps the row; the positive answer after it deletes it on the server too.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, mine.getAdapter().getItemCount());
        row(phone, mine, 0).findViewById(R.id.btnDelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, mine.getAdapter().getItemCount());
        assertEquals("First", text(row(phone, mine, 0), R.id.txtTitle));
        assertEquals(1, mineOnServer().size());

        CreateTestimonialRequest request = session();
        // The remaining story is deleted straight on the server, so the app's delete gets
        // "Testimonial not found" and its row stays.
        api().deleteTestimonial(mineOnServer().get(0).getId(), CacheUser.getUserInfo().getUserID(), request).toBlocking().first();
        row(phone, mine, 0).findViewById(R.id.btnDelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Testimonial not found", dialogText(R.id.txtContent));
        assertEquals(1, mine.getAdapter().getItemCount());

        // Logging out on the server voids the token; the next delete sends the member to
        // UserActivity and clears the cached login.
        api().logoutElnovia(request).toBlocking().first();
        row(phone, mine, 0).findViewById(R.id.btnDelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(phone.follow() instanceof UserActivity);
        assertFalse(CacheUser.isLogin());
    }

    @Test
    public void editsOwnRowSwappingItsPhoto() throws Exception {
        phone.allowStorage();
        phone.login("paul.customer@demo.example", "Pcpassword1");
        // The old photo path is kept to prove the saved one is a new upload.
        upload(write("Old title", "Old story"));
        String oldPhoto = mineOnServer().get(0).getPhoto();
        ProductActivity home = openTab();
        phone.click(home, R.id.txtMy);
        row(phone, list(home, TestimonialsMyFragment.class), 0).findViewById(R.id.btnEdit).performClick();
        TestimonialActivity edit = (TestimonialActivity) phone.follow();
        assertEquals("Old title", text(edit.getWindow().getDecorView(), R.id.txtTitle));
        RecyclerView photos = edit.findViewById(R.id.listImg);
        // Tapping the photo asks to remove it; confirming clears it on the server at once, before
        // Done is pressed.
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, photos.getAdapter().getItemCount());
        assertEquals("", mineOnServer().get(0).getPhoto());

        phone.click(edit, R.id.btnAddImg);
        AddTestimonialFragmentTest.pick(phone, edit, AddTestimonialFragmentTest.photo("c"));
        ((EditText) edit.findViewById(R.id.txtTitle)).setText("New title");
        phone.click(edit, R.id.btnDone);
        phone.wait(3000);
        assertEquals("Your testimonial has been saved", dialogText(R.id.txtContent));
        Testimonial stored = mineOnServer().get(0);
        assertEquals("New title", stored.getTitle());
        // The saved photo is one new uploads/ path with no "|" in it.
        assertTrue(stored.getPhoto().startsWith("uploads/") && !stored.getPhoto().equals(oldPhoto) && !stored.getPhoto().contains("|"));
        assertEquals("New title", text(row(phone, list(home, TestimonialsMyFragment.class), 0), R.id.txtTitle));
    }

    @Test
    public void sharesAPickedPhotoOnFacebookAndEarnsOnlyWhenPosted() throws Exception {
        phone.allowStorage();
        phone.login("paul.customer@demo.example", "Pcpassword1");
        // Two uploads to the same story give it two photos, which the share picker must list.
        int id = write("Two photos", "Pool and beach.");
        upload(id);
        upload(id);
        ProductActivity home = openTab();
        RecyclerView all = list(home, TestimonialAllFragment.class);
        // Balance is kept as a string and parsed only for the comparison after posting.
        String before = CacheUser.getUserInfo().getSavingBalance();

        shareSecondPhoto(all);
        assertEquals("Share this deal and earn $2", dialogText(R.id.txtShareNext));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFacebook).performClick();
        // Cancel earns nothing, while Post adds the 2 the dialog promised.
        facebook(home, "Cancel");
        assertEquals(before, CacheUser.getUserInfo().getSavingBalance());

        shareSecondPhoto(all);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFacebook).performClick();
        facebook(home, "Post");
        assertEquals(Integer.parseInt(before) + 2, Integer.parseInt(CacheUser.getUserInfo().getSavingBalance()));
    }

    /** A pull while the next page is on its way: that page is dropped, and scrolling then loads it once. */
    @Test
    public void aPullDropsTheNextPageStillOnItsWay() throws Exception {
        // 11 stories: the first page holds 10, and the held page 2 holds 1.
        phone.login("paul.customer@demo.example", "Pcpassword1");
        for (int i = 1; i <= 11; i++) {
            write("Stay " + i, "Short story " + i);
        }
        RecyclerView all = list(openTab(), TestimonialAllFragment.class);
        TestScheduler network = phone.holdNetwork();
        row(phone, all, 9);
        // The pull starts while page 2 is held; releasing both shows 10 rows led by Stay 11, so
        // the stale page was dropped.
        pull(all);
        phone.answer(network);
        assertEquals(10, all.getAdapter().getItemCount());
        assertEquals("Stay 11", text(row(phone, all, 0), R.id.txtTitle));

        row(phone, all, 9);
        phone.answer(network);
        // 12 shows page 2 is added once after the new scroll.
        assertEquals(12, all.getAdapter().getItemCount());
    }

    /** Share on the row, then in the photo picker: Share alone does nothing until a photo is tapped. */
    private void shareSecondPhoto(RecyclerView all) {
        // Share opens a picker dialog; tapping its Share before a photo leaves the same dialog
        // latest, so nothing was sent.
        row(phone, all, 0).findViewById(R.id.btnShare).performClick();
        phone.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView photos = picker.findViewById(R.id.listImage);
        assertEquals(2, photos.getAdapter().getItemCount());
        picker.findViewById(R.id.btnShare).performClick();
        assertEquals(picker, ShadowDialog.getLatestDialog());
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.btnShare).performClick();
        phone.idle();
    }

    // ---- helpers

    private ProductActivity openTab() {
        // The hotel button on TempActivity starts the next screen. follow() drives it up, and
        // ProductActivity is then found among the started screens.
        phone.click(phone.find(TempActivity.class), R.id.btnHotel);
        phone.follow();
        ProductActivity home = phone.find(ProductActivity.class);
        phone.click(home, R.id.btnTestimonials);
        return home;
    }

    public static RecyclerView list(ProductActivity home, Class<? extends Fragment> tab) {
        // Only top-level fragments are searched; an AssertionError naming the class is thrown when
        // none matches.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.rvTestimonial);
            }
        }
        throw new AssertionError(tab.getSimpleName());
    }

    /** Scrolls the list to the row and gives its view. */
    public static View row(Phone phone, RecyclerView list, int position) {
        // Layout runs twice around a requestLayout, since findViewHolderForAdapterPosition gives
        // null for a position not yet bound.
        list.scrollToPosition(position);
        phone.idle();
        list.requestLayout();
        phone.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private void answer(int button) {
        // The latest AlertDialog is answered, and idle() runs the work its listener posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        phone.idle();
    }

    /** Pulls the list down from its top, as a finger does, and the app reloads it. */
    private void pull(RecyclerView list) throws Exception {
        // Scrolled to the top first, since the swipe layout only refreshes from there; the
        // indicator must be off once the reload is done.
        list.scrollToPosition(0);
        phone.idle();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        phone.pull(swipe);
        assertFalse(swipe.isRefreshing());
    }

    /** Presses a button of the Facebook share screen and hands its answer back to Home. */
    private void facebook(ProductActivity home, String button) {
        Activity facebook = phone.follow();
        // Every touchable on the share screen is cast to TextView, so that screen must hold only
        // text buttons.
        for (View v : facebook.getWindow().getDecorView().getTouchables()) {
            if (button.contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        // Robolectric delivers no activity result by itself, so the share screen's result code and
        // data are handed to Home here.
        shadowOf(home).receiveResult(facebook.getIntent(), shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        phone.idle();
    }

    private QlifeServices api() {
        // A new Retrofit service on each call, aimed at the same endpoint the app uses.
        return ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint());
    }

    private CreateTestimonialRequest session() {
        // Token, contract number as username and user type identify the member on each direct
        // call.
        CreateTestimonialRequest request = new CreateTestimonialRequest();
        request.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
        request.setUsername(CacheUser.getUserInfo().getContractNumber());
        request.setUserType(CacheUser.getUserInfo().getType());
        return request;
    }

    /** The signed-in member writes a hotel testimonial from another phone; gives its id. */
    private int write(String title, String content) {
        CreateTestimonialRequest request = session();
        request.setTitle(title);
        request.setContent(content);
        request.setCategory("hotel");
        // Blocks for the server's reply and returns the new testimonial's id.
        return api().createTestimonial(request).toBlocking().first().getData().getId();
    }

    private List<Testimonial> mineOnServer() {
        Map<String, String> query = new HashMap<>();
        query.put("tokenLogin", CacheUser.getUserInfo().getTokenLogin());
        query.put("category", "hotel");
        // my_user_id limits the list to the member's own hotel testimonials.
        query.put("my_user_id", String.valueOf(CacheUser.getUserInfo().getUserID()));
        return api().getTestimonials(query).toBlocking().first().getData().getData();
    }

    /** Adds a photo to a testimonial the way the upload service does: a multipart POST. */
    private void upload(int id) throws IOException {
        // The path carries the testimonial id and then the user id.
        HttpURLConnection post = (HttpURLConnection) new URL(AppConfig.getApiEndpoint() + "/api/updateImagesTestimonial/"
                + id + "/" + CacheUser.getUserInfo().getUserID()).openConnection();
        post.setDoOutput(true);
        // The boundary named here must match the --XyZ markers in the body.
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = post.getOutputStream()) {
            // Two parts, the tokenLogin field and a file p.jpg whose body is "photo", each line
            // ended with CRLF and closed by --XyZ--.
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"tokenLogin\"\r\n\r\n" + CacheUser.getUserInfo().getTokenLogin()
                    + "\r\n--XyZ\r\nContent-Disposition: form-data; name=\"image\"; filename=\"p.jpg\"\r\n\r\nphoto\r\n--XyZ--\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits; anything but 200 fails the test.
        assertEquals(200, post.getResponseCode());
    }
}

/*
 * Writes testimonials end to end from a reservation. fromReservation goes from Home's reservations
 * tab through the upcoming stay's detail to TestimonialActivity, and written also fills in the
 * title and story. pick answers the image chooser the activity opened, using files made by photo.
 * The tests tap Done and read the outcome through TestimonialPageViewTest's helpers: the saved
 * testimonial in the My list, the server's message for a missing title, the upload error for an
 * unreadable or failed photo, or the network alert. setUp allows storage before each test.
 */
package elnovia.com.qlifestyle.history.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import rx.schedulers.TestScheduler;
import server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.adapter.UpComingAdapter;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.product.TestimonialActivity;
import elnovia.com.qlifestyle.product.view.TestimonialPageViewTest;
import elnovia.com.qlifestyle.product.view.TestimonialsMyFragment;

/** Writing a testimonial from a reservation: title, story, photos from the phone's chooser, Done. */
@RunWith(RobolectricTestRunner.class)
public class AddTestimonialFragmentTest {
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone().allowStorage();
    }

    @Test
    public void writesFromAReservationWithAPhotoAndMineShowsIt() throws Exception {
        ProductActivity home = phone.home("paul.customer@demo.example", "Pcpassword1", R.id.btnHotel);
        TestimonialActivity write = fromReservation(home);
        ((EditText) write.findViewById(R.id.txtTitle)).setText("Harbour nights");
        ((EditText) write.findViewById(R.id.txtContent)).setText("Woke up to the ferries every morning.");
        phone.click(write, R.id.btnAddImg);
        // Both photos are returned in one chooser answer, so the list holds 2.
        pick(phone, write, photo("a"), photo("b"));
        RecyclerView photos = write.findViewById(R.id.listImg);
        assertEquals(2, photos.getAdapter().getItemCount());
        // Tapping the second photo asks to remove it, and the positive button confirms. idle lets
        // the removal settle, leaving 1 photo.
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.idle();
        assertEquals(1, photos.getAdapter().getItemCount());

        phone.click(write, R.id.btnDone);
        // The 3000 ms wait lets the save and the photo upload finish before the dialog text is
        // read.
        phone.wait(3000);
        assertEquals("Your testimonial has been saved", TestimonialPageViewTest.dialogText(R.id.txtContent));
        RecyclerView mine = TestimonialPageViewTest.list(home, TestimonialsMyFragment.class);
        View row = TestimonialPageViewTest.row(phone, mine, 0);
        assertEquals("Harbour nights", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Harbour Hotel", ((TextView) row.findViewById(R.id.txtHotelName)).getText().toString());
        // The saved row must include the post's image view.
        assertTrue(row.findViewById(R.id.ivImagePost) != null);
    }

    @Test
    public void doneWithoutATitleShowsTheServersReason() throws Exception {
        ProductActivity home = phone.home("paul.customer@demo.example", "Pcpassword1", R.id.btnHotel);
        TestimonialActivity write = fromReservation(home);
        ((EditText) write.findViewById(R.id.txtContent)).setText("No title on this one.");
        phone.click(write, R.id.btnDone);
        // The message comes from the server, and the My list stays empty.
        assertEquals("Please enter a title and your story", TestimonialPageViewTest.dialogText(R.id.txtContent));
        assertEquals(0, TestimonialPageViewTest.list(home, TestimonialsMyFragment.class).getAdapter().getItemCount());
    }

    /** A picked photo that is gone from the phone by Done cannot be resized: the upload error shows and the wait ends. */
    @Test
    public void aPickedPhotoThatCannotBeReadEndsWithTheUploadError() throws Exception {
        File gone = photo("c");
        TestimonialActivity write = written(gone);
        // The file is deleted after it was picked but before Done, so it can no longer be read for
        // resizing.
        assertTrue(gone.delete());
        phone.click(write, R.id.btnDone);
        phone.wait(3000);
        assertEquals(write.getString(R.string.upload_error), TestimonialPageViewTest.dialogText(R.id.txtContent));
        AddTestimonialFragment page = (AddTestimonialFragment) write.getSupportFragmentManager().findFragmentById(R.id.container);
        assertFalse(page.mSpinner.isShowing());
    }

    /** The testimonial is kept but its photo's upload fails: the upload error shows and the wait ends. */
    @Test
    public void aPhotoUploadThatFailsEndsWithTheUploadError() throws Exception {
        TestimonialActivity write = written(photo("d"));
        // The TestScheduler from holdNetwork holds the network work. Triggering it once lets the
        // testimonial request through, and stopping the server right after makes the photo upload
        // that follows fail.
        TestScheduler network = phone.holdNetwork();
        phone.click(write, R.id.btnDone);
        network.triggerActions();
        StandInServer.stop();
        AddTestimonialFragment page = (AddTestimonialFragment) write.getSupportFragmentManager().findFragmentById(R.id.container);
        // Waits until the spinner closes, which the failed upload must cause, instead of waiting a
        // fixed time.
        phone.until(() -> !page.mSpinner.isShowing());
        assertEquals(write.getString(R.string.upload_error), TestimonialPageViewTest.dialogText(R.id.txtContent));
    }

    /** The testimonial cannot reach the server: the network alert shows. */
    @Test
    public void aTestimonialThatCannotBeSentShowsTheNetworkAlert() throws Exception {
        TestimonialActivity write = written(photo("e"));
        // With the server stopped before Done, the testimonial request itself fails, giving
        // net_work_error rather than upload_error.
        StandInServer.stop();
        phone.click(write, R.id.btnDone);
        assertEquals(write.getString(R.string.net_work_error), TestimonialPageViewTest.dialogText(R.id.txtContent));
    }

    /** A testimonial written from a reservation with a title, a story and the photos picked. */
    private TestimonialActivity written(File... photos) {
        // Each call signs in again and walks a fresh path to the writing screen.
        TestimonialActivity write = fromReservation(phone.home("paul.customer@demo.example", "Pcpassword1", R.id.btnHotel));
        ((EditText) write.findViewById(R.id.txtTitle)).setText("Harbour nights");
        ((EditText) write.findViewById(R.id.txtContent)).setText("Woke up to the ferries every morning.");
        phone.click(write, R.id.btnAddImg);
        pick(phone, write, photos);
        return write;
    }

    /** Reservations tab, the upcoming stay's picture, then its "write testimonial" link. */
    private TestimonialActivity fromReservation(ProductActivity home) {
        phone.click(home, R.id.btnHistory);
        // The upcoming list is found by searching the view tree for its adapter type. Its first
        // row's picture opens the stay's detail.
        TestimonialPageViewTest.row(phone, upcoming(home.getWindow().getDecorView()), 0).findViewById(R.id.ivProduct).performClick();
        Activity detail = phone.follow();
        phone.click(detail, R.id.txtCreateTestimonial);
        return (TestimonialActivity) phone.follow();
    }

    private static RecyclerView upcoming(View view) {
        // Depth-first search: a RecyclerView with an UpComingAdapter is returned at once.
        // Otherwise each child of a ViewGroup is searched in order and the first match wins. A
        // non-group view, or a group with no match below it, gives null.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof UpComingAdapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = upcoming(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Answers the phone's image chooser that the activity asked, with the files chosen. */
    public static void pick(Phone phone, Activity activity, File... files) {
        // Takes the request the activity started for a result and requires it to be a GET_CONTENT
        // chooser.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        Intent answer = new Intent();
        // The first file becomes the ClipData, with an empty label, and the others are added as
        // items. files must hold at least one entry, or files[0] throws.
        answer.setClipData(ClipData.newRawUri("", Uri.fromFile(files[0])));
        for (int i = 1; i < files.length; i++) {
            answer.getClipData().addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        // Delivers RESULT_OK for that same request; idle lets the activity handle it before the
        // caller checks the photo list.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, answer);
        phone.idle();
    }

    /** A picture in the phone's storage. */
    public static File photo(String name) throws IOException {
        // Writes a 40 by 30 ARGB_8888 bitmap as a JPEG at quality 90 to name.jpg in the app's
        // files directory. Reusing a name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}

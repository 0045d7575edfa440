/*
 * Exercises the share screen reached from the deal carousel. Each test sets phone first, because
 * shareScreen uses it to sign the PC member in, open the first hotel deal and tap Share;
 * shareScreen also fills home and detail so later steps can check Home's menu or the carousel.
 * Screens the share screen opens are reached with phone.follow and driven with press, and a
 * Facebook result is handed back by hand. Installed apps are faked in the package manager with
 * install. Balances are read from the server: 11 after sign-in and 16 after one earning share.
 */
package elnovia.com.qlifestyle.tempurary.view;

import static elnovia.com.qlifestyle.product.view.ProductFragmentTest.text;
import static elnovia.com.qlifestyle.tempurary.view.ProductDetailFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookActivity;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.activity.LoginTwitterActivity;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.product.ShareActivity;
import elnovia.com.qlifestyle.product.view.ProductFragmentTest;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;
import rx.schedulers.TestScheduler;
import server.StandInServer;

/** J12: sharing a deal on the share screen's networks, and the reward it earns. */
@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {
    private Phone phone;
    private ProductActivity home;
    private TempActivity detail;

    /** The PC member ($10, and $1 for the day's first sign-in) opens the first hotel deal ($5 to earn) and taps Share. */
    private ShareActivity shareScreen() {
        home = phone.home(ProductFragmentTest.PC, ProductFragmentTest.PC_PASSWORD, R.id.btnHotel);
        detail = ProductDetailFragmentTest.openDeal(phone, home, 0);
        page(detail).findViewById(R.id.linearShare).performClick();
        return (ShareActivity) phone.follow();
    }

    private int serverBalance() throws Exception {
        // Reads the server's user record at index 2, which is the PC member signed in by
        // shareScreen, so rewards are checked where the server keeps them.
        return phone.server.store.users.get(2).getInt("_balance");
    }

    /** The views of a stand-in network's screen, top to bottom. */
    private static ViewGroup content(Activity screen) {
        // The first child of the activity's content frame is the root of the screen's layout, and
        // its direct children are the views the tests walk.
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps the button with that label on a stand-in network's screen. */
    private void press(Activity screen, String label) {
        ViewGroup content = content(screen);
        // Only direct children of that root are searched. Every Button whose text equals label is
        // clicked, not just the first, and a label that matches nothing clicks nothing.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(label)) {
                child.performClick();
            }
        }
        // The idle runs whatever the click posted before the caller checks the outcome.
        phone.idle();
    }

    /** Posts on the stand-in Facebook screen the share screen opened, and hands its result back. */
    private void postOnFacebook(ShareActivity share) {
        // The intent is peeked, not taken, so it stays queued for phone.follow and can still be
        // matched when the result is delivered.
        Intent toFacebook = shadowOf(share).peekNextStartedActivityForResult().intent;
        FacebookActivity facebook = (FacebookActivity) phone.follow();
        press(facebook, "Post");
        // Robolectric does not deliver activity results by itself. receiveResult matches
        // toFacebook to the share screen's request and calls its onActivityResult with Facebook's
        // result code and intent.
        shadowOf(share).receiveResult(toFacebook, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        phone.idle();
    }

    private static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        // Both PackageInfo and its ApplicationInfo carry the name, so the package manager reports
        // the app as installed when asked by that name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    private static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // started screens in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aFacebookPostEarnsTheRewardAndHomesMenuShowsTheNewBalance() throws Exception {
        phone = new Phone().allowStorage();
        ShareActivity share = shareScreen();
        assertEquals("Share this deal and earn $5", text(share.findViewById(R.id.container), R.id.txtShare));
        assertEquals(View.VISIBLE, share.findViewById(R.id.labelSavingDollars).getVisibility());

        phone.click(share, R.id.btnFacebook);
        postOnFacebook(share);
        // The $10 balance, plus $1 for the day's first sign-in, plus the $5 reward gives 16.
        assertEquals(16, serverBalance());
        assertEquals("Share this deal", text(share.findViewById(R.id.container), R.id.txtShare));
        assertEquals(View.GONE, share.findViewById(R.id.labelSavingDollars).getVisibility());
        // Once the reward is earned, the offer disappears on both the share screen and the
        // carousel page that opened it.
        assertEquals("Share", text(page(detail), R.id.txtShare));
        phone.click(home, R.id.ivMenu);
        assertEquals("$16", ((TextView) home.findViewById(R.id.txtBalance)).getText().toString());
    }

    @Test
    public void twitterSignsInFirstACancelledTweetEarnsNothingAndASentOneEarns() throws Exception {
        phone = new Phone().allowStorage();
        ShareActivity share = shareScreen();
        phone.click(share, R.id.btnTwister);
        LoginTwitterActivity login = (LoginTwitterActivity) phone.follow();
        phone.click(login, R.id.btnLoginTwister);
        phone.wait(1000); // the deal's picture is fetched on a background thread
        ComposerActivity composer = (ComposerActivity) phone.follow();
        assertTrue(login.isFinishing());
        // The tweet is the deal's link plus a hashtag made from the title "Sea View Resort, 3
        // nights" with its spaces and comma removed.
        assertEquals(StandInServer.BASE + "/share/deal/1 \n\n#SeaViewResort3nights",
                ((TextView) content(composer).getChildAt(0)).getText().toString());
        press(composer, "Cancel");
        // A cancelled tweet earns nothing, so the balance stays at 10 + 1 = 11.
        assertEquals(11, serverBalance());

        phone.click(share, R.id.btnTwister); // signed in now: the composer opens at once
        phone.wait(1000);
        press((ComposerActivity) phone.follow(), "Tweet");
        assertEquals(16, serverBalance());
        assertEquals("Share this deal", text(share.findViewById(R.id.container), R.id.txtShare));
        // The spinner shown while the tweet is reported must be closed once it is reported.
        assertFalse(share.mSpinner.isShowing());
    }

    @Test
    public void aDealPictureThatCannotBeFetchedStillOpensTheComposer() throws Exception {
        phone = new Phone().allowStorage();
        // Every deal's image is pointed at a path the test expects to fail, so fetching the
        // picture fails before the composer opens.
        for (JSONObject deal : phone.server.store.deals) {
            deal.put("image", "images-gone/" + deal.getInt("id") + ".jpg");
        }
        ShareActivity share = shareScreen();
        phone.click(share, R.id.btnTwister);
        phone.click((LoginTwitterActivity) phone.follow(), R.id.btnLoginTwister);
        phone.wait(1000);
        ComposerActivity composer = (ComposerActivity) phone.follow();
        // The composer text is the same as when the picture loads.
        assertEquals(StandInServer.BASE + "/share/deal/1 \n\n#SeaViewResort3nights",
                ((TextView) content(composer).getChildAt(0)).getText().toString());
    }

    @Test
    public void vkSignsInOnTheFirstTapAndASentPostEarns() throws Exception {
        phone = new Phone().allowStorage();
        ShareActivity share = shareScreen();
        // The first tap signs in to VK, and the second starts the post that the dialog's positive
        // button confirms.
        phone.click(share, R.id.btnVK);
        phone.click(share, R.id.btnVK);
        phone.wait(1000); // the deal's picture loads
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.wait(300);
        assertEquals("Shared sucessfully", ShadowToast.getTextOfLatestToast());
        assertEquals(16, serverBalance());
        // The member cached in the app carries the new balance as text.
        assertEquals("16", CacheUser.getUserInfo().getSavingBalance());
    }

    @Test
    public void whatsAppEarnsAsItOpensAndAMissingAppOpensTheStore() throws Exception {
        phone = new Phone().allowStorage();
        ShareActivity share = shareScreen();
        // Instagram is not installed, so the tap opens its store page and earns nothing.
        phone.click(share, R.id.btnInstagram);
        assertEquals("market://details?id=com.instagram.android", nextStarted().getDataString());
        assertEquals(11, serverBalance());

        // Once WhatsApp is installed, the share goes straight to the app.
        install("com.whatsapp");
        phone.click(share, R.id.btnWhatsAp);
        phone.wait(300);
        Intent message = nextStarted();
        assertEquals(Intent.ACTION_SEND, message.getAction());
        assertEquals("com.whatsapp", message.getPackage());
        assertEquals(StandInServer.BASE + "/share/deal/1", message.getStringExtra(Intent.EXTRA_TEXT));
        // The reward is earned as WhatsApp opens, with no result to wait for.
        assertEquals(16, serverBalance());
    }

    @Test
    public void withoutStorageNothingIsSharedAndAnExpiredSessionSendsTheMemberToLogin() throws Exception {
        phone = new Phone();
        ShareActivity share = shareScreen();
        phone.click(share, R.id.btnFacebook);
        // Without storage access, the first tap only starts the prompt with request code 101, and
        // the follow after it must find no screen.
        assertEquals(101, shadowOf(share).getNextStartedActivityForResult().requestCode); // the storage prompt
        assertNull(phone.follow());

        phone.allowStorage();
        // With the server's sessions cleared, the next request is answered as an expired session.
        phone.server.store.sessions.clear();
        phone.click(share, R.id.btnFacebook);
        postOnFacebook(share);
        // The expired session opens UserActivity, closes the share screen and leaves the balance
        // at 11.
        assertEquals(UserActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(share.isFinishing());
        assertEquals(11, serverBalance());
    }

    /** Both periods limited (day $8, month $100): after a $5 share the next deal offers the $3 left of the day. */
    @Test
    public void theNextDealOffersWhatIsLeftOfTheDay() throws Exception {
        phone = new Phone().allowStorage();
        phone.server.store.users.get(2).put("MaxDailyRewards", 8).put("LimitMonthlyRewards", 1);
        ShareActivity share = shareScreen();
        install("com.whatsapp");
        phone.click(share, R.id.btnWhatsAp);
        phone.wait(300);
        assertEquals(16, serverBalance());
        RecyclerView pages = detail.findViewById(R.id.listDetail);
        // One page width moves the carousel to the second deal.
        pages.scrollBy(pages.getWidth(), 0);
        phone.idle();
        assertEquals("Harbour Hotel city break", text(page(detail), R.id.txtTitle));
        assertEquals("Share(+3)", text(page(detail), R.id.txtShare));
    }

    /** Signs in to Twitter from the share screen and cancels the first composer. */
    private void signInToTwitter(ShareActivity share) throws Exception {
        // Leaves the member signed in to Twitter with nothing earned, so the test's next Twitter
        // tap opens the composer directly.
        phone.click(share, R.id.btnTwister);
        phone.click(phone.follow(), R.id.btnLoginTwister);
        phone.wait(1000);
        press(phone.follow(), "Cancel");
    }

    /** The deal's picture can't be written for the tweet (a folder has its name): the wait ends and the member is told. */
    @Test
    public void aTweetWhosePictureCannotBeWrittenEndsTheWait() throws Exception {
        phone = new Phone().allowStorage();
        ShareActivity share = shareScreen();
        signInToTwitter(share);
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "QVI/1.jpg");
        // Any file left by the sign-in's tweet is removed first, because mkdirs returns false when
        // the path is already taken.
        picture.delete();
        assertTrue(picture.mkdirs());
        try {
            phone.click(share, R.id.btnTwister);
            phone.wait(1000);
            assertFalse(share.getShareFragment().mSpinner.isShowing());
            assertEquals("Failed to share", ShadowToast.getTextOfLatestToast());
        } finally {
            // The folder is removed even when an assertion fails, so later tests can write the
            // picture again.
            picture.delete();
        }
    }

    /** The member tweets and leaves the deal while the tweet is reported, and the network fails: the app carries on. */
    @Test
    public void leavingTheDealWhileATweetIsReported() throws Exception {
        phone = new Phone().allowStorage();
        ShareActivity share = shareScreen();
        signInToTwitter(share);
        phone.click(share, R.id.btnTwister);
        phone.wait(1000);
        ComposerActivity composer = (ComposerActivity) phone.follow();
        // From here the report of the tweet is held until phone.answer runs it.
        TestScheduler network = phone.holdNetwork();
        press(composer, "Tweet");
        // Both the share screen and the carousel are destroyed before the report is answered.
        ProductDetailFragmentTest.leave(phone, share);
        ProductDetailFragmentTest.leave(phone, detail);
        StandInServer.stop();
        // The queued report runs against a stopped server. The test has no assertion and passes as
        // long as nothing throws.
        phone.answer(network);
    }
}

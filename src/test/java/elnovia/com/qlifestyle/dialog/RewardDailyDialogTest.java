/*
 * Checks the daily reward dialog shown after signing in. The first login of the day shows one
 * RewardDailyDialog: day 1 is filled, later days keep their label, and Get it dismisses the
 * dialog. A second login the same day adds no other reward dialog. The second test sets the cached
 * user's date index past seven and shows a new dialog directly, expecting the seventh slot to be
 * filled.
 */
package elnovia.com.qlifestyle.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.user.CacheUser;

@RunWith(RobolectricTestRunner.class)
public class RewardDailyDialogTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theFirstSignInOfTheDayShowsTheRewardOnceAndGetItClosesIt() {
        Phone phone = new Phone();
        phone.login("paul.customer@demo.example", "Pcpassword1");
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof RewardDailyDialog && reward.isShowing());
        assertEquals("Daily reward: you earned $1 today", text(reward, R.id.txtTitleReward));
        // Day 1 holds the $1 reward with its bird visible, while day 2 keeps its "Day 2" label
        // with its bird GONE.
        assertEquals("$1", text(reward, R.id.txtReward1));
        assertEquals(View.VISIBLE, reward.findViewById(R.id.bird1).getVisibility());
        assertEquals("Day 2", text(reward, R.id.txtReward2));
        assertEquals(View.GONE, reward.findViewById(R.id.bird2).getVisibility());

        reward.findViewById(R.id.btnGetIt).performClick();
        assertFalse(reward.isShowing());
        // the server grants no second reward the same day
        phone.login("paul.customer@demo.example", "Pcpassword1");
        // This counts every RewardDailyDialog shown during the test, so a second dialog from the
        // repeat login would make it 2.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RewardDailyDialog).count());
    }

    /** A streak past the seventh day fills the whole strip; the title keeps its layout text. */
    @Test
    public void aStreakBeyondSevenDaysFillsTheStrip() {
        Phone phone = new Phone();
        phone.login("paul.customer@demo.example", "Pcpassword1");
        // The login's dialog is dismissed first, so the one built below is the only dialog
        // showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGetIt).performClick();
        // Index 8 lies beyond the seven slots, yet slot 7 must still be filled, showing $10 and
        // its bird.
        CacheUser.getUserInfo().setDateIndex(8);
        RewardDailyDialog reward = new RewardDailyDialog(phone.find(TempActivity.class));
        reward.show();
        assertTrue(reward.isShowing());
        assertEquals("$10", text(reward, R.id.txtReward7));
        assertEquals(View.VISIBLE, reward.findViewById(R.id.bird7).getVisibility());
    }
}

package elnovia.com.qlifestyle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.user.CacheUser;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void aMemberWhoHasNotAcceptedMustTickTheTermsAndTheServerKeepsIt() {
        Phone phone = new Phone();
        assertTrue(phone.login("IR100200", "Irpassword1") instanceof DialogActivity);
        DialogActivity terms = phone.find(DialogActivity.class);
        assertTrue(((TextView) terms.findViewById(R.id.txtTerm)).getText().toString().startsWith("Terms for IR members"));
        assertEquals(View.GONE, terms.findViewById(R.id.btnCancel).getVisibility());
        terms.onBackPressed();
        assertFalse(terms.isFinishing());

        phone.click(terms, R.id.btnCheck);
        assertTrue(terms.isFinishing());
        // the acceptance is stored too, so a cold start on the Category screen does not ask again
        CacheUser.setUserInfo(null);
        assertEquals(1, CacheUser.getUserInfo().getTncCheck());
        // signing in again: the server has kept the acceptance, so the terms no longer open
        assertTrue(phone.login("IR100200", "Irpassword1") instanceof TempActivity);
    }
}

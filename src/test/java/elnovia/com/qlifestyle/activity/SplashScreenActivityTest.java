package elnovia.com.qlifestyle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.user.UserActivity;
import elnovia.com.qlifestyle.user.view.LoginFragment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone().allowStorage();
    }

    @Test
    public void withNoCachedMemberTheSplashOpensLogin() throws Exception {
        phone.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        phone.wait(9000);
        Activity next = phone.follow();
        assertTrue(String.valueOf(next), next instanceof UserActivity);
        assertTrue(((UserActivity) next).getSupportFragmentManager().getFragments().get(0) instanceof LoginFragment);
    }
}

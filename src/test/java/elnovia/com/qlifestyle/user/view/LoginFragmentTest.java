package elnovia.com.qlifestyle.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.user.CacheUser;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone();
    }

    @Test
    public void anIrMemberSignsInAndChoosesACategory() {
        phone.login("IR100200", "Irpassword1");
        assertTrue(phone.find(TempActivity.class) != null);
        assertTrue(CacheUser.isLogin());
        assertEquals("Irpassword1", CacheUser.getUserInfo().getPassWord());
    }
}

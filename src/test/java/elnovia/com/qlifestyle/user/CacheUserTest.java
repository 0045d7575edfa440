package elnovia.com.qlifestyle.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elnovia.com.qlifestyle.model.User;

@RunWith(RobolectricTestRunner.class)
public class CacheUserTest {

    @Test
    public void aSavedMemberIsReadBackAfterARestartUntilItIsCleared() {
        User user = new User();
        user.setTokenLogin("token-1");
        user.getPrimaryPerson().setFirst_name("Ada");
        CacheUser.saveUserInfo(user);
        CacheUser.setUserInfo(null);

        assertTrue(CacheUser.isLogin());
        assertEquals("Ada", CacheUser.getUserInfo().getPrimaryPerson().getFirst_name());

        CacheUser.setUserInfo(null);
        CacheUser.saveUserInfo(null);
        assertFalse(CacheUser.isLogin());
    }
}

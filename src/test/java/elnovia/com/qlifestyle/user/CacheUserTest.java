/*
 * Checks CacheUser's two stored members. saveUserInfo persists the current member and setUserInfo
 * sets the copy held in memory, so reading the member after setting null shows it comes back from
 * storage. The last member is saved apart by saveLastUserInfo and survives both logging out and a
 * new current member.
 */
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

        // Both the in-memory copy and the saved one must be cleared before isLogin turns false.
        CacheUser.setUserInfo(null);
        CacheUser.saveUserInfo(null);
        assertFalse(CacheUser.isLogin());
    }

    @Test
    public void theLastMemberIsReadWithoutTouchingTheCurrentOne() {
        User last = new User();
        last.setTokenLogin("token-1");
        last.setUserID(7);
        CacheUser.saveLastUserInfo(last);
        CacheUser.setUserInfo(null);
        CacheUser.saveUserInfo(null);
        assertEquals(7, CacheUser.getLastUserInfo().getUserID());
        assertFalse(CacheUser.isLogin()); // a logged-out member stays logged out

        User current = new User();
        current.setTokenLogin("token-2");
        current.setUserID(8);
        CacheUser.setUserInfo(current);
        assertEquals(7, CacheUser.getLastUserInfo().getUserID());
        assertEquals("token-2", CacheUser.getUserInfo().getTokenLogin());
    }
}

/*
 * Starts the instance-ID service with an INSTANCE_ID_EVENT intent before any login, then signs
 * Paul in. The server's record for him, at index 2 of the store's users, must then hold
 * FirebaseInstanceId's current token in "_device_token". The refresh comes first so that the login
 * can carry the token.
 */
package elnovia.com.qlifestyle.broadcast;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elnovia.com.qlifestyle.Phone;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void aRefreshedPushTokenIsSentWithTheNextLogin() throws Exception {
        Phone phone = new Phone();
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        phone.login("paul.customer@demo.example", "Pcpassword1");
        JSONObject paul = phone.server.store.users.get(2);
        // Checking the email confirms that index 2 is Paul's record before its token is compared.
        assertEquals("paul.customer@demo.example", paul.getString("Email"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), paul.getString("_device_token"));
    }
}

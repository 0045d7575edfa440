/*
 * Checks that AppConfig.loadConfig, given the Robolectric application, reads the API endpoint and
 * the folder name for edited images from the app's assets.
 */
package elnovia.com.qlifestyle.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void loadConfigReadsTheEndpointFromTheAssets() {
        AppConfig.loadConfig(RuntimeEnvironment.getApplication());
        assertEquals("http://127.0.0.1:8089", AppConfig.getApiEndpoint());
        assertEquals("QLifestyle", AppConfig.getAloAppFolderImageEdited());
    }
}

/*
 * Checks that the category chosen at sign-in is saved under the CATE_TYPE preference. It also
 * checks that the home button returns to the category picker in a TempActivity, where choosing
 * Activity opens home again and overwrites the saved category.
 */
package elnovia.com.qlifestyle.product.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elnovia.com.qlifestyle.Phone;
import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.utils.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    @Test
    public void theChosenCategoryOpensHomeAndTheHomeButtonChoosesAgain() {
        Phone phone = new Phone();
        ProductActivity home = phone.home("paul.customer@demo.example", "Pcpassword1", R.id.btnCar);
        // Choosing R.id.btnCar is saved as car_rental.
        assertEquals("car_rental", PrefUtils.getInstance().getString("CATE_TYPE"));

        phone.click(home, R.id.btnBackHome);
        TempActivity category = (TempActivity) phone.follow();
        assertTrue(category.getSupportFragmentManager().getFragments().get(0) instanceof CategoryFragment);
        phone.click(category, R.id.btnActivity);
        assertTrue(phone.follow() instanceof ProductActivity);
        assertEquals("activity", PrefUtils.getInstance().getString("CATE_TYPE"));
    }
}

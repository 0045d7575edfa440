/*
 * Hosts the testimonial fragment and hands it the images returned by the image picker. Picked
 * images reach the fragment only after it has been set through setAddTestimonialFragment; if it is
 * still null, they are dropped.
 */
package elnovia.com.qlifestyle.product;

import android.content.Intent;
import android.os.Bundle;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.history.view.AddTestimonialFragment;

public class TestimonialActivity extends BaseActivity {

    /**
     * Null until set from outside; onActivityResult checks it before use.
     */
    private AddTestimonialFragment addTestimonialFragment;

    public AddTestimonialFragment getAddTestimonialFragment() {
        return addTestimonialFragment;
    }

    public void setAddTestimonialFragment(AddTestimonialFragment addTestimonialFragment) {
        this.addTestimonialFragment = addTestimonialFragment;
    }

    @Override
    public int getFragmentContainerViewId() {
        return R.id.container;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.testimonial_activity;
    }

    @Override
    public void loadControl(Bundle savedInstanceState) {
        startFirstFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the pick-images request code from ProductActivity with RESULT_OK and non-null data
        // is handled, so cancelled picks are ignored.
        if (requestCode == ProductActivity.REQUEST_PICK_IMAGES && resultCode==RESULT_OK && data!=null) {
            ArrayList<Image> images = (ArrayList<Image>) ImagePicker.getImages(data);
            if (addTestimonialFragment!=null) {
                addTestimonialFragment.onPickImage(images);
            }
        }
    }
}

/*
 * Hosts the testimonial screens. It gives BaseActivity the testimonials_pageview layout and opens
 * the first fragment from loadControl. It also keeps references to the "my" and "all" testimonial
 * fragments, which other code can store and read through the setters and getters.
 */
package elnovia.com.qlifestyle.testimonial;

import android.os.Bundle;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.product.view.TestimonialAllFragment;
import elnovia.com.qlifestyle.product.view.TestimonialsMyFragment;

public class TestimonialActivity extends BaseActivity {
     private final String TAG = "TestimonialActivity";
    /**
     * Both fragment fields start null and stay null until the matching setter runs. Each getter
     * returns whatever was last stored.
     */
    private TestimonialsMyFragment testimonialsMyFragment;
    private TestimonialAllFragment testimonialAllFragment;

    @Override
    public int getLayoutResource() {
        return R.layout.testimonials_pageview;
    }


    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerViewId() {
        return 0;
    }

    @Override
    public void loadControl(Bundle savedInstanceState) {
        // BaseActivity's startFirstFragment decides which fragment opens, so this screen adds no
        // setup of its own.
        startFirstFragment();
    }


    public TestimonialsMyFragment getTestimonialsMyFragment() {
        return testimonialsMyFragment;
    }

    public void setTestimonialsMyFragment(TestimonialsMyFragment testimonialsMyFragment) {
        this.testimonialsMyFragment = testimonialsMyFragment;
    }

    public TestimonialAllFragment getTestimonialAllFragment() {
        return testimonialAllFragment;
    }

    public void setTestimonialAllFragment(TestimonialAllFragment testimonialAllFragment) {
        this.testimonialAllFragment = testimonialAllFragment;
    }

}

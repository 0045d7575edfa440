/*
 * Supplies the two pages of a testimonials pager. Position 1 gets a TestimonialsMyFragment, and
 * every other position gets a TestimonialAllFragment; because getCount is 2, that other position
 * is 0.
 */
package elnovia.com.qlifestyle.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.product.view.TestimonialAllFragment;
import elnovia.com.qlifestyle.product.view.TestimonialsMyFragment;

public class TestimonialPageViewAdapter extends FragmentPagerAdapter {
    private BaseActivity baseActivity;
    public TestimonialPageViewAdapter(FragmentManager fm, BaseActivity baseActivity) {
        super(fm);
        this.baseActivity = baseActivity;
    }

    @Override
    public Fragment getItem(int position) {
        // Each new fragment gets the activity through setBaseActivity before it is returned.
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position.
        switch (position) {
            case 1: {
                TestimonialsMyFragment myFragment = new TestimonialsMyFragment();
                myFragment.setBaseActivity(baseActivity);
                return myFragment;
            }
            default : {
                TestimonialAllFragment allFragment = new TestimonialAllFragment();
                allFragment.setBaseActivity(baseActivity);
                return allFragment;
            }
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}

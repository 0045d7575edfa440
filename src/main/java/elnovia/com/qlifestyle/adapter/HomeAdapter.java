/*
 * Supplies the four pages of the home ViewPager: products, bookings, testimonials and history.
 * Each page fragment is created the first time getItem asks for its position, then cached in a
 * field, and the getters return those cached instances. A getter returns null until the pager has
 * requested that page. FragmentPagerAdapter does not call getItem for a page the FragmentManager
 * already holds, so a restored page can leave its field null.
 */
package elnovia.com.qlifestyle.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.product.view.BookingFragment;
import elnovia.com.qlifestyle.product.view.HistoryFragment;
import elnovia.com.qlifestyle.product.view.ProductFragment;
import elnovia.com.qlifestyle.product.view.TestimonialPageView;

public class HomeAdapter extends FragmentPagerAdapter {
    BaseActivity baseActivity;
    private ProductFragment productFragment;
    private BookingFragment bookingFragment;
    private TestimonialPageView testimonialPageView;
    private HistoryFragment historyFragment;

    public HomeAdapter(@NonNull FragmentManager fm, BaseActivity baseActivity) {
        super(fm);
        this.baseActivity = baseActivity;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 map to the pages in tab order; any other position falls back to the
        // product page.
        switch (position) {
            case 0:
                if (productFragment == null) {
                    productFragment = new ProductFragment();
                }
                return productFragment;
            case 1:
                if (bookingFragment == null) {
                    bookingFragment = new BookingFragment();
                }
                return bookingFragment;
            case 2:
                if (testimonialPageView == null) {
                    testimonialPageView = new TestimonialPageView();
                    // Only the testimonial page is given the host activity, and only once, when it
                    // is created.
                    testimonialPageView.setBaseActivity(baseActivity);
                }
                return testimonialPageView;
            case 3:
                if (historyFragment == null) {
                    historyFragment = new HistoryFragment();
                }
                return historyFragment;
            default:
                if (productFragment == null) {
                    productFragment = new ProductFragment();
                }
                return productFragment;
        }
    }

    public ProductFragment getProductFragment() {
        return productFragment;
    }

    public BookingFragment getBookingFragment() {
        return bookingFragment;
    }

    public TestimonialPageView getTestimonialPageView() {
        return testimonialPageView;
    }

    public HistoryFragment getHistoryFragment() {
        return historyFragment;
    }

    @Override
    public int getCount() {
        // Fixed at four, matching cases 0 to 3 in getItem.
        return 4;
    }
}

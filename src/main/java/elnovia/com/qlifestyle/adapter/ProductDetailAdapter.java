/*
 * Backs a four-page pager for a deal; each page is a new ProductDetailFragment.
 */
package elnovia.com.qlifestyle.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import elnovia.com.qlifestyle.model.Deal;
import elnovia.com.qlifestyle.tempurary.view.ProductDetailFragment;

public class ProductDetailAdapter extends FragmentPagerAdapter {
    Deal deal;
    public ProductDetailAdapter(FragmentManager fm, Deal deal) {
        super(fm);
        this.deal = deal;
    }

    @Override
    public Fragment getItem(int position) {
        // The three cases and the default, which covers position 3, all build the same fragment
        // with no arguments.
        switch (position){
            case 0 : {
                return new ProductDetailFragment();
            }
            case 1 :{
                return new ProductDetailFragment();
            }
            case 2 :{
                return new ProductDetailFragment();
            }
            default: return new ProductDetailFragment();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}

package elnovia.com.qlifestyle.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import elnovia.com.qlifestyle.product.view.PreviousFragment;
import elnovia.com.qlifestyle.product.view.UpComingFragment;

/**
 * Two reservation pages: 0 is the upcoming list and 1 the previous list.
 */
public class HistoryAdapter extends FragmentPagerAdapter {

    public HistoryAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position other than 1 gives the upcoming page.
        if (position == 1) {
            return new PreviousFragment();
        }
        return new UpComingFragment();
    }

    @Override
    public int getCount() {
        // Must match the pages of getItem.
        return 2;
    }
}

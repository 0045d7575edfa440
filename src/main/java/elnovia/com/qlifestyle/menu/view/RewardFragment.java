/*
 * Shows the reward screen from the reward_fragment layout alone; setup adds no views, listeners or
 * requests.
 */
package elnovia.com.qlifestyle.menu.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseFragment;

public class RewardFragment extends BaseFragment {
    public static final String TAG = "RewardFragment";
    @Override
    protected int getLayoutResourceId() {
        return R.layout.reward_fragment;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    /**
     * Nothing to bind: everything on screen comes from the layout.
     */
    @Override
    protected void onSetBodyView(View view, ViewGroup container, Bundle savedInstanceState) {

    }
}

/*
 * Shows the static buy_top_up_fragment layout under the BuyTopUpFragment tag; onSetBodyView binds
 * no views and adds no behaviour, so nothing on this screen reacts to input.
 */
package elnovia.com.qlifestyle.menu.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseFragment;

public class BuyTopUpFragment extends BaseFragment{
    public static final String TAG = "BuyTopUpFragment";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.buy_top_up_fragment;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onSetBodyView(View view, ViewGroup container, Bundle savedInstanceState) {

    }
}

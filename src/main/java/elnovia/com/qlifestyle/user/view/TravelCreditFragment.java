/*
 * Placeholder screen: it inflates travel_credit_fragment and binds nothing, because onSetBodyView
 * is empty, and reports its TAG as its tag name.
 */
package elnovia.com.qlifestyle.user.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseFragment;

public class TravelCreditFragment extends BaseFragment {
    public static final String TAG = "TravelCreditFragment";

    @Override
    protected void onSetBodyView(View rootView, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.travel_credit_fragment;
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}

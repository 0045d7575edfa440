/*
 * Shows the website_fragment layout with no behaviour of its own. onSetBodyView binds nothing, so
 * the screen is only what the layout declares, and TAG identifies it.
 */
package elnovia.com.qlifestyle.menu.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseFragment;

public class WebsiteFragment extends BaseFragment{
    public static final String TAG = "WebsiteFragment";

    @Override
    protected void onSetBodyView(View rootView, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.website_fragment;
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}

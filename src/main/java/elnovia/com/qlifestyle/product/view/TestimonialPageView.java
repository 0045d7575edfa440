/*
 * Hosts the two testimonial lists in a pager and switches between them with two text tabs,
 * restyling the tabs on each switch. onSetBodyView builds the pager adapter from the activity's
 * fragment manager and baseActivity, then sets the starting colours. onClick picks the page and
 * swaps the colours. The All tab maps to page 0, which is the pager's default page, and the My tab
 * maps to page 1.
 */
package elnovia.com.qlifestyle.product.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dynatrace.android.callback.Callback;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.adapter.TestimonialPageViewAdapter;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.ViewPageFragment;
import elnovia.com.qlifestyle.view.QLifeTextView;
import elnovia.com.qlifestyle.view.VPPreventSwitch;

public class TestimonialPageView extends ViewPageFragment implements View.OnClickListener{
    public static final String TAG = "TestimonialPageView";
    private VPPreventSwitch viewPager;
    QLifeTextView txtMy;
    QLifeTextView txtAll;

    private BaseActivity baseActivity;

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    /**
     * The pager adapter receives this value in onSetBodyView, so it must be set before the view is
     * built.
     */
    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    protected void onSetBodyView(View contentView, ViewGroup container, Bundle savedInstanceState) {
        txtMy = contentView.findViewById(R.id.txtMy);
        txtAll = contentView.findViewById(R.id.txtAll);
        viewPager = contentView.findViewById(R.id.vpManager);
        TestimonialPageViewAdapter adapter = new TestimonialPageViewAdapter(getActivity().getSupportFragmentManager(), baseActivity);
        viewPager.setAdapter(adapter);
        // With swiping locked, the setCurrentItem calls in onClick are how the page changes here.
        viewPager.setSwipeLocked(true);
        // A limit of 2 keeps pages 0 and 1 inside the retained range, whichever of the two is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        txtMy.setOnClickListener(this);
        txtAll.setOnClickListener(this);

        // The pager opens on page 0, so the All tab starts as selected: the selected tab gets
        // black text on white, the other gets blue_select on gray.
        txtAll.setTextColor(getResources().getColor(R.color.black));
        txtAll.setBackgroundColor(Color.WHITE);
        txtMy.setTextColor(getResources().getColor(R.color.blue_select));
        txtMy.setBackgroundColor(Color.GRAY);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.testimonials_pageview;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        Callback.onClick_ENTER(view);
        // Each case first moves the pager and then swaps the two tabs' colours, using the same
        // selected and unselected scheme as the starting state.
        switch (view.getId()) {
            case R.id.txtMy:
                viewPager.setCurrentItem(1);
                txtMy.setTextColor(getResources().getColor(R.color.black));
                txtMy.setBackgroundColor(Color.WHITE);
                txtAll.setTextColor(getResources().getColor(R.color.blue_select));
                txtAll.setBackgroundColor(Color.GRAY);
                break;
            case R.id.txtAll:
                viewPager.setCurrentItem(0);
                txtAll.setTextColor(getResources().getColor(R.color.black));
                txtAll.setBackgroundColor(Color.WHITE);
                txtMy.setTextColor(getResources().getColor(R.color.blue_select));
                txtMy.setBackgroundColor(Color.GRAY);
                break;
        }
        Callback.onClick_EXIT();
    }
}

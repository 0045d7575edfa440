/*
 * Shows a two-page history screen: a pager whose swiping is locked, and two buttons that act as
 * tab headers for the upcoming page (0) and the previous page (1). The pager's pages come from
 * HistoryAdapter. Both button clicks and onPageSelected go through setButton, which keeps the
 * highlighted button in step with the page on screen.
 */
package elnovia.com.qlifestyle.product.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dynatrace.android.callback.Callback;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.adapter.HistoryAdapter;
import elnovia.com.qlifestyle.base.ViewPageFragment;
import elnovia.com.qlifestyle.view.QLifeButton;
import elnovia.com.qlifestyle.view.VPPreventSwitch;
import elnovia.com.qlifestyle.viewpager.DepthPageTransformer;

public class HistoryFragment extends ViewPageFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    public static final String TAG = "HistoryFragment";
    private VPPreventSwitch viewPager;

    private QLifeButton btnUpComing;

    private QLifeButton btnPrevious;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.history_activity;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onSetBodyView(View bodyView, ViewGroup container, Bundle savedInstanceState) {

        viewPager = bodyView.findViewById(R.id.container);
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        HistoryAdapter adapter = new HistoryAdapter(this.getChildFragmentManager());
        // With swiping locked, page changes normally come only from button clicks through
        // setCurrentItem.
        viewPager.setSwipeLocked(true);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        btnUpComing = bodyView.findViewById(R.id.btnUpComing);
        btnPrevious = bodyView.findViewById(R.id.btnPrevious);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.addOnPageChangeListener(this);
        // These starting colours match setButton(0), because page 0 is shown first.
        btnUpComing.setTextColor(getResources().getColor(R.color.black));
        btnUpComing.setBackgroundColor(Color.WHITE);
        btnPrevious.setTextColor(getResources().getColor(R.color.blue_select));
        btnPrevious.setBackgroundColor(Color.GRAY);
        btnUpComing.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // After a click changes the page, this runs setButton again with the same position, so the
        // colours end up the same.
        Callback.onPageSelected_ENTER(position);
        setButton(position);
        Callback.onPageSelected_EXIT();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        Callback.onClick_ENTER(v);
        switch (v.getId()) {
            case R.id.btnUpComing:
                // Colouring before setCurrentItem matters when the page is already current,
                // because onPageSelected does not fire in that case.
                setButton(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.btnPrevious:
                setButton(1);
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
        Callback.onClick_EXIT();
    }

    /**
     * The selected button gets black text on white and the other gets blue text on gray. Positions
     * other than 0 and 1 leave the colours unchanged.
     */
    private void setButton(int position) {
        switch (position) {
            case 0:
                btnUpComing.setTextColor(getResources().getColor(R.color.black));
                btnUpComing.setBackgroundColor(Color.WHITE);
                btnPrevious.setTextColor(getResources().getColor(R.color.blue_select));
                btnPrevious.setBackgroundColor(Color.GRAY);
                break;
            case 1:
                btnUpComing.setTextColor(getResources().getColor(R.color.blue_select));
                btnUpComing.setBackgroundColor(Color.GRAY);
                btnPrevious.setTextColor(getResources().getColor(R.color.black));
                btnPrevious.setBackgroundColor(Color.WHITE);
                break;
            default:
        }
    }

}

/*
 * Shows a two-tab history screen where a ViewPager filled by HistoryAdapter is paired with two
 * buttons that act as tab headers. A swipe reaches setButton through onPageSelected, and a click
 * calls setButton and then moves the pager, so both paths keep the highlight in step with the
 * visible page. loadControl must run before any callback, because it assigns the pager and button
 * fields.
 */
package elnovia.com.qlifestyle.history;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.adapter.HistoryAdapter;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.viewpager.DepthPageTransformer;

public class HistoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;

    private Button btnUpComing;
    private Button btnPrevious;
    @Override
    public int getLayoutResource() {
        return R.layout.history_activity;
    }

    @Override
    public int getFragmentContainerViewId() {
        return 0;
    }

    @Override
    public void loadControl(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.container);
        HistoryAdapter adapter = new HistoryAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);
        btnUpComing = findViewById(R.id.btnUpComing);
        btnPrevious = findViewById(R.id.btnPrevious);

        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.addOnPageChangeListener(this);

        // Applies the same styling as setButton(0) by hand, because the pager starts on page 0 and
        // no page-selected callback fires for that first page.
        btnUpComing.setTextColor(getResources().getColor(R.color.blue_select));
        btnUpComing.setBackgroundColor(Color.GRAY);
        btnUpComing.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setButton(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUpComing:
                setButton(0);
                // setCurrentItem calls onPageSelected only when the page actually changes, which
                // repeats setButton with the same value.
                viewPager.setCurrentItem(0);
                break;
            case R.id.btnPrevious:
                setButton(1);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    public void setButton(int page) {
        // Any page other than 0 or 1 leaves both buttons as they were.
        switch(page) {
            case 0:
                btnUpComing.setTextColor(getResources().getColor(R.color.blue_select));
                btnUpComing.setBackgroundColor(Color.GRAY);
                btnPrevious.setTextColor(getResources().getColor(R.color.black));
                btnPrevious.setBackgroundColor(Color.WHITE);
                break;
            case 1:
                btnUpComing.setTextColor(getResources().getColor(R.color.black));
                btnUpComing.setBackgroundColor(Color.WHITE);
                btnPrevious.setTextColor(getResources().getColor(R.color.blue_select));
                btnPrevious.setBackgroundColor(Color.GRAY);
                break;
        }
    }
}

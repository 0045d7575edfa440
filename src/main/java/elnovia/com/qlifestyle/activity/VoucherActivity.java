/*
 * Sets the screen title from the "CATE_TYPE" preference, then shows the first fragment in the
 * R.id.container view of the menu_activity layout.
 */
package elnovia.com.qlifestyle.activity;

import android.os.Bundle;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.utils.PrefUtils;

public class VoucherActivity extends BaseActivity {

    @Override
    public int getFragmentContainerViewId() {
        return R.id.container;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.menu_activity;
    }

    @Override
    public void loadControl(Bundle savedInstanceState) {
        // "activity" and "car_rental" get their own titles; any other stored value gets the
        // hotel-deal title. All three cases call setTitle with false as the first argument.
        String cateType = PrefUtils.getInstance().getString("CATE_TYPE");
        switch (cateType) {
            case "activity":
                setTitle(false, getResources().getString(R.string.activity));
                break;
            case "car_rental":
                setTitle(false, getResources().getString(R.string.car));
                break;
            default:
                setTitle(false, getResources().getString(R.string.hotel_deal));
                break;
        }
        // Called after the title is set, so the first fragment opens under the title chosen above.
        startFirstFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the event to the monitoring callback before running the
        // base behaviour.
        com.dynatrace.android.callback.Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        com.dynatrace.android.callback.Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        com.dynatrace.android.callback.Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        com.dynatrace.android.callback.Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        com.dynatrace.android.callback.Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        com.dynatrace.android.callback.Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onResume() {
        com.dynatrace.android.callback.Callback.onResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        com.dynatrace.android.callback.Callback.onStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        com.dynatrace.android.callback.Callback.onStop(this);
        super.onStop();
    }
}

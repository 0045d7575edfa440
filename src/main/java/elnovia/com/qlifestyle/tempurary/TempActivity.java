/*
 * Hosts one fragment container, using the activity_main layout, and starts the first fragment from
 * loadControl. Each lifecycle override reports its event to the monitoring Callback before calling
 * the superclass, so the base behaviour stays the same and each event is recorded first.
 */
package elnovia.com.qlifestyle.tempurary;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;

public class TempActivity extends BaseActivity {
    private ViewPager viewPager;

    @Override
    public void loadControl(Bundle bundle) {
        // The bundle is not read here. startFirstFragment chooses the first fragment, and it is
        // placed in the view that getFragmentContainerViewId returns.
        startFirstFragment();
    }

    @Override
    public int getFragmentContainerViewId() {
        return R.id.container;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The hook runs before super, so creation is recorded even if the base setup throws.
        com.dynatrace.android.callback.Callback.onCreate(this);
        super.onCreate(bundle);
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
    public void onPostCreate(Bundle bundle) {
        com.dynatrace.android.callback.Callback.onPostCreate(this);
        super.onPostCreate(bundle);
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

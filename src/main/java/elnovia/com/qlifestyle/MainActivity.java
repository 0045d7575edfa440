/*
 * Minimal activity that only passes onResume to the base class, reports no layout and no fragment
 * container by returning 0, and leaves loadControl empty.
 */
package elnovia.com.qlifestyle;

import android.os.Bundle;

import elnovia.com.qlifestyle.base.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getFragmentContainerViewId() {
        return 0;
    }

    @Override
    public int getLayoutResource() {
        return 0;
    }


    @Override
    public void loadControl(Bundle b) {

    }
}

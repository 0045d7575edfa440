/*
 * Hosts the history detail screen: the layout `history_detail_activity` supplies the
 * `R.id.container` view into which `loadControl` asks the base class to place its first fragment.
 * Each lifecycle override reports the event to the Dynatrace `Callback` agent before delegating to
 * the framework through super.
 */
package elnovia.com.qlifestyle.history_detail;

import android.os.Bundle;

import com.dynatrace.android.callback.Callback;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;

public class HistoryDetailActivity extends BaseActivity {

    @Override
    public void loadControl(Bundle savedInstanceState) {
        // The fragment container and layout come from the two overrides below, so this call relies
        // on the base class having already inflated `getLayoutResource()`.
        startFirstFragment();
    }

    @Override
    public int getFragmentContainerViewId() {
        return R.id.container;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.history_detail_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every lifecycle hook reports to `Callback` first and then calls super, so the monitoring
        // agent sees the event before the framework handles it.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}

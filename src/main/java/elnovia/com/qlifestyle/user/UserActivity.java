/*
 * Hosts the login flow. BaseActivity inflates user_activity, loadControl opens the first fragment,
 * and a LoginFragment reference can be stored through its setter for later lookup. Each lifecycle
 * override reports the event to the imported Callback class before it calls the matching super
 * method, so the monitoring hook sees every event before the base activity handles it.
 */
package elnovia.com.qlifestyle.user;

import android.content.Intent;
import android.os.Bundle;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.user.view.LoginFragment;

public class UserActivity extends BaseActivity {
    private final int SPLASH_DISPLAY_LENGTH = 1000;


    /**
     * Null until setLoginFragment is called; getLoginFragment returns whatever was last stored.
     */
    private LoginFragment loginFragment;

    public LoginFragment getLoginFragment() {
        return loginFragment;
    }

    public void setLoginFragment(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.user_activity;
    }

    @Override
    public void loadControl(Bundle savedInstanceState) {
        startFirstFragment();
    }

    @Override
    public int getFragmentContainerViewId() {
        // The view id that BaseActivity is given as this screen's fragment container.
        return R.id.container;
    }

    public void onLoginSuccess() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Callback.onCreate runs before super.onCreate. Every lifecycle override here uses the
        // same callback-first order, so keep it when adding new overrides.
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

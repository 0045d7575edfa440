/*
 * Hosts the menu screens inside the R.id.container fragment container of the menu_activity layout.
 * BaseActivity asks for that layout and container id, and loadControl starts the first fragment.
 * Every lifecycle override reports the event to the Dynatrace Callback hook first and then calls
 * super. The two fragment fields are only read and written through their getters and setters,
 * which this class never calls itself.
 */
package elnovia.com.qlifestyle.menu;

import android.os.Bundle;

import com.dynatrace.android.callback.Callback;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.menu.view.EmailTypeFragment;
import elnovia.com.qlifestyle.menu.view.SendMailFragment;

public class MenuActivity extends BaseActivity {

    /**
     * These stay null until some caller uses the setters, so any getter caller must handle null.
     */
    private SendMailFragment sendMailFragment;
    private EmailTypeFragment emailTypeFragment;

    public SendMailFragment getSendMailFragment() {
        return sendMailFragment;
    }

    public void setSendMailFragment(SendMailFragment sendMailFragment) {
        this.sendMailFragment = sendMailFragment;
    }

    public EmailTypeFragment getEmailTypeFragment() {
        return emailTypeFragment;
    }

    public void setEmailTypeFragment(EmailTypeFragment emailTypeFragment) {
        this.emailTypeFragment = emailTypeFragment;
    }

    /**
     * savedInstanceState is not consulted here, so startFirstFragment runs on every call,
     * including a re-creation after a configuration change.
     */
    @Override
    public void loadControl(Bundle savedInstanceState) {
        startFirstFragment();
    }

    @Override
    public int getFragmentContainerViewId() {
        return R.id.container;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.menu_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Dynatrace hook runs before super in this and every other lifecycle override, so the
        // monitoring library records the event before the base class handles it.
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

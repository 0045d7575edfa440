/*
 * Shows the terms-and-conditions text for the cached user and records their acceptance. If the
 * cached user's tncCheck is 1, the box is shown ticked and a cancel button can close the screen.
 * Otherwise the cancel button is hidden, and ticking the box sends a stick request to the API. A
 * successful response sets tncCheck to 1, saves the cached user and finishes the activity. The
 * TERM_CONDITION preference holds "false" once acceptance is done or under way and "true" while it
 * is pending.
 */
package elnovia.com.qlifestyle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.model.request.StickRequest;
import elnovia.com.qlifestyle.model.response.StickResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;

public class DialogActivity extends BaseActivity {
    /**
     * Filled with the IR or the PC terms text, depending on the cached user's type.
     */
    private TextView txtTerm;

    @Override
    public void loadControl(Bundle b) {
        txtTerm = findViewById(R.id.txtTerm);
        final ImageView btnCheck = findViewById(R.id.btnCheck);
        // A tncCheck of 1 marks the terms as already accepted; any other value takes the pending
        // path.
        if (CacheUser.getUserInfo().getTncCheck() == 1) {
            btnCheck.setSelected(true);
            findViewById(R.id.btnCancel).setVisibility(View.VISIBLE);
            PrefUtils.getInstance().putString(AppConfig.TERM_CONDITION, "false");
        } else {
            findViewById(R.id.btnCancel).setVisibility(View.GONE);
            PrefUtils.getInstance().putString(AppConfig.TERM_CONDITION, "true");
            btnCheck.setSelected(false);

            // The accept listener is attached only while terms are pending, so an accepted user
            // has no way to send the request again.
            btnCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.dynatrace.android.callback.Callback.onClick_ENTER(v);
                    // The tick and the preference change happen before the request returns, so
                    // both stay set even when the call ends in onError.
                    btnCheck.setSelected(true);
                    PrefUtils.getInstance().putString(AppConfig.TERM_CONDITION, "false");
                    //Call Stick
                    StickRequest stickRequest = new StickRequest();
                    // The request carries the cached login token, the contract number as username,
                    // the numeric user id as a string, and the user type.
                    stickRequest.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
                    stickRequest.setUsername(CacheUser.getUserInfo().getContractNumber());
                    stickRequest.setUser_id(CacheUser.getUserInfo().getUserID() + "");
                    stickRequest.setUserType(CacheUser.getUserInfo().getType());

                    try {
                        // The request is pretty-printed as JSON for the log; if toString does not
                        // yield JSON, the catch logs REQUEST ERROR and the call still goes ahead.
                        WriteLog.i("elnovia-logger", "REQUEST [api=stick, DialogActivity] \n" + new JSONObject(stickRequest.toString()).toString(2));
                    } catch (Exception e) {
                        WriteLog.i("elnovia-logger", "REQUEST ERROR");
                        e.printStackTrace();
                    }
                    // The call runs on the IO scheduler and delivers its result on the main
                    // thread, where alert, handlerError and finish touch the UI.
                    ServiceFactory
                            .createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                            .stick(stickRequest)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<StickResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Errors are only logged, so the screen stays open with the
                                    // box ticked.
                                    WriteLog.e("TAGGG222", e.getMessage());
                                }

                                @Override
                                public void onNext(StickResponse stickResponse) {
                                    WriteLog.d("STICK", stickResponse.toString());

                                    try{
                                        WriteLog.i("elnovia-logger", "RESPONSE [api=stick, DialogActivity] \n" + new JSONObject(stickResponse.toString()).toString(2));
                                    }catch (Exception e){
                                        WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                                        e.printStackTrace();
                                    }

                                    // An error carrying the new-version code shows an alert and
                                    // then falls through to mark the terms accepted. Any other
                                    // error is handed to handlerError and returns without saving.
                                    if (stickResponse.isError()) {
                                        if (stickResponse.getCode() == AppConfig.APP_NEW_VERSION)
                                            alert(getString(R.string.new_version), getString(R.string.msg_new_version), null);
                                        else {
                                            handlerError(stickResponse, getResources().getString(R.string.alert), null);
                                            return;
                                        }
                                    }
                                    // Acceptance is stored on the cached user and persisted before
                                    // the screen closes.
                                    CacheUser.getUserInfo().setTncCheck(1);
                                    CacheUser.saveUserInfo(CacheUser.getUserInfo());
                                    finish();
                                }
                            });
                    com.dynatrace.android.callback.Callback.onClick_EXIT();
                }
            });
        }
        // Only the exact type string "ir" selects the TNCIR text; every other type shows TNCPC.
        if (CacheUser.getUserInfo().getType().equals("ir"))
            txtTerm.setText(CacheUser.getUserInfo().getTNCIR());
        else txtTerm.setText(CacheUser.getUserInfo().getTNCPC());
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.dynatrace.android.callback.Callback.onClick_ENTER(v);
                // Cancel closes the screen only when terms are accepted; tapping it while they are
                // pending does nothing.
                if (CacheUser.getUserInfo().getTncCheck() == 1) finish();
                com.dynatrace.android.callback.Callback.onClick_EXIT();
            }
        });
    }

    @Override
    public int getFragmentContainerViewId() {
        return 0;
    }

    @Override
    public int getLayoutResource() {
        // Uses dialog_activity as its layout, while getFragmentContainerViewId reports no
        // container by returning 0.
        return R.layout.dialog_activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override reports to the Dynatrace callback first and then calls the
        // superclass.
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

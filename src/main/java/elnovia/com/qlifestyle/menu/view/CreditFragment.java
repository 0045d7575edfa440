/*
 * Shows the user's total travel credit in one text view. Setup turns on the host activity's
 * loading indicator and calls updateToken, which refreshes the login token and calls back only
 * when the refresh succeeds. That callback sends the credit request using the token just stored in
 * CacheUser, so the two network calls always run in that order. Both requests run on the io
 * scheduler and deliver on the main thread. Network failures and error codes switch loading off
 * and show an alert instead of a total.
 */
package elnovia.com.qlifestyle.menu.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.base.MenuFragment;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.model.User;
import elnovia.com.qlifestyle.model.response.CreditResponse;
import elnovia.com.qlifestyle.model.response.UpdateTokenResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.Navigator;
import elnovia.com.qlifestyle.utils.WriteLog;

/**
 * The host activity must be a BaseActivity, since every callback casts getActivity() to it for
 * loading and alerts.
 */
public class CreditFragment extends BaseFragment {
    public static final String TAG = "CreditFragment";
    private TextView textTotalCredits;
    /**
     * Holds the download link from a new-version response so the dialog's click handler can read
     * it after the response handler has returned.
     */
    private String appUrl;
    @Override
    protected int getLayoutResourceId() {
        return R.layout.credit_fragment;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onSetBodyView(View view, ViewGroup container, Bundle savedInstanceState) {
        // Bound before any request starts so the credit callback can write the total into it.
        textTotalCredits = view.findViewById(R.id.txtTotal);
        ((BaseActivity)getActivity()).setLoading(true);
        // The credit request is built inside this callback, so it reads CacheUser only after
        // updateToken has saved the new token.
        updateToken(new MenuFragment.UpdateLoginHandler() {
            @Override
            public void onUpdateTokenSuccess() {
                // Logs only whether a token exists, never its value.
                WriteLog.i("elnovia-logger","Login Token: "+ (CacheUser.getUserInfo().getTokenLogin() != null ? "[hidden]" : "null"));
                // The server expects the contract number as "username", plus the refreshed token,
                // the user type and the fixed version and platform strings also sent by
                // updateToken.
                Map<String, String> body = new HashMap<>();
                body.put("username", CacheUser.getUserInfo().getContractNumber());
                body.put("tokenLogin", CacheUser.getUserInfo().getTokenLogin());
                body.put("user_type", CacheUser.getUserInfo().getType());
                body.put("ver", "2.0.9");
                body.put("env", "android");

                try{
                    // HashMap.toString() gives "{key=value, ...}" rather than JSON; if parsing it
                    // fails, the catch only logs, so the request is still sent.
                    WriteLog.i("elnovia-logger","REQUEST [api=getTravelCredit, CreditFragment] \n"+new JSONObject(body.toString()).toString(2));
                }catch (Exception e){
                    WriteLog.i("elnovia-logger","REQUEST ERROR");
                    e.printStackTrace();
                }

                // addSubscription hands the Subscription to BaseFragment; onError and onNext both
                // run on the main thread because of observeOn.
                addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                    .getTravelCredit(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CreditResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any transport or parsing failure ends here: loading off and a
                            // generic network alert, with no retry.
                            WriteLog.e("TAGGG222", e.getMessage());
                            ((BaseActivity)getActivity()).setLoading(false);
                            ((BaseActivity)getActivity()).alert("", getString(R.string.net_work_error), null);

                        }

                        @Override
                        public void onNext(CreditResponse creditResponse) {
                            WriteLog.d("GETTRAVELCREDIT", creditResponse.toString());
                            try{
                                WriteLog.i("elnovia-logger","RESPONSE [api=getTravelCredit, CreditFragment] \n"+new JSONObject(creditResponse.toString()).toString(2));
                            }catch (Exception e){
                                WriteLog.i("elnovia-logger","RESPONSE ERROR");
                                e.printStackTrace();
                            }

                            // Both error branches switch loading off and return early, so no total
                            // is shown. The new-version code gets a dialog with a link; every
                            // other code goes to handlerError.
                            if (creditResponse.isError()){
                                ((BaseActivity)getActivity()).setLoading(false);
                                if (creditResponse.getCode() != AppConfig.APP_NEW_VERSION){
                                    handlerError(creditResponse, getResources().getString(R.string.alert), null);
                                    return;
                                }
                                else{
                                    // A newer app version is required: offer the download link
                                    appUrl = creditResponse.getData().getDataUrl();
                                    ((BaseActivity)getActivity()).alert(getString(R.string.new_version), creditResponse.getData().getDataMsg(), new DialogConfirm.OnDialog() {
                                        @Override
                                        public void onButtonClick() {
                                            // Opens the stored link in whatever app handles
                                            // ACTION_VIEW for that URI.
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                            startActivity(browserIntent);
                                        }
                                    });
                                    return;
                                }
                            }

                            // Sums every ledger amount. For example, amounts 10.5 and 4.25 give
                            // 14.75. Null data or a null ledger leaves the total at 0, shown as
                            // "$0.00".
                            float total = 0;
                            if (creditResponse.getData() != null){
                                if (creditResponse.getData().getPointLedger() != null){
                                    for (int i = 0; i< creditResponse.getData().getPointLedger().size(); i++){
                                        total += creditResponse.getData().getPointLedger().get(i).getAmount();
                                    }
                                }
                            }
                            // Locale.US fixes the grouping comma and decimal point on every
                            // device, so 1234.5 shows as "Travel credits: $1,234.50".
                            textTotalCredits.setText("Travel credits: $" + String.format(Locale.US, "%,.2f", total));
                            // The total becomes visible only on this success path; on errors the
                            // view keeps its layout visibility.
                            textTotalCredits.setVisibility(View.VISIBLE);
                            ((BaseActivity)getActivity()).setLoading(false);
                        }
                    }));
            }
        });
    }

    /**
     * Sends the cached user ID, password and current token as separate arguments, with type,
     * version and platform in a query map. The response code picks one of three outcomes, and
     * updateLoginHandler runs only in the last branch.
     */
    public void updateToken(MenuFragment.UpdateLoginHandler updateLoginHandler){
        Map<String, String> query = new HashMap<>();
        query.put("user_type", CacheUser.getUserInfo().getType());
        query.put("ver", "2.0.9");
        query.put("env", "android");

        try{
            WriteLog.i("elnovia-logger","REQUEST [api=updateToken, CreditFragment] \n"+new JSONObject(query.toString()).toString(2));
        }catch (Exception e){
            WriteLog.i("elnovia-logger","REQUEST ERROR");
            e.printStackTrace();
        }

        // Uses the same service factory, endpoint and threading as the credit request.
        addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                .updateToken(CacheUser.getUserInfo().getUserID()+"", CacheUser.getUserInfo().getPassWord(), CacheUser.getUserInfo().getTokenLogin(), query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateTokenResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity)getActivity()).setLoading(false);
                        // On failure the handler is never called, so the credit request is not
                        // sent.
                        WriteLog.e("TAGGG222", e.getMessage());
                        ((BaseActivity)getActivity()).alert("", getString(R.string.net_work_error), null);
                    }

                    @Override
                    public void onNext(UpdateTokenResponse updateTokenResponse) {
                        WriteLog.d("NEWTOKEN", updateTokenResponse.toString());
                        try{
                            WriteLog.i("elnovia-logger","RESPONSE [api=updateToken, CreditFragment] \n"+new JSONObject(updateTokenResponse.toString()).toString(2));
                        }catch (Exception e){
                            WriteLog.i("elnovia-logger","RESPONSE ERROR");
                            e.printStackTrace();
                        }

                        // This branch is checked by code alone, before any other handling. It
                        // clears the user from memory and from storage, then sends the user to
                        // login.
                        if (updateTokenResponse.getCode() == AppConfig.LOGIN_LOG_OUT) {
                            // Session expired: clear the cached user and return to login
                            CacheUser.setUserInfo(null);
                            CacheUser.saveUserInfo(null);
                            // NEW_TASK and CLEAR_TOP are set before Navigator starts the login
                            // screen. finish() then closes the current activity, so this screen is
                            // not left behind it.
                            Intent intent = new Intent(getActivity(), UserActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Navigator.getInstance().startFragmentIntent(getActivity(), "LoginFragment", intent, null);
                            getActivity().finish();
                        }
                        else if (updateTokenResponse.getCode() == AppConfig.APP_NEW_VERSION){
                            ((BaseActivity)getActivity()).setLoading(false);
                            ((BaseActivity)getActivity()).alert(getString(R.string.new_version),getString(R.string.msg_new_version), null);
                        }
                        else{
                            // Any other code counts as success: the response data becomes the new
                            // token and is saved both in memory and in storage. Only after that is
                            // the handler called, so the credit request reads the fresh value.
                            User info = CacheUser.getUserInfo();
                            info.setTokenLogin(updateTokenResponse.getData());
                            CacheUser.setUserInfo(info);
                            CacheUser.saveUserInfo(info);
                            updateLoginHandler.onUpdateTokenSuccess();
                        }
                    }
                }));
    }
}

/*
 * Runs the login screen. It prefills the username and password fields from saved preferences and
 * lets the user switch between the IR and PC account types. It checks the input for the chosen
 * type and sends a login request through a Retrofit service as an RxJava stream that calls back on
 * the main thread. A successful response is stored in CacheUser, PrefUtils and Rewards, then the
 * category screen opens in TempActivity and this activity finishes. An error response becomes an
 * alert, with a store-link dialog when the server reports a new app version. A separate guest path
 * signs in with fixed PC credentials. The typeLogin field is set by the two toggle buttons and
 * decides validation, the request's user type, which forgot-password screen opens and the type
 * saved before registration.
 */
package elnovia.com.qlifestyle.user.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dynatrace.android.agent.Dynatrace;
import com.dynatrace.android.callback.Callback;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.Rewards;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.model.request.LoginRequest;
import elnovia.com.qlifestyle.model.response.LoginResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.AppUtils;
import elnovia.com.qlifestyle.utils.Navigator;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;
import elnovia.com.qlifestyle.view.QLEditText;
import elnovia.com.qlifestyle.view.QLifeButton;
import elnovia.com.qlifestyle.view.QLifeTextView;

/**
 * The class is its own click listener, so the guest button and the two type toggles share one
 * switch in onClick. Login, forgot-password and register use their own anonymous listeners.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "LoginFragment";

    /**
     * These are the values of typeLogin. IR becomes the user type string "ir" in requests and
     * cached user data, and PC becomes "pc".
     */
    public static final int IR = 0;
    public static final int PC = 1;

    QLEditText txtUsername;
    QLEditText txtPassword;

    QLifeTextView btnIR;
    QLifeTextView btnPC;

    QLifeTextView txtRegister;

    /**
     * Starts as IR, so the form expects an ID rather than an e-mail address until btnPC is tapped.
     */
    private int typeLogin = IR;
    /**
     * Holds the store link from the latest error response. The new-version dialog's button reads
     * it when tapped, so a later error response replaces the link that button opens.
     */
    private String appUrl;

    public LoginFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // requireActivity throws when the fragment is not attached, and the catch keeps that from
        // crashing onResume.
        try {
            // Pan mode moves the window so the focused field stays above the keyboard, instead of
            // resizing the layout.
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch ( Exception e ){
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.login_fragment;
    }

    @Override
    protected void onSetBodyView(View view, ViewGroup container, Bundle savedInstanceState) {
        String username = null;
        String password = null;

        ImageView bgPlashScreen = view.findViewById(R.id.bgPlashScreen);

        txtUsername = view.findViewById(R.id.txtUsername);
        txtPassword = view.findViewById(R.id.txtPassword);

        txtRegister= view.findViewById(R.id.txtRegister);

        btnIR= view.findViewById(R.id.btnIR);
        btnPC= view.findViewById(R.id.btnPC);

        // Both saved values must be non-null before either field is filled. They are written below
        // only after a successful manual login.
        username = PrefUtils.getInstance().getString("username");
        password = PrefUtils.getInstance().getString("password");

        if(username != null && password != null){
            txtUsername.setText(username);
            txtPassword.setText(password);
        }

        QLifeButton buttonLogin = view.findViewById(R.id.btnLogin);
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The Dynatrace callbacks bracket each click. Every early return below calls
                // onClick_EXIT first, so each enter has a matching exit.
                Callback.onClick_ENTER(v);
                // An empty or null username skips the request entirely. The else branch shows a
                // "required" alert whose text depends on the current type.
                if (txtUsername.getText() != null && !txtUsername.getText().toString().isEmpty()){
                    if (typeLogin == IR){
                        // IR logins use an ID, not an e-mail address
                        if (AppUtils.valiateEmail(txtUsername.getText().toString())) {
                            ((BaseActivity) getActivity()).alert(getResources().getString(R.string.alert_title_login),
                                    getResources().getString(R.string.validate_ir_login), null);
                            Callback.onClick_EXIT();
                            return;
                        }
                    }else {
                        // The PC branch is the inverse of the IR check. A username that fails the
                        // e-mail check is refused here, so "12345" passes for IR but is rejected
                        // for PC.
                        if (!AppUtils.valiateEmail(txtUsername.getText().toString())) {
                            ((BaseActivity) getActivity()).alert(getResources().getString(R.string.alert_title_login),
                                    getResources().getString(R.string.validate_pc_login), null);
                            Callback.onClick_EXIT();
                            return;
                        }
                    }

                    // The password checks run only after the username passed. An empty password
                    // gets the validate_password alert. One shorter than 8 characters gets the
                    // length alert, so "abc1234" (7) is refused and "abc12345" passes.
                    if (txtPassword.getText() != null && !txtPassword.getText().toString().isEmpty()) {
                        if (txtPassword.getText().toString().length() < 8) {
                            ((BaseActivity) getActivity()).alert(getResources().getString(R.string.alert_title_login),
                                    getResources().getString(R.string.validate_password_length), null);
                            Callback.onClick_EXIT();
                            return;
                        }
                    }else{
                        ((BaseActivity) getActivity()).alert(getResources().getString(R.string.alert_title_login),
                                getResources().getString(R.string.validate_password), null);
                        Callback.onClick_EXIT();
                        return;
                    }


                    // The loading state is switched on only after every check passes. onNext and
                    // onError both switch it back off.
                    setLoading(true);

                    LoginRequest request = new LoginRequest();
                    request.setUsername(txtUsername.getText().toString());
                    request.setPassword(txtPassword.getText().toString());
                    // The user type sent to the server follows the toggle: "ir" for IR, "pc" for
                    // anything else.
                    request.setUser_type((typeLogin == IR ? "ir" : "pc"));
                    request.setDevice_id(((BaseActivity) getActivity()).getAndroidId());
                    // The device token is read from the "PUSH_TOKEN" preference, the same key the
                    // guest path uses.
                    request.setDevice_token(PrefUtils.getInstance().getString("PUSH_TOKEN"));

                    // Logs a copy of the request parsed from request.toString() with the password
                    // key removed. If the text does not parse as JSON, only "REQUEST ERROR" is
                    // logged and the request still goes out.
                    try {
                        org.json.JSONObject requestJson = new org.json.JSONObject(request.toString());
                        requestJson.remove("password");
                        WriteLog.i("elnovia-logger", "REQUEST [api=login, LoginFragment-1] \n" + requestJson.toString(2));
                    } catch (Exception e) {
                        WriteLog.i("elnovia-logger", "REQUEST ERROR");
                        e.printStackTrace();
                    }

                    // A new service instance is built for the configured endpoint on every click.
                    QlifeServices service = ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint());

                    // subscribeOn(io) runs the network call off the main thread.
                    // observeOn(mainThread) brings the callbacks back, so they can touch views and
                    // show alerts. The subscription is handed to BaseFragment's addSubscription.
                    addSubscription(service.login(request)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<LoginResponse>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A transport failure only hides the loading state; no alert
                                    // is shown.
                                    setLoading(false);
                                }

                                @Override
                                public void onNext(LoginResponse loginResponse) {
                                    WriteLog.d("LOGIN", loginResponse.toString());

                                    try {
                                        // The two terms entries are removed from the logged copy's
                                        // "data" object. If "data" is absent, getJSONObject
                                        // throws, and the catch logs "RESPONSE ERROR" without
                                        // stopping the flow below.
                                        org.json.JSONObject response = new org.json.JSONObject(loginResponse.toString());

                                        response.getJSONObject("data").remove("TNCIR");
                                        response.getJSONObject("data").remove("TNCPC");

                                        WriteLog.i("elnovia-logger", "RESPONSE [api=login, LoginFragment-1] \n" + response.toString(2));
                                    } catch (Exception e) {
                                        WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                                        e.printStackTrace();
                                    }

                                    // isError separates a server-side refusal from a usable login.
                                    // Both are delivered through onNext.
                                    if (!loginResponse.isError()) {
                                        Dynatrace.identifyUser(txtUsername.getText().toString());
                                        // The response carries neither the password nor the
                                        // account type, so both are copied from the form into the
                                        // data object before it is cached.
                                        loginResponse.getData().setPassWord(txtPassword.getText().toString());
                                        loginResponse.getData().setType(typeLogin == IR ? "ir" : "pc");
                                        // For PC accounts the e-mail stands in as the contract
                                        // number; IR accounts keep the value from the server.
                                        if(typeLogin != IR) {
                                            loginResponse.getData().setContractNumber(loginResponse.getData().getEmail());
                                        }
                                        // setUserInfo must run before the token check below,
                                        // because that check reads the login token back through
                                        // CacheUser.getUserInfo().
                                        CacheUser.setUserInfo(loginResponse.getData());
                                        CacheUser.saveUserInfo(loginResponse.getData());

                                        // These are the preference keys that onSetBodyView reads
                                        // to prefill the form on the next visit.
                                        PrefUtils.getInstance().putString("username",txtUsername.getText().toString());
                                        PrefUtils.getInstance().putString("password",txtPassword.getText().toString());

                                        CacheUser.saveLastUserInfo(loginResponse.getData());

                                        // Any positive limit marks daily rewards as limited. For
                                        // example, a limit of 500 stores true, while 0 or a
                                        // negative value stores false. The monthly check below
                                        // follows the same rule.
                                        if (loginResponse.getData().getLimitDailyRewards() > 0) {
                                            Rewards.setIsDailyRewardsLimited(getActivity(), true);
                                        } else {
                                            Rewards.setIsDailyRewardsLimited(getActivity(), false);
                                        }

                                        if (loginResponse.getData().getLimitMonthlyRewards() > 0) {
                                            Rewards.setIsMonthlyRewardsLimited(getActivity(), true);
                                        } else {
                                            Rewards.setIsMonthlyRewardsLimited(getActivity(), false);
                                        }

                                        // The balances and maximums are copied as given, without
                                        // range checks.
                                        Rewards.setCurrentDailyRewardsBalance(getActivity(), loginResponse.getData().getDailySavingBalance());
                                        Rewards.setCurrentMonthlyRewardsBalance(getActivity(), loginResponse.getData().getMonthlySavingBalance());

                                        Rewards.setMaxDailyRewards(getActivity(), loginResponse.getData().getMaxDailyRewards());
                                        Rewards.setMaxMonthlyRewards(getActivity(), loginResponse.getData().getMaxMonthlyRewards());

                                        // Navigation needs a non-null, non-empty login token.
                                        // Without one, the user stays on this screen with a
                                        // "Network error" alert even though the response reported
                                        // no error.
                                        if (null != CacheUser.getUserInfo().getTokenLogin() && !CacheUser.getUserInfo().getTokenLogin().isEmpty()) {

                                            Navigator.getInstance().startFragment(getContext(),
                                                    "CategoryFragment",
                                                    TempActivity.class,
                                                    null);

                                            // Finishing the host activity removes the login screen
                                            // from the back stack once the category screen is
                                            // started.
                                            getActivity().finish();
                                        }else{
                                            ((BaseActivity) getActivity()).alert("Login","Network error",null);
                                        }
                                    }else{
                                        String message=loginResponse.getMessage();

                                        appUrl = loginResponse.getUrl();

                                        if (message != null && !message.isEmpty()) {
                                            String msg = message.toLowerCase();
                                            // The match ignores case, so "Member Not Found"
                                            // becomes "Invalid UserName / Password". Any other
                                            // message, including null or empty, is shown
                                            // unchanged.
                                            boolean memNotFound = msg.contains("member not found");
                                            if (memNotFound) {
                                                message = "Invalid UserName / Password";
                                            }
                                        }
                                        // Only this response code gets the dialog whose button
                                        // opens appUrl. Every other error code gets a plain alert
                                        // with no action.
                                        if (loginResponse.getCode() == AppConfig.APP_NEW_VERSION) {
                                            ((BaseActivity) getActivity()).alert(getString(R.string.new_version), message, new DialogConfirm.OnDialog() {
                                                @Override
                                                public void onButtonClick() {
                                                    // ACTION_VIEW with the parsed URL leaves the choice
                                                    // of handler, such as a browser or store app, to the
                                                    // system.
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                                    startActivity(intent);
                                                }
                                            });
                                        } else {
                                            ((BaseActivity) getActivity()).alert(getString(R.string.login), message, null);
                                        }
                                    }

                                    // Runs after both branches, including the success path that
                                    // has already called finish on the activity.
                                    setLoading(false);
                                }
                            }));
                }else {
                    if (typeLogin == IR) {
                        ((BaseActivity) getActivity()).alert(getResources().getString(R.string.alert_title_login), getResources().getString(R.string.validate_ir_require), null);
                    }else{
                        ((BaseActivity) getActivity()).alert(getResources().getString(R.string.alert_title_login), getResources().getString(R.string.validate_pc_require), null);
                    }

                }

                Callback.onClick_EXIT();
            }
        });


        QLifeTextView btnForgotPassword = view.findViewById(R.id.btnForgotPassword);
        btnForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);

                // The cast requires the host to be a UserActivity. The PC type opens
                // ForgotFragment, and any other value opens ForgotIRFragment.
                if (typeLogin == PC)
                    ((UserActivity) getActivity()).addFragment(new ForgotFragment());
                else
                    ((UserActivity) getActivity()).addFragment(new ForgotIRFragment());
                Callback.onClick_EXIT();
            }
        });

        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);

                // The current type is saved under "user_type" before RegisterFragment is added, so
                // it matches the toggle at the moment of the tap.
                if (typeLogin ==  PC)
                    PrefUtils.getInstance().putString("user_type", "pc");
                else
                    PrefUtils.getInstance().putString("user_type", "ir");

                ((BaseActivity) getActivity()).addFragment(new RegisterFragment());

                Callback.onClick_EXIT();
            }
        });


        // The guest button and both type toggles are routed to this fragment's own onClick switch.
        View btnLoginGuest = view.findViewById(R.id.btnLoginGuest);
        btnLoginGuest.setOnClickListener(this);

        btnIR.setOnClickListener(this);
        btnPC.setOnClickListener(this);
    }

    public int getTypeLogin() {
        return typeLogin;
    }

    /**
     * Only updates the field. The hint and button alpha change in onClick, so calling this
     * directly leaves the toggle visuals as they were.
     */
    public void setTypeLogin(int typeLogin) {
        this.typeLogin = typeLogin;
    }

    @Override
    public void onClick(View v) {
        Callback.onClick_ENTER(v);
        // Ids not listed fall through to the final onClick_EXIT without any other effect.
        switch (v.getId()) {
            case R.id.btnLoginGuest:

                // The guest path skips all field validation and sends fixed credentials with user
                // type "pc", whatever typeLogin currently is.
                setLoading(true);

                LoginRequest request = new LoginRequest();
                request.setUsername("guest@demo.example");
                request.setPassword("GUEST_PASSWORD_PLACEHOLDER");
                request.setUser_type("pc");
                request.setDevice_id(((BaseActivity) getActivity()).getAndroidId());
                request.setDevice_token(PrefUtils.getInstance().getString("PUSH_TOKEN"));

                try {
                    org.json.JSONObject requestJson = new org.json.JSONObject(request.toString());
                    requestJson.remove("password");
                    WriteLog.i("elnovia-logger", "REQUEST [api=login, LoginFragment-2] \n" + requestJson.toString(2));
                } catch (Exception e) {
                    WriteLog.i("elnovia-logger", "REQUEST ERROR");
                    e.printStackTrace();
                }

                QlifeServices service = ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint());

                addSubscription(service.login(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<LoginResponse>() {
                            @Override
                            public void onCompleted() {
                                // Unlike the manual path, this observer also clears the loading
                                // state on completion, in addition to onNext and onError.
                                setLoading(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                setLoading(false);
                            }

                            @Override
                            public void onNext(LoginResponse loginResponse) {
                                WriteLog.d("LOGIN", loginResponse.toString());

                                try {
                                    org.json.JSONObject response = new org.json.JSONObject(loginResponse.toString());

                                    response.getJSONObject("data").remove("TNCIR");
                                    response.getJSONObject("data").remove("TNCPC");

                                    WriteLog.i("elnovia-logger", "RESPONSE [api=login, LoginFragment-2] \n" + response.toString(2));
                                } catch (Exception e) {
                                    WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                                    e.printStackTrace();
                                }

                                if (!loginResponse.isError()) {
                                    Dynatrace.identifyUser(txtUsername.getText().toString());
                                    // The password comes from the request rather than the form
                                    // fields, so what is cached matches what was sent.
                                    loginResponse.getData().setPassWord(request.getPassword());
                                    // The cached type and contract number follow the PC rules,
                                    // because the guest request always uses "pc".
                                    loginResponse.getData().setType("pc");
                                    loginResponse.getData().setContractNumber(loginResponse.getData().getEmail());
                                    CacheUser.setUserInfo(loginResponse.getData());
                                    CacheUser.saveUserInfo(loginResponse.getData());
                                    // No "username" or "password" preference is written here, so
                                    // the prefilled manual credentials stay as they were.
                                    CacheUser.saveLastUserInfo(loginResponse.getData());
                                    // Only this path stores the current point balance. The manual
                                    // path sets the daily and monthly values but not this one.
                                    Rewards.setCurrentRewardsBalance(getActivity(),loginResponse.getData().getCurrentPointBalance());
                                    if (loginResponse.getData().getLimitDailyRewards() > 0) {
                                        Rewards.setIsDailyRewardsLimited(getActivity(), true);
                                    } else {
                                        Rewards.setIsDailyRewardsLimited(getActivity(), false);
                                    }

                                    if (loginResponse.getData().getLimitMonthlyRewards() > 0) {
                                        Rewards.setIsMonthlyRewardsLimited(getActivity(), true);
                                    } else {
                                        Rewards.setIsMonthlyRewardsLimited(getActivity(), false);
                                    }

                                    Rewards.setCurrentDailyRewardsBalance(getActivity(), loginResponse.getData().getDailySavingBalance());
                                    Rewards.setCurrentMonthlyRewardsBalance(getActivity(), loginResponse.getData().getMonthlySavingBalance());


                                    Rewards.setMaxDailyRewards(getActivity(), loginResponse.getData().getMaxDailyRewards());
                                    Rewards.setMaxMonthlyRewards(getActivity(), loginResponse.getData().getMaxMonthlyRewards());

                                    // Follows the same token rule as the manual path: the category
                                    // screen opens only when the cached login token is non-empty.
                                    if (null != CacheUser.getUserInfo().getTokenLogin() && !CacheUser.getUserInfo().getTokenLogin().isEmpty()) {

                                        Navigator.getInstance().startFragment(getContext(),
                                                "CategoryFragment",
                                                TempActivity.class,
                                                null);

                                        getActivity().finish();
                                    }else{
                                        ((BaseActivity) getActivity()).alert("Login","Network error",null);
                                    }
                                }else {
                                    // Error handling repeats the manual path: the "member not
                                    // found" text is replaced, and the new-version code gets the
                                    // store-link dialog.
                                    String message=loginResponse.getMessage();
                                    appUrl = loginResponse.getUrl();

                                    if (message != null && !message.isEmpty()) {
                                        String msg = message.toLowerCase();
                                        boolean memNotFound = msg.contains("member not found");
                                        if (memNotFound) {
                                            message = "Invalid UserName / Password";
                                        }
                                    }
                                    if (loginResponse.getCode() == AppConfig.APP_NEW_VERSION) {
                                        ((BaseActivity) getActivity()).alert(getString(R.string.new_version), message, new DialogConfirm.OnDialog() {
                                            @Override
                                            public void onButtonClick() {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        ((BaseActivity) getActivity()).alert(getString(R.string.login), message, null);
                                    }
                                }
                                setLoading(false);
                            }

                        }));
                break;

            case R.id.btnPC:
                // The active type is shown at full opacity and the other is dimmed to 0.5. The
                // hint then changes to e-mail to match the PC validation rule.
                btnIR.setAlpha(0.5f);
                btnPC.setAlpha(1.0f);
                txtUsername.setHint(getResources().getString(R.string.txt_email));
                setTypeLogin(PC);
                break;
            case R.id.btnIR:
                // Mirror of the PC case. The hint reverts to the username prompt because IR logins
                // reject e-mail addresses.
                btnPC.setAlpha(0.5f);
                btnIR.setAlpha(1.0f);
                txtUsername.setHint(getResources().getString(R.string.txt_username));
                setTypeLogin(IR);
                break;
        }
        Callback.onClick_EXIT();
    }


    @Override
    public String getTagName() {
        return TAG;
    }
}

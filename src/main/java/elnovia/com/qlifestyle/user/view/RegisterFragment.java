/*
 * Collects sign-up details, checks them on the device, and posts them to the register API; on
 * success it stores the returned user and opens the category screen. While the view is built it
 * also calls the getDomain API, whose reply sets the terms-of-use link that TermOfUseFragment
 * later opens. The sign-up button stays disabled until the checkbox is selected. A click runs
 * validateRequest, builds a RegisterRequest from the fields and a stored user type, and hands it
 * to register. Both calls run on an IO thread, report back on the main thread through
 * addSubscription, and share appUrl for the new-version prompt.
 */
package elnovia.com.qlifestyle.user.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.model.request.RegisterRequest;
import elnovia.com.qlifestyle.model.response.DomainResponse;
import elnovia.com.qlifestyle.model.response.LoginResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.AppUtils;
import elnovia.com.qlifestyle.utils.Navigator;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;
import elnovia.com.qlifestyle.view.QLifeTextView;

public class RegisterFragment extends BaseFragment {
    public static final String TAG = "RegisterFragment";
    EditText txtFirstName;
    EditText txtLastName;
    EditText txtEmail;
    EditText txtConfirmEmail;
    EditText txtPhone;
    ImageView ivCheckBox;
    EditText txtPassword;
    EditText txtConfirmPassword;
    EditText txtActivationCode;
    Button btnSignUp;
    TextView btnSignIn;
    ImageView ivBack;
    QLifeTextView txtTermOfUse;

    /**
     * Declared but never assigned here; register works on the request built inside the sign-up
     * click handler.
     */
    private RegisterRequest registerRequest;
    /**
     * Download link for the new-version prompt, set by whichever response asked for it last. The
     * dialog reads it only when its button is tapped, so a later assignment replaces what an
     * earlier dialog opens.
     */
    private String appUrl;

    /**
     * Binds every view, starts the config request, and wires the click handlers. The config call
     * runs before any listener is attached, so its reply can arrive while the user is still
     * filling in the form.
     */
    @Override
    protected void onSetBodyView(View rootView, ViewGroup container, Bundle savedInstanceState) {
        txtFirstName = rootView.findViewById(R.id.txtFirstName);
        txtLastName = rootView.findViewById(R.id.txtLastName);
        txtEmail = rootView.findViewById(R.id.txtEmail);
        txtConfirmEmail = rootView.findViewById(R.id.txtConfirmEmail);
        txtPhone = rootView.findViewById(R.id.txtPhone);
        ivCheckBox = rootView.findViewById(R.id.btnCheck);
        txtPassword = rootView.findViewById(R.id.txtPassword);
        txtConfirmPassword = rootView.findViewById(R.id.txtConfirmPassword);
        txtActivationCode = rootView.findViewById(R.id.txtActivationCode);
        btnSignUp = rootView.findViewById(R.id.btnSignUp);
        btnSignIn = rootView.findViewById(R.id.btnSignIn);
        ivBack = rootView.findViewById(R.id.ivBack);
        txtTermOfUse = rootView.findViewById(R.id.txtTermOfUse);

        // Fires the request without waiting. Until the reply sets AppConfig.URL_TERM_OF_USE,
        // opening the terms screen loads whatever value that field already holds.
        getConfigApi();

        // Starts disabled and grey because the checkbox starts unselected, keeping the button
        // state in step with the checkbox toggle below.
        btnSignUp.setEnabled(false);
        btnSignUp.setBackgroundColor(getResources().getColor(R.color.text_grey));

        ivCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the checkbox's selected state and reads the new value back, so each tap
                // flips the sign-up button between enabled with the login colour and disabled with
                // grey.
                view.setSelected(!view.isSelected());

                if (view.isSelected()) {
                    btnSignUp.setEnabled(true);
                    btnSignUp.setBackgroundColor(getResources().getColor(R.color.btn_login));
                } else {
                    btnSignUp.setEnabled(false);
                    btnSignUp.setBackgroundColor(getResources().getColor(R.color.text_grey));
                }
            }
        });

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every field passes; validateRequest has already shown its
                // own alert for the first field that failed.
                if (validateRequest()) {

                    // Disabled straight away so a second tap cannot send a duplicate request. Both
                    // onError and onNext turn it back on.
                    btnSignUp.setEnabled(false);
                    setLoading(true);
                    RegisterRequest request = new RegisterRequest();
                    request.setFirst_name(txtFirstName.getText().toString());
                    request.setLast_name(txtLastName.getText().toString());
                    request.setEmail(txtEmail.getText().toString());
                    request.setPhone(txtPhone.getText().toString());
                    // Defaults to "pc". The stored preference below can change this to "ir".
                    request.setUserType("pc");
                    request.setPassword(txtPassword.getText().toString());
                    request.setSavings_code(txtActivationCode.getText().toString());

                    // A non-empty "user_type" preference decides the type: exactly "ir" gives
                    // "ir", and any other non-empty value gives "pc". A missing or empty value
                    // keeps the "pc" default.
                    if (PrefUtils.getInstance().getString("user_type") != null
                            && !PrefUtils.getInstance().getString("user_type").isEmpty()) {
                        if (PrefUtils.getInstance().getString("user_type").equals("ir")) {
                            request.setUserType("ir");
                        } else {
                            request.setUserType("pc");
                        }
                        // Cleared after it is read, so the stored type applies to this one attempt
                        // only; a later attempt falls back to "pc" unless the preference is
                        // written again.
                        PrefUtils.getInstance().putString("user_type", "");
                    }
                    register(request);
                }
            }
        });

        // Back arrow and the sign-in link do the same thing: both hand back to the activity's back
        // handling, leaving this screen.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        txtTermOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).addFragment(new TermOfUseFragment());
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one alert titled
     * with the register title. With every field filled, a password of "abc1234" (7 characters)
     * fails the length check before the confirm fields are compared; "abc12345" (8 characters)
     * passes it.
     */
    private boolean validateRequest() {
        if (txtFirstName.getText().toString().isEmpty() || txtFirstName.getText() == null) {
            alert(getResources().getString(R.string.title_register),
                    getResources().getString(R.string.validate_first_name), null);
            return false;
        } else if (txtLastName.getText().toString().isEmpty() || txtLastName.getText() == null) {
            alert(getResources().getString(R.string.title_register),
                    getResources().getString(R.string.validate_last_name), null);
            return false;
        } else if (txtEmail.getText().toString().isEmpty() || txtEmail.getText() == null) {
            alert(getResources().getString(R.string.title_register),
                    getResources().getString(R.string.validate_email), null);
            return false;
        } else if (!AppUtils.valiateEmail(txtEmail.getText().toString())) {
            alert(getResources().getString(R.string.title_register),
                    getResources().getString(R.string.validate_format_email), null);
            return false;
        } else if (txtConfirmEmail.getText().toString().isEmpty() || txtConfirmEmail.getText() == null) {
            alert(getResources().getString(R.string.title_register),
                    getResources().getString(R.string.validate_email_confirm), null);
            return false;
        } else if (!txtEmail.getText().toString().equals(txtConfirmEmail.getText().toString())) {
            alert(getResources().getString(R.string.title_register),
                    getResources().getString(R.string.validate_email_match), null);
            return false;
        } else if (txtPhone.getText().toString().isEmpty() || txtPhone.getText() == null) {
            alert(getResources().getString(R.string.title_register),
                    getResources().getString(R.string.validate_phone_number), null);
            return false;
        } else if (txtPassword.getText().toString().isEmpty() || txtPassword.getText() == null) {
            alert(getResources().getString(R.string.title_register),
                    getResources().getString(R.string.validate_password), null);
            return false;
        } else if (txtPassword.getText().toString().length() < 8) {
            alert(getResources().getString(R.string.title_register),
                    getResources().getString(R.string.validate_password_length), null);
            return false;
        } else if (txtConfirmPassword.getText().toString().isEmpty() || txtConfirmPassword.getText() == null) {
            alert(getResources().getString(R.string.title_register),
                    getResources().getString(R.string.validate_password_confirm), null);
            return false;
        } else if (!txtPassword.getText().toString().equals(txtConfirmPassword.getText().toString())) {
            alert(getResources().getString(R.string.title_register),
                    getResources().getString(R.string.validate_password_match), null);
            return false;
        } else if (txtActivationCode.getText().toString().isEmpty() || txtActivationCode.getText() == null) {
            alert(getResources().getString(R.string.title_register),
                    getResources().getString(R.string.validate_activation_code), null);
            return false;
        }
        return true;
    }

    /**
     * Adds device details to the request, logs a copy of it, and subscribes to the register call.
     * Only onNext changes the user's stored state, and it waits until the user taps the success
     * dialog.
     */
    private void register(RegisterRequest request) {
        // Reads the push token under "PUSH_TOKEN" and the device id from the hosting activity,
        // which must be a BaseActivity or the cast fails.
        request.setDevice_token(PrefUtils.getInstance().getString("PUSH_TOKEN"));
        request.setDevice_id(((BaseActivity) getActivity()).getAndroidId());

        try {
            // The log copy is rebuilt from request.toString() and the "password" key is removed
            // before printing. Any parse failure only logs "REQUEST ERROR" and the request is
            // still sent.
            JSONObject requestJson = new JSONObject(request.toString());
            requestJson.remove("password");
            WriteLog.i("elnovia-logger", "REQUEST [api=register, RegisterFragment] \n" + requestJson.toString(2));
        } catch (Exception e) {
            WriteLog.i("elnovia-logger", "REQUEST ERROR");
            e.printStackTrace();
        }

        // Runs the network call on the IO scheduler and delivers results on the main thread, which
        // the callbacks need because they touch views and show dialogs.
        addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                .register(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    // On failure, only the loading state and the button are restored; no message
                    // is shown to the user.
                    @Override
                    public void onError(Throwable e) {
                        WriteLog.e("error: ", e.getMessage());
                        setLoading(false);
                        btnSignUp.setEnabled(true);
                    }

                    @Override
                    public void onNext(final LoginResponse loginResponse) {

                        // The logged copy drops "TNCIR" and "TNCPC" from "data". If "data" is
                        // missing, getJSONObject throws, "RESPONSE ERROR" is logged, and handling
                        // still goes on below because the try covers only logging.
                        try {
                            JSONObject jsonObject = new JSONObject(loginResponse.toString());
                            jsonObject.getJSONObject("data").remove("TNCIR");
                            jsonObject.getJSONObject("data").remove("TNCPC");

                            WriteLog.i("elnovia-logger", "RESPONSE [api=register, RegisterFragment] \n"
                                    + jsonObject.toString(2));
                        } catch (Exception e) {
                            WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                            e.printStackTrace();
                        }

                        // Loading and the button are reset before the error and success branches,
                        // so both outcomes leave the form usable.
                        setLoading(false);
                        btnSignUp.setEnabled(true);
                        WriteLog.d("REGISTER", loginResponse.toString());
                        if (loginResponse.isError()) {
                            // A new-version code shows a prompt whose button opens appUrl in a
                            // browser. Any other error code shows the server's message.
                            if (loginResponse.getCode() == AppConfig.APP_NEW_VERSION) {
                                appUrl = loginResponse.getData().getDataUrl();
                                ((BaseActivity) getActivity()).alert(
                                        getString(R.string.new_version),
                                        loginResponse.getData().getDataMsg(),
                                        new DialogConfirm.OnDialog() {
                                            @Override
                                            public void onButtonClick() {
                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                                startActivity(browserIntent);
                                            }
                                        });
                            } else {
                                alert(getResources().getString(R.string.title_register),
                                        loginResponse.getMessage().toString(), null);
                            }
                        } else {

                            // On success nothing is stored until the dialog button is tapped;
                            // dismissing the dialog another way leaves the user unsaved.
                            alert(getResources().getString(R.string.title_register),
                                    getResources().getString(R.string.register_success), new DialogConfirm.OnDialog() {
                                        @Override
                                        public void onButtonClick() {
                                            // Fills in the password and user type from the form
                                            // and the sent request, because they are taken from
                                            // there and not from the response. The user is then
                                            // cached in memory, saved, and stored as the last
                                            // user, with the email and password written to
                                            // preferences.
                                            loginResponse.getData().setPassWord(txtPassword.getText().toString());
                                            loginResponse.getData().setType(request.getUserType());
                                            CacheUser.setUserInfo(loginResponse.getData());
                                            CacheUser.saveUserInfo(loginResponse.getData());
                                            PrefUtils.getInstance().putString("username", txtEmail.getText().toString());
                                            PrefUtils.getInstance().putString("password", txtPassword.getText().toString());
                                            CacheUser.saveLastUserInfo(loginResponse.getData());
                                            // Opens the category screen in TempActivity and
                                            // finishes this activity only if the response carried
                                            // a non-empty login token; otherwise it shows a
                                            // "Network error" alert and stays put.
                                            if (CacheUser.getUserInfo().getTokenLogin() != null &&
                                                    !CacheUser.getUserInfo().getTokenLogin().isEmpty()) {
                                                Navigator.getInstance().startFragment(getContext(), "CategoryFragment", TempActivity.class, null);
                                                getActivity().finish();

                                            } else {
                                                ((BaseActivity) getActivity()).alert("Login",
                                                        "Network error", null);
                                            }
                                        }
                                    });
                        }
                    }
                }));
    }

    /**
     * Asks the getDomain API for settings, sending fixed "ver" and "env" values.
     */
    private void getConfigApi() {
        Map<String, String> data = new HashMap<>();
        data.put("ver", "2.0.9");
        data.put("env", "android");

        // The log line parses the map's toString output as JSON; if that fails, only "REQUEST
        // ERROR" is logged and the call still goes out.
        try {
            WriteLog.i("elnovia-logger", "REQUEST [api=getDomain, RegisterFragment] \n" + new JSONObject(data.toString()).toString(2));
        } catch (Exception e) {
            WriteLog.i("elnovia-logger", "REQUEST ERROR");
            e.printStackTrace();
        }

        addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                .getDomain(data).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DomainResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed config call is only logged, so the terms link keeps its previous
                    // value.
                    @Override
                    public void onError(Throwable e) {
                        WriteLog.e("error: ", e.getMessage());
                    }

                    @Override
                    public void onNext(DomainResponse domainResponse) {
                        WriteLog.d("GETCONFIG", domainResponse.toString());

                        try {
                            WriteLog.i("elnovia-logger", "RESPONSE [api=getDomain, RegisterFragment] \n" + new JSONObject(domainResponse.toString()).toString(2));
                        } catch (Exception e) {
                            WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                            e.printStackTrace();
                        }

                        // On success, stores the terms-of-use link in the shared AppConfig field
                        // that TermOfUseFragment reads when it opens.
                        if (!domainResponse.isError()) {
                            AppConfig.URL_TERM_OF_USE = domainResponse.getDomain().getUseTermLink();
                        } else {
                            // Error codes other than new-version are ignored here; a new-version
                            // code shows the same browser prompt as register, using appUrl.
                            if (domainResponse.getCode() == AppConfig.APP_NEW_VERSION) {
                                appUrl = domainResponse.getDomain().getDataUrl();
                                ((BaseActivity) getActivity()).alert(
                                        getString(R.string.new_version),
                                        domainResponse.getDomain().getDataMsg(),
                                        new DialogConfirm.OnDialog() {
                                            @Override
                                            public void onButtonClick() {
                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                                startActivity(browserIntent);
                                            }
                                        });
                            }
                        }
                    }
                }));
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.register_fragment;
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}

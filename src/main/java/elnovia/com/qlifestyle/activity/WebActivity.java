/*
 * Shows a web page in a WebView after refreshing the cached user's session. loadControl checks the
 * cached contract number and login token, and if either is missing it clears the cache and opens
 * the login screen. Otherwise it logs in again with the cached credentials and copies reward and
 * balance fields onto the cached user. It then calls updateWebToken, and the token that call
 * returns is stored and placed in the URL that loadWebViewLink opens. The "type" intent extra
 * picks both the title in onResume and the redirect path, and a loading indicator stays on from
 * the start until the page finishes or a request errors.
 */
package elnovia.com.qlifestyle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.model.User;
import elnovia.com.qlifestyle.model.request.LoginRequest;
import elnovia.com.qlifestyle.model.response.LoginResponse;
import elnovia.com.qlifestyle.model.response.UpdateTokenResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.Navigator;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;

public class WebActivity extends BaseActivity {
    /**
     * Codes read from the "type" int extra; each one selects a screen title in onResume and a
     * redirect path in loadWebViewLink.
     */
    public static final int TYPE_REWARD = 1;
    public static final int TYPE_CREDIT = 2;
    public static final int TYPE_DOLLAR = 3;
    public static final int BUY_TOP = 4;

    /**
     * Redirect paths already in percent-encoded form, appended as they are to the RedirectURL
     * query value so their slashes do not split the outer query.
     */
    public static final String DOLLAR_DIRECT = "%2Faccount%2Ftransfersavings.aspx%2F";
    public static final String BUY_TOP_DIRECT = "%2Fmembership%2Fredemptionupgradechoice.aspx%2F";

    /**
     * REWARD_DIRECT and CREDIT_DIRECT hold the same path, so both types open the same page, just
     * as they share a title.
     */
    public static final String REWARD_DIRECT = "%2Faccount%2Fgiftcardreferrals.aspx%2F";
    public static final String CREDIT_DIRECT = "%2Faccount%2Fgiftcardreferrals.aspx%2F";

    @Override
    public int getFragmentContainerViewId() {
        return 0;
    }

    /**
     * Holds the link from a new-version login response so the dialog's click handler, which runs
     * later, can read it.
     */
    private String appUrl;

    @Override
    protected void onResume() {
        super.onResume();

        lockMenu(true);

        // The launching intent must carry extras, or getExtras() returns null and this throws; a
        // missing or unknown "type" reads as 0 or no case and leaves the title unchanged.
        switch (getIntent().getExtras().getInt("type")){
            case TYPE_REWARD:
            case TYPE_CREDIT:
                setTitle(false, getResources().getString(R.string.menu_elnovia_rewards));
                break;
            case TYPE_DOLLAR:
                setTitle(false, getResources().getString(R.string.menu_transfer_savings_dollars));
                break;
            case BUY_TOP:
                setTitle(false, getResources().getString(R.string.menu_buy_top_up));
                break;
        }
    }

    @Override
    public void loadControl(Bundle savedInstanceState) {
        // Starts the chain login, then token update, then page load; each step is called from the
        // success callback of the one before.
        initializeLoginData();
    }

    public void initializeLoginData() {

        hideBack(false);
        hideMenu(true);
        // The indicator goes on before the check so it covers both network calls and the page
        // load.
        setLoading(true);
        // Only the contract number and login token are checked; if either is null or empty the
        // session is treated as gone, even if a password is cached.
        if (CacheUser.getUserInfo().getContractNumber() == null ||
                CacheUser.getUserInfo().getContractNumber().isEmpty() ||
                CacheUser.getUserInfo().getTokenLogin() == null ||
                CacheUser.getUserInfo().getTokenLogin().isEmpty()) {
            setLoading(false);
            CacheUser.setUserInfo(null);
            CacheUser.saveUserInfo(null);
            Intent intent = new Intent(getApplicationContext(), UserActivity.class);
            // CLEAR_TASK empties the task, so pressing back from the login screen cannot return
            // here; the later logout paths use only NEW_TASK and CLEAR_TOP.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Navigator.getInstance().startFragmentIntent(WebActivity.this, "LoginFragment", intent, null);
            WebActivity.this.finish();
        } else {
            // The request is rebuilt from the cached user plus this device's id and the push token
            // stored in preferences.
            LoginRequest request = new LoginRequest();
            request.setUsername(CacheUser.getUserInfo().getContractNumber());
            request.setPassword(CacheUser.getUserInfo().getPassWord());
            request.setUser_type(CacheUser.getUserInfo().getType());
            request.setDevice_id(getAndroidId());
            request.setDevice_token(PrefUtils.getInstance().getString("PUSH_TOKEN"));

            try
            {
                // the password is kept out of the log
                JSONObject requestJson = new JSONObject(request.toString());
                requestJson.remove("password");
                WriteLog.i("elnovia-logger", "REQUEST [api=login, MenuFragment] \n" + requestJson.toString(2));
            }
            catch (Exception e)
            {
                WriteLog.i("elnovia-logger", "REQUEST ERROR");
                e.printStackTrace();
            }

            // The call runs on an io thread and its callbacks are delivered on the main thread, so
            // the UI and dialog calls inside them are allowed.
            ServiceFactory.createRetrofitService(
                    QlifeServices.class, AppConfig.getApiEndpoint())
                    .login(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LoginResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a network failure only the indicator is hidden; updateWebToken is
                            // never called, so the WebView stays empty.
                            setLoading(false);
                        }

                        @Override
                        public void onNext(final LoginResponse loginResponse) {
                            WriteLog.d("LOGIN", loginResponse.toString());
                            try
                            {
                                String json = loginResponse.toString();
                                JSONObject jsonObjData = new JSONObject(json);
                                // TNCIR and TNCPC are removed from the logged copy only; if the
                                // response has no "data" object, getJSONObject throws and only the
                                // log step is skipped.
                                jsonObjData.getJSONObject("data").remove("TNCIR");
                                jsonObjData.getJSONObject("data").remove("TNCPC");
                                WriteLog.i("elnovia-logger", "RESPONSE [api=login, MenuFragment] \n" + jsonObjData.toString(2));
                            }
                            catch (Exception e)
                            {
                                WriteLog.i("elnovia-logger","RESPONSE ERROR");
                                e.printStackTrace();
                            }

                            if (!loginResponse.isError()) {

                                // Only the listed date, balance and reward-limit fields are
                                // overwritten; the token, password and id already on the cached
                                // user are kept.
                                User user = CacheUser.getUserInfo();
                                user.setAllDate(loginResponse.getData().getAllDate());
                                user.setDateIndex(loginResponse.getData().getDateIndex());
                                user.setDateReward(loginResponse.getData().getDateReward());
                                user.setSavingBalance(loginResponse.getData().getSavingBalance());
                                user.setMonthlySavingBalance(loginResponse.getData().getMonthlySavingBalance());
                                user.setMaxDailyRewards(loginResponse.getData().getMaxDailyRewards());
                                user.setMaxMonthlyRewards(loginResponse.getData().getMaxMonthlyRewards());
                                user.setLimitDailyRewards(loginResponse.getData().getLimitDailyRewards());
                                user.setLimitMonthlyRewards(loginResponse.getData().getLimitMonthlyRewards());

                                // Saved and set before updateWebToken, which reads the cached user
                                // for its id, password and token.
                                CacheUser.saveUserInfo(user);
                                CacheUser.setUserInfo(user);
                                updateWebToken();
                            } else {
                                // Error codes: logout clears the user and goes to login, new
                                // version shows a dialog with a link, and any other code with a
                                // non-null message also logs out.
                                if (loginResponse.getCode() == AppConfig.LOGIN_LOG_OUT) {
                                    CacheUser.setUserInfo(null);
                                    CacheUser.saveUserInfo(null);

                                    Intent intent = new Intent(WebActivity.this, UserActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    Navigator.getInstance().startFragmentIntent(WebActivity.this, "LoginFragment", intent, null);
                                    WebActivity.this.finish();
                                } else if (loginResponse.getCode() == AppConfig.APP_NEW_VERSION) {
                                    appUrl = loginResponse.getData().getDataUrl();
                                    alert(getString(R.string.new_version), loginResponse.getData().getDataMsg(), new DialogConfirm.OnDialog() {
                                        @Override
                                        public void onButtonClick() {
                                            // The button opens appUrl with ACTION_VIEW, so
                                            // whatever app handles that link, usually a browser or
                                            // store, is launched.
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                            startActivity(i);
                                        }
                                    });
                                } else {
                                    if (loginResponse.getMessage() != null) {
                                        CacheUser.setUserInfo(null);
                                        CacheUser.saveUserInfo(null);
                                        Intent intent = new Intent(WebActivity.this, UserActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        Navigator.getInstance().startFragmentIntent(WebActivity.this, "LoginFragment", intent, null);
                                        WebActivity.this.finish();
                                    }
                                }
                                // Runs after every error branch, including the ones that have
                                // already called finish().
                                setLoading(false);
                            }
                        }
                    });
        }
    }

    public void updateWebToken() {
        // The body holds the user type, a fixed version string and the platform name; the id,
        // password and current token go as separate call arguments.
        Map<String, String> bodyContent = new HashMap<>();
        bodyContent.put("user_type", CacheUser.getUserInfo().getType());
        bodyContent.put("ver", "2.0.9");
        bodyContent.put("env", "android");

        try
        {
            WriteLog.i("elnovia-logger", "REQUEST [api=updateToken, MenuFragment] \n" + new JSONObject(bodyContent.toString()).toString(2));
        }
        catch (Exception e)
        {
            WriteLog.i("elnovia-logger", "REQUEST ERROR");
            e.printStackTrace();
        }

        ServiceFactory.createRetrofitService(
                QlifeServices.class, AppConfig.getApiEndpoint())
                .updateToken(CacheUser.getUserInfo().getUserID() + "", CacheUser.getUserInfo().getPassWord(), CacheUser.getUserInfo().getTokenLogin(), bodyContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateTokenResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        setLoading(false);
                    }

                    @Override
                    public void onNext(final UpdateTokenResponse updateTokenResponse) {
                        WriteLog.d("NEWTOKEN", "code=" + updateTokenResponse.getCode());
                        try
                        {
                            String json = updateTokenResponse.toString();
                            JSONObject jsonObjData = new JSONObject(json);
                            // "data" carries the new token, so it is dropped from the logged copy.
                            jsonObjData.remove("data");
                            WriteLog.i("elnovia-logger", "RESPONSE [api=updateToken, MenuFragment] \n" + jsonObjData.toString(2));
                        }
                        catch (Exception e)
                        {
                            WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                            e.printStackTrace();
                        }

                        // No setLoading(false) here, because the activity finishes right after
                        // opening login.
                        if(updateTokenResponse.getCode() == AppConfig.LOGIN_LOG_OUT) {
                            CacheUser.setUserInfo(null);
                            CacheUser.saveUserInfo(null);

                            Intent intent = new Intent(WebActivity.this, UserActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Navigator.getInstance().startFragmentIntent(WebActivity.this, "LoginFragment", intent, null);
                            WebActivity.this.finish();
                        }else if (updateTokenResponse.getCode() == AppConfig.APP_NEW_VERSION) {
                            setLoading(false);
                            // Unlike the login path, this dialog has a fixed message and a null
                            // listener, so it offers no download link.
                            alert(getString(R.string.new_version), getString(R.string.msg_new_version), null);
                        }else {
                            // Every other code reaches this branch: the response data becomes the
                            // new login token, it is saved, and the page is opened with it.
                            User user = CacheUser.getUserInfo();
                            user.setTokenLogin(updateTokenResponse.getData());
                            CacheUser.setUserInfo(user);
                            CacheUser.saveUserInfo(user);
                            loadWebViewLink();
                        }
                    }
                });
    }

    public void loadWebViewLink() {
        // Default URL for a type that matches no case below; it redirects to the dollar path.
        String url = AppConfig.DOMAIN_WEBVIEW + "vacationclub/logincheck.aspx?Token=" + CacheUser.getUserInfo().getTokenLogin() + "&RedirectURL=" + DOLLAR_DIRECT;

        switch (getIntent().getExtras().getInt("type")) {
            case TYPE_DOLLAR:
                url = AppConfig.DOMAIN_WEBVIEW  + "/vacationclub/logincheck.aspx?Token=" + CacheUser.getUserInfo().getTokenLogin() + "&RedirectURL=" + DOLLAR_DIRECT;
                // The logged URL leaves out the Token parameter.
                WriteLog.e("elnovia-logger", "WEB ACTIVITY URL : " + AppConfig.DOMAIN_WEBVIEW + "/vacationclub/logincheck.aspx?RedirectURL=" + DOLLAR_DIRECT);
                break;
            case BUY_TOP:
                url = AppConfig.DOMAIN_WEBVIEW + "/vacationclub/logincheck.aspx?Token=" + CacheUser.getUserInfo().getTokenLogin() + "&RedirectURL=" + BUY_TOP_DIRECT;
                WriteLog.e("elnovia-logger", "WEB ACTIVITY URL : " + AppConfig.DOMAIN_WEBVIEW + "/vacationclub/logincheck.aspx?RedirectURL=" + BUY_TOP_DIRECT);
                break;
            case TYPE_REWARD:
                url =  AppConfig.DOMAIN_WEBVIEW + "/vacationclub/logincheck.aspx?Token=" + CacheUser.getUserInfo().getTokenLogin() + "&RedirectURL=" + REWARD_DIRECT;
                WriteLog.e("elnovia-logger", "WEB ACTIVITY URL : " + AppConfig.DOMAIN_WEBVIEW + "/vacationclub/logincheck.aspx?RedirectURL=" + REWARD_DIRECT);
                break;
            case TYPE_CREDIT:
                url =  AppConfig.DOMAIN_WEBVIEW + "/vacationclub/logincheck.aspx?Token=" + CacheUser.getUserInfo().getTokenLogin() + "&RedirectURL=" + CREDIT_DIRECT;
                WriteLog.e("elnovia-logger", "WEB ACTIVITY URL : " + AppConfig.DOMAIN_WEBVIEW + "/vacationclub/logincheck.aspx?RedirectURL=" + CREDIT_DIRECT);
                break;
            default:
                break;
        }

        WebView webview = this.findViewById(R.id.web);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode scales the page to the screen width, and zoom is
        // enabled for pinch gestures while the on-screen zoom buttons stay hidden.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webview.getSettings().setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            // Overrides the base method even without the annotation; it runs each time a page in
            // this WebView finishes, so later navigations also reach it.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //Finish Loading progressbar
                setLoading(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The base method returns false, so every link keeps loading inside this WebView
                // and is not handed to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // The load starts only after both clients are set, so the first page's callbacks reach
        // them.
        webview.loadUrl(url);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.webview_activity;
    }

}

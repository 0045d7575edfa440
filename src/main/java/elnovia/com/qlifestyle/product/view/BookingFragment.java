/*
 * Shows a booking web page in a WebView after logging the cached user in again to get a fresh
 * token. loadURL sends the login request and stores the returned user and reward limits. It then
 * builds a login-check URL that carries the token and a redirect path chosen by the CATE_TYPE
 * preference, and loads it. The page reloads on pull-to-refresh and when the booking broadcast
 * sent by ShareActivity arrives. The receiver and scroll listener added in onSetBodyView are
 * removed in onDestroy.
 */
package elnovia.com.qlifestyle.product.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.Rewards;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.ViewPageFragment;
import elnovia.com.qlifestyle.model.request.LoginRequest;
import elnovia.com.qlifestyle.model.response.LoginResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;

public class BookingFragment extends ViewPageFragment {
    public static final String TAG = "BookingFragment";
    /**
     * Percent-encoded redirect paths placed after RedirectURL; "%2F" encodes "/", so this one is
     * "/rentals/".
     */
    public static final String BOOKING_DIRECT = "%2Frentals%2F";
    public static final String BOOKING_CAR_DIRECT = "%2Fcars%2F";
    public static final String BOOKING_ACTIVITY_DIRECT = "%2Factivities%2F";

    /**
     * The last built page URL; set only in loadURL's onNext and reused by BookingResult to reload
     * without a new login.
     */
    String url;
    WebView webView;
    BookingResult bookingResult;
    SwipeRefreshLayout swipeLayout;

    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;

    private ProgressBar progressBar;
    LinearLayout btnBackBookingHome;
    /**
     * Set when a navigated URL contains "logout.aspx", and then keeps the back button hidden; only
     * pull-to-refresh resets it.
     */
    private boolean isLogout = false;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.booking_fragment;
    }

    @Override
    public String getTagName() {
        return TAG;
    }



    @Override
    protected void onSetBodyView(View view, ViewGroup container, Bundle savedInstanceState) {
        // Registered on the activity, so onDestroy must unregister this same instance.
        bookingResult = new BookingResult();
        IntentFilter myFilter = new IntentFilter();
        myFilter.addAction("verztec.com.qlife.booking");
        getActivity().registerReceiver(bookingResult, myFilter);
        webView = view.findViewById(R.id.web);
        progressBar = view.findViewById(R.id.progressBar);
        btnBackBookingHome = view.findViewById(R.id.btnBackBooking);
        swipeLayout = view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts after 500 ms and the refresh spinner stops right away;
                // loadURL's progress bar covers the rest, because login is asynchronous.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLogout = false;
                        BookingFragment.this.loadURL();
                        swipeLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });

        mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                // Swipe-to-refresh works only at scroll position 0, so a downward drag inside a
                // scrolled page scrolls it instead of refreshing.
                if(webView.getScrollY() == 0)
                    swipeLayout.setEnabled(true);
                else
                    swipeLayout.setEnabled(false);

            }
        };
        swipeLayout.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);

        btnBackBookingHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        loadURL();
    }
    /**
     * Needs the views from onSetBodyView; each call sends a new login request rather than reusing
     * the current token.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void loadURL() {
        progressBar.setVisibility(View.VISIBLE);
        // Credentials are read from the cached user, and password and type are kept in finals so
        // onNext can write them back.
        final String username = CacheUser.getUserInfo().getContractNumber();

        final String password = CacheUser.getUserInfo().getPassWord();
        final String userType = CacheUser.getUserInfo().getType();

        LoginRequest request = new LoginRequest();
        request.setUsername(username);
        request.setPassword(password);
        request.setUser_type(userType);
        // The device id is ANDROID_ID, and the push token is read from preferences under
        // PUSH_TOKEN.
        request.setDevice_id(getDeviceId());
        request.setDevice_token(PrefUtils.getInstance().getString("PUSH_TOKEN"));

        try {
            // The password is removed only from the logged copy; the request still carries it.
            JSONObject requestLog = new JSONObject(request.toString());
            requestLog.remove("password");
            WriteLog.i("elnovia-logger", "REQUEST [api=login, BookingFragment] \n" + requestLog.toString(2));
        } catch (Exception e) {
            WriteLog.i("elnovia-logger", "REQUEST ERROR");
            e.printStackTrace();
        }

        addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                .login(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the progress bar is hidden; the WebView keeps whatever
                        // page it had.
                        progressBar.setVisibility(View.GONE);
                        WriteLog.e("TAGGG222", e.getMessage());
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {

                        try {
                            JSONObject clone = new JSONObject(loginResponse.toString());
                            // The logged copy drops TNCIR and TNCPC; if "data" is missing,
                            // getJSONObject throws and only the error marker is logged.
                            clone.getJSONObject("data").remove("TNCIR");
                            clone.getJSONObject("data").remove("TNCPC");
                            WriteLog.i("elnovia-logger", "RESPONSE [api=login, BookingFragment] \n" + clone.toString(2));
                        } catch (Exception e) {
                            WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                            e.printStackTrace();
                        }


                        // Password and type are copied onto the response data before it replaces
                        // the cached user, so later loadURL calls can read them again from
                        // CacheUser.
                        loginResponse.getData().setPassWord(password);
                        loginResponse.getData().setType(userType);
                        // For any type other than "ir", the contract number is replaced by the
                        // email, so the next login sends the email as username; type "ir" keeps
                        // the contract number from the response.
                        if (!"ir".equals(userType)) {
                            loginResponse.getData().setContractNumber(loginResponse.getData().getEmail());
                        }
                        CacheUser.setUserInfo(loginResponse.getData());
                        CacheUser.saveUserInfo(loginResponse.getData());
                        // remember password
                        PrefUtils.getInstance().putString("username", username);
                        PrefUtils.getInstance().putString("password", password);
                        CacheUser.saveLastUserInfo(loginResponse.getData());

                        //mục này dùng để xét giá trị có hiển thị hay không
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
                        //khoi tao cac gia tri
                        Rewards.setCurrentDailyRewardsBalance(getActivity(), loginResponse.getData().getDailySavingBalance());
                        Rewards.setCurrentMonthlyRewardsBalance(getActivity(), loginResponse.getData().getMonthlySavingBalance());
                        Rewards.setMaxDailyRewards(getActivity(), loginResponse.getData().getMaxDailyRewards());
                        Rewards.setMaxMonthlyRewards(getActivity(), loginResponse.getData().getMaxMonthlyRewards());


                        // The cached user is now the response data, so this checks the new token;
                        // a null or empty token hides the spinner and shows an alert instead of
                        // loading.
                        if (CacheUser.getUserInfo().getTokenLogin() != null && !CacheUser.getUserInfo().getTokenLogin().isEmpty()) {
                            url = AppConfig.DOMAIN_WEBVIEW + "/vacationclub/logincheck.aspx?Token="
                                    + loginResponse.getData().getTokenLogin()
                                    + "&RedirectURL="
                                    + BOOKING_DIRECT;
                            // CATE_TYPE picks the redirect: "car_rental" gives cars, "activity"
                            // gives activities, and anything else keeps rentals; for example,
                            // "activity" with token T gives
                            // ...logincheck.aspx?Token=T&RedirectURL=%2Factivities%2F.
                            if (PrefUtils.getInstance().getString("CATE_TYPE").equals("car_rental")) {
                                url = AppConfig.DOMAIN_WEBVIEW + "/vacationclub/logincheck.aspx?Token="
                                        + loginResponse.getData().getTokenLogin()
                                        + "&RedirectURL="
                                        + BOOKING_CAR_DIRECT;
                            }
                            if (PrefUtils.getInstance().getString("CATE_TYPE").equals("activity")) {
                                url = AppConfig.DOMAIN_WEBVIEW + "/vacationclub/logincheck.aspx?Token="
                                        + loginResponse.getData().getTokenLogin()
                                        + "&RedirectURL="
                                        + BOOKING_ACTIVITY_DIRECT;
                            }
                            // Clears the WebView history, which canGoBack and so the back buttons
                            // depend on.
                            webView.clearHistory();

                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.getSettings().setLoadWithOverviewMode(true);
                            webView.getSettings().setUseWideViewPort(true);
                            webView.getSettings().setBuiltInZoomControls(true);
                            webView.getSettings().setDisplayZoomControls(false);
                            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                            webView.setWebChromeClient(new WebChromeClient() {
                                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                                    return super.onJsAlert(view, url, message, result);
                                }

                            });
                            // A new client replaces the previous one on each successful login.
                            webView.setWebViewClient(new WebViewClient() {

                                @Override
                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    super.onPageStarted(view, url, favicon);
                                }

                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    super.onPageFinished(view, url);
                                    // The back button shows only when the WebView has history, and
                                    // never after a logout URL was seen.
                                    progressBar.setVisibility(View.GONE);
                                    if (view != null && view.canGoBack()) {
                                        btnBackBookingHome.setVisibility(View.VISIBLE);
                                    } else {
                                        btnBackBookingHome.setVisibility(View.GONE);
                                    }
                                    if(isLogout){
                                        btnBackBookingHome.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    // Every URL is loaded inside this WebView by returning true
                                    // after loadUrl, so links do not leave the fragment; any URL
                                    // containing logout.aspx also sets the flag.
                                    if(url.contains("logout.aspx")){
                                        isLogout = true;
                                    }
                                    view.loadUrl(url);

                                    return true;
                                }
                            });

                            webView.loadUrl(url);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            ((BaseActivity) getActivity()).alert("Login", "Network error", null);
                        }
                    }
                }));
    }


    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        // requireActivity throws if the fragment is not attached.
        return Settings.Secure.getString(requireActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public class BookingResult extends BroadcastReceiver {
        /**
         * Reloads the last built URL with its existing token; no new login is sent.
         */
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if ("verztec.com.qlife.booking".equals(action)) {
                webView.loadUrl(url);
                //update a UI component

            }


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onSetBodyView; the scroll listener is removed from the same
        // view tree observer it was added to.
        getActivity().unregisterReceiver(this.bookingResult);
        swipeLayout.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
    }



    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).getButtonBackWeb().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
    }
}

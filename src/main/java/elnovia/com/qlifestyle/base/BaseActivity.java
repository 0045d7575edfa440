/*
 * Serves as the common base for the app's screens, built on a sliding-menu fragment activity.
 * Subclasses supply a layout, a fragment container and a loadControl step, which onCreate runs
 * after the loading spinner exists and before the shared header buttons and offline overlay are
 * wired. Each onResume installs a fresh MenuFragment and configures the sliding menu. The shared
 * helpers cover fragment swaps, header visibility and alerts. checkUserLogin validates the cached
 * session against the server, re-logs in with stored credentials when needed, and reports back
 * through CheckLoginHandler or sends the user to the login screen with the task cleared.
 */
package elnovia.com.qlifestyle.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.sromku.simple.fb.SimpleFacebook;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.Rewards;
import elnovia.com.qlifestyle.activity.SplashScreenActivity;
import elnovia.com.qlifestyle.activity.VoucherActivity;
import elnovia.com.qlifestyle.activity.ZoomActivity;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.history_detail.HistoryDetailActivity;
import elnovia.com.qlifestyle.model.User;
import elnovia.com.qlifestyle.model.request.LoginRequest;
import elnovia.com.qlifestyle.model.request.QLifeRequest;
import elnovia.com.qlifestyle.model.response.LoginResponse;
import elnovia.com.qlifestyle.model.response.QlifeResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.FragmentProvider;
import elnovia.com.qlifestyle.utils.Navigator;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;

public abstract class BaseActivity extends SlidingFragmentActivity {

    /**
     * Blocking "Waiting..." dialog, created in onCreate before loadControl so subclasses can call
     * setLoading from their own setup.
     */
    public ProgressDialog mSpinner;

    /**
     * Plain holder for whichever fragment a subclass marks as current; nothing in this class reads
     * it.
     */
    private BaseFragment baseFragment;
    /**
     * Looked up lazily on the first addFragment or replaceFragment call and reused afterwards.
     */
    private FragmentManager fragmentManager;
    /**
     * Assigned only in initSlidingMenu; touchMenu guards against null, but lockMenu assumes it has
     * been set.
     */
    private SlidingMenu sm;
    /**
     * Replaced by a new instance on every onResume, so the menu-opened listener refreshes
     * whichever instance was installed last.
     */
    private MenuFragment menuFragment;

    /**
     * Inflated by onCreate as the activity's content view.
     */
    public abstract int getLayoutResource();

    /**
     * Returning 0 makes addFragment a no-op, while replaceFragment still uses the value.
     */
    public abstract int getFragmentContainerViewId();

    /**
     * Returns true when the activity is non-null and either, on API 17 and above, not yet
     * destroyed, or not finishing; a null activity always yields false.
     */
    public static boolean isAvailableActivity(Activity activity) {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed()) {
                return true;
            }
            if (!activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public BaseFragment getBaseFragment() {
        return baseFragment;
    }

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    /**
     * Subclass setup hook, called once from onCreate after the content view, behind view and
     * spinner exist.
     */
    public abstract void loadControl(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResource());

        // The behind view hosts the sliding menu; its menu_frame container receives the
        // MenuFragment committed in onResume.
        this.setBehindContentView(R.layout.menu_frame);

        // Both flags are reset to "false" on every screen creation, so a flag left at "true"
        // elsewhere cannot keep onBackPressed blocked on a new screen.
        PrefUtils.getInstance().putString(AppConfig.TERM_CONDITION, "false");
        PrefUtils.getInstance().putString(AppConfig.DIALOG_REWARD, "false");

        mSpinner = new ProgressDialog(this);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Waiting...");
        mSpinner.setCanceledOnTouchOutside(false);
        loadControl(savedInstanceState);

        // The back button is optional in layouts; when present, it routes through onBackPressed,
        // so the same pref-flag blocking applies.
        if (findViewById(R.id.btnBack) != null) {
            findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // Opens CategoryFragment inside TempActivity through the Navigator, without finishing this
        // screen.
        if (findViewById(R.id.btnBackHome) != null) {
            findViewById(R.id.btnBackHome).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.getInstance().startFragment(BaseActivity.this,
                            "CategoryFragment",
                            TempActivity.class, null);
                }
            });
        }

        // The offline overlay is shown only when there is no active network, the screen is not one
        // of the five listed activity types, and the layout contains a noInternet view.
        if (!isNetworkConnected() &&
                !(this instanceof SplashScreenActivity) &&
                !(this instanceof ProductActivity) &&
                !(this instanceof HistoryDetailActivity) &&
                !(this instanceof VoucherActivity) &&
                !(this instanceof ZoomActivity) &&
                (findViewById(R.id.noInternet) != null)) {
            findViewById(R.id.noInternet).setVisibility(View.VISIBLE);
            findViewById(R.id.noInternet).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Tapping the overlay while still offline does nothing. Once a network is
                    // back, the activity restarts with its original intent, which reruns onCreate
                    // and loadControl.
                    if (isNetworkConnected()) {
                        finish();

                        startActivity(getIntent());
                    }
                }
            });
        }
    }

    /**
     * Configures the sliding menu returned by the base activity. It must run before touchMenu or
     * lockMenu can act, and onResume calls it each time the screen resumes.
     */
    public void initSlidingMenu() {
        sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        // Margin touch mode lets the menu be dragged open only from the screen edge, so horizontal
        // gestures inside the content are not captured.
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // Each time the menu opens, it asks the current MenuFragment to refresh its data, if one
        // has been installed.
        sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                if (menuFragment != null) {
                    menuFragment.updateMenuData();
                }
            }
        });
        // Layouts without an ivMenu view make findViewById return null. The resulting exception is
        // caught and printed, leaving the menu reachable only by swipe or touchMenu.
        try {
            findViewById(R.id.ivMenu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sm.toggle();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SimpleFacebook mSimpleFacebook;

    /**
     * Reads the platform's per-device ANDROID_ID setting; it is sent as device_id in both session
     * requests.
     */
    public String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SimpleFacebook instance is re-bound to this activity on every resume.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
        try {
            // A new MenuFragment replaces any previous one in menu_frame on every resume. Any
            // failure here or in initSlidingMenu is only printed.
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            menuFragment = new MenuFragment();
            mFragmentTransaction.replace(R.id.menu_frame, menuFragment);
            mFragmentTransaction.commit();

            initSlidingMenu();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while either pref flag reads "true". A missing key defaults to
        // "false", so back works normally.
        if (PrefUtils.getInstance().getString(AppConfig.TERM_CONDITION, "false").equals("true")) {
            return;
        }
        if (PrefUtils.getInstance().getString(AppConfig.DIALOG_REWARD, "false").equals("true")) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Adds a fragment with a back-stack entry. It is skipped for a null fragment, a container id
     * of 0, or an activity that isAvailableActivity rejects.
     */
    public void addFragment(BaseFragment fragment) {
        if (fragment == null || getFragmentContainerViewId() == 0) {
            return;
        }
        if (!isAvailableActivity(this)) {
            return;
        }
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(getFragmentContainerViewId(), fragment, fragment.getTagName());
        // The fragment's tag is used both as the fragment tag and as the back-stack entry name, so
        // back pops to the previous fragment.
        fragmentTransaction.addToBackStack(fragment.getTagName());
        fragmentTransaction.commit();
    }

    /**
     * Swaps the container content with a fade and no back-stack entry, so back leaves the activity
     * instead of returning to the previous fragment. Unlike addFragment, it does not check the
     * container id or the activity state.
     */
    public void replaceFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(getFragmentContainerViewId(), fragment, fragment.getTagName());
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the opening fragment from the launch intent. The class name under
     * FRAGMENT_CLASS_NAME_START is passed to FragmentProvider together with the whole extras
     * bundle. Missing extras, or an empty or absent name, return null and show nothing.
     */
    public BaseFragment startFirstFragment() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String fragmentClassName = bundle.getString("FRAGMENT_CLASS_NAME_START", "");
            if (!fragmentClassName.isEmpty()) {
                BaseFragment fragment = FragmentProvider.getFragmentNewInstance(fragmentClassName, bundle);
                replaceFragment(fragment);
                return fragment;
            }
        }
        return null;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Counts the device as connected whenever the platform reports any active network; null
        // means offline.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * This and the other hide/show helpers below quietly do nothing when the current layout lacks
     * the view; hiding uses GONE, so the view also gives up its space.
     */
    public void hideHeader(boolean isHidden) {
        if (findViewById(R.id.header) != null) {
            findViewById(R.id.header).setVisibility(isHidden ? View.GONE : View.VISIBLE);
        }
    }

    public void hideDone(boolean isHidden) {
        if (findViewById(R.id.btnDone) != null) {
            findViewById(R.id.btnDone).setVisibility(isHidden ? View.GONE : View.VISIBLE);
        }
    }

    public View getButtonDone() {
        return findViewById(R.id.btnDone);
    }

    public View getButtonBackWeb() {
        return findViewById(R.id.btnBackWeb);
    }

    public View getButtonMenu() {
        return findViewById(R.id.ivMenu);
    }

    public void hideBack(boolean isHidden) {
        if (findViewById(R.id.btnBack) != null) {
            findViewById(R.id.btnBack).setVisibility(isHidden ? View.GONE : View.VISIBLE);
        }
    }

    public void hideBackHome(boolean isHidden) {
        if (findViewById(R.id.btnBackHome) != null) {
            findViewById(R.id.btnBackHome).setVisibility(isHidden ? View.GONE : View.VISIBLE);
        }
    }

    public void hideMenu(boolean isHidden) {
        if (findViewById(R.id.ivMenu) != null) {
            findViewById(R.id.ivMenu).setVisibility(isHidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sets both the header text and its all-caps mode together; there is no effect if the layout
     * has no txtTitleHeader.
     */
    public void setTitle(boolean isAllCaps, String title) {
        if (findViewById(R.id.txtTitleHeader) != null) {
            ((TextView) findViewById(R.id.txtTitleHeader)).setText(title);
            ((TextView) findViewById(R.id.txtTitleHeader)).setAllCaps(isAllCaps);
        }
    }

    /**
     * Returns the system navigation bar height in pixels, or 0 below Lollipop or when no bar takes
     * up screen space.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return navigationBarHeight;
        }
        Point realSize = new Point();
        Point size = new Point();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The real metrics give the full display, including system bars. getSize gives the usable
        // area. For example, a real height of 1920 and a usable height of 1794 differ, so the
        // system dimension is read.
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        realSize.x = displayMetrics.widthPixels;
        realSize.y = displayMetrics.heightPixels;

        getWindowManager().getDefaultDisplay().getSize(size);
        // Equal heights mean no on-screen bar reduces the usable area, so 0 is returned.
        if (size.y != realSize.y){
            Resources resources = context.getResources();

            // Looks up the platform's own navigation_bar_height dimension. A resource id of 0
            // means it is not defined, and the result stays 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

            if (resourceId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }

        }
        return navigationBarHeight;
    }

    /**
     * Shows or dismisses the shared spinner; calls made while the activity is finishing are
     * ignored.
     */
    public void setLoading(boolean isLoading) {
        if (isFinishing())
            return;

        if (isLoading) {
            mSpinner.show();
        } else {
            mSpinner.dismiss();
        }
    }

    /**
     * Shows a DialogConfirm with the given title and message and the app's okay label, passing
     * callback through for the button press.
     */
    public void alert(String title, String message, final DialogConfirm.OnDialog callback) {
        DialogConfirm dialogConfirm = new DialogConfirm(this, false, null, title, message, getString(R.string.okay), callback);
        dialogConfirm.show();
    }

    /**
     * Opens or closes the sliding menu; it does nothing until initSlidingMenu has run.
     */
    public void touchMenu() {
        if (sm != null) {
            sm.toggle();
        }
    }

    /**
     * Store link for the new-version dialog, set just before the alert. The click listener reads
     * the field at click time, so a later response overwrites it.
     */
    private String appUrl;

    /**
     * Starts an asynchronous session check, and its outcome arrives through checkLoginHandler on
     * the main thread. OnCheckLoginSuccess means the session is valid or could not be checked.
     * OnUpdateToken means a fresh token was obtained by re-login. OnProgressBarSuccess means the
     * splash screen has no stored session. Other outcomes leave this screen for login or show an
     * update alert.
     */
    public void checkUserLogin(final CheckLoginHandler checkLoginHandler) {
        // A server check is made only when the cached user has both a non-empty contract number
        // and a non-empty login token; otherwise the else branch at the end handles the screen.
        if (CacheUser.getUserInfo().getContractNumber()!=null && !CacheUser.getUserInfo().getContractNumber().isEmpty() &&
                CacheUser.getUserInfo().getTokenLogin()!=null && !CacheUser.getUserInfo().getTokenLogin().isEmpty()) {
            qLifeRequest = new QLifeRequest();
            // The user id comes from the last stored user, while the other fields come from the
            // current cached user.
            qLifeRequest.setUser_id(CacheUser.getLastUserInfo().getUserID()+"");
            qLifeRequest.setUsername(CacheUser.getUserInfo().getContractNumber());
            qLifeRequest.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
            qLifeRequest.setUserType(CacheUser.getUserInfo().getType());
            qLifeRequest.setDevice_id(getAndroidId());
            qLifeRequest.setDevice_token(PrefUtils.getInstance().getString("PUSH_TOKEN"));

            try {
                // The request is logged as indented JSON; if its string form does not parse, only
                // an error line is logged and the call still proceeds.
                WriteLog.i("elnovia-logger", "REQUEST [api=checkLoginElnovia, BaseActivity] \n" + new JSONObject(qLifeRequest.toString()).toString(2));
            } catch (Exception e) {
                WriteLog.i("elnovia-logger", "REQUEST ERROR");
                e.printStackTrace();
            }

            QlifeServices qlifeServices = ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint());
            // The network call runs on the IO scheduler, and every callback below runs on the main
            // thread, so UI and navigation calls inside them are allowed.
            qlifeServices.checkLoginElnovia(qLifeRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResponse>() {
                    @Override
                    public void onCompleted() {
                        // no-op
                    }

                    @Override
                    public void onError(Throwable e) {
                        WriteLog.e("error: ", e.getMessage());
                        // The check could not be made: go on with the cached session, as the splash
                        // does offline; the caller's own request then reports the network error.
                        setLoading(false);
                        checkLoginHandler.OnCheckLoginSuccess();
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        WriteLog.d("CHECKLOGIN", loginResponse.toString());

                        // Only a parsed copy has the TNCIR and TNCPC entries removed, and only for
                        // logging; loginResponse itself is unchanged.
                        try {
                            String rawString = loginResponse.toString();
                            JSONObject jsonObject = new JSONObject(rawString);
                            jsonObject.getJSONObject("data").remove("TNCIR");
                            jsonObject.getJSONObject("data").remove("TNCPC");
                            WriteLog.i("elnovia-logger", "RESPONSE [api=checkLoginElnovia, BaseActivity] \n" + jsonObject.toString(2));
                        } catch (Exception e) {
                            WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                            e.printStackTrace();
                        }

                        // Code 1 means the session is valid. The dates, reward date and saving
                        // balance are merged into the cached user and persisted, and the Rewards
                        // balances are updated from the user before the caller continues.
                        if (loginResponse.getCode() == 1) {
                            User currentUser = CacheUser.getUserInfo();
                            currentUser.setAllDate(loginResponse.getData().getAllDate());
                            currentUser.setDateIndex(loginResponse.getData().getDateIndex());
                            currentUser.setDateReward(loginResponse.getData().getDateReward());
                            currentUser.setSavingBalance(loginResponse.getData().getSavingBalance());

                            CacheUser.saveUserInfo(currentUser);
                            CacheUser.setUserInfo(currentUser);

                            Rewards.setCurrentRewardsBalance(getApplicationContext(), currentUser.getCurrentPointBalance());
                            Rewards.setCurrentMonthlyRewardsBalance(getApplicationContext(), currentUser.getMonthlySavingBalance());

                            checkLoginHandler.OnCheckLoginSuccess();
                        } else if (loginResponse.getCode() == AppConfig.LOGIN_LOG_OUT) {
                            setLoading(false);

                            CacheUser.setUserInfo(null);
                            CacheUser.saveUserInfo(null);
                            Intent intent = new Intent(BaseActivity.this, UserActivity.class);
                            // NEW_TASK with CLEAR_TASK starts login in a fresh task, so back
                            // cannot return to screens that need a session.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Navigator.getInstance().startFragmentIntent(BaseActivity.this, "LoginFragment", intent, null);
                            finish();
                        } else if (loginResponse.getCode() == AppConfig.APP_NEW_VERSION) {
                            // Within the new-version code, a non-null top-level message leads to
                            // logout. A null message shows the update alert built from the data
                            // fields and keeps the user on this screen.
                            if (loginResponse.getMessage() != null) {
                                CacheUser.setUserInfo(null);
                                CacheUser.saveUserInfo(null);
                                Intent intent = new Intent(BaseActivity.this, UserActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                Navigator.getInstance().startFragmentIntent(BaseActivity.this, "LoginFragment", intent, null);
                                finish();
                            } else {
                                appUrl = loginResponse.getData().getDataUrl();

                                alert(getString(R.string.new_version), loginResponse.getData().getDataMsg(), new DialogConfirm.OnDialog() {
                                    @Override
                                    public void onButtonClick() {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            // Any other code is treated as a stale token. The app logs in again
                            // with the stored contract number, password and user type to obtain a
                            // new token.
                            final LoginRequest request = new LoginRequest();
                            request.setUsername(CacheUser.getUserInfo().getContractNumber());
                            request.setPassword(CacheUser.getUserInfo().getPassWord());
                            request.setUser_type(CacheUser.getUserInfo().getType());
                            request.setDevice_id(getAndroidId());
                            request.setDevice_token(PrefUtils.getInstance().getString("PUSH_TOKEN"));

                            try {
                                String rawString = request.toString();
                                JSONObject requestJson = new JSONObject(rawString);
                                // The password key is removed from the logged copy only; the
                                // request sent still carries it.
                                requestJson.remove("password");
                                WriteLog.i("elnovia-logger", "REQUEST [api=login, BaseActivity] \n" + requestJson.toString(2));
                            } catch (Exception e) {
                                WriteLog.i("elnovia-logger", "REQUEST ERROR");
                                e.printStackTrace();
                            }

                            QlifeServices qlifeServices = ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint());
                            qlifeServices.login(request)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<LoginResponse>() {
                                    @Override
                                    public void onCompleted() {
                                        // no-op
                                    }

                                    // A failed re-login only hides the spinner and invokes no
                                    // handler method, so the caller is never told.
                                    @Override
                                    public void onError(Throwable e) {
                                        WriteLog.e("TAGGG222", e.getMessage());
                                        setLoading(false);
                                    }

                                    @Override
                                    public void onNext(LoginResponse loginResponse) {
                                        WriteLog.d("LOGIN", loginResponse.toString());

                                        try {
                                            String rawString = loginResponse.toString();
                                            JSONObject jsonObject = new JSONObject(rawString);
                                            jsonObject.getJSONObject("data").remove("TNCIR");
                                            jsonObject.getJSONObject("data").remove("TNCPC");
                                            WriteLog.i("elnovia-logger", "RESPONSE [api=login, BaseActivity] \n" + jsonObject.toString(2));
                                        } catch (Exception e) {
                                            WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                                            e.printStackTrace();
                                        }

                                        // An error response with the new-version code shows the
                                        // update alert. Here the URL and message come from the top
                                        // level of the response, not from data. Any other error
                                        // logs the user out.
                                        if (loginResponse.isError()) {
                                            if (loginResponse.getCode() == AppConfig.APP_NEW_VERSION) {
                                                appUrl = loginResponse.getUrl();

                                                alert(getString(R.string.new_version), loginResponse.getMessage(), new DialogConfirm.OnDialog() {
                                                    @Override
                                                    public void onButtonClick() {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                                        startActivity(intent);
                                                    }
                                                });
                                            } else {
                                                CacheUser.setUserInfo(null);
                                                CacheUser.saveUserInfo(null);
                                                Intent intent = new Intent(BaseActivity.this, UserActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                Navigator.getInstance().startFragmentIntent(BaseActivity.this, "LoginFragment", intent, null);
                                                finish();
                                            }
                                        } else {
                                            User currentUser = CacheUser.getUserInfo();
                                            // On success, only the token is replaced in the cached
                                            // user, and the user is then both set in memory and
                                            // saved.
                                            currentUser.setTokenLogin(loginResponse.getData().getTokenLogin());
                                            // When the stored user_type preference is "pc", the
                                            // returned email becomes the contract number, and
                                            // later checks send it as the username.
                                            if (PrefUtils.getInstance().getString("user_type").equals("pc")) {
                                                currentUser.setContractNumber(loginResponse.getData().getEmail());
                                            }
                                            CacheUser.setUserInfo(currentUser);
                                            CacheUser.saveUserInfo(currentUser);

                                            // Signals that the token was refreshed, so the caller
                                            // can retry its own request.
                                            checkLoginHandler.OnUpdateToken();
                                        }
                                    }
                            });
                        }
                    }
            });
        } else {
            // Without stored credentials, the splash screen is only told to continue, while any
            // other screen clears the cache and goes to login.
            if (this instanceof SplashScreenActivity) {
                checkLoginHandler.OnProgressBarSuccess();
            } else {
                CacheUser.setUserInfo(null);
                CacheUser.saveUserInfo(null);
                Intent intent = new Intent(getApplicationContext(), UserActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Navigator.getInstance().startFragmentIntent(this, "LoginFragment", intent, null);
                finish();
            }
        }
    }

    /**
     * Enables sliding, then disables it again when locking. It needs initSlidingMenu to have run
     * first.
     */
    public void lockMenu(boolean isLock) {
        sm.setSlidingEnabled(true);
        if (isLock) {
            sm.setSlidingEnabled(false);
        }
    }

    public View getBtnDeals() {
        return findViewById(R.id.btnDeals);
    }

    public View getBtnBooking() {
        return findViewById(R.id.btnBooking);
    }

    public View getBtnTestimonials() {
        return findViewById(R.id.btnTestimonials);
    }

    public View getBtnHistory() {
        return findViewById(R.id.btnHistory);
    }

    /**
     * Shared by checkUserLogin calls and replaced with a new request on each server check.
     */
    private QLifeRequest qLifeRequest;

    /**
     * Handles a failed API response for subclasses. The logout code clears the session and opens
     * login, and any other code shows the server's message in an alert with the given title and
     * callback.
     */
    public void handlerError(QlifeResponse data, String title, final DialogConfirm.OnDialog callback) {
        if (data.getCode() == AppConfig.LOGIN_LOG_OUT) {
            CacheUser.setUserInfo(null);
            CacheUser.saveUserInfo(null);
            Intent intent = new Intent(getApplicationContext(), UserActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Navigator.getInstance().startFragmentIntent(this, "LoginFragment", intent, null);
            finish();
        } else {
            alert(title, data.getMessage(), callback);
        }
    }

    /**
     * Opens ProductFragment in ProductActivity in a cleared task, so the back stack starts again
     * at the home screen.
     */
    public void gotoHome() {
        Intent intent = new Intent(BaseActivity.this, ProductActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Navigator.getInstance().startFragmentIntent(BaseActivity.this, "ProductFragment", intent, null);
    }

    /**
     * Callbacks from checkUserLogin; each call of it triggers at most one of them, and a failed
     * re-login triggers none.
     */
    public interface CheckLoginHandler {

        void OnUpdateToken();

        void OnCheckLoginSuccess();

        void OnProgressBarSuccess();
    }

    /**
     * Single-method listener for an OK action.
     */
    public interface DialogHandler {

        void OnOKClick();
    }
}

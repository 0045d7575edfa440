/*
 * Builds the app's side menu: it shows the cached user's balance, email, name and expiry, and
 * turns a tap on a menu row into navigation to a web screen, a named fragment, the browser or the
 * terms dialog. All taps go through one onClick, which first calls touchMenu on the host activity,
 * so the host must be a BaseActivity. Logout runs in two steps: the host's checkUserLogin must
 * report success before logout() calls the server, which then clears the cached user and opens the
 * login screen. updateToken separately asks the server for a fresh login token and reports success
 * through UpdateLoginHandler. The cached user in CacheUser is the shared state that all these
 * paths read and, on logout or token refresh, overwrite.
 */
package elnovia.com.qlifestyle.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.activity.DialogActivity;
import elnovia.com.qlifestyle.activity.WebActivity;
import elnovia.com.qlifestyle.menu.MenuActivity;
import elnovia.com.qlifestyle.model.User;
import elnovia.com.qlifestyle.model.request.QLifeRequest;
import elnovia.com.qlifestyle.model.response.LogoutResponse;
import elnovia.com.qlifestyle.model.response.UpdateTokenResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.Navigator;
import elnovia.com.qlifestyle.utils.WriteLog;

/**
 * One listener serves every menu row, and onClick tells the rows apart by view id; each handler
 * casts getActivity() to BaseActivity.
 */
public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Menu rows looked up by id in initMenuItems; bank_balance is the panel that the ivArchive
     * arrow shows or hides.
     */
    LinearLayout linearElnoviaReward, linearTravel, linearBuyTopUp, linearTransfer, linearAppFeedback, linearSupportCustomer, linearViewWebsite,
    linearTerm, linearLogoutApp, bank_balance;;
    /**
     * Rebuilt on each logout() call from the cached user.
     */
    private QLifeRequest qLifeRequest;

    private String appUrl;

    /**
     * Filled by updateMenuData once onCreateView has found them.
     */
    private TextView txtBalance, txtExpire, txtEmailUser, txtNameUser;

    ImageView ivArchive;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_fragment, null);

        ivArchive = view.findViewById(R.id.ivArchive);
        txtBalance = view.findViewById(R.id.txtBalance);
        txtExpire = view.findViewById(R.id.txtExpire);
        txtEmailUser = view.findViewById(R.id.txtEmailUser);
        txtNameUser = view.findViewById(R.id.txtNameUser);



        // The balance toggle is wired only when the layout has the arrow image, and the panel is
        // looked up only in that case.
        if (ivArchive != null) {
            bank_balance = view.findViewById(R.id.bank_balance);
            ivArchive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bank_balance != null) {
                        // If the panel is GONE, the arrow turns to 180 degrees and the panel is
                        // shown; otherwise the arrow goes to 360 degrees, which looks the same as
                        // 0, and the panel is hidden.
                        if (bank_balance.getVisibility() == View.GONE) {
                            ivArchive.setRotation(180);
                            bank_balance.setVisibility(View.VISIBLE);
                        } else {
                            ivArchive.setRotation(360);
                            bank_balance.setVisibility(View.GONE);
                        }

                    }
                }
            });
        }
        initMenuItems(view);
        return view;
    }

    /**
     * Does nothing before onCreateView has set all four text views, or when CacheUser reports no
     * login; callers can invoke it at any time without checking.
     */
    public void updateMenuData(){
        if(txtBalance != null && txtExpire != null && txtEmailUser != null && txtNameUser != null) {
            if (CacheUser.isLogin()) {
                // The savings balance gets a "$" prefix, e.g. 120.5 becomes "$120.5".
                String balance = "$" + CacheUser.getUserInfo().getSavingBalance();
                String email = CacheUser.getUserInfo().getEmail();

                txtBalance.setText(balance);
                txtEmailUser.setText(email);
                // Name and expiry are written only when present; otherwise the text views keep
                // whatever they showed before.
                if (CacheUser.getUserInfo().getPrimaryPerson() != null) {
                    String userName = CacheUser.getUserInfo().getPrimaryPerson().getFirst_name() + " " + CacheUser.getUserInfo().getPrimaryPerson().getLast_name();
                    txtNameUser.setText(userName);
                }
                if (CacheUser.getUserInfo().getNewReformatExpiredDate() != null){
                    txtExpire.setText(CacheUser.getUserInfo().getNewReformatExpiredDate());
                }

            }
        }
    }
    /**
     * Each row is registered only if it exists in the layout. After that, the reward and travel
     * rows are changed without a check, and the cached user and its type must already be set when
     * the view is created.
     */
    private void initMenuItems(View view) {
        linearElnoviaReward = view.findViewById(R.id.linearElnoviaReward);
        if (linearElnoviaReward != null) {
            linearElnoviaReward.setOnClickListener(this);
        }

        linearTravel = view.findViewById(R.id.linearTravel);
        if (linearTravel != null) {
            linearTravel.setOnClickListener(this);
        }

        linearTransfer = view.findViewById(R.id.linearTransfer);
        if (linearTransfer != null) {
            linearTransfer.setOnClickListener(this);
        }

        linearBuyTopUp = view.findViewById(R.id.linearBuyTopUp);
        if (linearBuyTopUp != null) {
            linearBuyTopUp.setOnClickListener(this);
        }

        linearAppFeedback = view.findViewById(R.id.linearAppFeedback);
        if (linearAppFeedback != null) {
            linearAppFeedback.setOnClickListener(this);
        }

        linearSupportCustomer = view.findViewById(R.id.linearSupportCustomer);
        if (linearSupportCustomer != null) {
            linearSupportCustomer.setOnClickListener(this);
        }

        linearViewWebsite = view.findViewById(R.id.linearViewWebsite);
        if (linearViewWebsite != null) {
            linearViewWebsite.setOnClickListener(this);
        }

        linearLogoutApp = view.findViewById(R.id.linearLogoutApp);
        if (linearLogoutApp != null) {
            linearLogoutApp.setOnClickListener(this);
        }

        linearTerm = view.findViewById(R.id.linearViewTerm);
        if (linearTerm != null) {
            linearTerm.setOnClickListener(this);
        }

        // Both rows are shown first so that any user type other than "pc" sees them whatever the
        // layout default is; only "pc" users have them hidden.
        linearElnoviaReward.setVisibility(View.VISIBLE);
        linearTravel.setVisibility(View.VISIBLE);

        if (CacheUser.getUserInfo().getType().equals("pc")) {
            linearElnoviaReward.setVisibility(View.GONE);
            linearTravel.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the system reports any active network; it does not check whether that
     * network actually reaches the server. It needs an attached activity.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.linearElnoviaReward:
                WriteLog.i("elnovia-logger","ELNOVIA REWARDS");

                ((BaseActivity) getActivity()).touchMenu();
                // Both branches start WebActivity with the same type; being offline only adds
                // clearing the host's loading indicator first.
                if (!isNetworkConnected()) {
                    ((BaseActivity) getActivity()).setLoading(false);

                    Bundle bundle = new Bundle();
                    // The "type" extra tells WebActivity which page to show; here it is
                    // TYPE_REWARD.
                    bundle.putInt("type", WebActivity.TYPE_REWARD);
                    Navigator.getInstance().startActivity(getActivity(), WebActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", WebActivity.TYPE_REWARD);
                    Navigator.getInstance().startActivity(getActivity(), WebActivity.class, bundle);
                }

                break;
            case R.id.linearTravel:
                WriteLog.i("elnovia-logger","TRAVEL CREDITS");

                ((BaseActivity) getActivity()).touchMenu();
                ((BaseActivity) getActivity()).setLoading(false);
                // Opens the fragment registered as "CreditFragment" inside TempActivity, with no
                // arguments.
                Navigator.getInstance().startFragment(getActivity(), "CreditFragment", TempActivity.class, null);
                break;
            case R.id.linearBuyTopUp:
                WriteLog.i("elnovia-logger","BUY TOP UP");

                ((BaseActivity) getActivity()).touchMenu();
                if (!isNetworkConnected()) {
                    ((BaseActivity) getActivity()).setLoading(false);

                    Bundle bundle = new Bundle();
                    // Same pattern as the reward row, with BUY_TOP as the WebActivity type.
                    bundle.putInt("type", WebActivity.BUY_TOP);
                    Navigator.getInstance().startActivity(getActivity(), WebActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", WebActivity.BUY_TOP);
                    Navigator.getInstance().startActivity(getActivity(), WebActivity.class, bundle);
                }

                break;
            case R.id.linearTransfer:
                WriteLog.i("elnovia-logger","TRANSFER SAVINGS DOLLARS");

                ((BaseActivity) getActivity()).touchMenu();
                if (!isNetworkConnected()) {
                    ((BaseActivity) getActivity()).setLoading(false);

                    Bundle bundle = new Bundle();
                    // Same pattern again, with TYPE_DOLLAR as the WebActivity type.
                    bundle.putInt("type", WebActivity.TYPE_DOLLAR);
                    Navigator.getInstance().startActivity(getActivity(), WebActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", WebActivity.TYPE_DOLLAR);
                    Navigator.getInstance().startActivity(getActivity(), WebActivity.class, bundle);
                }

                break;
            case R.id.linearAppFeedback:
                WriteLog.i("elnovia-logger","FEEDBACK");

                ((BaseActivity) getActivity()).touchMenu();
                // Feedback and support screens are fragments opened by name inside MenuActivity.
                Navigator.getInstance().startFragment(getActivity(), "AppFeedbackFragment", MenuActivity.class, null);
                break;
            case R.id.linearSupportCustomer:
                WriteLog.i("elnovia-logger","GET CUSTOMER CARE SUPPORT");

                ((BaseActivity) getActivity()).touchMenu();
                Navigator.getInstance().startFragment(getActivity(), "SupportCustomerFragment", MenuActivity.class, null);
                break;
            case R.id.linearViewWebsite:
                WriteLog.i("elnovia-logger","VIEW FULL WEBSITE");

                ((BaseActivity) getActivity()).touchMenu();
                // The login token goes into the query string as is, e.g. IRDomain +
                // "/vacationclub/logincheck.aspx?Token=" + token. Users of type "pc" get the same
                // path on PCDomain instead.
                String websiteUrl = AppConfig.IRDomain + "/vacationclub/logincheck.aspx?Token=" + CacheUser.getUserInfo().getTokenLogin();

                if (CacheUser.getUserInfo().getType().equals("pc")) {
                    websiteUrl = AppConfig.PCDomain + "/vacationclub/logincheck.aspx?Token=" + CacheUser.getUserInfo().getTokenLogin();
                }

                // ACTION_VIEW with this URI hands the page to an outside app such as a browser,
                // not to WebActivity.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl));
                startActivity(browserIntent);
                break;
            case R.id.linearLogoutApp:
                WriteLog.i("elnovia-logger","LOGOUT");

                ((BaseActivity) getActivity()).touchMenu();
                ((BaseActivity) getActivity()).setLoading(true);
                ((BaseActivity) getActivity()).checkUserLogin(new BaseActivity.CheckLoginHandler() {
                    @Override
                    public void OnCheckLoginSuccess() {
                        logout();
                    }

                    @Override
                    public void OnProgressBarSuccess() {

                    }

                    @Override
                    public void OnUpdateToken() {

                    }
                });

                break;
            case R.id.linearViewTerm:
                WriteLog.i("elnovia-logger","TERMS AND CONDITIONS");

                ((BaseActivity) getActivity()).touchMenu();
                // The terms are shown in DialogActivity, started with a plain explicit intent.
                Intent intent = new Intent(getActivity(), DialogActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * Sends the user id as a string, the password, the current token and the params. The request
     * runs on the io scheduler and its results arrive on the main thread. The loading indicator is
     * cleared at the end of onNext and in onError, but the handler is called only when a new token
     * was stored.
     */
    public void updateToken(final UpdateLoginHandler updateLoginHandler) {
        ((BaseActivity) getActivity()).setLoading(true);

        Map<String, String> params = new HashMap<>();
        params.put("user_type", CacheUser.getUserInfo().getType());
        // The version and platform are fixed literals sent with every refresh request.
        params.put("ver", "2.0.9");
        params.put("env", "android");
        // chọn dòng này để debug
        try {
            // The JSON log line is only for debugging. If params.toString() cannot be parsed, the
            // catch logs "REQUEST ERROR" and the request still goes out.
            WriteLog.i("elnovia-logger", "REQUEST [api=updateToken, MenuFragment] \n" + new JSONObject(params.toString()).toString(2));
        } catch (Exception e) {
            WriteLog.i("elnovia-logger", "REQUEST ERROR");
            e.printStackTrace();
        }
        ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                .updateToken(CacheUser.getUserInfo().getUserID() + "", CacheUser.getUserInfo().getPassWord(), CacheUser.getUserInfo().getTokenLogin(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateTokenResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) getActivity()).setLoading(false);
                    }

                    @Override
                    public void onNext(UpdateTokenResponse response) {
                        WriteLog.d("NEWTOKEN", response.toString());
                        // chọn dòng này để debug
                        try {
                            WriteLog.i("elnovia-logger", "RESPONSE [api=updateToken, MenuFragment] \n" + new JSONObject(response.toString()).toString(2));
                        } catch (Exception e) {
                            WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                            e.printStackTrace();
                        }
                        // LOGIN_LOG_OUT ends the session: the user is cleared both in memory and
                        // in storage, and the login screen replaces the current one.
                        if (response.getCode() == AppConfig.LOGIN_LOG_OUT) {
                            CacheUser.setUserInfo(null);
                            CacheUser.saveUserInfo(null);

                            Intent intent = new Intent(getActivity(), UserActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Navigator.getInstance().startFragmentIntent(getActivity(), "LoginFragment", intent, null);
                            // The host activity is finished so that Back cannot return to the menu
                            // of a cleared session.
                            getActivity().finish();
                        } else if (response.getCode() == AppConfig.APP_NEW_VERSION) {
                            ((BaseActivity) getActivity()).alert(getString(R.string.new_version), getString(R.string.msg_new_version), null);
                        } else {
                            // Any code other than the two handled above counts as success: the
                            // response data becomes the new login token, first in memory and then
                            // in storage.
                            User userInfo = CacheUser.getUserInfo();
                            userInfo.setTokenLogin(response.getData());
                            CacheUser.setUserInfo(userInfo);
                            CacheUser.saveUserInfo(userInfo);

                            updateLoginHandler.onUpdateTokenSuccess();
                        }

                        ((BaseActivity) getActivity()).setLoading(false);
                    }
                });
    }

    /**
     * The logout request uses the contract number as the username, together with the current token
     * and user type. It assumes that a cached user is present.
     */
    private void logout(){
        qLifeRequest = new QLifeRequest();
        qLifeRequest.setUsername(CacheUser.getUserInfo().getContractNumber());
        qLifeRequest.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
        qLifeRequest.setUserType(CacheUser.getUserInfo().getType());

        // chọn dòng này để debug
        try {
            WriteLog.i("elnovia-logger", "REQUEST [api=logoutElnovia, MenuFragment] \n" + new JSONObject(qLifeRequest.toString()).toString(2));
        } catch (Exception e) {
            WriteLog.i("elnovia-logger", "REQUEST ERROR");
            e.printStackTrace();
        }
        ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                .logoutElnovia(qLifeRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LogoutResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure the session is kept, and the user only sees the
                        // network error alert.
                        WriteLog.e("error: ", e.getMessage());
                        // The activity replaces this menu on each resume: a menu it replaced has none.
                        if (getActivity() == null) {
                            return;
                        }
                        ((BaseActivity) getActivity()).setLoading(false);
                        ((BaseActivity) getActivity()).alert("", getString(R.string.net_work_error), null);
                    }

                    @Override
                    public void onNext(LogoutResponse response) {
                        WriteLog.d("LOGOUT", response.toString());
                        // chọn dòng này để debug
                        try {
                            WriteLog.i("elnovia-logger", "RESPONSE [api=logoutElnovia, MenuFragment] \n" + new JSONObject(response.toString()).toString(2));
                        } catch (Exception e) {
                            WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                            e.printStackTrace();
                        }
                        // LOGIN_LOG_OUT is passed to the host's handlerError without clearing the
                        // loading indicator here. APP_NEW_VERSION shows the logout alert and then
                        // ends the session just like a successful logout. Any other error code
                        // clears the indicator and lets handlerError report it.
                        if (response.isError()) {
                            if (response.getCode() == AppConfig.LOGIN_LOG_OUT) {
                                ((BaseActivity) getActivity()).handlerError(response, getResources().getString(R.string.alert), null);
                            } else if (response.getCode() == AppConfig.APP_NEW_VERSION) {
                                ((BaseActivity) getActivity()).alert(getString(R.string.title_logout), "", null);

                                // The user is cleared in memory and in storage before navigation,
                                // so the login screen starts without a cached session.
                                CacheUser.setUserInfo(null);
                                CacheUser.saveUserInfo(null);

                                Intent intent = new Intent(getContext(), UserActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes every activity in the
                                // task before UserActivity starts. The token-refresh path only
                                // uses NEW_TASK and CLEAR_TOP.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                Navigator.getInstance().startFragmentIntent(getActivity(), "LoginFragment", intent, null);
                                getActivity().finish();
                            } else {
                                ((BaseActivity) getActivity()).setLoading(false);
                                ((BaseActivity) getActivity()).handlerError(response, getResources().getString(R.string.alert), null);
                            }
                        } else {
                            ((BaseActivity) getActivity()).setLoading(false);
                            // A successful logout clears the cached user in memory and in storage,
                            // then resets the task to the login fragment and finishes the host.
                            CacheUser.setUserInfo(null);
                            CacheUser.saveUserInfo(null);

                            Intent intent = new Intent(getContext(), UserActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Navigator.getInstance().startFragmentIntent(getActivity(), "LoginFragment", intent, null);
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Callback for updateToken; it fires only after a new token has been stored, not on logout, on
     * the new-version answer or on a request error.
     */
    public interface UpdateLoginHandler {
        void onUpdateTokenSuccess();
    }
}

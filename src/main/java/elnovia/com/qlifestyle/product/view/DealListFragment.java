/*
 * Requests the deal list for the category stored under "CATE_TYPE" and reacts to error replies.
 * listDeal builds a parameter map from the cached user, logs a copy without the login token, and
 * sends it through a Retrofit service. The call runs on an IO thread, its result arrives on the
 * main thread, and the subscription is registered through addSubscription. A reply flagged as an
 * error either offers a newer app download, when its code equals AppConfig.APP_NEW_VERSION, or
 * goes to the shared handlerError path. A successful reply is only logged here.
 */
package elnovia.com.qlifestyle.product.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.adapter.DealListAdapter;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.model.response.DealResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;

public class DealListFragment extends BaseFragment {
    public static final String TAG = "DealListFragment";

    private RecyclerView rvDealList;
    private DealListAdapter dealListAdapter;
    /**
     * Holds the download URL from the latest new-version reply. It is kept in a field so the
     * dialog's button callback can read it when the button is pressed, after onNext has returned.
     */
    private String appUrl;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.product_fragment;
    }


    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onSetBodyView(View bodyView, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is created before the request is sent.
        dealListAdapter = new DealListAdapter(this);
        listDeal();
    }

    /**
     * Each call sends a new request and adds another subscription. The cached login token must be
     * non-null, since calling toString on it while building the map would throw a
     * NullPointerException.
     */
    public void listDeal() {
        // The token itself is not written to the log
        WriteLog.i("elnovia-logger", "Login Token: "
                + (CacheUser.getUserInfo().getTokenLogin() != null ? "***" : "null"));
        Map<String, String> param = new HashMap<>();
        // index is always sent as the string "0".
        param.put("index", String.valueOf(0));
        param.put("username", "user@mail.example");
        param.put("tokenLogin", CacheUser.getUserInfo().getTokenLogin().toString());
        param.put("user_id", CacheUser.getUserInfo().getUserID() + "");
        param.put("user_type", CacheUser.getUserInfo().getType());
        param.put("ver", "2.0.9");
        param.put("env", "android");
        // The category is the string the category buttons store in preferences, for example
        // "car_rental" after the car button is pressed.
        param.put("category", PrefUtils.getInstance().getString("CATE_TYPE"));

        try {
            // A separate copy is made so that removing tokenLogin for the log leaves the map that
            // is actually sent unchanged.
            Map<String, String> logParam = new HashMap<>(param);
            logParam.remove("tokenLogin");
            WriteLog.i("elnovia-logger",
                    "REQUEST [api=getDealList, DealListFragment] \n"
                            + new JSONObject(logParam.toString()).toString(2));
        } catch (Exception e) {
            // Any failure while building or formatting the log text is caught here, so logging
            // never stops the request that follows.
            WriteLog.i("elnovia-logger", "REQUEST ERROR");
            e.printStackTrace();
        }

        // subscribeOn(io) keeps the network call off the UI thread. observeOn(mainThread) lets
        // onNext show dialogs and start activities.
        addSubscription(ServiceFactory
                .createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                .getDealList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DealResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged. The user sees no message and no retry.
                        WriteLog.e("TAGGG222", e.getMessage());
                    }

                    @Override
                    public void onNext(DealResponse response) {
                        WriteLog.d("HOTELDEAL", response.toString());

                        try {
                            WriteLog.i("elnovia-logger",
                                    "RESPONSE [api=getDealList, DealListFragment] \n"
                                            + new JSONObject(response.toString()).toString(2));
                        } catch (Exception e) {
                            // As with the request log, a formatting failure here is swallowed and
                            // the error handling below still runs.
                            WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                            e.printStackTrace();
                        }


                        if (response != null) {
                            // Only replies flagged as errors get UI handling. A successful reply
                            // leaves the screen as it is.
                            if (response.isError()) {
                                // 402: a newer app version is required, offer its download link
                                if(response.getCode() == AppConfig.APP_NEW_VERSION){
                                    // The URL is saved before the alert is shown, so a press on
                                    // its button opens it with an ACTION_VIEW intent in a browser
                                    // or store app.
                                    appUrl = response.getData().getDataUrl();
                                    ((BaseActivity) getActivity()).alert(getString(R.string.new_version), response.getData().getDataMsg(), new DialogConfirm.OnDialog() {
                                        @Override
                                        public void onButtonClick() {
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                            startActivity(i);
                                        }
                                    });
                                }else{
                                    // Every other error code is handed to the BaseFragment
                                    // handler, with the alert string as the title.
                                    handlerError(response, getResources().getString(R.string.alert), null);
                                }
                            }
                        }
                    }
                }));
    }

}

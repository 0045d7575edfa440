/*
 * Shows a list of phone numbers fetched from the server. Setup shows loading, attaches a
 * LocalNumberAdapter to the vertical list, and asks the host activity to check the login. On
 * success it sends the cached contract number, token, user type, version and platform to the
 * phone-list endpoint. Success fills the adapter, error codes raise an alert, and network failures
 * show a generic network error.
 */
package elnovia.com.qlifestyle.menu.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.adapter.LocalNumberAdapter;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.model.response.ListPhoneResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.WriteLog;

public class ListPhoneFragment extends BaseFragment {
    public static final String TAG = "ListPhoneFragment";
    private RecyclerView listPhoneHotel;
    private LocalNumberAdapter localNumberAdapter;
    @Override
    protected int getLayoutResourceId() {
        return R.layout.list_phone_fragment;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onSetBodyView(View view, ViewGroup container, Bundle savedInstanceState) {
        // Loading is switched off only in the request callbacks, so it stays on until the
        // phone-list call answers.
        setLoading(true);
        localNumberAdapter = new LocalNumberAdapter(this);
        listPhoneHotel = view.findViewById(R.id.listPhoneHotel);

        listPhoneHotel.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The list starts empty; rows appear only after setDataSource below.
        listPhoneHotel.setAdapter(localNumberAdapter);
        ((BaseActivity)getActivity()).checkUserLogin(new BaseActivity.CheckLoginHandler() {
            @Override
            public void OnCheckLoginSuccess() {
                // The user may have left the screen while the login was checked.
                if (!isAdded()) {
                    return;
                }
                // Logs only whether a token exists, never its value.
                WriteLog.i("elnovia-logger","Login Token: "+ (CacheUser.getUserInfo().getTokenLogin() != null ? "[hidden]" : "null"));
                Map<String, String> body = new HashMap<>();
                body.put("username", CacheUser.getUserInfo().getContractNumber());
                body.put("tokenLogin", CacheUser.getUserInfo().getTokenLogin());
                body.put("user_type", CacheUser.getUserInfo().getType());
                body.put("ver", "2.0.9");
                body.put("env", "android");

                try{
                    // HashMap.toString() is not JSON text, so this parse may fail. The catch only
                    // logs, and the request still goes out.
                    WriteLog.i("elnovia-logger","REQUEST [api=getPhoneList, ListPhoneFragment] \n"+new JSONObject(body.toString()).toString(2));
                }catch (Exception e){
                    WriteLog.i("elnovia-logger","REQUEST ERROR");
                    e.printStackTrace();
                }

                // Runs on the io scheduler and delivers to the observer on the main thread, where
                // the adapter can be updated.
                addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                        .getPhoneList(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ListPhoneResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                WriteLog.e("error", e.getMessage());
                                setLoading(false);
                                alert("", getString(R.string.net_work_error), null);
                            }

                            @Override
                            public void onNext(ListPhoneResponse listPhoneResponse) {
                                // Cleared first, so both error and success responses end the
                                // spinner.
                                setLoading(false);
                                WriteLog.d("GETPHONELIST", listPhoneResponse.toString());
                                try{
                                    WriteLog.i("elnovia-logger","RESPONSE [api=getPhoneList, ListPhoneFragment] \n"+new JSONObject(listPhoneResponse.toString()).toString(2));
                                }catch (Exception e){
                                    WriteLog.i("elnovia-logger","RESPONSE ERROR");
                                    e.printStackTrace();
                                }

                                // A new-version code shows a fixed message; any other error code
                                // goes to handlerError. Either way the list stays empty.
                                if (listPhoneResponse.isError()){
                                    if (listPhoneResponse.getCode() == AppConfig.APP_NEW_VERSION){
                                        ((BaseActivity)getActivity()).alert(getString(R.string.new_version),getString(R.string.msg_new_version), null);
                                    }else{
                                        handlerError(listPhoneResponse, getResources().getString(R.string.alert), null);
                                    }
                                }
                                else{
                                    // Replaces the adapter's data with the server's phone list.
                                    localNumberAdapter.setDataSource(listPhoneResponse.getData());
                                }
                            }
                        }));
            }

            @Override
            public void OnProgressBarSuccess() {

            }

            @Override
            public void OnUpdateToken() {

            }
        });
    }
}

/*
 * Lets the user pick one email type from a list fetched from the server and hands the choice back
 * to the send-mail screen. Setup shows loading, attaches the adapter, and asks the host activity
 * to check the login. On success it requests the email types and fills the adapter. The adapter's
 * last-selected index links the list to the buttons: Reset sets it to -1, and Done reads it to
 * pass the chosen name and id to the SendMailFragment owned by MenuActivity before going back.
 */
package elnovia.com.qlifestyle.menu.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dynatrace.android.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.adapter.EmailTypeAdapter;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.menu.MenuActivity;
import elnovia.com.qlifestyle.model.EmailType;
import elnovia.com.qlifestyle.model.response.EmailTypeResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.WriteLog;
import elnovia.com.qlifestyle.view.QLifeButton;

public class EmailTypeFragment extends BaseFragment {
    public static final String TAG = "EmailTypeFragment";

    private SendMailFragment sendMailFragment;

    RecyclerView emailType;
    QLifeButton btnReset;
    QLifeButton btnDone;

    /**
     * Owns both the list data and the selected index; -1 means nothing is selected.
     */
    private EmailTypeAdapter emailTypeAdapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.email_type_fragment;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onSetBodyView(View view, ViewGroup container, Bundle savedInstanceState) {
        // Loading is switched off only in the request's onError or onNext. If the login check
        // never calls OnCheckLoginSuccess, it stays on.
        setLoading(true);
        emailTypeAdapter = new EmailTypeAdapter(this);
        emailType = view.findViewById(R.id.emailType);

        // A vertical, non-reversed list.
        emailType.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        emailType.setAdapter(emailTypeAdapter);

        ((BaseActivity)getActivity()).checkUserLogin(new BaseActivity.CheckLoginHandler() {
            @Override
            public void OnCheckLoginSuccess() {
                // The user may have left the screen while the login was checked.
                if (!isAdded()) {
                    return;
                }
                WriteLog.i("elnovia-logger","Login Token: "+ (CacheUser.getUserInfo().getTokenLogin() != null ? "[hidden]" : "null"));
                Map<String, String> body = new HashMap<>();
                // Unlike the other screens, the contract number and token are converted with
                // toString() here, so both must be non-null when this runs.
                body.put("username", CacheUser.getUserInfo().getContractNumber().toString());
                body.put("tokenLogin", CacheUser.getUserInfo().getTokenLogin().toString());
                body.put("user_type", CacheUser.getUserInfo().getType());
                body.put("ver", "2.0.9");
                body.put("env", "android");

                try{
                    // If the map's text does not parse as JSON, the catch only logs, and the
                    // request still goes out.
                    WriteLog.i("elnovia-logger","REQUEST [api=getEmailType, EmailTypeFragment] \n"+new JSONObject(body.toString()).toString(2));
                }catch (Exception e){
                    WriteLog.i("elnovia-logger","REQUEST ERROR");
                    e.printStackTrace();
                }

                // The response arrives on the main thread, so the adapter and alerts below can be
                // touched directly.
                addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                        .getEmailType(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<EmailTypeResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                WriteLog.e("error: ", e.getMessage());
                                setLoading(false);
                                alert("", getString(R.string.net_work_error), null);
                            }

                            @Override
                            public void onNext(EmailTypeResponse emailTypeResponse) {
                                // Loading is cleared before parsing, so every response, error or
                                // not, ends the spinner.
                                setLoading(false);
                                WriteLog.d("EMAILTYPE", emailTypeResponse.toString());
                                try{
                                    WriteLog.i("elnovia-logger","RESPONSE [api=getEmailType, EmailTypeFragment] \n"+new JSONObject(emailTypeResponse.toString()).toString(2));
                                }catch (Exception e){
                                    WriteLog.i("elnovia-logger","RESPONSE ERROR");
                                    e.printStackTrace();
                                }

                                // A new-version code shows a fixed message; any other error code
                                // goes to handlerError. In both cases the list stays empty.
                                if (emailTypeResponse.isError()){
                                    if (emailTypeResponse.getCode() == AppConfig.APP_NEW_VERSION){
                                        ((BaseActivity)getActivity()).alert(getString(R.string.new_version),getString(R.string.msg_new_version), null);
                                    }else{
                                        handlerError(emailTypeResponse, getResources().getString(R.string.alert), null);
                                    }
                                }
                                else{
                                    // The server's list replaces the adapter's data, and the user
                                    // picks from it.
                                    emailTypeAdapter.setDataSource(emailTypeResponse.getData());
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

        btnReset = view.findViewById(R.id.btnReset);
        btnDone = view.findViewById(R.id.btnDone);
        // Clears the check flag on every item and sets the index to -1, so Done will refuse until
        // a new pick is made. notifyDataSetChanged redraws all rows.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dynatrace click instrumentation: each ENTER is paired with an EXIT at the end of
                // the handler.
                Callback.onClick_ENTER(v);
                for (int i=0;i<emailTypeAdapter.getDataSource().size();i++){
                    emailTypeAdapter.getDataSource().get(i).setCheckSelect(false);
                }
                emailTypeAdapter.setLast(-1);
                emailTypeAdapter.notifyDataSetChanged();
                Callback.onClick_EXIT();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                // With index 2, for example, the third item's name and id are written to the
                // send-mail screen, and onBackPressed returns to it. The cast means this fragment
                // must be hosted by MenuActivity.
                if (emailTypeAdapter.getLast() != -1){
                    ((MenuActivity)getActivity()).getSendMailFragment().updateTxtContentType(emailTypeAdapter.getDataSource().get(emailTypeAdapter.getLast()).getName());
                    ((MenuActivity)getActivity()).getSendMailFragment().setEmailType_Id(emailTypeAdapter.getDataSource().get(emailTypeAdapter.getLast()).getId());
                    getActivity().onBackPressed();
                }
                else{
                    // With no selection, the screen stays open and shows the validation alert.
                    alert(getResources().getString(R.string.alert), getResources().getString(R.string.validate_email_type), null);
                }
                Callback.onClick_EXIT();
            }
        });
    }
}

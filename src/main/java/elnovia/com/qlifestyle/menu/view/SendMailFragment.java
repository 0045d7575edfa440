/*
 * Runs a support-mail form in which the user picks an email type, enters a subject and a body, and
 * sends them to the sendEmailSystem service. onSetBodyView gives MenuActivity a reference to this
 * fragment and wires three buttons. The send button calls validateRequest, then checkUserLogin,
 * then builds the request from CacheUser and the two text fields, and then sendMail posts it.
 * emailType_Id stays 0 until something outside calls setEmailType_Id, so that must happen before a
 * send can pass validation.
 */
package elnovia.com.qlifestyle.menu.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dynatrace.android.callback.Callback;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.menu.MenuActivity;
import elnovia.com.qlifestyle.model.request.SendMailRequest;
import elnovia.com.qlifestyle.model.response.SendMailResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.WriteLog;
import elnovia.com.qlifestyle.view.QLEditText;
import elnovia.com.qlifestyle.view.QLifeTextView;

public class SendMailFragment extends BaseFragment {
    public static final String TAG = "SendMailFragment";
    /**
     * Selected email type, where 0 means none is chosen and validateRequest refuses to send.
     * Nothing in this class assigns it except setEmailType_Id.
     */
    int emailType_Id;
    QLifeTextView txtContentType;
    QLEditText txtTitle, txtContentMail;
    /**
     * A new instance is built for each send, after the login check succeeds.
     */
    private SendMailRequest sendMailRequest;

    public QLifeTextView getTxtContentType() {
        return txtContentType;
    }

    public void setTxtContentType(QLifeTextView txtContentType) {
        this.txtContentType = txtContentType;
    }

    /**
     * txtContentType is bound in onSetBodyView, so a call made before the view exists throws
     * NullPointerException.
     */
    public void updateTxtContentType(String content) {
        this.txtContentType.setText(content);
    }
    public int getEmailType_Id() {
        return emailType_Id;
    }

    public void setEmailType_Id(int emailType_Id) {
        this.emailType_Id = emailType_Id;
    }

    @Override
    protected void onSetBodyView(View rootView, ViewGroup container, Bundle savedInstanceState) {
        ((MenuActivity) getActivity()).setSendMailFragment(this);
        txtContentType = rootView.findViewById(R.id.txtContentType);
        txtTitle = rootView.findViewById(R.id.txtTitle);
        txtContentMail = rootView.findViewById(R.id.txtContentMail);

        rootView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callback.onClick_ENTER(view);
                // Cancel takes the same path as the system back action.
                getActivity().onBackPressed();
                Callback.onClick_EXIT();
            }
        });

        rootView.findViewById(R.id.btnEmailType).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callback.onClick_ENTER(view);
                ((BaseActivity) getActivity()).addFragment(new EmailTypeFragment());
                Callback.onClick_EXIT();
            }
        });

        rootView.findViewById(R.id.btnSendMail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callback.onClick_ENTER(view);
                // Invalid input shows an alert and stops here, before the loading indicator or the
                // login check.
                if (validateRequest()) {
                    // Loading is switched on before the login check and switched off in sendMail's
                    // onNext or onError.
                    setLoading(true);
                    ((BaseActivity) getActivity()).checkUserLogin(new BaseActivity.CheckLoginHandler() {
                        @Override
                        public void OnCheckLoginSuccess() {
                            // The user may have left the screen while the login was checked.
                            if (!isAdded()) {
                                return;
                            }
                            // The sender email, contract number, token, user ID and user type come
                            // from the cached user. The type, subject and body come from this
                            // screen. The user ID is sent as a string, so ID 42 becomes "42".
                            sendMailRequest = new SendMailRequest();
                            sendMailRequest.setFrom_email(CacheUser.getUserInfo().getEmail());
                            sendMailRequest.setUsername(CacheUser.getUserInfo().getContractNumber());
                            sendMailRequest.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
                            sendMailRequest.setUser_id("" + CacheUser.getUserInfo().getUserID());
                            sendMailRequest.setEmail_type_id(emailType_Id);
                            sendMailRequest.setSubject(txtTitle.getText().toString());
                            sendMailRequest.setContent(txtContentMail.getText().toString());
                            sendMailRequest.setUserType(CacheUser.getUserInfo().getType());
                            try {
                                // Pretty-prints the request for the log by reparsing its toString
                                // as JSON with an indent of 2. If toString is not valid JSON, the
                                // catch logs a marker and the mail is still sent.
                                WriteLog.i("elnovia-logger", "REQUEST [api=sendEmailSystem, SendMailFragment] \n" + new JSONObject(sendMailRequest.toString()).toString(2));
                            } catch (Exception e) {
                                WriteLog.i("elnovia-logger", "REQUEST ERROR");
                                e.printStackTrace();
                            }
                            sendMail(sendMailRequest);
                        }

                        // Left empty, so these two login events cause no action on this screen.
                        @Override
                        public void OnUpdateToken() {

                        }

                        @Override
                        public void OnProgressBarSuccess() {

                        }
                    });
                }
                Callback.onClick_EXIT();
            }
        });
    }

    private boolean validateRequest() {
        // Checks run in the order type, title, content. The first failure alerts and returns
        // false, so each tap shows at most one message.
        if (emailType_Id == 0) {
            alert(getResources().getString(R.string.title_send_mail), getResources().getString(R.string.validate_email_type), null);
            return false;
        } else if (txtTitle.getText().toString().isEmpty() || txtTitle.getText() == null) {
            alert(getResources().getString(R.string.title_send_mail), getResources().getString(R.string.validate_email_title), null);
            return false;
        } else if (txtContentMail.getText().toString().isEmpty() || txtContentMail.getText() == null) {
            alert(getResources().getString(R.string.title_send_mail), getResources().getString(R.string.validate_email_content), null);
            return false;
        }
        return true;
    }

    private void sendMail(SendMailRequest request) {
        // The call runs on the io scheduler and its callbacks run on the main thread, so
        // setLoading and the alerts touch views on that thread. It is cancelled when the screen is
        // destroyed.
        addSubscription(ServiceFactory
                .createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                .sendEmailSystem(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SendMailResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure hides loading and shows the network alert.
                        setLoading(false);
                        WriteLog.e("error: ", e.getMessage());
                        alert("", getString(R.string.net_work_error), null);
                    }

                    @Override
                    public void onNext(SendMailResponse response) {
                        // Loading is hidden before any branch, so both error and success replies
                        // end it.
                        setLoading(false);
                        WriteLog.d("SENDEMAILSYSTEM", response.toString());
                        try {
                            // Same logging pattern as the request. A failed parse only logs a
                            // marker and does not stop the handling below.
                            WriteLog.i("elnovia-logger", "RESPONSE [api=sendEmailSystem, SendMailFragment] \n" + new JSONObject(response.toString()).toString(2));
                        } catch (Exception e) {
                            WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                            e.printStackTrace();
                        }
                        // A reply can arrive normally and still flag an error. Code
                        // AppConfig.APP_NEW_VERSION shows the new-version alert through the
                        // activity, and any other error code goes to handlerError with the generic
                        // alert title.
                        if (response.isError()) {
                            if (response.getCode() == AppConfig.APP_NEW_VERSION) {
                                ((BaseActivity) getActivity()).alert(getString(R.string.new_version), getString(R.string.msg_new_version), null);
                            } else {
                                handlerError(response, getResources().getString(R.string.alert), null);
                            }
                        } else {
                            // On success the server's own message is shown. Its button then
                            // triggers the same back action as Cancel.
                            alert(getResources().getString(R.string.title_send_mail), response.getMessage(), new DialogConfirm.OnDialog() {
                                @Override
                                public void onButtonClick() {
                                    getActivity().onBackPressed();
                                }
                            });
                        }
                    }
                }));
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.send_mail_fragment;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

}

/*
 * Collects a star rating and a comment, and sends them as app feedback. A click first validates
 * the input, then shows loading and asks the host BaseActivity to confirm the login. Once the
 * login is confirmed, it builds a SendFeedbackRequest from the cached user plus the form and posts
 * it through a Retrofit service on RxJava schedulers. The response either shows an update notice,
 * goes to handlerError, or shows the server's message, and dismissing that message leaves the
 * screen. Loading is turned off in onNext or in onError.
 */
package elnovia.com.qlifestyle.menu.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.dynatrace.android.callback.Callback;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.model.request.SendFeedbackRequest;
import elnovia.com.qlifestyle.model.response.SendFeedbackResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.WriteLog;
import elnovia.com.qlifestyle.view.QLEditText;
import elnovia.com.qlifestyle.view.QLifeButton;
import elnovia.com.qlifestyle.view.QLifeRatingBar;

public class AppFeedbackFragment extends BaseFragment {

    public static final String TAG = "AppFeedbackFragment";
    /**
     * Bound in onSetBodyView and null before it runs, so validateRequest and the click path depend
     * on the view having been created.
     */
    QLifeRatingBar ratingReview;
    QLEditText txtComment;
    QLifeButton btnSendFeedback;

    /**
     * A new request object replaces this one on each confirmed login, so values never carry over
     * between sends.
     */
    private SendFeedbackRequest sendFeedbackRequest;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.app_feedback_fragment;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onSetBodyView(View view, ViewGroup container, Bundle savedInstanceState) {
        ratingReview = view.findViewById(R.id.ratingReview);
        txtComment = view.findViewById(R.id.txtComment);
        btnSendFeedback = view.findViewById(R.id.btnSendFeedback);

        // The stars are tinted once at setup, before the user touches the bar.
        setRatingBarStars(ratingReview);

        btnSendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Dynatrace ENTER and EXIT calls bracket the whole click, and EXIT runs
                // whether or not validation passes.
                Callback.onClick_ENTER(v);
                // When validation fails it has already shown an alert, so no loading is shown and
                // no login check starts.
                if (validateRequest()) {
                    setLoading(true);
                    ((BaseActivity)getActivity()).checkUserLogin(new BaseActivity.CheckLoginHandler() {
                        @Override
                        public void OnCheckLoginSuccess() {
                            // The user may have left the screen while the login was checked.
                            if (!isAdded()) {
                                return;
                            }
                            // Every user field comes from CacheUser at send time, not at screen
                            // creation.
                            sendFeedbackRequest = new SendFeedbackRequest();
                            // Concatenating with "" turns the numeric id into its decimal string.
                            sendFeedbackRequest.setUser_id(CacheUser.getUserInfo().getUserID()+"");
                            sendFeedbackRequest.setEmail(CacheUser.getUserInfo().getEmail());
                            sendFeedbackRequest.setUsername(CacheUser.getUserInfo().getContractNumber());
                            sendFeedbackRequest.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
                            sendFeedbackRequest.setFeedback(txtComment.getText().toString());
                            // The cast truncates the rating, so a bar showing 3.5 stars sends "3".
                            sendFeedbackRequest.setRating((int)ratingReview.getRating()+"");
                            sendFeedbackRequest.setUserType(CacheUser.getUserInfo().getType());


                            try {
                                // This pretty-printing only works if toString yields JSON text; if
                                // it does not, the failure is logged and the request is still
                                // sent.
                                WriteLog.i("elnovia-logger", "REQUEST [api=sendFeedback, AppFeedbackFragment] \n"+new JSONObject(sendFeedbackRequest.toString()).toString(2));
                            }
                            catch (Exception ex)
                            {
                                WriteLog.i("elnovia-logger", "REQUEST ERROR");
                                ex.printStackTrace();
                            }
                            sendFeedback(sendFeedbackRequest);
                        }

                        @Override
                        public void OnProgressBarSuccess() {

                        }

                        @Override
                        public void OnUpdateToken() {

                        }
                    });

                }
                Callback.onClick_EXIT();
            }
        });


    }

    /**
     * Checks run in order and return at the first failure, so the user sees at most one alert per
     * click.
     */
    private boolean validateRequest()
    {
        // A rating of 0 means no star was chosen.
        if(ratingReview.getRating() == 0)
        {
            alert(getResources().getString(R.string.title_send_feedback), getResources().getString(R.string.validate_rating), null);
            return false;
        }
        // A comment of zero characters is rejected; a comment of only spaces passes, because it
        // has a length above zero.
        if(txtComment.getText().toString().isEmpty() || txtComment.getText() == null)
        {
            alert(getResources().getString(R.string.title_send_feedback), getResources().getString(R.string.validate_comment), null);
            return false;
        }
        return true;
    }

    private void sendFeedback(SendFeedbackRequest sendFeedbackRequest)
    {
        // The call runs on the io scheduler and delivers on the main thread, so the dialogs and
        // setLoading in onNext run on the UI thread. It is cancelled when the screen is destroyed.
        addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                .sendFeedback(sendFeedbackRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SendFeedbackResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure ends loading and shows a generic network
                        // error with an empty title.
                        WriteLog.e("error: ", e.getMessage());
                        setLoading(false);
                        alert("", getString(R.string.net_work_error), null);
                    }

                    @Override
                    public void onNext(SendFeedbackResponse sendFeedbackResponse) {
                        setLoading(false);
                        WriteLog.d("SENDFEEDBACK", sendFeedbackResponse.toString());


                        try {
                            WriteLog.i("elnovia-logger", "RESPONSE [api=sendFeedback, AppFeedbackFragment] \n" + new JSONObject(sendFeedbackResponse.toString()).toString(2));
                        } catch (Exception ex) {
                            WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                            ex.printStackTrace();
                        }


                        // isError marks a failed request; the code then separates a required app
                        // update from every other error.
                        if (sendFeedbackResponse.isError()) {
                            if(sendFeedbackResponse.getCode()==AppConfig.APP_NEW_VERSION)
                            {
                                ((BaseActivity) getActivity()).alert(
                                        getString(R.string.new_version),
                                        getString(R.string.msg_new_version), null);
                            }
                            else
                            {
                                handlerError(sendFeedbackResponse, getResources().getString(R.string.alert), null);
                            }
                        } else {
                            // Success shows the server's message under the feedback title, and
                            // pressing its button leaves the screen through onBackPressed.
                            alert(getResources().getString(R.string.title_send_feedback), sendFeedbackResponse.getMessage(), new DialogConfirm.OnDialog() {
                                @Override
                                public void onButtonClick() {
                                    getActivity().onBackPressed();
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * A standard RatingBar progress drawable holds three layers: 0 is the background, 1 the
     * secondary progress and 2 the filled progress. So the chosen stars turn yellow and the rest
     * turn grey; SRC_ATOP keeps each star's shape. A progress drawable that is not a LayerDrawable
     * fails the cast.
     */
    private void setRatingBarStars(RatingBar ratingBar)
    {
        LayerDrawable stars = (LayerDrawable)ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.text_grey), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.text_grey), PorterDuff.Mode.SRC_ATOP);
    }
}

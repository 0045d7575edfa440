/*
 * Hosts a fragment container and shares a Deal as a link post through the Facebook share dialog.
 * After a successful share, it reports the share to the backend, copies the returned saving
 * balance into the cached user, and broadcasts two actions so other screens can refresh.
 * loadControl must run before share, because it creates the callback manager and the dialog that
 * share uses. onActivityResult passes results to the callback manager, which is what makes the
 * share callback fire.
 */
package elnovia.com.qlifestyle.product;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.model.Deal;
import elnovia.com.qlifestyle.model.User;
import elnovia.com.qlifestyle.model.request.ShareDealRequest;
import elnovia.com.qlifestyle.model.response.ShareResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.tempurary.view.ShareFragment;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.WriteLog;

public class ShareActivity extends BaseActivity {

    /**
     * Created in loadControl; share dereferences it, so share must not be called before
     * loadControl.
     */
    ShareDialog shareDialog;
    CallbackManager  callbackManager;
    /**
     * The request code that onRequestPermissionsResult matches on.
     */
    public static final int REQUEST_STORE = 101;

    public static final String linkWeb = "https://booking.example/rentals/";
    private ShareFragment shareFragment;
    /**
     * Holds the download URL from a new-version response so the dialog button, clicked later, can
     * open it; each such response overwrites it.
     */
    private String appUrl;

    public ShareFragment getShareFragment() {
        return shareFragment;
    }

    public void setShareFragment(ShareFragment shareFragment) {
        this.shareFragment = shareFragment;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    @Override
    public int getFragmentContainerViewId() {
        return R.id.container;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.share_activity;
    }

    @Override
    public void loadControl(Bundle savedInstanceState) {
        // The SDK is initialised before the callback manager and dialog below are created, since
        // both are SDK objects.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        startFirstFragment();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
        }
    }

    /**
     * Needs a non-null deal; url becomes the shared link. If the dialog cannot show link content,
     * the method returns silently, so no callback is registered and no API call is made.
     */
    public void share(Deal deal, String url) {
        if (!ShareDialog.canShow(ShareLinkContent.class)) {
            return;
        }

        ShareLinkContent linkContent = null;
        // The image URL joins the API endpoint and the image path with "/", so endpoint E and
        // image "img/a.jpg" give E/img/a.jpg; a null or empty image builds the same content
        // without an image URL.
        if(deal.getImage() != null && !deal.getImage().isEmpty()) {
            linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(deal.getTitle())
                    .setContentDescription(deal.getDescription())
                    .setContentUrl(Uri.parse(url))
                    .setImageUrl(Uri.parse(AppConfig.getApiEndpoint() + "/" + deal.getImage()))
                    .build();
        }else{
             linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(deal.getTitle())
                    .setContentDescription(deal.getDescription())
                     .setContentUrl(Uri.parse(url))
                     .build();
        }

        // The callback only fires when onActivityResult forwards the dialog's result through
        // callbackManager; only onSuccess reaches the backend.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // The loading state stays on until the API call ends; onError and the end of
                // onNext both clear it.
                setLoading(true);
                //call api share
                ShareDealRequest request = new ShareDealRequest();
                // Every request field comes from the cached user: the username field gets the
                // contract number, and the numeric user id becomes a string by concatenation with
                // "".
                request.setDealId(deal.getId());
                request.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
                request.setUsername(CacheUser.getUserInfo().getContractNumber());
                request.setUser_id("" + CacheUser.getUserInfo().getUserID());
                request.setUserType(CacheUser.getUserInfo().getType());

                // Logging parses request.toString() as JSON; if that fails, the catch logs a
                // marker and the share report still goes out.
                try {
                    WriteLog.i("elnovia-logger", "REQUEST [api=shareDeal, ShareActivity] \n" + new JSONObject(request.toString()).toString(2));
                } catch (Exception e) {
                    WriteLog.i("elnovia-logger", "REQUEST ERROR");
                    e.printStackTrace();
                }

                // The request runs on the io scheduler and results arrive on the main thread, so
                // the alert, broadcasts and loading calls below run on the UI thread.
                ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                        .shareDeal(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ShareResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                WriteLog.e("error: ", e.getMessage());
                                setLoading(false);
                            }

                            @Override
                            public void onNext(ShareResponse shareResponse) {
                                // show popup error share
                                WriteLog.d("SHAREDEAL", shareResponse.toString());

                                try {
                                    WriteLog.i("elnovia-logger", "RESPONSE [api=shareDeal, ShareActivity] \n" + new JSONObject(shareResponse.toString()).toString(2));
                                } catch (Exception e) {
                                    WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                                    e.printStackTrace();
                                }

                                // Three outcomes: an error with the new-version code shows a
                                // dialog that opens the returned URL; any other error goes to
                                // handlerError; success updates the balance.
                                if (shareResponse.isError()) {
                                    if (shareResponse.getCode() == AppConfig.APP_NEW_VERSION) {
                                        // Stored in the field because the button callback reads it
                                        // only when clicked.
                                        appUrl = shareResponse.getShareDealData().getDataUrl();
                                        alert(getString(R.string.new_version), shareResponse.getShareDealData().getDataMsg(),
                                                new DialogConfirm.OnDialog() {
                                                    @Override
                                                    public void onButtonClick() {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                                        startActivity(intent);
                                                    }
                                                });
                                    } else {
                                        handlerError(shareResponse, getResources().getString(R.string.alert), null);
                                    }
                                } else {
                                    // The balance from the response is written into the cached
                                    // user, then set in memory and persisted, so both copies
                                    // agree.
                                    User user = CacheUser.getUserInfo();
                                    user.setSavingBalance(shareResponse.getShareDealData().getSavingBalance());
                                    CacheUser.setUserInfo(user);
                                    CacheUser.saveUserInfo(user);
                                    // BookingFragment's BookingResult receiver listens for this
                                    // first action and reloads its web page.
                                    Intent bookingIntent = new Intent();
                                    bookingIntent.setAction("verztec.com.qlife.booking");
                                    sendBroadcast(bookingIntent);

                                    Intent shareDealIntent = new Intent();
                                    shareDealIntent.setAction("verztec.com.qlife.share_deal");
                                    sendBroadcast(shareDealIntent);

                                }
                                // Reached after every branch of onNext, including the alert
                                // branches.
                                setLoading(false);
                            }
                        });
            }

            @Override
            public void onCancel() {
                WriteLog.e("share", "successss");
            }

            @Override
            public void onError(FacebookException error) {
                WriteLog.e("share", "successss");
            }
        });
        shareDialog.show(linkContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to callbackManager so the share dialog's callback registered in
        // share is invoked.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


}

/*
 * Runs a four-tab home screen: a ViewPager that cannot be swiped, moved only by bottom-bar
 * buttons, with setButton setting the tab colors, icons, title and stored page index for the page
 * shown. The category string stored in PrefUtils under "CATE_TYPE" picks the title, the first
 * tab's label and the first tab's icon, both at load and on every tab change. It also shares
 * testimonials: shareTestimonial opens a link-share dialog, and both a successful share there and
 * a tweet-upload broadcast lead to shareAPI. shareAPI reports the share to the server and updates
 * the cached user's saving balance. loadControl must run first, since it creates the callback
 * manager, share dialog and receiver that later calls use.
 */
package elnovia.com.qlifestyle.product;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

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
import elnovia.com.qlifestyle.activity.DialogActivity;
import elnovia.com.qlifestyle.adapter.HomeAdapter;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.dialog.RewardDailyDialog;
import elnovia.com.qlifestyle.model.Testimonial;
import elnovia.com.qlifestyle.model.User;
import elnovia.com.qlifestyle.model.request.ShareTestimonialRequest;
import elnovia.com.qlifestyle.model.response.ShareResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;
import elnovia.com.qlifestyle.view.VPPreventSwitch;
import elnovia.com.qlifestyle.viewpager.DepthPageTransformer;

/**
 * The activity is its own page-change and click listener, so taps on the bottom bar and page
 * changes reported by the pager both go through setButton.
 */
public class ProductActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String linkWeb = "https://rentals.example/rentals/";
    /**
     * Assigned in loadControl to the instance being set up, so it refers to the most recently
     * loaded screen.
     */
    public static ProductActivity productAc;
    public static final int REQUEST_PICK_IMAGES = 900;
    private TextView txtDeal, txtBooking, txtTestimonials, txtHistory;

    /**
     * Read by TwisterResultReceiver when an upload-success broadcast arrives. It is public and not
     * assigned in this class, so other code must set it before a tweet is posted, or the broadcast
     * reports nothing.
     */
    public Testimonial currentTestimonial;
    public boolean isDealsEmpty = true;
    private LinearLayout btnDeals, bottomBarOptions;
    private VPPreventSwitch viewPager;
    private ImageView ivDeals;
    private ImageView ivBookings;
    private ImageView ivTestimonials;
    private ImageView ivHistory;
    private CallbackManager callbackManager;
    ShareDialog shareDialog;
    TwisterResultReceiver twisterResultReceiver;
    /**
     * Holds the download URL from a new-version reply so that the dialog button's callback, which
     * runs later, can open it.
     */
    private String appUrl;



    /**
     * Compares the real physical display height with the bottom edge of the window's visible frame
     * (top plus height), and reads any difference as a navigation bar taking space. For example, a
     * 2400-pixel display whose visible frame runs from 0 to 2256 gives 2256 != 2400, so the result
     * is true; a frame ending at 2400 gives false.
     */
    public static boolean hasNavigationBar(Activity activity) {
        boolean hasNavigation = false;
        Rect rectangle = new Rect();
        DisplayMetrics dm = new DisplayMetrics();
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(rectangle);
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        if (dm.heightPixels != rectangle.top + rectangle.height()) {
            hasNavigation = true;
        }

        return hasNavigation;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * onActivityResult forwards to whatever manager this field holds at that moment.
     */
    public void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    /**
     * Acts only when the view's layout params support margins; otherwise the call does nothing.
     * Values are raw pixels, not dp, and requestLayout applies them on the next layout pass.
     */
    private void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Pan mode shifts the window content to keep the focused field visible instead of
            // resizing it. It is reapplied on every resume, and any exception is only printed, so
            // resuming still completes.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadControl(Bundle savedInstanceState) {
        // Resets the stored page index to the first tab, matching the pager's starting item.
        PrefUtils.getInstance().putCurrentPage(0);
        // Any value other than 1 from getTncCheck launches DialogActivity over this screen; the
        // setup below runs either way.
        int tosCheck = CacheUser.getUserInfo().getTncCheck();
        if (tosCheck != 1) {
            startActivity(new Intent(ProductActivity.this, DialogActivity.class));
        }
        // A nonzero getDateReward value shows the daily reward dialog; zero skips it.
        if (CacheUser.getUserInfo().getDateReward() != 0) {
            new RewardDailyDialog(ProductActivity.this).show();
        }

        productAc = this;
        bottomBarOptions = findViewById(R.id.linearLayout3);
        // The bottom bar gets a 144-pixel bottom margin when a navigation bar is detected and 16
        // pixels otherwise.
        boolean navigationBar = hasNavigationBar(ProductActivity.this);

        if (navigationBar) {
            setMargins(bottomBarOptions, 0, 0, 0, 144);
        } else {
            setMargins(bottomBarOptions, 0, 0, 0, 16);
        }

        viewPager = findViewById(R.id.container);
        // With swiping locked, pages change only through setCurrentItem calls from onClick.
        viewPager.setSwipeLocked(true);
        HomeAdapter adapter = new HomeAdapter(getSupportFragmentManager(), ProductActivity.this);

        viewPager.setAdapter(adapter);
        // A limit of 4 covers the four positions setButton handles, so once created, those pages'
        // fragments are kept instead of rebuilt on each tab switch.
        viewPager.setOffscreenPageLimit(4);

        txtDeal = findViewById(R.id.txtDeals);
        txtBooking = findViewById(R.id.txtBookings);
        txtTestimonials = findViewById(R.id.txtTestimonials);
        txtHistory = findViewById(R.id.txtHistory);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        ivDeals = findViewById(R.id.ivDeals);
        ivBookings = findViewById(R.id.ivBookings);
        ivTestimonials = findViewById(R.id.ivTestimonial);
        ivHistory = findViewById(R.id.ivHistory);
        // setCurrentItem also triggers onPageSelected when the page really changes, so the bar is
        // set through this listener as well.
        viewPager.addOnPageChangeListener(this);
        btnDeals = findViewById(R.id.btnDeals);
        findViewById(R.id.btnDeals).setOnClickListener(this);
        findViewById(R.id.btnBooking).setOnClickListener(this);
        findViewById(R.id.btnTestimonials).setOnClickListener(this);
        findViewById(R.id.btnHistory).setOnClickListener(this);
        // This and the two switches below pick the title, history label, deals label and deals
        // icon. Any category other than car_rental or activity falls to the hotel-deal defaults,
        // and the history label is reservations in every branch. Switching on a String needs a
        // non-null value; a null from PrefUtils would throw NullPointerException here.
        switch (PrefUtils.getInstance().getString("CATE_TYPE")) {
            case "car_rental":
                setTitle(false, getResources().getString(R.string.car));
                txtHistory.setText(getResources().getString(R.string.reservations));
                break;
            case "activity":
                setTitle(false, getResources().getString(R.string.activity));
                txtHistory.setText(getResources().getString(R.string.reservations));
                break;
            default:
                txtHistory.setText(getResources().getString(R.string.reservations));
                setTitle(false, getResources().getString(R.string.hotel_deal));
        }

        // begin share with Facebook
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Created here because onActivityResult forwards every result to this manager without a
        // null check, and shareTestimonial registers its share callbacks against it.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        twisterResultReceiver = new TwisterResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS");

        // Registered as not exported, so broadcasts from other apps cannot reach the receiver. The
        // filter holds only the tweet composer's upload-success action.
        ContextCompat.registerReceiver(this, twisterResultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // end share with Facebook
        hideBackHome(false);

        switch (PrefUtils.getInstance().getString("CATE_TYPE")) {
            case "car_rental":
                txtDeal.setText(getResources().getString(R.string.car));
                break;
            case "activity":
                txtDeal.setText(getResources().getString(R.string.activity));
                break;
            default:
                txtDeal.setText(getResources().getString(R.string.deals));
        }

        // The first tab is selected at load, so the deals icon starts in the category's active
        // form; setButton(0) makes the same choice later.
        switch (PrefUtils.getInstance().getString("CATE_TYPE")) {
            case "car_rental":

                ivDeals.setImageResource(R.mipmap.car_active);
                break;
            case "activity":
                ivDeals.setImageResource(R.mipmap.activity_active);
                break;

            default:
                ivDeals.setImageResource(R.mipmap.tab1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in loadControl and stops tweet-upload broadcasts from
        // reaching shareAPI after the screen is destroyed.
        unregisterReceiver(twisterResultReceiver);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.product_activity;
    }


    @Override
    public int getFragmentContainerViewId() {
        // Returns a zero id; this screen's fragments are supplied through the ViewPager's adapter.
        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the bar in step with the pager for every page change, including those caused by
        // setCurrentItem.
        setButton(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Each of the four branches follows the same steps for its own position. It calls
     * hideBackHome(false), stores the page index and sets the title. It shows the menu button and
     * hides the web-back button when they exist, colors the selected label red and the rest grey,
     * and uses the active icon for the selected tab and inactive icons for the others. Positions
     * outside 0 to 3 change nothing.
     */
    public void setButton(int position) {
        switch (position) {
            case 0:
                hideBackHome(false);
                PrefUtils.getInstance().putCurrentPage(0);
                switch (PrefUtils.getInstance().getString("CATE_TYPE")) {
                    case "car_rental":
                        setTitle(false, getResources().getString(R.string.car));
                        break;
                    case "activity":
                        setTitle(false, getResources().getString(R.string.activity));
                        break;
                    default:
                        setTitle(false, getResources().getString(R.string.hotel_deal));
                }
                // Both buttons come from the base class and may be null, hence the checks.
                if (getButtonMenu() != null) getButtonMenu().setVisibility(View.VISIBLE);
                if (getButtonBackWeb() != null) getButtonBackWeb().setVisibility(View.GONE);
                txtDeal.setTextColor(getResources().getColor(R.color.red));
                txtBooking.setTextColor(getResources().getColor(R.color.grey));
                switch (PrefUtils.getInstance().getString("CATE_TYPE")) {
                    case "car_rental":
                        ivDeals.setImageResource(R.mipmap.car_active);
                        break;
                    case "activity":
                        ivDeals.setImageResource(R.mipmap.activity_active);
                        break;
                    default:
                        ivDeals.setImageResource(R.mipmap.tab1);
                }
                txtTestimonials.setTextColor(getResources().getColor(R.color.grey));
                txtHistory.setTextColor(getResources().getColor(R.color.grey));
                ivBookings.setImageResource(R.mipmap.tab2_de);
                ivTestimonials.setImageResource(R.mipmap.tab3_de);
                ivHistory.setImageResource(R.mipmap.tab4_de);
                break;
            case 1:
                hideBackHome(false);
                PrefUtils.getInstance().putCurrentPage(1);
                setTitle(false, getResources().getString(R.string.booking_without_s));
                if (getButtonMenu() != null) getButtonMenu().setVisibility(View.VISIBLE);
                if (getButtonBackWeb() != null) getButtonBackWeb().setVisibility(View.GONE);
                txtDeal.setTextColor(getResources().getColor(R.color.grey));
                txtBooking.setTextColor(getResources().getColor(R.color.red));
                txtTestimonials.setTextColor(getResources().getColor(R.color.grey));
                txtHistory.setTextColor(getResources().getColor(R.color.grey));
                ivDeals.setImageResource(R.mipmap.tab1_de);
                // Away from the first tab, the deals icon uses the category's inactive form: cars
                // for car_rental, activities for activity and tab1_de otherwise. The same choice
                // recurs in positions 2 and 3.
                switch (PrefUtils.getInstance().getString("CATE_TYPE")) {
                    case "car_rental":
                        ivDeals.setImageResource(R.mipmap.cars);
                        break;
                    case "activity":
                        ivDeals.setImageResource(R.mipmap.activities);
                        break;
                    default:
                        ivDeals.setImageResource(R.mipmap.tab1_de);
                }
                ivBookings.setImageResource(R.mipmap.tab2);
                ivTestimonials.setImageResource(R.mipmap.tab3_de);
                ivHistory.setImageResource(R.mipmap.tab4_de);
                break;
            case 2:
                hideBackHome(false);
                PrefUtils.getInstance().putCurrentPage(2);
                setTitle(false, getResources().getString(R.string.testimonials));
                if (getButtonMenu() != null) getButtonMenu().setVisibility(View.VISIBLE);
                if (getButtonBackWeb() != null) getButtonBackWeb().setVisibility(View.GONE);
                txtDeal.setTextColor(getResources().getColor(R.color.grey));
                txtBooking.setTextColor(getResources().getColor(R.color.grey));
                txtTestimonials.setTextColor(getResources().getColor(R.color.red));
                txtHistory.setTextColor(getResources().getColor(R.color.grey));
                switch (PrefUtils.getInstance().getString("CATE_TYPE")) {
                    case "car_rental":
                        ivDeals.setImageResource(R.mipmap.cars);
                        break;
                    case "activity":
                        ivDeals.setImageResource(R.mipmap.activities);
                        break;
                    default:
                        ivDeals.setImageResource(R.mipmap.tab1_de);
                }
                ivBookings.setImageResource(R.mipmap.tab2_de);
                ivTestimonials.setImageResource(R.mipmap.tab3);
                ivHistory.setImageResource(R.mipmap.tab4_de);
                break;
            case 3:
                hideBackHome(false);
                PrefUtils.getInstance().putCurrentPage(3);
                setTitle(false, getResources().getString(R.string.reservations));
                // Car rental and activity get the reservations title as well, so position 3 shows
                // the same title for every category.
                if (PrefUtils.getInstance().getString("CATE_TYPE").equals("car_rental")
                        || PrefUtils.getInstance().getString("CATE_TYPE").equals("activity")) {
                    setTitle(false, getResources().getString(R.string.reservations));
                }
                if (getButtonMenu() != null) getButtonMenu().setVisibility(View.VISIBLE);
                if (getButtonBackWeb() != null) getButtonBackWeb().setVisibility(View.GONE);
                txtDeal.setTextColor(getResources().getColor(R.color.grey));
                txtBooking.setTextColor(getResources().getColor(R.color.grey));
                txtTestimonials.setTextColor(getResources().getColor(R.color.grey));
                txtHistory.setTextColor(getResources().getColor(R.color.red));
                switch (PrefUtils.getInstance().getString("CATE_TYPE")) {
                    case "car_rental":
                        ivDeals.setImageResource(R.mipmap.cars);
                        break;
                    case "activity":
                        ivDeals.setImageResource(R.mipmap.activities);
                        break;
                    default:
                        ivDeals.setImageResource(R.mipmap.tab1_de);
                }
                ivBookings.setImageResource(R.mipmap.tab2_de);
                ivTestimonials.setImageResource(R.mipmap.tab3_de);
                ivHistory.setImageResource(R.mipmap.tab4);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each button first sets the bar directly, then moves the pager. If the page really
        // changes, onPageSelected calls setButton again with the same position, giving the same
        // result.
        switch (v.getId()) {
            case R.id.btnDeals:
                setButton(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.btnBooking:
                setButton(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.btnTestimonials:
                setButton(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.btnHistory:
                setButton(3);
                viewPager.setCurrentItem(3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the share SDK's callback manager first, so a finished share dialog can
        // deliver onSuccess or onCancel to the callback registered in shareTestimonial.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a request from the testimonial id and the cached user's login token, contract number
     * (as username), user id and type. It logs the request pretty-printed, then sends it on the io
     * scheduler and handles the reply on the main thread. Only onNext changes any state; onError
     * just logs the message.
     */
    public void shareAPI(Testimonial testimonial) {
        ShareTestimonialRequest shareTestimonialRequest = new ShareTestimonialRequest();
        shareTestimonialRequest.setTestimonialId(testimonial.getId());
        shareTestimonialRequest.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
        shareTestimonialRequest.setUsername(CacheUser.getUserInfo().getContractNumber());
        // The numeric user id is sent as its decimal text, for example 42 becomes "42".
        shareTestimonialRequest.setUser_id(CacheUser.getUserInfo().getUserID() + "");
        shareTestimonialRequest.setUserType(CacheUser.getUserInfo().getType());

        try {
            // Logging relies on toString producing JSON text. If it does not parse, only a short
            // error line is logged and the request is still sent.
            WriteLog.i("elnovia-logger", "REQUEST [api=shareTestimonial, ProductActivity] \n" + new JSONObject(shareTestimonialRequest.toString()).toString(2));
        } catch (Exception e) {
            WriteLog.i("elnovia-logger", "REQUEST ERROR");
            e.printStackTrace();
        }

        ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint()).shareTestimonial(shareTestimonialRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ShareResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                WriteLog.e("error: ", e.getMessage());
            }

            @Override
            public void onNext(ShareResponse shareResponse) {
                WriteLog.d("SHARETESTIMONIAL", shareResponse.toString());

                try {
                    WriteLog.i("elnovia-logger", "RESPONSE [api=shareTestimonial, ProductActivity] \n" + new JSONObject(shareResponse.toString()).toString(2));
                } catch (Exception e) {
                    WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                    e.printStackTrace();
                }
                // An error reply carrying the new-version code shows an alert whose button opens
                // the returned URL. Any other error goes to handlerError with the alert title. A
                // reply without error counts as a confirmed share.
                if (shareResponse.isError()) {
                    if (shareResponse.getCode() == AppConfig.APP_NEW_VERSION) {
                        // Assigned before the alert so that the later button click reads this
                        // reply's URL.
                        appUrl = shareResponse.getShareDealData().getDataUrl();
                        alert(getString(R.string.new_version), shareResponse.getShareDealData().getDataMsg(),
                                new DialogConfirm.OnDialog() {
                                    @Override
                                    public void onButtonClick() {
                                        Intent openURL = new Intent(Intent.ACTION_VIEW);
                                        openURL.setData(Uri.parse(appUrl));
                                        startActivity(openURL);
                                    }
                                });
                    } else {
                        handlerError(shareResponse, getResources().getString(R.string.alert), null);
                    }
                } else {
                    // Changes the passed-in testimonial itself, so every holder of the same object
                    // sees the reward marker as "0".
                    testimonial.setNextShareReward("0");

                    // The saving balance from the reply replaces the cached user's balance. The
                    // updated user is passed to both setUserInfo and saveUserInfo.
                    User user = CacheUser.getUserInfo();
                    user.setSavingBalance(shareResponse.getShareDealData().getSavingBalance());
                    CacheUser.setUserInfo(user);
                    CacheUser.saveUserInfo(user);

                    // Sends a broadcast with the booking action string and no extras to any
                    // receiver registered for it.
                    Intent intent = new Intent();
                    intent.setAction("verztec.com.qlife.booking");
                    sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Does nothing unless the share dialog can show link content. A testimonial with photos shares
     * a link built from its first photo; one without photos shares the fixed linkWeb address. In
     * both cases a successful share calls shareAPI with this testimonial, a cancel is only logged,
     * and errors are ignored.
     */
    public void shareTestimonial(Testimonial testimonial) {
        // if have photo
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // A null or empty photo field takes the linkWeb branch.
            if (testimonial.getPhoto() != null && !testimonial.getPhoto().isEmpty()) {

                // split Photo from Testimonial
                String[] photoSplit = testimonial.getPhoto().split("\\|");
                // The photo field is split on an escaped pipe, because split takes a regular
                // expression in which a bare pipe would match the empty string between characters.
                // Only the first entry is used, joined to the API endpoint with a slash, as both
                // the content URL and the image URL. For example, "a.jpg|b.jpg" gives endpoint +
                // "/a.jpg".
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentTitle(testimonial.getTitle())
                        .setContentDescription(testimonial.getContent())
                        // get Url Images
                        .setContentUrl(Uri.parse(AppConfig.getApiEndpoint() + "/" + photoSplit[0]))
                        // get string photo
                        .setImageUrl(Uri.parse(AppConfig.getApiEndpoint() + "/" + photoSplit[0]))
                        .build();

                // The callback is registered on every call, just before show. The testimonial it
                // passes to shareAPI on success is the one given to this call.
                shareDialog.registerCallback(callbackManager,
                        new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(Sharer.Result result) {
                                // call API to save coin; it clears the reward marker once the server confirms
                                shareAPI(testimonial);

                            }

                            @Override
                            public void onCancel() {
                                WriteLog.e("cancel", "cancel");
                            }

                            @Override
                            public void onError(FacebookException error) {

                            }
                        });
                shareDialog.show(content);

            } else {
                // if Testimonial don't have photo
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentTitle(testimonial.getTitle())
                        .setContentUrl(Uri.parse(linkWeb))
                        .setContentDescription(testimonial.getContent())
                        .build();

                shareDialog.registerCallback(callbackManager,
                        new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(Sharer.Result result) {
                                // call API to save coin
                                shareAPI(testimonial);

                            }

                            @Override
                            public void onCancel() {
                                WriteLog.e("cancel", "cancel");
                            }

                            @Override
                            public void onError(FacebookException error) {

                            }
                        });
                shareDialog.show(content);
            }
        }

    }

    /**
     * As an inner class, it reads the enclosing activity's currentTestimonial and calls its
     * shareAPI. The action is checked again here, so only upload-success broadcasts report a
     * share, and only when a testimonial has been set.
     */
    public class TwisterResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
                if (currentTestimonial != null) {
                    shareAPI(currentTestimonial);
                }
            }
        }
    }


}

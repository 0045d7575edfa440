/*
 * Lists the signed-in user's own testimonials with page-by-page loading, pull to refresh and a
 * reload on broadcast. onSetBodyView binds the RecyclerView and adapter, registers the receiver
 * and requests page 1. getMyTestimonial sends the current page, adding a my_user_id key beside
 * user_id; a page-1 answer replaces the data and attaches an endless-scroll listener. That
 * listener's onLoadMore sets currentPage and calls getMyTestimonial again, and later answers are
 * appended. The refresh runnable and the receiver share one reset sequence: remove the listener,
 * set a new layout manager, page 1, cancel, request.
 */
package elnovia.com.qlifestyle.product.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dynatrace.android.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.adapter.TestimonialAdapter;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.ViewPageFragment;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.model.response.TestimonialResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.EndlessRecyclerOnScrollListener;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;

public class TestimonialsMyFragment extends ViewPageFragment {
    public final String TAG = "TestimonialsMyFragment";
    private LinearLayoutManager layoutManager;
    public RecyclerView rvTestimonial;
    /**
     * At most one listener is attached from these paths: each reset removes it, and only a page-1
     * answer creates and adds the next one.
     */
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private TestimonialAdapter testimonialAdapter;
    private BaseActivity baseActivity;
    private UpdateTestimonial testimonialReceive;

    /**
     * Reloads from page 1 whenever the update action arrives, provided the fragment is still
     * attached to its activity.
     */
    public class UpdateTestimonial extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null && isAdded()) {
                if (endlessRecyclerOnScrollListener != null) {
                    rvTestimonial.removeOnScrollListener(endlessRecyclerOnScrollListener);
                }
                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                rvTestimonial.setLayoutManager(layoutManager);
                rvTestimonial.setAdapter(testimonialAdapter);
                // The reset must happen before the request, so the answer is treated as page 1 and
                // replaces the list.
                currentPage = 1;
                cancelRequests();
                getMyTestimonial();
            }
        }
    }

    private String appUrl;
    /**
     * Shared by the request, the response handler and onLoadMore. The value 1 means the answer
     * replaces the list, and a higher value means it is appended.
     */
    private int currentPage = 1;
    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    /**
     * The adapter receives this value when the view is built, so it must be set beforehand.
     */
    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    protected void onSetBodyView(View contentView, ViewGroup container, Bundle savedInstanceState) {
        rvTestimonial = contentView.findViewById(R.id.rvTestimonial);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvTestimonial.setLayoutManager(layoutManager);
        testimonialAdapter = new TestimonialAdapter(this, baseActivity);
        rvTestimonial.setAdapter(testimonialAdapter);
        final SwipeRefreshLayout swipeLayout = contentView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Callback.onRefresh_ENTER();
                // After a 500 ms delay the list is reset and reloaded; the spinner is turned off
                // before the request goes out, not when the answer arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Removing the old listener keeps it from asking for further pages next to
                        // the listener the new page-1 answer attaches.
                        if (endlessRecyclerOnScrollListener != null) {
                            rvTestimonial.removeOnScrollListener(endlessRecyclerOnScrollListener);
                        }
                        // A new layout manager brings the list back to the top, and the next
                        // endless listener is built on this manager.
                        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        rvTestimonial.setLayoutManager(layoutManager);
                        rvTestimonial.setAdapter(testimonialAdapter);
                        // Must be 1 before the request so the response replaces the data instead
                        // of appending. A later page still in flight is cancelled, so its answer is
                        // not taken for page 1.
                        currentPage = 1;
                        cancelRequests();
                        swipeLayout.setRefreshing(false);
                        getMyTestimonial();
                    }
                }, 500);
                Callback.onRefresh_EXIT();
            }
        });
        // Registered on the activity here and unregistered in onDestroy, so both calls go through
        // getActivity.
        testimonialReceive = new UpdateTestimonial();
        IntentFilter filter = new IntentFilter();
        filter.addAction("verztec.com.qlife.update_testimonial");
        getActivity().registerReceiver(testimonialReceive, filter);
        getMyTestimonial();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(testimonialReceive);
    }

    public TestimonialAdapter getTestimonialAdapter() {
        return testimonialAdapter;
    }

    /**
     * Replacing the adapter does not rebind the list by itself; the next refresh or broadcast sets
     * whatever this field holds on the RecyclerView.
     */
    public void setTestimonialAdapter(TestimonialAdapter testimonialAdapter) {
        this.testimonialAdapter = testimonialAdapter;
    }

    /**
     * Requests the page in currentPage for this user and routes the answer. Example: a first call
     * sends page "1" and fills the adapter; when the scroll listener reports page 3, currentPage
     * becomes 3 and that answer is appended with addData.
     */
    public void getMyTestimonial() {
        Map<String, String> tMap = new HashMap<>();
        tMap.put("username", CacheUser.getUserInfo().getContractNumber().toString());
        tMap.put("tokenLogin", CacheUser.getUserInfo().getTokenLogin().toString());
        tMap.put("index", "0");
        tMap.put("page", currentPage + "");
        // Both keys carry the same user ID from CacheUser.
        tMap.put("my_user_id", CacheUser.getUserInfo().getUserID() + "");
        tMap.put("user_id", CacheUser.getUserInfo().getUserID() + "");
        tMap.put("user_type", CacheUser.getUserInfo().getType());
        tMap.put("ver", "2.0.9");
        tMap.put("env", "android");
        // Category is added only when the stored CATE_TYPE is non-null and non-empty; otherwise
        // the key is left out.
        if (PrefUtils.getInstance().getString("CATE_TYPE") != null && !PrefUtils.getInstance().getString("CATE_TYPE").isEmpty())
        {
            tMap.put("category", PrefUtils.getInstance().getString("CATE_TYPE"));
        }
        // A failure while building the formatted log entry is caught and only logged, and the
        // request below is still sent.
        try {
            // the login token is masked before the request is logged
            Map<String, String> logMap = new HashMap<>(tMap);
            logMap.put("tokenLogin", "***");
            WriteLog.i("elnovia-logger","REQUEST [api=getTestimonials, TestimonialsMyFragment] \n"+new JSONObject(logMap.toString()).toString(2));
        } catch (Exception e) {
            WriteLog.i("elnovia-logger","REQUEST ERROR");
            e.printStackTrace();
        }
        // The network call runs on the IO scheduler and its answer comes back on the main thread,
        // where the adapter and views are updated.
        addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                .getTestimonials(tMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TestimonialResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged: the rows already shown stay, and currentPage
                        // keeps the value that was requested.
                        WriteLog.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onNext(TestimonialResponse testimonialResponse) {
                        WriteLog.d("GETTESTIMONIAL", testimonialResponse.toString());
                        try {
                            WriteLog.i("elnovia-logger","RESPONSE [api=getTestimonials, TestimonialsMyFragment] \n"+new JSONObject(testimonialResponse.toString()).toString(2));
                        } catch (Exception e) {
                            WriteLog.i("elnovia-logger","RESPONSE ERROR");
                            e.printStackTrace();
                        }
                        if (testimonialResponse.isError()) {
                            // code 402 asks the user to install a newer app version
                            if (testimonialResponse.getCode() != AppConfig.APP_NEW_VERSION) {
                                // Any other error code goes to handlerError and the method
                                // returns, so the list data is not changed.
                                handlerError(testimonialResponse, getResources().getString(R.string.alert), null);
                                return;
                            }

                            // The URL is stored in a field because the dialog's click callback
                            // reads it later to open it.
                            appUrl = testimonialResponse.getData().getDataUrl();

                            ((BaseActivity) getActivity()).alert(getString(R.string.new_version), testimonialResponse.getData().getDataMsg(), new DialogConfirm.OnDialog() {
                                @Override
                                public void onButtonClick() {
                                    Intent i = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(appUrl));
                                    startActivity(i);
                                }
                            });
                        }

                        // A new-version answer also reaches this point after its alert, and its
                        // data is then handled like any other page.
                        if (currentPage == 1) {
                            testimonialAdapter.setDataSource(testimonialResponse.getData().getData());
                            // The new listener is bound to the current layout manager and page;
                            // onLoadMore stores the page number it is given and requests that
                            // page.
                            endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager, currentPage) {
                                @Override
                                public void onLoadMore(int pageNum) {
                                    currentPage = pageNum;
                                    getMyTestimonial();
                                }
                            };
                            rvTestimonial.addOnScrollListener(endlessRecyclerOnScrollListener);
                        } else {
                            testimonialAdapter.addData(testimonialResponse.getData().getData());
                        }
                    }
                }));
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.testimonials_my_fragment;
    }

    public String getTAG() {
        return TAG;
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}

/*
 * Shows a paged list of deals with pull-to-refresh and endless scrolling, and marks a deal's share
 * reward as used when a share broadcast arrives. Every resume calls refresh, which resets to page
 * 1 and calls listDeal. listDeal sends the user's credentials, the page and an optional category
 * to the deal-list service, and renders the answer on the main thread. A page-1 answer replaces
 * the adapter data and installs a fresh scroll listener, whose onLoadMore advances currentPage and
 * calls listDeal again, so later answers are appended. currentPage is the state these paths share,
 * and the response handler reads it when the answer arrives.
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
import android.widget.TextView;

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
import elnovia.com.qlifestyle.adapter.DealListAdapter;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.ViewPageFragment;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.model.response.DealResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.EndlessRecyclerOnScrollListener;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;

public class ProductFragment extends ViewPageFragment {
    public static final String TAG = "ProductFragment";
    private TextView textEmptyHotelDeals;
    private RecyclerView listProduct;
    private DealListAdapter dealListAdapter;
    private LinearLayoutManager layoutManager;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    /**
     * The page number starts at 1 and is sent as the "page" parameter. On 1 the response replaces
     * the list; on any higher value the response is appended.
     */
    private int currentPage = 1;
    ShareSuccessReceiver shareSuccessReceiver;
    /**
     * Holds the update URL from a new-version response, and is read only when that dialog's button
     * is pressed.
     */
    private String appUrl;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    protected void onSetBodyView(View view, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity)getActivity()).setLoading(true);
        listProduct = view.findViewById(R.id.listProduct);
        textEmptyHotelDeals = view.findViewById(R.id.emptyDealsList);
        final SwipeRefreshLayout swipeLayout = view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Callback.onRefresh_ENTER();
                // After a 500 ms delay the spinner is stopped and the list reloads from page 1.
                // The Handler is created on the thread running onRefresh, so the runnable runs on
                // that thread too.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                        refresh();
                    }
                }, 500);
                Callback.onRefresh_EXIT();
             }
        });
        dealListAdapter = new DealListAdapter(this);
        // The receiver is registered on the activity here and unregistered in onDestroy, and it
        // listens only for the share action added below.
        shareSuccessReceiver = new ShareSuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("verztec.com.qlife.share_product");
        getActivity().registerReceiver(shareSuccessReceiver,filter);
    }


    /**
     * The old endless-scroll listener is removed first. Otherwise it would keep its own page count
     * and request pages alongside the listener added by the next page-1 response. A later page
     * still in flight is cancelled, so its answer is not taken for page 1.
     */
    public void refresh() {
        if (endlessRecyclerOnScrollListener != null) {
            listProduct.removeOnScrollListener(endlessRecyclerOnScrollListener);
        }
        cancelRequests();
        // The listener made for the page-1 response reads the layoutManager field, so it is bound
        // to this manager, the one the list uses from here on.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listProduct.setLayoutManager(layoutManager);
        listProduct.setAdapter(dealListAdapter);
        // Reset before listDeal so the response handler treats the answer as page 1 and replaces
        // the data instead of appending.
        currentPage = 1;
        listDeal();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(shareSuccessReceiver);
    }

    public void listDeal() {
        Map<String, String> params = new HashMap<>();
        // index is always "0", so paging is carried only by page.
        params.put("index", "0");
        params.put("page", "" + currentPage);
        params.put("username", CacheUser.getUserInfo().getContractNumber());
        params.put("tokenLogin", CacheUser.getUserInfo().getTokenLogin());
        params.put("user_id", "" + CacheUser.getUserInfo().getUserID());
        params.put("user_type",  CacheUser.getUserInfo().getType());
        params.put("ver","2.0.9");
        params.put("env","android");
        // A category filter is added only when the stored CATE_TYPE preference is non-empty;
        // otherwise the request has no category key.
        if(PrefUtils.getInstance().getString("CATE_TYPE")!=null && !PrefUtils.getInstance().getString("CATE_TYPE").isEmpty()){//add filter
            params.put("category",PrefUtils.getInstance().getString("CATE_TYPE"));
        }
        //cal api log
        try{
            // The log copy is parsed from the map's text form. If that parse fails, only the log
            // line is lost and the request still goes out.
            JSONObject requestLog = new JSONObject(params.toString());
            // The login token is removed from the logged copy only; params still carries it to the
            // service.
            requestLog.remove("tokenLogin");
            WriteLog.i("elnovia-logger",  "REQUEST [api=getDealList, " + TAG + "] \n" + requestLog.toString(2));
        }
        catch (Exception e){
            WriteLog.i("elnovia-logger",  "REQUEST ERROR");
            e.printStackTrace();
        }

        QlifeServices service = ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint());
        // The request runs on an IO thread and results arrive on the main thread, where the views
        // are changed. The subscription is handed to addSubscription.
        addSubscription(service.getDealList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DealResponse>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) getActivity()).setLoading(false);
                    }

                    @Override
                    public void onNext(DealResponse dealResponse) {
                        WriteLog.d("HOTELDEAL",dealResponse.toString());
                        try{
                            WriteLog.i("elnovia-logger",  "RESPONSE [api=getDealList, " + TAG + "] \n" + new JSONObject(dealResponse.toString()).toString(2));
                        }
                        catch (Exception e){
                            WriteLog.i("elnovia-logger",  "RESPONSE ERROR");
                            e.printStackTrace();
                        }
                        // An error answer hides loading. Any code other than the new-version code
                        // goes to handlerError and stops here.
                        if (dealResponse.isError()) {
                            ((BaseActivity) getActivity()).setLoading(false);
                            if (dealResponse.getCode() != AppConfig.APP_NEW_VERSION) {
                                handlerError(dealResponse, getResources().getString(R.string.alert), null);
                                return;
                            } else {
                                // For the new-version code, the dialog's button opens the returned
                                // URL in a viewer, and the code then goes on to the list handling
                                // below with this same response.
                                appUrl = dealResponse.getData().getDataUrl();
                                ((BaseActivity) getActivity()).alert(getString(R.string.new_version), dealResponse.getData().getDataMsg(), new DialogConfirm.OnDialog() {
                                    @Override
                                    public void onButtonClick() {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                        // An empty first page swaps the list for the empty message. An empty later
                        // page falls to the else branch and appends nothing. For example, page 1
                        // with 0 deals shows the message, while page 3 with 0 deals leaves pages 1
                        // and 2 on screen.
                        if (dealResponse.getData().getData().isEmpty() && currentPage == 1) {
                            listProduct.setVisibility(View.GONE);
                            textEmptyHotelDeals.setVisibility(View.VISIBLE);
                        } else {
                            textEmptyHotelDeals.setVisibility(View.GONE);
                            if (currentPage == 1) {
                                dealListAdapter.setData(dealResponse.getData().getData());
                                // The listener is built with the page just loaded as its start.
                                // When it asks for more, the new page is stored in currentPage
                                // before listDeal runs, so the answer is appended.
                                endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager, currentPage) {
                                    @Override
                                    public void onLoadMore(int newCurrentPage) {
                                        currentPage = newCurrentPage;
                                        listDeal();
                                    }
                                };
                                listProduct.addOnScrollListener(endlessRecyclerOnScrollListener);
                            } else {
                                // Pages after the first are added after the adapter's current
                                // items.
                                dealListAdapter.addData(dealResponse.getData().getData());
                            }
                            listProduct.setVisibility(View.VISIBLE);
                        }
                        ((BaseActivity) getActivity()).setLoading(false);
                    }
                }));
    }

    /**
     * Finds the first deal whose id matches the broadcast's "id" extra and sets its next share
     * reward to "0". If no deal matches, nothing changes. If the "id" extra is absent, getIntExtra
     * returns 0.
     */
    public class ShareSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("verztec.com.qlife.share_product".equals(intent.getAction())) {
                // Broadcasts that arrive after the fragment has left its activity are ignored.
                if (getActivity() != null && isAdded()){
                    int dealId = intent.getIntExtra("id", 0);
                    for(int i = 0 ; i<dealListAdapter.getData().size();i++) {
                        if (dealListAdapter.getData().get(i).getId() == dealId){
                            dealListAdapter.getData().get(i).setNextShareReward("0");
                            // The whole adapter is notified, not just the changed position.
                            dealListAdapter.notifyDataSetChanged();
                            break;
                        }
                    }

                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so returning to the screen drops pages appended
        // earlier.
        refresh();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.product_fragment;
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}

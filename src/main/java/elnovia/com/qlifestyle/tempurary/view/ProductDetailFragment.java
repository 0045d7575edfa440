/*
 * Shows deals in a horizontal list that moves one item per fling. It loads cached deals from the
 * local database, jumps to the index given in the arguments, and asks the server for more pages
 * when its scroll listener calls for them. A finished tweet upload becomes a share report for
 * currentDeal. share sends that report, and on success it broadcasts an action that this
 * fragment's own ShareSuccessReceiver catches; the receiver sets the deal's next share reward to
 * zero and tells other listeners the deal id. onSetBodyView must run first, because it creates the
 * adapter, list, layout manager and receivers the other methods use, and onDestroy unregisters
 * both receivers.
 */
package elnovia.com.qlifestyle.tempurary.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.adapter.DetailAdapter;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.model.Deal;
import elnovia.com.qlifestyle.model.User;
import elnovia.com.qlifestyle.model.request.ShareDealRequest;
import elnovia.com.qlifestyle.model.response.DealResponse;
import elnovia.com.qlifestyle.model.response.ShareResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.DatabaseManager;
import elnovia.com.qlifestyle.utils.EndlessRecyclerOnScrollListener;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;

public class ProductDetailFragment extends BaseFragment {

  public static final String TAG = "ProductDetailFragment";
  private RecyclerView listDetail;
  /**
   * Holds the link from the last new-version response, so the dialog button can open it after the
   * request callback has returned.
   */
  private String appUrl;
  LinearLayoutManager layoutManager;
  /**
   * Sent as "page" by listDeal. It is set from the "number_of_pager" argument and then replaced by
   * each page the scroll listener requests.
   */
  private int numberOfPager = 1;
  /**
   * The deal that both broadcast receivers act on. Neither receiver does anything while this is
   * null.
   */
  public Deal currentDeal;
  ShareSuccessReceiver shareSuccessReceiver;
  private DetailAdapter detailAdapter;
  /**
   * Adapter index shown first, read from the "pager" argument.
   */
  private int position;

  @Override
  protected int getLayoutResourceId() {
    return R.layout.product_detail_fragment;
  }

  @Override
  protected void onSetBodyView(View view, ViewGroup container, Bundle savedInstanceState) {
    detailAdapter = new DetailAdapter(this);
    // getArguments() must not be null. getInt returns 0 for a missing key, so a missing
    // "number_of_pager" overwrites the field's initial 1 with 0.
    position = getArguments().getInt("pager");
    numberOfPager = getArguments().getInt("number_of_pager");
    listDetail = view.findViewById(R.id.listDetail);
    // The list is horizontal and not reversed, so only the horizontal branch of the snap helper
    // applies.
    layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
    listDetail.setLayoutManager(layoutManager);

    // Snap to at most one item away from the current one per fling
    new LinearSnapHelper() {
      @Override
      public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX,
          int velocityY) {
        View centerView = findSnapView(layoutManager);
        if (centerView == null) return RecyclerView.NO_POSITION;

        int position = layoutManager.getPosition(centerView);
        int targetPosition = -1;
        // A negative velocity moves one item back, and any other value, zero included, moves one
        // item forward. For example, with centre item 3, velocityX -800 gives 2 and velocityX 0
        // gives 4.
        if (layoutManager.canScrollHorizontally()) {
          if (velocityX < 0) {
            targetPosition = position - 1;
          } else {
            targetPosition = position + 1;
          }
        }

        if (layoutManager.canScrollVertically()) {
          if (velocityY < 0) {
            targetPosition = position - 1;
          } else {
            targetPosition = position + 1;
          }
        }

        // Clamping keeps the target inside the list. Centre 0 flung back gives -1, which becomes
        // 0; the last item flung forward stays at itemCount - 1. If neither axis can scroll, the
        // initial -1 also becomes 0.
        final int firstItem = 0;
        final int lastItem = layoutManager.getItemCount() - 1;
        targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem));
        return targetPosition;
      }
    }.attachToRecyclerView(listDetail);

    // The adapter must be attached before getExitsDeal fills it and scrolls. Both receivers
    // registered here are released in onDestroy.
    listDetail.setAdapter(detailAdapter);
    registerTwitterShareReceiver();
    registerShareSuccessReceiver();
    getExitsDeal();
  }

  TwisterResultReceiver twisterResultReceiver;

  private void registerTwitterShareReceiver() {
    twisterResultReceiver = new TwisterResultReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS");
    // The receiver is not exported, so only this app or the system can deliver the action to it.
    ContextCompat.registerReceiver(
        getActivity(), twisterResultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
  }

  private void registerShareSuccessReceiver() {
    shareSuccessReceiver = new ShareSuccessReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("verztec.com.qlife.share_deal");
    ContextCompat.registerReceiver(
        getActivity(), shareSuccessReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
  }

  public class TwisterResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // share needs the activity for alerts and broadcasts, so an upload event that arrives after
      // the fragment has left its activity is ignored.
      if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())
          && getActivity() != null
          && isAdded()) {
        if (currentDeal != null) share(currentDeal);
      }
    }
  }

  public class ShareSuccessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // This action is the one share broadcasts after the server accepts the share, so a
      // successful share ends here.
      if ("verztec.com.qlife.share_deal".equals(intent.getAction()) && getActivity() != null && isAdded()) {
        if (currentDeal != null) {
          // Setting the reward to "0" and refreshing the adapter updates the deal on screen. The
          // share_product broadcast then passes the deal id to other listeners.
          currentDeal.setNextShareReward("0");
          detailAdapter.notifyDataSetChanged();
          Intent homeIntent = new Intent();
          homeIntent.setAction("verztec.com.qlife.share_product");
          homeIntent.putExtra("id", currentDeal.getId());
          getActivity().sendBroadcast(homeIntent);
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
      // Each call has its own try, so a failure on the first does not skip the second.
      getActivity().unregisterReceiver(twisterResultReceiver);
    } catch (Exception e) {
    }
    try {
      getActivity().unregisterReceiver(shareSuccessReceiver);
    } catch (Exception e) {
    }
  }

  /**
   * Reports a share to the server using the cached user. Code 402 becomes an update prompt, and
   * other errors go to handlerError; a failed request shows the network alert. On success the new
   * saving balance is stored and two broadcasts are sent.
   */
  public void share(Deal deal) {
    // All fields come from CacheUser.getUserInfo(), so a cached user must exist. The numeric user
    // id is sent as a string.
    ShareDealRequest request = new ShareDealRequest();
    request.setDealId(deal.getId());
    request.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
    request.setUsername(CacheUser.getUserInfo().getContractNumber());
    request.setUser_id("" + CacheUser.getUserInfo().getUserID());
    request.setUserType(CacheUser.getUserInfo().getType());
    // A logging failure, such as a toString that is not valid JSON, only logs REQUEST ERROR; the
    // request is still sent.
    try {
      WriteLog.i(
          "elnovia-logger",
          "REQUEST [api=shareDeal, ProductDetailFragment] \n"
              + new JSONObject(request.toString()).toString(2));
    } catch (Exception e) {
      WriteLog.i("elnovia-logger", "REQUEST ERROR");
      e.printStackTrace();
    }
    // The request runs on an io thread, and its callbacks run on the main thread, where the alerts
    // and adapter updates are allowed.
    addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
        .shareDeal(request)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Observer<ShareResponse>() {
              @Override
              public void onCompleted() {}

              @Override
              public void onError(Throwable e) {
                // Any transport or parsing failure shows the generic network alert and is not
                // retried.
                alert("", getString(R.string.net_work_error), null);
              }

              @Override
              public void onNext(ShareResponse shareResponse) {
                WriteLog.d("SHAREDEAL", shareResponse.toString());
                try {
                  WriteLog.i(
                      "elnovia-logger",
                      "RESPONSE [api=shareDeal, ProductDetailFragment] \n"
                          + new JSONObject(shareResponse.toString()).toString(2));
                } catch (Exception e) {
                  WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                  e.printStackTrace();
                }

                if (shareResponse.isError()) {
                  if (shareResponse.getCode() == AppConfig.APP_NEW_VERSION) {
                    appUrl = shareResponse.getShareDealData().getDataUrl();
                    ((BaseActivity) getActivity())
                        .alert(
                            getString(R.string.new_version),
                            shareResponse.getShareDealData().getDataMsg(),
                            new DialogConfirm.OnDialog() {
                              @Override
                              public void onButtonClick() {
                                Intent intent =
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                startActivity(intent);
                              }
                            });
                  } else {
                    handlerError(shareResponse, getResources().getString(R.string.alert), null);
                  }
                } else {
                  // The saving balance from the response is set on the cached user in memory and
                  // then persisted. Next the booking action is broadcast, followed by share_deal,
                  // which this fragment's ShareSuccessReceiver also receives.
                  User user = CacheUser.getUserInfo();
                  user.setSavingBalance(shareResponse.getShareDealData().getSavingBalance());
                  CacheUser.setUserInfo(user);
                  CacheUser.saveUserInfo(user);
                  Intent homeIntent = new Intent();
                  homeIntent.setAction("verztec.com.qlife.booking");
                  getActivity().sendBroadcast(homeIntent);

                  Intent dealIntent = new Intent();
                  dealIntent.setAction("verztec.com.qlife.share_deal");
                  getActivity().sendBroadcast(dealIntent);
                }
              }
            }));
  }

  /**
   * Replaces the adapter data with the database rows stored under "1", jumps to the requested
   * index, and adds a scroll listener seeded with numberOfPager. Each call adds one more listener.
   */
  public void getExitsDeal() {
    List<Deal> deals = DatabaseManager.getInstance(getContext()).getJsonById("1");
    detailAdapter.setData(deals);
    listDetail.scrollToPosition(position);
    EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener(layoutManager, numberOfPager) {
      @Override
      public void onLoadMore(int currentPage) {
        // The page is stored first because listDeal reads it from the field when it builds the
        // "page" parameter.
        numberOfPager = currentPage;
        listDeal();
      }
    };
    listDetail.addOnScrollListener(onScrollListener);
  }

  public void listDeal() {
    // Only whether the token exists is logged, never its value.
    WriteLog.i("elnovia-logger", "Login Token present: " + (CacheUser.getUserInfo().getTokenLogin() != null));
    // Every value is a string, and the category is the preference saved under CATE_TYPE. The same
    // map, minus the token, is logged below.
    Map<String, String> map = new HashMap<>();
    map.put("index", "0");
    map.put("page", "" + numberOfPager);
    map.put("username", CacheUser.getUserInfo().getContractNumber());
    map.put("tokenLogin", CacheUser.getUserInfo().getTokenLogin());
    map.put("user_id", "" + CacheUser.getUserInfo().getUserID());
    map.put("user_type", CacheUser.getUserInfo().getType());
    map.put("ver", "2.0.9");
    map.put("env", "android");
    map.put("category", PrefUtils.getInstance().getString("CATE_TYPE"));

    try {
      // Log the request without the login token
      Map<String, String> loggedMap = new HashMap<>(map);
      loggedMap.remove("tokenLogin");
      WriteLog.i(
          "elnovia-logger",
          "REQUEST [api=getDealList, ProductDetailFragment] \n"
              + new JSONObject(loggedMap.toString()).toString(2));
    } catch (Exception e) {
      WriteLog.i("elnovia-logger", "REQUEST ERROR");
      e.printStackTrace();
    }

    // Runs on the same io and main thread split as share. A transport failure again shows only the
    // network alert.
    addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
        .getDealList(map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Observer<DealResponse>() {
              @Override
              public void onCompleted() {}

              @Override
              public void onError(Throwable e) {
                alert("", getString(R.string.net_work_error), null);
              }

              @Override
              public void onNext(DealResponse dealResponse) {
                WriteLog.d("HOTELDEAL", dealResponse.toString());
                try {
                  WriteLog.i(
                      "elnovia-logger",
                      "RESPONSE [api=getDealList, ProductDetailFragment] \n"
                          + new JSONObject(dealResponse.toString()).toString(2));
                } catch (Exception e) {
                  WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                  e.printStackTrace();
                }
                // A successful page is passed to addData, not setData, so the cached deals loaded
                // in getExitsDeal stay in the adapter.
                if (dealResponse != null) {
                  if (!dealResponse.isError()) {
                    detailAdapter.addData(dealResponse.getData().getData());
                  }
                  else {
                    // A new-version code stores the link in appUrl and shows the update dialog
                    // with the server's message. Every other error code goes to handlerError with
                    // the generic alert title.
                    if (dealResponse.getCode() == AppConfig.APP_NEW_VERSION) {
                      appUrl = dealResponse.getData().getDataUrl();
                      ((BaseActivity) getActivity())
                          .alert(
                              getString(R.string.new_version),
                              dealResponse.getData().getDataMsg(),
                              new DialogConfirm.OnDialog() {
                                @Override
                                public void onButtonClick() {
                                  Intent intent =
                                      new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                  startActivity(intent);
                                }
                              });

                    }
                    else {
                      handlerError(
                          dealResponse, getResources().getString(R.string.alert), null);
                    }
                  }
                }
              }
            }));
  }

  @Override
  public String getTagName() {
    return TAG;
  }
}

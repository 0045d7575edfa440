/*
 * Shows the user's upcoming reservations in a list, fetched from the reservation history service
 * when online or read back from a JSON string cached in preferences when offline. getHis picks the
 * source. getHistory sends the request, keeps reservations of the selected category that are not
 * cancelled and whose departure is today or later, and hands them to the adapter.
 * parseListFromGooglePlace then searches Google Places for each one on a background executor, adds
 * place id, coordinates and photo data, caches the list and shows it again on the main thread. The
 * listUpcoming field ties each lookup to the load that started it.
 */
package elnovia.com.qlifestyle.product.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import se.walkercrou.places.GooglePlaces;
import se.walkercrou.places.Place;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.adapter.UpComingAdapter;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.ViewPageFragment;
import elnovia.com.qlifestyle.model.History;
import elnovia.com.qlifestyle.model.PlacePhoto;
import elnovia.com.qlifestyle.model.response.HistoryResponse;
import elnovia.com.qlifestyle.model.response.PlaceResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.thread.DefaultExecutorSupplier;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;

public class UpComingFragment extends ViewPageFragment {
    public static final String TAG = "UpComingFragment";
    private RecyclerView listProduct;
    private UpComingAdapter upComingAdapter;
    /**
     * Read and written only through getData and setData; the loading path never uses it.
     */
    private List<History> data;
    /**
     * Filtered result of the latest successful response, replaced by a new list on every response;
     * the place lookup compares against it by identity.
     */
    private List<History> listUpcoming;
    ProgressBar progressBar;
    /**
     * Loop variable of the filter in getHistory, kept as a field; it only means something during
     * that loop.
     */
    private History history;
    /**
     * Base photo URL; parseListFromGooglePlace appends the photo reference and the key from
     * resources.
     */
    private String photoLink = "https://maps.googleapis.com/maps/api/place/photo?maxwidth=400";
    /**
     * Both dates are reparsed for every reservation in the filter loop, so they only hold the
     * values for the current entry.
     */
    private Date today;
    private Date departureDate;

    @Override
    protected void onSetBodyView(View root, ViewGroup container, final Bundle savedInstanceState) {
        // The adapter exists before getHis runs, because the offline branch hands data straight to
        // it.
        upComingAdapter = new UpComingAdapter(this);
        listProduct = root.findViewById(R.id.listProduct);
        progressBar = root.findViewById(R.id.progressBar);
        listProduct.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listProduct.setAdapter(upComingAdapter);
        final SwipeRefreshLayout swipeLayout = root.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The no-argument Handler binds to the looper of the thread running onRefresh,
                // which is the UI thread, so the delayed rebuild can touch views.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh layout manager and adapter clear the rows on screen before the
                        // reload fills them again.
                        listProduct.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        upComingAdapter = new UpComingAdapter(UpComingFragment.this);
                        listProduct.setAdapter(upComingAdapter);
                        // Only the swipe spinner is stopped here; getHis shows the progress bar
                        // again if online.
                        swipeLayout.setRefreshing(false);
                       getHis();
                    }
                }, 500);

            }
        });
        getHis();
    }

    public  void getHis()
    {
        // Online goes to the service; offline falls back to the list cached by the last completed
        // place lookup.
        if (isNetworkConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            getHistory();

        } else {
            try {
                // If parsing throws, the trace is printed and the adapter keeps whatever it
                // already showed.
                List<History> localHistory = LoganSquare.parseList(PrefUtils.getInstance().getString("up_history"), History.class);
                // A null result becomes an empty list, so the adapter is cleared rather than
                // handed null.
                if(localHistory == null) localHistory = new ArrayList<>();
                upComingAdapter.setDataSource(localHistory);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public List<History> getData() {
        return data;
    }

    public void setData(List<History> data) {
        this.data = data;
    }

    public void getHistory() {
        Map<String, String> historyRequest = new HashMap<>();
        historyRequest.put("username", CacheUser.getUserInfo().getContractNumber().toString());
        historyRequest.put("tokenLogin", CacheUser.getUserInfo().getTokenLogin().toString());
        historyRequest.put("user_type", CacheUser.getUserInfo().getType());
        historyRequest.put("ver", "2.0.9");
        historyRequest.put("env", "android");

        // Category is sent only when set and non-empty; the same preference later picks the
        // reservation type in the filter switch.
        if(PrefUtils.getInstance().getString("CATE_TYPE") != null &&
                !PrefUtils.getInstance().getString("CATE_TYPE").isEmpty()) {
            historyRequest.put("category", PrefUtils.getInstance().getString("CATE_TYPE"));
        }

        try{
            // log the request without the login token
            Map<String, String> loggedRequest = new HashMap<>(historyRequest);
            loggedRequest.remove("tokenLogin");
            // Any failure while building or pretty-printing the log text is caught, so logging
            // cannot stop the request below.
            WriteLog.i("elnovia-logger", "REQUEST [api=getAllHistoryResavation, UpcomingFragment] \n"
                    + new JSONObject(loggedRequest.toString()).toString(2));
        } catch (Exception e) {
            WriteLog.i("elnovia-logger", "REQUEST ERROR");
            e.printStackTrace();
        }
        // The call runs on the IO scheduler and every callback is delivered on the main thread, so
        // the callbacks may touch views directly.
        ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                .getAllHistoryResavation(historyRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HistoryResponse>() {
                    @Override
                    public void onCompleted() {
                        // The response can arrive after the fragment has left its activity; view
                        // work is skipped then.
                        if(getActivity() == null || !isAdded())
                        {
                            return;
                        }
                        // On success this hides the bar as soon as the filtered list is set,
                        // before the place lookup ends.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list keeps what it showed before; only the progress bar
                        // is hidden.
                        WriteLog.e("error: ", e.getMessage());
                        if(getActivity() == null || !isAdded())
                        {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onNext(HistoryResponse response) {
                        WriteLog.d("HISTORYRESERVATION", response.toString());


                        try {
                            WriteLog.i("elnovia-logger", "RESPONSE [api=getAllHistoryResavation, UpcomingFragment] \n"
                                    + new JSONObject(response.toString()).toString(2));
                        } catch (Exception e) {
                            WriteLog.i("elnovia-logger", "RESPONSE ERROR");

                            e.printStackTrace();
                        }
                        // Only the code equal to AppConfig.APP_NEW_VERSION shows an alert; every
                        // other error response shows nothing and changes no rows.
                        if (response.isError()) {
                            // 402: the app version is outdated
                            if (response.getCode() == AppConfig.APP_NEW_VERSION) {
                                ((BaseActivity) getActivity()).alert(getString(R.string.new_version), getString(R.string.msg_new_version), null);
                            }
                        } else {
                            if (response.getData() != null) {
                                listUpcoming = new ArrayList<>();
                                // Formatting today and parsing it back drops the time of day, so
                                // today and each departure date are both midnight and their
                                // difference is whole days.
                                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy",
                                        Locale.US);
                                String todayText = format.format(new Date());
                                // Entries are tested in response order, and the kept ones stay in
                                // that order.
                                for (int i = 0; i < response.getData().size(); i++) {
                                    history = response.getData().get(i);
                                    // The departure date is the cutoff, as in PreviousFragment, so
                                    // a stay that has begun is still upcoming; it must be present.
                                    if (history.getReservationType() != null && !history.getReservationType().isEmpty() &&
                                            history.getArrivalDate() != null && !history.getArrivalDate().isEmpty() &&
                                            history.getDepartureDate() != null && !history.getDepartureDate().isEmpty()) {
                                        try {
                                            today = format.parse(todayText);
                                            departureDate = format.parse(history.getDepartureDate());
                                        } catch (ParseException p) {
                                            // A date that does not parse leaves the reservation out.
                                            p.printStackTrace();
                                            continue;
                                        }
                                        // Worked example: a departure one day before today gives
                                        // -86,400,000 ms, which converts to -1 day and is dropped;
                                        // a departure today gives 0 and is kept.
                                        long diff = departureDate.getTime() - today.getTime();

                                        if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) >= 0 &&
                                                !history.getStatus().equals("Cancelled")) {
                                            // Category values map to exact, case-sensitive type
                                            // strings: "car_rental" keeps "Car Rental", "activity"
                                            // keeps "Excursion", and any other value keeps
                                            // "Hotel".
                                            switch (PrefUtils.getInstance().getString("CATE_TYPE")) {
                                                case "car_rental":
                                                    if (history.getReservationType().equals("Car Rental")) {
                                                        listUpcoming.add(history);
                                                    }
                                                    break;
                                                case "activity":
                                                    if (history.getReservationType().equals("Excursion")) {
                                                        listUpcoming.add(history);
                                                    }
                                                    break;
                                                default:
                                                    if (history.getReservationType().equals("Hotel")) {
                                                        listUpcoming.add(history);
                                                    }
                                                    break;
                                            }

                                        }
                                    }
                                }
                                // Rows appear at once without photos; the lookup below changes
                                // these same History objects and sets the list again.
                                upComingAdapter.setDataSource(listUpcoming);
                                parseListFromGooglePlace();

                            }
                        }
                    }
                });

    }

    /**
     * Runs the lookups one after another in list order on a single background task, then posts one
     * main-thread step that caches and shows the result.
     */
    public void parseListFromGooglePlace() {
        // The lookup works on the list of this load. A refresh replaces the field with a new list,
        // whose own lookup then takes over, so this one's results are not shown or cached.
        final List<History> listUpcoming = this.listUpcoming;
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < listUpcoming.size(); i++) {

                    List<Place> listPlace = null;
                    // Because && binds tighter than ||, an entry is skipped when it has neither
                    // resort nor location, and every later entry is skipped too once the fragment
                    // is detached.
                    if ((listUpcoming.get(i).getResort() == null || listUpcoming.get(i).getResort().isEmpty()) &&
                            ((listUpcoming.get(i).getLocation() == null || listUpcoming.get(i).getLocation().isEmpty())) ||
                            getActivity() == null || !isAdded())//if reservation not have name resort or location, don't find photo
                        continue;
                    // A new client is built for each reservation, using the key string from
                    // resources.
                    GooglePlaces client = new GooglePlaces(getActivity().getResources().getString(R.string.google_maps_key));

                    try {

                        // Worked example: resort "Sea View" and location "Lisbon" give "Sea View
                        // Lisbon"; resort "Sea View" alone gives "Sea View " with a trailing
                        // space; location alone gives "Lisbon".
                        String resort = listUpcoming.get(i).getResort() == null || listUpcoming.get(i).getResort().isEmpty() ?
                                listUpcoming.get(i).getLocation() :
                                listUpcoming.get(i).getResort() + " " + (listUpcoming.get(i).getLocation() == null || listUpcoming.get(i).getLocation().isEmpty() ? "" : listUpcoming.get(i).getLocation());
                        // Asks for at most one result; only the first place is used below.
                        listPlace = client.getPlacesByQuery(resort, 1);
                    } catch (Exception e) {
                        // Any failure of the search counts as no match, so that reservation keeps
                        // no place data.
                        listPlace = new ArrayList<>();
                    }


                    if (listPlace == null || listPlace.size() <= 0)
                        continue;

                    // Place id and coordinates are set before photos, so an entry whose photo
                    // parsing fails still keeps them.
                    listUpcoming.get(i).setPlaceId(listPlace.get(0).getPlaceId());
                    listUpcoming.get(i).setLat(listPlace.get(0).getLatitude());
                    listUpcoming.get(i).setLng(listPlace.get(0).getLongitude());


                    PlaceResponse placeResponse = null;
                    try {
                        // The place's raw JSON is parsed again into PlaceResponse to reach its
                        // photos list.
                        placeResponse = LoganSquare.parse(listPlace.get(0).getJson().toString(), PlaceResponse.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (placeResponse != null &&
                            placeResponse.getPhotos() != null &&
                            placeResponse.getPhotos().size() > 0 &&
                            placeResponse.getPhotos().get(0).getPhotoReference() != null) {
                        try {
                            // The display path uses the first photo, while setPhotoReference below
                            // gets the references of all photos in order.
                            String path = photoLink + "&photoreference="
                                    + placeResponse.getPhotos().get(0).getPhotoReference()
                                    + "&sensor=false&key=" + getActivity().getResources().getString(R.string.google_maps_key);
                            listUpcoming.get(i).setPath(path);
                            List<String> photoRefence = new ArrayList<>();
                            for (int j = 0; j < placeResponse.getPhotos().size(); j++) {
                                photoRefence.add(placeResponse.getPhotos().get(j).getPhotoReference());
                            }
                            listUpcoming.get(i).setPhotoReference(photoRefence);
                        } catch (Exception e) {
                            e.printStackTrace();
                            WriteLog.e("error",e.getMessage().toString());

                        }
                    }
                }
                // Posted once, after every reservation has been tried, so the cache and adapter
                // are updated in a single step.
                DefaultExecutorSupplier.getInstance().forMainThreadTasks()
                        .execute(new Runnable() {
                            @Override
                            public void run() {
                                // The != test compares references, not contents: a refresh that
                                // assigned a new list makes this older result return without
                                // caching or showing anything.
                                if(getActivity() == null || !isAdded() || listUpcoming != UpComingFragment.this.listUpcoming)
                                {
                                    return;
                                }
                                try {
                                    // This cached string is what getHis reads when there is no
                                    // network.
                                    PrefUtils.getInstance().putString("up_history", LoganSquare.serialize(listUpcoming, History.class));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                if (getActivity() != null && UpComingFragment.this != null && isAdded()) {
                                    // Setting the same list again redraws the rows with the place
                                    // and photo data added in the background.
                                    upComingAdapter.setDataSource(listUpcoming);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        });

            }


        });

    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.upcoming_fragment;
    }
}

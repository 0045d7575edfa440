/*
 * Shows the user's past reservations both as a list and as markers on a Google map. onSetBodyView
 * wires the adapter, the map and swipe-to-refresh, then getHis either requests the history from
 * the server or, when offline, reads the list cached under "pre_history". getHistory keeps the
 * entries that are cancelled or have a negative day count to departure, filtered by the category
 * stored under "CATE_TYPE", and passes them to parseListFromGooglePlace. That method looks each
 * entry up with Google Places on a background executor to fill in coordinates and photo links,
 * then shows, caches and maps the list on the main thread. onMapReady and the lookup can finish in
 * either order, so both call zoomMap, which waits until the map and the list are both present.
 */
package elnovia.com.qlifestyle.product.view;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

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
import elnovia.com.qlifestyle.adapter.PreviousAdapter;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.ViewPageFragment;
import elnovia.com.qlifestyle.model.History;
import elnovia.com.qlifestyle.model.response.HistoryResponse;
import elnovia.com.qlifestyle.model.response.PlaceResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.product.TestimonialActivity;
import elnovia.com.qlifestyle.thread.DefaultExecutorSupplier;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.DimensionUtils;
import elnovia.com.qlifestyle.utils.Navigator;
import elnovia.com.qlifestyle.utils.PicassoBigCache;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;

public class PreviousFragment extends ViewPageFragment implements OnMapReadyCallback {

    public static final String TAG = "PreviousFragment";
    private RecyclerView listProduct;
    private PreviousAdapter previousAdapter;
    private List<History> data;
    /**
     * The list from the latest successful load. It is replaced, not edited, on each load, so
     * parseListFromGooglePlace can compare identities to tell whether its results are still
     * current.
     */
    private List<History> listPrevious;
    /**
     * Holds the entry being examined by the filter loop in getHistory; it is only meaningful
     * during that loop.
     */
    private History history;
    private Date departureDate;
    private Date today;
    private GoogleMap googleMap;
    /**
     * Reset to a new empty list at the start of each Places lookup.
     */
    public List<LatLng> bounds;
    /**
     * Base address of the Places photo request; the lookup appends the photo reference and the API
     * key to it.
     */
    private String photoLink = "https://maps.googleapis.com/maps/api/place/photo?maxwidth=400";

    public List<History> getData() {
        return data;
    }

    public void setData(List<History> data) {
        this.data = data;
    }

    ProgressBar progressBar;

    /**
     * The map is requested before any data is loaded, but onMapReady and the history response may
     * arrive in either order.
     */
    @Override
    protected void onSetBodyView(View view, ViewGroup container, Bundle savedInstanceState) {
        //init adapter
        previousAdapter = new PreviousAdapter(PreviousFragment.this);
        listProduct = view.findViewById(R.id.listProduct);
        SupportMapFragment mMapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mMapFragment.getMapAsync(this);
        listProduct.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listProduct.setAdapter(previousAdapter);

        progressBar = view.findViewById(R.id.progressBar);
        final SwipeRefreshLayout swipeLayout = view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset the map and list, then reload after a short delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (googleMap != null) {
                            googleMap.clear();
                        }
                        listProduct.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        previousAdapter = new PreviousAdapter(PreviousFragment.this);
                        listProduct.setAdapter(previousAdapter);
                        swipeLayout.setRefreshing(false);
                        //getData
                        getHis();
                    }
                }, 500);

            }
        });
        //getData
        getHis();
    }

    /**
     * When connected, shows the progress bar and asks the server. Otherwise parses the JSON saved
     * by the lookup's main-thread step; a null result becomes an empty list so the adapter always
     * gets a list, and an IOException leaves the adapter as it was. The offline path sets only the
     * adapter, so listPrevious and the map are not touched.
     */
    public void getHis() {
        if (isNetworkConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            getHistory();
        } else {
            try {
                List<History> result = LoganSquare.parseList(PrefUtils.getInstance().getString("pre_history"), History.class);
                if (result == null) {
                    result = new ArrayList<>();
                }
                previousAdapter.setDataSource(result);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Redraws every located entry of listPrevious and fits the camera around them. Returns at once
     * until both the map and a loaded list exist.
     */
    public void zoomMap() {
        if (googleMap == null || listPrevious == null)
            return;
        // Called once per looked-up entry, so the markers of the previous call are removed first.
        googleMap.clear();
        //zoom marker
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLngBounds bounds;
        for (int i = 0; i < listPrevious.size(); i++) {
            // An entry with either coordinate equal to 0.0 is treated as not located and gets no
            // marker and no place in the bounds.
            if (listPrevious.get(i).getLat() != 0.0 && listPrevious.get(i).getLng() != 0.0) {
                builder.include(new LatLng(listPrevious.get(i).getLat(), listPrevious.get(i).getLng()));
                Marker marker = googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(listPrevious.get(i).getLat(), listPrevious.get(i).getLng()))
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.marker)));
                // The History is stored as the marker's tag so the info window and its click
                // handler can read the reservation back.
                marker.setTag(listPrevious.get(i));
            }
        }
        // build() throws when no point was included. Any exception from building or moving the
        // camera is swallowed and the camera stays where it was. The 200 is padding in pixels
        // around the bounds.
        try {
            bounds = builder.build();

            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 200);
            googleMap.moveCamera(cameraUpdate);
        } catch (Exception e) {

        }

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.previous_history_fragment;
    }

    /**
     * Sends the user's contract number, login token and type from CacheUser, plus fixed version
     * and platform values. The category is added only when "CATE_TYPE" holds a non-empty string.
     */
    public void getHistory() {
        Map<String, String> map = new HashMap<>();
        map.put("username", CacheUser.getUserInfo().getContractNumber().toString());
        map.put("tokenLogin", CacheUser.getUserInfo().getTokenLogin().toString());
        map.put("user_type", CacheUser.getUserInfo().getType());
        map.put("ver", "2.0.9");
        map.put("env", "android");
        if (PrefUtils.getInstance().getString("CATE_TYPE") != null &&
                !PrefUtils.getInstance().getString("CATE_TYPE").isEmpty()) {
            map.put("category", PrefUtils.getInstance().getString("CATE_TYPE"));
        }

        try {
            // Log the request without the login token.
            Map<String, String> logMap = new HashMap<>(map);
            logMap.remove("tokenLogin");
            WriteLog.i("elnovia-logger", "REQUEST [api=getAllHistoryResavation, " + PreviousFragment.TAG + "] \n" + new JSONObject(logMap.toString()).toString(2));
        } catch (Exception e) {
            WriteLog.i("elnovia-logger", "REQUEST ERROR");
            e.printStackTrace();
        }

        // The call runs on the io scheduler and every callback below runs on the main thread, so
        // the views can be touched directly.
        ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint()).getAllHistoryResavation(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HistoryResponse>() {
                    @Override
                    public void onCompleted() {
                        //must check the Activity has attached to Fragment before do something.
                        if (getActivity() != null && isAdded()) {
                            progressBar.setVisibility(View.GONE);
                        }

                    }

                    // Hides the progress bar and leaves the list as it was.
                    @Override
                    public void onError(Throwable e) {
                        WriteLog.e("error: ", e.getMessage());
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(HistoryResponse historyResponse) {

                        WriteLog.d("HISTORYRESERVATION", historyResponse.toString());

                        try {
                            WriteLog.i("elnovia-logger", "RESPONSE [api=getAllHistoryResavation, " + PreviousFragment.TAG + "] \n" + new JSONObject(historyResponse.toString()).toString(2));
                        } catch (Exception e) {
                            WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                            e.printStackTrace();
                        }

                        // For an error response, only the new-version code shows an alert; any
                        // other error changes nothing on screen.
                        if (historyResponse.isError()) {
                            // 402: a newer app version is required
                            if (historyResponse.getCode() == AppConfig.APP_NEW_VERSION) {

                                ((BaseActivity)getActivity()).alert(getString(R.string.new_version), getString(R.string.msg_new_version), null);
                            }


                        } else {
                            // A new list for each load, assigned before the lookup starts so the
                            // lookup can capture it.
                            listPrevious = new ArrayList<>();
                            // Today is formatted and parsed back with the same pattern, which
                            // drops the time of day, so today and the departure date are both
                            // midnights in the default time zone and their difference counts whole
                            // days.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                            String date = simpleDateFormat.format(new Date());
                            for (int i = 0; i < historyResponse.getData().size(); i++) {
                                history = historyResponse.getData().get(i);
                                // Entries without a reservation type, arrival date or departure
                                // date are skipped.
                                if (history.getReservationType() != null && !history.getReservationType().isEmpty()) {
                                    if (history.getArrivalDate() != null && !history.getArrivalDate().isEmpty()
                                            && history.getDepartureDate() != null && !history.getDepartureDate().isEmpty()) {


                                        try {
                                            today = simpleDateFormat.parse(date);
                                            // The cutoff is the departure date, as in
                                            // UpComingFragment, so both are checked above.
                                            departureDate = simpleDateFormat.parse(history.getDepartureDate());
                                        } catch (ParseException ex) {
                                            // A date that does not parse leaves the reservation out.
                                            ex.printStackTrace();
                                            continue;
                                        }
                                        long diff = departureDate.getTime() - today.getTime();
                                        // Example: today 03/10/2024 and departure 03/09/2024 give
                                        // -86,400,000 ms, so daysLeft is -1 and the stay counts as
                                        // past. A departure of today gives 0 and is kept only if
                                        // the reservation was cancelled.
                                        long daysLeft = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

                                        // The category picks the reservation type to keep:
                                        // "activity" keeps "Excursion", "car_rental" keeps "Car
                                        // Rental", and any other value, "hotel" among them, keeps
                                        // "Hotel". With "car_rental", a past "Hotel" entry is
                                        // dropped.
                                        if (daysLeft < 0 || history.getStatus().equals("Cancelled")) {
                                            switch (PrefUtils.getInstance().getString("CATE_TYPE")) {

                                                case "activity":
                                                    if (history.getReservationType().equals("Excursion")) {
                                                        listPrevious.add(history);
                                                    }
                                                    break;
                                                case "car_rental":
                                                    if (history.getReservationType().equals("Car Rental")) {
                                                        listPrevious.add(history);
                                                    } break;
                                                default:
                                                    if (history.getReservationType().equals("Hotel")) {
                                                        listPrevious.add(history);
                                                    }
                                            }
                                        }
                                    }

                                }
                            }
                            // The list is shown at once without coordinates or photos; the lookup
                            // fills those in and sets the same entries again.
                            previousAdapter.setDataSource(listPrevious);
                            parseListFromGooglePlace();

                        }

                    }
                });

    }

    public void parseListFromGooglePlace() {
        bounds = new ArrayList<>();
        // The lookup works on the list of this load. A refresh replaces the field with a new list,
        // whose own lookup then takes over, so this one's results are not shown or cached.
        final List<History> listPrevious = this.listPrevious;
        // Places requests are network calls, so they run on the background executor, and the
        // adapter, cache and map are updated through a single post to the main thread after the
        // loop.
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < listPrevious.size(); i++) {
                            // Entries with neither a resort nor a location are skipped and keep
                            // their coordinates unset.
                            if (listPrevious.get(i).getResort() != null && !listPrevious.get(i).getResort().isEmpty()
                                    || listPrevious.get(i).getLocation() != null && !listPrevious.get(i).getLocation().isEmpty()) {
                                // Once the fragment is detached, the remaining entries are skipped
                                // because the API key is read from the activity's resources.
                                if (getActivity() != null && isAdded()) {
                                    GooglePlaces client = new GooglePlaces(getActivity().getResources().getString(R.string.google_maps_key));
                                    String searchKey;
                                    // The resort name is preferred as the search text; the
                                    // location is used only when the resort is null or empty.
                                    if (listPrevious.get(i).getResort() != null && !listPrevious.get(i).getResort().isEmpty()) {
                                        searchKey=listPrevious.get(i).getResort();
                                    } else {
                                        searchKey=listPrevious.get(i).getLocation();
                                    }
                                    List<Place> listPlace;
                                    // Any exception from the lookup is handled like an empty
                                    // result, so that entry stays without coordinates.
                                    try {
                                        listPlace = client.getPlacesByQuery(searchKey, 1);
                                    } catch (Exception e) {
                                        listPlace = new ArrayList<Place>();
                                    }
                                    if (listPlace != null && listPlace.size() > 0) {
                                        // The coordinates are written into the History objects
                                        // themselves, which are the same objects the adapter
                                        // already holds.
                                        listPrevious.get(i).setLat(listPlace.get(0).getLatitude());
                                        listPrevious.get(i).setLng(listPlace.get(0).getLongitude());
                                        PlaceResponse placeResponse = null;
                                        try {
                                            // The place's raw JSON is parsed again as
                                            // PlaceResponse to read its photo list; a parse
                                            // failure leaves placeResponse null and skips the
                                            // photo part.
                                            placeResponse = LoganSquare.parse(listPlace.get(0).getJson().toString(), PlaceResponse.class);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        if (placeResponse != null && placeResponse.getPhotos() != null && placeResponse.getPhotos().size() > 0 && placeResponse.getPhotos().get(0).getPhotoReference() != null) {
                                            // Returning here ends the whole run, so a detached
                                            // fragment never gets the main-thread step below.
                                            if (!isAdded())
                                                return;
                                            try {
                                                // Only the first photo becomes the picture path
                                                // shown in the info window, but every photo
                                                // reference is kept on the entry.
                                                String path = photoLink +
                                                        "&photoreference=" + placeResponse.getPhotos().get(0).getPhotoReference()
                                                        + "&sensor=false&key=" + getActivity().getResources()
                                                        .getString(R.string.google_maps_key);

                                                listPrevious.get(i).setPath(path);
                                                List<String> listPhotoReference = new ArrayList<>();
                                                for (int j = 0; j < placeResponse.getPhotos().size(); j++) {
                                                    listPhotoReference.add(placeResponse.getPhotos().get(j).getPhotoReference());
                                                }
                                                listPrevious.get(i).setPhotoReference(listPhotoReference);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                WriteLog.e("error", "" + e.getMessage().toString());
                                            }

                                        }

                                    }


                                }
                            }

                            DefaultExecutorSupplier.getInstance().forMainThreadTasks()
                                    .execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Applies the results only while attached and only if
                                            // no newer load has replaced listPrevious; a stale
                                            // lookup is neither shown nor cached. The enriched
                                            // list is saved as JSON under "pre_history" for the
                                            // offline path of getHis, and zoomMap then draws the
                                            // markers.
                                            if (getActivity() != null && isAdded() && listPrevious == PreviousFragment.this.listPrevious) {
                                                previousAdapter.setDataSource(listPrevious);
                                                try {
                                                    PrefUtils.getInstance().putString("pre_history", LoganSquare.serialize(listPrevious, History.class));
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                progressBar.setVisibility(View.GONE);
                                                zoomMap();
                                            }
                                        }
                                    });

                        }


                    }
                });
    }


    @Override
    public String getTagName() {
        return TAG;
    }


    /**
     * Stores the map, turns off the map toolbar and installs the marker, info-window and click
     * handlers. It ends with zoomMap in case the history lookup has already finished.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Moves the camera target above the marker by half of a quarter of the screen
                // height, so the marker sits below centre and leaves room for its window. On a
                // 1600 px tall screen the offset is 400 and the target moves 200 px up.
                float offset = DimensionUtils.getHeightScreen(getActivity()) / 4;
                final Projection projection = googleMap.getProjection();
                final Point markerPoint = projection.toScreenLocation(marker.getPosition());
                markerPoint.set(markerPoint.x, (int) (markerPoint.y - offset / 2));
                final LatLng newLatLng = projection.fromScreenLocation(markerPoint);
                final CameraUpdate center = CameraUpdateFactory.newLatLng(newLatLng);

                googleMap.moveCamera(center);
                googleMap.animateCamera(center);

                marker.showInfoWindow();

                // Returning true consumes the click, so the map's default centring and info-window
                // display do not run in addition to the steps above.
                return true;
            }
        });
        // getInfoWindow returns the whole window view, so the map's default frame is not drawn and
        // getInfoContents, which returns null, is not used for display.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {

                View v = getActivity().getLayoutInflater().inflate(R.layout.custom_marker, null);
                History his = (History) marker.getTag();

                TextView txtName = v.findViewById(R.id.txtName);
                txtName.setText(his.getResort());

                ImageView ivMarker = v.findViewById(R.id.ivMarker);
                TextView txtNumberDay = v.findViewById(R.id.txtNumberDay);
                TextView txtStart = v.findViewById(R.id.txtStart);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.US);
                Date startDate = new Date();
                Date endDate = new Date();

                // When a date is empty or does not parse, that end of the range stays at the
                // current time.
                try {
                    if (!his.getArrivalDate().isEmpty() && his.getArrivalDate() != null)
                        startDate = simpleDateFormat.parse(his.getArrivalDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try {
                    if (!his.getDepartureDate().isEmpty() && his.getDepartureDate() != null)
                        endDate = simpleDateFormat.parse(his.getDepartureDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // toDays truncates, so an arrival three days before departure gives 3. Hotels show
                // the range and a room and night count; the count is set only when departure is
                // not before arrival.
                if (PrefUtils.getInstance().getString("CATE_TYPE").equals("hotel")) {
                    long diff = endDate.getTime() - startDate.getTime();
                    long numberDay = TimeUnit.MILLISECONDS.toDays(diff);

                    txtStart.setText(dateFormat.format(startDate) + " - " + dateFormat.format(endDate));
                    if(endDate.compareTo(startDate)>=0){
                        txtNumberDay.setText(his.getNumber_rooms() + " room(s), " + numberDay + " night(s)");
                    }

                }
                else{
                    // Other categories show "Start … to …" and always set a night count line.
                    long diff = endDate.getTime() - startDate.getTime();
                    long numberDay = TimeUnit.MILLISECONDS.toDays(diff);

                    txtStart.setText("Start " + dateFormat.format(startDate) + " to " + dateFormat.format(endDate));
                    if(endDate.compareTo(startDate)>=0){
                        txtNumberDay.setText("Number of nights: " + numberDay + " night");
                    }else{
                        txtNumberDay.setText("Number of nights: " + numberDay + " nights");
                    }

                }
                // The path is the web address of the place's photo, set by the lookup. A map draws
                // the window once, as a picture, so a photo still on its way shows the next time the
                // window opens, from the cache.
                if (his.getPath() != null && !his.getPath().isEmpty())
                    PicassoBigCache.INSTANCE.getPicassoBigCache(getContext()).load(his.getPath()).into(ivMarker);
                return v;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        // Tapping a marker's window opens AddTestimonialFragment in TestimonialActivity, passing
        // the resort name under "hotel_name".
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                History his = (History) marker.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("hotel_name", his.getResort());
                Navigator.getInstance().startFragment(getContext(), "AddTestimonialFragment",
                        TestimonialActivity.class,
                        bundle);
            }
        });


        zoomMap();
    }
}

/*
 * Lists up to ten nearby places to visit around a reservation, taken from a Google Places text
 * search. getRecommend runs the search on a background executor and turns each result into a
 * History entry with name, position, distance from the reservation and, when present, a photo URL.
 * It skips the reservation's own place and names containing "hotel", sorts by distance and keeps
 * the ten closest. The result is handed to the adapter through the main-thread executor, and a
 * failed search shows a network error alert. mHistories is a field that collects the entries and
 * is not cleared inside getRecommend.
 */
package elnovia.com.qlifestyle.product.view;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.walkercrou.places.GooglePlaces;
import se.walkercrou.places.Param;
import se.walkercrou.places.Place;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.adapter.RecommendAdapter;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.model.History;
import elnovia.com.qlifestyle.model.response.PlaceResponse;
import elnovia.com.qlifestyle.thread.DefaultExecutorSupplier;

public class RecommendFragment extends BaseFragment {
    public static final String TAG = "RecommendFragment";
    RecyclerView listRecommend;
    RecommendAdapter recommendAdapter;
    History mHistory;
    List<History> mHistories = new ArrayList<>();
    /**
     * Base of the place photo request; the photo reference and the API key are appended for each
     * entry.
     */
    private String photoLink = "https://maps.googleapis.com/maps/api/place/photo?maxwidth=400";

    @Override
    protected void onSetBodyView(View view, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must carry the reservation under "reservation_detail"; its location name,
        // coordinates and place id drive the search.
        mHistory = (History) getArguments().getSerializable("reservation_detail");
        listRecommend = view.findViewById(R.id.listRecommend);
        recommendAdapter = new RecommendAdapter(this);
        listRecommend.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listRecommend.setAdapter(recommendAdapter);
        getRecommend();
    }

    public void getRecommend() {
        ((BaseActivity) getActivity()).setLoading(true);
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable(){
            @Override
            public void run() {
                // Nothing to do once the fragment has left its activity.
                if (getActivity() == null || !isAdded()) return;
                GooglePlaces googlePlaces = new GooglePlaces(getResources().getString(R.string.google_maps_key));
                List<Place> places;
                try {
                    // The query text is the reservation's location plus " things to do", biased to
                    // its coordinates within a 50000 m radius.
                    places = googlePlaces.getPlacesByQuery(mHistory.getLocation() + " things to do",
                            Param.name("location").value(mHistory.getLat()+","+mHistory.getLng()),
                            Param.name("radius").value("50000"));
                } catch (Exception e) {
                    // A failed query, for example without network, lists nothing and tells the user.
                    places = null;
                }
                // Captured as a final flag so the main-thread runnable can report the failure
                // after the list work is done.
                final boolean failed = places == null;
                if (places != null) {
                    for (int i = 0; i < places.size(); i++) {
                        // The reservation's own place is left out by comparing place ids.
                        if (!places.get(i).getPlaceId().equals(mHistory.getPlaceId())) {
                            History history = new History();
                            history.setResort(places.get(i).getName());
                            history.setLat(places.get(i).getLatitude());
                            history.setLng(places.get(i).getLongitude());
                            // Straight-line distance in meters, used only for the sort below.
                            history.setDistance(meterDistanceBetweenPoints(mHistory.getLat(), mHistory.getLng(), history.getLat(), history.getLng()));
                            try {
                                // The raw place JSON is parsed again to read the first photo
                                // reference. A parse failure leaves the entry without a photo path
                                // but still keeps it.
                                PlaceResponse placeResponse = LoganSquare.parse(places.get(i).getJson().toString(), PlaceResponse.class);
                                if (placeResponse.getPhotos() != null && placeResponse.getPhotos().size() > 0 && placeResponse.getPhotos().get(0).getPhotoReference() != null && !placeResponse.getPhotos().get(0).getPhotoReference().isEmpty()) {
                                    history.setPath(photoLink + "&photoreference=" + placeResponse.getPhotos().get(0).getPhotoReference() + "&sensor=false&key=" + googlePlaces.getApiKey());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The name check ignores case: "Grand Hotel Spa" becomes "grand hotel
                            // spa" and is skipped, while a park or a museum is kept.
                            if (!history.getResort().toLowerCase().contains("hotel"))
                            mHistories.add(history);
                        }
                    }
                    Collections.sort(mHistories, new Comparator<History>() {
                        @Override
                        public int compare(History o1, History o2) {
                            // Sorts by ascending distance, so an entry 1200 m away comes before
                            // one 3400 m away.
                            return Double.valueOf(o1.getDistance()).compareTo(Double.valueOf(o2.getDistance()));
                        }
                    });
                    if (mHistories.size()>10){
                        // Keeps the ten closest: with 14 entries, indexes 0 to 9 remain and the
                        // four farthest are dropped.
                        mHistories = mHistories.subList(0,10);
                    }
                }
                DefaultExecutorSupplier.getInstance().forMainThreadTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The answer is dropped when the fragment has left its activity meanwhile.
                        if (getActivity() == null || !isAdded()) return;
                        // The adapter gets the whole collected list, which is empty after a first
                        // failed search, before the error alert is shown.
                        recommendAdapter.setDataSource(mHistories);
                        ((BaseActivity) getActivity()).setLoading(false);
                        if (failed) alert("", getString(R.string.net_work_error), null);
                    }
                });
            }
        });
    }

    /**
     * Builds two Location objects from the coordinates and returns Location.distanceTo, a distance
     * in meters widened to double.
     */
    private double meterDistanceBetweenPoints(double lat_a, double lng_a, double lat_b, double lng_b) {
        Location locationA = new Location("locationA");
        locationA.setLatitude(lat_a);
        locationA.setLongitude(lng_a);
        Location locationB = new Location("locationB");
        locationB.setLatitude(lat_b);
        locationB.setLongitude(lng_b);
        return locationA.distanceTo(locationB);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.recommend_fragment;
    }

    @Override
    public String getTagName() {
        return null;
    }

}

/*
 * Shows the details of one reservation. `onSetBodyView` reads a serialized `History` from the host
 * activity's intent extra "reservation_detail" and fills the text views and the header image from
 * it. It then wires the back, mail, recommend, itinerary, voucher and testimonial actions. Titles,
 * labels, the voucher target and button visibility depend on the "CATE_TYPE" preference: "hotel",
 * "activity", "car_rental" or anything else. Place photo URLs are built from the record's photo
 * references on a background executor and handed to the horizontal adapter on the main thread.
 */
package elnovia.com.qlifestyle.history_detail.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dynatrace.android.callback.Callback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.activity.VoucherActivity;
import elnovia.com.qlifestyle.adapter.ImgGooglePlaceAdapter;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.menu.MenuActivity;
import elnovia.com.qlifestyle.model.History;
import elnovia.com.qlifestyle.product.TestimonialActivity;
import elnovia.com.qlifestyle.thread.DefaultExecutorSupplier;
import elnovia.com.qlifestyle.utils.Navigator;
import elnovia.com.qlifestyle.utils.PicassoBigCache;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.view.QLifeTextView;

public class HistoryDetailFragment extends BaseFragment {
    /**
     * Returned by `getTagName` to identify this fragment.
     */
    public static final String TAG = "HistoryDetailFragment";
    LinearLayout ivHistoryBack;
    LinearLayout btnConfirmVoucher;
    LinearLayout btnSendMail;
    QLifeTextView txtHotelName;
    QLifeTextView txtDenpasarID;
    QLifeTextView txtNumberGuests;
    QLifeTextView txtScheduleDate;
    QLifeTextView txtTotalCharge;
    QLifeTextView txtCheckIn;
    QLifeTextView txtCheckOut;
    ImageView ivHistoryDetail;
    QLifeTextView txtCreateTestimonial;
    History mhistory;
    private boolean isUp;

    List<String> photos;
    ImgGooglePlaceAdapter imgGooglePlaceAdapter;
    /**
     * Base of each place photo request; `parseListFromGooglePlace` appends the photo reference, a
     * sensor flag and the string resource `google_maps_key`.
     */
    private String photoLink = "https://maps.googleapis.com/maps/api/place/photo?maxwidth=400";

    RecyclerView listImgPlace;
    LinearLayout layoutListImgPhoto;

    /**
     * Whole days from `oldDate` to `newDate`: `DAYS.convert` truncates the millisecond difference
     * toward zero, so 36 hours gives 1 and -36 hours gives -1. Any exception from either parse,
     * including a null string, is logged and yields 0.
     */
    public static long getDateDiff(SimpleDateFormat format, String oldDate, String newDate) {
        try {
            return TimeUnit.DAYS.convert(format.parse(newDate).getTime() - format.parse(oldDate).getTime(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    protected void onSetBodyView(View fragmentView, ViewGroup container, Bundle savedInstanceState) {
        ivHistoryDetail = fragmentView.findViewById(R.id.ivHistoryDetail);
        listImgPlace = fragmentView.findViewById(R.id.listGoogleImg);
        // `Bundle.getBoolean` returns false when "up" is absent, and false hides the itinerary and
        // recommend buttons further down.
        isUp = getArguments().getBoolean("up");
        // The adapter starts empty and is attached at once; `parseListFromGooglePlace` supplies
        // its data later.
        imgGooglePlaceAdapter = new ImgGooglePlaceAdapter(HistoryDetailFragment.this);
        listImgPlace.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        listImgPlace.setAdapter(imgGooglePlaceAdapter);

        txtHotelName = fragmentView.findViewById(R.id.txtHotelName);
        txtDenpasarID = fragmentView.findViewById(R.id.txtDenpasarID);
        txtNumberGuests = fragmentView.findViewById(R.id.txtNumberGuests);
        txtScheduleDate = fragmentView.findViewById(R.id.txtScheduleDate);
        txtTotalCharge = fragmentView.findViewById(R.id.txtTotalCharge);

        layoutListImgPhoto = fragmentView.findViewById(R.id.layoutListImgPhoto);
        txtCreateTestimonial = fragmentView.findViewById(R.id.txtCreateTestimonial);
        txtCheckIn = fragmentView.findViewById(R.id.txtCheckIn);
        txtCheckOut = fragmentView.findViewById(R.id.txtCheckOut);
        // The record is read from the activity's intent, not from this fragment's arguments. When
        // it is null, the whole block below is skipped and the views keep their layout contents.
        mhistory = (History) getActivity().getIntent().getExtras().getSerializable("reservation_detail");
        if (mhistory != null) {
            txtHotelName.setText(mhistory.getResort());
            txtDenpasarID.setText(mhistory.getLocation());
            txtTotalCharge.setText("$" + mhistory.getTotalCharge());

            // Stored dates are month first (MM/dd/yyyy) and are shown day first with an
            // abbreviated month name in the default locale.
            DateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
            DateFormat outputFormat = new SimpleDateFormat("dd/MMM/yyyy");

            // Both dates share one try block, so if the arrival date is missing or fails to parse,
            // the check-out text is left unchanged as well.
            try {
                Date arrival = inputFormat.parse(mhistory.getArrivalDate());
                String arrivalText = outputFormat.format(arrival);
                txtCheckIn.setText(arrivalText);

                Date departure = inputFormat.parse(mhistory.getDepartureDate());
                String departureText = outputFormat.format(departure);
                txtCheckOut.setText(departureText);
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }

            // A second parse of the same strings feeds the night count and the schedule range.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat scheduleFormat = new SimpleDateFormat("dd MMM");

            // Both dates start as the current time, so an empty or unparseable date falls back to
            // now rather than to null.
            Date checkInDate = new Date();
            Date checkOutDate = new Date();

            try {
                if (mhistory.getArrivalDate() != null && !mhistory.getArrivalDate().isEmpty()) {
                    checkInDate = simpleDateFormat.parse(mhistory.getArrivalDate());
                    // For car rental and activity categories, the hotel name field is overwritten
                    // with the arrival date as "dd MMM yyyy", replacing the resort name set above.
                    if (PrefUtils.getInstance().getString("CATE_TYPE").equals("car_rental") || PrefUtils.getInstance().getString("CATE_TYPE").equals("activity")) {
                        SimpleDateFormat carCheckIn = new SimpleDateFormat("dd MMM yyyy");
                        String carCheckInString = carCheckIn.format(checkInDate);
                        txtHotelName.setText(carCheckInString);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                if (mhistory.getDepartureDate() != null && !mhistory.getDepartureDate().isEmpty()) {
                    checkOutDate = simpleDateFormat.parse(mhistory.getDepartureDate());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The dates are set only from their "now" defaults or from successful parses, so this
            // block runs for every non-null record.
            if (checkInDate != null && checkOutDate != null) {

                if (PrefUtils.getInstance().getString("CATE_TYPE").equals("hotel")) {
                    // Parsed dates fall at midnight, so the difference is normally whole days:
                    // arrival and departure three days apart give 3, shown as the room count "for
                    // 3 nights". A departure before the arrival makes `diff` negative and leaves
                    // the guest text unchanged.
                    int diff = (int) TimeUnit.MILLISECONDS.toDays(checkOutDate.getTime() - checkInDate.getTime());
                    if (diff >= 0) {
                        txtNumberGuests.setText(getResources().getString(R.string.price_fors) + " " + mhistory.getNumber_rooms() + getResources().getString(R.string.rooms) + " " + getResources().getString(R.string.for_resource) + " "
                                + diff + " " + getResources().getString(R.string.nights) + " \n");
                    }
                    // For hotels the schedule field shows the room type instead of a date range.
                    txtScheduleDate.setText(mhistory.getRoom_type());
                } else {
                    int numberPeople = mhistory.getNumber_people();
                    int diff = (int) TimeUnit.MILLISECONDS.toDays(checkOutDate.getTime() - checkInDate.getTime());
                    // For other categories, a gap of more than one day prints the real count with
                    // the plural nights string. A gap of 0 or 1 day, or a negative gap, prints a
                    // fixed "1" with the singular string. A `numberPeople` of 0 drops the guest
                    // segment entirely.
                    if (diff > 1) {

                        if (numberPeople == 1) {
                            txtNumberGuests.setText(getResources().getString(R.string.price_fors) + (numberPeople == 0 ? "" : " " + numberPeople + " " + getResources().getString(R.string.guest) + " " + getResources().getString(R.string.for_resource)) + diff + " " + getResources().getString(R.string.nights));
                        } else {
                            txtNumberGuests.setText(getResources().getString(R.string.price_fors) + (numberPeople == 0 ? "" : " " + numberPeople + " " + getResources().getString(R.string.guest) + " " + getResources().getString(R.string.for_resource)) + diff + " " + getResources().getString(R.string.nights));
                        }
                    } else if (diff <= 1) {

                        if (numberPeople == 1) {
                            txtNumberGuests.setText(getResources().getString(R.string.price_fors) + (numberPeople == 0 ? "" : " " + numberPeople + " " + getResources().getString(R.string.guest) + " " + getResources().getString(R.string.for_resource)) + " " + 1 + " " + getResources().getString(R.string.night));
                        } else {
                            txtNumberGuests.setText(getResources().getString(R.string.price_fors) + (numberPeople == 0 ? "" : " " + numberPeople + " " + getResources().getString(R.string.guest) + " " + getResources().getString(R.string.for_resource)) + " " + 1 + " " + getResources().getString(R.string.night));
                        }
                    }
                    // The range uses "dd MMM" without a year, built from `checkInDate` and
                    // `checkOutDate` even when they fell back to now.
                    txtScheduleDate.setText(getResources().getString(R.string.from) + " " + scheduleFormat.format(checkInDate) + " - " + scheduleFormat.format(checkOutDate));
                }
            }


            // The header image goes through the shared Picasso cache and is fitted and
            // center-cropped to the view; the default image shows while loading, on error, and
            // when the record has no path.
            if (mhistory.getPath() != null && !mhistory.getPath().isEmpty()) {
                PicassoBigCache.INSTANCE.getPicassoBigCache(getContext())
                        .load(mhistory.getPath())
                        .error(R.mipmap.default_image)
                        .placeholder(R.mipmap.default_image)
                        .fit()
                        .centerCrop()
                        .into(ivHistoryDetail);
            } else {
                ivHistoryDetail.setImageResource(R.mipmap.default_image);
            }
        }


        ivHistoryBack = fragmentView.findViewById(R.id.ivHistoryBack);
        ivHistoryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler is bracketed by `onClick_ENTER` and `onClick_EXIT` so the
                // monitoring agent records the action around the navigation call.
                Callback.onClick_ENTER(v);
                getActivity().onBackPressed();
                Callback.onClick_EXIT();
            }
        });
        btnSendMail = fragmentView.findViewById(R.id.btnSendMail);
        btnSendMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                // Send mail opens in `MenuActivity` with no bundle, whereas recommend and
                // itinerary below pass the whole record under "reservation_detail".
                Navigator.getInstance().startFragment(getActivity(), "SendMailFragment", MenuActivity.class, null);
                Callback.onClick_EXIT();
            }
        });
        fragmentView.findViewById(R.id.btnRecommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                Bundle bundle = new Bundle();
                bundle.putSerializable("reservation_detail", mhistory);
                Navigator.getInstance().startFragment(getActivity(), "RecommendFragment", MenuActivity.class, bundle);
                Callback.onClick_EXIT();
            }
        });
        fragmentView.findViewById(R.id.btnItinerary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                Bundle bundle = new Bundle();
                bundle.putSerializable("reservation_detail", mhistory);
                Navigator.getInstance().startFragment(getActivity(), "ItineraryFragment", MenuActivity.class, bundle);
                Callback.onClick_EXIT();
            }
        });
        btnConfirmVoucher = fragmentView.findViewById(R.id.btnConfirmVoucher);
        btnConfirmVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                // The voucher screen depends on the category. Any value other than "activity" or
                // "car_rental", hotel included, opens `ConfirmVoucherFragment`. Every branch
                // passes the record under the key "voucher".
                switch (PrefUtils.getInstance().getString("CATE_TYPE")) {
                    case "activity": {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("voucher", mhistory);
                        Navigator.getInstance().startFragment(getActivity(), "ConfirmVoucherActivityFragment", VoucherActivity.class, bundle);
                        break;
                    }
                    case "car_rental": {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("voucher", mhistory);
                        Navigator.getInstance().startFragment(getActivity(), "ConfirmVoucherCarFragment", VoucherActivity.class, bundle);
                        break;
                    }
                    default: {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("voucher", mhistory);
                        Navigator.getInstance().startFragment(getActivity(), "ConfirmVoucherFragment", VoucherActivity.class, bundle);
                        break;
                    }
                }
                Callback.onClick_EXIT();
            }
        });

        txtCreateTestimonial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                Bundle bundle = new Bundle();
                // Only the resort name is passed to the testimonial screen, and it is started with
                // the fragment's context rather than the activity.
                bundle.putString("hotel_name", mhistory.getResort());
                Navigator.getInstance().startFragment(getContext(), "AddTestimonialFragment", TestimonialActivity.class, bundle);
                Callback.onClick_EXIT();
            }
        });

        //check product category
        switch (PrefUtils.getInstance().getString("CATE_TYPE")) {
            case "activity": {
                // The screen title follows the same category switch as the voucher button, with
                // the hotel title as the fallback for unknown values.
                TextView txtTitle = fragmentView.findViewById(R.id.txtTitleDetail);
                txtTitle.setText(getResources().getString(R.string.activity_detail));
                break;
            }
            case "car_rental": {
                TextView txtTitle = fragmentView.findViewById(R.id.txtTitleDetail);
                txtTitle.setText(getResources().getString(R.string.car_detail));
                break;
            }
            default: {
                TextView txtTitle = fragmentView.findViewById(R.id.txtTitleDetail);
                txtTitle.setText(getResources().getString(R.string.hotel_rent_detail));
                break;
            }
        }
        // This must run after `layoutListImgPhoto` and the adapter are bound above, since it
        // toggles that layout and feeds that adapter.
        parseListFromGooglePlace();
        // For car rentals the check-in label becomes a pickup label formatted with the raw
        // MM/dd/yyyy arrival string, and the check-out label becomes a drop-off label.
        if (PrefUtils.getInstance().getString("CATE_TYPE").equals("car_rental")) {
            ((TextView) fragmentView.findViewById(R.id.txtCheckInText)).setText(getResources().getString(R.string.pickup_date, mhistory.getArrivalDate()));
            ((TextView) fragmentView.findViewById(R.id.txtCheckOutText)).setText(getResources().getString(R.string.drop_off_date));
        }
        // Itinerary and recommend stay visible only when "up" is true and the category is "hotel";
        // failing either check hides both buttons.
        if (!isUp) {
            fragmentView.findViewById(R.id.btnItinerary).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.btnRecommend).setVisibility(View.GONE);
        }
        if (!PrefUtils.getInstance().getString("CATE_TYPE").equals("hotel")) {
            fragmentView.findViewById(R.id.btnItinerary).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.btnRecommend).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.history_detail_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each call replaces `photos` with a new list. URLs are assembled on the background executor,
     * skipping null or empty references. The finished list is then passed to the adapter on the
     * main-thread executor. A present but empty reference list still shows the photo section, only
     * with no items.
     */
    public void parseListFromGooglePlace() {
        photos = new ArrayList<>();
        if (mhistory != null && mhistory.getPhotoReference() != null) {
            layoutListImgPhoto.setVisibility(View.VISIBLE);
            DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mhistory.getPhotoReference().size(); i++) {
                        String imgURL;
                        if (mhistory.getPhotoReference().get(i) != null && !mhistory.getPhotoReference().get(i).isEmpty()) {
                            // Each URL is `photoLink` followed by "&photoreference=", the
                            // reference, "&sensor=false&key=" and the key string resource.
                            imgURL = photoLink + "&photoreference=" + mhistory.getPhotoReference().get(i) + "&sensor=false&key=" + getResources().getString(R.string.google_maps_key);
                            photos.add(imgURL);
                        }
                    }

                    DefaultExecutorSupplier.getInstance().forMainThreadTasks().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The list is handed over only after the loop has finished, so the
                            // adapter receives all of the URLs built in that pass.
                            imgGooglePlaceAdapter.setDataSource(photos);
                        }
                    });
                }
            });
        } else {
            layoutListImgPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}

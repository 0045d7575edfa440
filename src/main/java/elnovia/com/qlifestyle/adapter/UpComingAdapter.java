/*
 * Lists upcoming reservations in a RecyclerView, reusing the previous_item row layout, one History
 * per row. It follows the same path as PreviousAdapter. setDataSource swaps in the list and
 * redraws every row, and each bind formats the stay range, the room and night counts and the
 * product image. A tap on the image opens HistoryDetailActivity with the History under
 * "reservation_detail" and "up" set to true.
 */
package elnovia.com.qlifestyle.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import elnovia.com.qlifestyle.base.ViewPageFragment;
import elnovia.com.qlifestyle.history_detail.HistoryDetailActivity;
import elnovia.com.qlifestyle.model.History;
import elnovia.com.qlifestyle.utils.Navigator;
import elnovia.com.qlifestyle.utils.PicassoBigCache;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.view.QLifeTextView;

public class UpComingAdapter extends RecyclerView.Adapter<UpComingAdapter.ViewHolder> {
    private ViewPageFragment baseFragment;
    /**
     * Created on the first image tap and reused afterwards; each tap overwrites its two entries.
     */
    private Bundle bundle;
    private List<History> dataSource ;
    /**
     * The placeholder and the error image are the same default mipmap.
     */
    int placeHolder = R.mipmap.default_image;
    int error = R.mipmap.default_image;

    public UpComingAdapter(ViewPageFragment baseFragment) {
        this.baseFragment = baseFragment;
        this.dataSource = new ArrayList<>();
    }

    public List<History> getDataSource() {
        return dataSource;
    }

    /**
     * Keeps the caller's list itself and redraws every row.
     */
    public void setDataSource(List<History> dataSource) {
        this.dataSource = dataSource;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as PreviousAdapter, but the holder looks up only four of its
        // views.
        View v = LayoutInflater.from(this.baseFragment.getContext())
                .inflate(R.layout.previous_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is passed so the holder can read the same element again for the image path.
        holder.bindViewHolder(this.dataSource.get(position),position);
    }

    @Override
    public int getItemCount() {
        return this.dataSource.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivProduct;
        private QLifeTextView txtHotelName,
                txtScheduleDate,txtNumberDays;

        public ViewHolder(View itemView) {
            super(itemView);
            ivProduct = itemView.findViewById(R.id.ivProduct);
            txtHotelName = itemView.findViewById(R.id.txtHotelName);
            txtScheduleDate = itemView.findViewById(R.id.txtScheduleDate);
            txtNumberDays = itemView.findViewById(R.id.txtNumberDays);
        }
        /**
         * Both dates start at the current time, and a missing, empty or unparsable string keeps
         * it, so the range and the night count then run from now.
         */
        public void bindViewHolder(final History item,int position){
            txtHotelName.setText(item.getResort());

            // These formats take the device's default locale, so the month abbreviation in the
            // output follows the device language; PreviousAdapter fixes it to English.
            DateFormat inputDateFormat = new SimpleDateFormat("MM/dd/yyyy");
            DateFormat outputShowDateFormat = new SimpleDateFormat("dd/MMM/yyyy");

            Date arrivalDate = new Date();
            Date departureDate = new Date();
            try {
                if (item.getArrivalDate() != null && !item.getArrivalDate().isEmpty()) {
                    arrivalDate = inputDateFormat.parse(item.getArrivalDate());
                    // Only "car_rental" and "activity" replace the resort name with the arrival
                    // date, and only after the arrival date has parsed.
                    if (!PrefUtils.getInstance().getString("CATE_TYPE").equals("car_rental") && !PrefUtils.getInstance().getString("CATE_TYPE").equals("activity")) {

                    } else {
                        // Car rentals and activities show the arrival date instead of the resort name
                        DateFormat short_date_format = new SimpleDateFormat("dd MMM yyyy");
                        txtHotelName.setText(short_date_format.format(arrivalDate));
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A separate try lets departure parse even when the arrival string was bad.
            try {
                if (item.getDepartureDate() != null && !item.getDepartureDate().isEmpty()) {
                    departureDate = inputDateFormat.parse(item.getDepartureDate());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            txtScheduleDate.setText(outputShowDateFormat.format(arrivalDate) + " - " + outputShowDateFormat.format(departureDate));
            // Zero rooms gives an empty prefix; 2 rooms gives "2 <rooms>, " before the night
            // count.
            String roomsText = item.getNumber_rooms()==0?
                    "":item.getNumber_rooms()+String.format(" %s, ",baseFragment.getResources().getString(R.string.rooms));
            // The difference is rounded to whole days. Two days apart is 172,800,000 ms, giving
            // "2", and a span an hour short across a clock change still gives "2".
            String nights = String.valueOf(Math.round((double) (departureDate.getTime()-arrivalDate.getTime()) / TimeUnit.DAYS.toMillis(1)));
            // The nights word has a space on each side, so the text ends with a trailing space,
            // unlike PreviousAdapter.
            txtNumberDays.setText(roomsText+nights+String.format(" %s ",baseFragment.getResources().getString(R.string.nights)));

            departureDate.compareTo(arrivalDate);

            // A null or empty path sets the default image directly, with no image request.
            if (dataSource.get(position).getPath() != null &&
                    dataSource.get(position).getPath().isEmpty() == false) {

                PicassoBigCache.INSTANCE.getPicassoBigCache(baseFragment.getContext())
                        .load(dataSource.get(position).getPath()).
                        error(error).placeholder(placeHolder).fit().centerCrop().into(ivProduct);
            }
            else{
                ivProduct.setImageResource(error);
            }

            // Each bind replaces the listener, so a recycled row opens the History it shows now.
            ivProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Callback.onClick_ENTER(v);
                    if (UpComingAdapter.this.bundle == null){
                        UpComingAdapter.this.bundle = new Bundle();
                    }
                    UpComingAdapter.this.bundle.putSerializable("reservation_detail",item);
                    // PreviousAdapter puts false under this key, so the receiving screen can tell
                    // the two lists apart.
                    UpComingAdapter.this.bundle.putBoolean("up",true);
                    Navigator.getInstance().startFragment(baseFragment.getActivity(),"HistoryDetailFragment", HistoryDetailActivity.class,UpComingAdapter.this.bundle);
                    Callback.onClick_EXIT();
                }
            });
        }
    }
}

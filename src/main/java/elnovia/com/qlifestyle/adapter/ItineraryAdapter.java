/*
 * Lists itinerary entries with a title, a reformatted date and time, and edit and delete buttons.
 * Neither button changes the list here; each passes the entry at its row's position to the hosting
 * fragment, which must be an ItineraryFragment. setData replaces the list, and addData appends to
 * the current one.
 */
package elnovia.com.qlifestyle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dynatrace.android.callback.Callback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.model.Itinerary;
import elnovia.com.qlifestyle.product.view.ItineraryFragment;
import elnovia.com.qlifestyle.view.QLifeTextView;

public class ItineraryAdapter extends RecyclerView.Adapter<ItineraryAdapter.ViewHolder> {

    int placeHolder = R.mipmap.default_image;
    int error = R.mipmap.default_image;

    private final String IMAGE_URL_LIST = "";
    private Fragment baseFragment;
    private List<Itinerary> data;

    public ItineraryAdapter(Fragment baseFragment) {
        this.baseFragment = baseFragment;
        data = new ArrayList<>();
    }

    public List<Itinerary> getData() {
        return data;
    }

    public void setData(List<Itinerary> data) {
        // Keeps the passed list itself, so a later addData appends into the caller's list as well.
        this.data = data;
        notifyDataSetChanged();
    }

    public void addData(List<Itinerary> data){
        // Appends into whichever list is current, which is the empty list from the constructor
        // until setData is called.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.itinerary_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindViewHolder(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        QLifeTextView txtTitle;
        QLifeTextView txtDate;
        QLifeTextView txtTime;
        LinearLayout btnEdit;
        LinearLayout btnDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtName);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtTime = itemView.findViewById(R.id.txtTime);
            btnEdit = itemView.findViewById(R.id.btnEditIti);
            btnDelete = itemView.findViewById(R.id.btnDeleteIti);
        }

        public void bindViewHolder(final Itinerary itinerary, final int position) {
            // Calling toString on the title means a null title throws here rather than showing an
            // empty row.
            txtTitle.setText(itinerary.getTitle().toString());
            // The date is stored as a four-digit year, two-digit month and two-digit day and is
            // shown as a two-digit day followed by the short month name in the default locale.
            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat targetFormat = new SimpleDateFormat("dd MMM");
            Date date = new Date();

            try {
                date = originalFormat.parse(itinerary.getDate());
                txtDate.setText(targetFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The time is stored in 24-hour HH:mm and shown with an AM/PM marker, e.g. "09:15"
            // becomes "09:15 AM" and "12:30" becomes "12:30 PM". If parsing fails, the time text
            // is not set.
            DateFormat originalTimeFormat = new SimpleDateFormat("HH:mm");
            DateFormat targetTimeFormat = new SimpleDateFormat("hh:mm aa");
            Date time = new Date();

            try {
                time = originalTimeFormat.parse(itinerary.getTime());
                txtTime.setText(targetTimeFormat.format(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The click looks up data.get(position) when it is tapped rather than using the
            // itinerary passed to bind, so it acts on whatever entry is at that index in the
            // current list.
            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Callback.onClick_ENTER(v);
                    ((ItineraryFragment) baseFragment).editItinerary(data.get(position));
                    Callback.onClick_EXIT();
                }
            });

            // Delete only passes the entry to the fragment; the row stays until the fragment
            // changes the adapter's data.
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Callback.onClick_ENTER(v);
                    ((ItineraryFragment) baseFragment).delete(data.get(position));
                    Callback.onClick_EXIT();
                }
            });

        }
    }
}

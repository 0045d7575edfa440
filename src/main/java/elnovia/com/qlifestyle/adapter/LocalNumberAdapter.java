/*
 * Lists phone numbers with their country names in a RecyclerView whose rows alternate background
 * colour. Tapping a row's phone icon opens the dialer with that number filled in. setDataSource
 * swaps in a new list and redraws every row.
 */
package elnovia.com.qlifestyle.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dynatrace.android.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.model.PhoneNumber;

public class LocalNumberAdapter extends RecyclerView.Adapter<LocalNumberAdapter.ViewHolder> {
    private BaseFragment baseFragment;
    private List<PhoneNumber> dataSource;

    public LocalNumberAdapter(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
        dataSource = new ArrayList<>();
    }

    public List<PhoneNumber> getDataSource() {
        return dataSource;
    }

    public void setDataSource(List<PhoneNumber> dataSource) {
        // Stores the caller's list itself, so the adapter and the caller share one list.
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.local_number_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Passes the position through so the holder can choose the alternating row background.
        holder.bindViewHolder(dataSource.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtCountryName;
        private TextView txtPhone;
        private LinearLayout lnPhone;
        private ImageView ivPhone;

        public ViewHolder(View itemView) {
            super(itemView);
            txtCountryName  = itemView.findViewById(R.id.txtCountryName);
            txtPhone  = itemView.findViewById(R.id.txtPhone);
            lnPhone = itemView.findViewById(R.id.lnPhone);
            ivPhone = itemView.findViewById(R.id.ivPhone);
        }

        public void bindViewHolder(final PhoneNumber item, int position) {
                txtCountryName.setText(item.getName());
                txtPhone.setText(item.getPhone());
                // A new listener is set on each bind and captures this row's item, so a recycled
                // row dials the number it now shows.
                ivPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Callback.onClick_ENTER(v);
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call; the phone text is joined onto the tel: scheme as it is, with no
                        // cleanup.
                        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+item.getPhone()));
                        baseFragment.getActivity().startActivity(intent);
                        Callback.onClick_EXIT();
                    }
                });
                // Even positions get the grey background so that rows alternate. Odd positions
                // clear it, as a recycled row may have had it.
                if(position%2==0){
                    lnPhone.setBackgroundColor(baseFragment.getResources().getColor(R.color.grey_menu_line));
                } else {
                    lnPhone.setBackground(null);
                }
        }
    }
}

/*
 * Lists recommended places in a RecyclerView with the recommend_item layout, one History per row.
 * setDataSource keeps the caller's list and redraws every row. Each bind sets the resort name,
 * loads the image from the entry's path or falls back to the default image, and shows the distance
 * in kilometres. Rows have no click handling.
 */
package elnovia.com.qlifestyle.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.model.History;
import elnovia.com.qlifestyle.utils.PicassoBigCache;
import elnovia.com.qlifestyle.view.QLifeTextView;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {
    private BaseFragment baseFragment;
    private Bundle bundle;
    private List<History> dataSource ;
    int placeHolder = R.mipmap.default_image;
    int error = R.mipmap.default_image;

    public RecommendAdapter(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
        this.dataSource = new ArrayList<>();
    }

    public List<History> getDataSource() {
        return dataSource;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void setDataSource(List<History> dataSource) {
        this.dataSource = dataSource;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.baseFragment.getContext())
                .inflate(R.layout.recommend_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindViewHolder(this.dataSource.get(position),position);
    }

    @Override
    public int getItemCount() {
        return this.dataSource.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivDeal;
        private QLifeTextView txtHotelName,txtDistance;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDeal =   itemView.findViewById(R.id.ivDeal);
            txtHotelName = itemView.findViewById(R.id.txtName);
            txtDistance = itemView.findViewById(R.id.txtDistance);
        }
        /**
         * For a distance of 1534 the label reads "1.53Km". String.format uses the device locale,
         * so some devices show a comma as the decimal mark.
         */
        public void bindViewHolder(final History history,int position){
            txtHotelName.setText(history.getResort());

            // The path is checked on history and loaded from dataSource.get(position). Both are
            // the same element, because onBindViewHolder passes that element in.
            if (history.getPath() != null &&
                    history.getPath().isEmpty() == false) {

                // This request sets only the error image, while the previous and upcoming lists
                // also set a placeholder.
                PicassoBigCache.INSTANCE.getPicassoBigCache(baseFragment.getContext())
                        .load(dataSource.get(position).getPath()).
                        error(error).fit().centerCrop().into(ivDeal);
            }
            else{
                ivDeal.setImageResource(error);
            }

            // Distance is given in metres and shown in kilometres
            txtDistance.setText(String.format("%.2f", history.getDistance() / 1000.00)+"Km");
        }

    }
}

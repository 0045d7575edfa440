/*
 * Shows a list of image URLs, one per row, each loaded into a row image through the shared Picasso
 * instance from PicassoBigCache. setDataSource swaps in a new list and redraws every row.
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
import elnovia.com.qlifestyle.utils.PicassoBigCache;

public class ImgGooglePlaceAdapter extends RecyclerView.Adapter<ImgGooglePlaceAdapter.ViewHolder>{

    private List<String> dataSource;
    private BaseFragment baseFragment;
    private Bundle bundle;

    public List<String> getDataSource() {
        return dataSource;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to it show up only
     * after another notify call.
     */
    public void setDataSource(List<String> dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    public ImgGooglePlaceAdapter(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
        dataSource = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_google_img, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row takes the URL at its adapter position, and an empty list shows no rows at all.
        holder.bindViewHolder(dataSource.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivProduct;

        public ViewHolder(View itemView) {
            super(itemView);
            ivProduct = itemView.findViewById(R.id.ivImg);
        }

        public void bindViewHolder(String url, int position) {
            // A null or empty URL loads nothing and clears what a recycled row showed. Otherwise
            // the default image is used as placeholder and on error.
            if(url!=null && !url.isEmpty()){
                // The image is fitted to the view and center-cropped, so each row keeps its size
                // whatever the source image's proportions.
                PicassoBigCache.INSTANCE.getPicassoBigCache(baseFragment.getContext()).load(url).error(R.mipmap.default_image).placeholder(R.mipmap.default_image).fit().centerCrop().into(ivProduct);
            } else {
                PicassoBigCache.INSTANCE.getPicassoBigCache(baseFragment.getContext()).cancelRequest(ivProduct);
                ivProduct.setImageDrawable(null);
            }
        }
    }

}

/*
 * Shows deals as product cards with an image, a title and a price. The host replaces the list with
 * setData or appends more rows with addData, and both calls redraw every row. Tapping a card's
 * image first saves the whole current list to the local database under key "1". It then opens
 * ProductDetailFragment inside TempActivity, passing the tapped position as "pager" and the host's
 * current page as "number_of_pager".
 */
package elnovia.com.qlifestyle.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.model.Deal;
import elnovia.com.qlifestyle.product.view.ProductFragment;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.DatabaseManager;
import elnovia.com.qlifestyle.utils.Navigator;
import elnovia.com.qlifestyle.utils.PicassoBigCache;
import elnovia.com.qlifestyle.view.QLifeTextView;

public class DealListAdapter extends RecyclerView.Adapter<DealListAdapter.ViewHolder> {
    private final String IMAGE_URL_LIST = "";
    private Fragment baseFragment;
    /**
     * Holds the rows in display order; a deal's index here is the "pager" value sent when it is
     * tapped.
     */
    private List<Deal> data;
    public int placeHolder = R.mipmap.default_image;
    public int error = R.mipmap.default_image;

    public DealListAdapter(Fragment baseFragment) {
        this.baseFragment = baseFragment;
        this.data = new ArrayList<>();
    }

    public List<Deal> getData() {
        return data;
    }

    /**
     * Keeps the caller's list object itself, so a later addData appends into that same list.
     */
    public void setData(List<Deal> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addData(List<Deal> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.product_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DealListAdapter.ViewHolder viewHolder, int position) {
        viewHolder.bindViewHolder(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProduct;
        QLifeTextView txtTitle;
        QLifeTextView txtPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivProduct = itemView.findViewById(R.id.ivProduct);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPrice = itemView.findViewById(R.id.txtPrice);
        }

        public void bindViewHolder(Deal deal, final int position) {
            // For example, cost_per_unit 120 and unit "night" give "$120/night".
            String price = "$" + deal.getCost_per_unit() + "/" + deal.getUnit();
            txtTitle.setText(deal.getTitle());
            txtPrice.setText(price);
            // The image URL is the API endpoint plus "/" plus the deal's image path. The
            // placeholder shows while the image loads and the error drawable shows if loading
            // fails; both are the default image.
            PicassoBigCache.INSTANCE.getPicassoBigCache(baseFragment.getContext()).load(AppConfig.getApiEndpoint() + "/" + deal.getImage()).error(error).fit().placeholder(placeHolder).into(ivProduct);
            ivProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A database or JSON failure is only logged, and navigation still goes ahead.
                    try {
                        DatabaseManager.getInstance(baseFragment.getActivity()).setJsonViews("1", getData());
                    } catch (SQLException | JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("pager", position);
                    // The cast requires the host fragment to be a ProductFragment; any other host
                    // throws ClassCastException when the image is tapped.
                    bundle.putInt("number_of_pager", ((ProductFragment) baseFragment).getCurrentPage());
                    Navigator.getInstance().startFragment(baseFragment.getActivity()
                            , "ProductDetailFragment"
                            , TempActivity.class
                            , bundle);
                }
            });
        }
    }
}

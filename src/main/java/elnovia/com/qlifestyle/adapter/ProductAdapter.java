/*
 * Fills a RecyclerView with product tiles from the product_item layout. Every tile shows the same
 * remote image and, when tapped, opens the product detail screen in TempActivity. The row count
 * and the binding do not read the data list, which has only a getter and a setter.
 */
package elnovia.com.qlifestyle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dynatrace.android.callback.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.utils.Navigator;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    private BaseFragment baseFragment;
    private ArrayList<ImageView> data;

    public ArrayList<ImageView> getData() {
        return data;
    }

    /**
     * Replaces the list without notifying the RecyclerView.
     */
    public void setData(ArrayList<ImageView> data) {
        this.data = data;
    }

    public ProductAdapter(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
        this.data = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(baseFragment.getContext())
                .inflate(R.layout.product_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindViewHolder();
    }

    @Override
    public int getItemCount() {
        // The count is fixed at ten, so ten identical tiles appear however many entries the data
        // list holds.
        return 10;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProduct;
        public ViewHolder(View itemView) {
            super(itemView);
            ivProduct = itemView.findViewById(R.id.ivProduct);
        }
        /**
         * Picasso.with loads the fixed URL, scaled to the view by fit and centerCrop; no
         * placeholder or error image is set.
         */
        public void bindViewHolder(){
            Picasso.with(baseFragment.getContext())
                    .load("https://pbs.twimg.com/media/BkuRcogIMAANOdG.jpg")
                    .fit().centerCrop()
                    .into(ivProduct);
            ivProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Callback.onClick_ENTER(v);
                    // The bundle is null, so the detail screen starts with no extras and receives
                    // nothing that identifies the tile.
                    Navigator.getInstance().startFragment(baseFragment.getActivity(),
                            "ProductDetailFragment",TempActivity.class,null);
                    Callback.onClick_EXIT();
                }
            });
        }
    }
}

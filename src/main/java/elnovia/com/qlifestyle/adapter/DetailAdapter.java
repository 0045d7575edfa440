/*
 * Renders a deal's detail page as RecyclerView rows, showing the image, title, price, description,
 * a category heading and a share button. The host must be a ProductDetailFragment, because the
 * share tap writes the chosen deal into its currentDeal field. The tap then opens ShareFragment in
 * ShareActivity with the same deal in the bundle. The share label gains a "(+n)" reward suffix
 * only when all three checks pass: Rewards reports that the limit is not reached, the deal's next
 * share reward is positive, and the remaining allowance is positive. The heading comes from the
 * CATE_TYPE preference.
 */
package elnovia.com.qlifestyle.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.Rewards;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.model.Deal;
import elnovia.com.qlifestyle.product.ShareActivity;
import elnovia.com.qlifestyle.tempurary.view.ProductDetailFragment;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.Navigator;
import elnovia.com.qlifestyle.utils.PicassoBigCache;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.view.QLifeTextView;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.ViewHolder> {
    private final String IMAGE_URL_LIST = "";
    private BaseFragment baseFragment;
    private List<Deal> data;
    public int placeHolder = R.mipmap.default_image;
    public int error = R.mipmap.default_image;

    public DetailAdapter(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
        this.data = new ArrayList<>();
    }

    public List<Deal> getData() {
        return data;
    }

    /**
     * Keeps the caller's list object, so a later addData appends into it; both setData and addData
     * redraw all rows.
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
        View view = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.product_detail_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailAdapter.ViewHolder viewHolder, int position) {
        viewHolder.bindViewHolder(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDetail;
        QLifeTextView txtTitle;
        QLifeTextView txtPrice;
        QLifeTextView txtDescription;
        LinearLayout ivDetailBack;
        QLifeTextView txtShare;
        QLifeTextView txtTitleDetail;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDetail = itemView.findViewById(R.id.ivDetail);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            txtDescription = itemView.findViewById(R.id.txtDescription);
            ivDetailBack = itemView.findViewById(R.id.ivDetailBack);
            txtShare = itemView.findViewById(R.id.txtShare);
            txtTitleDetail = itemView.findViewById(R.id.txtTitleDetail);
            // The back listener is attached once per holder in the constructor, because it does
            // not depend on the bound item; it hands off to the activity's back handling.
            ivDetailBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseFragment.getActivity().onBackPressed();
                }
            });
        }

        public void bindViewHolder(final Deal item, int position) {
            // For example, cost 80 and unit "day" render "$80/day".
            String price = "$" + item.getCost_per_unit() + "/" + item.getUnit();
            txtPrice.setText(price);
            txtTitle.setText(item.getTitle());
            txtDescription.setText(item.getDescription());
            // Resets the label to plain text on every bind, so a recycled row never keeps the
            // reward suffix of a previous deal.
            txtShare.setText(baseFragment.getResources().getString(R.string.btnShare));
            String sharing = baseFragment.getActivity().getString(R.string.btn_share);

            if (!Rewards.isRewardsLimitReached(baseFragment.getActivity())) {
                // getNextShareReward must hold an integer string; any other value makes parseInt
                // throw NumberFormatException out of the bind.
                int reward = Integer.parseInt(item.getNextShareReward());
                if (reward > 0) {
                    // The suffix shows the value Rewards returns for this reward, not the raw
                    // reward. For example, with btn_share as "Share" and remain 3, the label reads
                    // "Share(+3)".
                    int remain = Rewards.getRemainingRewardAllowed(baseFragment.getActivity(), reward);
                    if (remain > 0) {
                        txtShare.setText(sharing + "(+" + remain + ")");
                    }
                }
            }

            PicassoBigCache.INSTANCE.getPicassoBigCache(baseFragment.getContext()).load(AppConfig.getApiEndpoint() + "/" + item.getImage()).fit().error(error).placeholder(placeHolder).into(ivDetail);
            itemView.findViewById(R.id.linearShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The assignment both stores the deal on the host fragment and yields it as
                    // the bundle value, so both hold the same object.
                    bundle.putSerializable("deal", ((ProductDetailFragment) baseFragment).currentDeal = item);
                    Navigator.getInstance().startFragment(baseFragment.getContext(), "ShareFragment", ShareActivity.class, bundle);
                }
            });
            String category = PrefUtils.getInstance().getString("CATE_TYPE");
            // "activity" and "car_rental" get their own headings; any other value falls through to
            // the hotel deal heading.
            switch (category) {
                case "activity":
                    txtTitleDetail.setText(baseFragment.getResources().getString(R.string.activity));
                    break;
                case "car_rental":
                    txtTitleDetail.setText(baseFragment.getResources().getString(R.string.car));
                    break;
                default:
                    txtTitleDetail.setText(baseFragment.getResources().getString(R.string.hotel_deal));
                    break;
            }
        }
    }
}

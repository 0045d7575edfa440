/*
 * Shows a list of email types with a check mark and lets the user pick one by tapping. The checked
 * state lives on each EmailType as checkSelect, and last remembers the position clicked most
 * recently. A click clears the flag at last, records the new position, toggles the clicked item
 * and then redraws all rows from the updated flags.
 */
package elnovia.com.qlifestyle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.model.EmailType;
import elnovia.com.qlifestyle.view.QLifeTextView;
import elnovia.com.qlifestyle.view.SquareImageView;

public class EmailTypeAdapter extends RecyclerView.Adapter<EmailTypeAdapter.ViewHolder> {
    private BaseFragment baseFragment;
    private List<EmailType> dataSource;
    /**
     * A value of -1 means nothing has been clicked yet; otherwise it is an index into dataSource.
     * setDataSource leaves this value unchanged.
     */
    public int last = -1;


    public EmailTypeAdapter(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
        this.dataSource = new ArrayList<>();
    }

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public List<EmailType> getDataSource() {
        return dataSource;
    }

    public void setDataSource(List<EmailType> dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.email_type_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmailTypeAdapter.ViewHolder viewHolder, int position) {
        viewHolder.bindHolder(dataSource.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SquareImageView ivCheck;
        QLifeTextView txtEmailType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCheck = itemView.findViewById(R.id.ivCheck);
            txtEmailType = itemView.findViewById(R.id.txtEmailType);
        }

        public void bindHolder(final EmailType item, final int position) {
            // The check mark comes only from the model flag, so a recycled row shows the state of
            // the item it now holds.
            ivCheck.setSelected(item.isCheckSelect());
            txtEmailType.setText(item.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the previously clicked entry before the toggle means a click never
                    // leaves two clicked entries checked. If the user re-clicks the checked entry,
                    // last equals position, so the entry is first cleared to false and then
                    // toggled back to true, and it stays checked.
                    if (last != -1) {
                        dataSource.get(last).setCheckSelect(false);
                    }
                    last = position;
                    item.setCheckSelect(!item.isCheckSelect());
                    notifyDataSetChanged();
                }
            });
        }
    }
}

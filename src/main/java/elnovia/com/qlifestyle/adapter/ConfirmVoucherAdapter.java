/*
 * Lists voucher code strings in a fragment's RecyclerView, one text row for each entry of content.
 * The adapter also holds a History record that the caller can swap through its setter. That record
 * is passed to every row binding, but the row only displays the code string. onBindViewHolder
 * reads content by position and getItemCount uses content's size, so both always work on the same
 * list.
 */
package elnovia.com.qlifestyle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.model.History;
import elnovia.com.qlifestyle.view.QLifeTextView;

public class ConfirmVoucherAdapter extends RecyclerView.Adapter<ConfirmVoucherAdapter.ViewHolder> {
    private BaseFragment baseFragment;
    private History history;
    private List<String> content;

    public ConfirmVoucherAdapter(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
        // Starts with an empty History and an empty list, so the adapter shows zero rows until
        // setContent supplies codes.
        this.history = new History();
        this.content = new ArrayList<>();
        notifyDataSetChanged();
    }

    public History getHistory() {
        return history;
    }

    public void setHistory(History history) {
        this.history = history;
    }

    public List<String> getContent() {
        return content;
    }

    /**
     * Stores the caller's list reference and does not call notifyDataSetChanged itself, so the
     * caller decides when the RecyclerView redraws.
     */
    public void setContent(List<String> content) {
        this.content = content;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.confirm_voucher_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // A ParseException from bindHolder is only logged, so that row is left unbound and
        // scrolling carries on.
        try {
            viewHolder.bindHolder(content.get(position), history, position);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return content.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private QLifeTextView txtVoucher;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtVoucher = itemView.findViewById(R.id.txtVoucher);
        }

        public void bindHolder(final String qrCode, final History history, final int position) throws ParseException {
            txtVoucher.setText(qrCode);
        }
    }
}

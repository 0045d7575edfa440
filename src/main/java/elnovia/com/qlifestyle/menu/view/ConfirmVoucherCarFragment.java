/*
 * Shows a car rental confirmation as a vertical list. It reads the History from the host intent's
 * "voucher" extra, asks VoucherContent for the car rental text lines, and hands both the History
 * and the lines to a ConfirmVoucherAdapter. It shares the confirm_voucher_fragment layout with the
 * hotel confirmation, and its tag is null.
 */
package elnovia.com.qlifestyle.menu.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.adapter.ConfirmVoucherAdapter;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.model.History;
import elnovia.com.qlifestyle.voucher.VoucherContent;

public class ConfirmVoucherCarFragment extends BaseFragment {
    public static final String TAG = "ConfirmVoucherCarFragment";
    private History mhistory;
    /**
     * Starts empty and is replaced by the VoucherContent list in onSetBodyView, not added to.
     */
    private List<String> content = new ArrayList<>();
    private RecyclerView listVoucher;
    private ConfirmVoucherAdapter confirmVoucherAdapter;
    protected void onSetBodyView(View view, ViewGroup container, Bundle savedInstanceState) {
        // Like the other voucher screens, this needs extras holding a Serializable History under
        // "voucher".
        mhistory = (History) getActivity().getIntent().getExtras().getSerializable("voucher");
        content = VoucherContent.getCarRentalContent(getActivity(), mhistory);
        confirmVoucherAdapter = new ConfirmVoucherAdapter(this);
        listVoucher = view.findViewById(R.id.listVoucher);
        listVoucher.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listVoucher.setAdapter(confirmVoucherAdapter);

        // The adapter is attached before it gets its data, so the list only fills once setHistory
        // and setContent run.
        confirmVoucherAdapter.setHistory(mhistory);
        confirmVoucherAdapter.setContent(content);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.confirm_voucher_fragment;
    }

    @Override
    public String getTagName() {
        return null;
    }
}

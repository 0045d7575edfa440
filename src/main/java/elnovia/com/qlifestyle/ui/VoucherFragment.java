/*
 * Shows a voucher screen: it inflates fragment_voucher, finds the voucher TextView, and reads the
 * History that was passed to the host activity's intent under the "voucher" extra.
 */
package elnovia.com.qlifestyle.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.model.History;

public class VoucherFragment extends BaseFragment {

    public static final String TAG = "ConfirmVoucherFragment";
    private TextView textVoucher;

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onSetBodyView(View bodyView, ViewGroup container, Bundle savedInstanceState) {
        textVoucher = bodyView.findViewById(R.id.textVoucher);
    }

    private void setVoucherText(){
     History history =getHistory();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_voucher;
    }

    private History getHistory(){
        // Casts the serializable "voucher" extra to History. The fragment must be attached and the
        // intent must carry extras, because getActivity() and getExtras() are used without a null
        // check.
        return (History) getActivity().getIntent().getExtras().getSerializable("voucher");
    }
}

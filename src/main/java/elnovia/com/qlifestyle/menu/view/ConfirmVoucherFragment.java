/*
 * Shows a hotel booking confirmation as a vertical list. onSetBodyView reads the History from the
 * host intent's "voucher" extra, builds the text lines with VoucherContent.getHotelContent, and
 * passes the History and the lines to a ConfirmVoucherAdapter on the RecyclerView. The deprecated
 * voucherContent builds a fixed hotel template into the same content list. The tag returned is
 * TAG.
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

public class ConfirmVoucherFragment extends BaseFragment {

    private History mhistory;
    public static final String TAG = "ConfirmVoucherFragment";
    /**
     * Replaced wholesale in onSetBodyView; voucherContent instead inserts into whatever list this
     * field holds at the time.
     */
    private List<String> content = new ArrayList<>();
    private RecyclerView listVoucher;
    private ConfirmVoucherAdapter confirmVoucherAdapter;
    protected void onSetBodyView(View view, ViewGroup container, Bundle savedInstanceState) {
        // Needs extras holding a Serializable History under "voucher"; when there are no extras,
        // getExtras returns null.
        mhistory = (History) getActivity().getIntent().getExtras().getSerializable("voucher");
        content = VoucherContent.getHotelContent(getActivity(), mhistory);
        confirmVoucherAdapter = new ConfirmVoucherAdapter(this);
        listVoucher = view.findViewById(R.id.listVoucher);
        listVoucher.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listVoucher.setAdapter(confirmVoucherAdapter);

        // The adapter is set on the RecyclerView first and gets its History and lines afterwards.
        confirmVoucherAdapter.setHistory(mhistory);
        confirmVoucherAdapter.setContent(content);
    }

    /**
     * Builds 33 fixed template lines, with labels ending in ": ", empty strings as spacers and
     * cost lines holding hard-coded amounts rather than values from mhistory. Each add goes in at
     * a running index from 0, so the lines land in order at the front of the list. If content
     * already holds the VoucherContent lines, for example, those lines end up after all 33
     * template lines.
     */
    @Deprecated
    private List<String> voucherContent()
    {
        int i = 0;
        content.add(i, "Confirmation number: ");
        i++;
        content.add(i, "(Use this number at check-in)");
        i++;
        content.add(i, "");
        i++;
        content.add(i, "Dear ");
        i++;
        content.add(i, "\n*** Your booking is confirmed. Please Save this Page ***\n");
        i++;
        content.add(i, "Hotel name: ");
        i++;
        content.add(i, "Hotel Address: ");
        i++;
        content.add(i, "");
        i++;
        content.add(i, "** A valid government issued photo identification will be required at check-in. **");
        i++;
        content.add(i, "** A credit card is required at check-in for a security deposit. **");
        i++;
        content.add(i, "");
        i++;
        content.add(i, "Reservation Information");
        i++;
        content.add(i, "");
        i++;
        content.add(i, "Guest Name: ");
        i++;
        content.add(i, "Arrival Date: ");
        i++;
        content.add(i, "Departure Date: ");
        i++;
        content.add(i, "Room Type: ");
        i++;
        content.add(i, "Adults: ");
        i++;
        content.add(i, "Children: ");
        i++;
        content.add(i, "Children's Ages: ");
        i++;
        content.add(i, "");
        i++;
        content.add(i, "The total cost of your reservation is $100.17");
        i++;
        content.add(i, "Your Savings were $8.38 off the retail price.");
        i++;
        content.add(i, "");
        i++;
        content.add(i, "After Hours Reservation Support Hotline");
        i++;
        content.add(i, "For any inquiries relating to your bookings or feedback, please contact our Customer Experience Ambassadors via: support@travel.example or");
        i++;
        content.add(i, "International Number: +000 0000 0000(multi languages)");
        i++;
        content.add(i, "Operating hours: Monday - Friday 12pm-6am; Saturday 12am-6am HKST");
        i++;
        content.add(i, "");
        i++;
        content.add(i, "For any weekend emergency check-in related matters only, please contact us at:");
        i++;
        content.add(i, "Malaysia: +0000 000 0000");
        i++;
        content.add(i, "UK: +00 00 0000 0000");
        i++;
        // The last add skips the increment because no further line follows.
        content.add(i, "USA: +0 000 000 0000");
        return content;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.confirm_voucher_fragment;
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}

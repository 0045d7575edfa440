/*
 * Shows an activity booking confirmation from the History object carried in the host Activity's
 * intent extras under "voucher". It binds the text views and converts the book and arrival dates
 * from month-first to day-first form. The guest, email and phone fields come straight from the
 * History, and the cost fields are filled through formatted string resources. Unlike its siblings,
 * its tag is null.
 */
package elnovia.com.qlifestyle.menu.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.model.History;

public class ConfirmVoucherActivityFragment extends BaseFragment {

    private History mhistory;
    public static final String TAG = "ConfirmVoucherActivityFragment";

    protected void onSetBodyView(View view, ViewGroup container, Bundle savedInstanceState) {
        txtReservationNumber = view.findViewById(R.id.txtReservationNumber);
        txtPlace = view.findViewById(R.id.txtReservationPlace);
        txtItem = view.findViewById(R.id.txtItems);
        txtDear = view.findViewById(R.id.txtDear);
        txtLast = view.findViewById(R.id.txtLastName);
        txtFirst = view.findViewById(R.id.txtFirstName);
        txtEmail = view.findViewById(R.id.txtEmail);
        txtPhone = view.findViewById(R.id.txtPhone);
        txtTotal = view.findViewById(R.id.txtTotalCost);
        txtSaving = view.findViewById(R.id.txtSaving);

        txtDear = view.findViewById(R.id.txtDear);
        // Precondition: the launching intent must carry extras with a Serializable History under
        // "voucher". getExtras returns null when there are no extras, and a value of another type
        // fails the cast.
        mhistory = (History) getActivity().getIntent().getExtras().getSerializable("voucher");


        // Both patterns use the same fields with day and month swapped, so a parsed value is shown
        // with its day first and its month second, and the year stays last.
        DateFormat receivedFormat = new SimpleDateFormat("MM/dd/yyyy");
        DateFormat shownFormat = new SimpleDateFormat("dd/MM/yyyy");
        // When the book date cannot be parsed, the current date from this line is what gets shown.
        Date date = new Date();
        try {
            date = receivedFormat.parse(mhistory.getBookDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        txtReservationNumber.setText(getResources().getString(R.string.confirm_reserv, mhistory.getConfirmationNumber() + ""));
        // The formatted book date is the argument that fills the activity_place string.
        txtPlace.setText(getResources().getString(R.string.activity_place, shownFormat.format(date) + ""));

        // Reset before the second parse, so a missing or unparsable arrival date shows the current
        // date instead of reusing the book date.
        date = new Date();
        try {
            date = receivedFormat.parse(mhistory.getArrivalDate());
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        // The arrival date, not an item list, is what goes into the txtItems view.
        txtItem.setText(shownFormat.format(date));
        txtLast.setText(mhistory.getGuestLastName());
        txtFirst.setText(mhistory.getGuestFirstName());
        txtEmail.setText(mhistory.getEmailAddress());
        txtPhone.setText(mhistory.getPhone());
        txtDear.setText(getResources().getString(R.string.dear, mhistory.getGuestFirstName()));
        // Appending "" passes each amount to the formatted resource as its default string form.
        txtTotal.setText(getResources().getString(R.string.total_cost, mhistory.getTotalCharge()+""));
        txtSaving.setText(getResources().getString(R.string.save_cost, mhistory.getRetail_savings()+""));
    }

    /**
     * Declared after the method that assigns them; all are null until onSetBodyView runs.
     */
    private TextView txtReservationNumber,
    txtPlace,
            txtDear,
    txtItem,
    txtLast,
    txtFirst,
    txtEmail,
    txtPhone, txtTotal, txtSaving;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.confirm_activity_voucher;
    }

    @Override
    public String getTagName() {
        // Returns null, not the TAG constant declared above.
        return null;
    }
}

/*
 * Shows the customer-support menu with two entries: one pushes SendMailFragment and the other
 * pushes ListPhoneFragment. onSetBodyView binds both views to this fragment as their click
 * listener, and onClick picks the target by view ID and adds a new fragment through the host
 * BaseActivity.
 */
package elnovia.com.qlifestyle.menu.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dynatrace.android.callback.Callback;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.BaseFragment;

public class SupportCustomerFragment extends BaseFragment implements View.OnClickListener {
    LinearLayout linearSendMail;
    LinearLayout btnListPhone;
    public static final String TAG = "SupportCustomerFragment";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.support_customer_fragment;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onSetBodyView(View rootView, ViewGroup container, Bundle savedInstanceState) {
        linearSendMail = rootView.findViewById(R.id.linearSendMail);
        linearSendMail.setOnClickListener(this);
        btnListPhone = rootView.findViewById(R.id.btnListPhone);
        btnListPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Callback.onClick_ENTER(view);
        // These are two separate ifs, but the IDs differ, so at most one runs per click. Any other
        // view only passes through the Callback enter and exit calls.
        if (view.getId() == R.id.linearSendMail) {
            ((BaseActivity) getActivity()).addFragment(new SendMailFragment());
        }
        if (view.getId() == R.id.btnListPhone) {
            ((BaseActivity) getActivity()).addFragment(new ListPhoneFragment());
        }
        Callback.onClick_EXIT();
    }
}

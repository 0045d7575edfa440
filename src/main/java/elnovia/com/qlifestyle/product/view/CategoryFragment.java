/*
 * Shows a category picker where each of three buttons stores a category string in shared
 * preferences under "CATE_TYPE" and then asks the host activity to go to its home screen, where
 * that value can be read back. While the body view is built, it adjusts the activity button's
 * bottom margin for a software navigation bar, wires the click listeners, and may open a terms
 * dialog activity and a daily reward dialog based on cached user flags. The host activity must be
 * a BaseActivity, because click handlers cast getActivity() to it.
 */
package elnovia.com.qlifestyle.product.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dynatrace.android.callback.Callback;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.activity.DialogActivity;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.dialog.RewardDailyDialog;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.PrefUtils;

public class CategoryFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "CategoryFragment";
    private LinearLayout buttonActivities;

    /**
     * Compares the real display height with the bottom edge of the visible window frame. For
     * example, a real height of 2340 and a frame with top 0 and height 2214 gives 2214, which
     * differs from 2340, so this returns true. Any other bottom inset that shrinks the visible
     * frame also makes the values differ.
     */
    public static boolean hasNavigationBar(Activity activity) {
        Rect rect = new Rect();
        DisplayMetrics realSize = new DisplayMetrics();
        activity.getWindow()
                .getDecorView()
                .getWindowVisibleDisplayFrame(rect);
        activity.getWindowManager()
                .getDefaultDisplay()
                .getRealMetrics(realSize);
        return realSize.heightPixels != rect.top + rect.height();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.category_fragment;
    }

    @Override
    public String getTagName() {
        return null;
    }

    @Override
    protected void onSetBodyView(View bodyView, ViewGroup container, Bundle savedInstanceState) {
        buttonActivities = bodyView.findViewById(R.id.btnActivity);
        if (hasNavigationBar(requireActivity())) {
            // setMargins passes these values straight through as pixels, not dp, so 144 and 16 are
            // raw pixel offsets on every screen density.
            setMargins(buttonActivities, 0, 0, 0, 144);
        } else {
            setMargins(buttonActivities, 0, 0, 0, 16);
        }


        bodyView.findViewById(R.id.btnHotel).setOnClickListener(this);
        bodyView.findViewById(R.id.btnCar).setOnClickListener(this);
        bodyView.findViewById(R.id.btnActivity).setOnClickListener(this);
        // The menu icon is not routed through onClick. It calls the host's touchMenu directly.
        bodyView.findViewById(R.id.ivMenuCategory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                ((BaseActivity) getActivity()).touchMenu();
                Callback.onClick_EXIT();
            }
        });

        // Dialog check
        if (CacheUser.getUserInfo().getTncCheck() != 1) {
            // A tncCheck value other than 1 opens DialogActivity every time this view is built.
            Intent intent = new Intent(getActivity(), DialogActivity.class);
            getActivity().startActivity(intent);
        }

        // Any nonzero dateReward shows the reward dialog, independently of the terms check above,
        // so both can appear at once.
        if (CacheUser.getUserInfo().getDateReward() != 0) {
            RewardDailyDialog dialog = new RewardDailyDialog(getActivity());
            dialog.show();
        }

    }

    @Override
    public void onClick(View v) {
        Callback.onClick_ENTER(v);
        // If the id matches none of the three buttons, nothing is stored, CATE_TYPE keeps its
        // earlier value, and gotoHome still runs.
        String cateType = "";
        switch (v.getId()) {
            case R.id.btnHotel:
                cateType = "hotel";
                PrefUtils.getInstance().putString("CATE_TYPE", cateType);
                break;
            case R.id.btnActivity:
                cateType = "activity";
                PrefUtils.getInstance().putString("CATE_TYPE", cateType);
                break;
            case R.id.btnCar:
                cateType = "car_rental";
                PrefUtils.getInstance().putString("CATE_TYPE", cateType);
                break;
            default:
                break;
        }

        ((BaseActivity)getActivity()).gotoHome();
        Callback.onClick_EXIT();
    }

    /**
     * Nothing happens if the view's layout params do not support margins. requestLayout is needed
     * for the changed margins to take effect.
     */
    private void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
}

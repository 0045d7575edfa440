/*
 * Offers a set of share targets for a testimonial. The first constructor stores a title, the
 * reward text for the next share, and a handler. onCreate runs on first show: it fills in the
 * title and a reward message, then wires the buttons. Each network button calls its matching
 * handler method before dismissing, while Cancel only dismisses.
 */
package elnovia.com.qlifestyle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.Rewards;
import elnovia.com.qlifestyle.utils.PrefUtils;

public class ShareTestimonialDialog extends Dialog {
    public interface ConfirmHandler {
        void onOK();

        void onFB();

        void onTwister();

        void onInstagram();

        void onWhatsAp();

        void onVK();
    }

    private ConfirmHandler confirmHandler;
    private String title;
    private String nextShareReward;

    /**
     * nextShareReward is used only as a format argument for the reward message strings.
     */
    public ShareTestimonialDialog(@NonNull Context context , String nextShareReward , String title, ConfirmHandler confirmHandler) {
        super(context);
        this.confirmHandler = confirmHandler;
        this.title = title;
        this.nextShareReward = nextShareReward;

    }

    public ShareTestimonialDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_testimonial_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(title);

        // The message is chosen in two steps. When Rewards reports the monthly or daily maximum
        // reached, the plain share string is used, which takes no amount. Otherwise the earn
        // message is formatted with nextShareReward.
        if (Rewards.isMonthlyMaxReached(this.getContext()) || Rewards.isDailyMaxReached(this.getContext())) {
            TextView txtShareNext = findViewById(R.id.txtShareNext);
            txtShareNext.setText(getContext().getResources().getString(R.string.share_testimonial));
        } else {
            TextView txtShareNext = findViewById(R.id.txtShareNext);
            txtShareNext.setText(getContext().getResources().getString(R.string.share_this_deal_earn, nextShareReward));
        }
        // The stored CATE_TYPE then overrides either choice: for "car_rental" or "activity" the
        // car/activity string is shown with nextShareReward, even when a maximum was reached.
        if(PrefUtils.getInstance().getString("CATE_TYPE").equals("car_rental") || PrefUtils.getInstance().getString("CATE_TYPE").equals("activity")){
            TextView txtShareNext = findViewById(R.id.txtShareNext);
            txtShareNext.setText(getContext().getResources().getString(R.string.share_testimonial_car_activity, nextShareReward));
        }


        findViewById(R.id.btnCancel).setOnClickListener(v -> {
            dismiss();
        });
        // The handler runs before dismiss, so it is called while the dialog is still showing.
        findViewById(R.id.btnFacebook).setOnClickListener(v -> {
            confirmHandler.onFB();
            dismiss();
        });
        findViewById(R.id.btnTwister).setOnClickListener(v -> {
            confirmHandler.onTwister();
            dismiss();
        });
        findViewById(R.id.btnInstagram).setOnClickListener(v -> {
            confirmHandler.onInstagram();
            dismiss();
        });
        findViewById(R.id.btnVK).setOnClickListener(v -> {
            confirmHandler.onVK();
            dismiss();
        });
        findViewById(R.id.btnWhatsAp).setOnClickListener(v -> {
            confirmHandler.onWhatsAp();
            dismiss();
        });
    }

}

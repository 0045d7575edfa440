/*
 * Shows a daily-reward dialog built from the cached user's dateIndex and getAllDate() list.
 * onCreate sets the DIALOG_REWARD preference to "true" as it opens and resets all seven day slots
 * to a plain label. It then sets the title from the current day's amount and marks the days
 * reached. Either button sets the preference back to "false", sets the user's date reward to 0 and
 * dismisses.
 */
package elnovia.com.qlifestyle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.PrefUtils;

/**
 * Shows a seven-day reward strip. Days 1 through getDateIndex(), at most 7, are highlighted with
 * their amounts from getAllDate().
 */
public class RewardDailyDialog extends Dialog {
    public RewardDailyDialog(@NonNull Context context) {
        super(context);
    }

    public RewardDailyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RewardDailyDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Written first, so the flag reads "true" from the moment the dialog is created until one
        // of the two buttons resets it.
        PrefUtils.getInstance().putString(AppConfig.DIALOG_REWARD, "true");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches cannot dismiss it, so the user closes it with one of
        // the two buttons, which both do the reset.
        setCancelable(false);
        setContentView(R.layout.dialog_reward_daily);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        String day = "", bird = "";
        int idText = 0, idBird = 0;
        // First pass. Slot ids are looked up by name, txtReward1 to txtReward7 and bird1 to bird7,
        // so the layout must define all fourteen. Each slot gets the day string followed by its
        // number, a hidden bird, black text and the normal font.
        for (int i = 1; i <= 7; i++) {
            day = "txtReward" + i;
            bird = "bird" + i;
            idText = getContext().getResources().getIdentifier(day, "id", getContext().getPackageName());
            idBird = getContext().getResources().getIdentifier(bird, "id", getContext().getPackageName());
            String label = getContext().getResources().getString(R.string.day) + i;
            ((TextView) findViewById(idText)).setText(label);
            findViewById(idBird).setVisibility(View.GONE);
            ((TextView) findViewById(idText)).setTextColor(getContext().getResources().getColor(R.color.black));
            ((TextView) findViewById(idText)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.font_normal));
        }
        // Only an index from 1 to 7 sets the title, from the amount at position index - 1; an
        // index of 3 uses the third entry. Outside that range the layout's own title text stays.
        if (CacheUser.getUserInfo().getDateIndex() >= 1 && CacheUser.getUserInfo().getDateIndex() <= 7) {
            ((TextView) findViewById(R.id.txtTitleReward)).setText(getContext().getResources().getString(R.string.title_reward_dialog, CacheUser.getUserInfo().getAllDate().get(CacheUser.getUserInfo().getDateIndex() - 1)));
        }
        // Second pass: highlight days 1 through dateIndex, at most the seven slots. getAllDate()
        // must hold at least that many entries.
        for (int i = 1; i <= Math.min(CacheUser.getUserInfo().getDateIndex(), 7); i++) {
            // With dateIndex 3, slots 1 to 3 show "$" plus their amount, a visible bird, white
            // text on the red circle, a margin_normal top padding and the big font. Slots 4 to 7
            // keep the first pass's look. An index of 9 fills all seven slots but leaves the title
            // unset, and an index of 0 or below highlights none.
            day = "txtReward" + i;
            bird = "bird" + i;
            idText = getContext().getResources().getIdentifier(day, "id", getContext().getPackageName());
            idBird = getContext().getResources().getIdentifier(bird, "id", getContext().getPackageName());
            String label = "$" + CacheUser.getUserInfo().getAllDate().get(i - 1);
            ((TextView) findViewById(idText)).setText(label);
            findViewById(idBird).setVisibility(View.VISIBLE);
            ((TextView) findViewById(idText)).setTextColor(getContext().getResources().getColor(R.color.white));
            findViewById(idText).setBackgroundResource(R.drawable.circle_red);
            findViewById(idText).setPadding(findViewById(idText).getPaddingLeft(), (int) getContext().getResources().getDimension(R.dimen.margin_normal), findViewById(idText).getPaddingRight(), findViewById(idText).getPaddingBottom());
            ((TextView) findViewById(idText)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.font_big));
        }
        findViewById(R.id.btnGetIt).setOnClickListener(v -> {
            PrefUtils.getInstance().putString(AppConfig.DIALOG_REWARD, "false");
            CacheUser.getUserInfo().setDateReward(0);
            dismiss();
        });
        findViewById(R.id.btnCancel).setOnClickListener(v -> {
            PrefUtils.getInstance().putString(AppConfig.DIALOG_REWARD, "false");
            CacheUser.getUserInfo().setDateReward(0);
            dismiss();
        });
    }
}

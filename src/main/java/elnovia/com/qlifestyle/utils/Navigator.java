package elnovia.com.qlifestyle.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts screens. The fragment name goes in the extra that BaseActivity.startFirstFragment reads,
 * and the bundle is merged into the intent extras, so the started fragment gets it as its
 * arguments and the activity finds the same keys in getIntent().getExtras().
 */
public class Navigator {

    private static final String FRAGMENT_CLASS_NAME_START = "FRAGMENT_CLASS_NAME_START";

    private static Navigator navigator;

    public static Navigator getInstance() {
        if (navigator == null) {
            navigator = new Navigator();
        }
        return navigator;
    }

    private Navigator() {
    }

    public void startFragment(Context context, String fragmentName, Class<?> activityClass, Bundle bundle) {
        startFragmentIntent(context, fragmentName, new Intent(context, activityClass), bundle);
    }

    /**
     * The name is put after the bundle, so a bundle can not replace it. A null bundle adds nothing.
     */
    public void startFragmentIntent(Context context, String fragmentName, Intent intent, Bundle bundle) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(FRAGMENT_CLASS_NAME_START, fragmentName);
        context.startActivity(intent);
    }

    public void startActivity(Context context, Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(context, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}

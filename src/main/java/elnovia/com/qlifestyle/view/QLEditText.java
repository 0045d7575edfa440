/*
 * An EditText on the AppCompat base; each of its three constructors passes its arguments straight
 * to AppCompatEditText and adds no behavior of its own.
 */
package elnovia.com.qlifestyle.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class QLEditText extends AppCompatEditText {
    public QLEditText(Context context) {
        super(context);
    }

    public QLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QLEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * A rating bar on the AppCompat base; each of the three standard view constructors forwards its
 * arguments to AppCompatRatingBar, so it behaves exactly like its superclass.
 */
package elnovia.com.qlifestyle.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

public class QLifeRatingBar extends AppCompatRatingBar {

    public QLifeRatingBar(Context context) {
        super(context);
    }

    public QLifeRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QLifeRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

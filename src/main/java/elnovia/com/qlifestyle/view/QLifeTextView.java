/*
 * A text view on the AppCompat base whose constructors only forward to AppCompatTextView; the
 * attribute set may be null, as the annotations allow for code-created instances.
 */
package elnovia.com.qlifestyle.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class QLifeTextView extends AppCompatTextView {
    public QLifeTextView(Context context) {
        super(context);
    }

    public QLifeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QLifeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * A button on the AppCompat base; each constructor passes context, attributes and default style
 * attribute unchanged to AppCompatButton, with nothing overridden.
 */
package elnovia.com.qlifestyle.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class QLifeButton extends AppCompatButton {
    public QLifeButton(Context context) {
        super(context);
    }

    public QLifeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QLifeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

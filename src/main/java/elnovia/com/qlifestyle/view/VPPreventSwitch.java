package elnovia.com.qlifestyle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be locked. While locked, touches neither start nor continue a
 * swipe; setCurrentItem still changes the page.
 */
public class VPPreventSwitch extends ViewPager {

    private boolean swipeLocked;

    public VPPreventSwitch(Context context) {
        super(context);
    }

    public VPPreventSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !swipeLocked && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !swipeLocked && super.onInterceptTouchEvent(event);
    }
}

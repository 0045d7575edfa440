/*
 * Replacement for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu): a FrameLayout that
 * holds the activity's content and, over it, the menu, hidden until toggle() or a swipe from the
 * left edge opens it. The open menu leaves the behind offset of the content uncovered at the right,
 * with the shadow at its edge; a tap there, a swipe to the left or toggle() closes it. The menu
 * opens at once, without a slide. setSlidingEnabled(false) stops the swipes, not toggle().
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;

    // In TOUCHMODE_MARGIN, how near the left edge a swipe must start to open the menu, in dp.
    private static final int MARGIN_THRESHOLD = 48;

    private final FrameLayout above;
    private final LinearLayout behind;
    private final FrameLayout menu;
    private final FrameLayout uncovered;
    private final View shadow;
    private final int touchSlop;
    private final int marginThreshold;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean slidingEnabled = true;
    private OnOpenedListener onOpenedListener;
    private boolean tracking;
    private float downX;

    public interface OnOpenedListener {
        void onOpened();
    }

    public SlidingMenu(Context context) {
        super(context);
        above = new FrameLayout(context);
        addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        behind = new LinearLayout(context);
        behind.setOrientation(LinearLayout.HORIZONTAL);
        behind.setVisibility(View.GONE);
        menu = new FrameLayout(context);
        // Taps on the menu's own background stay in the menu.
        menu.setClickable(true);
        behind.addView(menu, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        uncovered = new FrameLayout(context);
        uncovered.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        behind.addView(uncovered, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        shadow = new View(context);
        uncovered.addView(shadow, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginThreshold = (int) (MARGIN_THRESHOLD * getResources().getDisplayMetrics().density);
    }

    /**
     * The activity's content; called by SlidingFragmentActivity.setContentView.
     */
    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view);
    }

    /**
     * The menu; called by SlidingFragmentActivity.setBehindContentView.
     */
    public void setMenu(View view) {
        menu.removeAllViews();
        menu.addView(view);
    }

    public void setShadowWidthRes(int resId) {
        shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        shadow.requestLayout();
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    public void setBehindOffsetRes(int resId) {
        uncovered.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        uncovered.requestLayout();
    }

    /**
     * The real menu fades while it slides; this one opens at once, so there is nothing to fade.
     */
    public void setFadeDegree(float degree) {
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void toggle() {
        if (behind.getVisibility() == View.VISIBLE) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void showMenu() {
        behind.setVisibility(View.VISIBLE);
        if (onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    private void showContent() {
        behind.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipe(event) || tracking;
    }

    /**
     * Follows a swipe: to the right it opens the menu (from the left margin only, in
     * TOUCHMODE_MARGIN), to the left it closes it. Gives true once the swipe has done so.
     */
    private boolean swipe(MotionEvent event) {
        if (!slidingEnabled) {
            tracking = false;
            return false;
        }
        boolean open = behind.getVisibility() == View.VISIBLE;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                tracking = open || touchModeAbove != TOUCHMODE_MARGIN || downX <= marginThreshold;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !open && event.getX() - downX > touchSlop) {
                    tracking = false;
                    showMenu();
                    return true;
                }
                if (tracking && open && downX - event.getX() > touchSlop) {
                    tracking = false;
                    showContent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        return false;
    }
}

/*
 * A ViewPager that ignores all touch input, so it never starts a drag from the user's finger. Its
 * internal scroller is replaced with one that always animates for a fixed 350 ms. The constructor
 * installs that scroller by reflection on ViewPager's private field, and both touch overrides
 * return false so no event is intercepted or handled.
 */
package com.brivotra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {
    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFixedScroller();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public final void setFixedScroller(){
        try {
            // Puts the fixed-speed scroller into ViewPager's field "mScroller"; if that lookup or
            // assignment throws, the default scroller stays.
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            f.set(this, new FixedSpeedScroller(getContext()));
        } catch (Exception e) {

        }
    }

    /**
     * Eases out with a DecelerateInterpolator. As a non-static inner class, each instance holds a
     * reference to the pager that created it.
     */
    public class FixedSpeedScroller extends Scroller {
        public FixedSpeedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }
}

/* Stand-in for the RDP core library (not served: it needs a native RDP library and a remote desktop server). */
package com.welnenia.freerdpcore.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame that scrolls both ways and reports each scroll to its listener. */
public class ScrollView2D extends FrameLayout {

    public interface ScrollView2DListener {
        void onScrollChanged(ScrollView2D scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollView2DListener listener;
    private boolean scrollEnabled = true;

    public ScrollView2D(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollView2DListener listener) {
        this.listener = listener;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void smoothScrollBy(int dx, int dy) {
        scrollBy(dx, dy);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (scrollEnabled) super.scrollTo(x, y);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (listener != null) listener.onScrollChanged(this, x, y, oldx, oldy);
    }
}

/* Stand-in for the RDP core library (not served: it needs a native RDP library and a remote desktop server). */
package com.welnenia.freerdpcore.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The on-screen pointer: its size and the position of its tip. */
public class TouchPointerView extends ImageView {

    public interface TouchPointerListener {
        void onTouchPointerClose();

        void onTouchPointerLeftClick(int x, int y, boolean down);

        void onTouchPointerRightClick(int x, int y, boolean down);

        void onTouchPointerMove(int x, int y);

        void onTouchPointerScroll(boolean down);

        void onTouchPointerToggleKeyboard();

        void onTouchPointerToggleExtKeyboard();

        void onTouchPointerResetScrollZoom();
    }

    public TouchPointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPointerWidth() {
        return getWidth();
    }

    public int getPointerHeight() {
        return getHeight();
    }

    public float[] getPointerPosition() {
        return new float[]{getX(), getY()};
    }
}

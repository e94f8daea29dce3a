/* Stand-in for the RDP core library (not served: it needs a native RDP library and a remote desktop server). */
package com.welnenia.freerdpcore.utils;

import android.content.Context;

/** The pointer flags of the RDP input events. */
public class Mouse {

    private static final int MOVE = 0x0800;
    private static final int DOWN = 0x8000;
    private static final int LEFT = 0x1000;
    private static final int RIGHT = 0x2000;
    private static final int WHEEL = 0x0200;
    private static final int WHEEL_NEGATIVE = 0x0100;

    public static int getLeftButtonEvent(Context context, boolean down) {
        return LEFT | (down ? DOWN : 0);
    }

    public static int getRightButtonEvent(Context context, boolean down) {
        return RIGHT | (down ? DOWN : 0);
    }

    public static int getMoveEvent() {
        return MOVE;
    }

    public static int getScrollEvent(Context context, boolean down) {
        return down ? WHEEL | WHEEL_NEGATIVE | 0x0088 : WHEEL | 0x0078;
    }
}

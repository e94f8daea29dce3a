/* Stand-in for the tunnel app module's widgets (not published): an on/off switch. */
package com.wireguard.android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ToggleSwitch extends androidx.appcompat.widget.SwitchCompat {

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
